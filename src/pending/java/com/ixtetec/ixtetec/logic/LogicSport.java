package com.ixtetec.ixtetec.logic;

import android.graphics.Bitmap;
import android.os.Handler;
import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.logic.data.ActionBody;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.ActionSigninData;
import com.ixtetec.ixtetec.logic.data.AmeStation;
import com.ixtetec.ixtetec.logic.data.ArticleData;
import com.ixtetec.ixtetec.logic.data.BaseData;
import com.ixtetec.ixtetec.logic.data.CourseActionData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.CourseSigninData;
import com.ixtetec.ixtetec.logic.data.GameInfoData;
import com.ixtetec.ixtetec.logic.data.RecommendPageData;
import com.ixtetec.ixtetec.logic.data.RunRouteData;
import com.ixtetec.ixtetec.logic.data.RunRouteSigninData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.logic.data.SportRankingWeek;
import com.ixtetec.ixtetec.logic.data.SportSetting;
import com.ixtetec.ixtetec.logic.data.SportTarget;
import com.ixtetec.ixtetec.logic.data.VoiceSetting;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.utils.LogUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Caches sport, course and action data from network replies and passes each result to every
 * registered listener. The callbacks here update the caches first, then notify listeners.
 */
public class LogicSport extends LogicBase {
    private static final String TAG;
    public static final String SPNAME;

    private Map<String, Listener> mListeners = new HashMap<>();
    // Orders time keys newest first
    private Comparator<Long> mDataComparator = (o1, o2) -> o2.compareTo(o1);

    private boolean mIsGetStatisticSport = false;

    private ArrayList<Integer> mUserJoinCourses = new ArrayList<>();
    private ArrayList<Long> mCollectionArticles = new ArrayList<>();
    private Map<Long, ArticleData> mArticles = new HashMap<>();
    private Map<Integer, CourseData> mCourses = new HashMap<>();
    private Map<Integer, ActionData> mActions = new HashMap<>();
    private Map<Integer, CourseActionData> mCourseActions = new HashMap<>();

    /**
     * Keyed by time and ordered newest first through mDataComparator. The same applies to the
     * other TreeMaps that use it.
     */
    private Map<Long, SportDataBrief> mSportDataBrief = new TreeMap<>(mDataComparator);
    private Map<Long, Boolean> mSportDataBriefRequest = new HashMap<>();
    private Map<Long, BaseData> mSportData = new TreeMap<>(mDataComparator);
    private Map<Long, Boolean> mSportDataRequest = new HashMap<>();
    private Map<Integer, SportDataStatistic> mSportDataStatistic = new HashMap<>();

    private TreeMap<Long, Map<Integer, SportDataStatistic>> mSportDataStatisticDay = new TreeMap<>(mDataComparator);
    private TreeMap<Long, Map<Integer, SportDataStatistic>> mSportDataStatisticWeek = new TreeMap<>(mDataComparator);
    private TreeMap<Long, Map<Integer, SportDataStatistic>> mSportDataStatisticMon = new TreeMap<>(mDataComparator);
    private TreeMap<Long, Map<Integer, SportDataStatistic>> mSportDataStatisticYear = new TreeMap<>(mDataComparator);

    /**
     * Settings for keys 0 to 4 are created up front, so lookups for those keys never return null.
     * Insertion order has no effect on a HashMap.
     */
    private Map<Integer, SportSetting> mSportSettings = new HashMap<Integer, SportSetting>() {
        {
            put(1, new SportSetting(1));
            put(2, new SportSetting(2));
            put(3, new SportSetting(3));
            put(0, new SportSetting(0));
            put(4, new SportSetting(4));
        }
    };
    private Map<Integer, VoiceSetting> mVoiceSettings = new HashMap<Integer, VoiceSetting>() {
        {
            put(0, new VoiceSetting(0));
            put(1, new VoiceSetting(1));
        }
    };
    /**
     * Targets exist only for keys 1 to 3, each created with a second argument of 0.
     */
    private Map<Integer, SportTarget> mSportTargets = new HashMap<Integer, SportTarget>() {
        {
            put(1, new SportTarget(1 , 0));
            put(2, new SportTarget(2 , 0));
            put(3, new SportTarget(3 , 0));
        }
    };
    private Map<Long, RunRouteData> mRouteDatas = new HashMap<>();
    private Map<Long, Boolean> mRouteDataRequest = new HashMap<>();
    private ArrayList<ArrayList<Long>> mRouteHotDatas = new ArrayList<>();
    private RunRouteSigninData mRouteSigninData = null;
    private ArrayList<ActionSigninData> mActionSigninData = new ArrayList<>();
    private ArrayList<CourseSigninData> mCourseSigninData = new ArrayList<>();

