/*
 * Builds a shareable statistics card for one sport type and shares a picture of it. The arguments
 * give the sport type, a timestamp in seconds and the top tab to start on. onActivityCreated works
 * out the week, month and year starts, sets up labels, the weekly bar chart and the month grid,
 * and then sends six statistics requests to LogicSport. Results arrive through httpListener: day,
 * week, month and year totals are cached in dataArray by top-tab index, and per-day results fill
 * the month table and the chart. The top tab decides which bottom card choices are visible, the
 * bottom choice decides which card getItemView places in layoutContent, and the title bar's right
 * item shares a bitmap of that card through the UMeng share dialog.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alnevex.me.interfac.SimpleTabListener;
import com.alnevex.me.util.UnitRadioView;
import com.alnevex.me.util.UtilArray;
import com.alnevex.me.util.UtilCalendar;
import com.alnevex.me.util.UtilDate;
import com.alnevex.me.util.UtilDensity;
import com.alnevex.me.util.UtilString;
import com.alnevex.me.util.UtilView;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.android.material.tabs.TabLayout;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentShareBinding;
import com.ixtetec.ixtetec.databinding.LayoutShareBestBinding;
import com.ixtetec.ixtetec.databinding.LayoutShareClockInBinding;
import com.ixtetec.ixtetec.databinding.LayoutShareConsumeBinding;
import com.ixtetec.ixtetec.databinding.LayoutShareDataBinding;
import com.ixtetec.ixtetec.databinding.LayoutShareTableBinding;
import com.ixtetec.ixtetec.databinding.LayoutShareWatermarkBinding;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.logic.data.SportLevel;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.other.umeng.UMengShareUtils;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.GetPicDialog;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.utils.UnitSportListener;
import com.ixtetec.ixtetec.view.recyclerview.adapter.ShareMonthAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Fragment for the share screen; the six card bindings are inflated once and swapped in and out of
 * dataBinding.layoutContent as the tabs change.
 */
public class ShareFragment extends IxtetecFragment {
    private FragmentShareBinding dataBinding;
    private LayoutShareDataBinding dataItemBinding;
    private LayoutShareWatermarkBinding watermarkBinding;
    private LayoutShareBestBinding bestItemBinding;
    private LayoutShareConsumeBinding consumeItemBinding;
    private LayoutShareClockInBinding clockInBinding;
    private LayoutShareTableBinding tableBinding;

    /**
     * Drives the bottom row of card choices; the index it reports is the one getItemView switches
     * on.
     */
    private UnitRadioView unitRadioView = new UnitRadioView();
    /**
     * Adapter for the seven-column month grid on the table card; it is given the month start in
     * onActivityCreated and 42 cells per month result.
     */
    private ShareMonthAdapter tableAdapter = new ShareMonthAdapter();

    /**
     * Remembers which add-photo button opened the picture picker, so onResume knows which
     * background receives the chosen image.
     */
    private View curClick = null;

    //-------------------------------------------------------

    private int staType;
    /**
     * Timestamp in seconds from the arguments; every date conversion below multiplies it by 1000.
     */
    private long time;
    /**
     * Start of the week (Monday), month and year that contain time, in seconds, each with the same
     * time of day as time.
     */
    private long week, mon, year;
    private int curSel;
    private String sportTypeStr = "";

    /**
     * One statistic per top tab: 0 day, 1 week, 2 month, 3 year and 4 total. Slot 4 is filled from
     * cached data, and the other slots are filled as request results arrive.
     */
    private SportDataStatistic[] dataArray;
    /**
     * For each top tab, the indices of the bottom card choices to show. updateBottomItem reads it,
     * so its row order must match the top tabs.
     */
    private int[][] tabArray;
    /**
     * Top-tab index whose data was missing when last requested. saveData redraws the card only
     * when the result for this index arrives. It starts at 0.
     */
    private int loadPosition;

    /**
     * The keys written here are the ones onActivityCreated reads. time is expected in seconds, and
     * sel is the index of the top tab to select first.
     */
    public static ShareFragment newInstance(int staType, long time, int sel) {

        Bundle args = new Bundle();
        args.putInt("staType", staType);
        args.putLong("time", time);
        args.putInt("sel", sel);
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        StatusUtils.setStatusFontColor(mContext, false);

        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_share, container, false);

        dataItemBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_share_data, dataBinding.layoutContent, false);
        watermarkBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_share_watermark, dataBinding.layoutContent, false);
        bestItemBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_share_best, dataBinding.layoutContent, false);
        consumeItemBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_share_consume, dataBinding.layoutContent, false);
        clockInBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_share_clock_in, dataBinding.layoutContent, false);
        tableBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_share_table, dataBinding.layoutContent, false);

        // Stores the root in the base class's mView as well as returning it.
        mView = dataBinding.getRoot();
        return dataBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        staType = getArguments().getInt("staType");
        // The field's default of 0 is the fallback when no "time" argument is present.
        time = getArguments().getLong("time", time);
        curSel = getArguments().getInt("sel");

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time * 1000);
        // Setting Monday as the first day and then DAY_OF_WEEK to Monday moves the date back to
        // the Monday of the same week. For example, a Wednesday becomes the Monday two days
        // earlier.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        week = cal.getTimeInMillis() / 1000;

        // The calendar is reset to time before each derivation so the month and year starts do not
        // inherit the week adjustment.
        cal.setTimeInMillis(time * 1000);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        mon = cal.getTimeInMillis() / 1000;

        cal.setTimeInMillis(time * 1000);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        year = cal.getTimeInMillis() / 1000;

        tableAdapter.setTime(mon);

        dataBinding.layoutTitle.setBackground(Color.TRANSPARENT).setContentColor(Color.WHITE);
        dataBinding.layoutTitle.setOnClickButtonListener(OnHead);
        // The right-hand title item triggers OnHead.onClickItem, which takes the snapshot and
        // opens the share dialog.
        dataBinding.layoutTitle.addRightItemWithTitle("继续", Color.TRANSPARENT, R.color.blue);

        unitRadioView.addAllViews(dataBinding.layoutTabBottom);

        String[] tabTop = new String[]{"日", "周", "月", "年", "总"};

        // staType selects the sport label and tab layout. Cases 1 to 3 show a distance total and
        // also include the best card (choice 2) on the total tab. Case 0, case 4 and any other
        // value show calories instead.
        dataArray = new SportDataStatistic[5];
        tabArray = new int[5][];
        switch (staType) {
            case 0: {
                //健身
                sportTypeStr = "健身";
                tabArray[0] = new int[]{3, 5};
                tabArray[1] = new int[]{3, 4, 5};
                tabArray[2] = new int[]{3, 5};
                tabArray[3] = new int[]{3, 5};
                // On the total tab, sport types without distance offer the data card, the
                // watermark card and the consume card, but not the best card.
                tabArray[4] = new int[]{0, 1, 5};

                dataItemBinding.tvDistanceTip.setText(String.format(Locale.getDefault(), "%s总消耗(千卡)", sportTypeStr));
                watermarkBinding.tvDistanceTip.setText(String.format(Locale.getDefault(), "%s总消耗(千卡)", sportTypeStr));
            }
            break;
            case 1: {
                //跑步
                sportTypeStr = "跑步";
                tabArray[0] = new int[]{3, 5};
                tabArray[1] = new int[]{3, 4, 5};
                tabArray[2] = new int[]{3, 5};
                tabArray[3] = new int[]{3, 5};
                tabArray[4] = new int[]{0, 1, 2, 5};

                dataItemBinding.tvDistanceTip.setText(String.format(Locale.getDefault(), "%s总距离(公里)", sportTypeStr));
                watermarkBinding.tvDistanceTip.setText(String.format(Locale.getDefault(), "%s总距离(公里)", sportTypeStr));
            }
            break;
            case 2: {
                //行走
                sportTypeStr = "行走";
                tabArray[0] = new int[]{3, 5};
                tabArray[1] = new int[]{3, 4, 5};
                tabArray[2] = new int[]{3, 5};
                tabArray[3] = new int[]{3, 5};
                tabArray[4] = new int[]{0, 1, 2, 5};

                dataItemBinding.tvDistanceTip.setText(String.format(Locale.getDefault(), "%s总距离(公里)", sportTypeStr));
                watermarkBinding.tvDistanceTip.setText(String.format(Locale.getDefault(), "%s总距离(公里)", sportTypeStr));
            }
            break;
            case 3: {
                //骑行
                sportTypeStr = "骑行";
                tabArray[0] = new int[]{3, 5};
                tabArray[1] = new int[]{3, 4, 5};
                tabArray[2] = new int[]{3, 5};
                tabArray[3] = new int[]{3, 5};
                tabArray[4] = new int[]{0, 1, 2, 5};

                dataItemBinding.tvDistanceTip.setText(String.format(Locale.getDefault(), "%s总距离(公里)", sportTypeStr));
                watermarkBinding.tvDistanceTip.setText(String.format(Locale.getDefault(), "%s总距离(公里)", sportTypeStr));
            }
            break;
            case 4: {
                //瑜伽
                sportTypeStr = "瑜伽";
                tabArray[0] = new int[]{3, 5};
                tabArray[1] = new int[]{3, 4, 5};
                tabArray[2] = new int[]{3, 5};
                tabArray[3] = new int[]{3, 5};
                tabArray[4] = new int[]{0, 1, 5};

                dataItemBinding.tvDistanceTip.setText(String.format(Locale.getDefault(), "%s总消耗(千卡)", sportTypeStr));
                watermarkBinding.tvDistanceTip.setText(String.format(Locale.getDefault(), "%s总消耗(千卡)", sportTypeStr));
            }
            break;
            default: {
                //运动
                sportTypeStr = "运动";
                tabArray[0] = new int[]{3, 5};
                tabArray[1] = new int[]{3, 4, 5};
                tabArray[2] = new int[]{3, 5};
                tabArray[3] = new int[]{3, 5};
                tabArray[4] = new int[]{0, 1, 5};

                dataItemBinding.tvDistanceTip.setText(String.format(Locale.getDefault(), "%s总消耗(千卡)", sportTypeStr));
                watermarkBinding.tvDistanceTip.setText(String.format(Locale.getDefault(), "%s总消耗(千卡)", sportTypeStr));
            }
            break;
        }

        dataBinding.layoutTitle.setTitle(String.format(Locale.getDefault(), "%s分享", sportTypeStr));


        dataItemBinding.tvNameTip.setText(String.format(Locale.getDefault(), "我在双动%s", sportTypeStr));
        bestItemBinding.tvNameBottom.setText(String.format(Locale.getDefault(), "我在双动%s", sportTypeStr));
        bestItemBinding.tvBestTip.setText(String.format(Locale.getDefault(), "个人最佳%s成绩", sportTypeStr));

        consumeItemBinding.tvTip.setText(String.format(Locale.getDefault(), "我在双动%s", sportTypeStr));
        clockInBinding.tvTimeDesc.setText(String.format(Locale.getDefault(), "本周%s", sportTypeStr));

        initListener();

        // The top tab order matches the dataArray indices: day, week, month, year, total.
        UtilView.setTabLayout(dataBinding.layoutTabTop, tabTop);

        XAxis xAxis=clockInBinding.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_light));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextSize(10f);

        // Bar x positions 0 to 6 index this array directly, so the bars are labelled Monday
        // through Sunday from left to right.
        final String[] weekStringArray=new String[]{"MON","TUE","WED","THU","FRI","SAT","SUN"};

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return weekStringArray[(int) value];
            }
        });

        clockInBinding.chart.getDescription().setEnabled(false);
        clockInBinding.chart.getAxisRight().setEnabled(false);
        clockInBinding.chart.setTouchEnabled(false);
        clockInBinding.chart.getLegend().setEnabled(false);
        clockInBinding.chart.setExtraRightOffset(0);
        clockInBinding.chart.setExtraLeftOffset(0);
        clockInBinding.chart.setExtraTopOffset(10);
        clockInBinding.chart.setExtraBottomOffset(10);
        clockInBinding.chart.setMinOffset(0);

        YAxis yAxis=clockInBinding.chart.getAxisLeft();
        yAxis.setDrawAxisLine(false);
        yAxis.setAxisMinimum(0);
        yAxis.setSpaceBottom(0);
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The zero line shows the unit label instead of a number. Other values are divided
                // by 1000 and shown with one decimal, so 2500 becomes "2.5".
                if(value<=0)
                    return "km";
                return String.format(Locale.getDefault(),"%.1f",value/1000);
            }
        });

        yAxis.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_light));

        // Seven columns make the grid one week wide, which matches the 42-cell list built in
        // UpdateStatisticSportDayByMonth.
        tableBinding.rv.setLayoutManager(new GridLayoutManager(mContext, 7));
        tableBinding.rv.setAdapter(tableAdapter);

        // The day, week, month and year requests are answered through httpListener into dataArray
        // slots 0 to 3. DayByMonth feeds the table grid, and DayByWeek feeds the clock-in chart.
        LogicMgr.Get(LogicSport.class).SendGetStatisticSportDayByDate(staType, time);
        LogicMgr.Get(LogicSport.class).SendGetStatisticSportWeekByDate(staType, week);
        LogicMgr.Get(LogicSport.class).SendGetStatisticSportMonByDate(staType, mon);
        LogicMgr.Get(LogicSport.class).SendGetStatisticSportYearByDate(staType, year);
        LogicMgr.Get(LogicSport.class).SendGetStatisticSportDayByMonth(staType, mon);
        LogicMgr.Get(LogicSport.class).SendGetStatisticSportDayByWeek(staType, week);
        // The total tab sends no request; its slot is read directly from LogicSport's stored
        // statistics for staType, and it may be null.
        dataArray[4] = LogicMgr.Get(LogicSport.class).GetSportDataStatistic().get(staType);

        float px = UtilDensity.dp2px(mContext, 10);
        dataBinding.layoutContent.setRadius(px, px, px, px);
        watermarkBinding.ivBg.setDrawableRadius(px);
        tableBinding.ivBg.setDrawableRadius(px);

        // initListener has already registered _selectTabTop, so this selection can set up the
        // bottom choices for the starting tab.
        dataBinding.layoutTabTop.selectTab(dataBinding.layoutTabTop.getTabAt(curSel));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), false);
        }
    }

    /**
     * httpListener is bound through UnitSportListener together with this fragment. The level
     * observer is tied to this fragment's lifecycle, so its updates stop when the fragment is
     * destroyed.
     */
    private void initListener() {
        dataBinding.layoutTabTop.addOnTabSelectedListener(_selectTabTop);
        unitRadioView.setOnSelectListener(_selectTabBottom);
        watermarkBinding.btnAddPhoto.setOnClickListener(_clickImage);
        tableBinding.btnAddPhoto.setOnClickListener(_clickImage);
        watermarkBinding.btnDeletePhoto.setOnClickListener(_clickDeleteImage);
        tableBinding.btnDeletePhoto.setOnClickListener(_clickDeleteImage);

        new UnitSportListener().bind(this, httpListener);
        LogicMgr.Get(LogicSport.class).getUserLevelLiveData(staType).observe(this, userLevelObserver);
    }


    //-------------------------------------------------------------------

    private void updateBottomItem(int pos) {
        boolean isFirst = true;

        for (int i = 0; i < dataBinding.layoutTabBottom.getChildCount(); i++) {
            if (UtilArray.indexOf(tabArray[pos], i) != -1) {
                dataBinding.layoutTabBottom.getChildAt(i).setVisibility(View.VISIBLE);
                if (isFirst) {
                    isFirst = false;
                    unitRadioView.select(i);
                }
            } else {
                dataBinding.layoutTabBottom.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps a bottom choice to a filled card: 0 is the data card, 1 and 3 are the watermark card
     * (the table card on the month tab), 2 is best, 4 is clock-in and 5 is consume. Other values
     * return null, and callers then leave layoutContent empty.
     */
    private View getItemView(int pos) {
        SportDataStatistic data = getSportData();
        // While the current tab's result has not arrived, an empty statistic is used so the card
        // still renders with default values. getSportData has already recorded the tab as
        // loadPosition, so the card is redrawn once the result arrives.
        if (data == null) {
            data = new SportDataStatistic();
        }
        int topPos = dataBinding.layoutTabTop.getSelectedTabPosition();

        if (pos == 0) {
            setData(dataItemBinding, data);
            return dataItemBinding.getRoot();
        }
        if (pos == 1 || pos == 3) {
            if (topPos == 0) {
                watermarkBinding.tvTitle.setText(DateUtils.TimeToDate("MM/dd", time * 1000));
                watermarkBinding.tvTitle2.setText("今日累计" + sportTypeStr);
            } else if (topPos == 1) {
                watermarkBinding.tvTitle.setText("Week");
                // week + 6 days gives the Sunday of the same week. For example, a Monday of 03/04
                // gives a range of 03/04-03/10.
                watermarkBinding.tvTitle2.setText(String.format(Locale.getDefault(), "本周%s-%s累计%s", DateUtils.TimeToDate("MM/dd", week * 1000), DateUtils.TimeToDate("MM/dd", (week + 86400 * 6) * 1000), sportTypeStr));
            } else if (topPos == 2) {
                setTable(tableBinding, data);
                return tableBinding.getRoot();
            } else if (topPos == 3) {
                watermarkBinding.tvTitle.setText(DateUtils.TimeToDate("yyyy", year * 1000));
                watermarkBinding.tvTitle2.setText(String.format(Locale.getDefault(), "本年累计%s", sportTypeStr));
            }
            setData(watermarkBinding, data);
            return watermarkBinding.getRoot();
        }
        if (pos == 2) {
            setBest(bestItemBinding, data);
            return bestItemBinding.getRoot();
        }
        if (pos == 4) {
            setClockIn(clockInBinding, data);
            return clockInBinding.getRoot();
        }
        if (pos == 5) {
            setConsume(consumeItemBinding, data);
            return consumeItemBinding.getRoot();
        }
        return null;
    }

    //-------------------------------------------------------------------

    private int contains(List<SportDataStatistic> list, int day, int curPos) {
        long cur = UtilCalendar.getDateTimeStamp(UtilCalendar.getCurrentYear(), UtilCalendar.getCurrentMonth(), day + 1);
        for (int i = curPos; i < list.size(); i++) {
            SportDataStatistic data = list.get(i);
            if (data.time < cur) {
                return i;
            }
        }
        return curPos;
    }

    //-------------------------------------------------------------------

    private SportDataStatistic getSportData() {
        // A null slot marks the selected tab as the one awaiting data, which lets saveData refresh
        // the card only for that tab.
        int curPos = dataBinding.layoutTabTop.getSelectedTabPosition();
        if (dataArray[curPos] == null) {
            loadPosition = curPos;
        }
        return dataArray[curPos];
    }

    /**
     * Keeps the first item in the result whose type equals staType. If the list is null or has no
     * match, the slot keeps its previous value. The card is rebuilt only if curPos is the tab
     * whose data was missing, and the current bottom choice is reused.
     */
    private void saveData(int curPos, List<SportDataStatistic> list) {
        if (list != null) {
            for (SportDataStatistic item : list) {
                if (item.type == staType) {
                    dataArray[curPos] = item;
                    break;
                }
            }
        }
        if (loadPosition == curPos) {
            dataBinding.layoutContent.removeAllViews();
            View v = getItemView(unitRadioView.getSelectPosition());
            if (v != null) {
                dataBinding.layoutContent.addView(v);
            }
        }
    }

    //-------------------------------------------------------------------


    private void setData(LayoutShareDataBinding binding, SportDataStatistic data) {
        UtilView.setTvText(binding.tvTime, UtilDate.secondToString(data.timeLen, "HH:mm:ss"));
        UtilView.setTvText(binding.tvCount, data.days);
        if (staType == 1 || staType == 2 || staType == 3) {
            UtilView.setTvText(binding.tvDistanceTotal, get1000Zero(data.distance));
        } else {
            UtilView.setTvText(binding.tvDistanceTotal, String.valueOf(data.burning));
        }
        UserData uData = LogicMgr.Get(LogicMine.class).GetUserData();
        VolleyHttp.loadImageNoClip(binding.ivPhoto, uData.userImg);
        UtilView.setTvText(binding.tvName, uData.userName);
        SportLevel level = LogicMgr.Get(LogicSport.class).getUserLevelLiveData(staType).getValue();
        if (level != null) {
            binding.layoutLevel.setVisibility(View.VISIBLE);
            UtilView.setTvText(binding.tvLevel, level.name);
            // Level progress is computed from the statistic's distance, whatever the sport type.
            binding.progress.setProgressPercent(level.getProgress(data.distance));
        } else {
            binding.layoutLevel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the watermark card with the same time, count and total rules as the data card, plus
     * the user's photo, but without a name or level row.
     */
    private void setData(LayoutShareWatermarkBinding binding, SportDataStatistic data) {
        UtilView.setTvText(binding.tvTime, UtilDate.secondToString(data.timeLen, "HH:mm:ss"));
        UtilView.setTvText(binding.tvCount, data.days);
        if (staType == 1 || staType == 2 || staType == 3) {
            UtilView.setTvText(binding.tvDistanceTotal, get1000Zero(data.distance));
        } else {
            UtilView.setTvText(binding.tvDistanceTotal, String.valueOf(data.burning));
        }

        UserData uData = LogicMgr.Get(LogicMine.class).GetUserData();
        VolleyHttp.loadImageNoClip(binding.ivPhoto, uData.userImg);
    }

    /**
     * Fills the best card. best1 is shown like a distance and best2 as a duration. best3 is a pace
     * for type 1, a plain number for type 2 and a value divided by 1000 with its unit shown for
     * type 3. Other types leave the speed views as they are.
     */
    private void setBest(LayoutShareBestBinding binding, SportDataStatistic data) {
        UtilView.setTvText(binding.tvDistance, get1000Zero(data.best1));
        UtilView.setTvText(binding.tvTime, UtilDate.secondToString(data.best2, "HH:mm:ss"));
        if (staType == 1) {
            binding.tvSpeedTip.setText("最快配速");
            binding.tvSpeedUnit.setVisibility(View.INVISIBLE);
            UtilView.setTvText(binding.tvSpeed, secondToString(data.best3));
        } else if (staType == 2) {
            binding.tvSpeedTip.setText("最大步数");
            binding.tvSpeedUnit.setVisibility(View.INVISIBLE);
            UtilView.setTvText(binding.tvSpeed, String.valueOf(data.best3));
        } else if (staType == 3) {
            binding.tvSpeedTip.setText("最长爬坡");
            binding.tvSpeedUnit.setVisibility(View.VISIBLE);
            UtilView.setTvText(binding.tvSpeed, get1000Zero(data.best3));
        }
        UserData uData = LogicMgr.Get(LogicMine.class).GetUserData();
        UtilView.setTvText(binding.tvName, uData.userName);
        VolleyHttp.loadImageNoClip(binding.ivPhoto, uData.userImg);
    }

    private void setClockIn(LayoutShareClockInBinding binding, SportDataStatistic data) {
        UserData uData = LogicMgr.Get(LogicMine.class).GetUserData();
        UtilView.setTvText(binding.tvName, uData.userName);
        // The same Monday-to-Sunday range as the week watermark title, shared by two text views.
        String weekstr = String.format(Locale.getDefault(), "%s-%s", DateUtils.TimeToDate("MM/dd", week * 1000), DateUtils.TimeToDate("MM/dd", (week + 86400 * 6) * 1000));
        UtilView.setTvText(binding.tvName2, "本周" + weekstr + "我在双动" + sportTypeStr);
        UtilView.setTvText(binding.tvTime, weekstr);
        VolleyHttp.loadImageNoClip(binding.ivPhoto, uData.userImg);
    }

    private void setTable(LayoutShareTableBinding binding, SportDataStatistic data) {
        // The month name is formatted with Locale.US so the large label is always an English
        // abbreviation such as "Jan", whatever the device language.
        UtilView.setTvText(binding.tvMonth, DateUtils.TimeToDate("MMM", mon * 1000, Locale.US));
        UtilView.setTvText(binding.tvMonthDesc, DateUtils.TimeToDate("MM月", mon * 1000) + sportTypeStr + "时间表");
    }

    /**
     * Fills the consume card. The background image and description come from the statistic itself,
     * so they follow its calorie value.
     */
    private void setConsume(LayoutShareConsumeBinding binding, SportDataStatistic data) {
        UtilView.setTvText(binding.tvDistance, get1000Zero(data.distance));
        UtilView.setTvText(binding.tvConsume, data.burning);
        binding.ivBurning.setImageResource(data.getShareBurningBgResId());
        UtilView.setTvText(binding.tvDesc, data.getShareBurningString());
    }

    //-------------------------------------------------------------------

    private LogicSport.Listener httpListener = new LogicSport.Listener() {
        @Override
        public void UpdateStatisticSportDayByDate(List<SportDataStatistic> list, int code, String msg) {
            saveData(0, list);
        }

        @Override
        public void UpdateStatisticSportWeekRetByDate(List<SportDataStatistic> list, int code, String msg) {
            saveData(1, list);
        }

        @Override
        public void UpdateStatisticSportMonRetByDate(List<SportDataStatistic> list, int code, String msg) {
            saveData(2, list);
        }

        @Override
        public void UpdateStatisticSportYearRetByDate(List<SportDataStatistic> list, int code, String msg) {
            saveData(3, list);
        }

        @Override
        public void UpdateStatisticSportDayByMonth(List<SportDataStatistic> list, int code, String msg) {
            // start is the grid cell of day 1 of the month, so day d goes to cell d + start - 1.
            // For example, with start 2, day 1 lands in cell 2 and day 31 in cell 32.
            int start = tableAdapter.getStartPos();
            tableAdapter.getEndPos();

            // 42 cells: a six-row month grid, shifted by the first day's offset
            SparseArray<SportDataStatistic> array = new SparseArray<>();
            for (SportDataStatistic item : list) {
                array.put(item.getDate() + start - 1, item);
            }
            ArrayList<SportDataStatistic> listData = new ArrayList<>();
            // Cells with no statistic stay null because SparseArray.get returns null for missing
            // keys, which leaves gaps for leading and trailing cells and for days without
            // activity.
            for (int i = 0; i < 42; i++) {
                listData.add(array.get(i));
            }
            tableAdapter.setData(listData);
        }

        @Override
        public void UpdateStatisticSportDayByWeek(List<SportDataStatistic> list, int code, String msg) {
            SparseArray<SportDataStatistic> array = new SparseArray<>();
            for (SportDataStatistic item : list) {
                // Keys come from UtilCalendar.getDayOfWeek. Key i+1 feeds bar i, so keys 1 to 7
                // map to the MON to SUN bars, and a day with no item gets a height of 0.
                array.put(UtilCalendar.getDayOfWeek(item.time * 1000L), item);
            }
            ArrayList<BarEntry> barEntries = new ArrayList<>();
            for(int i = 0; i<7;i++){
                barEntries.add(new BarEntry(i,array.get(i+1)!=null ? array.get(i+1).getValue(staType) : 0f));
            }
            BarDataSet barDataSet = new BarDataSet(barEntries, "");
            // Per-bar value labels are turned off. Values appear only through the left axis
            // formatter set up in onActivityCreated.
            barDataSet.setDrawValues(false);
            BarData data = new BarData(barDataSet);
            clockInBinding.chart.setData(data);
        }
    };

    /**
     * When the level changes, only the data card's progress bar is updated, and only once the
     * current tab has data. Other level fields refresh the next time setData runs.
     */
    private Observer<? super SportLevel> userLevelObserver = new Observer<SportLevel>() {
        @Override
        public void onChanged(SportLevel userLevel) {
            if (getSportData() != null) {
                dataItemBinding.progress.setProgressPercent(userLevel.getProgress(getSportData().distance));
            }
        }
    };

    //-------------------------------------------------------------------
    private TabLayout.OnTabSelectedListener _selectTabTop = new SimpleTabListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Each top-tab change rebuilds the set of visible bottom choices for that tab.
            updateBottomItem(tab.getPosition());
        }
    };

    private UnitRadioView.OnSelectListener _selectTabBottom = new UnitRadioView.OnSelectListener() {
        @Override
        public boolean onSelect(View viewPre, int posPre, View view, int pos) {
            // Clears whatever card is showing and adds the one for the newly chosen bottom
            // position. The false return value is passed back to UnitRadioView.
            dataBinding.layoutContent.removeAllViews();
            View v = getItemView(pos);
            if (v != null) {
                dataBinding.layoutContent.addView(v);
            }
            return false;
        }
    };

    /**
     * Set once the picker reports success, so that the next onResume applies GetPicDialog.picPath
     * to the remembered button's background.
     */
    private boolean mIsWaitForClip = false;

    private View.OnClickListener _clickImage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked button is stored before the dialog opens because the picked image is
            // applied later in onResume, not in this callback.
            curClick = v;
            GetPicDialog.getPic(mContext, (ret)-> {
                if(!ret)
                    return;
                mIsWaitForClip = true;
            });
        }
    };

    /**
     * Resets whichever card owns the clicked delete button: the add button comes back, the
     * background is cleared to transparent, and the tag is set to false so a background tap will
     * not show the delete button again.
     */
    private View.OnClickListener _clickDeleteImage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == watermarkBinding.btnDeletePhoto) {
                watermarkBinding.btnAddPhoto.setVisibility(View.VISIBLE);
                watermarkBinding.btnDeletePhoto.setVisibility(View.INVISIBLE);
                watermarkBinding.ivBg.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                watermarkBinding.btnAddPhoto.setTag(false);
            } else {
                tableBinding.btnAddPhoto.setVisibility(View.VISIBLE);
                tableBinding.btnDeletePhoto.setVisibility(View.INVISIBLE);
                tableBinding.ivBg.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                tableBinding.btnAddPhoto.setTag(false);
            }
        }
    };

    //-------------------------------------------------------------------

    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.d(TAG, "onStart:" + platform);
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // No success tip is shown for the three WEIXIN targets. SendShare is reported for
            // every successful share.
            if (!platform.equals(SHARE_MEDIA.WEIXIN) && !platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE) && !platform.equals(SHARE_MEDIA.WEIXIN_FAVORITE)) {
                Tips.show(mContext, "分享成功");
            }
            LogUtils.d("UMLog_Social", "onResult:" + platform);
            LogicMgr.Get(LogicSport.class).SendShare();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Tips.show(mContext, "分享失败:" + t.getMessage());
            LogUtils.d("UMLog_Social", "onError:" + t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Tips.show(mContext, "取消分享");
            LogUtils.d("UMLog_Social", "onCancel:" + platform);
        }
    };

    //-------------------------------------------------------------------

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View v) {
            int visible1 = watermarkBinding.btnAddPhoto.getVisibility();
            int visible2 = tableBinding.btnAddPhoto.getVisibility();
            int visible3 = watermarkBinding.btnDeletePhoto.getVisibility();
            int visible4 = tableBinding.btnDeletePhoto.getVisibility();

            watermarkBinding.btnAddPhoto.setVisibility(View.INVISIBLE);
            tableBinding.btnAddPhoto.setVisibility(View.INVISIBLE);
            watermarkBinding.btnDeletePhoto.setVisibility(View.INVISIBLE);
            tableBinding.btnDeletePhoto.setVisibility(View.INVISIBLE);

            // The bitmap is taken from layoutContent, so it holds exactly the card currently
            // displayed.
            Bitmap bitmap = ImageUtils.viewConversionBitmap(dataBinding.layoutContent);
            UMengShareUtils.GetInstance(mContext).shareDialog(mContext, bitmap, "", umShareListener);

            watermarkBinding.btnAddPhoto.setVisibility(visible1);
            tableBinding.btnAddPhoto.setVisibility(visible2);
            watermarkBinding.btnDeletePhoto.setVisibility(visible3);
            tableBinding.btnDeletePhoto.setVisibility(visible4);
        }
    };

    //-------------------------------------------------------------------

    public static String secondToString(int sec) {
        int h = sec / 3600;
        int m = sec / 60 - h * 60;
        int s = sec - h * 3600 - m * 60;
        String str = String.format(Locale.getDefault(), "%02d", m) + "'";
        str += String.format(Locale.getDefault(), "%02d", s) + "\"";
        return str;
    }

    private String get1000(int meters) {
        return UtilString.formatFloat(meters / 1000f);
    }

    /**
     * Converts to kilometres with two decimals using the default locale, so 1234 becomes "1.23".
     */
    private String get1000Zero(int meters) {
        return String.format(Locale.getDefault(), "%.2f", meters / 1000f);
    }

    //-------------------------------------------------------------------
    @Override
    public void onResume() {
        super.onResume();
        if (!mIsWaitForClip)
            return;
        mIsWaitForClip = false;
        if (GetPicDialog.picPath != null && curClick != null) {
            // Tag true means a photo is set but its delete button has not been revealed yet. The
            // first tap on the background reveals it and sets the tag back to false.
            curClick.setTag(true);
            curClick.setVisibility(View.INVISIBLE);
            // Any button other than the watermark add button is treated as the table card's add
            // button.
            if (curClick == watermarkBinding.btnAddPhoto) {
                UtilView.setImageUrl(watermarkBinding.ivBg, GetPicDialog.picPath);
                watermarkBinding.ivBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((boolean) watermarkBinding.btnAddPhoto.getTag()) {
                            watermarkBinding.btnDeletePhoto.setVisibility(View.VISIBLE);
                            watermarkBinding.btnAddPhoto.setTag(false);
                        }
                    }
                });
            } else {
                UtilView.setImageUrl(tableBinding.ivBg, GetPicDialog.picPath);
                tableBinding.ivBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((boolean) tableBinding.btnAddPhoto.getTag()) {
                            tableBinding.btnDeletePhoto.setVisibility(View.VISIBLE);
                            tableBinding.btnAddPhoto.setTag(false);
                        }
                    }
                });
            }
        }
    }
}
