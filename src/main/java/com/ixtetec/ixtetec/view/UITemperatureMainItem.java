/*
 * Draws one day's temperature curve from the AllData passed in. The constructor formats the day
 * label, sets up the chart once in generateLineData, and registers a LogicState listener that
 * redraws when this day's brief or full data arrives. That listener is added in init and only
 * removed by destroy, so the owner must call destroy when discarding the item. A long press or a
 * selected value reports a "date HH:mm" string and the temperature to the optional
 * OnLineCharGestureListener.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.components.AxisBase;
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
import com.ixtetec.ixtetec.databinding.IxtetecUiTemperatureMainItemBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.TemperatureData;
import com.ixtetec.ixtetec.logic.data.TemperatureDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecLineChart;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class UITemperatureMainItem extends IxtetecRelativeLayout {

    /**
     * Lets the host react to chart touches, for example to show the touched reading elsewhere.
     * Both callbacks are optional; a null listener is skipped.
     */
    public interface OnLineCharGestureListener{
        void onChartGestureEnd();
        void onChartLongPressed(String timeStr, float temperature);
    }

    /**
     * Holds the five x-axis labels, indexed by the axis formatter.
     */
    private ArrayList<String> mXAxisBottomPointList = new ArrayList<>();
    private OnLineCharGestureListener onLineCharGestureListener = null;
    private LogicState.Listener mStateListener = new LogicState.Listener(){

        @Override
        public void GetTemperatureRet(int code, String msg, long dataId) {
            if (code != 0){
                return;
            }

            // A redraw needs the day's brief already cached, because setLineCharData looks up the
            // full data through the brief's dataId.
            TemperatureDataBrief brief = LogicMgr.Get(LogicState.class).getTemperatureDataBrief(mAllData.temperatureData);
            if (brief == null){
                return;
            }

            // Redraws only when the returned data is already in the cache.
            TemperatureData heartrateData = LogicMgr.Get(LogicState.class).getTemperatureDataCache(dataId);
            if (heartrateData != null){
                setLineCharData();
            }
        }

        @Override
        public void GetTemperatureBriefRet(int code, String msg, Map<Long, Boolean> ids) {
            if (code != 0){
                return;
            }

            Set<Long> keys = ids.keySet();
            for (Long key : keys){
                // Redraws only if this day's brief id is among the ids returned, then stops
                // looking.
                if (key == mAllData.temperatureData){
                    setLineCharData();
                    return;
                }
            }
        }

        // Update results do not redraw this card.
        @Override
        public void UpdateTemperatureRet(int code, String msg, long dataId) {

        }
    };
    private AllData mAllData;
    private String dateStr;
    private IxtetecUiTemperatureMainItemBinding mBinding;

    public UITemperatureMainItem(FragmentActivity context, IxtetecFragment owner, AllData allData) {
        super(context, owner);

        mBinding = (IxtetecUiTemperatureMainItemBinding) DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.ixtetec_ui_temperature_main_item, this, true);
        mAllData = allData;
        dateStr = DateUtils.TimeToDate(context.getResources().getString(R.string.ixtetec_date_form_md), mAllData.date);
        init();
    }

    public void setOnLineCharGestureListener(OnLineCharGestureListener listener){
        onLineCharGestureListener = listener;
    }

    private void init(){
        mBinding.tvDate.setText(dateStr);
        generateLineData();
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, this.toString());
    }

    private void generateLineData(){

        IxtetecLineChart ixtetecLineChart = mBinding.temperatureChart;
        // Clearing first drops any earlier data and highlights before the chart is set up again.
        ixtetecLineChart.clear();
        ixtetecLineChart.setData(null);
        ixtetecLineChart.setExtraRightOffset(10f);
        ixtetecLineChart.setExtraLeftOffset(0f);
        ixtetecLineChart.setExtraTopOffset(10f);
        ixtetecLineChart.setExtraBottomOffset(10f);
        ixtetecLineChart.setDrawGridBackground(true);
        ixtetecLineChart.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_transparent));
        ixtetecLineChart.setGridBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_transparent));
        ixtetecLineChart.getDescription().setEnabled(false);
        ixtetecLineChart.setTouchEnabled(true);
        ixtetecLineChart.setDragEnabled(true);
        // Dragging stays on for long-press inspection, but scaling is off, so the full-day x range
        // stays fixed.
        ixtetecLineChart.setScaleEnabled(false);

        ixtetecLineChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        ixtetecLineChart.getAxisLeft().setTextColor(mContext.getResources().getColor(R.color.ixtetec_gray_font));
        ixtetecLineChart.getAxisLeft().setTextSize(8f);
        ixtetecLineChart.getAxisLeft().setDrawGridLines(true);
        ixtetecLineChart.getAxisLeft().setDrawAxisLine(false);
        // A fixed 30–40 degree range gives every day's card the same vertical scale.
        ixtetecLineChart.getAxisLeft().setAxisMaximum(40f);
        ixtetecLineChart.getAxisLeft().setAxisMinimum(30f);

        ixtetecLineChart.getAxisRight().setEnabled(false);

        ixtetecLineChart.setPinchZoom(false);

        ixtetecLineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) { }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Highlighting is switched off after every gesture and only switched on during a
                // long press. Without this, a marker from a long press would stay after release.
                LineData lineData = ixtetecLineChart.getData();
                ILineDataSet iLineDataSet = lineData.getDataSetByIndex(0);
                iLineDataSet.setHighlightEnabled(false);

                if (onLineCharGestureListener != null){
                    onLineCharGestureListener.onChartGestureEnd();
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

                LineData lineData = ixtetecLineChart.getData();
                ILineDataSet iLineDataSet = lineData.getDataSetByIndex(0);
                iLineDataSet.setHighlightEnabled(true);

                // Returns null when the touch is not near any entry, in which case nothing is
                // reported.
                Highlight highlight = ixtetecLineChart.getHighlightByTouchPoint(me.getX(),me.getY());
                if (highlight == null){
                    return ;
                }
                LineData lineData1 = ixtetecLineChart.getData();
                Entry entry = lineData1.getEntryForHighlight(highlight);

                float x = entry.getX();
                float y = entry.getY();
                // x is seconds into the day and is turned into milliseconds before formatting. For
                // example, 45000 becomes 45,000,000.
                String timeStr = dateStr + " " + DateUtils.timeToHHmmFromCurrentDay(Float.valueOf(x * 1000).longValue());
                if (onLineCharGestureListener != null){
                    onLineCharGestureListener.onChartLongPressed(timeStr, y);
                }
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) { }

            @Override
            public void onChartSingleTapped(MotionEvent me) { }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) { }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) { }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) { }
        });
        // Builds the same time string as a long press and reports it through onChartLongPressed.
        // This fires only while highlighting is enabled, since the data set starts with highlight
        // off.
        ixtetecLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                float x = e.getX();
                float y = e.getY();
                String timeStr = dateStr + " " + DateUtils.timeToHHmmFromCurrentDay(Float.valueOf(x * 1000).longValue());
                if (onLineCharGestureListener != null){
                    onLineCharGestureListener.onChartLongPressed(timeStr, y);
                }
            }

            @Override
            public void onNothingSelected() { }
        });

        mXAxisBottomPointList.clear();
        mXAxisBottomPointList.add("00:00");
        mXAxisBottomPointList.add("06:00");
        mXAxisBottomPointList.add("12:00");
        mXAxisBottomPointList.add("18:00");
        mXAxisBottomPointList.add("23:59");

        XAxis xAxis = ixtetecLineChart.getXAxis();
        // Forcing exactly five labels places them at 0, 21600, 43200, 64800 and 86400 seconds.
        // These are the positions the formatter maps to the list.
        xAxis.setLabelCount(mXAxisBottomPointList.size(), true);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.ixtetec_gray_font));
        // 1440 minutes × 60 = 86400 seconds, one full day in the same units as the entries' x
        // values.
        xAxis.setAxisMaximum(1440 * 60.f);
        xAxis.setAxisMinimum(0);
        xAxis.setTextSize(8f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (mXAxisBottomPointList.isEmpty()){
                    return "";
                }
                // Divides seconds by 21600 (six hours), rounds up, and wraps by the list size. For
                // example, 0 → index 0 "00:00", 21600 → 1 "06:00", 86400 → 4 "23:59".
                return mXAxisBottomPointList.get((int)Math.ceil(value / 60 / 60 / 6) % mXAxisBottomPointList.size());
            }
        });

        setLineCharData();
    }

    private void setLineCharData() {
        IxtetecLineChart ixtetecLineChart = mBinding.temperatureChart;
        // Dropping the old data first means that if the lookups below return early, the posted
        // check sees no data and shows the empty view.
        ixtetecLineChart.setData(null);
        // The posted block runs after this method returns. It therefore sees the final state: it
        // hides the loading view and shows either the chart or the no-data view.
        ixtetecLineChart.post(() -> {
            mBinding.temperatureLoading.setVisibility(INVISIBLE);
            if (mBinding.temperatureChart.getData() == null) {
                mBinding.temperatureChart.setVisibility(INVISIBLE);
                mBinding.temperatureNodata.setVisibility(VISIBLE);
            } else {
                mBinding.temperatureChart.setVisibility(VISIBLE);
                mBinding.temperatureNodata.setVisibility(INVISIBLE);
            }
        });
        TemperatureData temperatureData = null;
        // -1 means the day has no temperature record. temperatureData stays null and the chart
        // ends up showing no data.
        if (mAllData == null || mAllData.temperatureData == -1){
        }else{
            TemperatureDataBrief temperatureDataBrief = LogicMgr.Get(LogicState.class).getTemperatureDataBrief(mAllData.temperatureData);
            if (temperatureDataBrief == null){
                return ;
            }
            temperatureData = LogicMgr.Get(LogicState.class).getTemperatureData(temperatureDataBrief.dataId);
        }
        if (temperatureData == null){
            return;
        }

        ArrayList<Entry> values = new ArrayList<Entry>();
        for (TemperatureData.Data data : temperatureData.datas){
            // Values above 100 are treated as tenths of a degree (365 → 36.5); smaller values are
            // plotted unchanged. Each raw reading is kept on its entry.
            values.add(new Entry(data.time, data.temperature > 100 ? data.temperature / 10.f : data.temperature, data));
        }
        LineDataSet lineDataSet = new LineDataSet(values, "Temperature");
        lineDataSet.setValues(values);
        lineDataSet.setDrawIcons(false);
        lineDataSet.setDrawValues(false);
        // Horizontal bezier smoothing rounds the line between readings without changing the
        // plotted points.
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.setCubicIntensity(1f);
        lineDataSet.setColor(mContext.getResources().getColor(R.color.ixtetec_state_temperature));
        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawFilled(true);
        // Highlighting starts off and is only enabled while a long press is in progress.
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setHighLightColor(ContextCompat.getColor(mContext,R.color.ixtetec_state_temperature));
        lineDataSet.setHighlightLineWidth(1f);
        ixtetecLineChart.getLegend().setEnabled(false);
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(lineDataSet);
        LineData lineData = new LineData(dataSets);
        lineData.setDrawValues(false);
        ixtetecLineChart.setData(lineData);
        // Both notifications make the chart recompute ranges and redraw with the new data set.
        ixtetecLineChart.getData().notifyDataChanged();
        ixtetecLineChart.notifyDataSetChanged();
    }

    /**
     * Must be called by whoever discards this item, because the listener is not tied to attach or
     * detach.
     */
    public void destroy() {
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
    }
}
