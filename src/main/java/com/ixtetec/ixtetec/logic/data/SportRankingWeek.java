/*
 * Holds one user's weekly ranking entry, read from a JSONObject in Set and written back out as a
 * map or JSON text under the same eight keys. Set does nothing for null input or input without
 * "type", so the fields keep their previous values or their defaults.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SportRankingWeek extends BaseData {

    public SportRankingWeek(){}

    public SportRankingWeek(JSONObject aObj)
    {
        Set(aObj);
    }

    public int timeLen;
    public int distance;
    public int burning;
    public int type;
    public long userId;
    public long updateTime;
    public String userImg;
    public String userName;

    public void Set(JSONObject aObj)
    {
        if(aObj == null )
        {
            return ;
        }

        // An object without "type" is logged and skipped, so none of the fields are changed.
        if(!aObj.has("type"))
        {
            LogUtils.d(TAG, String.format("Parse %s error:%s", this.getClass().getSimpleName(), aObj.toString()));
            return;
        }

        timeLen = aObj.optInt("timeLen", 0);
        distance = aObj.optInt("distance", 0);
        burning = aObj.optInt("burning", 0);
        type = aObj.optInt("type", -1);
        userId = aObj.optLong("userId", -1);
        // The fallback DateUtils.GetCurServerDate() runs on every call, even when the key is
        // present; when the key is missing, updateTime becomes that current time.
        updateTime = aObj.optLong("updateTime", DateUtils.GetCurServerDate());
        userImg = aObj.optString("userImg", "");
        userName = aObj.optString("userName", "");
    }

    @Override
    public String ToJsonString() {
        return new JSONObject(ToMap()).toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        // Uses the same keys that Set reads, so ToMap followed by Set gives back the same values.
        Map<String, Object> out = new HashMap<String, Object>();

        out.put("timeLen", timeLen);
        out.put("distance", distance);
        out.put("burning", burning);
        out.put("type", type);
        out.put("userId", userId);
        out.put("userImg", userImg);
        out.put("userName", userName);
        out.put("updateTime", updateTime);

        return out;
    }
}
