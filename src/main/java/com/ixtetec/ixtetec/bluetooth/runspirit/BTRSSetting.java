/*
 * Sends command 2 setting requests: set the device clock (key 1), set the user profile (key 16),
 * and key 43 with an empty params map. TimeToBtData splits an epoch-millisecond time into calendar
 * fields before the clock request is sent. A single lazily created instance is used.
 */
package com.ixtetec.ixtetec.bluetooth.runspirit;

import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothRunSprite;
import com.ixtetec.ixtetec.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//定义了一个同步设置的类
public class BTRSSetting extends BTBase {

    static private BTRSSetting mInstance = null;

    public static BTRSSetting GetInstance() {
        if (mInstance == null) {
            mInstance = new BTRSSetting(2);
        }
        return mInstance;
    }

    public BTRSSetting(int command) {
        super(command);
    }


    //将时间转换为蓝牙数据
    public static Map<String, Object> TimeToBtData(long time) {
        Map<String, Object> params = new HashMap<>();
        // Calendar.getInstance uses the default time zone, so every field below is local time.
        Calendar mCal = Calendar.getInstance();
        mCal.setTime(new Date(time));

        int year = mCal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
        int month = mCal.get(Calendar.MONTH) + 1;
        int day = mCal.get(Calendar.DATE);
        // HOUR_OF_DAY gives the 24-hour value, 0 to 23.
        int hour = mCal.get(Calendar.HOUR_OF_DAY);
        int minute = mCal.get(Calendar.MINUTE);
        int second = mCal.get(Calendar.SECOND);
        // The year is sent as an offset from 2000; for example, 2024 becomes 24.
        params.put("Year", year - 2000);
        params.put("Month", month);
        params.put("Day", day);
        params.put("Hour", hour);
        params.put("Minute", minute);
        params.put("Second", second);

        return params;
    }

    public void SendSetTime(long time, BlueToothBase.Callback ReceiveCallback) {
        BlueToothBase.BlueToothData btData = new BlueToothBase.BlueToothData();
        btData.command = mCommand;
        btData.key = 1;
        btData.params = TimeToBtData(time);

        BlueToothRunSprite.GetInstance().Request(btData, ReceiveCallback);
    }

    //设置用户信息
    public void SendSetUserProfile(int bSex, long nBirthN, int nHeight, int nWeight, BlueToothBase.Callback callback) {
        BlueToothBase.BlueToothData btData = new BlueToothBase.BlueToothData();
        btData.command = mCommand;
        btData.key = 16;
        // nBirthN is read as a yyyyMMdd number; 19900515 / 10000 gives 1990 by integer division.
        int nYear = (int) (nBirthN / 10000);
        // The current year comes from DateUtils' server date, formatted as "yyyy" and parsed back
        // to an int.
        int nYearNow = Integer.parseInt(DateUtils.TimeToDate("yyyy", DateUtils.GetCurServerDate()));

        Map<String, Object> params = new HashMap<>();
        // Only bSex equal to 1 maps to true; any other value maps to false.
        params.put("sex", bSex == 1 ? true : false);
        // The age counts whole years only, ignoring month and day: born 19901231 with a current
        // year of 2024 gives 34.
        params.put("age", nYearNow-nYear);
        // The height is doubled before sending; for example, 175 becomes 350.
        params.put("height", nHeight * 2);
        // Integer division drops the remainder; for example, 70000 becomes 140 and 70499 also
        // becomes 140.
        params.put("weight", nWeight / 500);
        params.put("reserved", 0);
        btData.params = params;
        BlueToothRunSprite.GetInstance().Request(btData, callback);
    }

    public void SendGetMod(BlueToothBase.Callback ReceiveCallback) {
        BlueToothBase.BlueToothData btData = new BlueToothBase.BlueToothData();
        btData.command = mCommand;
        btData.key = 43;
        // Sends an empty map rather than null.
        btData.params = new HashMap<String, Object>();
        BlueToothRunSprite.GetInstance().Request(btData, ReceiveCallback);
    }
}
