/*
 * Shows one friend-overview card for a single data kind (steps, sleep, sport or heart rate),
 * chosen by the type index passed in. The card fills a bar chart with 30 daily values, counting
 * back from the server's current date. It looks up each day in the friend's date-keyed map and
 * zooms the chart so that about seven bars fit on screen. Selecting a bar writes that day's date
 * and three type-specific figures into the text rows below the chart. The three day lists built in
 * setChart share one index, and the selection handlers read them by the bar's x value.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.FriendAllData;
import com.ixtetec.ixtetec.logic.data.HeartRateDataBrief;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.StepDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.view.ui.IxtetecBarChart;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * A self-inflating card whose content is fixed at construction; nothing here reloads it if the map
 * changes later.
 */
public class UIFriendMainItem extends IxtetecRelativeLayout {

    /**
     * Row index into the four parallel resource arrays below. It is also compared against
     * FriendDataItem ordinals, so it must be 0 to 3.
     */
    private int mType;
    /**
     * Maps a day key, as produced by DateUtils.DateToTime on a "yyyy-MM-dd" string, to that day's
     * records. A day may be absent, and so may any brief inside a present day.
     */
    private TreeMap<Long, FriendAllData> mFriendAllData;

    private IxtetecBarChart mBarChart;
    private TextView mViewItemDesc; // 描述
    private TextView mViewItemDate; // 日期
    private TextView mViewItemParamDesc1; // 参数描述
    private TextView mViewItemParamTitle1;
    private TextView mViewItemParamDesc2; // 参数描述
    private TextView mViewItemParamTitle2;
    private TextView mViewItemParamDesc3; // 参数描述
    private TextView mViewItemParamTitle3;

    /**
     * Number of days charted. It also sets the chart's initial zoom together with mScreenSize.
     */
    private int showNum = 30;

    /**
     * Position i holds the map key for the day i days before today. xValues and yValues use the
     * same positions, so a bar's x value indexes all three lists.
     */
    private List<Long> mIndexList = new ArrayList<>(); // 30个日期的索引
    private final List<String> xValues = new ArrayList<>(); // 30个日期
    private List<Float> yValues = new ArrayList<>(); // 30个图表数据
    private int mScreenSize = 7; // 一屏幕数量
    /**
     * Bar highlighted when the data is first set; 0 is today.
     */
    private int curIndex = 0;

    /**
     * Rows of each array must stay in the order of the type index, which the code compares with
     * the FriendDataItem ordinals STEP, SLEEP, SPORT and HEART.
     */
    private int[] mDesc = new int[]{
            R.string.ixtetec_step_num,
            R.string.ixtetec_sleep,
            R.string.ixtetec_sport,
            R.string.ixtetec_heart,
    };

    private int[] mTitleParam1 = new int[]{
            R.string.ixtetec_step_num,
            R.string.ixtetec_sleep_time,
            R.string.ixtetec_bracelet_setting_sport_item,
            R.string.ixtetec_heart_max,
    };

    private int[] mTitleParam2 = new int[]{
            R.string.ixtetec_sport_walklen,
            R.string.ixtetec_sleep_edit_sleep,
            R.string.ixtetec_sport_time,
            R.string.ixtetec_heart_static,
    };

    /**
     * Steps and sport both label their third figure with the burning string.
     */
    private int[] mTitleParam3 = new int[]{
            R.string.ixtetec_sport_runout_record_details_burning,
            R.string.ixtetec_sleep_edit_getup,
            R.string.ixtetec_sport_runout_record_details_burning,
            R.string.ixtetec_state,
    };

    private int[] mColor = new int[]{
            R.color.ixtetec_friend_main_walk,
            R.color.ixtetec_friend_main_sleep,
            R.color.ixtetec_friend_main_sport,
            R.color.ixtetec_friend_main_heart,
    };

    /**
     * The card inflates its layout into itself, binds the views and builds the chart, in that
     * order, because init reads the views that findView sets.
     */
    public UIFriendMainItem(final FragmentActivity context, final IxtetecFragment fragment, int type, boolean last
            , TreeMap<Long, FriendAllData> friendAllData) {
        super(context, fragment);

        mType = type;
        mFriendAllData = friendAllData;

        // Passing this as the root attaches the inflated layout directly to the card.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_friend_main_item, this);
        findView();
        init();
    }

