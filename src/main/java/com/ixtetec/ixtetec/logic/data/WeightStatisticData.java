/*
 * Holds a user's sex and height together with twelve numbered counters, level1 to level12. These
 * are read from and written to JSON under keys named after the fields. GetLevel picks one counter
 * by its number, and GetAll adds all twelve.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *  体重统计
 */

public class WeightStatisticData extends BaseData {
    public int userSex = 0;
    public int height = 0;
    /**
     * Twelve counters numbered 1 to 12. GetLevel and GetAll reach them by that number, so adding a
     * thirteenth needs matching changes in Set, ToMap, GetLevel and GetAll.
     */
    public long level1 = 0;
    public long level2 = 0;
    public long level3 = 0;
    public long level4 = 0;
    public long level5 = 0;
    public long level6 = 0;
    public long level7 = 0;
    public long level8 = 0;
    public long level9 = 0;
    public long level10 = 0;
    public long level11 = 0;
    public long level12 = 0;

    public WeightStatisticData() {
    }

    public WeightStatisticData(JSONObject obj) {Set(obj);}

    /**
     * Each key missing from the JSON gives 0. A null object leaves all fields unchanged.
     */
    public void Set(JSONObject data){
        if(data == null) return;
        userSex = data.optInt("userSex", 0);
        height = data.optInt("height", 0);
        level1 = data.optLong("level1", 0);
        level2 = data.optLong("level2", 0);
        level3 = data.optLong("level3", 0);
        level4 = data.optLong("level4", 0);
        level5 = data.optLong("level5", 0);
        level6 = data.optLong("level6", 0);
        level7 = data.optLong("level7", 0);
        level8 = data.optLong("level8", 0);
        level9 = data.optLong("level9", 0);
        level10 = data.optLong("level10", 0);
        level11 = data.optLong("level11", 0);
        level12 = data.optLong("level12", 0);
    }

    public String ToJsonString(){
        return new JSONObject(ToMap()).toString();
    }

    public Map<String, Object> ToMap(){
        Map<String, Object> ret = new HashMap<>();
        ret.put("userSex", userSex);
        ret.put("height", height);
        ret.put("level1", level1);
        ret.put("level2", level2);
        ret.put("level3", level3);
        ret.put("level4", level4);
        ret.put("level5", level5);
        ret.put("level6", level6);
        ret.put("level7", level7);
        ret.put("level8", level8);
        ret.put("level9", level9);
        ret.put("level10", level10);
        ret.put("level11", level11);
        ret.put("level12", level12);
        return ret;
    }

    /**
     * Returns the counter for a 1-based number; for example, 3 gives level3. Any number outside 1
     * to 12 returns -1.
     */
    public long GetLevel(int level){
        if(level < 1 || level > 12) return -1;
        switch (level){
            case 1:
                return level1;
            case 2:
                return level2;
            case 3:
                return level3;
            case 4:
                return level4;
            case 5:
                return level5;
            case 6:
                return level6;
            case 7:
                return level7;
            case 8:
                return level8;
            case 9:
                return level9;
            case 10:
                return level10;
            case 11:
                return level11;
            case 12:
                return level12;
        }
        // Reached only if the switch matches no case, which the range check above already rules
        // out.
        return -1;
    }

    /**
     * Sums the twelve counters as longs. With level1 at 5, level2 at 3 and the rest at 0, the
     * total is 8. Sex and height are not included.
     */
    public long GetAll(){
        return level1 + level2 + level3 + level4 + level5 + level6 + level7 + level8 + level9 +level10 + level11 +level12;
    }
}
