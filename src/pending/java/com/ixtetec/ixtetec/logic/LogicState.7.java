package com.ixtetec.ixtetec.logic;
import android.os.Handler;
import android.os.Looper;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.HandringActionData;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeData;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeDataBrief;
import com.ixtetec.ixtetec.logic.data.HeartRateData;
import com.ixtetec.ixtetec.logic.data.HeartRateDataBrief;
import com.ixtetec.ixtetec.logic.data.SleepData;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.logic.data.StepData;
import com.ixtetec.ixtetec.logic.data.StepDataBrief;
import com.ixtetec.ixtetec.logic.data.TemperatureData;
import com.ixtetec.ixtetec.logic.data.TemperatureDataBrief;
import com.ixtetec.ixtetec.logic.data.UserActionData;
import com.ixtetec.ixtetec.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

public class LogicState extends LogicBase {

	private Handler mHandle = new Handler(Looper.getMainLooper()); 

    // 上传
    private boolean mIsUploadData = false; 
    
	/*
	 *	0.app
	 *	1.hand ring
	 *	2.run spirit
	 */
	private Map<Long, HeartRateData> mHeartRateDataLocal = new TreeMap<>(mDataComparator); 		// 本地临时数据，用于上传服务器
	private Map<Long, HeartRateDataBrief> mHeartRateDataBriefLocal = new TreeMap<>(mDataComparator); 		// 本地临时数据
    
    private Map<Long, TemperatureData> mTemperatureDataLocal = new TreeMap<>(mDataComparator); 		// 本地临时数据，用于上传服务器
    private Map<Long, TemperatureDataBrief> mTemperatureDataBriefLocal = new TreeMap<>(mDataComparator); 		// 本地临时数据
    
    private Map<Long, StepData> mStepData = new TreeMap<>(mDataComparator); 						// 计步缓存
    private Map<Long, StepData> mStepDataLocal = new TreeMap<>(mDataComparator); 				// 本地临时数据，用于上传服务器
    private Map<Long, StepDataBrief> mStepDataBrief = new TreeMap<>(mDataComparator); 				// 计步缓存
    private Map<Long, StepDataBrief> mStepDataBriefLocal = new TreeMap<>(mDataComparator); 		// 本地临时数据

    private Map<Long, SleepData> mSleepDataLocal = new TreeMap<>(mDataComparator); 		// 本地临时数据，用于上传服务器
    private Map<Long, SleepDataBrief> mSleepDataBriefLocal = new TreeMap<>(mDataComparator); 		// 本地临时数据

    private Map<Long, UserActionData> mActionDataLocal = new TreeMap<>(mDataComparator);

    private Map<Long, HandringSportFreeData> mHandringSportFreeDataLocal = new TreeMap<>(mDataComparator);

    private Map<Long, HandringActionData> mHandringActionData = new TreeMap<>();

