/*
 * Shows today's step count, active minutes, burned calories and remaining steps on a dial card,
 * with an icon that opens a step-source dialog and a card tap that opens the step detail fragment.
 * The constructor inflates the layout, finds the views, then init shows zeros, reads today's
 * AllData, registers listeners on LogicState and LogicMine and calls UpdateStepData. Each
 * successful listener callback reruns UpdateStepData, which fetches today's record again and
 * animates the text and dial from the shown values (mCur*) to the new totals (mEnd*). Both
 * listeners are removed in onDetachedFromWindow.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.crash.CrashHandler;
import com.ixtetec.ixtetec.databinding.LayoutStepInfoBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.StepDataBrief;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecInstrumentView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Locale;
import java.util.Map;

public class UIStateStep extends IxtetecRelativeLayout {
    private TextView mViewStepNum;
    private TextView mViewInfo1;
    private TextView mViewInfo2;
    private IxtetecInstrumentView mViewInstrument;
    private ImageView mViewStepInfo;
    /**
     * Today's record, fetched again by every UpdateStepData; a stepData of -1 is treated as no
     * step data, and GetAllDataRet compares its date with pulled records.
     */
    private AllData mStepDataLastDay = null;
    /**
     * Values currently on screen, written each animation frame so the next animation starts from
     * where the last one stopped.
     */
    private int mCurStep = 0;
    private int mCurMin = 0;
    private int mCurBurning = 0;
    /**
     * Targets read by the running animation on every frame; a later UpdateStepData overwrites
     * them.
     */
    private int mEndStep = 0;
    private int mEndMin = 0;
    private int mEndBurning = 0;
    /**
     * Inflated on the first dialog and reused on later ones.
     */
    private LayoutStepInfoBinding mLayoutStepInfoBinding;

    public UIStateStep(FragmentActivity activity, IxtetecFragment owner) {
        super(activity, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_state_step, null);
        addView(mView);
        // findView must run before init, which uses every view it finds.
        findView();
        init();
    }

    private void findView() {
        mViewInstrument = mView.findViewById(R.id.state_step_instrument);
        mViewStepNum = mView.findViewById(R.id.state_step_num);
        mViewInfo1 = mView.findViewById(R.id.state_step_info1);
        mViewInfo2 = mView.findViewById(R.id.state_step_info2);
        mViewStepInfo = mView.findViewById(R.id.step_info);
    }

    private void init() {
        // A tap anywhere on the card opens FragmentStepMain through OnClick.
        mView.setOnClickListener(OnClick);

        mViewInstrument.drawDialEnable(false);
        mViewInstrument.setInCircleWidth(DisplayUtils.dip2px(6f));
        // The arc starts at 30 degrees and spans 300, leaving 60 degrees of the circle unused.
        mViewInstrument.setStartAngle(30);
        mViewInstrument.setAllAngle(300);
        mViewInstrument.setColor_progress(mContext.getResources().getColor(R.color.ixtetec_state_step_head));

        UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
        mViewStepNum.setText(String.valueOf(0));
        mViewInstrument.setProgress(0f);
        mViewInfo1.setText(String.format(mContext.getResources().getString(R.string.ixtetec_state_step_info1), 0, 0));
        mViewInfo2.setText(userData != null ? String.format(mContext.getResources().getString(R.string.ixtetec_state_step_info2), userData.stepNum) : "");
        // Formatting the server time as yyyy-MM-dd and parsing it back drops the time of day, so
        // the lookup uses today's date alone.
        long today = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate()));
        mStepDataLastDay = LogicMgr.Get(LogicMine.class).GetAllDataByDate(today);

        if (mStepDataLastDay != null) {
            StepDataBrief stepDataBrief = LogicMgr.Get(LogicState.class).GetStepDataBrief(mStepDataLastDay.stepData);
            // A brief not yet loaded leaves the icon alone; the listeners below still register.
            if (stepDataBrief != null) {
                // The icon shows only when the band or run-spirit source contributed steps.
                mViewStepInfo.setVisibility(stepDataBrief.handRingStepNum > 0 || stepDataBrief.runSpiritStepNum > 0 ? VISIBLE : GONE);
                mViewStepInfo.setOnClickListener(new OnStandardClick() {
                    @Override
                    public void click(View v) {
                        showStepDialog(stepDataBrief);
                    }
                });
            }
        }

        // Registered under this class name and removed on detach.
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, this.getClass().getName());
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.getClass().getName());
        // Starts the first count-up, from the zeros set above.
        UpdateStepData();
    }

    private void showStepDialog(StepDataBrief stepDataBrief) {
        // Checked again because the icon listener holds an older brief; with no step data today
        // the icon is hidden instead.
        if (mStepDataLastDay == null || mStepDataLastDay.stepData == -1) {
            mViewStepInfo.setVisibility(GONE);
            return;
        }
        if (stepDataBrief == null) {
            return;
        }
        if (mLayoutStepInfoBinding == null) {
            mLayoutStepInfoBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_step_info, null, false);
        }

        // Manufacturer and model joined by a comma.
        mLayoutStepInfoBinding.tvPhoneModel.setText(String.format(Locale.getDefault(), "%s,%s", CrashHandler.getInstance().getInfo("MANUFACTURER"), CrashHandler.getInstance().getInfo("MODEL")));
        mLayoutStepInfoBinding.llHandRing.setVisibility(stepDataBrief.handRingStepNum > 0 ? VISIBLE : GONE);
        mLayoutStepInfoBinding.llRunSpirit.setVisibility(stepDataBrief.runSpiritStepNum > 0 ? VISIBLE : GONE);

        DialogCustom dialog = new DialogCustom(mLayoutStepInfoBinding.getRoot());
        dialog.show(mOwner.getChildFragmentManager(), this.getClass().getName());
        // Set on every open so the button dismisses the newest dialog.
        mLayoutStepInfoBinding.tvStepSourceConfirm.setOnClickListener(v -> dialog.dismiss());
    }

    private void UpdateStepData() {
        UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
        long today = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate()));
        mStepDataLastDay = LogicMgr.Get(LogicMine.class).GetAllDataByDate(today);
        // Without step data only the remaining text is reset to the full goal; counters and dial
        // keep their shown values.
        if (mStepDataLastDay == null || mStepDataLastDay.stepData == -1) {
            mViewInfo2.setText(userData != null ? String.format(mContext.getResources().getString(R.string.ixtetec_state_step_info2), userData.stepNum) : "");
        } else {
            StepDataBrief stepDataBrief = LogicMgr.Get(LogicState.class).GetStepDataBrief(mStepDataLastDay.stepData);
            // A brief not yet loaded gets the same fallback; a successful GetStepBriefRet calls
            // this method again.
            if (stepDataBrief == null) {
                mViewInfo2.setText(userData != null ? String.format(mContext.getResources().getString(R.string.ixtetec_state_step_info2), userData.stepNum) : "");
                return;
            }
            mViewStepInfo.setVisibility(stepDataBrief.handRingStepNum > 0 || stepDataBrief.runSpiritStepNum > 0 ? VISIBLE : GONE);
            mViewStepInfo.setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    showStepDialog(stepDataBrief);
                }
            });
            // Without user data there is no goal to measure against, so the icon is updated but
            // the counters are not animated.
            if (userData == null) {
                return;
            }
            mEndStep = stepDataBrief.stepNum;
            // Integer division, so 150 gives 2.
            mEndMin = stepDataBrief.timeLen / 60;
            mEndBurning = stepDataBrief.burning;

            // Counts the displayed values up from the current ones to the new totals
            Animation animation = new Animation() {
                // Captured when the animation is built, so it runs from the values on screen at
                // that moment.
                private int startStep = mCurStep;
                private int startMin = mCurMin;
                private int startBurning = mCurBurning;

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // With a start of 1000, an end of 3000 and interpolatedTime 0.5, this gives
                    // 2000.
                    mCurStep = (int) (startStep + (mEndStep - startStep) * interpolatedTime);
                    mCurMin = (int) (startMin + (mEndMin - startMin) * interpolatedTime);
                    mCurBurning = (int) (startBurning + (mEndBurning - startBurning) * interpolatedTime);
                    mViewStepNum.setText(String.valueOf(mCurStep));

                    // Percent of the goal: 2000 steps against a goal of 8000 gives 25.
                    int progress = mCurStep == 0 ? 0 : ((mCurStep * 100) / userData.stepNum);
                    mViewInstrument.setProgress(progress);

                    mViewInfo1.setText(String.format(mContext.getResources().getString(R.string.ixtetec_state_step_info1), mCurMin, mCurBurning));

                    // Once the goal is reached, the remaining-steps text is replaced by
                    // R.string.ixtetec_state_step_info3.
                    if (mCurStep >= userData.stepNum) {
                        mViewInfo2.setText(R.string.ixtetec_state_step_info3);
                    } else {
                        // With a goal of 8000 and 2000 shown, 6000 steps remain.
                        int leftStep = userData.stepNum - mCurStep;
                        mViewInfo2.setText(String.format(mContext.getResources().getString(R.string.ixtetec_state_step_info2), leftStep));
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            animation.setDuration(600);
            // Cancels a count-up still running; the new one starts from the mCur values the old
            // one left.
            mView.clearAnimation();
            mView.startAnimation(animation);
        }
    }

    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void UpdateStepRet(int code, String errmsg, long maxDate) {
            // Only a zero code refreshes; failures keep the current display.
            if (code == 0) {
                UpdateStepData();
            }
        }

        @Override
        public void GetStepBriefRet(int code, String errmsg, Map<Long, Boolean> dates) {
            if (code == 0) {
                UpdateStepData();
            }
        }
    };
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void GetAllDataRet(boolean isPull, int code, Map<Long, AllData> alldatas) {
            // Only pulls that returned records are considered.
            if (isPull && alldatas != null && !alldatas.isEmpty()) {
                // The first entry in the map's iteration order, used to judge whether the pull
                // concerns today.
                AllData lastData = alldatas.values().iterator().next();
                // When today's date is missing from the result and the first entry has no step
                // data or an earlier date, the pull is ignored; a -1 code or no current record
                // always refreshes.
                if (mStepDataLastDay != null && code != -1 && alldatas.get(mStepDataLastDay.date) == null) {
                    if (lastData.stepData == -1 || lastData.date < mStepDataLastDay.date) {
                        return;
                    }
                }

                // Cleared before the refresh, which looks up today's record again.
                mStepDataLastDay = null;
                UpdateStepData();
            }
        }

        @Override
        public void UpdateUserInfo(int code, String errmsg) {
            if (code == 0) {
                UpdateStepData();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here stops callbacks from updating a detached view.
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDetachedFromWindow();
    }

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Each tap adds a new fragment into the actmain_fragments container.
            FragmentStepMain fragment = new FragmentStepMain();
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };
}
