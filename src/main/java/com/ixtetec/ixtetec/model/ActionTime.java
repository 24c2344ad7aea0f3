/*
 * Holds one section-time event: the in-group action index from key action and the current time
 * from key c. A missing action key leaves both fields unchanged.
 */
package com.ixtetec.ixtetec.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionTime {
    /**
     * 当前组内第 n 个动作
     */
    public int actionIndex;

    /**
     * 当前时间
     */
    public int actionTime;


    public void set(JSONObject data) {
        try {
            actionIndex = data.getInt("action");
            actionTime = data.getInt("c");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
