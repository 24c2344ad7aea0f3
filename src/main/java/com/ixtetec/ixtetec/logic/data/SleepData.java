/*
 * Holds one night's sleep as a list of typed segments, each with a begin and an end, kept sorted
 * by begin. AddData allows at most one segment per begin. The JSON constructor reads a "datas"
 * string that holds either a JSON object of segment objects or a JSON array of them. ToMap writes
 * the segments back as a JSON-object string keyed by each begin value. DelData, GetData and
 * GetDataSize give index access to the sorted list.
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

public class SleepData extends BaseData {
    /**
     * Segment type codes stored in Data.type. SHALLOWSLEEP is the fallback when a parsed segment
     * has no type.
     */
    public static final int DEEPSLEEP = 1;
    public static final int SHALLOWSLEEP = 2;
    public static final int KUAISLEEP = 3;
    public static final int SOBER = 4;

    public static class Data{
        public int type;
        public int begin;
        public int end;
    }


    /**
     * Orders segments by ascending begin. Each insertion path sorts with it, so index 0 is the
     * earliest segment.
     */
    private Comparator mCom = new Comparator<Data>() {
        @Override
        public int compare(Data f1, Data f2) {
            return Integer.compare(f1.begin, f2.begin);
        }
    };

    public SleepData() {

    }

    /**
     * Copies through AddData, so the new object gets its own Data instances instead of sharing the
     * source's.
     */
    public SleepData(SleepData data) {
        dataId = data.dataId;

        for (Data item : data.GetDatas()) {
            AddData(item.type, item.begin, item.end);
        }
    }

    public SleepData(JSONObject jData) {
        if (jData == null) {
            return;
        }

        try {
            dataId = jData.optLong("dataId", -1);

            // datas is itself a JSON string. When it holds an object, each value is one segment
            // and the keys are ignored, so the order comes only from the sort below. Array text
            // makes this constructor throw, which leads to the fallback.
            JSONObject dData = new JSONObject(jData.optString("datas", "{}"));

            Iterator keys = dData.keys();
            while (keys.hasNext()) {
                Object key = keys.next();

                JSONObject dItem = dData.optJSONObject(key.toString());
                if (dItem == null) {
                    continue;
                }

                Data data = new Data();
                data.type = dItem.optInt("type", SHALLOWSLEEP);
                data.begin = dItem.optInt("begin", 0);
                data.end = dItem.optInt("end", 0);
                datas.add(data);
            }

            Collections.sort(datas, mCom);
        } catch (JSONException e) {
            // "datas" may also arrive as a JSON array
            try {
                // Reached when datas is not JSON-object text, such as
                // "[{\"type\":1,\"begin\":0,\"end\":60}]". A string that is neither object nor
                // array text is logged and leaves the list empty.
                JSONArray aData = new JSONArray(jData.optString("datas", "[]"));
                int len = aData.length();
                for (int i = 0; i < len; i++) {
                    JSONObject dItem = aData.optJSONObject(i);
                    if (dItem == null) {
                        continue;
                    }

                    Data data = new Data();
                    data.type = dItem.optInt("type", SHALLOWSLEEP);
                    data.begin = dItem.optInt("begin", 0);
                    data.end = dItem.optInt("end", 0);
                    datas.add(data);
                }

                Collections.sort(datas, mCom);
            } catch (JSONException e1) {
                LogUtils.d(TAG, String.format(
                        "Parse %s error:%s\n%s",
                        this.getClass().getSimpleName(),
                        jData.toString(),
                        e1.getLocalizedMessage()));
            }
        }
    }

    @Override
    public String ToJsonString() {
        JSONObject json = new JSONObject(this.ToMap());
        return json.toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> data = new HashMap<>();

        Map<String, Object> sleeps = new HashMap<>();
        for (Data item : datas) {
            Map<String, Object> sleep = new HashMap<>();
            sleep.put("type", item.type);
            sleep.put("begin", item.begin);
            sleep.put("end", item.end);
            // Keys each segment by its begin, so two segments that share a begin collapse into the
            // later one. The map is then stored as a string, matching the format the constructor
            // reads.
            sleeps.put(String.valueOf(item.begin), sleep);
        }

        if (dataId != -1) {
            data.put("dataId", dataId);
        }

        data.put("datas", new JSONObject(sleeps).toString());

        return data;
    }

    /**
     * Declared after the constructors, but like mCom it is initialized before any constructor body
     * runs.
     */
    private ArrayList<Data> datas = new ArrayList<>();

    public long dataId = -1;


    /**
     * A segment with the same begin is overwritten in place, and no re-sort is needed because
     * begin does not change. Otherwise the new segment is appended and the list re-sorted. Both
     * paths return true.
     */
    public boolean AddData(int type, int begin, int end) {
        for (Data data : datas) {
            if (data.begin == begin) {
                data.type = type;
                data.begin = begin;
                data.end = end;
                return true;
            }
        }

        Data data = new Data();
        data.type = type;
        data.begin = begin;
        data.end = end;
        boolean ret = datas.add(data);

        Collections.sort(datas, mCom);

        return ret;
    }

    /**
     * An out-of-range index returns null instead of throwing. Indices follow begin order.
     */
    public Data DelData(int idx) {
        if ((idx < 0) || (idx >= datas.size())) {
            return null;
        }

        return datas.remove(idx);
    }

    public Data GetData(int idx) {
        if ((idx < 0) || (idx >= datas.size())) {
            return null;
        }

        return datas.get(idx);
    }

    public int GetDataSize() {
        return datas.size();
    }

    /**
     * Returns the internal list itself, so edits made through it skip AddData's de-duplication and
     * sorting.
     */
    public final ArrayList<Data> GetDatas() {
        return datas;
    }
}
