/*
 * Shows step counts as a bar chart, either one day split into 96 quarter-hour bars or a run of
 * days with one bar per day. UpdateAllData handles the single day and UpdateAllDatas the range;
 * both look up summaries and details in LogicState, fill mChartData, switch the loading, no-data
 * and chart views, tell the owning FragmentStepMain when loading starts or ends, and finish in
 * setData, which turns mChartData into bar entries. When data is not yet local, the LogicState
 * listener replays the last update once a result arrives. Destory must be called to drop that
 * listener.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.StepData;
import com.ixtetec.ixtetec.logic.data.StepDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecBarChart;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Relies on mOwner being a FragmentStepMain: each state change casts it to call BeginLoadData,
 * EndLoadData or the display callbacks.
 */
public class UIStepMainItem extends IxtetecRelativeLayout {
    /*
    类型
    0 当天
    1 一周
    2 一个月
     */
    private int mType;

    // UI
    private IxtetecBarChart     mViewChart;
    private TextView          mViewLoading;
    private TextView          mViewNoData;

    // Model Data
    private AllData mAllData = null;
    /**
     * Summary looked up for mAllData in day mode. GetStepRet compares its dataId with a finished
     * download to decide whether to redraw the day. InitView and the no-data paths do not reset
     * it.
     */
    private StepDataBrief mStepDataBrief = null;
    /**
     * The days last passed to UpdateAllDatas. The listener scans this list to tell whether a
     * finished download concerns the current range, and then replays it.
     */
    private ArrayList<AllData> mAllDataArr = new ArrayList<>();
    /**
     * Tick labels: five times of day for mode 0, seven weekday names for mode 1, four dates for
     * mode 2. The x formatters map bar positions onto these entries at draw time.
     */
    private ArrayList<String> mXAxis = new ArrayList<>(); // 横坐标
    /**
     * Source of one bar. In day mode, data holds a merged quarter-hour record and stepDataBrief
     * stays null. In range mode, stepDataBrief holds that day's summary or an empty placeholder.
     * setData prefers stepDataBrief when it is set, and the selection listener passes all three
     * fields to the fragment.
     */
    private class ChartData {
        StepDataBrief stepDataBrief = null;
        StepData.Data data = null;
        AllData       allData = null;
    }
    /**
     * One entry per bar, in bar order: 96 in day mode, one per day in range mode. When it is
     * empty, setData draws flat placeholder bars, one per label.
     */
    private ArrayList<ChartData> mChartData = new ArrayList<ChartData>();

    public UIStepMainItem(FragmentActivity activity, IxtetecFragment owner) {
        super(activity, owner);

        // Inflated with no parent and then added as a child. findView depends on mView being set
        // first.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_step_main_item, null);
        addView(mView);

        findView();

        init();
    }

    /**
     * Each state below sets the visibility of all three views together, so exactly one of loading,
     * no-data or chart-only is shown.
     */
    private void findView() {
        mViewChart   = mView.findViewById(R.id.step_statistic_chart);
        mViewLoading = mView.findViewById(R.id.step_statistic_loading);
        mViewNoData  = mView.findViewById(R.id.step_statistic_nodata);
    }

