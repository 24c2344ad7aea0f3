/*
 * Links an article to a plan with a training count, read from JSON and written back to a map or
 * JSON string with the same keys.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlanArticle extends BaseData {

    /**
     * The -1 ids mark an unset link and double as the fallback when a key is missing from the
     * JSON.
     */
    public int planArticleId = -1;
    public int planId = -1;
    public long articleId = -1;
    public int trainNum = 0;

    public PlanArticle() {}

    /**
     * Passing each field's current value as the default means a missing key keeps the initializer,
     * and null input keeps every default.
     */
    public PlanArticle(JSONObject data) {
        if (data == null) return;

        planArticleId = data.optInt("planArticleId", planArticleId);
        planId = data.optInt("planId", planId);
        articleId = data.optLong("articleId", articleId);
        trainNum = data.optInt("trainNum", trainNum);
    }

    @Override
    public String ToJsonString() {
        // Builds the string from ToMap, so both outputs always carry the same four keys.
        JSONObject jsonObject = new JSONObject(ToMap());
        return jsonObject.toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<>();

        map.put("planArticleId", planArticleId);
        map.put("planId", planId);
        map.put("articleId", articleId);
        map.put("trainNum", trainNum);

        return map;
    }
}
