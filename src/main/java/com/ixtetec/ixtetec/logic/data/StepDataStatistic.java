/*
 * Holds step totals gathered over a number of days and converts them to and from JSON with
 * matching key names.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class StepDataStatistic extends BaseData {
    public int timeLen = 0;
    public int burning = 0;
    public int stepNum = 0;
    public int walkLen = 0;
    public int floor = 0;
    public int days = 0;

    public StepDataStatistic() {

    }

    public StepDataStatistic(JSONObject data) {
        Set(data);
    }

    /**
     * Each absent key resets its field to 0, so calling Set on a reused object overwrites all six
     * values. A null object changes nothing.
     */
    public void Set(JSONObject data) {
        if (data == null) {
            return;
        }

        timeLen = data.optInt("timeLen", 0);
        burning = data.optInt("burning", 0);
        days = data.optInt("days", 0);
        stepNum = data.optInt("stepNum", 0);
        walkLen = data.optInt("walkLen", 0);
        floor = data.optInt("floor", 0);
    }

    @Override
    public String ToJsonString() {
        JSONObject data = new JSONObject(ToMap());

        return data.toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("timeLen", timeLen);
        map.put("stepNum", stepNum);
        map.put("walkLen", walkLen);
        map.put("floor", floor);
        map.put("burning", burning);
        map.put("days", days);

        return map;
    }
}