    private void init() {
        // The item starts in the loading state until the first update arrives.
        mViewLoading.setVisibility(VISIBLE);
        mViewChart.setVisibility(INVISIBLE);
        mViewNoData.setVisibility(INVISIBLE);

        // 初始化chart
        GenerateLineData();

        // 消息监听
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, toString());
    }

    /**
     * 界面初始化
     */
    public void InitView() {
        // Returns to loading and drops cached data, so the next UpdateAllData with the same
        // stepData is not skipped by its early return. mStepDataBrief and mXAxis are kept.
        mAllData = null;
        mAllDataArr.clear();
        mChartData.clear();

        mViewLoading.setVisibility(VISIBLE);
        mViewChart.setVisibility(INVISIBLE);
        mViewNoData.setVisibility(INVISIBLE);
    }

    /**
     * 更新当天数据
     * @param allData 当天数据
     */
    public void UpdateAllData(AllData allData) {
        // Day mode. The axis labels are reset on every call, even when the call returns early
        // below.
        mType = 0;

        // 初始化横坐标
        mXAxis.clear();
        mXAxis.add("00:00");
        mXAxis.add("06:00");
        mXAxis.add("12:00");
        mXAxis.add("18:00");
        mXAxis.add("23:59"); // 最后一个用23:59，防止出现0:00

        // A missing day or a stepData of -1 clears the caches and draws the no-data overlay over
        // placeholder bars.
        if (allData == null || allData.stepData == -1) {// 无数据
            mAllData = null;
            mAllDataArr.clear();
            mChartData.clear();

            // In the no-data state the chart stays visible under the overlay, so its flat bars and
            // axes still show.
            mViewNoData.setVisibility(VISIBLE);
            mViewChart.setVisibility(VISIBLE);
            mViewLoading.setVisibility(INVISIBLE);
            // 绘制无数据界面
            setData();
            return;
        }
        // Skips redrawing when the same record is already shown. Listener callbacks null mAllData
        // first so that a reload goes through.
        if (mAllData != null && mAllData.stepData == allData.stepData) {
            return;
        }

        // 保存数据并清理缓存
        mAllData = allData;
        mAllDataArr.clear();
        mChartData.clear();

        // 获取该数据的简介
        mStepDataBrief = LogicMgr.Get(LogicState.class).GetStepDataBrief(mAllData.stepData);
        // A missing summary with a positive id means the data exists but is not local yet, so
        // loading is shown and the fragment is asked to fetch. A missing summary with an id of 0
        // or below falls through to the no-data branch.
        if (mStepDataBrief == null) {
            if (mAllData.stepData > 0) { // 存在但没有下载好
                mViewLoading.setVisibility(VISIBLE);
                mViewChart.setVisibility(INVISIBLE);
                mViewNoData.setVisibility(INVISIBLE);
                ((FragmentStepMain) mOwner).BeginLoadData();
                return;
            }
        }
        if (mStepDataBrief == null || mStepDataBrief.dataId == -1) {// 无数据
            mViewNoData.setVisibility(VISIBLE);
            mViewChart.setVisibility(VISIBLE);
            mViewLoading.setVisibility(INVISIBLE);
            ((FragmentStepMain) mOwner).EndLoadData();
            // 绘制无数据界面
            setData();
            return;
        }

        // 获取当天数据
        StepData data = LogicMgr.Get(LogicState.class).GetStepData(mStepDataBrief.dataId);
        // The summary is present but the detail is missing, so loading is shown. GetStepRet calls
        // UpdateStepData once the detail with this dataId arrives.
        if (data == null) {// 当天数据出错
            mViewLoading.setVisibility(VISIBLE);
            mViewChart.setVisibility(INVISIBLE);
            mViewNoData.setVisibility(INVISIBLE);
            ((FragmentStepMain) mOwner).BeginLoadData();
            return;
        }

        // 更新 StepData
        UpdateStepData(data);
    }

    /**
     * 更新时间段数据
     * @param allDataArr 单位数据
     */
    public void UpdateAllDatas(ArrayList<AllData> allDataArr) {
        // A null or empty list is treated as still loading, not as no data, and the fragment is
        // asked to fetch.
        if (allDataArr == null || allDataArr.isEmpty()) { // 无数据
            mAllData = null;
            mXAxis.clear();
            mChartData.clear();
            mAllDataArr.clear();

            mViewLoading.setVisibility(VISIBLE);
            mViewChart.setVisibility(INVISIBLE);
            mViewNoData.setVisibility(INVISIBLE);
            ((FragmentStepMain) mOwner).BeginLoadData();
            return;
        }

        // 生成横坐标
        mXAxis.clear();
        // Exactly seven days gives week mode with fixed weekday labels. Any other size gives mode
        // 2, whose labels come from the first day, days 9 and 19, and the last day, so this branch
        // expects at least 20 entries.
        if (allDataArr.size() == 7) {// 将7天放在一起
            mType = 1;

            mXAxis.add(mContext.getResources().getString(R.string.ixtetec_monday));
            mXAxis.add(mContext.getResources().getString(R.string.ixtetec_tuesday));
            mXAxis.add(mContext.getResources().getString(R.string.ixtetec_wednesday));
            mXAxis.add(mContext.getResources().getString(R.string.ixtetec_thursday));
            mXAxis.add(mContext.getResources().getString(R.string.ixtetec_friday));
            mXAxis.add(mContext.getResources().getString(R.string.ixtetec_saturday));
            mXAxis.add(mContext.getResources().getString(R.string.ixtetec_sunday));
        } else {// 非七天放在一起
            mType = 2;

            String fmt = mContext.getResources().getString(R.string.ixtetec_date_form_md);
            mXAxis.add(DateUtils.TimeToDate(fmt, allDataArr.get(0).date));
            mXAxis.add(DateUtils.TimeToDate(fmt, allDataArr.get(9).date));
            mXAxis.add(DateUtils.TimeToDate(fmt, allDataArr.get(19).date));
            mXAxis.add(DateUtils.TimeToDate(fmt, allDataArr.get(allDataArr.size()-1).date));
        }

        // 清理原有缓存数据
        mAllData = null;
        mChartData.clear();
        mAllDataArr.clear();

        boolean bShowChart = false; // 是否显示当前界面
        boolean bNeedDown  = false; // 是否需要下载

        // 初始化界面数据
        for (AllData allData : allDataArr) {
            mAllDataArr.add(allData);

            // 无数据
            if (allData.stepData == -1) {
                // Days without a record still get a bar holding an empty summary, so bar positions
                // keep matching the days in the list.
                ChartData chartData = new ChartData();
                chartData.allData = allData;
                chartData.stepDataBrief = new StepDataBrief();
                mChartData.add(chartData);
                continue;
            }

            // 获取数据
            StepDataBrief stepDataBrief = LogicMgr.Get(LogicState.class).
                    GetStepDataBrief(allData.stepData);
            if (stepDataBrief == null) { // 没有本地数据，先用空简介占位并标记需要下载
                ChartData chartData = new ChartData();
                chartData.allData = allData;
                chartData.stepDataBrief = new StepDataBrief();
                mChartData.add(chartData);
                bNeedDown = true;
                continue;
            }

            // 至少有一天有步数
            if (!bShowChart) bShowChart = stepDataBrief.appStepNum > 0;

            ChartData chartData = new ChartData();
            chartData.allData = allData;
            chartData.stepDataBrief = stepDataBrief;
            mChartData.add(chartData);
        }

        // Priority order: if any day has steps, the chart is shown, even while other days are
        // still downloading. Otherwise, pending downloads show loading. Otherwise, the no-data
        // overlay is drawn. The loading branch does not call setData, so the hidden chart keeps
        // its previous bars.
        if (bShowChart) { // 有步数则显示
            mViewChart.setVisibility(VISIBLE);
            mViewLoading.setVisibility(INVISIBLE);
            mViewNoData.setVisibility(INVISIBLE);
            ((FragmentStepMain) mOwner).EndLoadData();
            setData();
        } else if (bNeedDown) { // 累计步数都没有，则使用正在下载
            mViewLoading.setVisibility(VISIBLE);
            mViewChart.setVisibility(INVISIBLE);
            mViewNoData.setVisibility(INVISIBLE);
            ((FragmentStepMain) mOwner).BeginLoadData();
        } else { // 数据都是无的
            // Clearing makes setData draw one zero bar per label instead of one per day.
            mChartData.clear();

            mViewNoData.setVisibility(VISIBLE);
            mViewChart.setVisibility(VISIBLE);
            mViewLoading.setVisibility(INVISIBLE);
            ((FragmentStepMain) mOwner).EndLoadData();
            // 绘制无数据界面
            setData();
        }
    }

    /**
     * 更新当天的步数详情
     * @param stepData 步数详情
     */
    private void UpdateStepData(StepData stepData) {
        // Called once the detail is local, either from UpdateAllData or from GetStepRet.
        mViewChart.setVisibility(VISIBLE);
        mViewLoading.setVisibility(INVISIBLE);
        mViewNoData.setVisibility(INVISIBLE);
        ((FragmentStepMain) mOwner).EndLoadData();
        // Sum across all slots, used after drawing to decide whether to show the no-data overlay.
        int stepNumAll = 0;

        mChartData.clear();

        // 生成96个点
        int index = 0;
        // Slot i covers [i*900, (i+1)*900). 96 slots of 900 make 86400, so record begin and end
        // are treated as seconds from the start of the day. index is shared by all slots and only
        // moves forward, so records must be sorted by begin. Example: a record from 800 to 1000
        // with 100 steps gives 50 steps to slot 0 and, on the next pass, 50 to slot 1.
        for (int i=0; i<96; ++i) {
            // A dat.begin of 0 marks that no start has been recorded yet for this slot.
            StepData.Data dat = new StepData.Data();

            // 逐条合并落在当前15分钟内的步数记录
            while (stepData.getDatasSize() > index) {
                StepData.Data stepDat = stepData.getData(index);
                // 情况1：在其中
                if (stepDat.begin >= i * 900 && stepDat.begin < (i+1) * 900) {
                    // The record ends inside the slot, so the whole record is taken and the loop
                    // moves to the next one.
                    if (stepDat.end < (i+1) * 900) {
                        // 所有的都相加
                        dat.stepNum += stepDat.stepNum;
                        dat.walkLen += stepDat.walkLen;
                        dat.floor   += stepDat.floor;
                        dat.burning += stepDat.burning;
                        if (dat.begin == 0) dat.begin = stepDat.begin;
                        dat.end      = stepDat.end;
                    } else { // stepDat 跨界
                        // Share of the record's duration that falls before the slot end. The loop
                        // breaks without advancing index, so the same record is picked up again
                        // for its remainder in the next slot.
                        float k  = (float)(((i+1) * 900) - stepDat.begin) / (stepDat.end-stepDat.begin);
                        dat.stepNum += stepDat.stepNum * k;
                        dat.walkLen += stepDat.walkLen * k;
                        dat.floor   += stepDat.floor   * k;
                        dat.burning += stepDat.burning * k;
                        if (dat.begin == 0) dat.begin = stepDat.begin;
                        dat.end      = ((i+1) * 900);
                        break;
                    }
                }
                // 情况2：结束点在其中
                else if (stepDat.end >= i * 900 && stepDat.end < (i+1) * 900) {
                    // A begin after the slot start means the record lies wholly in the slot.
                    // Otherwise it started in an earlier slot and only its tail is counted. Both
                    // branches then advance index.
                    if (stepDat.begin > i * 900) {
                        // 所有的都加上
                        dat.stepNum += stepDat.stepNum;
                        dat.walkLen += stepDat.walkLen;
                        dat.floor   += stepDat.floor;
                        dat.burning += stepDat.burning;
                        if (dat.begin == 0) dat.begin = stepDat.begin;
                        dat.end      = stepDat.end;
                    } else { // stepDat 跨界
                        // Tail share: from the slot start to the record end, divided by the full
                        // duration.
                        float k  = (float)(stepDat.end - (i * 900)) / (stepDat.end-stepDat.begin);
                        dat.stepNum += stepDat.stepNum * k;
                        dat.walkLen += stepDat.walkLen * k;
                        dat.floor   += stepDat.floor   * k;
                        dat.burning += stepDat.burning * k;
                        if (dat.begin == 0) dat.begin = (i * 900);
                        dat.end      = stepDat.end;
                    }
                }
                // 情况3：跨界
                else if (stepDat.begin <= i * 900 && stepDat.end >= (i+1) * 900) {
                    // The record covers the whole slot, so it contributes a full 900 share. For
                    // example, 300 steps over 0..2700 adds 100 here. The break keeps the record
                    // for the following slots.
                    float k  = (float)900 / (stepDat.end-stepDat.begin);
                    dat.stepNum += stepDat.stepNum * k;
                    dat.walkLen += stepDat.walkLen * k;
                    dat.floor   += stepDat.floor   * k;
                    dat.burning += stepDat.burning * k;
                    if (dat.begin == 0) dat.begin = (i * 900);
                    dat.end      = ((i+1) * 900);
                    break;
                } // 没有数据
                else { break; }

                // A record that starts after this slot reaches the else branch above, which stops
                // the scan and leaves the record for a later slot.
                index++;
            }

            // Each slot becomes one bar even when empty, which keeps 96 entries for the x label
            // arithmetic.
            ChartData chartData = new ChartData();
            chartData.allData = mAllData;
            chartData.data    = dat;
            stepNumAll += dat.stepNum;

            mChartData.add(chartData);
        }

        setData();

        // The chart stays visible with 96 zero bars beneath the overlay.
        if (stepNumAll < 1) { // 暂无数据
            mViewNoData.setVisibility(VISIBLE);
            mViewChart.setVisibility(VISIBLE);
            mViewLoading.setVisibility(INVISIBLE);
        }
    }

    /**
     * 初始化显示
     * 0 当天
     * 1 七天
     * 2 一个月
     */
    private void GenerateLineData() {
        // 基础控件
        mViewChart.clear();
        // Runs once from init, while mType still has its default of 0. setData re-applies the
        // settings that depend on the mode.
        mViewChart.setData(null);
        mViewChart.setDrawGridBackground(true);
        mViewChart.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_transparent));
        mViewChart.setGridBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_transparent));
        if (mType == 1) {
            mViewChart.setExtraRightOffset(0);
        } else {
            mViewChart.setExtraRightOffset(0);
        }
        mViewChart.setExtraLeftOffset(0);
        mViewChart.setExtraTopOffset(10);
        mViewChart.setExtraBottomOffset(10);
        mViewChart.setMinOffset(0);

        mViewChart.getDescription().setEnabled(false);
        // 设置是否可以触摸,如为false，则不能拖动，缩放等
        mViewChart.setTouchEnabled(true);
        mViewChart.setDragEnabled(true); // 设置是否可以拖动
        mViewChart.setScaleEnabled(false);// 设置是否可以缩放

        // Y坐标
        YAxis yLeft=mViewChart.getAxisLeft();
        // Six evenly forced labels starting from 0. setData sets the maximum on each draw.
        yLeft.setLabelCount(6, true);
        yLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yLeft.setSpaceTop(10f);
        yLeft.setSpaceBottom(0f);
        yLeft.setAxisMinimum(0.0f);
        yLeft.setDrawGridLines(true);
        yLeft.setTextColor(mContext.getResources().getColor(R.color.ixtetec_gray_font));
        yLeft.setTextSize(8f);
        yLeft.setDrawAxisLine(false);
        yLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Values above 1000 are shown in thousands with one decimal, so 1500 becomes 1.5k.
                // 1000 itself stays 1000.
                if (value > 1000) {
                    return String.format(Locale.getDefault(), "%.1f", (value/1000)) + "k";
                } else {
                    return String.valueOf((int)value);
                }
            }
        });

        YAxis yRight=mViewChart.getAxisRight();
        yRight.setEnabled(false);
        yRight.setSpaceTop(10f);
        yRight.setSpaceBottom(0f);

        // X坐标
        mViewChart.setPinchZoom(false);
        XAxis xAxis=mViewChart.getXAxis();
        // Day and month modes force the label count so labels spread evenly across all bars. Week
        // mode lets the chart place labels, and the formatter maps each bar index to a weekday.
        if (mType == 0 || mType == 2) {
            xAxis.setLabelCount(mXAxis.size(), true);
        } else if (mType == 1) {
            xAxis.setLabelCount(mXAxis.size());
        }
        xAxis.setTextColor(mContext.getResources().getColor(R.color.ixtetec_gray_font));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(mType == 0 || mType == 2);
        xAxis.setTextSize(8f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String ret = "";
                if (mType == 0 || mType == 2) {
                    // With no bars yet, the placeholder bars sit at 0..n-1 for n labels, and value
                    // is scaled by (n-1)/n. For n=5, a value of 4.5 gives 5.4*0.8 = 4.32, which is
                    // label 4.
                    if (mChartData.isEmpty()) {
                        ret = mXAxis.get((int)((value+0.9f)*(mXAxis.size()-1)/mXAxis.size()) % mXAxis.size());
                    } else {
                        // Each label spans size/(labels-1) bars. With 96 bars and 5 labels that is
                        // 24, so a position of 23.5 gives (23.5+0.9)/24 = 1.01, the 06:00 label.
                        // The 0.9 shift pushes positions just below a boundary into the next
                        // label. Results outside the list give an empty label.
                        int number = (int) ((value + 0.9) / ((float) mChartData.size() / (mXAxis.size() - 1)));
                        if (number >= 0 && number < mXAxis.size()) {
                            ret = mXAxis.get(number);
                        }
                    }
                } else if (mType == 1) {
                    // Week bars sit at indexes 0 to 6, matching the seven weekday labels.
                    int number = (int)value;
                    if (number < mXAxis.size() && number >= 0) {
                        ret = mXAxis.get(number);
                    }
                }
                return ret;
            }
        });

        // 设置数据
        setData();
        mViewChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Without data there are no real bars to highlight or report.
                if (mChartData.isEmpty()) return;

                // At the end of any gesture, highlighting is turned back off before ShowDayData is
                // called on the owner.
                BarDataSet set = (BarDataSet) mViewChart.getData().getDataSetByIndex(0);
                set.setHighlightEnabled(false);
                ((FragmentStepMain)mOwner).ShowDayData();
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
                if (mChartData.isEmpty()) return;

                // Highlighting stays disabled on the data set except during a long press, so
                // ordinary taps and drags select nothing. The bar under the finger is then
                // highlighted in data set 0.
                BarDataSet set = (BarDataSet) mViewChart.getData().getDataSetByIndex(0);
                set.setHighlightEnabled(true);
                Highlight highlight = mViewChart.getHighlighter().getHighlight(me.getX(), me.getY());
                mViewChart.highlightValue(highlight.getX(), 0);
                ((FragmentStepMain)mOwner).ItemLongClick();
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) { }

            @Override
            public void onChartSingleTapped(MotionEvent me) { }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {}

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) { }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) { }
        });

        // 选中事件
        mViewChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                FragmentStepMain fragment = ((FragmentStepMain)mOwner);
                // The entry's data is the ChartData attached in setData. Details are shown only
                // for bars with a positive step count, taken from the summary in range mode or
                // from the merged record in day mode.
                ChartData data = (ChartData) e.getData();
                if ((data.stepDataBrief != null && data.stepDataBrief.appStepNum > 0) ||
                        (data.data != null && data.data.stepNum > 0)) {
                    fragment.ShowTimeData(data.stepDataBrief, data.data, data.allData.date);
                }
            }

            @Override
            public void onNothingSelected() { }
        });
    }

    /**
     * 为控件填充数据
     */
    private void setData() {
        if (mType == 1) {
            mViewChart.setExtraRightOffset(0);
        } else {
            mViewChart.setExtraRightOffset(0);
        }

        // 强制坐标
        XAxis xAxis=mViewChart.getXAxis();
        // Mode-dependent axis settings are applied on every draw because mType can change after
        // GenerateLineData has run.
        if (mType == 0 || mType == 2) {
            xAxis.setLabelCount(mXAxis.size(), true);
        } else if (mType == 1) {
            xAxis.setLabelCount(mXAxis.size());
        }
        xAxis.setAvoidFirstLastClipping((mType == 0 || mType == 2));

        // 当天数据点为 96个 每两个点之间间隔15分钟 也就是每天24小时
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        // Flat bars, one per label, with the y range fixed to 0..70 so an empty chart still has a
        // scale.
        if (mChartData.isEmpty()) { // 渲染空显示
            for (int i=0, len=mXAxis.size(); i<len; ++i) {
                BarEntry entry = new BarEntry(i, 0);
                barEntries.add(entry);
            }

            mViewChart.getAxisLeft().setAxisMinimum(0);
            mViewChart.getAxisLeft().setAxisMaximum(70);
        } else { // 有数据时渲染数据
            int maxValue = 0;
            int index = 0;
            for (ChartData data : mChartData) {
                // Range-mode entries always carry a summary, and day-mode entries carry only the
                // merged record. An entry with neither is skipped but still uses up an x position.
                if (data.stepDataBrief != null) {
                    BarEntry entry = new BarEntry(index, data.stepDataBrief.appStepNum, data);
                    barEntries.add(entry);
                    maxValue = Math.max(maxValue, data.stepDataBrief.appStepNum);
                } else if (data.data != null){
                    BarEntry entry = new BarEntry(index, data.data.stepNum, data);
                    barEntries.add(entry);
                    maxValue = Math.max(maxValue, data.data.stepNum);
                }
                ++index;
            }
            // Keeps the top of the y axis at 70 or more. A peak of 40 gives 0..70, while a peak of
            // 1200 gives 0..1200.
            maxValue = Math.max(maxValue, 70);

            mViewChart.getAxisLeft().setAxisMinimum(0);
            mViewChart.getAxisLeft().setAxisMaximum(maxValue);
        }

        // Reuses the existing data set so its styling is kept, replacing only the values and then
        // telling both the data and the chart that they changed.
        if (mViewChart.getData() != null &&
                mViewChart.getData().getDataSetCount() > 0) {
            // 已有数据集时直接替换数据点
            BarDataSet barDataSet = (BarDataSet) mViewChart.getData().getDataSetByIndex(0);
            barDataSet.setValues(barEntries);
            mViewChart.getData().notifyDataChanged();
            mViewChart.notifyDataSetChanged();
        } else {
            BarDataSet barDataSet = new BarDataSet(barEntries, "StepData");
            barDataSet.setDrawIcons(false);
            barDataSet.setDrawValues(false);
            // Highlighting starts disabled, and only a long press turns it on.
            barDataSet.setHighlightEnabled(false);
            barDataSet.setGradientColor(ContextCompat.getColor(mContext, R.color.ixtetec_step_chart2),
                    ContextCompat.getColor(mContext, R.color.ixtetec_step_chart1));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet); // add the datasets
            // create a data object with the datasets
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // A bar width of 0.8 leaves a gap between adjacent bars.
            data.setBarWidth(0.8f);
            mViewChart.setData(data);
            mViewChart.setFitBars(true);
        }

        Legend legend = mViewChart.getLegend();
        legend.setEnabled(false);

        mViewChart.invalidate();
    }

    /**
     * Reacts to LogicState results, and each callback ignores any result other than 0.
     */
    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void UpdateStepRet(int result, String msg, long sid) {
            if (result != 0) return;

            // For the day currently shown, mAllData is nulled first so that UpdateAllData does not
            // take its same-record early return.
            if (mAllData != null && sid == mAllData.stepData) {
                AllData allData = mAllData;
                mAllData = null;
                UpdateAllData(allData);
            } else {
                // Otherwise, if the id belongs to any day in the range, the whole range is rebuilt
                // from a copy. The break is required because UpdateAllDatas rewrites mAllDataArr
                // while this loop is iterating over it.
                for (AllData data : mAllDataArr) {
                    if (sid == data.stepData) {
                        ArrayList<AllData> tmps = new ArrayList<>(mAllDataArr);
                        UpdateAllDatas(tmps);
                        break;
                    }
                }
            }
        }

        @Override
        public void GetStepRet(int result, String msg, long sid) {
            if (result != 0) return;

            // Only the day view tracks details, and it matches them by the summary's dataId rather
            // than the record id.
            if (mAllData != null && mStepDataBrief != null && sid == mStepDataBrief.dataId) {
                StepData stepData = LogicMgr.Get(LogicState.class).GetStepData(sid);
                UpdateStepData(stepData);
            }
        }

        @Override
        public void GetStepBriefRet(int result, String msg, Map<Long, Boolean> datas) {
            if (result != 0) return;

            // datas holds the record ids whose summaries arrived. The same replay rules as in
            // UpdateStepRet apply.
            if (mAllData != null && datas.containsKey(mAllData.stepData)) {
                AllData allData = mAllData;
                mAllData = null;
                UpdateAllData(allData);
            } else {
                for (AllData data : mAllDataArr) {
                    if (datas.containsKey(data.stepData)) {
                        ArrayList<AllData> tmps = new ArrayList<>(mAllDataArr);
                        UpdateAllDatas(tmps);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Removes the listener added in init. The item keeps receiving LogicState callbacks until this
     * is called.
     */
    public void Destory() {
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
    }

    /**
     * Only defers to the parent. The LogicState listener is not removed here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
