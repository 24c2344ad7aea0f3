/*
 * Holds a workout target: a sport type, a target kind taken from the Type_ constants, and four
 * numeric amounts. It offers copy construction, a JSON round trip through Set and ToMap, and value
 * equality over all six fields.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SportTarget extends BaseData implements Serializable {
    public static final int Type_Dis = 0;
    public static final int Type_Dur = 1;
    public static final int Type_Burning = 2;
    public static final int Type_Speed = 3;
    public static final int Type_Dis_Speed = 4;

    public static final int Sport_Target_Speed_Max = 120;
    /**
     * This evaluates to 480.
     */
    public static final int Sport_Target_Speed_Min = 120 * 4;

    //运动类型
    public int staType = 1;
    public int targetType = SportTarget.Type_Burning;

    public int numDis = 0;
    public int numDur = 0;
    public int numBurning = 0;
    public int numSpeed = 0;

    public SportTarget(int staType, int targetType){
        this.staType = staType;
        this.targetType = targetType;
    }

    /**
     * A null source leaves the declared defaults: staType 1, targetType Type_Burning and all
     * amounts 0.
     */
    public SportTarget(SportTarget target){
        if(target == null){
            return;
        }
        staType = target.staType;
        targetType = target.targetType;

        numDis = target.numDis;
        numDur = target.numDur;
        numBurning = target.numBurning;
        numSpeed = target.numSpeed;
    }

    public SportTarget(JSONObject object){
        Set(object);
    }

    /**
     * Missing staType or targetType keys reset those fields to 1 and Type_Burning rather than
     * keeping the current values, whereas a missing amount keeps its current value.
     */
    public void Set(JSONObject object){
        if(object == null){
            return;
        }
        staType = object.optInt("staType", 1);
        targetType = object.optInt("targetType", Type_Burning);

        numDis = object.optInt("numDis", numDis);
        numDur = object.optInt("numDur", numDur);
        numBurning = object.optInt("numBurning", numBurning);
        numSpeed = object.optInt("numSpeed", numSpeed);
    }

    @Override
    public String ToJsonString() {
        JSONObject object = new JSONObject(ToMap());
        return object.toString();
    }

    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<>();

        map.put("staType", staType);
        map.put("targetType", targetType);

        map.put("numDis", numDis);
        map.put("numDur", numDur);
        map.put("numBurning", numBurning);
        map.put("numSpeed", numSpeed);

        return map;
    }

    /**
     * Two targets are equal only when the sport type, target kind and all four amounts match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if(obj instanceof SportTarget){
            SportTarget target = (SportTarget) obj;

            return staType == target.staType
                    && targetType == target.targetType
                    && numDis == target.numDis
                    && numDur == target.numDur
                    && numBurning == target.numBurning
                    && numSpeed == target.numSpeed;
        }

        return false;
    }
}
