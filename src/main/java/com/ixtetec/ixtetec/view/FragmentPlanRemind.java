/*
 * Lets the user turn the training plan reminder on or off and open a dialog to change its time,
 * using the UserPlanSetting returned by LogicTrain. initSetting reads that setting into the switch
 * and an HH:MM label. A switch tap writes the new value into the setting and sends an update. The
 * UpdateUserPlanSetting callback then either reloads the view or, on failure, restores the value
 * recorded before the first unanswered tap. The LogicTrain listener is registered in init and
 * removed in onDestroyView.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicTrain;
import com.ixtetec.ixtetec.logic.data.UserPlanSetting;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecAppDialog;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecSwitchBtn;

import java.util.Locale;

public class FragmentPlanRemind extends IxtetecFragment {
    private UserPlanSetting mSetting = null;
    /**
     * openRemind as it was before the first unanswered switch tap, or -1 when no update is
     * pending; used to roll back a failed update.
     */
    private int mPrevOpenRemind = -1;

    private UIHead mViewHead;
    private IxtetecSwitchBtn mViewOpenBtn;
    private RelativeLayout mViewTimeRoot;
    private TextView mViewTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();

        mView = inflater.inflate(R.layout.ixtetec_fragment_plan_remind, null);

        StatusUtils.setStatusFontColor(getActivity(), true);

        findView();
        init();

        return mView;
    }

    private void findView() {
        mViewHead = (UIHead) mView.findViewById(R.id.plan_remind_head);
        mViewOpenBtn = (IxtetecSwitchBtn) mView.findViewById(R.id.plan_remind_open_btn);
        mViewTimeRoot = (RelativeLayout) mView.findViewById(R.id.plan_remind_time_root);
        mViewTime = (TextView) mView.findViewById(R.id.plan_remind_time);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewOpenBtn.setOnMbClickListener(OnOpen);
        mViewTimeRoot.setOnClickListener(OnEditTime);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_plan_remind_title));

        initSetting();

        // Registered after the first read, so later update replies refresh the controls.
        LogicMgr.Get(LogicTrain.class).AddListener(mTrainListener, this.getClass().getName());
    }

    private void initSetting() {
        mSetting = LogicMgr.Get(LogicTrain.class).getUserPlanSetting();

        // Without a setting, the switch and time keep their layout defaults and the tap handlers
        // below return early.
        if(mSetting == null) {
            return;
        }

        // openRemind 1 means on; the switch is set without animation because this is only its
        // starting state.
        mViewOpenBtn.initStyleWithoutAni(mSetting.openRemind == 1);
        // remindTime is in seconds: 27000 gives 27000/3600 = 7 hours and (27000 % 3600)/60 = 30
        // minutes, shown as 07:30.
        mViewTime.setText(String.format(Locale.getDefault(), "%02d:%02d",
                mSetting.remindTime / 3600,
                (mSetting.remindTime % 3600) / 60));
    }

    @Override
    public void OnActivityStopped() {
        super.OnActivityStopped();
    }

    @Override
    public void OnActivityStarted() {
        super.OnActivityStarted();
    }

    @Override
    public void onDestroyView() {
        LogicMgr.Get(LogicTrain.class).RemoveListener(mTrainListener);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    /*******************************************************
     * Logic Listener
     ******************************************************/
    private LogicTrain.Listener mTrainListener = new LogicTrain.Listener() {
        @Override
        public void UpdateUserPlanSetting(int nErrCode, final String strResult) {
            // A failed update restores the reminder switch value written before the request.
            if (nErrCode != 0) {
                // The switch is redrawn from the restored value without animation.
                if (mSetting != null && mPrevOpenRemind != -1) {
                    mSetting.openRemind = mPrevOpenRemind;
                    mViewOpenBtn.initStyleWithoutAni(mSetting.openRemind == 1);
                }
                mPrevOpenRemind = -1;
                return;
            }

            mPrevOpenRemind = -1;
            // After success, the switch and time are reloaded from LogicTrain's current setting.
            initSetting();
        }
    };

    /*******************************************************
     * UI View Listener
     ******************************************************/

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View view) {

        }
    };

    private IxtetecSwitchBtn.OnMClickListener OnOpen = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean isOpen) {
            if(mSetting == null) {
                return;
            }

            // Only the first tap of a pending run records the old value, so on, off, on before any
            // reply still rolls back to the original.
            if (mPrevOpenRemind == -1) {
                mPrevOpenRemind = mSetting.openRemind;
            }
            mSetting.openRemind = isOpen ? 1 : 0;
            LogicMgr.Get(LogicTrain.class).sendUpdateUserPlanSetting(mSetting);
        }
    };

    private IxtetecOnMultiClickListener OnEditTime = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if(mSetting == null) {
                return;
            }

            // The dialog is given the same setting object this fragment shows.
            IxtetecAppDialog.remindTimeEditDialog(mContext, mSetting);
        }
    };
}
