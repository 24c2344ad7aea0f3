/*
 * Holds one step-count event. set copies keys c, d and t in that order; a missing key stops
 * parsing, so the fields after it keep their previous values.
 */
package com.ixtetec.ixtetec.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionCount {
    /**
     * 组内动作完成个数
     */
    public int actionCountIndex;
    /**
     * 组内动作类型总数
     */
    public int actionCountTotal;
    /**
     * 计数单位类型
     */
    public int unitType;

    public void set(JSONObject data) {
        try {
            actionCountIndex = data.getInt("c");
            actionCountTotal = data.getInt("d");
            unitType = data.getInt("t");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts before dividing, so 3 of 4 gives 0.75, not 0. A total of 0 gives Infinity or NaN
     * rather than an exception.
     */
    public float getActionUnitProgress() {
        return (float) actionCountIndex / actionCountTotal;
    }
}
