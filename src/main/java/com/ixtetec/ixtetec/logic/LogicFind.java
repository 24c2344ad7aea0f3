/*
 * Runs the client side of the find and social screens: topics, followers, blacklists, albums,
 * dailies, reports, sport statistics, system notifications and user messages. Each Send method
 * builds a parameter map, hands it to the NetFind service from NetMgr, and supplies a callback
 * that parses the reply with org.json and Gson. The callback then pushes the result to an optional
 * MutableLiveData and to every registered Listener. Notifications and user messages are also
 * cached in two descending TreeMaps, and makeNewNotifyNum derives the unread total from them. That
 * count also depends on the read-id list held by LogicMine. The notification cache is written to a
 * file in the userData folder and read back in Init.
 */
package com.ixtetec.ixtetec.logic;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.logic.data.AccountRelationData;
import com.ixtetec.ixtetec.logic.data.AlbumsData;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.logic.data.ReportData;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.logic.data.SysNotifyData;
import com.ixtetec.ixtetec.logic.data.TopicClassifiesData;
import com.ixtetec.ixtetec.logic.data.TopicData;
import com.ixtetec.ixtetec.logic.data.TopicsData;
import com.ixtetec.ixtetec.logic.data.UserMessageData;
import com.ixtetec.ixtetec.logic.data.UserMessageInfo;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetFind;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.TextUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogicFind extends LogicBase
{
    private final static String TAG = LogicFind.class.getSimpleName();
    public static final String SPNAME = LogicFind.class.getName();

    /**
     * Callback hooks with empty bodies, so a subclass overrides only the events it needs. Every
     * hook with a code except GetSysNotifyData receives 0 on success and -1 otherwise.
     * GetSysNotifyData receives the reply's own code.
     */
    public static class Listener
    {
        /**
         * Fired at the end of every makeNewNotifyNum recount, after getNewNotifyNum has been
         * updated.
         */
        public void MessageChange() {}
        public void GetSysNotifyData(int code,String msg){}
        public void OnGetUserMessageInfos(int code,String msg){}
        public void OnReadUserMessageInfo(int code, String msg, long readid) {}
        public void OnGetTopicClassifies(int code, String msg, TopicClassifiesData topicClassifiesData) {}
        /**
         * topicClassifyId is the classify id that SendGetTopics passed as the ext string, parsed
         * back with Integer.parseInt; for example -1 comes back as -1.
         */
        public void OnGetTopic(int code, String msg, TopicsData topics, int topicClassifyId) {}
        public void OnFollowTopic(int code, String msg, TopicData topicData, String extParam) {}
        public void OnGetTopicFollow(int code, String msg, TopicData topicData, String extParam) {}
        public void OnGetFans(int code, String msg, List<AccountRelationData> fans, String extParam) {}
        public void OnGetFollows(int code, String msg, List<AccountRelationData> follows, String extParam) {}
        public void OnGetBlacklist(int code, String msg, List<AccountRelationData> blacklist, String extParam) {}
        public void OnFollowUser(int code, String msg, AccountRelationData follow, String extParam) {}
        public void OnGetUserAlbums(int code, String msg, List<AlbumsData> albums, String extParam) {}
        public void OnGetFollowDailies(int code, String msg, List<DailyData> dailies) {}
        public void OnGetDailies(int code, String msg, List<DailyData> dailies) {}
        public void OnGetTopicsDailies(int code, String msg, List<DailyData> dailies) {}
        public void OnReport(int code, String msg, ReportData data, String extParam) {}
        public void OnBlockUser(int code, String msg, AccountRelationData relationData, String extParam) {}

    }

    /**
     * A repeated tag or an already registered listener only logs a warning. put still replaces
     * whatever was stored under the same tag, and a listener registered under two tags is called
     * twice per event.
     */
    public void AddListener(Listener listener, String Tag)
    {
        if (mListeners.containsKey(Tag) || mListeners.containsValue(listener))
        {
            LogUtils.w(TAG,"Find Listener repeat:" + Tag);
        }
        mListeners.put(Tag,listener);
    }

    /**
     * Removes every entry holding this exact instance, compared by identity and whatever its tag.
     * The iterator's own remove is used because removing through the map while looping would throw
     * ConcurrentModificationException.
     */
    public void RemoveListener(Listener listener)
    {
        Iterator<Map.Entry<String,Listener>> iterator  = mListeners.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, Listener> e = iterator.next();
            if (e.getValue() == listener){
                iterator.remove();
            }
        }
    }

    /**
     * Both getters return the live cache maps, not copies, so callers see later refreshes and any
     * change they make alters the cache itself.
     */
    public final TreeMap<String, SysNotifyData> GetSysNotifyDatas() { return mSysNotifyDatas; }
    public final TreeMap<String, UserMessageInfo> GetUserMessageInfos(){return mUserMessageInfos;}
    /**
     * Holds the value from the last makeNewNotifyNum call; nothing else recomputes it.
     */
    public int getNewNotifyNum(){
        return newNotifyNum;
    }

    @Override
    public void Init()
    {
        try {
            // The file name is the MD5 of the class name plus a fixed suffix, and it must match
            // the expression in OnSaveSysNotifyData. A missing file leaves the cache empty, and
            // malformed JSON is printed and ignored.
            String ms = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicFind.mSysNotifyData"));
            if (ms != null){
                OnLoadSysNotify(new JSONObject(ms));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnSaveState()
    {
        Map<String, Object> hash = new HashMap<>();
        // The notification file is written as a side effect inside OnSaveSysNotifyData.
        hash.put("LogicFind.mSysNotifyData", OnSaveSysNotifyData());
    }

    /**
     * Converts each cached notification with SysNotifyData.ToMap under its existing key, so the
     * file holds one JSON object keyed by date with one object per notification. OnLoadSysNotify
     * reads that shape back. The same JSON text is also returned.
     */
    private String OnSaveSysNotifyData(){
        Map<String,Object> map = new HashMap<>();
        for (Map.Entry<String, SysNotifyData> entry : mSysNotifyDatas.entrySet()){
            Map<String,Object> sysNotifyDataMap = SysNotifyData.ToMap(entry.getValue());
            map.put(entry.getKey(),sysNotifyDataMap);
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicFind.mSysNotifyData"), new JSONObject(map).toString());
        return new JSONObject(map).toString();
    }

    @Override
    public void LoadStaticData()
    {
    }

    @Override
    public void OnLoadState()
    {
        try {
            // Reads a different file, named by the MD5 of the class name alone, which is expected
            // to hold a JSON object whose "LogicFind.mSysNotifyData" member is itself a JSON
            // string.
            String ms = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName()));
            if (ms == null) return;
            JSONObject msg = new JSONObject(ms);

            // When the member is absent, the default "{}" gives an empty object, and
            // OnLoadSysNotify then empties the notification cache.
            OnLoadSysNotify(new JSONObject(msg.optString("LogicFind.mSysNotifyData", "{}")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole cache with the entries of the given object. Members that are not JSON
     * objects are skipped. Keys are kept as stored, so the reverse comparator restores
     * newest-first order.
     */
    private void OnLoadSysNotify(JSONObject sysNotifyMap){
        Iterator<String> iterator = sysNotifyMap.keys();
        mSysNotifyDatas.clear();
        String key;
        while (iterator.hasNext()){
            key = iterator.next();
            JSONObject sysNotifyObj = sysNotifyMap.optJSONObject(key);
            if (sysNotifyObj == null)
                continue;
            SysNotifyData sysNotifyData = new SysNotifyData(sysNotifyObj);
            mSysNotifyDatas.put(key,sysNotifyData);
        }
    }

    /**
     * Counts notifications whose id is not in LogicMine's readnotifys, plus messages whose read
     * flag is not 1. For example, 3 notifications with 1 already read and 2 messages with one read
     * gives 2 + 1 = 3. If LogicMine has no message data, notifications are not counted at all.
     */
    public void makeNewNotifyNum(){
        newNotifyNum = 0;
        UserMessageData userMessageData = LogicMgr.Get(LogicMine.class).GetUserMessageData();
        if(userMessageData != null)
            for (SysNotifyData SysNotifyData : mSysNotifyDatas.values()){
                if(!userMessageData.readnotifys.contains(SysNotifyData.id))
                    ++newNotifyNum;
            }
        for (UserMessageInfo UserMessageInfo : mUserMessageInfos.values()){
            if(UserMessageInfo.read != 1)
                ++newNotifyNum;
        }

        // Listeners are called through a copy of the map, so one that adds or removes listeners
        // during MessageChange does not break the loop.
        Map<String, Listener> hash = new HashMap<>(mListeners);
        for (String key : hash.keySet())
        {
            hash.get(key).MessageChange();
        }
    }

    public void SendGetSysNotify(){
        Map<String, Object> paramMap = null;
        // No parameters are sent; the reply is handled by OnGetSysNotify, which refills the
        // notification cache.
        NetMgr.Get(com.ixtetec.ixtetec.net.NetFind.class).GetSysNotify(paramMap,OnGetSysNotify,null);
    }

    public void SendGetUserMessageInfo(){
        Map<String, Object> paramMap = null;
        NetMgr.Get(com.ixtetec.ixtetec.net.NetFind.class).GetUserMessage(paramMap,OnGetUserMessage,null);
    }

    public void SendReadUserMessageInfo(long readId){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id",readId);
        // The id goes out as "id". OnReadUserMessage then overwrites the cached copy of that
        // message and recounts.
        NetMgr.Get(com.ixtetec.ixtetec.net.NetFind.class).ReadUserMessage(paramMap,OnReadUserMessage,null);
    }

    public void SendGetTopicClassifies(){
        Map<String, Object> paramMap = null;
        NetMgr.Get(com.ixtetec.ixtetec.net.NetFind.class).GetTopicsClassifies(paramMap,OnGetTopicClassifies,null);
    }

    /**
     * -1 marks an unused numeric filter, and such filters are left out of the request. recommend
     * is sent only when true, and an empty search text is dropped. The classify id also travels as
     * the ext string, so OnGetTopic can return it to listeners.
     */
    public void SendGetTopics(long topicId, int offset, int count, boolean recommend, long topicsClassifyId, String searchText, long userId){
        Map<String, Object> paramMap = new HashMap<>();
        if (topicId !=-1)
            paramMap.put("topicId", topicId);
        if (offset !=-1)
            paramMap.put("start", offset);
        if (count !=-1)
            paramMap.put("limit", count);
        if (recommend)
            paramMap.put("recommend", recommend);
        if (topicsClassifyId !=-1)
            paramMap.put("classify", topicsClassifyId);
        if (!TextUtil.isEmpty(searchText))
            paramMap.put("name", searchText);
        if (userId !=-1)
            paramMap.put("userId", userId);
        NetMgr.Get(com.ixtetec.ixtetec.net.NetFind.class).GetTopics(paramMap,OnGetTopic,String.valueOf(topicsClassifyId));
    }

    public void SendFollowTopic(long topicId,boolean follow, MutableLiveData<Object[]> result){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("topicId",topicId);
        // The follow flag is sent as 1 or 0.
        paramMap.put("follow",follow?1:0);
        final NetBase.NetCallBackWithLiveData cb = new NetBase.NetCallBackWithLiveData();
        cb.setNetCallback((body, extParam)->{
            int code = -1;
            String msg = "";
            TopicData topic = null;
            // code stays -1 for a missing reply or any nonzero server code. code is set to 0
            // before parsing, so a JSON error still reports 0 with a null or partial topic.
            if (body != null && body.code == 0){
                code = body.code;
                msg = body.msg;
                try {
                    JSONObject topicsJson = new JSONObject(body.bizContent);
                    // The topic comes from "topicInfo", and its follow state is then overwritten
                    // from the separate "userTopicFollow" object.
                    topic = new Gson().fromJson(topicsJson.optString("topicInfo"), TopicData.class);
                    JSONObject userTopicFollowObj = new JSONObject(topicsJson.optString("userTopicFollow"));
                    // optInt yields 0 when "isFollow" is missing, so the topic then reads as not
                    // followed.
                    int userTopicFollow = userTopicFollowObj.optInt("isFollow");
                    topic.setIsFollow(userTopicFollow);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Copies the server message even on failure, so LiveData and listeners can show why
            // the request failed.
            if (body != null){
                msg = body.msg;
            }
            cb.onChangedWithExt(result, code, msg, extParam, topic);

            Map<String, Listener> hash = new HashMap<>(mListeners);
            for (String key : hash.keySet())
            {
                hash.get(key).OnFollowTopic(code, msg, topic, extParam);
            }

        });
        NetMgr.Get(NetFind.class).FollowTopics(paramMap, cb,null);
    }

    public void SendGetTopicFollow(long topicId, MutableLiveData<Object[]> result){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("topicId",topicId);
        final NetBase.NetCallBackWithLiveData cb = new NetBase.NetCallBackWithLiveData();
        cb.setNetCallback((body, extParam)->{
            int code = -1;
            String msg = "";
            TopicData topic = null;
            if (body != null && body.code == 0){
                code = body.code;
                msg = body.msg;
                try {
                    JSONObject topicsJson = new JSONObject(body.bizContent);
                    // Unlike SendFollowTopic, the TopicData is filled only from the
                    // "userTopicFollow" object, so only fields present there are set.
                    topic = new Gson().fromJson(topicsJson.optString("userTopicFollow"), TopicData.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (body != null){
                msg = body.msg;
            }

            cb.onChangedWithExt(result, code, msg, extParam, topic);

            Map<String, Listener> hash = new HashMap<>(mListeners);
            for (String key : hash.keySet())
            {
                hash.get(key).OnGetTopicFollow(code, msg, topic, extParam);
            }
        });
        NetMgr.Get(com.ixtetec.ixtetec.net.NetFind.class).GetTopicFollow(paramMap,cb,null);
    }

    public void SendGetFans(int offset, int count, long userId, String searchText, String extParam){
        Map<String, Object> paramMap = new HashMap<>();
        if (offset !=-1)
            paramMap.put("start", offset);
        if (count !=-1)
            paramMap.put("limit", count);
        // userId is always sent, while the search text goes out as "userName". extParam travels
        // through the network layer and reaches OnGetFans as ext.
        paramMap.put("userId", userId);
        if (!TextUtil.isEmpty(searchText))
            paramMap.put("userName", searchText);
        NetMgr.Get(com.ixtetec.ixtetec.net.NetFind.class).GetFans(paramMap,OnGetFans,extParam);
    }

    public void SendGetFollows(int offset, int count, long userId, String searchText, String extParam, MutableLiveData<List<AccountRelationData>> result){
        Map<String, Object> paramMap = new HashMap<>();
        if (offset !=-1)
            paramMap.put("start", offset);
        if (count !=-1)
            paramMap.put("limit", count);
        paramMap.put("userId", userId);
        if (!TextUtil.isEmpty(searchText))
            paramMap.put("userName", searchText);
        final NetBase.NetCallBackWithLiveData cb = new NetBase.NetCallBackWithLiveData();
        cb.setNetCallback((body, extParam2)->{
            int code = -1;
            String msg = "";
            // Starts as an empty list, so a failed request gives listeners and LiveData an empty
            // list instead of null.
            List<AccountRelationData> follows = new ArrayList();
            if (body != null && body.code == 0){
                code = body.code;
                msg = body.msg;
                try {
                    JSONObject paramJson = new JSONObject(body.bizContent);
                    Type type = new TypeToken<List<AccountRelationData>>() {}.getType();
                    follows = new Gson().fromJson(paramJson.optString("follows"), type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The LiveData gets only the list, without code or message, so observers cannot tell a
            // failed request from an empty result.
            cb.onChanged(result, follows);

            Map<String, Listener> hash = new HashMap<>(mListeners);
            for (String key : hash.keySet())
            {
                hash.get(key).OnGetFollows(code, msg, follows, extParam2);
            }
        });
        NetMgr.Get(NetFind.class).GetFollows(paramMap,cb,extParam);
    }

    /**
     * Unlike the fans and follows requests, no userId is sent. The list is read from the "blocks"
     * member of the reply.
     */
    public void SendGetBlacklist(int offset, int count, String searchText, String extParam, MutableLiveData<List<AccountRelationData>> result){
        Map<String, Object> paramMap = new HashMap<>();
        if (offset !=-1)
            paramMap.put("start", offset);
        if (count !=-1)
            paramMap.put("limit", count);
        if (!TextUtil.isEmpty(searchText))
            paramMap.put("userName", searchText);
        final NetBase.NetCallBackWithLiveData cb = new NetBase.NetCallBackWithLiveData();
        cb.setNetCallback((body, extParam2)->{
            int code = -1;
            String msg = "";
            List<AccountRelationData> blacklist = new ArrayList();
            if (body != null && body.code == 0){
                code = body.code;
                msg = body.msg;
                try {
                    JSONObject paramJson = new JSONObject(body.bizContent);
                    Type type = new TypeToken<List<AccountRelationData>>() {}.getType();
                    blacklist = new Gson().fromJson(paramJson.optString("blocks"), type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            cb.onChanged(result, blacklist);

            Map<String, Listener> hash = new HashMap<>(mListeners);
            for (String key : hash.keySet())
            {
                hash.get(key).OnGetBlacklist(code, msg, blacklist, extParam2);
            }
        });
        NetMgr.Get(NetFind.class).GetBlackList(paramMap,cb,extParam);
    }

    public void SendFollowUser(long followUserId, boolean follow, String blockDescription, String extParam, MutableLiveData<AccountRelationData> result){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("followId", followUserId);
        // isConcern is 1 to follow and 0 to unfollow. desc is sent only when a non-empty
        // description is given.
        paramMap.put("isConcern", follow ? 1 : 0);
        if (!TextUtil.isEmpty(blockDescription))
            paramMap.put("desc", blockDescription);
        final NetBase.NetCallBackWithLiveData cb = new NetBase.NetCallBackWithLiveData();
        cb.setNetCallback((body, extParam2)->{
            int code = -1;
            String msg = "";
            AccountRelationData follow2 = null;
            if (body != null && body.code == 0){
                code = body.code;
                msg = body.msg;
                try {
                    JSONObject paramJson = new JSONObject(body.bizContent);
                    Type type = new TypeToken<AccountRelationData>() {}.getType();
                    // The "follow" value is turned back into text with toString and then
                    // deserialized by Gson.
                    follow2 = new Gson().fromJson(paramJson.opt("follow").toString(), type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // code is -1 only for a missing reply or a nonzero server code. In that case a toast
            // is posted and the callback returns early, so neither the LiveData nor any listener
            // hears about the failure.
            if(code == -1){
                // Show a privacy hint on the main thread when the user is blocked
                new Handler(Looper.getMainLooper()).post(()-> {
                            String blackListTips = "";
                            // The hint text stays empty unless the server message exactly equals
                            // the fixed string.
                            if (body != null && "\u5df2\u7ecf\u88ab\u62c9\u9ed1".equals(body.msg)){
                                blackListTips = "\u7531\u4e8e\u53cc\u65b9\u9690\u79c1\u8bbe\u7f6e\uff0c\u4f60\u65e0\u6cd5\u5b8c\u6210";
                            }
                            // Runs inside the Runnable posted to the main looper, because the
                            // network callback may arrive on another thread and the toast needs
                            // the main thread.
                            ToastUtils.showShortToast(CrashApplication.getContext(), blackListTips);
                        }
                );
                return;
            }

            // Reached only with code 0, including a parse failure, where follow2 is still null.
            cb.onChanged(result, follow2);

            Map<String, Listener> hash = new HashMap<>(mListeners);
            for (String key : hash.keySet())
            {
                hash.get(key).OnFollowUser(code, msg, follow2, extParam2);
            }
        });
        NetMgr.Get(NetFind.class).FollowUser(paramMap,cb,extParam);
    }

    public void SendGetUserAlbums(int offset, int count, long userId, MutableLiveData<List<AlbumsData>> result){
        Map<String, Object> paramMap = new HashMap<>();
        if (offset !=-1)
            paramMap.put("start", offset);
        if (count !=-1)
            paramMap.put("limit", count);
        paramMap.put("userId", userId);
        final NetBase.NetCallBackWithLiveData cb = new NetBase.NetCallBackWithLiveData();
        cb.setNetCallback((body, extParam2)->{
            int code = -1;
            String msg = "";
            // Starts as null, unlike the fans and follows lists, so observers of a failed request
            // receive null.
            List<AlbumsData> albums = null;
            if (body != null && body.code == 0){
                code = body.code;
                msg = body.msg;
                try {
                    JSONObject paramJson = new JSONObject(body.bizContent);
                    Type type = new TypeToken<List<AlbumsData>>() {}.getType();
                    albums = new Gson().fromJson(paramJson.optString("albums"), type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            cb.onChanged(result, albums);

            Map<String, Listener> hash = new HashMap<>(mListeners);
            for (String key : hash.keySet())
            {
                hash.get(key).OnGetUserAlbums(code, msg, albums, extParam2);
            }
        });
        NetMgr.Get(NetFind.class).GetUserAlbums(paramMap,cb,null);
    }

    public void SendGetFollowDailies(int count, long timeStamp, long dailyId, MutableLiveData<List<DailyData>> result){
        Map<String, Object> paramMap = new HashMap<>();
        if (count !=-1)
            paramMap.put("limit", count);
        // refreshTime and lastTime are always sent, with dailyId going out as "lastTime". Only
        // limit can be left out with -1.
        paramMap.put("refreshTime", timeStamp);
        paramMap.put("lastTime", dailyId);
        final NetBase.NetCallBackWithLiveData cb = new NetBase.NetCallBackWithLiveData();
        cb.setNetCallback((body, extParam2)->{
            int code = -1;
            String msg = "";
            List<DailyData> dailies = null;
            if (body != null && body.code == 0){
                code = body.code;
                msg = body.msg;
                try {
                    JSONObject paramJson = new JSONObject(body.bizContent);
                    Type type = new TypeToken<List<DailyData>>() {}.getType();
                    dailies = new Gson().fromJson(paramJson.optString("dailies"), type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            cb.onChanged(result, dailies);

            Map<String, Listener> hash = new HashMap<>(mListeners);
            for (String key : hash.keySet())
            {
                hash.get(key).OnGetFollowDailies(code, msg, dailies);
            }
        });
        NetMgr.Get(NetFind.class).GetFollowDailies(paramMap,cb,null);
    }

    public void SendGetDailies(int count, long timeStamp, long dailyId,boolean displayRecommend, MutableLiveData<Object[]> result){
        Map<String, Object> paramMap = new HashMap<>();
        if (count !=-1)
            paramMap.put("limit", count);
        paramMap.put("refreshTime", timeStamp);
        paramMap.put("lastTime", dailyId);
        final NetBase.NetCallBackWithLiveData cb = new NetBase.NetCallBackWithLiveData();
        cb.setNetCallback((body, extParam2)->{
            int code = -1;
            String msg = "";
            List<DailyData> dailies = null;
            List<DailyData> recommendDailies = null;
            // latestDailyTime stays 0 on failure or when the normal list is empty. Otherwise it is
            // the time of the first normal daily, read before the recommended ones are merged in.
            long latestDailyTime = 0;
            if (body != null && body.code == 0){
                code = body.code;
                msg = body.msg;
                try {
                    JSONObject paramJson = new JSONObject(body.bizContent);
                    Type type = new TypeToken<List<DailyData>>() {}.getType();
                    dailies = new Gson().fromJson(paramJson.optString("dailies"), type);
                    recommendDailies = new Gson().fromJson(paramJson.optString("recommendDailies"), type);
                    if(!CollectionUtil.isEmpty(dailies))
                        latestDailyTime = dailies.get(0).getDaily().getTime();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Put recommended dailies first and drop their duplicates from the normal list
            if(displayRecommend && !CollectionUtil.isEmpty(recommendDailies)) {
                // Loops run over copies, so removing from dailies inside the inner loop does not
                // disturb either iteration.
                List<DailyData> recommendDailiesArray = new ArrayList<>(recommendDailies);
                List<DailyData>  dailiesArray = new ArrayList<>(dailies);
                for (DailyData recommendDaily :recommendDailiesArray){
                    for (DailyData daily :dailiesArray){
                        // Matching is by daily id. For example, recommended ids [5] and normal ids
                        // [3, 5, 7] leave [3, 7], and the prepend then gives [5, 3, 7].
                        if (recommendDaily.getDaily().getId() == daily.getDaily().getId()){
                            dailies.remove(daily);
                        }
                    }
                }
                // Inserting at index 0 keeps the recommended dailies in their own order, ahead of
                // the rest.
                dailies.addAll(0,recommendDailies);
            }

            // The LiveData payload is a two-element array of latestDailyTime and the merged list.
            // Listeners receive only the merged list.
            cb.onChangedWithExt(result, code, msg, extParam2, new Object[]{latestDailyTime, dailies});

            Map<String, Listener> hash = new HashMap<>(mListeners);
            for (String key : hash.keySet())
            {
                hash.get(key).OnGetDailies(code, msg, dailies);
            }
        });
        NetMgr.Get(NetFind.class).GetDailies(paramMap,cb,null);
    }

    public void SendGetTopicsDailies(long topicsId, int stampTime, int isUser, int order, MutableLiveData<List<DailyData>> result){
        Map<String, Object> paramMap = new HashMap<>();
        // topicId and order are always sent. stampTime is sent as "start" and isUser as "limit",
        // each dropped when -1.
        paramMap.put("topicId", topicsId);
        if (stampTime !=-1)
            paramMap.put("start", stampTime);
        if (isUser !=-1)
            paramMap.put("limit", isUser);
        paramMap.put("order", order);
        final NetBase.NetCallBackWithLiveData cb = new NetBase.NetCallBackWithLiveData();
        cb.setNetCallback((body, extParam2)->{
            int code = -1;
            String msg = "";
            List<DailyData> dailies = null;
            if (body != null && body.code == 0){
                code = body.code;
                msg = body.msg;
                try {
                    JSONObject paramJson = new JSONObject(body.bizContent);
                    Type type = new TypeToken<List<DailyData>>() {}.getType();
                    dailies = new Gson().fromJson(paramJson.optString("dailies"), type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            cb.onChanged(result, dailies);

            Map<String, Listener> hash = new HashMap<>(mListeners);
            for (String key : hash.keySet())
            {
                hash.get(key).OnGetTopicsDailies(code, msg, dailies);
            }
        });
        NetMgr.Get(NetFind.class).GetTopicsDailies(paramMap,cb,null);
    }

    public void SendReport(int targetType, long targetId, long dailyId, int reportType, String reportText, List<String> reportImageUrl, MutableLiveData<Object[]> result){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("target", targetType);
        if (targetId !=-1)
            paramMap.put("reportId", targetId);
        // dailyId is always sent, while targetId is dropped when -1 and empty text is dropped.
        paramMap.put("dailyId", dailyId);
        paramMap.put("type", reportType);
        if (!TextUtil.isEmpty(reportText))
            paramMap.put("text", reportText);
        if (!CollectionUtil.isEmpty(reportImageUrl))
            paramMap.put("images", new Gson().toJson(reportImageUrl, new TypeToken<ArrayList<String>>() {}.getType()));

        final NetBase.NetCallBackWithLiveData cb = new NetBase.NetCallBackWithLiveData();
        cb.setNetCallback((body, extParam2)->{
            int code = -1;
            String msg = "";
            ReportData report = null;
            if (body != null && body.code == 0){
                code = body.code;
                msg = body.msg;
                try {
                    JSONObject paramJson = new JSONObject(body.bizContent);
                    Type type = new TypeToken<ReportData>() {}.getType();
                    // The result is the "report" object of the reply; a failed request leaves it
                    // null with code -1.
                    report = new Gson().fromJson(paramJson.optString("report"), type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (body != null){
                msg = body.msg;
            }

            cb.onChangedWithExt(result, code, msg, extParam2, report);

            Map<String, Listener> hash = new HashMap<>(mListeners);
            for (String key : hash.keySet())
            {
                hash.get(key).OnReport(code, msg, report, extParam2);
            }
        });
        NetMgr.Get(NetFind.class).Report(paramMap,cb,null);
    }

    public void SendBlockUser(long userId, boolean isFanListUser, MutableLiveData<Object[]> result){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("blockId", userId);
        // The boolean is sent as isBlock 1 or 0. The reply's "follow" object is parsed as the
        // resulting relation.
        paramMap.put("isBlock", isFanListUser ? 1 : 0);
        final NetBase.NetCallBackWithLiveData cb = new NetBase.NetCallBackWithLiveData();
        cb.setNetCallback((body, extParam)->{
            int code = -1;
            String msg = "";
            AccountRelationData follow2 = null;
            if (body != null && body.code == 0){
                code = body.code;
                msg = body.msg;
                try {
                    JSONObject paramJson = new JSONObject(body.bizContent);
                    Type type = new TypeToken<AccountRelationData>() {}.getType();
                    follow2 = new Gson().fromJson(paramJson.optString("follow"), type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (body != null){
                msg = body.msg;
            }

            cb.onChangedWithExt(result, code, msg, extParam, follow2);

            Map<String, Listener> hash = new HashMap<>(mListeners);
            for (String key : hash.keySet())
            {
                hash.get(key).OnBlockUser(code, msg, follow2, extParam);
            }
        });
        NetMgr.Get(NetFind.class).BlockUser(paramMap,cb,null);
    }

    /**
     * Sends one request for a user's sport statistics and delivers them only through the LiveData,
     * since Listener has no hook for this result.
     */
    public void SendGetUserSport(long userId, MutableLiveData<Object[]> result){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        final NetBase.NetCallBackWithLiveData cb = new NetBase.NetCallBackWithLiveData();
        cb.setNetCallback((body, extParam)->{
            int code = -1;
            String msg = "";
            List<SportDataStatistic> statistics = null;
            List<SportDataStatistic> monthStatistics = null;
            if (body != null && body.code == 0){
                code = body.code;
                msg = body.msg;
                try {
                    JSONObject paramJson = new JSONObject(body.bizContent);
                    Type type = new TypeToken<List<SportDataStatistic>>() {}.getType();
                    statistics = new Gson().fromJson(paramJson.optString("statistics"), type);
                    monthStatistics = new Gson().fromJson(paramJson.optString("monStatistics"), type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (body != null){
                msg = body.msg;
            }

            // The payload array holds the overall statistics first and the monthly ones from
            // "monStatistics" second; both are null on failure.
            cb.onChangedWithExt(result, code, msg, extParam,new Object[]{statistics, monthStatistics});

            Map<String, Listener> hash = new HashMap<>(mListeners);
        });
        NetMgr.Get(NetFind.class).GetUserSport(paramMap,cb,null);
    }

	/**
	 * Maps each registration tag to its listener. A HashMap is used, so the order in which
	 * listeners are called is undefined.
	 */
	private Map<String, Listener> mListeners = new HashMap<>();

    /**
     * Unread total shown to the UI, covering unread notifications plus unread messages.
     */
    private int newNotifyNum = 0;

    /**
     * Keyed by notification date with a reversed comparator, so iteration runs from the greatest
     * key down: "b" comes before "a". Two notifications with the same date share one key, and only
     * the last one stays.
     */
    private TreeMap<String, SysNotifyData> mSysNotifyDatas = new TreeMap<>(new Comparator<String>(){
        @Override
        public int compare(String o1, String o2) {
            return o2.compareTo(o1);
        }
    });
    /**
     * Keyed by created_at in the same descending order; a message with an equal timestamp replaces
     * the earlier one.
     */
    private TreeMap<String, UserMessageInfo> mUserMessageInfos = new TreeMap<>(new Comparator<String>(){
        @Override
        public int compare(String o1, String o2) {
            return o2.compareTo(o1);
        }
    });

    /**
     * Expects bizContent to be a JSON array of notifications. It rebuilds the cache, recounts
     * unread items and then reports the reply's own code, which may be any server value, to every
     * listener. The cache is not written to the file here.
     */
    private NetBase.NetCallBack OnGetSysNotify = (body, ext) -> {
        int code = -1;
        String msg = "";
        if (body != null)
        {
            code = body.code;
            msg = body.msg;
            if (code == 0)
            {
                // A successful reply with no content returns at once, so no listener gets
                // GetSysNotifyData for it and the cache is left unchanged.
                if (body.bizContent == null) return;
                try {
                    // The cache is cleared before parsing, so content that is not a valid array
                    // leaves it empty and skips the recount.
                    mSysNotifyDatas.clear();
                    JSONArray ja = new JSONArray(body.bizContent);
                    for (int i = 0; i < ja.length(); i++)
                    {
                        JSONObject obj = ja.optJSONObject(i);
                        if (obj == null) continue;

                        SysNotifyData sysNotifyData = new SysNotifyData(obj);
                        mSysNotifyDatas.put(sysNotifyData.date, sysNotifyData);
                    }
                    makeNewNotifyNum();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        Map<String, Listener> hash = new HashMap<>(mListeners);
        for (String key : hash.keySet())
        {
            hash.get(key).GetSysNotifyData(code, msg);
        }
    };

    /**
     * Expects a JSON object whose "msgs" array holds the messages. A missing array counts as
     * empty, which clears the cache. code is set only after parsing and the recount succeed, so a
     * JSON error reports -1.
     */
    private NetBase.NetCallBack OnGetUserMessage = (body, ext) -> {
        int code = -1;
        String msg = "";
        if (body != null && body.code == 0){
            msg = body.msg;
            try {
                JSONObject messageObj = new JSONObject(body.bizContent);
                JSONArray messageArr = messageObj.optJSONArray("msgs");
                if(messageArr == null)
                    messageArr = new JSONArray();
                int messageLength = messageArr.length();
                mUserMessageInfos.clear();
                for (int i = 0; i < messageLength; ++i){
                    JSONObject messageJson = messageArr.optJSONObject(i);
                    if (messageJson == null) continue;

                    UserMessageInfo messageInfo = new UserMessageInfo(messageJson);
                    // Messages that parse to id -1 are skipped.
                    if(messageInfo.id != -1) {
                        mUserMessageInfos.put(messageInfo.created_at, messageInfo);
                    }
                }
                makeNewNotifyNum();
                code = body.code;
            }catch (JSONException e){
                LogUtils.d(TAG, String.format("Parse OnGetUserMessage error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
            }
        }
        Map<String, Listener> hash = new HashMap<>(mListeners);
        for (String key : hash.keySet())
        {
            hash.get(key).OnGetUserMessageInfos(code, msg);
        }
    };

    /**
     * The reply's "msg" object replaces the cached message with the same created_at key. Only a
     * message with a valid id triggers a recount and reaches listeners with its id. Otherwise
     * listeners receive -1.
     */
    private NetBase.NetCallBack OnReadUserMessage = (body, ext) -> {
        int code = -1;
        String msg = "";
        long id = -1;
        if (body != null && body.code == 0){
            msg = body.msg;
            try {
                JSONObject messageJson = new JSONObject(body.bizContent).optJSONObject("msg");
                UserMessageInfo UserMessageInfo = new UserMessageInfo(messageJson);
                if(UserMessageInfo.id != -1) {
                    mUserMessageInfos.put(UserMessageInfo.created_at, UserMessageInfo);
                    id = UserMessageInfo.id;
                    makeNewNotifyNum();
                }
                code = body.code;
            }catch (JSONException e){
                LogUtils.d(TAG, String.format("Parse OnReadUserMessage error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
            }
        }
        Map<String, Listener> hash = new HashMap<>(mListeners);
        for (String key : hash.keySet())
        {
            hash.get(key).OnReadUserMessageInfo(code, msg, id);
        }
    };

    private NetBase.NetCallBack OnGetTopicClassifies = (body, ext) -> {
        int code = -1;
        String msg = "";
        TopicClassifiesData topicClassifiesData = null;
        if (body != null && body.code == 0){
            code = body.code;
            msg = body.msg;
            // The whole bizContent is deserialized as one TopicClassifiesData, with no
            // intermediate JSON object.
            topicClassifiesData = new Gson().fromJson(body.bizContent, TopicClassifiesData.class);
        }
        Map<String, Listener> hash = new HashMap<>(mListeners);
        for (String key : hash.keySet())
        {
            hash.get(key).OnGetTopicClassifies(code, msg, topicClassifiesData);
        }
    };

    private NetBase.NetCallBack OnGetTopic = (body, ext) -> {
        int code = -1;
        String msg = "";
        TopicsData topics = null;
        if (body != null && body.code == 0){
            code = body.code;
            msg = body.msg;
            topics = new Gson().fromJson(body.bizContent, TopicsData.class);
        }
        Map<String, Listener> hash = new HashMap<>(mListeners);
        for (String key : hash.keySet())
        {
            // ext is the classify id string that SendGetTopics attached to the request.
            hash.get(key).OnGetTopic(code, msg, topics, Integer.parseInt(ext));
        }
    };

    private NetBase.NetCallBack OnGetFans = (body, ext) -> {
        int code = -1;
        String msg = "";
        // Starts empty, so a failed request passes an empty list to listeners. The list is read
        // from the reply's "fans" member.
        List<AccountRelationData> fansData = new ArrayList();
        if (body != null && body.code == 0){
            code = body.code;
            msg = body.msg;
            try {
                JSONObject paramJson = new JSONObject(body.bizContent);
                Type type = new TypeToken<List<AccountRelationData>>() {}.getType();
                fansData = new Gson().fromJson(paramJson.opt("fans").toString(), type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, Listener> hash = new HashMap<>(mListeners);
        for (String key : hash.keySet())
        {
            hash.get(key).OnGetFans(code, msg, fansData, ext);
        }
    };
}
