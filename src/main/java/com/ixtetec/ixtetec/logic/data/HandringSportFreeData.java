/*
 * Holds free-mode sport segments, each with type, begin, end, burning, steps, distance, heart rate
 * and duration, together with dataId, verify, isEnd and date. The constructor parses the "datas"
 * text first as an object and then as an array, and sorts the segments by begin. AddData keeps
 * that order and treats begin as a unique key, replacing the fields of a matching segment. ToMap
 * keys each segment by its begin value. DelData and GetData return null for an out-of-range index.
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

public class HandringSportFreeData extends BaseData {
    /**
     * -1 means no id has been assigned, and ToMap then omits the key.
     */
    public long dataId = -1L;
    /**
     * verify defaults to 1 and isEnd to 0. Both are written back as they are.
     */
    public int verify = 1;
    public int isEnd = 0;
    public long date = 0;//日期
    public static class Data {
        public int type;
        public int begin;//运动开始的时间
        public int end;//运动结束的时间
        public int burning;//燃烧热量
        public int stepNum;//步数
        public int walkLen;//距离
        public int heartRate;//心率
        public int timeLen;//时长
    }

    /**
     * Orders segments by begin, ascending. AddData depends on the list keeping this order.
     */
    private Comparator mCom = new Comparator<Data>() {
        @Override
        public int compare(Data o1, Data o2) {
            return Integer.compare(o1.begin, o2.begin);
        }
    };
    private ArrayList<Data> datas = new ArrayList<>();

    public final ArrayList<Data> GetDatas() {
        return this.datas;
    }

    public HandringSportFreeData() {
    }

    public HandringSportFreeData(JSONObject obj) {
        if (null == obj) return;

        try {
            this.dataId = obj.optLong("dataId", this.dataId);
            this.verify = obj.optInt("verify", this.verify);
            this.isEnd = obj.optInt("isEnd", this.isEnd);
            this.date = obj.optLong("date", this.date);

            // A missing datas key yields "{}" and an empty list. Text that is not a valid object
            // throws JSONException and moves control to the array branch.
            JSONObject arrayDatas = new JSONObject(obj.optString("datas", "{}"));
            Iterator it = arrayDatas.keys();
            while (it.hasNext()) {
                JSONObject data = arrayDatas.optJSONObject(it.next().toString());
                if (null != data) {
                    Data tmp = new Data();
                    // Data fields start at 0, so any missing key leaves 0.
                    tmp.type = data.optInt("type", tmp.type);
                    tmp.begin = data.optInt("begin", tmp.begin);
                    tmp.end = data.optInt("end", tmp.end);
                    tmp.burning = data.optInt("burning", tmp.burning);
                    tmp.stepNum = data.optInt("stepNum", tmp.stepNum);
                    tmp.walkLen = data.optInt("walkLen", tmp.walkLen);
                    tmp.heartRate = data.optInt("heartRate", tmp.heartRate);
                    tmp.timeLen = data.optInt("timeLen", tmp.timeLen);

                    this.datas.add(tmp);
                }
            }

            // Key iteration order does not follow begin, so the list is sorted after loading.
            Collections.sort(this.datas, this.mCom);
        } catch (JSONException e) {
            // datas 不是对象时按数组解析
            try {
                // The failed object parse threw before adding any segment, so this branch fills an
                // empty list.
                JSONArray arrayDatas = new JSONArray(obj.optString("datas", "[]"));
                final int size = arrayDatas.length();
                for (int i = 0; i < size; ++i) {
                    JSONObject data = arrayDatas.optJSONObject(i);
                    if (null != data) {
                        Data tmp = new Data();
                        tmp.type = data.optInt("type", tmp.type);
                        tmp.begin = data.optInt("begin", tmp.begin);
                        tmp.end = data.optInt("end", tmp.end);
                        tmp.burning = data.optInt("burning", tmp.burning);
                        tmp.stepNum = data.optInt("stepNum", tmp.stepNum);
                        tmp.walkLen = data.optInt("walkLen", tmp.walkLen);
                        tmp.heartRate = data.optInt("heartRate", tmp.heartRate);
                        tmp.timeLen = data.optInt("timeLen", tmp.timeLen);

                        this.datas.add(tmp);
                    }
                }

                Collections.sort(this.datas, this.mCom);
            } catch (JSONException e1) {
                // If neither form parses, the error is only logged. Header fields are kept and the
                // list stays empty.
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
            tmp.put("begin", data.begin);
            tmp.put("end", data.end);
            tmp.put("burning", data.burning);
            tmp.put("stepNum", data.stepNum);
            tmp.put("walkLen", data.walkLen);
            tmp.put("heartRate", data.heartRate);
            tmp.put("timeLen", data.timeLen);
            // The key is the unpadded begin value; for example, begin 3600 becomes "3600".
            // Segments with an equal begin collapse to one key.
            _datas.put(String.valueOf(data.begin), tmp);
        }

        if (-1 != this.dataId) {
            dst.put("dataId", this.dataId);
        }
        dst.put("verify", this.verify);
        dst.put("isEnd", this.isEnd);
        dst.put("date", this.date);
        // Stored as JSON text to match the string the constructor parses.
        dst.put("datas", new JSONObject(_datas).toString());

        return dst;
    }

    /**
     * Walks the list in begin order. It inserts before the first segment with a larger begin,
     * overwrites a segment with an equal begin, or else appends. For example, with begins [100,
     * 300], adding 200 inserts at index 1, while adding 300 updates the existing entry and the
     * size stays 2. It returns true in every case.
     */
    public boolean AddData(Data data) {
        int i = 0;
        for (Data _data : this.datas) {
            if (_data.begin > data.begin) {
                // The method returns right after inserting, so the for-each iterator is never
                // advanced over the changed list.
                this.datas.add(i, data);
                return true;
            } else if (_data.begin == data.begin) {
                // The values are copied into the existing object instead of replacing it. Holders
                // of the old reference see the new values, and the passed object itself is not
                // stored.
                _data.type = data.type;
                _data.begin = data.begin;
                _data.end = data.end;
                _data.burning = data.burning;
                _data.stepNum = data.stepNum;
                _data.walkLen = data.walkLen;
                _data.heartRate = data.heartRate;
                _data.timeLen = data.timeLen;
                return true;
            }
            ++i;
        }
        this.datas.add(data);
        return true;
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

    /**
     * Gives the same bounds-checked null result as DelData, without removing anything.
     */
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
