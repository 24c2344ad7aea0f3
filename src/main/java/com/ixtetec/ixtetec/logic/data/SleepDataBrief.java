/*
 * Carries a summary of one sleep record: the total and per-type lengths, begin and end, a state,
 * two ids and a date string. It converts to and from JSON with the same key names. Missing JSON
 * keys keep the fields' initial values, and ToMap leaves out id and dataId while they are -1.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SleepDataBrief extends BaseData implements Serializable {
    public int sleepLen = 0;
    public int deepLen = 0;
    public int shallowLen = 0;
    public int kuaiLen = 0;
    public int soberLen = 0;
    public int begin = -1;
    public int end = -1;
    public int state = 0;
    public long id = -1;
    public long dataId = -1;
    public String date = "";
    public static final int SleepTimeBegin = 43200;//正午12点


    public SleepDataBrief() {

    }

    /**
     * Each opt call uses the current field value as its fallback, so absent keys keep the declared
     * defaults, such as -1 for begin and end.
     */
    public SleepDataBrief(JSONObject jData) {
        if (jData == null) {
            return;
        }

        sleepLen = jData.optInt("sleepLen", sleepLen);
        deepLen = jData.optInt("deepLen", deepLen);
        shallowLen = jData.optInt("shallowLen", shallowLen);
        kuaiLen = jData.optInt("kuaiLen", kuaiLen);
        soberLen = jData.optInt("soberLen", soberLen);
        begin = jData.optInt("begin", begin);
        end = jData.optInt("end", end);
        state = jData.optInt("state", state);
        id = jData.optLong("id", id);
        dataId = jData.optLong("dataId", dataId);
        date = jData.optString("date", date);
    }

    @Override
    public String ToJsonString() {
        JSONObject json = new JSONObject(this.ToMap());
        return json.toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> data = new HashMap<>();

        // id and dataId are omitted at -1, but begin and end are written even when they are still
        // -1.
        if (id != -1) {
            data.put("id", id);
        }
        if (dataId != -1) {
            data.put("dataId", dataId);
        }

        data.put("sleepLen", sleepLen);
        data.put("deepLen", deepLen);
        data.put("shallowLen", shallowLen);
        data.put("kuaiLen", kuaiLen);
        data.put("soberLen", soberLen);

        data.put("begin", begin);
        data.put("end", end);
        data.put("state", state);
        data.put("date", date);

        return data;
    }
}
