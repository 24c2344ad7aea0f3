/*
 * Holds one activity entry: Set copies fields from a JSON object and ToMap/ToJsonString write them
 * back under the same keys. Set passes each field's current value as the fallback, so missing keys
 * keep earlier values and repeated Set calls merge.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityData extends BaseData {
	/**
	 * Activity_Type_Html is static but not final, and type takes its value when an instance is
	 * created, so reassigning it changes the default only for instances created later.
	 */
	public static int Activity_Type_Html = 0;
	
    public long id = -1;//id
	public int startDate = 0;//开始日期
    public int endDate = 0;//结束日期
	public int type = Activity_Type_Html;//类型 保留
    /**
     * showDialog, bindPhone and verify are int flags that are stored and returned as given;
     * nothing in this class tests them.
     */
    public int showDialog = 0;//是否以对话框形式显示
    public int bindPhone = 0;
    public int verify = 0;
	public String title = "";
	public String img = "";
	public String img1 = "";
    public String content = "";//内容

    public ActivityData() {}

    public ActivityData(JSONObject jsonData) {
        Set(jsonData);
    }

    public void Set(JSONObject jsonData) {
        if (jsonData == null) return;
        id = jsonData.optLong("id", id);
		startDate = jsonData.optInt("startDate", startDate);
		endDate = jsonData.optInt("endDate", endDate);
		type = jsonData.optInt("type", type);
		showDialog = jsonData.optInt("showDialog", showDialog);
		bindPhone = jsonData.optInt("bindPhone", bindPhone);
		verify = jsonData.optInt("verify", verify);
		content = jsonData.optString("content", content);
		title = jsonData.optString("title", title);
		img = jsonData.optString("img", img);
		img1 = jsonData.optString("img1", img1);
    }

    public String ToJsonString() {
        Map<String, Object> data = ToMap();
        return new JSONObject(data).toString();
    }

    public Map<String, Object> ToMap() {
        Map<String, Object> data = new HashMap<String,Object>();
		data.put("id", id);
		data.put("startDate", startDate);
        data.put("endDate", endDate);
		data.put("type", type);
		data.put("content", content);
        data.put("showDialog", showDialog);
        data.put("bindPhone", bindPhone);
        data.put("verify", verify);
        data.put("title", title);
        data.put("img", img);
        data.put("img1", img1);
        return data;
    }
}
