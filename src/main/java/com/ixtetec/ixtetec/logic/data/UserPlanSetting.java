/*
 * Holds a user's plan preferences (calendar sync, reminder switch and reminder time) as plain
 * ints, read from JSON in the constructor and written back by ToMap and ToJsonString under the
 * same keys.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户计划设置数据
 */

public class UserPlanSetting extends BaseData {

    public long          id = 0;                 /* id */
    public long          userId = 0;             /* 用户id */
    /**
     * Missing keys keep 0, so an empty JSON object gives all three settings 0.
     */
    public int           syncCalendar = 0;       /* 是否同步日历 */
    public int           openRemind = 0;         /* 是否开启提醒 */
    public int           remindTime = 0;         /* 提醒时间 */

    public UserPlanSetting(){

    }

    public UserPlanSetting(JSONObject obj){

        if(obj == null) return;

        this.id = obj.optLong("id",this.id);
        this.userId = obj.optLong("userId",this.userId);
        this.syncCalendar = obj.optInt("syncCalendar",this.syncCalendar);
        this.openRemind = obj.optInt("openRemind",this.openRemind);
        this.remindTime = obj.optInt("remindTime",this.remindTime);
    }

    @Override
    public String ToJsonString() {
        return new JSONObject(ToMap()).toString();
    }

    @Override
    public Map<String, Object> ToMap() {

        Map<String, Object> obj = new HashMap<>();

        obj.put("id", this.id);
        obj.put("userId", this.userId);
        obj.put("syncCalendar", this.syncCalendar);
        obj.put("openRemind", this.openRemind);
        obj.put("remindTime", this.remindTime);

        return obj;
    }
}
