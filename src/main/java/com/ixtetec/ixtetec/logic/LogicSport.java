/*
 * Caches the sport, course, action, article, route, ranking, level, statistic and audio-station
 * data the app gets from the server, and passes every result on to registered listeners. Each Send
 * method builds a request map and gives it to NetSport together with one of the NetCallBack
 * fields. Where the callback must know which query it answers, the method also passes an extParam
 * string, such as a pagination key, an id list or a page index. Each callback parses bizContent,
 * merges it into the maps, rewrites the cache file for the data it touched, and then notifies a
 * copy of mListeners. Lazy getters such as GetSportDataBrief, GetSport and GetRouteHotDatas return
 * what is cached and start a fetch on a miss; pending-request maps stop the same id from being
 * requested twice. Init restores settings and actions, OnLoadState restores the collections saved
 * by OnSaveState and then runs LoadStaticData for the sport records and statistic files.
 */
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
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.utils.ChannelUtil;
import android.util.SparseArray;
import android.view.LayoutInflater;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import com.alnevex.me.common.MeActivityManager;
import com.alnevex.me.util.UtilDialog;
import com.alnevex.me.util.UtilString;
import com.google.gson.Gson;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.DialogKmStandardTaskBinding;
import com.ixtetec.ixtetec.logic.data.KmStandardTask;
import com.ixtetec.ixtetec.logic.data.LuckUserDraw;
import com.ixtetec.ixtetec.logic.data.RedPacket;
import com.ixtetec.ixtetec.logic.data.SportActionData;
import com.ixtetec.ixtetec.logic.data.SportLevel;
import com.ixtetec.ixtetec.logic.data.SportRunoutData;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.view.DialogTips;
import java.util.Set;
import com.ixtetec.ixtetec.utils.SharedPreUtils;
import android.util.Log;
import com.ixtetec.ixtetec.logic.data.AmeMusic;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import java.util.List;
import android.content.Intent;
import com.ixtetec.ixtetec.bluetooth.handring.BTSport;
import com.ixtetec.ixtetec.logic.data.StepAttitudeData;
import com.ixtetec.ixtetec.logic.data.StepAttitudeDataBrief;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.net.NetSport;
import com.ixtetec.ixtetec.utils.DateUtils;
import java.io.File;
import com.amap.api.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;

/**
 * Extends LogicBase, whose mContext is used for every preference and userData file access here;
 * Init, OnSaveState, OnLoadState and LoadStaticData are its lifecycle hooks. Most fields are
 * caches that the network callbacks fill and the public getters hand out directly, so the
 * callbacks and the getters share the same objects.
 */
public class LogicSport extends LogicBase {
    /**
     * 类名
     */
    private static final String TAG = LogicSport.class.getSimpleName();
    /**
     * Store name passed to SharedPreUtils for the persisted sport settings, voice settings and
     * sport targets, and for the mIsGetStatisticSport flag; Init reads those same keys back from
     * this store.
     */
    public static final String SPNAME = "com.ixtetec.ixtetec.logic.LogicSport";

    /**
     * Registered listeners keyed by the caller's tag. Every broadcast loops over a fresh HashMap
     * copy of this map, so a listener may add or remove listeners inside its own callback without
     * a ConcurrentModificationException. The copy also means a listener removed during a broadcast
     * is still called in that broadcast.
     */
    private Map<String, Listener> mListeners = new HashMap<>();
    // Orders time keys newest first
    private Comparator<Long> mDataComparator = (o1, o2) -> o2.compareTo(o1);

    /**
     * 用户的运动数据是否已经获得
     */
    private boolean mIsGetStatisticSport = false;

    /**
     * 用户参加的课程
     */
    private ArrayList<Integer> mUserJoinCourses = new ArrayList<>();

    /**
     * Ids of the articles the user has collected, in the order they were first seen.
     * OnGetUserCollectionArticle and OnCollectionArticle add an id only when it is absent, so the
     * list holds no duplicates; the article bodies themselves live in mArticles.
     */
    private ArrayList<Long> mCollectionArticles = new ArrayList<>();

    /**
     * 文章
     */
    private Map<Long, ArticleData> mArticles = new HashMap<>();

    /**
     * 课程
     */
    private Map<Integer, CourseData> mCourses = new HashMap<>();

    /**
     * 动作
     */
    private Map<Integer, ActionData> mActions = new HashMap<>();

    /**
     * 课程所包含的动作
     */
    private Map<Integer, CourseActionData> mCourseActions = new HashMap<>();

    /**
     * Sport summaries keyed by brief id and ordered newest key first by mDataComparator.
     * SaveSportDataBrief depends on that order to keep only the first 50 entries: with ids 1 to
     * 120 cached, ids 120 down to 71 are written.
     */
    private Map<Long, SportDataBrief> mSportDataBrief = new TreeMap<>(mDataComparator);
    /**
     * Brief ids with a request in flight. GetSportDataBrief and RequestSportDataBrief add to it,
     * and OnGetSportBrief removes the ids listed in its extParam, so each id is requested at most
     * once until its answer, or a failure, comes back.
     */
    private Map<Long, Boolean> mSportDataBriefRequest = new HashMap<>();
    /**
     * Full sport records keyed by data id, holding SportActionData or SportRunoutData depending on
     * the record type. Newest key first, which lets SaveSportData persist the 50 newest records.
     */
    private Map<Long, BaseData> mSportData = new TreeMap<>(mDataComparator);
    /**
     * Data ids with a GetSport request pending; OnGetSport removes the id whatever the outcome, so
     * a failed lookup can be retried by the next GetSport call.
     */
    private Map<Long, Boolean> mSportDataRequest = new HashMap<>();
    /**
     * Overview statistics keyed by statistic type. OnGetStatisticSport replaces the whole map,
     * while OnUpdateSportData and OnDeleteSportData overwrite single types from their statistic
     * and statisticAll objects.
     */
    private Map<Integer, SportDataStatistic> mSportDataStatistic = new HashMap<>();
    /**
     * Per-day statistics, keyed by time and then by statistic type. Because the comparator is
     * reversed, firstKey is the newest day and lastKey the oldest; the update and delete callbacks
     * use lastKey as the cutoff for pushed buckets.
     */
    private TreeMap<Long, Map<Integer, SportDataStatistic>> mSportDataStatisticDay = new TreeMap<>(mDataComparator);
    /**
     * Per-week statistics with the same time-then-type layout and the same newest-first order as
     * the daily map.
     */
    private TreeMap<Long, Map<Integer, SportDataStatistic>> mSportDataStatisticWeek = new TreeMap<>(mDataComparator);
    /**
     * Per-month statistics with the same layout and order, filled page by page by
     * OnGetStatisticSportMon.
     */
    private TreeMap<Long, Map<Integer, SportDataStatistic>> mSportDataStatisticMon = new TreeMap<>(mDataComparator);
    /**
     * Per-year statistics with the same layout and order, filled page by page by
     * OnGetStatisticSportYear.
     */
    private TreeMap<Long, Map<Integer, SportDataStatistic>> mSportDataStatisticYear = new TreeMap<>(mDataComparator);

    /**
     * Sport settings seeded for stat types 0 to 4. The seeded keys act as a whitelist: Init,
     * OnGetSportSetting and UpdateSportSetting replace an entry only when its staType is already a
     * key, so a setting for any other type is dropped.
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
    /**
     * Voice settings seeded for types 0 and 1; Init and UpdateVoiceSetting replace only these two
     * keys.
     */
    private Map<Integer, VoiceSetting> mVoiceSettings = new HashMap<Integer, VoiceSetting>() {
        {
            put(0, new VoiceSetting(0));
            put(1, new VoiceSetting(1));
        }
    };
    /**
     * Sport targets seeded for types 1, 2 and 3, each built with 0 as its second constructor
     * argument; Init and UpdateSportTarget replace only these keys.
     */
    private Map<Integer, SportTarget> mSportTargets = new HashMap<Integer, SportTarget>() {
        {
            put(1, new SportTarget(1 , 0));
            put(2, new SportTarget(2 , 0));
            put(3, new SportTarget(3 , 0));
        }
    };
    /**
     * Route details keyed by route id, filled by OnGetRoute and OnGetRouteHot and restored by
     * OnLoadState.
     */
    private Map<Long, RunRouteData> mRouteDatas = new HashMap<>();
    /**
     * Route ids with a GetRoute request pending; OnGetRoute removes the ids it finds in its
     * extParam.
     */
    private Map<Long, Boolean> mRouteDataRequest = new HashMap<>();
    /**
     * Hot route ids per page: index n holds page n, which GetRouteHotDatas fetches with offset n
     * times 50 and limit 50.
     */
    private ArrayList<ArrayList<Long>> mRouteHotDatas = new ArrayList<>();
    /**
     * Last route sign-in info received. OnLoadState always rebuilds it, from an empty JSON object
     * when nothing was saved, so after loading it is not null.
     */
    private RunRouteSigninData mRouteSigninData = null;
    /**
     * Sign-in entries for the last action requested with SendGetActionSignin, replaced as a whole
     * on each successful response.
     */
    private ArrayList<ActionSigninData> mActionSigninData = new ArrayList<>();
    /**
     * Sign-in entries for the last course requested with SendGetCourseSignin, replaced as a whole
     * on each successful response.
     */
    private ArrayList<CourseSigninData> mCourseSigninData = new ArrayList<>();

    /**
     * Ranking entries grouped by the integer keys of the server response, the same ints that
     * GetSportRankingWeekByType looks up as a type. Responses append to these lists, so
     * SendGetSportRankingWeek clears the map before a full reload.
     */
    private Map<Integer, ArrayList<SportRankingWeek>> mSportRankingWeeks = new HashMap<>();
    /**
     * Friend ranking entries with the same key scheme; SendGetSportRankingWeekFriend clears it
     * before a full reload, and the paged request appends.
     */
    private Map<Integer, ArrayList<SportRankingWeek>> mSportRankingWeekFriends = new HashMap<>();
    /**
     * The user's own ranking entry per key, taken from the self field of each response object.
     */
    private Map<Integer, SportRankingWeek> mRankingWeekSelfs = new HashMap<>();

    /**
     * Recommended article ids per integer key of the response; the article bodies live in
     * mArticles.
     */
    private Map<Integer, ArrayList<Long>> mSportRecommendArticle = new HashMap<>();

    /**
     * Abstract article ids per sport key; OnGetSportAbstractArticle clears and rebuilds it on each
     * successful response.
     */
    private Map<Integer, ArrayList<Long>> mSportAbstractArticle = new HashMap<>();
    /**
     * Recommended course ids per sport key, with the course bodies kept in mCourses.
     */
    private Map<Integer, ArrayList<Integer>> mSportRecommendCourse = new HashMap<>();
    /**
     * Body-part categories from OnGetActionBody, kept in server order.
     */
    private ArrayList<ActionBody> mActionBodys = new ArrayList<>();
    /**
     * Action ids per body type string, grown across SendGetAction pages with no id repeated under
     * one type.
     */
    private Map<String, ArrayList<Integer>> mBodyActions = new HashMap<>();
    /**
     * Recommended action ids per sport key, with the action bodies in mActions.
     */
    private Map<Integer, ArrayList<Integer>> mSportRecommendAction = new HashMap<>();
    /**
     * Game entries from OnGetHostGameInfo, replaced on each successful response.
     */
    private ArrayList<GameInfoData> mHostGameInfos = new ArrayList<>();
    /**
     * 课程列表的分页
     */
    private Map<String, Integer> mCourseSizes = new HashMap<>();
    /**
     * Course ids per tag id in arrival order, appended page by page by OnGetCourse without a
     * duplicate check; a request whose tagId is -1 leaves this map alone.
     */
    private Map<Integer, ArrayList<Integer>> mTagCourses = new HashMap<>();

    /**
     * Recommended pages, sorted by their sort field ascending after each successful load.
     */
    private ArrayList<RecommendPageData> mRecommendPages = new ArrayList<>();
    /**
     * Audio stations keyed by CategoryID. OnGetAmeStation finds the station by the id passed back
     * in extParam and appends the page of items to it.
     */
    private Map<String, AmeStation> mAmeStations = new HashMap<>();
    /**
     * Station currently playing, set through setCurStationPlay, which also brings its play index
     * back into range.
     */
    private AmeStation mCurStationPlay = null;

    /**
     * Bitmaps held between screens for sharing; the setters and getters only store and return
     * them, and nothing here recycles them.
     */
    private Bitmap mShareLongBitmap = null;
    private Bitmap mShareMapBitmap = null;

