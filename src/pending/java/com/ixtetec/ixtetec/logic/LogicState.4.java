package com.ixtetec.ixtetec.logic;

import android.util.Log;

import com.ixtetec.ixtetec.logic.data.HandringSportFreeData;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeDataBrief;
import com.ixtetec.ixtetec.logic.data.HeartRateData;
import com.ixtetec.ixtetec.logic.data.HeartRateDataBrief;
import com.ixtetec.ixtetec.logic.data.SleepData;
import com.ixtetec.ixtetec.logic.data.StepData;
import com.ixtetec.ixtetec.logic.data.StepDataBrief;
import com.ixtetec.ixtetec.logic.data.StepDataStatistic;
import com.ixtetec.ixtetec.logic.data.StepStatisticData;
import com.ixtetec.ixtetec.logic.data.TemperatureData;
import com.ixtetec.ixtetec.logic.data.TemperatureDataBrief;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-account caches for temperature, heart rate, steps, sleep and free sport data, with server
 * requests on demand and file persistence. The sign of the id picks the map. A positive id is
 * fetched from the server on a miss. Any other negative id reads only the Local maps. -1 is logged
 * with a stack trace and yields null.
 */
public class LogicState extends LogicBase
{
    private static final String TAG;

    /**
     * Server data keyed by positive account id. The Local twin holds negative ids. The order comes
     * from mDataComparator, which also decides which 50 entries a save keeps.
     */
    private Map<Long, HeartRateData> mHeartRateData = new TreeMap<>(mDataComparator);
    private Map<Long, HeartRateData> mHeartRateDataLocal = new TreeMap<>(mDataComparator);
    private Map<Long, HeartRateDataBrief> mHeartRateDataBrief = new TreeMap<>(mDataComparator);
    private Map<Long, HeartRateDataBrief> mHeartRateDataBriefLocal = new TreeMap<>(mDataComparator);
    /**
     * Ids whose brief request has already been sent. A marked id is skipped by the brief getter
     * and by the batch request method, and nothing in this class clears a mark.
     */
    private Map<Long, Boolean> mHeartRateRequest  = new HashMap<>();

    private Map<Long, TemperatureData> mTemperatureData = new TreeMap<>(mDataComparator);
    private Map<Long, TemperatureData> mTemperatureDataLocal = new TreeMap<>(mDataComparator);
    private Map<Long, TemperatureDataBrief> mTemperatureDataBrief = new TreeMap<>(mDataComparator);
    private Map<Long, TemperatureDataBrief> mTemperatureDataBriefLocal = new TreeMap<>(mDataComparator);
    /**
     * Pending brief requests for temperature, with the same rule as mHeartRateRequest.
     */
    private Map<Long, Boolean> mTemperatureRequest  = new HashMap<>();

    private ArrayList<StepStatisticData> mStepSta = new ArrayList<>();//用于小时统计
    private Map<Long, StepData> mStepData = new TreeMap<>(mDataComparator);
    private Map<Long, StepData> mStepDataLocal = new TreeMap<>(mDataComparator);
    private Map<Long, StepDataBrief> mStepDataBrief = new TreeMap<>(mDataComparator);
    private Map<Long, StepDataBrief> mStepDataBriefLocal = new TreeMap<>(mDataComparator);
    /**
     * Pending step brief requests. A marked id is not requested again by this class.
     */
    private Map<Long, Boolean> mStepDataBriefRequest = new HashMap<>();
    private StepDataStatistic mStepDataStatistic = new StepDataStatistic();

    private Map<Long, SleepData> mSleepData = new TreeMap<>(mDataComparator);
    private Map<Long, SleepData> mSleepDataLocal = new TreeMap<>(mDataComparator);

    private Map<Long, HandringSportFreeData> mHandringSportFreeData = new TreeMap<>(mDataComparator);
    private Map<Long, HandringSportFreeData> mHandringSportFreeDataLocal = new TreeMap<>(mDataComparator);
    private Map<Long, HandringSportFreeDataBrief> mHandringSportFreeDataBrief = new TreeMap<>(mDataComparator);
    /**
     * Pending free sport brief requests. A marked id is not requested again by this class.
     */
    private Map<Long, Boolean> mHandringSportFreeDataBriefRequest = new HashMap<>();


