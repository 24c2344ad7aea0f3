/*
 * Holds one dated record. The constructor reads scalar values, a yyyy-MM-dd date and four lists of
 * longs from JSON, and ToMap writes them back with the date formatted again through DateUtils.
 * Each list may arrive as JSON array text or as a nested array. ToMap puts the lists in as lists,
 * and JSONObject turns them into arrays that the constructor can read back.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllData extends BaseData {
    public long sleepData = -1;//睡眠数据
	public long stepData = -1;//距离数据
	public long heartData = -1;//心率数据
	public long actionData = -1;//动作数据
	public long temperatureData = -1;//体温数据
    public long date = -1;//日期
    public long id = -1;//id

    public ArrayList<Long> sportData = new ArrayList<>();//每10秒运动数据
	public ArrayList<Long> stepAttitudeData = new ArrayList<>();//位置数据(步频)
	public ArrayList<Long> handringSportFreeData = new ArrayList<>();//自由锻炼每10秒运动数据
	public ArrayList<Long> handringSportOutData = new ArrayList<>();//户外每10秒运动数据

    public AllData() {}

    public AllData(JSONObject jsonData) {
        if (jsonData == null) return;
        try {
            id = jsonData.optLong("id", -1);
            sleepData = jsonData.optLong("sleepData", -1);
			stepData = jsonData.optLong("stepData", -1);
			heartData = jsonData.optLong("heartData", -1);
            // This value is read from and written to the key "temperature", not "temperatureData".
            temperatureData = jsonData.optLong("temperature", -1);
            actionData = jsonData.optLong("actionData", -1);
            date = -1;
            // date is reset to -1 first. A missing dataDate falls back to DateUtils' formatting of
            // time 0 rather than to -1.
            date = DateUtils.DateToTime("yyyy-MM-dd", jsonData.optString("dataDate", DateUtils.TimeToDate("yyyy-MM-dd", 0)));
            JSONArray jsonArray = null;

            // JSON null entries are skipped, so positions shift: [5, null, 7] becomes [5, 7].
            // Other non-numeric entries become 0 through optLong. Text that is not a valid array
            // throws and jumps to the catch, so the lists after it stay empty.
            jsonArray = new JSONArray(jsonData.optString("sportData", "[]"));
            sportData.clear();
            int count = jsonArray.length();
            for (int i = 0; i < count; i++){
                if (!jsonArray.get(i).equals(JSONObject.NULL)) {
                    sportData.add(jsonArray.optLong(i));
                }
            }

            jsonArray = new JSONArray(jsonData.optString("stepAttitudeData", "[]"));
            stepAttitudeData.clear();
            count = jsonArray.length();
            for (int i = 0; i < count; i++){
                if (!jsonArray.get(i).equals(JSONObject.NULL)) {
                    stepAttitudeData.add(jsonArray.optLong(i));
                }
            }

            jsonArray = new JSONArray(jsonData.optString("handringSportFreeData", "[]"));
            handringSportFreeData.clear();
            count = jsonArray.length();
            for (int i = 0; i < count; i++){
                if (!jsonArray.get(i).equals(JSONObject.NULL)) {
                    handringSportFreeData.add(jsonArray.optLong(i));
                }
            }

            jsonArray = new JSONArray(jsonData.optString("handringSportOutData", "[]"));
            handringSportOutData.clear();
            count = jsonArray.length();
            for (int i = 0; i < count; i++){
                if (!jsonArray.get(i).equals(JSONObject.NULL)) {
                    handringSportOutData.add(jsonArray.optLong(i));
                }
            }
        } catch (JSONException e) {
            // A parse failure is only logged, and the fields already read keep their values.
            LogUtils.d(TAG, String.format("Parse %s error:%s\n%s",
                    this.getClass().getSimpleName(), jsonData.toString(), e.getLocalizedMessage()));
        }
    }

    @Override
    public String ToJsonString() {
        Map<String, Object> data = ToMap();
        return new JSONObject(data).toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> data = new HashMap<String,Object>();
		data.put("sleepData", sleepData);
        data.put("stepData", stepData);
        data.put("heartData", heartData);
        data.put("temperature", temperatureData);
        data.put("sportData", sportData);
        data.put("stepAttitudeData", stepAttitudeData);
        data.put("handringSportFreeData", handringSportFreeData);
        data.put("handringSportOutData", handringSportOutData);
        data.put("actionData", actionData);
        data.put("dataDate", DateUtils.TimeToDate("yyyy-MM-dd", date));
        // id is written only when it is not -1, so a record built without one sends no id key.
        if (id != -1) {
            data.put("id", id);
        }

        return data;
    }
}
