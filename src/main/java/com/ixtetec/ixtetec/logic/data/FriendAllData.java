/*
 * Gathers one day of a friend's summaries (step, sleep, heart rate and a list of sport entries)
 * from a JSON object, and turns its "dataDate" into the date field. FriendData builds these
 * objects and keys them by that date.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendAllData extends BaseData implements Serializable {
    public long date = -1;                                                        //数据表示的日期
    public ArrayList<SportDataBrief> sportDataBrief = new ArrayList<>();
    public SleepDataBrief sleepDataBrief;
    public HeartRateDataBrief heartRateDataBrief;
    public StepDataBrief stepDataBrief;

    public FriendAllData(JSONObject jsonObject) {
        Set(jsonObject);
    }

    /**
     * Every call replaces each summary, and an absent key sets its field to null, so earlier
     * values are never kept. Null input leaves everything unchanged.
     */
    public void Set(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        JSONObject tempStepDataBrief = jsonObject.optJSONObject("stepDataBrief");
        if (tempStepDataBrief == null) {
            this.stepDataBrief = null;
        } else {
            this.stepDataBrief = new StepDataBrief(tempStepDataBrief);
        }

        JSONObject tempSleepDataBrief = jsonObject.optJSONObject("sleepDataBrief");
        if (tempSleepDataBrief == null) {
            this.sleepDataBrief = null;
        } else {
            this.sleepDataBrief = new SleepDataBrief(tempSleepDataBrief);
        }

        JSONArray tempSportDataBrief = jsonObject.optJSONArray("sportDataBrief");
        if (tempSportDataBrief == null) {
            this.sportDataBrief = null;
        } else {
            // The list is rebuilt in place, and it is recreated first because an earlier call may
            // have set it to null.
            if (sportDataBrief == null) {
                sportDataBrief = new ArrayList<>();
            }
            sportDataBrief.clear();
            for (int i = 0, len = tempSportDataBrief.length(); i<len; ++i) {
                // Elements that are not JSON objects are skipped.
                JSONObject jo = tempSportDataBrief.optJSONObject(i);
                if (jo != null) {
                    SportDataBrief tempSportData = new SportDataBrief(jo);
                    sportDataBrief.add(tempSportData);
                }
            }
        }

        // The JSON key read here is "heartDataBrief", not "heartRateDataBrief".
        JSONObject tempHeartRateDataBrief = jsonObject.optJSONObject("heartDataBrief");
        if (tempHeartRateDataBrief == null) {
            this.heartRateDataBrief = null;
        } else {
            this.heartRateDataBrief = new HeartRateDataBrief(tempHeartRateDataBrief);
        }

        // Parses a day-only "yyyy-MM-dd" value. When the key is missing, the fallback is time 0
        // formatted and then parsed back through DateUtils.
        date = DateUtils.DateToTime("yyyy-MM-dd", jsonObject.optString("dataDate", DateUtils.TimeToDate("yyyy-MM-dd", 0)));
    }
}
