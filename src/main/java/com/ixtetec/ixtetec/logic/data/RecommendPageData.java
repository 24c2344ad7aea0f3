/*
 * Describes one recommended page entry with its order, flags, title, link and background image,
 * read from JSON and written back to a map or JSON string.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecommendPageData extends BaseData {
    public int id = -1;
    public int sort = 0;
    /**
     * verify defaults to 1 while sex and sort default to 0; these values are kept when their keys
     * are missing.
     */
    public int verify = 1;
    public int sex = 0;
    public String title = "";
    public String url = "";
    public String bgImage = "";

    public RecommendPageData() {}

    /**
     * Null input keeps all defaults, and each key that is present overwrites only its own field.
     */
    public RecommendPageData(JSONObject data) {
        if (data == null) return;

        id = data.optInt("id", id);
        sort = data.optInt("sort", sort);
        verify = data.optInt("verify", verify);
        sex = data.optInt("sex", sex);
        title = data.optString("title", title);
        url = data.optString("url", url);
        bgImage = data.optString("bgImage", bgImage);
    }

    @Override
    public String ToJsonString() {
        // Builds the string from ToMap, so the keys match those the constructor reads and the
        // output can be read back.
        JSONObject jsonObject = new JSONObject(ToMap());
        return jsonObject.toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap();

        map.put("id", id);
        map.put("sort", sort);
        map.put("verify", verify);
        map.put("sex", sex);
        map.put("title", title);
        map.put("url", url);
        map.put("bgImage", bgImage);

        return map;
    }
}
