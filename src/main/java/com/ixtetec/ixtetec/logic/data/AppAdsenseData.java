/*
 * Models one promotional slot parsed from JSON, with constant codes for what the slot links to and
 * where it is shown. Set fills the fields from the object, and ToJsonString is built from ToMap,
 * so both outputs carry the same six keys.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppAdsenseData extends BaseData {
    /**
     * Codes for the type field; Set stores whatever integer arrives without checking it against
     * these.
     */
    public static final int Adsense_Type_Url = 0;
    public static final int Adsense_Type_Plan = 1;
    public static final int Adsense_Type_Course = 2;
    public static final int Adsense_Type_Game = 3;

    /**
     * Codes for the position field, running from 0 for none up to 8.
     */
    public static final int Adsense_Pos_None = 0;
    public static final int Adsense_Pos_Run = 1;
    public static final int Adsense_Pos_Walk = 2;
    public static final int Adsense_Pos_Bike = 3;
    public static final int Adsense_Pos_Course = 4;
    public static final int Adsense_Pos_Yoga = 5;
    public static final int Adsense_Pos_State = 6;
    public static final int Adsense_Pos_Mine = 7;
    public static final int Adsense_Pos_MainDialog = 8;

    public long id      = -1;
    public int sort     = 0;
    public int type     = 0;
    public int position = 0;
    public String img   = "";
    public String content   = "";


    public AppAdsenseData() {}
    public AppAdsenseData(JSONObject object) {
        Set(object);
    }
    public void Set(JSONObject object) {
        if(object == null) return ;
        // Each field uses its current value as the fallback, so a key missing from the JSON keeps
        // what the object already had. On a fresh instance id then stays at -1.
        id = object.optLong("id", id);
        sort = object.optInt("sort", sort);
        type = object.optInt("type", type);
        position = object.optInt("position", position);
        content = object.optString("content", content);
        img = object.optString("img", img);
    }

    @Override
    public String ToJsonString() {
        JSONObject object = new JSONObject(ToMap());
        return object.toString();
    }
    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("sort", sort);
        map.put("position", position);
        map.put("type", type);
        map.put("content", content);
        map.put("img", img);
        return map;
    }
}
