/*
 * Routes incoming messages to a handler singleton chosen by command number. Init must run before
 * Receive, or every lookup finds nothing.
 */
package com.ixtetec.ixtetec.bluetooth.runspirit;

import android.content.Context;

import com.ixtetec.ixtetec.bluetooth.BTBase;

import java.util.HashMap;
import java.util.Map;

//定义一个蓝牙管理类
public abstract class BTRSMgr {
    //组织多种命令与消息机制
    private static Map<Integer, BTBase> btMap = new HashMap<Integer, BTBase>();

    //初始化管理类
    public static void Init(Context context) {
        // Each map key equals the command number that the handler's GetInstance passes to its
        // constructor.
        btMap.put(2, BTRSSetting.GetInstance());
        btMap.put(1, BTRSDeviceUpdate.GetInstance());
        btMap.put(3, BTRSBind.GetInstance());
        btMap.put(5, BTRSSport.GetInstance());
        btMap.put(11, BTRSDeviceInfo.GetInstance());
    }

    //选择收到的消息去处理
    public static void Receive(int command, int key, Map<String, Object> params) {
        // An unregistered command makes get return null; the NullPointerException is caught and
        // printed, and the message is dropped.
        try {
            btMap.get(command).Receive(key, params);
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