    /**
     * Requests temperature briefs for the given ids. Ids already cached or pending are skipped,
     * and the rest are marked pending before the send.
     */
    public void requestTemperatureBrief(ArrayList<Long> ids)
    {
        for (int i=ids.size()-1; i>=0; i--)
        {
            long accountId = ids.get(i);
            if (accountId == -1L)
            {
                LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
                continue;
            }
            if (mTemperatureDataBrief.containsKey(accountId) || mTemperatureRequest.containsKey(accountId))
            {
                // i is an int, so this is remove by index, not remove(Object). Walking backwards
                // keeps the indices of unvisited items valid after a removal. The caller's list is
                // changed in place. A duplicate id keeps only its last occurrence, because the
                // earlier copy then finds the pending mark.
                ids.remove(i);
                continue;
            }
            mTemperatureRequest.put(accountId, true);
        }

        // Only ids that are neither cached nor pending are sent, as a JSON array such as [5,7]. An
        // empty list sends nothing.
        if (ids.size() > 0)
            SendGetTemperatureBrief(ids, new JSONArray(ids).toString());
    }

    public void saveTemperatureData()
    {
        Map<String, Object> data = new HashMap<>();
        int count = 0;
        for (Map.Entry<Long, TemperatureData> heartRateDataEntry : mTemperatureData.entrySet())
        {
            TemperatureData heartRateData = heartRateDataEntry.getValue();
            data.put(String.valueOf(heartRateDataEntry.getKey()), heartRateData.ToMap());
            count++;
            // Only the first 50 entries in comparator order are written. count rises after the
            // put, so at most 50 entries are saved. The Local maps are written in full.
            if (count >= 50)
                break;
        }

        // The file name is the MD5 of the runtime class name plus a field tag, so a subclass would
        // write under a different name. JSON keys are the ids as decimal strings.
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mTemperatureData"), new JSONObject(data).toString());
    }

