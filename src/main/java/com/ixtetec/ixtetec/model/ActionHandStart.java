/*
 * Holds the band display status, show type and position from keys i, t and c of a section-start
 * event. A missing key leaves the fields after it unset.
 */
package com.ixtetec.ixtetec.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionHandStart {
    /**
     * 手环显示状态
     */
    public int status;

    /**
     * 手环显示类型
     */
    public int ShowType;
    /**
     * 手环当前位置
     */
    public double handPosition;

    public void set(JSONObject data) {
        try {
            status = data.getInt("i");
            ShowType = data.getInt("t");
            handPosition = data.getDouble("c");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
