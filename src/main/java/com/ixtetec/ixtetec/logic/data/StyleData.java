/*
 * Holds three style settings and converts them to and from a map with the keys color, timeStyle
 * and stepStyle.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 步时样式信息
 */
@SuppressWarnings("unused")
public class StyleData extends BaseData {
    public int color;
    public int timeStyle;
    public int stepStyle;

    public StyleData() {

    }

    public StyleData(JSONObject data) {
        Set(data);
    }

    /**
     * Copies the three values from another instance, which must not be null.
     */
    public StyleData(StyleData data) {
        color = data.color;
        timeStyle = data.timeStyle;
        stepStyle = data.stepStyle;
    }

    /**
     * Absent keys become 1, whereas a no-arg instance starts at 0. A null object changes nothing.
     */
    public void Set(JSONObject data) {
        if (data == null) {
            return;
        }

        color = data.optInt("color", 1);
        timeStyle = data.optInt("timeStyle", 1);
        stepStyle = data.optInt("stepStyle", 1);
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("color", color);
        map.put("timeStyle", timeStyle);
        map.put("stepStyle", stepStyle);

        return map;
    }

    public Map<String, Object> ToBtData() {
        return ToMap();
    }
}
