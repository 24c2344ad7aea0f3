/*
 * Holds action records tied to a user, a device and actionDate. Each Data entry has a time, two
 * counts and a list of action integers. The JSON constructor reads "datas" as text that may hold
 * either an object keyed per entry or an array. If object parsing throws, it falls back to array
 * parsing. Entries are kept sorted by time after parsing and after AddData. ToMap always writes
 * datas back as string-encoded object text keyed by the zero-padded time.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandringActionData extends BaseData {

    /**
     * -1 means no id has been assigned; ToMap leaves the dataId key out in that case.
     */
    public long dataId = -1L;
    public long actionDate = 0;//日期
    public long userId = 0;
    public int isAutoSync = 0;
    public int devId = 0;
    public String devBT = "";

    public static class Data {
        public int time;
        public int countA;//ActionA
        public int countB;//ActionB
        public ArrayList<Integer> actions;
    }

    /**
     * Orders entries by time, ascending. It is applied after both parse branches and after every
     * AddData.
     */
    private Comparator mCom = new Comparator<Data>() {
        @Override
        public int compare(Data o1, Data o2) {
            return Integer.compare(o1.time, o2.time);
        }
    };
    /**
     * Stays sorted by time after construction and after AddData. GetDatas hands out this live
     * list, so any change made through it affects this object directly.
     */
    private ArrayList<Data> datas = new ArrayList<>();

    public final ArrayList<Data> GetDatas() {
        return this.datas;
    }

    public HandringActionData() {
    }

    public HandringActionData(JSONObject obj) {
        if (null == obj) return;

        try {
            this.dataId = obj.optLong("dataId", this.dataId);
            this.userId = obj.optLong("userId", this.userId);
            this.actionDate = obj.optLong("actionDate", this.actionDate);
            this.isAutoSync = obj.optInt("isAutoSync", this.isAutoSync);
            this.devId = obj.optInt("devId", this.devId);
            this.devBT = obj.optString("devBT", this.devBT);

            // datas is read as a string and then parsed. A missing key yields "{}" and an empty
            // list. Text that is not a valid object throws JSONException, which sends control to
            // the array branch below.
            JSONObject arrayDatas = new JSONObject(obj.optString("datas", "{}"));
            Iterator it = arrayDatas.keys();
            while (it.hasNext()) {
                // Values under a key that are not objects are skipped silently.
                JSONObject data = arrayDatas.optJSONObject(it.next().toString());
                if (null != data) {
                    Data tmp = new Data();
                    tmp.time = data.optInt("time", 0);
                    tmp.countA = data.optInt("countA", 0);
                    tmp.countB = data.optInt("countB", 0);
                    tmp.actions = new ArrayList<>();
                    JSONArray _actions = data.optJSONArray("actions");
                    // A missing actions array gives an empty list rather than null.
                    final int size = null != _actions ? _actions.length() : 0;
                    for (int i = 0; i < size; ++i) {
                        tmp.actions.add(_actions.optInt(i));
                    }
                    this.datas.add(tmp);
                }
            }

            // Key iteration order does not follow time, so the list is sorted after loading.
            Collections.sort(this.datas, this.mCom);
        } catch (JSONException e) {
            // datas 不是对象时按数组解析
            try {
                // The object branch can only throw while parsing the text, before any entry is
                // added, so the list is still empty here. The header fields read above are kept.
                JSONArray arrayDatas = new JSONArray(obj.optString("datas", "[]"));
                final int size = arrayDatas.length();
                for (int i = 0; i < size; ++i) {
                    JSONObject data = arrayDatas.optJSONObject(i);
                    if (null != data) {
                        Data tmp = new Data();
                        tmp.time = data.optInt("time", 0);
                        tmp.countA = data.optInt("countA", 0);
                        tmp.countB = data.optInt("countB", 0);
                        tmp.actions = new ArrayList<>();
                        JSONArray _actions = data.optJSONArray("actions");
                        final int size1 = null != _actions ? _actions.length() : 0;
                        for (int j = 0; j < size1; ++j) {
                            tmp.actions.add(_actions.optInt(j));
                        }
                        this.datas.add(tmp);
                    }
                }

                Collections.sort(this.datas, this.mCom);
            } catch (JSONException e1) {
                // If neither form parses, the error is only logged. The object keeps its header
                // fields and an empty list.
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
            tmp.put("time", data.time);
            tmp.put("countA", data.countA);
            tmp.put("countB", data.countB);
            // The actions list is stored as is; wrapping the map in a JSONObject renders it as a
            // JSON array.
            tmp.put("actions", data.actions);
            // The key is the time padded to six digits; for example, time 930 becomes "000930".
            // Entries with the same time share a key, so the later one in the list overwrites the
            // earlier one.
            _datas.put(String.format(Locale.getDefault(), "%06d", data.time), tmp);
        }

        if (-1 != this.dataId) {
            dst.put("dataId", this.dataId);
        }
        dst.put("userId", this.userId);
        dst.put("actionDate", this.actionDate);
        dst.put("isAutoSync", this.isAutoSync);
        dst.put("devId", this.devId);
        dst.put("devBT", this.devBT);
        // datas is stored as JSON text rather than a nested object, which matches the string the
        // constructor expects.
        dst.put("datas", new JSONObject(_datas).toString());

        return dst;
    }

    /**
     * Appends the entry and then re-sorts the whole list. Entries with an equal time are all kept,
     * and the stable sort places the new one after existing entries with that time.
     */
    public boolean AddData(Data data) {
        boolean ret = this.datas.add(data);
        Collections.sort(this.datas, this.mCom);
        return ret;
    }

    public int GetDataSize() {
        return this.datas.size();
    }
}
