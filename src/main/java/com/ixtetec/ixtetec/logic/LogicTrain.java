/*
 * Keeps the client-side cache of training plans in step with the server. The cache holds the
 * current user plan, its reminder setting, recommended plan ids, past user plans, plan
 * definitions, and the course and article lists of each plan. Each send method issues one NetTrain
 * request. Its callback parses the bizContent JSON, merges the result into these maps and into
 * LogicSport's shared action, course and article maps, then notifies the registered listeners
 * through a copy of the listener map. updateCurUserPlan is the common merge path for plan changes;
 * unless both arguments are null it ends by rebuilding local reminders with initUsrePlanSetting.
 * getUserPlanCourse and initUsrePlanSetting both walk the current plan's course list as runs
 * sharing userTrainNum, and OnSaveState and OnLoadState persist and restore the whole cache as one
 * JSON file.
 */
package com.ixtetec.ixtetec.logic;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.ArticleData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.PlanArticle;
import com.ixtetec.ixtetec.logic.data.PlanCourse;
import com.ixtetec.ixtetec.logic.data.PlanData;
import com.ixtetec.ixtetec.logic.data.UserPlanCourse;
import com.ixtetec.ixtetec.logic.data.UserPlanData;
import com.ixtetec.ixtetec.logic.data.UserPlanSetting;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.net.NetTrain;
import com.ixtetec.ixtetec.other.localnotification.LocalNotificationManager;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 训练逻辑
 */
public class LogicTrain extends LogicBase {
    public final static String SPNAME = LogicTrain.class.getName();
    private static final String TAG = LogicTrain.class.getSimpleName();

    /**
     * Base listener with empty bodies, so a subscriber overrides only the events it needs; each
     * method is called after the cache has already been updated for that event.
     */
    public static class Listener {
        /**
         * actionId and courseId stay -1 when the guide response lacked that part, carried an
         * invalid id, or failed to parse.
         */
        public void GetGuide(int resultCode, String errMsg, int actionId, int courseId) {
        }

        public void GetPlanRecommend(int resultCode, String errMsg) {
        }

        /**
         * planId is the last plan id handled in the response, or -1 on failure or when no valid
         * row came back.
         */
        public void GetPlanCourse(int resultCode, String errMsg, int planId) {
        }

        /**
         * userPlanId is the last user plan handled in the response, or -1 on failure or when no
         * valid row came back.
         */
        public void GetUserPlanCourse(int resultCode, String errMsg, long userPlanId) {
        }

        public void GetPlanArticle(int resultCode, String errMsg, int planId) {
        }

        public void StartPlan(int resultCode, String errMsg) {
        }

        public void UpdateUserPlanSetting(int resultCode, String errMsg) {
        }

        /**
         * Fired at the end of updateCurUserPlan and when a recommendation response drops the
         * current plan, so listeners re-read the current plan and its courses.
         */
        public void UpdateUserPlan() {
        }

        /**
         * Fired only when updateCurUserPlan receives a plan in the finished state; by then that
         * plan is stored in the user plan map and is no longer current.
         */
        public void FinishUserPlan() {

        }

        /**
         * For a paged request userPlans holds the cached ids in response order and userPlan is
         * null. For a lookup by id, userPlans is empty and userPlan is the parsed record, which is
         * not cached.
         */
        public void GetPlanRecord(int resultCode, String errMsg, ArrayList<Long> userPlans, UserPlanData userPlan) {

        }

        public void GetPlan(int resultCode, String errMsg, int planId) {
        }
    }

    /**
     * Registered listeners keyed by caller tag. Every notification loop iterates over a copy of
     * this map, so a listener may add or remove listeners from inside a callback.
     */
    private Map<String, Listener> mListeners = new HashMap<>();

    // 当前用户训练计划
    private UserPlanData mCurUserPlan = null;

    /**
     * Null when no plan is in training state. It is set by updateCurUserPlan and OnLoadState, and
     * cleared by updateCurUserPlan or by a recommendation response without an in-progress plan.
     */
    public UserPlanData getCurUserPlan() {
        return mCurUserPlan;
    }

    // 当前用户训练计划设置
    private UserPlanSetting mUserPlanSetting = null;

    /**
     * Null until a setting response arrives or saved state is loaded; reminders are scheduled only
     * when it is present with openRemind equal to 1.
     */
    public UserPlanSetting getUserPlanSetting() {
        return mUserPlanSetting;
    }


    // 推荐计划列表
    private ArrayList<Integer> mRecommendPlans = new ArrayList<>();

    /**
     * 获取推荐训练计划Ids
     */
    public ArrayList<Integer> getRecommendPlans() {
        // Returns the live list, not a copy; it is cleared and refilled in place when a
        // recommendation response carries a plans array.
        return mRecommendPlans;
    }

    // 用户计划列表
    private Map<Long, UserPlanData> mUserPlans = new HashMap<>();

    /**
     * 获取用户训练计划
     */
    public Map<Long, UserPlanData> getUserPlans() {
        // Live map of user plan records by userPlanId, filled from finished plans and from paged
        // plan records; callers see later changes directly.
        return mUserPlans;
    }

    // 计划列表
    private Map<Integer, PlanData> mPlans = new HashMap<>();

    /**
     * 获取训练计划
     */
    public Map<Integer, PlanData> getPlans() {
        // Plan definitions by planId. Entries come from recommendation lists, single plan lookups,
        // and any user plan or record JSON whose days field is positive.
        return mPlans;
    }


    // 计划课程列表
    private Map<Integer, ArrayList<PlanCourse>> mPlanCourses = new HashMap<>();

    /**
     * 获取训练计划课程
     */
    public Map<Integer, ArrayList<PlanCourse>> getPlanCourses() {
        // Course lists by planId; after each fetch they are sorted by trainNum, then trainSort.
        return mPlanCourses;
    }

    // 用户计划课程列表
    private Map<Long, ArrayList<UserPlanCourse>> mUserPlanCourses = new HashMap<>();

    /**
     * 获取用户训练计划课程
     */
    public Map<Long, ArrayList<UserPlanCourse>> getUserPlanCourses() {
        // Course lists by userPlanId, sorted by userTrainNum then trainSort; the day walks in
        // getUserPlanCourse and initUsrePlanSetting depend on that order.
        return mUserPlanCourses;
    }

    // 计划文章列表
    private Map<Integer, ArrayList<PlanArticle>> mPlanArticles = new HashMap<>();

    /**
     * 获取训练计划推荐文章
     */
    public Map<Integer, ArrayList<PlanArticle>> getPlanArticles() {
        // Article lists by planId, sorted by trainNum; updateCurUserPlan fetches the list for the
        // current plan when none is cached.
        return mPlanArticles;
    }

    /**
     * A repeated tag or an already registered listener only logs a warning. The put still replaces
     * whatever was under that tag, and one listener stored under two tags is notified twice per
     * event.
     */
    public void AddListener(Listener l, String Tag) {
        if (mListeners.containsKey(Tag) || mListeners.containsValue(l)) {
            LogUtils.w(TAG, TAG + " Listener repeat:" + Tag);
        }
        mListeners.put(Tag, l);
    }

