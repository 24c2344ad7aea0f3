/*
 * Shows sport records for one sport type (mStaType) at one granularity (mCurSel). In SELALL it
 * shows totals; otherwise it shows a horizontally scrolling bar chart with one bar per day, week,
 * month or year. The type and period click handlers reset the shared buffers and rebuild.
 * updateStaData walks back from the current period to fill mChartData from LogicSport caches,
 * requesting more when they run out, and SetData turns that into chart entries. The highlighted
 * bar in the middle of the window becomes mCurStaData, whose period bounds the day list that
 * UpdateAllData and UpdataListDataSelAll build from LogicMine pages and sport briefs.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecBarChart;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class FragmentSportMain extends IxtetecFragment {
    private ImageView mViewBack;
    private View btnShare;

    private RelativeLayout mViewHead;
    private RelativeLayout mViewHeadSel;
    private TextView mViewSportType;
    private ImageView mViewArrow;
    private HorizontalScrollView mViewSelRoot;
    private TextView mViewTypeAll;
    private TextView mViewTypeCourse;
    private TextView mViewTypeRun;
    private TextView mViewTypeYoga;
    private TextView mViewTypeWalk;
    private TextView mViewTypeBike;
    private RelativeLayout mViewHeadSta;
    private RelativeLayout mViewDisRoot;
    private TextView mViewDis;
    private TextView mViewBurning;
    private TextView mViewTimeLen;
    private TextView mViewTimes;
    private IxtetecBarChart mViewChart;
    private RelativeLayout mViewHeadAll;
    private ImageView mViewHeadAllBg;
    private TextView mViewAllDis;
    private TextView mViewAllDisUnit;
    private TextView mViewAllTimes;
    private TextView mViewAllBurning;
    private TextView mViewBtnAll;
    private TextView mViewBtnDay;
    private TextView mViewBtnWeek;
    private TextView mViewBtnMonth;
    private TextView mViewBtnYear;
    private ListView mViewSportList;
    private View mViewOcclusion;
    private View mViewLine1;
    private View mViewLine2;

    /**
     * Sport type code that keys TypeName, TypeBg, TypeColor and the per-type maps from LogicSport;
     * a "type" argument replaces the default. With 9999 the day list keeps briefs of every
     * staType, otherwise only briefs whose staType equals this value.
     */
    private int mStaType = 9999;

    public static final int SELDAY = 0;
    public static final int SELWEEK = 1;
    public static final int SELMON = 2;
    public static final int SELYEAR = 3;
    public static final int SELALL = 4;
    /**
     * Starts in SELALL, where the totals header is shown and updateStaData walks no periods;
     * SelDay, SelWeek, SelMonth and SelYear switch to chart mode.
     */
    private int mCurSel = SELALL;

    /**
     * Number of bar slots that fill the chart width; SelDay sets 11 and the other period methods
     * 7. Its integer half (5 or 3) is both the count of empty padding slots on each side and the
     * offset between a chart x value and an index into the real bars.
     */
    private int mScreenSize = 6;

    /**
     * Index of the next LogicMine page to load into the day list; UpdateAllData(int) advances it
     * only when the page it applies is that index, and ShowSelInfo and the Sel* methods reset it
     * to 0.
     */
    private int mAllDataIdx;
    /**
     * Index into mChartData of the selected bar, 0 being the newest period; ShowSelInfo derives it
     * from the chart position and SetData uses it to place the viewport and the highlight.
     */
    private int mCurPos;
    /**
     * True while more day-list pages may arrive: the adapter then shows a trailing loading row
     * that requests the next page. Cleared when a page fails or is empty, or when a page reaches a
     * day older than the selected period.
     */
    private boolean mHasUpdate;
    /**
     * Gates updateStaData and its server requests. SelType and the Sel* methods set it; the
     * statistic callbacks clear it on a zero count and clear it for 2 seconds on an error.
     */
    private boolean mHasStaUpdate;
    private boolean mIsSelShow;

    /**
     * Drag bookkeeping for the snap logic: isTouch is true between gesture start and end,
     * isDraging is set by any translate, and the three X values use -100 as an unset marker, which
     * the checks on curX + 100 test for.
     */
    private boolean isTouch = false;
    private boolean isDraging = false;
    private float lastX = -100;
    private float moveToX = -100;
    private float curX = -100;

    /**
     * Totals per sport type, read from LogicSport in init and again on UpdateStatisticSportRet;
     * only the SELALL header uses them.
     */
    private Map<Integer, SportDataStatistic> mSportStas = new HashMap<>();
    /**
     * Period statistics for the chart, newest first: index 0 is the current day, week, month or
     * year and each later element is one period older. updateStaData appends older periods and
     * SetData reverses the order so the newest bar is rightmost.
     */
    private ArrayList<SportDataStatistic> mChartData = new ArrayList<>();
    /**
     * Reversed comparator, so iteration runs from the largest AllData.date down and the day list
     * is built newest day first.
     */
    private Map<Long, AllData> mAllData = new TreeMap<>((o1, o2) -> o2.compareTo(o1));
    /**
     * One row per listed day for the adapter; UpdataListDataSelAll rewrites it in place from
     * mAllData.
     */
    private ArrayList<DaySportData> mBriefData = new ArrayList<>();
    /**
     * Statistic shown in the header: the type total in SELALL, otherwise the selected bar's entry.
     * Its time and mCurSel fix the date range for the day list, and ShowSelInfo compares it by
     * reference to decide whether to reload.
     */
    private SportDataStatistic mCurStaData = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ixtetec_fragment_sport_main, null);
        mContext = getActivity();

        StatusUtils.setStatusFontColor(getActivity(), true);

        // The "type" argument selects the initial sport type; without arguments the field default
        // stays.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStaType = bundle.getInt("type");
        }

        findView();

        // Listeners, data loading and the first SelAll/SelType run 300 ms after the view is
        // returned, not during onCreateView.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return; // the view went before the delayed init ran
                init();
            }
        }, 300);

        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes true while visible and false when hidden, matching the calls in onCreateView and
        // onDestroyView.
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
        else {
            StatusUtils.setStatusFontColor(getActivity(), false);
        }
    }

    /**
     * Only looks views up; no listener or data work happens until init, so during the start-up
     * delay the views are present but inert.
     */
    private void findView()
    {
        mViewHead = mView.findViewById(R.id.sport_main_head);
        mViewBack = mView.findViewById(R.id.sport_main_back);
        btnShare = mView.findViewById(R.id.btn_share);
        mViewHeadSel = mView.findViewById(R.id.sport_main_sel_root);
        mViewSportType = mView.findViewById(R.id.sport_main_type);
        mViewArrow = mView.findViewById(R.id.sport_main_arrow_img);
        mViewSelRoot = mView.findViewById(R.id.sport_main_head_sel_scroll);
        mViewTypeAll = mView.findViewById(R.id.sport_main_type_all);
        mViewTypeCourse = mView.findViewById(R.id.sport_main_type_course);
        mViewTypeRun = mView.findViewById(R.id.sport_main_type_run);
        mViewTypeYoga = mView.findViewById(R.id.sport_main_type_yoga);
        mViewTypeWalk = mView.findViewById(R.id.sport_main_type_walk);
        mViewTypeBike = mView.findViewById(R.id.sport_main_type_bike);
        mViewHeadSta = mView.findViewById(R.id.sport_main_head_sta);
        mViewDisRoot = mView.findViewById(R.id.sport_main_dis_root);
        mViewDis = mView.findViewById(R.id.sport_main_dis);
        mViewBurning = mView.findViewById(R.id.sport_main_burning);
        mViewTimeLen = mView.findViewById(R.id.sport_main_timelen);
        mViewTimes = mView.findViewById(R.id.sport_main_times);
        mViewChart = mView.findViewById(R.id.sport_main_chart);
        mViewHeadAll = mView.findViewById(R.id.sport_main_head_all);
        mViewHeadAllBg = mView.findViewById(R.id.sport_main_head_all_bg);
        mViewAllDis = mView.findViewById(R.id.sport_main_all_dis);
        mViewAllDisUnit = mView.findViewById(R.id.sport_main_all_dis_unit);
        mViewAllTimes = mView.findViewById(R.id.sport_main_all_times);
        mViewAllBurning = mView.findViewById(R.id.sport_main_all_burning);
        mViewBtnAll = mView.findViewById(R.id.sport_main_all);
        mViewBtnDay = mView.findViewById(R.id.sport_main_day);
        mViewBtnWeek = mView.findViewById(R.id.sport_main_week);
        mViewBtnMonth = mView.findViewById(R.id.sport_main_month);
        mViewBtnYear = mView.findViewById(R.id.sport_main_year);
        mViewSportList = mView.findViewById(R.id.sport_main_list);
        mViewOcclusion = mView.findViewById(R.id.sport_main_occlusion);
        mViewLine1 = mView.findViewById(R.id.sport_main_line1);
        mViewLine2 = mView.findViewById(R.id.sport_main_line2);
    }

    /**
     * Runs once from the delayed post. It wires clicks, sizes the header, installs the chart snap
     * logic and selects SELALL and the current type. It then registers for LogicMine and
     * LogicSport callbacks, which onDestroyView removes.
     */
    private void init()
    {
        mViewBack.setOnClickListener(OnBack);

        mViewHeadSel.setOnClickListener(OnSelType);
        mViewTypeAll.setOnClickListener(OnTypeAll);
        mViewTypeCourse.setOnClickListener(OnCourse);
        mViewTypeRun.setOnClickListener(OnRun);
        mViewTypeYoga.setOnClickListener(OnYoga);
        mViewTypeWalk.setOnClickListener(OnWalk);
        mViewTypeBike.setOnClickListener(OnBike);

        mViewBtnAll.setOnClickListener(OnBtnAll);
        mViewBtnDay.setOnClickListener(OnBtnDay);
        mViewBtnWeek.setOnClickListener(OnBtnWeek);
        mViewBtnMonth.setOnClickListener(OnBtnMonth);
        mViewBtnYear.setOnClickListener(OnBtnYear);

        btnShare.setOnClickListener(_clickShare);

        // Header height is the status bar height plus 44 dp converted to pixels, so the header
        // also covers the status bar strip.
        int headH = DisplayUtils.statusBarHeight + DisplayUtils.dip2px(44);
        mViewHead.getLayoutParams().height = headH;

        // The gesture callbacks cooperate to leave a whole bar in the middle of the window. A drag
        // or fling ends with the lowest visible x snapped to n + 0.5, and the bar at lowX +
        // mScreenSize/2F is highlighted throughout. ShowSelInfo picks that bar once movement
        // stops.
        mViewChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // With no periods loaded there is nothing to highlight or snap; the other two
                // callbacks return early the same way.
                if(mChartData.isEmpty()){
                    return;
                }
                // A snap animation from startAni is cancelled so it stops moving the viewport
                // under the finger; curX still at -100 means nothing has set it yet.
                if(Math.abs(curX + 100) > 0.0001F){
                    mViewChart.clearAnimation();
                }
                // Restores fling deceleration, which onChartTranslate, RefreshHeadInfo and the
                // Sel* methods set to 0 to halt a fling.
                mViewChart.setDragDecelerationFrictionCoef(0.95f);

                isTouch = true;
                float lowX = mViewChart.getLowestVisibleX();
                float highX = mViewChart.getHighestVisibleX();
                // At the left edge lowX is used as is; when lowX equals the entry count of the
                // padded dataset, the window is instead taken as mScreenSize slots left of highX.
                if(Math.abs(lowX - 0) < 0.0001){
                    // already at the left edge, keep lowX
                }
                else if(Math.abs(lowX - mViewChart.getData().getDataSetByIndex(0).getEntryCount()) < 0.0001){
                    lowX = highX - mScreenSize;
                }
                // Highlights the middle of the window in the real-bar dataset (index 1); for
                // example, lowX 3.5 with mScreenSize 7 highlights x 7.
                mViewChart.highlightValue(lowX + mScreenSize/2F, 1);
                curX = lowX;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if(mChartData.isEmpty()){
                    return;
                }
                // The finger is up: later onChartTranslate calls come from fling deceleration and
                // may snap on their own.
                isTouch = false;

                float lowX = mViewChart.getLowestVisibleX();
                float highX = mViewChart.getHighestVisibleX();
                if(Math.abs(lowX - 0) < 0.0001){
                    // already at the left edge, keep lowX
                }
                else if(Math.abs(lowX - mViewChart.getData().getDataSetByIndex(0).getEntryCount()) < 0.0001){
                    lowX = highX - mScreenSize;
                }
                mViewChart.highlightValue(lowX + mScreenSize/2F, 1);
                // Maps any lowX in [n, n + 1) to n + 0.5: lowX 3.2 and 3.8 both give round(x +
                // 0.5) = 4, so 3.5. A window starting at 3.5 puts a bar centre exactly in the
                // middle, at x 7 for mScreenSize 7 or x 9 for 11.
                moveToX = Math.round(lowX + 0.5f) - 0.5f;
                curX = lowX;
                // Not aligned yet: animate there, and the last frame of startAni calls
                // ShowSelInfo.
                if(Math.abs(moveToX - curX) > 0.0001F){
                    isDraging = false;
                    startAni();
                }
                else if(isDraging){
                    isDraging = false;
                    curX = moveToX;
                    mViewChart.moveViewToX(moveToX);
                    ShowSelInfo(moveToX);
                }
                else{
                    Highlight h = mViewChart.getHighlightByTouchPoint(me.getX(), me.getY());
                    com.github.mikephil.charting.data.Entry en = mViewChart.getData().getEntryForHighlight(h);
                    if(((SportDataStatistic) en.getData()).timeLen > 0){
                        mViewChart.highlightValue(h);
                        moveToX = en.getX() - mScreenSize/2F;
                        moveToX = Math.round(moveToX + 0.5f) - 0.5f;
                        startAni();
                    }
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                if(mChartData.isEmpty()){
                    return;
                }
                // Runs on every viewport move, from the finger or from fling deceleration. The
                // right-edge test here compares highX + 1 with the padded entry count.
                float lowX = mViewChart.getLowestVisibleX();
                float highX = mViewChart.getHighestVisibleX();
                if(Math.abs(lowX - 0) < 0.0001){
                    // already at the left edge, keep lowX
                }
                else if(Math.abs(highX + 1 - mViewChart.getData().getDataSetByIndex(0).getEntryCount()) < 0.0001){
                    lowX = highX - mScreenSize;
                }
                // Any movement marks a drag so that onChartGestureEnd snaps instead of treating
                // the release as a tap.
                isDraging = true;
                mViewChart.highlightValue(lowX + mScreenSize/2F, 1);
                // While the finger is down only the highlight follows; snapping waits for the
                // release or for the fling to settle.
                if(isTouch){
                    return;
                }
                // Stops a running snap animation before the fling position takes over; curX at
                // -100 means none has started.
                if(Math.abs(curX + 100) > 0.0001F){
                    mViewChart.clearAnimation();
                }
                curX = lowX;
                // Two successive fling positions less than 0.01 apart mean the fling has nearly
                // stopped. The code then snaps from there and sets friction to 0 to end the
                // deceleration. For example, lastX 4.205 and lowX 4.2 snap to 4.5.
                if(Math.abs(lastX - lowX) < 0.01){
                    moveToX = Math.round(lowX + 0.5f) - 0.5f;
                    mViewChart.setDragDecelerationFrictionCoef(0f);
                    if(Math.abs(moveToX - curX) < 0.0001F){
                        ShowSelInfo(moveToX);
                        isDraging = false;
                    }
                    else{
                        startAni();
                        isDraging = false;
                    }
                }
                else{
                    // Still moving: remember this position for the next comparison.
                    lastX = lowX;
                }
            }
        });

        mViewChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(com.github.mikephil.charting.data.Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // Totals are read before SelAll and SelType so the first header refresh has them.
        mSportStas = LogicMgr.Get(LogicSport.class).GetSportDataStatistic();
        mViewSportList.setAdapter(mAdapter);

        // SelAll sets mCurSel and posts its list load; SelType then fills the header, chart
        // buffers and list for mStaType within SELALL.
        SelAll();
        SelType();

        // Registered under this class name; GetAllDataRet and the statistic callbacks below reach
        // this fragment from here on.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
    }

    /**
     * Animates the viewport from curX to moveToX in 200 ms without transforming the chart view
     * itself. applyTransformation only calls moveViewToX each frame, and the final frame selects
     * the bar in the middle.
     */
    private void startAni(){
        Animation a = new Animation(){
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    mViewChart.moveViewToX(moveToX);
                    ShowSelInfo(moveToX);
                }
                else {
                    // Each frame moves curX by the interpolated fraction of the remaining gap, so
                    // the motion compounds rather than following the interpolator linearly. From
                    // curX 3.0 toward 3.5, t = 0.5 gives 3.25, then t = 0.8 gives 3.25 + 0.25 *
                    // 0.8 = 3.45.
                    curX = curX + ((moveToX - curX) * interpolatedTime);
                    mViewChart.moveViewToX(curX);
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(200);
        mViewChart.startAnimation(a);
    }

    /**
     * Used before rebuilds so a pending snap does not keep moving the viewport.
     */
    private void stopAni(){
        mViewChart.clearAnimation();
    }

    /**
     * String resource per sport type code, used for the header title; the keys are the codes the
     * type handlers assign to mStaType.
     */
    private final Map<Integer, Integer> TypeName = new HashMap<Integer, Integer>(){
        {
            put(9999, R.string.ixtetec_sport_all);
            put(0, R.string.ixtetec_sport_course);
            put(1, R.string.ixtetec_sport_run);
            put(4, R.string.ixtetec_sport_yoga);
            put(2, R.string.ixtetec_sport_walk);
            put(3, R.string.ixtetec_sport_bike);
        }
    };
    /**
     * Header background per type for the SELALL view; RefreshHeadInfo unboxes this lookup, so
     * mStaType needs to be one of these keys there.
     */
    private final Map<Integer, Integer> TypeBg = new HashMap<Integer, Integer>(){
        {
            put(9999, R.drawable.ixtetec_sport_head_bg_all);
            put(0, R.drawable.ixtetec_sport_head_bg_course);
            put(1, R.drawable.ixtetec_sport_head_bg_run);
            put(4, R.drawable.ixtetec_sport_head_bg_yoga);
            put(2, R.drawable.ixtetec_sport_head_bg_walk);
            put(3, R.drawable.ixtetec_sport_head_bg_bike);
        }
    };
    /**
     * Bar colour per type; every key maps to the same colour resource, which is read when SetData
     * creates the datasets.
     */
    private final Map<Integer, Integer> TypeColor = new HashMap<Integer, Integer>(){
        {
            put(9999, R.color.ixtetec_app_light);
            put(0, R.color.ixtetec_app_light);
            put(1, R.color.ixtetec_app_light);
            put(4, R.color.ixtetec_app_light);
            put(2, R.color.ixtetec_app_light);
            put(3, R.color.ixtetec_app_light);
        }
    };
    /**
     * Applies mStaType: title text, which type button is disabled, whether the distance block
     * shows, and a scroll that keeps the neighbours visible. It then resets the chart position and
     * buffers and reloads. mAllData is not cleared, so the list is re-filtered from days already
     * loaded.
     */
    private void SelType(){
        mViewSportType.setText(TypeName.get(mStaType)==null?-1:TypeName.get(mStaType));

        mViewTypeAll.setEnabled(true);
        mViewTypeCourse.setEnabled(true);
        mViewTypeRun.setEnabled(true);
        mViewTypeYoga.setEnabled(true);
        mViewTypeWalk.setEnabled(true);
        mViewTypeBike.setEnabled(true);

        switch (mStaType){
            case 9999:
                mViewAllDisUnit.setText(R.string.ixtetec_sport_walklen_all);
                mViewDisRoot.setVisibility(View.VISIBLE);
                mViewTypeAll.setEnabled(false);
                // Scrolls so the chosen button and its neighbours fit; the range runs from the
                // left of the previous button to the right of the next one.
                scrollSel(mViewTypeAll.getLeft(), mViewTypeCourse.getRight());
                break;
            case 0:
                // Types 0 and 4 hide the distance block and label their total as time; the other
                // types show distance.
                mViewAllDisUnit.setText(R.string.ixtetec_sport_timelen_all);
                mViewDisRoot.setVisibility(View.GONE);
                mViewTypeCourse.setEnabled(false);
                scrollSel(mViewTypeAll.getLeft(), mViewTypeRun.getRight());
                break;
            case 1:
                mViewAllDisUnit.setText(R.string.ixtetec_sport_walklen_all);
                mViewDisRoot.setVisibility(View.VISIBLE);
                mViewTypeRun.setEnabled(false);
                scrollSel(mViewTypeCourse.getLeft(), mViewTypeYoga.getRight());
                break;
            case 4:
                mViewAllDisUnit.setText(R.string.ixtetec_sport_timelen_all);
                mViewDisRoot.setVisibility(View.GONE);
                mViewTypeYoga.setEnabled(false);
                scrollSel(mViewTypeRun.getLeft(), mViewTypeWalk.getRight());
                break;
            case 2:
                mViewAllDisUnit.setText(R.string.ixtetec_sport_walklen_all);
                mViewDisRoot.setVisibility(View.VISIBLE);
                mViewTypeWalk.setEnabled(false);
                scrollSel(mViewTypeYoga.getLeft(), mViewTypeBike.getRight());
                break;
            case 3:
                mViewAllDisUnit.setText(R.string.ixtetec_sport_walklen_all);
                mViewDisRoot.setVisibility(View.VISIBLE);
                mViewTypeBike.setEnabled(false);
                scrollSel(mViewTypeWalk.getLeft(), mViewTypeBike.getRight());
                break;
            // An unknown code leaves the all-types button disabled without scrolling.
            default:
                mViewTypeAll.setEnabled(false);
                break;
        }

        mHasUpdate = true;
        mHasStaUpdate = true;

        // Chart position and bars restart from the newest period for the new type.
        mCurPos = 0;
        mChartData.clear();
        mBriefData.clear();

        // Collapses the type selector if it was open; ShowSelType returns at once when it is
        // already closed.
        ShowSelType(false);

        RefreshHeadInfo();
        UpdataListDataSelAll();
        // Refills mChartData for the new type; in SELALL no period branch matches, so this only
        // runs SetData on the empty chart.
        updateStaData();

        mViewSportList.setSelection(0);
    }

    /**
     * Fills whichever header matches mCurSel. In SELALL it also assigns mCurStaData from the type
     * totals; in chart modes it shows the selected bar and may request older periods.
     */
    private void RefreshHeadInfo(){
        mViewHeadAllBg.setImageResource(TypeBg.get(mStaType));

        if(mCurSel == SELALL){
            mViewHeadAll.setVisibility(View.VISIBLE);
            mViewHeadSta.setVisibility(View.INVISIBLE);

            SportDataStatistic data = mSportStas.get(mStaType);
            mCurStaData = data;
            if(data != null){
                // Types 0 and 4 show timeLen divided by 60 with truncation (150 gives 2); other
                // types show distance / 1000 to two decimals (12340 gives 12.34).
                if(mStaType == 0 || mStaType == 4){
                    mViewAllDis.setText(String.valueOf(data.timeLen / 60));
                }
                else {
                    mViewAllDis.setText(String.format(Locale.getDefault(), "%.2f", data.distance / 1000F));
                }
                mViewAllTimes.setText(String.valueOf(mCurStaData.times));
                mViewAllBurning.setText(String.valueOf(mCurStaData.burning));

            }
            else{
                // No totals for this type: zeros in the same formats.
                if(mStaType == 0 || mStaType == 4){
                    mViewAllDis.setText(String.valueOf(0));
                }
                else {
                    mViewAllDis.setText(String.format(Locale.getDefault(), "%.2f", 0F));
                }
                mViewAllBurning.setText(String.valueOf(0));
                mViewAllTimes.setText(String.valueOf(0));
            }
        }
        else{
            mViewHeadAll.setVisibility(View.INVISIBLE);
            mViewHeadSta.setVisibility(View.VISIBLE);

            if(mCurStaData != null){
                mViewDis.setText(String.format(Locale.getDefault(), "%.2f", mCurStaData.distance / 1000F));
                mViewBurning.setText(String.valueOf(mCurStaData.burning));
                // Time here rounds up instead: timeLen 150 gives ceil(2.5) = 3.
                mViewTimeLen.setText(String.valueOf((int)(Math.ceil((double) mCurStaData.timeLen / 60))));
                mViewTimes.setText(String.valueOf(mCurStaData.times));
            }
            else{
                mViewDis.setText(String.format(Locale.getDefault(), "%.2f", 0F));
                mViewBurning.setText(String.valueOf(0));
                mViewTimeLen.setText(String.valueOf(0));
                mViewTimes.setText(String.valueOf(0));
            }

            // Loads older periods when the selection is within half a screen of the oldest loaded
            // bar. With 20 bars and mScreenSize 7, mCurPos 17 gives 20 - 17 - 1 = 2, which is at
            // most 3. The call is posted because this can run inside SetData via ShowSelInfo, and
            // updateStaData ends in another SetData.
            if(mChartData.size() - mCurPos - 1 <= mScreenSize/2){
                if(mHasUpdate){
                    stopAni();
                    // Friction 0 halts any fling before the chart is rebuilt.
                    mViewChart.setDragDecelerationFrictionCoef(0f);
                    mViewChart.post(new Runnable() {
                        @Override
                        public void run() {
                            updateStaData();
                        }
                    });
                }
            }
        }
    }

    /**
     * Extends mChartData back in time for mCurSel and rebuilds the chart. Each branch reads a
     * LogicSport map from period start in seconds to per-type statistics and walks from the newest
     * period not yet loaded down to the map's lastKey. It adds the stored statistic, or a new
     * placeholder carrying only type and time, and asks the server for more where the cache ends.
     */
    private void updateStaData(){
        // Off after a zero-count reply, and for 2 seconds after an error; meanwhile neither
        // requests nor chart rebuilds happen here.
        if(!mHasStaUpdate){
            return;
        }

        if(mCurSel == SELDAY){
            TreeMap<Long, Map<Integer, SportDataStatistic>> datas = LogicMgr.Get(LogicSport.class).GetSportDataStatisticDay();

            // Midnight of the current server day in seconds: formatting to yyyy-MM-dd and parsing
            // back drops the time of day.
            long day = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate()))/1000;
            // Times are seconds. After the first fill, the walk resumes one calendar day before
            // the oldest entry already loaded.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis((mChartData.isEmpty()?day:mChartData.get(mChartData.size()-1).time) * 1000);
            if(!mChartData.isEmpty()) cal.add(Calendar.DATE, -1);
            long startStaTime = cal.getTimeInMillis()/1000;
            // With an empty cache endTime is one day after today, so startStaTime < endTime and a
            // request is sent instead of a walk.
            long endTime = datas.isEmpty()?(day + 86400):datas.lastKey();
            // Start lies before the stop bound, so nothing can be walked from the cache. The code
            // requests the next batch with the cached day count and 100, then stops without
            // SetData.
            if(startStaTime < endTime){
                if(mHasStaUpdate) {
                    LogicMgr.Get(LogicSport.class).SendGetStatisticSportDay(
                            LogicMgr.Get(LogicSport.class).GetSportDataStatisticDayCount(), 100);
                }
                return;
            }
            // The update clause reads cal, which the body moves one day back from i, so each pass
            // steps one calendar day.
            for (long i = startStaTime; i >= endTime; i = cal.getTimeInMillis()/1000){
                Map<Integer, SportDataStatistic> ds = datas.get(i);
                SportDataStatistic data = null;
                if(ds != null){
                    data = ds.get(mStaType);
                }
                // A missing period gets a placeholder, except at endTime: there nothing is added
                // and more days are requested instead.
                if(data == null && i != endTime){
                    data = new SportDataStatistic();
                    data.type = mStaType;
                    data.time = i;
                }
                if(data != null){
                    mChartData.add(data);
                }
                else{
                    if(mHasStaUpdate) {
                        LogicMgr.Get(LogicSport.class).SendGetStatisticSportDay(
                                LogicMgr.Get(LogicSport.class).GetSportDataStatisticDayCount(), 100);
                    }
                }
                cal.setTimeInMillis(i*1000);
                cal.add(Calendar.DATE, -1);
            }
        }
        else if(mCurSel == SELWEEK){
            TreeMap<Long, Map<Integer, SportDataStatistic>> datas = LogicMgr.Get(LogicSport.class).GetSportDataStatisticWeek();

            long day = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate()))/1000;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(day * 1000);
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            // Monday of the current week in seconds: with Monday as first day, setting DAY_OF_WEEK
            // moves within the same week.
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            long week = cal.getTimeInMillis()/1000;

            // Later passes resume one week before the oldest loaded Monday.
            if(!mChartData.isEmpty()){
                cal.setTimeInMillis(mChartData.get(mChartData.size()-1).time * 1000);
                cal.add(Calendar.WEEK_OF_YEAR, -1);
            }
            long startStaTime = mChartData.isEmpty()?week:cal.getTimeInMillis()/1000;
            // Empty cache: week + 518400 s is six days after that Monday, past startStaTime, so a
            // request is sent.
            long endTime = datas.isEmpty()?(week + 518400):datas.lastKey();
            if(startStaTime < endTime){
                if(mHasStaUpdate) {
                    LogicMgr.Get(LogicSport.class).SendGetStatisticSportWeek(
                            LogicMgr.Get(LogicSport.class).GetSportDataStatisticWeekCount(), 100);
                }
                return;
            }
            for (long i = startStaTime; i >= endTime; i = cal.getTimeInMillis()/1000){
                Map<Integer, SportDataStatistic> ds = datas.get(i);
                SportDataStatistic data = null;
                if(ds != null){
                    data = ds.get(mStaType);
                }
                if(data == null && i != endTime){
                    data = new SportDataStatistic();
                    data.type = mStaType;
                    data.time = i;
                }
                if(data != null){
                    mChartData.add(data);
                }
                else{
                    if(mHasStaUpdate) {
                        LogicMgr.Get(LogicSport.class).SendGetStatisticSportWeek(
                                LogicMgr.Get(LogicSport.class).GetSportDataStatisticWeekCount(), 100);
                    }
                }
                // The step is to the Monday of the previous week.
                cal.setTimeInMillis(i*1000);
                cal.add(Calendar.WEEK_OF_YEAR, -1);
            }
        }
        else if(mCurSel == SELMON){
            TreeMap<Long, Map<Integer, SportDataStatistic>> datas = LogicMgr.Get(LogicSport.class).GetSportDataStatisticMon();
            // The first and last elements of GetMonth, in milliseconds, bracket the current month.
            // Forcing DATE to 1 gives the 1st of this month as startTime and, from one day after
            // the last element, the 1st of next month as endTime.
            ArrayList<Long> month = DateUtils.GetMonth(DateUtils.GetCurServerDate());
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(month.get(0));
            cal.set(Calendar.DATE, 1);
            long startTime = cal.getTimeInMillis()/1000;
            cal.setTimeInMillis(month.get(month.size() - 1) + 86400000);
            cal.set(Calendar.DATE, 1);
            long endTime = cal.getTimeInMillis()/1000;

            // 上一条统计所在月份的前一个月的第一天
            long lastStaTime = mChartData.isEmpty()?startTime:mChartData.get(mChartData.size()-1).time;
            cal.setTimeInMillis(lastStaTime * 1000);
            cal.add(Calendar.MONTH, -1);
            long startStaTime = mChartData.isEmpty()?startTime:cal.getTimeInMillis()/1000;
            // Empty cache: endTime, the 1st of next month, is after startStaTime, so a request is
            // sent.
            long endStaTime = datas.isEmpty()?endTime:datas.lastKey();
            if(startStaTime < endStaTime){
                if(mHasStaUpdate) {
                    LogicMgr.Get(LogicSport.class).SendGetStatisticSportMon(
                            LogicMgr.Get(LogicSport.class).GetSportDataStatisticMonCount(), 100);
                }
                return;
            }
            for (long i = startStaTime; i >= endStaTime; i = cal.getTimeInMillis()/1000){
                Map<Integer, SportDataStatistic> ds = datas.get(i);
                SportDataStatistic data = null;
                if(ds != null){
                    data = ds.get(mStaType);
                }
                if(data == null && i != endStaTime){
                    data = new SportDataStatistic();
                    data.type = mStaType;
                    data.time = i;
                }
                if(data != null){
                    mChartData.add(data);
                }
                else{
                    if(mHasStaUpdate) {
                        LogicMgr.Get(LogicSport.class).SendGetStatisticSportMon(
                                LogicMgr.Get(LogicSport.class).GetSportDataStatisticMonCount(), 100);
                    }
                }
                // The step is to the 1st of the previous month.
                cal.setTimeInMillis(i*1000);
                cal.add(Calendar.MONTH, -1);
            }
        }
        else if(mCurSel == SELYEAR){
            TreeMap<Long, Map<Integer, SportDataStatistic>> datas = LogicMgr.Get(LogicSport.class).GetSportDataStatisticYear();
            Calendar cal = Calendar.getInstance();
            // Jan 1 of the server year: formatting as yyyy and parsing back keeps only the year.
            cal.setTimeInMillis(DateUtils.DateToTime("yyyy", DateUtils.TimeToDate("yyyy", DateUtils.GetCurServerDate())));
            long startTime = cal.getTimeInMillis()/1000;

            long lastStaTime = mChartData.isEmpty()?startTime:(mChartData.get(mChartData.size() - 1).time);
            cal.setTimeInMillis(lastStaTime * 1000);
            // roll moves YEAR back by one without touching the other fields, so Jan 1 of one year
            // becomes Jan 1 of the previous year.
            cal.roll(Calendar.YEAR, false);
            long startStaTime = mChartData.isEmpty()?startTime:cal.getTimeInMillis()/1000;

            // endTime is Jan 1 of next year; it bounds the walk only when the cache is empty,
            // which forces a request.
            cal.setTimeInMillis(startTime * 1000);
            cal.roll(Calendar.YEAR, true);
            long endTime = cal.getTimeInMillis()/1000;
            cal.roll(Calendar.YEAR, false);

            long endStaTime = datas.isEmpty()?endTime:datas.lastKey();
            if(startStaTime < endStaTime){
                if(mHasStaUpdate) {
                    LogicMgr.Get(LogicSport.class).SendGetStatisticSportYear(
                            LogicMgr.Get(LogicSport.class).GetSportDataStatisticYearCount(), 100);
                }
                return;
            }
            for (long i = startStaTime; i >= endStaTime; i = cal.getTimeInMillis()/1000){
                Map<Integer, SportDataStatistic> ds = datas.get(i);
                SportDataStatistic data = null;
                if(ds != null){
                    data = ds.get(mStaType);
                }
                if(data == null && i != endStaTime){
                    data = new SportDataStatistic();
                    data.type = mStaType;
                    data.time = i;
                }
                if(data != null){
                    mChartData.add(data);
                }
                else{
                    if(mHasStaUpdate) {
                        LogicMgr.Get(LogicSport.class).SendGetStatisticSportYear(
                                LogicMgr.Get(LogicSport.class).GetSportDataStatisticYearCount(), 100);
                    }
                }
                cal.setTimeInMillis(i*1000);
                cal.roll(Calendar.YEAR, false);
            }
        }

        // Every path that did not return early rebuilds the chart from mChartData.
        SetData();
    }

    /**
     * Applies LogicMine page idx if it is available; a null page returns false, and GetAllDataRet
     * calls this again with the page index when a page arrives.
     */
    private boolean UpdateAllData(int idx){
        Map<Long, AllData> allData = LogicMgr.Get(LogicMine.class).GetAllDataByPageIdx(idx);
        if(allData == null){
            return false;
        }

        // Only the expected page advances the counter, so a repeated or older page is merged
        // without skipping one.
        if(mAllDataIdx == idx){
            mAllDataIdx++;
        }
        // Merges the page into mAllData and requests briefs, then rebuilds the rows from what is
        // cached now.
        UpdateAllData(allData);
        UpdataListDataSelAll();
        return true;
    }

    /**
     * Keeps the days of the page that fall in the selected period and collects their sport ids.
     * Bounds are in seconds derived from mCurStaData.time; 0 means no bound, which is the case in
     * SELALL and when nothing is selected.
     */
    private void UpdateAllData(Map<Long, AllData> allData){
        ArrayList<Long> allSportIds = new ArrayList<>();

        long startTime = 0;
        long endTime = 0;

        if(mCurStaData != null){
            if(mCurSel == SELDAY){
                startTime = mCurStaData.time;
                // A day range is one instant: only an AllData whose date in seconds equals that
                // time passes both checks.
                endTime = mCurStaData.time;
            }
            else if(mCurSel == SELWEEK){
                startTime = mCurStaData.time;
                // Week end is Monday + 6 days (518400 s), the Sunday.
                endTime = mCurStaData.time + 518400;
            }
            else if(mCurSel == SELMON){
                ArrayList<Long> month = DateUtils.GetMonth(mCurStaData.time*1000);
                startTime = mCurStaData.time;
                // Month end is the last element of GetMonth for that month, in seconds.
                endTime = month.get(month.size() - 1)/1000;
            }
            else if(mCurSel == SELYEAR){
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(mCurStaData.time * 1000);
                // Year end is next Jan 1 minus one day, i.e. Dec 31.
                cal.roll(Calendar.YEAR, true);
                startTime = mCurStaData.time;
                endTime = cal.getTimeInMillis() / 1000 - 86400;
            }
        }

        for (AllData data : allData.values()) {
            // Future days and days without sport ids are ignored.
            if(data.date <= DateUtils.GetCurServerDate()){
                if(!data.sportData.isEmpty()){
                    // Clearing mHasUpdate here also removes the adapter's loading row, so paging
                    // ends for this selection.
                    if(startTime > 0 && startTime > data.date/1000){
                        // 早于所选时间范围，停止加载
                        mHasUpdate = false;
                        break;
                    }
                    else if(endTime > 0 && endTime < data.date/1000){
                        // 超出时间范围，不获取该天的运动列表
                        continue;
                    }
                    allSportIds.addAll(data.sportData);
                    mAllData.put(data.date, data);
                }
            }
        }

        // Briefs arrive through GetSportBriefRet, which rebuilds the rows; until then, days whose
        // briefs are not cached produce no row.
        if(!allSportIds.isEmpty()){
            LogicMgr.Get(LogicSport.class).RequestSportDataBrief(allSportIds);
        }
    }

    /**
     * Rebuilds mBriefData from mAllData in place, newest day first. Row objects are reused by
     * position, and idx advances only for a day with at least one brief of the current type, so a
     * day without matches has its row overwritten by the next day.
     */
    private void UpdataListDataSelAll()
    {
        if(mAllData.isEmpty()){
            mBriefData.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }

        int idx = 0;
        for (AllData data : mAllData.values()) {
            DaySportData daySportData = null;
            if(idx < mBriefData.size()){
                daySportData = mBriefData.get(idx);
            }
            else{
                daySportData = new DaySportData();
                daySportData.date = data.date;
                mBriefData.add(daySportData);
            }
            daySportData.date = data.date;
            daySportData.dataBriefs.clear();
            for (Long sid: data.sportData) {
                SportDataBrief brief = LogicMgr.Get(LogicSport.class).GetSportDataBrief(sid);
                if(brief != null){
                    if(mStaType == 9999 || brief.staType == mStaType){
                        daySportData.dataBriefs.add(brief);
                    }
                }
            }
            if(!daySportData.dataBriefs.isEmpty()){
                idx++;
            }
        }
        // When rows outnumber matched days, the last row is removed.
        if(idx != mBriefData.size()){
            mBriefData.remove(mBriefData.size() - 1);
        }

        // notifyDataSetChanged also re-evaluates getCount, which toggles the divider lines.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a viewport lowX to a bar. The bar index in dataset 1 is round(x), clamped to the loaded
     * range, and mCurPos is its mChartData index. For example, x 3.5 with 10 bars gives index 4
     * and mCurPos 10 - 4 - 1 = 5.
     */
    private void ShowSelInfo(float x){
        BarDataSet set = (BarDataSet)mViewChart.getData().getDataSetByIndex(1);

        int curPos = Math.round(x);

        int max = set.getEntryCount();
        if(max < 1){
            return;
        }
        curPos = Math.min(Math.max((curPos), 0), max - 1);

        mCurPos = max - curPos -1;

        ShowSelInfo(set.getEntryForIndex(curPos));
    }

    /**
     * Selecting a new statistic object, compared by reference, resets the day list, reloads it
     * from page 0 and refreshes the header. Reselecting the same object does nothing, so SetData
     * can rerun without reloading.
     */
    private void ShowSelInfo(BarEntry en){
        if(en == null){
            return;
        }
        if(en.getData() != mCurStaData){
            mCurStaData = (SportDataStatistic) en.getData();

            mHasUpdate = true;
            mAllDataIdx = 0;
            mAllData.clear();
            mBriefData.clear();

            RefreshHeadInfo();

            UpdateAllData(mAllDataIdx);
            mViewSportList.setSelection(0);
        }
    }

    /**
     * Configures the chart for a period switch. It drops old data, turns off both Y axes, the
     * legend and the description, enables drag but not scaling, and produces bottom X labels from
     * mChartData; SetData then builds the bars.
     */
    private void GenerateLineData()
    {
        mViewChart.clear();
        mViewChart.setData(null);

        mViewChart.setDrawGridBackground(false);

        mViewChart.setExtraRightOffset(0F);
        mViewChart.setExtraLeftOffset(0F);
        mViewChart.setExtraTopOffset(0F);
        mViewChart.setExtraBottomOffset(8F);
        mViewChart.setMinOffset(0f);

        mViewChart.getDescription().setEnabled(false);

        mViewChart.setTouchEnabled(true);
        mViewChart.setDragEnabled(true);
        mViewChart.setScaleEnabled(false);

        YAxis leftAxis = mViewChart.getAxisLeft();
        leftAxis.setEnabled(false);

        YAxis rightAxis = mViewChart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = mViewChart.getXAxis();
        xAxis.setLabelCount(mScreenSize);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_light));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);

        final float width = 8;
        xAxis.setTextSize(width);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // Turns a chart x into a label. Subtracting the padding gives the bar index, and size - X
        // - 1 gives the mChartData index; padding slots get no label. With 10 bars and mScreenSize
        // 7, x 12 gives X 9 and index 0, the newest period.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int X = (int)(value - mScreenSize/2);
                if(X < 0 || X >= mChartData.size()){
                    return "";
                }
                int idx = mChartData.size() - X - 1;
                long time = mChartData.get(idx).time * 1000;
                Calendar cal1 = Calendar.getInstance();
                cal1.setTimeInMillis(DateUtils.GetCurServerDate());
                Calendar cal2 = Calendar.getInstance();
                cal2.setTimeInMillis(time);

                // Today and yesterday, by GetDifDay against server time, get fixed strings; other
                // days use the ixtetec_date_form_mde pattern.
                if(mCurSel == SELDAY){
                    int day = DateUtils.GetDifDay(time, DateUtils.GetCurServerDate());
                    if(day == 0){
                        return mContext.getResources().getString(R.string.ixtetec_heart_last2);
                    }
                    else if(day == 1){
                        return mContext.getResources().getString(R.string.ixtetec_heart_last3);
                    }
                    else{
                        return DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_mde), time);
                    }
                }
                else if(mCurSel == SELWEEK){
                    // Weeks compare WEEK_OF_YEAR with Monday as first day within the same calendar
                    // year; otherwise the label runs from the Monday to six days later.
                    cal1.setFirstDayOfWeek(Calendar.MONDAY);
                    cal2.setFirstDayOfWeek(Calendar.MONDAY);
                    if(cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)){
                        return mContext.getResources().getString(R.string.ixtetec_sport_week_last);
                    }
                    else if(cal1.get(Calendar.WEEK_OF_YEAR) - cal2.get(Calendar.WEEK_OF_YEAR) == 1 && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)){
                        return mContext.getResources().getString(R.string.ixtetec_sport_week_last1);
                    }
                    else{
                        return String.format(Locale.getDefault(), "%s~%s",
                                DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_mde), time),
                                DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_mde), time + 518400000));
                    }
                }
                else if(mCurSel == SELMON){
                    // The current and previous month within the same year get fixed strings; other
                    // months show the month number, 1 to 12, with a suffix resource.
                    if(cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)){
                        return mContext.getResources().getString(R.string.ixtetec_sport_month_last);
                    }
                    else if(cal1.get(Calendar.MONTH) - cal2.get(Calendar.MONTH) == 1 && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)){
                        return mContext.getResources().getString(R.string.ixtetec_sport_month_last1);
                    }
                    else{
                        return String.format(Locale.getDefault(), "%d%s", cal2.get(Calendar.MONTH) + 1, mContext.getResources().getString(R.string.ixtetec_mon));
                    }
                }
                else if(mCurSel == SELYEAR){
                    // The current and previous year by calendar year get fixed strings; older
                    // years show the four-digit year.
                    if(cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)){
                        return mContext.getResources().getString(R.string.ixtetec_sport_year_last);
                    }
                    else if(cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR) == 1){
                        return mContext.getResources().getString(R.string.ixtetec_sport_year_last1);
                    }
                    else{
                        return DateUtils.TimeToDate("yyyy", time);
                    }
                }

                return "";
            }
        });

        mViewChart.setPinchZoom(true);

        SetData();

        Legend l = mViewChart.getLegend();
        l.setEnabled(false);
    }

    /**
     * Builds both bar datasets from mChartData and positions the viewport. Dataset 0 holds
     * zero-height transparent bars over every slot, so the x range reaches past both ends; dataset
     * 1 holds the real bars with their statistic attached. With 10 periods and mScreenSize 7,
     * dataset 0 covers x 0 to 15 and dataset 1 covers x 3 to 12, oldest on the left.
     */
    private void SetData(){
        int pointCount = mChartData.size();

        ArrayList<BarEntry> val0 = new ArrayList<>();
        ArrayList<BarEntry> values = new ArrayList<>();
        // 显示区域左右各加上半屏的空白
        for (int j = 0; j < mScreenSize/2; j++){
            val0.add(new BarEntry(j, 0));
        }

        float maxVal = 0;
        float minVal = 10000;
        // Walks mChartData from oldest to newest, so index i lands at x = pointCount - i + half -
        // 1 and the oldest sits at x = half.
        for (int i = pointCount-1; i >= 0; i--) {
            int val = mChartData.get(i).timeLen;
            val0.add(new BarEntry(pointCount - i + mScreenSize/2 - 1, 0));
            values.add(new BarEntry(pointCount - i + mScreenSize/2 - 1, mChartData.get(i).timeLen, mChartData.get(i)));

            if(maxVal < val) {
                maxVal = val;
            }
            if(minVal > val) {
                minVal = val;
            }
        }
        for (int j = 0; j < mScreenSize/2; j++){
            val0.add(new BarEntry(pointCount + mScreenSize/2 + j, 0));
        }

        Matrix m = new Matrix();
        // The scale makes mScreenSize slots fill the width: with 10 periods and mScreenSize 7, s =
        // (10 + 6) / 7, since odd sizes round the padding down to 3 * 2. The translation
        // screenWidth * (1 - s) first shows the right end. It then shifts right by one slot width,
        // screenWidth * s / 16, per mCurPos to reveal older bars.
        float s = (float)(pointCount + mScreenSize/2 * 2)/mScreenSize;
        m.postScale(s, 1);
        m.postTranslate(DisplayUtils.screenWidth * (1 - s) + DisplayUtils.screenWidth * s / (pointCount + mScreenSize/2 * 2) * mCurPos, 0);
        mViewChart.getViewPortHandler().refresh(m, mViewChart, false);
        mViewChart.setDragDecelerationEnabled(true);
        mViewChart.setDragDecelerationFrictionCoef(0.95f);

        // Existing datasets are updated in place, keeping their colours; otherwise they are
        // created, as happens after GenerateLineData clears the chart.
        if (mViewChart.getData() != null && mViewChart.getData().getDataSetCount() > 1) {
            BarDataSet set1 = (BarDataSet) mViewChart.getData().getDataSetByIndex(0);
            set1.setValues(val0);
            ((BarDataSet) mViewChart.getData().getDataSetByIndex(1)).setValues(values);
            mViewChart.getData().notifyDataChanged();
            mViewChart.notifyDataSetChanged();
        }
        else {
            BarDataSet set1 = new BarDataSet(val0, "null");

            BarDataSet set2 = new BarDataSet(values, "sport");

            // color1: 透明bar色
            set1.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            // Padding bars cannot be highlighted, so highlightValue on index 1 targets only real
            // bars.
            set1.setHighlightEnabled(false);
            set1.setDrawValues(false);

            // color2: 应用色
            set2.setColor(ContextCompat.getColor(mContext, TypeColor.get(mStaType)));
            set2.setDrawIcons(false);
            set2.setDrawValues(false);
            set2.setHighlightEnabled(true);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);

            BarData data0 = new BarData(dataSets);
            // A width of 0.9 leaves a small gap between neighbouring bars one slot apart.
            data0.setBarWidth(0.9f);
            mViewChart.setData(data0);
        }

        // Chart x of the selected bar: mCurPos 0 with 10 bars and half 3 gives 12, the newest.
        // ShowSelInfo then receives 9, its dataset index.
        float curXPos = mChartData.size() - mCurPos -1 + mScreenSize/2;
        mViewChart.highlightValue(curXPos, 1);

        mViewChart.invalidate();

        ShowSelInfo(curXPos - mScreenSize/2);
    }

    /**
     * Scrolls the type strip by the least amount that shows [left, right], and left wins if both
     * are off screen. For example, scrollX 0, width 500 and right 620 scroll to 120.
     */
    void scrollSel(int left, int right){
        int x = mViewSelRoot.getScrollX();

        if(left < x){
            mViewSelRoot.scrollTo(left, 0);
        }
        else if(right > (x + mViewSelRoot.getWidth())){
            mViewSelRoot.scrollTo(right - mViewSelRoot.getWidth(), 0);
        }
    }

    /**
     * Shows or hides the type strip and the occlusion view with a 300 ms vertical scale from the
     * top edge, and turns the arrow 180 degrees; fillAfter keeps the arrow turned. Asking for the
     * current state returns early, so the arrow does not rotate twice.
     */
    private void ShowSelType(boolean bShow){
        if(bShow == mIsSelShow){
            return;
        }
        if(bShow){
            ScaleAnimation sa = new ScaleAnimation(1f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0f);
            sa.setDuration(300);
            mViewSelRoot.startAnimation(sa);
            mViewSelRoot.setVisibility(View.VISIBLE);
            mViewOcclusion.setVisibility(View.VISIBLE);

            Animation rotate = new RotateAnimation(0F, 180F, Animation.RELATIVE_TO_SELF, 0.5f
                    , Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setFillAfter(true);
            rotate.setDuration(300);
            mViewArrow.startAnimation(rotate);

            mIsSelShow = true;
        }
        else {
            ScaleAnimation sa = new ScaleAnimation(1f, 1f, 1f, 0f,
                    Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0f);
            sa.setDuration(300);
            mViewSelRoot.startAnimation(sa);
            // Hiding sets GONE at once while the collapse animation still plays on the view.
            mViewSelRoot.setVisibility(View.GONE);
            mViewOcclusion.setVisibility(View.GONE);

            Animation rotate = new RotateAnimation(180F, 0F, Animation.RELATIVE_TO_SELF, 0.5f
                    , Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setFillAfter(true);
            rotate.setDuration(300);
            mViewArrow.startAnimation(rotate);

            mIsSelShow = false;
        }
    }

    /**
     * Switches to totals mode. It resets paging and buffers without touching mScreenSize or the
     * chart set-up, then posts the header refresh and first page load after stopping any snap and
     * fling.
     */
    private void SelAll(){
        mViewBtnAll.setEnabled(false);
        mViewBtnDay.setEnabled(true);
        mViewBtnWeek.setEnabled(true);
        mViewBtnMonth.setEnabled(true);
        mViewBtnYear.setEnabled(true);

        mCurSel = SELALL;

        mAllDataIdx = 0;
        mCurPos = 0;
        mHasUpdate = true;
        mHasStaUpdate = true;

        mChartData.clear();
        mBriefData.clear();
        mAllData.clear();

        stopAni();
        mViewChart.setDragDecelerationFrictionCoef(0f);
        mViewChart.post(new Runnable() {
            @Override
            public void run() {
                RefreshHeadInfo();

                UpdateAllData(mAllDataIdx);
                mViewSportList.setSelection(0);
            }
        });
    }

    /**
     * Day mode uses 11 slots. The posted steps run in order: header, chart set-up, period walk,
     * then a load of page mAllDataIdx; the walk's SetData selects the newest bar and starts the
     * list via ShowSelInfo.
     */
    private void SelDay(){
        mViewBtnAll.setEnabled(true);
        mViewBtnDay.setEnabled(false);
        mViewBtnWeek.setEnabled(true);
        mViewBtnMonth.setEnabled(true);
        mViewBtnYear.setEnabled(true);

        mCurSel = SELDAY;

        mAllDataIdx = 0;
        mCurPos = 0;
        mHasUpdate = true;
        mHasStaUpdate = true;

        mChartData.clear();
        mBriefData.clear();
        mAllData.clear();

        mScreenSize = 11;
        stopAni();
        mViewChart.setDragDecelerationFrictionCoef(0f);
        mViewChart.post(new Runnable() {
            @Override
            public void run() {
                // Zeroed again in case a chart callback moved it between this method and the post.
                mCurPos = 0;

                RefreshHeadInfo();

                GenerateLineData();

                updateStaData();

                UpdateAllData(mAllDataIdx);
                mViewSportList.setSelection(0);
            }
        });
    }

    /**
     * Same sequence as SelDay with 7 slots; the adapter passes its week flag to rows only in this
     * mode.
     */
    private void SelWeek(){
        mViewBtnAll.setEnabled(true);
        mViewBtnDay.setEnabled(true);
        mViewBtnWeek.setEnabled(false);
        mViewBtnMonth.setEnabled(true);
        mViewBtnYear.setEnabled(true);

        mCurSel = SELWEEK;

        mAllDataIdx = 0;
        mCurPos = 0;
        mHasUpdate = true;
        mHasStaUpdate = true;

        mChartData.clear();
        mBriefData.clear();
        mAllData.clear();

        mScreenSize = 7;
        stopAni();
        mViewChart.setDragDecelerationFrictionCoef(0f);
        mViewChart.post(new Runnable() {
            @Override
            public void run() {
                mCurPos = 0;

                RefreshHeadInfo();

                GenerateLineData();

                updateStaData();

                UpdateAllData(mAllDataIdx);
                mViewSportList.setSelection(0);
            }
        });
    }

    /**
     * Same sequence as SelDay with 7 slots and month periods.
     */
    private void SelMonth(){
        mViewBtnAll.setEnabled(true);
        mViewBtnDay.setEnabled(true);
        mViewBtnWeek.setEnabled(true);
        mViewBtnMonth.setEnabled(false);
        mViewBtnYear.setEnabled(true);

        mCurSel = SELMON;

        mAllDataIdx = 0;
        mCurPos = 0;
        mHasUpdate = true;
        mHasStaUpdate = true;

        mChartData.clear();
        mBriefData.clear();
        mAllData.clear();

        mScreenSize = 7;
        stopAni();
        mViewChart.setDragDecelerationFrictionCoef(0f);
        mViewChart.post(new Runnable() {
            @Override
            public void run() {
                mCurPos = 0;

                RefreshHeadInfo();

                GenerateLineData();

                updateStaData();

                UpdateAllData(mAllDataIdx);
                mViewSportList.setSelection(0);
            }
        });
    }

    /**
     * Same sequence as SelDay with 7 slots and year periods.
     */
    private void SelYear(){
        mViewBtnAll.setEnabled(true);
        mViewBtnDay.setEnabled(true);
        mViewBtnWeek.setEnabled(true);
        mViewBtnMonth.setEnabled(true);
        mViewBtnYear.setEnabled(false);

        mCurSel = SELYEAR;

        mAllDataIdx = 0;
        mCurPos = 0;
        mHasUpdate = true;
        mHasStaUpdate = true;

        mChartData.clear();
        mBriefData.clear();
        mAllData.clear();

        mScreenSize = 7;
        stopAni();
        mViewChart.setDragDecelerationFrictionCoef(0f);
        mViewChart.post(() -> {
            mCurPos = 0;

            RefreshHeadInfo();

            GenerateLineData();

            updateStaData();

            UpdateAllData(mAllDataIdx);
            mViewSportList.setSelection(0);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unregisters the listeners added in init before the view goes, and passes false to restore
     * the status bar text colour.
     */
    @Override
    public void onDestroyView() {
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);

        StatusUtils.setStatusFontColor(getActivity(), false);

        super.onDestroyView();
    }

    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            goBack(false);
        }
    };
    /**
     * Toggles the type strip open or closed.
     */
    private IxtetecOnMultiClickListener OnSelType = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            ShowSelType(!mIsSelShow);
        }
    };
    /**
     * Each type handler stores its code in mStaType and reapplies it through SelType without
     * changing mCurSel.
     */
    private IxtetecOnMultiClickListener OnTypeAll = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mStaType = 9999;
            SelType();
        }
    };
    private IxtetecOnMultiClickListener OnCourse = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mStaType = 0;
            SelType();
        }
    };
    private IxtetecOnMultiClickListener OnRun = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mStaType = 1;
            SelType();
        }
    };
    private IxtetecOnMultiClickListener OnYoga = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mStaType = 4;
            SelType();
        }
    };
    private IxtetecOnMultiClickListener OnWalk = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mStaType = 2;
            SelType();
        }
    };
    private IxtetecOnMultiClickListener OnBike = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mStaType = 3;
            SelType();
        }
    };
    /**
     * Period handlers only switch mode; the Sel* methods do the reset and reload.
     */
    private IxtetecOnMultiClickListener OnBtnAll = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            SelAll();
        }
    };
    private IxtetecOnMultiClickListener OnBtnDay = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            SelDay();
        }
    };
    private IxtetecOnMultiClickListener OnBtnWeek = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            SelWeek();
        }
    };
    private IxtetecOnMultiClickListener OnBtnMonth = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            SelMonth();
        }
    };
    private IxtetecOnMultiClickListener OnBtnYear = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            SelYear();
        }
    };

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void GetAllDataRet(boolean result, int pageIdx, Map<Long, AllData> allDatas) {
            // A failed load ends paging, and notifying drops the loading row.
            if(!result){
                mHasUpdate = false;
                mAdapter.notifyDataSetChanged();
                return;
            }
            // A page beyond the next expected one is ignored; page 0 and the expected page pass.
            if(pageIdx > 0 && pageIdx > mAllDataIdx){
                return;
            }
            // Index -1 passes regardless of size; any other negative index, or an empty page, ends
            // paging.
            if(pageIdx != -1 && (pageIdx < 0 || allDatas.size() <= 0)){
                mHasUpdate = false;
                mAdapter.notifyDataSetChanged();
                return;
            }

            UpdateAllData(pageIdx);
        }
    };

    /**
     * The four period callbacks share one pattern and do not check mCurSel; updateStaData works
     * from whatever mode is current.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void UpdateStatisticSportDayRet(int result, String msgInfo, int _count) {
            // An error pauses statistic requests and rebuilds for 2 seconds, after which the next
            // updateStaData may request again.
            if(result != 0){
                mHasStaUpdate = false;
                mView.postDelayed(()-> mHasStaUpdate = true, 2000);
                return;
            }

            // A zero count turns requests off until SelType or a Sel* method sets the flag again.
            if(_count == 0){
                mHasStaUpdate = false;
                return;
            }

            updateStaData();
        }

        @Override
        public void UpdateStatisticSportWeekRet(int result, String msgInfo, int _count) {
            if(result != 0){
                mHasStaUpdate = false;
                mView.postDelayed(()-> mHasStaUpdate = true, 2000);
                return;
            }

            if(_count == 0){
                mHasStaUpdate = false;
                return;
            }

            updateStaData();
        }

        @Override
        public void UpdateStatisticSportMonRet(int result, String msgInfo, int _count) {
            if(result != 0){
                mHasStaUpdate = false;
                mView.postDelayed(()-> mHasStaUpdate = true, 2000);
                return;
            }

            if(_count == 0){
                mHasStaUpdate = false;
                return;
            }

            updateStaData();
        }

        @Override
        public void UpdateStatisticSportYearRet(int result, String msgInfo, int _count) {
            if(result != 0){
                mHasStaUpdate = false;
                mView.postDelayed(()-> mHasStaUpdate = true, 2000);
                return;
            }

            if(_count == 0){
                mHasStaUpdate = false;
                return;
            }

            updateStaData();
        }

        @Override
        public void UpdateStatisticSportRet(int res, String msgInfo) {
            // Totals are refreshed whatever the mode, but only the SELALL header shows them.
            mSportStas = LogicMgr.Get(LogicSport.class).GetSportDataStatistic();
            if(mCurSel == SELALL){
                RefreshHeadInfo();
            }
        }

        @Override
        public void GetSportBriefRet(int result, String msgInfo, Map<Long, Boolean> data) {
            // New briefs are cached, so the rows are rebuilt and days waiting on those briefs can
            // appear.
            if(result == 0 && !data.isEmpty()){
                UpdataListDataSelAll();
            }
        }
    };

    /**
     * Rows are mBriefData followed, while mHasUpdate is true, by one loading row. Binding that row
     * fetches the next page, so scrolling to the end drives paging.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // getCount also shows or hides the two divider lines as a side effect, so they follow
            // every notifyDataSetChanged.
            int count = mBriefData.size() + (mHasUpdate?1:0);
            if(count > 0){
                mViewLine1.setVisibility(View.VISIBLE);
                mViewLine2.setVisibility(View.VISIBLE);
            }
            else{
                mViewLine1.setVisibility(View.GONE);
                mViewLine2.setVisibility(View.GONE);
            }

            return count;
        }

        @Override
        public Object getItem(int position) {
            // Null marks the loading row, which getView tells apart from a day row.
            if(position < mBriefData.size()){
                return mBriefData.get(position);
            }
            else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            if(mBriefData.size() > position){
                return position;
            }
            else {
                return -1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are RelativeLayout wrappers tagged "Item" or "Loading", so a recycled wrapper
            // keeps its child when the kind matches.
            if(convertView == null){
                convertView = new RelativeLayout(mContext);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }
            RelativeLayout root = (RelativeLayout) convertView;
            String tag = (String) root.getTag();

            DaySportData data = (DaySportData) getItem(position);
            if(data != null){
                if(tag != null && tag.equals("Item")){
                    UISportMainSportDataDay item = (UISportMainSportDataDay) root.getChildAt(0);
                    // Reused day views are refreshed in place; the last argument is true only in
                    // week mode.
                    item.Refresh(data.date, data.dataBriefs, mCurSel==SELWEEK);
                }
                else{
                    UISportMainSportDataDay item = new UISportMainSportDataDay(mContext,
                            FragmentSportMain.this, data.date, data.dataBriefs, mCurSel==SELWEEK);
                    root.removeAllViews();
                    root.addView(item);
                    root.setTag("Item");
                }
            }
            else{
                if(mHasUpdate){
                    if(tag == null || !tag.equals("Loading")){
                        // The spinner layout is inflated once per wrapper; its AnimationDrawable
                        // is started in a post, after the image is attached.
                        View view = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_loading, parent, false);
                        ImageView loadingImg = (ImageView)view.findViewById(R.id.course_loading_imageView);
                        loadingImg.setImageResource(R.drawable.ixtetec_round_spinner);
                        final AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
                        loadingImg.post(new Runnable() {
                            @Override
                            public void run() {
                                animationDrawable.start();
                            }
                        });
                        root.removeAllViews();
                        root.addView(view);
                        root.setTag("Loading");
                    }

                    // Each bind of the loading row posts a load of page mAllDataIdx.
                    mView.post(()->{
                        UpdateAllData(mAllDataIdx);
                    });
                }
            }

            return root;
        }

        @Override
        public boolean isEnabled(int position) {
            // No row can be clicked or selected.
            return false;
        }
    };

    private View.OnClickListener _clickShare = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the share screen for the current type, period mode and start time; with
            // nothing selected it shows a tip instead.
            if (mCurStaData == null){
                Tips.show(mContext,mContext.getResources().getString(R.string.ixtetec_sport_no_data));
                return;
            } else if(mCurStaData.time<=0){
                // A statistic without a positive time is shared from today's midnight in seconds.
                long today = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate()))/1000;

                AddFragment(R.id.actmain_fragments, ShareFragment.newInstance(mStaType, today, mCurSel));
            }
            else{
                AddFragment(R.id.actmain_fragments, ShareFragment.newInstance(mStaType, mCurStaData.time, mCurSel));
            }
        }
    };

    /**
     * One list row: the date in milliseconds, as in AllData.date, and that day's briefs that match
     * mStaType.
     */
    private class DaySportData
    {
        long date = 0;
        ArrayList<SportDataBrief> dataBriefs = new ArrayList<>();
    }
}
