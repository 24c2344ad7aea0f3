/*
 * Holds the text sections of a course description and converts them to a map and to a JSON string
 * with the same eight keys. Set resets each field to a fixed default when its key is missing,
 * unlike CourseData, which keeps old values.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CourseDescData extends BaseData {
    public int id   = -1;
    public String desc  = "";
    public String type  = "";
    public String apply = "";
    public String taboo = "";
    public String ready = "";
    public String reaction  = "";
    public String proposal  = "";



    public CourseDescData() {}
    public CourseDescData(JSONObject object) {
        Set(object);
    }

    public void Set(JSONObject object) {
        if(object == null) return;
        // A missing id becomes -1, the same value a new instance starts with.
        id = object.optInt("id", -1);
        desc        = object.optString("desc", "");
        type        = object.optString("type", "");
        apply       = object.optString("apply", "");
        taboo       = object.optString("taboo", "");
        ready       = object.optString("ready", "");
        reaction    = object.optString("reaction", "");
        proposal    = object.optString("proposal", "");
    }

    @Override
    public String ToJsonString() {
        // The JSON text is built from ToMap, so it carries exactly the keys ToMap writes.
        JSONObject object = new JSONObject(ToMap());
        return object.toString();
    }
    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("desc", desc);
        map.put("type",  type);
        map.put("apply", apply);
        map.put("taboo", taboo);
        map.put("ready", ready);
        map.put("reaction", reaction);
        map.put("proposal",  proposal);
        return map;
    }
}
