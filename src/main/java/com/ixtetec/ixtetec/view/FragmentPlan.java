/*
 * Shows one training plan's details: header, cover image, description, an article summary, a
 * day-by-day course list and, for a plan not yet started, a start-day choice and a start button.
 * onCreateView reads the arguments and resolves a user plan record and its plan from the
 * LogicTrain caches, asking the server for whatever is missing. The listener registered in init
 * receives those responses and reruns LoadPlan, loadArticleInfo or loadCourseInfo, so the screen
 * fills in as data arrives. Scrolling fades in the header and stretches the image when pulled
 * down. Starting goes through a weight dialog and sendStartPlan, and the StartPlan callback either
 * shows an error or navigates back.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.LogicTrain;
import com.ixtetec.ixtetec.logic.data.ArticleData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.PlanArticle;
import com.ixtetec.ixtetec.logic.data.PlanCourse;
import com.ixtetec.ixtetec.logic.data.PlanData;
import com.ixtetec.ixtetec.logic.data.UserPlanCourse;
import com.ixtetec.ixtetec.logic.data.UserPlanData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class FragmentPlan extends IxtetecFragment{
    private RelativeLayout mViewHead;
    private ImageView mViewHeadBack;
    private TextView mViewHeadTitle;
    private ImageView mViewHeadShare;
    private View mViewHeadLine;
    private IxtetecScrollView mViewScroll;
    private RelativeLayout mViewImgRoot;
    private IxtetecImageView mViewImg;
    private TextView mViewTitle;
    private TextView mViewArticle;
    private TextView mViewDesc;
    private TextView mViewDays;
    private TextView mViewMins;
    private TextView mViewBurning;
    private LinearLayout mViewCourseRoot;
    private LinearLayout mViewCourses;
    private View mViewScrollBottom;
    private RelativeLayout mViewBottom;
    private TextView mViewStartPlan;
    private RelativeLayout mViewStartSelDayRoot;
    private TextView mViewStartSelDay1;
    private TextView mViewStartSelDay2;
    private TextView mViewStartSelDay3;

    /**
     * Layout params of the image root, captured once in init; OnScroll changes their height and
     * requests a new layout.
     */
    private ViewGroup.LayoutParams mImgParams = null;

    private boolean mCustomized = false;    //是否个性化入口
    /**
     * Holds 0, 1 or 2 as set by selDay, and is turned into a day offset of the start date in
     * OnConfirm.
     */
    private int mStartSel = 0;  //首选天数
    private int mWeight = 0;    //目标体重

    /**
     * -1 means the fragment was not opened for a user plan; when it is set, the plan id is taken
     * from the matching user plan instead of the arguments.
     */
    private long mUserPlanId = -1;  //用户计划id
    private int mPlanId = -1;   //计划id
    private PlanData mPlan = null;  //计划
    private UserPlanData mUserPlan = null;  //用户计划

    /**
     * Reusable day rows: index i holds day i+1 and matches the child order of mViewCourses, so
     * loadCourseInfo reuses rows by index and trims the extras.
     */
    private ArrayList<UITrainPlanCourseDay> mItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext must be set first, because the format strings in loadArticleInfo and the colors
        // in setHeadAlpha read resources through it.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_plan,null);
        StatusUtils.setStatusFontColor(getActivity(),true);

        Bundle params = getArguments();
        if(params != null){
            LogUtils.d(TAG,params.toString());

            // Missing keys keep the field defaults, so an empty bundle leaves both ids at -1 and
            // nothing is loaded.
            mCustomized = params.getBoolean("customized",mCustomized);
            mPlanId = params.getInt("planId",mPlanId);
            mUserPlanId = params.getLong("userPlanId",mUserPlanId);

            // The current user plan is checked before the user-plans map; if neither holds the
            // record, it is requested and the plan is loaded later in GetPlanRecord.
            if(mUserPlanId != -1){
                UserPlanData curPlan = LogicMgr.Get(LogicTrain.class).getCurUserPlan();
                if(curPlan != null && curPlan.userPlanId == mUserPlanId){
                    mUserPlan = curPlan;
                } else {
                    mUserPlan = LogicMgr.Get(LogicTrain.class).getUserPlans().get(mUserPlanId);
                }
                if(mUserPlan != null){
                    mPlanId = mUserPlan.planId;
                } else {
                    //不加载计划
                    LogicMgr.Get(LogicTrain.class).sendGetPlanRecordById(mUserPlanId);
                }
            }
            if(mPlanId != -1) {
                // While a requested user plan record is still pending, mPlan stays null, so
                // LoadPlan returns early until GetPlanRecord supplies the record.
                if(mUserPlanId == -1 || mUserPlan != null) {
                    mPlan = LogicMgr.Get(LogicTrain.class).getPlans().get(mPlanId);
                    if (mPlan == null) {
                        LogicMgr.Get(LogicTrain.class).sendGetPlanById(mPlanId);
                    }
                }
            }
        }

        // findView must run before init, because init wires listeners onto the found views and
        // then calls LoadPlan, which writes into them.
        findView();
        init();
        // The header starts fully transparent, matching the scroll position 0 before any scroll
        // event arrives.
        setHeadAlpha(0f);
        return mView;
    }

    private void findView(){
        mViewHead = mView.findViewById(R.id.plan_main_head);
        mViewHeadBack = mView.findViewById(R.id.plan_main_head_back);
        mViewHeadTitle = mView.findViewById(R.id.plan_main_head_title);
        mViewHeadShare = mView.findViewById(R.id.plan_main_head_share);
        mViewHeadLine = mView.findViewById(R.id.plan_main_head_line);
        mViewScroll = mView.findViewById(R.id.plan_main_scroll);
        mViewImgRoot = mView.findViewById(R.id.plan_main_img_root);
        mViewImg = mView.findViewById(R.id.plan_main_img);
        mViewTitle = mView.findViewById(R.id.plan_main_title);
        mViewArticle = mView.findViewById(R.id.plan_main_article);
        mViewDesc = mView.findViewById(R.id.plan_main_desc);
        mViewDays = mView.findViewById(R.id.plan_main_day_num);
        mViewMins = mView.findViewById(R.id.plan_main_timelen_num);
        mViewBurning = mView.findViewById(R.id.plan_main_burning);
        mViewCourseRoot = mView.findViewById(R.id.plan_main_course_root);
        mViewCourses = mView.findViewById(R.id.plan_main_courses);
        mViewScrollBottom = mView.findViewById(R.id.plan_main_scroll_bottom);
        mViewBottom = mView.findViewById(R.id.plan_main_bottom);
        mViewStartPlan = mView.findViewById(R.id.plan_main_start_plan);
        mViewStartSelDayRoot = mView.findViewById(R.id.plan_main_sel_day_root);
        mViewStartSelDay1 = mView.findViewById(R.id.plan_main_sel_day1);
        mViewStartSelDay2 = mView.findViewById(R.id.plan_main_sel_day2);
        mViewStartSelDay3 = mView.findViewById(R.id.plan_main_sel_day3);
    }

    private void init() {
        mViewHeadBack.setOnClickListener(OnBack);

        mViewStartSelDay1.setOnClickListener(OnSelDay);
        mViewStartSelDay2.setOnClickListener(OnSelDay);
        mViewStartSelDay3.setOnClickListener(OnSelDay);

        mViewStartPlan.setOnClickListener(OnStartPlan);

        mViewScroll.setOnScrollChangedListener(OnScroll);

        // The bottom bar, day choice, course section and bottom spacer stay hidden until
        // loadCourseInfo finds at least one course row.
        mViewBottom.setVisibility(View.GONE);
        mViewStartSelDayRoot.setVisibility(View.GONE);
        mViewCourseRoot.setVisibility(View.GONE);
        mViewScrollBottom.setVisibility(View.GONE);
        mViewCourseRoot.setVisibility(View.GONE);
        mViewDays.setText("0");
        mViewMins.setText("0");
        mViewBurning.setText("0");

        // Pull-down rebound is limited to a fifth of the screen height, and the minimum scroll
        // offset keeps 118dp minus the status bar visible.
        mViewScroll.SetCanReboundDown(true);
        mViewScroll.SetReboundMaxDeltay(DisplayUtils.screenHeight / 5);
        mViewScroll.setMinScrollY(DisplayUtils.dip2px(118) - DisplayUtils.statusBarHeight);

        mImgParams = mViewImgRoot.getLayoutParams();
        DisplayUtils.initHeadH(mViewHead);

        // Registered under this class name; onDestroyView removes it so later responses don't
        // reach a destroyed view.
        LogicMgr.Get(LogicTrain.class).AddListener(mTrainListener, this.getClass().getName());

        //显示
        LoadPlan();
    }

    private void LoadPlan(){
        // mPlan is null while the plan is still uncached; GetPlan or GetPlanRecord calls this
        // again once it arrives.
        if(mPlan == null){
            return;
        }

        mViewTitle.setText(mPlan.title);
        mViewHeadTitle.setText(mPlan.title);
        mViewDesc.setText(mPlan.desc);
        // Posting defers the image request until the view has been attached and laid out.
        mViewImg.post(new Runnable() {
            @Override
            public void run() {
                VolleyHttp.loadImage(mViewImg, mPlan.img);
            }
        });
        // Each load resets the start choice to the first option.
        selDay(0);

        // The article summary and the course list are filled 350 ms later; either may send server
        // requests whose answers come back through mTrainListener.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadArticleInfo();
                loadCourseInfo();
            }
        },350);
    }

    /**
     * Each callback returns on a nonzero code or on an id that doesn't match this screen's plan or
     * user plan.
     */
    private LogicTrain.Listener mTrainListener = new LogicTrain.Listener() {
        @Override
        public void GetPlanRecord(int code, final String error, ArrayList<Long> ids, UserPlanData data) {
            if(code != 0){
                return;
            }
            // Records for other user plans are ignored. The plan id is taken from the record and
            // the plan is requested when it is not cached.
            if(data == null || data.userPlanId != mUserPlanId){
                return;
            }
            mUserPlan = data;
            mPlanId = data.planId;
            // The plan may already be cached; if not, it is requested, and LoadPlan below returns
            // early until GetPlan calls it again.
            mPlan = LogicMgr.Get(LogicTrain.class).getPlans().get(mPlanId);
            if(mPlan == null){
                LogicMgr.Get(LogicTrain.class).sendGetPlanById(mPlanId);
            }
            LoadPlan();
        }

        @Override
        public void GetPlan(int code, final String error, int planId) {
            if(code != 0){
                return;
            }
            if(planId != mPlanId){
                return;
            }
            mPlan = LogicMgr.Get(LogicTrain.class).getPlans().get(mPlanId);
            LoadPlan();
        }

        @Override
        public void GetPlanCourse(int code, String error, int planId) {
            // Plan courses refresh the list only when no user plan is shown; user plans are
            // refreshed through GetUserPlanCourse.
            if(code != 0){
                return;
            }
            //非用户课程
            if(mUserPlan == null){
                if(mPlan == null || mPlan.planId != planId){
                    return;
                }
                // Checking the cache first matters: loadCourseInfo would send the request again on
                // a miss, and that could repeat without end.
                if(LogicMgr.Get(LogicTrain.class).getPlanCourses().get(mPlan.planId) == null){
                    return;
                }
                loadCourseInfo();
            }
        }

        @Override
        public void GetUserPlanCourse(int code, String error, long userPlanId) {
            if(code != 0){
                return;
            }
            if(mUserPlan != null && mUserPlan.userPlanId == userPlanId){
                // As in GetPlanCourse, the list is rebuilt only when the cache now holds the
                // courses, so a miss cannot trigger another request from here.
                if(LogicMgr.Get(LogicTrain.class).getUserPlanCourses().get(mUserPlan.userPlanId) == null){
                    return;
                }
                loadCourseInfo();
            }
        }

        @Override
        public void GetPlanArticle(int code, String error, int planId) {
            if(code != 0){
                return;
            }
            if(mPlan != null && mPlan.planId == planId){
                // Skipping on a cache miss stops loadArticleInfo from asking for the same articles
                // again.
                if(LogicMgr.Get(LogicTrain.class).getPlanArticles().get(mPlan.planId) == null){
                    return;
                }
                loadArticleInfo();
            }
        }

        @Override
        public void StartPlan(int code, String error) {
            // A start counts as successful only if the code is 0 and LogicTrain now holds a
            // current user plan.
            UserPlanData data = LogicMgr.Get(LogicTrain.class).getCurUserPlan();
            if(code != 0 || data == null){
                if(error != null && !error.equals("")){
                    Tips.show(mContext,error);
                } else {
                    // An empty or null server error falls back to the generic start-failure text.
                    Tips.show(mContext,mContext.getResources().getString(R.string.ixtetec_plan_start_fail));
                }
                return;
            }

            // super.goBack skips this class's override, which would otherwise show the
            // confirmation dialog on the customized path.
            if(mCustomized){
                FragmentPlan.super.goBack(true);
            } else {
                FragmentPlan.super.goBack(false);
            }
        }
    };

    /**
     * Builds a one-line summary of the plan's articles, counted by article type; uncached lists
     * are requested and filled in by GetPlanArticle.
     */
    private void loadArticleInfo(){
        if(mPlan == null){
            return;
        }
        ArrayList<PlanArticle> articles = LogicMgr.Get(LogicTrain.class).getPlanArticles().get(mPlan.planId);
        if(articles == null){
            LogicMgr.Get(LogicTrain.class).sendGetPlanArticle(mPlan.planId);
            return;
        }

        // Counts per articleType; articles whose ArticleData isn't cached in LogicSport are not
        // counted.
        Map<Integer,Integer> map = new HashMap<>();
        for(PlanArticle item : articles){
            ArticleData articleData = LogicMgr.Get(LogicSport.class).GetArticle(item.articleId);
            if(articleData == null){
                continue;
            }
            if(!map.containsKey(articleData.articleType)){
                map.put(articleData.articleType,1);
            } else {
                map.put(articleData.articleType,map.get(articleData.articleType) + 1);
            }
        }

        int other = 0;
        StringBuffer articleStr = new StringBuffer();
        // Type 2 uses the course text and type 4 the recipes text, and all other types are added
        // up into one "other" part that always comes last. For types 2, 2, 4, 7, 9 this gives
        // course 2, recipes 1 and other 2, joined by commas; the order of the first two follows
        // HashMap iteration.
        for(Integer bigType : map.keySet()){
            Integer count = map.get(bigType);
            if(count == null){
                continue;
            }

            switch (bigType){
                case 2:
                    if(articleStr.length() > 0){
                        articleStr.append(",");
                    }
                    articleStr.append(String.format(Locale.getDefault(),mContext.getResources().getString(R.string.ixtetec_plan_article_course_desc),count));
                    break;
                case 4:
                    if(articleStr.length() > 0){
                        articleStr.append(",");
                    }
                    articleStr.append(String.format(Locale.getDefault(),mContext.getResources().getString(R.string.ixtetec_plan_article_recipes_desc),count));
                    break;
                default:
                    other += count;
                    break;
            }
        }
        if(other > 0){
            if(articleStr.length() > 0){
                articleStr.append(",");
            }
            articleStr.append(String.format(Locale.getDefault(),mContext.getResources().getString(R.string.ixtetec_plan_article_other_desc),other));
        }
        mViewArticle.setText(articleStr);
    }
    /**
     * Rebuilds the day list from the user plan's courses if a user plan is shown, otherwise from
     * the plan's courses, and updates the totals and the bottom controls.
     */
    private void loadCourseInfo(){
        if(mPlan == null && mUserPlan == null){
            mViewBottom.setVisibility(View.GONE);
            mViewStartSelDayRoot.setVisibility(View.GONE);
            mViewCourseRoot.setVisibility(View.GONE);
            mViewScrollBottom.setVisibility(View.GONE);
            mViewCourses.removeAllViews();
            mItems.clear();
            mViewDays.setText("0");
            mViewMins.setText("0");
            mViewBurning.setText("0");
            return;
        }

        //生成数据
        ArrayList<Map> plans = new ArrayList<>();
        if(mUserPlan != null){
            ArrayList<UserPlanCourse> courses = LogicMgr.Get(LogicTrain.class).getUserPlanCourses().get(mUserPlan.userPlanId);
            if(courses == null){
                // Both user plan courses and plan courses are requested; the list stays empty and
                // hidden until GetUserPlanCourse rebuilds it.
                LogicMgr.Get(LogicTrain.class).sendGetUserPlanCourse(mUserPlan.userPlanId);
                LogicMgr.Get(LogicTrain.class).sendGetPlanCourse(mPlan.planId);
            } else {
                for(UserPlanCourse course : courses){
                    plans.add(course.ToMap());
                }
            }
        } else if (mPlan != null){
            ArrayList<PlanCourse> courses = LogicMgr.Get(LogicTrain.class).getPlanCourses().get(mPlan.planId);
            if(courses == null){
                LogicMgr.Get(LogicTrain.class).sendGetPlanCourse(mPlan.planId);
            } else {
                for(PlanCourse course : courses){
                    plans.add(course.ToMap());
                }
            }
        }
        // An empty result resets the list and the totals to the same state as when no plan is
        // loaded.
        if(plans.isEmpty()){
            mViewBottom.setVisibility(View.GONE);
            mViewStartSelDayRoot.setVisibility(View.GONE);
            mViewCourseRoot.setVisibility(View.GONE);
            mViewScrollBottom.setVisibility(View.GONE);
            mViewCourses.removeAllViews();
            mItems.clear();
            mViewDays.setText("0");
            mViewMins.setText("0");
            mViewBurning.setText("0");
            return;
        }

        //显示
        UITrainPlanCourseDay prevItem = null;   //最近的休息/请假日
        UITrainPlanCourseDay lastItem = null;   //当前训练日
        ArrayList<PlanCourse> targetPlanCourses = null;
        ArrayList<UserPlanCourse> targetUserPlanCourses = null;
        int dayIndex = 0;
        Map lastPlan = null;
        int lastTrainNum = -1;
        int totalBurning = 0;
        int totalMin = 0;
        int courseCount = 0;
        // Consecutive entries with the same train number (userTrainNum if present, else trainNum)
        // form one training day, and a change of number closes that day and adds the restDays of
        // its last entry as rest rows. For entries A and B with number 1 (B has restDays 1) and C
        // with number 2, this gives day 1 training A and B, day 2 rest, and day 3 training C.
        for(Map plan : plans){
            int trainNum = -1;
            if(plan.containsKey("userTrainNum")){
                trainNum = (int)plan.get("userTrainNum");
            } else {
                trainNum = (int)plan.get("trainNum");
            }
            // The finished training row is loaded only now, once all the courses of its group are
            // collected; dayIndex still equals its 1-based day number here.
            if(lastPlan != null && trainNum != lastTrainNum){
                if(lastItem != null){
                    lastItem.Load(dayIndex,false,false,targetPlanCourses,targetUserPlanCourses);
                    lastItem.setEnd(false);
                    prevItem = lastItem;
                    lastItem = null;
                }
                int restDays = (int)lastPlan.get("restDays");
                for(int m = 0; m < restDays; ++m){
                    if(mItems.size() > dayIndex){
                        prevItem = mItems.get(dayIndex);
                    } else {
                        prevItem = new UITrainPlanCourseDay(mContext, this);
                        mItems.add(prevItem);
                        mViewCourses.addView(prevItem);
                    }
                    dayIndex += 1;
                    prevItem.Load(dayIndex,true,false,null,null);
                    prevItem.setEnd(false);
                }
            }

            // Minutes and burning are added per entry, but only for courses cached in LogicSport.
            CourseData data = LogicMgr.Get(LogicSport.class).GetCourse((int)plan.get("courseId"));
            if(data != null){
                totalBurning += data.burning;
                totalMin += data.min;
            }

            if(lastItem == null){
                if(mUserPlan != null) {
                    // Leave days come only from user plan records and are placed before the
                    // training day they delay.
                    int leaveDays = (int) plan.get("leaveDays");
                    for (int i = 0; i < leaveDays; ++i) {
                        if (mItems.size() > dayIndex) {
                            prevItem = mItems.get(dayIndex);
                        } else {
                            prevItem = new UITrainPlanCourseDay(mContext, this);
                            mItems.add(prevItem);
                            mViewCourses.addView(prevItem);
                        }
                        dayIndex += 1;
                        prevItem.Load(dayIndex, false, true, null, null);
                        prevItem.setEnd(false);
                    }
                }
                // An entry with courseId -1 opens no training row, so any later entries with the
                // same number also start no day.
                if(((int)plan.get("courseId")) != -1) {
                    courseCount += 1;
                    if (mItems.size() > dayIndex) {
                        lastItem = mItems.get(dayIndex);
                    } else {
                        lastItem = new UITrainPlanCourseDay(mContext, this);
                        mItems.add(lastItem);
                        mViewCourses.addView(lastItem);
                    }
                    dayIndex += 1;
                    targetPlanCourses = new ArrayList<>();
                    targetUserPlanCourses = new ArrayList<>();
                    if(mUserPlan != null){
                        // The first course of a new day goes into the list matching the data
                        // source, and later courses of the same number are added in the else
                        // branch.
                        targetUserPlanCourses.add(new UserPlanCourse(new JSONObject(plan)));
                    } else {
                        targetPlanCourses.add(new PlanCourse(new JSONObject(plan)));
                    }
                }
            } else {
                if(mUserPlan != null){
                    targetUserPlanCourses.add(new UserPlanCourse(new JSONObject(plan)));
                } else {
                    targetPlanCourses.add(new PlanCourse(new JSONObject(plan)));
                }
            }

            lastPlan = plan;
            lastTrainNum = trainNum;
        }
        // If the last entry opened no training row, the latest rest or leave row becomes the end
        // candidate.
        if(lastItem != null){
            lastItem.Load(dayIndex,false,false,targetPlanCourses,targetUserPlanCourses);
            lastItem.setEnd(false);
        } else {
            lastItem = prevItem;
        }
        // The trailing restDays of the final entry add rest rows after the last training day.
        int restDays = (int)lastPlan.get("restDays");
        for(int m = 0; m < restDays; ++m){
            if(mItems.size() > dayIndex){
                lastItem = mItems.get(dayIndex);
            } else {
                lastItem = new UITrainPlanCourseDay(mContext, this);
                mItems.add(lastItem);
                mViewCourses.addView(lastItem);
            }
            dayIndex += 1;
            lastItem.Load(dayIndex,true,false,null,null);
            lastItem.setEnd(false);
        }
        // Rows left from an earlier, longer load are removed from both mItems and the container,
        // keeping the two in step.
        while(mItems.size() > dayIndex) {
            UITrainPlanCourseDay item = mItems.remove(mItems.size() - 1);
            mViewCourses.removeView(item);
        }
        // Only the final row is marked as the end; every row loaded above was set to not-end.
        if(lastItem != null) {
            lastItem.setEnd(true);
        }
        //底部等
        mViewDays.setText(String.valueOf(dayIndex));
        // Minutes are averaged per training day, not per course: 45 minutes over 2 training days
        // shows 22 after integer division.
        mViewMins.setText(String.valueOf(courseCount > 0 ? totalMin / courseCount : 0));
        mViewBurning.setText(String.valueOf(totalBurning));
        if(mItems.isEmpty()){ //没有内容
            mViewBottom.setVisibility(View.GONE);
            mViewStartSelDayRoot.setVisibility(View.GONE);
            mViewCourseRoot.setVisibility(View.GONE);
            mViewScrollBottom.setVisibility(View.GONE);
        } else {
            // Start controls appear only for a plan not yet started; a user plan is already
            // running.
            if(mUserPlan == null) {
                mViewBottom.setVisibility(View.VISIBLE);
                mViewStartSelDayRoot.setVisibility(View.VISIBLE);
                mViewScrollBottom.setVisibility(View.VISIBLE);
            } else {
                mViewBottom.setVisibility(View.GONE);
                mViewStartSelDayRoot.setVisibility(View.GONE);
                mViewScrollBottom.setVisibility(View.GONE);
            }
            mViewCourseRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 0 and 1 pick the first two options and any other value picks the third; the chosen button is
     * disabled to mark it.
     */
    private void selDay(int day){
        mViewStartSelDay1.setEnabled(true);
        mViewStartSelDay2.setEnabled(true);
        mViewStartSelDay3.setEnabled(true);
        if(day == 0){
            mStartSel = 0;
            mViewStartSelDay1.setEnabled(false);
        } else if(day == 1){
            mStartSel = 1;
            mViewStartSelDay2.setEnabled(false);
        } else {
            mStartSel = 2;
            mViewStartSelDay3.setEnabled(false);
        }
    }

    /**
     * alpha runs from 0 to 1: the background goes from transparent to opaque white, and the icon
     * and title gray goes from white to the red channel of ixtetec_text_dark. If that channel is
     * 51, alpha 0.5 gives 51 + 204 × 0.5 = 153.
     */
    private void setHeadAlpha(float alpha){
        mViewHeadLine.setAlpha(alpha);
        mViewHeadTitle.setAlpha(alpha);
        mViewHead.setBackgroundColor(Color.argb((int)(255 * alpha),255,255,255));
        int headIconBase = Color.red(mContext.getResources().getColor(R.color.ixtetec_text_dark));
        int headIconColor = (int)(headIconBase + (255 - headIconBase) * (1 - alpha));
        mViewHeadBack.setColorFilter(Color.rgb(headIconColor,headIconColor,headIconColor));
        mViewHeadTitle.setTextColor(Color.rgb(headIconColor,headIconColor,headIconColor));
    }

    private IxtetecScrollView.OnScrollChangedListener OnScroll = new IxtetecScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(IxtetecScrollView view, int l, int t, int oldl, int oldt) {
            // The header is fully opaque once the scroll offset equals the image height minus 44dp
            // and the status bar; for example 198 px of 396 px gives 0.5, and the value is clamped
            // to 0..1.
            float alpha =  ((float)t) / (mViewImg.getHeight() - DisplayUtils.dip2px(44) - DisplayUtils.statusBarHeight);
            if(alpha < 0){
                alpha = 0;
            }
            if(alpha > 1){
                alpha = 1;
            }
            setHeadAlpha(alpha);

            // Pulling past the top gives a negative t, which stretches the 162dp image by the same
            // amount.
            if(t >= 0) {
                mImgParams.height = DisplayUtils.dip2px(162);
            } else {
                mImgParams.height = DisplayUtils.dip2px(162) - t;
            }
            mViewImgRoot.requestLayout();
        }

        @Override
        public void onScrollBegin(IxtetecScrollView view) {

        }

        @Override
        public void onScrollEnd(IxtetecScrollView view) {

        }
    };

    /**
     * Goes through this class's goBack, so on the customized path a confirmation is shown first.
     */
    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            goBack(false);
        }
    };

    private IxtetecOnMultiClickListener OnShare = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
        }
    };

    /**
     * Matches the clicked view by identity, and any view other than the first two selects the
     * third option.
     */
    private IxtetecOnMultiClickListener OnSelDay = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if(v == mViewStartSelDay1){
                selDay(0);
            } else if(v == mViewStartSelDay2){
                selDay(1);
            } else {
                selDay(2);
            }
        }
    };

    private IxtetecOnMultiClickListener OnStartPlan = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Only a plan that is not yet started and has loaded can be started.
            if(mUserPlan != null || mPlan == null){
                return;
            }
            DialogPlanWeight.ShowDialog(mContext, FragmentPlan.this, mWeight, new DialogPlanWeight.Callback() {
                @Override
                public void OnConfirm(int weight) {
                    mWeight = weight;
                    // Formatting and parsing the server date with only the day part drops the time
                    // of day, and dividing by 1000 gives the start time used by sendStartPlan;
                    // each mStartSel step adds 86400, so option 3 starts two days later.
                    long startData = DateUtils.DateToTime("yyyy-MM-dd",
                            DateUtils.TimeToDate("yyyy-MM-dd",DateUtils.GetCurServerDate())) / 1000;
                    startData += mStartSel * 24 * 3600;

                    ArrayList<PlanCourse> planCourses = LogicMgr.Get(LogicTrain.class).getPlanCourses().get(mPlan.planId);
                    // If the plan courses aren't cached, the dialog closes without any request
                    // being sent.
                    if(planCourses == null){
                        return;
                    }
                    ArrayList<Integer> planCourseIds = new ArrayList<>();
                    for(PlanCourse course : planCourses){
                        planCourseIds.add(course.planCourseId);
                    }

                    LogicMgr.Get(LogicTrain.class).sendStartPlan(mPlan.planId, startData,mWeight,planCourseIds);
                }

                @Override
                public void OnCancel() {

                }
            });
        }
    };

    @Override
    public void onDestroyView() {
        // Removed before super so that responses arriving after this point no longer reach the
        // destroyed views.
        LogicMgr.Get(LogicTrain.class).RemoveListener(mTrainListener);

        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Reapplies the status bar font color when the fragment is shown again, since other
            // screens may have changed it.
            StatusUtils.setStatusFontColor(getActivity(),true);
        }
    }

    @Override
    public void goBack(final boolean toRoot) {
        // On the customized path, back asks for confirmation and then returns to
        // FragmentCustomized2; toRoot is ignored there, and cancelling stays on this screen.
        if(mCustomized){
            DialogConfirm.ShowDialog(mContext,R.string.ixtetec_plan_start_plan_dialog_title,
                    R.string.ixtetec_plan_start_plan_dialog_content,
                    R.string.ixtetec_plan_start_plan_dialog_confirm,
                    R.string.ixtetec_cancel,
                    -1,
                    new DialogConfirm.Callback() {
                        @Override
                        public void OnConfirm() {
                            FragmentPlan.super.goBack(true,FragmentCustomized2.class.getName());
                        }

                        @Override
                        public void OnCancel() {

                        }
                    });
        } else {
            super.goBack(toRoot);
        }
    }

    @Override
    public void OnActivityStopped() {
        super.OnActivityStopped();
    }

    @Override
    public void OnActivityStarted() {
        super.OnActivityStarted();
    }

    @Override
    public boolean handleBackPress() {
        // Back presses always go through goBack and are reported as handled.
        goBack(false);
        return true;
    }
}