    private void findView() {
        mViewItemDesc = (TextView) mView.findViewById(R.id.main_item_desc);
        mViewItemDate = (TextView) mView.findViewById(R.id.main_item_date);
        mViewItemParamTitle1 = (TextView) mView.findViewById(R.id.main_title_param1);
        mViewItemParamDesc1 = (TextView) mView.findViewById(R.id.main_desc_param1);
        mViewItemParamTitle2 = (TextView) mView.findViewById(R.id.main_title_param2);
        mViewItemParamDesc2 = (TextView) mView.findViewById(R.id.main_desc_param2);
        mViewItemParamTitle3 = (TextView) mView.findViewById(R.id.main_title_param3);
        mViewItemParamDesc3 = (TextView) mView.findViewById(R.id.main_desc_param3);
        mBarChart = (IxtetecBarChart) mView.findViewById(R.id.main_chart);
    }

    private void init() {
        // An mType outside 0 to 3 throws ArrayIndexOutOfBoundsException here.
        mViewItemDesc.setText(mDesc[mType]);
        mViewItemParamTitle1.setText(mTitleParam1[mType]);
        mViewItemParamTitle2.setText(mTitleParam2[mType]);
        mViewItemParamTitle3.setText(mTitleParam3[mType]);
        // The three value rows take the type's colour, and the bars use the same colour.
        mViewItemParamDesc1.setTextColor(getResources().getColor(mColor[mType]));
        mViewItemParamDesc2.setTextColor(getResources().getColor(mColor[mType]));
        mViewItemParamDesc3.setTextColor(getResources().getColor(mColor[mType]));

        setChart();
    }

