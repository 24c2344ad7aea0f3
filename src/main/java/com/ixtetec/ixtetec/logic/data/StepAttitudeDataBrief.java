/*
 * Holds one summary record of step attitude figures as flat public int and long fields, and
 * converts it to and from JSON with the org.json library. The JSON constructor fills each field
 * from a key of the same name, and ToMap writes those keys back, so a record passed through
 * ToJsonString and then the JSON constructor keeps its values.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class StepAttitudeDataBrief extends BaseData implements Serializable {
    public static final int Type_Run = 0;
    public static final int Type_Walk = 1;
    public static final int Item_Type_Step_Time = 0;
    public static final int Item_Type_Step_Force = 1;
    public static final int Item_Type_Step_Angle = 2;
    public static final int Item_Type_Leg_Angle = 3;
    public static final int Item_Type_Step_Type = 4;
    public static final int Item_Type_Hand_Angle = 5;
    /**
     * -1 means the record has no id yet. ToMap leaves the id key out while it holds -1, and dataId
     * follows the same rule.
     */
    public long id = -1;
    public long dataId = -1;
    public int verify = 1;
    public int time = 0;
    public int timeLen = 0;
    public int burning = 0;
    public int stepNum = 0;
    public int aveCadence = 0;
    public int aveStride = 0;
    public int landingType0 = 0;
    public int landingType1 = 0;
    public int landingType2 = 0;
    public int landingType3 = 0;
    public int landingType4 = 0;
    public int aveForce = 0;
    public int aveStepTime = 0;
    public int aveStepAngle = 0;
    public int aveHandringAngle = 0;

    public StepAttitudeDataBrief() {

    }

    /**
     * A null object leaves every field at its declared default. An absent key keeps the field's
     * current value, which here is the declared default: {"stepNum":500} yields stepNum 500,
     * verify 1 and id -1.
     */
    public StepAttitudeDataBrief(JSONObject data) {
        if (data == null) {
            return;
        }

        // Passes -1 directly instead of the field. The effect is the same, because id starts at
        // -1.
        id = data.optLong("id", -1);
        dataId = data.optLong("dataId", dataId);
        verify = data.optInt("verify", verify);
        time = data.optInt("time", time);
        timeLen = data.optInt("timeLen", timeLen);
        burning = data.optInt("burning", burning);
        stepNum = data.optInt("stepNum", stepNum);
        aveCadence = data.optInt("aveCadence", aveCadence);
        aveStride = data.optInt("aveStride", aveStride);
        landingType0 = data.optInt("landingType0", landingType0);
        landingType1 = data.optInt("landingType1", landingType1);
        landingType2 = data.optInt("landingType2", landingType2);
        landingType3 = data.optInt("landingType3", landingType3);
        landingType4 = data.optInt("landingType4", landingType4);
        aveForce = data.optInt("aveForce", aveForce);
        aveStepTime = data.optInt("aveStepTime", aveStepTime);
        aveStepAngle = data.optInt("aveStepAngle", aveStepAngle);
        aveHandringAngle = data.optInt("aveHandringAngle", aveHandringAngle);
    }

    @Override
    public String ToJsonString() {
        JSONObject data = new JSONObject(ToMap());

        return data.toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        // A HashMap keeps no key order, so the text from ToJsonString may list keys in any order.
        Map<String, Object> map = new HashMap<String, Object>();

        // Skipping the -1 values means a new record serializes without id or dataId. Reading it
        // back restores -1 through the constructor defaults.
        if (id != -1) {
            map.put("id", id);
        }
        if (dataId != -1) {
            map.put("dataId", dataId);
        }
        map.put("verify", verify);
        map.put("time", time);
        map.put("timeLen", timeLen);
        map.put("burning", burning);
        map.put("stepNum", stepNum);
        map.put("aveCadence", aveCadence);
        map.put("aveStride", aveStride);
        map.put("landingType0", landingType0);
        map.put("landingType1", landingType1);
        map.put("landingType2", landingType2);
        map.put("landingType3", landingType3);
        map.put("landingType4", landingType4);
        map.put("aveForce", aveForce);
        map.put("aveStepTime", aveStepTime);
        map.put("aveStepAngle", aveStepAngle);
        map.put("aveHandringAngle", aveHandringAngle);
        return map;
    }
}
