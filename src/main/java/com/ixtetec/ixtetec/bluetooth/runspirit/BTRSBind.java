/*
 * Sends bind and unbind requests for command 3 through the shared BlueToothRunSprite request
 * channel, using one lazily created instance. SendBind sends the MAC string's bytes under "id" and
 * refuses new bind attempts until the device answers. SendUnbind sends key 5 with no parameters.
 */
package com.ixtetec.ixtetec.bluetooth.runspirit;

import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothRunSprite;
import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

//定义绑定类
public class BTRSBind extends BTBase {

    static private BTRSBind mInstance = null;
    /**
     * True while a bind request is waiting for its reply; only the wrapper callback in SendBind
     * clears it.
     */
    private boolean mIsBinding = false;
    private boolean mIsLogining = false;

    public static BTRSBind GetInstance() {
        if (mInstance == null) {
            // 3 matches BindProto.COMMAND and the key under which BTRSMgr registers this handler.
            mInstance = new BTRSBind(3);
        }
        return mInstance;
    }

    public BTRSBind(int command) {
        super(command);
    }

    //发送绑定消息
    public void SendBind(String mac, final BlueToothBase.Callback callback) {
        LogUtils.d(TAG, "SendBind: " + mac);
        // A call made while a reply is still pending is dropped, and its callback is never
        // invoked.
        if (mIsBinding)
            return;
        mIsBinding = true;
        BlueToothBase.BlueToothData senddata = new BlueToothBase.BlueToothData();
        senddata.command = mCommand;
        // Key 1 is BindProto.KEYS.BIND, whose schema has one "id" field of TYPE_BYTE32.
        senddata.key = 1;
        Map<String, Object> params = new HashMap<>();
        // The MAC text goes out as its bytes in the platform default charset.
        params.put("id", mac.getBytes());
        senddata.params = params;

        BlueToothRunSprite.GetInstance().Request(senddata, new BlueToothBase.Callback() {
            @Override
            public void back(int param) {
                // The flag is reset before the caller's callback runs, so that callback can start
                // another bind.
                mIsBinding = false;
                if (callback != null) {
                    callback.back(param);
                }
            }
        });
    }

    //发送解绑消息
    public void SendUnbind(BlueToothBase.Callback callback) {
        BlueToothBase.BlueToothData senddata = new BlueToothBase.BlueToothData();
        senddata.command = mCommand;
        senddata.key = 5;
        BlueToothRunSprite.GetInstance().Request(senddata, callback);
    }
}
