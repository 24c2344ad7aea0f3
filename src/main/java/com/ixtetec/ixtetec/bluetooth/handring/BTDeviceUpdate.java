/*
 * Sends the single handring firmware-update request, command 1 and key 1 with no params, through
 * BlueToothHandring.Request with the caller's callback passed straight through. The lazily created
 * singleton is the instance BTMgr registers under command 1.
 */
package com.ixtetec.ixtetec.bluetooth.handring;

import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;

//  蓝牙 - 手环 - 固件升级
public class BTDeviceUpdate extends BTBase {

    private static BTDeviceUpdate      mInstance;

    public static BTDeviceUpdate GetInstance()
    {
        if(mInstance == null)
        {
            mInstance = new BTDeviceUpdate(1);
        }

        return mInstance;
    }

    public BTDeviceUpdate(int cmd)
    {
        super(cmd);
    }

    public void SendUpdate(BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 1;
        BlueToothHandring.GetInstance().Request(data, cb);
    }
}