	/**
	 * Sends at most one item per call, in this order: step, sleep, heart rate, temperature, user
	 * action, hand ring action, free sport. Briefs whose detail record is missing are dropped
	 * along the way.
	 */
	private void UploadStateData(){
        if(mIsUploadData){
            return ;
        }

        while(!mStepDataBriefLocal.isEmpty()){
            long key = mStepDataBriefLocal.keySet().iterator().next();
            StepDataBrief data = mStepDataBriefLocal.get(key);
            StepData data_local = mStepDataLocal.get(data.dataId);
            if(data_local == null){
                mStepDataBriefLocal.remove(key);
                mStepDataLocal.remove(data.dataId);
                continue;
            }else{
                long curTime = DateUtils.GetCurServerDate();
                // This is the time elapsed since the start of the current server day, found by
                // subtracting that day's midnight from the current time.
                long time = curTime - DateUtils.DateToTime("yyyy-MM-dd",DateUtils.TimeToDate("yyyy-MM-dd", curTime));

                // A step record is sent only once it is settled: some source holds more than one
                // segment, or its last segment ended before the current time of day. A single open
                // segment holds back this brief and every brief after it.
                boolean r = data_local.handRingDatas.size() > 1 || data_local.runSpiritDatas.size() > 1 || data_local.appDatas.size() > 1
                        || (data_local.handRingDatas.size() > 0 && data_local.handRingDatas.get(data_local.handRingDatas.size() -1).end <= time)
                        || (data_local.runSpiritDatas.size() > 0 && data_local.runSpiritDatas.get(data_local.runSpiritDatas.size() -1).end <= time)
                        || (data_local.appDatas.size() > 0 && data_local.appDatas.get(data_local.appDatas.size() -1).end <= time);

                if(r){
                    SendUpdateStep(data_local, data, data.date,Long.valueOf(key).toString());
                    mIsUploadData = true;
                    return ;
                }else{
                    // The step brief stays queued, and the calls go on to the sleep data.
                    break;
                }
            }
        }
        mStepDataLocal.clear();

        while(!mSleepDataBriefLocal.isEmpty()){
            long key = mSleepDataBriefLocal.keySet().iterator().next();
            SleepDataBrief data = mSleepDataBriefLocal.get(key);
            SleepData data_local = mSleepDataLocal.get(data.dataId);
            if(data_local == null){
                mSleepDataBriefLocal.remove(key);
                mSleepDataLocal.remove(data.dataId);
                continue;
            }else{
                SendUpdateSleep(data_local, data, data.date, String.valueOf(key));
                mIsUploadData = true;
                return ;
            }
        }
        // Reached only after every sleep brief has been dropped, so no sleep detail is still
        // referenced.
        mSleepDataLocal.clear();

        while(!mHeartRateDataBriefLocal.isEmpty()){
            long key = mHeartRateDataBriefLocal.keySet().iterator().next();
            HeartRateDataBrief data = mHeartRateDataBriefLocal.get(key);
            HeartRateData data_local = mHeartRateDataLocal.get(data.dataId);
            if(data_local == null){
                mHeartRateDataBriefLocal.remove(key);
                mHeartRateDataLocal.remove(data.dataId);
                continue;
            }else{
                SendUpdateHeartRate(data_local, data, data.date, String.valueOf(key));
                mIsUploadData = true;
                return ;
            }
        }
        // Reached only after every heart rate brief has been dropped.
        mHeartRateDataLocal.clear();

        while(!mTemperatureDataBriefLocal.isEmpty()){
            long key = mTemperatureDataBriefLocal.keySet().iterator().next();
            TemperatureDataBrief data = mTemperatureDataBriefLocal.get(key);
            TemperatureData data_local = mTemperatureDataLocal.get(data.dataId);
            if(data_local == null){
                mTemperatureDataBriefLocal.remove(key);
                mTemperatureDataLocal.remove(data.dataId);
                continue;
            }else{
                SendUpdateTemperature(data_local, data, String.valueOf(key));
                mIsUploadData = true;
                return ;
            }
        }
        // Reached only after every temperature brief has been dropped.
        mTemperatureDataLocal.clear();

        // Sends the first non-null action and skips null values.
        for(UserActionData ad:mActionDataLocal.values()){
            if(ad != null){
                SendUpdateAction(ad,ad.date, String.valueOf(ad.dataId));
                mIsUploadData = true;
                return ;
            }
        }

        for(HandringActionData ad:mHandringActionData.values()){
            if(ad != null){
                SendUpdateHandringAction(ad);
                mIsUploadData = true;
                return ;
            }
        }

        if(!mHandringSportFreeDataLocal.isEmpty()) {
            Map.Entry<Long, HandringSportFreeData> item = mHandringSportFreeDataLocal.entrySet().iterator().next();
            Long key_i = item.getKey();
            HandringSportFreeData item_i = item.getValue();

            // item_i.date is in seconds. time is the number of seconds since that day's midnight,
            // so 08:30 gives 30600.
            String date = DateUtils.TimeToDate("yyyy-MM-dd", ((long) item_i.date) * 1000);
            long a = DateUtils.DateToTime("yyyy-MM-dd",date);
            int time = (int) (item_i.date - (a)/1000);

            HandringSportFreeDataBrief b = new HandringSportFreeDataBrief();
            b.time = time;

            SendUpdateHandringSportFree(item_i, b, date, String.valueOf(key_i));

            mIsUploadData = true;
            return ;
        } else {
            mIsUploadData = false;
        }
	}

