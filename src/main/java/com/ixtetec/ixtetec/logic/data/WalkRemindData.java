/*
 * Holds the walk-reminder settings: two on/off switches, a step count, an interval, begin and end
 * times and a weekday bit mask. Set reads them from JSON, and ToMap writes them back under the
 * same keys. ToBtData starts from ToMap but replaces the weekday value with a shifted one-byte
 * array.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *  走动提醒
 */

public class WalkRemindData extends BaseData{

    public boolean open;
    public boolean noonOpen;//午睡提醒开关
    public int stepnum;
    public int interval; //提醒时间间隔
    public int begin; //开始提醒时间
    public int end;   //结束提醒时间
    public byte flag = 0;     //星期标志位

    public WalkRemindData(){
    }

    public WalkRemindData(JSONObject data){
        Set(data);
    }

    /**
     * Copies every field of the given reminder, so the source must not be null.
     */
    public WalkRemindData(WalkRemindData remind){
        flag = remind.flag;
        open = remind.open;
        stepnum = remind.stepnum;
        interval = remind.interval;
        begin = remind.begin;
        end = remind.end;
        noonOpen = remind.noonOpen;
    }

    public void Set(JSONObject data){
        if(data == null) return;
        flag = (byte) data.optInt("dayflag", 0);
        stepnum = data.optInt("stepnum", 0);
        interval = data.optInt("interval", 0);
        begin = data.optInt("begintime", 0);
        end = data.optInt("endtime", 0);
        // Only the integer 1 turns a switch on. A missing key reads as 0, so the switch is off.
        open = data.optInt("open") == 1;
        noonOpen = data.optInt("noonOpen") == 1;
    }

    @Override
    public Map<String, Object> ToMap(){
        Map<String, Object> ret = new HashMap<>();
        ret.put("open", open ? 1 : 0);
        ret.put("stepnum", stepnum);
        ret.put("interval", interval);
        ret.put("begintime", begin);
        ret.put("endtime", end);
        ret.put("dayflag", flag);
        ret.put("noonOpen", noonOpen ? 1 : 0);
        return ret;
    }

    public Map<String, Object> ToBtData(){
        Map<String, Object> ret = ToMap();
        ret.put("open", open ? 1 : 0);
        ret.put("noonOpen", noonOpen ? 1 : 0);
        ret.put("stepnum", stepnum);
        ret.put("interval", interval);
        ret.put("begintime", begin);
        ret.put("endtime", end);
        // The weekday mask is sent shifted left by one bit, so a flag of 0x05 goes out as 0x0A.
        // The cast back to byte drops the top bit of the original flag.
        ret.put("dayflag", new byte[]{(byte)(flag << 1)});
        return ret;
    }
}