    /**
     * Removes every entry holding this exact instance, compared by identity, whatever its tag; the
     * explicit iterator allows removal during iteration without a ConcurrentModificationException.
     */
    public void RemoveListener(Listener l) {
        for (Iterator<Map.Entry<String, Listener>> it = mListeners.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue() == l) {
                it.remove();
            }
        }
    }

    @Override
    public void Init() {

    }


    /**
     * Serializes the whole cache into one JSON object written to the userData file named by the
     * MD5 of this class name, the same name OnLoadState reads. Map keys become strings because
     * JSON object keys must be strings; on load, ids are taken from each entry's own fields, not
     * from these keys.
     */
    @Override
    public void OnSaveState() {
        Map<String, Object> info = new HashMap<>();
        // 当前用户训练计划
        if (mCurUserPlan != null) {
            info.put("mCurUserPlan", mCurUserPlan.ToMap());
        }
        // 当前用户训练计划设置
        if (mUserPlanSetting != null) {
            info.put("mUserPlanSetting", mUserPlanSetting.ToMap());
        }
        // 推荐计划列表
        info.put("mRecommendPlans", mRecommendPlans);
        // 用户计划列表
        Map<String, Object> MapUserPlans = new HashMap<>();
        // Each record is turned into a map with ToMap, so the saved layout is whatever that method
        // produces and the matching JSON constructors must accept it back.
        for (Long Id : mUserPlans.keySet()) {
            UserPlanData userPlan = mUserPlans.get(Id);
            MapUserPlans.put(Id.toString(), userPlan.ToMap());
        }
        info.put("mUserPlans", MapUserPlans);
        // 计划列表
        Map<String, Object> MapPlans = new HashMap<>();
        for (Integer Id : mPlans.keySet()) {
            PlanData plan = mPlans.get(Id);
            MapPlans.put(Id.toString(), plan.ToMap());
        }
        info.put("mPlans", MapPlans);
        // 计划课程列表
        Map<String, Object> MapPlanCourses = new HashMap<>();
        for (Integer Id : mPlanCourses.keySet()) {
            ArrayList<PlanCourse> planCourses = mPlanCourses.get(Id);
            // Each list is saved as a JSON array of per-course maps; an empty list becomes an
            // empty array, which OnLoadState drops because no entry supplies a plan id.
            ArrayList<Object> MapPlanCourse = new ArrayList<>();
            for (PlanCourse planCourse : planCourses) {
                MapPlanCourse.add(planCourse.ToMap());
            }
            MapPlanCourses.put(Id.toString(), MapPlanCourse);
        }
        info.put("mPlanCourses", MapPlanCourses);
        // 用户计划课程列表
        Map<String, Object> MapUserPlanCourses = new HashMap<>();
        for (Long Id : mUserPlanCourses.keySet()) {
            ArrayList<UserPlanCourse> UserPlanCourses = mUserPlanCourses.get(Id);
            ArrayList<Object> MapPlanCourse = new ArrayList<>();
            for (UserPlanCourse UserPlanCourse : UserPlanCourses) {
                MapPlanCourse.add(UserPlanCourse.ToMap());
            }
            MapUserPlanCourses.put(Id.toString(), MapPlanCourse);
        }
        info.put("mUserPlanCourses", MapUserPlanCourses);
        // 计划文章列表
        Map<String, Object> MapPlanArticles = new HashMap<>();
        for (Integer Id : mPlanArticles.keySet()) {
            ArrayList<PlanArticle> planArticles = mPlanArticles.get(Id);
            ArrayList<Object> MapPlanArticle = new ArrayList<>();
            for (PlanArticle planArticle : planArticles) {
                MapPlanArticle.add(planArticle.ToMap());
            }
            MapPlanArticles.put(Id.toString(), MapPlanArticle);
        }
        info.put("mPlanArticles", MapPlanArticles);

        // Nested maps and lists become JSON objects and arrays, which OnLoadState reads back with
        // optJSONObject and optJSONArray.
        String save = new JSONObject(info).toString();
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()), save);
    }

    @Override
    public void OnLoadState() {
        // Null when nothing was saved; then no section is restored and only LoadStaticData runs.
        String restoreData = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName()));
        if (restoreData != null) {
            try {
                JSONObject json = new JSONObject(restoreData);

                // 当前用户训练计划
                JSONObject curUserPlan = json.optJSONObject("mCurUserPlan");
                // Each section replaces the in-memory value only when its key is present; a
                // missing section leaves whatever the cache already held.
                if (curUserPlan != null) {
                    mCurUserPlan = new UserPlanData(curUserPlan);
                }
                // 当前用户训练计划设置
                JSONObject userPlanSetting = json.optJSONObject("mUserPlanSetting");
                if (userPlanSetting != null) {
                    mUserPlanSetting = new UserPlanSetting(userPlanSetting);
                }
                // 推荐计划列表
                JSONArray recommendPlans = json.optJSONArray("mRecommendPlans");
                // The list is cleared only for a non-empty array, so a saved empty list leaves the
                // current ids in place; entries that are not integers read as -1 and are skipped.
                if (recommendPlans != null && recommendPlans.length() > 0) {
                    mRecommendPlans.clear();
                    int length = recommendPlans.length();
                    for (int i = 0; i < length; i++) {
                        int plan = recommendPlans.optInt(i, -1);
                        if (plan != -1) {
                            mRecommendPlans.add(plan);
                        }
                    }
                }
                // 用户计划列表
                JSONObject userPlans = json.optJSONObject("mUserPlans");
                if (userPlans != null) {
                    mUserPlans.clear();
                    for (Iterator<String> it = userPlans.keys(); it.hasNext(); ) {
                        JSONObject planObj = userPlans.optJSONObject(it.next());
                        if (planObj == null) {
                            continue;
                        }
                        // Keyed by the userPlanId parsed from the record, not by the JSON key it
                        // was saved under.
                        UserPlanData userPlanData = new UserPlanData(planObj);
                        mUserPlans.put(userPlanData.userPlanId, userPlanData);
                    }
                }
                // 计划列表
                JSONObject plans = json.optJSONObject("mPlans");
                if (plans != null) {
                    mPlans.clear();
                    for (Iterator<String> it = plans.keys(); it.hasNext(); ) {
                        JSONObject planObj = plans.optJSONObject(it.next());
                        if (planObj == null) {
                            continue;
                        }
                        PlanData planData = new PlanData(planObj);
                        mPlans.put(planData.planId, planData);
                    }
                }
                // 计划课程列表
                JSONObject planCourses = json.optJSONObject("mPlanCourses");
                if (planCourses != null) {
                    mPlanCourses.clear();
                    for (Iterator<String> it = planCourses.keys(); it.hasNext(); ) {
                        JSONArray planCoursesObj = planCourses.optJSONArray(it.next());
                        if (planCoursesObj == null) {
                            continue;
                        }
                        int length = planCoursesObj.length();
                        ArrayList<PlanCourse> planCourseList = new ArrayList<>();
                        // The map key comes from the planId of the last parsed entry; a list with
                        // no readable entry keeps -1 and is not restored.
                        int planId = -1;
                        for (int i = 0; i < length; i++) {
                            JSONObject planCourseObj = planCoursesObj.optJSONObject(i);
                            if (planCourseObj == null || planCourseObj.equals(JSONObject.NULL)) {
                                continue;
                            }
                            PlanCourse planCourseData = new PlanCourse(planCourseObj);
                            planId = planCourseData.planId;
                            planCourseList.add(planCourseData);
                        }
                        if (planId != -1) {
                            mPlanCourses.put(planId, planCourseList);
                        }
                    }
                }
                // 用户计划课程列表
                JSONObject userPlanCourses = json.optJSONObject("mUserPlanCourses");
                if (userPlanCourses != null) {
                    mUserPlanCourses.clear();
                    for (Iterator<String> it = userPlanCourses.keys(); it.hasNext(); ) {
                        JSONArray userPlanCoursesObj = userPlanCourses.optJSONArray(it.next());
                        if (userPlanCoursesObj == null) {
                            continue;
                        }
                        int length = userPlanCoursesObj.length();
                        ArrayList<UserPlanCourse> userPlanCourseList = new ArrayList<>();
                        // As with plan courses, the key comes from the last parsed entry's
                        // userPlanId, and a list with no readable entry is not restored.
                        long userPlanId = -1;
                        for (int i = 0; i < length; i++) {
                            JSONObject userPlanCourseObj = userPlanCoursesObj.optJSONObject(i);
                            if (userPlanCourseObj == null || userPlanCourseObj.equals(JSONObject.NULL)) {
                                continue;
                            }
                            UserPlanCourse planCourseData = new UserPlanCourse(userPlanCourseObj);
                            userPlanId = planCourseData.userPlanId;
                            userPlanCourseList.add(planCourseData);
                        }
                        if (userPlanId != -1) {
                            mUserPlanCourses.put(userPlanId, userPlanCourseList);
                        }
                    }
                }
                // 计划文章列表
                JSONObject planArticles = json.optJSONObject("mPlanArticles");
                if (planArticles != null) {
                    mPlanArticles.clear();
                    for (Iterator<String> it = planArticles.keys(); it.hasNext(); ) {
                        JSONArray planArticlesObj = planArticles.optJSONArray(it.next());
                        if (planArticlesObj == null) {
                            continue;
                        }
                        int length = planArticlesObj.length();
                        ArrayList<PlanArticle> planArticleList = new ArrayList<>();
                        // The key comes from the last parsed article's planId; a list with no
                        // readable entry is not restored.
                        int planId = -1;
                        for (int i = 0; i < length; i++) {
                            JSONObject planArticleObj = planArticlesObj.optJSONObject(i);
                            if (planArticleObj == null || planArticleObj.equals(JSONObject.NULL)) {
                                continue;
                            }
                            PlanArticle plaArticleData = new PlanArticle(planArticleObj);
                            planId = plaArticleData.planId;
                            planArticleList.add(plaArticleData);
                        }
                        if (planId != -1) {
                            mPlanArticles.put(planId, planArticleList);
                        }
                    }
                }
            } catch (JSONException | NumberFormatException ignored) {
                // A malformed value aborts the rest of the restore. Sections parsed before it keep
                // their restored values and later sections keep what was in memory; LoadStaticData
                // still runs.
                ignored.printStackTrace();
            }
        }
        // 加载静态数据
        LoadStaticData();
    }

    /**
     * Central merge for plan responses: planing carries a user plan record plus plan definition
     * fields, and userPlanCourses carries the course rows of a user plan. With both null it
     * returns at once and no listener hears anything.
     */
    public void updateCurUserPlan(JSONObject planing, JSONArray userPlanCourses) {
        if (planing == null && userPlanCourses == null) {
            return;
        }
        UserPlanData planingData = null;
        if (planing != null) {
            planingData = new UserPlanData(planing);
            // A record without a valid userPlanId leaves the current plan untouched; only its plan
            // definition part may still be cached below.
            if (planingData.userPlanId != -1) {
                // Only a plan in training state becomes current. Any other state clears the
                // current plan; a finished plan is also kept in the user plan map and announced,
                // and in every non-training case a new recommendation list is requested.
                if (planingData.state == UserPlanData.Plan_State_Training) {
                    mCurUserPlan = planingData;
                } else {
                    mCurUserPlan = null;
                    if (planingData.state == UserPlanData.Plan_State_Finish) {
                        mUserPlans.put(planingData.userPlanId, planingData);
                        // 计划完成
                        for (Map.Entry<String, Listener> listener : new HashMap<>(mListeners).entrySet()) {
                            listener.getValue().FinishUserPlan();
                        }
                    }
                    // 拉取训练计划推荐
                    sendGetPlanRecommend();
                }
            }

            // The same JSON is read a second time as a plan definition; a positive days value
            // marks it as carrying plan data worth caching.
            PlanData planData = new PlanData(planing);
            if (planData.days > 0) {
                mPlans.put(planData.planId, planData);
            }
            // Articles are fetched once per plan: the request is skipped while a list for the
            // current plan's planId is cached.
            if (mCurUserPlan != null && !mPlanArticles.containsKey(mCurUserPlan.planId)) {
                // 拉取推荐文章
                sendGetPlanArticle(mCurUserPlan.planId);
            }
        }
        // With no planing object the course rows are merged into the current plan; they are
        // ignored when there is no current plan.
        if (planingData == null) {
            planingData = mCurUserPlan;
        }
        if (userPlanCourses != null && planingData != null) {
            // Existing rows are indexed by userPlanCourseId so rows missing from this response
            // survive the merge. The cached list object is cleared and reused rather than
            // replaced, so anyone holding it sees the update.
            Map<Long, UserPlanCourse> allUserPlanCourse = new HashMap<>();
            ArrayList<UserPlanCourse> array;
            if (mUserPlanCourses.containsKey(planingData.userPlanId)) {
                array = mUserPlanCourses.get(planingData.userPlanId);
                for (UserPlanCourse course : array) {
                    allUserPlanCourse.put(course.userPlanCourseId, course);
                }
                array.clear();
            } else {
                array = new ArrayList<>();
                mUserPlanCourses.put(planingData.userPlanId, array);
            }
            int length = userPlanCourses.length();
            for (int i = 0; i < length; i++) {
                JSONObject userPlanCourse = userPlanCourses.optJSONObject(i);
                if (userPlanCourse == null || userPlanCourse.equals(JSONObject.NULL)) {
                    continue;
                }
                UserPlanCourse userCourse = new UserPlanCourse(userPlanCourse);
                CourseData courseData = new CourseData(userPlanCourse);
                // Rows without a valid userPlanId are dropped. Each accepted row replaces its old
                // copy, and its course part refreshes the existing entry in LogicSport's shared
                // course map with Set, or adds it.
                if (userCourse.userPlanId != -1) {
                    if (allUserPlanCourse.containsKey(userCourse.userPlanCourseId)) {
                        allUserPlanCourse.remove(userCourse.userPlanCourseId);
                    }

                    array.add(userCourse);
                    if (courseData.courseId != -1) {
                        Map<Integer, CourseData> allCourse = LogicMgr.Get(LogicSport.class).GetAllCourses();
                        if (allCourse.containsKey(courseData.courseId)) {
                            allCourse.get(courseData.courseId).Set(userPlanCourse);
                        } else {
                            allCourse.put(courseData.courseId, courseData);
                        }
                    }
                }
            }
            // Old rows the response did not mention are appended back. For example, cached ids 1,
            // 2 and 3 with a response holding only 2 leave the new row 2 plus the old rows 1 and
            // 3, which the sort then reorders.
            array.addAll(allUserPlanCourse.values());
            // 排序
            Collections.sort(array, new Comparator<UserPlanCourse>() {
                @Override
                public int compare(UserPlanCourse o1, UserPlanCourse o2) {
                    // Ordering by userTrainNum first keeps every course of one training slot
                    // adjacent, which the slot walks in getUserPlanCourse and initUsrePlanSetting
                    // rely on; trainSort orders courses inside a slot.
                    int compare = Integer.compare(o1.userTrainNum, o2.userTrainNum);
                    return compare == 0 ? Integer.compare(o1.trainSort, o2.trainSort) : compare;
                }
            });
        }
        // 重新设置计划提醒
        initUsrePlanSetting();
        // Reminders are rebuilt from the merged state before listeners hear of the change.
        for (Map.Entry<String, Listener> listener : new HashMap<>(mListeners).entrySet()) {
            listener.getValue().UpdateUserPlan();
        }
    }

    /**
     * 初始化用户训练计划提醒推送
     */
    public void initUsrePlanSetting() {
        // Every plan reminder scheduled before is cancelled by id prefix first, so turning
        // reminders off or clearing the plan leaves no alarm behind.
        LocalNotificationManager.getInstance(mContext).cancelLocalNotificationByPrefix(mContext, "userPlanRemind_");

        // New reminders are scheduled only with a current plan, a setting whose openRemind is 1,
        // and a cached course list for that plan.
        if (mCurUserPlan != null && mUserPlanSetting != null && mUserPlanSetting.openRemind == 1) {
            ArrayList<UserPlanCourse> userPlanCourses = mUserPlanCourses.get(mCurUserPlan.userPlanId);
            if (userPlanCourses != null) {
                // 0点对应的时间（秒）
                long current = DateUtils.DateToTime("yyyy-MM-dd",
                        DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate())) / 1000;
                // 计划开始日期（相对今天的天数）
                long beginDay = (mCurUserPlan.beginDate - current) / (24 * 3600);

                // beginDay above is the plan start in whole days from today's midnight, with both
                // beginDate and current in seconds. Each slot is laid out as leaveDays, then one
                // training day if it has a course, then restDays; nextTime is the running day
                // offset and handleIndex the slot being read.
                int handleIndex = -1;
                long nextTime = beginDay;
                // 待提醒课程所在日期
                long remindDay = beginDay;
                UserPlanCourse handleCourse = null;
                // finish stays true only while every course of the held slot is finished.
                boolean finish = true;
                for (UserPlanCourse course : userPlanCourses) {
                    // Later courses of the same slot only update finish; the slot's days were
                    // already counted by its first course.
                    if (handleIndex == course.userTrainNum) {
                        if (course.isFinish != 1 || !finish) {
                            finish = false;
                        }
                        continue;
                    } else if (handleCourse != null && !finish && handleCourse.courseId != -1) {
                        // Reminder time in milliseconds is remindDay whole days after today's
                        // midnight plus remindTime seconds. For example, remindDay 2 and
                        // remindTime 72000 with midnight at 1,700,000,000 s give (172800 + 72000 +
                        // 1700000000) × 1000 = 1,700,244,800,000 ms.
                        long remindUtc = (remindDay * 24 * 3600 + mUserPlanSetting.remindTime + current) * 1000;
                        // 还没提醒
                        if (remindUtc > DateUtils.GetCurServerDate()) {
                            // The id joins userPlanId and slot number, for example
                            // userPlanRemind_12_3, so each slot has its own alarm and all share
                            // the prefix cancelled above; times already past were skipped by the
                            // check just before.
                            String planRemind = String.format(Locale.getDefault(), "%s%d_%d", "userPlanRemind_"
                                    , mCurUserPlan.userPlanId, handleCourse.userTrainNum);

                            String title = mContext.getResources().getString(R.string.ixtetec_plan_remind_title);
                            String content = mContext.getResources().getString(R.string.ixtetec_plan_remind_content);

                            LocalNotificationManager.getInstance(mContext).setAlarmNotification(mContext, planRemind, remindUtc, title, content);
                        }
                        // Released once decided, so the held slot is not scheduled again by the
                        // final check after the loop.
                        handleCourse = null;
                    }
                    // Leave days come before the training day. A slot whose training day is today
                    // or later (offset 0 or more) becomes the held slot, and earlier slots are
                    // never reminded. For example, beginDay -3 with 1 leave day, a course and 2
                    // rest days puts the training day at -2, so it is skipped, and the next slot
                    // starts at offset 1.
                    nextTime += course.leaveDays;
                    if (course.courseId != -1) {
                        if (nextTime >= 0) {
                            handleCourse = course;
                            remindDay = nextTime;
                            finish = course.isFinish == 1;
                        }
                        nextTime += 1;
                    }
                    nextTime += course.restDays;
                    handleIndex = course.userTrainNum;
                }
                // 最后一组提醒
                if (handleCourse != null && !finish && handleCourse.courseId != -1) {
                    long remindUtc = (remindDay * 24 * 3600 + mUserPlanSetting.remindTime + current) * 1000;
                    // 还没提醒
                    if (remindUtc > DateUtils.GetCurServerDate()) {
                        String planRemind = String.format(Locale.getDefault(), "%s%d_%d", "userPlanRemind_"
                                , mCurUserPlan.userPlanId, handleCourse.userTrainNum);
                        String title = mContext.getResources().getString(R.string.ixtetec_plan_remind_title);
                        String content = mContext.getResources().getString(R.string.ixtetec_plan_remind_content);

                        LocalNotificationManager.getInstance(mContext).setAlarmNotification(mContext, planRemind, remindUtc, title, content);
                    }
                }
            }
        }
    }

    /***
     * 获取指定时间的用户课程
     * @param time  查询的时间
     * @param result  找到的课程
     * @return 0：没有课程安排  1：找到课程  2：休息期  3：请假期  4：尚未开始训练
     */
    public int getUserPlanCourse(long time, ArrayList<UserPlanCourse> result) {
        // The result list is cleared first so callers can reuse it. It is filled for status 1, and
        // it may hold one entry with status 2 on the first day after leave of a slot that has no
        // course but has a trainNum.
        result.clear();
        if (mCurUserPlan == null) {
            return 0;
        }
        ArrayList<UserPlanCourse> userPlanCourses = mUserPlanCourses.get(mCurUserPlan.userPlanId);
        if (userPlanCourses == null) {
            return 0;
        }
        // 0点对应的时间
        long current = DateUtils.DateToTime("yyyy-MM-dd",
                DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate()));
        // 距本组结束的天数
        long nextTime;
        // 当前计划日期
        long curPlanDay = Math.floorDiv(time - current, 86400000L);
        // 计划开始日期
        long beginDay = (mCurUserPlan.beginDate * 1000 - current) / 86400000L;
        // curPlanDay and beginDay are day offsets from today's midnight in milliseconds, beginDate
        // being stored in seconds. floorDiv makes a time before midnight count as the previous
        // day, so one hour before today's midnight gives -1 rather than 0.
        int handleIndex = -1;
        // Each slot, taken from its first course, spans leaveDays, then one course day if courseId
        // is set, then restDays, and beginDay advances to the slot's end. Example: beginDay 0,
        // leaveDays 1, a course and restDays 2 give endDay 4. Day 0 returns 3, day 1 yields the
        // course, days 2 and 3 return 2, and day 4 falls into the next slot.
        for (UserPlanCourse course : userPlanCourses) {
            if (handleIndex == course.userTrainNum) {
                // 加入重复课程
                if (result.size() > 0) {
                    result.add(course);
                }
                continue;
            } else if (result.size() > 0) {
                return 1;
            }

            handleIndex = course.userTrainNum;
            long endDay = beginDay + course.restDays + course.leaveDays + (course.courseId != -1 ? 1 : 0);
            // Status 4 can come only from the first slot, because each later slot starts where an
            // unmatched earlier slot ended, which is at or before the queried day.
            if (beginDay > curPlanDay) {
                // 计划还没开始
                return 4;
            } else if (beginDay <= curPlanDay && endDay > curPlanDay) {
                // Days before leaveDays have elapsed in this slot are leave days.
                if (curPlanDay - beginDay < course.leaveDays) {
                    return 3;
                } else {
                    // nextTime counts the days left in the slot including the queried one. A value
                    // of at most restDays puts the day in the rest stretch, and exactly restDays
                    // marks its first day.
                    nextTime = endDay - curPlanDay;
                    if (nextTime <= course.restDays) {
                        if (nextTime == course.restDays) {
                            // A slot without a course but with a trainNum is returned in the
                            // result on that first rest day, alongside status 2.
                            if (course.courseId == -1 && course.trainNum != -1) {
                                // 休息期第一天
                                result.add(course);
                            }
                        }
                        return 2;
                    } else if (course.courseId != -1) {
                        // 找到对应课程加入结果列表
                        result.add(course);
                    }
                }
            }
            beginDay = endDay;
        }
        // 如果有符合的课程则计划内运动
        if (!result.isEmpty()) {
            // Reached when the matched slot was the last in the list, so no following slot ended
            // the search.
            return 1;
        }

        // The queried day lies on or after the end of every slot.
        return 0;
    }

    /**
     * Requests the guide content; OnGetGuide merges the returned action and course into
     * LogicSport's shared maps and reports their ids.
     */
    public void sendGuide() {
        NetTrain net = NetMgr.Get(NetTrain.class);
        net.getGuide(null, OnGetGuide, null);
    }

    private NetBase.NetCallBack OnGetGuide = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String Param) {
            // These defaults report failure with -1 when no response object arrives; a parse error
            // later forces -1 while keeping the server's message.
            int resultCode = -1;
            String errMsg = "";
            int actionId = -1;
            int courseId = -1;
            if (out != null) {
                resultCode = out.code;
                errMsg = out.msg;
                // Only code 0 is parsed; any other code is passed on with the server message and
                // the default ids.
                if (out.code == 0) {
                    try {
                        JSONObject bizContent = new JSONObject(out.bizContent);
                        JSONObject action = bizContent.optJSONObject("action");
                        JSONObject course = bizContent.optJSONObject("course");
                        // 解析运动动作数据
                        if (action != null) {
                            ActionData actionData = new ActionData(action);
                            if (actionData.actionId != -1) {
                                actionId = actionData.actionId;
                                Map<Integer, ActionData> allAction = LogicMgr.Get(LogicSport.class).GetAllActions();
                                // An existing action is updated in place with Set so references
                                // held elsewhere stay valid; otherwise the parsed object is added.
                                if (allAction.containsKey(actionData.actionId)) {
                                    allAction.get(actionData.actionId).Set(action);
                                } else {
                                    allAction.put(actionData.actionId, actionData);
                                }
                            }
                        }
                        // 解析课程数据
                        if (course != null) {
                            CourseData courseData = new CourseData(course);
                            if (courseData.courseId != -1) {
                                courseId = courseData.courseId;
                                Map<Integer, CourseData> allCourses = LogicMgr.Get(LogicSport.class).GetAllCourses();
                                // The course part follows the same rule: refresh in place with Set
                                // when cached, add otherwise.
                                if (allCourses.containsKey(courseData.courseId)) {
                                    allCourses.get(courseData.courseId).Set(course);
                                } else {
                                    allCourses.put(courseData.courseId, courseData);
                                }
                            }
                        }
                    } catch (JSONException ignored) {
                        resultCode = -1;
                        LogUtils.d(TAG, String.format("Parse OnGetGuide error:%s\n%s", out.bizContent, ignored.getLocalizedMessage()));
                        ignored.printStackTrace();
                    }
                }
            }
            for (Map.Entry<String, Listener> listener : new HashMap<>(mListeners).entrySet()) {
                listener.getValue().GetGuide(resultCode, errMsg, actionId, courseId);
            }
        }
    };

    /**
     * Called directly and also from updateCurUserPlan whenever the user plan leaves training
     * state.
     */
    public void sendGetPlanRecommend() {
        NetTrain net = NetMgr.Get(NetTrain.class);
        net.getPlanRecommend(null, OnGetPlanRecommend, null);
    }

    private NetBase.NetCallBack OnGetPlanRecommend = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String Param) {
            int resultCode = -1;
            String errMsg = "";
            if (out != null) {
                resultCode = out.code;
                errMsg = out.msg;
                if (out.code == 0) {
                    try {
                        JSONObject bizContent = new JSONObject(out.bizContent);
                        JSONObject planing = bizContent.optJSONObject("planing");
                        JSONArray userPlanCourses = bizContent.optJSONArray("userPlanCourses");
                        JSONArray plans = bizContent.optJSONArray("plans");
                        // A response with both an in-progress plan and its courses goes through
                        // updateCurUserPlan, and any recommended plans in the same response are
                        // not read.
                        if (planing != null && userPlanCourses != null) {
                            updateCurUserPlan(planing, userPlanCourses);
                        } else {
                            // Without an in-progress plan, a previously current plan is dropped,
                            // its reminders are cancelled (initUsrePlanSetting cancels first and
                            // then finds no plan), and listeners get UpdateUserPlan.
                            if (mCurUserPlan != null) {
                                mCurUserPlan = null;
                                // 清除原有的计划提醒
                                initUsrePlanSetting();
                                // 结束计划
                                for (Map.Entry<String, Listener> listener : new HashMap<>(mListeners).entrySet()) {
                                    listener.getValue().UpdateUserPlan();
                                }
                            }

                            // 解析推荐计划
                            if (plans != null) {
                                // The recommendation list is replaced only when the response
                                // carries a plans array; each valid plan is also cached as a
                                // definition.
                                mRecommendPlans.clear();
                                int length = plans.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject plan = plans.optJSONObject(i);
                                    if (plan == null || plan.equals(JSONObject.NULL)) {
                                        continue;
                                    }
                                    PlanData planData = new PlanData(plan);
                                    if (planData.planId != -1) {
                                        mRecommendPlans.add(planData.planId);
                                        mPlans.put(planData.planId, planData);
                                    }
                                }
                            }
                        }
                    } catch (JSONException ignored) {
                        resultCode = -1;
                        LogUtils.d(TAG, String.format("Parse OnGetPlanRecommend error:%s\n%s", out.bizContent, ignored.getLocalizedMessage()));
                        ignored.printStackTrace();
                    }
                }
            }
            for (Map.Entry<String, Listener> listener : new HashMap<>(mListeners).entrySet()) {
                listener.getValue().GetPlanRecommend(resultCode, errMsg);
            }
        }
    };

    /**
     * The reply goes to OnGetPlanCourse, which may refill lists for several plans if the server
     * returns them.
     */
    public void sendGetPlanCourse(int planId) {
        NetTrain net = NetMgr.Get(NetTrain.class);
        Map<String, Object> params = new HashMap<>();
        params.put("planId", planId);
        net.getPlanCourse(params, OnGetPlanCourse, null);
    }

    private NetBase.NetCallBack OnGetPlanCourse = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String Param) {
            int resultCode = -1;
            String errMsg = "";
            int handlePlanId = -1;
            if (out != null) {
                resultCode = out.code;
                errMsg = out.msg;
                if (out.code == 0) {
                    try {
                        JSONObject bizContent = new JSONObject(out.bizContent);
                        JSONArray planCourses = bizContent.optJSONArray("planCourses");
                        if (planCourses != null) {
                            int length = planCourses.length();
                            // Rows are grouped by consecutive planId. On the first row of a run,
                            // the cached list for that plan is reused and cleared, or created, and
                            // the previous run's list is sorted. A planId that reappears after
                            // another plan's rows has its list cleared again, keeping only the
                            // later run.
                            ArrayList<PlanCourse> courses = null;
                            handlePlanId = -1;
                            // 排序用
                            Comparator<PlanCourse> sort = new Comparator<PlanCourse>() {
                                @Override
                                public int compare(PlanCourse o1, PlanCourse o2) {
                                    int result = Integer.compare(o1.trainNum, o2.trainNum);
                                    return result == 0 ? Integer.compare(o1.trainSort, o2.trainSort) : result;
                                }
                            };
                            for (int i = 0; i < length; i++) {
                                JSONObject data = planCourses.optJSONObject(i);
                                if (data == null || data.equals(JSONObject.NULL)) {
                                    continue;
                                }
                                PlanCourse course = new PlanCourse(data);
                                // The same row also carries course data. It is added to
                                // LogicSport's course map only when absent, so existing entries
                                // are not refreshed here, unlike in updateCurUserPlan.
                                CourseData courseData = new CourseData(data);
                                if (course.planId != -1) {
                                    if (handlePlanId != course.planId) {
                                        if (courses != null) {
                                            Collections.sort(courses, sort);
                                        }
                                        handlePlanId = course.planId;
                                        courses = null;
                                    }
                                    if (courses == null) {
                                        if (mPlanCourses.containsKey(handlePlanId)) {
                                            courses = mPlanCourses.get(handlePlanId);
                                            courses.clear();
                                        } else {
                                            courses = new ArrayList<>();
                                            mPlanCourses.put(handlePlanId, courses);
                                        }
                                    }
                                    courses.add(course);

                                    if (courseData.courseId != -1) {
                                        Map<Integer, CourseData> allCourses = LogicMgr.Get(LogicSport.class).GetAllCourses();
                                        if (!allCourses.containsKey(courseData.courseId)) {
                                            allCourses.put(courseData.courseId, courseData);
                                        }
                                    }
                                }
                            }
                            // The last run never meets a different planId, so it is sorted here.
                            if (courses != null) {
                                // 排序
                                Collections.sort(courses, sort);
                            }
                        }
                    } catch (JSONException ignored) {
                        resultCode = -1;
                        LogUtils.d(TAG, String.format("Parse OnGetPlanCourse error:%s\n%s", out.bizContent, ignored.getLocalizedMessage()));
                        ignored.printStackTrace();
                    }
                }
            }
            // The reported handlePlanId is the last plan handled, or -1.
            for (Map.Entry<String, Listener> listener : new HashMap<>(mListeners).entrySet()) {
                listener.getValue().GetPlanCourse(resultCode, errMsg, handlePlanId);
            }
        }
    };

    /**
     * The reply goes to OnGetUserPlanCourse; OnGetPlanRecord also calls this for each record whose
     * course list is not cached.
     */
    public void sendGetUserPlanCourse(long userPlanId) {
        NetTrain net = NetMgr.Get(NetTrain.class);
        Map<String, Object> params = new HashMap<>();
        params.put("userPlanId", userPlanId);
        net.getUserPlanCourse(params, OnGetUserPlanCourse, null);
    }

    private NetBase.NetCallBack OnGetUserPlanCourse = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String Param) {
            int resultCode = -1;
            String errMsg = "";
            long handleUserPlanId = -1;
            if (out != null) {
                resultCode = out.code;
                errMsg = out.msg;
                if (out.code == 0) {
                    try {
                        JSONObject bizContent = new JSONObject(out.bizContent);
                        JSONArray userPlanCourses = bizContent.optJSONArray("userPlanCourses");
                        if (userPlanCourses != null) {
                            int length = userPlanCourses.length();
                            // Same run grouping as OnGetPlanCourse, keyed by userPlanId and sorted
                            // by userTrainNum then trainSort so the slot walks keep working.
                            ArrayList<UserPlanCourse> courses = null;
                            handleUserPlanId = -1;
                            // 排序用
                            Comparator<UserPlanCourse> sort = new Comparator<UserPlanCourse>() {
                                @Override
                                public int compare(UserPlanCourse o1, UserPlanCourse o2) {
                                    int result = Integer.compare(o1.userTrainNum, o2.userTrainNum);
                                    return result == 0 ? Integer.compare(o1.trainSort, o2.trainSort) : result;
                                }
                            };
                            for (int i = 0; i < length; i++) {
                                JSONObject data = userPlanCourses.optJSONObject(i);
                                if (data == null || data.equals(JSONObject.NULL)) {
                                    continue;
                                }
                                UserPlanCourse course = new UserPlanCourse(data);
                                CourseData courseData = new CourseData(data);
                                if (course.userPlanId != -1) {
                                    if (handleUserPlanId != course.userPlanId) {
                                        if (courses != null) {
                                            Collections.sort(courses, sort);
                                        }
                                        handleUserPlanId = course.userPlanId;
                                        courses = null;
                                    }
                                    if (courses == null) {
                                        if (mUserPlanCourses.containsKey(handleUserPlanId)) {
                                            courses = mUserPlanCourses.get(handleUserPlanId);
                                            courses.clear();
                                        } else {
                                            courses = new ArrayList<>();
                                            mUserPlanCourses.put(handleUserPlanId, courses);
                                        }
                                    }

                                    courses.add(course);

                                    // Course data is added to the shared map only when absent;
                                    // cached entries are not refreshed from this response.
                                    if (courseData.courseId != -1) {
                                        Map<Integer, CourseData> allCourses = LogicMgr.Get(LogicSport.class).GetAllCourses();
                                        if (!allCourses.containsKey(courseData.courseId)) {
                                            allCourses.put(courseData.courseId, courseData);
                                        }
                                    }
                                }
                            }
                            if (courses != null) {
                                // 排序
                                Collections.sort(courses, sort);
                            }
                        }
                    } catch (JSONException ignored) {
                        resultCode = -1;
                        LogUtils.d(TAG, String.format("Parse OnGetUserPlanCourse error:%s\n%s", out.bizContent, ignored.getLocalizedMessage()));
                        ignored.printStackTrace();
                    }
                }
            }
            for (Map.Entry<String, Listener> listener : new HashMap<>(mListeners).entrySet()) {
                listener.getValue().GetUserPlanCourse(resultCode, errMsg, handleUserPlanId);
            }
        }
    };

    public void sendGetPlanArticle(int planId) {
        NetTrain net = NetMgr.Get(NetTrain.class);
        Map<String, Object> params = new HashMap<>();
        params.put("planId", planId);
        net.getPlanArticle(params, OnGetPlanArticle, null);
    }

    private NetBase.NetCallBack OnGetPlanArticle = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String Param) {
            int resultCode = -1;
            String errMsg = "";
            int handlePlanId = -1;
            if (out != null) {
                resultCode = out.code;
                errMsg = out.msg;
                if (out.code == 0) {
                    try {
                        JSONObject bizContent = new JSONObject(out.bizContent);
                        JSONArray planArticles = bizContent.optJSONArray("planArticles");
                        if (planArticles != null) {
                            int length = planArticles.length();
                            // Same run grouping by planId. A row counts only with both a valid
                            // planId and a valid articleId, and lists are sorted by trainNum
                            // alone.
                            ArrayList<PlanArticle> articles = null;
                            handlePlanId = -1;
                            // 排序用
                            Comparator<PlanArticle> sort = new Comparator<PlanArticle>() {
                                @Override
                                public int compare(PlanArticle o1, PlanArticle o2) {
                                    return Integer.compare(o1.trainNum, o2.trainNum);
                                }
                            };
                            for (int i = 0; i < length; i++) {
                                JSONObject data = planArticles.optJSONObject(i);
                                if (data == null || data.equals(JSONObject.NULL)) {
                                    continue;
                                }
                                PlanArticle planArticle = new PlanArticle(data);
                                ArticleData articleData = new ArticleData(data);
                                if (planArticle.planId != -1 && articleData.articleId != -1) {
                                    if (handlePlanId != planArticle.planId) {
                                        if (articles != null) {
                                            Collections.sort(articles, sort);
                                        }
                                        handlePlanId = planArticle.planId;
                                        articles = null;
                                    }
                                    if (articles == null) {
                                        if (mPlanArticles.containsKey(handlePlanId)) {
                                            articles = mPlanArticles.get(handlePlanId);
                                            articles.clear();
                                        } else {
                                            articles = new ArrayList<>();
                                            mPlanArticles.put(handlePlanId, articles);
                                        }
                                    }
                                    articles.add(planArticle);
                                    // The article body goes into LogicSport's article map, keyed
                                    // by its long articleId, only when it is not already there.
                                    Map<Long, ArticleData> allArticles = LogicMgr.Get(LogicSport.class).GetAllArticles();
                                    if (!allArticles.containsKey(articleData.articleId)) {
                                        allArticles.put(articleData.articleId, articleData);
                                    }
                                }
                            }
                            if (articles != null) {
                                Collections.sort(articles, sort);
                            }
                        }
                    } catch (JSONException ignored) {
                        resultCode = -1;
                        LogUtils.d(TAG, String.format("Parse OnGetPlanArticle error:%s\n%s", out.bizContent, ignored.getLocalizedMessage()));
                        ignored.printStackTrace();
                    }
                }
            }
            for (Map.Entry<String, Listener> listener : new HashMap<>(mListeners).entrySet()) {
                listener.getValue().GetPlanArticle(resultCode, errMsg, handlePlanId);
            }
        }
    };

    /**
     * On success, OnStartPlan merges the returned user plan through updateCurUserPlan before
     * StartPlan listeners run, so they see the new state.
     */
    public void sendStartPlan(int planId, long beginDate, int targetWeight, ArrayList<Integer> planCourseIds) {
        NetTrain net = NetMgr.Get(NetTrain.class);
        Map<String, Object> params = new HashMap<>();
        params.put("planId", planId);
        params.put("beginDate", beginDate);
        params.put("targetWeight", targetWeight);
        params.put("planCourseIds", planCourseIds);
        net.startPlan(params, OnStartPlan, null);
    }

    private NetBase.NetCallBack OnStartPlan = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String Param) {
            int resultCode = -1;
            String errMsg = "";
            if (out != null) {
                resultCode = out.code;
                errMsg = out.msg;
                if (out.code == 0) {
                    try {
                        JSONObject bizContent = new JSONObject(out.bizContent);
                        JSONObject userPlan = bizContent.optJSONObject("userPlan");
                        JSONArray userPlanCourses = bizContent.optJSONArray("userPlanCourses");
                        // Either part may be missing; updateCurUserPlan ignores the call only when
                        // both are null, and StartPlan is reported either way.
                        updateCurUserPlan(userPlan, userPlanCourses);
                    } catch (JSONException ignored) {
                        resultCode = -1;
                        LogUtils.d(TAG, String.format("Parse OnStartPlan error:%s\n%s", out.bizContent, ignored.getLocalizedMessage()));
                        ignored.printStackTrace();
                    }
                }
            }
            for (Map.Entry<String, Listener> listener : new HashMap<>(mListeners).entrySet()) {
                listener.getValue().StartPlan(resultCode, errMsg);
            }
        }
    };

    /**
     * Fetching and updating the setting share OnUpdateUserPlanSetting, so both report through
     * UpdateUserPlanSetting.
     */
    public void sendGetUserPlanSetting() {
        NetTrain net = NetMgr.Get(NetTrain.class);
        net.getUserPlanSetting(null, OnUpdateUserPlanSetting, null);
    }

    private NetBase.NetCallBack OnUpdateUserPlanSetting = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String Param) {
            int resultCode = -1;
            String errMsg = "";
            if (out != null) {
                resultCode = out.code;
                errMsg = out.msg;
                if (out.code == 0) {
                    try {
                        JSONObject bizContent = new JSONObject(out.bizContent);
                        JSONObject setting = bizContent.optJSONObject("setting");
                        if (setting != null) {
                            // The whole setting is replaced and reminders rebuilt at once, so a
                            // change to remindTime or openRemind reaches the scheduled alarms.
                            mUserPlanSetting = new UserPlanSetting(setting);
                            // 重新设置计划提醒
                            initUsrePlanSetting();
                        }
                    } catch (JSONException ignored) {
                        resultCode = -1;
                        LogUtils.d(TAG, String.format("Parse OnUpdateUserPlanSetting error:%s\n%s", out.bizContent, ignored.getLocalizedMessage()));
                        ignored.printStackTrace();
                    }
                }
            }
            for (Map.Entry<String, Listener> listener : new HashMap<>(mListeners).entrySet()) {
                listener.getValue().UpdateUserPlanSetting(resultCode, errMsg);
            }
        }
    };

    /**
     * Only syncCalendar, openRemind and remindTime are sent. The local setting changes only when
     * the response returns a setting object.
     */
    public void sendUpdateUserPlanSetting(UserPlanSetting setting) {
        NetTrain net = NetMgr.Get(NetTrain.class);
        Map<String, Object> params = new HashMap<>();
        params.put("syncCalendar", setting.syncCalendar);
        params.put("openRemind", setting.openRemind);
        params.put("remindTime", setting.remindTime);
        net.updateUserPlanSetting(params, OnUpdateUserPlanSetting, null);
    }

    /**
     * Either part is optional and left out of the request when null.
     */
    public void sendUpdateUserPlan(Map<String, Object> plan, ArrayList<Map<String, Object>> userPlanCourses) {
        NetTrain net = NetMgr.Get(NetTrain.class);
        Map<String, Object> params = new HashMap<>();
        if (plan != null) {
            params.put("plan", plan);
        }
        if (userPlanCourses != null) {
            params.put("planCourses", userPlanCourses);
        }
        net.updateUserPlan(params, OnUpdateUserPlan, null);
    }

    private NetBase.NetCallBack OnUpdateUserPlan = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String Param) {
            // This callback notifies no listener itself. On success, listeners hear through
            // UpdateUserPlan from updateCurUserPlan; on failure nothing is reported.
            if (out != null) {
                int resultCode = out.code;
                String errMsg = out.msg;
                if (out.code == 0) {
                    try {
                        JSONObject bizContent = new JSONObject(out.bizContent);
                        JSONObject userPlan = bizContent.optJSONObject("userPlan");
                        JSONArray userPlanCourses = bizContent.optJSONArray("userPlanCourses");
                        updateCurUserPlan(userPlan, userPlanCourses);
                    } catch (JSONException ignored) {
                        LogUtils.d(TAG, String.format("Parse OnUpdateUserPlan error:%s\n%s", out.bizContent, ignored.getLocalizedMessage()));
                        ignored.printStackTrace();
                    }
                }
            }
        }
    };

    public void sendExitUserPlan() {
        NetTrain net = NetMgr.Get(NetTrain.class);
        net.exitPlan(null, OnExitUserPlan, null);
    }

    private NetBase.NetCallBack OnExitUserPlan = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String Param) {
            if (out != null) {
                int resultCode = out.code;
                String errMsg = out.msg;
                if (out.code == 0) {
                    try {
                        JSONObject bizContent = new JSONObject(out.bizContent);
                        JSONObject userPlan = bizContent.optJSONObject("userPlan");
                        // Only the plan record is passed. A non-training state clears the current
                        // plan and requests recommendations, and a missing record leaves
                        // everything unchanged.
                        updateCurUserPlan(userPlan, null);
                    } catch (JSONException ignored) {
                        LogUtils.d(TAG, String.format("Parse OnExitUserPlan error:%s\n%s", out.bizContent, ignored.getLocalizedMessage()));
                        ignored.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Paged request; the null callback param tells OnGetPlanRecord to cache the records in the
     * user plan map.
     */
    public void sendGetPlanRecord(int start, int limit) {
        NetTrain net = NetMgr.Get(NetTrain.class);
        Map<String, Object> params = new HashMap<>();
        params.put("start", start);
        params.put("limit", limit);
        net.getPlanRecord(params, OnGetPlanRecord, null);
    }

    public void sendGetPlanRecordById(long userPlanId) {
        NetTrain net = NetMgr.Get(NetTrain.class);
        Map<String, Object> params = new HashMap<>();
        params.put("userPlanId", userPlanId);
        // Passing the id as the callback param marks a single lookup, whose record is handed to
        // listeners without being cached.
        net.getPlanRecord(params, OnGetPlanRecord, String.valueOf(userPlanId));
    }

    private NetBase.NetCallBack OnGetPlanRecord = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String Param) {
            // Each reply starts with an empty id list and no target, so a failed call reports
            // those to listeners.
            UserPlanData targetUserPlan = null;
            ArrayList<Long> userPlans = new ArrayList<>();
            int resultCode = -1;
            String errMsg = "";
            if (out != null) {
                resultCode = out.code;
                errMsg = out.msg;
                if (out.code == 0) {
                    try {
                        JSONObject bizContent = new JSONObject(out.bizContent);
                        JSONArray plans = bizContent.optJSONArray("plans");
                        if (plans != null) {
                            int length = plans.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject plan = plans.optJSONObject(i);
                                if (plan == null || plan.equals(JSONObject.NULL)) {
                                    continue;
                                }
                                UserPlanData userPlan = new UserPlanData(plan);
                                if (userPlan.userPlanId != -1) {
                                    // In a lookup reply with several records, the last valid one
                                    // is returned.
                                    if (Param != null) {
                                        targetUserPlan = userPlan;
                                    } else {
                                        mUserPlans.put(userPlan.userPlanId, userPlan);
                                        userPlans.add(userPlan.userPlanId);
                                    }
                                    // Course lists missing from the cache are requested one at a
                                    // time; each reply arrives later through GetUserPlanCourse.
                                    if (!mUserPlanCourses.containsKey(userPlan.userPlanId)) {
                                        // 拉取训练计划课程
                                        sendGetUserPlanCourse(userPlan.userPlanId);
                                    }
                                }
                                // Record JSON also carries plan definition fields, cached when
                                // days is positive, as in updateCurUserPlan.
                                PlanData planData = new PlanData(plan);
                                if (planData.days > 0) {
                                    mPlans.put(planData.planId, planData);
                                }
                            }
                        }
                    } catch (JSONException ignored) {
                        resultCode = -1;
                        LogUtils.d(TAG, String.format("Parse OnGetPlanRecord error:%s\n%s", out.bizContent, ignored.getLocalizedMessage()));
                        ignored.printStackTrace();
                    }
                }
            }
            for (Map.Entry<String, Listener> listener : new HashMap<>(mListeners).entrySet()) {
                listener.getValue().GetPlanRecord(resultCode, errMsg, userPlans, targetUserPlan);
            }
        }
    };

    /**
     * Lookup by tag and level shares OnGetPlan with lookup by id below; the reply caches the
     * returned plan and reports its id.
     */
    public void sendGetPlan(int tagId, String levelType) {
        NetTrain net = NetMgr.Get(NetTrain.class);
        Map<String, Object> params = new HashMap<>();
        params.put("tagId", tagId);
        params.put("levelType", levelType);
        net.getPlan(params, OnGetPlan, null);
    }

    public void sendGetPlanById(int planId) {
        NetTrain net = NetMgr.Get(NetTrain.class);
        Map<String, Object> params = new HashMap<>();
        params.put("planId", planId);
        net.getPlan(params, OnGetPlan, null);
    }

    private NetBase.NetCallBack OnGetPlan = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String Param) {
            // planId stays -1 when the response has no valid plan.
            int planId = -1;
            int resultCode = -1;
            String errMsg = "";
            if (out != null) {
                resultCode = out.code;
                errMsg = out.msg;
                if (out.code == 0) {
                    try {
                        JSONObject bizContent = new JSONObject(out.bizContent);
                        JSONObject plan = bizContent.optJSONObject("plan");
                        if (plan != null) {
                            PlanData planData = new PlanData(plan);
                            if (planData.planId != -1) {
                                planId = planData.planId;
                                mPlans.put(planData.planId, planData);
                            }
                        }
                    } catch (JSONException ignored) {
                        resultCode = -1;
                        LogUtils.d(TAG, String.format("Parse OnGetPlanRecord error:%s\n%s", out.bizContent, ignored.getLocalizedMessage()));
                        ignored.printStackTrace();
                    }
                }
            }
            for (Map.Entry<String, Listener> listener : new HashMap<>(mListeners).entrySet()) {
                listener.getValue().GetPlan(resultCode, errMsg, planId);
            }
        }
    };

    /**
     * Called at the end of OnLoadState whether or not saved data existed; it does nothing in this
     * class.
     */
    @Override
    public void LoadStaticData() {

    }
}
