package com.ixtetec.ixtetec.logic.data;

import org.json.JSONObject;

/**
 * The sleep advice the server gives for a night.
 */
public class SleepTipData {
    public String tip = "";

    public SleepTipData(JSONObject jsonData) {
        if (jsonData == null) return;
        tip = jsonData.optString("tip", "");
    }
}
