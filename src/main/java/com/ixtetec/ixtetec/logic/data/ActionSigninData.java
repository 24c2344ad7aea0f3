/*
 * Holds one sign-in record that the constructor parses once and ToMap writes back. There is no
 * Set, so a null JSON object leaves the defaults: id -1, the numbers zero and the strings null.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActionSigninData extends BaseData {
	public long id = -1;//id
	public long userId;//用户id
	public int actionId;//动作id
	public long signInTime;//签到时间
	public int useTime;//使用时长
	public int signInTimes;//当前签到次数
	public String userImg;//用户头像
	public String userName;//用户名

    public ActionSigninData() {}

    public ActionSigninData(JSONObject jsonData) {
        if (jsonData == null) return;
		id = jsonData.optLong("id", -1);
		userId = jsonData.optLong("userId", -1);
		// actionId is read from and written to the key "routeId", so both directions use that name
		// rather than "actionId".
		actionId = jsonData.optInt("routeId", -1);
		signInTime = jsonData.optLong("signInTime", 0);
        useTime = jsonData.optInt("useTime", 0);
		signInTimes = jsonData.optInt("signInTimes", 0);
		userImg = jsonData.optString("userImg", "");
		userName = jsonData.optString("userName", "");
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> data = new HashMap<String,Object>();
		data.put("id", id);
		data.put("userId", userId);
		data.put("routeId", actionId);
		data.put("signInTime", signInTime);
		data.put("useTime", useTime);
		data.put("signInTimes", signInTimes);
		data.put("userImg", userImg);
		data.put("userName", userName);
        return data;
    }
}
