/*
 * Builds handring notification messages under command 4, the number BTMgr registers this class
 * with, and sends them through BlueToothHandring.Request. Call and SMS alerts come in two forms.
 * Keys 1 and 4 put the text in as a String with its char count, while keys 9 and 10 encode it as
 * UTF-8 bytes and send the byte count. Keys 2 and 3 carry no params, and key 8 returns lattice
 * data supplied by the caller.
 */
package com.ixtetec.ixtetec.bluetooth.handring;

import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BTRemind extends BTBase {

    private static BTRemind mInstance;

    public static BTRemind GetInstance()
    {
        if(mInstance == null)
        {
            mInstance = new BTRemind(4);
        }

        return mInstance;
    }

    public BTRemind(int cmd)
    {
        super(cmd);
    }

    //  来电提醒
    public void SendPhoneRinging(long time, String name, String num, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 1;

        // Calendar.getInstance uses the default time zone. Year and month are dropped, so the
        // device receives only the day of month, hour and minute.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        int dd = c.get(Calendar.DAY_OF_MONTH);
        int HH = c.get(Calendar.HOUR_OF_DAY);
        int mm = c.get(Calendar.MINUTE);

        // name is cut to its first 15 chars, and a null name throws NullPointerException here. A
        // null num, by contrast, is replaced with an empty string below.
        if(name.length() > 15)
        {
            name = name.substring(0, 15);
        }

        if(num != null)
        {
            if(num.length() > 15)
            {
                num = num.substring(0, 15);
            }
        }else
        {
            num = "";
        }

        Map<String, Object> map = new HashMap<>();
        map.put("Day",     dd);
        map.put("Hour",    HH);
        map.put("Minute",  mm);
        map.put("NumText", num);
        map.put("NameText", name);
        // Both lengths are String.length() counts taken after truncation, so each is at most 15.
        map.put("NumLen", num.length());
        map.put("NameLen", name.length());
        data.params                 = map;
        BlueToothHandring.GetInstance().Request(data, cb);
    }

    //  接听
    public void SendPhoneOffhook(BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 2;
        BlueToothHandring.GetInstance().Request(data, cb);
    }

    //  挂断
    public void SendPhoneIdle(BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 3;
        BlueToothHandring.GetInstance().Request(data, cb);
    }

    //  短信提醒
    public void SendSMS(long time, String content, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 4;

        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        int dd = c.get(Calendar.DAY_OF_MONTH);
        int HH = c.get(Calendar.HOUR_OF_DAY);
        int mm = c.get(Calendar.MINUTE);

        Map<String, Object> map = new HashMap<>();
        map.put("Day",     dd);
        map.put("Hour",    HH);
        map.put("Minute",  mm);
        // Unlike the call alert, content is not truncated, and Len is its char count. A null
        // content throws NullPointerException here.
        map.put("Len",     content.length());
        map.put("Content", content);
        data.params                 = map;
        BlueToothHandring.GetInstance().Request(data, cb);
    }

    //  回应汉字点阵
    public void SendReturnLattice(int len, int type, String ltcData, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 8;

        Map<String, Object> map = new HashMap<>();
        map.put("Type",     type);
        // len comes from the caller rather than from ltcData.length(), so the two values can
        // differ.
        map.put("Lenght",   len);
        map.put("Content",  ltcData);
        data.params                 = map;
        BlueToothHandring.GetInstance().Request(data, cb);
    }

    //  来电提醒（Utf8）
    public void SendPhoneRingingUtf8(long time, String name, String num, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 9;

        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        int dd = c.get(Calendar.DAY_OF_MONTH);
        int HH = c.get(Calendar.HOUR_OF_DAY);
        int mm = c.get(Calendar.MINUTE);

        // Truncation here is still by chars and happens before encoding, so a 15-character CJK
        // name becomes 45 UTF-8 bytes.
        if(name.length() > 15)
        {
            name = name.substring(0, 15);
        }

        if(num != null)
        {
            if(num.length() > 15)
            {
                num = num.substring(0, 15);
            }
        }else
        {
            num = "";
        }

        byte[] numBytes         = num.getBytes(StandardCharsets.UTF_8);
        byte[] nameBytes        = name.getBytes(StandardCharsets.UTF_8);
        Map<String, Object> map = new HashMap<>();
        map.put("Day",     dd);
        map.put("Hour",    HH);
        map.put("Minute",  mm);
        map.put("NumText", numBytes);
        map.put("NameText", nameBytes);
        // These are byte counts, not char counts: "你好" is 2 chars but 6 UTF-8 bytes.
        map.put("NumLen", numBytes.length);
        map.put("NameLen", nameBytes.length);
        data.params                 = map;
        BlueToothHandring.GetInstance().Request(data, cb);
    }

    //  短信提醒（Utf8）
    public void SendSMSUtf8(long time, String title, String content, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 10;

        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        int dd = c.get(Calendar.DAY_OF_MONTH);
        int HH = c.get(Calendar.HOUR_OF_DAY);
        int mm = c.get(Calendar.MINUTE);

        // Neither title nor content is truncated, and a null in either throws NullPointerException
        // here.
        byte[] titleBytes         = title.getBytes(StandardCharsets.UTF_8);
        byte[] contentBytes       = content.getBytes(StandardCharsets.UTF_8);

        Map<String, Object> map = new HashMap<>();
        map.put("Day",      dd);
        map.put("Hour",     HH);
        map.put("Minute",   mm);
        map.put("TitleLen", titleBytes.length);
        map.put("TitleText",titleBytes);
        map.put("ContentLen", contentBytes.length);
        map.put("ContentText",contentBytes);

        data.params                 = map;
        BlueToothHandring.GetInstance().Request(data, cb);
    }
}
