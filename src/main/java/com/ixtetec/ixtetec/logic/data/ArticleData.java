/*
 * Parses an article summary from JSON into public fields, with constants for article type codes 1
 * to 5. Set reads every key with a fixed default, so calling it again on a sparse object resets
 * the fields it does not find.
 */
package com.ixtetec.ixtetec.logic.data;

import org.json.JSONObject;

public class ArticleData extends BaseData {
    public static final int ArticleTypeNews = 1;
    public static final int ArticleTypeCourse = 2;
    public static final int ArticleTypeExperience = 3;
    public static final int ArticleTypeRecipe = 4;
    public static final int ArticleTypeMatch = 5;

    public long articleId   = -1;
    public int userId   = -1;
    public int readNum   = 0;
    public int comment   = 0;
    public int good   = 0;
    public int collection   = 0;
    public int staType   = 0;
    public int articleType   = 1;
    public int recommend   = 0;
    public int top   = 0;
    public int verify   = 0;

    public String img  = "";
    public String title = "";
    public String articleUrl = "";
    public String updated_at = "";

    public ArticleData() {}
    public ArticleData(JSONObject object) {
        Set(object);
    }

    public void Set(JSONObject object) {
        if(object == null) return;
        // "articlesId" is the fallback key when "articleId" is absent
        articleId = object.optLong("articleId", articleId = object.optLong("articlesId", -1));
        // A missing userId becomes 0 here, not the -1 the field starts with.
        userId = object.optInt("userId", 0);
        comment = object.optInt("comment", 0);
        collection = object.optInt("collection", 0);
        readNum = object.optInt("readNum", 0);
        good = object.optInt("good", 0);
        staType = object.optInt("staType", 0);

        articleType = object.optInt("articleType", 1);
        recommend = object.optInt("recommend", 0);
        top = object.optInt("top", 0);
        img = object.optString("img", "");
        title = object.optString("title", "");
        articleUrl = object.optString("articleUrl", "");
        verify = object.optInt("verify", 0);
        updated_at = object.optString("updated_at", "");
    }

}
