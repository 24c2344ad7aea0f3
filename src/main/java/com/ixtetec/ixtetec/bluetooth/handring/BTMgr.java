/*
 * Routes incoming handring messages by command number to the BTBase singleton registered for it.
 * Init fills eight entries: commands 1, 2, 3, 4, 5, 7, 11 and 12. Init must run before Receive,
 * because the map starts empty.
 */
package com.ixtetec.ixtetec.bluetooth.handring;

import android.content.Context;

import com.ixtetec.ixtetec.bluetooth.BTBase;

import java.util.HashMap;
import java.util.Map;

public abstract class BTMgr {

    private static Map<Integer, BTBase> btMap1 = new HashMap<>();

    public static void Init(Context c)
    {
        btMap1.put(2,            BTSetting.GetInstance());
        btMap1.put(1,            BTDeviceUpdate.GetInstance());
        btMap1.put(4,            BTRemind.GetInstance());
        btMap1.put(3,            BTBind.GetInstance());
        btMap1.put(5,            BTSport.GetInstance());
        btMap1.put(7,            BTControl.GetInstance());
        btMap1.put(11,           BTDeviceInfo.GetInstance());
        btMap1.put(12,           BTFlash.GetInstance());
    }

    public static void Receive(int cmd, int key, Map<String, Object>  datas)
    {
        try
        {
            // An unregistered cmd gives null here, and the NullPointerException is caught and
            // printed, so the message is dropped. The same catch swallows any NullPointerException
            // thrown inside a handler's Receive.
            btMap1.get(cmd).Receive(key, datas);
        }catch(NullPointerException e) {
            e.printStackTrace();
        }

    }
}