    private Map<Integer, ArrayList<SportRankingWeek>> mSportRankingWeeks = new HashMap<>();
    private Map<Integer, ArrayList<SportRankingWeek>> mSportRankingWeekFriends = new HashMap<>();
    private Map<Integer, SportRankingWeek> mRankingWeekSelfs = new HashMap<>();

    private Map<Integer, ArrayList<Long>> mSportRecommendArticle = new HashMap<>();
    private Map<Integer, ArrayList<Long>> mSportAbstractArticle = new HashMap<>();
    private Map<Integer, ArrayList<Integer>> mSportRecommendCourse = new HashMap<>();
    private ArrayList<ActionBody> mActionBodys = new ArrayList<>();
    private Map<String, ArrayList<Integer>> mBodyActions = new HashMap<>();
    private Map<Integer, ArrayList<Integer>> mSportRecommendAction = new HashMap<>();
    private ArrayList<GameInfoData> mHostGameInfos = new ArrayList<>();
    private Map<String, Integer> mCourseSizes = new HashMap<>();
    private Map<Integer, ArrayList<Integer>> mTagCourses = new HashMap<>();

    private ArrayList<RecommendPageData> mRecommendPages = new ArrayList<>();
    private Map<String, AmeStation> mAmeStations = new HashMap<>();
    private AmeStation mCurStationPlay = null;

    private Bitmap mShareLongBitmap = null;
    private Bitmap mShareMapBitmap = null;

