/*
 * Holds twelve per-level counts, read from JSON as level1 to level12, alongside a fixed ascending
 * table of twelve step thresholds from 1000 to 150000. Callers read a count with GetLevel, its
 * threshold with GetLevelStep and the total with GetAll, with levels numbered 1 to 12. Set reads
 * only the counts and ToMap writes only the counts. The thresholds are private, have no setter,
 * and never change.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class StepStatisticData extends BaseData {
    /**
     * The counts are long, so GetAll sums them in long arithmetic.
     */
    private long level1 = 0;
    private long level2 = 0;
    private long level3 = 0;
    private long level4 = 0;
    private long level5 = 0;
    private long level6 = 0;
    private long level7 = 0;
    private long level8 = 0;
    private long level9 = 0;
    private long level10 = 0;
    private long level11 = 0;
    private long level12 = 0;

    /**
     * Thresholds rise with the level number: level 4 maps to 5000 and level 12 to 150000.
     */
    private int levelStep1 = 1000;
    private int levelStep2 = 2000;
    private int levelStep3 = 3000;
    private int levelStep4 = 5000;
    private int levelStep5 = 7000;
    private int levelStep6 = 9000;
    private int levelStep7 = 12000;
    private int levelStep8 = 15000;
    private int levelStep9 = 18000;
    private int levelStep10 = 22000;
    private int levelStep11 = 30000;
    private int levelStep12 = 150000;

    public StepStatisticData() {

    }

    public StepStatisticData(JSONObject data) {
        Set(data);
    }

    /**
     * Absent keys reset their count to 0, so Set replaces all twelve counts. A null object changes
     * nothing.
     */
    public void Set(JSONObject data) {
        if (data == null) {
            return;
        }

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

    @Override
    public String ToJsonString() {
        JSONObject data = new JSONObject(ToMap());

        return data.toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("level1", level1);
        map.put("level2", level2);
        map.put("level3", level3);
        map.put("level4", level4);
        map.put("level5", level5);
        map.put("level6", level6);
        map.put("level7", level7);
        map.put("level8", level8);
        map.put("level9", level9);
        map.put("level10", level10);
        map.put("level11", level11);
        map.put("level12", level12);

        return map;
    }

    /**
     * Returns the count for a level numbered from 1; for example, GetLevel(3) gives level3. Any
     * level below 1 or above 12 returns -1 at the range check, before the switch runs.
     */
    public long GetLevel(int level) {
        if (level < 1 || level > 12) {
            return -1;
        }
        switch (level) {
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
            default:
                return -1;
        }
    }

    /**
     * Returns the threshold for a level numbered from 1; for example, GetLevelStep(5) gives 7000.
     * Levels outside 1 to 12 return -1 at the range check, so the default branch returning
     * levelStep1 is never reached.
     */
    public int GetLevelStep(int level) {
        if (level < 1 || level > 12) {
            return -1;
        }
        switch (level) {
            case 1:
                return levelStep1;
            case 2:
                return levelStep2;
            case 3:
                return levelStep3;
            case 4:
                return levelStep4;
            case 5:
                return levelStep5;
            case 6:
                return levelStep6;
            case 7:
                return levelStep7;
            case 8:
                return levelStep8;
            case 9:
                return levelStep9;
            case 10:
                return levelStep10;
            case 11:
                return levelStep11;
            case 12:
                return levelStep12;
            default:
                return levelStep1;
        }
    }

    /**
     * Adds all twelve counts. For example, a count of 2 at level 1 and 3 at level 5, with the rest
     * 0, gives 5.
     */
    public long GetAll() {
        return level1 + level2 + level3 + level4 + level5 + level6 + level7 + level8 + level9 + level10 + level11 + level12;
    }
}
