/*
 * Shows a sideways-scrolling bar chart of one sport statistic type (mStaType) per day, week, month
 * or year, and reports the bar at the centre of the view through SelListener. reload sets the
 * period and the number of visible slots. On the next UI pass, GenerateLineData configures the
 * chart and updateStaData walks back from the current period through LogicSport's cached maps,
 * filling mChartData newest first and calling SetData to rebuild the bars. When the cache runs
 * short it asks LogicSport for more, and the LogicSport.Listener results call updateStaData again.
 * Gesture callbacks snap drags, flings and taps so one whole bar sits centred, and nearing the
 * oldest bar loads further back.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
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
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecBarChart;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class UISportMainSportCharts extends IxtetecRelativeLayout {
    /**
     * Callback that receives the statistic of the bar that ends up centred after SetData, a snap
     * animation or a settled drag.
     */
    public interface SelListener {
        abstract public void ShowSelInfo(SportDataStatistic sda);
    }

    /**
     * Number of bar slots visible at once; reload sets 5 for weeks and 7 otherwise. Half of it
     * (integer division: 3 or 2) is the count of empty padding slots on each side, so the newest
     * and oldest bars can still reach the centre.
     */
    private int mScreenSize = 6;

    /**
     * Statistic type looked up in each period's inner map; it also keys TypeColor in SetData, so
     * it must be one of that map's keys.
     */
    private int mStaType;
    /**
     * Gates all loading. It is false until reload, turned off for 2 s after a LogicSport error,
     * and turned off for good when a request returns zero items, until the next reload.
     */
    private boolean mHasStaUpdate;
    /**
     * Period selector: 0 day, 1 week, 2 month, 3 year. The initial 4 matches no case, so neither
     * updateStaData nor the axis formatter produces anything before reload.
     */
    private int mCurSel = 4;

    private IxtetecBarChart mViewChart;

    /**
     * True between gesture start and end. onChartTranslate uses it to tell finger drags from
     * deceleration after the finger lifts.
     */
    private boolean isTouch = false;
    /**
     * Set by onChartTranslate. onChartGestureEnd uses it to tell a finished drag, which needs no
     * tap handling, from a plain tap.
     */
    private boolean isDraging = false;
    /**
     * Offset of the centred bar counted from the newest item: 0 is mChartData.get(0), the current
     * period. SetData uses it to place the viewport, and ShowSelInfo updates it.
     */
    private int mCurPos;
    /**
     * Lowest visible x at the previous deceleration callback; -100 means none yet. Two close
     * readings mean the fling has stopped.
     */
    private float lastX = -100f;
    /**
     * Target lowest visible x for the snap animation, always of the form k - 0.5 so the slots line
     * up with the view edges.
     */
    private float moveToX = -100f;
    /**
     * Current animated lowest visible x. -100 marks "never set", and the checks against curX + 100
     * rely on that to decide whether an animation may be running.
     */
    private float curX = -100f;

    /**
     * Loaded statistics, newest period at index 0 and each later index one period older. The chart
     * shows them reversed, so the oldest is leftmost.
     */
    private ArrayList<SportDataStatistic> mChartData = new ArrayList<>();

    private SelListener mSelListener = null;

    /**
     * Bar colour resource per statistic type. All six keys map to the same colour, and SetData
     * reads it with mStaType when it first builds the data sets.
     */
    private final Map<Integer, Integer> TypeColor = new HashMap<Integer, Integer>() {{
        put(9999, R.color.ixtetec_app_light);
        put(0, R.color.ixtetec_app_light);
        put(1, R.color.ixtetec_app_light);
        put(4, R.color.ixtetec_app_light);
        put(2, R.color.ixtetec_app_light);
        put(3, R.color.ixtetec_app_light);
    }};

    /**
     * Inflates the chart layout to fill this view, then wires the gesture listeners and registers
     * with LogicSport. destroy must be called later to unregister.
     */
    public UISportMainSportCharts(FragmentActivity context, IxtetecFragment fragment) {
        super(context, fragment);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_main_sport_charts, null);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mView);
        findView();
        init();
    }

    private void findView() {
        mViewChart = (IxtetecBarChart) mView.findViewById(R.id.sport_main_chart);
    }

    private void init() {
        mViewChart.setOnChartGestureListener(onChartGestureListener);
        mViewChart.setOnChartValueSelectedListener(onChartValueSelectedListener);

        // toString() gives the registration key for this instance. destroy removes the listener by
        // object.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, toString());
    }

    public int getStaType() {
        return mStaType;
    }

    public int getSel() {
        return mCurSel;
    }


    public SelListener getListener() {
        return mSelListener;
    }

    public void setStaType(int type) {
        mStaType = type;
    }

    public void setSelListener(SelListener del) {
        mSelListener = del;
    }

    /**
     * Starts over for period sel: it clears loaded data, scrolls back to the newest bar and
     * re-enables loading. The rebuild is posted to the chart so it runs after any pending layout.
     * The friction coefficient 0 stops any fling still moving the old data.
     */
    public void reload(int sel) {
        mCurPos = 0;
        mHasStaUpdate = true;
        mChartData.clear();
        mCurSel = sel;
        // Example: sel 1 (weeks) gives 5 slots with 2 padding slots each side; the other periods
        // give 7 slots with 3 padding each side.
        if(sel!= 1) {
            mScreenSize = 7;
        }else{
            mScreenSize = 5;
        }
        stopAni();
        mViewChart.setDragDecelerationFrictionCoef(0);
        // mCurPos is reset again inside the Runnable because gesture callbacks may have changed it
        // before the post runs.
        mViewChart.post(new Runnable() {
            @Override
            public void run() {
                mCurPos = 0;
                GenerateLineData();
                updateStaData();
            }
        });


    }

    /**
     * Extends mChartData backwards from its oldest item (or from the current period when empty)
     * one period at a time. It stops at the last key of LogicSport's map for the chosen period and
     * then redraws. If the start already lies before that key, it only requests more from
     * LogicSport and returns without redrawing; the listener calls back here when data arrives.
     * Map keys and the generated times are seconds at local period starts, so lookups need exact
     * matches.
     */
    private void updateStaData() {
        // Skipping when loading is off also skips SetData, so nothing changes on screen.
        if (!mHasStaUpdate)
            return;
        switch (mCurSel) {
            case 0: {
                TreeMap<Long, Map<Integer, SportDataStatistic>> map = LogicMgr.Get(LogicSport.class).GetSportDataStatisticDay();
                // Today's local midnight in seconds, found by formatting the server time as a date
                // and parsing it back.
                long curTime = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate())) / 1000;
                // When data exists, the walk resumes one day before the oldest loaded day, so no
                // day is added twice.
                long beginTime = mChartData.isEmpty() ? curTime : mChartData.get(mChartData.size() - 1).time;
                Calendar cale = Calendar.getInstance();
                cale.setTimeInMillis(beginTime * 1000);
                if (!mChartData.isEmpty())
                    cale.add(Calendar.DAY_OF_MONTH, -1);
                beginTime = cale.getTimeInMillis() / 1000;
                // An empty map gives tomorrow's midnight, which is always after beginTime, so the
                // first call on an empty cache only requests data.
                long endTime = map.isEmpty() ? curTime + 86400 : map.lastKey();
                // The request passes the number of day statistics already held and 100.
                if (beginTime < endTime) {
                    if (mHasStaUpdate) {
                        LogicMgr.Get(LogicSport.class).SendGetStatisticSportDay(LogicMgr.Get(LogicSport.class).GetSportDataStatisticDayCount(), 100);
                    }
                    return;
                }

                // Walks down one day per step until past endTime, inclusive. Example: beginTime
                // today and endTime three days ago give four steps.
                while (beginTime >= endTime) {
                    Map<Integer, SportDataStatistic> curMap = map.get(beginTime);
                    SportDataStatistic sda = null;
                    if (curMap != null)
                        sda = curMap.get(mStaType);
                    // Days with no record become placeholders with the type and time set and other
                    // fields at their defaults, so the bars stay one per period. The boundary day
                    // itself is never filled in; a missing record there requests more instead.
                    if (sda == null && beginTime != endTime) {
                        sda = new SportDataStatistic();
                        sda.type = mStaType;
                        sda.time = beginTime;
                    }
                    if (sda != null) {
                        mChartData.add(sda);
                    } else {
                        if (mHasStaUpdate) {
                            LogicMgr.Get(LogicSport.class).SendGetStatisticSportDay(LogicMgr.Get(LogicSport.class).GetSportDataStatisticDayCount(), 100);
                        }
                    }
                    // Steps by Calendar rather than subtracting 86400 so the times stay on local
                    // midnights when a daylight-saving change makes a day 23 or 25 hours.
                    cale.setTimeInMillis(beginTime * 1000);
                    cale.add(Calendar.DAY_OF_MONTH, -1);
                    beginTime = cale.getTimeInMillis() / 1000;
                }
                break;
            }
            case 1: {
                TreeMap<Long, Map<Integer, SportDataStatistic>> map = LogicMgr.Get(LogicSport.class).GetSportDataStatisticWeek();
                long curTime = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate())) / 1000;
                Calendar cale = Calendar.getInstance();
                // Moves today back to the Monday of its week (weeks start on Monday), which is how
                // week keys are compared here.
                cale.setTimeInMillis(curTime * 1000);
                cale.setFirstDayOfWeek(Calendar.MONDAY);
                cale.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                curTime = cale.getTimeInMillis() / 1000;
                long beginTime = mChartData.isEmpty() ? curTime : mChartData.get(mChartData.size() - 1).time;
                if (!mChartData.isEmpty()) {
                    cale.setTimeInMillis(beginTime * 1000);
                    cale.add(Calendar.WEEK_OF_YEAR, -1);
                    beginTime = cale.getTimeInMillis() / 1000;
                }
                // An empty map gives six days after this Monday, which is after beginTime, so only
                // a request is sent.
                long endTime = map.isEmpty() ? curTime + 86400 * 6 : map.lastKey();
                if (beginTime < endTime) {
                    if (mHasStaUpdate) {
                        LogicMgr.Get(LogicSport.class).SendGetStatisticSportWeek(LogicMgr.Get(LogicSport.class).GetSportDataStatisticWeekCount(), 100);
                    }
                    return;
                }

                while (beginTime >= endTime) {
                    Map<Integer, SportDataStatistic> curMap = map.get(beginTime);
                    SportDataStatistic sda = null;
                    if (curMap != null)
                        sda = curMap.get(mStaType);
                    if (sda == null && beginTime != endTime) {
                        sda = new SportDataStatistic();
                        sda.type = mStaType;
                        sda.time = beginTime;
                    }
                    if (sda != null) {
                        mChartData.add(sda);
                    } else {
                        if (mHasStaUpdate) {
                            LogicMgr.Get(LogicSport.class).SendGetStatisticSportWeek(LogicMgr.Get(LogicSport.class).GetSportDataStatisticWeekCount(), 100);
                        }
                    }
                    cale.setTimeInMillis(beginTime * 1000);
                    cale.add(Calendar.WEEK_OF_YEAR, -1);
                    beginTime = cale.getTimeInMillis() / 1000;
                }
                break;

            }
            case 2: {
                TreeMap<Long, Map<Integer, SportDataStatistic>> map = LogicMgr.Get(LogicSport.class).GetSportDataStatisticMon();
                // DateUtils.GetMonth returns millisecond times. The first element's month start
                // becomes curTime, and the day after the last element, moved to day 1, gives the
                // following month's start.
                ArrayList<Long> curTimewList = DateUtils.GetMonth(DateUtils.GetCurServerDate());
                Calendar cale = Calendar.getInstance();
                cale.setTimeInMillis(curTimewList.get(0));
                cale.set(Calendar.DAY_OF_MONTH, 1);
                long curTime = cale.getTimeInMillis() / 1000;
                cale.setTimeInMillis(curTimewList.get(curTimewList.size() - 1) + 86400 * 1000);
                cale.set(Calendar.DAY_OF_MONTH, 1);
                long next = cale.getTimeInMillis() / 1000;
                long beginTime = mChartData.isEmpty() ? curTime : mChartData.get(mChartData.size() - 1).time;
                cale.setTimeInMillis(beginTime * 1000);
                if (!mChartData.isEmpty())
                    cale.add(Calendar.MONTH, -1);
                beginTime = cale.getTimeInMillis() / 1000;
                // An empty map gives the next month's start as the bound, which is after
                // beginTime, so the first call only requests data.
                long endTime = map.isEmpty() ? next : map.lastKey();
                if (beginTime < endTime) {
                    if (mHasStaUpdate) {
                        LogicMgr.Get(LogicSport.class).SendGetStatisticSportMon(LogicMgr.Get(LogicSport.class).GetSportDataStatisticMonCount(), 100);
                    }
                    return;
                }
                while (beginTime >= endTime) {
                    Map<Integer, SportDataStatistic> curMap = map.get(beginTime);
                    SportDataStatistic sda = null;
                    if (curMap != null)
                        sda = curMap.get(mStaType);
                    if (sda == null && beginTime != endTime) {
                        sda = new SportDataStatistic();
                        sda.type = mStaType;
                        sda.time = beginTime;
                    }
                    if (sda != null) {
                        mChartData.add(sda);
                    } else {
                        if (mHasStaUpdate) {
                            LogicMgr.Get(LogicSport.class).SendGetStatisticSportMon(LogicMgr.Get(LogicSport.class).GetSportDataStatisticMonCount(), 100);
                        }
                    }
                    cale.setTimeInMillis(beginTime * 1000);
                    cale.add(Calendar.MONTH, -1);
                    beginTime = cale.getTimeInMillis() / 1000;
                }

                break;
            }
            case 3: {
                TreeMap<Long, Map<Integer, SportDataStatistic>> map = LogicMgr.Get(LogicSport.class).GetSportDataStatisticYear();
                Calendar cale = Calendar.getInstance();
                // January 1 of the current year, found by formatting the server time as "yyyy" and
                // parsing it back; DateToTime returns milliseconds.
                cale.setTimeInMillis(DateUtils.DateToTime("yyyy", DateUtils.TimeToDate("yyyy", DateUtils.GetCurServerDate())));
                long curTime = cale.getTimeInMillis() / 1000;
                long beginTime = mChartData.isEmpty() ? curTime : mChartData.get(mChartData.size() - 1).time;
                cale.setTimeInMillis(beginTime * 1000);
                // roll(YEAR, false) lowers only the year field, so the result stays on January 1
                // of the year before.
                cale.roll(Calendar.YEAR, false);
                beginTime = cale.getTimeInMillis() / 1000;
                cale.setTimeInMillis(curTime * 1000);
                cale.roll(Calendar.YEAR, true);
                long endTime = cale.getTimeInMillis() / 1000;
                cale.roll(Calendar.YEAR, false);
                // With no data the walk starts at the current year; the rolled value above is used
                // only to resume before the oldest loaded year.
                if (mChartData.isEmpty())
                    beginTime = curTime;
                if (!map.isEmpty())
                    endTime = map.lastKey();
                if (beginTime < endTime) {
                    if (mHasStaUpdate) {
                        LogicMgr.Get(LogicSport.class).SendGetStatisticSportYear(LogicMgr.Get(LogicSport.class).GetSportDataStatisticYearCount(), 100);
                    }
                    return;
                }
                while (beginTime >= endTime) {
                    Map<Integer, SportDataStatistic> curMap = map.get(beginTime);
                    SportDataStatistic sda = null;
                    if (curMap != null)
                        sda = curMap.get(mStaType);
                    if (sda == null && beginTime != endTime) {
                        sda = new SportDataStatistic();
                        sda.type = mStaType;
                        sda.time = beginTime;
                    }
                    if (sda != null) {
                        mChartData.add(sda);
                    } else {
                        if (mHasStaUpdate) {
                            LogicMgr.Get(LogicSport.class).SendGetStatisticSportYear(LogicMgr.Get(LogicSport.class).GetSportDataStatisticYearCount(), 100);
                        }
                    }
                    cale.setTimeInMillis(beginTime * 1000);
                    cale.roll(Calendar.YEAR, false);
                    beginTime = cale.getTimeInMillis() / 1000;
                }
                break;
            }
        }
        // Reached only when the walk ran, so each loaded batch redraws the chart and re-centres on
        // mCurPos.
        SetData();

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * X is an index into the sport data set, where index j sits at chart x = j + mScreenSize/2.
     * The lowest visible x plus 0.5 is therefore the index of the centred bar. Example: 7 slots
     * and a left edge of 6.5 show x 7 to 13, and round(6.5) = 7 picks index 7 at x 10, the centre.
     * The index is clamped to the data set's range.
     */
    private void ShowSelInfo(float X) {
        BarDataSet bds = (BarDataSet) mViewChart.getData().getDataSetByIndex(1);
        int sel = Math.round(X);
        int ns = bds.getEntryCount();
        if (ns < 1) return;
        sel = Math.min(Math.max(sel, 0), ns - 1);

        // Data set order is oldest first, so the index converts to mCurPos counted from the
        // newest. Example: 20 entries and index 19 give 0.
        mCurPos = ns - sel - 1;
        BarEntry entry = bds.getEntryForIndex(sel);
        if (entry != null && entry.getData() != null) {
            // mSelListener is called without a null check, so setSelListener must run before any
            // data is shown.
            mSelListener.ShowSelInfo((SportDataStatistic) entry.getData());
        }

        // Loads older periods once the centred bar is within half a screen of the oldest item.
        // Example: 7 slots, 20 items and mCurPos 17 leave 2 older items, and 2 <= 3 triggers
        // loading. The load is posted, and flings are stopped first, because updateStaData redraws
        // the chart.
        if (mChartData.size() - mCurPos - 1 <= mScreenSize / 2) {
            if (mHasStaUpdate) {
                stopAni();
                mViewChart.setDragDecelerationFrictionCoef(0);
                mViewChart.post(new Runnable() {
                    @Override
                    public void run() {
                        updateStaData();
                    }
                });
            }
        }


    }

    /**
     * Scrolls from curX to moveToX over 200 ms. The last frame lands exactly on moveToX and
     * reports the centred bar, so moveToX must be set before this is called.
     */
    private void startAni() {
        Animation ani = new Animation() {
            @Override
            public boolean willChangeBounds() {
                return true;
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    mViewChart.moveViewToX(moveToX);
                    ShowSelInfo(moveToX);
                } else {
                    // Each frame covers interpolatedTime of the remaining distance rather than
                    // following a linear path, so movement is fast at first. The exact final
                    // position comes only from the interpolatedTime == 1 branch.
                    curX += (moveToX - curX) * interpolatedTime;
                    mViewChart.moveViewToX(curX);
                }
            }
        };
        ani.setDuration(200);
        mViewChart.startAnimation(ani);
    }

    private void stopAni() {
        mViewChart.clearAnimation();
    }

    /**
     * Resets the chart and sets its fixed look: no axes but a bottom x axis, dragging without
     * scaling, no legend. It installs a label formatter that maps x back to mChartData, then
     * builds the data sets once through SetData. It must run before SetData's data-set reuse path
     * and before ShowSelInfo, which reads data set 1.
     */
    private void GenerateLineData() {
        mViewChart.clear();
        mViewChart.setData(null);
        mViewChart.setDrawGridBackground(false);
        mViewChart.setExtraRightOffset(0);
        mViewChart.setExtraLeftOffset(0);
        mViewChart.setExtraTopOffset(0);
        mViewChart.setExtraBottomOffset(8);
        mViewChart.setMinOffset(0);
        mViewChart.getDescription().setEnabled(false);
        mViewChart.setTouchEnabled(true);
        mViewChart.setDragEnabled(true);
        mViewChart.setScaleEnabled(false);
        mViewChart.getAxisLeft().setEnabled(false);
        mViewChart.getAxisRight().setEnabled(false);
        XAxis xAxis = mViewChart.getXAxis();
        xAxis.setLabelCount(mScreenSize);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_dark));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setTextSize(8.0f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        // The formatter reads mChartData and mCurSel when labels are drawn, so labels follow later
        // loads and period changes without reinstalling it.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Padding slots map outside the list and get empty labels. Example: 7 slots and
                // value 3 give curPos 0, which maps to pos size - 1, the oldest item at the left
                // end.
                int curPos = (int) (value - mScreenSize / 2);
                if (curPos < 0 || curPos >= mChartData.size()) return "";
                int pos = mChartData.size() - curPos - 1;
                long time = mChartData.get(pos).time * 1000;
                Calendar cur = Calendar.getInstance();
                cur.setTimeInMillis(DateUtils.GetCurServerDate());

                Calendar head = Calendar.getInstance();
                head.setTimeInMillis(time);
                switch (mCurSel) {
                    case 0: {
                        // The current day and the previous day get special strings; other days are
                        // formatted with the pattern from resources.
                        int dif = DateUtils.GetDifDay(time, DateUtils.GetCurServerDate());
                        if (0 == dif) {
                            return mContext.getResources().getString(R.string.ixtetec_heart_last2);
                        } else if (1 == dif) {
                            return mContext.getResources().getString(R.string.ixtetec_heart_last3);
                        }
                        return DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_mde), time);
                    }
                    case 1: {
                        cur.setFirstDayOfWeek(Calendar.MONDAY);
                        head.setFirstDayOfWeek(Calendar.MONDAY);
                        // The same week (weeks starting Monday) or the week before in the same
                        // year get special strings. Across a year boundary the week number
                        // difference is not 1, so that week falls through to a date range.
                        if (cur.get(Calendar.WEEK_OF_YEAR) == head.get(Calendar.WEEK_OF_YEAR)
                                && cur.get(Calendar.YEAR) == head.get(Calendar.YEAR)) {
                            return mContext.getResources().getString(R.string.ixtetec_sport_week_last);
                        } else if (cur.get(Calendar.WEEK_OF_YEAR) - head.get(Calendar.WEEK_OF_YEAR) == 1
                                && cur.get(Calendar.YEAR) == head.get(Calendar.YEAR)) {
                            return mContext.getResources().getString(R.string.ixtetec_sport_week_last1);
                        }
                        // 518400000 ms is 6 × 86400000, so the label runs from the week's Monday
                        // to its Sunday.
                        return String.format(Locale.getDefault(), "%s~%s", DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_mde), time), DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_mde), time + 518400000));
                    }
                    case 2: {
                        // The current month or the previous month in the same year get special
                        // strings; any other month shows its 1-based number and a resource suffix.
                        if (cur.get(Calendar.MONTH) == head.get(Calendar.MONTH) && cur.get(Calendar.YEAR) == head.get(Calendar.YEAR)) {
                            return mContext.getResources().getString(R.string.ixtetec_sport_month_last);
                        } else if (cur.get(Calendar.MONTH) - head.get(Calendar.MONTH) == 1 && cur.get(Calendar.YEAR) == head.get(Calendar.YEAR)) {
                            return mContext.getResources().getString(R.string.ixtetec_sport_month_last1);
                        }
                        return String.format(Locale.getDefault(), "%d%s", head.get(Calendar.MONTH) + 1, mContext.getResources().getString(R.string.ixtetec_mon));

                    }
                    case 3: {
                        // The current year and the previous year get special strings; older years
                        // show the four-digit year.
                        if (cur.get(Calendar.YEAR) == head.get(Calendar.YEAR)) {
                            return mContext.getResources().getString(R.string.ixtetec_sport_year_last);
                        } else if (cur.get(Calendar.YEAR) - head.get(Calendar.YEAR) == 1) {
                            return mContext.getResources().getString(R.string.ixtetec_sport_year_last1);
                        }
                        return DateUtils.TimeToDate("yyyy", time);
                    }
                }
                return "";
            }
        });

        mViewChart.setPinchZoom(true);
        SetData();
        mViewChart.getLegend().setEnabled(false);

    }


    /**
     * Rebuilds both bar data sets from mChartData and sets the viewport so exactly mScreenSize
     * slots are visible, with the bar mCurPos steps older than the newest centred. It then
     * highlights and reports that bar. Before any load, with empty data, only padding entries
     * exist and ShowSelInfo returns early.
     */
    private void SetData() {
        int cnt = mChartData.size();
        ArrayList<BarEntry> values = new ArrayList<>();
        ArrayList<BarEntry> valuesSport = new ArrayList<>();
        // Leading padding at x 0 to mScreenSize/2 - 1. It is drawn as zero-height transparent bars
        // so the oldest bar can scroll to the centre.
        for (int i = 0; i < mScreenSize / 2; i++) {
            values.add(new BarEntry(i, 0));
        }

        float max = 0;
        float min = 10000;
        for (int i = cnt - 1; i >= 0; i--) {
            float val = mChartData.get(i).timeLen;
            // Reverses list order so the oldest item sits at x = mScreenSize/2 and the newest at x
            // = cnt - 1 + mScreenSize/2. The sport entry carries its SportDataStatistic for
            // selection and taps.
            values.add(new BarEntry(cnt - i + mScreenSize / 2 - 1, 0));
            valuesSport.add(new BarEntry(cnt - i + mScreenSize / 2 - 1, mChartData.get(i).timeLen, mChartData.get(i)));
            if (max < val)
                max = val;
            if (min > val)
                min = val;
        }
        // Trailing padding after the newest bar, so the newest can also be centred.
        for (int i = 0; i < mScreenSize / 2; i++) {
            values.add(new BarEntry(cnt + mScreenSize / 2 + i, 0));
        }

        Matrix matrix = new Matrix();
        // Total slots divided by visible slots gives the horizontal zoom. Example: 7 slots and cnt
        // 10 give (10 + 6) / 7 ≈ 2.29.
        float w = 1.0f * (cnt + mScreenSize / 2 * 2) / mScreenSize;
        matrix.postScale(w, 1f);
        // screenWidth × (1 - w) shifts the scaled content so its right end shows. Each unit of
        // mCurPos then moves it right by one slot width (w × screenWidth / total, which equals
        // screenWidth / mScreenSize), bringing older bars into the centre.
        matrix.postTranslate(DisplayUtils.screenWidth * (1 - w) + w * DisplayUtils.screenWidth / (cnt + mScreenSize / 2 * 2) * mCurPos, 0);
        mViewChart.getViewPortHandler().refresh(matrix, mViewChart, false);
        mViewChart.setDragDecelerationEnabled(true);
        mViewChart.setDragDecelerationFrictionCoef(0.95f);

        // Reuses the two existing data sets when present, so the colour and highlight settings
        // made on first build are kept.
        if (mViewChart.getData() != null && mViewChart.getData().getDataSetCount() > 1) {
            BarDataSet set = (BarDataSet) mViewChart.getData().getDataSetByIndex(0);
            set.setValues(values);
            set = (BarDataSet) mViewChart.getData().getDataSetByIndex(1);
            set.setValues(valuesSport);
            mViewChart.getData().notifyDataChanged();
            mViewChart.notifyDataSetChanged();
        } else {
            // Data set 0 holds transparent, unhighlightable placeholders spanning every slot. The
            // gesture code measures scroll limits from its entry count.
            BarDataSet setHead = new BarDataSet(values, "null");
            BarDataSet set = new BarDataSet(valuesSport, "sport");
            setHead.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            setHead.setHighlightEnabled(false);
            setHead.setDrawValues(false);

            // TypeColor.get returns a boxed Integer here, so mStaType must be a key of TypeColor.
            set.setColor(ContextCompat.getColor(mContext, TypeColor.get(mStaType)));
            set.setDrawIcons(false);
            set.setDrawValues(false);
            set.setHighlightEnabled(true);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(setHead);
            dataSets.add(set);
            BarData data = new BarData(dataSets);
            // Bars 0.9 wide centred on integer x leave gaps and make slot boundaries fall on
            // half-integers, which is why the snap targets are k - 0.5.
            data.setBarWidth(0.9f); // set custom bar width
            mViewChart.setData(data);

        }
        mViewChart.setVisibility(VISIBLE);
        // Chart x of the centred bar: the list index of mCurPos, reversed, plus the leading
        // padding. Example: 20 items and mCurPos 0 give 19 + 3 = 22 for 7 slots.
        float sel = mChartData.size() - mCurPos - 1 + mScreenSize / 2;
        mViewChart.highlightValue(sel, 1);
        mViewChart.invalidate();
        // Subtracting the padding turns the chart x back into the sport data set index ShowSelInfo
        // expects.
        ShowSelInfo(sel - mScreenSize / 2);
    }


    /**
     * LogicSport results for the four period requests. Each handles errors, empty results and new
     * data the same way for its own period.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        public void UpdateStatisticSportDayRet(int err, String errmsg, int cnt) {
            // A failed request pauses loading for 2 s so the next scroll does not retry at once.
            if (err != 0) {
                mHasStaUpdate = false;
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHasStaUpdate = true;
                    }
                }, 2000);
            } else if (cnt == 0) {
                mHasStaUpdate = false;
            } else {
                // New items reached the cache, so the walk resumes from the oldest loaded period
                // and redraws.
                updateStaData();
            }
        }

        // Same handling as the day result, for week requests.
        public void UpdateStatisticSportWeekRet(int err, String errmsg, int cnt) {
            if (err != 0) {
                mHasStaUpdate = false;
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHasStaUpdate = true;
                    }
                }, 2000);
            } else if (cnt == 0) {
                mHasStaUpdate = false;
            } else {
                updateStaData();
            }
        }

        // Same handling as the day result, for month requests.
        public void UpdateStatisticSportMonRet(int err, String errmsg, int cnt) {
            if (err != 0) {
                mHasStaUpdate = false;
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHasStaUpdate = true;
                    }
                }, 2000);
            } else if (cnt == 0) {
                mHasStaUpdate = false;
            } else {
                updateStaData();
            }
        }

        // Same handling as the day result, for year requests.
        public void UpdateStatisticSportYearRet(int err, String errmsg, int cnt) {
            if (err != 0) {
                mHasStaUpdate = false;
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHasStaUpdate = true;
                    }
                }, 2000);
            } else if (cnt == 0) {
                mHasStaUpdate = false;
            } else {
                updateStaData();
            }
        }

    };

    /**
     * Turns chart drags and flings into bar-by-bar paging. Start stops any snap, end snaps or
     * handles a tap, and translate re-highlights the centre on every move and snaps once
     * deceleration has settled.
     */
    private OnChartGestureListener onChartGestureListener = new OnChartGestureListener() {
        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            if (mChartData.isEmpty()) return;
            // Stops a snap animation only if curX was ever set away from its -100 sentinel.
            if (Math.abs(curX + 100) > 0.0001) {
                stopAni();
            }
            // Restores fling friction, which is set to 0 elsewhere to stop deceleration.
            mViewChart.setDragDecelerationFrictionCoef(0.95f);
            isTouch = true;
            float min = mViewChart.getLowestVisibleX();
            float max = mViewChart.getHighestVisibleX();
            if (Math.abs(min - 0) < 0.0001) {
                int size = mScreenSize;
            } else if (Math.abs(min - mViewChart.getData().getDataSetByIndex(0).getEntryCount()) < 0.0001) {
                min = max - mScreenSize;
            }
            // Highlights whatever x sits at the view centre: lowest visible x plus half the
            // visible width.
            mViewChart.highlightValue(min + mScreenSize / 2.0f, 1);
            curX = min;
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            if (mChartData.isEmpty()) return;

            isTouch = false;
            float min = mViewChart.getLowestVisibleX();
            float max = mViewChart.getHighestVisibleX();
            if (Math.abs(min - 0) < 0.0001) {
                int size = mScreenSize;
            } else if (Math.abs(min - mViewChart.getData().getDataSetByIndex(0).getEntryCount()) < 0.0001) {
                min = max - mScreenSize;
            }
            mViewChart.highlightValue(min + mScreenSize / 2.0f, 1);
            // Rounds the left edge to the nearest k - 0.5. Example: 2.3 and 2.7 both give
            // round(2.8 or 3.2) - 0.5 = 2.5, and 1.9 gives 1.5.
            moveToX = (float) Math.round((min + 0.5f)) - 0.5f;
            curX = min;
            if (Math.abs(moveToX - curX) > 0.0001) {
                isDraging = false;
                startAni();
            } else if (isDraging) {
                isDraging = false;
                curX = moveToX;
                mViewChart.moveViewToX(moveToX);
                ShowSelInfo(moveToX);
            } else {
                Highlight hl = mViewChart.getHighlightByTouchPoint(me.getX(), me.getY());
                Entry entry = mViewChart.getData().getEntryForHighlight(hl);
                SportDataStatistic sda = (SportDataStatistic) entry.getData();
                if (sda.timeLen > 0) {
                    mViewChart.highlightValue(hl);
                    // Left edge that centres the tapped bar. Example: 7 slots and x 10 give 6.5,
                    // which the rounding keeps at 6.5.
                    min = entry.getX() - mScreenSize / 2.0f;
                    moveToX = (float) Math.round((min + 0.5f)) - 0.5f;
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

        // Called on every scroll step, during the drag and during deceleration after release.
        // Finger drags only update the highlight. After release it waits until two readings agree
        // within 0.01, then snaps.
        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            if (mChartData.isEmpty()) return;

            float min = mViewChart.getLowestVisibleX();
            float max = mViewChart.getHighestVisibleX();
            if (Math.abs(min - 0) < 0.0001) {
                int size = mScreenSize;
            } else if (Math.abs(max - mViewChart.getData().getDataSetByIndex(0).getEntryCount() + 1.0f) < 0.0001) {
                min = max - mScreenSize;
            }
            isDraging = true;
            mViewChart.highlightValue(min + mScreenSize / 2.0f, 1);
            // While the finger is down, gesture end does the snapping.
            if (isTouch) return;
            if (Math.abs(curX + 100) > 0.0001) {
                stopAni();
            }
            curX = min;

            // The view barely moved since the last step, so deceleration is treated as finished.
            if (Math.abs(lastX - min) < 0.01) {
                moveToX = (float) Math.round((min + 0.5f)) - 0.5f;
                // Friction 0 ends the remaining deceleration so it cannot fight the snap
                // animation.
                mViewChart.setDragDecelerationFrictionCoef(0);

                if (Math.abs(moveToX - curX) < 0.0001) {
                    ShowSelInfo(moveToX);
                    isDraging = false;
                } else {
                    startAni();
                    isDraging = false;
                }
            } else {
                // Still moving: remember this edge for the next comparison.
                lastX = min;
            }
        }
    };


    private OnChartValueSelectedListener onChartValueSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {

        }

        @Override
        public void onNothingSelected() {

        }
    };

    /**
     * Unregisters from LogicSport. The owner must call it when discarding this view, since
     * onDetachedFromWindow does not.
     */
    public void destroy() {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
    }
}
