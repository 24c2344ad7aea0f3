/*
 * Shows the SMS vibration-alert settings for one device, which is passed in the arguments under
 * "DeviceData" and is read by init and by every listener. onCreateView looks up the views and then
 * runs init. init builds a connection-state view and one row per BraceletShockSmsType value, and
 * registers listeners with three logic singletons, which onDestroyView removes. Connection
 * callbacks make the whole content clickable or dim and block it. Every row after the first
 * follows the SMSRemind setting, both at init and after each successful hand-ring settings update.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicFitnessRing;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecChildClickableLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;

public class FragmentBraceletShockSms extends IxtetecFragment {

    public enum BraceletShockSmsType {
        SMSREMIND,
        SMSNANE,
        STRANGECALL
    }

    private View mViewBack;
    private ImageView mViewHeadBg;
    private IxtetecChildClickableLinearLayout mViewContent;
    private TextView mViewName;
    private LinearLayout mViewBraceletConnectView;
    private TextView mViewBraceletShockDesc;

    private UIBraceletConnectState mViewBraceletConnect;

    private DeviceInfoData mDeviceData;

    private ArrayList<UIBraceletShockSmsItem> mItems = new ArrayList<>();

    private boolean mIsStop = false;

    /**
     * Listens for hand-ring settings results and for login events. It keeps the rows and the
     * connection view in step with state changes made elsewhere.
     */
    private LogicMine.Listener mMineListener = new LogicMine.Listener(){
        @Override
        public void UpdateHandRingSetting(int result, String handRingSetting) {
            if (result == 0){
                // Only typeId 1 reacts here; for any other type the rows keep the state they had.
                switch (mDeviceData.typeId){
                    case 1:
                        boolean smsRemind = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().phoneRemind.SMSRemind;
                        // Starting at index 1 leaves the first row (ordinal 0) untouched, while
                        // the rest are enabled at full opacity or disabled at 0.3 alpha.
                        for (int i = 1; i < mItems.size(); i++){
                            UIBraceletShockSmsItem item = mItems.get(i);
                            item.setEnabled(smsRemind);
                            item.setAlpha(smsRemind ? 1f : 0.3f);
                        }
                        break;
                }
            }
        }

        @Override
        public void OnBTLogin(int result) {
            // All three logic classes report OnBTLogin, so each listener refreshes the connection
            // view only when the device type matches its own.
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING){
                mViewBraceletConnect.initBraceletConnect();
            }
        }
    };

    private LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener(){

        @Override
        public void OnBTLogin(int result) {
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT){
                mViewBraceletConnect.initBraceletConnect();
            }
        }
    };

    private LogicFitnessRing.Listener mFitnessRingListener = new LogicFitnessRing.Listener(){

        @Override
        public void OnBTLogin(int result) {
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING){
                mViewBraceletConnect.initBraceletConnect();
            }
        }
    };

    /**
     * Bind success lets the content's children take clicks again and restores full opacity.
     * Disconnect blocks child clicks and greys the content at 0.3 alpha, without changing each
     * row's enabled flag.
     */
    UIBraceletConnectState.CallBack OnBraceletCallback = new UIBraceletConnectState.CallBack(){

        @Override
        public void braceletBindSuccess() {
            mViewContent.setChildClickable(true);
            mViewContent.setBackgroundColor(getResources().getColor(R.color.ixtetec_transparent));
            mViewContent.setAlpha(1f);
        }

        @Override
        public void braceletBindDis() {
            mViewContent.setChildClickable(false);
            mViewContent.setBackgroundColor(getResources().getColor(R.color.ixtetec_bg_gray_light));
            mViewContent.setAlpha(0.3f);
        }
    };
    @Override
    public void onHiddenChanged(boolean hidden) {
        // The status-bar font colour is set again each time the fragment is shown, because other
        // screens may have changed it.
        super.onHiddenChanged(hidden);
        if (!hidden){
            StatusUtils.setStatusFontColor(getActivity(), false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // mContext and mView are inherited fields; findView and init both read mView, so it must
        // be inflated first.
        mView = inflater.inflate(R.layout.ixtetec_fragment_bracelet_shock, null);
        StatusUtils.setStatusFontColor(mContext,false);

        if (getArguments() != null){
            mDeviceData = (DeviceInfoData) getArguments().getSerializable("DeviceData");
        }
        findView();
        init();
        return mView;
    }

    private void findView() {
        mViewBack = mView.findViewById(R.id.bracelet_shock_back);
        mViewContent = (IxtetecChildClickableLinearLayout)mView.findViewById(R.id.view_content);
        mViewName = (TextView) mView.findViewById(R.id.bracelet_shock_name);
        mViewBraceletConnectView = (LinearLayout) mView.findViewById(R.id.bracelet_bind_view);

        mViewHeadBg = (ImageView)mView.findViewById(R.id.view_head_bg);
        mViewBraceletShockDesc = (TextView) mView.findViewById(R.id.bracelet_shock_desc);
    }

    private void init(){
        // The layout's description text serves as a format string, with the device description
        // filled into it.
        mViewBraceletShockDesc.setText(String.format(mViewBraceletShockDesc.getText().toString(), mDeviceData.desc));
        mViewName.setText(R.string.ixtetec_bracelet_sms_shock);
        mViewHeadBg.setImageDrawable(getResources().getDrawable(R.drawable.ixtetec_device_sms_bg));
        mViewBack.setOnClickListener(OnBack);
        // The class name is the registration tag; these three registrations last until
        // onDestroyView.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener, getClass().getName());
        LogicMgr.Get(LogicFitnessRing.class).AddListener(mFitnessRingListener, getClass().getName());

        mViewBraceletConnect = new UIBraceletConnectState(mContext, this, mDeviceData.typeId);
        mViewBraceletConnectView.addView(mViewBraceletConnect);
        // The callback is set before initBraceletConnect, so any state that the first
        // initialisation reports reaches OnBraceletCallback.
        mViewBraceletConnect.setCallBack(OnBraceletCallback);
        mViewBraceletConnect.initBraceletConnect();

        // i starts at 1 and is compared before it is incremented. With three enum values the
        // comparisons are 3==1, 3==2 and 3==3, so only the last row gets true.
        int i = 1;
        for (BraceletShockSmsType value : BraceletShockSmsType.values()) {
            UIBraceletShockSmsItem item = new UIBraceletShockSmsItem(mContext, this, mDeviceData.desc, value.ordinal(), BraceletShockSmsType.values().length == i++);
            mItems.add(item);
            mViewContent.addView(item);
        }
        // This applies the same SMSRemind rule as mMineListener, so the rows are correct before
        // any settings update arrives.
        boolean smsRemind = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().phoneRemind.SMSRemind;
        for (int j = 1; j < mItems.size(); j++){
            UIBraceletShockSmsItem item = mItems.get(j);
            item.setEnabled(smsRemind);
            item.setAlpha(smsRemind ? 1f : 0.3f);
        }
    }

    @Override
    public void onStop() {
        // mIsStop marks that the fragment really stopped, so onResume can tell a return from the
        // first resume after creation.
        mIsStop = true;
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume init has already set up the connection, so nothing is repeated; only
        // a resume after onStop re-reads the connection state.
        if (!mIsStop){
            return;
        }
        mViewBraceletConnect.initBraceletConnect();
        mIsStop = false;
    }

    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            goBack(false);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This acts only while the connection view waits for a permission. mType 1 accepts only
        // the PHONE request code and mType 2 only the SMS code; any other mType skips the code
        // check.
        if (mViewBraceletConnect != null && mViewBraceletConnect.mWaitingPermission){
            switch (mViewBraceletConnect.mType){
                case 1:
                    if (requestCode != MainActivity.PerResultCode.PHONE.ordinal()){
                        return;
                    }
                    break;
                case 2:
                    if (requestCode != MainActivity.PerResultCode.SMS.ordinal()){
                        return;
                    }
                    break;
            }
            // The waiting flag is cleared before the result is checked, so a later, unrelated
            // permission result is ignored.
            mViewBraceletConnect.mWaitingPermission = false;
            // An empty grantResults array, as in a cancelled request, ends here with the flag
            // cleared. Otherwise the permission is checked again: a dialog is shown if it is still
            // not enabled, and the connection is initialised if it is.
            if (grantResults.length > 0){
                if (!mViewBraceletConnect.CheckPermissEnable(mViewBraceletConnect.mType)){
                    mViewBraceletConnect.showDialog();
                    return;
                }
                mViewBraceletConnect.initBraceletConnect();
            }
        }
    }

    @Override
    public void onDestroyView() {
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);
        LogicMgr.Get(LogicFitnessRing.class).RemoveListener(mFitnessRingListener);
        super.onDestroyView();
    }
}
