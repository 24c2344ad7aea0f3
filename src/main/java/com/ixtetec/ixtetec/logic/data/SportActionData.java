/*
 * Models one recorded workout and converts it between the server's nested JSON and plain Java
 * fields. Set reads a top-level object holding dataId, type, title and verify, plus a "datas"
 * block. That block carries the per-group records, three score-point lists and, one level deeper,
 * a second "datas" object with the totals, heart-rate zones and position. ToMap rebuilds the same
 * nesting from the fields, so its output has the layout Set reads. The nested ActionRecordData and
 * ScoreData classes parse and emit their own entries in the same way.
 */
package com.ixtetec.ixtetec.logic.data;

import com.amap.api.maps.model.LatLng;
import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportActionData extends BaseData
{
    public static final int HARDLEVEL = 0;
    public static final int MIDLEVEL = 1;
    public static final int SIMPLELEVEL = 2;
    /**
     * Static, so one value is shared by every instance; nothing in this class reads or writes it.
     */
    public static long updateId = -1;
    /**
     * -1 means not yet assigned; ToMap leaves the key out in that case.
     */
    public long dataId = -1;                                        //运动数据id
    public int id = 201;
    public int type = 0;
    public float burning = 0f;                                      //总消耗
    public float s0 = 0f;
    public float s1 = 0f;
    public float s2 = 0f;
    public int maxHeartRate = 0;                                    //心率上限
    public int minHeartRate = 0;                                    //心率下限
    public int heartRateLevel1 = 0;                                  //静息心率
    public int heartRateLevel2 = 0;                                  //保护区
    public int heartRateLevel3 = 0;                                  //保护区
    public int heartRateLevel4 = 0;                                  //保护区
    public int heartRateLevel5 = 0;                                  //燃脂区
    public int heartRateLevel6 = 0;                                  //锻炼区
    public boolean hasHeartRate = false;                            //是否有心率数据
    public int timeLen = 0;                                         //总时长，(秒)
    /**
     * Static like updateId, so setting it affects every instance at once.
     */
    public static boolean isInteraction = false;                //是否参与了互动
    public int verify = 1;                                          //是否有效
    public String title = "";                                      //标题
    public int feelLevel = 0;                                       //运动反馈
    /**
     * Set always replaces this, with (0, 0) when the coordinates are missing; ToMapDatas writes 0
     * for both when it is null.
     */
    public LatLng latLng = null;                                    //经纬度
    public float altitude = 0;                                      //海拔
    public long score = 0;
    public long sportTimeLen = 0;                                        //运动时长，(秒)
    public int resetTimeLen = 0;                                         //休息时长，(秒)
    /**
     * Filled from datas.actionDatas in Set, one ActionRecordData per JSON object in that array.
     */
    public ArrayList<ActionRecordData> actionDatas = new ArrayList<>();//每一组运动数据
    /**
     * rc0 to rc2 are three independent lists of t/s score points, read from and written to keys of
     * the same names inside datas.
     */
    public ArrayList<ScoreData> rc0 = new ArrayList<>();
    public ArrayList<ScoreData> rc1 = new ArrayList<>();
    public ArrayList<ScoreData> rc2 = new ArrayList<>();

    public SportActionData()
    {

    }

    public SportActionData(JSONObject object)
    {
        Set(object);
    }

    /**
     * Without a "type" key it returns at once and leaves every field untouched. Scalar keys that
     * are absent keep the current value, except burning, altitude, latitude, longitude and
     * hasHeartRate, which fall back to zero or false. The four lists are cleared before refilling,
     * so calling Set again replaces entries rather than appending them.
     */
    private void Set(JSONObject object)
    {
        if (object == null) return;
        if (!object.has("type"))
        {
            return;
        }
        try
        {
            dataId = object.optLong("dataId", dataId);
            type = object.optInt("type", type);
            title = object.optString("title", title);
            verify = object.optInt("verify", verify);
            // "datas" may be an object or a JSON-encoded string
            JSONObject datas = object.optJSONObject("datas");
            // If the string is not valid JSON the constructor throws and the catch below logs it;
            // dataId, type, title and verify keep the values just set, while the later fields stay
            // as they were.
            datas = datas != null ? datas : new JSONObject(object.optString("datas", "{}"));
            // The totals sit one level deeper, in datas.datas; when that is absent an empty object
            // is used, so every field below takes its default.
            JSONObject data = datas.optJSONObject("datas");
            data = data != null ? data : new JSONObject("{}");
            burning = (float) data.optDouble("burning", 0);
            altitude = (float) data.optDouble("altitude", 0);
            double latitude = data.optDouble("latitude", 0);
            double longitude = data.optDouble("longitude", 0);
            latLng = new LatLng(latitude, longitude);
            hasHeartRate = data.optBoolean("hasHeartRate", false);
            feelLevel = data.optInt("feelLevel", feelLevel);
            maxHeartRate = data.optInt("maxHeartRate", maxHeartRate);
            minHeartRate = data.optInt("minHeartRate", minHeartRate);
            heartRateLevel1 = data.optInt("heartRateLevel1", heartRateLevel1);
            heartRateLevel2 = data.optInt("heartRateLevel2", heartRateLevel2);
            heartRateLevel3 = data.optInt("heartRateLevel3", heartRateLevel3);
            heartRateLevel4 = data.optInt("heartRateLevel4", heartRateLevel4);
            heartRateLevel5 = data.optInt("heartRateLevel5", heartRateLevel5);
            heartRateLevel6 = data.optInt("heartRateLevel6", heartRateLevel6);
            timeLen = data.optInt("timeLen", timeLen);
            sportTimeLen = data.optLong("sportTimeLen", sportTimeLen);
            resetTimeLen = data.optInt("resetTimeLen", resetTimeLen);
            score = data.optLong("score", score);
            id = data.optInt("id", id);
            actionDatas.clear();
            JSONArray records = datas.optJSONArray("actionDatas");
            records = records != null ? records : new JSONArray();
            // Array entries that are not JSON objects are skipped rather than stored as empty
            // records.
            for (int i = 0; i < records.length(); i++)
            {
                JSONObject record = records.optJSONObject(i);
                if (record != null)
                {
                    ActionRecordData recordData = new ActionRecordData(record);
                    actionDatas.add(recordData);
                }

            }
            rc0.clear();
            JSONArray rr0 = datas.optJSONArray("rc0");
            rr0 = rr0 != null ? rr0 : new JSONArray();
            for (int i = 0; i < rr0.length(); i++)
            {
                JSONObject record = rr0.optJSONObject(i);
                if (record != null)
                {
                    ScoreData recordData = new ScoreData(record);
                    rc0.add(recordData);
                }
            }
            rc1.clear();
            JSONArray rr1 = datas.optJSONArray("rc1");
            rr1 = rr1 != null ? rr1 : new JSONArray();
            for (int i = 0; i < rr1.length(); i++)
            {
                JSONObject record = rr1.optJSONObject(i);
                if (record != null)
                {
                    ScoreData recordData = new ScoreData(record);
                    rc1.add(recordData);
                }
            }
            rc2.clear();
            JSONArray rr2 = datas.optJSONArray("rc2");
            rr2 = rr2 != null ? rr2 : new JSONArray();
            for (int i = 0; i < rr2.length(); i++)
            {
                JSONObject record = rr2.optJSONObject(i);
                if (record != null)
                {
                    ScoreData recordData = new ScoreData(record);
                    rc2.add(recordData);
                }
            }
        }
        catch (JSONException e)
        {
            // Only the parse of a string-valued "datas" can throw here; the opt calls return
            // defaults instead of throwing.
            LogUtils.d(TAG, String.format("Parse %s error:%s\n%s", getClass().getSimpleName(), object.toString(), e.getLocalizedMessage()));
        }
    }

    /**
     * dataId is included only when assigned, createRoute is always 0, and everything else goes
     * under "datas": the group records, the three score lists and the map from ToMapDatas nested
     * as datas.datas.
     */
    @Override
    public Map<String, Object> ToMap()
    {
        Map<String, Object> map = new HashMap<>();
        if (dataId != -1)
        {
            map.put("dataId", dataId);
        }
        map.put("type", type);
        map.put("title", title);
        map.put("verify", verify);
        map.put("createRoute", 0);
        Map<String, Object> datas = new HashMap<>();
        List<Map<String, Object>> actionDs = new ArrayList<>();
        for (ActionRecordData actionData : actionDatas)
        {
            actionDs.add(actionData.ToMap());
        }
        // These locals share the names rc0 to rc2 with the fields, so the loops reach the fields
        // through this.
        List<Map<String, Object>> rc0 = new ArrayList<>();
        for (ScoreData scoreData : this.rc0)
        {
            rc0.add(scoreData.ToMap());
        }
        List<Map<String, Object>> rc1 = new ArrayList<>();
        for (ScoreData scoreData : this.rc1)
        {
            rc1.add(scoreData.ToMap());
        }
        List<Map<String, Object>> rc2 = new ArrayList<>();
        for (ScoreData scoreData : this.rc2)
        {
            rc2.add(scoreData.ToMap());
        }
        datas.put("actionDatas", actionDs);
        datas.put("rc0", rc0);
        datas.put("rc1", rc1);
        datas.put("rc2", rc2);
        datas.put("datas", ToMapDatas());
        map.put("datas", datas);
        return map;
    }

    /**
     * Latitude and longitude are split out of latLng, with 0 for both when it is null, mirroring
     * how Set rebuilds latLng from the two keys.
     */
    private Map<String, Object> ToMapDatas()
    {
        Map<String, Object> datas = new HashMap<>();
        datas.put("hasHeartRate", hasHeartRate);
        datas.put("feelLevel", feelLevel);
        datas.put("timeLen", timeLen);
        datas.put("sportTimeLen", sportTimeLen);
        datas.put("resetTimeLen", resetTimeLen);
        datas.put("burning", burning);
        datas.put("s0", s0);
        datas.put("s1", s1);
        datas.put("s2", s2);
        datas.put("maxHeartRate", maxHeartRate);
        datas.put("minHeartRate", minHeartRate);
        datas.put("heartRateLevel1", heartRateLevel1);
        datas.put("heartRateLevel2", heartRateLevel2);
        datas.put("heartRateLevel3", heartRateLevel3);
        datas.put("heartRateLevel4", heartRateLevel4);
        datas.put("heartRateLevel5", heartRateLevel5);
        datas.put("heartRateLevel6", heartRateLevel6);
        datas.put("altitude", altitude);
        datas.put("latitude", latLng == null ? 0 : latLng.latitude);
        datas.put("longitude", latLng == null ? 0 : latLng.longitude);
        datas.put("score", score);
        datas.put("id", id);
        return datas;
    }

    /**
     * Set accepts any object: missing keys keep the current values, so a fresh instance keeps its
     * initial values, such as company 1.
     */
    public static class ActionRecordData
    {
        private String TAG = "ActionRecordData";
        public int actionId = 0;
        public String actionTitle = "";
        public int num = 0;
        public int company = 1;
        public float score = 0;
        public float burning = 0;
        public ArrayList<Integer> heartRates = new ArrayList<Integer>();
        public int avgHeartRate = 0;
        public int timeLen = 0;

        public ActionRecordData()
        {

        }

        public ActionRecordData(JSONObject object)
        {
            Set(object);
        }

        private void Set(JSONObject object)
        {
            if (object == null) return;
            actionId = object.optInt("actionId", actionId);
            actionTitle = object.optString("actionTitle", actionTitle);
            num = object.optInt("num", num);
            company = object.optInt("company", company);
            score = (float) object.optDouble("score", score);
            burning = (float) object.optDouble("burning", burning);
            timeLen = object.optInt("timeLen", timeLen);
            avgHeartRate = object.optInt("avgHeartRate", avgHeartRate);
            heartRates.clear();
            JSONArray array = object.optJSONArray("heartRates");
            array = array != null ? array : new JSONArray();
            for (int i = 0; i < array.length(); i++)
            {
                // optInt converts numeric strings and gives 0 for any entry it cannot read as a
                // number, so the list always ends up as long as the array.
                heartRates.add(array.optInt(i, 0));
            }
        }

        public Map<String, Object> ToMap()
        {
            Map<String, Object> map = new HashMap<>();
            map.put("actionId", actionId);
            map.put("actionTitle", actionTitle);
            map.put("num", num);
            map.put("company", company);
            map.put("score", score);
            map.put("burning", burning);
            // The live heartRates list goes into the map, not a copy, so later changes to the list
            // also show up in the map.
            map.put("heartRates", heartRates);
            map.put("timeLen", timeLen);
            map.put("avgHeartRate", avgHeartRate);
            return map;
        }
    }

    /**
     * One point of a score list: t is kept as an int and s as a float, and absent keys keep their
     * current values.
     */
    public static class ScoreData
    {
        public ScoreData()
        {

        }

        public ScoreData(JSONObject object)
        {
            Set(object);
        }

        private void Set(JSONObject object)
        {
            if (object == null) return;
            t = object.optInt("t", t);
            s = (float) object.optDouble("s", s);
        }

        public Map<String, Object> ToMap()
        {
            Map<String, Object> map = new HashMap<>();
            map.put("t", t);
            map.put("s", s);
            return map;
        }

        public int t = 0;

        public float s = 0;
    }
}
