package com.ixtetec.ixtetec.logic;
import com.ixtetec.ixtetec.logic.data.HandringActionData;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeData;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeDataBrief;
import com.ixtetec.ixtetec.logic.data.HeartRateData;
import com.ixtetec.ixtetec.logic.data.HeartRateDataBrief;
import com.ixtetec.ixtetec.logic.data.SleepData;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.logic.data.StepData;
import com.ixtetec.ixtetec.logic.data.StepDataBrief;
import com.ixtetec.ixtetec.logic.data.StepDataStatistic;
import com.ixtetec.ixtetec.logic.data.TemperatureData;
import com.ixtetec.ixtetec.logic.data.TemperatureDataBrief;
import com.ixtetec.ixtetec.logic.data.UserActionData;
import com.ixtetec.ixtetec.logic.data.WeightData;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the user's recorded measurement collections, each loaded from its own file in the
 * "userData" folder and keyed by a numeric id. Most kinds come as a full map, a "Brief" map and
 * "Local" twins of them, and each of those has a separate file.
 */
public class LogicState extends LogicBase {
    private Map<String, LogicState.Listener> mListeners = new HashMap<>();

    private ArrayList<WeightData> mUserWeightData = new ArrayList<>();
    /**
     * Keyed maps are TreeMaps, so iteration follows mDataComparator rather than insertion order. A
     * put with an id that already exists replaces the earlier entry.
     */
    private Map<Long, HeartRateData> mHeartRateData = new TreeMap<>(mDataComparator);
    private Map<Long, HeartRateData> mHeartRateDataLocal = new TreeMap<>(mDataComparator);
    private Map<Long, HeartRateDataBrief> mHeartRateDataBrief = new TreeMap<>(mDataComparator);
    private Map<Long, HeartRateDataBrief> mHeartRateDataBriefLocal = new TreeMap<>(mDataComparator);

    private Map<Long, TemperatureData> mTemperatureData = new TreeMap<>(mDataComparator);
    private Map<Long, TemperatureData> mTemperatureDataLocal = new TreeMap<>(mDataComparator);
    private Map<Long, TemperatureDataBrief> mTemperatureDataBrief = new TreeMap<>(mDataComparator);

    private Map<Long, StepData> mStepData = new TreeMap<>(mDataComparator);
    private Map<Long, StepData> mStepDataLocal = new TreeMap<>(mDataComparator);
    private Map<Long, StepDataBrief> mStepDataBrief = new TreeMap<>(mDataComparator);
    private Map<Long, StepDataBrief> mStepDataBriefLocal = new TreeMap<>(mDataComparator);
    private StepDataStatistic mStepDataStatistic = new StepDataStatistic();

    private Map<Long, SleepData> mSleepData = new TreeMap<>(mDataComparator);
    private Map<Long, SleepData> mSleepDataLocal = new TreeMap<>(mDataComparator);
    private Map<Long, SleepDataBrief> mSleepDataBrief = new TreeMap<>(mDataComparator);
    private Map<Long, SleepDataBrief> mSleepDataBriefLocal = new TreeMap<>(mDataComparator);

    private Map<Long, UserActionData> mActionData = new TreeMap<>(mDataComparator);
    private Map<Long, UserActionData> mActionDataLocal = new TreeMap<>(mDataComparator);

    private Map<Long, HandringSportFreeData> mHandringSportFreeData = new TreeMap<>(mDataComparator);
    private Map<Long, HandringSportFreeData> mHandringSportFreeDataLocal = new TreeMap<>(mDataComparator);
    private Map<Long, HandringSportFreeDataBrief> mHandringSportFreeDataBrief = new TreeMap<>(mDataComparator);
    /**
     * This map has no comparator, so it iterates in natural ascending Long order, unlike the maps
     * above.
     */
    private Map<Long, HandringActionData> mHandringActionData = new TreeMap<>();

