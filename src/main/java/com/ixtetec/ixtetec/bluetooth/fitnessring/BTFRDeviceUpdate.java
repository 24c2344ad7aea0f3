/*
 * Sends the single firmware-update request for the fitness ring, command 1 and key 1 with no
 * params, through BlueToothFitnessRing.Request with the caller's callback passed straight through.
 * The lazily created singleton is the instance BTFRMgr registers under command 1.
 */
package com.ixtetec.ixtetec.bluetooth.fitnessring;

import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothFitnessRing;

//  蓝牙 - 手环 - 固件升级
public class BTFRDeviceUpdate extends BTBase {

    private static BTFRDeviceUpdate      mInstance;

    public static BTFRDeviceUpdate GetInstance()
    {
        if(mInstance == null)
        {
            mInstance = new BTFRDeviceUpdate(1);
        }

        return mInstance;
    }

    public BTFRDeviceUpdate(int cmd)
    {
        super(cmd);
    }

    public void SendUpdate(BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 1;
        BlueToothFitnessRing.GetInstance().Request(data, cb);
    }
}
