/*
 * Shows one saved exercise record, looked up by the "dataId" argument: a user card, totals, one
 * row per action, a heart-rate line chart and six heart-rate level bars. onCreateView reads the
 * arguments, fetches the record summary and the full record through LogicMgr, binds views in
 * findView, then calls init 300 ms later. init fills every view from mInfo, mDataBrief and mData,
 * and when the record has heart rate it calls GenerateHeartRateLineData, which sets up the chart
 * and posts SetHeartRateData to add the points. The scroll listener fades a background view in as
 * the page scrolls, and a voice clip started in onCreateView is released in onDestroyView.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportActionData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.other.sound.AudioPlayerManager;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecIconProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecLineChart;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecScrollView;

import java.util.ArrayList;
import java.util.Locale;

public class FragmentActionRecord2 extends IxtetecFragment {

    //=========================================
    // fields.
    //=========================================

    private static final String TAG = "===FragmentActionRecord2";
    /**
     * Record id from the "dataId" argument, or Bundle's default 0 when the key is absent. It is
     * used to look up the summary and is passed on to the share fragment.
     */
    private long id;
    /**
     * True only when the arguments hold "clear" set to true; handed to goBack when the back button
     * is pressed.
     */
    private boolean mClear;

    /**
     * Current user's data. It stays null when there are no arguments, and init then stops early.
     */
    private UserData mInfo;
    /**
     * Record summary looked up by id; init reads its type and distance, and its dataId selects
     * mData.
     */
    private SportDataBrief mDataBrief;
    /**
     * Full record, fetched only when the summary exists. It supplies the totals, the per-action
     * list and the heart-rate values and levels.
     */
    private SportActionData mData;
    /**
     * Scroll distance over which the background goes from transparent to opaque; SetAltitudeData
     * also reads it.
     */
    private static final int CHART_SIZE = 200;
    /**
     * Handle returned by AudioPlayerManager.CreateAudioPlay. It keeps its default 0 when no clip
     * was created, and onDestroyView still passes it to Release.
     */
    private int mCourseVoiceId;

    // 界面
    private IxtetecCircleImageView mViewCardImg;
    private TextView mViewUserName;
    private TextView mViewCourse;
    private TextView mViewTimeLen;
    private TextView mViewRestTimeLen;
    private TextView mViewTimes;
    private TextView mViewTimesDesc;
    private TextView mViewBurning;
    private TextView mViewHeartRateA;
    private TextView mViewHeartRateM;
    private LinearLayout mViewActionInfo;

    /**
     * Starts empty and is replaced in init by the record's own action list; each element becomes
     * one inflated row.
     */
    private ArrayList<SportActionData.ActionRecordData> mActionLists = new ArrayList<>();

    private ImageView mViewBack;
    private ImageView mViewShare;

    private FrameLayout mViewHeartRateChartRoot;
    private FrameLayout mViewHeartRateLevelRoot;
    private IxtetecLineChart mViewHeartRateChart;
    private TextView mViewHeartRateAverage;
    private TextView mViewHeartRateMax;
    private RelativeLayout mViewHeartRateLayout;

    /**
     * Bars for heart-rate levels 6 down to 1, each set to that level's share of the total level
     * time.
     */
    private IxtetecIconProgress mViewProgress6;
    private IxtetecIconProgress mViewProgress5;
    private IxtetecIconProgress mViewProgress4;
    private IxtetecIconProgress mViewProgress3;
    private IxtetecIconProgress mViewProgress2;
    private IxtetecIconProgress mViewProgress1;

    /**
     * Time spent in each heart-rate level, shown as HH:MM:SS.
     */
    private TextView mViewTime6;
    private TextView mViewTime5;
    private TextView mViewTime4;
    private TextView mViewTime3;
    private TextView mViewTime2;
    private TextView mViewTime1;

    /**
     * Percent label for each level, matching the bar beside it.
     */
    private TextView mViewPre6;
    private TextView mViewPre5;
    private TextView mViewPre4;
    private TextView mViewPre3;
    private TextView mViewPre2;
    private TextView mViewPre1;

    private IxtetecScrollView mViewScroll;
    /**
     * Header background whose alpha follows the scroll offset; init starts it at 0.
     */
    private View mViewBg;

    // Fragment隐藏，显示
    @Override
    public void onHiddenChanged(boolean hidden) {
        // The status-bar font color is set again whenever the fragment becomes visible, in the
        // same way as in onCreateView.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 状态
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext and mView are set before anything else, because findView and every later step
        // read them.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_action_record2, null);

        Bundle argument = getArguments();
        if (argument != null) {
            // Each lookup below depends on this id. If the summary is missing, mData stays null
            // and init leaves the record views unfilled.
            id = argument.getLong("dataId");
            // The containsKey check keeps mClear false unless "clear" is present and true.
            mClear = argument.containsKey("clear") && argument.getBoolean("clear");
            mDataBrief = LogicMgr.Get(LogicSport.class).GetSportDataBrief(id);
            if (mDataBrief != null) {
                // The cast relies on the record stored under this dataId being a SportActionData.
                mData = (SportActionData)LogicMgr.Get(LogicSport.class).GetSport(mDataBrief.dataId);
            }
            // 获取自己的数据
            mInfo = LogicMgr.Get(LogicMine.class).GetUserData();
        }

        // 重置
        SportActionData.updateId = -1;

        // 状态
        StatusUtils.setStatusFontColor(getActivity(), true);

        // 找控件
        findView();
        // 初始化
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after the view is returned; findView has already bound every field,
                // so init can use them.
                init();
            }
        }, 300);

        // The static flag is cleared right after the clip starts, so the clip plays once per flag
        // set and not on later openings.
        if (SportActionData.isInteraction){
            mCourseVoiceId = AudioPlayerManager.CreateAudioPlay(true, false);
            AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/course/Eg_16_well_done.mp3");
            SportActionData.isInteraction = false;
        }

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the clip handle even when no clip was created in onCreateView.
        AudioPlayerManager.Release(mCourseVoiceId);
    }

    /**
     * Binds every view field once from mView; init and the chart methods assume all of these are
     * non-null.
     */
    private void findView() {
        mViewCardImg = mView.findViewById(R.id.card_img);
        mViewUserName = mView.findViewById(R.id.record_card_username);
        mViewCourse = mView.findViewById(R.id.record_card_course);
        mViewTimeLen =  mView.findViewById(R.id.record_card_timeLen);
        mViewRestTimeLen =  mView.findViewById(R.id.record_card_restTimeLen);
        mViewTimes =  mView.findViewById(R.id.record_card_times);
        mViewTimesDesc = mView.findViewById(R.id.record_card_times_desc);
        mViewBurning = mView.findViewById(R.id.record_card_burning);
        mViewHeartRateA = mView.findViewById(R.id.record_card_heartrate_a);
        mViewHeartRateM = mView.findViewById(R.id.record_card_heartrate_m);
        mViewActionInfo = mView.findViewById(R.id.record_card_action_info);

        // 顶部
        mViewBack = mView.findViewById(R.id.action_record_back);
        mViewShare = mView.findViewById(R.id.action_record_share);

        // 心率
        mViewHeartRateChart = mView.findViewById(R.id.heartrate_chart);
        mViewHeartRateAverage = mView.findViewById(R.id.record_chart_heartrate_average_num);
        mViewHeartRateMax = mView.findViewById(R.id.record_chart_heartrate_max_num);
        mViewHeartRateLayout = mView.findViewById(R.id.record_details_heart_rate_level);
        mViewProgress6 = mView.findViewById(R.id.record_details_progress_level6);
        mViewTime6 = mView.findViewById(R.id.record_details_heart_rate_level6_time);
        mViewPre6 = mView.findViewById(R.id.record_details_heart_rate_level6_pre);
        mViewProgress5 = mView.findViewById(R.id.record_details_progress_level5);
        mViewTime5 = mView.findViewById(R.id.record_details_heart_rate_level5_time);
        mViewPre5 = mView.findViewById(R.id.record_details_heart_rate_level5_pre);
        mViewProgress4 = mView.findViewById(R.id.record_details_progress_level4);
        mViewTime4 = mView.findViewById(R.id.record_details_heart_rate_level4_time);
        mViewPre4 = mView.findViewById(R.id.record_details_heart_rate_level4_pre);
        mViewProgress3 = mView.findViewById(R.id.record_details_progress_level3);
        mViewTime3 = mView.findViewById(R.id.record_details_heart_rate_level3_time);
        mViewPre3 = mView.findViewById(R.id.record_details_heart_rate_level3_pre);
        mViewProgress2 = mView.findViewById(R.id.record_details_progress_level2);
        mViewTime2 = mView.findViewById(R.id.record_details_heart_rate_level2_time);
        mViewPre2 = mView.findViewById(R.id.record_details_heart_rate_level2_pre);
        mViewProgress1 = mView.findViewById(R.id.record_details_progress_level1);
        mViewTime1 = mView.findViewById(R.id.record_details_heart_rate_level1_time);
        mViewPre1 = mView.findViewById(R.id.record_details_heart_rate_level1_pre);

        // 背景
        mViewScroll = mView.findViewById(R.id.view_scroll);
        mViewBg = mView.findViewById(R.id.action_record_bg);

        // 心率图
        mViewHeartRateChartRoot = mView.findViewById(R.id.action_record_card_heartrate_root);
        mViewHeartRateLevelRoot = mView.findViewById(R.id.action_record_card_heartrate_level_root);
    }

    /**
     * Attaches the listeners, then fills the card, the action rows and the heart-rate section from
     * mInfo, mDataBrief and mData. The heart-rate chart is filled only when the record has heart
     * rate.
     */
    private void init() {
        // 事件
        mViewBack.setOnClickListener(OnBack);
        mViewShare.setOnClickListener(OnShare);
        mViewScroll.setOnScrollChangedListener(OnScroll);

        // Starts fully transparent, which matches a scroll offset of 0 in OnScroll.
        mViewBg.setAlpha(0);

        mViewCardImg.setBorderWidth(5);
        mViewCardImg.setBorderColor(mContext.getResources().getColor(R.color.ixtetec_white));

        // Without user data or the record nothing else is filled in. Listeners and the avatar
        // border set above still apply.
        if (mInfo == null || mData == null) {
            return;
        }

        // The image load is posted to the image view's queue, so it runs after the current work on
        // that view.
        mViewCardImg.post(new Runnable() {
            @Override
            public void run() {
                // 加载图片不剪裁的
                VolleyHttp.loadImageNoClip(mViewCardImg, mInfo.userImg);
            }
        });



        mViewUserName.setText(mInfo.userName);
        mViewCourse.setText(mData.title);
        // timeLen is read as seconds: 3725 becomes 01:02:05. The rest time on the next line uses
        // the same format.
        mViewTimeLen.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", mData.timeLen / 3600, (mData.timeLen % 3600) / 60, mData.timeLen % 60));
        mViewRestTimeLen.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", mData.resetTimeLen / 3600, (mData.resetTimeLen % 3600) / 60, mData.resetTimeLen % 60));
        // Calories are shown with two decimals, for example 12.345 as 12.35 in a locale that uses
        // a dot.
        mViewBurning.setText(String.format(Locale.getDefault(), "%.2f", mData.burning));

        // Each case shows the summary's distance as the count. Type 10 labels it in seconds; type
        // 9 and every other type label it as times.
        switch (mDataBrief.type) {
            case 9:
                mViewTimes.setText(String.valueOf(mDataBrief.distance));
                mViewTimesDesc.setText(R.string.ixtetec_action_record_train_times);
                break;
            case 10:
                mViewTimes.setText(String.valueOf(mDataBrief.distance));
                mViewTimesDesc.setText(R.string.ixtetec_action_record_train_secs);
                break;
            default:
                mViewTimes.setText(String.valueOf(mDataBrief.distance));
                mViewTimesDesc.setText(R.string.ixtetec_action_record_train_times);
                break;
        }




        // Rows are appended to mViewActionInfo without removing the children already there.
        mActionLists = mData.actionDatas;
        for (int i = 0; i < mActionLists.size(); i++) {
            float burning = mActionLists.get(i).burning;
            int time = mActionLists.get(i).timeLen;

            View view = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_record_card_burning_item, null);
            IxtetecIconProgress progress = view.findViewById(R.id.runoutdoor_record_speed_item_pro);
            TextView actText = view.findViewById(R.id.record_card_item_action);
            TextView timeText = view.findViewById(R.id.runoutdoor_record_speed_item_all_time);
            TextView actTime = view.findViewById(R.id.record_card_item_actionNum);
            TextView burningText = view.findViewById(R.id.record_card_item_burning);
            // 上限30
            int pro = (int)(burning / 30.0f * 100);
            if (pro > 100) {
                pro = 100;
            }
            progress.setProgress(pro);
            actText.setText(mActionLists.get(i).actionTitle);
            burningText.setText(String.format(Locale.getDefault(), "%.1f", burning));
            timeText.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", time / 3600, (time % 3600) / 60, time % 60));
            mViewActionInfo.addView(view);

            // 按次数或秒数
            if (mActionLists.get(i).company == 1) {
                actTime.setText(String.format(getResources().getString(R.string.ixtetec_action_num_times), mActionLists.get(i).num));
            } else {
                actTime.setText(String.format(getResources().getString(R.string.ixtetec_second_unit), mActionLists.get(i).num));
            }
        }

        int minHeart = 250;
        int avgHeart = 0;
        int maxHeart = 0;

        // The mean of the actions' average rates, each action weighing the same. For example,
        // 100, 120, 140 gives 360 / 3 = 120.
        for (int i = 0; i < mActionLists.size(); i++) {
            SportActionData.ActionRecordData data = mActionLists.get(i);
            avgHeart += data.avgHeartRate;

            if (data.avgHeartRate >= maxHeart) {
                maxHeart = data.avgHeartRate;
            }

            if (data.avgHeartRate <= minHeart) {
                minHeart = data.avgHeartRate;
            }
        }
        // The guard avoids division by zero for an empty list, and integer division truncates: 100
        // and 121 give 221 / 2 = 110.
        avgHeart = mActionLists.isEmpty() ? 0 : avgHeart / mActionLists.size();

        // Without heart rate, all four readouts show "--", and the chart and level sections are
        // hidden and take no space.
        if (!mData.hasHeartRate) {
            mViewHeartRateMax.setText("--");
            mViewHeartRateAverage.setText("--");
            mViewHeartRateM.setText("--");
            mViewHeartRateA.setText("--");

            mViewHeartRateChart.setVisibility(View.INVISIBLE);
            mViewHeartRateChartRoot.setVisibility(View.GONE);
            mViewHeartRateLevelRoot.setVisibility(View.GONE);
        } else {
            mViewHeartRateChart.setVisibility(View.VISIBLE);
            mViewHeartRateChartRoot.setVisibility(View.VISIBLE);
            mViewHeartRateLevelRoot.setVisibility(View.VISIBLE);

            // The maximum shown is the record's own maxHeartRate, while the average is the
            // per-action mean computed above.
            mViewHeartRateMax.setText(String.valueOf(mData.maxHeartRate));
            mViewHeartRateAverage.setText(String.valueOf(avgHeart));

            mViewHeartRateM.setText(String.valueOf(mData.maxHeartRate));
            mViewHeartRateA.setText(String.valueOf(avgHeart));

            // Sets up the chart here and posts the data step, so the points are added after this
            // method returns.
            GenerateHeartRateLineData();

            // The floor of 1 keeps the divisions below from dividing by zero when every level is
            // 0, so every bar then shows 0%. With levels 30, 60, 90, 0, 0 and 120 the total is
            // 300, so level 6 gets 120 * 100 / 300 = 40%.
            int totalSecond = Math.max(1, mData.heartRateLevel1 + mData.heartRateLevel2 + mData.heartRateLevel3 + mData.heartRateLevel4 + mData.heartRateLevel5 + mData.heartRateLevel6);
            int second6 = mData.heartRateLevel6;
            // Integer division truncates each percent, so the six labels can add up to less than
            // 100.
            int percent6 = (second6 * 100) / totalSecond;
            mViewProgress6.setProgress(percent6);
            mViewTime6.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", second6 / 3600, (second6 % 3600) / 60, second6 % 60));
            mViewPre6.setText(String.format(Locale.getDefault(), "%d%%", percent6));

            int second5 = mData.heartRateLevel5;
            int percent5 = (second5 * 100) / totalSecond;
            mViewProgress5.setProgress(percent5);
            mViewTime5.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", second5 / 3600, (second5 % 3600) / 60, second5 % 60));
            mViewPre5.setText(String.format(Locale.getDefault(), "%d%%", percent5));

            int second4 = mData.heartRateLevel4;
            int percent4 = (second4 * 100) / totalSecond;
            mViewProgress4.setProgress(percent4);
            mViewTime4.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", second4 / 3600, (second4 % 3600) / 60, second4 % 60));
            mViewPre4.setText(String.format(Locale.getDefault(), "%d%%", percent4));

            int second3 = mData.heartRateLevel3;
            int percent3 = ((second3 * 100) / totalSecond);
            mViewProgress3.setProgress(percent3);
            mViewTime3.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", second3 / 3600, (second3 % 3600) / 60, second3 % 60));
            mViewPre3.setText(String.format(Locale.getDefault(), "%d%%", percent3));

            int second2 = mData.heartRateLevel2;
            int percent2 = (second2 * 100) / totalSecond;
            mViewProgress2.setProgress(percent2);
            mViewTime2.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", second2 / 3600, (second2 % 3600) / 60, second2 % 60));
            mViewPre2.setText(String.format(Locale.getDefault(), "%d%%", percent2));

            int second1 = mData.heartRateLevel1;
            int percent1 = (second1 * 100) / totalSecond;
            mViewProgress1.setProgress(percent1);
            mViewTime1.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", second1 / 3600, (second1 % 3600) / 60, second1 % 60));
            mViewPre1.setText(String.format(Locale.getDefault(), "%d%%", percent1));
        }
    }

    /**
     * Applies the margins, axes and formatters to the heart-rate chart, then posts
     * SetHeartRateData so the points are added on a later pass of the chart's message queue.
     */
    private void GenerateHeartRateLineData() {
        // 边距
        mViewHeartRateChart.setMinOffset(0f);
        mViewHeartRateChart.setExtraLeftOffset(0f);
        mViewHeartRateChart.setExtraTopOffset(10f);
        mViewHeartRateChart.setExtraRightOffset(0f);
        mViewHeartRateChart.setExtraBottomOffset(10f);

        // Background color
        mViewHeartRateChart.setDrawGridBackground(false);
        // No description text
        mViewHeartRateChart.getDescription().setEnabled(false);
        // Disable touch gestures
        mViewHeartRateChart.setTouchEnabled(false);
        // Enable scaling and dragging
        mViewHeartRateChart.setDragEnabled(true);
        mViewHeartRateChart.setScaleEnabled(true);

        // 轴
        XAxis xAxis = mViewHeartRateChart.getXAxis();
        // One label per action; SetHeartRateData starts action i at x = i + 1, so whole-number
        // labels fall at the start of each action.
        xAxis.setLabelCount(mData.actionDatas.size());
        xAxis.setTextColor(Color.GRAY);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        // X轴的虚线
        xAxis.enableGridDashedLine(DisplayUtils.dip2px(5), 10000, 0f);
        xAxis.setGridColor(Color.GRAY);
        // X轴从0开始
        xAxis.setAxisMinimum(0f);
        // Format
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // 负数不显示
                if (value < 0) {
                    return "";
                } else {
                    // X values are cut down to whole numbers, so a label shows the action's
                    // position, starting at 1.
                    return String.format(Locale.getDefault(), "%d", (int)value);
                }

            }
        });

        YAxis leftAxis = mViewHeartRateChart.getAxisLeft();
        leftAxis.setLabelCount(5);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.ixtetec_gray_font));
        leftAxis.setTextSize(8);
        // 与下边的间距
        leftAxis.setSpaceBottom(0f);
        // 显示label的长度
        leftAxis.setMaxWidth(20f);
        leftAxis.setMinWidth(20f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Heart-rate labels are cut down to whole numbers; the range is fixed to 30 to 250
                // in SetHeartRateData.
                return String.valueOf((int)value);
            }
        });
        mViewHeartRateChart.getAxisRight().setEnabled(false);

        // 移动放大
        mViewHeartRateChart.setPinchZoom(true);

        // Posting keeps the data step after the configuration above.
        mViewHeartRateChart.post(new Runnable() {
            @Override
            public void run() {
                SetHeartRateData();
            }
        });
    }

    /**
     * Turns each action's heart-rate samples into chart points and either updates the two existing
     * data sets or creates them. Index 0 is the transparent copy and index 1 is the visible filled
     * line.
     */
    private void SetHeartRateData() {
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<Entry> shadow = new ArrayList<>();

        int count = 0;
        for (SportActionData.ActionRecordData data : mData.actionDatas) {
            count += data.heartRates.size();
        }

        // A fixed range keeps the scale the same from record to record whatever the samples are.
        mViewHeartRateChart.getAxisLeft().setAxisMinimum(30);
        mViewHeartRateChart.getAxisLeft().setAxisMaximum(250);

        for (int i = 0; i < mData.actionDatas.size(); i++) {
            SportActionData.ActionRecordData data = mData.actionDatas.get(i);
            for (int j = 0; j < data.heartRates.size(); j++) {
                // Samples sit 0.1 apart, starting at the action's position: action 0 with three
                // samples gives x = 1.0, 1.1 and 1.2, and action 1 starts at 2.0.
                float val = i + 1 + j * 0.1f;
                values.add(new Entry(val, data.heartRates.get(j)));
                shadow.add(new Entry(val, data.heartRates.get(j)));
            }
        }

        // 赋数据
        if (mViewHeartRateChart.getData() != null && mViewHeartRateChart.getData().getDataSetCount() > 1) {
            ((LineDataSet) mViewHeartRateChart.getData().getDataSetByIndex(1)).setValues(values);
            ((LineDataSet) mViewHeartRateChart.getData().getDataSetByIndex(0)).setValues(shadow);
            // Both the data object and the chart must be told about the change before invalidate
            // redraws.
            mViewHeartRateChart.getData().notifyDataChanged();
            mViewHeartRateChart.notifyDataSetChanged();
        } else {
            // set
            LineDataSet set1 = new LineDataSet(values, "speed");
            LineDataSet set2 = new LineDataSet(shadow, "null");

            set1.setDrawIcons(false);

            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            set1.setCubicIntensity(0.05f);
            set1.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_runoutdoor_record_heart_chart));
            set1.setLineWidth(2f);
            set1.setDrawCircles(false);

            set1.setDrawCircleHole(false);
            set1.setDrawFilled(true);

            // Android版本大于等于18用位图填充
            if (Utils.getSDKInt() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_runrecord_heart_chart);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            }

            // 透明线
            set2.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            set2.setDrawCircles(false);
            set2.setDrawCircleHole(false);
            set2.setHighlightEnabled(false);

            // create a data object with the data sets
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            // The order of adding fixes the indexes used by the update branch: 0 for the
            // transparent set, 1 for the visible set.
            dataSets.add(set2);
            dataSets.add(set1);

            LineData data = new LineData(dataSets);

            // Turns off the number labels on each point.
            data.setDrawValues(false);

            mViewHeartRateChart.setData(data);
        }


        // The legend is hidden; the chart is then redrawn and animated left to right over 1000 ms.
        mViewHeartRateChart.getLegend().setEnabled(false);
        mViewHeartRateChart.invalidate();
        mViewHeartRateChart.animateX(1000, Easing.Linear);
    }

    /**
     * Applies to any given chart the same setup as the heart-rate chart, but with five X labels
     * formatted as HH:MM:SS and Y labels shortened at 1000 and above. It then posts
     * SetAltitudeData with the same arguments.
     */
    private void GenerateAltitudeLineData(final IxtetecLineChart lineChart, final int mAllTime, final Drawable drawable, final int[] x, final int[] y) {
        // 边距
        lineChart.setMinOffset(0f);
        lineChart.setExtraLeftOffset(0f);
        lineChart.setExtraTopOffset(10f);
        lineChart.setExtraRightOffset(0f);
        lineChart.setExtraBottomOffset(10f);

        // Background color
        lineChart.setDrawGridBackground(false);
        // No description text
        lineChart.getDescription().setEnabled(false);
        // Disable touch gestures
        lineChart.setTouchEnabled(false);
        // Enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);

        // 轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setLabelCount(5);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);

        // X轴的虚线
        xAxis.enableGridDashedLine(DisplayUtils.dip2px(5), 10000, 0f);
        xAxis.setGridColor(Color.GRAY);

        xAxis.setAxisMinimum(0f);
        // Format
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value < 0) {
                    return "";
                } else {
                    // X values are read as seconds: 3725 shows as 01:02:05, and negative values
                    // show nothing.
                    return String.format(Locale.getDefault(), "%02d:%02d:%02d", (int)value / 3600, ((int)value % 3600) / 60, (int)value % 60);
                }

            }
        });

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setLabelCount(5);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.ixtetec_gray_font));
        leftAxis.setTextSize(8);
        // 显示label的长度
        leftAxis.setMaxWidth(25f);
        leftAxis.setMinWidth(25f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value >= 1000) {
                    // Values of 1000 and above are shown in thousands with two decimals: 1250
                    // becomes "1.25k".
                    return String.format(Locale.getDefault(), "%.2fk", value / 1000);
                } else {
                    return String.format(Locale.getDefault(), "%d", (int)value);
                }

            }
        });
        lineChart.getAxisRight().setEnabled(false);

        lineChart.setPinchZoom(true);

        // As with the heart-rate chart, the points are added in a posted step after this setup.
        lineChart.post(new Runnable() {
            @Override
            public void run() {
                SetAltitudeData(lineChart, mAllTime, drawable, x, y);
            }
        });
    }

    /**
     * Builds the visible points from matching x and y entries and a zero-height transparent set
     * that spans from before 0 to mAllTime. It then updates or creates the two data sets in the
     * same layout as SetHeartRateData.
     */
    private void SetAltitudeData(final IxtetecLineChart lineChart, final int mAllTime, Drawable drawable, int[] x, int[] y) {
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<Entry> shadow = new ArrayList<>();

        int size = Math.min(x.length, CHART_SIZE);
        // The transparent set starts at -mAllTime / 9 and ends at mAllTime, both at y = 0. For
        // mAllTime 900 that spans -100 to 900, so the chart's data range covers the full duration.
        shadow.add(new Entry(-mAllTime / 9.0f, 0));
        // Only as many points as the shorter array holds are used; extra entries in the longer one
        // are ignored.
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            values.add(new Entry(x[i], y[i]));
            shadow.add(new Entry(x[i], 0));
        }
        shadow.add(new Entry(mAllTime, 0));

        // Index 1 is the visible set and index 0 the transparent one, matching the order they are
        // added in below.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 1) {
            ((LineDataSet) lineChart.getData().getDataSetByIndex(1)).setValues(values);
            ((LineDataSet) lineChart.getData().getDataSetByIndex(0)).setValues(shadow);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // set
            LineDataSet set1 = new LineDataSet(values, "altitude");
            LineDataSet set2 = new LineDataSet(shadow, "null");

            set1.setDrawIcons(false);

            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            set1.setCubicIntensity(0.05f);
            set1.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_runoutdoor_record_altitude_chart));
            set1.setLineWidth(2f);
            set1.setDrawCircles(false);

            set1.setDrawCircleHole(false);
            set1.setDrawFilled(true);

            // Android版本大于等于18用位图填充
            if (Utils.getSDKInt() >= 18) {
                Drawable drawableTemp = drawable;
                set1.setFillDrawable(drawableTemp);
            } else {
                set1.setFillColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            }

            // fillMin evaluates to 0, so the fill reaches down to 0, or lower when the left axis
            // minimum is below 0.
            final float fillMin = Math.min(0f, 100000f);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return Math.min(fillMin, lineChart.getAxisLeft().getAxisMinimum());
                }
            });

            // 透明线
            set2.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            set2.setDrawCircles(false);
            set2.setDrawCircleHole(false);
            set2.setHighlightEnabled(false);

            // create a data object with the data sets
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set2);
            dataSets.add(set1);

            LineData data = new LineData(dataSets);

            data.setDrawValues(false);

            lineChart.setData(data);
        }


        lineChart.getLegend().setEnabled(false);
        lineChart.invalidate();
        lineChart.animateX(1000, Easing.Linear);
    }

    //=========================================
    // EventHandler.
    //=========================================

    // 后退按钮点击
    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Passes on the "clear" flag read from the arguments.
            goBack(mClear);
        }
    };

    private IxtetecOnMultiClickListener OnShare = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Opens the share view for the same record by passing the same "dataId", adding it to
            // the activity's fragment container.
            FragmentTrainShare fragment = new FragmentTrainShare();
            Bundle bundle = new Bundle();
            bundle.putLong("dataId", id);
            fragment.setArguments(bundle);
            AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    // 移动
    private IxtetecScrollView.OnScrollChangedListener OnScroll = new IxtetecScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollBegin(IxtetecScrollView view) {

        }

        @Override
        public void onScrollChanged(IxtetecScrollView view, int x, int y, int oldX, int oldY) {
            // The background alpha rises linearly over the first 200 units of scroll: y = 50 gives
            // 0.25, and y = 200 or more stays at 1. Values below 0 are clamped to 0.
            float a = y / (float)CHART_SIZE;
            if (a > 1) {
                a = 1;
            }
            if (a < 0) {
                a = 0;
            }
            mViewBg.setAlpha(a);
        }

        @Override
        public void onScrollEnd(IxtetecScrollView view) {

        }
    };
}
