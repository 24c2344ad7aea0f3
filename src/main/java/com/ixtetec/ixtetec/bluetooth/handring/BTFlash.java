/*
 * Sends resource transfer and install messages to the handring under command 12, the number BTMgr
 * registers this class with. Keys come from FlashProto.KEYS constants rather than literals. Two
 * calls reply to the device, one with resource info (id, resource id, size, CRC, report size) and
 * one with a per-file state. The other two start an install and request the installed list. Each
 * call builds a fresh params map and passes the callback straight to BlueToothHandring.Request, so
 * no state is kept between calls.
 */
package com.ixtetec.ixtetec.bluetooth.handring;

import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBit;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetoothproto.FlashProto;

import java.util.HashMap;
import java.util.Map;

//  蓝牙 - 手环 - 资源
public class BTFlash extends BTBase {

    private static BTFlash      mInstance;

    public static BTFlash GetInstance()
    {
        if(mInstance == null)
        {
            mInstance = new BTFlash(12);
        }

        return mInstance;
    }

    public BTFlash(int cmd)
    {
        super(cmd);
    }

    //  回应请求资源信息
    public void SendResInfo(int fileID, int resID, int fileSize, int fileCrc, int reportSize, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = FlashProto.KEYS.APP_RETURN_RES_INFO;
        Map<String, Object> map           = new HashMap<>();
        // All five values are taken as given; nothing here reads the file or computes its size or
        // CRC.
        map.put("id", fileID);
        map.put("resId", resID);
        map.put("size", fileSize);
        map.put("crc", fileCrc);
        map.put("reportSize", reportSize);
        data.params                 = map;
        BlueToothHandring.GetInstance().Request(data, cb);
    }

    //  回应资源状态
    public void SendRetState(int fileID, int state, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = FlashProto.KEYS.APP_RETURN_RES_STATE;
        Map<String, Object> map           = new HashMap<>();
        map.put("id", fileID);
        map.put("state", state);
        data.params                 = map;
        BlueToothHandring.GetInstance().Request(data, cb);
    }

    //  安装资源
    public void SendInstallRes(String devId, int resVersion, int resID, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = FlashProto.KEYS.APP_INSTALL_RES;
        Map<String, Object> map           = new HashMap<>();
        // devId arrives as a string and is converted by BlueToothBit.HexStringToInt, so the device
        // gets an int. resVersion and resID go through unchanged.
        map.put("devId", BlueToothBit.HexStringToInt(devId));
        map.put("resVersion", resVersion);
        map.put("resId", resID);
        data.params                 = map;
        BlueToothHandring.GetInstance().Request(data, cb);
    }

    //  获取蓝牙设备的资源列表
    public void SendGetInstalledRes(BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        // No params map is set for the installed-resource list request.
        data.key                          = FlashProto.KEYS.APP_INSTALLED_RES;
        BlueToothHandring.GetInstance().Request(data, cb);
    }
}
