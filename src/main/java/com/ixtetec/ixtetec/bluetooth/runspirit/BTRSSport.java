/*
 * Sends command 5 sport requests through BlueToothRunSprite: key 1 fetches sport data with no
 * params, and key 17 switches gait reporting on or off. A single lazily created instance is used.
 */
package com.ixtetec.ixtetec.bluetooth.runspirit;

import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothRunSprite;

import java.util.HashMap;
import java.util.Map;

//定义了一个运动类
public class BTRSSport extends BTBase {

    static private BTRSSport mInstance = null;

    public static BTRSSport GetInstance() {
        if (mInstance == null) {
            mInstance = new BTRSSport(5);
        }
        return mInstance;
    }

    public BTRSSport(int command) {
        super(command);
    }

    //获取蓝牙数据
    public void SendGetData(BlueToothBase.Callback ReceiveCallback) {
        BlueToothBase.BlueToothData btData = new BlueToothBase.BlueToothData();
        btData.command = mCommand;
        // Key 1 carries no parameters.
        btData.key = 1;
        BlueToothRunSprite.GetInstance().Request(btData, ReceiveCallback);
    }

    public void SendOpenGait(boolean open, BlueToothBase.Callback ReceiveCallback) {
        BlueToothBase.BlueToothData btData = new BlueToothBase.BlueToothData();
        btData.command = mCommand;
        btData.key = 17;

        Map<String, Object> params = new HashMap<>();
        // The boolean is sent as the integer 1 or 0.
        params.put("Open", open == true ? 1 : 0);
        btData.params = params;
        BlueToothRunSprite.GetInstance().Request(btData, ReceiveCallback);
    }
}
