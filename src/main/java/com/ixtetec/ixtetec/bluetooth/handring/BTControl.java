/*
 * Sends the two find-handring toggles through BlueToothHandring.Request under command 7, which
 * matches this class's BTMgr entry: key 2 for on and key 3 for off, neither with params. Nothing
 * here tracks whether finding is currently on, so repeated on or off calls each send a request.
 * The caller's callback receives the response code directly.
 */
package com.ixtetec.ixtetec.bluetooth.handring;

import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;

public class BTControl extends BTBase {

    private static BTControl      mInstance;

    public static BTControl GetInstance()
    {
        if(mInstance == null)
        {
            mInstance = new BTControl(7);
        }

        return mInstance;
    }

    public BTControl(int cmd)
    {
        super(cmd);
    }

    public void SendFindHandringOn(BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 2;
        BlueToothHandring.GetInstance().Request(data, cb);
    }

    public void SendFindHandringOff(BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 3;
        BlueToothHandring.GetInstance().Request(data, cb);
    }
}
