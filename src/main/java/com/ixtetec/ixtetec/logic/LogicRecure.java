/*
 * Keeps an in-memory cache of video-feed data, fills it from server responses, and writes it to
 * files. The cache holds tags, id lists for recommended, collected and per-tag videos, video
 * objects keyed by id, comment lists per video, and a video setting. Each send method builds a
 * parameter map and passes it to NetRecure along with one of the callback fields. That callback
 * parses the bizContent JSON, updates the shared collections, and then calls every registered
 * Listener with a status code. The id lists only point into mVideos, so readers join the two.
 * OnLoadState restores what OnSaveState wrote and then calls LoadStaticData, which reads the
 * setting from the separate file that updateVideoSetting writes.
 */
package com.ixtetec.ixtetec.logic;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtetec.ixtetec.logic.data.TagData;
import com.ixtetec.ixtetec.logic.data.VideoComment;
import com.ixtetec.ixtetec.logic.data.VideoData;
import com.ixtetec.ixtetec.logic.data.VideoSetting;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.net.NetRecure;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogicRecure extends LogicBase {
    private final static String TAG = LogicRecure.class.getSimpleName();
    public final static String SPNAME = LogicRecure.class.getName();

    /**
     * Registered listeners, keyed by the tag the caller supplies. Every callback below walks a
     * copy of this map.
     */
    private Map<String, Listener> mListeners = new HashMap<>();

    private ArrayList<TagData> mRecureTags = new ArrayList<>();
    /**
     * Recommended video ids in arrival order. The network callback appends to this list without
     * checking for duplicates, so the same id can appear more than once.
     */
    private ArrayList<Long> mRecommendRecuresVideoIds = new ArrayList<>();
    private ArrayList<Long> mCollectionVideos = new ArrayList<>();
    /**
     * Video ids per tag id. Each tag's list grows as later pages arrive.
     */
    private Map<Integer, ArrayList<Long>> mTagRecuresVideos = new HashMap<>();

    /**
     * The only store of VideoData objects. All id lists resolve through this map, and any later
     * response with the same id replaces the entry.
     */
    private Map<Long, VideoData> mVideos = new HashMap<>();
    /**
     * Comments per video id. Pages are appended at the end, and a comment the user posts is
     * inserted at index 0.
     */
    private Map<Long, ArrayList<VideoComment>> mVideoComments = new HashMap<>();

    /**
     * Filled in place by LoadStaticData and replaced as a whole by updateVideoSetting.
     */
    private VideoSetting mVideoSetting = new VideoSetting();

    /**
     * Returns the live list rather than a copy, so a caller's changes reach the cache and whatever
     * OnSaveState writes next.
     */
    public ArrayList<TagData> getRecureTags() {
        return mRecureTags;
    }

    public ArrayList<Long> getRecommendRecuresVideoIds() {
        return mRecommendRecuresVideoIds;
    }

    /**
     * 获取。根据IDs获取，筛选掉了同ID
     */
    public ArrayList<VideoData> getRecommendRecuresVideos() {
        // Returns null, not an empty list, when either the id list or the video map is empty.
        if (mRecommendRecuresVideoIds == null || mRecommendRecuresVideoIds.isEmpty()
                || mVideos == null || mVideos.isEmpty()
        )
            return null;
        ArrayList<VideoData> result = new ArrayList<>();
        for (Long id : mRecommendRecuresVideoIds) {
            // An id that is missing from mVideos yields null. That null is added once, because
            // contains(null) finds it on any later miss.
            VideoData videoData = mVideos.get(id);
            // Repeated ids map to the same cached object, so contains drops them. For example, ids
            // [5, 7, 5] give [video5, video7].
            if (!result.contains(videoData))
                result.add(videoData);
        }
        return result;
    }

    public ArrayList<Long> getCollectionVideos() {
        return mCollectionVideos;
    }

    public Map<Integer, ArrayList<Long>> getTagRecuresVideos() {
        return mTagRecuresVideos;
    }

    public Map<Long, VideoData> getVideos() {
        return mVideos;
    }

    public Map<Long, ArrayList<VideoComment>> getVideoComments() {
        return mVideoComments;
    }

    public VideoSetting getVideoSetting() {
        return mVideoSetting;
    }

    /**
     * A repeated tag or listener only logs a warning and is still stored. The same tag replaces
     * the earlier listener. The same listener under a second tag is stored twice and so receives
     * every event twice.
     */
    public void AddListener(Listener listener, String Tag) {
        if (mListeners.containsKey(Tag) || mListeners.containsValue(listener))
            LogUtils.w(TAG, TAG + " Listener repeat:" + Tag);
        mListeners.put(Tag, listener);
    }

    /**
     * Removes every entry holding this exact instance (identity comparison), whatever its tag.
     * Removing through the iterator avoids a ConcurrentModificationException while walking the
     * map.
     */
    public void RemoveListener(Listener listener) {
        Iterator iter = mListeners.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (entry.getValue() == listener) {
                iter.remove();
            }
        }
    }

    /**
     * 在这里保存数据
     */
    @Override
    public void OnSaveState() {
        // Each collection is turned into its own JSON string and stored as a string value in the
        // outer object. OnLoadState therefore has to parse each value a second time. mVideoSetting
        // is not written here.
        Map<String, Object> saveMap = new HashMap<>();

        // 保存mRecureTags
        ArrayList<Map<String, Object>> recureTagsMap = new ArrayList<>();
        for (TagData tag : mRecureTags)
            recureTagsMap.add(tag.ToMap());
        saveMap.put("mRecureTags", new JSONArray(recureTagsMap).toString());

        // 保存mRecommendRecuresVideos
        saveMap.put("mRecommendRecuresVideos", new JSONArray(mRecommendRecuresVideoIds).toString());

        // 保存mCollectionVideos
        saveMap.put("mCollectionVideos", new JSONArray(mCollectionVideos).toString());

        // 保存mTagRecuresVideos
        Map<String, ArrayList<Long>> tagRecuresVideosMap = new HashMap<>();
        for (Map.Entry<Integer, ArrayList<Long>> entry : mTagRecuresVideos.entrySet()) {
            // JSON object keys must be strings, so the Integer tag ids are written as text.
            // OnLoadState turns them back with Integer.parseInt.
            tagRecuresVideosMap.put(entry.getKey().toString(), entry.getValue());
        }
        saveMap.put("mTagRecuresVideos", new JSONObject(tagRecuresVideosMap).toString());

        // 保存mVideos
        Map<String, Map<String, Object>> videosMap = new HashMap<>();
        for (Map.Entry<Long, VideoData> entry : mVideos.entrySet()) {
            // Each VideoData is stored through ToMap under its id as text. OnLoadState rebuilds it
            // with the VideoData(JSONObject) constructor.
            videosMap.put(entry.getKey().toString(), entry.getValue().ToMap());
        }
        saveMap.put("mVideos", new JSONObject(videosMap).toString());

        // 保存mVideoComments
        Map<String, ArrayList<Map<String, Object>>> videoCommentsMap = new HashMap<>();
        for (Map.Entry<Long, ArrayList<VideoComment>> entry : mVideoComments.entrySet()) {
            ArrayList<VideoComment> vs = entry.getValue();
            ArrayList<Map<String, Object>> cs = new ArrayList<>();
            for (VideoComment v : vs)
                cs.add(v.ToMap());
            videoCommentsMap.put(entry.getKey().toString(), cs);
        }
        saveMap.put("mVideoComments", new JSONObject(videoCommentsMap).toString());

        // Writes to the userData location under a name made from the MD5 of the class name.
        // OnLoadState reads the same name.
        FileUtils.WriteToFile(mContext, "userData",
                StringUtil.MD5(getClass().getName()), new JSONObject(saveMap).toString());
    }

    /**
     * 在这里加载数据
     */
    @Override
    public void OnLoadState() {
        // When no file is returned, the cache is left untouched and only the video setting is
        // loaded.
        String fileString = FileUtils.ReadFileToString(
                mContext, "userData", StringUtil.MD5(getClass().getName()));
        if (fileString != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(fileString);

                // 读取mRecureTags
                JSONArray jsonArray = new JSONArray(jsonObject.optString("mRecureTags", "[]"));
                int count = jsonArray.length();
                // The tags are replaced rather than merged.
                mRecureTags.clear();
                for (int i = 0; i < count; i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    if (json != null)
                        mRecureTags.add(new TagData(json));
                }

                // 读取mRecommendRecuresVideos
                jsonArray = new JSONArray(jsonObject.optString("mRecommendRecuresVideos", "[]"));
                count = jsonArray.length();
                // Unlike the other sections, the recommended ids are not cleared first. Saved ids
                // merge into any already in memory, skipping -1 and ids already present.
                for (int i = 0; i < count; i++) {
                    // optLong returns the fallback -1 for an element that is missing or not
                    // numeric, and the check below skips it.
                    long videoId = jsonArray.optLong(i, -1);
                    if (videoId != -1 && !mRecommendRecuresVideoIds.contains(videoId))
                        mRecommendRecuresVideoIds.add(videoId);
                }

                // 读取mCollectionVideos
                jsonArray = new JSONArray(jsonObject.optString("mCollectionVideos", "[]"));
                count = jsonArray.length();
                mCollectionVideos.clear();
                for (int i = 0; i < count; i++) {
                    long videoId = jsonArray.optLong(i, -1);
                    if (videoId != -1)
                        mCollectionVideos.add(videoId);
                }

                // 读取mTagRecuresVideos
                mTagRecuresVideos.clear();
                JSONObject objectTTVs = new JSONObject(jsonObject.optString("mTagRecuresVideos", "{}"));
                for (Iterator<String> kit = objectTTVs.keys(); kit.hasNext(); ) {
                    String key = kit.next();
                    jsonArray = objectTTVs.optJSONArray(key);
                    if (jsonArray == null)
                        continue;
                    ArrayList<Long> vs = new ArrayList<>();
                    count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        long videoId = jsonArray.optLong(i, -1);
                        if (videoId != -1)
                            vs.add(videoId);
                    }
                    // A key that is not an integer throws NumberFormatException, which ends the
                    // whole load at the catch below.
                    mTagRecuresVideos.put(Integer.parseInt(key), vs);
                }

                // 读取mVideos
                mVideos.clear();
                JSONObject objectVideos = new JSONObject(jsonObject.optString("mVideos", "{}"));
                for (Iterator<String> kit = objectVideos.keys(); kit.hasNext(); ) {
                    String key = kit.next();
                    JSONObject videosJson = objectVideos.optJSONObject(key);
                    if (videosJson == null)
                        continue;
                    // Long.parseLong on a key that is not numeric also ends the load at the catch
                    // below.
                    mVideos.put(Long.parseLong(key), new VideoData(videosJson));
                }

                // 读取mVideoComments
                mVideoComments.clear();
                JSONObject objectComments = new JSONObject(jsonObject.optString("mVideoComments", "{}"));
                for (Iterator<String> kit = objectComments.keys(); kit.hasNext(); ) {
                    String key = kit.next();
                    jsonArray = objectComments.optJSONArray(key);
                    if (jsonArray == null)
                        continue;
                    ArrayList<VideoComment> cs = new ArrayList<>();
                    count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject commentJson = jsonArray.optJSONObject(i);
                        if (commentJson != null)
                            cs.add(new VideoComment(commentJson));
                    }
                    // The comment lists restored here are the ones that OnGetVideoComments keeps
                    // appending to.
                    mVideoComments.put(Long.parseLong(key), cs);
                }

            } catch (JSONException | NumberFormatException e) {
                // A failure stops loading at the section being read. Sections already read keep
                // their new content, the failing section may be cleared or half-filled, and later
                // sections keep what they held before.
                e.printStackTrace();
            }
        }
        // Runs whether or not the main file existed or parsed, so the setting loads on its own.
        LoadStaticData();
    }

    @Override
    public void Init() {

    }

    @Override
    public void LoadStaticData() {
        // The setting lives in its own file, whose name is the MD5 of the class name plus
        // ".mVideoSetting". updateVideoSetting writes this file, and OnSaveState does not.
        String fileString = FileUtils.ReadFileToString(
                mContext, "userData",
                StringUtil.MD5(getClass().getName() + ".mVideoSetting"));
        if (fileString != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(fileString);
                // Fills the existing mVideoSetting object instead of replacing it, so references
                // obtained earlier from getVideoSetting stay current.
                mVideoSetting.Set(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateVideoSetting(VideoSetting videoSetting) {
        // Stores the caller's object as given. Anyone still holding the previous getVideoSetting
        // result now has a different object than this class uses.
        mVideoSetting = videoSetting;
        FileUtils.WriteToFile(mContext, "userData",
                StringUtil.MD5(getClass().getName() + ".mVideoSetting"),
                mVideoSetting.ToJsonString());
        // Notifying from a copy lets a listener add or remove listeners inside its callback
        // without breaking the iteration.
        Map<String, Listener> _mListeners = new HashMap<>(mListeners);
        for (String tag : _mListeners.keySet()) {
            _mListeners.get(tag).OnUpdateVideoSetting();
        }
    }

    /**
     * A concrete class with empty methods, so a subscriber overrides only the events it needs. The
     * code argument is the server code, or -1 when the body is null or parsing failed.
     */
    public static class Listener {
        public void OnGetRecureTags(int code, String m) {

        }

        /**
         * count is the number of non-null video objects in this response page.
         */
        public void OnGetRecommendRecuresVideo(int code, String m, int count) {

        }

        /**
         * tagId comes from the response and is -1 when it is absent. In that case count is 0.
         */
        public void OnGetTagRecuresVideo(int code, String m, int tagId, int count) {

        }

        public void OnAddVideoReadNum(int code, String m, long videoId) {

        }

        public void OnGetVideoComments(int code, String m, long videoId, int count) {

        }

        public void OnCommentVideo(int code, String m, long videoId) {

        }

        public void OnGetUserVideoStatus(int code, String m, long videoId, boolean isLike, boolean isCollection) {

        }

        /**
         * verify is 1 when the video is now marked as liked, and OnGoodVideo sets isGood from it.
         */
        public void OnGoodVideo(int code, String m, long videoId, int verify) {

        }

        public void OnCollectionVideo(int code, String m, long videoId, int verify) {

        }

        /**
         * count is the number of ids newly added to the collection list, not the number of videos
         * received.
         */
        public void OnGetUserCollectionVideo(int code, String m, int count) {

        }

        public void OnUpdateVideoSetting() {

        }
    }

    public void sendGetRecureTags() {
        Map<String, Object> map = new HashMap<>();
        // The result arrives in OnGetRecureTags. The null third argument is the extParam that the
        // callback receives.
        NetMgr.Get(NetRecure.class).getRecureTags(map, OnGetRecureTags, null);
    }

    public void sendGetRecommendRecuresVideo(int start, int limit) {
        Map<String, Object> map = new HashMap<>();
        // start and limit are passed through unchecked as paging values.
        map.put("start", start);
        map.put("limit", limit);
        NetMgr.Get(NetRecure.class).getRecommendRecuresVideo(map, OnGetRecommendRecuresVideo, null);
    }

    public void sendGetTagRecuresVideo(int tagId, int start, int limit) {
        Map<String, Object> map = new HashMap<>();
        map.put("tagId", tagId);
        map.put("start", start);
        map.put("limit", limit);
        NetMgr.Get(NetRecure.class).getTagRecuresVideo(map, OnGetTagRecuresVideo, null);
    }

    public void sendAddVideoReadNum(long videoId) {
        Map<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        // The server's new read count is applied in OnAddVideoReadNum.
        NetMgr.Get(NetRecure.class).addVideoReadNum(map, OnAddVideoReadNum, null);
    }

    public void sendCommentVideo(long videoId, String comment) {
        Map<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        // The comment text is sent under the key "content".
        map.put("content", comment);
        NetMgr.Get(NetRecure.class).commentVideo(map, OnCommentVideo, null);
    }

    public void sendGetUserVideoStatus(long videoId) {
        Map<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        NetMgr.Get(NetRecure.class).getUserVideoStatus(map, OnGetUserVideoStatus, null);
    }

    public void sendGoodVideo(long videoId, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        // type is passed through as given, and the response's verify value reports the resulting
        // state.
        map.put("type", type);
        NetMgr.Get(NetRecure.class).goodVideo(map, OnGoodVideo, null);
    }

    public void sendCollectionVideo(long videoId, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        map.put("type", type);
        NetMgr.Get(NetRecure.class).collectionVideo(map, OnCollectionVideo, null);
    }

    public void sendGetUserCollectionVideo(int start, int limit) {
        Map<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("limit", limit);
        NetMgr.Get(NetRecure.class).getUserCollectionVideo(map, OnGetUserCollectionVideo, null);
    }

    /**
     * This overload leaves the cache alone. The parsed list goes only to liveData, and mVideos and
     * mCollectionVideos are not touched.
     */
    public void sendGetUserCollectionVideo(int start, int limit, MutableLiveData<Object[]> liveData) {
        Map<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("limit", limit);
        NetBase.NetCallBackWithLiveData netCallBackWithLiveData = new NetBase.NetCallBackWithLiveData();
        netCallBackWithLiveData.setNetCallback((body, extParam) -> {
            int mStatuCode = -1;
            String mStr = null;
            List<VideoData> videoDataList = null;
            if (body != null && body.code == 0) {
                mStatuCode = body.code;
                mStr = body.msg;
                // Gson maps bizContent directly as a JSON array of VideoData, the same top-level
                // array that OnGetUserCollectionVideo reads with org.json.
                videoDataList = new Gson().fromJson(body.bizContent, new TypeToken<List<VideoData>>() {
                }.getType());
            }
            netCallBackWithLiveData.onChangedWithExt(liveData, mStatuCode, body == null ? mStr : body.msg, null, videoDataList);
        });
        NetMgr.Get(NetRecure.class).getUserCollectionVideo(map, netCallBackWithLiveData, null);
    }

    public void sendGetVideoComments(long videoId, int start, int limit) {
        Map<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        map.put("start", start);
        map.put("limit", limit);
        // The videoId is passed as extParam text because OnGetVideoComments does not read it from
        // the response. The callback parses it back to know which list to append to.
        NetMgr.Get(NetRecure.class).getVideoComments(map, OnGetVideoComments, String.valueOf(videoId));
    }

    /**
     * On success this replaces the whole tag list. Unlike most callbacks here, a non-zero server
     * code is passed on to listeners as is, together with its message.
     */
    private NetBase.NetCallBack OnGetRecureTags = (body, extParam) -> {
        int statuCode = -1;
        String msg;
        if (body != null) {
            statuCode = body.code;
            msg = body.msg;
            if (body.code == 0) {
                JSONObject json = null;
                try {
                    json = new JSONObject(body.bizContent);
                    JSONArray ts = json.optJSONArray("tags");
                    // A response without "tags" counts as an empty list, which clears the cached
                    // tags.
                    if (ts == null) ts = new JSONArray();
                    int count = ts.length();
                    mRecureTags.clear();
                    for (int i = 0; i < count; i++) {
                        JSONObject t = ts.optJSONObject(i);
                        if (t == null) continue;
                        mRecureTags.add(new TagData(t));
                    }
                } catch (JSONException e) {
                    statuCode = -1;
                    LogUtils.d(TAG, String.format("Parse OnGetRecureTags error:%s\n%s",
                            body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
        } else {
            statuCode = -1;
            msg = "";
        }
        // Notification happens on every path, including a null body and parse errors.
        Map<String, Listener> _mListeners = new HashMap<>(mListeners);
        for (String tag : _mListeners.keySet()) {
            _mListeners.get(tag).OnGetRecureTags(statuCode, msg);
        }
    };

    /**
     * Appends each page to the recommended ids without clearing them, so paged calls accumulate. A
     * refetch from start 0 adds the same ids again.
     */
    private NetBase.NetCallBack OnGetRecommendRecuresVideo = ((body, extParam) -> {
        int statuCode = -1;
        String msg;
        int count = 0;
        if (body != null) {
            statuCode = body.code;
            msg = body.msg;
            if (body.code == 0) {
                JSONObject json = null;
                try {
                    json = new JSONObject(body.bizContent);
                    JSONArray ts = json.optJSONArray("videos");
                    if (ts == null) ts = new JSONArray();
                    int len = ts.length();
                    count = 0;
                    for (int i = 0; i < len; i++) {
                        JSONObject t = ts.optJSONObject(i);
                        if (t == null) continue;
                        count++;
                        VideoData videoData = new VideoData(t);
                        // The new object replaces any cached one with the same id. Fields that
                        // other callbacks set on the old object, such as isGetStatus, are not
                        // carried over.
                        mVideos.put(videoData.videoId, videoData);
                        mRecommendRecuresVideoIds.add(videoData.videoId);
                    }
                } catch (JSONException e) {
                    statuCode = -1;
                    LogUtils.d(TAG, String.format("Parse OnGetRecommendRecuresVideo error:%s\n%s",
                            body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
        } else {
            statuCode = -1;
            msg = "";
        }
        Map<String, Listener> _mListeners = new HashMap<>(mListeners);
        for (String tag : _mListeners.keySet()) {
            _mListeners.get(tag).OnGetRecommendRecuresVideo(statuCode, msg, count);
        }
    });

    private NetBase.NetCallBack OnGetTagRecuresVideo = ((body, extParam) -> {
        int statuCode = -1;
        String msg;
        int count = 0;
        int tagId = -1;
        if (body != null) {
            statuCode = body.code;
            msg = body.msg;
            if (body.code == 0) {
                JSONObject json = null;
                try {
                    json = new JSONObject(body.bizContent);
                    // tagId is taken from the response, not the request, so a response whose tagId
                    // is missing stores nothing.
                    tagId = json.optInt("tagId", -1);
                    // 没有tagId时不解析视频，但仍通知监听者
                    if (tagId != -1) {
                        JSONArray ts = json.optJSONArray("videos");
                        if (ts == null) ts = new JSONArray();
                        int len = ts.length();
                        ArrayList<Long> mIds;
                        // The tag's list is created once and reused, so later pages append to it.
                        if (mTagRecuresVideos.containsKey(tagId)) {
                            mIds = mTagRecuresVideos.get(tagId);
                        } else {
                            mIds = new ArrayList<>();
                            mTagRecuresVideos.put(tagId, mIds);
                        }
                        for (int i = 0; i < len; i++) {
                            JSONObject t = ts.optJSONObject(i);
                            if (t == null) continue;
                            count++;
                            VideoData videoData = new VideoData(t);
                            mVideos.put(videoData.videoId, videoData);
                            mIds.add(videoData.videoId);
                        }
                    }
                } catch (JSONException e) {
                    statuCode = -1;
                    LogUtils.d(TAG, String.format("Parse OnGetTagRecuresVideo error:%s\n%s",
                            body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
        } else {
            statuCode = -1;
            msg = "";
        }
        Map<String, Listener> _mListeners = new HashMap<>(mListeners);
        for (String tag : _mListeners.keySet()) {
            _mListeners.get(tag).OnGetTagRecuresVideo(statuCode, msg, tagId, count);
        }
    });

    private NetBase.NetCallBack OnAddVideoReadNum = ((body, extParam) -> {
        int statuCode = -1;
        String msg;
        long videoId = -1;
        // Only code 0 is handled. Any other code, like a null body, reports -1 with an empty
        // message.
        if (body != null && body.code == 0) {
            statuCode = body.code;
            msg = body.msg;
            JSONObject json = null;
            try {
                json = new JSONObject(body.bizContent);
                videoId = json.optLong("videoId", -1);

                // A missing readNum writes 0 into the cached video.
                int readNum = json.optInt("readNum", 0);
                // A videoId of -1 or an uncached id finds no entry, so only the listeners learn of
                // the result.
                VideoData videoData = mVideos.get(videoId);
                if (videoData != null)
                    videoData.readNum = readNum;
            } catch (JSONException e) {
                statuCode = -1;
                e.printStackTrace();
            }
        } else {
            statuCode = -1;
            msg = "";
        }
        Map<String, Listener> _mListeners = new HashMap<>(mListeners);
        for (String tag : _mListeners.keySet()) {
            _mListeners.get(tag).OnAddVideoReadNum(statuCode, msg, videoId);
        }
    });

    private NetBase.NetCallBack OnGetVideoComments = ((body, extParam) -> {
        int statuCode = -1;
        String msg;
        long videoId = -1;
        // Without extParam the videoId stays -1, and the check below then reports failure without
        // parsing.
        if (StringUtil.isValid(extParam)) {
            videoId = Long.parseLong(extParam);
        }
        int count = 0;
        if (body != null && body.code == 0 && videoId != -1) {
            statuCode = body.code;
            msg = body.msg;
            try {
                JSONObject json = new JSONObject(body.bizContent);
                JSONArray ts = json.optJSONArray("comments");
                if (ts == null) ts = new JSONArray();
                int len = ts.length();
                ArrayList<VideoComment> allComments;
                // Comment pages for a video accumulate in one list that is created on first use.
                if (mVideoComments.containsKey(videoId)) {
                    allComments = mVideoComments.get(videoId);
                } else {
                    allComments = new ArrayList<>();
                    mVideoComments.put(videoId, allComments);
                }
                for (int i = 0; i < len; i++) {
                    JSONObject t = ts.optJSONObject(i);
                    if (t == null) continue;
                    count++;
                    allComments.add(new VideoComment(t));
                }
            } catch (JSONException e) {
                statuCode = -1;
                e.printStackTrace();
            }
        } else {
            statuCode = -1;
            msg = "";
        }
        Map<String, Listener> _mListeners = new HashMap<>(mListeners);
        for (String tag : _mListeners.keySet()) {
            _mListeners.get(tag).OnGetVideoComments(statuCode, msg, videoId, count);
        }
    });

    private NetBase.NetCallBack OnCommentVideo = ((body, extParam) -> {
        int statuCode = -1;
        String msg;
        long videoId = -1;
        if (body != null && body.code == 0) {
            statuCode = body.code;
            msg = body.msg;
            try {
                JSONObject json = new JSONObject(body.bizContent);
                videoId = json.optLong("videoId", -1);

                // A missing commentNum writes 0 to the cached comment count.
                int commentNum = json.optInt("commentNum", 0);
                VideoData videoData = mVideos.get(videoId);
                if (videoData != null)
                    videoData.comment = commentNum;

                JSONObject c = json.optJSONObject("comment");
                if (c != null) {
                    VideoComment comment = new VideoComment(c);
                    // The new comment is put at the front only when this video's comments were
                    // already loaded. Otherwise it is not stored.
                    if (mVideoComments.containsKey(videoId)) {
                        mVideoComments.get(videoId).add(0, comment);
                    }
                }
            } catch (JSONException e) {
                statuCode = -1;
                LogUtils.d(TAG, String.format("Parse OnCommentVideo error:%s\n%s",
                        body.bizContent, e.getLocalizedMessage()));
                e.printStackTrace();
            }
        } else {
            statuCode = -1;
            msg = "";
        }
        Map<String, Listener> _mListeners = new HashMap<>(mListeners);
        for (String tag : _mListeners.keySet()) {
            _mListeners.get(tag).OnCommentVideo(statuCode, msg, videoId);
        }
    });

    private NetBase.NetCallBack OnGetUserVideoStatus = ((body, extParam) -> {
        int statuCode = -1;
        String msg;
        long videoId = -1;
        boolean isLike = false;
        boolean isCollection = false;
        if (body != null && body.code == 0) {
            statuCode = body.code;
            msg = body.msg;
            try {
                JSONObject json = new JSONObject(body.bizContent);
                videoId = json.optLong("videoId", -1);
                isLike = json.optBoolean("isLike", false);
                isCollection = json.optBoolean("isCollection", false);
                VideoData videoData = mVideos.get(videoId);
                if (videoData != null) {
                    videoData.isGood = isLike;
                    videoData.isCollection = isCollection;
                    // isGetStatus marks that the like and collection flags now come from the
                    // server.
                    videoData.isGetStatus = true;
                }
            } catch (JSONException e) {
                statuCode = -1;
                e.printStackTrace();
            }
        } else {
            statuCode = -1;
            msg = "";
        }
        Map<String, Listener> _mListeners = new HashMap<>(mListeners);
        for (String tag : _mListeners.keySet()) {
            _mListeners.get(tag).OnGetUserVideoStatus(statuCode, msg, videoId, isLike, isCollection);
        }
    });

    /**
     * Here bizContent is a top-level JSON array, unlike the other callbacks, which read an object.
     */
    private NetBase.NetCallBack OnGetUserCollectionVideo = ((body, extParam) -> {
        int statuCode = -1;
        String msg;
        int count = 0;
        if (body != null && body.code == 0) {
            statuCode = body.code;
            msg = body.msg;
            try {
                JSONArray array = new JSONArray(body.bizContent);
                int len = array.length();

                for (int i = 0; i < len; i++) {
                    JSONObject t = array.optJSONObject(i);
                    if (t == null) continue;
                    VideoData videoData = new VideoData(t);
                    if (videoData.videoId != -1) {
                        // Only ids not yet collected are added and counted. For example, with [3]
                        // cached and a response of [3, 4], the list becomes [3, 4] and count is 1.
                        if (!mCollectionVideos.contains(videoData.videoId)) {
                            mCollectionVideos.add(videoData.videoId);
                            count++;
                        }
                        // The cached object is refreshed even for ids that were already collected.
                        mVideos.put(videoData.videoId, videoData);
                    }
                }
            } catch (JSONException e) {
                statuCode = -1;
                e.printStackTrace();
            }
        } else {
            statuCode = -1;
            msg = "";
        }
        Map<String, Listener> _mListeners = new HashMap<>(mListeners);
        for (String tag : _mListeners.keySet()) {
            _mListeners.get(tag).OnGetUserCollectionVideo(statuCode, msg, count);
        }
    });

    private NetBase.NetCallBack OnGoodVideo = ((body, extParam) -> {
        int statuCode = -1;
        String msg;
        long videoId = -1;
        int verify = 0;
        if (body != null && body.code == 0) {
            statuCode = body.code;
            msg = body.msg;
            try {
                JSONObject json = new JSONObject(body.bizContent);
                videoId = json.optLong("videoId", -1);
                int good = json.optInt("good", 0);
                verify = json.optInt("verify", 0);

                VideoData videoData = mVideos.get(videoId);
                if (videoData != null) {
                    videoData.good = good;
                    // verify, not good, decides the liked flag. good holds the count returned by
                    // the server.
                    videoData.isGood = verify == 1;
                }
            } catch (JSONException e) {
                statuCode = -1;
                e.printStackTrace();
            }
        } else {
            statuCode = -1;
            msg = "";
        }
        Map<String, Listener> _mListeners = new HashMap<>(mListeners);
        for (String tag : _mListeners.keySet()) {
            _mListeners.get(tag).OnGoodVideo(statuCode, msg, videoId, verify);
        }
    });

    private NetBase.NetCallBack OnCollectionVideo = ((body, extParam) -> {
        int statuCode = -1;
        String msg;
        long videoId = -1;
        int verify = 0;
        if (body != null && body.code == 0) {
            statuCode = body.code;
            msg = body.msg;
            try {
                JSONObject json = new JSONObject(body.bizContent);
                videoId = json.optLong("videoId", -1);
                int type = json.optInt("collection", 0);
                verify = json.optInt("verify", 0);

                VideoData videoData = mVideos.get(videoId);
                if (videoData != null) {
                    videoData.collection = type;
                    // The collection flag follows verify, while the collection field takes the
                    // server's "collection" value.
                    videoData.isCollection = verify == 1;
                }

                // 还需要修改得到的列表mCollectionVideos
                if (verify == 1) {
                    // An id is added only when the video is cached, so the collection list stays
                    // resolvable through mVideos.
                    if (!mCollectionVideos.contains(videoId) && videoData != null)
                        mCollectionVideos.add(videoId);
                } else {
                    // The long argument is boxed to Long, so this is remove(Object): it deletes
                    // the id by value, not by index. An id that is absent leaves the list
                    // unchanged.
                    mCollectionVideos.remove(videoId);
                }
            } catch (JSONException e) {
                statuCode = -1;
                e.printStackTrace();
            }
        } else {
            statuCode = -1;
            msg = "";
        }
        Map<String, Listener> _mListeners = new HashMap<>(mListeners);
        for (String tag : _mListeners.keySet()) {
            _mListeners.get(tag).OnCollectionVideo(statuCode, msg, videoId, verify);
        }
    });
}
