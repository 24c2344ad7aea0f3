/*
 * Builds command 11 requests for the battery level (key 1) and for one device information item
 * (key 3), and sends them through BlueToothRunSprite. A single lazily created instance is used.
 */
package com.ixtetec.ixtetec.bluetooth.runspirit;

import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothRunSprite;

import java.util.HashMap;
import java.util.Map;

//定义设备详细参数类
public class BTRSDeviceInfo extends BTBase {

    static private BTRSDeviceInfo mInstance = null;

    public static BTRSDeviceInfo GetInstance() {
        if (mInstance == null) {
            mInstance = new BTRSDeviceInfo(11);
        }
        return mInstance;
    }

    public BTRSDeviceInfo(int command) {
        super(command);
    }

    //发送获取电量消息
    public void SendGetPower(BlueToothBase.Callback callback) {
        BlueToothBase.BlueToothData senddata = new BlueToothBase.BlueToothData();
        senddata.command = mCommand;
        // GET_POWER has an empty field list, so no params are set; the GET_POWER_RET reply carries
        // "power".
        senddata.key = 1;
        BlueToothRunSprite.GetInstance().Request(senddata, callback);
    }

    public void SendGetDeviceInfo(int type, BlueToothBase.Callback callback) {
        BlueToothBase.BlueToothData senddata = new BlueToothBase.BlueToothData();
        senddata.command = mCommand;
        senddata.key = 3;

        Map<String, Object> params = new HashMap<>();
        // The caller's type becomes "id", declared TYPE_INT8 for GET_DEVICE_INFO; the reply echoes
        // id and adds len and content.
        params.put("id", type);
        senddata.params = params;
        BlueToothRunSprite.GetInstance().Request(senddata, callback);
    }
}
