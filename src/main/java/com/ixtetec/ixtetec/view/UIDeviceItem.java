/*
 * A view for one of the user's devices, showing its name and a status line: Bluetooth off,
 * disconnected, searching, or battery power once the device is logged in over Bluetooth. The
 * constructor loads the device record by id and registers a Bluetooth listener on the singleton
 * that matches the record's type. init then registers listeners on three logic modules and sets
 * the first status. Callbacks from all these sources go through SetDevicesDesc, which replaces the
 * requested status with the logged-in one whenever the logic module for the device's type reports
 * a Bluetooth login. onDetachedFromWindow removes every listener added here, and a click opens a
 * settings fragment for the device.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothFitnessRing;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.BlueToothRunSprite;
import com.ixtetec.ixtetec.logic.LogicFitnessRing;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UIDeviceItem extends IxtetecRelativeLayout
{
    private TextView mViewPower;
    private TextView mViewType;
    /**
     * Holds the last power value from a logic callback of this device's type.
     */
    private int mPower = 0;
    private DeviceInfoData mInfo;

    /**
     * Kept so that a later device-info reload can look the record up again.
     */
    private int mDevId;

    /**
     * One listener object is attached to at most the one Bluetooth singleton matching the current
     * type; Refresh moves it when the type changes.
     */
    private BlueToothBase.Listener mBluetootheListener = new BlueToothBase.Listener()
    {
        @Override
        public void OnBuletoothEnable(boolean enable)
        {
            // Only loss of Bluetooth is shown here; enabling it leaves the status line unchanged.
            if (enable) {
                return;
            }

            SetDevicesDesc(1);
        }

        @Override
        public void OnConnectComplete(int code)
        {
            super.OnConnectComplete(code);
            // A code of 0 means the connect succeeded, which shows the searching status (3); any
            // other code shows disconnected.
            if (code == 0) {
                SetDevicesDesc(3);
            } else {
                SetDevicesDesc(2);
            }
        }

        @Override
        public void OnDisconnect()
        {
            SetDevicesDesc(2);
        }

        @Override
        public void OnFindDevice(BlueToothBase.LeDeviceInfo device)
        {
            // A scan result is shown only while LogicMine reports no Bluetooth login, whatever the
            // device type; a null device means none was found.
            if (!LogicMgr.Get(LogicMine.class).GetIsBTLogin()) {
                if (device == null) {
                    SetDevicesDesc(2);
                } else {
                    SetDevicesDesc(3);
                }
            } 
        }
    };

    private LogicMine.Listener mMineListener = new LogicMine.Listener()
    {
        @Override
        public void OnGetPower(int power)
        {
            // All three logic listeners are registered regardless of device type, so each one
            // drops events unless the row's type matches its module.
            if (mInfo == null || mInfo.typeId != DeviceTypeData.DEV_TYPE_HAND_RING) {
                return;
            }

            mPower = power;
            mViewPower.setText(String.format(mContext.getResources().getString(R.string.ixtetec_mine_device_power), mPower));
        }

        @Override
        public void OnBTLogin(int err)
        {
            if (mInfo == null || mInfo.typeId != DeviceTypeData.DEV_TYPE_HAND_RING) {
                return;
            }

            // An err of 0 means the login succeeded and shows power (status 4); any failure shows
            // disconnected.
            if (err == 0) {
                SetDevicesDesc(4);
            } else {
                SetDevicesDesc(2);
            }
        }

        @Override
        public void OnGetDeviceInfo(int err, String msg)
        {
            if (err != 0) {
                return;
            }

            // Each successful device-info reload re-reads this row's record and calls Refresh,
            // which also moves the Bluetooth listener if the type changed.
            mInfo = LogicMgr.Get(LogicMine.class).GetDeviceInfoData(mDevId);
            Refresh(mInfo);
        }
    };

    /**
     * This follows the same pattern as the LogicMine listener, filtered to the run-spirit type.
     */
    private LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener()
    {
        @Override
        public void OnGetPower(int power)
        {
            if (mInfo == null || mInfo.typeId != DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                return;
            }

            mPower = power;
            mViewPower.setText(String.format(mContext.getResources().getString(R.string.ixtetec_mine_device_power), mPower));
        }

        @Override
        public void OnBTLogin(int err)
        {
            if (mInfo == null || mInfo.typeId != DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                return;
            }

            if (err == 0) {
                SetDevicesDesc(4);
            } else {
                SetDevicesDesc(2);
            }
        }
    };

    /**
     * This follows the same pattern, filtered to the fitness-ring type.
     */
    private LogicFitnessRing.Listener mFitnessRingListener = new LogicFitnessRing.Listener()
    {
        @Override
        public void OnGetPower(int power)
        {
            if (mInfo == null || mInfo.typeId != DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                return;
            }

            mPower = power;
            mViewPower.setText(String.format(mContext.getResources().getString(R.string.ixtetec_mine_device_power), mPower));
        }
        
        @Override
        public void OnBTLogin(int err)
        {
            if (mInfo == null || mInfo.typeId != DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                return;
            }

            if (err == 0) {
                SetDevicesDesc(4);
            } else {
                SetDevicesDesc(2);
            }
        }
    };

    public UIDeviceItem(FragmentActivity context, IxtetecFragment owner, int devId)
    {
        super(context, owner);
        mDevId = devId;
        // The record may be null. In that case no Bluetooth listener is registered and the name
        // shows the unknown-device string.
        mInfo = LogicMgr.Get(LogicMine.class).GetDeviceInfoData(mDevId);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_mine_devices_item, null);
        if (mInfo != null && mInfo.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
            BlueToothHandring.GetInstance().AddListener(mBluetootheListener, this.toString());
        } else if (mInfo != null && mInfo.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
            BlueToothRunSprite.GetInstance().AddListener(mBluetootheListener, this.toString());
        } else if (mInfo != null && mInfo.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
            BlueToothFitnessRing.GetInstance().AddListener(mBluetootheListener, this.toString());
        }
        addView(mView);

        findView();
        init();
    }

    private void findView()
    {
        mViewPower = (TextView) mView.findViewById(R.id.mine_device_power);
        mViewType = (TextView) mView.findViewById(R.id.mine_device_type);
    }

    private void init()
    {
        // The listeners are keyed by this view's toString and removed again in
        // onDetachedFromWindow.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.toString());
        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener, this.toString());
        LogicMgr.Get(LogicFitnessRing.class).AddListener(mFitnessRingListener, this.toString());

        mView.setOnClickListener(OnClick);

        mViewType.setText(mInfo != null ? mInfo.name : getResources().getString(R.string.ixtetec_unknown_device));
        // The first status checks the Bluetooth permission first, then LogicMine's login state for
        // every type; SetDevicesDesc may still raise a 2 to a 4 through the type's own module.
        if (!PermissionUtils.CheckBlueTooth(mContext)) {
            SetDevicesDesc(1);
        } else if (!LogicMgr.Get(LogicMine.class).GetIsBTLogin()) {
            SetDevicesDesc(2);
        } else {
            SetDevicesDesc(4);
        }
    }

    public DeviceInfoData getInfo()
    {
        return mInfo;
    }

    /**
     * This updates the name and listener registration only and leaves the status line as it was.
     */
    public void Refresh(DeviceInfoData info)
    {
        mInfo = info;
        mViewType.setText(info != null ? info.name : getResources().getString(R.string.ixtetec_unknown_device));
        
        // Removing the listener from all three singletons before adding it to the matching one
        // means a type change leaves no old registration.
        BlueToothHandring.GetInstance().RemoveListener(mBluetootheListener);
        BlueToothRunSprite.GetInstance().RemoveListener(mBluetootheListener);
        BlueToothFitnessRing.GetInstance().RemoveListener(mBluetootheListener);
        if (mInfo != null && mInfo.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
            BlueToothHandring.GetInstance().AddListener(mBluetootheListener, this.toString());
        } else if (mInfo != null && mInfo.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
            BlueToothRunSprite.GetInstance().AddListener(mBluetootheListener, this.toString());
        } else if (mInfo != null && mInfo.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
            BlueToothFitnessRing.GetInstance().AddListener(mBluetootheListener, this.toString());
        }
    }

    // status: 1 bluetooth off, 2 disconnected, 3 searching, 4 logged in (shows power)
    private void SetDevicesDesc(int status)
    {
        // A login reported by the matching module overrides the requested status. For example,
        // OnDisconnect asks for 2, but if LogicRunSpirit reports a login for a run-spirit row, the
        // row shows power instead.
        if (mInfo != null && mInfo.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
            if (LogicMgr.Get(LogicMine.class).GetIsBTLogin()) {
                status = 4;
            }
        } else if (mInfo != null && mInfo.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
            if (LogicMgr.Get(LogicRunSpirit.class).GetIsBTLogin()) {
                status = 4;
            }
        } else if (mInfo != null && mInfo.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
            if (LogicMgr.Get(LogicFitnessRing.class).GetIsBTLogin()) {
                status = 4;
            }
        }

        // The text stays "--" when status 4 finds no record, no user device entry, or an unbound
        // entry.
        String msg = "--";
        switch (status) {
        case 1:
            msg = getResources().getString(R.string.ixtetec_bluetooth_close);
            break;
        case 2:
            msg = getResources().getString(R.string.ixtetec_disconnect);
            break;
        case 3:
            msg = getResources().getString(R.string.ixtetec_search);
            break;
        case 4:
            if (mInfo == null) {
                break;
            }

            // The displayed power comes from the user device entry looked up by type, not from
            // mPower.
            UserDeviceInfo info = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(mInfo.typeId);
            if (info == null || info.unBind) {
                break;
            }

            msg = String.format(mContext.getResources().getString(R.string.ixtetec_mine_device_power), info.power);
            break;
        // Any status other than 1 to 4 clears the text.
        default:
            msg = "";
            break;
        }

        mViewPower.setText(msg);
    }

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            if (mInfo == null) {
                return;
            }

            Bundle bundle = new Bundle();
            // The device record goes into the new fragment's arguments under the key "DeviceData".
            bundle.putSerializable("DeviceData", mInfo);
            FragmentBraceletSetting fragment = new FragmentBraceletSetting();
            fragment.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    @Override
    protected void onDetachedFromWindow()
    {
        // The listener is removed from all three singletons, because which one holds it depends on
        // the type at the last registration.
        BlueToothHandring.GetInstance().RemoveListener(mBluetootheListener);
        BlueToothRunSprite.GetInstance().RemoveListener(mBluetootheListener);
        BlueToothFitnessRing.GetInstance().RemoveListener(mBluetootheListener);
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);
        LogicMgr.Get(LogicFitnessRing.class).RemoveListener(mFitnessRingListener);
        super.onDetachedFromWindow();
    }
}
