/*
 * Shows this week's exercise goal: a large ring with the percentage of goal days met, one small
 * ring per weekday from Monday to Sunday, and a list that is told whether the week goal is met and
 * the week's total burning. onCreateView inflates the layout, finds the views and wires the
 * listeners, then queues message 1 to build the rings and message 2, 300 ms later, to attach the
 * list. onHiddenChanged rebuilds the rings only while the static WeekTarget.isUpdate flag is set,
 * which the setting screen sets after a successful save. The button opens that setting screen.
 */
package com.ixtetec.ixtetec.view;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.WeekTarget;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.Calendar;

public class FragmentWeekTargetMain extends IxtetecFragment {
    private UIHead                  mViewHead;
    private IxtetecCircleProgress     mViewTargetProgress;
    private TextView                mViewNowDay; // 当前目标进度
    private TextView                mViewTargetDesc; // 目标描述
    private TextView                mViewSetTargetBtn; // 设置目标btn
    private LinearLayout            mViewWeekTargetProgress;
    private RelativeLayout          mViewWeekTargetListLayout;

    /**
     * Created in init but only added to its layout by message 2; SetBigTargetProgress calls
     * SetCurTargetFinish on it, so it must exist before message 1 runs.
     */
    private UIWeekTargetList        mTargetList;

