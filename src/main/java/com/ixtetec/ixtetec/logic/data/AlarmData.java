/*
 * Holds a time, day flags and open/fond switches in two shapes: a JSON/map form with a millisecond
 * time and a flag byte, and a date-part map read by Set(Map) and built by ToBtData. The two shapes
 * store the day flags one bit apart. Set(Map) shifts right by one and ToBtData shifts left by one,
 * while the JSON Set and ToMap use flag as it is.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlarmData extends BaseData implements Serializable{

    public long time = 0;//时间
    public int id = -1; //id -1为不存在
    public byte flag = 0; //星期flag
    public boolean open = false;//开启或关闭
    public boolean fond = false;//是否绑定默认日期

    public AlarmData() {}
    public AlarmData(Map<String, Object> data) {Set(data);}
    public AlarmData(JSONObject jsonData) {
        Set(jsonData);
    }

    /**
     * Expects every key to be present as a boxed Integer or Boolean. Year is an offset from 2000
     * and Month runs 1 to 12, converted to Calendar's 0-based month, so Month 3 becomes MONTH 2. A
     * dayflags value of 130 shifts to 65.
     */
    public void Set(Map<String, Object> jsonData) {
        id = (Integer)jsonData.get("id");
        flag = (byte)((Integer)jsonData.get("dayflags") >> 1);
        open = (Boolean)jsonData.get("open");
        fond = (Boolean)jsonData.get("fond");
        int year = (Integer)jsonData.get("Year");
        int month = (Integer)jsonData.get("Month");
        int day = (Integer)jsonData.get("Day");
        int hour = (Integer)jsonData.get("Hour");
        int minute = (Integer)jsonData.get("Minute");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year + 2000);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        time = calendar.getTimeInMillis();
    }

    public void Set(JSONObject jsonData) {
        if (jsonData == null) return;
        id = jsonData.optInt("id", -1);
        flag = (byte)jsonData.optInt("dayflags", 0);
        time = jsonData.optLong("time", 0);
        open = jsonData.optBoolean("open", false);
		fond = jsonData.optBoolean("fond", false);
	}

    public Map<String, Object> ToMap() {
        Map<String, Object> data = new HashMap<String,Object>();
        data.put("time", time);
        data.put("id", id);
        data.put("dayflags", flag);
        data.put("open", open);
	    data.put("fond", fond);
        return data;
    }

    /**
     * Rebuilds the date parts Set(Map) reads, subtracting 2000 from the year and adding 1 to the
     * month. It packs flag shifted left into a one-byte array, so 65 becomes 130, stored as byte
     * -126 with the same bits.
     */
    public Map<String, Object> ToBtData() {
        Map<String, Object> data = new HashMap<String,Object>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);
        int hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        data.put("Year", year - 2000);
        data.put("Month", month);
        data.put("Day", day_of_month);
        data.put("Hour", hour_of_day);
        data.put("Minute", minute);
        data.put("id", id);
        data.put("fond", fond);
        data.put("reserve", 0);
        data.put("dayflags", new byte[]{(byte) (flag << 1)});
        return data;
    }


}
