/*
 * Carries a user's message counters, sharing codes and read-notification ids, parsed from JSON by
 * Set and written back by ToMap and ToJsonString under the same keys. Scalars keep their current
 * value when a key is missing, while the notification id list is rebuilt on every Set.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户消息统计数据
 */

public class UserMessageData extends BaseData {
    /* 用户账号 */
    public long userId;
    /* 二维码 */
    public String qrCode;
    /* 分享好友信息 */
    public String friend;

    public String friendMessage;
    public int friendMessageTips;
    /* 通知id */
    public List<Integer> readnotifys = new ArrayList<>();
    /* 未读的@消息 */
    public int messageNum;
    /* 新增的粉丝量 */
    public int fanNotifyNum;
    /* 新增的点赞量 */
    public int goodNotifyNum;
    /* 新增的评论量 */
    public int commentNotifyNum;

    public UserMessageData(){
    }

    public UserMessageData(JSONObject obj){
        Set(obj);
    }

    public void Set(JSONObject obj) {
        if (obj == null) return;

        try {
            this.userId = obj.optLong("userId", this.userId);
            this.qrCode = obj.optString("qrCode", this.qrCode);
            this.friend = obj.optString("friend", this.friend);

            this.friendMessage = obj.optString("friendMessage", this.friendMessage);
            // The current value is the fallback, so a missing key keeps friendMessageTips as it
            // is.
            this.friendMessageTips = obj.optInt("friendMessageTips", this.friendMessageTips);

            // The value is read as text and reparsed, so both a nested JSON array and a string
            // holding one are accepted; a missing key gives "[]" and empties the list. Parsing
            // happens before clear(), so malformed text throws here, leaving the old ids and
            // skipping every field below.
            JSONArray jsonArray = new JSONArray(obj.optString("readnotifys", "[]"));
            int size = jsonArray.length();
            this.readnotifys.clear();
            for (int i=0; i<size; i++) {
                // Non-numeric entries become 0 through optInt, e.g. [4,"x"] gives [4, 0].
                this.readnotifys.add(jsonArray.optInt(i));
            }

            this.messageNum = obj.optInt("messageNum", this.messageNum);
            this.fanNotifyNum = obj.optInt("fanNotifyNum", this.fanNotifyNum);
            this.goodNotifyNum = obj.optInt("goodNotifyNum", this.goodNotifyNum);
            this.commentNotifyNum = obj.optInt("commentNotifyNum", this.commentNotifyNum);

        }catch (JSONException e){
            // Fields assigned before the failing line keep their new values, so a failed Set can
            // leave the object partly updated.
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
        map.put("qrCode", this.qrCode);
        map.put("friend", this.friend);
        map.put("friendMessage", this.friendMessage);
        map.put("friendMessageTips", this.friendMessageTips);
        // The list itself goes into the map; JSONObject writes it as a JSON array, which Set reads
        // back through optString.
        map.put("readnotifys", this.readnotifys);
        map.put("messageNum", this.messageNum);
        map.put("fanNotifyNum", this.fanNotifyNum);
        map.put("goodNotifyNum", this.goodNotifyNum);
        map.put("commentNotifyNum", this.commentNotifyNum);

        return map;
    }
}
