/*
 * Holds one system notification parsed from a JSON object and writes it back as a map, or writes a
 * whole collection as one JSON string keyed by id. Set overwrites every field on each call, and
 * compareTo orders notifications by id, highest first.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SysNotifyData extends BaseData implements Comparable<SysNotifyData>, Serializable{
    public final static int WELCOME = 0;
    public final static int OTHER = 1;
    public final static int NOTICE = 2;

    public final static int ACTIVITY = 3;
    public final static int ARTICLE = 4;
    public final static int GOODS = 5;
    public final static int COURSE = 6;
    public final static int SEGAME = 7;
    public final static int SEVIDEO = 8;
    public final static int POLICY = 9;
    public final static int AGREEMENT = 10;
    public final static int FEED_BACK = 11;

    public int id;
    public String title;
    public String desc;
    public String date;
    public int type;

    public String key;


    public SysNotifyData(){}
    public SysNotifyData(JSONObject obj) {
        Set(obj);

    }

    /**
     * A null object leaves every field as it was. Otherwise every field is overwritten, so a
     * missing key resets that field to its fixed default instead of keeping an earlier value.
     */
    public void Set(JSONObject obj){
        if(obj == null) return;

        id = obj.optInt("id",0);

        title = obj.optString("title", "");
        desc = obj.optString("desc", "");
        date = obj.optString("created_at", "");
        type = obj.optInt("type", 0);

        key = obj.optString("key", "");
    }

    /**
     * Each entry is keyed by its own id as text, not by the key it has in the input map. Two
     * entries sharing an id therefore leave only the last one visited, and HashMap gives no
     * visiting order.
     */
    public static String ToJsonStr(Map<Integer, SysNotifyData> mSysNotifyDatas) {
        Map<String, Object> map = new HashMap<>();
        for (SysNotifyData data:mSysNotifyDatas.values()){
            map.put(String.valueOf(data.id), ToMap(data));
        }

        return new JSONObject(map).toString();
    }

    public static Map<String, Object> ToMap(SysNotifyData sysNotifyData) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", sysNotifyData.id);
        map.put("title", sysNotifyData.title);
        map.put("desc", sysNotifyData.desc);
        map.put("date", sysNotifyData.date);
        map.put("type", sysNotifyData.type);
        map.put("key", sysNotifyData.key);

        return map;
    }

    @Override
    public int compareTo(SysNotifyData another) {
        return Integer.parseInt(String.valueOf(another.id - this.id));
    }
}
