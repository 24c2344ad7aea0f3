/*
 * Holds one user message, copied field by field from a JSON object by Set and written back under
 * identical keys by ToMap, which ToJsonString serialises, so a record survives a JSON round trip.
 * Each key missing from the input leaves its field at the current value.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户消息数据
 */
public class UserMessageInfo extends BaseData implements Serializable {

    /**
     * -1 stays in id and userId until JSON supplies them.
     */
    public long id = -1;
    public long userId = -1;
    public int type = 0;
    public int read = 0;
    public String title = "";
    public String desc = "";
    public String key = "";
    public String extend = "";

    public String note = "";
    public String created_at = "";

    public UserMessageInfo() {
    }

    public UserMessageInfo(JSONObject obj) {
        Set(obj);
    }

    /**
     * Calling Set again merges: only keys present in the new object overwrite fields.
     */
    public void Set(JSONObject obj) {
        if (obj == null) return;

        this.id = obj.optLong("id", this.id);
        this.userId = obj.optLong("userId", this.userId);
        this.type = obj.optInt("type", this.type);
        this.read = obj.optInt("read", this.read);

        this.title = obj.optString("title", this.title);
        this.desc = obj.optString("desc", this.desc);
        this.key = obj.optString("key", this.key);
        this.extend = obj.optString("extend", this.extend);
        this.note = obj.optString("note", this.note);
        this.created_at = obj.optString("created_at", this.created_at);

    }

    @Override
    public String ToJsonString() {
        return new JSONObject(ToMap()).toString();
    }


    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> obj = new HashMap<>();

        obj.put("id", this.id);
        obj.put("userId", this.userId);
        obj.put("type", this.type);
        obj.put("read", this.read);

        obj.put("title", this.title);
        obj.put("desc", this.desc);
        obj.put("key", this.key);
        obj.put("extend", this.extend);
        obj.put("note", this.note);
        obj.put("created_at", this.created_at);

        return obj;
    }
}
