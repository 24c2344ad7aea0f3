// Stand-in for Umeng push (com.umeng.message, not served): only the members this app calls.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A push message, read from its JSON: the "body" holds title, text, custom, url, activity and after_open; "extra" the key/values. */
public class UMessage {

    public String msg_id;
    public String title;
    public String text;
    public String custom;
    public String url;
    public String activity;
    /** What a tap opens: go_app (the default), go_url, go_activity or go_custom. */
    public String after_open;
    public Map<String, String> extra;
    private final JSONObject mRaw;

    public UMessage(JSONObject json) throws JSONException {
        mRaw = json;
        msg_id = json.optString("msg_id");
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        custom = body.optString("custom");
        url = body.optString("url");
        activity = body.optString("activity");
        after_open = body.optString("after_open", "go_app");
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<>();
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.getString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return mRaw;
    }
}
