/*
 * Holds one game's listing (id, image, title, and download URLs and package names for each
 * platform) read from JSON. It is written back as a map or JSON string under the same keys, so the
 * output of ToJsonString can be passed back to Set.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//游戏信息
public class GameInfoData extends BaseData{
    public int gameId = -1;                                                      //游戏id
    public String img = "";                                                      //游戏图片地址
    public String title = "";                                                    //标题
    public String urlAnd = "";                                                   //安卓下载地址
    public String urlIos = "";                                                   //IOS下载地址
    public String packageNameAnd = "";
    public String packageNameIos = "";

    /**
     * Leaves every field at its default, with gameId at -1.
     */
    public GameInfoData() {

    }

    public GameInfoData(JSONObject jsonObject) {
        Set(jsonObject);
    }

    /**
     * Missing keys reset fields to their defaults (-1 or an empty string) instead of keeping the
     * current ones, and null input changes nothing.
     */
    public void Set(JSONObject jsonObject) {
        if (jsonObject == null) return;

        this.gameId = jsonObject.optInt("gameId", -1);
        this.img = jsonObject.optString("img", "");
        this.title = jsonObject.optString("title", "");
        this.urlAnd = jsonObject.optString("urlAnd", "");
        this.urlIos = jsonObject.optString("urlIos", "");
        this.packageNameAnd = jsonObject.optString("packageNameAnd", "");
        this.packageNameIos = jsonObject.optString("packageNameIos", "");
    }

    @Override
    public String ToJsonString() {
        // The string is built from ToMap, so a new field must be added there to appear in both
        // outputs.
        Map<String, Object> map = ToMap();
        JSONObject jsonObject = new JSONObject(map);

        return jsonObject.toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<>();

        map.put("gameId", gameId);
        map.put("img", img);
        map.put("title", title);
        map.put("urlAnd", urlAnd);
        map.put("urlIos", urlIos);
        map.put("packageNameAnd", packageNameAnd);
        map.put("packageNameIos", packageNameIos);

        return map;
    }
}
