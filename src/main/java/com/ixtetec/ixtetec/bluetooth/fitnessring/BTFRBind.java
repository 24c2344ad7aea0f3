/*
 * Builds fitness-ring pairing requests under command 3 and sends them through
 * BlueToothFitnessRing.Request. Command 3 is the number under which BTFRMgr registers this
 * singleton. Binding sends key 1 with the id as bytes, and unbinding sends key 5 with no params.
 * The shared instance keeps mIsBinding across calls, so only one bind request can be pending at a
 * time.
 */
package com.ixtetec.ixtetec.bluetooth.fitnessring;

import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothFitnessRing;
import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

//  蓝牙 - 手环 - 配对
public class BTFRBind extends BTBase {

    private static BTFRBind      mInstance;
    /**
     * Set when a bind request goes out and cleared only when its response callback runs. While it
     * is set, a further SendBind call returns without sending anything and without calling its
     * callback.
     */
    private        boolean       mIsBinding = false;
    private        boolean mIsLogining = false;

    public static BTFRBind GetInstance()
    {
        if(mInstance == null)
        {
            mInstance = new BTFRBind(3);
        }

        return mInstance;
    }

    public BTFRBind(int cmd)
    {
        super(cmd);
    }

    public void SendBind(String id, final BlueToothBase.Callback cb)
    {
        LogUtils.d(TAG, "SendBind: " + id);
        if(mIsBinding)
        {
            return;
        }

        mIsBinding = true;
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 1;
        Map<String, Object> map           = new HashMap<>();
        // String.getBytes() encodes with the platform default charset, and a null id throws
        // NullPointerException here.
        map.put("id", id.getBytes());
        data.params                 = map;

        BlueToothFitnessRing.GetInstance().Request(data, new BlueToothBase.Callback() {
            @Override
            public void back(int code) {
                mIsBinding = false;
                if(cb != null) cb.back(code);
            }
        });
    }

    public void SendUnbind(BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 5;
        BlueToothFitnessRing.GetInstance().Request(data, cb);
    }
}
