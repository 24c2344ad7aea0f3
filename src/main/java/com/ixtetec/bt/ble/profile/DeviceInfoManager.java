package com.ixtetec.bt.ble.profile;

import java.util.ArrayList;

/**
 * The kinds of device the scanner looks for, tried in list order.
 */
public class DeviceInfoManager {
    private static DeviceInfoManager instance;

    private final ArrayList<DeviceInfoData2> devices = new ArrayList<>();

    public static synchronized DeviceInfoManager getInstance() {
        if (instance == null) {
            instance = new DeviceInfoManager();
        }
        return instance;
    }

    public ArrayList<DeviceInfoData2> getDevices() {
        return devices;
    }
}
