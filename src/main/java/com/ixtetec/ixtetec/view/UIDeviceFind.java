/*
 * A view for one Bluetooth device found by a scan: it shows the device name and a four-level
 * signal icon derived from RSSI, and a click offers to bind the device. The constructor stores the
 * scan result and the device type record, inflates the layout, and then fills in the name and
 * signal; Refresh swaps in a new scan result and repeats that update. A click checks the network
 * and asks for confirmation. On confirm it shows a loading indicator, starts a connect through the
 * Bluetooth singleton chosen by the type record's typeId, and tells the owning search fragment
 * that binding has begun.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothFitnessRing;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.BlueToothRunSprite;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.Network;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UIDeviceFind extends IxtetecRelativeLayout
{
    private TextView mViewTitle;
    private ImageView mViewSignal;

    private BlueToothBase.LeDeviceInfo mInfo;
    private DeviceInfoData mDeviceInfoData;
    public UIDeviceFind(FragmentActivity context, IxtetecFragment owner, BlueToothBase.LeDeviceInfo info, DeviceInfoData deviceInfoData)
    {
        super(context, owner);

        mInfo = info;
        mDeviceInfoData = deviceInfoData;

        // The layout is inflated without a parent, so its root layout params are not applied; the
        // tree is then added to this layout.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_device_find, null);
        addView(mView);

        // This must run before init, because init writes to the views that findView looks up.
        findView();
        init();
    }

    private void findView()
    {
        mViewTitle = (TextView) mView.findViewById(R.id.device_find_title);
        mViewSignal = (ImageView) mView.findViewById(R.id.device_find_signal);
    }

    private void init()
    {
        mView.setOnClickListener(OnClick);

        // A null scan result shows the unknown-device string and leaves the signal icon untouched,
        // since showSignal returns early.
        mViewTitle.setText(mInfo != null ? mInfo.mDevice.getName() : getResources().getString(R.string.ixtetec_unknown_device));
        showSignal();
    }

    public void Refresh(BlueToothBase.LeDeviceInfo info)
    {
        mInfo = info;
        mViewTitle.setText(info != null ? info.mDevice.getName() : getResources().getString(R.string.ixtetec_unknown_device));
        showSignal();
    }

    /**
     * This maps RSSI to one of four icons using strict thresholds. For example, -75 is not below
     * -90 but is below -70, so it gives gps_signal_1. A value of exactly -50 fails all three tests
     * and gives gps_signal_3. With no scan result the previous icon stays.
     */
    private void showSignal()
    {
        if (mInfo == null) {
            return;
        }

        int img;
        if (mInfo.rssi < -90) {
            img = R.drawable.gps_signal_0;
        } else if (mInfo.rssi < -70) {
            img = R.drawable.gps_signal_1;
        } else if (mInfo.rssi < -50) {
            img = R.drawable.gps_signal_2;
        } else {
            img = R.drawable.gps_signal_3;
        }

        mViewSignal.setImageResource(img);
    }

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            if (mInfo == null) {
                return;
            }

            if (!Network.checkNetWork(mContext)) {
                DialogTips.ShowDialog(mContext, R.string.ixtetec_network_err_title, R.string.ixtetec_network_err_content, -1, new DialogTips.Callback() {
                    @Override
                    public void OnConfirm() {
                    }
                });
                return;
            }

            // The scan result is captured at click time, so the confirm callback connects to the
            // device that was clicked even if Refresh replaces mInfo while the dialog is open.
            final BlueToothBase.LeDeviceInfo info = mInfo;
            DialogConfirm.ShowDialog(mContext, R.string.ixtetec_bind_title, R.string.ixtetec_bind_content, -1, new DialogConfirm.Callback()
            {
                @Override
                public void OnConfirm()
                {
                    Loading.show(mContext, mContext.getResources().getString(R.string.ixtetec_bind_binding));

                    // If typeId matches none of the three types, no connect is started, but the
                    // loading indicator is still shown and BeginBindDevice still runs.
                    if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
                        BlueToothHandring.GetInstance().ConnectDevice(info);
                    } else if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                        BlueToothRunSprite.GetInstance().ConnectDevice(info);
                    } else if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                        BlueToothFitnessRing.GetInstance().ConnectDevice(info);
                    }
                    // The owner must be a FragmentBlueToothSearch, or this cast throws
                    // ClassCastException.
                    FragmentBlueToothSearch fragment = (FragmentBlueToothSearch) mOwner;
                    fragment.BeginBindDevice();
                }

                @Override
                public void OnCancel()
                {
                }
            });
        }
    };

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }
}
