/*
 * Shows the user's sport summary page: overall totals, one card per sport type, today's steps
 * against the step target, and a seven-day week-target progress row. After the views are found and
 * styled, a background thread waits 300 ms and posts message 1 to uiHandler. The handler fills the
 * five sport cards from mListSport, then calls SetAllSportTime, SetStepData and SetWeekTarget.
 * Card assignment relies on shared state: SetSportData takes layouts out of mListView as it fills
 * them and records each layout's sport type in mViewMap, which the card click listener later
 * reads. Clicks on the title, step and week areas push further fragments into
 * R.id.actmain_fragments, and onHiddenChanged refreshes the figures when the page is shown again.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.logic.data.StepDataBrief;
import com.ixtetec.ixtetec.logic.data.StepDataStatistic;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.WeekTarget;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FragmentMineSportData extends IxtetecFragment {

    private UIHead              mViewHead;

    private RelativeLayout      mViewSports;
    private TextView            mViewTimeLen;
    private TextView            mViewTimes;
    private TextView            mViewBurning;
    private LinearLayout        mViewSportData;

    private TextView            mViewStepNum;
    private TextView            mViewStepTargetNum;
    private TextView            mViewStepTarget;
    private TextView            mViewWeekTargetNum;
    private TextView            mViewWeekTargetBtn;
    private RelativeLayout      mViewStepLayout;
    private RelativeLayout      mViewWeekTargetLayout;


    private IxtetecRoundRelativeLayout    mViewSportContentBg1;
    private IxtetecRoundRelativeLayout    mViewSportContentBg2;
    private IxtetecRoundRelativeLayout    mViewSportContentBg3;
    private IxtetecRoundRelativeLayout    mViewSportContentBg4;
    private IxtetecRoundRelativeLayout    mViewSportContentBg5;

    private RelativeLayout      mViewGreenLayout;
    private RelativeLayout      mViewBlueLayout;
    private RelativeLayout      mViewVioletLayout;
    private RelativeLayout      mViewYellowLayout;
    private RelativeLayout      mViewRedLayout;

    private LinearLayout        mViewWeekTargetProgress;

    private TextView            mViewStep;
    private TextView            mViewDis;
    private TextView            mViewDays;

    /**
     * Sport card layouts not yet given a sport; each SetSportData call removes the layout it
     * fills, so index 0 is the next free card.
     */
    private List<RelativeLayout>    mListView = new ArrayList<>();
    /**
     * Maps each filled card layout to the sport type shown in it; OnSport reads it to choose which
     * sport page to open, and a card not yet in the map gives null.
     */
    private Map<RelativeLayout, Integer> mViewMap = new HashMap<RelativeLayout, Integer>(){
    };

    private IxtetecFragment       mOwner;

    /**
     * Sport type whose card goes to the wide red layout; only onCreateView assigns it, setting 0,
     * so the course entry (type 0) gets the red card.
     */
    private int                 mMaxSportType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMaxSportType = 0;
        mView = inflater.inflate(R.layout.ixtetec_fragment_mine_sportdata,null);
        mContext = getActivity();
        mOwner = this;

        StatusUtils.setStatusFontColor(getActivity(), true);

        findView();
        init();

        return mView;
    }

    private void findView(){
        mViewHead = mView.findViewById(R.id.view_head);
        mViewSportData = mView.findViewById(R.id.mine_sport_title_go);
        mViewTimeLen = mView.findViewById(R.id.mine_sport_timelen);
        mViewTimes = mView.findViewById(R.id.mine_sport_times);
        mViewBurning = mView.findViewById(R.id.mine_sport_burning);
        mViewStep = mView.findViewById(R.id.mine_sport_step);
        mViewDis = mView.findViewById(R.id.mine_sport_way_num);
        mViewDays = mView.findViewById(R.id.mine_sport_days_num);

        mViewStepNum = mView.findViewById(R.id.view_step_num_tv);
        mViewStepTargetNum = mView.findViewById(R.id.view_step_target);
        mViewStepTarget = mView.findViewById(R.id.view_step_target_btn);
        mViewWeekTargetNum = mView.findViewById(R.id.view_week_target_tv);
        mViewWeekTargetBtn = mView.findViewById(R.id.view_week_target_btn);
        mViewStepLayout = mView.findViewById(R.id.view_step_layout);
        mViewWeekTargetLayout = mView.findViewById(R.id.view_target_layout);

        mViewRedLayout = mView.findViewById(R.id.view_sport_data_red);
        mViewSportContentBg1 = mViewRedLayout.findViewById(R.id.view_content_root);
        mViewGreenLayout = mView.findViewById(R.id.view_sport_data_green);
        mViewSportContentBg3 = mViewGreenLayout.findViewById(R.id.view_content_root);
        mViewVioletLayout = mView.findViewById(R.id.view_sport_data_violet);
        mViewSportContentBg4 = mViewVioletLayout.findViewById(R.id.view_content_root);
        mViewBlueLayout = mView.findViewById(R.id.view_sport_data_blue);
        mViewSportContentBg2 = mViewBlueLayout.findViewById(R.id.view_content_root);

        mViewYellowLayout = mView.findViewById(R.id.view_sport_data_yellow);
        mViewSportContentBg5 = mViewYellowLayout.findViewById(R.id.view_content_root);

        mViewWeekTargetProgress = mView.findViewById(R.id.view_week_target_progress);
        mViewSports = mView.findViewById(R.id.mine_sport);
    }

    private void init(){
        mViewHead.setOnClickButtonListener(OnHead);
        mViewSportData.setOnClickListener(OnSportData);
        mViewStepLayout.setOnClickListener(OnStep);
        mViewStepTarget.setOnClickListener(OnStepTarget);
        mViewWeekTargetLayout.setOnClickListener(OnWeek);
        mViewWeekTargetBtn.setOnClickListener(OnWeekTarget);

        // One corner radius of 10 dp, converted to pixels, is used for all four corners of every
        // card background.
        float radius = DisplayUtils.dip2px(10f);
        mViewSportContentBg1.setRadius(radius, radius, radius, radius);
        mViewSportContentBg2.setRadius(radius, radius, radius, radius);
        mViewSportContentBg3.setRadius(radius, radius, radius, radius);
        mViewSportContentBg4.setRadius(radius, radius, radius, radius);
        mViewSportContentBg5.setRadius(radius, radius, radius, radius);
        mViewSportContentBg1.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_mine_sport_bg1));
        mViewSportContentBg2.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_mine_sport_bg2));
        mViewSportContentBg3.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_mine_sport_bg3));
        mViewSportContentBg4.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_mine_sport_bg4));
        mViewSportContentBg5.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_mine_sport_bg5));

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_mine_data));

        // This order decides which card each sport lands in: the handler hands out
        // mListView.get(0) in mListSport order, so walk gets green, run violet, bike blue and yoga
        // yellow, while course goes to red because it matches mMaxSportType.
        mListView.add(mViewGreenLayout);
        mListView.add(mViewVioletLayout);
        mListView.add(mViewBlueLayout);
        mListView.add(mViewYellowLayout);
        mListView.add(mViewRedLayout);

        for (int i = 0; i < mListView.size(); i++){
            mListView.get(i).setOnClickListener(OnSport);
        }

        // Fills the page 300 ms later; the worker thread only sends the message, and all view work
        // happens in uiHandler. Until then no card has an entry in mViewMap, so taps on the cards
        // do nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);

                    Message msg = new Message();
                    msg.what = 1;
                    uiHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Created during fragment construction with no looper argument, so it handles messages on the
     * looper of the constructing thread rather than on the worker thread; message 1 is the only
     * one acted on.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The page may have closed before the message came.
            if (!isAdded()) return;
            switch (msg.what) {
                case 1:
                    // Each non-max entry takes the first layout left in mListView, so the list
                    // needs one free layout per such entry; with five entries and five layouts,
                    // every card is used once.
                    for (int i = 0; i < mListSport.size(); i++) {
                        SportData data = mListSport.get(i);

                        if (data.type == mMaxSportType) {
                            SetSportData(mViewRedLayout, data, true);
                            continue;
                        }

                        SetSportData(mListView.get(0), data, false);
                    }
                    // The summary, step and week sections are filled after the cards; they read
                    // LogicMgr directly and don't depend on mListSport.
                    SetAllSportTime();
                    SetStepData();
                    SetWeekTarget();
                    break;
                default:
                    break;
            }
        }
    };
    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onClickItem(View view) {

        }

        @Override
        public void onBack() {
            goBack(false);
        }
    };

    private IxtetecOnMultiClickListener OnSportData = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentSportMain2       Sport = new FragmentSportMain2();
            Bundle bundle = new Bundle();
            // 9999 is the same key SetAllSportTime looks up for the all-sports totals, here passed
            // as the sport type to open.
            bundle.putInt("type", 9999);
            Sport.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, Sport);
        }
    };

    private IxtetecOnMultiClickListener OnSport = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            if (view instanceof RelativeLayout){
                // Null until the handler has filled this card, so an early tap is ignored.
                Integer type = mViewMap.get(view);
                if (null == type) return;

                FragmentSportMain2      Sport = new FragmentSportMain2();
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                Sport.setArguments(bundle);
                AddFragment(R.id.actmain_fragments, Sport);
            }
        }
    };

    private IxtetecOnMultiClickListener OnStep = new IxtetecOnMultiClickListener(){
        @Override
        public void onMultiClick(View v) {
            AddFragment(R.id.actmain_fragments, new FragmentStepMain());
        }
    };

    private IxtetecOnMultiClickListener OnStepTarget = new IxtetecOnMultiClickListener(){
        @Override
        public void onMultiClick(View v) {
            AddFragment(R.id.actmain_fragments, new FragmentTargetStep());
        }
    };

    private IxtetecOnMultiClickListener OnWeekTarget = new IxtetecOnMultiClickListener(){
        @Override
        public void onMultiClick(View v) {
            AddFragment(R.id.actmain_fragments, new FragmentWeekTargetSetting());
        }
    };

    private IxtetecOnMultiClickListener OnWeek = new IxtetecOnMultiClickListener(){
        @Override
        public void onMultiClick(View v) {
            AddFragment(R.id.actmain_fragments, new FragmentWeekTargetMain());
        }
    };


    private void SetAllSportTime(){
        // Prefers the ready-made total stored under key 9999; without it, sums distance, times,
        // burning, steps, days and timeLen over every entry in the map.
        Map<Integer, SportDataStatistic> mList = LogicMgr.Get(LogicSport.class).GetSportDataStatistic();
        SportDataStatistic data = mList.get(9999);
        if (null == data){
            data = new SportDataStatistic();
            Iterator iter = mList.values().iterator();
            while (iter.hasNext()){
                SportDataStatistic data1 = (SportDataStatistic)iter.next();
                data.distance += data1.distance;
                data.times += data1.times;
                data.burning += data1.burning;
                data.steps += data1.steps;
                data.days += data1.days;
                data.timeLen += data1.timeLen;
            }
        }

        // timeLen is shown divided by 60 with integer division, e.g. 3725 becomes 62.
        mViewTimeLen.setText(String.valueOf(data.timeLen / 60));
        mViewTimes.setText(String.valueOf(data.times));
        mViewBurning.setText(String.valueOf(data.burning));
        // Distance and days are written only when nonzero, so a zero leaves the layout's existing
        // text. Distance is shown divided by 1000 with one decimal, e.g. 12345 becomes 12.3, and
        // the decimal separator follows the default locale.
        if (0 != data.distance){
            mViewDis.setText(String.valueOf(String.format(Locale.getDefault(), "%.1f", (float)data.distance / 1000)));
        }
        if (0 != data.days){
            mViewDays.setText(String.valueOf(data.days));
        }

        StepDataStatistic    stepData = LogicMgr.Get(LogicState.class).GetStepDataStatistic();
        // Both checks keep the division defined and skip an empty record; the average uses integer
        // division, e.g. 10000 steps over 3 days shows 3333.
        if (0 != stepData.stepNum && 0 != stepData.days){
            mViewStep.setText(String.format(Locale.getDefault(), "%d", stepData.stepNum / stepData.days));
        }
    }

    private void SetStepData(){
        // Reset first so an early return below leaves 0 rather than a value from an earlier call.
        mViewStepNum.setText("0");

        UserData    user = LogicMgr.Get(LogicMine.class).GetUserData();
        // Without user data the target shows 0.
        mViewStepTargetNum.setText(String.format(getResources().getString(R.string.ixtetec_step_target), (null == user) ? 0 : user.stepNum));

        // Formatting the server time as yyyy-MM-dd and parsing it back drops the time of day,
        // giving the date key used for GetAllDataByDate.
        long time = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate()));

        AllData data = LogicMgr.Get(LogicMine.class).GetAllDataByDate(time);
        if (null == data) return;

        // -1 in stepData marks a day with no step record.
        if (-1 == data.stepData) return;

        StepDataBrief    stepDataBrief = LogicMgr.Get(LogicState.class).GetStepDataBrief(data.stepData);
        if (null == stepDataBrief) return;

        mViewStepNum.setText(String.valueOf(stepDataBrief.stepNum));
    }

    private void SetWeekTarget(){
        // Cleared first because each call adds seven new day views; without this, repeated calls
        // such as those from onHiddenChanged would stack duplicates.
        mViewWeekTargetProgress.removeAllViews();

        UserData    user = LogicMgr.Get(LogicMine.class).GetUserData();
        if (null == user) return;
        WeekTarget  target = user.weekTarget;
        if (null == target) return;

        mViewWeekTargetNum.setText(String.format(getResources().getString(R.string.ixtetec_week_target_desc), target.weekTargetDay, target.weekTargetMin));

        Calendar calendar = Calendar.getInstance();//日历对象
        calendar.setTimeInMillis(DateUtils.GetCurServerDate());
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Turns Calendar's Sunday-first numbering (Sunday 1 to Saturday 7) into Monday 1 to Sunday
        // 7, e.g. Wednesday, DAY_OF_WEEK 4, becomes 3.
        if (Calendar.SUNDAY == day) day = 7;
        else  day = day - 1;

        long time = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate()));
        // One progress view per weekday, Monday to Sunday; days up to today get their recorded
        // minutes, and later days get 0.
        for (int i = 1; i < 8; i++){
            if (i <= day){

                // Steps back day - i days from today; on a Wednesday (day 3), i = 1 goes back two
                // days to Monday. The int product stays in range because day - i is at most 6,
                // giving at most 518400000 ms.
                AllData data = LogicMgr.Get(LogicMine.class).GetAllDataByDate(time - 24 * 3600 * 1000 * (day - i));
                if (null == data){
                    // A day with no data shows 0 against the weekly target minutes.
                    mViewWeekTargetProgress.addView(new UIMineTargetCircleProgress(mContext, this, 0, target.weekTargetMin, i));
                    continue;
                }

                // Sums timeLen over the day's sport records, skipping ids with no brief, then
                // shows the total divided by 60, e.g. 150 becomes 2.
                int min = 0;
                ArrayList<Long> mSportData = data.sportData;
                for (int j = 0; j < mSportData.size(); j++){
                    SportDataBrief sd = LogicMgr.Get(LogicSport.class).GetSportDataBrief(mSportData.get(j));
                    if (null == sd) continue;

                    min += sd.timeLen;
                }

                mViewWeekTargetProgress.addView(new UIMineTargetCircleProgress(mContext, this, min / 60, target.weekTargetMin, i));
            }
            else{
                mViewWeekTargetProgress.addView(new UIMineTargetCircleProgress(mContext, this, 0, target.weekTargetMin, i));
            }
        }
    }

    /**
     * One sport card's definition: its type key into the statistics map, its string, drawable and
     * color resource ids, and the statistics captured for it.
     */
    private class SportData{
        private int                     type;
        private int                     name;
        private int                     icon;
        private int                     color;
        private SportDataStatistic      data;

        private SportData(int mType, int mName, int mIcon, int mColor, SportDataStatistic mData){
            type = mType;
            name = mName;
            icon = mIcon;
            color = mColor;
            data = mData;
        }
    }

    /**
     * Built by the field initializer when the fragment is constructed, so each entry holds the
     * statistics LogicSport returned then, and nothing later rebuilds it. A type missing from the
     * map leaves data null, which SetSportData shows as zero.
     */
    private List<SportData> mListSport = new ArrayList<SportData>(){
        {
            SportDataStatistic it2 = LogicMgr.Get(LogicSport.class).GetSportDataStatistic().get(2);
            SportDataStatistic it1 = LogicMgr.Get(LogicSport.class).GetSportDataStatistic().get(1);
            SportDataStatistic it3 = LogicMgr.Get(LogicSport.class).GetSportDataStatistic().get(3);
            SportDataStatistic it0 = LogicMgr.Get(LogicSport.class).GetSportDataStatistic().get(0);
            SportDataStatistic it4 = LogicMgr.Get(LogicSport.class).GetSportDataStatistic().get(4);

            add(new SportData(2, R.string.ixtetec_sport_walk,   R.drawable.ixtetec_sport_walk, R.color.ixtetec_sport_walk, it2));
            add(new SportData(1, R.string.ixtetec_sport_run,    R.drawable.ixtetec_sport_run, R.color.ixtetec_sport_run, it1));
            add(new SportData(3, R.string.ixtetec_sport_bike,   R.drawable.ixtetec_sport_bike, R.color.ixtetec_sport_bike, it3));
            add(new SportData(0, R.string.ixtetec_sport_course, R.drawable.ixtetec_sport_course, R.color.ixtetec_sport_course, it0));
            add(new SportData(4, R.string.ixtetec_sport_yoga,   R.drawable.ixtetec_sport_yoga, R.color.ixtetec_sport_yoga, it4));
        }
    };

    /**
     * Claims the given layout by removing it from the free list and recording its type for clicks,
     * then fills the name, icon and the two figures.
     */
    private void SetSportData(RelativeLayout mViewLayout, SportData mSportData, boolean red){
        mListView.remove(mViewLayout);
        mViewMap.put(mViewLayout, mSportData.type);

        TextView    view_name        = mViewLayout.findViewById(R.id.view_type_name);
        ImageView   view_icon        = mViewLayout.findViewById(R.id.view_icon);
        TextView    view_count_km    = mViewLayout.findViewById(R.id.view_count_km);
        TextView    view_count_co    = mViewLayout.findViewById(R.id.view_count_consume);
        // The red card gets a wider max width for both figures than the other cards: half the
        // screen less 87 dp, versus a quarter less 46 dp.
        if (red){
            view_count_km.setMaxWidth(DisplayUtils.screenWidth / 2 - DisplayUtils.dip2px(87f));
            view_count_co.setMaxWidth(DisplayUtils.screenWidth / 2 - DisplayUtils.dip2px(87f));
        }
        else{
            view_count_km.setMaxWidth(DisplayUtils.screenWidth / 4 - DisplayUtils.dip2px(46f));
            view_count_co.setMaxWidth(DisplayUtils.screenWidth / 4 - DisplayUtils.dip2px(46f));
        }

        view_name.setText(mSportData.name);
        view_icon.setImageDrawable(getResources().getDrawable(mSportData.icon));
        view_count_co.setText(null == mSportData.data ? "0" : String.valueOf(mSportData.data.burning));

        // Types 0 and 4 show minutes (timeLen / 60) and switch the unit label; all other types
        // show distance / 1000 with two decimals, e.g. 2500 becomes 2.50, and a null record shows
        // 0.00.
        if (0 == mSportData.type || 4 == mSportData.type){
            TextView    mViewUnit = mViewLayout.findViewById(R.id.view_unit);
            mViewUnit.setText(R.string.ixtetec_time_min1);

            view_count_km.setText(null == mSportData.data ? "0" : String.valueOf(mSportData.data.timeLen / 60));
            return;
        }
        view_count_km.setText(String.format(Locale.getDefault(), "%.2f", null == mSportData.data ? 0 : (float)mSportData.data.distance / 1000));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden){
            StatusUtils.setStatusFontColor(getActivity(), true);
        }

        // WeekTarget.isUpdate is a static flag; it is cleared here and the week row rebuilt
        // whether the page is being shown or hidden.
        if (WeekTarget.isUpdate){
            WeekTarget.isUpdate = false;

            SetWeekTarget();
        }

        // Steps and totals are re-read on show; the sport cards are not, because mListSport is
        // fixed at construction.
        if (!hidden){
            SetStepData();
            SetAllSportTime();
        }
    }
}
