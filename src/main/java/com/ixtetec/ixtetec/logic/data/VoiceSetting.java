/*
 * Holds one voice setting, a sound type and a volume. Set reads it from a JSONObject, and ToMap
 * and ToJsonString write it back under the same two keys.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *  语音设置
 */

public class VoiceSetting extends BaseData implements Serializable {
    public static final int SportHint = 0; //运动提示音
    public static final int SportBG = 1; //运动背景音

    public int type = SportHint; //语音类型
    public float volume = 1.0f; //音量

    public VoiceSetting(int t){
        type = t;
    }

    public VoiceSetting(JSONObject data){
        Set(data);
    }

    /**
     * Missing keys fall back to type 0, the sport hint, and volume 1.0. A null object leaves the
     * current fields unchanged.
     */
    public void Set(JSONObject data){
        if(data == null) return;
        type = data.optInt("type", 0);
        volume = (float)data.optDouble("volume", 1.0f);
    }

    public String ToJsonString(){
        return new JSONObject(ToMap()).toString();
    }

    public Map<String, Object> ToMap(){
        Map<String, Object> ret = new HashMap<>();
        ret.put("type", type);
        ret.put("volume", volume);
        return ret;
    }
}
