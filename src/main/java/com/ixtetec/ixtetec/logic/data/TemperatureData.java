/*
 * Keeps a list of timed temperature readings for one record. It is parsed from a JSON object whose
 * "datas" value is text holding either an object of readings or an array of them. The constructor
 * tries the object form first and falls back to the array form only when that parse throws. Both
 * paths, and addData, sort the list by time ascending with mCom, so index order is time order and
 * getLastData gives the latest reading. ToMap writes the readings back in the object form, keyed
 * by time.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemperatureData extends BaseData {
    public long dataId = -1;
    public boolean verify = false;

    public ArrayList<Data> datas = new ArrayList<>();

    public TemperatureData(){}
    public TemperatureData(JSONObject obj){
        if(obj == null) return;

        try {
            dataId = obj.optLong("dataId", -1);
            // Any value other than 1, including a missing key, gives false.
            verify = obj.optInt("verify", 0) == 1;

            // dataId and verify are set before this parse, so they survive if it throws and the
            // array form is tried.
            JSONObject objData = new JSONObject(obj.optString("datas", "{}"));
            Iterator<?> it     = objData.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                JSONObject obj2 = objData.optJSONObject(key);
                if (obj2 == null) continue;

                Data data = new Data();
                data.time = obj2.optInt("time", 0);
                // Read as a float so a stored fraction such as 36.6 is kept.
                data.temperature = (float) obj2.optDouble("temperature", 0);


                datas.add(data);
            }

            Collections.sort(datas, mCom);

        } catch (JSONException e) {
            try {
                JSONArray array = new JSONArray(obj.optString("datas", "[]"));

                int count = array.length();
                for (int i = 0; i < count; ++i) {
                    JSONObject obj2 = array.optJSONObject(i);
                    if (obj2 == null) continue;

                    Data data = new Data();
                    data.time = obj2.optInt("time", 0);
                    data.temperature = (float) obj2.optDouble("temperature", 0);
                    datas.add(data);
                }
                Collections.sort(datas, mCom);

            }catch (JSONException e2){
                LogUtils.d(TAG, String.format("Parse %s error:%s\n%s", getClass().getSimpleName(), obj.toString(), e2.getLocalizedMessage()));
            }
        }
    }

    public String ToJsonString(){
        return new JSONObject(ToMap()).toString();
    }

    public Map<String, Object> ToMap(){
        Map<String, Object> map = new HashMap<>();

        Map<String, Object> mapYmd = new HashMap<>();
        for(Data data : datas){
            Map<String, Object> mt = new HashMap<>();
            mt.put("time", data.time);
            mt.put("temperature", data.temperature);
            // Keyed by time, so readings with equal times collapse to the last one in list order;
            // two readings at time 60 leave one.
            mapYmd.put(String.valueOf(data.time), mt);
        }

        if(dataId != -1)
            map.put("dataId", dataId);

        // Stored as text, matching how the constructor reads "datas".
        map.put("datas", new JSONObject(mapYmd).toString());
        return map;
    }


    /**
     * Instance initializers run before the constructor body, so this comparator is already set
     * when the constructor sorts.
     */
    private Comparator mCom = new Comparator<Data>() {
        @Override
        public int compare(Data s1, Data s2) {
            if (s1.time > s2.time) {
                return 1;
            }
            if (s1.time == s2.time) {
                return 0;
            }
            return -1;
        }
    };

    public boolean addData(int time, float temperature){
        Data dt = new Data();
        dt.time = time;
        dt.temperature = temperature;

        // Duplicate times are kept. The stable sort leaves the new reading after any existing one
        // with the same time.
        boolean ret = datas.add(dt);
        Collections.sort(datas, mCom);
        return ret;
    }

    public Data deleteData(int pos){
        if(pos >= 0 && pos < datas.size())
            return datas.remove(pos);
        return null;
    }

    public Data getData(int pos){
        if(pos >= 0 && pos < datas.size())
            return datas.get(pos);
        return null;
    }

    public Data getLastData(){
        if(datas == null || datas.isEmpty()) return null;
        return datas.get(datas.size()-1);
    }

    /**
     * Returns the list itself, so changes made through it skip the sort that addData does.
     */
    public final ArrayList<Data> getDatas(){return datas;}

    public static class Data{
        public int time;
        public float temperature;
    }
}
