/*
 * A heart-rate summary made of staticRate, maxRate, id, dataId and a date string. Set overwrites
 * every field, putting -1 or "" in place of any missing key. ToMap omits id and dataId when they
 * are -1, but always writes the rates and the date.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HeartRateDataBrief extends BaseData implements Serializable {
    public int staticRate = 0;
    public int maxRate = 0;
    public long id = -1L;
    public long dataId = -1L;
    public String date = "";//日期


    public HeartRateDataBrief() {
    }

    public HeartRateDataBrief(JSONObject obj) {
        Set(obj);
    }

    public void Set(JSONObject obj) {
        if (null == obj) return;
        // Missing rate keys become -1, not the field default 0. A parsed object without rates
        // therefore differs from a freshly built one, and ToMap writes the -1 back out.
        this.staticRate = obj.optInt("staticRate", -1);
        this.maxRate = obj.optInt("maxRate", -1);
        this.id = obj.optLong("id", -1L);
        this.dataId = obj.optLong("dataId", -1L);
        this.date = obj.optString("date", "");
    }

    @Override
    public String ToJsonString() {
        return new JSONObject(this.ToMap()).toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> dst = new HashMap<String, Object>();
        if (-1 != this.dataId) {
            dst.put("dataId", this.dataId);
        }
        if (-1 != this.id) {
            dst.put("id", this.id);
        }
        dst.put("staticRate", this.staticRate);
        dst.put("maxRate", this.maxRate);
        dst.put("date", this.date);
        return dst;
    }
}
