/*
 * Shows a connection-status banner for one device type chosen at construction, as a set of panels:
 * connecting or updating spinner, disconnected, Bluetooth off, permission missing and unbound.
 * Events from the matching Bluetooth singleton and from three logic modules either recompute the
 * whole state through initBraceletConnect or pick a panel directly. Each style method hides the
 * other panels and reports the result to the CallBack, so setCallBack must run before any event or
 * click can arrive. Login results can open confirm dialogs that start an unbind, and
 * mWaitingUpdateUnbind carries that request over to the later bind-change event. Listeners are
 * removed when the view leaves the window.
 */
package com.ixtetec.ixtetec.view;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothFitnessRing;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.BlueToothRunSprite;
import com.ixtetec.ixtetec.bluetooth.BlueToothUpdate;
import com.ixtetec.ixtetec.bluetooth.fitnessring.BTFRBind;
import com.ixtetec.ixtetec.bluetooth.runspirit.BTRSBind;
import com.ixtetec.ixtetec.logic.LogicFitnessRing;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.service.BluetoothLeService;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

/**
 * Each style method leaves at most one status panel visible; the connected state hides them all so
 * the owner's content shows through.
 */
public class UIBraceletConnectState extends IxtetecRelativeLayout
{
    /**
     * Compared with the DeviceTypeData constants in init, the listeners and the click handlers; a
     * value matching none of them registers no Bluetooth listener and makes initBraceletConnect
     * return false without touching the panels.
     */
    public int mDeviceType; //设备类型  1 手环  2太空人 3手指环
    private RelativeLayout mViewConnectLoading;
    private RelativeLayout mViewConnectDis;
    private TextView mViewConnectLoadingDesc;
    private RelativeLayout mViewBTNotOpen;
    private RelativeLayout mViewUnBind;
    private TextView mViewUnBindTips;
    private ImageView mViewConnectLoadingImg;
    private ImageView mViewReBindBtn;
    private RelativeLayout mViewPermissView;
    private TextView mViewPermissTitle;
    private TextView mViewPermissDesc;

    /**
     * Permission kind last found missing by CheckPermissEnable: 1 phone, 2 SMS, 3 notification
     * access, 0 before any check; OnPermiss and showDialog branch on it.
     */
    public int mType = 0;
    /**
     * Set to true when OnPermiss launches a phone or SMS permission request, but not for
     * notification access; public, and this class never resets it.
     */
    public boolean mWaitingPermission = false;
    /**
     * When true, login states 1 and -1 skip their dialogs and only show the disconnected panel;
     * this class reads it but never assigns it.
     */
    public boolean mWaitingUnbind = false;

    /**
     * Every style method calls into this without a null check, so it must be set before the first
     * event or click.
     */
    private CallBack mCallBack;
    private FragmentActivity mFragmentActivity;
    /**
     * Device captured when login state 1 offers an unbind; OnDeviceBindChange uses it to remove
     * the system bond and then clears it.
     */
    private BlueToothBase.LeDeviceInfo mDeviceInfo = null;

    /**
     * Inflates the layout, looks up the child views and registers the listeners, in that order.
     */
    public UIBraceletConnectState(FragmentActivity context, IxtetecFragment owner, int devType)
    {
        super(context, owner);
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        mFragmentActivity = mContext;
        mDeviceType = devType;
        // Inflating with a null root means the layout's root layout_* attributes are not applied
        // before addView attaches it.
        mView = inflater.inflate(R.layout.ixtetec_ui_bracelet_connect_state,null);
        addView(mView);
        findView();
        // Must follow findView, because it attaches click listeners to the views found there.
        init();
    }

    public void setCallBack(CallBack callBack)
    {
        mCallBack = callBack;
    }

