package com.ixtetec.ixtetec.logic;
import android.graphics.Bitmap;
import android.util.Log;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.AmeMusic;
import com.ixtetec.ixtetec.logic.data.AmeStation;
import com.ixtetec.ixtetec.logic.data.ArticleData;
import com.ixtetec.ixtetec.logic.data.CourseActionData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.GameInfoData;
import com.ixtetec.ixtetec.logic.data.RecommendPageData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.SportSetting;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogicSport extends LogicBase {
    /**
     * 类名
     */
    private static final String TAG = "LogicSport";

    /**
     * SharedPreference名
     */
    public static final String SPNAME = "com.ixtetec.ixtetec.logic.LogicSport";

    private Map<String, Listener> mListeners = new HashMap<>();

    /**
     * A repeated tag replaces the earlier listener and only logs a warning. The same listener
     * under a second tag is kept twice and hears every event twice.
     */
    public void AddListener(Listener l, String Tag) {
        if (mListeners.containsKey(Tag) || mListeners.containsValue(l))
            LogUtils.w(TAG, "Login Listener repeat:" + Tag);
        mListeners.put(Tag, l);
    }

    /**
     * Removes every tag bound to this instance, compared by identity. The iterator's remove keeps
     * the loop valid while entries are deleted.
     */
    public void RemoveListener(Listener l) {
        for (Iterator<Map.Entry<String, Listener>> it = mListeners.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue() == l)
                it.remove();
        }
    }

    /**
     * 用户的运动数据是否已经获得
     */
    private boolean mIsGetStatisticSport = false;

    public boolean GetIsGetStatisticSport() {
        return mIsGetStatisticSport;
    }

    /**
     * 收藏的文章编号
     */
    private ArrayList<Long> mCollectionArticles = new ArrayList<>();

    /**
     * The getters hand out the live internal collections, not copies, so callers that change them
     * change this object's state.
     */
    public ArrayList<Long> GetCollectionArticles() {
        return mCollectionArticles;
    }

    /**
     * 文章
     */
    private Map<Long, ArticleData> mArticles = new HashMap<Long, ArticleData>();

    public final Map<Long, ArticleData> GetAllArticles() {
        return mArticles;
    }

    public final ArticleData GetArticle(Long ID) {
        return mArticles.get(ID);
    }

    /**
     * 课程
     */
    private Map<Integer, CourseData> mCourses = new HashMap<Integer, CourseData>();

    public final Map<Integer, CourseData> GetAllCourses() {
        return mCourses;
    }

    public final CourseData GetCourse(Integer ID) {
        return mCourses.get(ID);
    }

    /**
     * 动作
     */
    private Map<Integer, ActionData> mActions = new HashMap<Integer, ActionData>();

    /**
     * 课程所包含的动作
     */
    private Map<Integer, CourseActionData> mCourseActions = new HashMap<Integer, CourseActionData>();

    public final Map<Integer, ActionData> GetAllActions() {
        return mActions;
    }

    public final Map<Integer, CourseActionData> GetAllCourseActions() {
        return mCourseActions;
    }

    public final ActionData GetAction(Integer ID) {
        return mActions.get(ID);
    }

    public final CourseActionData GetCourseAction(Integer ID) {
        return mCourseActions.get(ID);
    }

    /**
     * 用户参加的课程
     */
    private ArrayList<Integer> mUserJoinCourses = new ArrayList<>();

    /**
     * 获得用户参加的课程
     *
     * @return 用户参加的课程
     */
    public final ArrayList<Integer> GetUserJoinCourse() {
        return mUserJoinCourses;
    }

    /**
     * 保存用户参加的课程
     */
    private void SaveUserJoinCourses() {
        // The file name is the MD5 of the class name plus a fixed suffix. Renaming the class
        // changes the name, and data saved before can no longer be found.
        FileUtils.WriteToFile(mContext, "userData",
                StringUtil.MD5(getClass().getName() + ".LogicSport" + ".mUserJoinCourses"),
                new JSONArray(mUserJoinCourses).toString());
    }

    private Bitmap mShareLongBitmap = null;

    public void setShareLongBitmap(Bitmap bm) {
        mShareLongBitmap = bm;
    }

    public Bitmap getShareLongBitmap() {
        return mShareLongBitmap;
    }

    private Bitmap mShareMapBitmap = null;

    public void setShareMapBitmap(Bitmap bm) {
        mShareMapBitmap = bm;
    }

    public Bitmap getShareMapBitmap() {
        return mShareMapBitmap;
    }

    /**
     * 运动数据摘要，按编号存放
     */
    private Map<Long, SportDataBrief> mSportDataBrief = new TreeMap<>(mDataComparator);
    /**
     * IDs already asked for. An ID stays marked here once requested, so these methods never ask
     * for it twice.
     */
    private Map<Long, Boolean> mSportDataBriefRequest = new HashMap<>();

    /**
     * Returns null when the brief is not cached. Only the first miss for an ID sends a one-element
     * request such as [42]; later misses return null without sending again.
     */
    public final SportDataBrief GetSportDataBrief(long ID) {
        SportDataBrief ret = mSportDataBrief.get(ID);
        if (ret == null) {
            if (!mSportDataBriefRequest.containsKey(ID)) {
                // -1 is still requested, but the call stack is logged so the caller can be found.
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
     * Drops IDs that are cached or already pending from the caller's own list, then asks for the
     * rest. It walks backwards so remove(i) never shifts an index not yet visited. Example: [5, 7,
     * 9] with 7 cached sends [5, 9]. A repeated ID is asked for once: [5, 5] becomes [5].
     */
    public void RequestSportDataBrief(ArrayList<Long> request) {
        for (int i = request.size() - 1; i >= 0; i--) {
            long ID = request.get(i);
            if (ID == -1) {
                LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            }
            if (mSportDataBrief.containsKey(ID) || mSportDataBriefRequest.containsKey(ID)) {
                // i is an int, so this removes by position, not by the Long value.
                request.remove(i);
            } else {
                mSportDataBriefRequest.put(ID, true);
            }
        }
        // If every ID was filtered out, nothing is sent.
        if (request.size() > 0) {
            SendGetSportBrief(request, new JSONArray(request).toString());
        }
    }

    /**
     * 各个运动类型的设置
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

    private ArrayList<GameInfoData> mHostGameInfos = new ArrayList<>();

    private ArrayList<RecommendPageData> mRecommendPages = new ArrayList<>();

    private Map<String, AmeStation> mAmeStations = new HashMap<>();

    /**
     * 收藏文章的相应回调函数
     */
    private NetBase.NetCallBack OnCollectionArticle = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut bodyOut, String ext) {
            int code = -1;
            String msg = "";
            if (bodyOut != null && bodyOut.code == 0) {
                msg = bodyOut.msg;
                try {
                    JSONObject json = new JSONObject(bodyOut.bizContent);
                    // A missing articleId gives -1, which finds no article, so only the collection
                    // list can change.
                    long articleId = json.optLong("articleId", -1);
                    int ac = json.optInt("collection", 0);
                    int verify = json.optInt("verify", 0);
                    ArticleData ad = mArticles.get(articleId);
                    if (ad != null) {
                        ad.collection = ac;
                    }

                    // verify 1 adds the ID only when the article is cached and not yet listed. Any
                    // other value removes it.
                    if (verify == 1) {
                        if (!mCollectionArticles.contains(articleId) && ad != null) {
                            mCollectionArticles.add(articleId);
                        }
                    } else {
                        // articleId is a long, so this boxes to Long and calls remove(Object),
                        // deleting by value rather than by index.
                        mCollectionArticles.remove(articleId);
                    }

                    code = bodyOut.code;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Listeners are notified on a copy, so one may add or remove listeners while being
            // called. Every callback notifies, even on failure, with code -1 and an empty message.
            // HashMap order means listeners are called in no fixed order.
            Map<String, Listener> tmp = new HashMap<String, Listener>(mListeners);
            for (String t : tmp.keySet()) {
                tmp.get(t).OnCollectionArticle(code, msg);
            }
        }
    };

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
                    // A missing readNum overwrites the cached count with 0.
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
        @Override
        public void back(NetBase.BodyOut bodyOut, String ext) {
            Map<Integer, Map<Integer, Integer>> tagCounts = new HashMap<>();

            int code = -1;
            String msg = "";
            if (bodyOut != null && bodyOut.code == 0) {
                msg = bodyOut.msg;
                try {
                    JSONObject bizContent = new JSONObject(bodyOut.bizContent);
                    // counts may be an object keyed by tag or an array whose index becomes the
                    // tag. Example: [{"3":5}] gives tag 0 → {3: 5}. Any other type leaves the
                    // result empty.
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
                            // Tag keys must be decimal integers. Integer.valueOf throws
                            // NumberFormatException otherwise, and that is not a JSONException.
                            Integer tag = Integer.valueOf(kTag);

                            Object objTmp = counts.opt(kTag);
                            if (objTmp == null) {
                                continue;
                            }

                            // Each tag's counts get the same object-or-array handling.
                            // JSONObject.NULL and plain values fall to null and the tag is
                            // skipped.
                            JSONObject tc;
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
                                // Course keys must be integers. A count that is not a number
                                // becomes 0.
                                courseCounts.put(Integer.parseInt(id), tc.optInt(id, 0));
                            }
                            tagCounts.put(tag, courseCounts);
                        }
                    }
                    // code turns 0 only after the whole parse. If parsing fails midway, listeners
                    // get the tags read so far with code -1.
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
                        // Only courses already in mCourses are updated and reported. Unknown
                        // course IDs are ignored.
                        if (courseId != -1 && mCourses.containsKey(courseId)) {
                            tagsCourses.put(courseId, true);
                            CourseData cd = mCourses.get(courseId);
                            if (cd != null) {
                                cd.Set(jo);
                                // The join list follows joinFlag as set by cd.Set. The index check
                                // keeps each course in the list at most once.
                                int index = mUserJoinCourses.indexOf(courseId);
                                if (cd.joinFlag && index == -1) {
                                    mUserJoinCourses.add(cd.courseId);
                                } else if (!cd.joinFlag && index != -1) {
                                    // mUserJoinCourses holds Integers, so removing by the int
                                    // index is what removes the right entry. Removing by courseId
                                    // would be read as a position.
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

                    // Cleared only after bizContent parses as an array, so a malformed body keeps
                    // the previous list. Entries that are not objects are skipped.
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

                    // Cleared after the body parses as an object. A body without "pages" leaves
                    // the list empty.
                    mRecommendPages.clear();
                    for (int i = 0; i < size; i++) {
                        jo = array.optJSONObject(i);
                        if (jo == null) {
                            continue;
                        }

                        RecommendPageData rpd = new RecommendPageData(jo);
                        mRecommendPages.add(rpd);
                    }

                    // Ascending by sort. Integer.compare avoids the overflow that s1 - s2 could
                    // hit. Collections.sort is stable, so equal values keep server order.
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
                    // Settings for a staType outside the preset keys are dropped.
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
                    // c counts only stations new to the map. One received again is replaced but
                    // not counted. Example: A cached and a reply of A and B gives c = 1. Stations
                    // absent from a reply stay in the map.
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

    private NetBase.NetCallBack OnGetAmeStation = (bodyOut, ext) -> {
        int code = -1;
        int c = 0;
        String msg = "";
        if (bodyOut != null && bodyOut.code == 0) {
            msg = bodyOut.msg;
            try {
                JSONObject jo = new JSONObject(bodyOut.bizContent);

                // ext is the CategoryID the request was made for. An unknown ID still reports code
                // 0, with c = 0.
                AmeStation as = mAmeStations.get(ext);
                if (as != null) {
                    // c is whatever addItemWithJson returns for this response.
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

    private NetBase.NetCallBack OnGetAmeMusic = (bodyOut, ext) -> {
        int code = -1;
        AmeMusic ame = null;
        String msg = "";
        if (bodyOut != null && bodyOut.code == 0) {
            msg = bodyOut.msg;
            try {
                JSONObject jo = new JSONObject(bodyOut.bizContent);

                // ame stays null unless the body parses. Listeners then get null with code -1.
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
}
