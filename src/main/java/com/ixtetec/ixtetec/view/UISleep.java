/*
 * Shows last night's sleep summary as a card: hours and minutes slept, a score label, a tip text
 * and a dial. ShowLastnightSleepData keeps today's AllData and its SleepDataBrief in the fields
 * mAllData and mDataBrief. It fetches only what is null and fills a placeholder state when data is
 * missing. Listeners on LogicState and LogicMine clear one or both of those fields when matching
 * data arrives, then re-run the display, so new data replaces what was kept. Tips are fetched per
 * score band and cached, and a tap opens the sleep detail fragment.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecInstrumentView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 睡眠UI
 */

public class UISleep extends IxtetecRelativeLayout {
    private AllData mAllData = null;
    private SleepDataBrief mDataBrief = null;
    /**
     * Caches each tip reply by band index: 0 for no data, 1 to 4 for the score bands, so each band
     * is requested at most once after a reply arrives.
     */
    private Map<Integer, String> mTipsMap = new HashMap<>();   /*提示*/
    /**
     * Band of the tip request in flight; GetSleepTipRet files the reply under this key.
     */
    private int mTipsIndex = 0;
	private TextView mViewTips;              /*提示*/
	private IxtetecInstrumentView mViewInstrument;    /*仪表盘*/
	private TextView mViewTimeTitle;        /*文本睡眠时间的标题*/
	private TextView mViewHour;             /*睡眠时间(小时)*/
	private TextView mViewMin;             /*睡眠时间(分钟)*/
	private TextView mViewSleepScore;   /*睡打分*/

    /**
     * Values currently on screen (mCur*) and the animation targets (mEnd*). The animation moves
     * the mCur* values toward the mEnd* values frame by frame.
     */
    private int mCurTime = 0;
    private int mCurPro = 0;
    private int mEndTime = 0;
    private int mEndPro = 0;

