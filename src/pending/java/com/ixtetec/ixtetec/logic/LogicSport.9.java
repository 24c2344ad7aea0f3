package com.ixtetec.ixtetec.logic;

import android.content.Intent;
import com.ixtetec.ixtetec.bluetooth.handring.BTSport;
import com.ixtetec.ixtetec.logic.data.ActionBody;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.ActionSigninData;
import com.ixtetec.ixtetec.logic.data.AmeStation;
import com.ixtetec.ixtetec.logic.data.ArticleData;
import com.ixtetec.ixtetec.logic.data.CourseActionData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.CourseSigninData;
import com.ixtetec.ixtetec.logic.data.RunRouteData;
import com.ixtetec.ixtetec.logic.data.RunRouteSigninData;
import com.ixtetec.ixtetec.logic.data.SportSetting;
import com.ixtetec.ixtetec.logic.data.SportTarget;
import com.ixtetec.ixtetec.logic.data.VoiceSetting;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.SharedPreUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogicSport extends LogicBase {
    public static final String SPNAME;
    
    private Map<String, Listener> mListeners = new HashMap<>();
    
    // 基础数据
    private boolean mIsGetStatisticSport = false;    // 是否已经拉去过运动统计数据
    private ArrayList<Integer> mUserJoinCourses = new ArrayList<>();// 我参与的课程
    private Map<Long, ArticleData> mArticles = new HashMap<>();
    private Map<Integer, CourseData> mCourses = new HashMap<>();
    private Map<Integer, ActionData> mActions = new HashMap<>();
    private Map<Integer, CourseActionData> mCourseActions = new HashMap<>();
    private Map<Integer, SportSetting> mSportSettings = new HashMap<Integer, SportSetting>() {{
        put(1, new SportSetting(1));
        put(2, new SportSetting(2));
        put(3, new SportSetting(3));
        put(0, new SportSetting(0));
        put(4, new SportSetting(4));
    }};
    private Map<Integer, VoiceSetting> mVoiceSettings = new HashMap<Integer, VoiceSetting>() {{
        put(0, new VoiceSetting(0));
        put(1, new VoiceSetting(1));
    }};
    private Map<Integer, SportTarget> mSportTargets = new HashMap<Integer, SportTarget>() {{
        put(1, new SportTarget(1, 0));
        put(2, new SportTarget(2, 0));
        put(3, new SportTarget(3, 0));
    }};
    private Map<Long, RunRouteData> mRouteDatas = new HashMap<>();
    private ArrayList<ArrayList<Long>> mRouteHotDatas = new ArrayList<>();
    private RunRouteSigninData mRouteSigninData = null;
    private ArrayList<ActionSigninData> mActionSigninData = new ArrayList<>();
    private ArrayList<CourseSigninData> mCourseSigninData = new ArrayList<>();
    private Map<Integer, ArrayList<Long>> mSportRecommendArticle = new HashMap<>();
    private Map<Integer, ArrayList<Long>> mSportAbstractArticle = new HashMap<>();
    private Map<Integer, ArrayList<Integer>> mSportRecommendCourse = new HashMap<>();
    private ArrayList<ActionBody> mActionBodys = new ArrayList<>();
    private Map<String, ArrayList<Integer>> mBodyActions = new HashMap<>();
    private Map<Integer, ArrayList<Integer>> mSportRecommendAction = new HashMap<>();

    private AmeStation mCurStationPlay = null;  // 当前正在播放的电台
    /**
     * 设置正在播放的电台
     * @param station 电台信息
     */
    public void setCurStationPlay(AmeStation station) {
        // Settings the station also notifies listeners, even when null is passed to clear it.
        mCurStationPlay = station;
        if (mCurStationPlay != null) {
            // 判断电台的当前播放节目是否超出节目列表范围，如果超出则回到第一个，并在节目未取全时请求后续节目，如果小于0，则更新为列表最后一个
            if(mCurStationPlay.curPlayItemIdx >= mCurStationPlay.Items.size()) {
                mCurStationPlay.curPlayItemIdx = 0;
                if (mCurStationPlay.Items.size() < mCurStationPlay.Total) {
                    SendGetAmeStation(
                            mCurStationPlay.CategoryID, mCurStationPlay.CategoryCode,
                            mCurStationPlay.Items.size(), 20);
                }
            }
            else if (mCurStationPlay.curPlayItemIdx < 0) {
                mCurStationPlay.curPlayItemIdx = mCurStationPlay.Items.size() - 1;
            }
        }
        // Listeners are called on a copy, so one can add or remove itself during the callback
        // without a ConcurrentModificationException.
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).OnUpdatePlayStation();
        }
    }

    // 跑步相关
    public void RunOutdoorStartCountDown() {
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).RunOutdoorStartCountDown();
        }
    }

    // 后台页面操作返回
    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).OnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void Init() {
        // The listener must be registered before anything below can return early.
        BTSport.GetInstance().SetListener(255, OnData9Six);

        // An empty string means nothing was stored, so the defaults built in the field
        // initializers stay.
        String strval = SharedPreUtils.Get(mContext, SPNAME, "mSportSettings");
        if (!"".equals(strval)) {
            try {
                JSONArray array = new JSONArray(strval);
                for (int i = 0, l = array.length(); i < l; i++) {
                    JSONObject obj = array.optJSONObject(i);
                    // Entries that are not JSON objects are skipped rather than aborting the whole
                    // array.
                    if (obj == null) continue;
                    SportSetting setting = new SportSetting(obj);
                    // Only types that already have a default are replaced, so unknown stored types
                    // are dropped and the set of keys never grows. A parse error stops the loop,
                    // but entries read before it are kept.
                    if (mSportSettings.containsKey(setting.staType))
                        mSportSettings.put(setting.staType, setting);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        strval = SharedPreUtils.Get(mContext, SPNAME, "mVoiceSettings");
        if (!"".equals(strval)) {
            try {
                JSONArray array = new JSONArray(strval);
                for (int i = 0, l = array.length(); i < l; i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj == null) continue;
                    VoiceSetting setting = new VoiceSetting(obj);
                    if (mVoiceSettings.containsKey(setting.type))
                        mVoiceSettings.put(setting.type, setting);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        strval = SharedPreUtils.Get(mContext, SPNAME, "mSportTargets");
        if (!"".equals(strval)) {
            try {
                JSONArray array = new JSONArray(strval);
                for (int i = 0, l = array.length(); i < l; i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj == null) continue;
                    SportTarget target = new SportTarget(obj);
                    if (mSportTargets.containsKey(target.staType))
                        mSportTargets.put(target.staType, target);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The file name must match the one used in OnSaveState and OnLoadState. Here only mActions
        // is read back. The other cached fields are loaded in OnLoadState.
        strval = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(this.getClass().getName()));
        // Returning here also skips the mIsGetStatisticSport read below, so it stays false when no
        // file exists.
        if (strval == null) return;
        try {
            JSONObject obj = new JSONObject(strval);
            JSONObject objtemp = new JSONObject(obj.optString("LogicSport.mActions", "{}"));
            for (Iterator iterator = objtemp.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                JSONObject sobj = objtemp.optJSONObject(key);
                if (sobj == null) continue;
                // JSON object keys are strings, so the integer id is parsed back. A non-numeric
                // key throws and ends the loop.
                mActions.put(Integer.valueOf(key), new ActionData(sobj));
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        mIsGetStatisticSport = SharedPreUtils.GetBoolean(mContext, SPNAME, "mIsGetStatisticSport");
    }

    @Override
    public void OnSaveState() {
        // Every value is stored as a JSON string under a "LogicSport." key. Each key must match
        // the optString key read in OnLoadState.
        Map<String, Object> map = new HashMap<>();
        map.put("LogicSport.mUserJoinCourses", new JSONArray(mUserJoinCourses).toString());
        Map<String, Object> objtemp = new HashMap<>();
        for (Map.Entry<Integer, CourseData> stringStringEntry : mCourses.entrySet()) {
            // Map keys are turned into strings because JSON object keys must be strings.
            // OnLoadState parses them back with Integer.valueOf or Long.valueOf.
            objtemp.put(String.valueOf(stringStringEntry.getKey()), stringStringEntry.getValue().ToMap());
        }
        map.put("LogicSport.mCourses", new JSONObject(objtemp).toString());
        objtemp = new HashMap<>();
        for (Map.Entry<Long, ArticleData> stringStringEntry : mArticles.entrySet()) {
            objtemp.put(String.valueOf(stringStringEntry.getKey()), stringStringEntry.getValue().ToMap());
        }
        map.put("LogicSport.mArticles", new JSONObject(objtemp).toString());
        objtemp = new HashMap<>();
        for (Map.Entry<Integer, ActionData> stringStringEntry : mActions.entrySet()) {
            objtemp.put(String.valueOf(stringStringEntry.getKey()), stringStringEntry.getValue().ToMap());
        }
        map.put("LogicSport.mActions", new JSONObject(objtemp).toString());
        objtemp = new HashMap<>();
        for (Map.Entry<Integer, CourseActionData> stringStringEntry : mCourseActions.entrySet()) {
            objtemp.put(String.valueOf(stringStringEntry.getKey()), stringStringEntry.getValue().ToMap());
        }
        map.put("LogicSport.mCourseActions", new JSONObject(objtemp).toString());
        Map<String, Object> objtemp2 = new HashMap<>();
        for (Map.Entry<Long, RunRouteData> stringStringEntry : mRouteDatas.entrySet()) {
            objtemp2.put(String.valueOf(stringStringEntry.getKey()), stringStringEntry.getValue().ToMap());
        }
        map.put("LogicSport.mRouteDatas", new JSONObject(objtemp2).toString());
        map.put("LogicSport.mRouteHotDatas", new JSONArray(mRouteHotDatas).toString());
        // The key is written only when there is data. On load, a missing key falls back to "{}",
        // so mRouteSigninData is rebuilt from an empty object rather than left null.
        if (mRouteSigninData != null)
            map.put("LogicSport.mRouteSigninData", mRouteSigninData.ToJsonString());
        ArrayList<Map> atemp = new ArrayList<>();
        for (ActionSigninData t : mActionSigninData) {
            atemp.add(t.ToMap());
        }
        map.put("LogicSport.mActionSigninData", new JSONArray(atemp).toString());
        ArrayList<Map> atemp2 = new ArrayList<>();
        for (CourseSigninData t : mCourseSigninData) {
            atemp2.add(t.ToMap());
        }
        map.put("LogicSport.mCourseSigninData", new JSONArray(atemp2).toString());
        objtemp2 = new HashMap<>();
        for (Map.Entry entry : mSportRecommendArticle.entrySet()) {
            objtemp2.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        map.put("LogicSport.mSportRecommendArticle", new JSONObject(objtemp2).toString());
        objtemp2 = new HashMap<>();
        for (Map.Entry entry : mSportAbstractArticle.entrySet()) {
            objtemp2.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        map.put("LogicSport.mSportAbstractArticle", new JSONObject(objtemp2).toString());
        objtemp2 = new HashMap<>();
        for (Map.Entry entry : mSportRecommendCourse.entrySet()) {
            objtemp2.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        map.put("LogicSport.mSportRecommendCourse", new JSONObject(objtemp2).toString());
        atemp = new ArrayList<>();
        for (ActionBody bt : mActionBodys) {
            atemp.add(bt.ToMap());
        }
        map.put("LogicSport.mActionBodys", new JSONArray(atemp).toString());
        // mBodyActions already has String keys, so it is passed to JSONObject directly.
        map.put("LogicSport.mBodyActions", new JSONObject(mBodyActions).toString());
        objtemp2 = new HashMap<>();
        for (Map.Entry entry : mSportRecommendAction.entrySet()) {
            objtemp2.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        map.put("LogicSport.mSportRecommendAction", new JSONObject(objtemp2).toString());

        // The whole state is rewritten in one file on every save. Any field left out of this map
        // is lost on the next load.
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(this.getClass().getName()), new JSONObject(map).toString());
    }

    @Override
    public void OnLoadState() {
        // All sections share one try block. A malformed section or bad key stops every later
        // section, but LoadStaticData still runs afterwards.
        try {
            String strsave = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(this.getClass().getName()));
            if (strsave != null) {
                JSONObject save = new JSONObject(strsave);
                // mUserJoinCourses, the signin lists, the recommend maps, mActionBodys and
                // mBodyActions are cleared before filling. mArticles, mCourses, mActions,
                // mCourseActions, mRouteDatas and mRouteHotDatas are merged into whatever they
                // already hold.
                mUserJoinCourses.clear();
                JSONArray arraytemp = new JSONArray(save.optString(
                        "LogicSport.mUserJoinCourses", "[]"));
                for (int i = 0, l = arraytemp.length(); i < l; i++) {
                    mUserJoinCourses.add(arraytemp.optInt(i));
                }

                JSONObject objtemp = new JSONObject(save.optString("LogicSport.mArticles", "{}"));
                for (Iterator iterator = objtemp.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    JSONObject sobj = objtemp.optJSONObject(key);
                    if (sobj == null) continue;
                    mArticles.put(Long.valueOf(key), new ArticleData(sobj));
                }

                objtemp = new JSONObject(save.optString("LogicSport.mCourses", "{}"));
                for (Iterator iterator = objtemp.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    JSONObject sobj = objtemp.optJSONObject(key);
                    if (sobj == null) continue;
                    mCourses.put(Integer.valueOf(key), new CourseData(sobj));
                }

                objtemp = new JSONObject(save.optString("LogicSport.mActions", "{}"));
                for (Iterator iterator = objtemp.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    JSONObject sobj = objtemp.optJSONObject(key);
                    if (sobj == null) continue;
                    // mActions may already hold entries from Init. Same keys are replaced, not
                    // duplicated.
                    mActions.put(Integer.valueOf(key), new ActionData(sobj));
                }

                objtemp = new JSONObject(save.optString("LogicSport.mCourseActions", "{}"));
                for (Iterator iterator = objtemp.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    JSONObject sobj = objtemp.optJSONObject(key);
                    if (sobj == null) continue;
                    mCourseActions.put(Integer.valueOf(key), new CourseActionData(sobj));
                }

                objtemp = new JSONObject(save.optString("LogicSport.mRouteDatas", "{}"));
                for (Iterator iterator = objtemp.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    JSONObject sobj = objtemp.optJSONObject(key);
                    if (sobj == null) continue;
                    mRouteDatas.put(Long.valueOf(key), new RunRouteData(sobj));
                }

                // This list is appended to without clearing, so loading twice adds each hot route
                // list again.
                arraytemp = new JSONArray(save.optString("LogicSport.mRouteHotDatas", "[]"));
                for (int i = 0, l = arraytemp.length(); i < l; i++) {
                    JSONArray atemp = arraytemp.optJSONArray(i);
                    if (atemp == null) continue;
                    ArrayList<Long> atemp2 = new ArrayList<>();
                    for (int j = 0, k = atemp.length(); j < k; j++) {
                        atemp2.add(atemp.optLong(j));
                    }
                    // Empty inner lists are dropped, so every stored hot route list has at least
                    // one id.
                    if (!atemp2.isEmpty())
                        mRouteHotDatas.add(atemp2);
                }

                // This runs whenever a saved file exists, so mRouteSigninData is non-null after a
                // successful load even if it was null when saved.
                mRouteSigninData = new RunRouteSigninData(new JSONObject(save.optString("LogicSport.mRouteSigninData", "{}")));

                arraytemp = new JSONArray(save.optString("LogicSport.mActionSigninData", "[]"));
                mActionSigninData.clear();
                for (int i = 0, l = arraytemp.length(); i < l; i++) {
                    JSONObject obj = arraytemp.optJSONObject(i);
                    if (obj == null) continue;
                    mActionSigninData.add(new ActionSigninData(obj));
                }

                arraytemp = new JSONArray(save.optString("LogicSport.mCourseSigninData", "[]"));
                mCourseSigninData.clear();
                for (int i = 0, l = arraytemp.length(); i < l; i++) {
                    JSONObject obj = arraytemp.optJSONObject(i);
                    if (obj == null) continue;
                    mCourseSigninData.add(new CourseSigninData(obj));
                }

                objtemp = new JSONObject(save.optString("LogicSport.mSportRecommendArticle", "{}"));
                Iterator keys;
                keys = objtemp.keys();
                mSportRecommendArticle.clear();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // The key is parsed before the value is checked. A non-numeric key throws even
                    // when its value is not an array.
                    int index = Integer.parseInt(key);
                    ArrayList<Long> ids = new ArrayList<>();
                    JSONArray temp = objtemp.optJSONArray(key);
                    if (temp == null) continue;
                    for (int i = 0, l = temp.length(); i < l; i++) {
                        ids.add(temp.optLong(i));
                    }
                    // Empty id lists are not stored, so a present key always maps to at least one
                    // id. mSportAbstractArticle and mSportRecommendCourse follow the same rule.
                    if (!ids.isEmpty())
                        mSportRecommendArticle.put(index, ids);
                }

                objtemp = new JSONObject(save.optString("LogicSport.mSportAbstractArticle", "{}"));
                keys = objtemp.keys();
                mSportAbstractArticle.clear();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    int index = Integer.parseInt(key);
                    ArrayList<Long> ids = new ArrayList<>();
                    JSONArray temp = objtemp.optJSONArray(key);
                    if (temp == null) continue;
                    for (int i = 0, l = temp.length(); i < l; i++) {
                        ids.add(temp.optLong(i));
                    }
                    if (!ids.isEmpty())
                        mSportAbstractArticle.put(index, ids);
                }

                objtemp = new JSONObject(save.optString("LogicSport.mSportRecommendCourse", "{}"));
                keys = objtemp.keys();
                mSportRecommendCourse.clear();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    int index = Integer.parseInt(key);
                    ArrayList<Integer> ids = new ArrayList<>();
                    JSONArray temp = objtemp.optJSONArray(key);
                    if (temp == null) continue;
                    for (int i = 0, l = temp.length(); i < l; i++) {
                        ids.add(temp.optInt(i));
                    }
                    if (!ids.isEmpty())
                        mSportRecommendCourse.put(index, ids);
                }

                arraytemp = new JSONArray(save.optString("LogicSport.mActionBodys", "[]"));
                mActionBodys.clear();
                for (int i = 0, l = arraytemp.length(); i < l; i++) {
                    JSONObject obj = arraytemp.optJSONObject(i);
                    if (obj == null) continue;
                    ActionBody bt = new ActionBody(obj);
                    mActionBodys.add(bt);
                }

                objtemp = new JSONObject(save.optString("LogicSport.mBodyActions", "{}"));
                keys = objtemp.keys();
                mBodyActions.clear();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    JSONArray temp = objtemp.optJSONArray(key);
                    if (temp == null) continue;
                    ArrayList<Integer> ids = new ArrayList<>();
                    for (int i = 0, l = temp.length(); i < l; i++) {
                        ids.add(temp.optInt(i));
                    }
                    // Unlike the recommend maps above, an empty id list is still stored here, and
                    // the key is kept as a string.
                    mBodyActions.put(key, ids);
                }

                objtemp = new JSONObject(save.optString("LogicSport.mSportRecommendAction", "{}"));
                keys = objtemp.keys();
                mSportRecommendAction.clear();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // Integer.valueOf throws NumberFormatException on a non-numeric key, which
                    // ends the whole load. Empty lists are kept, as in mBodyActions.
                    Integer index = Integer.valueOf(key);
                    ArrayList<Integer> ids = new ArrayList<>();
                    JSONArray temp = objtemp.optJSONArray(key);
                    if (temp == null) continue;
                    for (int i = 0, l = temp.length(); i < l; i++) {
                        ids.add(temp.optInt(i));
                    }
                    mSportRecommendAction.put(index, ids);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        // Runs whether or not the file existed or parsed.
        LoadStaticData();
    }
}
