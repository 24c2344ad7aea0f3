/*
 * Shows one night's sleep for a selected day: hour and minute totals with a ring chart per sleep
 * stage, a minute-by-minute stage bar chart, and a second panel with a 15-minute activity line
 * chart over a stacked stage strip. UpdateAllData picks the night and looks up its brief through
 * LogicState. UpdateSleepData then fills the totals and rebuilds the stage and action lists, using
 * detailed sleep data and day-by-day action records loaded through LogicMine and LogicState. The
 * Generate methods style each chart once at construction; the Set methods later only replace data
 * sets. A LogicState listener, registered in init and removed by Destory, redraws the matching
 * parts when briefs, sleep data or action data arrive.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.SleepData;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.logic.data.UserActionData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecBarChart;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecLineChart;
import com.ixtetec.ixtetec.view.ui.IxtetecNestedScrollView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mContext, mView, mOwner and TAG are inherited from IxtetecRelativeLayout. The stage chart's
 * gesture and selection callbacks cast mOwner to FragmentSleepMain2, so the owner must be of that
 * type once the stage chart has data.
 */
public class UISleepMainDay extends IxtetecRelativeLayout {

    /**
     * Day record being shown, or null when there is none. Its sleepData is the brief id that
     * UpdateAllData compares, and its date is the base for every clock time derived here.
     */
    private AllData mAllData = null;
    /**
     * Brief for mAllData.sleepData, or null. Its begin and end are seconds counted from 12 hours
     * before mAllData.date, and its *Len fields are stage durations in seconds.
     */
    private SleepDataBrief mDataBrief = null;

    /**
     * One bar of the stage chart: time is a minute index (brief seconds divided by 60 and
     * rounded), and mode is the stage type, with 1 to 4 given colours.
     */
    private class StageChartData{
        long time;
        int mode;
    }

    /**
     * One point of the activity chart: time is epoch milliseconds at a 15-minute step, and action
     * is the value plotted on a 0 to 1000 axis.
     */
    private class ActionChartData{
        long time;
        int action;
    }

    /**
     * Ring chart of stage durations at the top of the page. Touch is off, so it only displays.
     */
    private PieChart mViewChart;

    private IxtetecNestedScrollView mViewScroll;
    private TextView mViewAllTimeHour;
    private TextView mViewAllTimeHourUtil;
    private TextView mViewAllTimeMin;
    private TextView mViewAllTimeMinUtil;
    private TextView mViewDeepTimeHour;
    private TextView mViewDeepTimeHourUtil;
    private TextView mViewDeepTimeMin;
    private TextView mViewDeepTimeMinUtil;
    private TextView mViewShallowTimeHour;
    private TextView mViewShallowTimeHourUtil;
    private TextView mViewShallowTimeMin;
    private TextView mViewShallowTimeMinUtil;
    private TextView mViewKuaiTimeHour;
    private TextView mViewKuaiTimeHourUtil;
    private TextView mViewKuaiTimeMin;
    private TextView mViewKuaiTimeMinUtil;
    private TextView mViewSoberTimeHour;
    private TextView mViewSoberTimeHourUtil;
    private TextView mViewSoberTimeMin;
    private TextView mViewSoberTimeMinUtil;
    private ImageView mViewSleepTag;
    private LinearLayout mViewPoints;
    private RelativeLayout mViewStageRoot;
    private TextView mViewStageLoading;
    private TextView mViewStageNoData;
    private IxtetecBarChart mViewStageChart;
    private RelativeLayout mViewActionRoot;
    private TextView mViewActionLoading;
    private TextView mViewActionNoData;
    private IxtetecLineChart mViewActionChart;
    private HorizontalBarChart mViewActionBarChart;
    private TextView mViewActionTimeSleep;
    private TextView mViewActionTimeGetup;
    private TextView mViewActionBtn;