    public void parseSportDataRet(final Map<String,Object> content, final int dataFrom, boolean isSync, boolean isUserSync){
        // 0.app
        // 1.hand ring
        // 2.run spirit

        ArrayList<Map> datas = (ArrayList<Map>) content.get("Datas");
        if(datas == null || datas.isEmpty()){
            return ;
        }

        Map<String,Object> date = (Map<String,Object>) content.get("Date");

        // "Date" and its fields must be present whenever Datas is non-empty. A missing one fails
        // on the cast or the unboxing.
        int year = (Integer)date.get("Year");
        int month = (Integer)date.get("Month");
        int day = (Integer)date.get("Day");

        Calendar c = Calendar.getInstance();
        // Year arrives as an offset from 2000 (24 gives 2024). Month is 1-based and is turned into
        // Calendar's 0-based month.
        c.set(Calendar.YEAR, year + 2000);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        long time_ = c.getTimeInMillis();
        // Calendar.getInstance keeps the current time of day, so the round trip through
        // "yyyy-MM-dd" cuts the value back to midnight.
        long time = DateUtils.DateToTime("yyyy-MM-dd",DateUtils.TimeToDate("yyyy-MM-dd", time_));

        long i = 0;

        ArrayList<StepDataBrief> stepbriefs = new ArrayList<StepDataBrief>();
        ArrayList<StepData> stepdatas = new ArrayList<StepData>();
        StepDataBrief stepbrief = null;
        StepData stepdata = null;

        for (Map<String, Object> it:datas) {
            // Offset counts 15-minute slots from the start of the reported day: Offset 5 gives
            // 4500 s. Slots past midnight fall on the next day through time1.
            int offset1 = (Integer)it.get("Offset") * 15 * 60;
            long time1 = DateUtils.DateToTime("yyyy-MM-dd",DateUtils.TimeToDate("yyyy-MM-dd", time + offset1 * 1000));

            // i == 0 opens the first group. A change of day closes the current brief and detail
            // pair and opens a new pair.
            if(time1 != i || i == 0){
                if(stepbrief != null) {
                    stepbriefs.add(stepbrief);
                }
                if(stepdata != null) {
                    stepdatas.add(stepdata);
                }

                String a = DateUtils.TimeToDate("yyyy-MM-dd", time1);
                stepbrief = new StepDataBrief();
                stepbrief.date = a;

                stepdata = new StepData();

                i = time1;
            }

            // This turns the offset into seconds from the start of the slot's own day. For
            // example, Offset 100 gives 90000 s on the next day, which is 90000 - 86400 = 3600.
            int offset = (int)(offset1 - ((i - time))/1000);
            int model = (Integer)it.get("Mode");
            // ActiveTime arrives in minutes and is stored in seconds.
            int secTime = (Integer)it.get("ActiveTime") * 60;
            int calories = (Integer)it.get("Calory");
            int steps = (Integer)it.get("Step");
            int stepsLen = (Integer)it.get("Distance") / 2;
            boolean b = false;

            if(dataFrom == 2){
                b = stepdata.addRunSpiritData(model, offset, offset + 15 * 60, calories, steps, stepsLen, 0, secTime);
            }else if(dataFrom == 1){
                b = stepdata.addHandRingData(model, offset, offset + 15 * 60, calories, steps, stepsLen, 0, secTime);
            }else if(dataFrom == 0){
                b = stepdata.addAppData(model, offset, offset + 15 * 60, calories, steps, stepsLen, 0, secTime);
            }

            stepdata.merge();

            // A false result means the slot was not taken, so the brief is left as it was.
            if(b){
                if(dataFrom == 2){
                    stepbrief.recalculateData(dataFrom, stepdata.runSpiritDatas);
                }else if(dataFrom == 1){
                    stepbrief.recalculateData(dataFrom, stepdata.handRingDatas);
                }else{
                    stepbrief.recalculateData(dataFrom, stepdata.appDatas);
                }
            }
        }

        if(stepbrief != null) {
            stepbriefs.add(stepbrief);
        }
        if(stepdata != null) {
            stepdatas.add(stepdata);
        }

        if(stepbriefs.isEmpty() && stepdatas.isEmpty()){
            return ;
        }

        // These are the same lists, not copies. Nothing changes them after they are posted.
        final ArrayList<StepDataBrief> stepbriefsCopy = stepbriefs;
        final ArrayList<StepData> stepdatasCopy = stepdatas;

        // The merge into the local maps runs on the main thread, so every change to those maps
        // happens on one thread.
        mHandle.post(new Runnable() {
            @Override
            public void run() {
                StepData t1 = null;

                AllData allData = null;
                String lastDate = "";
                StepData data_0 = null;
                StepDataBrief data_1 = null;

                for (int index = 0; index < stepbriefsCopy.size(); index++) {
                    StepDataBrief b = stepbriefsCopy.get(index);
                    StepData d = stepdatasCopy.get(index);

                    // Briefs with the same date in a row fold into the first one's records, and
                    // the else branch below only appends segments.
                    if (!lastDate.equals(b.date)) {
                        if (allData != null) {
                            // The previous day's AllData is written back before the next day is
                            // loaded.
                            LogicMgr.Get(LogicMine.class).UpdateAllData(allData);
                        }

                        data_0 = null;
                        data_1 = null;

                        lastDate = b.date;

                        long time = DateUtils.DateToTime("yyyy-MM-dd",lastDate);

                        allData = LogicMgr.Get(LogicMine.class).GetAllDataByDate(time);
                        if (allData == null) {
                            allData = new AllData();
                            allData.date = time;
                        }

                        StepDataBrief t0 = null;
                        t1 = null;

                        // stepData is a key into mStepDataBrief, and -1 means the day has none. t0
                        // is the cached brief and t1 is its detail record.
                        if(allData.stepData >= 0){
                            StepDataBrief t = mStepDataBrief.get(allData.stepData);
                            t0 = t;
                            if(t != null && t.dataId != -1){
                                t1 = mStepData.get(t.dataId);
                            }
                        }

                        for (StepDataBrief t : mStepDataBriefLocal.values()) {
                            if (t.date.equals(lastDate)) {
                                data_1 = t;
                                if (data_1.dataId != -1) {
                                    data_0 = mStepDataLocal.get(data_1.dataId);
                                }

                                break;
                            }
                        }

                        if (data_1 == null) {
                            int num = mStepDataBriefLocal.size();

                            // New local keys run -2, -3, -4 and so on: an empty map gives -2,
                            // otherwise the key is one below the last key in the map's order (last
                            // -5 gives -6). Starting at -2 keeps them clear of -1, which marks "no
                            // record" in stepData and dataId.
                            long key = mStepDataBriefLocal.isEmpty() ? -2 : mStepDataBriefLocal.keySet().toArray(new Long[num])[num - 1] - 1;

                            // allData
                            if(allData.stepData == -1) {
                                // The day is pointed at the new local brief only if it had no step
                                // record yet.
                                allData.stepData = key;
                            }

                            // t0
                            if(t0 != null){

                                // With a cached brief for the day, the time length is added
                                // together and the other totals for this source are taken from the
                                // cached brief.
                                if(dataFrom == 0){
                                    b.appTimeLen += t0.appTimeLen;

                                    b.appBurning = t0.appBurning;
                                    b.appFloor = t0.appFloor;
                                    b.appWalkLen = t0.appWalkLen;
                                    b.appStepNum = t0.appStepNum;

                                }else if(dataFrom == 1){
                                    b.handRingTimeLen += t0.handRingTimeLen;

                                    b.handRingBurning = t0.handRingBurning;
                                    b.handRingFloor = t0.handRingFloor;
                                    b.handRingWalkLen = t0.handRingWalkLen;
                                    b.handRingStepNum = t0.handRingStepNum;

                                }else if(dataFrom == 2){
                                    b.runSpiritTimeLen += t0.runSpiritTimeLen;

                                    b.runSpiritBurning = t0.runSpiritBurning;
                                    b.runSpiritFloor = t0.runSpiritFloor;
                                    b.runSpiritWalkLen = t0.runSpiritWalkLen;
                                    b.runSpiritStepNum = t0.runSpiritStepNum;
                                }
                            }

                            mStepDataBriefLocal.put(key, b);

                        } else {
                            if(dataFrom == 0){
                                // When a local brief for the date already exists, it keeps it and
                                // adds the time length, but the other totals for this source are
                                // replaced by the incoming ones.
                                data_1.appTimeLen += b.appTimeLen;

                                data_1.appBurning = b.appBurning;
                                data_1.appFloor = b.appFloor;
                                data_1.appWalkLen = b.appWalkLen;
                                data_1.appStepNum = b.appStepNum;

                            }else if(dataFrom == 1){
                                data_1.handRingTimeLen += b.handRingTimeLen;

                                data_1.handRingBurning = b.handRingBurning;
                                data_1.handRingFloor = b.handRingFloor;
                                data_1.handRingWalkLen = b.handRingWalkLen;
                                data_1.handRingStepNum = b.handRingStepNum;

                            }else if(dataFrom == 2){
                                data_1.runSpiritTimeLen += b.runSpiritTimeLen;

                                data_1.runSpiritBurning = b.runSpiritBurning;
                                data_1.runSpiritFloor = b.runSpiritFloor;
                                data_1.runSpiritWalkLen = b.runSpiritWalkLen;
                                data_1.runSpiritStepNum = b.runSpiritStepNum;
                            }
                            // From here b is the existing local brief, so the dataId set below
                            // lands on the record that is already in the map.
                            b = data_1;
                        }

                        // t1
                        if(d != null){

                            if(data_0 == null){
                                int num = mStepDataLocal.size();
                                // Detail records take keys by the same rule, and the brief's
                                // dataId is set to that key so UploadStateData can find the pair.
                                long key = mStepDataLocal.isEmpty() ? -2 : mStepDataLocal.keySet().toArray(new Long[num])[num - 1] - 1;
                                b.dataId = key;
                                data_0 = d;
                                mStepDataLocal.put(key, d);
                            }else{

                                if(dataFrom == 2){
                                    data_0.runSpiritDatas.addAll(d.runSpiritDatas);
                                }else if(dataFrom == 1){
                                    data_0.handRingDatas.addAll(d.handRingDatas);
                                }else if(dataFrom == 0){
                                    data_0.appDatas.addAll(d.appDatas);
                                }
                            }

                            // Segments also go into the cached detail record, so it shows the new
                            // data as well.
                            if(t1 != null){
                                if(dataFrom == 2){
                                    t1.runSpiritDatas.addAll(d.runSpiritDatas);
                                }else if(dataFrom == 1){
                                    t1.handRingDatas.addAll(d.handRingDatas);
                                }else if(dataFrom == 0){
                                    t1.appDatas.addAll(d.appDatas);
                                }
                            }

                        }
                    } else {
                        if(d != null){

                            if(data_0 != null){
                                if(dataFrom == 2){
                                    data_0.runSpiritDatas.addAll(d.runSpiritDatas);
                                }else if(dataFrom == 1){
                                    data_0.handRingDatas.addAll(d.handRingDatas);
                                }else if(dataFrom == 0){
                                    data_0.appDatas.addAll(d.appDatas);
                                }
                            }

                            if(t1 != null){
                                if(dataFrom == 2){
                                    t1.runSpiritDatas.addAll(d.runSpiritDatas);
                                }else if(dataFrom == 1){
                                    t1.handRingDatas.addAll(d.handRingDatas);
                                }else if(dataFrom == 0){
                                    t1.appDatas.addAll(d.appDatas);
                                }
                            }

                        }
                    }
                }

                if (allData != null) {
                    LogicMgr.Get(LogicMine.class).UpdateAllData(allData);
                }

                // Saved once, after every day in this batch has been merged.
                SaveStepDataLocal();
                SaveStepDataBriefLocal();
            }
        });
    }
}
