/*
 * Shows one chart card of heart-rate data as a line chart: a single day's samples plotted by hour,
 * seven days labelled by weekday, or a longer run of days labelled by date. UpdateAllData handles
 * the day view and UpdateAllDatas the multi-day view. Both read cached briefs and sample sets from
 * LogicState and show a loading state when something is not cached yet. The LogicState listener
 * then re-runs the same update once the data arrives. setData rebuilds the chart from mChartData
 * and mXAxis, and the gesture and selection listeners report touched points back to the owning
 * FragmentHeartRateMain.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.HeartRateData;
import com.ixtetec.ixtetec.logic.data.HeartRateDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecLineChart;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class UIHeartRateMainItem  extends IxtetecRelativeLayout {
    /**
     * Day shown in the single-day view; UpdateAllDatas sets it to null and UpdateAllData clears
     * mAllDataArr, so only one of the two views holds state at a time.
     */
    private AllData mAllData=null;
    private HeartRateDataBrief mHeartRateBrief=null;
    /**
     * Selects axis labelling and x mapping: 0 for one day plotted in hours, 1 for exactly seven
     * days, 2 for any other list length.
     */
    private int mType;

    private TextView mViewNoData;
    private TextView mViewLoading;

    private IxtetecLineChart mViewChart;
    /**
     * Days of the multi-day view, kept so listener callbacks can rebuild the view when a brief for
     * one of them arrives.
     */
    private ArrayList<AllData> mAllDataArr=new ArrayList<>();
    /**
     * Texts for the x-axis labels; the chart draws exactly this many labels, evenly spaced.
     */
    private ArrayList<String> mXAxis = new ArrayList<>();
    /**
     * One entry per plotted point; setData turns each into a chart Entry carrying the ChartData as
     * its payload.
     */
    private ArrayList<ChartData> mChartData = new ArrayList<>();

    /**
     * Payload of a chart point: a day's sample (data) in the day view, or a day's brief
     * (heartRateBrief) in the multi-day view; allData supplies the date reported on selection.
     */
    private class ChartData {
        AllData allData;
        HeartRateData.Data data;
        HeartRateDataBrief heartRateBrief;
    }

    /**
     * The layout is inflated before findView, and init needs the views found, so the three calls
     * must stay in this order.
     */
    public UIHeartRateMainItem(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_heart_rate_main_item, null);
        addView(mView);
        findView();
        init();
    }

    private void findView()
    {
        mViewChart = mView.findViewById(R.id.heart_item_chart);
        mViewLoading = mView.findViewById(R.id.heart_item_loading);
        mViewNoData = mView.findViewById(R.id.heart_item_nodata);
    }

    /**
     * Runs once while mType is 0 and mXAxis is empty, so the first chart drawn is a placeholder
     * until an update call supplies data.
     */
    private void init()
    {
        mViewLoading.setVisibility(VISIBLE);
        mViewChart.setVisibility(View.INVISIBLE);
        mViewNoData.setVisibility(View.INVISIBLE);
        GenerateLineData();
        // The listener stays registered until Destory is called.
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, this.toString());
    }

    /**
     * Puts the card back into its loading look without touching the stored data.
     */
    public void initView()
    {
        mViewLoading.setVisibility(VISIBLE);
        mViewChart.setVisibility(View.INVISIBLE);
        mViewNoData.setVisibility(View.INVISIBLE);
    }

    /**
     * Single-day path: resolves the day's brief, then its sample set, and shows loading whenever
     * either is not cached yet, relying on the listener to call again.
     */
    public void UpdateAllData(AllData allData)
    {
        mType = 0;
        mXAxis.clear();
        // Five labels for a 24-hour axis; the x formatter maps hour values onto them by dividing
        // by 6.
        mXAxis.add("00:00");
        mXAxis.add("06:00");
        mXAxis.add("12:00");
        mXAxis.add("18:00");
        mXAxis.add("23:59");

        // A heartData of -1 marks a day without heart data. The state is cleared at once, and
        // the posted task redraws unless a newer day has been set meanwhile.
        if (allData == null || allData.heartData == -1) {
            // 没有数据
            mAllData = null;
            mAllDataArr.clear();
            mChartData.clear();
            mViewChart.post(new Runnable() {
                @Override
                public void run() {
                    if (mAllData != null) return;
                    mViewNoData.setVisibility(VISIBLE);
                    mViewChart.setVisibility(View.VISIBLE);
                    mViewLoading.setVisibility(View.INVISIBLE);
                    setData();
                }
            });
            return;
        }
        // mAllData is set before the lookups so the listener callbacks can match this day's
        // heartData when data arrives.
        mAllData = allData;
        mAllDataArr.clear();
        mChartData.clear();
        mHeartRateBrief = LogicMgr.Get(LogicState.class).GetHeartRateDataBrief(allData.heartData);
        // Brief not cached yet for a positive id: stay in loading until GetHeartRateBriefRet or
        // UpdateHeartRateRet re-runs this method.
        if (mHeartRateBrief == null && mAllData.heartData > 0) {
            mViewLoading.setVisibility(VISIBLE);
            mViewChart.setVisibility(View.INVISIBLE);
            mViewNoData.setVisibility(View.INVISIBLE);
            return;
        }
        // A missing brief for a non-positive id, or a brief whose dataId is -1, means no samples
        // exist; mChartData is empty, so setData draws only the placeholder.
        if (mHeartRateBrief == null || mHeartRateBrief.dataId == -1) {
            // 没有数据
            mViewChart.post(new Runnable() {
                @Override
                public void run() {
                    mViewNoData.setVisibility(VISIBLE);
                    mViewChart.setVisibility(View.VISIBLE);
                    mViewLoading.setVisibility(View.INVISIBLE);
                    setData();
                }
            });
            return;
        }
        HeartRateData heartRateData = LogicMgr.Get(LogicState.class).GetHeartRate(mHeartRateBrief.dataId);
        // Samples not cached yet: GetHeartRateRet calls UpdateHeartRateData once they load.
        if (heartRateData == null) {
            mViewLoading.setVisibility(VISIBLE);
            mViewChart.setVisibility(View.INVISIBLE);
            mViewNoData.setVisibility(View.INVISIBLE);
        } else {
            UpdateHeartRateData(heartRateData);
        }
    }

    /**
     * Multi-day path: builds one ChartData per day from the cached briefs, so that a day without a
     * brief still keeps its position on the x axis.
     */
    public void UpdateAllDatas(ArrayList<AllData> allDatas)
    {
        // An empty or null list is treated as not loaded yet, so it shows loading rather than the
        // no-data text.
        if (allDatas == null || allDatas.isEmpty()) {
            // 没有全天心率也没有一周心率
            mAllData = null;
            mXAxis.clear();
            mChartData.clear();
            mAllDataArr.clear();
            mViewLoading.setVisibility(VISIBLE);
            mViewChart.setVisibility(View.INVISIBLE);
            mViewNoData.setVisibility(View.INVISIBLE);
            return;
        }
        mXAxis.clear();
        // Exactly seven days are labelled Monday to Sunday in list order, one label per day.
        if (allDatas.size() == 7) {
            mType = 1;
            mXAxis.add(mContext.getResources().getString(R.string.ixtetec_monday));
            mXAxis.add(mContext.getResources().getString(R.string.ixtetec_tuesday));
            mXAxis.add(mContext.getResources().getString(R.string.ixtetec_wednesday));
            mXAxis.add(mContext.getResources().getString(R.string.ixtetec_thursday));
            mXAxis.add(mContext.getResources().getString(R.string.ixtetec_friday));
            mXAxis.add(mContext.getResources().getString(R.string.ixtetec_saturday));
            mXAxis.add(mContext.getResources().getString(R.string.ixtetec_sunday));
        } else {
            // Four date labels come from entries 0, 9, 19 and the last, so this branch expects at
            // least 20 days.
            mType = 2;
            String dateFormatMD = mContext.getResources().getString(R.string.ixtetec_date_form_md);
            mXAxis.add(DateUtils.TimeToDate(dateFormatMD, allDatas.get(0).date));
            mXAxis.add(DateUtils.TimeToDate(dateFormatMD, allDatas.get(9).date));
            mXAxis.add(DateUtils.TimeToDate(dateFormatMD, allDatas.get(19).date));
            mXAxis.add(DateUtils.TimeToDate(dateFormatMD, allDatas.get(allDatas.size()-1).date));
        }
        // Clearing mAllData leaves the single-day view, so day callbacks stop matching.
        mAllData = null;
        mChartData.clear();
        mAllDataArr.clear();
        boolean hasData = false;
        boolean wait = false;
        for (AllData item : allDatas) {
            mAllDataArr.add(item);
            // A day marked -1 has no heart data; it still gets an empty brief so its x slot is
            // kept.
            if (item.heartData == -1) {
                ChartData chartData = new ChartData();
                chartData.allData = item;
                chartData.heartRateBrief = new HeartRateDataBrief();
                mChartData.add(chartData);
                continue;
            }

            HeartRateDataBrief heartRateBrief = LogicMgr.Get(LogicState.class).GetHeartRateDataBrief(item.heartData);
            // Brief not cached yet: the slot is filled with an empty brief and the card waits for
            // a listener callback, unless another day already has data.
            if (heartRateBrief == null) {
                ChartData chartData = new ChartData();
                chartData.allData = item;
                chartData.heartRateBrief = new HeartRateDataBrief();
                mChartData.add(chartData);
                wait = true;
            } else {
                ChartData chartData = new ChartData();
                chartData.allData = item;
                chartData.heartRateBrief = heartRateBrief;
                mChartData.add(chartData);
                hasData = true;
            }
        }
        // Any day with a brief shows the chart, even while other days are still loading; later
        // callbacks redraw it.
        if (hasData) {
            mViewChart.post(new Runnable() {
                @Override
                public void run() {
                    mViewChart.setVisibility(View.VISIBLE);
                    mViewLoading.setVisibility(View.INVISIBLE);
                    mViewNoData.setVisibility(View.INVISIBLE);
                    setData();
                }
            });
        } else {
            if (wait) {
                mViewLoading.setVisibility(VISIBLE);
                mViewChart.setVisibility(View.INVISIBLE);
                mViewNoData.setVisibility(View.INVISIBLE);
            } else {
                // No day has a brief and none is pending; mChartData is cleared again inside the
                // task so setData draws the placeholder labels only.
                mViewChart.post(new Runnable() {
                    @Override
                    public void run() {
                        mChartData.clear();
                        mViewNoData.setVisibility(VISIBLE);
                        mViewChart.setVisibility(View.VISIBLE);
                        mViewLoading.setVisibility(View.INVISIBLE);
                        setData();
                    }
                });
            }
        }
    }

    /**
     * Thins the samples to about one per 600 time units (seconds, since setData divides by 3600
     * for hours). A sample equal to the brief's maxRate is always kept, so the peak is never
     * dropped. Example: samples at 0, 300, 650 and 900 keep 0 and 650, plus 300 or 900 only if
     * either holds the max rate. Needs mHeartRateBrief to be set.
     */
    private void UpdateHeartRateData(final HeartRateData heartRateData) {
        mChartData.clear();
        // Starting at -600 makes a first sample at time 0 pass the 600 gap test (0 - -600 = 600).
        int timePrev = -600;
        for (int i = 0; i < heartRateData.GetDataSize(); ++i) {
            HeartRateData.Data data = heartRateData.GetData(i);
            if (data.time - timePrev < 600) {
                if (data.heartRate == mHeartRateBrief.maxRate) {
                    ChartData chartData = new ChartData();
                    chartData.allData = mAllData;
                    chartData.data = data;
                    mChartData.add(chartData);
                    timePrev = data.time;
                }
            } else {
                ChartData chartData = new ChartData();
                chartData.allData = mAllData;
                chartData.data = data;
                mChartData.add(chartData);
                timePrev = data.time;
            }
        }
        // Drawing is deferred through the chart's message queue, as in the other update paths.
        mViewChart.post(new Runnable() {
            @Override
            public void run() {
                mViewChart.setVisibility(View.VISIBLE);
                mViewLoading.setVisibility(View.INVISIBLE);
                mViewNoData.setVisibility(View.INVISIBLE);
                setData();
            }
        });
    }

    /**
     * One-time chart setup: styling, axis formatters and listeners. The first setData call here
     * creates the two data sets that later calls only refill.
     */
    private void GenerateLineData()
    {
        mViewChart.clear();
        mViewChart.setData(null);
        mViewChart.setDrawGridBackground(true);
        mViewChart.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_transparent));
        mViewChart.setGridBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_transparent));
        if (mType == 1) {
            mViewChart.setExtraRightOffset(10);
        } else {
            mViewChart.setExtraRightOffset(10);
        }
        mViewChart.setExtraLeftOffset(0);
        mViewChart.setExtraTopOffset(10);
        mViewChart.setExtraBottomOffset(10);
        mViewChart.setMinOffset(0);

        Description desc = mViewChart.getDescription();
        desc.setEnabled(false);

        mViewChart.setTouchEnabled(true);
        mViewChart.setDragEnabled(true);
        // Dragging is on but scaling is off, so touches stay available for the long-press
        // highlight.
        mViewChart.setScaleEnabled(false);

        YAxis leftAxis = mViewChart.getAxisLeft();
        leftAxis.setLabelCount(7, true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.ixtetec_gray_font));
        leftAxis.setTextSize(8);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        // Formats left-axis values. Example: 1500 gives "1.5k " and 72 gives "72 ". Values up to
        // 1000 print as whole numbers.
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value > 1000) {
                    return String.format(Locale.getDefault(), "%.1f", value / 1000.0f) + "k ";
                } else {
                    return String.format(Locale.getDefault(), "%d ", (int)value);
                }
            }
        });

        YAxis rightAxis = mViewChart.getAxisRight();
        rightAxis.setEnabled(false);

        mViewChart.setPinchZoom(false);

        XAxis xAxis = mViewChart.getXAxis();
        // Forced label count: one label per mXAxis entry, placed evenly over the x range.
        xAxis.setLabelCount(mXAxis.size(), true);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.ixtetec_gray_font));
        xAxis.setTextSize(8);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // Maps an x value to a label. With an empty mChartData, the placeholder points sit at
        // 0..size-1 and index the labels directly. Otherwise the mapping depends on mType.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (mChartData.isEmpty()) {
                    if (mXAxis.isEmpty()) return "";
                    if (mType == 0) {
                        return mXAxis.get((int)value % mXAxis.size());
                    } else if (mType == 1) {
                        return mXAxis.get((int)value % mXAxis.size());
                    } else if (mType == 2) {
                        return mXAxis.get((int)value % mXAxis.size());
                    }
                } else {
                    if (mType == 0) {
                        // Day view: x is in hours. Example: 12 / 6 = 2 gives "12:00", and the last
                        // position near 23 rounds to 4, giving "23:59".
                        return mXAxis.get(Math.round(value / 6) % mXAxis.size());
                    } else if (mType == 1) {
                        // Week view: days sit at x 0..6, one per label.
                        return mXAxis.get((int) Math.ceil(value) % mXAxis.size());
                    } else if (mType == 2) {
                        // Example with 30 days: the labels fall at about 0, 9.7, 19.3 and 29,
                        // which round after /10 to indices 0, 1, 2 and 3.
                        return mXAxis.get(Math.round(value / 10) % mXAxis.size());
                    }
                }
                return "";
            }
        });

        setData();

        // Long press turns highlighting on for the heart-rate set and selects the touched point.
        // The end of the gesture turns it off again and asks the owner to show the latest reading.
        // mOwner must be a FragmentHeartRateMain.
        mViewChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // With no chart data only the placeholder exists, so there is no point to
                // highlight or report.
                if (mChartData.isEmpty()) return;
                {
                    LineData data = mViewChart.getData();
                    // Index 1 is the visible heart-rate set; index 0 is the invisible baseline.
                    LineDataSet d = (LineDataSet)data.getDataSetByIndex(1);
                    d.setHighlightEnabled(false);
                }
                ((FragmentHeartRateMain)mOwner).ShowLastHeartRate();
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
                if (mChartData.isEmpty()) return;
                {
                    LineData data = mViewChart.getData();
                    LineDataSet d = (LineDataSet)data.getDataSetByIndex(1);
                    d.setHighlightEnabled(true);
                }
                // Highlighting at the touched x on data set 1 fires onValueSelected with that
                // entry's ChartData.
                Highlight h = mViewChart.getHighlighter().getHighlight(me.getX(), me.getY());
                mViewChart.highlightValue(h.getX(), 1);
                ((FragmentHeartRateMain)mOwner).ItemLongClick();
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
            }
        });

        mViewChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                FragmentHeartRateMain parent =(FragmentHeartRateMain)mOwner;
                ChartData chartData = (ChartData)e.getData();
                // Only points with a positive sample rate or a positive brief staticRate are
                // reported. In the day view, heartRateBrief is null and the sample is passed
                // instead.
                if ((chartData.data != null && chartData.data.heartRate > 0) || (chartData.heartRateBrief != null && chartData.heartRateBrief.staticRate > 0)) {
                    parent.ShowTimeData(chartData.heartRateBrief, chartData.data, chartData.allData.date);
                }
            }
            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Rebuilds the two data sets from mChartData. Day samples go at x = time/3600 hours and the x
     * range is fixed at 24. Briefs go at consecutive x positions 0, 1, 2 and so on. Samples with a
     * rate of 0 or below are left out, while briefs are always placed. Only positive values count
     * toward the y range.
     */
    private void setData() {
        mViewChart.getXAxis().setLabelCount(mXAxis.size(), true);
        mViewChart.getXAxis().setAvoidFirstLastClipping(true);

        int len = mXAxis.size();
        ArrayList<Entry> baseValues = new ArrayList<>();
        ArrayList<Entry> values = new ArrayList<>();
        int minValue = 10000;
        int maxValue = 0;
        if (!mChartData.isEmpty()) {
            len = 0;
            for (ChartData data : mChartData) {
                if (data.data != null) {
                    len = 24;
                    float timef = (float)data.data.time / (float)(3600);
                    if (data.data.heartRate > 0) {
                        values.add(new Entry(timef, data.data.heartRate, data));
                        maxValue = Math.max(maxValue, data.data.heartRate);
                        minValue = Math.min(minValue, data.data.heartRate);
                    }
                } else {
                    if (data.heartRateBrief.staticRate > 0) {
                        maxValue = Math.max(maxValue, data.heartRateBrief.staticRate);
                        minValue = Math.min(minValue, data.heartRateBrief.staticRate);
                    }
                    values.add(new Entry(len, data.heartRateBrief.staticRate, data));
                    ++len;
                }

            }
        } else {
            // Placeholder points at -100 fall below the axis minimum of at least 30, so the labels
            // show while no line is visible.
            len = mXAxis.size();
            for (int i = 0; i < len; ++i) {
                values.add(new Entry(i, -100));
            }
        }
        // With no positive value, minValue stays at its 10000 sentinel and is reset to 0.
        if (minValue == 10000) minValue = 0;
        // The invisible baseline covers every x slot, so the axis spans the whole day or range
        // even when the data is sparse.
        for (int i = 0; i < len; ++i) {
            baseValues.add(new Entry(i, minValue));
        }

        // Padding is half the value range, at least 50. Example: rates 60 to 120 give a padding of
        // 50, so the axis runs from 30 (since 10 is below 30) to 170, which stays under the 230
        // cap.
        int topSpace = (maxValue - minValue) / 2;
        if (topSpace < 50) {
            topSpace = 50;
        }

        YAxis axis = mViewChart.getAxisLeft();
        axis.setAxisMaximum(Math.min(maxValue + topSpace, 230));
        axis.setAxisMinimum(minValue - topSpace < 30 ? 30 : minValue - topSpace);

        // After the first call both sets exist and are only refilled. This keeps set order,
        // colours and highlight state as they are.
        if (mViewChart.getData() != null &&
                mViewChart.getData().getDataSetCount() > 1) {
            LineDataSet baseSet = (LineDataSet) mViewChart.getData().getDataSetByIndex(0);
            LineDataSet set = (LineDataSet) mViewChart.getData().getDataSetByIndex(1);
            // Fewer than five points get circles, so isolated values still show.
            if (values.size() < 5) {
                set.setDrawCircles(true);
                set.setCircleColor(mContext.getResources().getColor(R.color.ixtetec_heart_head));
            } else {
                set.setDrawCircles(false);
            }
            baseSet.setValues(baseValues);
            set.setValues(values);
            mViewChart.getData().notifyDataChanged();
            mViewChart.notifyDataSetChanged();
        } else {
            // Transparent baseline that cannot be highlighted; it only sets the x span and the
            // lowest y.
            LineDataSet baseSet = new LineDataSet(baseValues, "null");
            baseSet.setDrawIcons(false);
            baseSet.setDrawValues(false);
            baseSet.setColor(mContext.getResources().getColor(R.color.ixtetec_transparent));
            baseSet.setDrawCircleHole(false);
            baseSet.setDrawCircles(false);
            baseSet.setDrawFilled(false);
            baseSet.setHighlightEnabled(false);
            baseSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));

            // create a dataset and give it a type
            LineDataSet set = new LineDataSet(values, "HeartRateData");
            set.setDrawIcons(false);
            set.setDrawValues(false);

            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set.setCubicIntensity(0.0f);
            set.setColor(mContext.getResources().getColor(R.color.ixtetec_heart_head));
            set.setLineWidth(2.5f);
            set.setDrawCircles(false);
            set.setDrawCircleHole(false);
            set.setDrawFilled(false);
            set.setHighlightEnabled(false);
            set.setHighLightColor(ContextCompat.getColor(mContext, R.color.ixtetec_heart_head1));
            set.setHighlightLineWidth(1);

            if (values.size() < 5) {
                set.setDrawCircles(true);
                set.setCircleColor(mContext.getResources().getColor(R.color.ixtetec_heart_head));
            } else {
                set.setDrawCircles(false);
            }

            // create a data object with the data sets
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            // The order matters: the gesture listeners address the heart-rate set as index 1.
            dataSets.add(baseSet);
            dataSets.add(set);
            LineData data = new LineData(dataSets);
            data.setDrawValues(false);
            // set data
            mViewChart.setData(data);
        }
        mViewChart.getLegend().setEnabled(false);
        mViewChart.invalidate();
    }

    /**
     * Removes the LogicState listener registered in init.
     */
    public void Destory() {
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
    }

    /**
     * Detaching only calls super; the LogicState listener stays registered until Destory.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Receives LogicState results and re-runs whichever view (day or multi-day) references the
     * returned id. Failed results (non-zero) are ignored.
     */
    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void UpdateHeartRateRet(int result, String errMsg, long dataid) {
            if (result != 0) return;
            if (mAllData!= null) {
                if (dataid == mAllData.heartData) {
                    AllData allData = mAllData;
                    mAllData = null;
                    // UpdateAllData sets mAllData again for any day that has heart data.
                    UpdateAllData(allData);
                }
            }
            for (AllData data : mAllDataArr) {
                if (dataid == data.heartData) {
                    // A copy is passed because UpdateAllDatas clears mAllDataArr before iterating
                    // its argument. The break is needed because the list being looped over has
                    // just been rebuilt.
                    ArrayList<AllData> allData = new ArrayList<>(mAllDataArr);
                    UpdateAllDatas(allData);
                    break;
                }
            }
        }
        @Override
        public void GetHeartRateRet(int result, String errMsg, long dataid) {
            if (result != 0) return;
            if (mHeartRateBrief!= null && mAllData != null) {
                // Only the current day's sample set is loaded here; mHeartRateBrief is checked
                // first because UpdateHeartRateData reads its maxRate.
                if (dataid == mHeartRateBrief.dataId) {
                    HeartRateData heartRateData = LogicMgr.Get(LogicState.class).GetHeartRate(dataid);
                    UpdateHeartRateData(heartRateData);
                }
            }
        }

        @Override
        public void GetHeartRateBriefRet(int result, String errMsg, Map<Long, Boolean> heartDatas) {
            if (result != 0) return;
            if (mAllData != null) {
                // The map's keys are heartData ids whose briefs were fetched; a match re-runs the
                // day view, which now finds the brief cached.
                if (heartDatas.containsKey(mAllData.heartData)) {
                    AllData allData = mAllData;
                    mAllData = null;
                    UpdateAllData(allData);
                }
            }
            for (AllData data : mAllDataArr) {
                if (heartDatas.containsKey(data.heartData)) {
                    ArrayList<AllData> allData = new ArrayList<>(mAllDataArr);
                    UpdateAllDatas(allData);
                    break;
                }
            }
        }
    };
}