    private void setChart() {
        // Every gesture callback is left empty, so touches only drag the chart or select bars
        // through OnBarValue.
        OnMove = new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) { // 手指按下
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) { // 手指离开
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
            }
        };
        OnBarValue = new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // x: 点击了第几个
                if (e.getY() == 0) {
                    // A zero bar covers a missing day, a missing brief, an empty sport list and a
                    // true zero value. setParam dereferences the day's record without null checks,
                    // so these bars show dashes instead.
                    setDate((int) e.getX());
                    setNotParam();
                } else {
                    setDate((int) e.getX());
                    setParam((int) e.getX());
                }
            }

            @Override
            public void onNothingSelected() {
                // Clears only the figures; the date row keeps the last selected day.
                setNotParam();
            }
        };

        mBarChart.setOnChartValueSelectedListener(OnBarValue);
        mBarChart.setOnChartGestureListener(OnMove);
        // Clearing first makes sure the chart holds no data before it is rebuilt.
        mBarChart.clear();
        mBarChart.setData(null);
        mBarChart.setExtraRightOffset(0); // x最后一个label
        mBarChart.setExtraLeftOffset(0); // x第一个label
        mBarChart.setExtraBottomOffset(0);
        mBarChart.setExtraTopOffset(0);
        mBarChart.setDrawBarShadow(false);
        mBarChart.getDescription().setEnabled(false);
        mBarChart.setPinchZoom(false);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setBackgroundColor(getResources().getColor(R.color.ixtetec_transparent)); // 背景颜色
        mBarChart.setScaleEnabled(false); // 放大 缩小
        mBarChart.setTouchEnabled(true); // 点击
        mBarChart.setDragEnabled(true); // 左右拖动
        mBarChart.animateY(1500); // y轴动画
        // With 30 days and 7 per screen the scale is 30 / 7 ≈ 4.29. Anchoring the zoom at (0, 0)
        // leaves the leftmost bars visible, and those are today and the days just before it.
        float scale = (float) showNum / mScreenSize;
        mBarChart.zoom(scale, 1, 0, 0); // 开始显示的样子
        mBarChart.getLegend().setEnabled(false); // 底部提示图标

        YAxis left = mBarChart.getAxisLeft(); // 左侧的y轴
        left.setEnabled(false);
        left.setDrawGridLines(true);

        YAxis right = mBarChart.getAxisRight(); // 右侧的y轴
        right.setEnabled(false);
        right.setDrawGridLines(true);

        XAxis xAxis = mBarChart.getXAxis(); // x轴
        xAxis.setLabelRotationAngle(0); // 显示角度
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(getResources().getColor(R.color.ixtetec_not_focus));
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        // Asks for about seven x labels, one per visible bar.
        xAxis.setLabelCount(mScreenSize);

        Date today = new Date(DateUtils.GetCurServerDate());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        // The calendar is moved back by 0 days on the first pass and by 1 day on each later pass.
        // Index 0 is therefore today and index 29 is 29 days ago, so the chart runs backward in
        // time from left to right.
        for (int i = 0; i < showNum; ++i) {
            calendar.add(Calendar.DATE, i == 0 ? 0 : -1);
            Date aftertime = calendar.getTime(); // 30天日期
            String text = new SimpleDateFormat("MM/dd").format(aftertime); // 显示格式
            xValues.add(text); // 30天显示
            // The day is formatted and parsed again so the key has no time of day. This lets it
            // match the keys in mFriendAllData.
            long timeMark = DateUtils
                    .DateToTime("yyyy-MM-dd", new SimpleDateFormat("yyyy-MM-dd").format(aftertime)); // 作为标记
            mIndexList.add(timeMark); // 30天获取数据
        }
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The chart passes the bar position as a float; casting it gives the index into
                // xValues.
                if (xValues.size() == 0) {
                    return null;
                }
                return xValues.get((int) value);
            }
        }); // x轴日期显示

        // para init
        float data;
        // Each day's value is 0 when the day or its brief is missing. Otherwise it is the step
        // count, the sleep length, the sum of every sport session's timeLen, or the static heart
        // rate.
        for (int i = 0; i < showNum; ++i) {
            if (mFriendAllData.get(mIndexList.get(i)) == null) {
                data = 0;
            } else {
                if (mType == FragmentFriendMain.FriendDataItem.STEP.ordinal()) {
                    if (mFriendAllData.get(mIndexList.get(i)).stepDataBrief == null) {
                        data = 0;
                    } else {
                        data = mFriendAllData.get(mIndexList.get(i)).stepDataBrief.stepNum;
                    }
                } else if (mType == FragmentFriendMain.FriendDataItem.SLEEP.ordinal()) {
                    if (mFriendAllData.get(mIndexList.get(i)).sleepDataBrief == null) {
                        data = 0;
                    } else {
                        data = mFriendAllData.get(mIndexList.get(i)).sleepDataBrief.sleepLen;
                    }
                } else if (mType == FragmentFriendMain.FriendDataItem.SPORT.ordinal()) {
                    if (mFriendAllData.get(mIndexList.get(i)).sportDataBrief == null) {
                        data = 0;
                    } else {
                        // A day with an empty sport list also sums to 0, which keeps setParam from
                        // reading get(0) on it.
                        ArrayList<SportDataBrief> sportDataBriefs = mFriendAllData.get(mIndexList.get(i)).sportDataBrief;
                        int num = sportDataBriefs.size();
                        data = 0;
                        for (int j = 0; j < num; ++j) {
                            data += sportDataBriefs.get(j).timeLen;
                        }
                    }
                } else if (mType == FragmentFriendMain.FriendDataItem.HEART.ordinal()) {
                    if (mFriendAllData.get(mIndexList.get(i)).heartRateDataBrief == null) {
                        data = 0;
                    } else {
                        data = mFriendAllData.get(mIndexList.get(i)).heartRateDataBrief.staticRate;
                    }
                } else {
                    data = 0;
                }
            }
            yValues.add(data);
        } // 30天数据获取

        ArrayList<BarEntry> values = new ArrayList<>(); // 柱状图
        for (int i = 0; i < yValues.size(); i++) {
            values.add(new BarEntry(i, yValues.get(i)));
        }

        // The chart was cleared just above, so the else branch builds the data set.
        if (mBarChart.getData() != null && mBarChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mBarChart.getData().getDataSetByIndex(0);
            set1.setValues(values); // xy值切换
            mBarChart.getData().notifyDataChanged();
            mBarChart.notifyDataSetChanged();
        } else {
            // Bar i gets x = i and the matching yValues entry, so x values run from 0 to 29.
            BarDataSet set1 = new BarDataSet(values, "values");
            set1.setColor(ContextCompat.getColor(mBarChart.getContext(), mColor[mType]));
            set1.setDrawValues(false); // 是否显示图标数据
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData barData = new BarData(dataSets);
            barData.setValueTextSize(10f);
            // Bar width is in x units. At 0.98 neighbouring bars leave a 0.02 gap.
            barData.setBarWidth(0.98f);
            barData.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Value labels are turned off on the data set, but any value that is drawn is
                    // shown with two decimals.
                    return StringUtil.double2String(value, 2);
                }
            });
            mBarChart.setData(barData);
            // Highlights the bar at x = curIndex in data set 0, which is today's bar.
            mBarChart.highlightValue(curIndex, 0);
        }
    }

    /**
     * Puts the same placeholder in all three value rows that setParam starts from.
     */
    private void setNotParam() {
        mViewItemParamDesc1.setText("- -");
        mViewItemParamDesc2.setText("- -");
        mViewItemParamDesc3.setText("- -");
    }

    /**
     * Splits the "MM/dd" label back into month and day integers for the localized format. For
     * example, "03/07" passes 3 and 7.
     */
    private void setDate(int index) {
        String formatText = getResources().getString(R.string.ixtetec_date_form_md1);
        String data = xValues.get(index);
        String[] split = data.split("/");
        String text = String.format(formatText, Integer.parseInt(split[0]), Integer.parseInt(split[1]));
        mViewItemDate.setText(text);
    }

    /**
     * Reached only for non-zero bars, so the day and its brief exist for the current type. Values
     * for any other type index stay as dashes.
     */
    private void setParam(int index) {
        String param1 = "- -";
        String param2 = "- -";
        String param3 = "- -";

        if (mType == FragmentFriendMain.FriendDataItem.STEP.ordinal()) {
            StepDataBrief stepDataBrief = mFriendAllData.get(mIndexList.get(index)).stepDataBrief;
            param1 = String.valueOf(stepDataBrief.stepNum);
            // walkLen is divided by 1000, so 2500 shows as 2.5.
            param2 = String.valueOf(stepDataBrief.walkLen / 1000f);
            param3 = String.valueOf(stepDataBrief.burning);
        } else if (mType == FragmentFriendMain.FriendDataItem.SLEEP.ordinal()) {
            SleepDataBrief sleepDataBrief = mFriendAllData.get(mIndexList.get(index)).sleepDataBrief;
            // sleepLen seconds split into hours and minutes rounded up, e.g. 27030 s gives 7 h and
            // 31 min; 3599 s gives 1 h and 0 min.
            param1 = String.valueOf(String.format(getResources().getString(R.string.ixtetec_date_form),
                    ((int) Math.ceil(sleepDataBrief.sleepLen / 60f)) / 60, ((int) Math.ceil(sleepDataBrief.sleepLen / 60f)) % 60)); // 睡了几个小时
            // begin and end are turned into milliseconds and shifted back by 43200000 ms, half a
            // day, then added to the record's date and shown as HH:mm. For example, begin 36000
            // gives 36000000 − 43200000 = −7200000, which is two hours before that date.
            param2 = String.valueOf(DateUtils.TimeToDate("HH:mm",
                    DateUtils.AddTimeToDate(mFriendAllData.get(mIndexList.get(index)).date,
                            (sleepDataBrief.begin * 1000) - (60 * 60 * 24 * 1000 / 2)))); // 开始睡觉
            param3 = String.valueOf(DateUtils.TimeToDate("HH:mm",
                    DateUtils.AddTimeToDate(mFriendAllData.get(mIndexList.get(index)).date,
                            (sleepDataBrief.end * 1000) - (60 * 60 * 24 * 1000 / 2)))); // 起床时间
        } else if (mType == FragmentFriendMain.FriendDataItem.SPORT.ordinal()) {
            // 当天的运动时间和消耗为所有运动的总和
            ArrayList<SportDataBrief> sportDataBrief = mFriendAllData.
                    get(mIndexList.get(index)).sportDataBrief;
            int totalTime = 0;
            float totalBurning = 0f;
            int num = sportDataBrief.size();
            for (int i = 0; i < num; ++i) {
                totalTime += sportDataBrief.get(i).timeLen;
                totalBurning += sportDataBrief.get(i).burning;
            }
            // The first figure shows only the first session's title, while time and burning below
            // are totals over all sessions.
            param1 = String.valueOf(sportDataBrief.get(0).title);
            // Uses the same split as sleep, with minutes rounded up. For example, 5430 gives
            // ceil(90.5) = 91, which is 1 hour and 31 minutes.
            param2 = String.valueOf(String.format(getResources().getString(R.string.ixtetec_date_form),
                    ((int) Math.ceil(totalTime / 60f)) / 60, ((int) Math.ceil(totalTime / 60f)) % 60)); // 运动时长
            param3 = String.valueOf(totalBurning);
        } else if (mType == FragmentFriendMain.FriendDataItem.HEART.ordinal()) {
            HeartRateDataBrief heartRateDataBrief = mFriendAllData.get(mIndexList.get(index)).heartRateDataBrief;
            param1 = String.valueOf(heartRateDataBrief.maxRate);
            param2 = String.valueOf(heartRateDataBrief.staticRate);
            // A static rate above 100 shows as high and below 50 as low. Any value from 50 to 100
            // inclusive shows as normal.
            if (heartRateDataBrief.staticRate > 100) {
                param3 = String.valueOf(getResources().getString(R.string.ixtetec_high));
            } else if (heartRateDataBrief.staticRate < 50) {
                param3 = String.valueOf(getResources().getString(R.string.ixtetec_low));
            } else {
                param3 = String.valueOf(getResources().getString(R.string.ixtetec_normal));
            }
        }

        mViewItemParamDesc1.setText(param1);
        mViewItemParamDesc2.setText(param2);
        mViewItemParamDesc3.setText(param3);
    }

    ///////////////////////////////////////////////// 图表点信息 ///////////////////////////////////////////////////

    private OnChartGestureListener OnMove;
    /**
     * Both listeners are assigned in setChart before they are registered with the chart.
     */
    private OnChartValueSelectedListener OnBarValue;

}
