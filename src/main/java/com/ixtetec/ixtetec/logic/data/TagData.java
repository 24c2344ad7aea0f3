/*
 * Holds one tag record and converts it between a JSON object and a map. Both directions use the
 * same eleven keys, so ToMap output passed back to Set restores every field.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TagData extends BaseData{
    private static final String TAG = "===UserTag";

    public int tagId=-1;
    public int parent=-1;
    public int sort = 0;
    public int plan   = 0;
    public int train  = 0;
    public int action = 0;
    public int article = 0;
    public int topic = 0;
    public String title = "";
    public String courseImg = "";
    public String desc = "";


    public TagData(){}
    public TagData(JSONObject object){
        Set(object);
    }

    /**
     * Each key falls back to the field's current value, so a partial object updates only the
     * fields it names. On a fresh instance the defaults are -1 for tagId and parent, 0 for the
     * counts and empty text for the strings. A null object changes nothing.
     */
    public void Set(JSONObject object){
        if(object == null) return;

        tagId=object.optInt("tagId", tagId);
        parent=object.optInt("parent", parent);
        sort=object.optInt("sort", sort);

        plan=object.optInt("plan", plan);
        train=object.optInt("train", train);
        action=object.optInt("action", action);
        article=object.optInt("article", article);
        topic=object.optInt("topic", topic);
        title=object.optString("title", title);
        courseImg=object.optString("courseImg", courseImg);
        desc=object.optString("desc", desc);

    }



    /**
     * Built from ToMap, so the JSON text and the map always carry the same keys.
     */
    public String ToJsonString(){
        return new JSONObject(ToMap()).toString();
    }

    public Map<String, Object> ToMap(){
        Map<String, Object> map = new HashMap<>();
        map.put("tagId", tagId);
        map.put("parent", parent);
        map.put("sort", sort);
        map.put("plan", plan);
        map.put("train", train);
        map.put("action", action);
        map.put("article", article);
        map.put("topic", topic);
        map.put("title", title);
        map.put("courseImg", courseImg);
        map.put("desc", desc);

        return map;
    }



}
