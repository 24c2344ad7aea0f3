/*
 * Parses a device type record from JSON, including a models field that arrives as JSON text and is
 * decoded with Gson. Set resets missing keys to fixed defaults. ToJsonStr serializes a whole table
 * of records: it places each record's static ToMap output under its id inside data and adds an
 * updated_at value from DateUtils.GetCurServerDate. Each record's map writes models back as text,
 * the form Set reads.
 */
package com.ixtetec.ixtetec.logic.data;

import com.google.gson.Gson;
import com.ixtetec.ixtetec.utils.DateUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceInfoData extends BaseData implements Serializable {
    public int id = 0;
    public int typeId = 0;
    public int seachTagId = 0;
    public int macTagId = 0;
    public int mac2TagId = 0;
    public int connectBG = 1;

    public String name = "";
    public String desc = "";
    public String imgUrl = "";
    public String iconUrl = "";
    public String uuid = "";
    public String seachTag = "";
    public String sportSettingBgUrl = "";

    //json串/设备
    public Map models = new HashMap();
    //设备
    public  Map<String, Object> deviceModels =new HashMap<>();


    public  DeviceInfoData(JSONObject object) {
        Set(object);
    }

    public void Set(JSONObject object) {
        if (object == null) return;
        id = object.optInt("id", 0);
        typeId = object.optInt("typeId", 0);
        seachTagId = object.optInt("seachTagId", 0);
        macTagId = object.optInt("macTagId", 0);
        mac2TagId = object.optInt("mac2TagId", 0);
        connectBG = object.optInt("connectBG", 1);
        name = object.optString("name", "");
        desc = object.optString("desc", "");
        imgUrl = object.optString("imgUrl", "");
        iconUrl = object.optString("iconUrl", "");
        uuid = object.optString("uuid", "");
        seachTag = object.optString("seachTag", "");
        sportSettingBgUrl = object.optString("sportSettingBgUrl", "");
        Gson gson = new Gson();
        // A missing models key parses as "{}", which gives an empty map. Gson returns its own Map
        // type with numbers as Double, and malformed text throws.
        models = gson.fromJson(object.optString(  "models", "{}"), Map.class );
    }
    public static String ToJsonStr(Map<Integer, DeviceInfoData> mDeviceInfoDatas) {
        Map<String, Object> map = new HashMap<>();

        Map m = new HashMap();
        for (DeviceInfoData d : mDeviceInfoDatas.values()) {
            // Keys are the id as text, so two records with the same id collapse into one, and the
            // later one in values() order wins.
            m.put(String.valueOf(d.id), ToMap(d));
        }
        map.put("data", m);
        map.put("updated_at", DateUtils.GetCurServerDate());
        JSONObject object = new JSONObject(map);
        return object.toString();
    }
    /**
     * Static and takes the record as a parameter, so it does not override BaseData.ToMap.
     */
    public static Map<String, Object> ToMap(DeviceInfoData mDeviceInfoData) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", mDeviceInfoData.id);
        map.put("typeId", mDeviceInfoData.typeId);
        map.put("seachTagId", mDeviceInfoData.seachTagId);
        map.put("macTagId", mDeviceInfoData.macTagId);
        map.put("mac2TagId", mDeviceInfoData.mac2TagId);
        map.put("connectBG", mDeviceInfoData.connectBG);
        map.put("name", mDeviceInfoData.name);
        map.put("desc", mDeviceInfoData.desc);
        map.put("imgUrl", mDeviceInfoData.imgUrl);
        map.put("iconUrl", mDeviceInfoData.iconUrl);
        map.put("uuid", mDeviceInfoData.uuid);
        map.put("seachTag", mDeviceInfoData.seachTag);
        map.put("sportSettingBgUrl", mDeviceInfoData.sportSettingBgUrl);
        // JSONObject copies the map and toString turns it into text, so models is stored as a
        // string value inside the record.
        if (mDeviceInfoData.models != null) {
            JSONObject jsModels = new JSONObject(mDeviceInfoData.models);
            map.put("models", jsModels.toString());
        }

        return map;
    }
}
