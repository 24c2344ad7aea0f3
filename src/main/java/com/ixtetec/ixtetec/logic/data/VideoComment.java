/*
 * Holds one comment on a video with the commenter's name and image, loaded from JSON by Set and
 * written back under the same keys by ToMap and ToJsonString. Missing keys keep the current value.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 视频评论
 */

public class VideoComment extends BaseData implements Serializable {

    public long     id = -1;
    public long     userId = -1;
    public long     videoId = -1;

    /**
     * Defaults to 1, not 0, so JSON without "verify" leaves 1.
     */
    public int      verify = 1;

    public String   comment = "";
    public String   userName = "";
    public String   userImg = "";
    public String   created_at = "";

    /**
     * The only constructor takes JSON; a null object yields the defaults: ids -1 and empty
     * strings.
     */
    public VideoComment(JSONObject obj){
        Set(obj);
    }

    public void Set(JSONObject obj){
        if (obj == null) return;

        this.id = obj.optLong("id", this.id);
        this.userId = obj.optLong("userId", this.userId);
        this.videoId = obj.optLong("videoId", this.videoId);

        this.verify = obj.optInt("verify", this.verify);

        this.comment = obj.optString("comment", this.comment);
        this.userName = obj.optString("userName", this.userName);
        this.userImg = obj.optString("userImg", this.userImg);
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
        obj.put("videoId", this.videoId);

        obj.put("verify", this.verify);

        obj.put("comment", this.comment);
        obj.put("userName", this.userName);
        obj.put("userImg", this.userImg);
        obj.put("created_at", this.created_at);

        return obj;
    }

    public static final int SportHint = 0;
    public static final int SportBG = 1;
}
