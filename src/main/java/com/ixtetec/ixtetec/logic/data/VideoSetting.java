/*
 * Keeps a playback volume, read from and written to JSON under "volume".
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 视频设置
 */

public class VideoSetting extends BaseData implements Serializable {

    public float volume = 1;

    public VideoSetting(){

    }

    public VideoSetting(JSONObject obj){
        Set(obj);
    }

    public void Set(JSONObject obj){
        if (obj == null) return;

        // Falls back to 1 rather than the current volume, so a missing key resets it to 1; the
        // double is narrowed to float.
        this.volume = (float) obj.optDouble("volume", 1);
    }

    @Override
    public String ToJsonString() {
        return new JSONObject(ToMap()).toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> obj = new HashMap<>();

        obj.put("volume", this.volume);

        return obj;
    }
}
