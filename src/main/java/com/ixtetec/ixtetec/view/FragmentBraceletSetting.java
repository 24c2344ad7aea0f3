/*
 * Drives the device-settings screen for one paired wearable: it reads the DeviceInfoData passed
 * under "DeviceData", adapts the layout to the device type, and fills it with cached status,
 * power, step, watch-face and reminder data. Work is split between findView, which runs at once,
 * and init, which runs 300 ms later to register the LogicMine, LogicRunSpirit and LogicFitnessRing
 * listeners and to start a Bluetooth login or power query. Listener callbacks then refresh the
 * same fields and views as results arrive. Setting switches and hand choice are sent to the band
 * first and stored only when it reports error 0. Unbinding clears the server binding, then the
 * band's own binding, then the phone's bond.
 */
package com.ixtetec.ixtetec.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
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
import androidx.databinding.DataBindingUtil;

import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothFitnessRing;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.BlueToothRunSprite;
import com.ixtetec.ixtetec.bluetooth.BlueToothUpdate;
import com.ixtetec.ixtetec.bluetooth.fitnessring.BTFRBind;
import com.ixtetec.ixtetec.bluetooth.fitnessring.BTFRDeviceInfo;
import com.ixtetec.ixtetec.bluetooth.handring.BTBind;
import com.ixtetec.ixtetec.bluetooth.handring.BTDeviceInfo;
import com.ixtetec.ixtetec.bluetooth.handring.BTSetting;
import com.ixtetec.ixtetec.bluetooth.runspirit.BTRSBind;
import com.ixtetec.ixtetec.bluetooth.runspirit.BTRSDeviceInfo;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentBraceletSettingBinding;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicFitnessRing;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.AlarmData;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.DeviceFlashData;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.logic.data.HandRingSettingData;
import com.ixtetec.ixtetec.logic.data.StepAttitudeDataBrief;
import com.ixtetec.ixtetec.logic.data.StepDataBrief;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.service.BluetoothLeService;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecChildClickableLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecSwitchBtn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 设备设置主页
 */
public class FragmentBraceletSetting extends IxtetecFragment {
    /**
     * Generated binding for the whole layout; the views not cached in the fields below are reached
     * through it.
     */
    private IxtetecFragmentBraceletSettingBinding dataBinding;

    /**
     * Connection-state widget created in init and again on every un-hide; its callbacks enable or
     * dim the settings content and its mWaitingUnbind flag gates the unbind result handler.
     */
    private UIBraceletConnectState mViewBraceletConnect;
    private LinearLayout mViewBraceletBindLayout;

    private TextView mViewUnbindBtn;

    /**
     * Device being configured, taken from the arguments; its typeId picks the branch for every
     * per-type step in this class.
     */
    private DeviceInfoData mDeviceData = null;

    private UIHead mViewHead;

    /**
     * Looked up again in SetDeviceStatic and OnUpdateBindDevice, so it may be null at first and
     * filled in once binding data arrives.
     */
    private UserDeviceInfo mUserDeviceInfo = null;//当前设备的硬件信息

    private IxtetecImageView mViewDeviceImg;
    private TextView mViewDeviceName;
    private TextView mViewDeviceStatus;
    private TextView mViewDeviceSystemVersion;
    private TextView mViewDeviceBtIp;
    private TextView mViewDeviceSN;
    private TextView mViewDeviceFirmVersion;

    private RelativeLayout mViewPhoneRoot;
    private TextView mViewPhoneTips;
    private RelativeLayout mViewSmsRoot;
    private TextView mViewSmsTips;
    private RelativeLayout mViewAppRemindRoot;
    private TextView mViewAppRemindTips;
    private RelativeLayout mViewAlarmRoot;
    private TextView mViewAlarmTips;
    private RelativeLayout mViewSitLongRoot;
    private TextView mViewSitLongTips;

    private RelativeLayout mViewFindDevRoot;
    private TextView mViewFindDevTips;

    private RelativeLayout mViewWearRoot;
    private TextView mViewWearTips;

    /**
     * Settings container; children are made clickable or blocked as the bind state changes.
     */
    private IxtetecChildClickableLinearLayout mViewContent;
    private RelativeLayout mViewHandUpRoot;
    private TextView mViewHandUpTips;
    private IxtetecSwitchBtn mViewHandUpSwitchBtn;

    private RelativeLayout mViewHandTurnRoot;
    private TextView mViewHandTurnTips;
    private IxtetecSwitchBtn mViewHandTurnSwitchBtn;

    private RelativeLayout mViewHeartRateRoot;
    private TextView mViewHeartRateTips;
    private IxtetecSwitchBtn mViewHeartRateSwitchBtn;

    private RelativeLayout mViewTemperatureRoot;
    private TextView mViewTemperatureTips;
    private IxtetecSwitchBtn mViewTemperatureSwitchBtn;

    private ImageView mViewDevicePowerIcon;
    private TextView mViewDevicePowerTx;

    /**
     * Set in onStop so that only a resume coming back from a stop reconnects; the first resume
     * after creation is skipped.
     */
    private boolean mIsStop = false;

    /**
     * Hand setting read from HandRingSettingData: 1 is left, 2 is right; it preselects the choice
     * in the hand dialog.
     */
    private int mHandWear;
    /**
     * These four mirror the stored hand-ring switches and are rewritten from HandRingSettingData
     * every time setHandRingSettingData runs.
     */
    private Boolean mScrollOn = false;
    private Boolean mTurnOn = false;
    private Boolean mHeartOn = false;
    private Boolean mTemperatureOn = false;
    /**
     * Last battery level shown, in percent; 0 is also used when no device info is known.
     */
    private int mPower = 0;

    private UIStepAttitudeItem mUIStepAttitudeItem;//步态数据item
    /**
     * Today's record for the run-spirit device, replaced by the first entry of each successful
     * GetAllDataRet.
     */
    private AllData mAllData;

    /**
     * At most four watch-face entries whose resType is 1, filled by setWatchData in list order.
     */
    private ArrayList<DeviceFlashData> mDeviceFlashDatas = new ArrayList<>();

