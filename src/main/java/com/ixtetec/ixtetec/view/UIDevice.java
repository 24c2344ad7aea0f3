/*
 * Controls the device section of a screen whose root view is passed in rather than inflated,
 * switching between an add-device panel and a list of UIDeviceItem rows. The device map is read
 * from LogicMine in the constructor and turned into rows by init. updateUserDevice reads the map
 * again and rebuilds the rows. Both add buttons open FragmentDeviceType in the activity's fragment
 * container.
 */
package com.ixtetec.ixtetec.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UIDevice extends IxtetecRelativeLayout
{
    private RelativeLayout mViewAddDevRoot;
    private TextView       mViewAddDevBtn;
    private RelativeLayout mViewDevicesRoot;
    private LinearLayout   mViewDevices;
    private LinearLayout   mViewAddDevice;


    private IxtetecOnMultiClickListener OnAddDevice = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            mOwner.AddFragment(R.id.actmain_fragments, new FragmentDeviceType());
        }
    };

    /**
     * Device map keyed by Integer, as last read from LogicMine; replaced at the end of
     * updateUserDevice.
     */
    private Map<Integer, UserDeviceInfo> mUserDevices;

    public UIDevice(FragmentActivity context, View rootView, IxtetecFragment owner)
    {
        super(context, owner);
        // Views are looked up in this given root, so it must contain the mine_devices ids, or
        // findViewById returns null for them.
        mView = rootView;
        mUserDevices = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoDatas();

        findView();
        init();
    }

    private void findView()
    {
        mViewAddDevRoot  = mView.findViewById(R.id.mine_devices_add_root);
        mViewAddDevBtn   = mView.findViewById(R.id.mine_devices_add_btn);
        mViewDevicesRoot = mView.findViewById(R.id.mine_devices_list_root);
        mViewDevices     = mView.findViewById(R.id.mine_devices_devices);
        mViewAddDevice   = (LinearLayout)mView.findViewById(R.id.mine_btn_add_device);
    }

    private void init()
    {
        mViewAddDevBtn.setOnClickListener(OnAddDevice);
        mViewAddDevice.setOnClickListener(OnAddDevice);

        // Emptiness counts unbound devices too, so a map holding only unbound devices shows the
        // list panel with no rows.
        if (mUserDevices.isEmpty())
        {
            mViewAddDevRoot.setVisibility(VISIBLE);
            mViewDevicesRoot.setVisibility(GONE);
        }
        else
        {
            mViewAddDevRoot.setVisibility(GONE);
            mViewDevicesRoot.setVisibility(VISIBLE);

            for (UserDeviceInfo device : mUserDevices.values())
            {
                // Unbound devices get no row; rows follow the map's value order.
                if (device.unBind) continue;

                mViewDevices.addView(new UIDeviceItem(mContext, mOwner, device.devId));
            }
        }
    }

    public void updateUserDevice()
    {
        Map<Integer, UserDeviceInfo> mTempDevices = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoDatas();

        // Copied into a list so each device has a position for indexOf below.
        List<UserDeviceInfo> devices = new ArrayList<UserDeviceInfo>(mTempDevices.values());
        // Resets the static update flag on UserDeviceInfo before rebuilding.
        UserDeviceInfo.isUpdate = false;
        
        // With the layout cleared here, the loop below rebuilds the rows and adds a new
        // UIDeviceItem for each bound device.
        mViewDevices.removeAllViews();
        if (devices.isEmpty())
        {
            mViewAddDevRoot.setVisibility(VISIBLE);
            mViewDevicesRoot.setVisibility(GONE);
        }
        else
        {
            mViewAddDevRoot.setVisibility(GONE);
            mViewDevicesRoot.setVisibility(VISIBLE);
            
            for(UserDeviceInfo device : devices)
            {
                if (device.unBind) continue;

                int index = devices.indexOf(device);
                UIDeviceItem child = (UIDeviceItem)mViewDevices.getChildAt(index);
                if (child == null) {

                    UIDeviceItem tempItem = new UIDeviceItem(mContext, mOwner, device.devId);

                    mViewDevices.addView(tempItem);
                }
                else {

                    DeviceInfoData temp = LogicMgr.Get(LogicMine.class).GetDeviceInfoData(device.devId);
                    DeviceInfoData mInfo = child.getInfo();
                    // Refresh is skipped when either info is missing or both have the same id.
                    if (mInfo == null || temp == null || mInfo.id == temp.id)
                    {
                        continue;
                    }
                    child.Refresh(temp);
                }
            }
        }

        // The new map becomes the current one only after the rows are rebuilt.
        mUserDevices = mTempDevices;
    }
}