    /**
     * Bluetooth listener that Init registers under key 255 with the BTSport singleton; it only
     * logs the nine sensor axes of each packet and a running packet count.
     */
    private BTBase.Listener OnData9Six = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> Content) {
            // Each Content value is formatted with %d, so it must be an integer type;
            // String.format throws IllegalFormatConversionException for any other type. The
            // post-increment logs the count before this packet is added.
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

    /**
     * Packet counter advanced once per Bluetooth callback; it is public, so other classes can read
     * or reset it.
     */
    public long m9Six = 0;

    /**
     * Handles one page of a course list. extParam is the request JSON built in SendGetCourse
     * without start and limit, and it serves as the key for this query's running total in
     * mCourseSizes.
     */
    private NetBase.NetCallBack OnGetCourse = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extParam) {
            int code                = -1;
            String msg              = "";
            int size                = 0;
            Map<String, Object> map =  new HashMap<>();
            // tagId defaults to 0, not -1, so a query without a tagId key also records its course
            // ids under tag 0 in mTagCourses.
            int tagId               = 0;

            // extParam carries the request parameters as a JSON object
            try{
                // Every request parameter is copied into map so the listeners can tell which query
                // this page answers.
                JSONObject jsonObject = new JSONObject(extParam);
                Iterator<String> ite  = jsonObject.keys();
                while (ite.hasNext()) {
                    String key    = ite.next();
                    Object object = jsonObject.opt(key);
                    map.put(key, object);

                    // The cast relies on JSONObject parsing the tag back as an Integer, which
                    // holds for the int that SendGetCourseWithTag stores; any other number type
                    // would raise a ClassCastException that the JSONException catch does not
                    // cover.
                    if ("tagId".equals(key))
                        tagId = (int)object;
                }
            }catch (JSONException je){
                LogUtils.d(TAG, String.format("Parse OnGetCourse extParam error:%s\n%s", extParam, je.getLocalizedMessage()));
                je.printStackTrace();
            }

            // Only a zero code is parsed; otherwise the listeners still get code -1, an empty
            // message, size 0 and the request parameters.
            if (out != null && out.code == 0) {
                code = out.code;
                msg = out.msg;

                try {
                    JSONArray jsonArray    = new JSONArray(out.bizContent);

                    ArrayList<Integer> arr = null;
                    // A request with tagId -1 skips the per-tag list and only fills mCourses.
                    if (tagId != -1) {
                        if (mTagCourses.containsKey(tagId)) {
                            arr = mTagCourses.get(tagId);
                        } else {
                            arr = new ArrayList<>();
                            mTagCourses.put(tagId, arr);
                        }
                    }
                    // Items that are not objects, or whose courseId parses as -1, are skipped and
                    // not counted.
                    for(int i = 0, l = jsonArray.length(); i < l; i++) {
                        JSONObject ele = jsonArray.optJSONObject(i);
                        if (ele != null) {
                            CourseData data = new CourseData(ele);
                            if (data.courseId != -1) {
                                if (arr != null)
                                    arr.add(data.courseId);
                                // A cached course is updated in place through Set, so the existing
                                // object and its loaded action index are kept; an unknown course
                                // is inserted as parsed.
                                if (mCourses.containsKey(data.courseId))
                                    mCourses.get(data.courseId).Set(ele);
                                else
                                    mCourses.put(data.courseId, data);

                                // size counts only accepted courses and is what GetCourseRet
                                // receives as its count.
                                size++;
                            }
                        }
                    }

                    // Adds this page to the running total for the query: pages of 20 and then 7
                    // courses give 27, so the next SendGetCourse for the same query starts at 27.
                    int total = size;
                    if (mCourseSizes.containsKey(extParam))
                        total += mCourseSizes.get(extParam);

                    mCourseSizes.put(extParam, total);

                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetCourse error:%s\n%s", out.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    // On a parse error the courses read before the error stay cached, but the
                    // total is not advanced because the put above lies after the loop.
                    code = -1;
                }
            }

            Map<String, Listener> tmp = new HashMap<>(mListeners);
            for (String key : tmp.keySet()) {
                tmp.get(key).GetCourseRet(code, msg, size, map);
            }
        }
    };

    /**
     * Handles the course count query; bizContent is expected to be a bare integer string.
     */
    private NetBase.NetCallBack OnGetCourseNumWithType = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extParam) {
            int code              = -1;
            String msg            = "";
            int num               = 0;

            if (out != null && out.code == 0) {
                code = out.code;
                msg = out.msg;

                // bizContent must be a plain decimal integer here, because Integer.valueOf throws
                // NumberFormatException for anything else and only a zero code reaches this line.
                num = Integer.valueOf(out.bizContent);
            }

            Map<String, Listener> tmp = new HashMap<>(mListeners);
            for (String key : tmp.keySet()) {
                tmp.get(key).GetCourseNumWithTypeRet(code, msg, num);
            }
        }
    };

    /**
     * Builds each course's step-to-actions index from a flat array of rows; each row carries its
     * courseId, its stepNum and actionNum placement and the fields of the action itself.
     */
    private NetBase.NetCallBack OnGetCourseAction = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extParam) {
            // cid ends as the course id of the last row read, and that is the id
            // GetCourseActionRet receives.
            int cid     = -1;
            String msg  = "";
            int code    = -1;

            // Unlike most callbacks, a response with a non-zero code is still parsed; code keeps
            // the server value unless a row breaks the parse.
            if (out != null) {
                code = out.code;
                msg = out.msg;

                try {
                    JSONArray jsonArray = new JSONArray(out.bizContent);
                    CourseData courseData = null;
                    for(int i = 0, j = jsonArray.length(); i < j; i++) {
                        JSONObject obj = jsonArray.optJSONObject(i);
                        if (obj != null) {
                            // The same row feeds both an ActionData, holding the action itself,
                            // and a CourseActionData, holding its place in the course.
                            ActionData adata          = new ActionData(obj);
                            CourseActionData cdata    = new CourseActionData(obj);
                            // A row without courseId stops the parse with code -1; rows already
                            // merged stay cached.
                            cid                       = obj.optInt("courseId", -1);

                            if (cid != -1) {
                                // Moving on to another course: sort the actions of the previous one
                                if (courseData != null && courseData.courseId != cid) {
                                    // Before switching courses, each step list of the previous
                                    // course is sorted by actionNum, looked up through
                                    // mCourseActions. Ids missing from that map compare as equal,
                                    // and Collections.sort is stable, so they keep their relative
                                    // order.
                                    for (ArrayList<Integer> list : courseData.actions.values()) {
                                        Collections.sort(list, new Comparator<Integer>() {
                                            @Override
                                            public int compare(Integer o1, Integer o2) {
                                                CourseActionData d1 = mCourseActions.get(o1);
                                                CourseActionData d2 = mCourseActions.get(o2);
                                                if (d1 != null && d2 != null)
                                                    return Integer.compare(d1.actionNum, d2.actionNum);
                                                else
                                                    return 0;
                                            }
                                        });
                                    }
                                }

                                // The target course changes only when the row's course differs, so
                                // rows of one course are expected to come together; a course that
                                // reappears after another is appended to again.
                                if (courseData == null || courseData.courseId != cid)
                                    courseData = mCourses.get(cid);

                                // A row for a course that is not yet in mCourses stops the parse
                                // with code -1, so the course must be cached first, for example
                                // from a course list or the joined courses.
                                if (courseData != null) {

                                    // CourseActionData is keyed by its own row id and ActionData
                                    // by actionId, so an action used by several courses is stored
                                    // once while each placement keeps its own entry.
                                    if (mCourseActions.containsKey(cdata.id))
                                        mCourseActions.get(cdata.id).Set(obj);
                                    else
                                        mCourseActions.put(cdata.id, cdata);

                                    if (mActions.containsKey(adata.actionId))
                                        mActions.get(adata.actionId).Set(obj);
                                    else
                                        mActions.put(adata.actionId, adata);

                                    // A step's list is created on first use, and every row id is
                                    // then appended to the list of its stepNum.
                                    ArrayList<Integer> actions = courseData.actions.get(cdata.stepNum);
                                    if (actions == null) {
                                        actions = new ArrayList<>();
                                        courseData.actions.put(cdata.stepNum, actions);
                                    }

                                    actions.add(cdata.id);
                                } else {
                                    code = -1;
                                    break;
                                }
                            } else {
                                code = -1;
                                break;
                            }
                        }
                    }

                    // Sorts the step lists of the last course read, which the switch inside the
                    // loop never reaches.
                    if (courseData != null) {
                        for (ArrayList<Integer> list : courseData.actions.values()) {
                            Collections.sort(list, new Comparator<Integer>() {
                                @Override
                                public int compare(Integer o1, Integer o2) {
                                    CourseActionData d1 = mCourseActions.get(o1);
                                    CourseActionData d2 = mCourseActions.get(o2);
                                    if (d1 != null && d2 != null)
                                        return Integer.compare(d1.actionNum, d2.actionNum);
                                    else
                                        return 0;
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, "OnGetCourseAction fail :" + out.bizContent);
                    msg = out.msg;
                    // A parse error reports -1 with the server message; rows merged before the
                    // error remain cached.
                    code = -1;
                }
            }

            Map<String, Listener> tmp = new HashMap<>(mListeners);
            for (String key : tmp.keySet()) {
                tmp.get(key).GetCourseActionRet(code, msg, cid);
            }
        }
    };

    /**
     * Loads the courses the user takes part in from the courses array of bizContent and brings
     * mCourses and mUserJoinCourses in line with them.
     */
    private NetBase.NetCallBack OnGetUserJoinCourse = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extParam) {
            int code                    = -1;
            String msg                  = "";
            // map marks every course id in the response, joined or not, for the OnChangeJoinCourse
            // listeners.
            Map<Integer, Boolean> map   = new HashMap<>();

            if (out != null) {
                code = out.code;
                msg = out.msg;

                try {
                    JSONObject json = new JSONObject(out.bizContent);
                    JSONArray jsonArray = json.optJSONArray("courses");
                    // A missing courses array is treated as empty, so the callback reports the
                    // server code with an empty map.
                    if (jsonArray == null)
                        jsonArray = new JSONArray();

                    for(int i = 0, j = jsonArray.length(); i < j; i++) {
                        JSONObject obj = jsonArray.optJSONObject(i);
                        if (obj != null) {
                            CourseData data = new CourseData(obj);
                            if (data.courseId != -1) {
                                map.put(data.courseId, true);
                                // The fresh CourseData replaces the cached one, but the cached
                                // step-to-actions index is copied in first so course actions
                                // already loaded survive.
                                if (mCourses.containsKey(data.courseId))
                                    data.actions.putAll(mCourses.get(data.courseId).actions);

                                mCourses.put(data.courseId, data);

                                // mUserJoinCourses follows joinFlag: the id is added when joined
                                // and absent, and removed when not joined and present.
                                // remove(index) takes an int, so it removes by position rather
                                // than by the boxed course id.
                                int index = mUserJoinCourses.indexOf(data.courseId);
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
                    // With no response and a logged-in user, a retry is posted 2000 ms later on a
                    // Handler bound to the calling thread's Looper; it goes through LogicMgr to
                    // the registered LogicSport. The listeners are still told of this failure now,
                    // with code -1.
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

    /**
     * Handles joining a course: bizContent is one course object, and its returned joinFlag decides
     * whether the id is in mUserJoinCourses.
     */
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

                        // A cached course is updated in place, keeping its action index and the
                        // other fields loaded earlier.
                        CourseData tmp = mCourses.get(data.courseId);
                        if (tmp != null)
                            tmp.Set(json);
                        else
                            mCourses.put(data.courseId, data);

                        // The same position-based sync as in OnGetUserJoinCourse; the id is only
                        // added if the server reports joinFlag true.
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

    /**
     * Handles leaving a course with the same parsing as OnJoinCourse; it is the returned joinFlag,
     * not the request itself, that removes the id from mUserJoinCourses.
     */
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


    //////////  Netcallback
    private NetBase.NetCallBack OnFinishCourse = new NetBase.NetCallBack() {
        // Records the server's successNum on the cached course; an uncached course id still
        // reaches the listeners, with no cache change.
        @Override
        public void back(NetBase.BodyOut out, String extra) {
            // code is set only after a full parse, so a missing body and a parse error both report
            // -1; a non-zero server code is parsed and passed on as is.
            int code = -1;
            String msg ="";
            int courseId = -1;
            if(out != null){
                msg = out.msg;
                try {
                    JSONObject json = new JSONObject(out.bizContent);
                    courseId = json.optInt("courseId",-1);
                    int successNum = json.optInt("successNum",0);
                    CourseData course = GetCourse(courseId);
                    if(course != null){
                        course.successNum = successNum;
                    }
                    code = out.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, "OnFinishCourse fail :" + out.bizContent);
                    msg = out.msg;
                }
            }
            Map<String,Listener> copy = new HashMap<String,Listener>(mListeners);
            for(String mod : copy.keySet()){
                copy.get(mod).FinishCourseRet(code,msg, courseId);
            }
        }
    };

    /**
     * Start of an action: the joinNum object carries the action's updated fields, and the
     * top-level date carries the server time.
     */
    private NetBase.NetCallBack OnBeginAction = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extra) {
            int code = -1;
            String msg ="";
            int actionId = -1;
            String sysDate="";
            if(out != null){
                msg = out.msg;
                try {
                    JSONObject json = new JSONObject(out.bizContent);
                    JSONObject data = json.optJSONObject("joinNum");
                    if(data == null)
                        data = new JSONObject();
                    // When joinNum is absent the object is empty, actionId falls to -1, and no
                    // cached action is updated unless one is stored under -1.
                    actionId = data.optInt("actionId",-1);
                    sysDate = json.optString("date", "");
                    ActionData action = GetAction(actionId);
                    if(action != null){
                        // The cached action is refreshed by Set with the joinNum object.
                        action.Set(data);
                    }
                    code = out.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, "OnFinishCourse fail :" + out.bizContent);
                    msg = out.msg;
                }
            }
            Map<String,Listener> copy = new HashMap<String,Listener>(mListeners);
            for(String mod : copy.keySet()) {
                // ActionJoinNumChange receives the action id in its joinNum parameter, not a
                // count.
                copy.get(mod).ActionJoinNumChange(code, msg, actionId);
                // OnGetSysTime is called only when the response carried a non-empty date.
                if (!"".equals(sysDate)) {
                    copy.get(mod).OnGetSysTime(sysDate);
                }
            }
        }
    };

    /**
     * End of an action, parsed like OnBeginAction but with no server time to pass on.
     */
    private NetBase.NetCallBack OnFinishAction = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extra) {
            int code = -1;
            String msg ="";
            int actionId = -1;
            if(out != null){
                msg = out.msg;
                try {
                    JSONObject json = new JSONObject(out.bizContent);
                    JSONObject data = json.optJSONObject("joinNum");
                    if(data == null)
                        data = new JSONObject();
                    actionId = data.optInt("actionId",-1);
                    ActionData action = GetAction(actionId);
                    if(action != null){
                        action.Set(data);
                    }
                    code = out.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, "OnFinishCourse fail :" + out.bizContent);
                    msg = out.msg;
                }
            }
            Map<String, Listener> copy = new HashMap<String, Listener>(mListeners);
            for (String mod : copy.keySet()) {
                copy.get(mod).ActionJoinNumChange(code,msg,actionId);
            }
        }
    };

    /**
     * Shared by SendBeginCourse and SendGetCoursePlay; it delivers the count and sign-in entries
     * of the course and, when present, the server date.
     */
    private NetBase.NetCallBack OnBeginCourse = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extra) {
            ArrayList<CourseSigninData> joins = new ArrayList<CourseSigninData>();
            int code = -1;
            String msg ="";
            String sysDate="";
            // count stays -1 without a body and becomes 0 when the field is absent; entries that
            // are not objects are skipped.
            int count =-1;
            if(out != null){
                msg = out.msg;
                try {
                    JSONObject json = new JSONObject(out.bizContent);
                    count = json.optInt("count",0);
                    JSONArray cJoins = json.optJSONArray("joins");
                    if(cJoins == null)
                        cJoins = new JSONArray();
                    sysDate = json.optString("date", "");
                    int ixMax = cJoins.length();
                    for(int ix = 0;ix < ixMax;++ix){
                        JSONObject join = cJoins.optJSONObject(ix);
                        if(join != null)
                            joins.add(new CourseSigninData(join));
                    }
                    code = out.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, "OnBeginCourse fail :" + out.bizContent);
                    msg = out.msg;
                }
            }
            Map<String, Listener> copy = new HashMap<String, Listener>(mListeners);
            for (String mod : copy.keySet()) {
                copy.get(mod).OnGetCoursePlay(code,msg,count, joins);
                if (!"".equals(sysDate)) {
                    copy.get(mod).OnGetSysTime(sysDate);
                }
            }
        }
    };

    /**
     * Start of free training; only the server date is used, and the listeners hear nothing when
     * the request failed or the date is absent.
     */
    private NetBase.NetCallBack OnBeginSport = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extra) {
            String sysDate="";
            if(out != null){
                int code = out.code;
                String msg = out.msg;
                try {
                    JSONObject json = new JSONObject(out.bizContent);
                    sysDate = json.optString("date", "");
                } catch (JSONException e) {
                    LogUtils.d(TAG, "OnBeginSport fail :" + out.bizContent);
                    msg = out.msg;
                }
            }
            Map<String, Listener> copy = new HashMap<String, Listener>(mListeners);
            for (String mod : copy.keySet()) {
                if (!"".equals(sysDate)) {
                    copy.get(mod).OnGetSysTime(sysDate);
                }
            }
        }
    };

    //==========================网络回调==================================================
    /**
     * 退出课程
     */
    private NetBase.NetCallBack OnExitCourse = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extra) {
            if (out != null) {
                int code = out.code;
                String msg = out.msg;
            }
        }
    };

    /**
     * Handles deleting a sport record; the response carries refreshed daily totals and statistic
     * buckets, which are merged into the caches.
     */
    private NetBase.NetCallBack OnDeleteSportData = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extra) {
            // extra is the brief id string that SendDeleteSportData passed as extParam; it is
            // parsed back here and handed to OnDeleteSportData.
            long recTime = (long) Integer.parseInt(extra);

            int retCode = -1;
            String retMsg = "";
            // Only a zero code triggers the refresh, but the saves and listener calls at the end
            // run in every case.
            if (out != null && out.code == 0) {
                retCode = out.code;
                retMsg = out.msg;
                try {
                    JSONObject o = new JSONObject(out.bizContent);
                    //更新今日所有数据
                    JSONObject allObj = o.optJSONObject("todayAllData");
                    // todayAllData is forwarded to LogicMine so its daily totals follow the
                    // deletion.
                    if (allObj != null) {
                        AllData data = new AllData(allObj);
                        LogicMine logicMine = LogicMgr.Get(LogicMine.class);
                        logicMine.UpdateAllData(data);
                    }

                    //更新概览统计
                    JSONObject staObj = o.optJSONObject("statistic");
                    // statistic and statisticAll both go into mSportDataStatistic under their own
                    // type, so the second overwrites the first only when the two types are equal.
                    if (staObj != null) {
                        SportDataStatistic data = new SportDataStatistic(staObj);
                        if (data.type != -1) {
                            mSportDataStatistic.put(data.type, data);
                        }
                    }

                    //更新总数据
                    JSONObject staAllObj = o.optJSONObject("statisticAll");
                    if (staAllObj != null) {
                        SportDataStatistic data = new SportDataStatistic(staAllObj);
                        if (data.type != -1) {
                            mSportDataStatistic.put(data.type, data);
                        }
                    }

                    //更新日统计
                    JSONObject dayStaObj = o.optJSONObject("daySta");
                    // A bucket is written only when the day map already has entries and the bucket
                    // is not older than the oldest cached day. With cached days 300, 200 and 100,
                    // a bucket at 150 is stored and one at 50 is skipped; an empty cache stays
                    // empty until OnGetStatisticSportDay fills it.
                    if (dayStaObj != null) {
                        SportDataStatistic data = new SportDataStatistic(dayStaObj);
                        if (data.type != -1
                                && !mSportDataStatisticDay.isEmpty()
                                && mSportDataStatisticDay.lastKey() <= data.time) {
                            Map<Integer, SportDataStatistic> mapSta;
                            if (mSportDataStatisticDay.containsKey(data.time)) {
                                mapSta = mSportDataStatisticDay.get(data.time);
                            } else {
                                mapSta = new HashMap<>();
                                mSportDataStatisticDay.put(data.time, mapSta);
                            }
                            mapSta.put(data.type, data);
                            // Each accepted bucket rewrites the whole daily file at once.
                            SaveSportDataStatisticDay();
                        }
                    }

                    //更新周统计
                    JSONObject weekStaObj = o.optJSONObject("weekSta");
                    // Weekly bucket, held to the same rule against the oldest cached week.
                    if (weekStaObj != null) {
                        SportDataStatistic data = new SportDataStatistic(weekStaObj);
                        if (data.type != -1
                                && !mSportDataStatisticWeek.isEmpty()
                                && mSportDataStatisticWeek.lastKey() <= data.time) {
                            Map<Integer, SportDataStatistic> mapSta;
                            if (mSportDataStatisticWeek.containsKey(data.time)) {
                                mapSta = mSportDataStatisticWeek.get(data.time);
                            } else {
                                mapSta = new HashMap<>();
                                mSportDataStatisticWeek.put(data.time, mapSta);
                            }
                            mapSta.put(data.type, data);
                            SaveSportDataStatisticWeek();
                        }
                    }

                    //更新月统计
                    JSONObject monStaObj = o.optJSONObject("monSta");
                    // Monthly bucket, held to the same rule against the oldest cached month.
                    if (monStaObj != null) {
                        SportDataStatistic data = new SportDataStatistic(monStaObj);
                        if (data.type != -1
                                && !mSportDataStatisticMon.isEmpty()
                                && mSportDataStatisticMon.lastKey() <= data.time) {
                            Map<Integer, SportDataStatistic> mapSta;
                            if (mSportDataStatisticMon.containsKey(data.time)) {
                                mapSta = mSportDataStatisticMon.get(data.time);
                            } else {
                                mapSta = new HashMap<>();
                                mSportDataStatisticMon.put(data.time, mapSta);
                            }
                            mapSta.put(data.type, data);
                            SaveSportDataStatisticMon();
                        }
                    }

                    //更新年统计
                    JSONObject yearStaObj = o.optJSONObject("yearSta");
                    // Yearly bucket, held to the same rule against the oldest cached year.
                    if (yearStaObj != null) {
                        SportDataStatistic data = new SportDataStatistic(yearStaObj);
                        if (data.type != -1
                                && !mSportDataStatisticYear.isEmpty()
                                && mSportDataStatisticYear.lastKey() <= data.time) {
                            Map<Integer, SportDataStatistic> mapSta;
                            if (mSportDataStatisticYear.containsKey(data.time)) {
                                mapSta = mSportDataStatisticYear.get(data.time);
                            } else {
                                mapSta = new HashMap<>();
                                mSportDataStatisticYear.put(data.time, mapSta);
                            }
                            mapSta.put(data.type, data);
                            SaveSportDataStatisticYear();
                        }
                    }
                    //更新总天统计
                    JSONObject dayStaAllObj = o.optJSONObject("dayStaAll");
                    // dayStaAll passes the same check into the same daily map as daySta, and sits
                    // beside it under its own type key.
                    if (dayStaAllObj != null) {
                        SportDataStatistic data = new SportDataStatistic(dayStaAllObj);
                        if (data.type != -1
                                && !mSportDataStatisticDay.isEmpty()
                                && mSportDataStatisticDay.lastKey() <= data.time) {
                            Map<Integer, SportDataStatistic> mapSta;
                            if (mSportDataStatisticDay.containsKey(data.time)) {
                                mapSta = mSportDataStatisticDay.get(data.time);
                            } else {
                                mapSta = new HashMap<>();
                                mSportDataStatisticDay.put(data.time, mapSta);
                            }
                            mapSta.put(data.type, data);
                            SaveSportDataStatisticDay();
                        }
                    }

                    //更新总周统计
                    JSONObject weekStaAllObj = o.optJSONObject("weekStaAll");
                    // weekStaAll goes into the weekly map beside weekSta, keyed by its own type.
                    if (weekStaAllObj != null) {
                        SportDataStatistic data = new SportDataStatistic(weekStaAllObj);
                        if (data.type != -1
                                && !mSportDataStatisticWeek.isEmpty()
                                && mSportDataStatisticWeek.lastKey() <= data.time) {
                            Map<Integer, SportDataStatistic> mapSta;
                            if (mSportDataStatisticWeek.containsKey(data.time)) {
                                mapSta = mSportDataStatisticWeek.get(data.time);
                            } else {
                                mapSta = new HashMap<>();
                                mSportDataStatisticWeek.put(data.time, mapSta);
                            }
                            mapSta.put(data.type, data);
                            SaveSportDataStatisticWeek();
                        }
                    }

                    //更新总月统计
                    JSONObject monStaAllObj = o.optJSONObject("monStaAll");
                    // monStaAll goes into the monthly map beside monSta, keyed by its own type.
                    if (monStaAllObj != null) {
                        SportDataStatistic data = new SportDataStatistic(monStaAllObj);
                        if (data.type != -1
                                && !mSportDataStatisticMon.isEmpty()
                                && mSportDataStatisticMon.lastKey() <= data.time) {
                            Map<Integer, SportDataStatistic> mapSta;
                            if (mSportDataStatisticMon.containsKey(data.time)) {
                                mapSta = mSportDataStatisticMon.get(data.time);
                            } else {
                                mapSta = new HashMap<>();
                                mSportDataStatisticMon.put(data.time, mapSta);
                            }
                            mapSta.put(data.type, data);
                            SaveSportDataStatisticMon();
                        }
                    }

                    //更新总年统计
                    JSONObject yearStaAllObj = o.optJSONObject("yearStaAll");
                    // yearStaAll goes into the yearly map beside yearSta, keyed by its own type.
                    if (yearStaAllObj != null) {
                        SportDataStatistic data = new SportDataStatistic(yearStaAllObj);
                        if (data.type != -1
                                && !mSportDataStatisticYear.isEmpty()
                                && mSportDataStatisticYear.lastKey() <= data.time) {
                            Map<Integer, SportDataStatistic> mapSta;
                            if (mSportDataStatisticYear.containsKey(data.time)) {
                                mapSta = mSportDataStatisticYear.get(data.time);
                            } else {
                                mapSta = new HashMap<>();
                                mSportDataStatisticYear.put(data.time, mapSta);
                            }
                            mapSta.put(data.type, data);
                            SaveSportDataStatisticYear();
                        }
                    }

                    //更新跑步成绩
                    if (ChannelUtil.isFromSchool()) {
                        ChannelUtil.getScoringRunInstance().parseRunTaskRecord(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The three caches are rewritten even on failure, each with its current content.
            SaveSportData();
            SaveSportDataBrief();
            SaveSportDataStatistic();

            Map<String, Listener> listeners = new HashMap<String, Listener>(mListeners);
            for (String mod : listeners.keySet()) {
                Listener listener = listeners.get(mod);
                if (listener != null) {
                    listener.OnDeleteSportData(retCode, retMsg, recTime);
                    listener.UpdateStatisticSportRet(retCode, retMsg);
                    // Unlike the two calls before it, this one passes the server's own code and
                    // message, so a non-zero server code arrives unchanged instead of as -1.
                    listener.UpdateSportLevelRet(out == null ? -1 : out.code, out == null ? null : out.msg);
                }
            }
        }
    };


    /**
     * Level definitions grouped by project type and sorted by num ascending once OnGetSportLevels
     * has run; a positive time marks a level the user has reached.
     */
    public SparseArray<ArrayList<SportLevel>>  levelMap = new SparseArray<>();

    /**
     * Handles upload of a finished sport record; in one pass the response refreshes the record,
     * its summary, daily totals, statistics, the training plan, rewards and the user's level.
     */
    private NetBase.NetCallBack OnUpdateSportData = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut bodyOut, String param) {
            int ret = -1;
            String error = "";
            // id and briefId stay -1 unless both the record and its summary parse with valid ids.
            long id = -1;
            long briefId = -1;
            String bodyStr = "";
            if (bodyOut != null) {
                if (bodyOut.code == 0) {
                    ret = bodyOut.code;
                    error = bodyOut.msg;
                    try {
                        bodyStr = bodyOut.bizContent;
                        JSONObject jsonObject = new JSONObject(bodyStr);
                        JSONObject sport = jsonObject.optJSONObject("sport");
                        JSONObject sportBrief = jsonObject.optJSONObject("sportBrief");
                        // Without both objects the method returns here, so neither the saves nor
                        // the listener calls at the end happen for this response.
                        if (sport == null
                                || sportBrief == null) {
                            return;
                        }

                        // The summary's type decides whether sport is parsed as action data or as
                        // run data.
                        SportDataBrief dataBrief = new SportDataBrief(sportBrief);
                        // 这些类型的数据为动作数据，其余为跑步类数据
                        if((dataBrief.type == SportDataBrief.TypeInteract
                            || ((dataBrief.type == SportDataBrief.TypeTrain
                                || dataBrief.type == SportDataBrief.TypeActionNum))
                                || dataBrief.type == SportDataBrief.TypeActionTime
                        ) ) {
                            // A record is cached only when both ids are valid; otherwise ret
                            // becomes -1, but the sections below are still processed.
                            SportActionData sportActionData = new SportActionData(sport);
                            if( sportActionData.dataId != -1 && dataBrief.id != -1) {
                                id = sportActionData.dataId;
                                briefId = dataBrief.id;
                                mSportData.put(sportActionData.dataId, sportActionData);
                                mSportDataBrief.put(dataBrief.id, dataBrief);
                            } else {
                                ret = -1;
                            }
                        }else {
                            // Any other summary type is parsed as run data, with the same rule
                            // that both ids must be valid.
                            SportRunoutData sportRunoutData = new SportRunoutData(sport);
                            if( sportRunoutData.dataId != -1 && dataBrief.id != -1) {
                                id = sportRunoutData.dataId;
                                briefId = dataBrief.id;
                                mSportData.put(sportRunoutData.dataId, sportRunoutData);
                                mSportDataBrief.put(dataBrief.id, dataBrief);
                            } else {
                                ret = -1;
                            }
                        }

                        // todayAllData refreshes LogicMine's daily totals, as in
                        // OnDeleteSportData.
                        JSONObject todayAllData = jsonObject.optJSONObject("todayAllData");
                        if (todayAllData != null) {
                            AllData allData = new AllData(todayAllData);
                            LogicMgr.Get(LogicMine.class).UpdateAllData(allData);
                        }

                        // The overview statistics are overwritten per type, with statisticAll
                        // applied after statistic.
                        JSONObject statistic = jsonObject.optJSONObject("statistic");
                        if (statistic != null) {
                            SportDataStatistic stat = new SportDataStatistic(statistic);
                            if(stat.type != -1) {
                                mSportDataStatistic.put(stat.type, stat);
                            }
                        }

                        JSONObject statisticAll = jsonObject.optJSONObject("statisticAll");
                        if (statisticAll != null) {
                            SportDataStatistic stat = new SportDataStatistic(statisticAll);
                            if(stat.type != -1) {
                                mSportDataStatistic.put(stat.type, stat);
                            }
                        }

                        // Each period bucket follows the same rule as in OnDeleteSportData: it is
                        // stored only when its map is non-empty and its time is not older than the
                        // oldest cached key.
                        JSONObject staObject = jsonObject.optJSONObject("daySta");
                        if (staObject != null) {
                            SportDataStatistic stat = new SportDataStatistic(staObject);
                            if(stat.type != -1) {
                                if(!mSportDataStatisticDay.isEmpty()) {
                                    long skey = mSportDataStatisticDay.lastKey();
                                    if(skey <= stat.time) {
                                        Map<Integer, SportDataStatistic>  statisticMap;
                                        if(mSportDataStatisticDay.containsKey(stat.time)) {
                                            statisticMap = mSportDataStatisticDay.get(stat.time);
                                        } else {
                                            statisticMap = new HashMap<>();
                                            mSportDataStatisticDay.put(stat.time, statisticMap);
                                        }

                                        statisticMap.put(stat.type, stat);;
                                        SaveSportDataStatisticDay();
                                    }
                                }
                            }
                        }

                        // Weekly bucket, checked against the oldest cached week.
                        staObject = jsonObject.optJSONObject("weekSta");
                        if (staObject != null) {
                            SportDataStatistic stat = new SportDataStatistic(staObject);
                            if(stat.type != -1) {
                                if(!mSportDataStatisticWeek.isEmpty()) {
                                    long skey = mSportDataStatisticWeek.lastKey();
                                    if(skey <= stat.time) {
                                        Map<Integer, SportDataStatistic>  statisticMap;
                                        if(mSportDataStatisticWeek.containsKey(stat.time)) {
                                            statisticMap = mSportDataStatisticWeek.get(stat.time);
                                        } else {
                                            statisticMap = new HashMap<>();
                                            mSportDataStatisticWeek.put(stat.time, statisticMap);
                                        }
                                        statisticMap.put(stat.type, stat);
                                        SaveSportDataStatisticWeek();
                                    }
                                }
                            }
                        }

                        // Monthly bucket, checked against the oldest cached month.
                        staObject = jsonObject.optJSONObject("monSta");
                        if (staObject != null) {
                            SportDataStatistic stat = new SportDataStatistic(staObject);
                            if(stat.type != -1) {
                                if(!mSportDataStatisticMon.isEmpty()) {
                                    long skey = mSportDataStatisticMon.lastKey();
                                    if(skey <= stat.time) {
                                        Map<Integer, SportDataStatistic>  statisticMap;
                                        if(mSportDataStatisticMon.containsKey(stat.time)) {
                                            statisticMap = mSportDataStatisticMon.get(stat.time);
                                        } else {
                                            statisticMap = new HashMap<>();
                                            mSportDataStatisticMon.put(stat.time, statisticMap);
                                        }
                                        statisticMap.put(stat.type, stat);
                                        SaveSportDataStatisticMon();
                                    }
                                }
                            }
                        }

                        // Yearly bucket, checked against the oldest cached year.
                        staObject = jsonObject.optJSONObject("yearSta");
                        if (staObject != null) {
                            SportDataStatistic stat = new SportDataStatistic(staObject);
                            if(stat.type != -1) {
                                if(!mSportDataStatisticYear.isEmpty()) {
                                    long skey = mSportDataStatisticYear.lastKey();
                                    if(skey <= stat.time) {
                                        Map<Integer, SportDataStatistic>  statisticMap;
                                        if(mSportDataStatisticYear.containsKey(stat.time)) {
                                            statisticMap = mSportDataStatisticYear.get(stat.time);
                                        } else {
                                            statisticMap = new HashMap<>();
                                            mSportDataStatisticYear.put(stat.time, statisticMap);
                                        }
                                        statisticMap.put(stat.type, stat);
                                        SaveSportDataStatisticYear();
                                    }
                                }
                            }
                        }

                        // Daily total bucket, stored beside daySta in the daily map under its own
                        // type.
                        staObject = jsonObject.optJSONObject("dayStaAll");
                        if (staObject != null) {
                            SportDataStatistic stat = new SportDataStatistic(staObject);
                            if(stat.type != -1) {
                                if(!mSportDataStatisticDay.isEmpty()) {
                                    long skey = mSportDataStatisticDay.lastKey();
                                    if(skey <= stat.time) {
                                        Map<Integer, SportDataStatistic>  statisticMap;
                                        if(mSportDataStatisticDay.containsKey(stat.time)) {
                                            statisticMap = mSportDataStatisticDay.get(stat.time);
                                        } else {
                                            statisticMap = new HashMap<>();
                                            mSportDataStatisticDay.put(stat.time, statisticMap);
                                        }
                                        statisticMap.put(stat.type, stat);
                                        SaveSportDataStatisticDay();
                                    }
                                }
                            }
                        }

                        // Weekly total bucket, stored in the weekly map under its own type.
                        staObject = jsonObject.optJSONObject("weekStaAll");
                        if (staObject != null) {
                            SportDataStatistic stat = new SportDataStatistic(staObject);
                            if(stat.type != -1) {
                                if(!mSportDataStatisticWeek.isEmpty()) {
                                    long skey = mSportDataStatisticWeek.lastKey();
                                    if(skey <= stat.time) {
                                        Map<Integer, SportDataStatistic>  statisticMap;
                                        if(mSportDataStatisticWeek.containsKey(stat.time)) {
                                            statisticMap = mSportDataStatisticWeek.get(stat.time);
                                        } else {
                                            statisticMap = new HashMap<>();
                                            mSportDataStatisticWeek.put(stat.time, statisticMap);
                                        }
                                        statisticMap.put(stat.type, stat);
                                        SaveSportDataStatisticWeek();
                                    }
                                }
                            }
                        }

                        // Monthly total bucket, stored in the monthly map under its own type.
                        staObject = jsonObject.optJSONObject("monStaAll");
                        if (staObject != null) {
                            SportDataStatistic stat = new SportDataStatistic(staObject);
                            if(stat.type != -1) {
                                if(!mSportDataStatisticMon.isEmpty()) {
                                    long skey = mSportDataStatisticMon.lastKey();
                                    if(skey <= stat.time) {
                                        Map<Integer, SportDataStatistic>  statisticMap;
                                        if(mSportDataStatisticMon.containsKey(stat.time)) {
                                            statisticMap = mSportDataStatisticMon.get(stat.time);
                                        } else {
                                            statisticMap = new HashMap<>();
                                            mSportDataStatisticMon.put(stat.time, statisticMap);
                                        }
                                        statisticMap.put(stat.type, stat);
                                        SaveSportDataStatisticMon();
                                    }
                                }
                            }
                        }

                        // Yearly total bucket, stored in the yearly map under its own type.
                        staObject = jsonObject.optJSONObject("yearStaAll");
                        if (staObject != null) {
                            SportDataStatistic stat = new SportDataStatistic(staObject);
                            if(stat.type != -1) {
                                if(!mSportDataStatisticYear.isEmpty()) {
                                    long skey = mSportDataStatisticYear.lastKey();
                                    if(skey <= stat.time) {
                                        Map<Integer, SportDataStatistic>  statisticMap;
                                        if(mSportDataStatisticYear.containsKey(stat.time)) {
                                            statisticMap = mSportDataStatisticYear.get(stat.time);
                                        } else {
                                            statisticMap = new HashMap<>();
                                            mSportDataStatisticYear.put(stat.time, statisticMap);
                                        }
                                        statisticMap.put(stat.type, stat);
                                        SaveSportDataStatisticYear();
                                    }
                                }
                            }
                        }

                        // The plan and its courses are forwarded to LogicTrain whether or not they
                        // are present, so it receives null for any part that is absent.
                        JSONObject plan = jsonObject.optJSONObject("planing");
                        JSONArray courses = jsonObject.optJSONArray("userPlanCourses");
                        LogicMgr.Get(LogicTrain.class).updateCurUserPlan(plan, courses);

                        // A red packet with a non-empty tdOrder shows its dialog over the most
                        // recent activity.
                        JSONObject rpObj = jsonObject.optJSONObject("redpacket");
                        if(rpObj != null) {
                            RedPacket redPacket = new RedPacket(rpObj);
                            if(UtilString.isNotEmpty(redPacket.tdOrder)) {
                                redPacket.showDialog( MeActivityManager.getInstance().lastActivity());
                            }
                        }

                        // A positive luck draw count shows a tips dialog after 1000 ms, posted on
                        // a Handler bound to this thread's Looper.
                        rpObj = jsonObject.optJSONObject("userLuckDraw");
                        if(rpObj != null) {
                            LuckUserDraw userDraw = new LuckUserDraw(rpObj);
                            if(userDraw.count > 0) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogTips.ShowDialog(MeActivityManager.getInstance().lastActivity(), "抽奖任务完成", "恭喜您，获得一次抽奖机会！",0,null);
                                    }
                                }, 1000);
                            }
                        }


                        // A task reported with isCompleted 1 and isRemind 0 is inflated against
                        // the latest activity and shown as a dialog whose confirm button only
                        // dismisses it.
                        JSONObject kmStandardTask = jsonObject.optJSONObject("kmStandardTask");
                        if(kmStandardTask != null) {
                            KmStandardTask standardTask = new KmStandardTask(kmStandardTask);
                            if(standardTask.isCompleted == 1 && standardTask.isRemind == 0) {
                                DialogKmStandardTaskBinding kmStandardTaskBinding= DataBindingUtil.inflate(LayoutInflater.from(MeActivityManager.getInstance().lastActivity()), R.layout.dialog_km_standard_task,null,false);
                                AlertDialog alertDialog = UtilDialog.showDialog(kmStandardTaskBinding.getRoot(),0.8f,0,false);
                                kmStandardTaskBinding.btnSure.setOnClickListener(v -> alertDialog.dismiss());
                            }
                        }

                        // userLevel is decoded with Gson, and its levelId is copied into id so it
                        // matches the definitions loaded by OnGetSportLevels.
                        JSONObject userLevel = jsonObject.optJSONObject("userLevel");
                        if(userLevel!=null){
                            Gson gson = new Gson();
                            SportLevel sportLevel = gson.fromJson(userLevel.toString(), SportLevel.class);
                            sportLevel.id = sportLevel.levelId;
                            ArrayList<SportLevel> levelList;
                            // A type not yet in levelMap gets an empty list; nothing then matches
                            // and nothing is published.
                            if(levelMap.get(sportLevel.type)==null ){
                                levelList = new ArrayList<>();
                                levelMap.put(sportLevel.type,levelList);
                            }else{
                                levelList = levelMap.get(sportLevel.type);
                            }
                            // Only the reach time of the matching definition is copied; the list
                            // itself never grows here.
                            for (int i = 0; i < levelList.size(); i++) {
                                SportLevel sportLevel1 = levelList.get(i);
                                if(sportLevel1.id == sportLevel.id){
                                    sportLevel1.time = sportLevel.time;
                                    break;
                                }
                            }
                            // 更新新等级
                            if (!levelList.isEmpty()) {
                                // The type is read from the list's first element, and getUserLevel
                                // picks the highest level reached, which is then published.
                                int type = levelList.get(0).type;
                                // LiveData.setValue may only be called on the main thread, so this
                                // relies on the network callback being delivered there.
                                int index = getUserLevel(type);
                                // 发送通知LiveData
                                getUserLevelLiveData(type).setValue(levelList.get(index));
                            }
                        }

                        // For a school-channel scoring run, both pass points are reset, and the
                        // photo stored under key -2L is loaded and saved again under the new brief
                        // id before the run record is parsed.
                        if(ChannelUtil.isFromSchool()) {
                            if(dataBrief.type == SportDataBrief.TypeScoringRun) {
                                ChannelUtil.getScoringRunInstance().setPassPoint1(false);
                                ChannelUtil.getScoringRunInstance().setPassPoint2(false);
                                Bitmap bitmap = ImageUtils.getLocalBitmap(ChannelUtil.getScoringRunInstance().getRunBeforePhoto(-2L));
                                ChannelUtil.getScoringRunInstance().saveRunBeforePhoto(dataBrief.id, bitmap);
                                ChannelUtil.getScoringRunInstance().parseRunTaskRecord(jsonObject);
                            }
                        }

                    } catch (JSONException e) {
                        ret = -1;
                        LogUtils.d(TAG, String.format("Parse OnUpdateHeartRate error:%s\n%s", bodyStr, e.getLocalizedMessage()));
                        e.printStackTrace();
                    }
                }
            }

            // The saves and notifications run for every response except the early return above.
            SaveSportData();
            SaveSportDataBrief();
            SaveSportDataStatistic();

            Map<String, Listener> tmpMap = new HashMap<String, Listener>(mListeners);
            Set<String> keys = tmpMap.keySet();
            for(String key : keys) {
                Listener listener = tmpMap.get(key);
                if(listener != null) {
                    // UpdateSportRet receives the brief id before the record id.
                    listener.UpdateSportRet(ret, error, briefId, id);
                    listener.UpdateStatisticSportRet(ret, error);
                    listener.UpdateSportLevelRet(bodyOut==null?-1:bodyOut.code, bodyOut==null?null:bodyOut.msg);
                }
            }
        }
    };

    /**
     * Share statistics result; only a luck draw reward is acted on, and no listener is notified.
     */
    private NetBase.NetCallBack OnShare = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut bodyOut, String strExtParam)
        {
            if (bodyOut != null && bodyOut.code == 0)
            {
                try {
                    JSONObject jsonObject = new JSONObject(bodyOut.bizContent);
                    JSONObject uld = jsonObject.optJSONObject("userLuckDraw");
                    if( uld != null ){
                        LuckUserDraw draw = new LuckUserDraw(uld);
                        if( draw.count > 0 ){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DialogTips.ShowDialog(MeActivityManager.getInstance().lastActivity(), "抽奖任务完成", "恭喜您，获得一次抽奖机会！", 0, null);
                                }
                            }, 1000);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * One LiveData per sport type holding the user's current level, created on demand by
     * getUserLevelLiveData.
     */
    public SparseArray<MutableLiveData<SportLevel>> userLevelLiveDataMap = new SparseArray<>();


    /**
     * Loads all level definitions and then chains SendGetUserSportLevels, so the reach times are
     * applied to a complete list.
     */
    private final NetBase.NetCallBack OnGetSportLevels = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut bodyOut, String strExtParam) {
            if (bodyOut != null && bodyOut.code == 0) {
                Gson gson = new Gson();
                // Gson maps bizContent onto SportLevel.Entity; the loop expects its levels list to
                // be present.
                SportLevel.Entity entity = gson.fromJson(bodyOut.bizContent, SportLevel.Entity.class);
                for (int j = 0; j < entity.levels.size(); j++) {
                    SportLevel level = entity.levels.get(j);
                    ArrayList<SportLevel> list;

                    if (levelMap.get(level.type) == null) {
                        list = new ArrayList<>();
                        levelMap.put(level.type, list);
                    } else {
                        list = levelMap.get(level.type);
                    }
                    // A level already listed under its type with the same id is skipped, so
                    // repeated loads add no duplicates.
                    boolean exist = false;
                    for (SportLevel l : list) {
                        if (l.id == level.id) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        list.add(level);
                    }
                }

                //按照完成的目标从小到大排列
                for (int i = 0; i < levelMap.size(); i++) {
                    ArrayList<SportLevel> levels = levelMap.valueAt(i);
                    // Sorted by num ascending, so a higher index holds a larger num; getUserLevel
                    // scans in that order.
                    Collections.sort(levels, (o1, o2) -> Integer.compare(o1.num, o2.num));
                    int next = 0;

                    // Walks down from the largest num, giving each level the num of the level
                    // above it and the top level its own num: nums 10, 20 and 50 yield nextNumber
                    // 20, 50 and 50.
                    for (int j = levels.size() - 1; j >= 0; j--) {
                        SportLevel level = levels.get(j);
                        if (next == 0) {
                            level.nextNumber = level.num;
                        } else {
                            level.nextNumber = next;
                        }

                        next = level.num;
                    }
                }

                Map<String, Listener> listeners = new HashMap<>(mListeners);
                for (String key : listeners.keySet()) {
                    listeners.get(key).GetSportLevels(bodyOut.code, bodyOut.msg);
                }


                // User levels are requested only after the definitions are in place, because
                // OnGetUserSportLevels only updates entries it can find.
                SendGetUserSportLevels();
            } else {
                // Any failure, including a non-zero code, is retried after 2000 ms, with no login
                // check.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SendGetSportLevels();
                    }
                }, 2000);
            }
        }
    };


    /**
     * Applies the user's reached levels to levelMap and republishes the current level of each
     * type.
     */
    private NetBase.NetCallBack OnGetUserSportLevels = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut bodyOut, String strExtParam) {
            if (bodyOut != null && bodyOut.code == 0) {
                Gson gson = new Gson();
                SportLevel.Entity1 entity = gson.fromJson(bodyOut.bizContent, SportLevel.Entity1.class);
                for (SportLevel level : entity.userLevels) {
                    // levelId is copied into id so it matches the definitions from
                    // OnGetSportLevels.
                    level.id = level.levelId;
                    ArrayList<SportLevel> list;
                    if (levelMap.get(level.type) == null) {
                        list = new ArrayList<>();
                        levelMap.put(level.type, list);
                    } else {
                        list = levelMap.get(level.type);
                    }

                    // Only the time of the matching definition is updated; a level with no
                    // matching definition is dropped.
                    for (int i = 0; i < list.size(); i++) {
                        SportLevel l = list.get(i);
                        if (l.id == level.id) {
                            l.time = level.time;
                            break;
                        }
                    }
                }


                // Every type that has levels gets its LiveData set, including types this response
                // did not mention.
                for (int i = 0; i < levelMap.size(); i++) {
                    ArrayList<SportLevel> list = levelMap.valueAt(i);
                    if (!list.isEmpty()) {
                        int type = list.get(0).type;
                        int index = getUserLevel(type);
                        MutableLiveData liveData = getUserLevelLiveData(type);
                        liveData.setValue(list.get(index));
                    }
                }

                Map<String, Listener> listeners = new HashMap<>(mListeners);
                for (String key : listeners.keySet()) {
                    listeners.get(key).GetUserSportLevels(bodyOut.code, bodyOut.msg);
                }
            } else {
                // Failures are retried after 2000 ms, without the login check that
                // OnGetStatisticSport uses.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SendGetUserSportLevels();
                    }
                }, 2000);
            }
        }
    };


    /**
     * Receives summaries for the brief ids in extParam, the JSON array built by GetSportDataBrief
     * or RequestSportDataBrief.
     */
    private NetBase.NetCallBack OnGetSportBrief = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut bodyOut, String strExtParam) {
            int nRet = -1;
            String strMsg = "";
            Map<Long, Boolean> maps = new HashMap<>();
            try {
                // Pending flags are cleared before the result is checked, so a failed request can
                // be retried by the next lookup.
                JSONArray request = new JSONArray(strExtParam);
                for (int i = 0, nSize = request.length(); i < nSize; i++) {
                    long nId = request.optLong(i, -1);
                    if (mSportDataBriefRequest.containsKey(nId)) {
                        mSportDataBriefRequest.remove(nId);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (bodyOut != null && bodyOut.code == 0) {
                nRet = bodyOut.code;
                strMsg = bodyOut.msg;
                try {
                    JSONObject jData = null;
                    JSONArray array = new JSONArray(bodyOut.bizContent);

                    for (int i = 0, nSize = array.length(); i < nSize; i++) {
                        jData = array.optJSONObject(i);
                        if (jData != null) {
                            SportDataBrief brief = new SportDataBrief(jData);
                            if (brief.id != -1) {
                                maps.put(brief.id, true);
                                mSportDataBrief.put(brief.id, brief);
                            }
                        }
                    }

                    if (maps.isEmpty()) {
                        //说明没有从网络中返回结果，需要重置
                        nRet = -1;
                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetSportBrief error:%s\n%s", bodyOut.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    nRet = -1;
                }
            }
            // The summary file is rewritten even when nothing changed.
            SaveSportDataBrief();

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                // maps holds only the ids that actually arrived, so a listener can tell which of
                // its requested ids are now cached.
                listeners.get(key).GetSportBriefRet(nRet, strMsg, maps);
            }
        }
    };

    /**
     * Receives one full record for the id in extParam, the decimal string set by GetSport.
     */
    private NetBase.NetCallBack OnGetSport = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut bodyOut, String strExtParam) {
            long nId = -1;
            int nRet = -1;
            String strMsg = "";

            // Long.valueOf gives a boxed Long that matches the map's key type; the id is removed
            // before the result check so it can be requested again.
            mSportDataRequest.remove(Long.valueOf(strExtParam));
            if (bodyOut != null && bodyOut.code == 0) {
                nRet = bodyOut.code;
                strMsg = bodyOut.msg;
                try {
                    JSONObject jData = new JSONObject(bodyOut.bizContent);
                    int type = jData.optInt("type", -1);
                    // Types 11, 0, 9 and 10 are parsed as SportActionData and every other type as
                    // SportRunoutData; LoadStaticData uses the same split.
                    if (type == 11
                            || type == 0
                            || type == 9
                            || type == 10) {
                        SportActionData data = new SportActionData(jData);
                        if (data.dataId != -1) {
                            nId = data.dataId;
                            mSportData.put(data.dataId, data);
                        } else {
                            nRet = -1;
                        }
                    } else {
                        SportRunoutData data = new SportRunoutData(jData);
                        if (data.dataId != -1) {
                            nId = data.dataId;
                            mSportData.put(data.dataId, data);
                        } else {
                            nRet = -1;
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetSport error:%s\n%s", bodyOut.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    nRet = -1;
                }
            }
            SaveSportData();


            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).GetSportRet(nRet, strMsg, nId);
            }
        }
    };

    /**
     * Loads the overview statistics and marks them fetched.
     */
    private NetBase.NetCallBack OnGetStatisticSport = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut bodyOut, String strExtParam) {
            int nRet = -1;
            String strMsg = "";
            if (bodyOut != null && bodyOut.code == 0) {
                nRet = bodyOut.code;
                strMsg = bodyOut.msg;
                mIsGetStatisticSport = true;
                // The fetched flag is persisted before parsing, so it stays true even if this body
                // then fails to parse.
                SharedPreUtils.Save(mContext, SPNAME, "mIsGetStatisticSport", mIsGetStatisticSport);

                try {
                    JSONArray jData = new JSONArray(bodyOut.bizContent);
                    // The map is cleared only after the array has parsed, so malformed content
                    // leaves the old overview in place.
                    mSportDataStatistic.clear();
                    for (int i = 0, nSize = jData.length(); i < nSize; i++) {
                        JSONObject jStatistic = jData.optJSONObject(i);
                        if (jStatistic != null) {
                            SportDataStatistic statistic = new SportDataStatistic(jStatistic);
                            if (statistic.type != -1) {
                                mSportDataStatistic.put(statistic.type, statistic);
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetStatisticSport error:%s\n%s", bodyOut.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    nRet = -1;
                }

            } else {
                // Only a missing response is retried, and only while logged in; a server error
                // code is passed on as is.
                if (bodyOut == null) {
                    if (LogicMgr.Get(LogicLogin.class).GetIsLogin()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SendGetStatisticSport();
                            }
                        }, 2000);
                    }
                }
            }
            // The overview file is rewritten after every response.
            SaveSportDataStatistic();

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).UpdateStatisticSportRet(nRet, strMsg);
            }
        }
    };

    /**
     * Passes one date's day statistics straight to the listeners without caching them; on failure
     * no listener is called.
     */
    private NetBase.NetCallBack OnGetStatisticSportDayByDate = (nameValuePairs, str) -> {
        if (nameValuePairs != null && nameValuePairs.code == 0) {
            Gson gson = new Gson();
            // Gson maps bizContent onto SportDataStatistic.Entity, whose statistics list is passed
            // on unchanged.
            SportDataStatistic.Entity bean = gson.fromJson(nameValuePairs.bizContent, SportDataStatistic.Entity.class);

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).UpdateStatisticSportDayByDate(bean.statistics, nameValuePairs.code, nameValuePairs.msg);
            }
        }
    };

    /**
     * Same as above for the seven-day range that SendGetStatisticSportDayByWeek asks for.
     */
    private NetBase.NetCallBack OnGetStatisticSportDayByWeek = (nameValuePairs, str) -> {
        if (nameValuePairs != null && nameValuePairs.code == 0) {
            Gson gson = new Gson();
            SportDataStatistic.Entity bean = gson.fromJson(nameValuePairs.bizContent, SportDataStatistic.Entity.class);
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).UpdateStatisticSportDayByWeek(bean.statistics, nameValuePairs.code, nameValuePairs.msg);
            }
        }

    };
    /**
     * Same for every day of the month that SendGetStatisticSportDayByMonth asks for.
     */
    private NetBase.NetCallBack OnGetStatisticSportDayByMonth = (nameValuePairs, str) -> {
        if (nameValuePairs != null && nameValuePairs.code == 0) {
            Gson gson = new Gson();
            SportDataStatistic.Entity bean = gson.fromJson(nameValuePairs.bizContent, SportDataStatistic.Entity.class);

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).UpdateStatisticSportDayByMonth(bean.statistics, nameValuePairs.code, nameValuePairs.msg);
            }
        }

    };

    /**
     * Weekly bucket for one start time, passed straight to the listeners on success.
     */
    private NetBase.NetCallBack OnGetStatisticSportWeekByDate = (nameValuePairs, str) -> {
        if (nameValuePairs != null && nameValuePairs.code == 0) {

            Gson gson = new Gson();
            SportDataStatistic.Entity bean = gson.fromJson(nameValuePairs.bizContent, SportDataStatistic.Entity.class);

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).UpdateStatisticSportWeekRetByDate(bean.statistics, nameValuePairs.code, nameValuePairs.msg);
            }
        }

    };

    /**
     * Monthly bucket for one start time, passed straight to the listeners on success.
     */
    private NetBase.NetCallBack OnGetStatisticSportMonthByDate = (nameValuePairs, str) -> {
        if (nameValuePairs != null && nameValuePairs.code == 0) {

            Gson gson = new Gson();
            SportDataStatistic.Entity bean = gson.fromJson(nameValuePairs.bizContent, SportDataStatistic.Entity.class);

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).UpdateStatisticSportMonRetByDate(bean.statistics, nameValuePairs.code, nameValuePairs.msg);
            }
        }
    };

    /**
     * Yearly bucket for one start time, passed straight to the listeners on success.
     */
    private NetBase.NetCallBack OnGetStatisticSportYearByDate = (nameValuePairs, str) -> {
        if (nameValuePairs != null && nameValuePairs.code == 0) {

            Gson gson = new Gson();
            SportDataStatistic.Entity bean = gson.fromJson(nameValuePairs.bizContent, SportDataStatistic.Entity.class);

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).UpdateStatisticSportYearRetByDate(bean.statistics, nameValuePairs.code, nameValuePairs.msg);
            }
        }
    };

    /**
     * Merges a page of daily statistics into mSportDataStatisticDay and reports how many entries
     * were new.
     */
    private NetBase.NetCallBack OnGetStatisticSportDay = (nameValuePairs, str) -> {
        int nRet = -1;
        int newCount = 0;
        String strMsg = "";
        if (nameValuePairs != null && nameValuePairs.code == 0) {
            nRet = nameValuePairs.code;
            strMsg = nameValuePairs.msg;

            try {
                JSONObject jReturnValue = new JSONObject(nameValuePairs.bizContent);
                JSONArray jData = jReturnValue.optJSONArray("statistics");
                if (jData == null) {
                    jData = new JSONArray();
                }
                for (int i = 0, nSize = jData.length(); i < nSize; i++) {
                    JSONObject jStatistic = jData.optJSONObject(i);
                    if (jStatistic != null) {
                        SportDataStatistic statistic = new SportDataStatistic(jStatistic);
                        if (statistic.type != -1) {
                            Map<Integer, SportDataStatistic> statisticMap;
                            if (mSportDataStatisticDay.containsKey(statistic.time)) {
                                statisticMap = mSportDataStatisticDay.get(statistic.time);
                            } else {
                                statisticMap = new HashMap<>();
                                mSportDataStatisticDay.put(statistic.time, statisticMap);
                            }
                            // newCount counts (time, type) pairs not seen before: a page of 3
                            // entries of which one pair was cached reports 2.
                            if (!statisticMap.containsKey(statistic.type)) {
                                newCount++;
                            }
                            statisticMap.put(statistic.type, statistic);
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtils.d(TAG, String.format("Parse OnGetStatisticSportDay error:%s\n%s", nameValuePairs.bizContent, e.getLocalizedMessage()));
                e.printStackTrace();
                nRet = -1;
            }
        }
        // The daily file is rewritten after every response, including failures.
        SaveSportDataStatisticDay();

        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).UpdateStatisticSportDayRet(nRet, strMsg, newCount);
        }
    };


    /**
     * Weekly version of OnGetStatisticSportDay, counting new entries the same way.
     */
    private NetBase.NetCallBack OnGetStatisticSportWeek = (nameValuePairs, str) -> {
        int nRet = -1;
        int newCount = 0;
        String strMsg = "";
        if (nameValuePairs != null && nameValuePairs.code == 0) {
            nRet = nameValuePairs.code;
            strMsg = nameValuePairs.msg;

            try {
                JSONObject jReturnValue = new JSONObject(nameValuePairs.bizContent);
                JSONArray jData = jReturnValue.optJSONArray("statistics");
                if (jData == null) {
                    jData = new JSONArray();
                }
                for (int i = 0, nSize = jData.length(); i < nSize; i++) {
                    JSONObject jStatistic = jData.optJSONObject(i);
                    if (jStatistic != null) {
                        SportDataStatistic statistic = new SportDataStatistic(jStatistic);
                        if (statistic.type != -1) {
                            Map<Integer, SportDataStatistic> statisticMap;
                            if (mSportDataStatisticWeek.containsKey(statistic.time)) {
                                statisticMap = mSportDataStatisticWeek.get(statistic.time);
                            } else {
                                statisticMap = new HashMap<>();
                                mSportDataStatisticWeek.put(statistic.time, statisticMap);
                            }
                            if (!statisticMap.containsKey(statistic.type)) {
                                newCount++;
                            }
                            statisticMap.put(statistic.type, statistic);
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtils.d(TAG, String.format("Parse OnGetStatisticSportWeek error:%s\n%s", nameValuePairs.bizContent, e.getLocalizedMessage()));
                e.printStackTrace();
                nRet = -1;
            }
        }
        SaveSportDataStatisticWeek();

        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).UpdateStatisticSportWeekRet(nRet, strMsg, newCount);
        }
    };

    /**
     * NetCallBack接口
     */
    private NetBase.NetCallBack OnGetStatisticSportMon = (body, extParam) -> {
        // Monthly page merge; code takes the server value only once the whole page has been
        // merged.
        int code = -1;
        String msg = "";
        int statisticAdd = 0;
        if(body != null && body.code == 0) {
            msg = body.msg;
            try {
                JSONObject json = new JSONObject(body.bizContent);
                JSONArray jsonArray = json.optJSONArray("statistics");
                if(jsonArray == null) {
                    jsonArray = new JSONArray();
                }
                int count = jsonArray.length();
                SportDataStatistic newStatistic;
                Map<Integer, SportDataStatistic> statisticMap;
                JSONObject subJson;
                for(int i = 0; i < count; i++) {
                    subJson = jsonArray.optJSONObject(i);
                    if(subJson == null) {
                        continue;
                    }
                    newStatistic = new SportDataStatistic(subJson);
                    if(newStatistic.type == -1) {
                        continue;
                    }
                    if(mSportDataStatisticMon.containsKey(newStatistic.time)) {
                        statisticMap = mSportDataStatisticMon.get(newStatistic.time);
                    } else {
                        statisticMap = new HashMap<>();
                        mSportDataStatisticMon.put(newStatistic.time, statisticMap);
                    }
                    if(!statisticMap.containsKey(newStatistic.type)) {
                        statisticAdd ++;
                    }
                    statisticMap.put(newStatistic.type, newStatistic);
                }
                code = body.code;
            } catch (JSONException e) {
                LogUtils.d(TAG, String.format("Parse OnGetStatisticSportMon error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                e.printStackTrace();
            }
        }
        // Save Data
        SaveSportDataStatisticMon();

        Map<String, Listener> copy = new HashMap<>(mListeners);
        for(String key : copy.keySet()) {
            Listener listener = copy.get(key);
            listener.UpdateStatisticSportMonRet(code, msg, statisticAdd);
        }
    };

    /**
     * Yearly page merge, counting new entries in the same way as the monthly one.
     */
    private NetBase.NetCallBack OnGetStatisticSportYear = (body, extParam) -> {
        int code = -1;
        String msg = "";
        int statisticAdd = 0;
        if(body != null && body.code == 0) {
            msg = body.msg;
            try {
                JSONObject json = new JSONObject(body.bizContent);
                JSONArray jsonArray = json.optJSONArray("statistics");
                if(jsonArray == null) {
                    jsonArray = new JSONArray();
                }
                int count = jsonArray.length();
                SportDataStatistic newStatistic;
                Map<Integer, SportDataStatistic> statisticMap;
                JSONObject subJson;
                for(int i = 0; i < count; i++) {
                    subJson = jsonArray.optJSONObject(i);
                    if(subJson == null) {
                        continue;
                    }
                    newStatistic = new SportDataStatistic(subJson);
                    if(newStatistic.type == -1) {
                        continue;
                    }
                    if(mSportDataStatisticYear.containsKey(newStatistic.time)) {
                        statisticMap = mSportDataStatisticYear.get(newStatistic.time);
                    } else {
                        statisticMap = new HashMap<>();
                        mSportDataStatisticYear.put(newStatistic.time, statisticMap);
                    }
                    if(!statisticMap.containsKey(newStatistic.type)) {
                        statisticAdd ++;
                    }
                    statisticMap.put(newStatistic.type, newStatistic);
                }
                code = body.code;
            } catch (JSONException e) {
                LogUtils.d(TAG, String.format("Parse OnGetStatisticSportYear error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                e.printStackTrace();
            }
        }
        // Save Data
        SaveSportDataStatisticYear();

        Map<String, Listener> copy = new HashMap<>(mListeners);
        for(String key : copy.keySet()) {
            Listener listener = copy.get(key);
            listener.UpdateStatisticSportYearRet(code, msg, statisticAdd);
        }
    };

    /**
     * Stores the run record returned when a route is created; code stays -1 unless the record has
     * a valid dataId.
     */
    private NetBase.NetCallBack OnCreateRunRoute = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            int code = -1;
            String msg = "";
            long dataId = -1;
            if(body != null && body.code == 0) {
                msg = body.msg;
                try {
                    JSONObject json = new JSONObject(body.bizContent);
                    SportRunoutData runoutData = new SportRunoutData(json);
                    if(runoutData.dataId != -1) {
                        dataId = runoutData.dataId;
                        mSportData.put(runoutData.dataId, runoutData);
                        code = body.code;
                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnCreateRunRoute error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            // The record file is rewritten on every response, including failures.
            LogicSport.this.SaveSportData();
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for(String key : copy.keySet()) {
                Listener listener = copy.get(key);
                listener.OnCreateRoute(code, msg, dataId);
            }
        }
    };

    /**
     * Receives route details for the ids in extParam, after clearing their pending flags.
     */
    private NetBase.NetCallBack OnGetRoute = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            try {
                JSONArray aExtParam = new JSONArray(extParam);
                int count = aExtParam.length();
                for(int i = 0; i < count; i++) {
                    long id = aExtParam.optLong(i, -1);
                    if(mRouteDataRequest.containsKey(id)) {
                        mRouteDataRequest.remove(id);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int code = -1;
            String msg = "";
            if(body != null && body.code == 0) {
                msg = body.msg;
                try {
                    JSONArray datas = new JSONArray(body.bizContent);
                    int count = datas.length();
                    JSONObject json;
                    for(int i = 0; i < count; i++) {
                        json = datas.optJSONObject(i);
                        if(json == null) {
                            continue;
                        }
                        RunRouteData routeData = new RunRouteData(json);
                        if(routeData.id != -1) {
                            mRouteDatas.put(routeData.id, routeData);
                        }
                    }
                    code = body.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetRoute error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for(String key : copy.keySet()) {
                Listener listener = copy.get(key);
                listener.OnGetRouteData(code, msg);
            }
        }
    };

    /**
     * Collects the nearby route ids without caching them; optLong turns a non-numeric entry into
     * 0.
     */
    private NetBase.NetCallBack OnGetRouteNearby = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            ArrayList<Long> today = new ArrayList<>();
            int code = -1;
            String msg = "";
            if(body != null && body.code == 0) {
                msg = body.msg;
                try {
                    JSONArray datas = new JSONArray(body.bizContent);
                    int count = datas.length();
                    for(int i = 0; i < count; i++) {
                        today.add(datas.optLong(i));
                    }
                    code = body.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetRouteNearby error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for(String key : copy.keySet()) {
                Listener listener = copy.get(key);
                listener.OnGetRouteDataNearby(code, msg, today);
            }
        }
    };

    /**
     * Receives a page of hot routes; extParam is the page index passed by GetRouteHotDatas.
     */
    private NetBase.NetCallBack OnGetRouteHot = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            // The CookieId given to SendGetRouteHot must be a decimal page index, because it is
            // parsed here before anything else.
            int index = Integer.valueOf(extParam);
            ArrayList<Long> datas = new ArrayList<>();
            int code = -1;
            if(body != null && body.code == 0) {
                String msg = body.msg;
                try {
                    JSONArray items = new JSONArray(body.bizContent);
                    int count = items.length();
                    JSONObject json;
                    for(int i = 0; i < count; i++) {
                        json = items.optJSONObject(i);
                        if(json == null) {
                            continue;
                        }
                        RunRouteData routeData = new RunRouteData(json);
                        if(routeData.id == -1) {
                            continue;
                        }
                        datas.add(routeData.id);
                        mRouteDatas.put(routeData.id, routeData);
                    }
                    // Update Data
                    if(datas.size() > 0) {
                        // The old page at this index is replaced. ArrayList.add at an index
                        // requires the index to be no larger than the list size, so pages have to
                        // be filled from 0 upward.
                        if(index < mRouteHotDatas.size()) {
                            mRouteHotDatas.remove(index);
                        }
                        mRouteHotDatas.add(index, datas);
                    }
                    code = body.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetRouteHot error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for(String key : copy.keySet()) {
                Listener listener = copy.get(key);
                // The listener receives the page index in its count parameter and the ids of this
                // page.
                listener.OnGetRouteDataHot(code, index, datas);
            }
        }
    };

    /**
     * Replaces the cached sign-in info for a route.
     */
    private NetBase.NetCallBack OnGetRouteSignInInfo = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            int code = -1;
            String msg = "";
            if(body != null && body.code == 0) {
                msg = body.msg;
                try {
                    JSONObject json = new JSONObject(body.bizContent);
                    mRouteSigninData = new RunRouteSigninData(json);
                    code = body.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetRouteSignInInfo error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for(String key : copy.keySet()) {
                Listener listener = copy.get(key);
                // The cached value is passed even on failure, so a listener may get the previous
                // route's info, or null before any load.
                listener.OnGetRouteSignin(code, msg, mRouteSigninData);
            }
        }
    };

    /**
     * Builds a route's director list without caching it.
     */
    private NetBase.NetCallBack OnGetRouteDirectors = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            ArrayList<RunRouteSigninData.Director> directors = new ArrayList<>();
            int code = -1;
            String msg = "";
            if(body != null && body.code == 0) {
                msg = body.msg;
                try {
                    JSONArray items = new JSONArray(body.bizContent);
                    int count = items.length();
                    JSONObject json;
                    for(int i = 0; i < count; i++) {
                        json = items.optJSONObject(i);
                        if(json == null) {
                            continue;
                        }
                        directors.add(new RunRouteSigninData.Director(json));
                    }
                    code = body.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetRouteDirectors error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for(String key : copy.keySet()) {
                Listener listener = copy.get(key);
                listener.OnGetRouteDirectors(code, msg, directors);
            }
        }
    };

    /**
     * Merges weekly rankings; bizContent is an object keyed by integer strings, or an array that
     * is rekeyed by position.
     */
    private NetBase.NetCallBack OnGetSportRankingWeek = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            int code = -1;
            String msg = "";
            if(body != null && body.code == 0) {
                msg = body.msg;
                JSONObject json = null;
                try {
                    json = new JSONObject(body.bizContent);
                    code = body.code;
                } catch (JSONException e) {
                    // The content may also come as an array; key its entries by index
                    try {
                        // With an array body, each entry's position becomes its key, so entry 0 is
                        // stored under 0 and so on.
                        JSONArray datas = new JSONArray(body.bizContent);
                        json = new JSONObject();
                        int count = datas.length();
                        for(int i = 0; i < count; i++) {
                            JSONObject subJson = datas.optJSONObject(i);
                            if(subJson == null) {
                                continue;
                            }
                            json.put(String.valueOf(i), subJson);
                        }
                        code = body.code;
                    } catch (JSONException e1) {
                        LogUtils.d(TAG, String.format("Parse OnGetSportRankingWeek error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                        e.printStackTrace();
                    }
                }
                if(json != null) {
                    int weekOfYear;
                    SportRankingWeek ranking;
                    ArrayList<SportRankingWeek> rankings;
                    Iterator keyIterator = json.keys();
                    while(keyIterator.hasNext()) {
                        String key = (String) keyIterator.next();
                        try {
                            // Keys that are not numbers are skipped instead of failing the whole
                            // response.
                            weekOfYear = Integer.parseInt(key);
                        } catch (NumberFormatException ex) {
                            continue;
                        }
                        // Rankings are appended to any list already under the key, so paged calls
                        // from SendGetSportRankingWeekByType add up.
                        if(mSportRankingWeeks.containsKey(weekOfYear)) {
                            rankings = mSportRankingWeeks.get(weekOfYear);
                        } else {
                            rankings = new ArrayList<>();
                            mSportRankingWeeks.put(weekOfYear, rankings);
                        }
                        JSONObject subJson = json.optJSONObject(key);
                        JSONArray datas = subJson.optJSONArray("rankings");
                        if(datas == null) {
                            datas = new JSONArray();
                        }
                        int count = datas.length();
                        for(int i = 0; i < count; i++) {
                            JSONObject dataJson = datas.optJSONObject(i);
                            if(dataJson == null) {
                                continue;
                            }
                            ranking = new SportRankingWeek(dataJson);
                            rankings.add(ranking);
                        }
                        // self
                        subJson = subJson.optJSONObject("self");
                        // An object without self keeps whatever self entry was stored before.
                        if(subJson == null) {
                            continue;
                        }
                        mRankingWeekSelfs.put(weekOfYear, new SportRankingWeek(subJson));
                    }
                }
            }
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for(String key : copy.keySet()) {
                Listener listener = copy.get(key);
                listener.OnGetSportRankingWeek(code, msg);
            }
        }
    };

    /**
     * Friend ranking merge; unlike the global one, each key maps directly to an array of entries.
     */
    private NetBase.NetCallBack OnGetSportRankingWeekFriend = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            int code = -1;
            String msg = "";
            if(body != null && body.code == 0) {
                msg = body.msg;
                // A literal null body counts as success with no data.
                if(!"null".equals(body.bizContent)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(body.bizContent);
                        code = body.code;
                    } catch (JSONException e) {
                        // The content may also come as an array; key its entries by index
                        try {
                            JSONArray datas = new JSONArray(body.bizContent);
                            json = new JSONObject();
                            int count = datas.length();
                            for(int i = 0; i < count; i++) {
                                JSONObject subJson = datas.optJSONObject(i);
                                if(subJson == null) {
                                    continue;
                                }
                                json.put(String.valueOf(i), subJson);
                            }
                            code = body.code;
                        } catch (JSONException e1) {
                            LogUtils.d(TAG, String.format("Parse OnGetSportRankingWeekFriend error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                            e.printStackTrace();
                        }
                    }
                    if(json != null) {
                        SportRankingWeek ranking;
                        ArrayList<SportRankingWeek> rankings;
                        Iterator keyIterator = json.keys();
                        while(keyIterator.hasNext()) {
                            String key = (String) keyIterator.next();
                            int weekOfYear = Integer.parseInt(key);
                            // A key's list is created even when its value is not an array, so
                            // GetSportRankingWeekFriend then returns an empty list for it.
                            if(mSportRankingWeekFriends.containsKey(weekOfYear)) {
                                rankings = mSportRankingWeekFriends.get(weekOfYear);
                            } else {
                                rankings = new ArrayList<>();
                                mSportRankingWeekFriends.put(weekOfYear, rankings);
                            }
                            JSONArray datas = json.optJSONArray(key);
                            if(datas == null) {
                                continue;
                            }
                            int count = datas.length();
                            for (int i = 0; i < count; i++) {
                                JSONObject dataJson = datas.optJSONObject(i);
                                if(dataJson == null) {
                                    continue;
                                }
                                ranking = new SportRankingWeek(dataJson);
                                rankings.add(ranking);
                            }
                        }
                    }
                } else {
                    code = body.code;
                }
            }
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for(String key : copy.keySet()) {
                Listener listener = copy.get(key);
                listener.OnGetSportRankingWeekFriend(code, msg);
            }
        }
    };

    /**
     * Rebuilds recommended articles; each key holds an array of article objects, whose bodies are
     * cached in mArticles.
     */
    private NetBase.NetCallBack OnGetSportRecommendArticle = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            int code = -1;
            String msg = "";
            if(body != null && body.code == 0) {
                code = body.code; msg = body.msg;
                try {
                    // The map is cleared before parsing, so a malformed body leaves no
                    // recommendations at all.
                    mSportRecommendArticle.clear();
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    Iterator keyIterator = jsonObject.keys();
                    while(keyIterator.hasNext()) {
                        String key = (String) keyIterator.next();
                        int weekOfYear = Integer.parseInt(key);
                        ArrayList<Long> articleIds = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.optJSONArray(key);
                        if(jsonArray == null) {
                            continue;
                        }
                        int count = jsonArray.length();
                        ArticleData articleData;
                        JSONObject articleJson;
                        for(int i = 0; i < count; i++) {
                            articleJson = jsonArray.optJSONObject(i);
                            if(articleJson == null) {
                                continue;
                            }
                            articleData = new ArticleData(articleJson);
                            if(articleData.articleId != -1) {
                                articleIds.add(articleData.articleId);
                                mArticles.put(articleData.articleId, articleData);
                            }
                        }
                        // Keys with no valid article are left out of the map.
                        if(!articleIds.isEmpty()) {
                            mSportRecommendArticle.put(weekOfYear, articleIds);
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetSportRecommendArticle error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    code = -1;
                }
            }
            // callback
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for(String listenerId : copy.keySet()) {
                Listener listener = copy.get(listenerId);
                listener.OnGetSportRecommendArticle(code, msg);
            }
        }
    };

    /**
     * Same rebuild for the abstract articles per sport key.
     */
    private NetBase.NetCallBack OnGetSportAbstractArticle = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                try
                {
                    mSportAbstractArticle.clear();
                    JSONObject bizContents = new JSONObject(body.bizContent);
                    Iterator<String> iter = bizContents.keys();
                    while (iter.hasNext())
                    {
                        String key = iter.next();
                        int sport = Integer.valueOf(key);
                        ArrayList<Long> articles = new ArrayList<Long>();

                        JSONArray articlesArray = bizContents.optJSONArray(key);
                        if (articlesArray == null)
                            continue;

                        final int length = articlesArray.length();
                        for (int i = 0;i < length;++i)
                        {
                            JSONObject articlesObject = articlesArray.optJSONObject(i);
                            if (articlesObject == null)
                                continue;

                            ArticleData article = new ArticleData(articlesObject);
                            if (article.articleId != -1)
                            {
                                articles.add(article.articleId);
                                mArticles.put(article.articleId, article);
                            }
                        }

                        if (!articles.isEmpty())
                            mSportAbstractArticle.put(sport, articles);
                    }
                }
                catch (JSONException e)
                {
                    LogUtils.d(TAG, String.format("Parse OnGetSportAbstractArticle error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    resultCode = -1;
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGetSportAbsractArticle(resultCode, msg);
            }
        }
    };

    /**
     * Rebuilds recommended courses from an object of arrays, or from an array of arrays rekeyed by
     * position.
     */
    private NetBase.NetCallBack OnGetSportRecommendCourse = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                JSONObject objects = null;

                try
                {
                    objects = new JSONObject(body.bizContent);
                }
                catch (JSONException e)
                {
                    try 
                    {
                        JSONArray array = new JSONArray(body.bizContent);
                        objects = new JSONObject();

                        final int count = array.length();
                        for (int i = 0;i < count;++i)
                        {
                            JSONArray o = array.optJSONArray(i);
                            if (o != null)
                                objects.put(String.valueOf(i), o);
                        }
                    }
                    catch (JSONException e1)
                    {
                        LogUtils.d(TAG, String.format("Parse OnGetSportRecommendCourse error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                        e1.printStackTrace();
                        resultCode = -1;
                    }
                }

                if (objects != null)
                {
                    mSportRecommendCourse.clear();
                    for (Iterator<String> keyIter = objects.keys();keyIter.hasNext();)
                    {
                        String key = keyIter.next();
                        int sport = Integer.parseInt(key);

                        ArrayList<Integer> courseIds = new ArrayList<>();
                        // Every key gets a list, even an empty one, unlike the article maps.
                        mSportRecommendCourse.put(sport, courseIds);

                        JSONArray courseArrays = objects.optJSONArray(key);
                        if (courseArrays == null)
                            continue;

                        final int length = courseArrays.length();
                        for (int i = 0;i < length;++i)
                        {
                            JSONObject courseObject = courseArrays.optJSONObject(i);
                            if (courseObject == null)
                                continue;

                            CourseData course = new CourseData(courseObject);
                            if (course.courseId != -1)
                            {
                                courseIds.add(course.courseId);
                                // Cached courses are not overwritten here, so fuller data loaded
                                // elsewhere is kept.
                                if (!mCourses.containsKey(course.courseId))
                                    mCourses.put(course.courseId, course);

                            }
                        }
                    }
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGetSportRecommendCourse(resultCode, msg);
            }
        }
    };

    /**
     * Replaces the body-part list; it is cleared before parsing, so a malformed body empties it.
     */
    private NetBase.NetCallBack OnGetActionBody = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                try 
                {
                    mActionBodys.clear();
                    JSONArray jsonBodys = new JSONArray(body.bizContent);
                    final int length = jsonBodys.length();
                    for (int i = 0;i < length;++i)
                    {
                        JSONObject jsonBody = jsonBodys.optJSONObject(i);
                        if (jsonBody == null)
                            continue;
                        
                        ActionBody data = new ActionBody(jsonBody);
                        mActionBodys.add(data);
                    }
                }
                catch (JSONException e)
                {
                    LogUtils.d(TAG, String.format("Parse OnGetActionBody error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    resultCode = -1;
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGetActionBody(resultCode, msg);
            }
        }
    };

    /**
     * Receives actions either for one page of a body type, with extParam holding the type, or for
     * a single action id, with extParam null.
     */
    private NetBase.NetCallBack OnGetAction = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            ArrayList<Integer> action_ids = new ArrayList<>();
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                // For a body type, its id list in mBodyActions is created on first use and grown
                // page by page.
                ArrayList<Integer> bodyActions = null;
                if (extParam != null)
                {
                    bodyActions = mBodyActions.get(extParam);
                    if (bodyActions == null)
                    {
                        bodyActions = new ArrayList<Integer>();
                        mBodyActions.put(extParam, bodyActions);
                    }
                }

                try
                {
                    JSONArray jsonActions = new JSONArray(body.bizContent);
                    final int length = jsonActions.length();
                    for (int i = 0;i < length; ++i)
                    {
                        JSONObject jsonAction = jsonActions.optJSONObject(i);
                        if (jsonAction == null)
                            continue;

                        ActionData action = new ActionData(jsonAction);
                        if (mActions.containsKey(action.actionId))
                        {
                            ActionData currentAction = mActions.get(action.actionId);
                            currentAction.Set(jsonAction);
                        }
                        else
                            mActions.put(action.actionId, action);

                        // With a body type only ids new to that type are reported, so fetching the
                        // same page again reports none; without one every parsed id is reported.
                        if (bodyActions != null)
                        {
                            if (bodyActions.indexOf(action.actionId) == -1)
                            {
                                bodyActions.add(action.actionId);
                                action_ids.add(action.actionId);
                            }
                        }
                        else
                            action_ids.add(action.actionId);
                    }
                }
                catch (JSONException e)
                {
                    LogUtils.d(TAG, String.format("Parse OnGetAction error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    resultCode = -1;
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGetAction(resultCode, msg, extParam, action_ids);
            }
        }
    };

    /**
     * Rebuilds recommended actions per sport key and merges the action bodies into mActions.
     */
    private NetBase.NetCallBack OnGetSportRecommendAction = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                JSONObject objects = null;

                try
                {
                    objects = new JSONObject(body.bizContent);
                }
                catch (JSONException e)
                {
                    try 
                    {
                        JSONArray array = new JSONArray(body.bizContent);
                        objects = new JSONObject();

                        final int count = array.length();
                        for (int i = 0;i < count;++i)
                        {
                            JSONArray o = array.optJSONArray(i);
                            if (o != null)
                                objects.put(String.valueOf(i), o);
                        }
                    }
                    catch (JSONException e1)
                    {
                        LogUtils.d(TAG, String.format("Parse OnGetAction error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                        e.printStackTrace();
                        resultCode = -1;
                    }
                }

                if (objects != null)
                {
                    // The old map is cleared only once some object was obtained; keys with no
                    // actions are left out.
                    mSportRecommendAction.clear();
                    Iterator<String> keys = objects.keys();

                    while (keys.hasNext())
                    {
                        String key = keys.next();
                        int sport = Integer.parseInt(key);

                        ArrayList<Integer> action_ids = new ArrayList<Integer>();
                        JSONArray actions = objects.optJSONArray(key);
                        if (actions == null)
                            continue;

                        final int length = actions.length();
                        for (int i = 0;i < length; ++i)
                        {
                            JSONObject jsonAction = actions.optJSONObject(i);
                            if (jsonAction == null)
                                continue;

                            ActionData action = new ActionData(jsonAction);
                            if (mActions.containsKey(action.actionId))
                            {
                                ActionData currentAction = mActions.get(action.actionId);
                                currentAction.Set(jsonAction);
                            }
                            else
                                mActions.put(action.actionId, action);

                            action_ids.add(action.actionId);
                        }

                        if (!action_ids.isEmpty())
                            mSportRecommendAction.put(sport, action_ids);
                    }
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGetSportRecommendAction(resultCode, msg);
            }
        }
    };

    /**
     * Replaces the action sign-in list only after the array has parsed, so a malformed body keeps
     * the old list.
     */
    private NetBase.NetCallBack OnGetActionSignin = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                try
                {
                    JSONArray jsonObjects = new JSONArray(body.bizContent);
                    final int count = jsonObjects.length();
                    mActionSigninData.clear();
                    for (int i = 0;i < count;++i)
                    {
                        JSONObject jsonObject = jsonObjects.optJSONObject(i);
                        if (jsonObject != null)
                        {
                            ActionSigninData data = new ActionSigninData(jsonObject);
                            mActionSigninData.add(data);
                        }
                    }
                }
                catch (JSONException e)
                {
                    LogUtils.d(TAG, String.format("Parse OnGetActionSignin error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    resultCode = -1;
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                // The listeners receive the cached list itself, which the next response clears and
                // refills.
                listener.OnGetActionSignin(resultCode, msg, mActionSigninData);
            }
        }
    };

    /**
     * Same replacement for course sign-in entries; a malformed body keeps the old list.
     */
    private NetBase.NetCallBack OnGetCourseSignin = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                try
                {
                    JSONArray jsonObjects = new JSONArray(body.bizContent);
                    final int count = jsonObjects.length();
                    mCourseSigninData.clear();
                    for (int i = 0;i < count;++i)
                    {
                        JSONObject jsonObject = jsonObjects.optJSONObject(i);
                        if (jsonObject != null)
                        {
                            CourseSigninData data = new CourseSigninData(jsonObject);
                            mCourseSigninData.add(data);
                        }
                    }
                }
                catch (JSONException e)
                {
                    LogUtils.d(TAG, String.format("Parse OnGetCourseSignin error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    resultCode = -1;
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGetCourseSignin(resultCode, msg, mCourseSigninData);
            }
        }
    };

    /**
     * Reads the step count as a bare integer; a non-numeric body still reports the server code,
     * with 0 steps.
     */
    private NetBase.NetCallBack OnGetSteps = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            int resultCode = -1;
            String msg = "";
            int steps = 0;

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;


                try 
                {
                    steps = Integer.parseInt(body.bizContent);
                }
                catch (NumberFormatException e)
                { }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGetSteps(resultCode, msg, steps);
            }

        }
    };

    /**
     * Updates the cached comment count of the article and may show the luck draw tip.
     */
    private NetBase.NetCallBack OnCommentArticle = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                try
                {
                    JSONObject jsonData = new JSONObject(body.bizContent);
                    long articleId  = jsonData.optLong("articleId", -1);
                    int comment     = jsonData.optInt("commentNum", 0);

                    ArticleData oldData = mArticles.get(articleId);
                    if (oldData != null)
                        oldData.comment = comment;


                    JSONObject userLuckDraw = jsonData.optJSONObject("userLuckDraw");
                    if (userLuckDraw != null)
                    {
                        LuckUserDraw draw = new LuckUserDraw(userLuckDraw);
                        if (draw.count > 0)
                        {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    DialogTips.ShowDialog(MeActivityManager.getInstance().lastActivity(), "抽奖任务完成", "恭喜您，获得一次抽奖机会！", 0, null);
                                }
                            }, 1000);
                        }
                    }
                }
                catch (JSONException e)
                {
                    LogUtils.d(TAG, String.format("Parse OnCommentArticle error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    resultCode = -1;
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnCommentArticle(resultCode, msg);
            }
        }
    };

    /**
     * Reports the like and collection status as strings, defaulting to false when absent and left
     * empty on failure.
     */
    private NetBase.NetCallBack OnGetUserArticleStatus = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            String isLike = "";
            String isCollection = "";
            
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                try
                {
                    JSONObject jsonData = new JSONObject(body.bizContent);
                    isLike          = jsonData.optString("isLike", "false");
                    isCollection    = jsonData.optString("isCollection", "false");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    resultCode = -1;
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGetUserArticleStatus(resultCode, msg, isLike, isCollection);
            }
        }
    };

    /**
     * Adds collected articles page by page; count is the number of ids not listed before, so
     * fetching a page again reports 0.
     */
    private NetBase.NetCallBack OnGetUserCollectionArticle = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            int count = 0;
            
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                try
                {
                    JSONArray jsonDatas = new JSONArray(body.bizContent);
                    final int length = jsonDatas.length();

                    for (int i = 0;i < length;++i)
                    {
                        JSONObject JsonData = jsonDatas.optJSONObject(i);
                        if (JsonData == null)
                            continue;

                        ArticleData data = new ArticleData(JsonData);
                        if (data.articleId != -1)
                        {
                            if (!mCollectionArticles.contains(data.articleId))
                            {
                                mCollectionArticles.add(data.articleId);
                                ++count;
                            }
                            mArticles.put(data.articleId, data);
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    resultCode = -1;
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGetUserCollectionArticles(resultCode, msg, count);
            }
        }
    };

    /**
     * Updates the cached good count of an article; an uncached article is left alone.
     */
    private NetBase.NetCallBack OnGoodArticle = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                try 
                {
                    JSONObject jsonData = new JSONObject(body.bizContent);
                    long articleId  = jsonData.optLong("articleId", -1);
                    int goodNum     = jsonData.optInt("good", 0);
                    int verify      = jsonData.optInt("verify", 0);

                    ArticleData oldData = mArticles.get(articleId);
                    if (oldData != null)
                    {
                        oldData.good = goodNum;
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    resultCode = -1;
                }

            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGoodArticle(resultCode, msg);
            }
        }
    };

    /**
     * Registers l under Tag, replacing any listener already under that tag. A repeated tag, or an
     * instance already registered under another tag, only logs a warning, so one instance can be
     * registered twice and called twice per event.
     */
    public void AddListener(Listener l, String Tag) {
        if (mListeners.containsKey(Tag) || mListeners.containsValue(l))
            LogUtils.w(TAG, "Login Listener repeat:" + Tag);
        mListeners.put(Tag, l);
    }

    /**
     * Removes every entry whose value is this exact instance; removal goes through the iterator,
     * which is what makes removal during iteration allowed.
     */
    public void RemoveListener(Listener l) {
        for (Iterator<Map.Entry<String, Listener>> it = mListeners.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue() == l)
                it.remove();
        }
    }

    public boolean GetIsGetStatisticSport() {
        return mIsGetStatisticSport;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers change the cache.
     */
    public ArrayList<Long> GetCollectionArticles() {
        return mCollectionArticles;
    }

    /**
     * Returns the cache map itself.
     */
    public final Map<Long, ArticleData> GetAllArticles() {
        return mArticles;
    }

    /**
     * Returns null for an article that is not cached; no request is sent.
     */
    public final ArticleData GetArticle(Long ID) {
        return mArticles.get(ID);
    }

    public final Map<Integer, CourseData> GetAllCourses() {
        return mCourses;
    }

    /**
     * Returns null for an uncached course; OnFinishCourse depends on that to skip its update.
     */
    public final CourseData GetCourse(Integer ID) {
        return mCourses.get(ID);
    }

    public final Map<Integer, ActionData> GetAllActions() {
        return mActions;
    }

    public final Map<Integer, CourseActionData> GetAllCourseActions() {
        return mCourseActions;
    }

    /**
     * Returns null for an uncached action; OnBeginAction and OnFinishAction depend on that.
     */
    public final ActionData GetAction(Integer ID) {
        return mActions.get(ID);
    }

    public final CourseActionData GetCourseAction(Integer ID) {
        return mCourseActions.get(ID);
    }

    /**
     * 获得用户参加的课程
     *
     * @return 用户参加的课程
     */
    public final ArrayList<Integer> GetUserJoinCourse() {
        // The returned list is the one the join callbacks change.
        return mUserJoinCourses;
    }

    /**
     * 保存用户参加的课程
     */
    private void SaveUserJoinCourses() {
        // Writes the joined ids to their own userData file, named by an MD5 of the class name plus
        // a suffix, apart from the file that OnSaveState writes.
        FileUtils.WriteToFile(mContext, "userData",
                StringUtil.MD5(getClass().getName() + ".LogicSport" + ".mUserJoinCourses"),
                new JSONArray(mUserJoinCourses).toString());
    }

    public void setShareLongBitmap(Bitmap bm) {
        mShareLongBitmap = bm;
    }

    public Bitmap getShareLongBitmap() {
        return mShareLongBitmap;
    }

    public void setShareMapBitmap(Bitmap bm) {
        mShareMapBitmap = bm;
    }

    public Bitmap getShareMapBitmap() {
        return mShareMapBitmap;
    }

    /**
     * Lazy lookup: a miss returns null and starts one request for that id, and the caller hears of
     * the result through GetSportBriefRet.
     */
    public final SportDataBrief GetSportDataBrief(long ID) {
        SportDataBrief ret = mSportDataBrief.get(ID);
        if (ret == null) {
            if (!mSportDataBriefRequest.containsKey(ID)) {
                // An id of -1 logs the current stack trace, and the request is still sent.
                if (ID == -1) {
                    LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
                }
                mSportDataBriefRequest.put(ID, true);
                ArrayList<Long> request = new ArrayList<Long>();
                request.add(ID);
                SendGetSportBrief(request, new JSONArray(request).toString());
            }
        }
        return ret;
    }

    public final Map<Long, SportDataBrief> GetAllSportDataBrief() {
        return mSportDataBrief;
    }

    /**
     * Filters the caller's list in place, dropping ids already cached or pending, then requests
     * the rest in one call; walking backwards keeps unvisited indices stable. For [5, 6, 7] with 6
     * cached the request is [5, 7] and the caller's list becomes the same.
     */
    public void RequestSportDataBrief(ArrayList<Long> request) {
        for (int i = request.size() - 1; i >= 0; i--) {
            long ID = request.get(i);
            if (ID == -1) {
                LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            }
            if (mSportDataBrief.containsKey(ID) || mSportDataBriefRequest.containsKey(ID)) {
                request.remove(i);
            } else {
                mSportDataBriefRequest.put(ID, true);
            }
        }
        if (request.size() > 0) {
            SendGetSportBrief(request, new JSONArray(request).toString());
        }
    }

    /**
     * 收藏文章的相应回调函数
     */
    private NetBase.NetCallBack OnCollectionArticle = new NetBase.NetCallBack() {
        // Collection result: updates the article's collection count and adds or removes its id in
        // mCollectionArticles according to verify.
        @Override
        public void back(NetBase.BodyOut bodyOut, String ext) {
            int code = -1;
            String msg = "";
            if (bodyOut != null && bodyOut.code == 0) {
                msg = bodyOut.msg;
                try {
                    JSONObject json = new JSONObject(bodyOut.bizContent);
                    long articleId = json.optLong("articleId", -1);
                    int ac = json.optInt("collection", 0);
                    int verify = json.optInt("verify", 0);
                    ArticleData ad = mArticles.get(articleId);
                    if (ad != null) {
                        ad.collection = ac;
                    }

                    // verify 1 adds the id only if the article body is cached; any other value
                    // removes it. remove(articleId) boxes the long to a Long, so it removes by
                    // value, not by position.
                    if (verify == 1) {
                        if (!mCollectionArticles.contains(articleId) && ad != null) {
                            mCollectionArticles.add(articleId);
                        }
                    } else {
                        mCollectionArticles.remove(articleId);
                    }

                    code = bodyOut.code;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Map<String, Listener> tmp = new HashMap<String, Listener>(mListeners);
            for (String t : tmp.keySet()) {
                tmp.get(t).OnCollectionArticle(code, msg);
            }
        }
    };

    /**
     * Updates the cached read count and reports the article id, which stays -1 on failure.
     */
    private NetBase.NetCallBack OnAddArcicleReadNum = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut bodyOut, String ext) {
            long articleId = -1;
            int code = -1;
            String msg = "";
            if (bodyOut != null && bodyOut.code == 0) {
                msg = bodyOut.msg;
                try {
                    JSONObject json = new JSONObject(bodyOut.bizContent);
                    articleId = json.optLong("articleId", -1);
                    int readNum = json.optInt("readNum", 0);
                    ArticleData ad = mArticles.get(articleId);
                    if (ad != null) {
                        ad.readNum = readNum;
                    }
                    code = bodyOut.code;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Map<String, Listener> tmp = new HashMap<String, Listener>(mListeners);
            for (String t : tmp.keySet()) {
                tmp.get(t).OnAddArticleReadNum(code, msg, articleId);
            }
        }
    };

    /**
     * 获得标签对应的课程数量
     */
    private NetBase.NetCallBack OnGetTagCourseCount = new NetBase.NetCallBack() {
        // Counts per tag: counts may be an object keyed by tag or an array rekeyed by position,
        // and the value of each tag is normalised the same way.
        @Override
        public void back(NetBase.BodyOut bodyOut, String ext) {
            Map<Integer, Map<Integer, Integer>> tagCounts = new HashMap<>();

            int code = -1;
            String msg = "";
            if (bodyOut != null && bodyOut.code == 0) {
                msg = bodyOut.msg;
                try {
                    JSONObject bizContent = new JSONObject(bodyOut.bizContent);
                    Object objCounts = bizContent.opt("counts");
                    JSONObject counts;
                    if (objCounts instanceof JSONObject) {
                        counts = (JSONObject) objCounts;
                    } else if (objCounts instanceof JSONArray) {
                        counts = null;
                        try {
                            JSONArray arrayCounts = (JSONArray) objCounts;
                            counts = new JSONObject();
                            for (int i = 0, len = arrayCounts.length(); i < len; ++i) {
                                counts.put(String.valueOf(i), arrayCounts.opt(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        counts = null;
                    }

                    if (counts != null) {
                        for (Iterator<String> it = counts.keys(); it.hasNext(); ) {
                            String kTag = it.next();
                            Integer tag = Integer.valueOf(kTag);

                            Object objTmp = counts.opt(kTag);
                            if (objTmp == null) {
                                continue;
                            }

                            JSONObject tc;
                            // An inner array such as [4, 0, 9] becomes the object
                            // {"0":4,"1":0,"2":9}, so the listeners see {0=4, 1=0, 2=9} for that
                            // tag.
                            if (objTmp instanceof JSONArray) {
                                tc = new JSONObject();
                                JSONArray arrayCounts = (JSONArray) objTmp;
                                for (int i = 0, len = arrayCounts.length(); i < len; ++i) {
                                    try {
                                        tc.put(String.valueOf(i), arrayCounts.opt(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (objTmp instanceof JSONObject) {
                                tc = (JSONObject) objTmp;
                            } else {
                                tc = null;
                            }

                            if (tc == null) {
                                continue;
                            }

                            Map<Integer, Integer> courseCounts = new HashMap<>();

                            for (Iterator<String> tmp = tc.keys(); tmp.hasNext(); ) {
                                String id = tmp.next();
                                courseCounts.put(Integer.parseInt(id), tc.optInt(id, 0));
                            }
                            tagCounts.put(tag, courseCounts);
                        }
                    }
                    code = bodyOut.code;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Map<String, Listener> tmp = new HashMap<String, Listener>(mListeners);
            for (String t : tmp.keySet()) {
                tmp.get(t).OnGetTagCourseCount(code, msg, tagCounts);
            }
        }
    };

    /**
     * Applies the user's course order response; only courses already in mCourses are updated and
     * reported.
     */
    private NetBase.NetCallBack OnSortUserCourse = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut bodyOut, String ext) {
            Map<Integer, Boolean> tagsCourses = new HashMap<>();
            int code = -1;
            String msg = "";
            if (bodyOut != null && bodyOut.code == 0) {
                msg = bodyOut.msg;
                try {
                    JSONObject bizContent = new JSONObject(bodyOut.bizContent);
                    JSONArray userCourses = bizContent.optJSONArray("userCourses");
                    if (userCourses == null) {
                        userCourses = new JSONArray();
                    }
                    int size = userCourses.length();
                    for (int i = 0; i < size; ++i) {
                        JSONObject jo = userCourses.optJSONObject(i);
                        if (jo == null || jo.equals(JSONObject.NULL)) {
                            continue;
                        }
                        int courseId = jo.optInt("courseId", -1);
                        if (courseId != -1 && mCourses.containsKey(courseId)) {
                            tagsCourses.put(courseId, true);
                            CourseData cd = mCourses.get(courseId);
                            if (cd != null) {
                                cd.Set(jo);
                                int index = mUserJoinCourses.indexOf(courseId);
                                if (cd.joinFlag && index == -1) {
                                    mUserJoinCourses.add(cd.courseId);
                                } else if (!cd.joinFlag && index != -1) {
                                    mUserJoinCourses.remove(index);
                                }
                            }
                        }
                    }
                    code = bodyOut.code;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Map<String, Listener> tmp = new HashMap<String, Listener>(mListeners);
            for (String t : tmp.keySet()) {
                tmp.get(t).OnChangeJoinCourse(code, msg, tagsCourses);
            }
        }
    };

    /**
     * Replaces the host game list once the array has parsed; entries that are not objects are
     * skipped.
     */
    private NetBase.NetCallBack OnGetHostGameInfo = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut bodyOut, String ext) {
            int code = -1;
            String msg = "";
            if (bodyOut != null && bodyOut.code == 0) {
                msg = bodyOut.msg;
                try {
                    JSONArray array = new JSONArray(bodyOut.bizContent);
                    int size = array.length();

                    mHostGameInfos.clear();
                    for (int i = 0; i < size; i++) {
                        JSONObject jo = array.optJSONObject(i);
                        if (jo == null) {
                            continue;
                        }

                        GameInfoData gi = new GameInfoData(jo);
                        mHostGameInfos.add(gi);
                    }
                    code = bodyOut.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetHostGameInfo error:%s\n%s", bodyOut.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            Map<String, Listener> tmp = new HashMap<String, Listener>(mListeners);
            for (String t : tmp.keySet()) {
                tmp.get(t).OnGetHostGameInfo(code, msg);
            }
        }
    };

    /**
     * Replaces the recommended pages and sorts them by sort ascending; equal values keep the
     * server order because the sort is stable.
     */
    private NetBase.NetCallBack OnGetRecommendPages = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut bodyOut, String ext) {
            int code = -1;
            String msg = "";
            if (bodyOut != null && bodyOut.code == 0) {
                msg = bodyOut.msg;
                try {
                    JSONObject jo = new JSONObject(bodyOut.bizContent);

                    JSONArray array = jo.optJSONArray("pages");
                    if (array == null) array = new JSONArray();
                    int size = array.length();

                    mRecommendPages.clear();
                    for (int i = 0; i < size; i++) {
                        jo = array.optJSONObject(i);
                        if (jo == null) {
                            continue;
                        }

                        RecommendPageData rpd = new RecommendPageData(jo);
                        mRecommendPages.add(rpd);
                    }

                    Collections.sort(mRecommendPages, new Comparator<RecommendPageData>() {
                        @Override
                        public int compare(RecommendPageData rpd1, RecommendPageData rpd2) {
                            int s1 = rpd1.sort;
                            int s2 = rpd2.sort;

                            return Integer.compare(s1, s2);
                        }
                    });
                    code = bodyOut.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetRecommendPages error:%s\n%s", bodyOut.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            Map<String, Listener> tmp = new HashMap<String, Listener>(mListeners);
            for (String t : tmp.keySet()) {
                tmp.get(t).OnGetRecommendPages(code, msg);
            }
        }
    };

    /**
     * Applies server sport settings for the seeded stat types only; the result is not written to
     * the preference store here.
     */
    private NetBase.NetCallBack OnGetSportSetting = (bodyOut, ext) -> {
        int code = -1;
        String msg = "";
        if (bodyOut != null && bodyOut.code == 0) {
            msg = bodyOut.msg;
            try {
                JSONObject jo = new JSONObject(bodyOut.bizContent);

                JSONArray array = jo.optJSONArray("settings");
                if (array == null) array = new JSONArray();
                int size = array.length();

                for (int i = 0; i < size; i++) {
                    jo = array.optJSONObject(i);
                    if (jo == null) {
                        continue;
                    }

                    SportSetting ss = new SportSetting(jo);
                    if (mSportSettings.containsKey(ss.staType)) {
                        mSportSettings.put(ss.staType, ss);
                    }
                }
                code = bodyOut.code;
            } catch (JSONException e) {
                LogUtils.d(TAG, String.format("Parse OnGetSportSetting error:%s\n%s", bodyOut.bizContent, e.getLocalizedMessage()));
                e.printStackTrace();
            }
        }
        Map<String, Listener> tmp = new HashMap<String, Listener>(mListeners);
        for (String t : tmp.keySet()) {
            tmp.get(t).OnSportSettingUpdate(code, msg);
        }
    };

    private NetBase.NetCallBack OnUpdateSportSetting = (bodyOut, ext) -> {
        if (bodyOut != null && bodyOut.code == 0) {
            int code = bodyOut.code;
            String msg = bodyOut.msg;
        }
    };

    /**
     * Merges station entries by CategoryID and reports how many ids were new.
     */
    private NetBase.NetCallBack OnGetAmeStations = (bodyOut, ext) -> {
        int code = -1;
        int c = 0;
        String msg = "";
        if (bodyOut != null && bodyOut.code == 0) {
            msg = bodyOut.msg;
            try {
                JSONObject jo = new JSONObject(bodyOut.bizContent);

                JSONArray array = jo.optJSONArray("Stations");
                if (array == null) array = new JSONArray();
                int size = array.length();

                for (int i = 0; i < size; i++) {
                    jo = array.optJSONObject(i);
                    if (jo == null) {
                        continue;
                    }

                    AmeStation as = new AmeStation(jo);
                    if (!mAmeStations.containsKey(as.CategoryID)) {
                        c++;
                    }
                    mAmeStations.put(as.CategoryID, as);
                }
                code = bodyOut.code;
            } catch (JSONException e) {
                LogUtils.d(TAG, String.format("Parse OnGetAmeStations error:%s\n%s", bodyOut.bizContent, e.getLocalizedMessage()));
                e.printStackTrace();
            }
        }
        Map<String, Listener> tmp = new HashMap<String, Listener>(mListeners);
        for (String t : tmp.keySet()) {
            tmp.get(t).OnGetAmeStations(code, msg, c);
        }
    };

    /**
     * Adds a page of items to the station named by extParam; c is the count returned by
     * addItemWithJson, or 0 when the station is unknown.
     */
    private NetBase.NetCallBack OnGetAmeStation = (bodyOut, ext) -> {
        int code = -1;
        int c = 0;
        String msg = "";
        if (bodyOut != null && bodyOut.code == 0) {
            msg = bodyOut.msg;
            try {
                JSONObject jo = new JSONObject(bodyOut.bizContent);

                AmeStation as = mAmeStations.get(ext);
                if (as != null) {
                    c += as.addItemWithJson(jo);
                }
                code = bodyOut.code;
            } catch (JSONException e) {
                LogUtils.d(TAG, String.format("Parse OnGetAmeStation error:%s\n%s", bodyOut.bizContent, e.getLocalizedMessage()));
                e.printStackTrace();
            }
        }
        Map<String, Listener> tmp = new HashMap<String, Listener>(mListeners);
        for (String t : tmp.keySet()) {
            tmp.get(t).OnGetAmeStation(code, msg, ext, c);
        }
    };

    /**
     * Parses one music item and passes it with the requested id to the listeners; ame stays null
     * on failure.
     */
    private NetBase.NetCallBack OnGetAmeMusic = (bodyOut, ext) -> {
        int code = -1;
        AmeMusic ame = null;
        String msg = "";
        if (bodyOut != null && bodyOut.code == 0) {
            msg = bodyOut.msg;
            try {
                JSONObject jo = new JSONObject(bodyOut.bizContent);

                ame = new AmeMusic(jo);
                code = bodyOut.code;
            } catch (JSONException e) {
                LogUtils.d(TAG, String.format("Parse OnGetAmeMusic error:%s\n%s", bodyOut.bizContent, e.getLocalizedMessage()));
                e.printStackTrace();
            }
        }
        Map<String, Listener> tmp = new HashMap<String, Listener>(mListeners);
        for (String t : tmp.keySet()) {
            tmp.get(t).OnGetAmeMusic(code, msg, ext, ame);
        }
    };

    /**
     * Serialises summaries keyed by id string and stops at 50; the newest-first order of the map
     * means the 50 newest are kept.
     */
    private void SaveSportDataBrief()
    {
        Map<String, Map<String, Object>> data = new HashMap<>();
        for(Map.Entry<Long, SportDataBrief> entry : mSportDataBrief.entrySet()){
            data.put(String.valueOf(entry.getKey()), entry.getValue().ToMap());
            if(data.size()>=50)
                break;
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mSportDataBrief"), new JSONObject(data).toString());
    }
    public final Map<Long, BaseData> GetAllSportData()
    {
        return mSportData;
    }
    public final BaseData GetSport(long sportdataId)
    {
        // Lazy lookup like GetSportDataBrief: a miss returns null and requests the record once
        // until OnGetSport answers.
        BaseData info = mSportData.get(sportdataId);
        if(sportdataId == -1)
            LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
        if(info == null && !mSportDataRequest.containsKey(sportdataId)) {
            mSportDataRequest.put(sportdataId, true);
            SendGetSport(sportdataId, String.valueOf(sportdataId));
        }
        return info;
    }
    /**
     * The same 50-newest limit for full records.
     */
    private void SaveSportData()
    {
        Map<String, Map<String, Object>> data = new HashMap<>();
        for(Map.Entry<Long, BaseData> entry : mSportData.entrySet()){
            data.put(String.valueOf(entry.getKey()), entry.getValue().ToMap());
            if(data.size()>=50)
                break;
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mSportData"), new JSONObject(data).toString());
    }
    public final Map<Integer, SportDataStatistic> GetSportDataStatistic()
    {
        return mSportDataStatistic;
    }
    /**
     * Writes every overview statistic, keyed by type string.
     */
    private void SaveSportDataStatistic()
    {
        Map<String, Map<String, Object>> data = new HashMap<>();
        Iterator<Integer> it = mSportDataStatistic.keySet().iterator();
        while(it.hasNext())
        {
            Integer key = it.next();
            data.put(key.toString(), mSportDataStatistic.get(key).ToMap());
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mSportDataStatistic"), new JSONObject(data).toString());
    }
    /**
     * Returns the live day map, which iterates newest day first.
     */
    public TreeMap<Long , Map<Integer, SportDataStatistic>> GetSportDataStatisticDay()
    {
        return mSportDataStatisticDay;
    }
    /**
     * Counts entries across all days: two days with 3 and 2 types give 5.
     */
    public int GetSportDataStatisticDayCount()
    {
        int count = 0;
        for(Map<Integer, SportDataStatistic> map : mSportDataStatisticDay.values()){
            count += map.size();
        }
        return count;
    }
    /**
     * Writes the whole day map as time string, then type string, then statistic map.
     */
    private void SaveSportDataStatisticDay()
    {
        Map<String, Map<String, Map<String, Object>>> data = new HashMap<>();
        for(Long timestamp : mSportDataStatisticDay.keySet()){
            Map<String, Map<String, Object>> datamap = new HashMap<>();
            Map<Integer, SportDataStatistic> src = mSportDataStatisticDay.get(timestamp);
            for(Map.Entry<Integer, SportDataStatistic> entry : src.entrySet()){
                datamap.put(entry.getKey().toString(), entry.getValue().ToMap());
            }
            data.put(timestamp.toString(), datamap);
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mSportDataStatisticDay"), new JSONObject(data).toString());
    }
    public TreeMap<Long , Map<Integer, SportDataStatistic>> GetSportDataStatisticWeek()
    {
        return mSportDataStatisticWeek;
    }
    public int GetSportDataStatisticWeekCount()
    {
        int count = 0;
        for(Map<Integer, SportDataStatistic> map : mSportDataStatisticWeek.values()){
            count += map.size();
        }
        return count;
    }
    /**
     * Writes the whole week map in the same nested layout.
     */
    private void SaveSportDataStatisticWeek()
    {
        Map<String, Map<String, Map<String, Object>>> data = new HashMap<>();
        for(Long timestamp : mSportDataStatisticWeek.keySet()){
            Map<String, Map<String, Object>> datamap = new HashMap<>();
            Map<Integer, SportDataStatistic> src = mSportDataStatisticWeek.get(timestamp);
            for(Map.Entry<Integer, SportDataStatistic> entry : src.entrySet()){
                datamap.put(entry.getKey().toString(), entry.getValue().ToMap());
            }
            data.put(timestamp.toString(), datamap);
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mSportDataStatisticWeek"), new JSONObject(data).toString());
    }
    public TreeMap<Long , Map<Integer, SportDataStatistic>> GetSportDataStatisticMon()
    {
        return mSportDataStatisticMon;
    }
    public int GetSportDataStatisticMonCount()
    {
        int count = 0;
        for(Map<Integer, SportDataStatistic> map : mSportDataStatisticMon.values()){
            count += map.size();
        }
        return count;
    }
    /**
     * Writes the whole month map in the same nested layout.
     */
    private void SaveSportDataStatisticMon()
    {
        Map<String, Map<String, Map<String, Object>>> data = new HashMap<>();
        for(Long timestamp : mSportDataStatisticMon.keySet()){
            Map<String, Map<String, Object>> datamap = new HashMap<>();
            Map<Integer, SportDataStatistic> src = mSportDataStatisticMon.get(timestamp);
            for(Map.Entry<Integer, SportDataStatistic> entry : src.entrySet()){
                datamap.put(entry.getKey().toString(), entry.getValue().ToMap());
            }
            data.put(timestamp.toString(), datamap);
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mSportDataStatisticMon"), new JSONObject(data).toString());
    }
    public TreeMap<Long , Map<Integer, SportDataStatistic>> GetSportDataStatisticYear()
    {
        return mSportDataStatisticYear;
    }
    public int GetSportDataStatisticYearCount()
    {
        int count = 0;
        for(Map<Integer, SportDataStatistic> map : mSportDataStatisticYear.values()){
            count += map.size();
        }
        return count;
    }
    /**
     * Writes the whole year map in the same nested layout.
     */
    private void SaveSportDataStatisticYear()
    {
        Map<String, Map<String, Map<String, Object>>> data = new HashMap<>();
        for(Long timestamp : mSportDataStatisticYear.keySet()){
            Map<String, Map<String, Object>> datamap = new HashMap<>();
            Map<Integer, SportDataStatistic> src = mSportDataStatisticYear.get(timestamp);
            for(Map.Entry<Integer, SportDataStatistic> entry : src.entrySet()){
                datamap.put(entry.getKey().toString(), entry.getValue().ToMap());
            }
            data.put(timestamp.toString(), datamap);
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mSportDataStatisticYear"), new JSONObject(data).toString());
    }
    public Map<Integer, SportSetting> GetSportSetting() { return mSportSettings; }
    /**
     * Ignores unknown stat types; otherwise replaces the local setting, persists all settings,
     * sends the change to the server and notifies the listeners at once with code 0, before any
     * server answer.
     */
    public void UpdateSportSetting(SportSetting setting) {
        if(!mSportSettings.containsKey(setting.staType))
            return;
        mSportSettings.put(setting.staType, setting);

        // The raw List holds each setting's ToMap, which JSONArray turns into the array that Init
        // reads back.
        List list = new ArrayList();
        for(SportSetting s : mSportSettings.values()){
            list.add(s.ToMap());
        }
        SharedPreUtils.Save(mContext, SPNAME, "mSportSettings", new JSONArray(list).toString());

        SendUpdateSportSetting(setting);

        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for(String key : listeners.keySet()) {
            listeners.get(key).OnSportSettingUpdate(0, "");
        }
    }
    public Map<Integer, VoiceSetting> GetVoiceSetting() { return mVoiceSettings; }
    /**
     * Voice settings are stored locally only; no server request is sent.
     */
    public void UpdateVoiceSetting(VoiceSetting setting) {
        if(!mVoiceSettings.containsKey(setting.type))
            return;
        mVoiceSettings.put(setting.type, setting);

        List list = new ArrayList();
        for(VoiceSetting s : mVoiceSettings.values()){
            list.add(s.ToMap());
        }
        SharedPreUtils.Save(mContext, SPNAME, "mVoiceSettings", new JSONArray(list).toString());

        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for(String key : listeners.keySet()) {
            listeners.get(key).OnVoiceSettingUpdate();
        }
    }
    public Map<Integer, SportTarget> GetSportTarget() { return mSportTargets; }
    /**
     * Targets are persisted locally, and no listener is notified.
     */
    public void UpdateSportTarget(SportTarget target) {
        if(!mSportTargets.containsKey(target.staType))
            return;
        mSportTargets.put(target.staType, target);

        List list = new ArrayList();
        for(SportTarget s : mSportTargets.values()){
            list.add(s.ToMap());
        }
        SharedPreUtils.Save(mContext, SPNAME, "mSportTargets", new JSONArray(list).toString());
    }
    public RunRouteData GetRouteData(long id)
    {
        return mRouteDatas.get(id);
    }
    public Map<Long, RunRouteData> GetRouteDatas()
    {
        return mRouteDatas;
    }
    /**
     * Copies the ids first, so unlike RequestSportDataBrief the caller's list is left unchanged;
     * cached or pending ids are dropped and the rest requested in one call.
     */
    public void RequestRouteDatas(ArrayList<Long> ids)
    {
        ArrayList<Long> args = new ArrayList<>();
        args.addAll(ids);
        for(int i = args.size()-1; i >= 0; --i)
        {
            long s = args.get(i);
            if(s == -1)
                LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            if(!mRouteDatas.containsKey(s) && !mRouteDataRequest.containsKey(s)) {
                mRouteDataRequest.put(s, true);
            } else {
                args.remove(i);
            }
        }
        if(args.size() > 0){
            SendGetRoute(args, new JSONArray(args).toString());
        }
    }
    /**
     * Passes a chosen route to every listener; null is ignored.
     */
    public void SelRouteData(RunRouteData data)
    {
        if(data==null)
            return;
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for(String key : listeners.keySet()) {
            listeners.get(key).OnSelRoute(data);
        }
    }
    /**
     * Returns a cached page or null. On a miss it requests 50 routes from offset page times 50, so
     * page 2 asks for offset 100, and a later call returns the page once OnGetRouteHot has stored
     * it. There is no pending flag, so each miss sends a new request.
     */
    public ArrayList<Long> GetRouteHotDatas(int cityCode, int page)
    {
        if(page < mRouteHotDatas.size())
        {
            return mRouteHotDatas.get(page);
        } else {
            SendGetRouteHot(cityCode, page * 50, 50, String.valueOf(page));
        }
        return null;
    }
    public ArrayList<ArrayList<Long>> GetRouteHotDatas()
    {
        return mRouteHotDatas;
    }
    public RunRouteSigninData GetRouteSigninData()
    {
        return mRouteSigninData;
    }
    public ArrayList<ActionSigninData> GetActionSigninData()
    {
        return mActionSigninData;
    }
    public ArrayList<CourseSigninData> GetCourseSigninData()
    {
        return mCourseSigninData;
    }
    public Map<Integer, ArrayList<SportRankingWeek>> GetSportRankingWeek()
    {
        return mSportRankingWeeks;
    }
    public Map<Integer, ArrayList<SportRankingWeek>> GetSportRankingWeekFriend()
    {
        return mSportRankingWeekFriends;
    }
    /**
     * Returns a deduplicated copy of the cached list for this key, or null when none is cached.
     */
    public ArrayList<SportRankingWeek> GetSportRankingWeekByType(int type)
    {
        return removeRepeat(mSportRankingWeeks.get(type), type);
    }
    public ArrayList<SportRankingWeek> GetSportRankingWeekFriendByType(int type)
    {
        return removeRepeat(mSportRankingWeekFriends.get(type), type);
    }
    /**
     * Keeps one entry per userName, the best one: the first appearance fixes the position, and a
     * later entry replaces it only if strictly larger. For a distance type, entries A 5, B 3, A 8
     * give A 8, B 3; for types 0 and 4 timeLen is compared instead.
     */
    public ArrayList<SportRankingWeek> removeRepeat(ArrayList<SportRankingWeek> strArr, int type) {
        if(strArr == null || strArr.isEmpty())
            return strArr;
        // Types 0 and 4 compare by duration, all others by distance
        boolean isdistance = type != 0 && type != 4;
        ArrayList<SportRankingWeek> newStrArr = new ArrayList<>();
        for(SportRankingWeek info : strArr) {
            SportRankingWeek exist = null;
            for(SportRankingWeek pre : newStrArr) {
                // A null userName on the kept entry never matches, so unnamed entries are never
                // merged.
                if(pre.userName!=null&&pre.userName.equals(info.userName)) {
                    exist = pre;
                    break;
                }
            }
            if(exist==null)
                newStrArr.add(info);
            else {
                if(isdistance) {
                    if (info.distance > exist.distance) {
                        newStrArr.set(newStrArr.indexOf(exist), info);
                    }
                } else {
                    if (info.timeLen > exist.timeLen) {
                        newStrArr.set(newStrArr.indexOf(exist), info);
                    }
                }
            }
        }
        return newStrArr;
    }
    public SportRankingWeek GetSportRankingWeekSelfByType(int type)
    {
        return mRankingWeekSelfs.get(type);
    }
    /**
     * Writes rankings and self entries to two userData files; each list becomes a JSON array of
     * ToMap results.
     */
    private void SaveSportRankingWeeks()
    {
        Map<String, List<Map<String, Object>>> data = new HashMap<>();
        for (Map.Entry<Integer, ArrayList<SportRankingWeek>> entry : mSportRankingWeeks.entrySet()) {
            List lst = new ArrayList();
            for(SportRankingWeek s : entry.getValue()) {
                lst.add(s.ToMap());
            }
            data.put(String.valueOf(entry.getKey()), lst);
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mSportRankingWeeks"), new JSONObject(data).toString());
        Map<String, Map<String, Object>> selfData = new HashMap<>();
        for (Map.Entry<Integer, SportRankingWeek> entry : mRankingWeekSelfs.entrySet()) {
            selfData.put(String.valueOf(entry.getKey()), entry.getValue().ToMap());
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mRankingWeekSelfs"), new JSONObject(selfData).toString());
    }
    private void SaveSportRankingWeekFriends()
    {
        Map<String, List<Map<String, Object>>> data = new HashMap<>();
        for (Map.Entry<Integer, ArrayList<SportRankingWeek>> entry : mSportRankingWeekFriends.entrySet()) {
            List lst = new ArrayList();
            for(SportRankingWeek s : entry.getValue())
                lst.add(s.ToMap());
            data.put(String.valueOf(entry.getKey()), lst);
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mSportRankingWeekFriends"), new JSONObject(data).toString());
    }
    public Map<Integer, ArrayList<Long>> GetSportRecommendArticles()
    {
        return mSportRecommendArticle;
    }
    public ArrayList<Long> GetSportRecommendArticleByType(int type)
    {
        return mSportRecommendArticle.get(type);
    }
    public Map<Integer, ArrayList<Long>> GetSportAbstractArticles()
    {
        return mSportAbstractArticle;
    }
    public ArrayList<Long> GetSportAbstractArticleByType(int type)
    {
        return mSportAbstractArticle.get(type);
    }
    public Map<Integer, ArrayList<Integer>> GetSportRecommendCourses()
    {
        return mSportRecommendCourse;
    }
    public ArrayList<Integer> GetSportRecommendCourseByType(int type)
    {
        return mSportRecommendCourse.get(type);
    }
    public ArrayList<ActionBody> GetActionBodys()
    {
        return mActionBodys;
    }
    public ArrayList<Integer> GetActionByBody(String body)
    {
        return mBodyActions.get(body);
    }
    public ArrayList<Integer> GetSportRecommendActionByType(int type)
    {
        return mSportRecommendAction.get(type);
    }
    public ArrayList<GameInfoData> getHostGameInfos() {
        return mHostGameInfos;
    }
    public Map<String, Integer> getCourseSizes() { return mCourseSizes; }
    public Map<Integer, ArrayList<Integer>> getTagCourses() { return mTagCourses; }
    public Map<String, AmeStation> getAmeStations() { return mAmeStations; }
    public AmeStation getCurStationPlay() { return mCurStationPlay; }
    /**
     * 设置正在播放的电台
     * @param station 电台信息
     */
    public void setCurStationPlay(AmeStation station) {
        // Stores the station object itself, so the index adjustment below also changes the
        // caller's instance.
        mCurStationPlay = station;
        if (mCurStationPlay != null) {
            // 判断电台的当前播放节目是否超出节目列表范围，如果超出则回到第一个，并在节目未取全时请求后续节目，如果小于0，则更新为列表最后一个
            if(mCurStationPlay.curPlayItemIdx >= mCurStationPlay.Items.size()) {
                mCurStationPlay.curPlayItemIdx = 0;
                // Requests 20 more items after the loaded ones: with 20 of 45 items loaded, start
                // 20 and limit 20.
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
        // The listeners are told on every call, including when the station is cleared with null.
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).OnUpdatePlayStation();
        }
    }

    // 跑步相关
    public void RunOutdoorStartCountDown() {
        // Passes a UI event to the listeners; no state changes.
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).RunOutdoorStartCountDown();
        }
    }

    // 后台页面操作返回
    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards an activity result to every listener.
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).OnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void Init() {
        // Registers the sensor log listener under key 255 on the BTSport singleton.
        BTSport.GetInstance().SetListener(255, OnData9Six);

        // Each stored settings array is read back and applied only to the seeded types; entries
        // that are not objects are skipped.
        String strval = SharedPreUtils.Get(mContext, SPNAME, "mSportSettings");
        if (!"".equals(strval)) {
            try {
                JSONArray array = new JSONArray(strval);
                for (int i = 0, l = array.length(); i < l; i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj == null) continue;
                    SportSetting setting = new SportSetting(obj);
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
        // Only mActions is restored from the OnSaveState file here. When that file is absent the
        // method returns before mIsGetStatisticSport is read, so the flag keeps its initial false.
        strval = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(this.getClass().getName()));
        if (strval == null) return;
        try {
            JSONObject obj = new JSONObject(strval);
            JSONObject objtemp = new JSONObject(obj.optString("LogicSport.mActions", "{}"));
            for (Iterator iterator = objtemp.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                JSONObject sobj = objtemp.optJSONObject(key);
                if (sobj == null) continue;
                mActions.put(Integer.valueOf(key), new ActionData(sobj));
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        mIsGetStatisticSport = SharedPreUtils.GetBoolean(mContext, SPNAME, "mIsGetStatisticSport");
    }

    @Override
    public void OnSaveState() {
        // Everything goes into one JSON object whose values are themselves JSON strings, written
        // to a userData file named by an MD5 of the class name; OnLoadState parses each value a
        // second time.
        Map<String, Object> map = new HashMap<>();
        map.put("LogicSport.mUserJoinCourses", new JSONArray(mUserJoinCourses).toString());
        Map<String, Object> objtemp = new HashMap<>();
        for (Map.Entry<Integer, CourseData> stringStringEntry : mCourses.entrySet()) {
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
        // Each hot page becomes a nested JSON array.
        map.put("LogicSport.mRouteHotDatas", new JSONArray(mRouteHotDatas).toString());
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
        // JSONObject turns the list under each body type into an array.
        map.put("LogicSport.mBodyActions", new JSONObject(mBodyActions).toString());
        objtemp2 = new HashMap<>();
        for (Map.Entry entry : mSportRecommendAction.entrySet()) {
            objtemp2.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        map.put("LogicSport.mSportRecommendAction", new JSONObject(objtemp2).toString());

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(this.getClass().getName()), new JSONObject(map).toString());
    }

    @Override
    public void OnLoadState() {
        try {
            String strsave = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(this.getClass().getName()));
            if (strsave != null) {
                JSONObject save = new JSONObject(strsave);
                // Lists are cleared before loading, but mArticles, mCourses, mActions,
                // mCourseActions and mRouteDatas are merged into, so entries cached earlier in
                // this run survive.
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

                // Hot pages are appended to whatever mRouteHotDatas already holds, and empty pages
                // are skipped.
                arraytemp = new JSONArray(save.optString("LogicSport.mRouteHotDatas", "[]"));
                for (int i = 0, l = arraytemp.length(); i < l; i++) {
                    JSONArray atemp = arraytemp.optJSONArray(i);
                    if (atemp == null) continue;
                    ArrayList<Long> atemp2 = new ArrayList<>();
                    for (int j = 0, k = atemp.length(); j < k; j++) {
                        atemp2.add(atemp.optLong(j));
                    }
                    if (!atemp2.isEmpty())
                        mRouteHotDatas.add(atemp2);
                }

                // Always builds an object, from an empty JSON object when no sign-in info was
                // saved.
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
                    int index = Integer.parseInt(key);
                    ArrayList<Long> ids = new ArrayList<>();
                    JSONArray temp = objtemp.optJSONArray(key);
                    if (temp == null) continue;
                    for (int i = 0, l = temp.length(); i < l; i++) {
                        ids.add(temp.optLong(i));
                    }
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
                    mBodyActions.put(key, ids);
                }

                objtemp = new JSONObject(save.optString("LogicSport.mSportRecommendAction", "{}"));
                keys = objtemp.keys();
                mSportRecommendAction.clear();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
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
        // LoadStaticData runs even when the main file is absent or malformed, because it reads its
        // own files.
        LoadStaticData();
    }

    /**
     * 加载静态数据
     */
    @Override
    public void LoadStaticData() {
        // Each cache lives in its own file, named by an MD5 of the class name plus the field tag,
        // matching the Save methods.
        String tag = ".LogicSport.mSportDataBrief";
        String string = FileUtils.ReadFileToString(mContext, "userData"
                , StringUtil.MD5(LogicSport.this.getClass().getName()+tag));
        // Clearing first means an absent file leaves the cache empty.
        mSportDataBrief.clear();
        if(string != null){
            try {
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    JSONObject value = jsonObject.optJSONObject(key);
                    if(value == null){
                        continue;
                    }
                    mSportDataBrief.put(Long.valueOf(key),new SportDataBrief(value));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        tag = ".LogicSport.mSportData";
        string = FileUtils.ReadFileToString(mContext, "userData"
                , StringUtil.MD5(LogicSport.this.getClass().getName()+tag));
        mSportData.clear();
        if(string != null){
            try {
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    JSONObject value = jsonObject.optJSONObject(key);
                    if(value == null){
                        continue;
                    }
                    int type = value.optInt("type", -1);
                    // 类型 11, 0, 10, 9 为动作训练数据, 其余为跑步数据
                    if(type != 11
                            && type != 0
                            && type != 10
                            && type != 9
                    ){
                        mSportData.put(Long.valueOf(key),new SportRunoutData(value));
                    }else{
                        mSportData.put(Long.valueOf(key),new SportActionData(value));
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        tag = ".LogicSport.mSportDataStatistic";
        string = FileUtils.ReadFileToString(mContext, "userData"
                , StringUtil.MD5(LogicSport.this.getClass().getName()+tag));
        mSportDataStatistic.clear();
        if(string != null){
            try {
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    JSONObject value = jsonObject.optJSONObject(key);
                    if(value == null){
                        continue;
                    }
                    mSportDataStatistic.put(Integer.valueOf(key),new SportDataStatistic(value));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        tag = ".LogicSport.mSportDataStatisticDay";
        string = FileUtils.ReadFileToString(mContext, "userData"
                , StringUtil.MD5(LogicSport.this.getClass().getName()+tag));
        mSportDataStatisticDay.clear();
        if(string != null){
            try {
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    JSONObject jsonObject1 = jsonObject.optJSONObject(key);
                    if(jsonObject1 == null){
                        continue;
                    }
                    Map<Integer,SportDataStatistic> value = new HashMap<>();
                    Iterator<String> iterator1 = jsonObject1.keys();
                    while (iterator1.hasNext()){
                        String mkey = iterator1.next();
                        JSONObject mvalue = jsonObject1.optJSONObject(mkey);
                        if(mvalue == null){
                            continue;
                        }
                        value.put(Integer.valueOf(mkey),new SportDataStatistic(mvalue));
                    }
                    mSportDataStatisticDay.put(Long.valueOf(key),value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        tag = ".LogicSport.mSportDataStatisticWeek";
        string = FileUtils.ReadFileToString(mContext, "userData"
                , StringUtil.MD5(LogicSport.this.getClass().getName()+tag));
        mSportDataStatisticWeek.clear();
        if(string != null){
            try {
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    JSONObject jsonObject1 = jsonObject.optJSONObject(key);
                    if(jsonObject1 == null){
                        continue;
                    }
                    Map<Integer,SportDataStatistic> value = new HashMap<>();
                    Iterator<String> iterator1 = jsonObject1.keys();
                    while (iterator1.hasNext()){
                        String mkey = iterator1.next();
                        JSONObject mvalue = jsonObject1.optJSONObject(mkey);
                        if(mvalue == null){
                            continue;
                        }
                        value.put(Integer.valueOf(mkey), new SportDataStatistic(mvalue));
                    }
                    mSportDataStatisticWeek.put(Long.valueOf(key), value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        tag = ".LogicSport.mSportDataStatisticMon";
        string = FileUtils.ReadFileToString(mContext, "userData"
                , StringUtil.MD5(LogicSport.this.getClass().getName()+tag));
        mSportDataStatisticMon.clear();
        if(string != null){
            try {
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    JSONObject jsonObject1 = jsonObject.optJSONObject(key);
                    if(jsonObject1 == null){
                        continue;
                    }
                    Map<Integer,SportDataStatistic> value = new HashMap<>();
                    Iterator<String> iterator1 = jsonObject1.keys();
                    while (iterator1.hasNext()){
                        String mkey = iterator1.next();
                        JSONObject mvalue = jsonObject1.optJSONObject(mkey);
                        if(mvalue == null){
                            continue;
                        }
                        value.put(Integer.valueOf(mkey), new SportDataStatistic(mvalue));
                    }
                    mSportDataStatisticMon.put(Long.valueOf(key), value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        tag = ".LogicSport.mSportDataStatisticYear";
        string = FileUtils.ReadFileToString(mContext, "userData"
                , StringUtil.MD5(LogicSport.this.getClass().getName()+tag));
        mSportDataStatisticYear.clear();
        if(string != null){
            try {
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    JSONObject jsonObject1 = jsonObject.optJSONObject(key);
                    if(jsonObject1 == null){
                        continue;
                    }
                    Map<Integer,SportDataStatistic> value = new HashMap<>();
                    Iterator<String> iterator1 = jsonObject1.keys();
                    while (iterator1.hasNext()){
                        String mkey = iterator1.next();
                        JSONObject mvalue = jsonObject1.optJSONObject(mkey);
                        if(mvalue == null){
                            continue;
                        }
                        value.put(Integer.valueOf(mkey), new SportDataStatistic(mvalue));
                    }
                    mSportDataStatisticYear.put(Long.valueOf(key), value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns the index of the highest level with a positive time, scanning down from the top;
     * index 0 is returned when none is reached or there are no levels. Times [5, 3, 0, 0] give 1.
     */
    public int getUserLevel(int projectType) {
        ArrayList<SportLevel> levels = levelMap.get(projectType);
        if (levels == null || levels.isEmpty())
            return 0;
        int i = levels.size() -1 ;
        while (i > 0) {
            SportLevel level = levels.get(i);
            if (level.time > 0)
                break;
            i--;
        }
        return i;
    }

    /**
     * Creates and keeps one LiveData per type on first request, so observers and the level
     * callbacks share the same instance.
     */
    public MutableLiveData<SportLevel> getUserLevelLiveData(int type) {
        MutableLiveData<SportLevel> liveData = userLevelLiveDataMap.get(type);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            userLevelLiveDataMap.put(type, liveData);
        }
        return liveData;
    }

    /**
     * 发送统一获取课程内容接口
     */
    public void SendGetCourse() {
        // An empty query has its own pagination key, the string {}.
        SendGetCourse(new HashMap<String, Object>());
    }

    public void SendGetCourseWithId(int courseId){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("courseId",courseId);
        SendGetCourse(bzContent);
    }

    public void SendGetCourseWithTag(int tags){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("tagId",tags);
        SendGetCourse(bzContent);
    }

    /**
     * start and limit are removed before the key is built, so every page of one query shares it;
     * the next start is the running total from OnGetCourse. With key {"tagId":3}, the first page
     * starts at 0 and, after 20 courses, the next at 20.
     */
    private void SendGetCourse(Map<String,Object> bzContent){
        bzContent.remove("start");
        bzContent.remove("limit");
        JSONObject jsonObject = new JSONObject(bzContent);
        String tag = jsonObject.toString();
        int start = 0;
        if(mCourseSizes.containsKey(tag)){
            start = mCourseSizes.get(tag);
        }
        bzContent.put("start",start);
        bzContent.put("limit",20);
        // The key goes as extParam so OnGetCourse can update this query's total.
        NetMgr.Get(NetSport.class).GetCourse(bzContent,OnGetCourse,tag);
    }
    /**
     * 发送按类型获取课程数量的请求
     * @param type
     */
    public void SendGetCourseNumWithType(int type){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("type",type);
        // No extParam is passed, since the count callback does not read it.
        NetMgr.Get(NetSport.class).GetCourseNumWithType(bzContent,OnGetCourseNumWithType,null);
    }

    public void SendGetCourseAction(int courseId) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("courseId",courseId);
        NetMgr.Get(NetSport.class).GetCourseAction(bzContent,OnGetCourseAction,null);
    }

    /**
     * 获取用户正在参与的课程
     */
    public void SendGetUserJoinCourse(){
        // Sent without a body; on no response OnGetUserJoinCourse retries itself while the user is
        // logged in.
        NetMgr.Get(NetSport.class).GetUserJoinCourse(null,OnGetUserJoinCourse,null);
    }

    /**
     * 发送参与课程接口
     * @param courseId
     */
    public void SendJoinCourse(int courseId){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("courseId",courseId);
        NetMgr.Get(NetSport.class).JoinCourse(bzContent,OnJoinCourse,null);
    }

    /**
     * 发送退出课程
     * @param courseId
     */
    public void SendOutCourse(int courseId){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("courseId",courseId);
        NetMgr.Get(NetSport.class).OutCourse(bzContent,OnOutCourse,null);
    }

    /**
     * 发送完成课程
     * @param courseId
     */
    public void SendFinishCourse(int courseId){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("courseId",courseId);
        NetMgr.Get(NetSport.class).FinishCourse(bzContent,OnFinishCourse,null);
    }

    /**
     * 发送开始自由训练
     * @param type
     */
    public void SendBeginSport(int type){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("type",type);
        NetMgr.Get(NetSport.class).BeginSport(bzContent,OnBeginSport,null);
    }
    /**
     * 发送开始模拟课程
     * @param courseId
     */
    public void SendBeginCourse(int courseId){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("courseId",courseId);
        NetMgr.Get(NetSport.class).BeginCourse(bzContent,OnBeginCourse,null);
    }

    /**
     * 发送获取课程回放
     * @param courseId
     */
    public void SendGetCoursePlay(int courseId){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("courseId",courseId);
        // Reuses OnBeginCourse, so the course play result reaches the listeners through
        // OnGetCoursePlay.
        NetMgr.Get(NetSport.class).GetCoursePlay(bzContent,OnBeginCourse,null);
    }

    /**
     * 发送退出课程
     * @param courseId
     */
    public void SendExitCourse(int courseId){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("courseId",courseId);
        NetMgr.Get(NetSport.class).ExitCourse(bzContent,OnExitCourse,null);
    }
    /**
     * 发送开始动作
     * @param actionId
     */
    public void SendBeginAction(int actionId){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("actionId",actionId);
        NetMgr.Get(NetSport.class).BeginAction(bzContent,OnBeginAction,null);
    }

    /**
     * 发送完成动作
     * @param actionId
     */
    public void SendFinishAction(int actionId){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("actionId",actionId);
        NetMgr.Get(NetSport.class).FinishAction(bzContent,OnFinishAction,null);
    }

    /**
     * 请求训练详情
     * @param id  id
     * @param value 额外的数据,可用于判定是什么请求
     */
    public void SendGetSport(long id,String value){
        // An id of -1 logs a stack trace and is still sent.
        if(id == -1){
            LogUtils.d(TAG,Log.getStackTraceString(new Throwable()));
        }
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("dataId",id);
        // value becomes extParam and must be the decimal id, because OnGetSport parses it with
        // Long.valueOf to clear the pending flag.
        NetMgr.Get(NetSport.class).GetSport(bzContent,OnGetSport,value);
    }

    /**
     * 请求训练简概信息
     * @param ids 训练简概的id列表
     * @param value 额外的数据,可用于判定是什么请求
     */
    public void SendGetSportBrief(ArrayList<Long> ids,String value){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("id",ids);
        // value must be a JSON array of the ids for OnGetSportBrief to clear their pending flags.
        NetMgr.Get(NetSport.class).GetSportBrief(bzContent,OnGetSportBrief,value);
    }

    /**
     * 发送创建训练数据的请求
     * @param sportData 训练数据
     * @param sportDataBrief 训练数据简概
     */
    public void SendUpdateSportData(BaseData sportData, SportDataBrief sportDataBrief, Map<String,Object> route
            , long courseId
            , int halfMarathon
            , int marathon
            , String date
            , StepAttitudeData stepAttitudeData
            , StepAttitudeDataBrief stepAttitudeDataBrief
            ,String mapImage
            ,String image1
            ,String image2
            ,boolean isPassPoint) {
        // The body starts from the summary's own fields, and the full record, route, date, race
        // flags and plan course id are added to it.
        Map<String, Object> bzContent = sportDataBrief.ToMap();
        bzContent.put("sportData", sportData.ToMap());
        bzContent.put("route", route);
        bzContent.put("date",date);
        bzContent.put("marathon", marathon);
        bzContent.put("halfMarathon", halfMarathon);
        bzContent.put("planCourseId", courseId);
        // Image paths are attached only on the school channel, and only when image1 loads as a
        // local bitmap.
        if(ChannelUtil.isFromSchool()){
            if(ImageUtils.getLocalBitmap(image1)!=null) {
                bzContent.put("mapImage", mapImage);
                bzContent.put("images1", image1);
                bzContent.put("images2", image2);
            }
        }
        //是否运动认证
        if(isPassPoint) {
            bzContent.put("passPoint",1);
        }else {
            bzContent.put("passPoint",0);
        }
        if(stepAttitudeData!=null && stepAttitudeDataBrief!=null) {
            Map<String, Object> body = stepAttitudeDataBrief.ToMap();
            // A negative id is removed from the posture body before it is sent.
            if (stepAttitudeDataBrief.id < 0 && body.containsKey("id")) {
                body.remove("id");
            }
            //设置体态数据
            body.put("stepAttitudeDatas", stepAttitudeData.ToMap());
            body.put("isEnd", stepAttitudeData.isEnd);
            bzContent.put("stepAttitude", body);
        }
        NetMgr.Get(NetSport.class).UpdateSportData(bzContent, OnUpdateSportData, null);
    }

    public void SendDeleteSportData(String data,long sportBriefId) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("id", sportBriefId);
        bzContent.put("date", data);
        // The brief id string becomes extParam for OnDeleteSportData.
        NetMgr.Get(NetSport.class).DeleteSportData(bzContent,OnDeleteSportData,String.valueOf(sportBriefId));
    }
    /**
     * 发送分享统计请求
     */
    public void SendShare() {
        NetMgr.Get(NetSport.class).SendShare(null, OnShare, null);
    }

    /**
     * 发送获取等级信息的请求
     */
    public void SendGetSportLevels() {
        // Starts the level chain: OnGetSportLevels requests the user's levels once it succeeds.
        NetMgr.Get(NetSport.class).SendGetSportLevels(null, OnGetSportLevels, null);
    }

    public void SendGetUserSportLevels() {
        NetMgr.Get(NetSport.class).SendGetUserSportLevels(null, OnGetUserSportLevels, null);
    }

    public void SendGetStatisticSport() {
        NetMgr.Get(NetSport.class).GetStatisticSport(null, OnGetStatisticSport, null);
    }

    /**
     * 发送获取每天详细统计运动请求
     * @param start
     * @param limit
     */
    public void SendGetStatisticSportDay(int start, int limit) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",start);
        bzContent.put("limit",limit);
        NetMgr.Get(NetSport.class).GetStatisticSportDay(bzContent, OnGetStatisticSportDay, null);
    }

    /**
     * 发送获取每天统计运动请求(按周)
     * @param type
     * @param time 这一周开始的时间
     */
    public void SendGetStatisticSportDayByWeek(int type, long time) {
        // Times are in seconds: the range runs from the week's first day to six days later, so
        // start 1000 gives end 519400.
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",time);
        bzContent.put("end", time + 518400L);// 六天的秒数
        bzContent.put("type",type);
        NetMgr.Get(NetSport.class).GetStatisticSportDayByDate(bzContent, OnGetStatisticSportDayByWeek, null);
    }

    /**
     * 发送获取每天统计运动请求(按月)
     * @param type
     * @param time 这个月的开始时间点
     */
    public void SendGetStatisticSportDayByMonth(int type, long time) {
        ArrayList<Long> days = DateUtils.GetMonth(time * 1000);//获取这个月的所有时间点(毫秒)
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",time);
        // end is the month's last day converted back to seconds; GetMonth takes milliseconds,
        // hence the multiplication by 1000 on the way in.
        bzContent.put("end", (days.get(days.size()-1) / 1000));
        bzContent.put("type",type);
        NetMgr.Get(NetSport.class).GetStatisticSportDayByDate(bzContent, OnGetStatisticSportDayByMonth, null);
    }

    /**
     * 发送获取每天统计运动请求(按日)
     * @param type
     * @param time 这一天的时间点
     */
    public void SendGetStatisticSportDayByDate(int type, long time) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",time);
        // start equal to end asks for a single day.
        bzContent.put("end", time);
        bzContent.put("type",type);
        NetMgr.Get(NetSport.class).GetStatisticSportDayByDate(bzContent, OnGetStatisticSportDayByDate, null);
    }

    /**
     * 发送获取详细每周统计运动请求
     * @param start
     * @param limit
     */
    public void SendGetStatisticSportWeek(int start, int limit) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",start);
        bzContent.put("limit",limit);
        NetMgr.Get(NetSport.class).GetStatisticSportWeek(bzContent, OnGetStatisticSportWeek, null);
    }

    /**
     * 发送获取每周统计运动请求(按周)
     * @param type
     * @param time 这一周开始的时间
     */
    public void SendGetStatisticSportWeekByDate(int type, long time) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",time);
        bzContent.put("end", time);
        bzContent.put("type",type);
        NetMgr.Get(NetSport.class).GetStatisticSportWeekByDate(bzContent, OnGetStatisticSportWeekByDate, null);
    }

    /**
     * 发送获取详细每月统计运动请求
     * @param start
     * @param limit
     */
    public void SendGetStatisticSportMon(int start, int limit) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",start);
        bzContent.put("limit",limit);
        NetMgr.Get(NetSport.class).GetStatisticSportMon(bzContent, OnGetStatisticSportMon, null);
    }

    /**
     * 发送获取每月统计运动请求(按月)
     * @param type
     * @param time 这个月的开始时间
     */
    public void SendGetStatisticSportMonByDate(int type, long time) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",time);
        bzContent.put("end", time);
        bzContent.put("type",type);
        NetMgr.Get(NetSport.class).GetStatisticSportMonByDate(bzContent, OnGetStatisticSportMonthByDate, null);
    }

    /**
     * 发送获取详细每年统计运动请求
     * @param start
     * @param limit
     */
    public void SendGetStatisticSportYear(int start, int limit) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",start);
        bzContent.put("limit",limit);
        NetMgr.Get(NetSport.class).GetStatisticSportYear(bzContent, OnGetStatisticSportYear, null);
    }

    /**
     * 发送获取每年统计运动请求(按年)
     * @param type
     * @param time 这一年开始的时间(秒)
     */
    public void SendGetStatisticSportYearByDate(int type, long time) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",time);
        bzContent.put("end", time);
        bzContent.put("type",type);
        NetMgr.Get(NetSport.class).GetStatisticSportYearByDate(bzContent, OnGetStatisticSportYearByDate, null);
    }

    /**
     * 创建跑步路线
     * @param dataId
     * @param data
     * @param images
     * @param timeLen
     */
    public void SendCreateRunRoute(long dataId,RunRouteData data,ArrayList<File> images,int timeLen) {
        // The route's own fields form the body, with the record id and duration added; the images
        // go as a separate argument.
        Map<String,Object> bzContent = data.ToMap();
        bzContent.put("dataId",dataId);
        bzContent.put("timeLen",timeLen);
        NetMgr.Get(NetSport.class).CreateRunRoute(bzContent,images,OnCreateRunRoute,null);
    }

    /**
     * Callback base with empty defaults, so a subclass overrides only the events it handles; the
     * notification loops in this class call these methods.
     */
    public static class Listener {
        public void GetSportRet(int code, String msg, long id) {
        }

        public void OnDeleteSportData(int code, String msg, long briefId) {
        }

        /**
         * Receives the brief id in id and the record id in updateId.
         */
        public void UpdateSportRet(int code, String msg, long id, long updateId) {
        }

        public void GetSportBriefRet(int code, String msg, Map<Long, Boolean> briefIds) {
        }

        public void GetSportLevels(int code, String msg) {
        }

        public void GetCourseRet(int code, String msg, int count, Map<String, Object> addRoot) {
        }

        /**
         * joinNum receives an action id from OnBeginAction and OnFinishAction.
         */
        public void ActionJoinNumChange(int code, String msg, int joinNum) {
        }

        public void GetCourseActionRet(int code, String msg, int courseId) {
        }

        public void FinishCourseRet(int code, String msg, int courseId) {
        }

        public void GetUserSportLevels(int code, String msg) {
        }

        public void UpdateSportLevelRet(int code, String msg) {
        }

        public void UpdateStatisticSportRet(int code, String msg) {
        }

        public void UpdateStatisticSportMonRet(int code, String msg, int count) {
        }

        public void OnGetCoursePlay(int code, String msg, int updateSize, ArrayList<CourseSigninData> updateList) {
        }

        public void GetCourseNumWithTypeRet(int code, String msg, int courseCount) {
        }

        public void OnChangeJoinCourse(int code, String msg, Map<Integer, Boolean> courseIds) {
        }

        public void UpdateStatisticSportMonRetByDate(List<SportDataStatistic> data, int code, String msg) {
        }

        public void UpdateStatisticSportDayByWeek(List<SportDataStatistic> data, int code, String msg) {

        }

        public void UpdateStatisticSportDayByDate(List<SportDataStatistic> data, int code, String msg) {
        }

        public void UpdateStatisticSportDayByMonth(List<SportDataStatistic> data, int code, String msg) {
        }

        public void UpdateStatisticSportDayRet(int code, String msg, int count) {
        }

        public void UpdateStatisticSportWeekRet(int code, String msg, int count) {
        }

        public void UpdateStatisticSportWeekRetByDate(List<SportDataStatistic> data, int code, String msg) {
        }

        public void UpdateStatisticSportYearRet(int code, String msg, int count) {
        }

        public void UpdateStatisticSportYearRetByDate(List<SportDataStatistic> data, int code, String msg) {
        }

        public void OnCreateRoute(int code, String msg, long id) {
        }

        public void OnSelRoute(RunRouteData route) {
        }

        public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public void OnGetRouteData(int code, String msg) {
        }

        public void OnGetRouteDataNearby(int code, String msg, ArrayList<Long> data) {
        }

        /**
         * count receives the page index.
         */
        public void OnGetRouteDataHot(int code, int count, ArrayList<Long> data) {
        }

        public void OnGetRouteSignin(int code, String msg, RunRouteSigninData data) {
        }

        public void OnGetRouteDirectors(int code, String msg, ArrayList<RunRouteSigninData.Director> data) {
        }

        public void OnGetSysTime(String data) {
        }

        public void OnUpdatePlayStation(){

        }

        public void OnVoiceSettingUpdate(){

        }

        public void OnSportSettingUpdate(int code, String msg){

        }

        public void RunOutdoorStartCountDown(){

        }

        public void OnGetSportRankingWeek(int code, String msg){

        }

        public void OnGetSportRankingWeekFriend(int code, String msg){

        }

        public void OnGetSportRecommendArticle(int code, String msg){

        }

        public void OnGetSportAbsractArticle(int code, String msg){

        }

        public void OnGetSportRecommendCourse(int code, String msg){

        }

        public void OnGetActionBody(int code, String msg){

        }

        /**
         * bodyType is null for single-action lookups.
         */
        public void OnGetAction(int code, String mag, String bodyType, ArrayList<Integer> actionIds){

        }

        public void OnGetSportRecommendAction(int code, String msg){

        }

        public void OnGetActionSignin(int code, String msg, ArrayList<ActionSigninData> data){

        }

        public void OnGetCourseSignin(int code, String msg, ArrayList<CourseSigninData> data){

        }

        public void OnGetSteps(int code, String msg, int cnt){

        }

        public void OnCommentArticle(int code, String msg){

        }

        public void OnGetUserArticleStatus(int code, String msg, String isLike, String isCollection){

        }

        public void OnGetUserCollectionArticles(int code, String msg, int length){

        }

        public void OnGoodArticle(int code, String msg){

        }

        public void OnCollectionArticle(int code, String msg){

        }

        public void OnAddArticleReadNum(int code, String msg, long id){

        }

        public void OnGetTagCourseCount(int code, String msg, Map<Integer, Map<Integer, Integer>> typeTag){

        }

        public void OnGetHostGameInfo(int code, String msg){

        }

        public void OnGetRecommendPages(int code, String msg){

        }

        /**
         * lastId receives the number of new stations.
         */
        public void OnGetAmeStations(int code, String msg, int lastId){

        }

        /**
         * id is the station CategoryID and lastId the number of items added.
         */
        public void OnGetAmeStation(int code, String msg, String id, int lastId){

        }

        public void OnGetAmeMusic(int code, String msg, String id, AmeMusic ameMusic){

        }
    }

    /**
     * CookieId must be the JSON array of ids, because OnGetRoute parses it to clear the pending
     * flags.
     */
    public void SendGetRoute(ArrayList<Long> ids, String CookieId) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", ids);
        NetMgr.Get(NetSport.class).GetRoute(map, OnGetRoute, CookieId);
    }

    public void SendGetRouteNearby(LatLng latlng) {
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", latlng.latitude);
        map.put("longitude", latlng.longitude);
        NetMgr.Get(NetSport.class).GetRouteNearby(map, OnGetRouteNearby, null);
    }

    /**
     * CookieId must be the page index string that OnGetRouteHot parses.
     */
    public void SendGetRouteHot(int cityCode, int offset, int size, String CookieId) {
        Map<String, Object> map = new HashMap<>();
        map.put("cityCode", cityCode);
        map.put("start", offset);
        map.put("limit", size);
        NetMgr.Get(NetSport.class).GetRouteHot(map, OnGetRouteHot, CookieId);
    }

    public void SendGetRouteSignInInfo(long routeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("routeId", routeId);

        NetMgr.Get(NetSport.class).GetRouteSignInInfo(map, OnGetRouteSignInInfo, null);
    }

    public void SendGetRouteDirectors(long routeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("routeId", routeId);

        NetMgr.Get(NetSport.class).GetRouteDirectors(map, OnGetRouteDirectors, null);
    }

    /**
     * Paged request for one type; the results are appended to the cache, which is not cleared
     * here.
     */
    public void SendGetSportRankingWeekByType(int type, int start, int limit){
        Map<String, Object> map = new HashMap<>();
        ArrayList<Integer> types = new ArrayList<>();
        types.add(type);
        map.put("types", types);
        map.put("offset", start);
        map.put("limit", limit);
        NetMgr.Get(NetSport.class).GetSportRankingWeek(map, OnGetSportRankingWeek, null);
    }

    public void SendGetSportRankingWeekFriendByType(int type, int start, int limit){
        Map<String, Object> map = new HashMap<>();
        ArrayList<Integer> types = new ArrayList<>();
        types.add(type);
        map.put("types", types);
        map.put("offset", start);
        map.put("limit", limit);
        NetMgr.Get(NetSport.class).GetSportRankingWeekFriend(map, OnGetSportRankingWeekFriend, null);
    }

    // 获取本周运动排名
    public void SendGetSportRankingWeek(){
        // Both caches are emptied before a full reload because OnGetSportRankingWeek appends.
        mSportRankingWeeks.clear();
        mRankingWeekSelfs.clear();

        Map<String, Object> map = new HashMap<>();
        ArrayList<Integer> types = new ArrayList<>();
        types.add(3);
        types.add(0);
        types.add(2);
        types.add(1);
        types.add(4);

        map.put("types", types);

        NetMgr.Get(NetSport.class).GetSportRankingWeek(map, OnGetSportRankingWeek, null);
    }

    // 获取本周好友运动排名
    public void SendGetSportRankingWeekFriend(){
        // Only the friend ranking list cache is emptied here; entries in mRankingWeekSelfs are kept
        // from the last full refresh.
        mSportRankingWeekFriends.clear();
        Map<String, Object> map = new HashMap<>();
        ArrayList<Integer> types = new ArrayList<>();
        types.add(3);
        types.add(0);
        types.add(2);
        types.add(1);
        types.add(4);

        map.put("types", types);

        NetMgr.Get(NetSport.class).GetSportRankingWeekFriend(map, OnGetSportRankingWeekFriend, null);
    }

    // 获取推荐帖子
    public void SendGetSportRecommendArticle(){
        Map<String, Object> map = new HashMap<>();
        ArrayList<Integer> types = new ArrayList<>();
        types.add(3);
        types.add(0);
        types.add(2);
        types.add(1);
        types.add(4);
        // The list ends with 9999, and articleTypes limits the request to 3.
        types.add(9999);

        map.put("types", types);

        ArrayList<Integer> atl_types = new ArrayList<>();
        atl_types.add(3);
        map.put("articleTypes", atl_types);

        NetMgr.Get(NetSport.class).GetSportRecommendArticle(map, OnGetSportRecommendArticle, null);
    }

    // 获取运动简介
    public void SendGetSportAbstractArticle(){
        Map<String, Object> map = new HashMap<>();
        ArrayList<Integer> types = new ArrayList<>();
        types.add(3);
        types.add(0);
        types.add(2);
        types.add(1);
        types.add(4);

        map.put("types", types);

        NetMgr.Get(NetSport.class).GetSportAbstractArticle(map, OnGetSportAbstractArticle, null);
    }

    // 获取推荐课程
    public void SendGetSportRecommendCourse(){
        Map<String, Object> map = new HashMap<>();
        ArrayList<Integer> types = new ArrayList<>();
        types.add(3);
        types.add(0);
        types.add(2);
        types.add(1);
        types.add(4);
        types.add(9999);

        map.put("types", types);


        NetMgr.Get(NetSport.class).GetSportRecommendCourse(map, OnGetSportRecommendCourse, null);
    }

    // 获取动作类型
    public void SendGetActionBody(){
        NetMgr.Get(NetSport.class).GetActionBody(null, OnGetActionBody, null);
    }

    // 获取动作列表
    public void SendGetAction(String type, int offset, int limit){
        Map<String, Object> map = new HashMap<>();
        map.put("bodyType", type);
        map.put("offset", offset);
        map.put("limit", limit);

        // type goes as extParam so OnGetAction files the ids under that body type.
        NetMgr.Get(NetSport.class).GetAction(map, OnGetAction, type);
    }

    // 获取单个动作
    public void SendGetAction(int id){
        Map<String, Object> map = new HashMap<>();
        map.put("actionId", id);

        // A null extParam makes OnGetAction report every parsed id without touching mBodyActions.
        NetMgr.Get(NetSport.class).GetAction(map, OnGetAction, null);
    }

    // 获取推荐动作
    public void SendGetSportRecommendAction(){
        Map<String, Object> map = new HashMap<>();
        ArrayList<Integer> types = new ArrayList<>();
        types.add(3);
        types.add(0);
        types.add(2);
        types.add(1);
        types.add(4);

        map.put("types", types);

        NetMgr.Get(NetSport.class).GetSportRecommendAction(map, OnGetSportRecommendAction, null);
    }

    // 获取用户某个动作的打卡信息
    public void SendGetActionSignin(int actionId){
        Map<String, Object> map = new HashMap<>();
        map.put("actionId", actionId);

        NetMgr.Get(NetSport.class).GetActionSignin(map, OnGetActionSignin, null);
    }

    // 获取用户某个课程的打卡信息
    public void SendGetCourseSignin(int actionId){
        // The parameter is sent as courseId.
        Map<String, Object> map = new HashMap<>();
        map.put("courseId", actionId);

        NetMgr.Get(NetSport.class).GetCourseSignin(map, OnGetCourseSignin, null);
    }

    // 获取用户步数
    public void SendGetSteps(){
        NetMgr.Get(NetSport.class).GetSteps(null, OnGetSteps, null);
    }

    //评论帖子
    public void SendCommentArticle(long id, String content){
        Map<String, Object> map = new HashMap<>();
        // The article id is sent under the key b.
        map.put("b", id);
        map.put("content", content);

        NetMgr.Get(NetSport.class).CommentArticle(map, OnCommentArticle, null);
    }

    //检查用户是否赞了或者收藏了某个帖子
    public void SendGetUserArticleStatus(long id){
        Map<String, Object> map = new HashMap<>();
        map.put("b", id);

        NetMgr.Get(NetSport.class).GetUserArticleStatus(map, OnGetUserArticleStatus, null);
    }

    //获取用户收藏的帖子列表
    public void SendGetUserCollectionArticle(int start, int limit){
        Map<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("limit", limit);

        NetMgr.Get(NetSport.class).GetUserCollectionArticle(map, OnGetUserCollectionArticle, null);
    }

    //获取用户收藏的帖子列表
    public void SendGetUserCollectionArticle(int start, int limit, MutableLiveData<Object[]> observer){
        Map<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("limit", limit);

        // This variant reports through a LiveData observer instead of the listeners, and caches
        // nothing.
        NetBase.NetCallBackWithLiveData callBackWithLiveData = new NetBase.NetCallBackWithLiveData();

        callBackWithLiveData.setNetCallback((body, extParam) -> {
            int code = -1;
            String msg = null;
            List<RespondGetCollectionArticle> results = null;
            if (body != null) {
                if (body.code == 0) {
                    code = body.code;
                    msg = body.msg;
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<RespondGetCollectionArticle>>() {
                    }.getType();
                    // Gson decodes bizContent as a list of RespondGetCollectionArticle; results
                    // stays null on failure.
                    results = gson.fromJson(body.bizContent, type);
                }
            }

            // The server message is passed whenever a body arrived, even with a non-zero code.
            callBackWithLiveData.onChangedWithExt(observer, code, body != null ? body.msg:msg, null, results);
        });

        NetMgr.Get(NetSport.class).GetUserCollectionArticle(map, callBackWithLiveData, null);
    }

    //点赞
    public void SendGoodArticle(long id, int isGoog){
        Map<String, Object> map = new HashMap<>();
        map.put("b", id);
        map.put("type", isGoog);

        // isGoog is sent as type.
        NetMgr.Get(NetSport.class).GoodArticle(map, OnGoodArticle, null);
    }

    //收藏
    public void SendCollectionArticle(long id, int isCollection){
        Map<String, Object> map = new HashMap<>();
        map.put("b", id);
        map.put("type", isCollection);

        // isCollection is sent as type.
        NetMgr.Get(NetSport.class).CollectionArticle(map, OnCollectionArticle, null);
    }

    // 获取来自后台的比赛的数据
    public void SendGetHostGameInfo(){
        NetMgr.Get(NetSport.class).GetHostGameInfo(null, OnGetHostGameInfo, null);
    }

    // 添加文章阅读数
    public void SendAddArcicleReadNum(long id){
        Map<String, Object> map = new HashMap<>();
        map.put("articleId", id);

        NetMgr.Get(NetSport.class).AddArcicleReadNum(map, OnAddArcicleReadNum, null);
    }

    public void SendGetTagCourseCount(ArrayList<Integer> types, ArrayList<Integer> tags){
        Map<String, Object> map = new HashMap<>();
        map.put("tags", tags);
        map.put("types", types);

        NetMgr.Get(NetSport.class).GetTagCourseCount(map, OnGetTagCourseCount, null);
    }

    public void SendSortUserCourse(ArrayList<Map<String, Object>> userCourses){
        Map<String, Object> map = new HashMap<>();
        map.put("userCourses", userCourses);

        NetMgr.Get(NetSport.class).SortUserCourse(map, OnSortUserCourse, null);
    }

    public void SendGetRecommendPages(){
        NetMgr.Get(NetSport.class).GetRecommendPages(null, OnGetRecommendPages, null);
    }

    /// 获取运动设置
    public void SendGetSportSetting(){
        NetMgr.Get(NetSport.class).GetSportSetting(null, OnGetSportSetting, null);
    }

    /// 更新运动设置
    public void SendUpdateSportSetting(SportSetting sportSetting){
        Map<String, Object> map = sportSetting.ToMap();

        // The reply changes nothing locally; UpdateSportSetting has already stored the change.
        NetMgr.Get(NetSport.class).UpdateSportSetting(map, OnUpdateSportSetting, null);
    }

    /// 获取音频电台
    public void SendGetAmeStations(int start, int offset){
        Map<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("limit", offset);

        // offset is sent as limit.
        NetMgr.Get(NetSport.class).GetStations(map, OnGetAmeStations, null);
    }

    /// 获取音频电台下的歌曲列表
    public void SendGetAmeStation(String ID, String catalog, int start, int offset){
        Map<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("limit", offset);
        map.put("CategoryId", ID);
        map.put("CategoryCode", catalog);

        // The station id also goes as extParam, so OnGetAmeStation knows which station to fill.
        NetMgr.Get(NetSport.class).GetStation(map, OnGetAmeStation, ID);
    }

    /// 获取歌曲详情
    public void SendGetAmeMusic(String ID){
        Map<String, Object> map = new HashMap<>();
        map.put("ItemId", ID);

        // The item id is passed back to the listeners through extParam.
        NetMgr.Get(NetSport.class).GetMusic(map, OnGetAmeMusic, ID);
    }

    //获取课程动作
    public void GetCourseActions(int courseId) {
        // Same as SendGetCourseAction.
        SendGetCourseAction(courseId);
    }

    //计算消耗的卡路里，time 分钟
    private float GetCalorie(float weight, float time, int speed) {

        // Computes weight times hours times 30, divided by speed over 2.5 over 60. Weight 60, time
        // 30 and speed 10 give 60 × 0.5 × 30 / (4 / 60) = 13500. Dividing the int speed by the
        // double 2.5 keeps the fraction, and speed 0 gives Infinity, not an exception.
        return (float) (weight * (time / 60.0f) * 30.0f / ((speed / 2.5) / 60.0));
    }
}
