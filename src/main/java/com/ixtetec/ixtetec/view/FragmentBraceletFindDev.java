/*
 * Find-device settings screen for a bound wearable: find-phone and find-bracelet switches plus an
 * anti-loss (preloss) level picker. onCreateView reads the device from the "DeviceData" argument
 * and runs init at once. init registers login listeners, fills text with the device description,
 * wires the clicks and adds the connection-state view. When that view reports bound, the content
 * is enabled and the stored preloss level is read from LogicMine and shown. Picking a level in the
 * bottom dialog sends it over Bluetooth, and only a zero reply stores it and pushes it to
 * LogicMine. The find-bracelet switch sends on/off commands through BTControl.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.handring.BTControl;
import com.ixtetec.ixtetec.bluetooth.handring.BTSetting;
import com.ixtetec.ixtetec.logic.LogicFitnessRing;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.logic.data.HandRingSettingData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecChildClickableLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecSwitchBtn;

import java.util.HashMap;
import java.util.Map;

public class FragmentBraceletFindDev extends IxtetecFragment {

    private RelativeLayout mViewHead;
    private View mViewBack;

    private LinearLayout mViewBraceletConnectView;
    private IxtetecChildClickableLinearLayout mViewContent;
    private UIBraceletConnectState mViewBraceletConnect;

    /**
     * Comes from the "DeviceData" argument. init reads its desc and typeId, so it must be present.
     */
    private DeviceInfoData    mDeviceData;

    private RelativeLayout mViewFindBraceletLayout;
    private IxtetecSwitchBtn mViewFindPhoneBtn;
    private TextView mViewFindPhoneTips;

    private IxtetecSwitchBtn mViewFindBraceletBtn;
    private TextView mViewFindBraceletTittle;
    private TextView mViewFindBraceletDesc;
    private TextView mViewFindBraceletTips;

    private RelativeLayout mViewProlossLayout;
    private TextView mViewProlossDesc;

    /**
     * Last settings snapshot fetched from LogicMine in setHandRingSettingData.
     */
    private HandRingSettingData mHandRingSettingData;
    /**
     * Current anti-loss level, where 0, 1 and 2 map to not/low/high remind. It decides which
     * dialog row is marked and is the value sendProlossUpdate sends.
     */
    private int mPreloss;

    /**
     * Set by onStop so that only a resume following a stop re-checks the connection.
     */
    private boolean mIsStop = false;

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnBTLogin(int sqe) {
            if(mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
                mViewBraceletConnect.initBraceletConnect();
            }
        }

        @Override
        public void UpdateHandRingSetting(int error, String msg) {

        }
    };

    private LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener() {
        @Override
        public void OnBTLogin(int sqe) {
            if(mDeviceData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                mViewBraceletConnect.initBraceletConnect();
            }
        }
    };

    private LogicFitnessRing.Listener mFitnessRingListener = new LogicFitnessRing.Listener() {
        @Override
        public void OnBTLogin(int sqe) {
            if(mDeviceData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                mViewBraceletConnect.initBraceletConnect();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_bracelet_find_dev, null);
        StatusUtils.setStatusFontColor(mContext, false);
        Bundle bundle = getArguments();
        if(bundle != null) {
            mDeviceData = (DeviceInfoData) bundle.getSerializable("DeviceData");
        }

        findView();

        init();

        return mView;
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.bracelet_find_dev_head);
        mViewBack = mView.findViewById(R.id.bracelet_find_dev_back);

        mViewBraceletConnectView = mView.findViewById(R.id.bracelet_bind_view);
        mViewContent = (IxtetecChildClickableLinearLayout)mView.findViewById(R.id.view_content);

        mViewFindBraceletLayout = mView.findViewById(R.id.bracelet_find_bracelet_item);
        mViewFindPhoneBtn      = mView.findViewById(R.id.bracelet_find_phone_item_btn);
        mViewFindPhoneTips     = mView.findViewById(R.id.bracelet_find_phone_item_tips);
        mViewFindBraceletBtn      = mView.findViewById(R.id.bracelet_find_bracelet_item_btn);
        mViewFindBraceletTittle      = mView.findViewById(R.id.bracelet_find_bracelet_title);
        mViewFindBraceletDesc      = mView.findViewById(R.id.bracelet_find_bracelet_desc);
        mViewFindBraceletTips     = mView.findViewById(R.id.bracelet_find_bracelet_item_tips);

        mViewProlossLayout = mView.findViewById(R.id.bracelet_proloss_item);
        mViewProlossDesc = mView.findViewById(R.id.ixtetec_bracelet_setting_proloss_tips);
    }

    private void init() {
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.getClass().getName());  // 监听拉回登录消息
        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener, this.getClass().getName());  // 监听拉回登录消息
        LogicMgr.Get(LogicFitnessRing.class).AddListener(mFitnessRingListener, this.getClass().getName());  // 监听拉回登录消息
        // Uses the layout's own text as the format pattern and substitutes the device description
        // into its placeholder. Both the title and the description work this way.
        mViewFindBraceletTittle.setText(String.format(mViewFindBraceletTittle.getText().toString(), mDeviceData.desc));
        mViewFindBraceletDesc.setText(String.format(mViewFindBraceletDesc.getText().toString(), mDeviceData.desc));
        mViewBack.setOnClickListener(OnBack);
        mViewProlossLayout.setOnClickListener(OnProlossClick);
        mViewFindPhoneBtn.setOnMbClickListener(OnFindPhone);
        mViewFindBraceletBtn.setOnMbClickListener(OnFindBracelet);

        // Needs mDeviceData to be non-null, since typeId picks which device the state view tracks.
        mViewBraceletConnect = new UIBraceletConnectState(mContext,this,mDeviceData.typeId);
        mViewBraceletConnectView.addView(mViewBraceletConnect);
        mViewBraceletConnect.setCallBack(OnBraceletCallback);
        mViewBraceletConnect.initBraceletConnect();

        DisplayUtils.initHeadH(mViewHead);
    }


    /**
     * On bound, besides enabling the content, reloads the settings so the preloss label matches
     * the device after each (re)connect. On unbound, the content is blocked and faded.
     */
    UIBraceletConnectState.CallBack OnBraceletCallback = new UIBraceletConnectState.CallBack() {
        @Override
        public void braceletBindSuccess() {
            mViewContent.setChildClickable(true);
            mViewContent.setBackgroundColor(getResources().getColor(R.color.ixtetec_transparent));
            mViewContent.setAlpha(1.0f);
            setHandRingSettingData();
        }
        @Override
        public void braceletBindDis() {
            mViewContent.setChildClickable(false);
            mViewContent.setBackgroundColor(getResources().getColor(R.color.ixtetec_bg_gray_light));
            mViewContent.setAlpha(0.3f);
        }
    };

    /**
     * Overwrites mPreloss with whatever LogicMine currently holds. Only values 0, 1 and 2 change
     * the label; any other value leaves the previous text in place.
     */
    private void setHandRingSettingData() {
        mHandRingSettingData = LogicMgr.Get(LogicMine.class).GetHandRingSettingData();
        this.mPreloss = mHandRingSettingData.preloss;
        switch (this.mPreloss) {
            case 0: {
                mViewProlossDesc.setText(R.string.ixtetec_not_remind);
                break;
            }
            case 1: {
                mViewProlossDesc.setText(R.string.ixtetec_low_remind);
                break;
            }
            case 2: {
                mViewProlossDesc.setText(R.string.ixtetec_height_remind);
                break;
            }
        }
    }

    /**
     * Sends a one-entry map keyed "preloss" with the current mPreloss through LogicMine.
     */
    private void sendProlossUpdate() {
        Map<String, Object> params = new HashMap<String,Object>();
        params.put("preloss", this.mPreloss);
        LogicMgr.Get(LogicMine.class).SendUpdateHandringSetting(params);
    }

    /**
     * Sends only when the device is connected and the Bluetooth login has completed; otherwise it
     * shows the failure tip. On reply code 0, mPreloss takes the new level before the update is
     * pushed and the label reloaded. Any other code keeps the old level, shows a toast if still
     * attached, and redisplays the stored value.
     */
    private void SendProlessBT(final int preloss) {
        if(BlueToothHandring.GetInstance().DeviceIsConnect() && LogicMgr.Get(LogicMine.class).GetIsBTLogin()){
            BTSetting.GetInstance().SendSetPreLoss(preloss, new BlueToothBase.Callback() {
                @Override
                public void back(int code) {
                    if(code == 0) {
                        mPreloss = preloss;
                        sendProlossUpdate();
                        setHandRingSettingData();
                    }else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.ixtetec_bracelet_fail, Toast.LENGTH_SHORT).show();
                        }
                        setHandRingSettingData();
                    }
                }
            });
        }else {
            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_bracelet_fail));
        }
    }


    /**
     * Builds a bottom sheet with three rows that reuse the same item ids. Each row sends its level
     * and dismisses; the row equal to mPreloss gets its text disabled and its check image shown.
     * With mPreloss 1, only the middle row is marked. Tapping the marked row still resends that
     * level.
     */
    private void dialogPreloss() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_edit_preloss, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        // The window is set up before show so the dialog opens at the bottom with the given
        // animation and background.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        RelativeLayout notRemind = (RelativeLayout)dialogView.findViewById(R.id.dialogeditproless_0);
        notRemind.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                SendProlessBT(0);
                dialog.dismiss();
            }
        });
        TextView notRemindText = (TextView)notRemind.findViewById(R.id.sexitem_sex);
        notRemindText.setText(mContext.getResources().getString(R.string.ixtetec_not_remind));
        if (mPreloss == 0) {
            notRemindText.setEnabled(false);
            ImageView imageView = (ImageView)notRemind.findViewById(R.id.sexitem_imageview);
            imageView.setVisibility(View.VISIBLE);
        }

        RelativeLayout lowRemind = (RelativeLayout)dialogView.findViewById(R.id.dialogeditproless_1);
        lowRemind.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                SendProlessBT(1);
                dialog.dismiss();
            }
        });
        TextView lowRemindText = (TextView)lowRemind.findViewById(R.id.sexitem_sex);
        lowRemindText.setText(mContext.getResources().getString(R.string.ixtetec_low_remind));
        if (mPreloss == 1) {
            lowRemindText.setEnabled(false);
            ImageView imageView = (ImageView)lowRemind.findViewById(R.id.sexitem_imageview);
            imageView.setVisibility(View.VISIBLE);
        }

        RelativeLayout heightRemind = (RelativeLayout)dialogView.findViewById(R.id.dialogeditproless_2);
        heightRemind.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                SendProlessBT(2);
                dialog.dismiss();
            }
        });
        TextView heightRemindText = (TextView)heightRemind.findViewById(R.id.sexitem_sex);
        heightRemindText.setText(mContext.getResources().getString(R.string.ixtetec_height_remind));
        if (mPreloss == 2) {
            heightRemindText.setEnabled(false);
            ImageView imageView = (ImageView)heightRemind.findViewById(R.id.sexitem_imageview);
            imageView.setVisibility(View.VISIBLE);
        }

        // Cancel only dismisses the dialog, leaving mPreloss and the device unchanged.
        TextView cancel = (TextView)dialogView.findViewById(R.id.dialogeditsex_cancel);
        cancel.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            goBack(false);
        }
    };


    private IxtetecOnMultiClickListener OnProlossClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            dialogPreloss();
        }
    };

    /**
     * Only updates the tip text; no command is sent to the device here.
     */
    private IxtetecSwitchBtn.OnMClickListener OnFindPhone = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean isRight) {
            if(isRight) {
                mViewFindPhoneTips.setText(R.string.ixtetec_mine_opened);
            }else {
                mViewFindPhoneTips.setText(R.string.ixtetec_mine_closed);
            }
        }
    };

    /**
     * The tip text changes at once and is not reverted if the device reports failure. Turning off
     * passes a null callback, so its result is not reported.
     */
    private IxtetecSwitchBtn.OnMClickListener OnFindBracelet = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean isRight) {
            if(isRight) {
                mViewFindBraceletTips.setText(R.string.ixtetec_mine_opened);
                BTControl.GetInstance().SendFindHandringOn(new BlueToothBase.Callback() {
                    @Override
                    public void back(int code) {
                        // Any nonzero reply shows a failure tip while the screen is attached.
                        if (code != 0 && getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.ixtetec_bracelet_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }else {
                mViewFindBraceletTips.setText(R.string.ixtetec_mine_closed);
                BTControl.GetInstance().SendFindHandringOff(null);
            }
        }
    };

    /**
     * Unregisters here, pairing with the registration that init does in onCreateView, so each view
     * lifetime adds and removes the listeners once.
     */
    @Override
    public void onDestroyView() {
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);
        LogicMgr.Get(LogicFitnessRing.class).RemoveListener(mFitnessRingListener);
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        mIsStop = true;
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!mIsStop) {
            return;
        }
        // Relies on init having created mViewBraceletConnect. Since init runs inside onCreateView,
        // it exists by any resume.
        mViewBraceletConnect.initBraceletConnect();
        mIsStop = false;
    }
}
