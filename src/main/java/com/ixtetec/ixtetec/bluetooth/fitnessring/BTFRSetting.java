/*
 * Builds fitness-ring settings requests under command 2, matching this class's BTFRMgr entry, and
 * sends them through BlueToothFitnessRing.Request. TimeToBtData breaks an epoch-millisecond time
 * into calendar fields in the default time zone, and SendSetTime sends that map under key 1.
 * SendSetUserProfile derives an age and scales height and weight before sending key 16. SendGetMod
 * sends key 43.
 */
package com.ixtetec.ixtetec.bluetooth.fitnessring;

import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothFitnessRing;
import com.ixtetec.ixtetec.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BTFRSetting extends BTBase {

    private static BTFRSetting mInstance;

    public static BTFRSetting GetInstance()
    {
        if(mInstance == null)
        {
            mInstance = new BTFRSetting(2);
        }

        return mInstance;
    }

    public BTFRSetting(int cmd)
    {
        super(cmd);
    }

    public static Map<String, Object> TimeToBtData(long curTime)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(curTime));
        int yy = c.get(Calendar.YEAR);
        int MM = c.get(Calendar.MONTH) + 1;
        int dd = c.get(Calendar.DAY_OF_MONTH);
        int HH = c.get(Calendar.HOUR_OF_DAY);
        int mm = c.get(Calendar.MINUTE);
        int ss = c.get(Calendar.SECOND);

        // The year is sent as an offset from 2000, so a year of 2000 plus n goes out as n. The
        // month was shifted just above from Calendar's zero-based value to the range 1 to 12.
        map.put("Year",    yy - 2000);
        map.put("Month",   MM);
        map.put("Day",     dd);
        map.put("Hour",    HH);
        map.put("Minute",  mm);
        map.put("Second",  ss);

        return map;
    }

    public void SendSetTime(long time, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 1;
        data.params                 = TimeToBtData(time);
        BlueToothFitnessRing.GetInstance().Request(data, cb);
    }

    public void SendSetUserProfile(int sex, long birth, int height, int weight, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 16;

        // birth is read as a number whose digits above the last four hold the year, so an
        // eight-digit yyyyMMdd value divided by 10000 leaves yyyy. Age is the difference of
        // calendar years only, ignoring month and day.
        int yearBirth   = (int)(birth / 10000);
        // The current year comes from the server date formatted as "yyyy" and parsed back to an
        // int.
        int yearCur     = Integer.parseInt(DateUtils.TimeToDate("yyyy", DateUtils.GetCurServerDate()));
        int age         = yearCur - yearBirth;

        Map<String, Object> map         = new HashMap<String, Object>();
        // Sent as a boolean: 1 becomes true and any other value becomes false.
        map.put("sex",      sex == 1);
        map.put("age",      age);
        // Both values are scaled before sending. A height of 170 goes out as 340, and a weight of
        // 70000 goes out as 140; integer division drops any remainder below 500.
        map.put("height",   height * 2);
        map.put("weight",   weight / 500);
        map.put("reserved", 0);

        data.params         = map;
        BlueToothFitnessRing.GetInstance().Request(data, cb);
    }

    public void SendGetMod(BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data  = new BlueToothBase.BlueToothData();
        data.command                      = mCommand;
        data.key                          = 43;
        // This request sends an empty params map, rather than leaving params unassigned as the
        // other parameterless requests do.
        data.params = new HashMap<String, Object>();
        BlueToothFitnessRing.GetInstance().Request(data, cb);
    }
}
