/*
 * Holds one device type record (id, name, desc) read from JSON, and writes a set of such records
 * back out as one JSON string keyed by id and stamped with the current server date from DateUtils.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.utils.DateUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceTypeData extends BaseData {
    public static final int DEV_TYPE_HAND_RING     = 1; //手环
    public static final int DEV_TYPE_RUN_SPIRIT  = 2;   //小灵豆
    public static final int DEV_TYPE_FITNESS_RING  = 3; //健身环

    public int id = 0;
    public String name = "";
    public String desc = "";

    public DeviceTypeData(JSONObject jsonObject) {
        Set(jsonObject);
    }

    /**
     * Keys missing from the JSON keep the current field values, and a null object changes nothing.
     */
    public void Set(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        id = jsonObject.optInt("id", id);
        name = jsonObject.optString("name", name);
        desc = jsonObject.optString("desc", desc);
    }

    /**
     * Output shape is {"data": {"<id>": {id, name, desc}}, "updated_at": ...}. Two records with
     * the same id collapse to one key, and the one iterated last wins.
     */
    public static String ToJsonStr(Map<Integer, DeviceTypeData> mDeviceTypeDatas) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> tempMap = new HashMap<>();

        for (DeviceTypeData deviceTypeData: mDeviceTypeDatas.values()) {
            tempMap.put(String.valueOf(deviceTypeData.id), ToMap(deviceTypeData));
        }

        map.put("data", tempMap);
        map.put("updated_at", DateUtils.GetCurServerDate());

        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }

    public static Map<String, Object> ToMap(DeviceTypeData deviceTypeData) {
        Map<String, Object> map = new HashMap<>();

        map.put("id", deviceTypeData.id);
        map.put("name", deviceTypeData.name);
        map.put("desc", deviceTypeData.desc);

        return map;
    }
}
