/*
 * Holds a weekly exercise target of days and minutes. It is read from the JSON keys day and min
 * and written back under the same keys.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *   运动目标
 */

public class WeekTarget extends BaseData implements Serializable {
    /**
     * Static, so this one flag is shared across all WeekTarget objects.
     */
    public static boolean isUpdate = false;
    public int weekTargetDay = 0;  //天数
    public int weekTargetMin = 0;  //分钟

    public WeekTarget() {
    }

    public WeekTarget(JSONObject object) {
        Set(object);
    }

    /**
     * Missing keys give 0. A null object leaves both fields as they were.
     */
    public void Set(JSONObject data) {
        if (data == null) return;
        weekTargetDay = data.optInt("day", 0);
        weekTargetMin = data.optInt("min", 0);
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> ret = new HashMap<>();
        ret.put("day", weekTargetDay);
        ret.put("min", weekTargetMin);
        return ret;
    }

    @Override
    public String ToJsonString() {
        return new JSONObject(ToMap()).toString();
    }
}
