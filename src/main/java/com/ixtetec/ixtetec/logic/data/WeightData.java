/*
 * Holds one weight entry with its BMI and date. DateUtils converts the date between a timestamp
 * and a yyyy-MM-dd string under the key dataDate.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.utils.DateUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *  体重记录
 */

public class WeightData extends BaseData {
    public int weight = 0; //体重
    public float bmi = 0; //bmi值
    /**
     * Stays -1 until Set reads a date.
     */
    public long date = -1; //时间戳


    public WeightData() {
    }

    public WeightData(JSONObject obj) {Set(obj);}

    public void Set(JSONObject data){
        if(data == null) return;
        weight = data.optInt("weight", 0);
        bmi = (float)data.optDouble("bmi", 0);
        // Without a dataDate key, the date becomes the parsed form of the DateUtils text for time
        // 0.
        date = DateUtils.DateToTime("yyyy-MM-dd", data.optString("dataDate", DateUtils.TimeToDate("yyyy-MM-dd", 0)));
    }

    public String ToJsonString(){
        return new JSONObject(ToMap()).toString();
    }

    public Map<String, Object> ToMap(){
        Map<String, Object> ret = new HashMap<>();
        ret.put("dataDate", DateUtils.TimeToDate("yyyy-MM-dd", date));
        ret.put("weight", weight);
        ret.put("bmi", bmi);
        return ret;
    }

}
