/*
 * Holds one task record read from a JSON object, each value copied into a public field that
 * callers read directly.
 */
package com.ixtetec.ixtetec.logic.data;

import org.json.JSONObject;

public class KmStandardTask {
    public int id;
    public int userId;
    public String period;
    public int prize;
    public int distance;
    public int timeLen;
    public int step;
    public int isCompleted;
    public int isRemind;

    /**
     * A missing or non-numeric key leaves the int field at 0, and a missing period becomes an
     * empty string.
     */
    public KmStandardTask(JSONObject jsonObject) {
        id = jsonObject.optInt("id");
        userId = jsonObject.optInt("userId");
        period = jsonObject.optString("period");
        prize = jsonObject.optInt("prize");
        distance = jsonObject.optInt("distance");
        timeLen = jsonObject.optInt("timeLen");
        step = jsonObject.optInt("step");
        isCompleted = jsonObject.optInt("isCompleted");
        isRemind = jsonObject.optInt("isRemind");
    }
}
