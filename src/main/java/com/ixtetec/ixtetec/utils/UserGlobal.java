/*
 * Keeps a comma-separated string of Bluetooth device MACs both in memory and in shared preferences
 * through UnitSharedPre. The lazily created singleton loads the persisted value into memory once.
 * Later reads come from memory, and each addition writes both copies.
 */
package com.ixtetec.ixtetec.utils;

import androidx.fragment.app.FragmentActivity;

import com.alnevex.me.common.MeActivityManager;
import com.alnevex.me.util.UnitSharedPre;
import com.ixtetec.bt.interfaces.IBlueToothDevice;

public class UserGlobal {
    private static UserGlobal userGlobal;
    public static final String KEY_DEVICE_ID = "device_connectable";
    public static UserGlobal getInstance(){
        if(userGlobal == null){
            synchronized (UserGlobal.class){
                if(userGlobal == null){
                    userGlobal = new UserGlobal();
                }
            }
        }
        return userGlobal;
    }

    private UserGlobal(){
        // Uses the most recent activity from MeActivityManager as the context for reading shared
        // preferences.
        FragmentActivity activity = MeActivityManager.getInstance().lastActivity();
        UnitSharedPre.getInstance().setLocal(KEY_DEVICE_ID, UnitSharedPre.getInstance().getShare(activity, KEY_DEVICE_ID));
    }

    public void addDeviceConnectable(IBlueToothDevice device) {
        FragmentActivity activity = MeActivityManager.getInstance().lastActivity();
        String devicesId = getDeviceConnectable();
        // The check is a substring match on the whole string. A new MAC is appended with a
        // trailing comma, so "X," plus Y becomes "X,Y,".
        if (!devicesId.contains(device.GetDeviceMac())) {
            StringBuilder deviceMacBuilder = new StringBuilder(devicesId);
            deviceMacBuilder.append(device.GetDeviceMac());
            deviceMacBuilder.append(",");
            UnitSharedPre.getInstance().setLocal(KEY_DEVICE_ID, deviceMacBuilder.toString());
            UnitSharedPre.getInstance().setShare(activity, KEY_DEVICE_ID, deviceMacBuilder.toString());
        }
    }

    public String getDeviceConnectable() {
        return (String) UnitSharedPre.getInstance().getLocal(KEY_DEVICE_ID);
    }
}
