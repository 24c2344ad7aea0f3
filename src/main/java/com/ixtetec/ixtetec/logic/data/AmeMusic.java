/*
 * Holds a file size, audition range, URLs and file extension. Set copies them from JSON and
 * ToMap/ToJsonString write them back under the same capitalized keys.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AmeMusic extends BaseData {
	public int FileSize = 0;
    public int AuditionBegin = 0;
    public int AuditionEnd = 0;
    public String Url = "";
    public String FileExtension = "";
    public String FullUrl = "";

    public AmeMusic() {}

    public AmeMusic(JSONObject jsonData) {
        Set(jsonData);
    }

    /**
     * Each key falls back to the field's current value, so missing keys keep earlier data and a
     * null object changes nothing. The starting values are 0 and empty text.
     */
    public void Set(JSONObject jsonData) {
        if (jsonData == null) return;
        FileSize = jsonData.optInt("FileSize", FileSize);
        AuditionBegin = jsonData.optInt("AuditionBegin", AuditionBegin);
        AuditionEnd = jsonData.optInt("AuditionEnd", AuditionEnd);
        Url = jsonData.optString("Url", Url);
        FileExtension = jsonData.optString("FileExtension", FileExtension);
        FullUrl = jsonData.optString("FullUrl", FullUrl);
    }

    @Override
    public String ToJsonString() {
        Map<String, Object> data = ToMap();
        return new JSONObject(data).toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> data = new HashMap<String,Object>();
        data.put("FileSize", FileSize);
        data.put("AuditionBegin", AuditionBegin);
        data.put("AuditionEnd", AuditionEnd);
        data.put("Url", Url);
        data.put("FileExtension", FileExtension);
        data.put("FullUrl", FullUrl);
        return data;
    }
}
