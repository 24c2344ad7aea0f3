/*
 * Holds one user-bound device's record, filled from a JSON object and written back out under the
 * same keys. Set copies each known key onto the fields and keeps the current value when a key is
 * absent, and the constructor simply calls it. The static ToMap turns one record into a key/value
 * map. ToJsonStr and ToJSonArrStr pass every record of a caller's map through ToMap, building
 * either a devId-keyed object wrapped with a timestamp or a plain JSON array.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.utils.DateUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户设备信息数据
 */
public class UserDeviceInfo extends BaseData implements Serializable {

    /* 设备类型 */
    public int devType = 0;
    /* 用户设备绑定id */
    public int devId = 0;
    /* 设备电量 */
    public int power = 0;
    /**
     * -1 marks a resource version or id that no JSON has supplied yet; Set keeps -1 when the key
     * is missing.
     */
    public int resVersion = -1;
    public int resId = -1;

    /* 设备名称 */
    public String devName = "";
    /* 设备固件编号 */
    public String devNo = "";
    /* 设备的蓝牙mac地址 */
    public String devBT = "";

    /* 设备厂商名 */
    public String mfName = "";
    /* 设备软件版本 */
    public String swRev = "";
    /* 标识设备的 ID，当设备有更新时，此 ID 可用来判断设备的版本 */
    public String swId = "";
    /* 设备的型号，标识每种不同设备 */
    public String moduleNum = "";
    /* 设备的序列号，标识每台设备的唯一数字 */
    public String sn = "";
    /* 是否解绑设备 */
    public boolean unBind = true;


    public UserDeviceInfo(JSONObject object) {
        Set(object);
    }

    public void Set(JSONObject obj) {
        if (obj == null) return;

        this.devType = obj.optInt("devType", this.devType);
        this.devId = obj.optInt("devId", this.devId);
        this.devName = obj.optString("devName", this.devName);
        this.devNo = obj.optString("devNo", this.devNo);
        this.devBT = obj.optString("devBT", this.devBT);
        // No fallback is passed here, so org.json's optBoolean returns false when "unBind" is
        // absent or not boolean, replacing the default true.
        this.unBind = obj.optBoolean("unBind");

        this.mfName = obj.optString("mfName", this.mfName);
        this.swRev = obj.optString("swRev", this.swRev);
        this.moduleNum = obj.optString("moduleNum", this.moduleNum);
        this.sn = obj.optString("sn", this.sn);
        this.swId = obj.optString("swId", this.swId);
        this.resVersion = obj.optInt("resVersion", this.resVersion);
        this.resId = obj.optInt("resId", this.resId);
    }

    public static String ToJsonStr(Map<Integer, UserDeviceInfo> mUserDeviceInfoDatas) {
        Map<String, Object> devs = new HashMap<>();
        Map<String, Object> dev_info;

        // Entries are keyed by each record's own devId, not by the caller's map key, so records
        // sharing a devId leave only the last one iterated; e.g. two records with devId 7 yield
        // one "7" entry.
        for (UserDeviceInfo info : mUserDeviceInfoDatas.values()) {
            dev_info = UserDeviceInfo.ToMap(info);
            devs.put(String.valueOf(info.devId), dev_info);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("data", devs);
        // The result has the shape {"data": {"<devId>": {...}}, "updated_at":
        // <DateUtils.GetCurServerDate() value>}.
        map.put("updated_at", DateUtils.GetCurServerDate());

        return new JSONObject(map).toString();
    }

    public static String ToJSonArrStr(Map<Integer, UserDeviceInfo> mUserDeviceInfoDatas) {
        JSONArray array = new JSONArray();

        // Array order follows the caller's map iteration order, which for a HashMap is not
        // insertion order.
        for (UserDeviceInfo info : mUserDeviceInfoDatas.values()) {
            array.put(new JSONObject(UserDeviceInfo.ToMap(info)));
        }

        return array.toString();
    }

    public static Map<String, Object> ToMap(UserDeviceInfo userDeviceInfo) {
        Map<String, Object> obj = new HashMap<>();

        obj.put("devType", userDeviceInfo.devType);
        obj.put("devId", userDeviceInfo.devId);
        obj.put("devName", userDeviceInfo.devName);
        obj.put("devNo", userDeviceInfo.devNo);
        obj.put("devBT", userDeviceInfo.devBT);
        obj.put("unBind", userDeviceInfo.unBind);

        obj.put("mfName", userDeviceInfo.mfName);
        obj.put("swRev", userDeviceInfo.swRev);
        obj.put("moduleNum", userDeviceInfo.moduleNum);
        obj.put("sn", userDeviceInfo.sn);
        obj.put("swId", userDeviceInfo.swId);
        obj.put("resVersion", userDeviceInfo.resVersion);
        obj.put("resId", userDeviceInfo.resId);

        return obj;
    }

    /**
     * Static, so one flag and one timestamp are shared by every instance.
     */
    public static boolean isUpdate = false;
    public static long updated_at = 0;
}
