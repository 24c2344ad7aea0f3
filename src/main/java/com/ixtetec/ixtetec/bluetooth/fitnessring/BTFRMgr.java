/*
 * Routes incoming fitness-ring messages by command number to the BTBase singleton registered for
 * it. Init must run before Receive, because the map starts empty.
 */
package com.ixtetec.ixtetec.bluetooth.fitnessring;

import android.content.Context;

import com.ixtetec.ixtetec.bluetooth.BTBase;

import java.util.HashMap;
import java.util.Map;

public abstract class BTFRMgr {

    private static Map<Integer, BTBase> btMap1 = new HashMap<>();

    public static void Init(Context c)
    {
        btMap1.put(2,            BTFRSetting.GetInstance());
        btMap1.put(1,            BTFRDeviceUpdate.GetInstance());
        btMap1.put(3,            BTFRBind.GetInstance());
        btMap1.put(11,           BTFRDeviceInfo.GetInstance());
    }

    public static void Receive(int cmd, int key, Map<String, Object>  datas)
    {
        try
        {
            // An unregistered cmd gives null here, and the resulting NullPointerException is
            // caught and printed, so the message is dropped. The catch also swallows any
            // NullPointerException raised inside the handler's own Receive.
            btMap1.get(cmd).Receive(key, datas);
        }catch(NullPointerException e) {
            e.printStackTrace();
        }

    }
}
