/*
 * Describes a downloadable resource from JSON, with a byte buffer and a write position for its
 * contents. Set fills only the descriptive fields and keeps current values for missing keys. Set
 * never touches data or writeIdx, and both constructors leave data null.
 */
package com.ixtetec.ixtetec.logic.data;

import org.json.JSONObject;

public class DeviceFlashData extends BaseData {
    public static final int Flash_Type_Other    = 0;
    public static final int Flash_Type_Watch    = 1;

    public static final int UpdateFlashSize     = 512;

    public long id;
    public int resId;
    public int resVersion;
    public int resType;
    public int size;
    public int crc;
    public String updateTime;
    public String name;
    public String url;
    public String watchIcon;
    public String watchName;

    /**
     * Null until a caller assigns it.
     */
    public byte[] data;

    /**
     * Starts at 0 for each new instance; nothing in this class changes it afterwards.
     */
    public int writeIdx = 0;

    public DeviceFlashData() {
        data = null;
    }
    public DeviceFlashData(JSONObject object) {
        data = null;
        Set(object);
    }

    public void Set(JSONObject object) {
        if(object == null) return;
        id = object.optLong("id", id);
        resVersion = object.optInt("resVersion", resVersion);
        resId = object.optInt("resId", resId);
        resType = object.optInt("resType", resType);
        size = object.optInt("size", size);
        crc = object.optInt("crc", crc);
        updateTime = object.optString("updateTime", updateTime);
        name = object.optString("name", name);
        url = object.optString("url", url);
        watchIcon = object.optString("watchIcon", watchIcon);
        watchName = object.optString("watchName", watchName);

    }
}
