/*
 * Sends fitness-ring device-info queries under command 11 through BlueToothFitnessRing.Request,
 * and command 11 matches this class's entry in BTFRMgr. SendGetPower uses key 1 with no params.
 * SendGetDeviceInfo uses key 3 and puts the caller's index under "id". The caller's callback is
 * passed straight through, and no state is kept between calls.
 */
package com.ixtetec.ixtetec.bluetooth.fitnessring;

import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothFitnessRing;

import java.util.HashMap;
import java.util.Map;

//  蓝牙 - 手环 - 设备信息
public class BTFRDeviceInfo extends BTBase {

    private static BTFRDeviceInfo      mInstance;

    public static BTFRDeviceInfo GetInstance()
    {
        if(mInstance == null)
        {
            mInstance = new BTFRDeviceInfo(11);
        }

        return mInstance;
    }

    public BTFRDeviceInfo(int cmd)
    {
        super(cmd);
    }

    public void SendGetPower(BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 1;
        BlueToothFitnessRing.GetInstance().Request(data, cb);
    }

    public void SendGetDeviceInfo(int index, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 3;
        Map<String, Object> map           = new HashMap<String, Object>();
        // The index is forwarded unchanged as a boxed Integer, with no range check here.
        map.put("id", index);
        data.params                 = map;
        BlueToothFitnessRing.GetInstance().Request(data, cb);
    }
}
