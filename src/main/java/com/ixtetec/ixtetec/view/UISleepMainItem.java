/*
 * Shows one sleep record as a summary card: deep, light-sleep and awake durations, total sleep
 * against a fixed 8:00 norm, and a pie chart of the three phases. UpdateAllData takes a record,
 * fetches its brief from LogicState and picks one of three panels: loading, data or no data.
 * UpdateSleepData fills the text and calls setData to rebuild the chart. A LogicState listener is
 * registered at construction and replays UpdateAllData when the current record's brief arrives or
 * changes. Destory must be called to unregister it.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class UISleepMainItem extends IxtetecRelativeLayout {

    private final static String TAG = "======UISleepMainItem";
    private TextView mViewDeepNum;
    private TextView mViewShallowNum;
    private TextView mViewSoberNum;
    private TextView mViewSleepNum;
    private TextView mViewNorNum;
    private TextView mViewLoading;
    private TextView mViewNoData;
    private PieChart mViewChart;
    private RelativeLayout mViewSleepInfo;

    /**
     * Record currently shown; its sleepData id is the key used to skip repeat updates and to match
     * listener callbacks.
     */
    private AllData mAllData = null;
    /**
     * Brief for mAllData, or null while it is not yet available or when no record is set.
     */
    private SleepDataBrief mDataBrief = null;

    public UISleepMainItem(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);

        // Views are looked up after this inflation, so findView must run after mView is set.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sleep_main_item, null);
        addView(mView);

        findView();
        init();
    }

    private void findView() {
        mViewSleepInfo = (RelativeLayout) mView.findViewById(R.id.sleep_main_item_info);
        mViewDeepNum = (TextView) mView.findViewById(R.id.sleep_main_item_deep_num);
        mViewShallowNum = (TextView) mView.findViewById(R.id.sleep_main_item_shallow_num);
        mViewSoberNum = (TextView) mView.findViewById(R.id.sleep_main_item_sober_num);
        mViewSleepNum = (TextView) mView.findViewById(R.id.sleep_main_item_sleeptime_num);
        mViewNorNum = (TextView) mView.findViewById(R.id.sleep_main_item_nor_num);
        mViewChart = (PieChart) mView.findViewById(R.id.sleep_main_item_chart);
        mViewLoading = (TextView) mView.findViewById(R.id.sleep_main_item_loading);
        mViewNoData = (TextView) mView.findViewById(R.id.sleep_main_item_nodata);
    }


    private void init() {
        // Starts in the loading state; the chart gets the grey placeholder because mDataBrief is
        // still null.
        mViewLoading.setVisibility(View.VISIBLE);
        mViewSleepInfo.setVisibility(View.INVISIBLE);
        mViewNoData.setVisibility(View.INVISIBLE);

        GenerateLineData();
        // Registration is keyed by this view's toString(); it stays until Destory removes it.
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, this.toString());
    }

    public void UpdateAllData(AllData allData) {
        // An id of -1 means no sleep record. UpdateSleepData still runs to reset the texts to "--"
        // and the chart to the placeholder; the lines after it then swap its data panel for the
        // no-data panel.
        if (allData == null || allData.sleepData == -1) {
            mAllData = null;
            mDataBrief = null;
            UpdateSleepData();
            mViewNoData.setVisibility(View.VISIBLE);
            mViewSleepInfo.setVisibility(View.INVISIBLE);
            mViewLoading.setVisibility(View.INVISIBLE);
            return;
        }

        // The same record id is ignored; the listener clears mAllData first so that a refresh is
        // not skipped here.
        if (mAllData != null && mAllData.sleepData == allData.sleepData)
            return;

        mAllData = allData;
        mDataBrief = LogicMgr.Get(LogicState.class).GetSleepDataBrief(mAllData.sleepData);
        // Shows the data panel by default; the branches below only override it for loading or
        // empty states.
        UpdateSleepData();
        // A null brief with a positive id is treated as still loading; a null brief otherwise, or
        // one whose begin equals end, is shown as no data.
        if (mDataBrief == null && mAllData.sleepData > 0) {
            mViewLoading.setVisibility(View.VISIBLE);
            mViewSleepInfo.setVisibility(View.INVISIBLE);
            mViewNoData.setVisibility(View.INVISIBLE);
        } else if (mDataBrief == null || mDataBrief.begin == mDataBrief.end) {
            mViewNoData.setVisibility(View.VISIBLE);
            mViewSleepInfo.setVisibility(View.INVISIBLE);
            mViewLoading.setVisibility(View.INVISIBLE);
        }
    }

    private void UpdateSleepData() {
        mViewSleepInfo.setVisibility(View.VISIBLE);
        mViewLoading.setVisibility(View.INVISIBLE);
        mViewNoData.setVisibility(View.INVISIBLE);

        int deep = 0;
        if (mDataBrief != null && mDataBrief.deepLen > 0) {
            // Each length is divided by 60 and then split into hours and minutes, e.g. deepLen
            // 5400 gives 90, shown as "1 h 30 min" with the localized unit strings; zero or
            // negative lengths show "--".
            deep = mDataBrief.deepLen / 60;
            mViewDeepNum.setText(String.format(Locale.getDefault(), "%d %s %d %s",
                    deep / 60, mContext.getResources().getString(R.string.ixtetec_time_hour1),
                    deep % 60, mContext.getResources().getString(R.string.ixtetec_time_min1)));
        } else {
            mViewDeepNum.setText("--");
        }

        int shallow = 0;
        if (mDataBrief != null && mDataBrief.shallowLen > 0) {
            shallow = mDataBrief.shallowLen / 60;
            mViewShallowNum.setText(String.format(Locale.getDefault(), "%d %s %d %s"
                    , shallow / 60, mContext.getResources().getString(R.string.ixtetec_time_hour1)
                    , shallow % 60, mContext.getResources().getString(R.string.ixtetec_time_min1)));
        } else {
            mViewShallowNum.setText("--");
        }

        int sober = 0;
        if (mDataBrief != null && mDataBrief.soberLen > 0) {
            sober = mDataBrief.soberLen / 60;
            mViewSoberNum.setText(String.format(Locale.getDefault(), "%d %s %d %s"
                    , sober / 60, mContext.getResources().getString(R.string.ixtetec_time_hour1)
                    , sober % 60, mContext.getResources().getString(R.string.ixtetec_time_min1)));
        } else {
            mViewSoberNum.setText("--");
        }

        // Total sleep is deep plus light only, so awake time is left out; the sober variable is
        // reused for it. For example, 90 + 200 gives "4:50".
        sober = deep + shallow;
        mViewSleepNum.setText(String.format(Locale.getDefault(), "%d:%02d", sober / 60, sober % 60));
        mViewNorNum.setText(String.format(Locale.getDefault(), "%d:%02d", 8, 0));//8:00

        setData();
    }

    private void GenerateLineData() {
        mViewChart.clear();
        mViewChart.setData(null);

        mViewChart.setUsePercentValues(false);
        mViewChart.getDescription().setEnabled(false);
        mViewChart.setDrawHoleEnabled(false);
        mViewChart.setTouchEnabled(false);
        mViewChart.setHighlightPerTapEnabled(false);
        // The hole ends up enabled: transparent, with radius 55, drawn as a ring.
        mViewChart.setDrawHoleEnabled(true);
        mViewChart.setHoleColor(Color.TRANSPARENT);

        mViewChart.setHoleRadius(55);

        // Draws the chart once from the current mDataBrief, so it shows the placeholder before any
        // record arrives.
        setData();
    }

    private void setData() {
        LogUtils.d(TAG, "setData()");

        ArrayList<PieEntry> values = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        // With no brief, or all three lengths zero, three equal slices in the disabled colour fill
        // the ring and no centre text is drawn.
        if (mDataBrief == null || (mDataBrief.deepLen == 0 && mDataBrief.shallowLen == 0 && mDataBrief.soberLen == 0)) {
            mViewChart.setDrawCenterText(false);
            values.add(new PieEntry(1));
            values.add(new PieEntry(1));
            values.add(new PieEntry(1));

            colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_edit_btn_disenable));
            colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_edit_btn_disenable));
            colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_edit_btn_disenable));
        } else {
            // Negative lengths are clamped to 0 so they add no slice; the slice sizes use the raw
            // values, not the rounded ones.
            float deep = mDataBrief.deepLen > 0 ? mDataBrief.deepLen : 0;
            float shallow = mDataBrief.shallowLen > 0 ? mDataBrief.shallowLen : 0;
            float sober = mDataBrief.soberLen > 0 ? mDataBrief.soberLen : 0;

            values.add(new PieEntry(deep));
            values.add(new PieEntry(shallow));
            values.add(new PieEntry(sober));

            // Colours are matched to entries by position, so this order must match the deep,
            // light, awake entry order above.
            colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_deep));
            colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_shallow));
            colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_sober));

            mViewChart.setDrawCenterText(true);
            // The centre repeats the total of deep plus light using the same /60, /60 split as the
            // text fields.
            mViewChart.setCenterText(String.format(Locale.getDefault(), "%d %s %d %s"
                    , (mDataBrief.deepLen + mDataBrief.shallowLen) / 60 / 60, mContext.getResources().getString(R.string.ixtetec_time_hour1)
                    , (mDataBrief.deepLen + mDataBrief.shallowLen) / 60 % 60, mContext.getResources().getString(R.string.ixtetec_time_min1)));
            mViewChart.setCenterTextSize(12);
            mViewChart.setCenterTextColor(getResources().getColor(R.color.ixtetec_gray));
        }

        // create a dataset and give it a type
        PieDataSet set1 = new PieDataSet(values, "Sleep brief");
        set1.setDrawIcons(false);

        set1.setSliceSpace(3f);
        set1.setSelectionShift(5f);

        set1.setColors(colors);

        PieData data = new PieData(set1);
        // Slice values and the legend are hidden; the centre text and the text fields carry the
        // numbers.
        data.setDrawValues(false);

        mViewChart.setData(data);

        mViewChart.getLegend().setEnabled(false);

        mViewChart.invalidate();
    }

    /**
     * Unregisters the listener added in init; onDetachedFromWindow does not call this, so the
     * owner must.
     */
    public void Destory() {
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private LogicState.Listener mStateListener = new LogicState.Listener() {

        @Override
        public void UpdateSleepRet(int errCode, String errMsg, long instruct) {
            // Failed results are ignored, so the current panel stays as it is.
            if (errCode != 0) {
                return;
            }
            // Only a result for the shown record triggers a reload; nulling mAllData defeats the
            // same-id check, so UpdateAllData re-reads the brief.
            if (mAllData != null && instruct == mAllData.sleepData) {
                AllData data = mAllData;
                mAllData = null;
                UpdateAllData(data);
            }
        }

        @Override
        public void GetSleepBriefRet(int errCode, String errMsg, Map<Long, Boolean> result) {
            if (errCode != 0) {
                return;
            }
            // The result map's keys are record ids; the same reload is done when the shown
            // record's id is among them.
            if (mAllData != null && result.containsKey(mAllData.sleepData)) {
                AllData data = mAllData;
                mAllData = null;
                UpdateAllData(data);
            }
        }
    };


}
