/*
 * Keeps a single instance, which is created, initialized and registered in
 * BlueToothBase.mBluetooths on the first GetInstance call. After a successful service discovery it
 * posts a task to the Handler. That task tells every listener the connection is complete, then
 * stops scanning. Bind state, login and incoming data are handed to LogicRunSpirit, LogicMine and
 * BTRSMgr.
 */
package com.ixtetec.ixtetec.bluetooth;

import com.ixtetec.ixtetec.bluetooth.runspirit.BTRSMgr;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 运动精灵
 */
public class BlueToothRunSprite extends BlueToothDevice {
    private static BlueToothRunSprite mInstance;
    public static BlueToothRunSprite GetInstance() {
        if(null != mInstance)
            return mInstance;
        mInstance = new BlueToothRunSprite();
        mInstance.Init();
        BlueToothBase.mBluetooths.add(mInstance);
        return mInstance;
    }
    @Override
    protected void Init() {
        TAG = "=======BluetoothRunSprite";
        super.Init();
    }
    @Override
    public boolean OnServicesDiscovered(boolean suc) {
        boolean bl = super.OnServicesDiscovered(suc);
        if(!bl)
            return bl;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy of mListeners, so listeners can register or unregister
                // inside OnConnectComplete without disturbing the loop.
                Map<String, BlueToothBase.Listener> map = new HashMap<>(mListeners);
                String key;
                for(Iterator<String> iter = map.keySet().iterator();iter.hasNext();) {
                    key = iter.next();
                    map.get(key).OnConnectComplete(0);
                }
                StopScan();
            }
        });
        return true;
    }
    @Override
    protected boolean isBindDev() {
        return LogicMgr.Get(LogicRunSpirit.class).IsBindDev();
    }
    @Override
    protected void loginDev() {
        // Besides the case in the comment below, an empty queue or a head entry without a struct
        // also leads to a login.
        if (!isBindDev())
            return;
        // 队首已是读取设备信息（key 1 或 3）时不重复登录
        if (mWriteDatas.isEmpty()
                || null == mWriteDatas.get(0).struct
                || mWriteDatas.get(0).struct.command != 3
                || (mWriteDatas.get(0).struct.key != 1
                && mWriteDatas.get(0).struct.key != 3)
                )
            LogicMgr.Get(LogicRunSpirit.class).LoginDevice();
    }
    @Override
    protected void connectBindDev(LeDeviceInfo device) {
        if (!isBindDev())
            return;
        // Takes the bound device of type 2 and compares its stored Bluetooth address with the one
        // getMac derives from the advertisement; it connects only on an exact string match.
        UserDeviceInfo dev = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(2);
        DeviceInfoData deviceTd = LogicMgr.Get(LogicMine.class).GetDeviceInfoData(dev.devId);
        String deviceMac = getMac(device.scanRecord,deviceTd);
        if(dev.devBT.equals(deviceMac))
            ConnectDevice(device);
    }

    @Override
    protected void Receive(int command, int key, Map<String, Object> map) {
        BTRSMgr.Receive(command, key, map);
    }

}
