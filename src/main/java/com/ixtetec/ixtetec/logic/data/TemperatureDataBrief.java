/*
 * Summarises one temperature record as max, min and last values plus the last time offset, read
 * from a JSON object and written back as a map.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TemperatureDataBrief extends BaseData implements Serializable {
    public long id = -1;
    public long dataId;
    public int verify = 1;
    public float maxTemperature = 0;
    public float minTemperature = 0;
    public float lastTemperature = 0;
    public int lastTimeOffset = 0;
    public String date = "";

    public TemperatureDataBrief(){}
    public TemperatureDataBrief(JSONObject object){
        Set(object);
    }

    public void Set(JSONObject object){
        if(object == null) return;

        // Read with optInt into a long field. A missing id becomes -1, and ToMap then omits the
        // key.
        id = object.optInt("id", -1);
        verify = object.optInt("verify", 1);
        // Missing keys give -1, not the 0 the fields start with. optDouble keeps fractions, e.g.
        // 37.5 stays 37.5.
        maxTemperature = (float) object.optDouble("max", -1);
        minTemperature = (float) object.optDouble("min", -1);
        lastTemperature = (float) object.optDouble("last", -1);
        lastTimeOffset = object.optInt("lastTime", -1);
        dataId = object.optInt("dataId", -1);
    }

    public String ToJsonString(){
        return new JSONObject(ToMap()).toString();
    }

    public Map<String, Object> ToMap(){
        Map<String, Object> map = new HashMap<>();

        // Both ids are written only when they are not -1. An object parsed with only {"max":37.5}
        // therefore produces a map with no "dataId" and no "id".
        if(dataId != -1){
            map.put("dataId", dataId);
        }
        if(id != -1){
            map.put("id", id);
        }

        map.put("verify", verify);
        map.put("max", maxTemperature);
        map.put("min", minTemperature);
        map.put("last", lastTemperature);
        map.put("lastTime", lastTimeOffset);
        map.put("date", date);

        return map;
    }
}