    /**
     * Holds this fragment and is passed as the owner of UIWeekTargetList.
     */
    private IxtetecFragment mOwner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
//         Inflate the layout for this fragment
        mContext = getActivity();
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root.
        mView = inflater.inflate(R.layout.ixtetec_fragment_week_target_main, null);
        mOwner = this;
        findView();
        init();
       return mView;
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.view_head);
        mViewTargetProgress = mView.findViewById(R.id.view_week_target_progress);
        mViewNowDay = mView.findViewById(R.id.view_now_day);
        mViewTargetDesc = mView.findViewById(R.id.view_week_target_desc);
        mViewSetTargetBtn = mView.findViewById(R.id.view_set_target_btn);
        mViewWeekTargetProgress = mView.findViewById(R.id.view_week_target_progress_layout);
        mViewWeekTargetListLayout = mView.findViewById(R.id.view_week_target_list_layout);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewSetTargetBtn.setOnClickListener(OnTargetBtn);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_week_target));

        mTargetList = new UIWeekTargetList(mContext, mOwner);

        // Both messages run later on uiHandler; the list is attached 300 ms after the rings are
        // first built.
        uiHandler.sendEmptyMessage(1);
        uiHandler.sendEmptyMessageDelayed(2, 300);
    }


    /**
     * 设置大的目标进度圆环
     */
    private void SetBigTargetProgress(){
        // The stored goal supplies both the days per week and the minutes per day used in every
        // step below.
        WeekTarget weekTarget = LogicMgr.Get(LogicMine.class).GetUserData().weekTarget;

        mViewTargetDesc.setText(
                String.format(
                        getResources().getString(R.string.ixtetec_week_target_desc),
                        weekTarget.weekTargetDay, weekTarget.weekTargetMin));

        // 获取本周的每一天然后从中累加
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(DateUtils.GetCurServerDate());

        // Calendar numbers Sunday 1 to Saturday 7; this remaps to Monday 1 to Sunday 7, e.g.
        // Wednesday 4 becomes 3 and Sunday 1 becomes 7.
        int nowDay = cal.get(Calendar.DAY_OF_WEEK);
        if (nowDay == Calendar.SUNDAY) {  nowDay = 7;} // 给每周定个开始结束时间
        else { --nowDay; }

        int     weekFinishDay = 0; // 本周目标完成天数
        float   weekBurning   = 0;

        // Formatting to yyyy-MM-dd and parsing back drops the time of day, so ts is midnight of
        // the current server day, the key used to look up daily data.
        long ts = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd",DateUtils.GetCurServerDate())) ;
        // Clearing first keeps repeated calls from onHiddenChanged from stacking a second row of
        // rings.
        mViewWeekTargetProgress.removeAllViews();
        for (int i = 1; i < 8; ++i) { // 将本周的天循环一下 周日 是 7 依次类推
            if (i <= nowDay) {
                // Steps back whole days from today: on Wednesday (nowDay 3), i = 1 looks up ts
                // minus 2 days, i.e. Monday. The largest offset, 6 * 86,400,000 = 518,400,000,
                // fits in int.
                AllData userData = LogicMgr.Get(LogicMine.class).GetAllDataByDate(ts - ((nowDay - i) * 24 * 3600 * 1000));
                // A past day with no record gets an empty ring at 0 minutes and does not count as
                // finished.
                if (userData == null) {
                    UIMineTargetCircleProgress mViewCircleProgress
                            = new UIMineTargetCircleProgress(mContext, this,0, weekTarget.weekTargetMin, i);
                    mViewWeekTargetProgress.addView(mViewCircleProgress);
                } else {
                    int sportSecond = 0;
                    ArrayList<Long> dayList = userData.sportData;
                    // Adds each session's timeLen in seconds for the day; burning accumulates over
                    // the whole week, not per day. Sessions with no brief are skipped.
                    for(int d = 0; d < dayList.size(); ++d) {
                        SportDataBrief sportBrife = LogicMgr.Get(LogicSport.class).GetSportDataBrief(dayList.get(d));
                        if (sportBrife != null) {
                            sportSecond += sportBrife.timeLen;
                            weekBurning += sportBrife.burning;
                        }
                    }

                    // Integer division truncates: 599 seconds gives 9 minutes, so a target of 10
                    // is not met.
                    int sportMin = sportSecond / 60;
                    if (sportMin >= weekTarget.weekTargetMin) {
                        ++weekFinishDay;
                    }

                    UIMineTargetCircleProgress mViewCircleProgress = new UIMineTargetCircleProgress(mContext, this,sportMin, weekTarget.weekTargetMin, i);
                    mViewWeekTargetProgress.addView(mViewCircleProgress);
                }
            } else { // 未经过的天还是空的
                UIMineTargetCircleProgress mViewCircleProgress
                        = new UIMineTargetCircleProgress(mContext, this,0, weekTarget.weekTargetMin, i);
                mViewWeekTargetProgress.addView(mViewCircleProgress);
            }
        }

        int week = weekTarget.weekTargetDay;
        mViewNowDay.setText(String.valueOf(weekFinishDay));

        // 比例
        int curProgress = ( weekFinishDay * 100)/ week;

        mViewTargetProgress
                .setCircleBackgroud(mContext.getResources().getColor(R.color.ixtetec_white))
                .setPreProgress(mContext.getResources().getColor(R.color.ixtetec_app_line))
                .setProgressColor(mContext.getResources().getColor(R.color.ixtetec_app_light))
                .setProdressWidth(DisplayUtils.dip2px(10));

        // Animates the big ring from 0 to the percentage over one second, pushing each frame's
        // value into setValue.
        ValueAnimator animator = ValueAnimator.ofInt(0, curProgress);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            mViewTargetProgress.setValue(value);
        });
        animator.start();

        // The goal counts as met once finished days reach the target day count; weekBurning is the
        // sum over every day up to today.
        mTargetList.SetCurTargetFinish((weekFinishDay >= week),weekBurning);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The status bar font is set on every hide or show; the ring rebuild happens only while
        // the update flag is set.
        StatusUtils.setStatusFontColor(getActivity(), true);
        if (!WeekTarget.isUpdate) {
            return;
        }

        SetBigTargetProgress();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * both messages run on that thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    SetBigTargetProgress();
                    break;
                case 2:
                    mViewWeekTargetListLayout.addView(mTargetList);
                    break;
            }
        }
    };

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View v) {

        }
    };

    private IxtetecOnMultiClickListener OnTargetBtn = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Opens the goal settings screen in the main fragment container; returning to this
            // screen goes through onHiddenChanged.
            AddFragment(R.id.actmain_fragments, new FragmentWeekTargetSetting());
        }
    };

}
