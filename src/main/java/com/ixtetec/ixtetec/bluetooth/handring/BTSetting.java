/*
 * Builds setting requests for the hand ring and hands each one, with the caller's callback, to the
 * shared BlueToothHandring instance. Every Send method creates a fresh BlueToothData and stamps it
 * with the inherited mCommand and a fixed per-setting key. Where the setting carries values, it
 * fills params with a map of named fields converted into device units, then calls Request. Results
 * come back only through the callback. The methods share no state beyond the singleton and
 * mCommand, so they can be called in any order, and two pairs of methods reuse one key and differ
 * only by a sportType field.
 */
package com.ixtetec.ixtetec.bluetooth.handring;

import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.logic.data.AlarmData;
import com.ixtetec.ixtetec.logic.data.HandRingSportSettingData;
import com.ixtetec.ixtetec.logic.data.WalkRemindData;
import com.ixtetec.ixtetec.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BTSetting extends BTBase
{
    /**
     * Lazily created shared instance; GetInstance builds it with command 2.
     */
    private static BTSetting mInstance;

    /**
     * Returns the shared instance, creating it on the first call. The constructor stays public, so
     * instances with other commands can also be made.
     */
    public static BTSetting GetInstance()
    {
        if (mInstance == null)
            mInstance = new BTSetting(2);

        return mInstance;
    }

    /**
     * Splits a millisecond timestamp into the device's date fields using the default Calendar time
     * zone. Month gets +1 because Calendar months start at 0. The year is sent as an offset from
     * 2000, so a year before 2000 gives a negative value.
     */
    public static Map<String, Object> TimeToBtData(long time)
    {
        Map<String, Object> mapData = new HashMap<>();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        mapData.put("Year", year - 2000);
        mapData.put("Month", month);
        mapData.put("Day", day);
        mapData.put("Hour", hour);
        mapData.put("Minute", minute);
        mapData.put("Second", second);

        return mapData;
    }

    public BTSetting(int command)
    {
        super(command);
    }

    /**
     * Sends the given timestamp as the device clock under key 1, with the fields built by
     * TimeToBtData.
     */
    public void SendSetTime(long time, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();

        data.command = mCommand;
        data.key = 1;
        data.params = TimeToBtData(time);

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    /**
     * Sends only the alarms whose open flag is set, in list order, each converted by
     * AlarmData.ToBtData. Disabled alarms are skipped and never count toward the cap.
     */
    public void SendSetAlarm(ArrayList<AlarmData> alarms, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 2;

        Map<String, Object> mapData = new HashMap<>();
        ArrayList listAlarms = new ArrayList();
        // i counts added alarms and is checked after each add, so the loop stops once the ninth
        // one is in: with twelve enabled alarms the list holds nine.
        int i = 0;
        for (AlarmData alarm : alarms)
        {
            if (alarm.open == false)
                continue;

            listAlarms.add(alarm.ToBtData());
            i++;

            if (i > 8)
                break;
        }

        // With no enabled alarms the list is empty but is still sent under "alarms".
        mapData.put("alarms", listAlarms);

        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    /**
     * Asks for the stored alarms under key 3; params is left unset.
     */
    public void SendGetAlarm(BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 3;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    public void SendSetUserProfile(int sex, long birth, int height, int weight, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 16;

        // Integer division by 10000 drops the last four decimal digits of birth and keeps the
        // leading ones as the birth year.
        int year = (int)(birth / 10000);
        // Age is a plain difference of years against the year of DateUtils.GetCurServerDate,
        // whether or not the birthday has passed this year.
        int curYear = Integer.parseInt(DateUtils.TimeToDate("yyyy", DateUtils.GetCurServerDate()));
        int age = curYear - year;

        Map<String, Object> mapData = new HashMap<>();
        // Only sex 1 maps to true; any other value sends false.
        mapData.put("sex", sex == 1);
        mapData.put("age", age);
        // height is doubled and weight integer-divided by 500, e.g. height 170 and weight 70000
        // send 340 and 140; any weight under 500 sends 0.
        mapData.put("height", height * 2);
        mapData.put("weight", weight / 500);
        mapData.put("reserved", 0);

        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    /**
     * Sends level unchanged under key 32 with a zero reserved field.
     */
    public void SendSetPreLoss(int level, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 32;

        Map<String, Object> mapData = new HashMap<>();
        mapData.put("reserved", 0);
        mapData.put("level", level);

        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    /**
     * Sends the step target unchanged under key 5.
     */
    public void SendSetStepTarget(int target, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 5;

        Map<String, Object> mapData = new HashMap<>();
        mapData.put("target", target);

        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    public void SendSetWalkRemind(WalkRemindData walkRemind, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 33;

        // The payload is exactly the map WalkRemindData.ToBtData returns.
        data.params = walkRemind.ToBtData();

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    public void SendSetHandWear(int hand, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 34;

        Map<String, Object> mapData = new HashMap<>();
        mapData.put("hand", hand);

        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    /**
     * Takes no input: os is always 2, with a zero reserved field.
     */
    public void SendSetPhoneOs(BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 35;

        Map<String, Object> mapData = new HashMap<>();
        mapData.put("os", 2);
        mapData.put("reserved", 0);

        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    public void SendSetScreenOn(boolean open, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 7;

        Map<String, Object> mapData = new HashMap<>();
        // open is sent as 1 for true and 0 for false, the same encoding used under keys 8, 9 and
        // 42.
        mapData.put("open", open ? 1 : 0);

        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    public void SendSetTurnOn(boolean open, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 9;

        Map<String, Object> mapData = new HashMap<>();
        mapData.put("open", open ? 1 : 0);

        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    public void SendSetHeartOn(boolean open, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 8;

        Map<String, Object> mapData = new HashMap<>();
        mapData.put("open", open ? 1 : 0);
        // The interval is fixed at 6; callers cannot change it.
        mapData.put("interval", 6);

        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    /**
     * Outdoor and free targets share key 38, and sportType 1 marks outdoor. For targetNum, type 1
     * sends the distance unchanged and type 2 integer-divides the time by 60 (150 gives 2). Type 3
     * multiplies the burning value by 1000, and any other type sends 0.
     */
    public void SendSetSportOutdoorTarget(HandRingSportSettingData sportSetting, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 38;

        Map<String, Object> mapData = new HashMap<>();
        mapData.put("sportType", 1);
        mapData.put("sportTargetType", sportSetting.outdoorTargetType);
        if (sportSetting.outdoorTargetType == 1)
            mapData.put("targetNum", sportSetting.outdoorTargetDistance);
        else if (sportSetting.outdoorTargetType == 2)
            mapData.put("targetNum", sportSetting.outdoorTargetTime / 60);
        else if (sportSetting.outdoorTargetType == 3)
            mapData.put("targetNum", sportSetting.outdoorTargetBurning * 1000);
        else
            mapData.put("targetNum", 0);

        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    /**
     * Same encoding as SendSetSportOutdoorTarget, but with sportType 2 and the free fields.
     */
    public void SendSetSportFreeTarget(HandRingSportSettingData sportSetting, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 38;

        Map<String, Object> mapData = new HashMap<>();
        mapData.put("sportType", 2);
        mapData.put("sportTargetType", sportSetting.freeTargetType);
        if (sportSetting.freeTargetType == 1)
            mapData.put("targetNum", sportSetting.freeTargetDistance);
        else if (sportSetting.freeTargetType == 2)
            mapData.put("targetNum", sportSetting.freeTargetTime / 60);
        else if (sportSetting.freeTargetType == 3)
            mapData.put("targetNum", sportSetting.freeTargetBurning * 1000);
        else
            mapData.put("targetNum", 0);

        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    /**
     * Remind settings share key 39, with sportType 1 for outdoor. A remind type of 1 sends
     * outdoorRemind unchanged, while every other type integer-divides it by 60, e.g. 90 gives 1.
     */
    public void SendSetSportOutdoorRemind(HandRingSportSettingData sportSetting, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 39;

        Map<String, Object> mapData = new HashMap<>();
        mapData.put("sportType", 1);
        mapData.put("sportRemindType", sportSetting.outdoorRemindType);
        if (sportSetting.outdoorRemindType == 1)
            mapData.put("remindNum", sportSetting.outdoorRemind);
        else
            mapData.put("remindNum", sportSetting.outdoorRemind / 60);

        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    /**
     * Mirrors the outdoor remind with sportType 2 and the free fields.
     */
    public void SendSetSportFreeRemind(HandRingSportSettingData sportSetting, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 39;

        Map<String, Object> mapData = new HashMap<>();
        mapData.put("sportType", 2);
        mapData.put("sportRemindType", sportSetting.freeRemindType);
        if (sportSetting.freeRemindType == 1)
            mapData.put("remindNum", sportSetting.freeRemind);
        else
            mapData.put("remindNum", sportSetting.freeRemind / 60);

        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    /**
     * modCount keeps the real number of mods, while a copy of the list is padded with zeros to 16
     * entries. For example, 3 mods become those 3 values followed by 13 zeros. A list of 16 or
     * more is sent unpadded and untrimmed, and the caller's list is left unchanged.
     */
    public void SendSetSortMod(ArrayList<Integer> mods, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 40;

        ArrayList<Integer> datas = new ArrayList<>(mods);
        while (datas.size() < 16)
        {
            datas.add(0);
        }

        Map<String, Object> mapData = new HashMap<>();
        mapData.put("modCount", mods.size());
        mapData.put("mods", datas);

        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    /**
     * Sends key 41 with an empty params map rather than leaving params unset as SendGetAlarm does.
     */
    public void SendSetReset(BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 41;

        Map<String, Object> mapData = new HashMap<>();
        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    public void SendSetTemperatureOn(boolean open, BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 42;

        Map<String, Object> mapData = new HashMap<>();
        mapData.put("open", open ? 1 : 0);
        // open is sent as 1 or 0 with a fixed interval of 2.
        mapData.put("interval", 2);

        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }

    /**
     * Key 43 with an empty params map, like SendSetReset.
     */
    public void SendGetMod(BlueToothBase.Callback cb)
    {
        BlueToothBase.BlueToothData data = new BlueToothBase.BlueToothData();
        data.command = mCommand;
        data.key = 43;

        Map<String, Object> mapData = new HashMap<>();
        data.params = mapData;

        BlueToothHandring.GetInstance().Request(data, cb);
    }
}
