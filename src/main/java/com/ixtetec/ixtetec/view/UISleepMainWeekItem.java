/*
 * Shows one day of a weekly sleep view as a tile. The tile holds a weekday label, a month-day
 * label, a tag icon, a sleep-time label and a ring chart of sleep phases. The constructor inflates
 * the layout, binds the widgets and sets up the chart once. Each refresh call stores the day
 * record and sleep summary, rewrites the labels and redraws the chart through setData. setData and
 * the click handler read the same two stored fields. A click passes the stored day record to the
 * owning fragment.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Locale;

public class UISleepMainWeekItem extends IxtetecRelativeLayout {

    private TextView mViewWeek, mViewDate, mViewSleepTime;
    private PieChart mViewChart;
    private ImageView mViewTag;

    /**
     * Both stay null until refresh is first called, so the chart starts as a placeholder and a
     * click shows the no-data tip.
     */
    private AllData mAllData = null;
    private SleepDataBrief mDataBrief = null;

    //构造函数
    public UISleepMainWeekItem(FragmentActivity activity, IxtetecFragment fragment)
    {
        super(activity, fragment);
        // The layout is inflated without a parent and then added to this layout by hand, and
        // findView must run before init because init uses mView and mViewChart.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sleep_main_week_item,null);
        this.addView(mView);
        findView();
        init();
    }

    //关联控件
    private void findView()
    {
        mViewWeek = (TextView) mView.findViewById(R.id.sleep_main_week_item_week);
        mViewDate = (TextView) mView.findViewById(R.id.sleep_main_week_item_date);
        mViewChart = (PieChart) mView.findViewById(R.id.sleep_main_week_item_piechart);
        mViewTag = (ImageView) mView.findViewById(R.id.sleep_main_week_item_tag);
        mViewSleepTime = (TextView) mView.findViewById(R.id.sleep_main_week_item_sleep_time);
    }

    private void init()
    {
        // OnClick is set by a field initializer, so it already exists when the constructor reaches
        // this call.
        mView.setOnClickListener(OnClick);
        // At this point mDataBrief is still null, so the first chart drawn is the grey placeholder
        // ring.
        GenerateLineData();
    }

    public void refresh(AllData data, SleepDataBrief brief)
    {
        mAllData = data;
        mDataBrief = brief;
        // A null day record leaves the weekday and date labels holding whatever they showed
        // before.
        if (null != data) {
            mViewWeek.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_week), mAllData.date));
            mViewDate.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), mAllData.date));
        }

        // With sleepLen in seconds, as the formatter below treats it, 28800 is 8 hours: a missing
        // summary or less than 8 hours tints the tag with the light text colour, and 8 hours or
        // more uses the app colour.
        if (null == mDataBrief || mDataBrief.sleepLen < 28800) {
            mViewTag.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_light));
        } else {
            mViewTag.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_app_light));
        }

        if (null == mDataBrief || mDataBrief.sleepLen <= 0) {
            mViewSleepTime.setText("--");
        } else {
            // Integer division splits the seconds, for example 27000 gives 27000 / 3600 = 7 hours
            // and 27000 % 3600 / 60 = 30 minutes, with leftover seconds dropped.
            mViewSleepTime.setText(String.format(
                    Locale.getDefault(),
                    mContext.getResources().getString(R.string.ixtetec_sleep_time_fm),
                    mDataBrief.sleepLen / 3600,
                    mDataBrief.sleepLen % 3600 / 60));
        }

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

        // This later call turns the hole back on, transparent, at 85 percent of the radius, so the
        // slices show as a thin ring.
        mViewChart.setDrawHoleEnabled(true);
        mViewChart.setHoleColor(Color.TRANSPARENT);
        mViewChart.setHoleRadius(85);

        setData();
    }

    private void setData() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // With no summary, or all four phase lengths zero, four equal entries in the disabled
        // colour draw a full grey ring instead of an empty chart.
        if (null == mDataBrief || (mDataBrief.deepLen == 0 && mDataBrief.shallowLen == 0 && mDataBrief.kuaiLen == 0 && mDataBrief.soberLen == 0)) {
            entries.add(new PieEntry(1));
            entries.add(new PieEntry(1));
            entries.add(new PieEntry(1));
            entries.add(new PieEntry(1));
            colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_edit_btn_disenable));
            colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_edit_btn_disenable));
            colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_edit_btn_disenable));
            colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_edit_btn_disenable));
        } else {
            // Each phase adds its entry and its colour in the same branch, which keeps the two
            // lists aligned by index. For example, deep 3600, shallow 0, kuai 1200 and sober 0
            // give two slices in a 3:1 ratio.
            if (mDataBrief.deepLen > 0) {
                entries.add(new PieEntry(mDataBrief.deepLen));
                colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_deep));
            }
            if (mDataBrief.shallowLen > 0) {
                entries.add(new PieEntry(mDataBrief.shallowLen));
                colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_shallow));
            }
            if (mDataBrief.kuaiLen > 0) {
                entries.add(new PieEntry(mDataBrief.kuaiLen));
                colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_kuai));
            }
            if (mDataBrief.soberLen > 0) {
                entries.add(new PieEntry(mDataBrief.soberLen));
                colors.add(mContext.getResources().getColor(R.color.ixtetec_sleep_sober));
            }
        }

        // The label is never shown, because the legend is turned off below.
        PieDataSet dataSet = new PieDataSet(entries, "Sleep brief");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Slices carry no value text, so the ring shows proportions only.
        data.setDrawValues(false);

        mViewChart.setData(data);
        mViewChart.getLegend().setEnabled(false);

        // Forces a redraw so the new data appears right away.
        mViewChart.invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Without a day record this shows a no-data tip. Otherwise the record goes to mOwner, which
     * must be a FragmentSleepMain2 or the cast throws ClassCastException.
     */
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mAllData == null) {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_sleep_no_data));
                return;
            }
            ((FragmentSleepMain2) mOwner).clickItem(mAllData);
        }
    };
}
