/*
 * Shows today's total calories and minutes from step and sport records, and opens the record
 * screen on tap. UpdateRecordData turns the server date into a day key, loads that day's AllData
 * from LogicMine, and adds the step brief from LogicState and each sport brief from LogicSport.
 * showInfo then animates the two numbers from the values shown now to the new totals. Listeners on
 * all three logic objects call the refresh again when their data changes, and they are removed on
 * detach.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.StepDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Map;

public class UIStateRecord extends IxtetecRelativeLayout {
    private TextView mViewBurning;
    private TextView mViewTimeLen;

    /**
     * The day record being shown; null when none was found, which the listeners treat as a reason
     * to retry.
     */
    private AllData mLastDay = null;
    /**
     * mCurBurning and mCurMin hold the numbers on screen, and mEndBurning and mEndMin hold the
     * animation targets; the next animation starts from the current pair.
     */
    private int mCurBurning = 0;
    private int mCurMin = 0;
    private int mEndBurning = 0;
    private int mEndMin = 0;

    public UIStateRecord(FragmentActivity cont, IxtetecFragment owner) {
        super(cont, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_user_state_record, null);
        addView(mView);

        findView();
        init();
    }

    private void findView()
    {
        mViewBurning = mView.findViewById(R.id.state_record_burning);
        mViewTimeLen = mView.findViewById(R.id.state_record_timeLen);
    }

    private void init()
    {
        mView.setOnClickListener(OnClick);

        LogicMgr.Get(LogicState.class).AddListener(mStateListener, getClass().getName());
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());

        UpdateRecordData();
    }

    private void UpdateRecordData()
    {
        // Formatting the server time as a date and parsing it back drops the time of day, giving
        // the day key used to look up AllData.
        String dateStr = DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate());
        long curTime = DateUtils.DateToTime("yyyy-MM-dd", dateStr);

        mLastDay = LogicMgr.Get(LogicMine.class).GetAllDataByDate(curTime);
        if (mLastDay == null)
        {
            // With no record for today the display animates down to zero rather than keeping the
            // old numbers.
            showInfo(0, 0);
            return;
        }

        int totalBurning = 0;
        int totalTimelen = 0;
        // A stepData of -1 skips the step lookup, and a missing brief for either source adds
        // nothing, so the totals cover only the records that have loaded.
        if (mLastDay.stepData != -1)
        {
            StepDataBrief stepBrief = LogicMgr.Get(LogicState.class).GetStepDataBrief(mLastDay.stepData);
            if (stepBrief != null)
            {
                totalTimelen += stepBrief.timeLen;
                totalBurning += stepBrief.burning;
            }
        }

        for (long sportId : mLastDay.sportData)
        {
            SportDataBrief brief = LogicMgr.Get(LogicSport.class).GetSportDataBrief(sportId);
            if (brief == null)
            {
                continue;
            }
            totalTimelen += brief.timeLen;
            totalBurning += brief.burning;
        }

        showInfo(totalBurning, totalTimelen);
    }

    private void showInfo(int totalBurning, int totalTimelen)
    {

        // Integer division turns the total time into whole minutes; for example, 150 gives 2.
        mEndMin = totalTimelen / 60;
        mEndBurning = totalBurning;
        // Start values are captured when the animation is created, and each frame interpolates
        // linearly; going from 100 to 300 calories, interpolatedTime 0.5 shows 200.
        Animation an = new Animation() {
            private  int startMin = mCurMin;
            private  int startBurning = mCurBurning;
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mCurMin = (int) (startMin + (mEndMin - startMin) * interpolatedTime);
                mCurBurning = (int) (startBurning + (mEndBurning - startBurning) * interpolatedTime);
                mViewBurning.setText(String.valueOf(mCurBurning));
                String strTime = String.format(mContext.getResources().getString(R.string.ixtetec_min), mCurMin);
                mViewTimeLen.setText(strTime);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        an.setDuration(600);
        // Clearing first lets a new total restart the 600 ms animation from whatever value the
        // previous one had reached.
        mView.clearAnimation();
        mView.startAnimation(an);
    }

    private LogicState.Listener mStateListener = new LogicState.Listener()
    {
        @Override
        public void UpdateStepRet(int ret, String msg, long lTime) {
            // Refreshes on success, and also on failure while no day is loaded, so an empty
            // display gets another attempt.
            if (ret == 0 || mLastDay == null)
            {
                UpdateRecordData();
            }
        }

        @Override
        public void GetStepBriefRet(int ret, String msg, Map<Long, Boolean> lToday) {
            if (ret == 0 || mLastDay == null)
            {
                UpdateRecordData();
            }
        }
    };

    private LogicMine.Listener mMineListener = new LogicMine.Listener()
    {
        @Override
        public void GetAllDataRet(boolean success, int ret, Map<Long, AllData> mapAllData) {
            if (success == false || mapAllData == null || mapAllData.isEmpty())
            {
                return;
            }

            // findDay is simply the first value the map's iterator returns.
            AllData findDay = mapAllData.values().iterator().next();

            // Refreshes when nothing is loaded, when ret is -1, when the result contains the day
            // being shown, or when findDay has step data and a later date than the shown day.
            if (mLastDay == null || ret == -1 || mapAllData.get(mLastDay.date) != null ||
                    (findDay.stepData != -1 && findDay.date > mLastDay.date))
            {
                // Cleared first so that UpdateRecordData reloads the day record instead of keeping
                // the old reference.
                mLastDay = null;
                UpdateRecordData();
            }
        }
    };

    private LogicSport.Listener mSportListener = new LogicSport.Listener()
    {
        @Override
        public void GetSportBriefRet(int ret, String msg, Map<Long, Boolean> mapBrief) {
            if (ret != 0 || mapBrief == null || mLastDay == null)
            {
                return;
            }

            // Refreshes once if any of today's sport ids is among the updated briefs; the break
            // stops a repeated refresh for each matching id.
            for (long sportId : mLastDay.sportData)
            {
                if (mapBrief.containsKey(sportId) == false)
                {
                    continue;
                }

                UpdateRecordData();
                break;
            }
        }
    };

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentStateRecordMain main = new FragmentStateRecordMain();
            mOwner.AddFragment(R.id.actmain_fragments, main);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDetachedFromWindow();
    }
}
