/*
 * Describes one video: ids, size, lengths, counters, the viewer's like and collection flags, and
 * display strings. Set copies each present JSON key onto its field and keeps the current value for
 * absent ones. ToMap emits the same keys and ToJsonString serialises that map, so values survive a
 * round trip. Calling Set again on an existing object merges new keys over old values.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 视频数据
 */

public class VideoData extends BaseData implements Serializable {

    public long videoId = -1;
    public long userId = -1;
    public long videoSize = 0;

    public int videoLen = 0;
    public int playLen = 0;
    public int recommend = 0;
    public int top = 0;
    public int readNum = 0;
    public int comment = 0;
    public int good = 0;
    public int collection = 0;
    public int verify = 0;

    /**
     * These flags use the current value as fallback, so a later response without them keeps the
     * earlier state, e.g. isGood true stays true.
     */
    public boolean isGood = false;
    public boolean isCollection = false;
    public boolean isGetStatus = false;

    public String videoUrl = "";
    public String title = "";
    public String img = "";
    public String updated_at = "";

    /**
     * Only a JSON constructor exists; null input leaves every default.
     */
    public VideoData(JSONObject obj){
        Set(obj);
    }

    public void Set(JSONObject obj){
        if (obj == null) return;

        this.videoId = obj.optLong("videoId", this.videoId);
        this.userId = obj.optLong("userId", this.userId);
        // optLong lets the size exceed int range.
        this.videoSize = obj.optLong("videoSize", this.videoSize);

        this.videoLen = obj.optInt("videoLen", this.videoLen);
        this.playLen = obj.optInt("playLen", this.playLen);

        this.recommend = obj.optInt("recommend", this.recommend);
        this.top = obj.optInt("top", this.top);
        this.readNum = obj.optInt("readNum", this.readNum);
        // Here comment is a count held as an int, unlike the text field of the same name in
        // VideoComment.
        this.comment = obj.optInt("comment", this.comment);
        this.good = obj.optInt("good", this.good);
        this.collection = obj.optInt("collection", this.collection);
        this.verify = obj.optInt("verify", this.verify);

        this.isGood = obj.optBoolean("isGood", this.isGood);
        this.isCollection = obj.optBoolean("isCollection", this.isCollection);
        this.isGetStatus = obj.optBoolean("isGetStatus", this.isGetStatus);

        this.videoUrl = obj.optString("videoUrl", this.videoUrl);
        this.title = obj.optString("title", this.title);
        this.img = obj.optString("img", this.img);
        this.updated_at = obj.optString("updated_at", this.updated_at);
    }

    @Override
    public String ToJsonString() {
        return new JSONObject(ToMap()).toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> obj = new HashMap<>();

        obj.put("videoId", this.videoId);
        obj.put("userId", this.userId);
        obj.put("videoSize", this.videoSize);

        obj.put("videoLen", this.videoLen);
        obj.put("playLen", this.playLen);

        obj.put("recommend", this.recommend);
        obj.put("top", this.top);
        obj.put("readNum", this.readNum);
        obj.put("comment", this.comment);
        obj.put("good", this.good);
        obj.put("collection", this.collection);
        obj.put("verify", this.verify);

        obj.put("isGood", this.isGood);
        obj.put("isCollection", this.isCollection);
        obj.put("isGetStatus", this.isGetStatus);

        obj.put("videoUrl", this.videoUrl);
        obj.put("title", this.title);
        obj.put("img", this.img);
        obj.put("updated_at", this.updated_at);

        return obj;
    }

    public static final int SportHint = 0;
    public static final int SportBG = 1;
}