    public void saveTemperatureDataLocal()
    {
        Map<String, Object> data = new HashMap<>();
        for (Map.Entry<Long, TemperatureData> heartRateDataEntry : mTemperatureDataLocal.entrySet())
        {
            TemperatureData heartRateData = heartRateDataEntry.getValue();
            data.put(String.valueOf(heartRateDataEntry.getKey()), heartRateData.ToMap());
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mTemperatureDataLocal"), new JSONObject(data).toString());
    }

    public void saveTemperatureDataBrief()
    {
        Map<String, Object> data = new HashMap<>();
        int count = 0;
        for (Map.Entry<Long, TemperatureDataBrief> heartRateDataEntry : mTemperatureDataBrief.entrySet())
        {
            TemperatureDataBrief heartRateData = heartRateDataEntry.getValue();
            data.put(String.valueOf(heartRateDataEntry.getKey()), heartRateData.ToMap());
            count++;
            if (count >= 50)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mTemperatureDataBrief"), new JSONObject(data).toString());
    }

    public void saveTemperatureDataBriefLocal()
    {
        Map<String, Object> data = new HashMap<>();
        for (Map.Entry<Long, TemperatureDataBrief> heartRateDataEntry : mTemperatureDataBriefLocal.entrySet())
        {
            TemperatureDataBrief heartRateData = heartRateDataEntry.getValue();
            data.put(String.valueOf(heartRateDataEntry.getKey()), heartRateData.ToMap());
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mTemperatureDataBriefLocal"), new JSONObject(data).toString());
    }

    public TemperatureData getTemperatureData(long accountId)
    {
        TemperatureData data;
        if (accountId == -1L)
        {
            LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            return null;
        } else if (accountId < 0)
        {
            data = mTemperatureDataLocal.get(accountId);
            return data;
        } else
        {
            data = mTemperatureData.get(accountId);
            if (data == null)
            {
                // No pending mark is kept for full data. Every miss sends another request and
                // returns null until the map holds the data.
                SendGetTemperature(accountId);
                return null;
            }
            return data;
        }
    }

    /**
     * Reads the server map only, with no id checks and no request on a miss.
     */
    public TemperatureData getTemperatureDataCache(long accountId)
    {
        return mTemperatureData.get(accountId);
    }

    public TemperatureDataBrief getTemperatureDataBrief(long accountId)
    {
        TemperatureDataBrief data;
        if (accountId == -1L)
        {
            LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            return null;
        } else if (accountId < 0)
        {
            data = mTemperatureDataBriefLocal.get(accountId);
            return data;
        } else
        {
            data = mTemperatureDataBrief.get(accountId);
            // Sends at most one brief request per id, because the mark is set before sending. The
            // call returns null until the brief is stored.
            if (data == null && !mTemperatureRequest.containsKey(accountId))
            {
                mTemperatureRequest.put(accountId, true);
                ArrayList<Long> ids = new ArrayList<>();
                ids.add(accountId);
                SendGetTemperatureBrief(ids, new JSONArray(ids).toString());
            }
            return data;
        }
    }

    //////////
    //心率//

    public final HeartRateData GetHeartRate(long accountId) {
        HeartRateData data;
        if (accountId == -1L) {
            LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            return null;
        } else if (accountId < 0) {
            data = mHeartRateDataLocal.get(accountId);
            return data;
        } else {
            data = mHeartRateData.get(accountId);
            if (data == null) {
                SendGetHeartRate(accountId);
                return null;
            }
            return data;
        }
    }

    /**
     * Returns the live map, not a copy. Changes made by the caller alter the cache and what is
     * saved.
     */
    public final Map<Long, HeartRateData> GetAllHeartRate() {
        return mHeartRateData;
    }

    public void SaveHeartRateData() {
        Map<String, Object> data = new HashMap<>();
        int count = 0;
        for (Map.Entry<Long, HeartRateData> heartRateDataEntry : mHeartRateData.entrySet()) {
            HeartRateData heartRateData = heartRateDataEntry.getValue();
            data.put(String.valueOf(heartRateDataEntry.getKey()), heartRateData.ToMap());
            count++;
            if (count >= 50)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHeartRateData"), new JSONObject(data).toString());
    }

    public void SaveHeartRateDataLocal() {
        Map<String, Object> data = new HashMap<>();
        for (Map.Entry<Long, HeartRateData> heartRateDataEntry : mHeartRateDataLocal.entrySet()) {
            HeartRateData heartRateData = heartRateDataEntry.getValue();
            data.put(String.valueOf(heartRateDataEntry.getKey()), heartRateData.ToMap());
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHeartRateDataLocal"), new JSONObject(data).toString());
    }

    //得到心率数据摘要
    public final HeartRateDataBrief GetHeartRateDataBrief(long accountId) {
        HeartRateDataBrief data;
        if (accountId == -1L) {
            LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            return null;
        } else if (accountId < 0) {
            data = mHeartRateDataBriefLocal.get(accountId);
            return data;
        } else {
            data = mHeartRateDataBrief.get(accountId);
            if (data == null && !mHeartRateRequest.containsKey(accountId)) {
                mHeartRateRequest.put(accountId, true);
                ArrayList<Long> ids = new ArrayList<>();
                ids.add(accountId);
                SendGetHeartRateBrief(ids, new JSONArray(ids).toString());
            }
            return data;
        }
    }

    //得到所有心率摘要
    public final Map<Long, HeartRateDataBrief> GetAllHeartRateDataBrief() {
        return mHeartRateDataBrief;
    }

    //请求心率摘要
    public void RequestHeartRateBrief(ArrayList<Long> ids) {
        for (int i = ids.size() - 1; i >= 0; i--) {
            long accountId = ids.get(i);
            if (accountId == -1L) {
                LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
                continue;
            }
            if (mHeartRateDataBrief.containsKey(accountId) || mHeartRateRequest.containsKey(accountId)) {
                ids.remove(i);
                continue;
            }
            mHeartRateRequest.put(accountId, true);
        }

        if (ids.size() > 0)
            SendGetHeartRateBrief(ids, new JSONArray(ids).toString());
    }

    //保存心脏跳动摘要数据
    public void SaveHeartRateDataBrief() {
        Map<String, Object> data = new HashMap<>();
        int count = 0;
        for (Map.Entry<Long, HeartRateDataBrief> heartRateDataBriefEntry : mHeartRateDataBrief.entrySet()) {
            HeartRateDataBrief heartRateData = heartRateDataBriefEntry.getValue();
            data.put(String.valueOf(heartRateDataBriefEntry.getKey()), heartRateData.ToMap());
            count++;
            if (count >= 50)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHeartRateDataBrief"), new JSONObject(data).toString());
    }

    public void SaveHeartRateDataBriefLocal() {
        Map<String, Object> data = new HashMap<>();
        for (Map.Entry<Long, HeartRateDataBrief> heartRateDataBriefEntry : mHeartRateDataBriefLocal.entrySet()) {
            HeartRateDataBrief heartRateData = heartRateDataBriefEntry.getValue();
            data.put(String.valueOf(heartRateDataBriefEntry.getKey()), heartRateData.ToMap());
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHeartRateDataBriefLocal"), new JSONObject(data).toString());
    }

    //////////
    //计步//

    public int GetStepPercent(int nCurrentStep, long time){
        // The asset table is loaded on first use and kept in mStepSta. A missing or empty asset
        // returns 0 and leaves the list empty, so the next call reads the asset again.
        if(mStepSta.size() == 0) {
            String strJson = FileUtils.ReadAssetsFileToString(this.mContext, "statistic/step.tdt");

            if (strJson == null || strJson.equals("")) {
                return 0;
            } else {
                try {
                    JSONArray jsonArray = new JSONArray(strJson);
                    int nSize = jsonArray.length();
                    for (int i = 0; i < nSize; ++i) {
                        JSONObject jsonValue = jsonArray.optJSONObject(i);
                        if (jsonValue != null) {
                            StepStatisticData stepSta = new StepStatisticData(jsonValue);
                            mStepSta.add(stepSta);
                        }
                    }
                } catch (JSONException e) {
                    // A parse error is only printed. Rows added before it stay, and an empty list
                    // falls through to the return of 0 below.
                    e.printStackTrace();
                }
            }
        }

        if(mStepSta.size() == 0)
            return 0;
        StepStatisticData stepSta;
        // A time of 0 means no hour is given, so the last row is used.
        if(time == 0){
            stepSta = mStepSta.get(mStepSta.size() - 1);
        }
        else{
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(time));
            int nTime = calendar.get(Calendar.HOUR_OF_DAY);
            // The hour of day picks the table row. With fewer than 24 rows the hour wraps around,
            // for example 10 rows at 15:00 gives row 5.
            nTime = nTime % mStepSta.size();
            stepSta = mStepSta.get(nTime);
        }
        int nLastStep = 0;
        long nLeftValue = 0;
        // Walks levels 1 to 12 and adds the full weight of every level already passed. Above the
        // 12th level step no partial share is added, and the result is the sum of all twelve
        // weights.
        for(int i = 1; i < 13; ++i){
            int nLevelStep = stepSta.GetLevelStep(i);
            if(nCurrentStep <= nLevelStep){
                long nLeftLevelAll = stepSta.GetLevel(i);
                // steps still missing to reach the top of this level
                int nLeftLevel = nLevelStep - nCurrentStep;
                // This is the level span measured from the previous level step. Since i starts at
                // 1, GetLevelStep(0) is the lower bound of the first level. Two equal neighbouring
                // level steps make this zero, and the division below then throws
                // ArithmeticException.
                int nTotalLeft = nLevelStep - (i >= 1 ? stepSta.GetLevelStep(i - 1) : nLastStep);
                // Adds the share of this level's weight already covered, in proportion to the
                // steps taken inside the level. Example: level steps 1000 and 3000, weights 10 and
                // 20, a total of 100, and 2000 steps. Level 1 adds its full 10. Level 2 adds 20 -
                // 1000*20/2000 = 10. The sum is 20, which gives 20 percent. The product is a long,
                // so it does not overflow int.
                nLeftValue += nLeftLevelAll - nLeftLevel * nLeftLevelAll / nTotalLeft;
                break;
            }
            else{
                long nValue = stepSta.GetLevel(i);
                nLeftValue += nValue;
            }
        }
        // Scales the accumulated weight to a percentage of GetAll(). A zero total throws
        // ArithmeticException.
        return (int)(nLeftValue * 100 / stepSta.GetAll());
    }

    public final StepData GetStepData(long accountId)
    {
        StepData data;
        if (accountId == -1L)
        {
            LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            return null;
        } else if (accountId < 0)
        {
            data = mStepDataLocal.get(accountId);
            return data;
        } else
        {
            data = mStepData.get(accountId);
            if (data == null)
            {
                // A miss sends a request each time, since no pending mark is kept for full step
                // data.
                SendGetStep(accountId);
                return null;
            }
            return data;
        }
    }

    public final Map<Long, StepData> GetAllStepData() {
        return mStepData;
    }

    public void SaveStepData() {
        Map<String, Object> data = new HashMap<>();
        int count = 0;
        for (Map.Entry<Long, StepData> stepDataEntry : mStepData.entrySet()) {
            StepData stepData = stepDataEntry.getValue();
            data.put(String.valueOf(stepDataEntry.getKey()), stepData.ToMap());
            count++;
            if (count >= 50)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepData"), new JSONObject(data).toString());
    }

    public void SaveStepDataLocal() {
        Map<String, Object> data = new HashMap<>();
        for (Map.Entry<Long, StepData> stepDataEntry : mStepDataLocal.entrySet()) {
            StepData realData = stepDataEntry.getValue();
            data.put(String.valueOf(stepDataEntry.getKey()), realData.ToMap());
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepDataLocal"), new JSONObject(data).toString());
    }

    public final StepDataBrief GetStepDataBrief(long accountId) {
        StepDataBrief data;
        // Unlike most getters, -1 returns null here without a log line.
        if (accountId == -1L) {
            return null;
        } else if (accountId < 0) {
            data = mStepDataBriefLocal.get(accountId);
            return data;
        } else {
            data = mStepDataBrief.get(accountId);
            if (data == null && !mStepDataBriefRequest.containsKey(accountId)) {
                mStepDataBriefRequest.put(accountId, true);
                ArrayList<Long> ids = new ArrayList<>();
                ids.add(accountId);
                SendGetStepBrief(ids, new JSONArray(ids).toString());
            }
            return data;
        }
    }

    public final Map<Long, StepDataBrief> GetAllStepDataBrief() {
        return mStepDataBrief;
    }

    public void RequestStepDataBrief(ArrayList<Long> ids) {
        for (int i = ids.size() - 1; i >= 0; i--) {
            long accountId = ids.get(i);
            if (accountId == -1L) {
                LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
                continue;
            }
            if (mStepDataBrief.containsKey(accountId) || mStepDataBriefRequest.containsKey(accountId)) {
                ids.remove(i);
                continue;
            }
            mStepDataBriefRequest.put(accountId, true);
        }

        if (ids.size() > 0)
            SendGetStepBrief(ids, new JSONArray(ids).toString());
    }

    public void SaveStepDataBrief() {
        Map<String, Object> data = new HashMap<>();
        int count = 0;
        for (Map.Entry<Long, StepDataBrief> stepDataBriefEntry : mStepDataBrief.entrySet()) {
            StepDataBrief stepDataBrief = stepDataBriefEntry.getValue();
            data.put(String.valueOf(stepDataBriefEntry.getKey()), stepDataBrief.ToMap());
            count++;
            if (count >= 50)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepDataBrief"), new JSONObject(data).toString());
    }

    public void SaveStepDataBriefLocal() {
        Map<String, Object> data = new HashMap<>();
        for (Map.Entry<Long, StepDataBrief> stepDataBriefEntry : mStepDataBriefLocal.entrySet()) {
            StepDataBrief stepDataBrief = stepDataBriefEntry.getValue();
            data.put(String.valueOf(stepDataBriefEntry.getKey()), stepDataBrief.ToMap());
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepDataBriefLocal"), new JSONObject(data).toString());
    }

    public final StepDataStatistic GetStepDataStatistic() {
        return mStepDataStatistic;
    }

    public void SaveStepDataStatistic() {
        // The statistic object is written whole through its own ToJsonString, with no entry cap.
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepDataStatistic"), mStepDataStatistic.ToJsonString());
    }

    public final HandringSportFreeData GetHandringSportFreeData(long accountId) {
        HandringSportFreeData data;
        if (accountId == -1L) {
            LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            return null;
        } else if (accountId < 0) {
            data = mHandringSportFreeDataLocal.get(accountId);
            return data;
        } else {
            data = mHandringSportFreeData.get(accountId);
            if (data == null) {
                SendGetHandringSportFree(accountId);
                return null;
            }
            return data;
        }
    }

    public final Map<Long, HandringSportFreeData> GetAllHandringSportFreeData() {
        return mHandringSportFreeData;
    }

    public void SaveHandringSportFreeData() {
        Map<String, Object> data = new HashMap<>();
        int count = 0;
        for (Map.Entry<Long, HandringSportFreeData> stepDataEntry : mHandringSportFreeData.entrySet()) {
            HandringSportFreeData realData = stepDataEntry.getValue();
            data.put(String.valueOf(stepDataEntry.getKey()), realData.ToMap());
            count++;
            if (count >= 50)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHandringSportFreeData"), new JSONObject(data).toString());
    }

    public void SaveHandringSportFreeDataLocal() {
        Map<String, Object> data = new HashMap<>();
        for (Map.Entry<Long, HandringSportFreeData> stepDataEntry : mHandringSportFreeDataLocal.entrySet()) {
            HandringSportFreeData realData = stepDataEntry.getValue();
            data.put(String.valueOf(stepDataEntry.getKey()), realData.ToMap());
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHandringSportFreeDataLocal"), new JSONObject(data).toString());
    }

    public final HandringSportFreeDataBrief GetHandringSportFreeDataBrief(long accountId) {
        HandringSportFreeDataBrief data;
        if (accountId == -1L) {
            return null;
        } else if (accountId < 0) {
            return null;
        } else {
            data = mHandringSportFreeDataBrief.get(accountId);
            if (data == null && !mHandringSportFreeDataBriefRequest.containsKey(accountId)) {
                mHandringSportFreeDataBriefRequest.put(accountId, true);
                ArrayList<Long> ids = new ArrayList<>();
                ids.add(accountId);
                SendGetHandringSportFreeBrief(ids, new JSONArray(ids).toString());
            }
            return data;
        }
    }

    public final Map<Long, HandringSportFreeDataBrief> GetAllHandringSportFreeDataBrief() {
        return mHandringSportFreeDataBrief;
    }

    public void RequestHandringSportFreeDataBrief(ArrayList<Long> ids) {
        for (int i = ids.size() - 1; i >= 0; i--) {
            long accountId = ids.get(i);
            if (accountId == -1L) {
                LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
                continue;
            }
            if (mHandringSportFreeDataBrief.containsKey(accountId) || mHandringSportFreeDataBriefRequest.containsKey(accountId)) {
                ids.remove(i);
                continue;
            }
            mHandringSportFreeDataBriefRequest.put(accountId, true);
        }

        if (ids.size() > 0)
            SendGetHandringSportFreeBrief(ids, new JSONArray(ids).toString());
    }

    public void SaveHandringSportFreeDataBrief() {
        Map<String, Object> data = new HashMap<>();
        int count = 0;
        for (Map.Entry<Long, HandringSportFreeDataBrief> stepDataBriefEntry : mHandringSportFreeDataBrief.entrySet()) {
            HandringSportFreeDataBrief stepDataBrief = stepDataBriefEntry.getValue();
            data.put(String.valueOf(stepDataBriefEntry.getKey()), stepDataBrief.ToMap());
            count++;
            if (count >= 50)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHandringSportFreeDataBrief"), new JSONObject(data).toString());
    }

    /////
    //睡眠//

    public final SleepData GetSleepData(long accountId)
    {
        SleepData data;
        if (accountId == -1L)
        {
            // -1 returns null here without a log line.
            return null;
        } else if (accountId < 0)
        {
            data = mSleepDataLocal.get(accountId);
            return data;
        } else
        {
            data = mSleepData.get(accountId);
            if (data == null)
            {
                SendGetSleep(accountId);
                return null;
            }
            return data;
        }
    }

    public final Map<Long, SleepData> GetAllSleepData() {
        return mSleepData;
    }

    public void SaveSleepData() {
        Map<String, Object> data = new HashMap<>();
        int count = 0;
        for (Map.Entry<Long, SleepData> sleepDataEntry : mSleepData.entrySet()) {
            SleepData realData = sleepDataEntry.getValue();
            data.put(String.valueOf(sleepDataEntry.getKey()), realData.ToMap());
            count++;
            if (count >= 50)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mSleepData"), new JSONObject(data).toString());
    }

    public void SaveSleepDataLocal() {
        Map<String, Object> data = new HashMap<>();
        for (Map.Entry<Long, SleepData> sleepDataEntry : mSleepDataLocal.entrySet()) {
            SleepData realData = sleepDataEntry.getValue();
            data.put(String.valueOf(sleepDataEntry.getKey()), realData.ToMap());
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mSleepDataLocal"), new JSONObject(data).toString());
    }
}
