/*
 * Shows a prompt to turn Bluetooth on before searching for a device, passing the caller's
 * "DeviceData" on to FragmentBlueToothSearch. Tapping the open button goes straight to the search
 * screen when PermissionUtils reports Bluetooth ready; otherwise it asks for Bluetooth to be
 * enabled. A listener registered with BlueToothHandring then opens the search screen when
 * Bluetooth reports it is enabled. The listener is added in init() and removed in onDestroyView().
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

public class FragmentBlueToothOpen extends IxtetecFragment {
    private int mBarColor;
    private UIHead mViewHead;
    private TextView mBtnOpen;
    /**
     * Device data from the arguments, passed unchanged to the search fragment; it stays null when
     * there are no arguments.
     */
    private DeviceInfoData mDeviceInfoData;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_bluetooth_open, null);
        StatusUtils.setStatusFontColor(getActivity(), true);

        if (getArguments() != null) {
            mDeviceInfoData = (DeviceInfoData) getArguments().getSerializable("DeviceData");
        }

        findView();
        init();
        return mView;
    }

    private void findView() {
        mViewHead = (UIHead) mView.findViewById(R.id.bluetoothopen_head);
        mBtnOpen = (TextView) mView.findViewById(R.id.bluetoothopen_open);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnBack);
        mBtnOpen.setOnClickListener(OnOpen);
        mViewHead.hideLine(true);

        // Registered under this class's name and removed in onDestroyView, so callbacks stop once
        // the view is gone.
        BlueToothHandring.GetInstance().AddListener(mBluetootheListener, getClass().getName());
    }

    //==============================================================================================
    private UIHead.OnClickButtonListener OnBack = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {

            goBack(false);
        }

        @Override
        public void onClickItem(View v) {

        }
    };

    private IxtetecOnMultiClickListener OnOpen = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // When Bluetooth is already usable, the search screen opens at once with the same
            // device data.
            if (PermissionUtils.CheckBlueTooth(mContext)) {
                FragmentBlueToothSearch fragment = new FragmentBlueToothSearch();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DeviceData", mDeviceInfoData);
                fragment.setArguments(bundle);

                AddFragment(R.id.actmain_fragments, fragment);
            }
            else {
                // Only asks for Bluetooth to be enabled. The search screen is then opened from
                // OnBuletoothEnable, not here.
                PermissionUtils.OpenBlueTooth(mContext);
            }
        }
    };

    BlueToothBase.Listener mBluetootheListener = new BlueToothBase.Listener() {
        @Override
        public void OnBuletoothEnable(boolean enable) {
            // Disable reports are ignored. Only an enable opens the search screen, built the same
            // way as in OnOpen.
            if(enable) {
                FragmentBlueToothSearch fragment = new FragmentBlueToothSearch();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DeviceData", mDeviceInfoData);
                fragment.setArguments(bundle);

                AddFragment(R.id.actmain_fragments, fragment);
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Removed before the view is torn down, so a later enable event cannot add a fragment from
        // a destroyed screen.
        BlueToothHandring.GetInstance().RemoveListener(mBluetootheListener);

        super.onDestroyView();
    }
}