    /**
     * findView must run before init, because init attaches listeners to the views found there and
     * draws the empty charts.
     */
    public UISleepMainDay(FragmentActivity context, IxtetecFragment fragment){
        super(context, fragment);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sleep_main_day, null);
        addView(mView);
        findView();
        init();
    }

    /**
     * Each id must exist in ixtetec_ui_sleep_main_day; otherwise the field stays null and the
     * first use in init throws.
     */
    private void findView(){
        mViewScroll = mView.findViewById(R.id.sleep_main_day_scroll);
        mViewChart = mView.findViewById(R.id.sleep_main_day_info_top_chart);
        mViewAllTimeHour = mView.findViewById(R.id.sleep_main_day_all_time_hour);
        mViewAllTimeHourUtil = mView.findViewById(R.id.sleep_main_day_all_time_hour_unit);
        mViewAllTimeMin = mView.findViewById(R.id.sleep_main_day_all_time_min);
        mViewAllTimeMinUtil = mView.findViewById(R.id.sleep_main_day_all_time_min_unit);
        mViewDeepTimeHour = mView.findViewById(R.id.sleep_main_day_deep_time_hour);
        mViewDeepTimeHourUtil = mView.findViewById(R.id.sleep_main_day_deep_time_hour_unit);
        mViewDeepTimeMin = mView.findViewById(R.id.sleep_main_day_deep_time_min);
        mViewDeepTimeMinUtil = mView.findViewById(R.id.sleep_main_day_deep_time_min_unit);
        mViewShallowTimeHour = mView.findViewById(R.id.sleep_main_day_shallow_time_hour);
        mViewShallowTimeHourUtil = mView.findViewById(R.id.sleep_main_day_shallow_time_hour_unit);
        mViewShallowTimeMin = mView.findViewById(R.id.sleep_main_day_shallow_time_min);
        mViewShallowTimeMinUtil = mView.findViewById(R.id.sleep_main_day_shallow_time_min_unit);
        mViewKuaiTimeHour = mView.findViewById(R.id.sleep_main_day_kuai_time_hour);
        mViewKuaiTimeHourUtil = mView.findViewById(R.id.sleep_main_day_kuai_time_hour_unit);
        mViewKuaiTimeMin = mView.findViewById(R.id.sleep_main_day_kuai_time_min);
        mViewKuaiTimeMinUtil = mView.findViewById(R.id.sleep_main_day_kuai_time_min_unit);
        mViewSoberTimeHour = mView.findViewById(R.id.sleep_main_day_sober_time_hour);
        mViewSoberTimeHourUtil = mView.findViewById(R.id.sleep_main_day_sober_time_hour_unit);
        mViewSoberTimeMin = mView.findViewById(R.id.sleep_main_day_sober_time_min);
        mViewSoberTimeMinUtil = mView.findViewById(R.id.sleep_main_day_sober_time_min_unit);
        mViewSleepTag = mView.findViewById(R.id.sleep_main_day_info_top_tag);
        mViewPoints = mView.findViewById(R.id.sleep_main_day_points);
        mViewStageRoot = mView.findViewById(R.id.sleep_main_day_stage_root);
        mViewStageLoading = mView.findViewById(R.id.sleep_main_day_stage_loading);
        mViewStageNoData = mView.findViewById(R.id.sleep_main_day_stage_nodata);
        mViewStageChart = mView.findViewById(R.id.sleep_main_day_stage_chart);
        mViewActionRoot = mView.findViewById(R.id.sleep_main_day_action_root);
        mViewActionLoading = mView.findViewById(R.id.sleep_main_day_action_loading);
        mViewActionNoData = mView.findViewById(R.id.sleep_main_day_action_nodata);
        mViewActionChart = mView.findViewById(R.id.sleep_main_day_action_chart);
        mViewActionBarChart = mView.findViewById(R.id.sleep_main_day_action_barchart);
        mViewActionTimeSleep = mView.findViewById(R.id.sleep_main_day_action_time_sleep);
        mViewActionTimeGetup = mView.findViewById(R.id.sleep_main_day_action_time_getup);
        mViewActionBtn = mView.findViewById(R.id.sleep_main_day_action_btn);
    }

    private void init(){
        mViewActionBtn.setOnClickListener(OnActionBtn);
        mViewScroll.setOnScrollChangedListener(OnScroll);
        mViewScroll.setVelocity(10);

        // The charts are styled and drawn once with their empty placeholder data, since no brief
        // is loaded yet. Later updates reuse the data sets created here.
        GenerateLineData();
        GenerateActionBarData();
        GenerateActionLineData();
        GenerateStageLineData();

        // The listener is registered under this view's toString() and stays registered until
        // Destory removes it.
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, toString());
    }

    /**
     * Editing is allowed only when a brief is loaded and reports a positive total sleep length.
     */
    public boolean canEdit(){
        if(mDataBrief != null && mDataBrief.sleepLen > 0){
            return true;
        }
        return false;
    }

    /**
     * A null record or a sleepData of -1 clears the state and shows placeholders. Either way the
     * stage panel is selected and the scroll is reset to the top.
     */
    public void UpdateAllData(AllData all){
        if(all == null || all.sleepData == -1){
            mAllData = null;
            mDataBrief = null;
            UpdateSleepData();
            selAction(false);
            mViewScroll.setScrollY(0);
            return;
        }

        // Choosing the same night again does nothing. Changes to an already shown brief arrive
        // through mStateListener instead.
        if(mAllData != null && mAllData.sleepData == all.sleepData){
            return;
        }

        mAllData = all;

        // The brief may not be cached yet and so be null. UpdateSleepData then shows placeholders
        // until GetSleepBriefRet delivers it.
        mDataBrief = LogicMgr.Get(LogicState.class).GetSleepDataBrief(mAllData.sleepData);
        UpdateSleepData();
        selAction(false);
        mViewScroll.setScrollY(0);
    }

    /**
     * Refreshes every text and visibility from mDataBrief and then rebuilds all four charts, so it
     * must run after any change to mDataBrief or mAllData.
     */
    private void UpdateSleepData(){
        // Brief states 4 and 5 use the ixtetec_sleep_handring_err text in place of the no-data text.
        if(mDataBrief!= null && (mDataBrief.state == 5 || mDataBrief.state == 4)){
            mViewActionNoData.setText(com.ixtetec.ixtetec.R.string.ixtetec_sleep_handring_err);
            mViewStageNoData.setText(com.ixtetec.ixtetec.R.string.ixtetec_sleep_handring_err);
        }
        else{
            mViewActionNoData.setText(R.string.ixtetec_sleep_no_data);
            mViewStageNoData.setText(R.string.ixtetec_sleep_no_data);
        }
        // An empty window (begin equal to end) or zero sleep is treated the same as no brief. All
        // totals show "--" with their unit views hidden, and the no-data texts sit over charts
        // that still show placeholders.
        if(mDataBrief == null || mDataBrief.begin == mDataBrief.end || mDataBrief.sleepLen == 0){
            mViewAllTimeHour.setText("--");
            mViewAllTimeHourUtil.setVisibility(GONE);
            mViewAllTimeMin.setVisibility(GONE);
            mViewAllTimeMinUtil.setVisibility(GONE);
            mViewDeepTimeHour.setText("--");
            mViewDeepTimeHourUtil.setVisibility(GONE);
            mViewDeepTimeMin.setVisibility(GONE);
            mViewDeepTimeMinUtil.setVisibility(GONE);
            mViewShallowTimeHour.setText("--");
            mViewShallowTimeHourUtil.setVisibility(GONE);
            mViewShallowTimeMin.setVisibility(GONE);
            mViewShallowTimeMinUtil.setVisibility(GONE);
            mViewKuaiTimeHour.setText("--");
            mViewKuaiTimeHourUtil.setVisibility(GONE);
            mViewKuaiTimeMin.setVisibility(GONE);
            mViewKuaiTimeMinUtil.setVisibility(GONE);
            mViewSoberTimeHour.setText("--");
            mViewSoberTimeHourUtil.setVisibility(GONE);
            mViewSoberTimeMin.setVisibility(GONE);
            mViewSoberTimeMinUtil.setVisibility(GONE);

            mViewActionLoading.setVisibility(INVISIBLE);
            mViewActionNoData.setVisibility(VISIBLE);
            mViewActionChart.setVisibility(VISIBLE);
            mViewActionBarChart.setVisibility(VISIBLE);
            mViewStageLoading.setVisibility(INVISIBLE);
            mViewStageNoData.setVisibility(VISIBLE);
            mViewStageChart.setVisibility(VISIBLE);
            mViewPoints.setVisibility(VISIBLE);

            mViewSleepTag.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_light));
            mViewActionTimeSleep.setText("--");
            mViewActionTimeGetup.setText("--");
            // Emptying the lists before the Set calls makes each chart fall back to its
            // placeholder. Clearing mActionData also stops action callbacks from refreshing this
            // page.
            mActionChartData.clear();
            mActionData.clear();
            mStageChartData.clear();
            setData();
            SetStageData();
            SetActionData();
            SetActionBarData();
            return;
        }

        if(mDataBrief.sleepLen > 0){
            // For example, 27030 s shows 7 hours and ceil(1830 / 60.0) = 31 minutes. The minutes
            // round up, and a full 60 carries into the hours.
            int hour = (int)Math.ceil(mDataBrief.sleepLen / 60.0) / 60;
            int min = (int)Math.ceil(mDataBrief.sleepLen / 60.0) % 60;
            mViewAllTimeHour.setText(String.valueOf(hour));
            mViewAllTimeMin.setText(String.valueOf(min));
            mViewAllTimeHourUtil.setVisibility(VISIBLE);
            mViewAllTimeMin.setVisibility(VISIBLE);
            mViewAllTimeMinUtil.setVisibility(VISIBLE);
        }
        else{
            mViewAllTimeHour.setText("--");
            mViewAllTimeHourUtil.setVisibility(GONE);
            mViewAllTimeMin.setVisibility(GONE);
            mViewAllTimeMinUtil.setVisibility(GONE);
        }

        // Same rounding as the total: seconds go up to whole minutes, then split into hours and
        // the remaining minutes.
        if(mDataBrief.deepLen > 0){
            int hour = (int)Math.ceil(mDataBrief.deepLen / 60.0) / 60;
            int min = (int)Math.ceil(mDataBrief.deepLen / 60.0) % 60;
            mViewDeepTimeHour.setText(String.valueOf(hour));
            mViewDeepTimeMin.setText(String.valueOf(min));
            mViewDeepTimeHourUtil.setVisibility(VISIBLE);
            mViewDeepTimeMin.setVisibility(VISIBLE);
            mViewDeepTimeMinUtil.setVisibility(VISIBLE);
        }
        else{
            mViewDeepTimeHour.setText("--");
            mViewDeepTimeHourUtil.setVisibility(GONE);
            mViewDeepTimeMin.setVisibility(GONE);
            mViewDeepTimeMinUtil.setVisibility(GONE);
        }
        if(mDataBrief.shallowLen > 0){
            int hour = (int)Math.ceil(mDataBrief.shallowLen / 60.0) / 60;
            int min = (int)Math.ceil(mDataBrief.shallowLen / 60.0) % 60;
            mViewShallowTimeHour.setText(String.valueOf(hour));
            mViewShallowTimeMin.setText(String.valueOf(min));
            mViewShallowTimeHourUtil.setVisibility(VISIBLE);
            mViewShallowTimeMin.setVisibility(VISIBLE);
            mViewShallowTimeMinUtil.setVisibility(VISIBLE);
        }
        else{
            mViewShallowTimeHour.setText("--");
            mViewShallowTimeHourUtil.setVisibility(GONE);
            mViewShallowTimeMin.setVisibility(GONE);
            mViewShallowTimeMinUtil.setVisibility(GONE);
        }
        if(mDataBrief.kuaiLen > 0){
            int hour = (int)Math.ceil(mDataBrief.kuaiLen / 60.0) / 60;
            int min = (int)Math.ceil(mDataBrief.kuaiLen / 60.0) % 60;
            mViewKuaiTimeHour.setText(String.valueOf(hour));
            mViewKuaiTimeMin.setText(String.valueOf(min));
            mViewKuaiTimeHourUtil.setVisibility(VISIBLE);
            mViewKuaiTimeMin.setVisibility(VISIBLE);
            mViewKuaiTimeMinUtil.setVisibility(VISIBLE);
        }
        else{
            mViewKuaiTimeHour.setText("--");
            mViewKuaiTimeHourUtil.setVisibility(GONE);
            mViewKuaiTimeMin.setVisibility(GONE);
            mViewKuaiTimeMinUtil.setVisibility(GONE);
        }
        if(mDataBrief.soberLen > 0){
            int hour = (int)Math.ceil(mDataBrief.soberLen / 60.0) / 60;
            int min = (int)Math.ceil(mDataBrief.soberLen / 60.0) % 60;
            mViewSoberTimeHour.setText(String.valueOf(hour));
            mViewSoberTimeMin.setText(String.valueOf(min));
            mViewSoberTimeHourUtil.setVisibility(VISIBLE);
            mViewSoberTimeMin.setVisibility(VISIBLE);
            mViewSoberTimeMinUtil.setVisibility(VISIBLE);
        }
        else{
            mViewSoberTimeHour.setText("--");
            mViewSoberTimeHourUtil.setVisibility(GONE);
            mViewSoberTimeMin.setVisibility(GONE);
            mViewSoberTimeMinUtil.setVisibility(GONE);
        }

        // 8 * 60 * 60 = 28800 seconds, so a night of eight hours or more tints the tag with
        // ixtetec_app_light, and anything shorter uses the text colour.
        if(mDataBrief.sleepLen >= 8 * 60 * 60){
            mViewSleepTag.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_app_light));
        }
        else{
            mViewSleepTag.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_light));
        }

        // With data present, the loading and no-data texts are hidden and both panels' charts are
        // shown. selAction decides which panel root is visible.
        mViewActionLoading.setVisibility(INVISIBLE);
        mViewActionNoData.setVisibility(INVISIBLE);
        mViewActionChart.setVisibility(VISIBLE);
        mViewActionBarChart.setVisibility(VISIBLE);
        mViewStageLoading.setVisibility(INVISIBLE);
        mViewStageNoData.setVisibility(INVISIBLE);
        mViewStageChart.setVisibility(VISIBLE);
        mViewPoints.setVisibility(VISIBLE);

        // Brief offsets are seconds from 12 hours before the day's date. For example, begin =
        // 50400 s (14 h) gives date + 2 h in milliseconds.
        long begin = mAllData.date - 12 * 60 * 60 * 1000 + mDataBrief.begin * 1000;
        long end = mAllData.date - 12 * 60 * 60 * 1000 + mDataBrief.end * 1000;
        // "ah:mm" is the SimpleDateFormat-style pattern for the am/pm marker followed by a 12-hour
        // hour and minutes.
        mViewActionTimeSleep.setText(DateUtils.TimeToDate("ah:mm", begin));
        mViewActionTimeGetup.setText(DateUtils.TimeToDate("ah:mm", end));

        // The ring is redrawn first. UpdateActionData and UpdateStageData then rebuild their lists
        // and call the Set methods themselves.
        setData();
        UpdateActionData();
        UpdateStageData();
    }

    /**
     * Activity points for the current window, one every 15 minutes from brief begin to brief end
     * inclusive. The x-axis formatter reads it by index.
     */
    private List<ActionChartData> mActionChartData = new ArrayList<>();
    /**
     * Walks the sleep window in 15-minute steps and takes, for each step, the next action sample
     * that is not more than 15 minutes older than the step. Steps with no such sample plot 0.
     */
    private void UpdateActionData(){
        mActionChartData.clear();
        // mActionData is rebuilt with the action ids read during this walk, so GetActionRet and
        // UpdateActionRet refresh only for records this window used.
        mActionData.clear();

        long begin = mDataBrief.begin;
        long end = mDataBrief.end;
        begin += 0;
        end += 0;
        long beginTime = mAllData.date - 12 * 60 * 60 * 1000 + begin * 1000;
        long endTime = mAllData.date - 12 * 60 * 60 * 1000 + end * 1000;
        // Formatting with the ixtetec_date_form_server pattern and parsing back drops whatever
        // that pattern does not keep. The result is the day key that GetAllDataByDate is called
        // with.
        String beginTimeDateStr = DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_server), beginTime);
        long beginTimeDate = DateUtils.DateToTime(mContext.getResources().getString(R.string.ixtetec_date_form_server), beginTimeDateStr);

        AllData all = LogicMgr.Get(LogicMine.class).GetAllDataByDate(beginTimeDate);
        // A missing day gets an empty record carrying the date, so the day-range check in the loop
        // still works and no samples are taken from it.
        if(all == null){
            all = new AllData();
            all.date = beginTimeDate;
        }
        // ii is a cursor into action's samples that carries over between steps. Samples before it
        // are never revisited, so each sample can be used for at most one step.
        UserActionData action = null;
        int ii = 0;
        if(all.actionData != -1){
            mActionData.put(all.actionData, true);
            action = LogicMgr.Get(LogicState.class).GetAction(all.actionData);
        }
        // one chart point every 15 minutes, switching to the neighbouring day's record when crossing a day
        while(beginTime <= endTime){
            // Steps before all.date load the previous day and steps at or after all.date + 24 h
            // load the next, one day per step. This happens when the sleep window crosses
            // midnight.
            if(beginTime < all.date || beginTime >= all.date + 24 * 60 * 60 * 1000){
                long time = 0;
                if(beginTime < all.date){
                    time = all.date - 24 * 60 * 60 * 1000;
                }
                else{
                    time = all.date + 24 * 60 * 60 * 1000;
                }
                all = LogicMgr.Get(LogicMine.class).GetAllDataByDate(time);
                if(all == null){
                    all = new AllData();
                    all.date = time;
                }
                // action is reset so a day without an action id cannot reuse the previous day's
                // samples. The cursor is reset only when the new day has samples.
                action = null;
                if(all.actionData != -1){
                    mActionData.put(all.actionData, true);
                    action = LogicMgr.Get(LogicState.class).GetAction(all.actionData);
                    if(action != null){
                        ii = 0;
                    }
                }
            }
            boolean find = false;
            if(action != null){
                // Sample times are seconds from all.date. For a step at 00:30, a sample at 600 s
                // is skipped because 00:10 + 15 min is before 00:30, while one at 1200 s (00:20)
                // is taken and ii moves past it.
                while(ii >=0 && ii < action.GetDataSize()){
                    UserActionData.Data data = action.GetData(ii ++);
                    if(all.date + data.time * 1000 + 15 * 60 * 1000 < beginTime){
                        continue;
                    }
                    ActionChartData chartData = new ActionChartData();
                    chartData.action = data.action;
                    chartData.time = beginTime;
                    if(chartData.action == 0){
                        chartData.action = (int)(Math.random() * 20);
                    }
                    mActionChartData.add(chartData);
                    find = true;
                    break;
                }
            }
            // No sample in reach, or no action record for this day, plots 0 for this step.
            if(!find){
                ActionChartData chartData = new ActionChartData();
                chartData.action = 0;
                chartData.time = beginTime;
                mActionChartData.add(chartData);
            }
            // The number of points is the whole number of 15-minute steps in the window plus one.
            // An 8-hour window gives 33 points.
            beginTime += 15 * 60 * 1000;
        }
        SetActionData();
    }

    /**
     * One entry per minute of the brief window. The list index is also the bar's x value, which
     * onValueSelected relies on.
     */
    private List<StageChartData> mStageChartData = new ArrayList<>();
    /**
     * Fills mStageChartData from the detailed SleepData for the brief. If that data is not loaded
     * yet, the stage chart and strip are drawn as placeholders, and GetSleepRet calls this again
     * when it arrives.
     */
    private void UpdateStageData(){
        mStageChartData.clear();
        SleepData data = LogicMgr.Get(LogicState.class).GetSleepData(mDataBrief.dataId);
        if(data == null){
            SetStageData();
            SetActionBarData();
            return;
        }
        // Window bounds become minute indices. For brief 600..1800 s, begin = 10 and end = 30; a
        // segment ending at 1200 s (pend 20) fills minutes 10 to 20, and a next one ending at 2400
        // s (pend 40) fills 21 to 30.
        int begin = Math.round(mDataBrief.begin / 60.0f);
        int end = Math.round(mDataBrief.end / 60.0f);
        for(SleepData.Data d: data.GetDatas()){
            // Segments that end at or before the window start are skipped. begin only moves
            // forward, so segments are consumed in list order.
            if(d.end <= mDataBrief.begin){
                continue;
            }
            // Once begin has passed end the window is full, and later segments are ignored.
            if(end <= begin){
                break;
            }
            int pend = Math.round(d.end / 60.0f);
            // The bound is inclusive, so a boundary minute goes to the earlier segment and the
            // next segment starts one minute later.
            while(begin <= pend && begin <= end){
                StageChartData chartData = new StageChartData();
                chartData.mode = d.type;
                chartData.time = begin ++;
                mStageChartData.add(chartData);
            }
        }
        SetStageData();
        SetActionBarData();
    }

    /**
     * The button's selected state decides which panel shows: selected shows the activity panel,
     * unselected the stage panel. The other root is made INVISIBLE, so it keeps its space.
     */
    private void selAction(boolean action){
        mViewActionBtn.setSelected(action);
        mViewActionRoot.setVisibility(action ? VISIBLE : INVISIBLE);
        mViewStageRoot.setVisibility(action ? INVISIBLE : VISIBLE);
    }

    /**
     * Styles the top chart once; setData supplies the slices. Touch and tap highlighting are off.
     */
    private void GenerateLineData(){
        mViewChart.clear();
        mViewChart.setData(null);
        mViewChart.setUsePercentValues(false);
        mViewChart.getDescription().setEnabled(false);
        mViewChart.setDrawHoleEnabled(false);
        mViewChart.setTouchEnabled(false);
        mViewChart.setHighlightPerTapEnabled(false);
        // The final hole setting turns the pie into a ring, with a transparent centre covering 85
        // percent of the radius.
        mViewChart.setDrawHoleEnabled(true);
        mViewChart.setHoleColor(Color.TRANSPARENT);
        mViewChart.setHoleRadius(85);
        setData();
    }

    /**
     * Builds the ring slices from the brief. values and colors are filled in step, so slice i
     * takes colour i.
     */
    private void setData() {
            ArrayList<PieEntry> values = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<>();

        // With no brief or all four stage lengths at zero, four equal disabled-colour slices draw
        // an even grey ring.
        if(mDataBrief == null || (mDataBrief.deepLen == 0 && mDataBrief.shallowLen == 0
                && mDataBrief.kuaiLen == 0 && mDataBrief.soberLen == 0)){
            values.add(new PieEntry(1));
            values.add(new PieEntry(1));
            values.add(new PieEntry(1));
            values.add(new PieEntry(1));

            colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_edit_btn_disenable));
            colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_edit_btn_disenable));
            colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_edit_btn_disenable));
            colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_edit_btn_disenable));
        }
        else{
            // Only positive lengths get a slice, always in the order deep, shallow, kuai, sober,
            // each with its own colour.
            if(mDataBrief.deepLen > 0){
                values.add(new PieEntry(mDataBrief.deepLen));
                colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_deep));
            }
            if(mDataBrief.shallowLen > 0){
                values.add(new PieEntry(mDataBrief.shallowLen));
                colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_shallow));
            }
            if(mDataBrief.kuaiLen > 0){
                values.add(new PieEntry(mDataBrief.kuaiLen));
                colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_kuai));
            }
            if(mDataBrief.soberLen > 0){
                values.add(new PieEntry(mDataBrief.soberLen));
                colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_sober));
            }
        }

            // The legend is disabled below, so the set's label text is never shown.
            PieDataSet dataSet = new PieDataSet(values, "Sleep brief");

            dataSet.setDrawIcons(false);

            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(5f);
            dataSet.setColors(colors);

            PieData data = new PieData(dataSet);
            data.setDrawValues(false);

            mViewChart.setData(data);

            final Legend l = mViewChart.getLegend();
            l.setEnabled(false);

            mViewChart.invalidate();
        }

    /**
     * Styles the activity line chart once; SetActionData supplies the points. Touch is off, so the
     * drag and scale settings have no effect.
     */
    private void GenerateActionLineData(){
        mViewActionChart.clear();
        mViewActionChart.setData(null);
        mViewActionChart.setMinOffset(0);
        mViewActionChart.setExtraRightOffset(0);
        mViewActionChart.setExtraLeftOffset(0);
        mViewActionChart.setExtraBottomOffset(0);
        mViewActionChart.setExtraTopOffset(0);
        mViewActionChart.setDrawGridBackground(false);
        mViewActionChart.getDescription().setEnabled(false);
        mViewActionChart.setTouchEnabled(false);

        mViewActionChart.setDragEnabled(true);
        mViewActionChart.setScaleEnabled(true);

        XAxis xAxis = mViewActionChart.getXAxis();
        // Two forced labels put one date at each end of the x range.
        xAxis.setLabelCount(2, true);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        // x values are list indices. The modulo keeps the index inside mActionChartData, and an
        // empty list shows "--".
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if(mActionChartData.isEmpty()){
                    return "--";
                }
                return DateUtils.TimeToDate("M/d", mActionChartData.get((int)value % mActionChartData.size()).time);
            }
        });

        YAxis leftAxis = mViewActionChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(getResources().getColor(R.color.ixtetec_text_light));
        leftAxis.setTextSize(8.5f);
        // Keeps state between calls. A value at or below the axis minimum arms isLow, and the next
        // call returns the low label. A value within one label gap below the maximum returns the
        // high label. Called in ascending order over 0, 250, 500, 750, 1000, the low label lands
        // on 250 and the high label on 750.
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            boolean isHight = false;
            boolean isLow = false;
            float lastValue = 0f;
            int delay = 0;

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                delay = (int)(value - lastValue);
                if(isLow){
                    lastValue = value;
                    isLow = false;
                    return mContext.getResources().getString(R.string.ixtetec_sleep_main_action_l);
                }
                else if(value <= axis.mAxisMinimum){
                    isLow = true;
                }
                else if(value >= axis.mAxisMaximum){
                    isHight = false;
                    isLow = false;
                }
                else if(value >= axis.mAxisMaximum - delay){
                    isHight = true;
                }
                lastValue = value;
                if(isHight) {
                    isHight = false;
                    return mContext.getResources().getString(R.string.ixtetec_sleep_main_action_h);
                }
                return "";
            }
        });
        // Five forced labels on the fixed 0 to 1000 range fall at 0, 250, 500, 750 and 1000.
        leftAxis.setLabelCount(5, true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setMinWidth(40);
        leftAxis.setMaxWidth(40);

        YAxis rightAxis = mViewActionChart.getAxisRight();
        rightAxis.setEnabled(false);

        mViewActionChart.setPinchZoom(true);
        SetActionData();
    }

    /**
     * Pushes mActionChartData into the line chart as points (index, action). The first call
     * creates the styled data set, and later calls replace its values in place.
     */
    private void SetActionData(){
        mViewActionChart.getXAxis().removeAllLimitLines();
        ArrayList<Entry> values = new ArrayList<>();
        // With no data, ten zero points keep the chart laid out with an empty fill.
        if(mActionChartData.isEmpty()){
            for(int i = 0; i < 10; i ++){
                values.add(i, new Entry(i, 0));
            }
        }
        else{
            for(int i = 0; i < mActionChartData.size(); i ++){
                ActionChartData data = mActionChartData.get(i);
                values.add(i, new Entry(i, (float)data.action));
            }
        }
        // The y range is fixed at 0 to 1000, so plotted values are not rescaled between nights.
        mViewActionChart.getAxisLeft().setAxisMaximum(1000);
        mViewActionChart.getAxisLeft().setAxisMinimum(0);
        // Reusing the existing set keeps the mode, fill and line settings from the first call, so
        // only the values change.
        if (mViewActionChart.getData() != null &&
                mViewActionChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mViewActionChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mViewActionChart.getData().notifyDataChanged();
            mViewActionChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "action");

            set1.setDrawIcons(false);

            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setLineWidth(0f);
            set1.setDrawCircles(false);
            set1.setDrawCircleHole(false);

            // set the filled area
            set1.setDrawFilled(true);
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_sleep_action);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(ContextCompat.getColor(mContext, R.color.ixtetec_sleep_deep));
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);
            data.setDrawValues(false);

            // set data
            mViewActionChart.setData(data);
        }

        // get the legend
        Legend l = mViewActionChart.getLegend();
        l.setEnabled(false);

        mViewActionChart.invalidate();
    }

    /**
     * Styles the stage bar chart once and wires its touch handling; SetStageData supplies the
     * bars. Dragging is on and scaling is off.
     */
    private void GenerateStageLineData(){
        mViewStageChart.clear();
        mViewStageChart.setData(null);
        mViewStageChart.setMinOffset(0);
        mViewStageChart.setExtraRightOffset(0);
        mViewStageChart.setExtraLeftOffset(0);
        mViewStageChart.setExtraBottomOffset(0);
        mViewStageChart.setExtraTopOffset(0);
        mViewStageChart.setDrawGridBackground(false);
        mViewStageChart.getDescription().setEnabled(false);
        mViewStageChart.setTouchEnabled(true);

        mViewStageChart.setDragEnabled(true);
        mViewStageChart.setScaleEnabled(false);

        XAxis xAxis = mViewStageChart.getXAxis();
        xAxis.setLabelCount(2, true);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        // With two forced labels, the first (value below 2) shows the brief's start date and any
        // other value shows its end date.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if(mDataBrief == null || mAllData == null){
                    return "--";
                }
                if(value < 2){
                    return DateUtils.TimeToDate("M/d", mAllData.date - 12 * 60 * 60 * 1000 + mDataBrief.begin * 1000);
                }
                return DateUtils.TimeToDate("M/d", mAllData.date - 12 * 60 * 60 * 1000 + mDataBrief.end * 1000);
            }
        });

        YAxis leftAxis = mViewStageChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(getResources().getColor(R.color.ixtetec_text_light));
        leftAxis.setTextSize(9f);
        // Stage levels 1 to 4 get fixed label texts. Every other value, including 0, is
        // unlabelled.
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if(value == 1){
                    return "深睡";
                }
                if(value == 2){
                    return "浅睡";
                }
                if(value == 3){
                    return "快速眼动";
                }
                if(value == 4){
                    return "清醒";
                }
                return "";
            }
        });
        // Granularity 1 on the fixed 0 to 4 range keeps labels on whole stage levels.
        leftAxis.setGranularity(1);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setSpaceBottom(0);
        leftAxis.setMaxWidth(40);
        leftAxis.setMinWidth(40);

        YAxis rightAxis = mViewStageChart.getAxisRight();
        rightAxis.setEnabled(false);

        mViewStageChart.setPinchZoom(true);

        // Only long press and gesture end act: a long press starts a selection and the end of the
        // gesture clears it. The other callbacks just log.
        mViewStageChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                Log.d(TAG, "onChartGestureStart: ");
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Turning highlighting off again after each gesture means ordinary drags never
                // select bars. ShowTimeData(null) tells the owner nothing is selected.
                if(!mStageChartData.isEmpty()){
                    mViewStageChart.getData().getDataSetByIndex(0).setHighlightEnabled(false);
                    ((FragmentSleepMain2)mOwner).ShowTimeData(null);
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
                // Highlighting is enabled only for the long press. highlightValue with true also
                // fires onValueSelected below, which widens the selection, and the owner is then
                // told through ItemLongClick.
                if(!mStageChartData.isEmpty()){
                    mViewStageChart.getData().getDataSetByIndex(0).setHighlightEnabled(true);
                    Highlight h = mViewStageChart.getHighlightByTouchPoint(me.getX(), me.getY());
                    if(h != null){
                        mViewStageChart.highlightValue(h, true);
                    }
                    ((FragmentSleepMain2)mOwner).ItemLongClick();
                }
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                Log.d(TAG, "onChartDoubleTapped: ");
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                Log.d(TAG, "onChartSingleTapped: ");
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                Log.d(TAG, "onChartFling: ");
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                Log.d(TAG, "onChartScale: ");
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                Log.d(TAG, "onChartTranslate: ");
            }
        });

        // Expands a picked bar to the whole run of adjacent minutes with the same stage. It passes
        // that run's span to the owner as a SleepData.Data, in the chart's minute indices.
        mViewStageChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Placeholder bars carry no StageChartData, so there is no run to build. The top
                // ring is highlighted at the picked x instead.
                if(e == null || e.getData() == null){
                    mViewChart.highlightValue(h.getX(), 0);
                    return;
                }
                float y = e.getY();
                // x is the picked bar's list index, because SetStageData uses the index as the x
                // value. getEntryForIndex(x + ii) therefore reads the neighbouring entries.
                float x = Math.round(e.getX());

                // extend the highlight over neighbouring bars of the same stage
                float ii = -1;
                List<Highlight> hs = new ArrayList<>();
                hs.add(h);
                SleepData.Data sd = new SleepData.Data();
                StageChartData data = (StageChartData)e.getData();
                sd.type = data.mode;
                sd.begin = (int)data.time;
                sd.end = (int)data.time + 1;
                // Walks left while the entry exists and has the same mode, moving sd.begin back.
                // For bars 5 to 9 in mode 2 and bar 7 picked, it adds 6 and 5, stops at 4, and
                // sets sd.begin to bar 5's minute.
                while(mViewStageChart.getData().getDataSetByIndex(0).getXMin() <= ii + x){
                    Entry te = mViewStageChart.getData().getDataSetByIndex(0).getEntryForIndex((int)(x + ii));
                    Highlight th = new Highlight(ii + x, y, 0);
                    if(te == null || te.getData() == null){
                        break;
                    }
                    data = (StageChartData)te.getData();
                    if(data.mode != sd.type){
                        break;
                    }

                    sd.begin = (int)data.time;
                    hs.add(th);
                    ii --;
                }

                ii = 1;
                // Walks right the same way, setting sd.end one past the last matching minute, so
                // the span is half-open. In the example it adds 8 and 9, and sd.end is bar 9's
                // minute plus 1.
                while(mViewStageChart.getData().getDataSetByIndex(0).getXMax() >= ii + x){
                    Entry te = mViewStageChart.getData().getDataSetByIndex(0).getEntryForIndex((int)(x + ii));
                    Highlight th = new Highlight(ii + x, y, 0);
                    if(te == null || te.getData() == null){
                        break;
                    }
                    data = (StageChartData)te.getData();
                    if(data.mode != sd.type){
                        break;
                    }

                    sd.end = (int)data.time + 1;
                    hs.add(th);
                    ii ++;
                }
                // highlightValues replaces any earlier highlight with the whole run at once.
                Highlight[] hArr = hs.toArray(new Highlight[hs.size()]);
                mViewStageChart.highlightValues(hArr);
                ((FragmentSleepMain2)mOwner).ShowTimeData(sd);
            }

            @Override
            public void onNothingSelected() {

            }
        });

        SetStageData();
    }

    /**
     * Pushes mStageChartData into the bar chart as (index, mode) bars, each carrying its
     * StageChartData for onValueSelected. Bar colours are picked by stage.
     */
    private void SetStageData(){
        mViewStageChart.getXAxis().removeAllLimitLines();
        ArrayList<BarEntry> values = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // The placeholder is ten transparent zero bars with no payload, so a long press has
        // nothing to select.
        if(mStageChartData.isEmpty()){
            for(int i = 0; i < 10; i ++) {
                values.add(new BarEntry(i, 0));
                colors.add(mContext.getResources().getColor(R.color.ixtetec_transparent));
            }
        }
        else{
            for(int i = 0; i < mStageChartData.size(); i ++){
                StageChartData d = mStageChartData.get(i);
                values.add(new BarEntry(i, d.mode, d));
                if(d.mode == 1){
                    colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_deep));
                }
                else if(d.mode == 2){
                    colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_shallow));
                }
                else if(d.mode == 3){
                    colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_kuai));
                }
                else if(d.mode == 4){
                    colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_sober));
                }
            }
        }
        // The y range is fixed at 0 to 4, matching the four labelled stage levels.
        mViewStageChart.getAxisLeft().setAxisMaximum(4);
        mViewStageChart.getAxisLeft().setAxisMinimum(0);
        if (mViewStageChart.getData() != null &&
                mViewStageChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mViewStageChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.setColors(colors);
            mViewStageChart.getData().notifyDataChanged();
            mViewStageChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(values, "stage");

            set1.setDrawIcons(false);

            set1.setDrawValues(false);
            set1.setHighlightEnabled(false);
            set1.setColors(colors);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // A bar width of 2 on x steps of 1 makes neighbouring minute bars touch, so a stage
            // run draws as one solid block.
            data.setBarWidth(2f);

            // set data
            mViewStageChart.setData(data);
            // setFitBars runs only when the set is first created, where it pads the x range so the
            // end bars are not cut off.
            mViewStageChart.setFitBars(true);
        }

        // get the legend
        Legend l = mViewStageChart.getLegend();
        l.setEnabled(false);

        mViewStageChart.invalidate();
    }

    /**
     * Styles the stacked stage strip under the activity chart. All axes are hidden and offsets are
     * zero so the single bar fills the view; touch is off.
     */
    private void GenerateActionBarData(){
        mViewActionBarChart.clear();
        mViewActionBarChart.setData(null);
        mViewActionBarChart.setExtraRightOffset(0);
        mViewActionBarChart.setExtraLeftOffset(0);
        mViewActionBarChart.setExtraTopOffset(0);
        mViewActionBarChart.setExtraBottomOffset(0);
        mViewActionBarChart.setMinOffset(0);
        mViewActionBarChart.setDrawGridBackground(false);
        mViewActionBarChart.getDescription().setEnabled(false);
        mViewActionBarChart.setTouchEnabled(false);

        XAxis xAxis = mViewActionBarChart.getXAxis();
        xAxis.setEnabled(false);

        YAxis leftAxis = mViewActionBarChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setSpaceTop(0);
        leftAxis.setSpaceBottom(0);

        YAxis rightAxis = mViewActionBarChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setSpaceTop(0);
        rightAxis.setSpaceBottom(0);

        mViewActionBarChart.setPinchZoom(true);

        SetActionBarData();
    }

    /**
     * Builds one horizontal stacked bar whose pieces are the stage segments in order, sized by the
     * seconds each segment lies inside the brief window. The pieces together read as a timeline of
     * the night.
     */
    private void SetActionBarData(){
        mViewActionBarChart.setData(null);
        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<BarEntry> entries = new ArrayList<>();
        // With no usable brief, or no detailed sleep data yet, a single piece of value 1 in the
        // deep colour fills the strip.
        if(mDataBrief == null || (mDataBrief.deepLen <= 0 && mDataBrief.shallowLen <= 0
                && mDataBrief.kuaiLen <= 0 && mDataBrief.soberLen <= 0)){
            float[] sums = {1};
            colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_deep));
            entries.add(new BarEntry(0, sums));
        }
        else{
            SleepData sleepData = LogicMgr.Get(LogicState.class).GetSleepData(mDataBrief.dataId);
            if(sleepData == null){
                float[] sums = {1};
                colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_deep));
                entries.add(new BarEntry(0, sums));
            }
            else{
                // sums and colors have one slot per segment, in segment order. Any type other than
                // 1 to 3 takes the sober colour.
                float[] sums = new float[sleepData.GetDataSize()];
                for(int i = 0; i < sleepData.GetDataSize(); i ++) {
                    SleepData.Data data = sleepData.GetData(i);
                    // Each segment is clipped to the brief window. For window 600..3000, a segment
                    // 0..1200 gives 600 and 1200..3600 gives 1800, and segments fully outside give
                    // 0.
                    int d_start = data.begin > mDataBrief.begin ? data.begin : mDataBrief.begin;
                    int end = data.end < mDataBrief.end ? data.end : mDataBrief.end;
                    if(data.end <= mDataBrief.begin || data.begin >= mDataBrief.end){
                        d_start = 0;
                        end = 0;
                    }
                    sums[i] = end - d_start;
                    if(data.type == 1){
                        colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_deep));
                    }
                    else if(data.type == 2){
                        colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_shallow));
                    }
                    else if(data.type == 3){
                        colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_kuai));
                    }
                    else{
                        colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_sober));
                    }
                }
                // All pieces sit in one BarEntry at x = 0, so they stack end to end in a single
                // bar.
                entries.add(new BarEntry(0, sums));
            }
        }

        if (mViewActionBarChart.getData() != null &&
                mViewActionBarChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mViewActionBarChart.getData().getDataSetByIndex(0);
            set1.setValues(entries);
            set1.setColors(colors);
            mViewActionBarChart.getData().notifyDataChanged();
            mViewActionBarChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(entries, "SleepData");

            set1.setDrawIcons(false);

            set1.setDrawValues(false);
            set1.setHighlightEnabled(false);
            set1.setBarBorderWidth(0);
            set1.setColors(colors);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            BarData data = new BarData(dataSets);
            data.setBarWidth(1f);

            // set data
            mViewActionBarChart.setData(data);
        }

        // get the legend
        Legend l = mViewActionBarChart.getLegend();
        l.setEnabled(false);

        mViewActionBarChart.invalidate();
    }

    /**
     * Action record ids read by the last UpdateActionData. Action callbacks are compared with it
     * to decide whether to rebuild.
     */
    private Map<Long, Boolean> mActionData = new HashMap<>();
    private IxtetecNestedScrollView.OnScrollChangedListener OnScroll = new IxtetecNestedScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollBegin(IxtetecNestedScrollView scrollView) {

        }

        @Override
        public void onScrollEnd(IxtetecNestedScrollView scrollView) {

        }

        @Override
        public void onScrollChanged(final IxtetecNestedScrollView scrollView, int l, int y, int oldl, int oldy) {

        }
    };

    /**
     * Reacts to LogicState results for this page. A non-zero result is ignored, and each callback
     * redraws only when its id belongs to what is shown.
     */
    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void GetSleepRet(int result, String msg, long data) {
            if(result != 0){
                return;
            }
            // Detailed sleep data for the shown brief arrived, so only the stage chart and the
            // strip are rebuilt.
            if(mDataBrief != null && data == mDataBrief.dataId){
                UpdateStageData();
            }
        }

        @Override
        public void GetSleepBriefRet(int result, String msg, Map<Long, Boolean> data) {
            if(result != 0){
                return;
            }
            // data holds the brief ids that were fetched. When it includes the shown night, the
            // brief is re-read and the whole page refreshed.
            if(mAllData != null && data.containsKey(mAllData.sleepData)){
                mDataBrief = LogicMgr.Get(LogicState.class).GetSleepDataBrief(mAllData.sleepData);
                // If the brief still cannot be read, mDataBrief is left null and the page is not
                // redrawn.
                if(mDataBrief == null){
                    return;
                }
                UpdateSleepData();
            }
        }

        @Override
        public void UpdateSleepRet(int result, String msg, long data) {
            if(result != 0){
                return;
            }
            // The shown night's sleep record was updated, so its brief is re-read and the page
            // refreshed the same way.
            if(mAllData != null && data == mAllData.sleepData){
                mDataBrief = LogicMgr.Get(LogicState.class).GetSleepDataBrief(data);
                if(mDataBrief == null){
                    return;
                }
                UpdateSleepData();
            }
        }

        @Override
        public void GetActionRet(int result, String msg, long data) {
            if(result != 0){
                return;
            }
            // Only action records used by the current window trigger a rebuild of the activity
            // points.
            if(mActionData.containsKey(data)) {
                UpdateActionData();
            }
        }

        @Override
        public void UpdateActionRet(int result, String msg, long data) {
            if(result != 0){
                return;
            }
            if(mActionData.containsKey(data)) {
                UpdateActionData();
            }
        }
    };

    /**
     * Removes the listener registered in init. Until this is called, LogicState keeps calling into
     * this view.
     */
    public void Destory(){
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Each click flips the button's selected state, switching between the stage panel and the
     * activity panel.
     */
    private IxtetecOnMultiClickListener OnActionBtn = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            selAction(!mViewActionBtn.isSelected());
        }
    };
}
