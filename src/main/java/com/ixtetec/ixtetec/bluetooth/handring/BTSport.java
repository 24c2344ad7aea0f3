/*
 * Builds sport requests for the hand ring under the inherited mCommand, which the shared instance
 * is built with as command 5. Each request goes to BlueToothHandring.Request along with the
 * caller's callback. Each method picks a fixed key, and the toggle-style calls add an Open field
 * of 1 or 0. Results come back only through the callback, and no state is kept between calls
 * beyond the singleton.
 */
package com.ixtetec.ixtetec.bluetooth.handring;

import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;

import java.util.HashMap;
import java.util.Map;

public class BTSport extends BTBase
{
    private static BTSport mInstance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static BTSport GetInstance()
    {
        if (mInstance == null)
            mInstance = new BTSport(5);

        return mInstance;
    }

    public BTSport(int command)
    {
        super(command);
    }

    /**
     * Key 1 with params left unset.
     */
    public void SendGetData(BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();

        data.command = mCommand;
        data.key = 1;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    public void SendOpenSync(boolean open, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();

        data.command = mCommand;
        data.key = 9;

        Map<String, Object> mapData = new HashMap<>();
        // The field is named "Open" with a capital letter here, unlike the lowercase "open" in
        // BTSetting; true sends 1 and false sends 0.
        mapData.put("Open", open ? 1 : 0);

        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    /**
     * Keys 11 and 12 form an on/off pair, and neither sets params.
     */
    public void SendOpen9Six(BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();

        data.command = mCommand;
        data.key = 11;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    public void SendClose9Six(BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();

        data.command = mCommand;
        data.key = 12;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    /**
     * Key 13 with the same Open flag encoding.
     */
    public void SendGetHeartRateOnce(boolean open, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();

        data.command = mCommand;
        data.key = 13;

        Map<String, Object> mapData = new HashMap<>();
        mapData.put("Open", open ? 1 : 0);

        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    /**
     * Key 20 with the same Open flag encoding.
     */
    public void SendGetTemperature(boolean open, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();

        data.command = mCommand;
        data.key = 20;

        Map<String, Object> mapData = new HashMap<>();
        mapData.put("Open", open ? 1 : 0);

        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }
}