    private void findView()
    {
        mViewConnectLoading = mView.findViewById(R.id.bracelet_connect_loading);
        mViewConnectDis = mView.findViewById(R.id.bracelet_connect_dis);
        mViewBTNotOpen = mView.findViewById(R.id.bt_not_open);
        mViewUnBind = mView.findViewById(R.id.bracelet_connect_unbind);
        mViewUnBindTips = mView.findViewById(R.id.bracelet_connect_unbind_tips);
        mViewConnectLoadingImg = mView.findViewById(R.id.bracelet_connect_loading_img);
        mViewReBindBtn = mView.findViewById(R.id.bracelet_rebind_btn);
        mViewPermissView = mView.findViewById(R.id.permiss_view);
        mViewPermissTitle = mView.findViewById(R.id.permiss_title);
        mViewPermissDesc = mView.findViewById(R.id.permiss_desc);
        mViewConnectLoadingDesc = mView.findViewById(R.id.bracelet_connect_loading_desc);
    }

    private void init()
    {
        mViewReBindBtn.setOnClickListener(OnReBind);
        mViewBTNotOpen.setOnClickListener(OnOpenBt);
        mViewPermissView.setOnClickListener(OnPermiss);
        // Only the Bluetooth singleton for this device type gets the listener, keyed by this
        // class's name.
        if(mDeviceType == DeviceTypeData.DEV_TYPE_HAND_RING)
            BlueToothHandring.GetInstance().AddListener(mBluetootheListener,getClass().getName());
        else if(mDeviceType == DeviceTypeData.DEV_TYPE_RUN_SPIRIT)
            BlueToothRunSprite.GetInstance().AddListener(mBluetootheListener,getClass().getName());
        else if(mDeviceType == DeviceTypeData.DEV_TYPE_FITNESS_RING)
            BlueToothFitnessRing.GetInstance().AddListener(mBluetootheListener,getClass().getName());
        // All three logic listeners are registered whatever the type; each OnBTLogin returns early
        // for a type it does not serve.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener,getClass().getName());
        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener,getClass().getName());
        LogicMgr.Get(LogicFitnessRing.class).AddListener(mFitnessRingListener,getClass().getName());
    }

    /**
     * Set just before an unbind request; OnDeviceBindChange ignores events while it is false and
     * clears it on the first one, so only the result of an unbind started from this view is acted
     * on.
     */
    private boolean mWaitingUpdateUnbind = false;
    private BlueToothBase.Listener mBluetootheListener = new BlueToothBase.Listener()
    {
        @Override
        public void OnStartSacn()
        {
            // Scan start, scan stop and adapter toggles all recompute the panel from the current
            // state instead of assuming one.
            initBraceletConnect();
        }

        @Override
        public void OnStopScan(){initBraceletConnect();}

        // Discovered devices are ignored; the panel follows the login state instead.
        @Override
        public void OnFindDevice(BlueToothBase.LeDeviceInfo device){}

        @Override
        public void OnBuletoothEnable(boolean enabled){initBraceletConnect();}

        @Override
        public void OnConnectComplete(int state)
        {
            // Nothing extra is done on connect; the panel changes when the login result arrives
            // through the logic listeners.
            super.OnConnectComplete(state);
        }

        @Override
        public void OnDisconnect()
        {
            // After a disconnect, the Bluetooth-off panel wins over the disconnected panel when
            // the Bluetooth check fails.
            if(!PermissionUtils.CheckBlueTooth(mContext))
                BindBtNotOpenStyle();
            else
                BindLoadingDisStyle();
        }
    };

    private LogicMine.Listener mMineListener = new LogicMine.Listener()
    {
        @Override
        public void OnBTLogin(int state)
        {
            // LogicMine reports hand ring logins, so views for other device types ignore them.
            if(mDeviceType != DeviceTypeData.DEV_TYPE_HAND_RING)
                return;
            // State 0 shows the connected state, 1 offers an unbind dialog and -1 shows a
            // search-tips dialog; any other value, or 1 and -1 while mWaitingUnbind is set, only
            // shows the disconnected panel.
            if(state == 0)
                BindLoadingSuccessStyle();
            else if(state == 1 && !mWaitingUnbind)
            {
                // Captured before the dialog so that a confirmed unbind can later remove the bond
                // of this exact device.
                mDeviceInfo = BlueToothHandring.GetInstance().GetConnectDevice();
                DialogConfirm.ShowDialog(mContext, R.string.ixtetec_connect_dis_des, R.string.ixtetec_connect_unbind, DialogConfirm.ID_DEV_SETTING_DIALOG, new DialogConfirm.Callback()
                {
                    @Override
                    public void OnConfirm()
                    {
                        // The flag is raised before the request, so that even an immediate
                        // bind-change callback is accepted.
                        mWaitingUpdateUnbind = true;
                        LogicMgr.Get(LogicMine.class).UnBindHandring();
                    }

                    @Override
                    public void OnCancel()
                    {

                    }
                });
                // The disconnected panel is shown at once, whatever the user later chooses in the
                // dialog.
                BindLoadingDisStyle();
            }
            else if(state == -1 && !mWaitingUnbind)
            {
                DialogTips.ShowDialog(mContext, R.string.ixtetec_bracelet_search_title, R.string.ixtetec_bracelet_search_content, -1, new DialogTips.Callback()
                {
                    @Override
                    public void OnConfirm()
                    {

                    }
                });
                BindLoadingDisStyle();
            }
            else
                BindLoadingDisStyle();
        }

        @Override
        public void OnDeviceBindChange(int state, String address)
        {
            // Bind changes that this view did not request are dropped; the flag is consumed by the
            // first one.
            if(!mWaitingUpdateUnbind)
                return;
            mWaitingUpdateUnbind = false;
            // Closes the shared Loading indicator before any result dialog appears.
            Loading.close();
            // The bound state is read again from the logic module; for an unknown type the method
            // returns here and mDeviceInfo stays set.
            boolean isBind = false;
            if(mDeviceType == DeviceTypeData.DEV_TYPE_HAND_RING)
                isBind = LogicMgr.Get(LogicMine.class).IsBindHandring();
            else if(mDeviceType == DeviceTypeData.DEV_TYPE_RUN_SPIRIT)
                isBind = LogicMgr.Get(LogicRunSpirit.class).IsBindDev();
            else if(mDeviceType == DeviceTypeData.DEV_TYPE_FITNESS_RING)
                isBind = LogicMgr.Get(LogicFitnessRing.class).IsBindDev();
            else
                return;
            // Failure means a nonzero state or a device still bound, so state 0 with
            // IsBindHandring still true shows the failure dialog too.
            if(state != 0 || isBind)
            {
                DialogTips.ShowDialog(mContext, R.string.ixtetec_unbind_fail_title, R.string.ixtetec_unbind_fail_context, -1, new DialogTips.Callback()
                {
                    @Override
                    public void OnConfirm()
                    {

                    }
                });
            }
            else
            {
                // Only the hand ring flow stops BluetoothLeService once the unbind succeeds.
                if(mDeviceType == DeviceTypeData.DEV_TYPE_HAND_RING)
                {
                    Intent i = new Intent();
                    i.setClass(mContext, BluetoothLeService.class);
                    mContext.stopService(i);
                }

                // With a captured device, its system bond is removed and the page closes; without
                // one, the hand ring asks about opening system settings and the other two types
                // just go back.
                if(mDeviceInfo != null && mDeviceInfo.mDevice != null)
                {
                    if(mDeviceType == DeviceTypeData.DEV_TYPE_HAND_RING)
                        BlueToothHandring.GetInstance().RemoveBondDevice(mDeviceInfo.mDevice);
                    else if(mDeviceType == DeviceTypeData.DEV_TYPE_RUN_SPIRIT)
                        BlueToothRunSprite.GetInstance().RemoveBondDevice(mDeviceInfo.mDevice);
                    else if(mDeviceType == DeviceTypeData.DEV_TYPE_FITNESS_RING)
                        BlueToothFitnessRing.GetInstance().RemoveBondDevice(mDeviceInfo.mDevice);
                    mOwner.goBack(true);
                }
                else if(mDeviceType == DeviceTypeData.DEV_TYPE_HAND_RING)
                {
                    DialogConfirm.ShowDialog(mContext, R.string.ixtetec_unite_success, R.string.ixtetec_unite_success_tips, R.string.ixtetec_unite_success_confirm, R.string.ixtetec_device_bind_fail_cancel, DialogConfirm.ID_DEV_SETTING_DIALOG, new DialogConfirm.Callback()
                    {
                        @Override
                        public void OnConfirm()
                        {
                            mOwner.goBack(true);
                            // Opens the system Bluetooth settings screen through its public intent
                            // action after leaving the page.
                            Intent i = new Intent("android.settings.BLUETOOTH_SETTINGS");
                            mContext.startActivity(i);
                        }

                        @Override
                        public void OnCancel()
                        {
                            mOwner.goBack(true);
                        }
                    });
                }
                else if(mDeviceType == DeviceTypeData.DEV_TYPE_RUN_SPIRIT || mDeviceType == DeviceTypeData.DEV_TYPE_FITNESS_RING)
                    mOwner.goBack(true);
            }
            // Cleared after every handled result, success or failure, so a later unbind cannot
            // reuse a stale device.
            mDeviceInfo = null;
        }

        @Override
        public void UpdateStateChange(int state, int progress, int appCount, UserDeviceInfo userDeviceInfo)
        {
            // Sync, search, download and start all show the updating spinner, but only while the
            // Bluetooth check passes; any other state leaves the panel as it is.
            if(state == LogicMine.UPDATE_STATE_SYNC || state == LogicMine.UPDATE_STATE_SEARCH
                    || state == LogicMine.UPDATE_STATE_DOWN || state == LogicMine.UPDATE_STATE_START)
            {
                if(PermissionUtils.CheckBlueTooth(mContext))
                    BindUpdateStyle();
            }
        }
    };

    LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener() {
        @Override
        public void OnBTLogin(int state)
        {
            // Same flow as the hand ring handler, for the run spirit through LogicRunSpirit and
            // BlueToothRunSprite.
            if(mDeviceType != DeviceTypeData.DEV_TYPE_RUN_SPIRIT)
                return;
            if(state == 0)
                BindLoadingSuccessStyle();
            else if(state == 1 && !mWaitingUnbind)
            {
                // Captured for removing the bond if the unbind started from this dialog succeeds.
                mDeviceInfo = BlueToothRunSprite.GetInstance().GetConnectDevice();
                DialogConfirm.ShowDialog(mContext, R.string.ixtetec_connect_dis_des, R.string.ixtetec_connect_unbind_runspirit, DialogConfirm.ID_DEV_SETTING_DIALOG, new DialogConfirm.Callback()
                {
                    @Override
                    public void OnConfirm()
                    {
                        // Sends a bind command keyed by the MD5 of the user id's decimal text;
                        // userId 42 hashes the string "42".
                        long uid = LogicMgr.Get(LogicMine.class).GetUserData().userId;
                        BTRSBind.GetInstance().SendBind(StringUtil.MD5(String.valueOf(uid)), code -> {
                            // Only a nonzero result code changes the UI; code 0 leaves the panel
                            // to later login events.
                            if(code != 0)
                            {
                                DialogTips.ShowDialog(mContext, R.string.ixtetec_bracelet_search_title, R.string.ixtetec_bracelet_search_content, -1, () -> {

                                });
                                BindLoadingDisStyle();
                            }
                        });
                    }

                    @Override
                    public void OnCancel()
                    {
                        // Here the cancel button starts the unbind and arms the bind-change
                        // handler.
                        mWaitingUpdateUnbind = true;
                        LogicMgr.Get(LogicRunSpirit.class).UnBindDev();
                    }
                });
                // As with the hand ring, the disconnected panel appears while the dialog is still
                // open.
                BindLoadingDisStyle();
            }
            else if(state == -1 && !mWaitingUnbind)
            {
                DialogTips.ShowDialog(mContext, R.string.ixtetec_bracelet_search_title, R.string.ixtetec_bracelet_search_content, -1, new DialogTips.Callback()
                {
                    @Override
                    public void OnConfirm()
                    {

                    }
                });
                BindLoadingDisStyle();
            }
            else
                BindLoadingDisStyle();
        }
    };

    LogicFitnessRing.Listener mFitnessRingListener = new LogicFitnessRing.Listener() {
        @Override
        public void OnBTLogin(int state)
        {
            // Same flow again, for the fitness ring through LogicFitnessRing, BlueToothFitnessRing
            // and BTFRBind.
            if(mDeviceType != DeviceTypeData.DEV_TYPE_FITNESS_RING)
                return;
            if(state == 0)
                BindLoadingSuccessStyle();
            else if(state == 1 && !mWaitingUnbind)
            {
                mDeviceInfo = BlueToothFitnessRing.GetInstance().GetConnectDevice();
                DialogConfirm.ShowDialog(mContext, R.string.ixtetec_connect_dis_des, R.string.ixtetec_connect_unbind_runspirit, DialogConfirm.ID_DEV_SETTING_DIALOG, new DialogConfirm.Callback()
                {
                    @Override
                    public void OnConfirm()
                    {
                        long uid = LogicMgr.Get(LogicMine.class).GetUserData().userId;
                        // Bind key is the same MD5 of the user id text that the run spirit uses.
                        BTFRBind.GetInstance().SendBind(StringUtil.MD5(String.valueOf(uid)), code -> {
                            if(code != 0)
                            {
                                DialogTips.ShowDialog(mContext, R.string.ixtetec_bracelet_search_title, R.string.ixtetec_bracelet_search_content, -1, () -> {

                                });
                                BindLoadingDisStyle();
                            }
                        });
                    }

                    @Override
                    public void OnCancel()
                    {
                        // Cancel arms mWaitingUpdateUnbind and starts the fitness ring unbind.
                        mWaitingUpdateUnbind = true;
                        LogicMgr.Get(LogicFitnessRing.class).UnBindDev();
                    }
                });
                BindLoadingDisStyle();
            }
            else if(state == -1 && !mWaitingUnbind)
            {
                DialogTips.ShowDialog(mContext, R.string.ixtetec_bracelet_search_title, R.string.ixtetec_bracelet_search_content, -1, new DialogTips.Callback()
                {
                    @Override
                    public void OnConfirm()
                    {

                    }
                });
                BindLoadingDisStyle();
            }
            else
                BindLoadingDisStyle();
        }
    };

    /**
     * Tapping the permission panel acts on mType: 1 and 2 request runtime permissions, 3 opens
     * notification-access settings, and 0 does nothing.
     */
    IxtetecOnMultiClickListener OnPermiss = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            switch (mType)
            {
                case 1:
                    mWaitingPermission = true;
                    PermissionUtils.ObtainPhonePermission(mContext);
                    break;
                case 2:
                    mWaitingPermission = true;
                    PermissionUtils.ObtainSMSPermission(mContext);
                    break;
                case 3:
                    PermissionUtils.GotoNotificationAccessSetting(mContext);
                    break;
            }
        }
    };

    /**
     * Tapping rebind first refreshes the panel, then starts a device login if none is active.
     */
    private IxtetecOnMultiClickListener OnReBind = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            initBraceletConnect();
            if(mDeviceType == DeviceTypeData.DEV_TYPE_HAND_RING)
            {
                // A login already in progress or done is not started again; the refresh above
                // already chose the panel.
                if(LogicMgr.Get(LogicMine.class).GetIsBTLogin())
                    return;
                LogicMgr.Get(LogicMine.class).LoginDevice();
            }
            else if(mDeviceType == DeviceTypeData.DEV_TYPE_RUN_SPIRIT)
            {
                if(LogicMgr.Get(LogicRunSpirit.class).GetIsBTLogin())
                    return;
                LogicMgr.Get(LogicRunSpirit.class).LoginDevice();
            }
            else if(mDeviceType == DeviceTypeData.DEV_TYPE_FITNESS_RING)
            {
                if(LogicMgr.Get(LogicFitnessRing.class).GetIsBTLogin())
                    return;
                LogicMgr.Get(LogicFitnessRing.class).LoginDevice();
            }
        }
    };

    /**
     * Tapping the Bluetooth-off panel asks to turn Bluetooth on; the enable event later refreshes
     * the panel.
     */
    private IxtetecOnMultiClickListener OnOpenBt = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            PermissionUtils.OpenBlueTooth(mContext);
        }
    };

    /**
     * Checks in a fixed order: firmware update, then Bluetooth, then login, then, for the hand
     * ring only, the owner's permission; the first check that fails sets its panel and returns
     * false. True means connected. Example: hand ring logged in, owner FragmentBraceletShockSms,
     * SMS denied, so the permission panel shows and it returns false.
     */
    public boolean initBraceletConnect()
    {
        if(BlueToothUpdate.GetInstance().IsUpdateing())
        {
            BindUpdateStyle();
            return false;
        }

        if(!PermissionUtils.CheckBlueTooth(mContext))
        {
            BindBtNotOpenStyle();
            return false;
        }

        if(mDeviceType == DeviceTypeData.DEV_TYPE_HAND_RING)
        {
            if(!LogicMgr.Get(LogicMine.class).GetIsBTLogin())
            {
                // Not logged in: neither scanning nor connected shows the disconnected panel,
                // anything else shows the connecting spinner.
                if(!BlueToothHandring.GetInstance().IsStartScan() && BlueToothHandring.GetInstance().GetConnectDevice() == null)
                    BindLoadingDisStyle();
                else
                    BindLoadingStyle();
                return false;
            }

            // The owner fragment's class name decides which permission is required; other owners
            // need none.
            String name = mOwner.getClass().getName();
            if(name.equals(FragmentBraceletShockPhone.class.getName()) && !CheckPermissEnable(1))
                return false;
            if(name.equals(FragmentBraceletShockSms.class.getName()) && !CheckPermissEnable(2))
                return false;
            if(name.equals(FragmentBraceletShockApp.class.getName()) && !CheckPermissEnable(3))
                return false;
            BindLoadingSuccessStyle();
        }
        else if(mDeviceType == DeviceTypeData.DEV_TYPE_RUN_SPIRIT)
        {
            if(!LogicMgr.Get(LogicRunSpirit.class).GetIsBTLogin())
            {
                if(!BlueToothRunSprite.GetInstance().IsStartScan() && BlueToothRunSprite.GetInstance().GetConnectDevice() == null)
                    BindLoadingDisStyle();
                else
                    BindLoadingStyle();
                return false;
            }
            BindLoadingSuccessStyle();
        }
        else if(mDeviceType == DeviceTypeData.DEV_TYPE_FITNESS_RING)
        {
            if(!LogicMgr.Get(LogicFitnessRing.class).GetIsBTLogin())
            {
                if(!BlueToothFitnessRing.GetInstance().IsStartScan() && BlueToothFitnessRing.GetInstance().GetConnectDevice() == null)
                    BindLoadingDisStyle();
                else
                    BindLoadingStyle();
                return false;
            }
            BindLoadingSuccessStyle();
        }
        else
            return false;
        return true;
    }

    /**
     * Returns true when the permission for type is granted; otherwise records type in mType, fills
     * the panel text and shows the permission panel. A type outside 1 to 3 is not checked at all:
     * it keeps the phone strings and returns false.
     */
    public boolean CheckPermissEnable(int type)
    {
        int title = R.string.ixtetec_phone_open_title;
        int content = R.string.ixtetec_phone_open_content;

        switch (type)
        {
            case 1:
                if(PermissionUtils.CheckPhonePermission(mContext))
                    return true;
                break;
            case 2:
                title = R.string.ixtetec_sms_open_title;
                content = R.string.ixtetec_sms_open_content;
                if(PermissionUtils.CheckSMSPermission(mContext))
                    return true;
                break;
            case 3:
                title = R.string.ixtetec_notification_open_title;
                content = R.string.ixtetec_notification_open_content;
                if(PermissionUtils.CheckNotificationListener(mContext))
                    return true;
                break;
        }
        // Stored so that the panel tap and showDialog act on the same permission that failed.
        mType = type;
        mViewPermissTitle.setText(title);
        mViewPermissDesc.setText(content);
        NotPermissStyle();
        return false;
    }

    /**
     * Builds a centered dialog for the permission recorded in mType; mType 0 or any other value
     * falls back to the phone texts.
     */
    public void showDialog()
    {
        int title = R.string.ixtetec_phone_open_title;
        int content = R.string.ixtetec_phone_open_content;
        switch (mType)
        {
            case 1:
                title = R.string.ixtetec_phone_open_title;
                content = R.string.ixtetec_phone_open_content;
                break;
            case 2:
                title = R.string.ixtetec_sms_open_title;
                content = R.string.ixtetec_sms_open_content;
                break;
            case 3:
                title = R.string.ixtetec_notification_open_title;
                content = R.string.ixtetec_notification_open_content;
                break;
        }

        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(mContext);
        // DialogConfirm serves as the dialog's content view, and its confirm button is relabelled
        // as a go-to-settings action.
        DialogConfirm dialogConfirm = new DialogConfirm(mContext, mOwner, mContext.getResources().getString(title), mContext.getResources().getString(content), null);
        normalDialog.setView(dialogConfirm);
        TextView confirm = dialogConfirm.findViewById(R.id.dialogbottom_confirm);
        confirm.setText(R.string.ixtetec_mine_go_setting);
        final AlertDialog dialog = normalDialog.create();
        dialog.getWindow().setGravity(Gravity.CENTER);    //此处可以设置dialog显示的位置
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);    //添加动画
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);//背景色
        dialogConfirm.SetCallback(new DialogConfirm.Callback()
        {
            @Override
            public void OnConfirm()
            {
                // Notification access has its own settings screen; phone and SMS go to the app's
                // permission page; both paths dismiss the dialog.
                if(mType == 3)
                    PermissionUtils.GotoNotificationAccessSetting(mContext);
                else
                    PermissionUtils.GoToPermissPage(mContext);
                dialog.dismiss();
            }

            @Override
            public void OnCancel()
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Spinner with the connecting text; the callback still hears disconnected because no device is
     * logged in yet.
     */
    public void BindLoadingStyle()
    {
        mViewConnectLoading.setVisibility(VISIBLE);
        // The animation is loaded again on each call, so a repeated call restarts the spin.
        Animation animation = AnimationUtils.loadAnimation(mFragmentActivity, R.anim.ixtetec_loading_animation);
        mViewConnectLoadingImg.startAnimation(animation);
        mViewBTNotOpen.setVisibility(GONE);
        mViewConnectDis.setVisibility(GONE);
        mViewPermissView.setVisibility(GONE);
        mViewUnBind.setVisibility(GONE);
        mCallBack.braceletBindDis();
        mViewConnectLoadingDesc.setText(R.string.ixtetec_connecting);
    }

    /**
     * Stops the spinner before hiding it so no animation keeps running on a hidden view.
     */
    public void BindLoadingDisStyle()
    {
        mViewConnectLoadingImg.clearAnimation();
        mViewConnectLoading.setVisibility(GONE);
        mViewConnectDis.setVisibility(VISIBLE);
        mViewBTNotOpen.setVisibility(GONE);
        mViewPermissView.setVisibility(GONE);
        mViewUnBind.setVisibility(GONE);
        mCallBack.braceletBindDis();
    }

    /**
     * Shares the spinner panel with BindLoadingStyle and differs only in the update text.
     */
    public void BindUpdateStyle()
    {
        mViewConnectLoading.setVisibility(VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mFragmentActivity, R.anim.ixtetec_loading_animation);
        mViewConnectLoadingImg.startAnimation(animation);
        mViewBTNotOpen.setVisibility(GONE);
        mViewConnectDis.setVisibility(GONE);
        mViewPermissView.setVisibility(GONE);
        mViewUnBind.setVisibility(GONE);
        mCallBack.braceletBindDis();
        mViewConnectLoadingDesc.setText(R.string.ixtetec_state_dev_update);
    }

    /**
     * Hides every panel; this is the only method that reports braceletBindSuccess.
     */
    public void BindLoadingSuccessStyle()
    {
        mViewConnectLoadingImg.clearAnimation();
        mViewConnectLoading.setVisibility(GONE);
        mViewConnectDis.setVisibility(GONE);
        mViewBTNotOpen.setVisibility(GONE);
        mViewPermissView.setVisibility(GONE);
        mViewUnBind.setVisibility(GONE);
        mCallBack.braceletBindSuccess();
    }

    /**
     * Shown when the Bluetooth check fails; its tap handler asks to enable Bluetooth.
     */
    public void BindBtNotOpenStyle()
    {
        mViewConnectLoadingImg.clearAnimation();
        mViewBTNotOpen.setVisibility(VISIBLE);
        mViewConnectLoading.setVisibility(GONE);
        mViewConnectDis.setVisibility(GONE);
        mViewPermissView.setVisibility(GONE);
        mViewUnBind.setVisibility(GONE);
        mCallBack.braceletBindDis();
    }

    /**
     * Shows the panel whose texts CheckPermissEnable filled in; tapping it runs OnPermiss.
     */
    public void NotPermissStyle()
    {
        mViewConnectLoadingImg.clearAnimation();
        mViewBTNotOpen.setVisibility(GONE);
        mViewConnectLoading.setVisibility(GONE);
        mViewConnectDis.setVisibility(GONE);
        mViewPermissView.setVisibility(VISIBLE);
        mViewUnBind.setVisibility(GONE);
        mCallBack.braceletBindDis();
    }

    /**
     * Fills the device name into the unbind tips text; nothing in this class calls it.
     */
    public void UnBindStyle(String name)
    {
        mViewConnectLoadingImg.clearAnimation();
        mViewBTNotOpen.setVisibility(GONE);
        mViewConnectLoading.setVisibility(GONE);
        mViewConnectDis.setVisibility(GONE);
        mViewPermissView.setVisibility(GONE);
        mViewUnBind.setVisibility(VISIBLE);
        mViewUnBindTips.setText(String.format(getResources().getString(R.string.ixtetec_connect_unbind_tips), name));
        mCallBack.braceletBindDis();
    }

    /**
     * Removes the listener from all three Bluetooth singletons whatever mDeviceType is, so
     * unregistering does not depend on the type.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        BlueToothHandring.GetInstance().RemoveListener(mBluetootheListener);
        BlueToothRunSprite.GetInstance().RemoveListener(mBluetootheListener);
        BlueToothFitnessRing.GetInstance().RemoveListener(mBluetootheListener);
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);
        LogicMgr.Get(LogicFitnessRing.class).RemoveListener(mFitnessRingListener);
        super.onDetachedFromWindow();
    }

    /**
     * Receives the outcome of each style change: success only from BindLoadingSuccessStyle,
     * disconnected from every other style.
     */
    public interface CallBack
    {
        void braceletBindSuccess();
        void braceletBindDis();
    }

}
