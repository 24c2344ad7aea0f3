/*
 * Singleton device handler that tells listeners when a connection is ready and defers login while
 * a bind command waits at the head of the write queue. It connects only to a scanned device whose
 * address matches the stored one, and it sends each reply on to BTFRMgr.
 */
package com.ixtetec.ixtetec.bluetooth;

import com.ixtetec.ixtetec.bluetooth.fitnessring.BTFRMgr;
import com.ixtetec.ixtetec.logic.LogicFitnessRing;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BlueToothFitnessRing extends BlueToothDevice {
    private static BlueToothFitnessRing mInstance;

    /**
     * Created on first use, then initialised and added to mBluetooths before it is returned.
     */
    public static BlueToothFitnessRing GetInstance() {
        if (null == mInstance) {
            mInstance = new BlueToothFitnessRing();
            mInstance.Init();
            mBluetooths.add(mInstance);
        }
        return mInstance;
    }

    @Override
    protected void Init() {
        super.Init();
    }

    @Override
    public boolean OnServicesDiscovered(boolean isSupportMtu) {
        boolean result = super.OnServicesDiscovered(isSupportMtu);
        if (result == false)
            return result;

        // Listeners are called from a copy of the map, so a callback that changes mListeners does
        // not disturb the loop; scanning stops after all have been told.
        mHandler.post(() -> {
            Map map = new HashMap<>(mListeners);
            for (String key : (Set<String>) map.keySet()) {
                ((BlueToothBase.Listener) map.get(key)).OnConnectComplete(0);
            }
            StopScan();
        });

        return true;
    }

    @Override
    protected boolean isBindDev() {
        return LogicMgr.Get(LogicFitnessRing.class).IsBindDev();
    }

    @Override
    protected void loginDev() {
        if (!isBindDev())
            return;

        // 正在等待绑定命令(3)的返回时不重复登录
        if (!(mWriteDatas.isEmpty() || null == mWriteDatas.get(0).struct || 3 != mWriteDatas.get(0).struct.command
                || (1 != mWriteDatas.get(0).struct.key && 3 != mWriteDatas.get(0).struct.key)))
            return;

        LogicMgr.Get(LogicFitnessRing.class).LoginDevice();
    }

    @Override
    protected void connectBindDev(BlueToothBase.LeDeviceInfo devInfo) {
        if (!isBindDev())
            return;

        UserDeviceInfo userDeviceInfo = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(3);
        DeviceInfoData deviceInfoData = LogicMgr.Get(LogicMine.class).GetDeviceInfoData(userDeviceInfo.devId);
        String mac = getMac(devInfo.scanRecord, deviceInfoData);
        // Compares the derived address with devBT of the user's type-3 device; any other scanned
        // device is ignored.
        if (userDeviceInfo.devBT.equals(mac)) {
            ConnectDevice(devInfo);
        }
    }

    @Override
    protected void Receive(int command, int key, Map<String, Object> content) {
        BTFRMgr.Receive(command, key, content);
    }
}
