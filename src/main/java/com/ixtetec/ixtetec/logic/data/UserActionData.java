/*
 * Keeps a time-sorted list of action counts for one dated record. It is parsed from a JSON object
 * whose "datas" value is text holding either an object or an array of entries. The constructor
 * tries the object form and falls back to the array form only when that parse throws, sorting by
 * time ascending either way. AddData merges into an existing entry with the same time instead of
 * appending a second one. ToMap writes the entries back keyed by time, together with dataId and
 * date.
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

public class UserActionData extends BaseData {
    public long dataId = -1;

    public String date = "";

    private ArrayList<Data> datas = new ArrayList<>();

    public UserActionData(){}
    public UserActionData(JSONObject obj){
        if(obj == null) return;

        try {
            dataId = obj.optLong("dataId", -1);
            // optString without a default gives empty text when the key is missing.
            date = obj.optString("date");

            // dataId and date are already set here, so they survive if this parse throws and the
            // array form is tried.
            JSONObject objData = new JSONObject(obj.optString("datas", "{}"));
            Iterator<?> it     = objData.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                JSONObject obj2 = objData.optJSONObject(key);
                if (obj2 == null) continue;

                Data data = new Data();
                data.time = obj2.optInt("time", 0);
                data.action = obj2.optInt("action", 0);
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
                    data.time   = obj2.optInt("time", 0);
                    data.action = obj2.optInt("action", 0);
                    datas.add(data);
                }
                Collections.sort(datas, mCom);
            }catch (JSONException e1){
                LogUtils.d(TAG, String.format("Parse %s error:%s\n%s", getClass().getSimpleName(), obj.toString(), e1.getLocalizedMessage()));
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
            mt.put("action", data.action);
            // Entries with equal times collapse to the last one in list order.
            mapYmd.put(String.valueOf(data.time), mt);
        }

        if(dataId != -1)
            map.put("dataId", dataId);


        map.put("datas", new JSONObject(mapYmd).toString());

        map.put("date", date);

        return map;
    }

    /**
     * Instance initializers run before the constructor body, so this comparator is ready for the
     * sorts there.
     */
    private Comparator mCom = new Comparator<Data>() {
        @Override
        public int compare(Data s1, Data s2) {
            return Integer.compare(s1.time, s2.time);
        }
    };

    /**
     * Adds to the first entry with the same time and returns that entry. An entry at time 30 with
     * action 2, followed by AddData(30, 3), gives 5. Only a new time is appended and the list
     * re-sorted, since a merge does not change any time.
     */
    public Data AddData(int time, int action){
        for(Data data : datas){
            if(data.time == time){
                data.action += action;
                return data;
            }
        }

        Data dt = new Data();
        dt.time     = time;
        dt.action   = action;
        datas.add(dt);
        Collections.sort(datas, mCom);

        return dt;
    }

    /**
     * Returns null for an index outside the list instead of throwing.
     */
    public Data DelData(int idx){
        if(idx >= 0 && idx < datas.size())
            return datas.remove(idx);
        return null;
    }

    public Data GetData(int idx){
        if(idx >= 0 && idx < datas.size())
            return datas.get(idx);
        return null;
    }

    public int GetDataSize(){
        return this.datas.size();
    }

    /**
     * Returns the private list itself, so outside changes skip the merge and sort that AddData
     * does.
     */
    public final ArrayList<Data> GetDatas(){return datas;}

    public static class Data{
        public int time;
        public int action;
    }
}