    private BTBase.Listener OnData9Six = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> Content) {
            // Each value is formatted with %d, so every entry must be an integer type. A missing
            // key gives "null", and any other type throws IllegalFormatConversionException. m9Six
            // is incremented once per packet, after its current value is logged.
            LogUtils.d(TAG, String.format(Locale.getDefault(), "OnListen: AX:%d\t\tAY:%d\t\tAZ:%d\t\tGX:%d\t\tGY:%d\t\tGZ:%d\t\tMX:%d\t\tMY:%d\t\tMZ:%d\t\tCount:%d",
                    Content.get("AX"),
                    Content.get("AY"),
                    Content.get("AZ"),
                    Content.get("GX"),
                    Content.get("GY"),
                    Content.get("GZ"),
                    Content.get("MX"),
                    Content.get("MY"),
                    Content.get("MZ"),
                    m9Six++));
        }
    };

    public long m9Six = 0;

    private NetBase.NetCallBack OnGetCourse = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extParam) {
            int code                = -1;
            String msg              = "";
            int size                = 0;
            Map<String, Object> map =  new HashMap<>();
            int tagId               = 0;

            // extParam carries the request parameters as a JSON object
            try{
                JSONObject jsonObject = new JSONObject(extParam);
                Iterator<String> ite  = jsonObject.keys();
                while (ite.hasNext()) {
                    String key    = ite.next();
                    Object object = jsonObject.opt(key);
                    map.put(key, object);

                    // If the request had no tagId, tagId stays 0 and the courses are recorded
                    // under tag 0. Only an explicit -1 skips the per-tag list.
                    if ("tagId".equals(key))
                        tagId = (int)object;
                }
            }catch (JSONException je){
                LogUtils.d(TAG, String.format("Parse OnGetCourse extParam error:%s\n%s", extParam, je.getLocalizedMessage()));
                je.printStackTrace();
            }

            // Only code 0 counts as success here. Any other code is reported as -1 with an empty
            // message, and the caches are left alone.
            if (out != null && out.code == 0) {
                code = out.code;
                msg = out.msg;

                try {
                    JSONArray jsonArray    = new JSONArray(out.bizContent);

                    ArrayList<Integer> arr = null;
                    // Course ids are appended with no duplicate check. Fetching the same tag twice
                    // lists those ids twice.
                    if (tagId != -1) {
                        if (mTagCourses.containsKey(tagId)) {
                            arr = mTagCourses.get(tagId);
                        } else {
                            arr = new ArrayList<>();
                            mTagCourses.put(tagId, arr);
                        }
                    }
                    for(int i = 0, l = jsonArray.length(); i < l; i++) {
                        JSONObject ele = jsonArray.optJSONObject(i);
                        if (ele != null) {
                            CourseData data = new CourseData(ele);
                            if (data.courseId != -1) {
                                if (arr != null)
                                    arr.add(data.courseId);
                                // An existing CourseData is updated in place, so other holders of
                                // that instance see the new fields.
                                if (mCourses.containsKey(data.courseId))
                                    mCourses.get(data.courseId).Set(ele);
                                else
                                    mCourses.put(data.courseId, data);

                                size++;
                            }
                        }
                    }

                    // The count is keyed by the exact extParam string, so repeated requests with
                    // identical parameters add up. For example, 10 courses and then 5 more give
                    // 15.
                    int total = size;
                    if (mCourseSizes.containsKey(extParam))
                        total += mCourseSizes.get(extParam);

                    mCourseSizes.put(extParam, total);

                } catch (JSONException e) {
                    // A parse failure keeps the courses already cached and the size counted so
                    // far. It skips the mCourseSizes update and reports code -1.
                    LogUtils.d(TAG, String.format("Parse OnGetCourse error:%s\n%s", out.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    code = -1;
                }
            }

            // Listeners are notified from a copy of the map, so a listener that registers or
            // unregisters during the callback does not break the loop.
            Map<String, Listener> tmp = new HashMap<>(mListeners);
            for (String key : tmp.keySet()) {
                tmp.get(key).GetCourseRet(code, msg, size, map);
            }
        }
    };

    private NetBase.NetCallBack OnGetCourseNumWithType = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extParam) {
            int code              = -1;
            String msg            = "";
            int num               = 0;

            if (out != null && out.code == 0) {
                code = out.code;
                msg = out.msg;

                // bizContent must be a plain decimal integer. Anything else throws
                // NumberFormatException out of the callback.
                num = Integer.valueOf(out.bizContent);
            }

            Map<String, Listener> tmp = new HashMap<>(mListeners);
            for (String key : tmp.keySet()) {
                tmp.get(key).GetCourseNumWithTypeRet(code, msg, num);
            }
        }
    };

    private NetBase.NetCallBack OnGetCourseAction = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extParam) {
            int cid     = -1;
            String msg  = "";
            int code    = -1;

            if (out != null) {
                // Unlike OnGetCourse, the server code is passed through even when it is non-zero,
                // and the body is still parsed.
                code = out.code;
                msg = out.msg;

                try {
                    JSONArray jsonArray = new JSONArray(out.bizContent);
                    CourseData courseData = null;
                    for(int i = 0, j = jsonArray.length(); i < j; i++) {
                        JSONObject obj = jsonArray.optJSONObject(i);
                        if (obj != null) {
                            ActionData adata          = new ActionData(obj);
                            CourseActionData cdata    = new CourseActionData(obj);
                            // cid keeps the last courseId seen, and that is the id reported to
                            // listeners.
                            cid                       = obj.optInt("courseId", -1);

                            if (cid != -1) {
                                // Moving on to another course: sort the actions of the previous one
                                if (courseData != null && courseData.courseId != cid) {
                                    for (ArrayList<Integer> list : courseData.actions.values()) {
                                        Collections.sort(list, new Comparator<Integer>() {
                                            @Override
                                            public int compare(Integer o1, Integer o2) {
                                                CourseActionData d1 = mCourseActions.get(o1);
                                                CourseActionData d2 = mCourseActions.get(o2);
                                                if (d1 != null && d2 != null)
                                                    return d1.actionNum > d2.actionNum ? 1 : -1;
                                                else
                                                    return 0;
                                            }
                                        });
                                    }
                                }

                                // The course is looked up only when the id changes, which avoids
                                // one map lookup per action row.
                                if (courseData == null || courseData.courseId != cid)
                                    courseData = mCourses.get(cid);

                                if (courseData != null) {

                                    if (mCourseActions.containsKey(cdata.id))
                                        mCourseActions.get(cdata.id).Set(obj);
                                    else
                                        mCourseActions.put(cdata.id, cdata);

                                    if (mActions.containsKey(adata.actionId))
                                        mActions.get(adata.actionId).Set(obj);
                                    else
                                        mActions.put(adata.actionId, adata);

                                    // Actions are grouped by stepNum. Within a step they are
                                    // ordered by actionNum, ascending, by the sorts above and
                                    // below.
                                    ArrayList<Integer> actions = courseData.actions.get(cdata.stepNum);
                                    if (actions == null) {
                                        actions = new ArrayList<>();
                                        courseData.actions.put(cdata.stepNum, actions);
                                    }

                                    actions.add(cdata.id);
                                } else {
                                    // A row whose course is not cached, or that has no courseId,
                                    // stops parsing with code -1. Rows processed before it stay in
                                    // the caches.
                                    code = -1;
                                    break;
                                }
                            } else {
                                code = -1;
                                break;
                            }
                        }
                    }

                    // The last course in the reply never triggers the id-change sort, so it is
                    // sorted here.
                    if (courseData != null) {
                        for (ArrayList<Integer> list : courseData.actions.values()) {
                            Collections.sort(list, new Comparator<Integer>() {
                                @Override
                                public int compare(Integer o1, Integer o2) {
                                    CourseActionData d1 = mCourseActions.get(o1);
                                    CourseActionData d2 = mCourseActions.get(o2);
                                    if (d1 != null && d2 != null)
                                        return d1.actionNum > d2.actionNum ? 1 : -1;
                                    else
                                        return 0;
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, "OnGetCourseAction fail :" + out.bizContent);
                    msg = out.msg;
                    code = -1;
                }
            }

            Map<String, Listener> tmp = new HashMap<>(mListeners);
            for (String key : tmp.keySet()) {
                tmp.get(key).GetCourseActionRet(code, msg, cid);
            }
        }
    };

    private NetBase.NetCallBack OnGetUserJoinCourse = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extParam) {
            int code                    = -1;
            String msg                  = "";
            Map<Integer, Boolean> map   = new HashMap<>();

            if (out != null) {
                code = out.code;
                msg = out.msg;

                try {
                    JSONObject json = new JSONObject(out.bizContent);
                    // A reply without a "courses" array is treated as an empty list.
                    JSONArray jsonArray = json.optJSONArray("courses");
                    if (jsonArray == null)
                        jsonArray = new JSONArray();

                    for(int i = 0, j = jsonArray.length(); i < j; i++) {
                        JSONObject obj = jsonArray.optJSONObject(i);
                        if (obj != null) {
                            CourseData data = new CourseData(obj);
                            if (data.courseId != -1) {
                                // Every course in the reply is marked true, whatever its joinFlag.
                                // The map only tells listeners which courses changed.
                                map.put(data.courseId, true);
                                // A fresh CourseData replaces the cached one. Its action lists are
                                // carried over, so action data fetched earlier survives the
                                // refresh.
                                if (mCourses.containsKey(data.courseId))
                                    data.actions.putAll(mCourses.get(data.courseId).actions);

                                mCourses.put(data.courseId, data);

                                int index = mUserJoinCourses.indexOf(data.courseId);
                                // Membership follows the server's joinFlag: added if missing,
                                // removed if present. This keeps each id in the list at most once.
                                if (data.joinFlag && index == -1)
                                    mUserJoinCourses.add(data.courseId);
                                else if (!data.joinFlag && index != -1)
                                    mUserJoinCourses.remove(index);
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, "OnGetUserJoinCourse fail :" + out.bizContent);
                    msg = out.msg;
                    code = -1;
                }
            } else {
                // No response: retry later while the user is still logged in
                if (LogicMgr.Get(LogicLogin.class).GetIsLogin()){
                    // new Handler() binds to the calling thread's Looper, so this callback must
                    // run on a thread that has one. Retries repeat every 2000 ms for as long as
                    // replies stay null and the user is logged in.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogicMgr.Get(LogicSport.class).SendGetUserJoinCourse();
                        }
                    }, 2000);
                }
            }

            Map<String, Listener> tmp = new HashMap<>(mListeners);
            for (String key : tmp.keySet()) {
                tmp.get(key).OnChangeJoinCourse(code, msg, map);
            }
        }
    };

    private NetBase.NetCallBack OnJoinCourse = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extParam) {
            int code                    = -1;
            String msg                  = "";
            Map<Integer, Boolean> map   = new HashMap<>();

            if (out != null) {
                code = out.code;
                msg = out.msg;

                try {
                    JSONObject json = new JSONObject(out.bizContent);
                    CourseData data = new CourseData(json);
                    if (data.courseId != -1) {
                        map.put(data.courseId, true);

                        // Unlike OnGetUserJoinCourse, the cached instance is updated in place, so
                        // its actions and identity are kept.
                        CourseData tmp = mCourses.get(data.courseId);
                        if (tmp != null)
                            tmp.Set(json);
                        else
                            mCourses.put(data.courseId, data);

                        // Membership follows the joinFlag in the reply, not the fact that a join
                        // was requested.
                        int index = mUserJoinCourses.indexOf(data.courseId);
                        if (data.joinFlag && index == -1)
                            mUserJoinCourses.add(data.courseId);
                        else if (!data.joinFlag && index != -1)
                            mUserJoinCourses.remove(index);

                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, "OnJoinCourse fail :" + out.bizContent);
                    msg = out.msg;
                    code = -1;
                }
            }

            Map<String, Listener> tmp = new HashMap<>(mListeners);
            for (String key : tmp.keySet()) {
                tmp.get(key).OnChangeJoinCourse(code, msg, map);
            }
        }
    };

    private NetBase.NetCallBack OnOutCourse = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extParam) {
            int code                    = -1;
            String msg                  = "";
            Map<Integer, Boolean> map   = new HashMap<>();

            if (out != null) {
                code = out.code;
                msg = out.msg;

                try {
                    JSONObject json = new JSONObject(out.bizContent);
                    CourseData data = new CourseData(json);
                    if (data.courseId != -1) {
                        map.put(data.courseId, true);

                        CourseData tmp = mCourses.get(data.courseId);
                        if (tmp != null)
                            tmp.Set(json);
                        else
                            mCourses.put(data.courseId, data);

                        // Same rule as OnJoinCourse. A leave reply that still has joinFlag set
                        // keeps the course in the joined list.
                        int index = mUserJoinCourses.indexOf(data.courseId);
                        if (data.joinFlag && index == -1)
                            mUserJoinCourses.add(data.courseId);
                        else if (!data.joinFlag && index != -1)
                            mUserJoinCourses.remove(index);

                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, "OnOutCourse fail :" + out.bizContent);
                    msg = out.msg;
                    code = -1;
                }
            }

            Map<String, Listener> tmp = new HashMap<>(mListeners);
            for (String key : tmp.keySet()) {
                tmp.get(key).OnChangeJoinCourse(code, msg, map);
            }
        }
    };
}
