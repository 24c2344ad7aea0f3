/*
 * Builds handring pairing and login requests under command 3, the number under which BTMgr
 * registers this singleton, and sends them through BlueToothHandring.Request. Bind (key 1) and
 * login (key 3) each keep their own pending flag on the shared instance. A second call of the same
 * kind is dropped until the first one's callback runs. Unbind (key 5) and the out-of-band pair, id
 * on key 8 and check code on key 10, are sent straight through with no such guard.
 */
package com.ixtetec.ixtetec.bluetooth.handring;

import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

//  蓝牙 - 手环 - 配对
public class BTBind extends BTBase {

    private static BTBind      mInstance;
    /**
     * Cleared only inside the wrapped response callback. A SendBind call made while it is set
     * returns at once, and its callback is never called.
     */
    private        boolean       mIsBinding = false;
    /**
     * Follows the same rule as mIsBinding, but guards SendLogin.
     */
    private        boolean mIsLogining = false;

    public static BTBind GetInstance()
    {
        if(mInstance == null)
        {
            mInstance = new BTBind(3);
        }

        return mInstance;
    }

    public BTBind(int cmd)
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

        BlueToothHandring.GetInstance().Request(data, new BlueToothBase.Callback() {
            @Override
            public void back(int code) {
                // The flag is reset before the code is forwarded, so the caller's callback may
                // start a new bind straight away.
                mIsBinding = false;
                if(cb != null) cb.back(code);
            }
        });
    }

    public void SendLogin(String id, final BlueToothBase.Callback cb)
    {
        LogUtils.d(TAG, "SendLogin: " + id);
        if(mIsLogining)
        {
            return;
        }

        mIsLogining = true;
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 3;
        Map<String, Object> map           = new HashMap<>();
        map.put("id", id.getBytes());
        data.params                 = map;
        BlueToothHandring.GetInstance().Request(data, new BlueToothBase.Callback() {
            @Override
            public void back(int code) {
                // Reset before forwarding, as in SendBind, so the callback can issue a new login
                // at once.
                mIsLogining = false;
                if(cb != null) cb.back(code);
            }
        });
    }

    public void SendUnbind(BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 5;
        BlueToothHandring.GetInstance().Request(data, cb);
    }

    //  发送带外通讯信息（ID）
    public void SendOutBind(String id, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 8;
        Map<String, Object> map           = new HashMap<>();
        // Sent without the pending-flag check, so overlapping calls each produce a request.
        map.put("id", id.getBytes());
        data.params                 = map;
        BlueToothHandring.GetInstance().Request(data, cb);
    }

    //  带外通讯校验
    public void SendOutBindCheck(String idCode, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 10;
        Map<String, Object> map           = new HashMap<>();
        // The check code goes under "code" rather than "id", unlike the other id-carrying requests
        // here.
        map.put("code", idCode.getBytes());
        data.params                 = map;
        BlueToothHandring.GetInstance().Request(data, cb);
    }
}
