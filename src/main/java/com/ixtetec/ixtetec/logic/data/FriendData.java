/*
 * Models one friend entry (code, sweet value, note, time obtained) together with that friend's
 * daily activity summaries, kept in a TreeMap keyed by day. Set fills the entry fields, and
 * SetAllDatas turns raw daily rows into FriendAllData objects. ToJsonObject reshapes an incoming
 * record into the split date, time and timestamp form that Set reads. compareTo ranks friends by
 * sweet value for sorting.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.StringUtil;

import java.io.Serializable;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendData extends BaseData implements Serializable, Comparable<FriendData> {
    public String qrCode;
    public long sweetNum;                                                            // 甜心值
    public String note;
    public String date;
    public String time;
    public long timestamp = 0;                                                  // 获取甜心的时间戳

    /**
     * The TreeMap keeps days in ascending order of their time value and holds one entry per day.
     */
    public TreeMap<Long, FriendAllData> mFriendAllData = new TreeMap<>();

    public static boolean ISLOAD = false;                                       //不用序列化
    public static boolean ISUPDATE = false;                                     // 是否改变过 不用序列化

    public FriendData(JSONObject jsonObject) {
        Set(jsonObject);
    }

    /**
     * Absent keys reset fields instead of keeping them: strings become null, sweetNum becomes -1
     * and timestamp becomes 0.
     */
    public void Set(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        qrCode = jsonObject.optString("qrCode", null);
        sweetNum = jsonObject.optLong("sweetNum", -1);
        note = jsonObject.optString("note", null);
        date = jsonObject.optString("date", null);
        time = jsonObject.optString("time", null);
        timestamp = jsonObject.optLong("timestamp", 0);
    }

    /**
     * A null array leaves the map untouched. A non-null array, even an empty one, clears the map
     * first.
     */
    public void SetAllDatas(JSONArray allDatas) {
        if (allDatas != null) {
            mFriendAllData.clear();
            FriendAllData tempFriendAllData;

            for (int i=0; i<allDatas.length(); ++i) {
                JSONObject jsonObject = allDatas.optJSONObject(i);
                if (jsonObject != null) {
                    try {
                        // Each row stores its summaries as JSON text. Here they are parsed and
                        // renamed to the *DataBrief keys that FriendAllData.Set reads, and blank
                        // ones are left out so the matching summary ends up null.
                        JSONObject jobj = new JSONObject();
                        String stepData = jsonObject.optString("stepData", "");
                        String sleepData = jsonObject.optString("sleepData", "");
                        String sportData = jsonObject.optString("sportData", "");
                        String heartData = jsonObject.optString("heartData", "");

                        if (StringUtil.isValid(stepData)) {
                            jobj.put("stepDataBrief", new JSONObject(stepData));
                        }

                        if (StringUtil.isValid(sleepData)) {
                            jobj.put("sleepDataBrief", new JSONObject(sleepData));
                        }

                        if (StringUtil.isValid(sportData)) {
                            jobj.put("sportDataBrief", new JSONArray(sportData));
                        }

                        if (StringUtil.isValid(heartData)) {
                            jobj.put("heartDataBrief", new JSONObject(heartData));
                        }

                        // This key is always set, so a missing date reaches FriendAllData as an
                        // empty string rather than triggering its own fallback.
                        jobj.put("dataDate", jsonObject.optString("dataDate", ""));

                        tempFriendAllData = new FriendAllData(jobj);
                        // Rows whose parsed date is -1 are dropped. A later row for the same day
                        // replaces an earlier one.
                        if (tempFriendAllData.date != -1) {
                            mFriendAllData.put(tempFriendAllData.date, tempFriendAllData);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //转数据库使用
    public static JSONObject ToJsonObject(JSONObject jsonObject) {
        // The input "date" is a full "yyyy-MM-dd HH:mm:ss" string. The part before the space
        // becomes "date", the part after it becomes "time", and the whole string parsed gives
        // "timestamp".
        JSONObject jsonObject1 = new JSONObject();
        try {
            String qrCode = jsonObject.optString("qrCode");                 //二维码
            Long sweetNum = jsonObject.optLong("sweetNum");                 //甜心值
            String note = jsonObject.optString("note");                     //备注
            String date = jsonObject.optString("date");                     //获取甜心时间

            long timestamp = DateUtils.DateToTime("yyyy-MM-dd HH:mm:ss", date);         //时间戳
            String[] strings = date.split(" ");                             //分割时间

            jsonObject1.put("qrCode", qrCode);                             //二维码
            jsonObject1.put("sweetNum", sweetNum);                          //甜心值
            jsonObject1.put("note", note);                                  //备注
            jsonObject1.put("date", strings[0]);                           //日期
            jsonObject1.put("time", strings[1]);                           //时间
            jsonObject1.put("timestamp", timestamp);                       //时间戳
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject1;
    }

    @Override
    public int compareTo(FriendData o) {
        // Higher sweetNum sorts first, and ties go to the newer timestamp first. Example: with
        // this=5 and o=3, o-this is -2, so the result is -1 and this comes before o.
        if (o.sweetNum == sweetNum) {
            return Long.compare(o.timestamp, timestamp);
        } else {
            return o.sweetNum - sweetNum > 0 ? 1 : -1;
        }
    }
}
