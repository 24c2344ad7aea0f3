/*
 * Holds the summary of one sport record, parsed from a flat JSON object and written back as a flat
 * map or JSON string with the same key names. The type field takes one of the Type constants, and
 * any field missing from the input keeps its initial value.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SportDataBrief extends BaseData implements Serializable
{
    public static final int TypeRunOutdoor = 1;
    public static final int TypeRunTrain = 2;
    public static final int TypeWalking = 3;
    public static final int TypeClimbing = 4;
    public static final int TypeBike = 5;
    public static final int TypeOnFoot = 6;
    public static final int TypeWalk = 7;
    public static final int TypeYoga = 8;
    public static final int TypeActionNum = 9;
    public static final int TypeActionTime = 10;
    public static final int TypeInteract = 11;
    public static final int TypeTrain = 0;
    public static final int TypeAll = 9999;
    public static final int TypeScoringRun = 12;
    public int time = 0;
    public int type = TypeRunOutdoor;
    /**
     * Stays -1 unless the input supplies staType, and is written back unchanged.
     */
    public int staType = -1;
    public int timeLen = 0;                         //分钟
    public int distance = 0;                      //米
    public int verify = 1;                          //是否有效
    public int burning = 0;                         //消耗卡路里，千卡
    /**
     * For id, dataId, trainId and stepAttitudeId, -1 stands for no id.
     */
    public long id = -1;                       //运动数据id
    public long dataId = -1;                       //运动数据id
    public long trainId = -1;                       //训练计划id
    public long stepAttitudeId = -1;                       //记步数据id
    public String title = "";                      //标题

    public SportDataBrief()
    {

    }

    /**
     * A null object leaves every field at its initial value; time falls back to 0 explicitly,
     * which equals its initial value.
     */
    public SportDataBrief(JSONObject object)
    {
        if (object == null) return;
        time = object.optInt("time", 0);
        type = object.optInt("type", type);
        staType = object.optInt("staType", staType);
        timeLen = object.optInt("timeLen", timeLen);
        distance = object.optInt("distance", distance);
        burning = object.optInt("burning", burning);
        verify = object.optInt("verify", verify);
        title = object.optString("title", title);
        id = object.optLong("id", id);
        dataId = object.optLong("dataId", dataId);
        trainId = object.optLong("trainId", trainId);
        stepAttitudeId = object.optLong("stepAttitudeId", stepAttitudeId);
    }

    /**
     * Serialises through ToMap, so the id omissions made there apply to the string too.
     */
    @Override
    public String ToJsonString()
    {
        JSONObject object = new JSONObject(ToMap());
        return object.toString();
    }

    /**
     * id and dataId are left out while they are -1, but trainId and stepAttitudeId are always
     * written, -1 included.
     */
    @Override
    public Map<String, Object> ToMap()
    {
        Map<String, Object> map = new HashMap<>();
        if (id != -1)
        {
            map.put("id", id);
        }
        if (dataId != -1)
        {
            map.put("dataId", dataId);
        }
        map.put("trainId", trainId);
        map.put("stepAttitudeId", stepAttitudeId);
        map.put("type", type);
        map.put("staType", staType);
        map.put("time", time);
        map.put("timeLen", timeLen);
        map.put("distance", distance);
        map.put("burning", burning);
        map.put("verify", verify);
        map.put("title", title);
        return map;
    }
}
