/*
 * A flat summary record of one free-mode session. It holds time, duration, burning, steps,
 * distance, average and maximum heart rate, average speed and six heart-rate level values, plus
 * the id and dataId identifiers. The JSON constructor reads each key with the current field as the
 * fallback. ToMap writes all keys back under the same names, leaving out id and dataId when they
 * are -1. Implementing Serializable allows the whole record to be passed through Java
 * serialization.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HandringSportFreeDataBrief extends BaseData implements Serializable {
    /**
     * -1 marks an id that is unset, and ToMap omits the key in that case.
     */
    public long id = -1L;
    public long dataId = -1L;
    /**
     * verify defaults to 1, unlike the other counters, which default to 0.
     */
    public int verify = 1;
    public int time = 0;
    public int timeLen = 0;
    public int burning = 0;
    public int stepNum = 0;//步数
    public int walkLen = 0;
    public int aveHeartRate = 0;//平均心率
    public int maxHeartRate = 0;//最大心率
    public int aveSpeed = 0;//平均速度
    public int heartRateLevel1 = 0;
    public int heartRateLevel2 = 0;
    public int heartRateLevel3 = 0;
    public int heartRateLevel4 = 0;
    public int heartRateLevel5 = 0;
    public int heartRateLevel6 = 0;

    public HandringSportFreeDataBrief() {
    }

    public HandringSportFreeDataBrief(JSONObject obj) {
        if (null == obj) return;

        // Falls back to -1, which equals the field default, so a missing id leaves the object
        // unset.
        this.id = obj.optLong("id", -1L);
        this.dataId = obj.optLong("dataId", this.dataId);
        this.verify = obj.optInt("verify", this.verify);
        // Every other field falls back to its own current value, which is its declared default, so
        // missing keys keep the defaults above.
        this.time = obj.optInt("time", this.time);
        this.timeLen = obj.optInt("timeLen", this.timeLen);
        this.burning = obj.optInt("burning", this.burning);
        this.stepNum = obj.optInt("stepNum", this.stepNum);
        this.walkLen = obj.optInt("walkLen", this.walkLen);
        this.aveHeartRate = obj.optInt("aveHeartRate", this.aveHeartRate);
        this.maxHeartRate = obj.optInt("maxHeartRate", this.maxHeartRate);
        this.aveSpeed = obj.optInt("aveSpeed", this.aveSpeed);
        this.heartRateLevel1 = obj.optInt("heartRateLevel1", this.heartRateLevel1);
        this.heartRateLevel2 = obj.optInt("heartRateLevel2", this.heartRateLevel2);
        this.heartRateLevel3 = obj.optInt("heartRateLevel3", this.heartRateLevel3);
        this.heartRateLevel4 = obj.optInt("heartRateLevel4", this.heartRateLevel4);
        this.heartRateLevel5 = obj.optInt("heartRateLevel5", this.heartRateLevel5);
        this.heartRateLevel6 = obj.optInt("heartRateLevel6", this.heartRateLevel6);
    }

    @Override
    public String ToJsonString() {
        return new JSONObject(this.ToMap()).toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> dst = new HashMap<String, Object>();

        // Records without an id or dataId serialize without those keys, instead of writing -1.
        if (-1 != this.id) {
            dst.put("id", this.id);
        }
        if (-1 != this.dataId) {
            dst.put("dataId", this.dataId);
        }
        // All remaining fields are always written, including zeros, under the same names the
        // constructor reads.
        dst.put("verify", this.verify);
        dst.put("time", this.time);
        dst.put("timeLen", this.timeLen);
        dst.put("burning", this.burning);
        dst.put("stepNum", this.stepNum);
        dst.put("walkLen", this.walkLen);
        dst.put("aveHeartRate", this.aveHeartRate);
        dst.put("maxHeartRate", this.maxHeartRate);
        dst.put("aveSpeed", this.aveSpeed);
        dst.put("heartRateLevel1", this.heartRateLevel1);
        dst.put("heartRateLevel2", this.heartRateLevel2);
        dst.put("heartRateLevel3", this.heartRateLevel3);
        dst.put("heartRateLevel4", this.heartRateLevel4);
        dst.put("heartRateLevel5", this.heartRateLevel5);
        dst.put("heartRateLevel6", this.heartRateLevel6);

        return dst;
    }
}
