/*
 * Holds one week's exercise-target record: start and end timestamps, calories burned, whether the
 * target was reached, and the nested WeekTarget. The JSON constructor fills it through Set, and
 * compareTo puts the newest start date first.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.utils.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   运动目标记录
 */

public class WeekTargetRecordData extends BaseData implements Comparable<WeekTargetRecordData> {
    public long startDate = 0;     //开始日期，时间戳
    public long endDate = 0;       //结束日期，时间戳
    public int burning = 0;        //消耗的卡路里
    public boolean isReach = false;//达标与否
    public WeekTarget weekTarget = new WeekTarget();//目标

    public WeekTargetRecordData() {
    }

    public WeekTargetRecordData(JSONObject object) {
        Set(object);
    }

    private void Set(JSONObject data) {
        if (data == null) return;

        try {
            // Dates arrive as yyyy-MM-dd strings. A missing date falls back to the string
            // DateUtils makes for time 0, which is then parsed back to a timestamp.
            startDate = DateUtils.DateToTime("yyyy-MM-dd", data.optString("startDate", DateUtils.TimeToDate("yyyy-MM-dd", 0)));
            endDate = DateUtils.DateToTime("yyyy-MM-dd", data.optString("endDate", DateUtils.TimeToDate("yyyy-MM-dd", 0)));
            // The nested target is read as a string and parsed again. If that text is malformed, a
            // JSONException is caught below, and burning and isReach keep their defaults while the
            // two dates are already set.
            JSONObject jsonObject = new JSONObject(data.optString("weekTarget", "{}"));
            weekTarget.Set(jsonObject);
            burning = data.optInt("burning", 0);
            isReach = (data.optInt("isReach", 0) == 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int compareTo(WeekTargetRecordData another) {
        // A later startDate sorts first. Equal dates give 0.
        return Long.compare(another.startDate, this.startDate);
    }
}