    public FragmentBraceletSetting() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext and mView are set before findView because every later step uses them.
        mContext = this.getActivity();
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.ixtetec_fragment_bracelet_setting, container, false);
        mView = dataBinding.getRoot();

        StatusUtils.setStatusFontColor(this.getActivity(),true);

        // Without arguments mDeviceData stays null, and mUserDeviceInfo stays null until
        // OnUpdateBindDevice fills it.
        if (getArguments() != null) {
            mDeviceData = (DeviceInfoData) getArguments().getSerializable("DeviceData");
            if (mDeviceData != null) {
                mUserDeviceInfo = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(mDeviceData.typeId);
            }
        }

        // Only view lookup and layout adjustment happen here; listeners and Bluetooth work wait
        // for the delayed init.
        findView();

        // init is posted 300 ms after the view is created, so listeners and Bluetooth calls start
        // only after the view has been returned and attached.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the view was destroyed within those 300 ms, init is skipped so no listeners
                // are registered for a dead view.
                if (getView() == null) {
                    return;
                }
                init();
            }
        }, 300);

        return mView;
    }

    /**
     * Caches the views, hides the watch section until setWatchData finds entries, hides the rows
     * the device type has no use for, and puts the device type's name into four format-string
     * labels.
     */
    private void findView() {
        mViewHead = mView.findViewById(R.id.view_head);

        mViewDeviceImg = mView.findViewById(R.id.view_device_img);
        mViewDeviceName = mView.findViewById(R.id.view_device_name);
        mViewDeviceStatus = mView.findViewById(R.id.view_device_status);
        mViewDeviceSystemVersion = mView.findViewById(R.id.view_device_system_version);
        mViewDeviceBtIp = mView.findViewById(R.id.view_device_bt);
        mViewDeviceSN = mView.findViewById(R.id.view_device_sn);
        mViewDeviceFirmVersion = mView.findViewById(R.id.view_device_firm);
        mViewDevicePowerIcon = mView.findViewById(R.id.view_device_power_icon);
        mViewDevicePowerTx = mView.findViewById(R.id.view_device_power_tx);

        mViewBraceletBindLayout = mView.findViewById(R.id.bracelet_bind_view);

        mViewContent = mView.findViewById(R.id.bracelet_setting_content);
        mViewUnbindBtn = mView.findViewById(R.id.bracelet_setting_unbind);

        mViewPhoneRoot = mView.findViewById(R.id.bracelet_setting_phone);
        mViewPhoneTips = mView.findViewById(R.id.bracelet_setting_phone_tips);
        mViewSmsRoot = mView.findViewById(R.id.bracelet_setting_sms);
        mViewSmsTips = mView.findViewById(R.id.bracelet_setting_sms_tips);
        mViewAppRemindRoot = mView.findViewById(R.id.bracelet_setting_app);
        mViewAppRemindTips = mView.findViewById(R.id.bracelet_setting_app_tips);
        mViewAlarmRoot = mView.findViewById(R.id.bracelet_setting_alarm);
        mViewAlarmTips = mView.findViewById(R.id.bracelet_setting_alarm_tips);
        mViewSitLongRoot = mView.findViewById(R.id.bracelet_setting_sitlong);
        mViewSitLongTips = mView.findViewById(R.id.bracelet_setting_sitlong_tips);

        mViewFindDevRoot = mView.findViewById(R.id.bracelet_setting_finddev);
        mViewFindDevTips = mView.findViewById(R.id.bracelet_setting_finddev_tips);

        mViewWearRoot = mView.findViewById(R.id.bracelet_setting_wear);
        mViewWearTips = mView.findViewById(R.id.bracelet_setting_wear_tips);

        mViewHandUpRoot = mView.findViewById(R.id.bracelet_setting_handup);
        mViewHandUpTips = mView.findViewById(R.id.bracelet_setting_handup_tips);
        mViewHandUpSwitchBtn = mView.findViewById(R.id.bracelet_setting_handup_select_btn);

        mViewHandTurnRoot = mView.findViewById(R.id.bracelet_setting_handturn);
        mViewHandTurnTips = mView.findViewById(R.id.bracelet_setting_handturn_tips);
        mViewHandTurnSwitchBtn = mView.findViewById(R.id.bracelet_setting_handturn_select_btn);

        mViewHeartRateRoot = mView.findViewById(R.id.bracelet_setting_heartrate);
        mViewHeartRateTips = mView.findViewById(R.id.bracelet_setting_heartrate_tips);
        mViewHeartRateSwitchBtn = mView.findViewById(R.id.bracelet_setting_heartrate_select_btn);

        mViewTemperatureRoot = mView.findViewById(R.id.bracelet_setting_temperature);
        mViewTemperatureTips = mView.findViewById(R.id.bracelet_setting_temperature_tips);
        mViewTemperatureSwitchBtn = mView.findViewById(R.id.bracelet_setting_temperature_select_btn);

        //表盘
        dataBinding.watchTitleRoot.setVisibility(View.GONE);
        // The watch-face block (title, body and divider) starts hidden; setWatchData shows it once
        // there is at least one usable entry.
        dataBinding.watchRoot.setVisibility(View.GONE);
        dataBinding.line3.setVisibility(View.GONE);

        // Run-spirit devices keep the data area but lose the setting rows; fitness rings lose both
        // the data and the setting rows; hand rings keep everything.
        if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
            //速跑指环
            long curDateTime = DateUtils.DateToTime("yyyy-MM-dd",
                    DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate()));
            // Today's timestamp is formatted as yyyy-MM-dd and parsed back, which drops the time
            // of day: a server time of 15:42 becomes 00:00 of the same day, the key that
            // GetAllDataByDate is queried with.
            AllData allData = LogicMgr.Get(LogicMine.class).GetAllDataByDate(curDateTime);
            mAllData = allData;
            // The step-attitude item is built only when today's record has at least one attitude
            // id; otherwise its container is hidden.
            if (allData != null && !allData.stepAttitudeData.isEmpty()) {
                mUIStepAttitudeItem = new UIStepAttitudeItem(mContext, this, mAllData.date);
                // A view that already has a parent cannot be added again, so it is detached first.
                if (mUIStepAttitudeItem.getParent() != null) {
                    ((ViewGroup) mUIStepAttitudeItem.getParent()).removeView(mUIStepAttitudeItem);
                }
                dataBinding.flRunSpiritStepAttitudeRoot.addView(mUIStepAttitudeItem);
                dataBinding.flRunSpiritStepAttitudeRoot.setVisibility(View.VISIBLE);
            } else {
                dataBinding.flRunSpiritStepAttitudeRoot.setVisibility(View.GONE);
            }

            // Run-spirit devices hide both dividers and the hand-ring settings block.
            dataBinding.line1.setVisibility(View.GONE);
            dataBinding.line2.setVisibility(View.GONE);
            dataBinding.settingRoot.setVisibility(View.GONE);
        } else if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
            //健身指环
            dataBinding.dataTitleRoot.setVisibility(View.GONE);
            dataBinding.dataRoot.setVisibility(View.GONE);

            dataBinding.line1.setVisibility(View.GONE);
            dataBinding.line2.setVisibility(View.GONE);
            dataBinding.settingRoot.setVisibility(View.GONE);
        }

        // Falls back to a generic device label when there is no device data.
        String typeName;
        if (mDeviceData != null) {
            typeName = mDeviceData.desc;
        } else {
            typeName = mContext.getResources().getString(R.string.ixtetec_bracelet_device);
        }
        // Each label's text in the layout is a format string; its %s placeholder receives
        // typeName, for example the device type's description.
        dataBinding.tvAlarm.setText(String.format(dataBinding.tvAlarm.getText().toString(), typeName));
        dataBinding.tvCustomRingFun.setText(String.format(dataBinding.tvCustomRingFun.getText().toString(), typeName));
        dataBinding.braceletSettingHandupDesc.setText(String.format(dataBinding.braceletSettingHandupDesc.getText().toString(), typeName));
        dataBinding.braceletSettingHandturnDesc.setText(String.format(dataBinding.braceletSettingHandturnDesc.getText().toString(), typeName));
    }

    /**
     * Registers listeners, wires click handlers, sizes the watch thumbnails, installs the
     * connection widget, and then starts either a power query or a login for the device type.
     */
    private void init() {
        // Each listener is registered under this class's name and removed again in onDestroyView.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.getClass().getName());

        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener, this.getClass().getName());
        LogicMgr.Get(LogicFitnessRing.class).AddListener(mFitnessRingListener, this.getClass().getName());

        mViewHead.setOnClickButtonListener(OnHead);
        mViewWearRoot.setOnClickListener(OnHandWear);
        mViewFindDevRoot.setOnClickListener(OnFindDev);
        mViewUnbindBtn.setOnClickListener(OnUnbind);

        mViewPhoneRoot.setOnClickListener(OnClickItem);
        mViewSmsRoot.setOnClickListener(OnClickItem);
        mViewAppRemindRoot.setOnClickListener(OnClickItem);
        mViewAlarmRoot.setOnClickListener(OnClickItem);
        mViewSitLongRoot.setOnClickListener(OnClickItem);

        mViewHandUpSwitchBtn.setOnMbClickListener(OnHandUpSwitch);
        mViewHandTurnSwitchBtn.setOnMbClickListener(OnHandTrunSwitch);
        mViewHeartRateSwitchBtn.setOnMbClickListener(OnHeartRateSwitch);
        mViewTemperatureSwitchBtn.setOnMbClickListener(OnTemperatureSwitch);

        dataBinding.btnSportSetting.setOnClickListener(_clickSportSetting);
        dataBinding.btnCustomRing.setOnClickListener(_clickCustomRing);

        dataBinding.lyWatchMore.setOnClickListener(OnWatchMore);
        dataBinding.watchDataRoot1.setOnClickListener(OnWatchMore);
        dataBinding.watchDataRoot2.setOnClickListener(OnWatchMore);
        dataBinding.watchDataRoot3.setOnClickListener(OnWatchMore);
        dataBinding.watchDataRoot4.setOnClickListener(OnWatchMore);

        // Four thumbnails share the screen width minus 100 dp of margins: with a 1080 px screen
        // and dip2px(100f) returning 300, each image is (1080 - 300) / 4 = 195 px tall.
        int imgSize = (DisplayUtils.screenWidth - DisplayUtils.dip2px(100f)) / 4;
        ((LinearLayout.LayoutParams) dataBinding.watchDataImg1.getLayoutParams()).height = imgSize;
        ((LinearLayout.LayoutParams) dataBinding.watchDataImg2.getLayoutParams()).height = imgSize;
        ((LinearLayout.LayoutParams) dataBinding.watchDataImg3.getLayoutParams()).height = imgSize;
        ((LinearLayout.LayoutParams) dataBinding.watchDataImg4.getLayoutParams()).height = imgSize;

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_mine_mydevice));
        // The widget is created for this device type and added to the bind area before its
        // callback is set and its state is read.
        mViewBraceletConnect = new UIBraceletConnectState(mContext, this, mDeviceData.typeId);

        mViewBraceletBindLayout.addView(mViewBraceletConnect);
        mViewBraceletConnect.setCallBack(OnBraceletCallback);

        // Reads the current connection state; the widget reports back through OnBraceletCallback,
        // which fills the device details via SetDeviceStatic.
        mViewBraceletConnect.initBraceletConnect();

        // Shows any watch faces already cached; if fewer than four were found and the firmware id
        // is known, a fresh list is requested and OnGetDeviceFlash redraws it.
        setWatchData();
        if (mDeviceFlashDatas.size() < 4) {
            if (mUserDeviceInfo != null) {
                LogicMgr.Get(LogicMine.class).SendGetDeviceFlash(mUserDeviceInfo.swId, null, null, 1);
            }
        }

        // For each type: if the band is already logged in over Bluetooth only the battery is
        // requested, with the answer arriving in that type's OnGetPower; otherwise, when the
        // Bluetooth check passes and no firmware update is running, a login is started and
        // OnBTLogin later refreshes the connection widget.
        if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
            if (LogicMgr.Get(LogicMine.class).GetIsBTLogin()) {
                BTDeviceInfo.GetInstance().SendGetPower(null);
            } else if (PermissionUtils.CheckBlueTooth(mContext) && !BlueToothUpdate.GetInstance().IsUpdateing()) {
                LogicMgr.Get(LogicMine.class).LoginDevice();
            }
        } else {
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                if (LogicMgr.Get(LogicRunSpirit.class).GetIsBTLogin()) {
                    BTRSDeviceInfo.GetInstance().SendGetPower(null);
                } else if (PermissionUtils.CheckBlueTooth(mContext)
                        && !BlueToothUpdate.GetInstance().IsUpdateing()) {
                    LogicMgr.Get(LogicRunSpirit.class).LoginDevice();
                }

                // Run-spirit devices also fill the step totals and the step-attitude list.
                setRunSpiritData();

            } else if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                if (LogicMgr.Get(LogicFitnessRing.class).GetIsBTLogin()) {
                    BTFRDeviceInfo.GetInstance().SendGetPower(null);
                } else if (PermissionUtils.CheckBlueTooth(mContext)
                        && !BlueToothUpdate.GetInstance().IsUpdateing()) {
                    LogicMgr.Get(LogicFitnessRing.class).LoginDevice();
                }
            }
        }

    }

    /**
     * Repeats the run-spirit login or power request, shows the attitude container, fills step
     * totals, and then shows today's step-attitude summaries or asks for them.
     */
    private void setRunSpiritData() {
        if (LogicMgr.Get(LogicRunSpirit.class).GetIsBTLogin()) {
            BTRSDeviceInfo.GetInstance().SendGetPower(null);
        } else if (PermissionUtils.CheckBlueTooth(mContext)
                && !BlueToothUpdate.GetInstance().IsUpdateing()) {
            LogicMgr.Get(LogicRunSpirit.class).LoginDevice();
        }

        // Made visible unconditionally here; GetAllDataRet hides it again when the day has no
        // attitude data.
        dataBinding.flRunSpiritStepAttitudeRoot.setVisibility(View.VISIBLE);
        setStepData();

        // All-or-nothing: if any id has no cached summary the partial list is cleared, so the item
        // is never refreshed with only part of the day.
        ArrayList<StepAttitudeDataBrief> stepAttitudeDataBriefs = new ArrayList<>();
        if (mAllData != null) {
            for (Long saDataId : mAllData.stepAttitudeData) {
                StepAttitudeDataBrief ret = LogicMgr.Get(LogicRunSpirit.class).GetStepAttitudeDataBrief(saDataId);
                if (ret != null) {
                    stepAttitudeDataBriefs.add(ret);
                } else {
                    stepAttitudeDataBriefs.clear();
                    break;
                }
            }

            // An empty list with a non-empty id list means at least one summary was missing, so
            // every id is requested again as a copy; with no ids at all nothing is requested and
            // Refresh is not called, which matters because mUIStepAttitudeItem is only created
            // when ids exist.
            if (stepAttitudeDataBriefs.isEmpty()) {
                if (!mAllData.stepAttitudeData.isEmpty()) {
                    //本地未查找到需要的数据，请求数据
                    ArrayList<Long> datas = new ArrayList<>(mAllData.stepAttitudeData);
                    LogicMgr.Get(LogicRunSpirit.class).RequestStepAttitudeDataBrief(datas);
                }
            } else {
                // Reached only when every id had a cached summary, which in turn needs a non-empty
                // id list, so the item was created by findView or GetAllDataRet.
                mUIStepAttitudeItem.Refresh(stepAttitudeDataBriefs, mAllData.date);
            }
        }
    }

    /**
     * Fills the steps, burning and distance labels from today's step summary; fitness rings match
     * neither branch and leave the labels unchanged.
     */
    private void setStepData() {

        // Same day truncation as in findView: format to yyyy-MM-dd and parse back to get 00:00 of
        // the current server day.
        long curDateTime = DateUtils.DateToTime("yyyy-MM-dd",
                DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate()));

        AllData allData = LogicMgr.Get(LogicMine.class).GetAllDataByDate(curDateTime);

        // A stepData of -1 marks a day with no step record, so nothing is shown.
        if (allData == null || allData.stepData == -1) {
            return;
        }

        StepDataBrief ret = LogicMgr.Get(LogicState.class).GetStepDataBrief(allData.stepData);

        if (ret == null) {
            return;
        }

        // Each device type reads its own counters from the same StepDataBrief.
        if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
            int steps = ret.handRingStepNum;
            int burning = ret.handRingBurning;
            float distance = (float) ret.handRingWalkLen;

            // The walk length is divided by 1000 before display: 2500 becomes 2.5.
            if (distance != 0) {
                distance /= 1000f;
            }

            UtilView.setTvText(dataBinding.tvSteps, steps);
            UtilView.setTvText(dataBinding.tvBurning, burning);
            UtilView.setTvText(dataBinding.tvDistance, distance);
        } else if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
            int steps = ret.runSpiritStepNum;
            int burning = ret.runSpiritBurning;
            float distance = (float) ret.runSpiritWalkLen;

            if (distance != 0) {
                distance /= 1000f;
            }

            UtilView.setTvText(dataBinding.tvSteps, steps);
            UtilView.setTvText(dataBinding.tvBurning, burning);
            UtilView.setTvText(dataBinding.tvDistance, distance);
        }
    }

    /**
     * Rebuilds the device header (name, icon, connection text, version, Bluetooth address, serial,
     * firmware id, battery) from mDeviceData and a fresh lookup of mUserDeviceInfo; for hand rings
     * it also reloads switches and reminder tips.
     */
    private void SetDeviceStatic() {
        if (mDeviceData == null) {
            mViewDeviceName.setText(R.string.ixtetec_unknow_number);
            mViewDeviceStatus.setText(R.string.ixtetec_disconnect);
            return;
        }

        // Looked up again each time because binding updates can replace the stored device info.
        mUserDeviceInfo = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(mDeviceData.typeId);

        mViewDeviceName.setText(mDeviceData.name);

        // The icon is loaded only when StringUtil accepts the URL; otherwise the image view keeps
        // what it had.
        if (StringUtil.isValid(mDeviceData.iconUrl)) {
            VolleyHttp.loadImage(mViewDeviceImg, mDeviceData.iconUrl);
        }

        // Connection means Bluetooth login in the matching logic module; an unknown type shows as
        // disconnected.
        boolean isConnect = false;
        if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
            isConnect = LogicMgr.Get(LogicMine.class).GetIsBTLogin();
        } else if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
            isConnect = LogicMgr.Get(LogicRunSpirit.class).GetIsBTLogin();
        } else if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
            isConnect = LogicMgr.Get(LogicFitnessRing.class).GetIsBTLogin();
        }
        mViewDeviceStatus.setText(isConnect ? R.string.ixtetec_connected : R.string.ixtetec_disconnect);

        // Each detail line falls back to the unknown-number string when no device info is
        // available.
        String SystemVersion = mUserDeviceInfo != null ? mUserDeviceInfo.swRev : mContext.getResources().getString(R.string.ixtetec_unknow_number);
        mViewDeviceSystemVersion.setText(String.format(mContext.getResources().getString(R.string.ixtetec_device_system_version), SystemVersion));

        String BtIpTx = mUserDeviceInfo != null ? mUserDeviceInfo.devBT : mContext.getResources().getString(R.string.ixtetec_unknow_number);
        mViewDeviceBtIp.setText(String.format(mContext.getResources().getString(R.string.ixtetec_device_btIp_tx), BtIpTx));

        String snTx = mUserDeviceInfo != null ? mUserDeviceInfo.sn : mContext.getResources().getString(R.string.ixtetec_unknow_number);
        mViewDeviceSN.setText("产品序列: " + String.format("%1$s", snTx));

        String firewareIdTx = mUserDeviceInfo != null ? mUserDeviceInfo.swId : mContext.getResources().getString(R.string.ixtetec_unknow_number);
        mViewDeviceFirmVersion.setText(String.format(
                mContext.getResources().getString(R.string.ixtetec_device_firmwareId_tx), firewareIdTx));

        // The battery icon uses three cut-offs: 67 and up shows high, 34 to 66 shows medium, 1 to
        // 33 shows low, and 0 or less shows empty; 66 therefore shows medium and 33 shows low.
        mPower = mUserDeviceInfo != null ? mUserDeviceInfo.power : 0;
        String powerTx = String.format(Locale.getDefault(), "%d%%", mPower);
        mViewDevicePowerTx.setText(powerTx);
        if (mPower > 66) {
            mViewDevicePowerIcon.setImageResource(R.drawable.ixtetec_power_high);
        } else if (mPower > 33) {
            mViewDevicePowerIcon.setImageResource(R.drawable.ixtetec_power_in);
        } else if (mPower > 0) {
            mViewDevicePowerIcon.setImageResource(R.drawable.ixtetec_power_low);
        } else {
            mViewDevicePowerIcon.setImageResource(R.drawable.ixtetec_power_not);
        }

        // Only hand rings have the switches and reminder rows, so only they reload them here.
        if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
            setHandRingSettingData();
            UpdateTips();
        }
    }

    /**
     * Copies the stored hand-ring settings into the fields and the switches, then refreshes step
     * totals; the switch senders call it to put the UI back to the stored values after a send.
     */
    private void setHandRingSettingData() {
        HandRingSettingData settingData = LogicMgr.Get(LogicMine.class).GetHandRingSettingData();
        mHandWear = settingData.handWear;
        // Only 1 and 2 change the hand tip; any other value leaves the previous text.
        if (mHandWear == 1) {
            mViewWearTips.setText(R.string.ixtetec_mine_left_hand);
        } else if (mHandWear == 2) {
            mViewWearTips.setText(R.string.ixtetec_mine_right_hand);
        }

        // The four switch flags are Boolean fields assigned from settingData; initStyle and the
        // tips then follow the stored state, not any toggle the user just made.
        mScrollOn = settingData.screenOn;
        mTurnOn = settingData.turnOn;
        mHeartOn = settingData.heartOn;
        mTemperatureOn = settingData.temperatureOn;

        // initStyle sets each switch to the stored value, which also undoes a visual toggle whose
        // send failed or was refused.
        mViewHandUpSwitchBtn.initStyle(mScrollOn);
        mViewHandUpTips.setText(mScrollOn ? R.string.ixtetec_mine_opened : R.string.ixtetec_mine_closed);

        mViewHandTurnSwitchBtn.initStyle(mTurnOn);
        mViewHandTurnTips.setText(mTurnOn ? R.string.ixtetec_mine_opened : R.string.ixtetec_mine_closed);

        mViewHeartRateSwitchBtn.initStyle(mHeartOn);
        mViewHeartRateTips.setText(mHeartOn ? R.string.ixtetec_mine_opened : R.string.ixtetec_mine_closed);

        mViewTemperatureSwitchBtn.initStyle(mTemperatureOn);
        mViewTemperatureTips.setText(mTemperatureOn ? R.string.ixtetec_mine_opened : R.string.ixtetec_mine_closed);

        // Steps are refreshed here too, so every settings refresh also updates the step labels.
        setStepData();
    }

    /**
     * Collects up to four resType 1 entries from the cached list for this firmware id and shows
     * them; with no device info, no cached list or no matching entry, the whole watch-face block
     * is hidden.
     */
    private void setWatchData() {
        if (mUserDeviceInfo == null) {
            dataBinding.watchTitleRoot.setVisibility(View.GONE);
            dataBinding.watchRoot.setVisibility(View.GONE);
            dataBinding.line3.setVisibility(View.GONE);
            return;
        }

        // Reads the cached list held by LogicMine, keyed by the firmware id; the request made in
        // init fills this cache.
        ArrayList<DeviceFlashData> ret = LogicMgr.Get(LogicMine.class).getDeviceFlashs(mUserDeviceInfo.swId);

        if (ret == null) {
            dataBinding.watchTitleRoot.setVisibility(View.GONE);
            dataBinding.watchRoot.setVisibility(View.GONE);
            dataBinding.line3.setVisibility(View.GONE);
            return;
        }

        // Cleared before refilling so repeated calls never grow the list beyond four.
        mDeviceFlashDatas.clear();
        for (DeviceFlashData data : ret) {
            if (data.resType != 1) {
                continue;
            }

            mDeviceFlashDatas.add(data);

            // Stops at four because the layout has exactly four slots.
            if (mDeviceFlashDatas.size() >= 4) {
                break;
            }
        }

        if (mDeviceFlashDatas.isEmpty()) {
            dataBinding.watchTitleRoot.setVisibility(View.GONE);
            dataBinding.watchRoot.setVisibility(View.GONE);
            dataBinding.line3.setVisibility(View.GONE);
            return;
        }

        dataBinding.watchTitleRoot.setVisibility(View.VISIBLE);
        dataBinding.watchRoot.setVisibility(View.VISIBLE);
        dataBinding.line3.setVisibility(View.VISIBLE);

        final LinearLayout[] dataRoots = new LinearLayout[]{
                dataBinding.watchDataRoot1,
                dataBinding.watchDataRoot2,
                dataBinding.watchDataRoot3,
                dataBinding.watchDataRoot4
        };

        final IxtetecImageView[] dataImgs = new IxtetecImageView[]{
                dataBinding.watchDataImg1,
                dataBinding.watchDataImg2,
                dataBinding.watchDataImg3,
                dataBinding.watchDataImg4
        };

        final TextView[] dataNames = new TextView[]{
                dataBinding.watchDataName1,
                dataBinding.watchDataName2,
                dataBinding.watchDataName3,
                dataBinding.watchDataName4
        };

        // Walks the four fixed slots: slot i shows entry i when it exists, so with two entries
        // slots 0 and 1 are filled and slots 2 and 3 are hidden.
        for (int i = 0; i < dataRoots.length; i++) {
            if (mDeviceFlashDatas.size() <= i) {
                // INVISIBLE rather than GONE keeps the empty slots' space, so the filled slots
                // keep their width and position.
                dataRoots[i].setVisibility(View.INVISIBLE);
                continue;
            }

            DeviceFlashData dataIndex = mDeviceFlashDatas.get(i);
            dataRoots[i].setVisibility(View.VISIBLE);
            dataNames[i].setText(dataIndex.watchName);
            VolleyHttp.loadImage(dataImgs[i], dataIndex.watchIcon);
        }
    }

    /**
     * Stores the hand choice through LogicMine under the key "handWear" after the band has
     * accepted it.
     */
    private void sendHandWearUpdate(int handWear) {
        Map<String, Object> map = new HashMap<>();
        map.put("handWear", handWear);
        LogicMgr.Get(LogicMine.class).SendUpdateHandringSetting(map);
    }

    /**
     * 发送设置握持手
     */
    private void SendHandWearBT(final int wear) {
        // The band must be both connected and logged in; otherwise only a failure tip is shown and
        // nothing is sent.
        if (!BlueToothHandring.GetInstance().DeviceIsConnect()
                || !LogicMgr.Get(LogicMine.class).GetIsBTLogin()) {
            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_bracelet_fail));
            return;
        }

        // The choice is stored only when the band reports error 0; in both outcomes the UI is
        // reloaded from stored data, and a toast is shown on failure only while the fragment is
        // still attached.
        BTSetting.GetInstance().SendSetHandWear(wear, new BlueToothBase.Callback() {
            @Override
            public void back(int error) {
                if (error == 0) {
                    sendHandWearUpdate(wear);
                    setHandRingSettingData();
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.ixtetec_bracelet_fail, Toast.LENGTH_SHORT).show();
                    }
                    setHandRingSettingData();
                }
            }
        });
    }

    /**
     * Final unbind step: captures the connected device's info, disconnects it, and then either
     * removes the phone's bond with that device or, when no device was known, leaves the screen
     * without removing a bond.
     */
    private void UniteBindNet() {
        BlueToothBase.LeDeviceInfo devInfo = null;

        // The connected device is read before DisconnectDevice, so its handle can still be used to
        // remove the bond afterwards.
        if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
            devInfo = BlueToothHandring.GetInstance().GetConnectDevice();

            // Hand rings also stop BluetoothLeService after disconnecting; the other types only
            // disconnect.
            BlueToothHandring.GetInstance().DisconnectDevice();

            Intent intent = new Intent();
            intent.setClass(mContext, BluetoothLeService.class);
            mContext.stopService(intent);
        } else if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
            devInfo = BlueToothRunSprite.GetInstance().GetConnectDevice();
            BlueToothRunSprite.GetInstance().DisconnectDevice();
        } else if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
            devInfo = BlueToothFitnessRing.GetInstance().GetConnectDevice();
            BlueToothFitnessRing.GetInstance().DisconnectDevice();
        }

        // With no device handle, a hand ring gets a dialog offering the system Bluetooth settings
        // screen; the other types just leave.
        if (devInfo == null || devInfo.mDevice == null) {
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
                // Both buttons leave this screen; confirm also opens
                // Settings.ACTION_BLUETOOTH_SETTINGS.
                DialogConfirm.ShowDialog(mContext, R.string.ixtetec_unite_success, R.string.ixtetec_unite_success_tips,
                        R.string.ixtetec_unite_success_confirm, R.string.ixtetec_device_bind_fail_cancel, DialogConfirm.ID_DEV_SETTING_DIALOG, new DialogConfirm.Callback() {
                            @Override
                            public void OnConfirm() {
                                goBack(true);
                                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS); //进入系统蓝牙设置界面
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void OnCancel() {
                                goBack(true);
                            }
                        });
            } else {
                goBack(true);
            }
        } else {
            // The bond is removed through the module that matches the device type, and then this
            // screen is left.
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
                BlueToothHandring.GetInstance().RemoveBondDevice(devInfo.mDevice);
            } else if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                BlueToothRunSprite.GetInstance().RemoveBondDevice(devInfo.mDevice);
            } else if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                BlueToothFitnessRing.GetInstance().RemoveBondDevice(devInfo.mDevice);
            }

            goBack(true);
        }
    }

    /**
     * 标题栏返回按钮监听
     */
    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            // The header's back button leaves with goBack(false); the unbind paths call
            // goBack(true).
            goBack(false);
        }

        @Override
        public void onClickItem(View parm) {

        }
    };

    /**
     * Runs when another fragment on top is removed or this one is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A new connection widget replaces the old one so the bind state is read afresh after
            // the user returns.
            mViewBraceletConnect = new UIBraceletConnectState(mContext, this, mDeviceData.typeId);
            mViewBraceletBindLayout.removeAllViews();
            mViewBraceletBindLayout.addView(mViewBraceletConnect);
            mViewBraceletConnect.setCallBack(OnBraceletCallback);

            mViewBraceletConnect.initBraceletConnect();

            // Reminder tips are rebuilt only when another screen has set
            // HandRingSettingData.ISUPDATE; UpdateTips clears the flag.
            if (HandRingSettingData.ISUPDATE) {
                UpdateTips();
            }

            StatusUtils.setStatusFontColor(this.getActivity(),true);
        }

    }

    /**
     * Connection widget callbacks: they toggle whether the settings can be used, and both rebuild
     * the device header.
     */
    private UIBraceletConnectState.CallBack OnBraceletCallback = new UIBraceletConnectState.CallBack() {
        @Override
        public void braceletBindSuccess() {
            // Bound and connected: children accept clicks and the content is fully opaque on a
            // transparent background.
            mViewContent.setChildClickable(true);
            mViewContent.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_transparent));
            mViewContent.setAlpha(1f);
            SetDeviceStatic();
        }

        @Override
        public void braceletBindDis() {
            // Not connected: children stop taking clicks and the content is dimmed to 30 % on a
            // light grey background.
            mViewContent.setChildClickable(false);
            mViewContent.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_bg_gray_light));
            mViewContent.setAlpha(0.3f);
            SetDeviceStatic();
        }
    };

    /**
     * 弹窗解绑弹窗提示
     */
    private void showUniteDialog() {
        // Confirms the unbind with the device name in the message; confirming shows a loading
        // dialog and asks the server to unbind through the matching logic module.
        DialogConfirm.ShowDialog(mContext, mContext.getResources().getString(R.string.ixtetec_unite_device),
                String.format(mContext.getResources().getString(R.string.ixtetec_unite_device_tips), mDeviceData.name),
                DialogConfirm.ID_DEV_SETTING_DIALOG, new DialogConfirm.Callback() {
                    @Override
                    public void OnConfirm() {
                        Loading.show(mContext);
                        Loading.setText(mContext.getResources().getString(R.string.ixtetec_uniteing));
                        // Set before the request so OnDeviceBindChange handles the answer; while
                        // it is false that handler ignores bind changes.
                        mViewBraceletConnect.mWaitingUnbind = true;
                        if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
                            LogicMgr.Get(LogicMine.class).UnBindHandring();
                        } else if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                            LogicMgr.Get(LogicRunSpirit.class).UnBindDev();
                        } else if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                            LogicMgr.Get(LogicFitnessRing.class).UnBindDev();
                        }
                    }

                    @Override
                    public void OnCancel() {

                    }
                });
    }

    /**
     * 解除绑定按钮监听
     */
    private IxtetecOnMultiClickListener OnUnbind = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Unbinding needs Bluetooth, so when PermissionUtils.CheckBlueTooth fails a dialog
            // offers to turn it on and the unbind dialog is not shown.
            if (!PermissionUtils.CheckBlueTooth(mContext)) {
                DialogConfirm.ShowDialog(mContext, R.string.ixtetec_bracelet_openbt_title,
                        R.string.ixtetec_bracelet_openbt_content,
                        DialogConfirm.ID_DEV_SETTING_DIALOG, new DialogConfirm.Callback() {
                            @Override
                            public void OnConfirm() {
                                PermissionUtils.OpenBlueTooth(mContext);
                            }

                            @Override
                            public void OnCancel() {
                            }
                        });
                return;
            } else {
                showUniteDialog();
            }
        }
    };

    /**
     * 握持手设置弹窗
     */
    public void userHandWearDialog(final Activity mContext, int handWear) {
        // Bottom sheet with left, right and cancel rows; the parameter mContext hides the
        // fragment's field of the same name inside this method.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_edit_handwear, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // Places the dialog at the bottom of the screen with the slide animation and a custom
        // background.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        RelativeLayout view_left = view.findViewById(R.id.dialogedithand_left);
        view_left.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                SendHandWearBT(1);
                dialog.dismiss();
            }
        });
        TextView left_tx = view_left.findViewById(R.id.handitem_hand);
        left_tx.setText(mContext.getResources().getString(R.string.ixtetec_mine_left_hand));
        // The current hand's label is disabled and its check image shown, marking the active
        // choice; choosing left sends 1 and right sends 2.
        if (handWear == 1) {
            left_tx.setEnabled(false);
            ImageView left_image = view_left.findViewById(R.id.handitem_imageview);
            left_image.setVisibility(View.VISIBLE);
        }
        RelativeLayout view_right = view.findViewById(R.id.dialogedithand_right);
        view_right.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                SendHandWearBT(2);
                dialog.dismiss();
            }
        });

        TextView right_tx = view_right.findViewById(R.id.handitem_hand);
        right_tx.setText(mContext.getResources().getString(R.string.ixtetec_mine_right_hand));
        if (handWear == 2) {
            right_tx.setEnabled(false);
            ImageView right_image = view_right.findViewById(R.id.handitem_imageview);
            right_image.setVisibility(View.VISIBLE);
        }

        TextView view_cancel = view.findViewById(R.id.dialogeditsex_cancel);
        view_cancel.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Stores one switch through LogicMine as 1 for on or 0 for off, for example {"screenOn": 1}.
     */
    private void sendUpdate(String key, boolean isOpen) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, isOpen ? 1 : 0);
        LogicMgr.Get(LogicMine.class).SendUpdateHandringSetting(map);
    }

    /**
     * 抬手亮屏开关发送
     */
    private void SendHandUpBT(final String key, final boolean isOpen) {
        // Refused sends still call setHandRingSettingData so the switch returns to its stored
        // position.
        if (!BlueToothHandring.GetInstance().DeviceIsConnect()
                || !LogicMgr.Get(LogicMine.class).GetIsBTLogin()) {
            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_bracelet_fail));
            setHandRingSettingData();
            return;
        }

        // Sends the raise-to-wake setting to the band; the key passed in is stored only on
        // success.
        BTSetting.GetInstance().SendSetScreenOn(isOpen, new BlueToothBase.Callback() {
            @Override
            public void back(int error) {
                // On error nothing is stored and the UI is resynced to the stored values.
                if (error == 0) {
                    sendUpdate(key, isOpen);
                }
                setHandRingSettingData();
            }
        });
    }

    /**
     * 抬手亮屏按钮监听
     */
    private IxtetecSwitchBtn.OnMClickListener OnHandUpSwitch = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean isRight) {
            // isRight is the new switch position and is treated as on.
            SendHandUpBT("screenOn", isRight);
        }
    };

    /**
     * 翻腕亮屏开关发送
     */
    private void SendHandTurnBT(final String key, final boolean isOpen) {
        // Same flow as SendHandUpBT for the wrist-turn setting: check the link, send, store on
        // error 0, always reload.
        if (!BlueToothHandring.GetInstance().DeviceIsConnect()
                || !LogicMgr.Get(LogicMine.class).GetIsBTLogin()) {
            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_bracelet_fail));
            setHandRingSettingData();
            return;
        }

        BTSetting.GetInstance().SendSetTurnOn(isOpen, new BlueToothBase.Callback() {
            @Override
            public void back(int error) {
                if (error == 0) {
                    sendUpdate(key, isOpen);
                }
                setHandRingSettingData();
            }
        });
    }

    /**
     * 翻腕亮屏 按钮监听
     */
    private IxtetecSwitchBtn.OnMClickListener OnHandTrunSwitch = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean isRight) {
            // The stored key is "turnOn".
            SendHandTurnBT("turnOn", isRight);
        }
    };

    /**
     * 心率检测开关发送
     */
    private void SendHeartBT(final String key, final boolean isOpen) {
        // Same flow for heart-rate monitoring; the stored key is "heartOn".
        if (!BlueToothHandring.GetInstance().DeviceIsConnect()
                || !LogicMgr.Get(LogicMine.class).GetIsBTLogin()) {
            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_bracelet_fail));
            setHandRingSettingData();
            return;
        }

        BTSetting.GetInstance().SendSetHeartOn(isOpen, new BlueToothBase.Callback() {
            @Override
            public void back(int error) {
                if (error == 0) {
                    sendUpdate(key, isOpen);
                }
                setHandRingSettingData();
            }
        });
    }

    /**
     * 心率检测 按钮监听
     */
    private IxtetecSwitchBtn.OnMClickListener OnHeartRateSwitch = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean isRight) {
            // isRight is sent as the new heart-rate state.
            SendHeartBT("heartOn", isRight);
        }
    };

    /**
     * 体温检测开关发送
     */
    private void SendTemperatureBT(final String key, final boolean isOpen) {
        // Same flow for temperature monitoring; the stored key is "temperatureOn".
        if (!BlueToothHandring.GetInstance().DeviceIsConnect()
                || !LogicMgr.Get(LogicMine.class).GetIsBTLogin()) {
            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_bracelet_fail));
            setHandRingSettingData();
            return;
        }

        BTSetting.GetInstance().SendSetTemperatureOn(isOpen, new BlueToothBase.Callback() {
            @Override
            public void back(int error) {
                if (error == 0) {
                    sendUpdate(key, isOpen);
                }
                setHandRingSettingData();
            }
        });
    }

    /**
     * 体温检测按钮监听
     */
    private IxtetecSwitchBtn.OnMClickListener OnTemperatureSwitch = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean isRight) {
            // isRight is sent as the new temperature state.
            SendTemperatureBT("temperatureOn", isRight);
        }
    };

    /**
     * 查找按钮监听
     */
    private IxtetecOnMultiClickListener OnFindDev = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The find-device screen receives the same DeviceInfoData under "DeviceData" and is
            // added to the main fragment container.
            FragmentBraceletFindDev fragmentBraceletFindDev = new FragmentBraceletFindDev();
            Bundle bundle = new Bundle();
            bundle.putSerializable("DeviceData", mDeviceData);
            fragmentBraceletFindDev.setArguments(bundle);
            AddFragment(R.id.actmain_fragments, fragmentBraceletFindDev);
        }
    };

    /**
     * 运动设置 按钮监听
     */
    private View.OnClickListener _clickSportSetting = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the sport-setting background URL is passed on, not the whole device record.
            SportSettingFragment fragment = new SportSettingFragment();
            Bundle bundle = new Bundle();
            bundle.putString("sportSettingBgUrl", mDeviceData.sportSettingBgUrl);
            fragment.setArguments(bundle);
            AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    /**
     * 指环快捷设置 按钮监听
     */
    private View.OnClickListener _clickCustomRing = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Shortcut settings for the ring are built from the device data by the fragment's own
            // factory.
            AddFragment(R.id.actmain_fragments, CustomRingFunctionFragment.getInstance(mDeviceData));
        }
    };

    /**
     * 表盘更多 按钮监听
     */
    private IxtetecOnMultiClickListener OnWatchMore = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The "more" link and each of the four thumbnails open the same watch-face list.
            AddFragment(R.id.actmain_fragments, FragmentWatchPlateList.newInstance(mDeviceData));
        }
    };

    /**
     * 握持手按钮 监听
     */
    private IxtetecOnMultiClickListener OnHandWear = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Opens the hand dialog with the stored hand preselected.
            userHandWearDialog(mContext, mHandWear);
        }
    };

    /**
     * 其它设置 按钮监听
     */
    private IxtetecOnMultiClickListener OnClickItem = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            // One listener serves five rows; the clicked view is compared by reference to pick
            // which screen to open, and each gets the device data under "DeviceData".
            if (view == mViewPhoneRoot) {
                FragmentBraceletShockPhone shockPhone = new FragmentBraceletShockPhone();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DeviceData", mDeviceData);
                shockPhone.setArguments(bundle);
                AddFragment(R.id.actmain_fragments, shockPhone);
            } else if (view == mViewSmsRoot) {
                FragmentBraceletShockSms shockSms = new FragmentBraceletShockSms();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DeviceData", mDeviceData);
                shockSms.setArguments(bundle);
                AddFragment(R.id.actmain_fragments, shockSms);
            } else if (view == mViewAppRemindRoot) {
                FragmentBraceletShockApp shockApp = new FragmentBraceletShockApp();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DeviceData", mDeviceData);
                shockApp.setArguments(bundle);
                AddFragment(R.id.actmain_fragments, shockApp);
            } else if (view == mViewAlarmRoot) {
                FragmentBraceletAlarmClock braceletAlarm = new FragmentBraceletAlarmClock();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DeviceData", mDeviceData);
                braceletAlarm.setArguments(bundle);
                AddFragment(R.id.actmain_fragments, braceletAlarm);
            } else if (view == mViewSitLongRoot) {
                FragmentBraceletSitLong fragmentBraceletSitLong = new FragmentBraceletSitLong();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DeviceData", mDeviceData);
                fragmentBraceletSitLong.setArguments(bundle);
                AddFragment(R.id.actmain_fragments, fragmentBraceletSitLong);
            }
        }
    };

    /**
     * Rebuilds the hand-ring reminder tips: phone, SMS and app rows show opened or closed only
     * when their permission check passes and otherwise show a no-permission text; the alarm row
     * shows a count of active alarms, and the sit-long row shows the walk-reminder state.
     */
    private void UpdateTips() {
        boolean remindOpen = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().phoneRemind.phoneRemind;
        // Permission is checked first, so a reminder stored as on still reads as no permission
        // when the phone permission is missing.
        String phoneOpen = this.mContext.getResources().getString(PermissionUtils.CheckPhonePermission(this.mContext)
                ? (remindOpen ? R.string.ixtetec_mine_opened : R.string.ixtetec_mine_closed)
                : R.string.ixtetec_mine_no_permission);
        mViewPhoneTips.setText(phoneOpen);

        remindOpen = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().phoneRemind.SMSRemind;
        String smsOpen = this.mContext.getResources().getString(PermissionUtils.CheckSMSPermission(this.mContext)
                ? (remindOpen ? R.string.ixtetec_mine_opened : R.string.ixtetec_mine_closed)
                : R.string.ixtetec_mine_no_permission);
        mViewSmsTips.setText(smsOpen);

        remindOpen = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().phoneRemind.appRemindOpen;
        String remindOpen1 = this.mContext.getResources().getString(PermissionUtils.CheckNotificationListener(this.mContext)
                ? (remindOpen ? R.string.ixtetec_mine_opened : R.string.ixtetec_mine_closed)
                : R.string.ixtetec_mine_no_permission);
        mViewAppRemindTips.setText(remindOpen1);

        // Counts alarms that will still ring: open repeating alarms always count, and open
        // one-time alarms count only while their time is later than now.
        ArrayList<AlarmData> alarmDatas = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().alarm;
        int alarmNum = 0;
        for (int i = 0; i < alarmDatas.size(); i++) {
            AlarmData alarmData = alarmDatas.get(i);
            if (alarmData.open) {
                // flag 0 marks a one-time alarm; times are compared in whole minutes, so an alarm
                // at 10:30:59 with the server time at 10:30:10 falls in the same minute and is not
                // counted.
                boolean isOnce = alarmData.flag == 0;
                if ((!isOnce) || (alarmData.time / (1000 * 60)) > (DateUtils.GetCurServerDate() / (1000 * 60))) {
                    alarmNum += 1;
                }
            }
        }
        // Zero active alarms shows not-open; otherwise the count goes into the format string, for
        // example 2 for two alarms.
        String alarmTx = alarmNum == 0
                ? (mContext.getResources().getString(R.string.ixtetec_mine_not_open))
                : String.format(mContext.getResources().getString(R.string.ixtetec_mine_opened_num), alarmNum);
        mViewAlarmTips.setText(alarmTx);

        boolean isopen = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().walkRemind.open;
        String open = isopen ? this.mContext.getResources().getString(R.string.ixtetec_mine_opened) : this.mContext.getResources().getString(R.string.ixtetec_mine_closed);
        mViewSitLongTips.setText(open);

        // Clears the flag checked in onHiddenChanged so the tips are not rebuilt again until
        // another screen sets it.
        HandRingSettingData.ISUPDATE = false;
    }

    @Override
    public void onDestroyView() {
        // Removes the three listeners added in init so callbacks stop reaching this view.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);

        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);
        LogicMgr.Get(LogicFitnessRing.class).RemoveListener(mFitnessRingListener);
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        // Marks that the fragment went through a stop, for example when the app is moved to the
        // background.
        mIsStop = true;
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume without an earlier stop is ignored; after a stop the connection widget re-reads
        // its state and the flag is cleared.
        if (!mIsStop) {
            return;
        }
        mViewBraceletConnect.initBraceletConnect();
        mIsStop = false;
    }

    /**
     * Hand-ring and shared events from LogicMine: login, bind changes, device info, power, daily
     * data and watch-face lists.
     */
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnBTLogin(int error) {
            // Hand-ring login only; the other types are handled by their own listeners.
            if (mDeviceData.typeId != DeviceTypeData.DEV_TYPE_HAND_RING) {
                return;
            }

            mViewBraceletConnect.initBraceletConnect();
        }

        @Override
        public void OnDeviceBindChange(int bindType, String deviceMac) {
            // Bind changes are handled only while an unbind started from this screen is waiting.
            if (!mViewBraceletConnect.mWaitingUnbind) {
                return;
            }

            Loading.close();

            boolean isOnline;
            boolean btLogin;

            // The server bind state and the Bluetooth login are read from the module matching the
            // device type; any other type stops here.
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
                isOnline = LogicMgr.Get(LogicMine.class).IsBindHandring();
                btLogin = LogicMgr.Get(LogicMine.class).GetIsBTLogin();
            } else if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                isOnline = LogicMgr.Get(LogicRunSpirit.class).IsBindDev();
                btLogin = LogicMgr.Get(LogicRunSpirit.class).GetIsBTLogin();
            } else if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                isOnline = LogicMgr.Get(LogicFitnessRing.class).IsBindDev();
                btLogin = LogicMgr.Get(LogicFitnessRing.class).GetIsBTLogin();
            } else {
                return;
            }

            // Success needs bindType 0 and no remaining binding; the Bluetooth service is then
            // stopped before the band is told to unbind.
            if (bindType == 0 && !isOnline) {
                Loading.dismissWithSuccess(mContext.getResources().getString(R.string.ixtetec_unite_success));
                //停止蓝牙服务
                Intent intent = new Intent();
                intent.setClass(mContext, BluetoothLeService.class);
                mContext.stopService(intent);

                if (btLogin) {
                    // UniteBindNet runs whatever error the band returns, so the local bond is
                    // removed even if the band's own unbind fails.
                    BlueToothBase.Callback cback = (error) -> {
                        UniteBindNet();
                    };

                    if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
                        BTBind.GetInstance().SendUnbind(cback);
                    } else if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                        BTRSBind.GetInstance().SendUnbind(cback);
                    } else if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                        BTFRBind.GetInstance().SendUnbind(cback);
                    }
                } else {
                    // Without a Bluetooth login the band cannot be told, so only the phone-side
                    // bond is removed.
                    UniteBindNet();
                }
            } else {
                // Any other result shows an unbind-failed notice and leaves the binding and screen
                // as they are.
                DialogTips.ShowDialog(mContext,
                        R.string.ixtetec_unbind_fail_title,
                        R.string.ixtetec_unbind_fail_context, -1, new DialogTips.Callback() {
                            @Override
                            public void OnConfirm() {

                            }
                        });
            }
        }

        @Override
        public void OnUpdateBindDevice() {
            // Device info is re-read after a binding update, and watch faces are requested while
            // none have been collected yet.
            if (mDeviceData != null) {
                mUserDeviceInfo = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(mDeviceData.typeId);

                //还没有表盘数据时请求
                if (mUserDeviceInfo != null && StringUtil.isValid(mUserDeviceInfo.swId) && mDeviceFlashDatas.isEmpty()) {
                    LogicMgr.Get(LogicMine.class).SendGetDeviceFlash(
                            mUserDeviceInfo.swId,
                            null,
                            null,
                            1);
                }
            }
            // Rebuilds the header from the updated data, including the null-device placeholders.
            SetDeviceStatic();
        }

        @Override
        public void OnGetPower(int power) {
            // Hand-ring power only; the icon uses the same cut-offs as SetDeviceStatic, so 34
            // shows medium and 0 shows empty.
            if (mDeviceData.typeId != DeviceTypeData.DEV_TYPE_HAND_RING) {
                return;
            }

            mPower = power;
            String powerTx = String.format(Locale.getDefault(), "%d%%", mPower);
            mViewDevicePowerTx.setText(powerTx);
            if (mPower > 66) {
                mViewDevicePowerIcon.setImageResource(R.drawable.ixtetec_power_high);
            } else if (mPower > 33) {
                mViewDevicePowerIcon.setImageResource(R.drawable.ixtetec_power_in);
            } else if (mPower > 0) {
                mViewDevicePowerIcon.setImageResource(R.drawable.ixtetec_power_low);
            } else {
                mViewDevicePowerIcon.setImageResource(R.drawable.ixtetec_power_not);
            }
        }

        @Override
        public void UpdateHandRingSetting(int ret, String errTx) {

        }

        @Override
        public void GetAllDataRet(boolean isSuccess, int retryTime, Map<Long, AllData> allDatas) {
            // Failed or empty results leave the display unchanged.
            if (!isSuccess) {
                return;
            }

            if (allDatas.isEmpty()) {
                return;
            }

            // Hand rings and fitness rings only refresh the step totals from the new data.
            if (mDeviceData.typeId != DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                setStepData();
                return;
            }

            // Takes the first value the map's iterator returns as the run-spirit day record.
            mAllData = allDatas.values().iterator().next();

            if (mAllData == null || mAllData.stepAttitudeData.isEmpty()) {
                dataBinding.flRunSpiritStepAttitudeRoot.setVisibility(View.GONE);
            } else {
                // The old attitude item is removed from its container before a new one is built
                // for the new date, so only one item is shown.
                if (mUIStepAttitudeItem != null) {
                    dataBinding.flRunSpiritStepAttitudeRoot.removeView(mUIStepAttitudeItem);
                }
                mUIStepAttitudeItem = new UIStepAttitudeItem(mContext, FragmentBraceletSetting.this, mAllData.date);
                if (mUIStepAttitudeItem.getParent() != null) {
                    ((ViewGroup) mUIStepAttitudeItem.getParent()).removeView(mUIStepAttitudeItem);
                }
                dataBinding.flRunSpiritStepAttitudeRoot.addView(mUIStepAttitudeItem);
                dataBinding.flRunSpiritStepAttitudeRoot.setVisibility(View.VISIBLE);
            }

            // Only type 2 reaches here; other types reload just their step data above.
            setRunSpiritData();
        }

        @Override
        public void OnGetDeviceFlash(int err, String errTx, ArrayList<DeviceFlashData> datas) {
            if (err != 0) {
                return;
            }

            if (datas.isEmpty()) {
                return;
            }

            setWatchData();
        }
    };

    /**
     * Run-spirit events: login refreshes the connection widget and power updates the battery
     * display, both only for that device type.
     */
    private LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener() {
        @Override
        public void OnBTLogin(int error) {
            if (mDeviceData.typeId != DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                return;
            }

            mViewBraceletConnect.initBraceletConnect();
        }

        @Override
        public void OnGetPower(int power) {
            if (mDeviceData.typeId != DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                return;
            }

            mPower = power;
            String powerTx = String.format(Locale.getDefault(), "%d%%", mPower);
            mViewDevicePowerTx.setText(powerTx);
            if (mPower > 66) {
                mViewDevicePowerIcon.setImageResource(R.drawable.ixtetec_power_high);
            } else if (mPower > 33) {
                mViewDevicePowerIcon.setImageResource(R.drawable.ixtetec_power_in);
            } else if (mPower > 0) {
                mViewDevicePowerIcon.setImageResource(R.drawable.ixtetec_power_low);
            } else {
                mViewDevicePowerIcon.setImageResource(R.drawable.ixtetec_power_not);
            }
        }
    };

    /**
     * Fitness-ring events: login refreshes the connection widget and the step totals, and power
     * updates the battery display.
     */
    private LogicFitnessRing.Listener mFitnessRingListener = new LogicFitnessRing.Listener() {
        @Override
        public void OnBTLogin(int error) {
            if (mDeviceData.typeId != DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                return;
            }

            mViewBraceletConnect.initBraceletConnect();
            // setStepData has no fitness-ring branch, so this call shows nothing for this type.
            setStepData();
        }

        @Override
        public void OnGetPower(int power) {
            if (mDeviceData.typeId != DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                return;
            }

            // Same cut-offs as the other power handlers: above 66 high, above 33 medium, above 0
            // low, otherwise empty.
            mPower = power;
            String powerTx = String.format(Locale.getDefault(), "%d%%", mPower);
            mViewDevicePowerTx.setText(powerTx);
            if (mPower > 66) {
                mViewDevicePowerIcon.setImageResource(R.drawable.ixtetec_power_high);
            } else if (mPower > 33) {
                mViewDevicePowerIcon.setImageResource(R.drawable.ixtetec_power_in);
            } else if (mPower > 0) {
                mViewDevicePowerIcon.setImageResource(R.drawable.ixtetec_power_low);
            } else {
                mViewDevicePowerIcon.setImageResource(R.drawable.ixtetec_power_not);
            }
        }
    };
}
