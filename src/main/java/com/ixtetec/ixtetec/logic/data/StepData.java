/*
 * Keeps timed step records from three sources, each in its own list sorted by begin time, plus a
 * merged list datas built from them. Records enter through the three add methods, which route by
 * source to addData, or through the JSON constructor, which parses each list with initData. merge
 * rebuilds datas from the source lists, so datas reflects them only after merge runs. ToMap writes
 * each list as JSON text keyed by begin time, a form initData accepts when reading it back.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.utils.LogUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class StepData extends BaseData {

    public static final int STEP_DATA_FROM_APP = 0;//手机App产生的步数记录
    public static final int STEP_DATA_FROM_HAND_RING = 1;//手环上传的步数记录
    public static final int STEP_DATA_FROM_RUN_SPIRIT = 2;//跑步精灵产生的步数记录

    public long dataId = -1;
    public int verify = 1;
    public final ArrayList<Data> handRingDatas = new ArrayList<Data>();
    public final ArrayList<Data> runSpiritDatas = new ArrayList<Data>();
    public final ArrayList<Data> appDatas = new ArrayList<Data>();
    /**
     * Assigned in the instance initializer, which runs before either constructor body. It is
     * therefore never null, even when the JSON constructor returns early.
     */
    public final ArrayList<Data> datas;

    // 按开始时间升序
    private final Comparator<Data> mCom = new Comparator<Data>() {
        @Override
        public int compare(Data l, Data r) {
            // Integer.compare orders any pair of int values correctly, where subtracting begin
            // times could overflow and flip the sign.
            return Integer.compare(l.begin, r.begin);
        }
    };

    {
        datas = new ArrayList<Data>();
    }

    public StepData() {

    }

    public StepData(JSONObject data) {
        if (data == null) {
            return;
        }

        dataId = data.optLong("dataId", dataId);
        verify = data.optInt("verify", verify);
        // A key missing from the object falls back to "{}", an empty JSON object, which adds no
        // records to that list.
        initData(datas, data.optString("datas", "{}"));
        initData(appDatas, data.optString("appDatas", "{}"));
        initData(handRingDatas, data.optString("handRingDatas", "{}"));
        initData(runSpiritDatas, data.optString("runSpiritDatas", "{}"));
    }

    /**
     * Appends parsed records to av without clearing it, then re-sorts the whole list by begin. It
     * first reads string as a JSON object whose values are records, ignoring the keys; if that
     * parse fails, it retries the text as a JSON array of records. Entries that are not objects
     * are skipped, and fields absent from a record default to 0. If both parses fail, the error is
     * logged and av is left unchanged.
     */
    public void initData(ArrayList<Data> av, String string) {
        try {
            JSONObject js = new JSONObject(string);
            for (Iterator<String> it = js.keys(); it.hasNext(); ) {
                String key = it.next();
                JSONObject data = js.optJSONObject(key);
                if (data == null) {
                    continue;
                }

                Data item = new Data();
                item.type = data.optInt("type", 0);
                item.begin = data.optInt("begin", 0);
                item.end = data.optInt("end", 0);
                item.burning = data.optInt("burning", 0);
                item.stepNum = data.optInt("stepNum", 0);
                item.walkLen = data.optInt("walkLen", 0);
                item.floor = data.optInt("floor", 0);
                item.timeLen = data.optInt("timeLen", 0);
                av.add(item);
            }
            // Sorting is needed because JSONObject key iteration does not follow begin order: keys
            // "7200" and "3600" may come back in either order.
            Collections.sort(av, mCom);
        }
        catch (JSONException je) {
            // 兼容数组格式
            try {
                JSONArray ja = new JSONArray(string);
                int len = ja.length();
                for (int i = 0; i < len; ++i) {
                    JSONObject data = ja.optJSONObject(i);
                    if (data == null) {
                        continue;
                    }

                    Data item = new Data();
                    item.type = data.optInt("type", 0);
                    item.begin = data.optInt("begin", 0);
                    item.end = data.optInt("end", 0);
                    item.burning = data.optInt("burning", 0);
                    item.stepNum = data.optInt("stepNum", 0);
                    item.walkLen = data.optInt("walkLen", 0);
                    item.floor = data.optInt("floor", 0);
                    item.timeLen = data.optInt("timeLen", 0);
                    av.add(item);
                }
                Collections.sort(av, mCom);
            }
            catch (JSONException ja) {
                LogUtils.d(TAG, String.format("Parse %s error:%s\n%s", getClass().getSimpleName(), string, ja.getLocalizedMessage()));
            }
        }
    }

    @Override
    public String ToJsonString() {
        JSONObject data = new JSONObject(ToMap());

        return data.toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<String, Object>();

        Map<String, Object> appMap = listToMap(appDatas);
        Map<String, Object> handRingMap = listToMap(handRingDatas);
        Map<String, Object> runSpiritMap = listToMap(runSpiritDatas);
        Map<String, Object> datasMap = listToMap(datas);

        if (dataId != -1) {
            map.put("dataId", dataId);
        }
        map.put("verify", verify);
        map.put("datas", new JSONObject(datasMap).toString());
        map.put("appDatas", new JSONObject(appMap).toString());
        map.put("handRingDatas", new JSONObject(handRingMap).toString());
        map.put("runSpiritDatas", new JSONObject(runSpiritMap).toString());

        return map;
    }

    /**
     * Keys each record by its begin time as a string, the form initData reads. Records sharing a
     * begin time collapse into one entry and the last in list order wins, so two records with
     * begin 100 serialize as one.
     */
    private Map<String, Object> listToMap(List<Data> list) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Data it : list) {
            Map<String, Object> item = new HashMap<String, Object>();

            item.put("type", it.type);
            item.put("begin", it.begin);
            item.put("end", it.end);
            item.put("burning", it.burning);
            item.put("stepNum", it.stepNum);
            item.put("walkLen", it.walkLen);
            item.put("floor", it.floor);
            item.put("timeLen", it.timeLen);

            map.put(String.valueOf(it.begin), item);
        }
        return map;
    }

    /**
     * Updates in place the first record in the chosen source list whose begin equals startTime,
     * and returns true. Otherwise it appends a new record and re-sorts that list. A dataFrom value
     * other than the three constants selects a fresh empty list, so nothing is updated or added
     * and the result is false. The merged datas list is not touched; call merge afterwards.
     */
    private boolean addData(int type, int startTime, int endTime, int burning, int stepNum, int walkLen, int floor, int time, @StepDataFrom int dataFrom) {
        List<Data> items = new ArrayList<Data>();

        if (dataFrom == STEP_DATA_FROM_APP) {
            items = appDatas;
        }
        else if (dataFrom == STEP_DATA_FROM_HAND_RING) {
            items = handRingDatas;
        }
        else if (dataFrom == STEP_DATA_FROM_RUN_SPIRIT) {
            items = runSpiritDatas;
        }

        // 相同开始时间的记录直接更新
        for (Data item : items) {
            // The match is on begin only. A call with begin 3600 replaces every other field of an
            // existing 3600 record, including its end and type.
            if (item.begin == startTime) {
                item.type = type;
                item.end = endTime;
                item.burning = burning;
                item.stepNum = stepNum;
                item.walkLen = walkLen;
                item.floor = floor;
                item.timeLen = time;
                return true;
            }
        }

        Data one = new Data();

        one.type = type;
        one.begin = startTime;
        one.end = endTime;
        one.burning = burning;
        one.stepNum = stepNum;
        one.walkLen = walkLen;
        one.floor = floor;
        one.timeLen = time;

        boolean result = false;

        if (dataFrom == STEP_DATA_FROM_APP) {
            result = appDatas.add(one);
            // Re-sorting after each append keeps the source list in begin order, the same order
            // initData leaves it in.
            Collections.sort(appDatas, mCom);
        }
        else if (dataFrom == STEP_DATA_FROM_HAND_RING) {
            result = handRingDatas.add(one);
            Collections.sort(handRingDatas, mCom);
        }
        else if (dataFrom == STEP_DATA_FROM_RUN_SPIRIT) {
            result = runSpiritDatas.add(one);
            Collections.sort(runSpiritDatas, mCom);
        }

        return result;
    }

    public boolean addAppData(int type, int startTime, int endTime, int burning, int stepNum, int walkLen, int floor, int time) {
        return addData(type, startTime, endTime, burning, stepNum, walkLen, floor, time, STEP_DATA_FROM_APP);
    }

    public boolean addHandRingData(int type, int startTime, int endTime, int burning, int stepNum, int walkLen, int floor, int time) {
        return addData(type, startTime, endTime, burning, stepNum, walkLen, floor, time, STEP_DATA_FROM_HAND_RING);
    }

    public boolean addRunSpiritData(int type, int startTime, int endTime, int burning, int stepNum, int walkLen, int floor, int time) {
        return addData(type, startTime, endTime, burning, stepNum, walkLen, floor, time, STEP_DATA_FROM_RUN_SPIRIT);
    }

    /**
     * Indexes the merged list, so the result depends on the last merge. An index outside 0..size-1
     * returns null instead of throwing.
     */
    public Data getData(int index) {
        if (index >= 0 && index < datas.size()) {
            return datas.get(index);
        }
        return null;
    }

    public int getDatasSize() {
        return datas.size();
    }

    // 合并各来源记录，开始时间相同时后来源覆盖前来源
    public void merge() {
        Map<Integer, Data> items = new HashMap<Integer, Data>();

        pick(appDatas, items);
        pick(handRingDatas, items);
        pick(runSpiritDatas, items);

        datas.clear();
        datas.addAll(items.values());
        Collections.sort(datas, mCom);
    }

    private void pick(List<Data> src, Map<Integer, Data> dst) {
        for (Data item : src) {
            // Within one source list, a later record with the same begin replaces an earlier one.
            dst.put(item.begin, item);
        }
    }

    /**
     * Returns the live merged list, not a copy, so changes a caller makes alter this object's
     * state.
     */
    public final ArrayList<Data> getDatas() {
        return datas;
    }


    /**
     * Marker kept only in source, for values meant to be one of the STEP_DATA_FROM constants. It
     * is dropped after compilation and does nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface StepDataFrom {

    }


    /**
     * One timed record. Its begin value identifies it within a list for updates, serialization and
     * merging.
     */
    public static class Data {
        public int type = 0;
        public int begin = 0;
        public int end = 0;
        public int burning = 0;
        public int stepNum = 0;
        public int walkLen = 0;
        public int floor = 0;
        public int timeLen = 0;
    }

}