    @Override
    public void OnLoadState() {
        // The file name is the MD5 of the runtime class name. A subclass or a renamed class would
        // read a different file, and data saved under the old name would no longer be found.
        String r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName()));
        JSONObject jr = null;
        if (r != null)
        try {
            jr = new JSONObject(r);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // LoadStaticData clears and rereads every collection, so anything held in memory before
        // this call is replaced.
        LoadStaticData();

    }

    @Override
    public void LoadStaticData() {
        String r, id;
        JSONObject o, jr;
        JSONArray ja;
        int i, count;

        // The file name is MD5(class name + ".LogicState." + field name). Renaming a field suffix
        // here detaches it from data already on disk. Reading and writing must build the same
        // string.
        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mUserWeightData"));
        mUserWeightData.clear();
        if (r != null)
            try {
                // Weight data is stored as a JSON array rather than an id-keyed object, so list
                // order is whatever order the file holds.
                ja = new JSONArray(r);
                count = ja.length();
                for (i = 0; i < count; i++) {
                    o = ja.optJSONObject(i);
                    // Elements that are not JSON objects, such as numbers, strings or null, are
                    // skipped instead of failing the whole list.
                    if (o != null) {
                        mUserWeightData.add(new WeightData(o));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHeartRateData"));
        mHeartRateData.clear();
        if (r != null)
            try {
                // If parsing throws partway through, entries put before the failure stay in the
                // map and the rest of this file is lost.
                jr = new JSONObject(r);
                // JSONObject key iteration order is not defined. When two keys parse to the same
                // Long, for example "7" and "007", whichever comes later wins.
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    // Values that are not objects are skipped, so a stray scalar does not stop the
                    // remaining entries from loading.
                    if (o == null) continue;
                    // Keys must be decimal long strings. Long.valueOf throws NumberFormatException
                    // for anything else, and only JSONException is caught here.
                    mHeartRateData.put(Long.valueOf(id), new HeartRateData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHeartRateDataLocal"));
        mHeartRateDataLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mHeartRateDataLocal.put(Long.valueOf(id), new HeartRateData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHeartRateDataBrief"));
        mHeartRateDataBrief.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mHeartRateDataBrief.put(Long.valueOf(id), new HeartRateDataBrief(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHeartRateDataBriefLocal"));
        mHeartRateDataBriefLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mHeartRateDataBriefLocal.put(Long.valueOf(id), new HeartRateDataBrief(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mTemperatureData"));
        mTemperatureData.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mTemperatureData.put(Long.valueOf(id), new TemperatureData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mTemperatureDataLocal"));
        mTemperatureDataLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mTemperatureDataLocal.put(Long.valueOf(id), new TemperatureData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mTemperatureDataBrief"));
        mTemperatureDataBrief.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mTemperatureDataBrief.put(Long.valueOf(id), new TemperatureDataBrief(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mTemperatureDataBriefLocal"));
        mTemperatureDataBrief.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mTemperatureDataBrief.put(Long.valueOf(id), new TemperatureDataBrief(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        // Each step, sleep, action and band collection below follows the same pattern: clear,
        // read, parse an id-keyed JSON object, skip non-object values, and print parse failures.
        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepData"));
        mStepData.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mStepData.put(Long.valueOf(id), new StepData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepDataLocal"));
        mStepDataLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mStepDataLocal.put(Long.valueOf(id), new StepData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepDataBrief"));
        mStepDataBrief.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mStepDataBrief.put(Long.valueOf(id), new StepDataBrief(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepDataBriefLocal"));
        mStepDataBriefLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mStepDataBriefLocal.put(Long.valueOf(id), new StepDataBrief(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepDataStatistic"));
        // A fresh instance replaces the field instead of the old one being reset. Code that kept a
        // reference to the previous statistic object will not see the reloaded values. On a
        // missing or unparsable file, the field keeps whatever the no-argument constructor sets.
        mStepDataStatistic = new StepDataStatistic();
        if (r != null)
            try {
                // The statistic file is a single JSON object, not an id-keyed map, and it is
                // passed whole to Set.
                mStepDataStatistic.Set(new JSONObject(r));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mSleepData"));
        mSleepData.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mSleepData.put(Long.valueOf(id), new SleepData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mSleepDataLocal"));
        mSleepDataLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mSleepDataLocal.put(Long.valueOf(id), new SleepData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mSleepDataBrief"));
        mSleepDataBrief.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mSleepDataBrief.put(Long.valueOf(id), new SleepDataBrief(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mSleepDataBriefLocal"));
        mSleepDataBriefLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mSleepDataBriefLocal.put(Long.valueOf(id), new SleepDataBrief(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mActionData"));
        mActionData.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mActionData.put(Long.valueOf(id), new UserActionData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mActionDataLocal"));
        mActionDataLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mActionDataLocal.put(Long.valueOf(id), new UserActionData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        // This collection has no Local or Brief twin, so it is the only source for this kind of
        // data.
        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHandringActionData"));
        mHandringActionData.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mHandringActionData.put(Long.valueOf(id), new HandringActionData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHandringSportFreeData"));
        mHandringSportFreeData.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mHandringSportFreeData.put(Long.valueOf(id), new HandringSportFreeData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHandringSportFreeDataLocal"));
        mHandringSportFreeDataLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mHandringSportFreeDataLocal.put(Long.valueOf(id), new HandringSportFreeData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHandringSportFreeDataBrief"));
        mHandringSportFreeDataBrief.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mHandringSportFreeDataBrief.put(Long.valueOf(id), new HandringSportFreeDataBrief(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }


    /**
     * Notifies every registered listener that the state layout has changed.
     */
    public void OnStateLayoutChange(){
        // Iterating over a copy lets a listener register or unregister itself during the callback
        // without a ConcurrentModificationException on mListeners. A listener added during the
        // loop is not called in this round. One removed during the loop is still called if it was
        // in the copy.
        Map<String, LogicState.Listener> map = new HashMap<>(mListeners);
        for (String id : map.keySet()) {
            // get on the copy cannot miss, because every id comes from that same copy's key set.
            // It returns null only if a null listener had been stored.
            map.get(id).StateLayoutChange();
        }
    }


}
