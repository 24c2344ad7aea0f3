/*
 * Lists Bluetooth devices under string group headers and keeps a single selection through a
 * UnitRadioView keyed by total position. Each child row shows the device name and a signal icon
 * chosen from its RSSI. It also shows a marker when the device's MAC matches the user's bound
 * device of type 1 from LogicMine. select takes a child index in group 0. getSelectDevice maps the
 * stored total position back to a group and child. onDataChange moves a selection that lands on a
 * header row.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.adapter.ExpandRecyclerAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.alnevex.me.model.ExpandPosition;
import com.alnevex.me.util.UnitRadioView;
import com.alnevex.me.util.UtilView;
import com.ixtetec.bt.interfaces.IBlueToothDevice;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemDeviceSelectBinding;
import com.ixtetec.ixtetec.databinding.ItemDeviceSelectGroupBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;

import java.util.List;

public class DeviceSelectAdapter extends ExpandRecyclerAdapter<String,IBlueToothDevice> {
    /**
     * Holds the selected total position shared by binding, select, get and getSelectDevice.
     */
    private UnitRadioView unitRadioView = new UnitRadioView();

    @Override protected void setGroupItemView(RecycleHolder holder, String item, int groupPosition)
    {
        ItemDeviceSelectGroupBinding binding;
        // The typed bind is tried first; if it throws, DataBindingUtil.bind is used instead, and
        // that result may be null, hence the check below.
        try {
            binding = ItemDeviceSelectGroupBinding.bind(holder.itemView);
        } catch (Exception e) {
            binding = DataBindingUtil.bind(holder.itemView);
        }
        if (binding == null)
            return;
        UtilView.setTvText(binding.tvText, item);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();
        // The first header gets no top margin and every later one gets 16; the value goes straight
        // into the layout params, so it is in pixels.
        params.topMargin = groupPosition == 0 ? 0 : 16;
    }

    @Override protected void setChildItemView(RecycleHolder holder, IBlueToothDevice item, int groupPosition,
            int childPosition, int totalPosition)
    {
        ItemDeviceSelectBinding binding;
        try {
            binding = ItemDeviceSelectBinding.bind(holder.itemView);
        } catch (Exception e) {
            binding = DataBindingUtil.bind(holder.itemView);
        }
        if (binding == null)
            return;
        // Registers this row's view with its total position so the radio helper can show its
        // checked state.
        unitRadioView.setView(holder.itemView,getTotalPosition(groupPosition,childPosition));
        UtilView.setTvText(binding.tvName, item.GetDeviceName());

        // The bound device is looked up again on every child bind, so the marker follows changes
        // in LogicMine.
        UserDeviceInfo userDeviceInfo = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(1);
        binding.ivSi.setImageResource(getSignalImageResId(item.GetDeviceRssi()));
        // The marker is hidden when there is no bound device, when it is flagged unBind, or when
        // its devBT differs from this device's MAC.
        if(userDeviceInfo == null || userDeviceInfo.unBind || !userDeviceInfo.devBT.equals(item.GetDeviceMac()))
            binding.tvLocalBind.setVisibility(View.INVISIBLE);
        else
            binding.tvLocalBind.setVisibility(View.VISIBLE);
    }

    @Override protected void onDataChange(List<String> data)
    {
        // If the selected total position now falls on a group row (childPosition -1), the
        // selection moves one step forward. For example, total position 0 on the first header
        // becomes 1.
        int select = unitRadioView.getSelectPosition();
        ExpandPosition position = getExpandPosition(select);
        if(position.childPosition == -1)
            unitRadioView.selectView(select+1);
    }

    @Override protected int geChildLayoutId(int viewType)
    {
        return R.layout.item_device_select;
    }

    @Override protected int getGroupLayoutId()
    {
        return R.layout.item_device_select_group;
    }

    public void select(int position)
    {
        // The child index is converted to the total position that the radio helper stores.
        unitRadioView.select(getTotalPosition(0,position));
    }

    public IBlueToothDevice getSelectDevice()
    {
        int select = unitRadioView.getSelectPosition();
        // -1 means nothing is selected.
        if(select == -1)
            return null;
        ExpandPosition position = getExpandPosition(select);
        // Group rows and positions that map to no child return null instead of a device.
        if(position.childPosition == -1 || position.groupPosition == -1)
            return null;
        return getChildList(position.groupPosition).get(position.childPosition);
    }

    /**
     * Returns the raw total position, not a child index.
     */
    public int get()
    {
        return unitRadioView.getSelectPosition();
    }

    private int getSignalImageResId( int rssi )
    {
        // Thresholds: below -90 gives signal_0, -90 to -71 gives signal_1, -70 to -51 gives
        // signal_2, and -50 or higher gives signal_3. For example, an RSSI of -75 gives
        // gps_signal_1.
        if ( rssi < -90 )
        {
            return R.drawable.gps_signal_0;
        }
        else if ( rssi < -70 )
        {
            return R.drawable.gps_signal_1;
        }
        else if ( rssi < -50 )
        {
            return R.drawable.gps_signal_2;
        }
        else
        {
            return R.drawable.gps_signal_3;
        }
    }
}
