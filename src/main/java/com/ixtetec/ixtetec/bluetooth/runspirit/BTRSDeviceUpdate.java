/*
 * Sends the command 1 update request with key 1 and no parameters through BlueToothRunSprite,
 * using one lazily created instance.
 */
package com.ixtetec.ixtetec.bluetooth.runspirit;

import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothRunSprite;

//定义模块升级类
public class BTRSDeviceUpdate extends BTBase {

    static private BTRSDeviceUpdate mInstance = null;

    public static BTRSDeviceUpdate GetInstance() {
        if (mInstance == null) {
            mInstance = new BTRSDeviceUpdate(1);
        }
        return mInstance;
    }

    public BTRSDeviceUpdate(int command) {
        super(command);
    }

    //发送升级消息
    public void SendUpdate(BlueToothBase.Callback ReceiveCallback) {
        BlueToothBase.BlueToothData btData = new BlueToothBase.BlueToothData();
        btData.command = mCommand;
        // Key 1 is DeviceUpdateProto.KEYS.UPDATE, whose field list is empty; the UPDATE_RET reply
        // carries code and err.
        btData.key = 1;
        BlueToothRunSprite.GetInstance().Request(btData, ReceiveCallback);
    }
}
