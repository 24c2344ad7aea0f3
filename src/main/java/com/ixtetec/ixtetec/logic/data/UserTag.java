/*
 * Holds a user's title list and its list type, parsed from JSON by Set and written back by ToMap
 * and ToJsonString under the same keys.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户标签数据
 */

public class UserTag extends BaseData implements Serializable {
    private final static String TAG = "===UserTag";

    /* 用户id */
    public long userId = 0;
    /* 称号列表类型：(select - 选择称号/show - 展示称号) */
    public String levelType = "";
    /* 称号列表 */
    public ArrayList<Integer> tags = new ArrayList<>();

    public UserTag() {
    }

    public UserTag(JSONObject obj) {
        Set(obj);
    }

    public void Set(JSONObject obj) {
        if (obj == null) return;

        try {

            this.userId = obj.optLong("userId", this.userId);
            this.levelType = obj.optString("levelType", this.levelType);

            // A missing "tags" falls back to the current list's own JSON text, so the list is
            // cleared and refilled with the same values, e.g. [3,5] stays [3,5]. A malformed value
            // throws before clear() and leaves the list untouched.
            JSONArray jsonArray = new JSONArray(obj.optString("tags", new JSONArray(this.tags).toString()));
            this.tags.clear();
            int size = jsonArray.length();

            for (int i = 0; i < size; i++) {
                // Non-numeric entries become 0.
                this.tags.add(jsonArray.optInt(i));
            }
        } catch (JSONException e) {
            LogUtils.d(TAG, String.format("Parse %s error:%s\n%s",
                    getClass().getSimpleName(),
                    obj.toString(),
                    e.getLocalizedMessage()));
        }
    }

    @Override
    public String ToJsonString() {
        return new JSONObject(ToMap()).toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<>();

        map.put("userId", this.userId);
        map.put("levelType", this.levelType);
        // The list itself goes into the map and becomes a JSON array when serialised.
        map.put("tags", this.tags);

        return map;
    }
}
