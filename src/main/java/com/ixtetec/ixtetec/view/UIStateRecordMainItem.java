/*
 * Shows one day's record as a card: an area chart of burning values from step-data segments, begin
 * and end time labels, rows for steps, heart rate, sleep and step attitude, a time-sorted list of
 * sport and free-sport rows, and icons placed along the chart's time span. setAllData resolves
 * briefs by id through LogicMgr, then updateBurningData rebuilds the chart points and
 * updateAllData rebuilds the rows. Both end in updateChartsX, which reads the shared
 * mBeginTime/mEndTime and the visible rows to place the icons. init registers listeners on four
 * logic modules that refresh the card when async results for the current day arrive, and Destory
 * must be called to unregister them.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeDataBrief;
import com.ixtetec.ixtetec.logic.data.HeartRateDataBrief;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.StepAttitudeDataBrief;
import com.ixtetec.ixtetec.logic.data.StepData;
import com.ixtetec.ixtetec.logic.data.StepDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecLineChart;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class UIStateRecordMainItem extends IxtetecRelativeLayout {

    private IxtetecLineChart mViewChart;
    private TextView mViewBeginTime;
    private TextView mViewEndTime;
    private TextView mViewNoBurningData;
    private LinearLayout mViewListRoot;
    private View mViewTopLine;
    private View mViewBottomLine;
    private RelativeLayout mViewPointRoot;

    private UISportMainSportDataItem mViewStepItem;
    private UISportMainSportDataItem mViewHrItem;
    private UISportMainSportDataItem mViewSleepItem;
    private UIStepAttitudeItem mViewStepAttitudeItem;

    /**
     * Null until setAllData runs; the update methods read it only behind null checks and use date
     * 0 when it is absent.
     */
    private AllData mAllData = null;
    private StepData mStepData = null;
    private StepDataBrief mStepBrief = null;
    private HeartRateDataBrief mHrBrief = null;
    private SleepDataBrief mSleepBrief = null;

    /**
     * One chart point: time is a second offset from the day start (mAllData.date / 1000), and
     * burning is the raw value, which setChartData divides by 1000.
     */
    private static class BurningChartData {
        int time;
        int burning;
    }
    private ArrayList<BurningChartData> mBurningChartData = new ArrayList<>();
    /**
     * Absolute times in seconds; -1 means unknown, which the labels show as "--" and which makes
     * updateChartsX skip every icon.
     */
    private long mBeginTime;
    private long mEndTime;

    /**
     * Pool of extra sport rows reused across refreshes; it only grows, and surplus rows are hidden
     * rather than removed.
     */
    private ArrayList<UISportMainSportDataItem> mItems = new ArrayList<>();

    /**
     * Pool of chart icons; an index follows the order of placed icons, not the index in mItems,
     * because rows outside the time span are skipped.
     */
    private ArrayList<IxtetecCircleImageView> mSportIcons = new ArrayList<>();

    public UIStateRecordMainItem(
            FragmentActivity context,
            IxtetecFragment owner
    ) {
        super(context, owner);

        // Inflated with no parent, so the layout-root's layout_ attributes are not applied; the
        // result is then added as this view's only child.
        mView = LayoutInflater.from(mContext)
                .inflate(R.layout.ixtetec_ui_state_record_main_item, null);
        addView(mView);

        findView();
        init();
    }

    private void findView() {
        mViewChart = mView.findViewById(R.id.state_record_item_chart);
        mViewBeginTime = mView.findViewById(R.id.state_record_item_begin_time);
        mViewEndTime = mView.findViewById(R.id.state_record_item_end_time);
        mViewNoBurningData = mView.findViewById(R.id.state_record_item_no_burning_data);
        mViewListRoot = mView.findViewById(R.id.state_record_item_list);
        mViewTopLine = mView.findViewById(R.id.state_record_item_line1);
        mViewBottomLine = mView.findViewById(R.id.state_record_item_line2);
        mViewPointRoot = mView.findViewById(R.id.state_record_item_point_root);
    }

    private void init() {
        mViewStepItem = new UISportMainSportDataItem(mContext, mOwner, null, 0);
        mViewHrItem = new UISportMainSportDataItem(mContext, mOwner, null, 0);
        mViewSleepItem = new UISportMainSportDataItem(mContext, mOwner, null, 0);
        mViewStepAttitudeItem = new UIStepAttitudeItem(mContext, mOwner, 0);
        mViewStepAttitudeItem.setVisibility(View.GONE);

        // Inserted at fixed indices, so the list layout must already hold at least one child ahead
        // of them.
        mViewListRoot.addView(mViewStepItem, 1);
        mViewListRoot.addView(mViewHrItem, 2);
        mViewListRoot.addView(mViewSleepItem, 3);
        mViewListRoot.addView(mViewStepAttitudeItem, 4);

        // With mBurningChartData still empty, this draws the placeholder chart until real step
        // data is set.
        GenerateLineData();

        // Listeners are keyed by this.toString() and stay registered until Destory removes them.
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, this.toString());
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.toString());
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.toString());
        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener, this.toString());
    }

    /**
     * An id of -1 in AllData means that kind of data is absent, and its brief is left null. Step
     * data is found through the brief's dataId, so it stays null until the step brief exists.
     * updateBurningData runs first so that mBeginTime/mEndTime are current when updateAllData
     * places the icons.
     */
    public void setAllData(AllData allData) {
        mAllData = allData;

        mStepData = null;
        mStepBrief = null;
        if (mAllData != null
                && mAllData.stepData != -1)
        {
            mStepBrief = LogicMgr.Get(LogicState.class).GetStepDataBrief(mAllData.stepData);
            if (mStepBrief != null)
                mStepData = LogicMgr.Get(LogicState.class).GetStepData(mStepBrief.dataId);
        }
        mSleepBrief = null;
        if (mAllData != null
                && mAllData.sleepData != -1)
        {
            mSleepBrief = LogicMgr.Get(LogicState.class).GetSleepDataBrief(mAllData.sleepData);
        }
        mHrBrief = null;
        if (mAllData != null
                && mAllData.heartData != -1)
        {
            mHrBrief = LogicMgr.Get(LogicState.class).GetHeartRateDataBrief(mAllData.heartData);
        }
        updateBurningData();
        updateAllData();
    }

    /**
     * Rebuilds the row list from the cached briefs. count tracks visible rows for the separator
     * lines. lastView ends as the last visible row, and only that row gets setLastItem(true),
     * after every shown row has been reset to false.
     */
    private void updateAllData() {
        View lastView = null;
        int count = 0;

        if (mStepBrief != null) {
            count++;
            mViewStepItem.setVisibility(VISIBLE);
            mViewStepItem.setLastItem(false);
            mViewStepItem.Refresh(mStepBrief, mAllData != null ? mAllData.date : 0);
            lastView = mViewStepItem;
        } else
            mViewStepItem.setVisibility(GONE);

        if (mHrBrief != null) {
            count++;
            mViewHrItem.setVisibility(VISIBLE);
            mViewHrItem.setLastItem(false);
            mViewHrItem.Refresh(mHrBrief, mAllData != null ? mAllData.date : 0);
            lastView = mViewHrItem;
        } else
            mViewHrItem.setVisibility(GONE);

        if (mSleepBrief != null) {
            count++;
            mViewSleepItem.setVisibility(VISIBLE);
            mViewSleepItem.setLastItem(false);
            mViewSleepItem.Refresh(mSleepBrief, mAllData != null ? mAllData.date : 0);
            lastView = mViewSleepItem;
        }
        else
            mViewSleepItem.setVisibility(GONE);

        // TreeMap orders rows by start time in seconds. Sport briefs store minutes, so a time of
        // 480 becomes key 28800. Free-sport briefs already use seconds. A second entry with the
        // same key replaces the first.
        Map<Integer, Object> sortMap = new TreeMap<>();
        if (mAllData != null) {
            for (long id : mAllData.sportData) {
                SportDataBrief brief = LogicMgr.Get(LogicSport.class).GetSportDataBrief(id);
                if (brief == null)
                    continue;

                sortMap.put(brief.time * 60, brief);
            }
            for (long id : mAllData.handringSportFreeData) {
                HandringSportFreeDataBrief brief = LogicMgr.Get(LogicState.class).GetHandringSportFreeDataBrief(id);
                if (brief == null)
                    continue;

                // timeLen uses the unit that updateChartsX adds to second offsets, so sessions
                // below 30 seconds get no row.
                if (brief.timeLen < 30) // 最短运动时间
                    continue;

                sortMap.put(brief.time, brief);
            }

            // The attitude row is all-or-nothing: if any brief is missing, the list is cleared,
            // the whole id set is requested, and the row stays hidden until mRunSpiritListener
            // sees the ids and calls this method again.
            ArrayList<StepAttitudeDataBrief> attitudeBriefs = new ArrayList<>();
            for (long id : mAllData.stepAttitudeData) {
                StepAttitudeDataBrief attitudeBrief = LogicMgr.Get(LogicRunSpirit.class).GetStepAttitudeDataBrief(id);
                if (attitudeBrief == null) {
                    attitudeBriefs.clear();
                    break;
                }
                attitudeBriefs.add(attitudeBrief);
            }
            if(attitudeBriefs.isEmpty()) {
                if (!mAllData.stepAttitudeData.isEmpty()) {
                    LogicMgr.Get(LogicRunSpirit.class).RequestStepAttitudeDataBrief(
                            new ArrayList<>(mAllData.stepAttitudeData)
                    );
                }
                mViewStepAttitudeItem.setVisibility(GONE);
            } else {
                mViewStepAttitudeItem.Refresh(attitudeBriefs, mAllData.date);
                mViewStepAttitudeItem.setVisibility(VISIBLE);
            }
        } else
            mViewStepAttitudeItem.setVisibility(GONE);

        // Fills pooled rows in ascending time order and creates a new one only when the pool runs
        // out.
        int fIndex = 0;
        for (Object data : sortMap.values()) {
            UISportMainSportDataItem view;
            if (fIndex < mItems.size()) {
                view = mItems.get(fIndex);
            }
            else {
                view = new UISportMainSportDataItem(mContext, mOwner, null, 0);
                // New rows go before the last two children of the list, so trailing layout
                // children stay at the end.
                mViewListRoot.addView(view, mViewListRoot.getChildCount() - 2);
                mItems.add(view);
            }
            view.setVisibility(VISIBLE);
            view.setLastItem(false);
            lastView = view;
            ++fIndex;

            if (data instanceof SportDataBrief) {
                SportDataBrief brief = (SportDataBrief)data;
                view.Refresh(brief, mAllData != null ? mAllData.date : 0);
            }
            else if (data instanceof HandringSportFreeDataBrief) {
                HandringSportFreeDataBrief brief = (HandringSportFreeDataBrief)data;
                view.Refresh(brief, mAllData != null ? mAllData.date : 0);
            }
        }
        // fIndex equals the number of sport rows shown, which the separator check needs.
        count += fIndex;

        // Visible pooled rows always form a prefix of mItems, which lets updateChartsX stop at the
        // first hidden one.
        for(int index = fIndex; index < mItems.size(); ++index)
            mItems.get(index).setVisibility(GONE);

        // Every view assigned to lastView is a UISportMainSportDataItem, so the cast holds.
        if(lastView != null)
            ((UISportMainSportDataItem)lastView).setLastItem(true);

        // The attitude row is not counted, so it alone does not show the separators.
        mViewTopLine.setVisibility(count > 0 ? VISIBLE : GONE);
        mViewBottomLine.setVisibility(count > 0 ? VISIBLE : GONE);

        // Repositions the icons against the rows just rebuilt.
        updateChartsX();
    }

    /**
     * Converts step segments into chart points. The first segment is plotted at its begin, the
     * last at its end, and the others at their midpoint. For segments [3600,4200], [4200,4800] and
     * [4800,5400], the points fall at 3600, 4500 and 5400. With a single segment only the first
     * branch runs, so mEndTime stays -1.
     */
    private void updateBurningData() {
        mBurningChartData.clear();
        mBeginTime = -1;
        mEndTime = -1;
        if (mStepData != null) {
            int index = 0;
            for (StepData.Data data : mStepData.getDatas()) {
                BurningChartData chartData = new BurningChartData();
                if (index == 0) {
                    // Without mAllData the points are still built, but both times stay -1.
                    if (mAllData != null)
                        mBeginTime = mAllData.date / 1000 + data.begin;
                    chartData.time = data.begin;
                }
                else if (index == mStepData.getDatasSize() - 1) {
                    if (mAllData != null)
                        mEndTime = mAllData.date / 1000 + data.end;
                    chartData.time = data.end;
                }
                else
                    chartData.time = (data.begin + data.end) / 2;
                chartData.burning = data.burning;
                mBurningChartData.add(chartData);

                ++index;
            }
        }
        // Runs against the rows from the previous refresh; setAllData calls it again through
        // updateAllData.
        updateChartsX();

        setChartData();
    }

    private void updateChartsX() {
        // Times are converted from seconds to milliseconds. In the pattern, "a" is the AM/PM
        // marker followed by hour and minutes.
        if (mBeginTime >= 0)
            mViewBeginTime.setText(DateUtils.TimeToDate("ah:mm", mBeginTime * 1000));
        else
            mViewBeginTime.setText("--");
        if (mEndTime >= 0)
            mViewEndTime.setText(DateUtils.TimeToDate("ah:mm", mEndTime * 1000));
        else
            mViewEndTime.setText("--");

        // The span is turned into second offsets from the day start, matching the units of the
        // brief times.
        long rangeTime = mEndTime - mBeginTime;
        long beginTime = mBeginTime - (mAllData != null ? (mAllData.date / 1000) : 0);
        long endTime = mEndTime - (mAllData != null ? (mAllData.date / 1000) : 0);

        // Assumes the chart track is the screen width minus 92dp of side insets.
        int width = DisplayUtils.screenWidth - DisplayUtils.dip2px(92);

        int itemIndex = 0;
        // Stops at the first hidden row because visible pooled rows form a prefix of mItems.
        for (UISportMainSportDataItem view : mItems) {
            if (view.getVisibility() != VISIBLE)
                break;

            long currentTime = -2;
            if (view.getDataBrief() != null) {
                // Icon position is the activity's midpoint in seconds. A sport brief at 480
                // minutes with a timeLen of 1800 gives 28800 + 900 = 29700.
                currentTime = view.getDataBrief().time * 60;
                currentTime += view.getDataBrief().timeLen / 2;
            }
            else if (view.getHandringSportFreeBrief() != null) {
                currentTime = view.getHandringSportFreeBrief().time;
                currentTime += view.getHandringSportFreeBrief().timeLen / 2;
            }
            // Rows whose midpoint falls outside the step-data span get no icon and use no icon
            // slot.
            if (currentTime < beginTime || currentTime > endTime)
                continue;

            IxtetecCircleImageView pointIcon;
            RelativeLayout.LayoutParams layoutParams;
            if (mSportIcons.size() > itemIndex) {
                pointIcon = mSportIcons.get(itemIndex);
                layoutParams = (RelativeLayout.LayoutParams) pointIcon.getLayoutParams();
            }
            else {
                pointIcon = new IxtetecCircleImageView(mContext);
                pointIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ixtetec_shape_state_record_main_icon_bg, null));
                layoutParams = new RelativeLayout.LayoutParams(
                        DisplayUtils.dip2px(17.5f),
                        DisplayUtils.dip2px(17.5f)
                );
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                pointIcon.setLayoutParams(layoutParams);
                mViewPointRoot.addView(pointIcon);
                mSportIcons.add(pointIcon);
            }
            pointIcon.setVisibility(VISIBLE);
            pointIcon.setImageResource(view.getItemIconId());
            // A row without a sport brief, or with verify == 1, gets a transparent filter; any
            // other sport row is tinted dark.
            if ( view.getDataBrief() == null
                    || view.getDataBrief().verify == 1) {
                pointIcon.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_transparent));
            }
            else {
                pointIcon.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_dark));
            }

            // The margin is proportional to the offset inside the span. With a begin of 21600, an
            // end of 79200, a current time of 29700 and a width of 900px, the result is 8100 * 900
            // / 57600 = 126 with long division.
            layoutParams.leftMargin = (int)((currentTime - beginTime) * width / rangeTime);

            ++itemIndex;
        }

        for (int index = itemIndex; index < mSportIcons.size(); ++index) {
            mSportIcons.get(index).setVisibility(GONE);
        }
        // Margins were changed in place on existing params, so a layout pass is requested
        // explicitly.
        mViewPointRoot.requestLayout();
    }

    /**
     * Sets up the chart once: no X axis or right axis, and a fixed 30px left axis with five
     * labels. Touch is disabled, so the drag, scale and pinch flags get no gestures.
     */
    private void GenerateLineData() {
        mViewChart.clear();

        mViewChart.setData(null);
        mViewChart.setMinOffset(0);
        mViewChart.setExtraRightOffset(0);
        mViewChart.setExtraLeftOffset(0);
        mViewChart.setExtraBottomOffset(0);
        mViewChart.setExtraTopOffset(0);
        mViewChart.setDrawGridBackground(false);
        mViewChart.getDescription().setEnabled(false);
        mViewChart.setTouchEnabled(false);
        mViewChart.setDragEnabled(true);
        mViewChart.setScaleEnabled(true);

        XAxis xAxis = mViewChart.getXAxis();
        xAxis.setEnabled(false);

        YAxis leftAxis = mViewChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(getResources().getColor(R.color.ixtetec_text_light));
        leftAxis.setTextSize(8.5f);
        leftAxis.setLabelCount(5);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setMinWidth(30);
        leftAxis.setMaxWidth(30);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Leaves the zero label at the baseline blank.
                if (value == 0)
                    return "";
                return String.valueOf((int)value);
            }
        });
        YAxis rightAxis = mViewChart.getAxisRight();
        rightAxis.setEnabled(false);

        mViewChart.setPinchZoom(true);

        setChartData();
    }

    /**
     * Splits points into separate filled series wherever consecutive times are 3600 seconds or
     * more apart. X is in hours and Y is burning / 1000. For times 3600, 5400 and 10000, the first
     * two share a series and 10000 starts a new one. The axis maximum is at least 5, or 1.2 times
     * the peak: a burning of 8000 gives 9.6.
     */
    private void setChartData() {
        mViewChart.getXAxis().removeAllLimitLines();

        List<List<Entry>> datas = new ArrayList<>();

        float max = 5;
        List<Entry> values = null;

        // Starting one hour before zero, together with the null check, makes the first point
        // always open a series.
        int lastTime = -(60 * 60);
        for (BurningChartData data : mBurningChartData) {
            if (data.time - lastTime >= (60 * 60) || values == null) {
                values = new ArrayList<>();
                datas.add(values);
            }
            lastTime = data.time;
            values.add(new Entry(data.time / (60 * 60f), data.burning / 1000f));
            max = Math.max(max, (data.burning * 1.2f / 1000f));
        }

        mViewNoBurningData.setVisibility(datas.isEmpty() ? VISIBLE : INVISIBLE);
        // With no data, a flat series of ten zero points and a maximum of 200 keep the chart
        // drawn, and the no-data label appears. Otherwise the label turns INVISIBLE, which keeps
        // its layout space.
        if (datas.isEmpty())  {
            max = 200;
            values = new ArrayList<>();
            datas.add(values);
            for(int index = 0; index < 10; ++index)
                values.add(new Entry(index, 0));
        }

        mViewChart.getAxisLeft().setAxisMaximum(max);
        mViewChart.getAxisLeft().setAxisMinimum(0);

        // When the series count is unchanged, the existing sets get new values and keep their
        // styling. Otherwise every set is rebuilt and styled again.
        if (mViewChart.getData() != null &&
                mViewChart.getData().getDataSetCount() == datas.size()) {
            for (int index = 0; index < datas.size(); ++index) {
                LineDataSet set = (LineDataSet) mViewChart.getData().getDataSetByIndex(index);
                set.setValues(datas.get(index));
            }

            mViewChart.getData().notifyDataChanged();
            mViewChart.notifyDataSetChanged();
        }
        else {
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            for (int index = 0; index < datas.size(); ++index) {
                LineDataSet set1 = new LineDataSet(datas.get(index),
                        String.format(Locale.getDefault(), "action_%d", index));
                set1.setDrawIcons(false);
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setCubicIntensity(0.2f);

                set1.setLineWidth(0f);
                set1.setDrawCircles(false);
                set1.setDrawCircleHole(false);
                set1.setDrawFilled(true);
                // Drawable fills are used only from API 18 on; older versions get a solid color.
                if (Utils.getSDKInt() >= 18) {
                    set1.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_sleep_action));
                } else {
                    set1.setFillColor(ContextCompat.getColor(mContext, R.color.ixtetec_sleep_deep));
                }

                dataSets.add(set1);
            }

            LineData data = new LineData(dataSets);
            data.setDrawValues(false);

            mViewChart.setData(data);
        }

        mViewChart.getLegend().setEnabled(false);
        mViewChart.invalidate();
    }

    /**
     * The owner must call this before dropping the view. It unregisters all four listeners and
     * calls onDestroy on the pooled rows in mItems.
     */
    public void Destory() {
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);

        for(UISportMainSportDataItem item : mItems)
            item.onDestroy();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Refreshes the rows once if any of this day's step-attitude ids is in the result, which
     * completes the request made in updateAllData.
     */
    private LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener() {
        @Override
        public void GetStepAttitudeDataBriefRet(
                int resultCode,
                String rdata,
                Map<Long, Boolean> inofs
        ) {
            if (resultCode != 0)
                return ;

            if( inofs == null
                    || mAllData == null)
                return ;

            for (long id : mAllData.stepAttitudeData) {
                if (!inofs.containsKey(id))
                    continue;

                updateAllData();
                return ;
            }
        }
    };

    /**
     * Refreshes once if any of this day's sport ids appears in the returned map.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void GetSportBriefRet(
                int resultCode,
                String rdata,
                Map<Long, Boolean> inofs
        ) {
            if (resultCode != 0)
                return ;

            if( inofs == null
                    || mAllData == null)
                return ;

            for (Long id : mAllData.sportData) {
                if (!inofs.containsKey(id))
                    continue;

                updateAllData();
                return ;
            }
        }
    };

    /**
     * A dayIndex of -1 always triggers a reload. Any other value needs dayIndex > 0 and this day's
     * id in infos. The day is fetched again by date and fully reapplied.
     */
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void GetAllDataRet(boolean suc, int dayIndex, Map<Long, AllData> infos) {
            if (!suc)
                return;

            if(mAllData == null)
                return ;

            if( dayIndex != -1
                    && !(dayIndex > 0
                    && infos.containsKey(mAllData.id)))
                return ;

            AllData allData = LogicMgr.Get(LogicMine.class).GetAllDataByDate(mAllData.date);
            if (allData == null)
                return ;

            setAllData(allData);
        }
    };

    /**
     * For a step, sleep or heart-rate result: if the brief was missing, setAllData re-resolves
     * everything, including the step data and the chart. Otherwise only that brief and its row are
     * refreshed.
     */
    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void GetHandringSportFreeBriefRet(
                int result,
                String identify,
                Map<Long, Boolean> infos
        ) {
            if (result != 0)
                return ;

            if (mAllData == null)
                return ;

            // Free-sport rows depend on all of these ids, so one match refreshes the whole list.
            for (long id : mAllData.handringSportFreeData) {
                if (!infos.containsKey(id))
                    continue;

                updateAllData();
                return ;
            }
        }

        @Override
        public void UpdateHandringSportFreeRet(int result, String identify, long id) {
            if (result != 0)
                return ;

            if (mAllData == null)
                return ;

            if (mAllData.handringSportFreeData.indexOf(id) != -1)
                updateAllData();
        }

        @Override
        public void GetSleepBriefRet(int result, String identify, Map<Long, Boolean> infos) {
            if (result != 0)
                return ;

            if (mAllData != null
                    && infos.containsKey(mAllData.sleepData))
            {
                if (mSleepBrief == null)
                    setAllData(mAllData);
                else {
                    mSleepBrief = LogicMgr.Get(LogicState.class).GetSleepDataBrief(mAllData.sleepData);
                    mViewSleepItem.Refresh(mSleepBrief, mAllData != null ? mAllData.date : 0);
                }
            }
        }

        @Override
        public void UpdateSleepRet(int result, String identify, long id) {
            if (result != 0)
                return ;

            if (mAllData != null
                    && id == mAllData.sleepData)
            {
                if (mSleepBrief == null)
                    setAllData(mAllData);
                else {
                    mSleepBrief = LogicMgr.Get(LogicState.class).GetSleepDataBrief(id);
                    mViewSleepItem.Refresh(mSleepBrief, mAllData != null ? mAllData.date : 0);
                }
            }
        }

        @Override
        public void GetStepBriefRet(int result, String identify, Map<Long, Boolean> infos) {
            if (result != 0)
                return ;

            if (mAllData != null
                    && infos.containsKey(mAllData.stepData))
            {
                if (mStepBrief == null)
                    setAllData(mAllData);
                else {
                    mStepBrief = LogicMgr.Get(LogicState.class).GetStepDataBrief(mAllData.stepData);
                    mViewStepItem.Refresh(mStepBrief, mAllData != null ? mAllData.date : 0);
                }
            }
        }

        // Full step data arrives separately and is matched by the brief's dataId, not the AllData
        // id. It rebuilds only the chart and the icon positions.
        @Override
        public void GetStepRet(int result, String identify, long stepId) {
            if (result != 0)
                return ;

            if ( mStepBrief != null
                    && stepId == mStepBrief.dataId) {
                mStepData = LogicMgr.Get(LogicState.class).GetStepData(stepId);
                updateBurningData();
            }
        }

        @Override
        public void UpdateStepRet(int result, String identify, long id) {
            if (result != 0)
                return ;

            if (mAllData != null
                    && id == mAllData.stepData)
            {
                if (mStepBrief == null)
                    setAllData(mAllData);
                else {
                    mStepBrief = LogicMgr.Get(LogicState.class).GetStepDataBrief(id);
                    mViewStepItem.Refresh(mStepBrief, mAllData != null ? mAllData.date : 0);
                }
            }
        }

        @Override
        public void GetHeartRateBriefRet(int result, String identify, Map<Long, Boolean> infos) {
            if (result != 0)
                return ;

            if (mAllData != null
                    && infos.containsKey(mAllData.heartData))
            {
                if (mHrBrief == null)
                    setAllData(mAllData);
                else {
                    mHrBrief = LogicMgr.Get(LogicState.class).GetHeartRateDataBrief(mAllData.heartData);
                    mViewHrItem.Refresh(mHrBrief, mAllData != null ? mAllData.date : 0);
                }
            }
        }

        @Override
        public void UpdateHeartRateRet(int result, String identify, long id) {
            if (result != 0)
                return ;

            if (mAllData != null
                    && id == mAllData.heartData)
            {
                if (mHrBrief == null)
                    setAllData(mAllData);
                else {
                    mHrBrief = LogicMgr.Get(LogicState.class).GetHeartRateDataBrief(id);
                    mViewHrItem.Refresh(mHrBrief, mAllData != null ? mAllData.date : 0);
                }
            }
        }
    };
}
