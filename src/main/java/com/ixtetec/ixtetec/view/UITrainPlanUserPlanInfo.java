/*
 * Shows the user's current training plan as a card: minutes, calories, days done out of total plan
 * days, start and target weight, a weight chart, and a horizontal strip of day buttons.
 * initPlanInfo rebuilds the whole card from LogicTrain on construction and on each UpdateUserPlan
 * event, and hides the card when there is no current plan or its plan data is missing.
 * initWeightData and setData redraw only the chart, from LogicState weight records. Per-day
 * courses, train numbers and states are kept in maps keyed by strip index, and selDay reports the
 * picked day to OnSelDayListener as an offset from today.
 */
package com.ixtetec.ixtetec.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.LogicTrain;
import com.ixtetec.ixtetec.logic.data.PlanData;
import com.ixtetec.ixtetec.logic.data.UserPlanCourse;
import com.ixtetec.ixtetec.logic.data.UserPlanData;
import com.ixtetec.ixtetec.logic.data.WeightData;
import com.ixtetec.ixtetec.utils.ColorUtils;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecLineChart;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UITrainPlanUserPlanInfo extends  IxtetecRelativeLayout implements FragmentSport.TrainMainItem {
    /**
     * Receives the day picked in the strip; dayOffset is the strip index minus the index of today,
     * so 0 means today.
     */
    public interface OnSelDayListener{
        /***
         * @param dayOffset -- 正数向后 负数向前
         */
        void    onSel(int dayOffset, int dayState, int dayTrainNum/**无训练返回-1*/, ArrayList<UserPlanCourse> userCourse/**无训练为空列表*/);
    }
    /**
     * Set through setOnSelDayListener; selDay skips the callback while it is null.
     */
    private OnSelDayListener        mSelDayListener     = null;
    private View                    mView               = null;
    private TextView                mViewTimeLen        = null;
    private TextView                mViewDays           = null;
    private TextView                mViewDaysUtil       = null;
    private TextView                mViewBurning        = null;
    private IxtetecLineChart          mViewChart          = null;
    private TextView                mViewWeightBegin    = null;
    private TextView                mViewWeightTarget   = null;
    private LinearLayout            mViewSetting        = null;
    private LinearLayout            mViewRecordWeight   = null;
    private TextView                mViewMainHeadTitle  = null;
    private ImageView               mViewMainHeadRightIcon = null;
    private HorizontalScrollView    mViewDayScroll      = null;
    private LinearLayout            mViewDayRoot        = null;

    /**
     * Told the card height once in init; setItemCallback can swap it later.
     */
    private FragmentSport.TrainMainItemCallback mCallBack   = null;

    /**
     * Strip index of the selected day; -1 after each rebuild, so selDay does not skip an index it
     * had selected before.
     */
    private int                     mCurSel         = 0;
    /**
     * Strip index of today, used to turn a selected index into an offset from today.
     */
    private int                     mTodayIndex     = 0;
    private UserPlanData            mCurUserPlan    = null;
    private PlanData                mPlanData       = null;
    /**
     * Courses of each strip day, keyed by strip index; an empty list when the day has no training.
     */
    private Map<Integer,ArrayList<UserPlanCourse>>   mCourseMap  = new HashMap<>();
    /**
     * Train number of the first course of each strip day, or -1 when the day has no courses.
     */
    private Map<Integer,Integer>    mTrainNumMap    = new HashMap<>();
    /**
     * State returned by getUserPlanCourse for each strip day, keyed by strip index.
     */
    private Map<Integer,Integer>    mStateMap       = new HashMap<>();
    /**
     * mViewWeeks, mViewMonths and mViewSelBtns get one entry per strip day, in the same order, so
     * a list position equals the day's strip index.
     */
    private ArrayList<TextView>     mViewWeeks      = new ArrayList<>();
    private ArrayList<TextView>     mViewMonths     = new ArrayList<>();
    private ArrayList<RelativeLayout> mViewSelBtns      = new ArrayList<>();
    /**
     * Points for the weight chart: the plan start first, then the weight records.
     */
    private ArrayList<WeightData>   mUserWeightInfo = new ArrayList<>();
    /**
     * The layout is inflated with no parent and then added to this view, so the listener
     * registration and first build in init run before the card is attached.
     */
    public UITrainPlanUserPlanInfo(final FragmentActivity context, IxtetecFragment owner, FragmentSport.TrainMainItemCallback callBack) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_plan_user_plan_info, null);
        this.addView(mView);
        mCallBack = callBack;
        findView();
        init();
    }
    private void    findView(){
        mViewTimeLen        = mView.findViewById(R.id.train_user_plan_info_timelen_num);
        mViewDays           = mView.findViewById(R.id.train_user_plan_info_day_num);
        mViewDaysUtil       = mView.findViewById(R.id.train_user_plan_info_day_util);
        mViewBurning        = mView.findViewById(R.id.train_user_plan_info_burning);
        mViewChart          = mView.findViewById(R.id.train_user_plan_info_weight_chart);
        mViewWeightBegin    = mView.findViewById(R.id.train_user_plan_info_begin_weight_num);
        mViewWeightTarget   = mView.findViewById(R.id.train_user_plan_info_target_weight);
        mViewSetting        = mView.findViewById(R.id.train_user_plan_info_setting);
        mViewRecordWeight   = mView.findViewById(R.id.train_user_plan_info_record_weight);

        mViewMainHeadTitle  = mView.findViewById(R.id.main_item_head_title);
        mViewMainHeadRightIcon = mView.findViewById(R.id.main_item_head_right_icon);

        mViewDayScroll      = mView.findViewById(R.id.train_user_plan_info_day_scroll);
        mViewDayRoot        = mView.findViewById(R.id.train_user_plan_info_day_root);
    }
    private void    init(){
        mViewSetting.setOnClickListener(OnSetting);
        mViewRecordWeight.setOnClickListener(OnReordWeight);

        generateLineData();

        LogicMgr.Get(LogicTrain.class).AddListener(mTrainLister, this.toString());
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, this.toString());
        initPlanInfo();
        // Reports a fixed card height of 333dp, converted to pixels.
        if (mCallBack != null){
            mCallBack.heightChange(this, DisplayUtils.dip2px(333));
        }
    }
    public void     setOnSelDayListener(UITrainPlanUserPlanInfo.OnSelDayListener listener){
        mSelDayListener = listener;
    }
    public void     setItemCallback(FragmentSport.TrainMainItemCallback callBack){
        mCallBack = callBack;
    }
    private void    initWeightData(){
        if (mCurUserPlan == null){
            return;
        }
        mUserWeightInfo.clear();
        WeightData begin = new WeightData();
        begin.weight = mCurUserPlan.beginWeight;
        // beginDate is in seconds; the chart points and weight records are compared in
        // milliseconds.
        begin.date = mCurUserPlan.beginDate*1000;
        mUserWeightInfo.add(begin);
        // records newer than the plan start are inserted after the start point
        ArrayList<WeightData> allInfo = LogicMgr.Get(LogicState.class).GetUserWeightInfo();
        // The loop stops at the first record dated before the start, so records after it are never
        // read. Each kept record goes in at index 1, which reverses the input order. Example:
        // input [D3, D2, D1] gives [B, D3], then [B, D2, D3], then [B, D1, D2, D3]. A record dated
        // exactly at the start is kept.
        for (WeightData cur : allInfo){
            if (cur.date < begin.date)
                break;
            mUserWeightInfo.add(1, cur);
        }
        // With no records, the start point is added a second time so the chart gets two equal
        // points and draws a flat line at the start weight.
        if (mUserWeightInfo.size() == 1) {
            WeightData end = new WeightData();
            end.weight = mCurUserPlan.beginWeight;
            end.date = mCurUserPlan.beginDate * 1000;
            mUserWeightInfo.add(end);
        }
        setData();
    }
    private void    initPlanInfo(){
        mCurUserPlan = LogicMgr.Get(LogicTrain.class).getCurUserPlan();
        if (mCurUserPlan == null){
            setVisibility(GONE);
            return;
        }
        mPlanData = LogicMgr.Get(LogicTrain.class).getPlans().get(mCurUserPlan.planId);
        if (mPlanData == null){
            setVisibility(GONE);
            return;
        }
        // Integer division drops any remainder; 150 shows as 2.
        mViewTimeLen.setText(String.format(Locale.getDefault(), "%d", mCurUserPlan.timeLen/60));
        mViewBurning.setText(String.format(Locale.getDefault(), "%d", mCurUserPlan.burning));
        ArrayList<UserPlanCourse>   tmpCourse = LogicMgr.Get(LogicTrain.class).getUserPlanCourses().get(mCurUserPlan.userPlanId);
        if (tmpCourse == null){
            tmpCourse = new ArrayList<>();
        }
        // Formats the server time as a date and parses it back, which cuts it to the start of that
        // day, then converts it to seconds.
        long    curTime = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate())) / 1000;
        // Whole days from the plan start to today. It is negative when the plan starts in the
        // future; the clamp below raises it to 0.
        long    realDay = (curTime - mCurUserPlan.beginDate)/(24*3600);
        long    allDay = 0;
        int lastTrainNum = -1;
        boolean isWaiting = false;
        // Entries that share a userTrainNum form one training day. allDay adds one for each group
        // with a real course, plus its rest and leave days. A group that falls on day realDay and
        // whose real courses are all finished sets isWaiting, and realDay then moves on by one, so
        // a finished day already counts as done. Example: realDay 0, first group with two finished
        // courses and no rest days. The first entry sets isWaiting and allDay becomes 1; the
        // second keeps isWaiting; after the loop realDay becomes 1.
        for (UserPlanCourse cur : tmpCourse){
            if (lastTrainNum != cur.userTrainNum){
                // realDay moves on before the next group is compared, so back-to-back finished
                // days with no rest between them each add one.
                if (isWaiting){
                    realDay++;
                }
                if (cur.courseId != -1){
                    if (allDay == realDay && cur.isFinish == 1){
                        isWaiting = true;
                    }
                    else{
                        isWaiting = false;
                    }
                    allDay++;
                }
                else{
                    isWaiting = false;
                }
                allDay += cur.restDays;
                allDay += cur.leaveDays;
                lastTrainNum = cur.userTrainNum;
            }
            else if (isWaiting && cur.courseId != -1){
                if (cur.isFinish == 1){
                    isWaiting = true;
                }
                else{
                    isWaiting = false;
                }
            }
        }
        if (isWaiting){
            realDay++;
        }
        // Keeps the shown count between 0 and the total plan days.
        realDay = Math.max(realDay, 0);
        realDay = Math.min(realDay, allDay);
        mViewDays.setText(String.format(Locale.getDefault(), "%d", realDay));
        // Puts the total day count into the resource's format string.
        mViewDaysUtil.setText(String.format(Locale.getDefault(),
                mContext.getResources().getString(R.string.ixtetec_user_plan_info_day_util), allDay));

        mViewWeightBegin.setText(String.format(Locale.getDefault(), "%.1f", mCurUserPlan.beginWeight/1000f));
        mViewWeightTarget.setText(String.format(Locale.getDefault(), "%.1f", mCurUserPlan.targetWeight/1000f));
        initWeightData();
        // The two colour lists differ only in their first colour. Days with courses switch from
        // lightColor to darkColor below.
        ColorStateList lightColor = ColorUtils.CreateColorStateList( mContext.getResources().getColor(R.color.ixtetec_text_light),
                mContext.getResources().getColor(R.color.ixtetec_white),
                mContext.getResources().getColor(R.color.ixtetec_white),
                mContext.getResources().getColor(R.color.ixtetec_white));
        ColorStateList darkColor = ColorUtils.CreateColorStateList( mContext.getResources().getColor(R.color.ixtetec_text_dark),
                mContext.getResources().getColor(R.color.ixtetec_white),
                mContext.getResources().getColor(R.color.ixtetec_white),
                mContext.getResources().getColor(R.color.ixtetec_white));
        // initPlanInfo runs again on every plan update, so the old strip views and all per-day
        // maps and lists are cleared first.
        mViewDayRoot.removeAllViews();
        mCourseMap.clear();
        mTrainNumMap.clear();
        mStateMap.clear();
        mViewWeeks.clear();
        mViewMonths.clear();
        mViewSelBtns.clear();
        // Screen width minus 16dp on each side, split into seven, so seven day buttons fill one
        // screen. Example: 1080px wide at density 3 gives (1080 - 96) / 7 = 140px.
        int         dayWidth = (DisplayUtils.screenWidth - DisplayUtils.dip2px(16 + 16))/7;
        int         offsetW = 0;
        int         minDay = -1;
        // The strip starts at the plan start, or at today if the plan starts later.
        long        beginTime = Math.min(curTime, mCurUserPlan.beginDate);
        int         dayOffset = 0;
        LayoutInflater  inflater = LayoutInflater.from(mContext);
        int[]   weekTitle = {R.string.ixtetec_sunday1, R.string.ixtetec_monday1, R.string.ixtetec_tuesday1, R.string.ixtetec_wednesday1,
            R.string.ixtetec_thursday1, R.string.ixtetec_friday1, R.string.ixtetec_saturday1};
        Calendar    calendar = Calendar.getInstance();
        calendar.setTimeInMillis(beginTime*1000);
        // Builds one day button per loop. It always builds the first seven and stops at the first
        // later day whose state is 0. tmpTime moves in steps of exactly 86400 seconds, so today is
        // only marked when beginDate is a whole number of days from curTime.
        while (true){
            long    tmpTime = beginTime + dayOffset * 24*3600;

            if (tmpTime == curTime){
                // Left edge of today's button; it becomes the scroll position below.
                offsetW = mViewSelBtns.size() * dayWidth;
                mTodayIndex = dayOffset;
            }
            ArrayList<UserPlanCourse> dayCourse = new ArrayList<>();
            // getUserPlanCourse takes milliseconds, fills dayCourse and returns the day's state.
            int state = LogicMgr.Get(LogicTrain.class).getUserPlanCourse(tmpTime * 1000, dayCourse);
            // always show at least a week, then stop at the first day without plan
            if (state != 0 || dayOffset < 7){
                // The calendar already holds the first day, so it only moves on from the second
                // day.
                if (dayOffset > 0)
                    calendar.add(Calendar.DATE, 1);
                int week = calendar.get(Calendar.DAY_OF_WEEK);
                // Makes Sunday 0, matching the order of weekTitle.
                --week;
                int days = calendar.get(Calendar.DAY_OF_MONTH);

                View dayView = inflater.inflate(R.layout.ixtetec_ui_train_plan_user_plan_day_item, null);
                RelativeLayout  parent = dayView.findViewById(R.id.train_user_plan_info_day_root);
                TextView week1 = dayView.findViewById(R.id.train_user_plan_info_week);
                TextView day1 = dayView.findViewById(R.id.train_user_plan_info_day);
                parent.setOnClickListener(OnSelDay);
                parent.getLayoutParams().width = dayWidth;
                day1.setTextColor(lightColor);
                mViewDayRoot.addView(dayView);
                if (tmpTime == curTime){
                    week1.setText(R.string.ixtetec_user_plan_today);
                }
                else {
                    week1.setText(weekTitle[week]);
                }
                day1.setText(String.format(Locale.getDefault(), "%d", days));
                mViewWeeks.add(week1);
                mViewMonths.add(day1);
                mViewSelBtns.add(parent);
                if (state == 1) {
                    if (dayCourse.size() > 0) {
                        // dayOffset equals the index just added, because every loop adds exactly
                        // one entry to each list.
                        mViewMonths.get(dayOffset).setTextColor(darkColor);
                        // minDay becomes the first day from today onward that has state 1 and
                        // courses. It stays -1 if no such day exists, and selDay(-1) then selects
                        // nothing.
                        if (minDay == -1){
                            if (tmpTime >= curTime){
                                minDay = dayOffset;
                            }
                        }
                    }
                }
                mCourseMap.put(dayOffset, dayCourse);
                mStateMap.put(dayOffset, state);
                if (dayCourse.isEmpty()) {
                    mTrainNumMap.put(dayOffset, -1);
                } else {
                    mTrainNumMap.put(dayOffset, dayCourse.get(0).trainNum);
                }
                ++dayOffset;
                continue;
            }
            break;
        }
        setVisibility(VISIBLE);

        final int   fOffsetW = offsetW;
        // Posted so the scroll runs after the new buttons are laid out; scrolling before then has
        // no width to move into.
        mView.post(new Runnable() {
            @Override
            public void run() {
                mViewDayScroll.scrollTo(fOffsetW, 0);
            }
        });

        mCurSel = -1;

        final int fMinDay = minDay;
        // Selects the first coming training day 100ms later, which also sends the first callback
        // to the listener.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                selDay(fMinDay);
            }
        },100);
    }
    /**
     * Sets up the chart once, without data. Touch, the x axis, the right axis and the legend are
     * off, and the left axis keeps only its range and the limit line.
     */
    private void    generateLineData(){
        mViewChart.clear();
        mViewChart.setData(null);
        mViewChart.setViewPortOffsets(0f, 0f, 0f, 0f);
        mViewChart.setDrawGridBackground(false);
        // no description text
        mViewChart.getDescription().setEnabled(false);
        // disable touch gestures
        mViewChart.setTouchEnabled(false);
        // disable scaling and dragging
        mViewChart.setDragEnabled(false);
        mViewChart.setScaleEnabled(false);
        mViewChart.getXAxis().setEnabled(false);

        mViewChart.getAxisLeft().setEnabled(true);
        mViewChart.getAxisLeft().setDrawZeroLine(false);
        mViewChart.getAxisLeft().setDrawAxisLine(false);
        mViewChart.getAxisLeft().setDrawGridLines(false);

        mViewChart.getAxisRight().setEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        mViewChart.setPinchZoom(true);

        // hide the legend
        Legend l = mViewChart.getLegend();
        l.setEnabled(false);
    }
    /**
     * Draws mUserWeightInfo as a smooth filled curve. Each point's x is its list index, its y is
     * the weight, and the WeightData is attached to the entry.
     */
    private void                    setData(){
        if (mUserWeightInfo == null || mUserWeightInfo.isEmpty()){
            mViewChart.setVisibility(View.INVISIBLE);
            return;
        }
        int count = mUserWeightInfo.size();

        ArrayList<Entry> values = new ArrayList<>();

        float max = 0;
        // Starts high enough that any smaller weight replaces it.
        float min = 1000 * 1000;
        for (int i = 0; i < count; i++) {
            values.add(new Entry(i, mUserWeightInfo.get(i).weight, mUserWeightInfo.get(i)));
            if (max < (mUserWeightInfo.get(i).weight))
                max = mUserWeightInfo.get(i).weight;
            if (min > mUserWeightInfo.get(i).weight)
                min = mUserWeightInfo.get(i).weight;
        }
        // The target weight widens the axis range so its dashed limit line stays in view. Old
        // limit lines are removed first so repeated calls do not stack them.
        if (mCurUserPlan != null){
            max = Math.max(max, mCurUserPlan.targetWeight);
            min = Math.min(min, mCurUserPlan.targetWeight);

            LimitLine line = new LimitLine(mCurUserPlan.targetWeight);
            line.setLineWidth(0.5f);
            line.enableDashedLine(30, 15, 0f);
            line.setLineColor(mContext.getResources().getColor(R.color.ixtetec_text_light));

            mViewChart.getAxisLeft().removeAllLimitLines();
            mViewChart.getAxisLeft().addLimitLine(line);
        }
        // Adds 5% of the top value above and below. Example: weights 70000 and 68000 with target
        // 65000 give max 70000 and min 65000, so the axis runs from 61500 to 73500.
        mViewChart.getAxisLeft().setAxisMaximum(max*1.05f);
        mViewChart.getAxisLeft().setAxisMinimum(min-max*0.05f);

        // After the first call the chart keeps its dataset, so later calls only swap its values
        // and tell the chart they changed.
        if (mViewChart.getData() != null &&
                mViewChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mViewChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mViewChart.getData().notifyDataChanged();
            mViewChart.notifyDataSetChanged();
        } else{
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "weight");
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setLineWidth(2f);

            set1.setDrawCircles(false);
            set1.setDrawCircleHole(false);
            set1.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_app_light));
            set1.setCircleColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            set1.setCircleRadius(0f);
            set1.setCircleHoleRadius(0f);

            set1.setDrawFilled(true);

            set1.setHighlightEnabled(false);

            // Android API 18 and up get the gradient drawable as the fill; older versions get a
            // plain colour.
            if (Utils.getSDKInt() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_plan_weight);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(ContextCompat.getColor(mContext, R.color.ixtetec_app_light));
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            data.setDrawValues(false);

            // set data
            mViewChart.setData(data);
        }

        mViewChart.invalidate();
        mViewChart.setVisibility(View.VISIBLE);
    }
    /**
     * Marks one strip button as selected and tells the listener. It does nothing if the index is
     * already selected or is missing from any of the three maps. Example: a strip that starts
     * three days before today has mTodayIndex 3, so picking index 5 sends offset +2.
     */
    private void                           selDay(int idx){
        if (mCurSel == idx)
            return;
        if (!mCourseMap.containsKey(idx) || !mTrainNumMap.containsKey(idx) || !mStateMap.containsKey(idx))
            return;
        mCurSel = idx;
        for (RelativeLayout cur : mViewSelBtns){
            cur.setSelected(false);
        }
        mViewSelBtns.get(mCurSel).setSelected(true);
        if (mSelDayListener != null){
            mSelDayListener.onSel(mCurSel - mTodayIndex, mStateMap.get(mCurSel), mTrainNumMap.get(mCurSel), mCourseMap.get(mCurSel));
        }
    }
    private IxtetecOnMultiClickListener OnSelDay = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Finds the strip index of the clicked button by comparing it to each stored view.
            for (int i = 0; i < mViewSelBtns.size(); ++i){
                if (mViewSelBtns.get(i) == v){
                    selDay(i);
                    break;
                }
            }
        }
    };
    private IxtetecOnMultiClickListener OnSetting = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mOwner.AddFragment(R.id.actmain_fragments, new FragmentPlanSetting());
        }
    };
    private IxtetecOnMultiClickListener OnReordWeight = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mOwner.AddFragment(R.id.actmain_fragments, new FragmentWeightMain());
        }
    };
    /**
     * Removes before adding, because init has already registered both listeners and a second
     * registration would run the callbacks twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogicMgr.Get(LogicTrain.class).RemoveListener(mTrainLister);
        LogicMgr.Get(LogicTrain.class).AddListener(mTrainLister, this.toString());
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, this.toString());
    }

    /**
     * Leaves both logic managers while detached; onAttachedToWindow adds the listeners back.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogicMgr.Get(LogicTrain.class).RemoveListener(mTrainLister);
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
    }
    private LogicTrain.Listener     mTrainLister  = new LogicTrain.Listener() {
        @Override
        public void        UpdateUserPlan() {
            initPlanInfo();
        }
    };
    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void        GetWeightRet(int nRet, String strReason) {
            // A failed weight request leaves the chart as it is.
            if (nRet != 0){
                return;
            }
            initWeightData();
        }

        @Override
        public void        UpdateWeightRet(int nRet, String strReason, WeightData newData) {
            if (nRet != 0){
                return;
            }
            initWeightData();
        }
    };
    /**
     * Moves the header title and icon colour toward white as value goes from 0 to 1. Only the red
     * channel of each base colour is used, for all three channels, so the result is gray. Example:
     * red 51 at value 0.5 gives 51 + 204 * 0.5 = 153, so rgb(153,153,153).
     */
    @Override
    public void setTopAlpha(float value) {
        int     fullColor   = mContext.getResources().getColor(R.color.ixtetec_text_dark);
        int     colorR      = Color.red(fullColor);
        // The compound assignment drops the fraction when it stores the result back into the int.
        colorR += (255 - colorR) * value;
        mViewMainHeadTitle.setTextColor(Color.rgb(colorR, colorR, colorR));

        fullColor   = mContext.getResources().getColor(R.color.ixtetec_text_light);
        colorR      = Color.red(fullColor);
        colorR += (255 - colorR) * value;
        mViewMainHeadRightIcon.setColorFilter(Color.rgb(colorR, colorR, colorR));
    }

}
