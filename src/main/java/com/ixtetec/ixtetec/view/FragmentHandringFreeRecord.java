/*
 * Shows the summary of one free-sport handring session. onCreateView looks up the session brief by
 * the "id" argument, the detail data by the brief's dataId, and the current user's data, all
 * before findView and init run. init fills the card with the duration, burning, pace, heart rates,
 * step figures and six heart-rate zone times, then draws a six-slice pie chart. A full-screen
 * chart view is added over the chart area with the same data and is given back presses first.
 * Scrolling fades in a background view. init stops early when the user data or the brief is
 * missing, leaving the later fields unset.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeData;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeDataBrief;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecScrollView;

import java.util.ArrayList;
import java.util.Locale;

public class FragmentHandringFreeRecord extends IxtetecFragment {

    /**
     * Brief id read from the "id" argument; mData is looked up only when a brief is found for it,
     * so it stays null otherwise.
     */
    private long mId;

    private UserData mInfo;

    private long mDataId;
    private HandringSportFreeDataBrief mDataBrief;

    private ImageView mViewBack;
    private ImageView mViewShare;

    private IxtetecScrollView mViewScroll;
    private View mViewBg;
    private IxtetecCircleImageView mViewCardImg;

    private TextView mViewUserName;
    private TextView mViewTitle;
    private TextView mViewTimeLen;

    private HandringSportFreeData mData;

    private TextView mViewBurning;
    private TextView mViewSpeedAve;
    private TextView mViewHeadAve;
    private TextView mViewHeadMax;

    private TextView mViewStep;
    private TextView mViewStepAve;
    private TextView mViewStepDisAve;

    private RelativeLayout mViewChartRoot;
    private PieChart mViewChart;
    private TextView mViewHeartLevelTime1;
    private TextView mViewHeartLevelTime2;
    private TextView mViewHeartLevelTime3;
    private TextView mViewHeartLevelTime4;
    private TextView mViewHeartLevelTime5;
    private TextView mViewHeartLevelTime6;
    /**
     * Full-screen chart placed in the pie chart's root layout; handleBackPress hands the back
     * press to it.
     */
    private UIHandringFreeFullScreenChart mViewFullScreenChart;



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            StatusUtils.setStatusFontColor(getActivity(), true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_handring_free_record, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getLong("id");
            mDataBrief = LogicMgr.Get(LogicState.class).GetHandringSportFreeDataBrief(mId);
            if (mDataBrief != null) {
                mData = LogicMgr.Get(LogicState.class).GetHandringSportFreeData(mDataBrief.dataId);
            }
            mInfo =LogicMgr.Get(LogicMine.class).GetUserData();
        }

        StatusUtils.setStatusFontColor(getActivity(), true);
        findView();
        init();
        return mView;
    }

    private void findView() {
        mViewScroll = (IxtetecScrollView)mView.findViewById(R.id.view_scroll);
        mViewBg = mView.findViewById(R.id.handring_free_record_bg);

        mViewBack = (ImageView)mView.findViewById(R.id.handring_free_record_back);
        mViewShare = (ImageView)mView.findViewById(R.id.handring_free_record_share);

        mViewCardImg = (IxtetecCircleImageView)mView.findViewById(R.id.card_img);

        mViewUserName = (TextView)mView.findViewById(R.id.record_card_username);
        mViewTitle = (TextView)mView.findViewById(R.id.record_card_sport_type);
        mViewTimeLen = (TextView)mView.findViewById(R.id.record_card_timeLen);
        mViewBurning = (TextView)mView.findViewById(R.id.record_card_all_burning);
        mViewSpeedAve = (TextView)mView.findViewById(R.id.record_card_speed_ave);
        mViewHeadAve = (TextView)mView.findViewById(R.id.record_card_heartrate_ave);
        mViewHeadMax = (TextView)mView.findViewById(R.id.record_card_heartrate_max);

        mViewStep = (TextView)mView.findViewById(R.id.record_card_step);
        mViewStepAve = (TextView)mView.findViewById(R.id.record_card_step_ave);
        mViewStepDisAve = (TextView)mView.findViewById(R.id.record_card_step_dis_ave);

        mViewChartRoot = (RelativeLayout) mView.findViewById(R.id.handring_free_record_card_hr_chart_root);
        mViewChart = (PieChart) mView.findViewById(R.id.handring_free_record_card_hr_chart);
        mViewHeartLevelTime1 = (TextView) mView.findViewById(R.id.handring_free_record_card_hr_level1);
        mViewHeartLevelTime2 = (TextView) mView.findViewById(R.id.handring_free_record_card_hr_level2);
        mViewHeartLevelTime3 = (TextView) mView.findViewById(R.id.handring_free_record_card_hr_level3);
        mViewHeartLevelTime4 = (TextView) mView.findViewById(R.id.handring_free_record_card_hr_level4);
        mViewHeartLevelTime5 = (TextView) mView.findViewById(R.id.handring_free_record_card_hr_level5);
        mViewHeartLevelTime6 = (TextView) mView.findViewById(R.id.handring_free_record_card_hr_level6);
    }

    private void init() {
        mViewBack.setOnClickListener(OnBack);
        mViewShare.setOnClickListener(OnShare);
        mViewScroll.setOnScrollChangedListener(OnScroll);
        mViewBg.setAlpha(0);

        GenerateLineData();
        // Created and added before the early returns below, so handleBackPress always has a chart
        // to call, even when user data or the brief is missing.
        mViewFullScreenChart = new UIHandringFreeFullScreenChart(mContext,FragmentHandringFreeRecord.this);
        mViewChartRoot.addView(mViewFullScreenChart);

        mViewCardImg.setBorderWidth(5);
        mViewCardImg.setBorderColor(mContext.getResources().getColor(R.color.ixtetec_white));

        if (mInfo == null) {
            return;
        }
        // The avatar load is queued with post, so it runs after the current UI work instead of
        // during onCreateView.
        mViewCardImg.post(new Runnable() {
            @Override
            public void run() {
                VolleyHttp.loadImageNoClip(mViewCardImg, mInfo.userImg);
            }
        });
        mViewUserName.setText(mInfo.userName);
        // Without a brief only the avatar and name are filled; the figures, zone times and pie
        // slices stay unset.
        if (mDataBrief == null) {
            return;
        }

        mViewTitle.setText(R.string.ixtetec_sport_free);
        // timeLen is split into hours, minutes and seconds, so 3725 gives 01:02:05.
        mViewTimeLen.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                mDataBrief.timeLen / 3600, (mDataBrief.timeLen % 3600) / 60, mDataBrief.timeLen % 60));

        mViewBurning.setText(String.valueOf(mDataBrief.burning));
        // Pace is shown as minutes:seconds per 1000 units of walkLen. For example, walkLen 3000
        // over timeLen 1200 gives speed 2.5, and 1000 / 2.5 = 400 seconds shows as 06:40. A speed
        // of 0.1 or less shows "--".
        float speed = (float)mDataBrief.walkLen / (float)mDataBrief.timeLen;
        if (speed > 0.1) {
            int minute = (int) (1000f / speed);
            mViewSpeedAve.setText(String.format(Locale.getDefault(), "%02d:%02d", minute / 60, minute % 60));
        } else {
            mViewSpeedAve.setText("--");
        }
        mViewHeadAve.setText(String.valueOf(mDataBrief.aveHeartRate));
        mViewHeadMax.setText(String.valueOf(mDataBrief.maxHeartRate));

        mViewStep.setText(String.valueOf(mDataBrief.stepNum));
        // Steps per minute, or 0 when timeLen is not positive, so 1800 steps in 1200 seconds gives
        // 90. stepDis is walkLen per step, so 3000 / 1800 shows as 1.67 in the default locale's
        // number format.
        int stepAve = mDataBrief.timeLen > 0 ? mDataBrief.stepNum * 60 / mDataBrief.timeLen : 0;
        float stepDis = (float)mDataBrief.walkLen / mDataBrief.stepNum;

        mViewStepAve.setText(String.valueOf(stepAve));
        mViewStepDisAve.setText(String.format(Locale.getDefault(), "%.2f", stepDis));

        // Each zone time is in seconds and is shown in whole minutes by integer division, so 150
        // shows 2 and anything under 60 shows 0.
        mViewHeartLevelTime1.setText(String.format(Locale.getDefault(), mContext.getResources().
                getString(R.string.ixtetec_min), mDataBrief.heartRateLevel1 / 60));
        mViewHeartLevelTime2.setText(String.format(Locale.getDefault(), mContext.getResources().
                getString(R.string.ixtetec_min), mDataBrief.heartRateLevel2 / 60));
        mViewHeartLevelTime3.setText(String.format(Locale.getDefault(), mContext.getResources().
                getString(R.string.ixtetec_min), mDataBrief.heartRateLevel3 / 60));
        mViewHeartLevelTime4.setText(String.format(Locale.getDefault(), mContext.getResources().
                getString(R.string.ixtetec_min), mDataBrief.heartRateLevel4 / 60));
        mViewHeartLevelTime5.setText(String.format(Locale.getDefault(), mContext.getResources().
                getString(R.string.ixtetec_min), mDataBrief.heartRateLevel5 / 60));
        mViewHeartLevelTime6.setText(String.format(Locale.getDefault(), mContext.getResources().
                getString(R.string.ixtetec_min), mDataBrief.heartRateLevel6 / 60));

        // The full-screen chart and the pie chart both get their data only here, after the brief
        // has been found.
        mViewFullScreenChart.setData(mData,mDataBrief);
        setData();
    }

    /**
     * Only sets the pie chart's look and clears any old data; the slices are added later by
     * setData. Touch and tap highlighting are off. The hole ends up enabled, transparent and at
     * radius 60, because the later setDrawHoleEnabled(true) replaces the earlier false.
     */
    private void GenerateLineData() {
        mViewChart.clear();
        mViewChart.setData(null);
        mViewChart.setUsePercentValues(false);
        mViewChart.getDescription().setEnabled(false);
        mViewChart.setDrawHoleEnabled(false);
        mViewChart.setTouchEnabled(false);
        mViewChart.setHighlightPerTapEnabled(false);
        mViewChart.setDrawHoleEnabled(true);
        mViewChart.setHoleColor(Color.TRANSPARENT);
        mViewChart.setHoleRadius(60);
    }

    @Override
    public boolean handleBackPress() {
       // The back press goes to the full-screen chart, and its result is returned unchanged.
       return mViewFullScreenChart.onBackPressed();
    }

    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            goBack(false);
        }
    };

    private IxtetecOnMultiClickListener OnShare = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {

        }
    };

    private IxtetecScrollView.OnScrollChangedListener OnScroll = new IxtetecScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(IxtetecScrollView scrollView, int x, int y, int oldx, int oldy) {
            // The background fades in over the first 200 of scroll offset, so y 100 gives alpha
            // 0.5. The value is clamped to 0..1 for overscroll and for longer scrolls.
            float p = (float)y / 200f;
            if (p > 1) p = 1;
            if (p < 0) p = 0;
            mViewBg.setAlpha(p);
        }

        @Override
        public void onScrollBegin(IxtetecScrollView scrollView) {

        }

        @Override
        public void onScrollEnd(IxtetecScrollView scrollView) {

        }
    };

    /**
     * Runs only at the end of init, after the brief was found, so mDataBrief is not null here.
     */
    private void setData() {

        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        // The six slices follow zone order and match the six colors below by index. Negative zone
        // times are clamped to 0, so they add no slice area.
        entries.add(new PieEntry(Math.max(mDataBrief.heartRateLevel1, 0)));
        entries.add(new PieEntry(Math.max(mDataBrief.heartRateLevel2, 0)));
        entries.add(new PieEntry(Math.max(mDataBrief.heartRateLevel3, 0)));
        entries.add(new PieEntry(Math.max(mDataBrief.heartRateLevel4, 0)));
        entries.add(new PieEntry(Math.max(mDataBrief.heartRateLevel5, 0)));
        entries.add(new PieEntry(Math.max(mDataBrief.heartRateLevel6, 0)));

        colors.add(mContext.getResources().getColor(R.color.ixtetec_sport_heart_level1));
        colors.add(mContext.getResources().getColor(R.color.ixtetec_sport_heart_level2));
        colors.add(mContext.getResources().getColor(R.color.ixtetec_sport_heart_level3));
        colors.add(mContext.getResources().getColor(R.color.ixtetec_sport_heart_level4));
        colors.add(mContext.getResources().getColor(R.color.ixtetec_sport_heart_level5));
        colors.add(mContext.getResources().getColor(R.color.ixtetec_sport_heart_level6));

        PieDataSet dataSet = new PieDataSet(entries, "Handring Free brief");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Slice values and the legend are hidden, so the zone minutes appear only in the text
        // views. invalidate then redraws the chart with the new data.
        data.setDrawValues(false);

        mViewChart.setData(data);

        Legend l = mViewChart.getLegend();
        l.setEnabled(false);
        mViewChart.invalidate();
    }
}
