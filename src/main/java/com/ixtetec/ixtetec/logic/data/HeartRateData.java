/*
 * Holds heart-rate samples, each with a type code, a time and a rate, together with a dataId. The
 * JSON constructor parses the "datas" text first as an object and then as an array, and sorts the
 * samples by time. AddData appends a sample and re-sorts the list. DelData and GetData are
 * bounds-checked and return null when the index is out of range. ToMap writes the samples back as
 * object text keyed by their time.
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

public class HeartRateData extends BaseData {
    /**
     * These are the type codes stored in Data.type. A sample without a type key is read as NOR.
     */
    public static final int NOR = 0;
    public static final int SLEEP = 1;
    public static final int STEP = 2;
    public static final int SPORT = 3;
    public long dataId = -1L;
    public static class Data {
        public int type;//NOR,SLEEP,STEP,SPORT
        public int time;
        public int heartRate;
    }

    /**
     * Orders samples by time, ascending. It is applied after parsing and after every AddData.
     */
    private Comparator mCom = new Comparator<Data>() {
        @Override
        public int compare(Data o1, Data o2) {
            return Integer.compare(o1.time, o2.time);
        }
    };
    private ArrayList<Data> datas = new ArrayList<>();

    public final ArrayList<Data> GetDatas() {
        return this.datas;
    }

    public HeartRateData() {
    }

    public HeartRateData(JSONObject obj) {
        if (null == obj) return;

        try {
            // Falls back to -1, which equals the field default and means no id.
            this.dataId = obj.optLong("dataId", -1L);
            // A missing datas key yields "{}" and an empty list. Text that is not a valid object
            // throws and moves control to the array branch.
            JSONObject arrayDatas = new JSONObject(obj.optString("datas", "{}"));
            Iterator it = arrayDatas.keys();
            while (it.hasNext()) {
                JSONObject data = arrayDatas.optJSONObject(it.next().toString());
                if (null != data) {
                    Data tmp = new Data();
                    tmp.type = data.optInt("type", NOR);
                    tmp.time = data.optInt("time", 0);
                    tmp.heartRate = data.optInt("heartRate", 0);

                    this.datas.add(tmp);
                }
            }

            Collections.sort(this.datas, this.mCom);
        } catch (JSONException e) {
            // datas 不是对象时按数组解析
            try {
                // The failed object parse threw before adding any sample, so this branch fills an
                // empty list.
                JSONArray arrayDatas = new JSONArray(obj.optString("datas", "[]"));
                final int size = arrayDatas.length();
                for (int i = 0; i < size; ++i) {
                    JSONObject data = arrayDatas.optJSONObject(i);
                    if (null != data) {
                        Data tmp = new Data();
                        tmp.type = data.optInt("type", NOR);
                        tmp.time = data.optInt("time", 0);
                        tmp.heartRate = data.optInt("heartRate", 0);

                        this.datas.add(tmp);
                    }
                }

                Collections.sort(this.datas, this.mCom);
            } catch (JSONException e1) {
                // If neither form parses, the error is only logged and the sample list stays
                // empty.
                LogUtils.d(TAG, String.format("Parse %s error:%s\n%s", this.getClass().getSimpleName(), obj.toString(), e1.getLocalizedMessage()));
            }
        }
    }

    @Override
    public String ToJsonString() {
        return new JSONObject(this.ToMap()).toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> dst = new HashMap<String, Object>();

        Map<String, Object> _datas = new HashMap<>();
        for (Data data : this.datas) {
            Map<String, Object> tmp = new HashMap<>();
            tmp.put("type", data.type);
            tmp.put("time", data.time);
            tmp.put("heartRate", data.heartRate);
            // The key is the time as a decimal string. Two samples with the same time are both
            // kept in memory, but only the later one in the list survives in this output.
            _datas.put(String.valueOf(data.time), tmp);
        }

        if (-1 != this.dataId) {
            dst.put("dataId", this.dataId);
        }
        // The samples are written as JSON text, matching the string the constructor parses.
        dst.put("datas", new JSONObject(_datas).toString());

        return dst;
    }

    /**
     * Builds a sample, appends it and re-sorts the whole list. The stable sort keeps an equal-time
     * sample after the existing ones, so indices seen before the call can shift.
     */
    public boolean AddData(int type, int time, int heartRate) {
        Data data = new Data();
        data.type = type;
        data.time = time;
        data.heartRate = heartRate;

        boolean ret = this.datas.add(data);
        Collections.sort(this.datas, this.mCom);
        return ret;
    }

    /**
     * An index that is negative or at least the size returns null instead of throwing.
     */
    public Data DelData(int index) {
        if (0 <= index && index < this.datas.size()) {
            return this.datas.remove(index);
        }
        return null;
    }

    public Data GetData(int index) {
        if (0 <= index && index < this.datas.size()) {
            return this.datas.get(index);
        }
        return null;
    }

    public int GetDataSize() {
        return this.datas.size();
    }
}
