/*
 * Represents one friend request message: which code it concerns, whether it was sent or received,
 * its reply state and whether it has been viewed. Set reads the stored form, and ToJsonObject
 * builds that form from a raw record plus the viewed flag, invite id and full date text. compareTo
 * orders messages newest first.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.utils.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendMessageData extends BaseData implements Comparable<FriendMessageData>{
    /**
     * These are the reply states held in agreeFlag.
     */
    public static final int NOTRES = 0;                                         //未回复
    public static final int AGREE = 1;
    public static final int NOTAGREE = 2;

    // 消息发送方向 1=我方发送，2=对方发送
    public static final int TYPE_SEND = 1;
    public static final int TYPE_RECEIVE = 2;

    public long dataId = -1;
    public int type = TYPE_SEND;
    public int agreeFlag = NOTRES;                                              // 是否回复
    public boolean isLook = false;

    public String qrCode = "";

    public String date = null;
    public String time = null;
    public long timestamp = 0;                                                  // 获取甜心的时间戳

    public static boolean ISLOAD = false;                                       //不用序列化


    public FriendMessageData(JSONObject jsonObject) {
        Set(jsonObject);
    }

    /**
     * Absent keys reset fields to their defaults instead of keeping the current values.
     */
    public void Set(JSONObject jsonObject) {
        if (jsonObject == null) return;

        dataId = jsonObject.optLong("dataId", -1);
        type = jsonObject.optInt("type", TYPE_SEND);
        agreeFlag = jsonObject.optInt("agreeFlag", 0);
        qrCode = jsonObject.optString("qrCode", "");
        date = jsonObject.optString("date","");
        time = jsonObject.optString("time", "");
        timestamp = jsonObject.optLong("timestamp", 0);
        // Only the integer 1 counts as viewed, and a missing key reads as 0.
        isLook = (jsonObject.optInt("isLook") == 1);
    }

    //转数据库使用
    public static JSONObject ToJsonObject(JSONObject jsonObject, int isLook, String inviteId, String date) {
        String[] strings = date.split(" ");                             //分割时间
        long dateTime = DateUtils.DateToTime("yyyy-MM-dd HH:mm:ss", date);         //时间戳

        JSONObject result = new JSONObject();
        try {
            result.put("type", jsonObject.optInt("type"));
            result.put("agreeFlag", jsonObject.optInt("agreeFlag"));
            result.put("isLook", isLook);
            // The invite id is stored under "qrCode", which Set later reads into qrCode.
            result.put("qrCode", inviteId);
            result.put("dataId", jsonObject.optLong("dataId"));
            result.put("date", strings[0]);                            // 年月日
            result.put("time", strings[1]);                            // 时间
            result.put("timestamp", dateTime);                         // 时间戳
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public int compareTo(FriendMessageData o) {
        // Newer timestamp comes first, and equal timestamps put the larger dataId first. Example:
        // with this=200 and o=100, o-this is -100, so the result is -1 and this sorts ahead.
        if (o.timestamp - timestamp == 0) {
            return Long.compare(o.dataId, dataId);
        } else {
            return o.timestamp - timestamp > 0 ? 1 : -1;
        }
    }
}
