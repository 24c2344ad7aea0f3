/*
 * Shows a summary card for today's heart rate: the latest reading on a dial, plus the resting and
 * maximum rates, with "--" until data arrives. SetHeartRateData looks up today's day record from
 * LogicMine, then its heart-rate brief and detail from LogicState. It then animates the shown
 * numbers from their current values to the new targets. Listeners on both logic modules call it
 * again when relevant data finishes loading; they are registered in init, re-registered on attach
 * and removed on detach. Tapping the card opens FragmentHeartRateMain in the activity's fragment
 * container.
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
import com.ixtetec.ixtetec.logic.data.HeartRateData;
import com.ixtetec.ixtetec.logic.data.HeartRateDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecInstrumentView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Map;

public class UIHeartRate extends IxtetecRelativeLayout
{
    private IxtetecInstrumentView mViewInstrument;
    private TextView mViewNum;
    private TextView mViewInfo1;
    private TextView mViewInfo2;

    /**
     * Brief and detail for the record shown. mUserHeartInfo stays null until one full lookup
     * succeeds, and the state listener checks it to decide whether to refresh.
     */
    private HeartRateDataBrief mUserHeartBrief;
    private HeartRateData mUserHeartInfo;
    private AllData mLastDayData = null;

    /**
     * mCur* hold the values currently drawn and mEnd* the targets of the latest animation. A new
     * animation starts from mCur*, so an interrupted one continues from what is on screen.
     */
    private int mCurNum = 0;
    private int mCurSta = 0;
    private int mCurMax = 0;
    private int mEndNum = 0;
    private int mEndSta = 0;
    private int mEndMax = 0;

    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void GetHeartRateRet(int nRet, String strErrPrompt, long lHeartRateid) {
            // nRet 0 is treated as success. A loaded detail refreshes the card only when nothing
            // is shown yet or it is the record already shown.
            if ( nRet == 0 )
            {
                if ( mUserHeartInfo == null || mUserHeartInfo.dataId == lHeartRateid )
                {
                    SetHeartRateData();
                }
            }
        }

        @Override
        public void GetHeartRateBriefRet(int nRet, String strErrPrompt, Map<Long, Boolean> proc) {
            if ( nRet == 0 ) {
                // A brief alone triggers a refresh only while no detail has been displayed.
                if ( mUserHeartInfo == null )
                {
                    SetHeartRateData();
                }
            }
        }

        @Override
        public void UpdateHeartRateRet(int nRet, String strErrPrompt, long lHeartRateId) {
            if ( nRet == 0 )
            {
                // Any successful update refreshes the card, whatever record id it names.
                SetHeartRateData();
            }
        }
    };

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void GetAllDataRet(boolean nRet, int nResponseCount, Map<Long, AllData> proc) {
            // Only the first entry of proc is checked. It triggers a refresh only when no day is
            // loaded or its date is later than the loaded day's.
            if ( nRet )
            {
                if ( !proc.isEmpty() ) {
                    AllData curData = proc.values().iterator().next();
                    if ( (mLastDayData == null || curData.date > mLastDayData.date) )
                    {
                        mLastDayData = null;
                        SetHeartRateData();
                    }
                }
            }
        }
    };

    /**
     * Adds a new FragmentHeartRateMain on every tap, through the owner fragment given to the
     * constructor.
     */
    private IxtetecOnMultiClickListener OnHeartRate = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentHeartRateMain mainUI = new FragmentHeartRateMain();
            mOwner.AddFragment(R.id.actmain_fragments, mainUI);
        }
    };

    public UIHeartRate(FragmentActivity activity, IxtetecFragment owner)
    {
        super(activity, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_heart_rate, null);
        addView(mView);

        findView();
        init();
    }

    private void findView()
    {
        mViewInstrument = mView.findViewById(R.id.state_hr_instrument);
        mViewNum = mView.findViewById(R.id.state_hr_num);
        mViewInfo1 = mView.findViewById(R.id.state_hr_info1);
        mViewInfo2 = mView.findViewById(R.id.state_hr_info2);
    }

    private void init()
    {
        mView.setOnClickListener(OnHeartRate);

        // The dial's arc starts at 30 degrees and spans 300, with an inner circle width of
        // dip2px(6), and is drawn with three colors.
        mViewInstrument.drawDialEnable(false);
        mViewInstrument.setInCircleWidth(DisplayUtils.dip2px(6));
        mViewInstrument.setStartAngle(30);
        mViewInstrument.setAllAngle(300);
        int colors[] = new int[]{ContextCompat.getColor(mContext, R.color.ixtetec_state_hr_circel1),
                ContextCompat.getColor(mContext, R.color.ixtetec_state_hr_circel2),
                ContextCompat.getColor(mContext, R.color.ixtetec_state_hr_circel3)};
        mViewInstrument.setColor_progresss(colors);

        // Placeholders until SetHeartRateData finds data; it returns early whenever a lookup
        // fails, which leaves them in place.
        mViewNum.setText("--");
        mViewInstrument.setProgress(0);
        mViewInfo1.setText("--");
        mViewInfo2.setText("--");

        // Registered here and again in onAttachedToWindow, which removes each listener before
        // adding it so neither is held twice.
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, this.getClass().getName());
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.getClass().getName());

        SetHeartRateData();
    }

    private void SetHeartRateData()
    {
        // Formats the server's current date as yyyy-MM-dd and parses it back. This drops the time
        // of day so the value matches a day record's key.
        long nCurDate = DateUtils.DateToTime("yyyy-MM-dd",
                DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate()));
        mLastDayData = LogicMgr.Get(LogicMine.class).GetAllDataByDate(nCurDate);
        // heartData -1 marks a day with no heart-rate record. Each stage that finds nothing
        // returns without changing the display.
        if (mLastDayData == null || mLastDayData.heartData == -1)
        {
            return;
        }

        mUserHeartBrief = LogicMgr.Get(LogicState.class).GetHeartRateDataBrief(mLastDayData.heartData);
        if ( mUserHeartBrief == null )
        {
            return;
        }
        mUserHeartInfo = LogicMgr.Get(LogicState.class).GetHeartRate(mUserHeartBrief.dataId);
        if ( mUserHeartInfo == null )
        {
            return;
        }

        // The current reading is the last sample in the detail, while resting and maximum come
        // from the brief.
        mEndNum = mUserHeartInfo.GetData(mUserHeartInfo.GetDataSize()-1).heartRate;
        mEndMax = mUserHeartBrief.maxRate;
        mEndSta = mUserHeartBrief.staticRate;

        // Start values are captured when the animation is built, so each frame moves linearly with
        // interpolatedTime from them to the mEnd* targets.
        Animation an = new Animation() {
            private int startNum = mCurNum;
            private int startMax = mCurMax;
            private int startSta = mCurSta;

            // Progress uses integer division and is clamped. For example, 125 bpm gives
            // (85*100)/170 = 50; 30 gives a negative value clamped to 0; 250 gives 123, clamped to
            // 100.
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mCurNum = (int)(startNum+(mEndNum-startNum)*interpolatedTime);
                mCurSta = (int)(startSta+(mEndSta-startSta)*interpolatedTime);
                mCurMax = (int)(startMax+(mEndMax-startMax)*interpolatedTime);

                // Zero or below is shown as "--" rather than a number.
                if ( mCurNum >0 )
                    mViewNum.setText(String.valueOf(mCurNum));
                else
                    mViewNum.setText("--");
                mViewInfo1.setText(mCurSta>0?String.valueOf(mCurSta):"--");
                mViewInfo2.setText(mCurMax>0?String.valueOf(mCurMax):"--");
                // maps 40..210 bpm onto 0..100 progress
                mViewInstrument.setProgress(Math.max(Math.min((mCurNum-40)*100/(210-40),100),0));
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Runs for 600 ms. clearAnimation cancels any running animation first, so the new one,
        // starting from the current values, replaces it.
        an.setDuration(600);
        mView.clearAnimation();
        mView.startAnimation(an);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps re-registration from doubling up, since the constructor
        // already registered both listeners.
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, this.getClass().getName());
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.getClass().getName());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops callbacks while detached, so they do not update a card that is off screen.
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);

        super.onDetachedFromWindow();
    }
}
