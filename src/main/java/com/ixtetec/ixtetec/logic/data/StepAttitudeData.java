/*
 * Holds a record of motion segments (Data), kept in order of their begin value, plus record
 * metadata, and converts it to and from JSON. The JSON constructor first reads "datas" as object
 * text keyed by begin. If that parse throws, it falls back to reading array text, and both paths
 * sort the result by begin. ToMap always writes the keyed-object form as a string, so two segments
 * with the same begin collapse into one entry. AddData keeps the list sorted and replaces any
 * entry with an equal begin, and the index-based Get and Del accessors work on that sorted order.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//动作数据
public class StepAttitudeData extends BaseData implements Serializable {
    //数据ID
    public long dataId = -1;

    public int verify = 1;
    public int isEnd;
    public long date;

    /**
     * One motion segment; begin acts as both its sort key and its identity in the serialized form
     * and in AddData.
     */
    public static class Data implements Serializable {
        public int begin;
        public int end;

        public int type;

        //卡路里
        public int burning;

        public int stepNum;
        public int timeLen;
        public int cadence;
        public int stride;
        public int force;
        public int stepTime;
        public int stepAngle;
        public int handringAngle;
    }

    /**
     * Ascending by begin after the JSON constructor and after each AddData.
     */
    private ArrayList<Data> datas = new ArrayList<Data>();

    public StepAttitudeData(){

    }

    public StepAttitudeData(JSONObject object){
        if(object == null){
            return;
        }

        // Integer.compare is used instead of subtraction, so extreme begin values cannot overflow
        // the comparison.
        Comparator<Data> doubleComparator = (o1, o2) -> Integer.compare(o1.begin, o2.begin);

        // "datas" is first read as an object keyed by begin, falling back to an array
        try {
            dataId = object.optLong("dataId", dataId);
            verify = object.optInt("verify", verify);
            isEnd = object.optInt("isEnd",isEnd);
            date = object.optLong("date", date);

            {
                // A missing key yields "{}", which gives an empty list and then returns. Array
                // text makes this JSONObject constructor throw, which sends control to the
                // fallback below.
                JSONObject jsonObject = new JSONObject(object.optString("datas", "{}"));
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    // The key itself is ignored; begin is read from the inner object, so a key
                    // that disagrees with its begin field does not matter here.
                    String key = it.next().toString();

                    JSONObject jsonObject1 = jsonObject.optJSONObject(key);
                    if(jsonObject1 == null){
                        continue;
                    }

                    Data data = new Data();
                    // Any field missing from a segment stays 0, since the Data fields default to
                    // 0.
                    data.begin = jsonObject1.optInt("begin", data.begin);
                    data.end = jsonObject1.optInt("end", data.end);

                    data.type = jsonObject1.optInt("type", data.type);

                    data.burning = jsonObject1.optInt("burning", data.burning);

                    data.stepNum = jsonObject1.optInt("stepNum", data.stepNum);
                    data.timeLen = jsonObject1.optInt("timeLen", data.timeLen);
                    data.cadence = jsonObject1.optInt("cadence", data.cadence);
                    data.stride = jsonObject1.optInt("stride", data.stride);
                    data.force = jsonObject1.optInt("force", data.force);
                    data.stepTime = jsonObject1.optInt("stepTime", data.stepTime);

                    data.stepAngle = jsonObject1.optInt("stepAngle", data.stepAngle);
                    data.handringAngle = jsonObject1.optInt("handringAngle", data.handringAngle);

                    datas.add(data);
                }

                // JSONObject key iteration has no guaranteed order, so this sort is what restores
                // begin order.
                Collections.sort(datas,doubleComparator);

                // Returning here keeps a successfully parsed object from also being run through
                // the array path.
                return;
            }
        } catch (JSONException jsonException) {

        }

        // The list is still empty at this point, because the object parse throws before anything
        // is added. If the text is neither form, the error is logged and the list stays empty.
        try {
            JSONArray array = new JSONArray(object.optString("datas", "[]"));
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                if(jsonObject == null){
                    continue;
                }

                Data data = new Data();
                data.begin = jsonObject.optInt("begin", data.begin);
                data.end = jsonObject.optInt("end", data.end);

                data.type = jsonObject.optInt("type", data.type);

                data.burning = jsonObject.optInt("burning", data.burning);

                data.stepNum = jsonObject.optInt("stepNum", data.stepNum);
                data.timeLen = jsonObject.optInt("timeLen", data.timeLen);
                data.cadence = jsonObject.optInt("cadence", data.cadence);
                data.stride = jsonObject.optInt("stride", data.stride);
                data.force = jsonObject.optInt("force", data.force);
                data.stepTime = jsonObject.optInt("stepTime", data.stepTime);

                data.stepAngle = jsonObject.optInt("stepAngle", data.stepAngle);
                data.handringAngle = jsonObject.optInt("handringAngle", data.handringAngle);

                datas.add(data);
            }

            Collections.sort(datas,doubleComparator);
        } catch (JSONException e) {
            LogUtils.d(TAG, String.format("Parse %s error:%s\n%s", this.getClass().getSimpleName(), object.toString(), e.getLocalizedMessage()));
        }
    }

    @Override
    public String ToJsonString() {
        JSONObject object = new JSONObject(ToMap());
        return object.toString();
    }

    /**
     * Each segment is stored under String.valueOf(begin). For example, two segments with begin 30
     * become a single "30" entry, and the later one wins.
     */
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<>();

        Map<String, Object> dataMap = new HashMap<>();

        for (Data data : datas) {
            Map<String, Object> data1 = new HashMap<>();
            data1.put("begin", data.begin);
            data1.put("end", data.end);
            data1.put("type", data.type);
            data1.put("burning", data.burning);
            data1.put("stepNum", data.stepNum);
            data1.put("timeLen", data.timeLen);
            data1.put("cadence", data.cadence);
            data1.put("stride", data.stride);
            data1.put("force", data.force);
            data1.put("stepTime", data.stepTime);
            data1.put("stepAngle", data.stepAngle);
            data1.put("handringAngle", data.handringAngle);

            dataMap.put(String.valueOf(data.begin), data1);
        }

        if(dataId != -1) {
            map.put("dataId", dataId);
        }
        map.put("verify", verify);
        map.put("isEnd", isEnd);
        map.put("date", date);
        // "datas" is written as object text, which the constructor's optString-then-parse path
        // reads back.
        map.put("datas", new JSONObject(dataMap).toString());

        return map;
    }

    /**
     * A linear scan inserts the new segment before the first one with a larger begin, overwrites
     * in place when begin is equal, and otherwise appends. Example: with begins 10, 20 and 40,
     * adding 30 inserts at index 2; adding 20 updates the second entry. The method always returns
     * true.
     */
    public boolean AddData(Data data){
        int pos = 0;
        for (Data info : datas) {
            if(info.begin > data.begin){
                // Returning straight after changing the list inside the for-each loop avoids a
                // ConcurrentModificationException from the iterator.
                datas.add(pos, data);
                return true;
            }
            else if(info.begin == data.begin){
                info.begin = data.begin;
                info.end = data.end;

                info.type = data.type;

                info.burning = data.burning;

                info.stepNum = data.stepNum;
                info.timeLen = data.timeLen;
                info.cadence = data.cadence;
                info.stride = data.stride;
                info.force = data.force;
                info.stepTime = data.stepTime;

                info.stepAngle = data.stepAngle;
                info.handringAngle = data.handringAngle;
                return true;
            }
            pos++;
        }
        datas.add(data);
        return true;
    }
    /**
     * An out-of-range index returns null instead of throwing.
     */
    public Data DelData(int index){
        if(index >= 0 && index < datas.size()){
            return datas.remove(index);
        }
        return null;
    }
    public Data GetData(int index){
        if(index >= 0 && index < datas.size()){
            return datas.get(index);
        }
        return null;
    }
    public int GetDataSize(){
        return datas.size();
    }

    /**
     * This returns the live list, so changes made through it bypass the begin ordering that
     * AddData maintains; final only stops overriding.
     */
    public final ArrayList<Data> GetDatas(){
        return datas;
    }
}
