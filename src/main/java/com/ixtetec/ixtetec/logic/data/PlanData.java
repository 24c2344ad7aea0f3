package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlanData extends BaseData {
    /**
     * planId defaults to -1, and every other number defaults to 0.
     */
    public int planId = -1;
    public int days = 0;
    public int trainDays = 0;
    public int sex = 0;
    public int recommend = 0;
    public int verify = 0;
    public int leaveTimes = 0;
    public int artType = 0;
    public long joins = 0;
    public long signins = 0;
    public long success = 0;

    /**
     * Strings start empty rather than null, so callers can use them without null checks when a key
     * is missing.
     */
    public String img = "";
    public String imgLong = "";
    public String title = "";
    public String levelType = "";
    public String artDesc = "";
    public String desc = "";

    public PlanData() {}

    /**
     * Null input returns at once and leaves the object with all defaults.
     */
    public PlanData(JSONObject data) {
        if (data == null) return;

        // Each read falls back to the field's current value, so a missing or non-numeric key
        // leaves the initializer in place.
        planId = data.optInt("planId", planId);
        days = data.optInt("days", days);
        trainDays = data.optInt("trainDays", trainDays);
        sex = data.optInt("sex", sex);
        recommend = data.optInt("recommend", recommend);
        verify = data.optInt("verify", verify);
        leaveTimes = data.optInt("leaveTimes", leaveTimes);
        artType = data.optInt("artType", artType);
        // The three totals are read as longs to match their field type.
        joins = data.optLong("joins", joins);
        signins = data.optLong("signins", signins);
        success = data.optLong("success", success);

        // optString turns a non-string value into its text form, and only an absent key falls back
        // to the default.
        img = data.optString("img", img);
        imgLong = data.optString("imgLong", imgLong);
        title = data.optString("title", title);
        levelType = data.optString("levelType", levelType);
        artDesc = data.optString("artDesc", artDesc);
        desc = data.optString("desc", desc);
    }

    @Override
    public String ToJsonString() {
        // Goes through ToMap, so both outputs carry the same seventeen keys.
        JSONObject jsonObject = new JSONObject(ToMap());
        return jsonObject.toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        // Writes every field, defaults included, so a plan with no id still serializes planId as
        // -1.
        Map<String, Object> map = new HashMap<>();

        map.put("planId", planId);
        map.put("days", days);
        map.put("trainDays", trainDays);
        map.put("sex", sex);
        map.put("recommend", recommend);
        map.put("verify", verify);
        map.put("leaveTimes", leaveTimes);
        map.put("artType", artType);
        map.put("joins", joins);
        map.put("signins", signins);
        map.put("success", success);
        map.put("img", img);
        map.put("imgLong", imgLong);
        map.put("title", title);
        map.put("levelType", levelType);
        map.put("artDesc", artDesc);
        map.put("desc", desc);

        return map;
    }
}