	public UISleep(FragmentActivity act, IxtetecFragment owner) {
        super(act, owner);
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sleep, null);
        addView(mView);
        findView();
        init();
	}

	private void findView() {
        mViewInstrument = mView.findViewById(R.id.state_sleep_instrument);
        mViewHour = mView.findViewById(R.id.state_sleep_time_hour);
        mViewMin = mView.findViewById(R.id.state_sleep_time_min);
        mViewSleepScore = mView.findViewById(R.id.state_sleep_num);
        mViewTips = mView.findViewById(R.id.state_sleep_tips);
        mViewTimeTitle = mView.findViewById(R.id.state_sleep_time_title);
    }

    private void init() {
        mView.setOnClickListener(OnSleep);

        mViewInstrument.drawDialEnable(false);
        mViewInstrument.setInCircleWidth(DisplayUtils.dip2px(6));
        // A 30-degree start and a 300-degree sweep leave a 60-degree gap in the dial ring.
        mViewInstrument.setStartAngle(30);
        mViewInstrument.setAllAngle(300);
        int[] progressColors = {
                ContextCompat.getColor(mContext, R.color.ixtetec_state_sleep_circel1),
                ContextCompat.getColor(mContext, R.color.ixtetec_state_sleep_circel2),
                ContextCompat.getColor(mContext, R.color.ixtetec_state_sleep_circel3)
        };
        mViewInstrument.setColor_progresss(progressColors);
        mViewSleepScore.setText("--");
        mViewTips.setText("");
        mViewHour.setText("--");
        mViewMin.setText("--");
        mViewInstrument.setProgress(0);

        // These listeners are also removed and re-added when the view is attached, so they are in
        // place whether or not the view is attached yet.
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, getClass().getName());
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());

        ShowLastnightSleepData();
    }

    /*显示上一晚的睡眠数据*/
    private void ShowLastnightSleepData() {
        // When nothing is cached, the record is looked up by the timestamp of today's midnight.
        // The date is formatted to yyyy-MM-dd and parsed back, which drops the time of day.
        if (mAllData == null) {
            //获取当天0点0分0秒时间
            String curDate = DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate());
            long curDay = DateUtils.DateToTime("yyyy-MM-dd", curDate);
            mAllData = LogicMgr.Get(LogicMine.class).GetAllDataByDate(curDay);
            //判断数据是否过期或没有睡眠数据
            if (mAllData != null && (DateUtils.GetDifDay(mAllData.date, DateUtils.GetCurServerDate()) != 0 || mAllData.sleepData == -1)) {
                mAllData = null;
            }

            //判断睡眠数据是否存在
            if (mAllData == null) {
                mViewSleepScore.setText("--");
                mViewHour.setText("--");
                mViewMin.setText("--");
                mViewInstrument.setProgress(0);
                mViewTimeTitle.setText(R.string.ixtetec_sleep_lastnight);
                if (mTipsMap.containsKey(0)) {
                    mViewTips.setText(mTipsMap.get(0));
                } else {
                    mViewTips.setText("");
                    mTipsIndex = 0;
                    LogicMgr.Get(LogicState.class).SendGetSleepTip(0);
                }
                return;
            }
        }
        // A cached brief is reused. Only a null one is asked for again, keyed by the record's
        // sleepData id.
        if (mDataBrief == null) {
            mDataBrief = LogicMgr.Get(LogicState.class).GetSleepDataBrief(mAllData.sleepData);
            if (mDataBrief == null) {
                //没有数据
                mViewSleepScore.setText("--");
                mViewHour.setText("--");
                mViewMin.setText("--");
                mViewInstrument.setProgress(0);
                mViewTimeTitle.setText(R.string.ixtetec_sleep_lastnight);
                if (mTipsMap.containsKey(0)) {
                    mViewTips.setText(mTipsMap.get(0));
                } else {
                    mViewTips.setText("");
                    mTipsIndex = 0;
                    LogicMgr.Get(LogicState.class).SendGetSleepTip(0);
                }
                return;
            }
        }

        //判断睡眠数据的状态
        if (mDataBrief.state == 5 || mDataBrief.state == 4) {
            mViewTimeTitle.setText(R.string.ixtetec_sleep_lastnight_handring_err);
        } else {
            mViewTimeTitle.setText(R.string.ixtetec_sleep_lastnight);
        }
        // A brief whose begin equals its end counts as empty. mAllData is also cleared so the next
        // call looks the record up again.
        if (mDataBrief.begin == mDataBrief.end) {
            mAllData = null;
            mViewSleepScore.setText("--");
            mViewHour.setText("--");
            mViewMin.setText("--");
            mViewInstrument.setProgress(0);
            if (mTipsMap.containsKey(0)) {
                mViewTips.setText(mTipsMap.get(0));
            } else {
                mViewTips.setText("");
                mTipsIndex = 0;
                LogicMgr.Get(LogicState.class).SendGetSleepTip(0);
            }
            return;
        }

        // sleepLen / 60 is handled as minutes, which the animation splits with /60 and %60. For
        // example, sleepLen 27000 gives 450, which falls in the 420–510 band (score 1, dial 100)
        // and displays 7 and 30.
        int sleepTime = mDataBrief.sleepLen / 60;
        mEndTime = sleepTime;
        if (sleepTime >= 420 && sleepTime <= 510) {
            mViewSleepScore.setText(R.string.ixtetec_state_sleep_score1);
            mEndPro = 100;
            if (mTipsMap.containsKey(1)) {
                mViewTips.setText(mTipsMap.get(1));
            } else {
                mTipsIndex = 1;
                LogicMgr.Get(LogicState.class).SendGetSleepTip(1);
            }
        } else if ((sleepTime > 510) || ((sleepTime >= 360) && (sleepTime < 420))) {
            mViewSleepScore.setText(R.string.ixtetec_state_sleep_score2);
            mEndPro = 75;
            if (mTipsMap.containsKey(2)) {
                mViewTips.setText(mTipsMap.get(2));
            } else {
                mTipsIndex = 2;
                LogicMgr.Get(LogicState.class).SendGetSleepTip(2);
            }
        } else if ((sleepTime >= 300) && (sleepTime < 360)) {
            mViewSleepScore.setText(R.string.ixtetec_state_sleep_score3);
            mEndPro = 25;
            if (mTipsMap.containsKey(3)) {
                mViewTips.setText(mTipsMap.get(3));
            } else {
                mTipsIndex = 3;
                LogicMgr.Get(LogicState.class).SendGetSleepTip(3);
            }
        } else {
            mViewSleepScore.setText(R.string.ixtetec_state_sleep_score4);
            mEndPro = 0;
            if (mTipsMap.containsKey(4)) {
                mViewTips.setText(mTipsMap.get(4));
            } else {
                mTipsIndex = 4;
                LogicMgr.Get(LogicState.class).SendGetSleepTip(4);
            }
        }

        //执行动画
        Animation animation = new Animation() {
            // The start values are captured when the animation is built. Because clearAnimation
            // below cancels any running one, a new animation starts from whatever values the
            // previous one had reached.
            private int startTime = mCurTime;
            private int startPro = mCurPro;
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Linear between start and target values. From 0 to 450 at interpolatedTime 0.5,
                // mCurTime becomes 225, shown as 3 and 45.
                mCurTime = (int) (startTime + (mEndTime - startTime) * interpolatedTime);
                mCurPro = (int) (startPro + (mEndPro - startPro) * interpolatedTime);
                mViewHour.setText(String.valueOf(mCurTime / 60));
                mViewMin.setText(String.valueOf(mCurTime % 60));
                mViewInstrument.setProgress(mCurPro);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The animation runs on the root view only to get frame callbacks; applyTransformation
        // updates the texts and dial rather than transforming the view.
        animation.setDuration(600);
        mView.clearAnimation();
        mView.startAnimation(animation);
    }

    /*监听睡眠数据更新*/
    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void GetSleepRet(int ret, String msg, long sleepID) {
            //睡眠数据更新成功
            if (ret == 0 && mDataBrief != null) {
                // Re-renders only for the sleep id of the brief on screen. The cached brief is
                // kept, not fetched again.
                if (sleepID == mDataBrief.dataId) {
                    ShowLastnightSleepData();
                }
            }
        }

        @Override
        public void GetSleepBriefRet(int ret, String msg, Map<Long, Boolean> idMap) {
            //睡眠摘要数据更新成功
            if (ret == 0 && mAllData != null) {
                // idMap is keyed by sleep data id. A match clears the brief so
                // ShowLastnightSleepData fetches it again.
                if (idMap.containsKey(mAllData.sleepData)) {
                    mDataBrief = null;
                    ShowLastnightSleepData();
                }
            }
        }

        //更新睡眠数据成功
        @Override
        public void UpdateSleepRet(int ret, String msg, long sleepDataId) {
            if (ret == 0 && mAllData != null && sleepDataId == mAllData.sleepData) {
                mDataBrief = null;
                ShowLastnightSleepData();
            }
        }

        @Override
        public void GetSleepTipRet(String data) {
            // Empty or null replies are not cached, so that band is requested again on its next
            // display.
            if (data != null && !data.equals("")) {
                mTipsMap.put(mTipsIndex, data);
                mViewTips.setText(data);
            }
        }
    };


    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void GetAllDataRet(boolean success, int idx, Map<Long, AllData> allDataMap) {
            //个人数据更新成功
            if (success && !allDataMap.isEmpty()) {
                mAllData = null;
                mDataBrief = null;
                ShowLastnightSleepData();
            }
        }
    };


    private IxtetecOnMultiClickListener OnSleep = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            //跳转到睡眠详情
            FragmentSleepMain2 fragmentSleepMain = new FragmentSleepMain2();
            mOwner.AddFragment(R.id.actmain_fragments, fragmentSleepMain);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps each listener registered once even though init already
        // added them.
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, getClass().getName());
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are removed before super so no callback reaches this view after it leaves the
        // window.
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDetachedFromWindow();
    }
}
