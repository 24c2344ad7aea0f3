package com.ixtetec.ixtetec.logic;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.handring.BTSport;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.logic.data.ActivityData;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.HandringActionData;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeData;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.logic.data.StepData;
import com.ixtetec.ixtetec.logic.data.StepDataBrief;
import com.ixtetec.ixtetec.logic.data.UserActionData;
import com.ixtetec.ixtetec.other.sensor.AppStepDetector;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.SharedPreUtils;
import com.ixtetec.ixtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds cached sleep, action and band data. Band and step-counter results are queued and parsed on
 * one background thread. Results that change the shared maps are merged on the main thread. Ids
 * below -1 are local-only records, -1 means "no data", and ids of 0 or more come from the server.
 */
public class LogicState extends LogicBase {
    public static final String SPNAME;
    private static final String TAG;

    //===========================================监听器============================================

    private Map<String, Listener> mListeners = new HashMap<String, Listener>();

    //===========================================查找数据============================================

    // 睡眠
    private Map<Long, SleepDataBrief> mSleepDataBrief = new TreeMap<Long, SleepDataBrief>(mDataComparator);
    /**
     * Local records live under negative ids below -1, so they never collide with server ids in
     * mSleepDataBrief.
     */
    private Map<Long, SleepDataBrief> mSleepDataBriefLocal = new TreeMap<Long, SleepDataBrief>(mDataComparator);
    /**
     * Marks server ids already requested, so repeated lookups send at most one request per id
     * while the reply is pending.
     */
    private Map<Long, Boolean> mSleepDataBriefRequest = new HashMap<Long, Boolean>();

    /**
     * Returns null for -1. A missing server id also returns null on the first call, while a single
     * fetch is sent in the background, so callers must handle null and look again later.
     */
    public final SleepDataBrief GetSleepDataBrief(long stepDataid) {
        if (stepDataid == -1) {
            return null;
        }

        if (stepDataid < 0) {
            return mSleepDataBriefLocal.get(stepDataid);
        } else {
            SleepDataBrief data = mSleepDataBrief.get(stepDataid);
            if (data == null && !mSleepDataBriefRequest.containsKey(stepDataid)) {
                mSleepDataBriefRequest.put(stepDataid, true);
                // 发送获取数据请求
                ArrayList<Long> ids = new ArrayList<Long>();
                ids.add(stepDataid);
                SendGetSleepBrief(ids, new JSONArray(ids).toString());
            }
            return data;
        }
    }

    // 睡眠
    public final Map<Long, SleepDataBrief> GetAllSleepDataBrief() {
        // Returns the live cache map, not a copy.
        return mSleepDataBrief;
    }

    /**
     * Trims the caller's list in place to the ids that still need fetching, marks them as
     * requested, and sends one batch request.
     */
    public void RequestSleepDataBrief(ArrayList<Long> ids) {
        // Walks backward so that remove(i) only shifts entries already visited.
        for (int i = ids.size() - 1; i >= 0; --i) {
            long id = ids.get(i);

            if (id == -1) {
                LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
                continue;
            }
            if (!mSleepDataBrief.containsKey(id) && !mSleepDataBriefRequest.containsKey(id)) {
                mSleepDataBriefRequest.put(id, true);
            } else {
                ids.remove(i);
            }
        }

        if (ids.size() > 0) {
            // 获取数据简率
            SendGetSleepBrief(ids, new JSONArray(ids).toString());
        }
    }

    public void SaveSleepDataBrief() {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<Long, SleepDataBrief> e : mSleepDataBrief.entrySet()) {
            Map<String, Object> brief = e.getValue().ToMap();
            map.put(String.valueOf(e.getKey()), brief);

            // At most 50 entries are written, taken in the map's comparator order. The local map
            // below is written in full.
            if (map.size() >= 50)
                break;
        }

        // The file name is the MD5 of the class name plus a field suffix, so renaming the class
        // orphans files already written.
        FileUtils.WriteToFile(
                mContext,
                "userData",
                StringUtil.MD5(getClass().getName()
                        + ".LogicState.mSleepDataBrief"),
                new JSONObject(map).toString());
    }

    public void SaveSleepDataBriefLocal() {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<Long, SleepDataBrief> e : mSleepDataBriefLocal.entrySet()) {
            Map<String, Object> brief = e.getValue().ToMap();
            map.put(String.valueOf(e.getKey()), brief);
        }
        FileUtils.WriteToFile(
                mContext,
                "userData",
                StringUtil.MD5(getClass().getName()
                        + ".LogicState.mSleepDataBriefLocal"),
                new JSONObject(map).toString());
    }

    // 动作数据
    private Map<Long, UserActionData> mActionData = new TreeMap<Long, UserActionData>(mDataComparator);
    /**
     * A new local id is one below the last key in this map's order, starting at -2.
     */
    private Map<Long, UserActionData> mActionDataLocal = new TreeMap<Long, UserActionData>(mDataComparator);
    private Map<Long, Boolean> mActionDataRequest = new HashMap<Long, Boolean>();

    public final Map<Long, UserActionData> GetAllActionData() {
        return mActionData;
    }

    /**
     * Same lookup rules as GetSleepDataBrief: -1 yields null, negative ids read the local map, and
     * server ids are fetched once and return null until they arrive.
     */
    public final UserActionData GetAction(long id) {
        if (id == -1) {
            LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            return null;
        }

        if (id < 0) {
            return mActionDataLocal.get(id);
        } else {
            UserActionData data = mActionData.get(id);
            if (data == null && !mActionDataRequest.containsKey(id)) {
                mActionDataRequest.put(id, true);
                SendGetAction(id, String.valueOf(id));
            }
            return data;
        }
    }

    public void SaveActionData() {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<Long, UserActionData> e : mActionData.entrySet()) {
            Map<String, Object> brief = e.getValue().ToMap();
            map.put(String.valueOf(e.getKey()), brief);

            if (map.size() >= 50)
                break;
        }

        FileUtils.WriteToFile(
                mContext,
                "userData",
                StringUtil.MD5(getClass().getName()
                        + ".LogicState.mActionData"),
                new JSONObject(map).toString());
    }

    public void SaveActionDataLocal() {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<Long, UserActionData> e : mActionDataLocal.entrySet()) {
            Map<String, Object> brief = e.getValue().ToMap();
            map.put(String.valueOf(e.getKey()), brief);
        }
        FileUtils.WriteToFile(
                mContext,
                "userData",
                StringUtil.MD5(getClass().getName()
                        + ".LogicState.mActionDataLocal"),
                new JSONObject(map).toString());
    }

    public void SaveHandringActionDataLocal() {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<Long, HandringActionData> e : mHandringActionData
                .entrySet()) {
            Map<String, Object> brief = e.getValue().ToMap();
            map.put(String.valueOf(e.getKey()), brief);
        }
        FileUtils.WriteToFile(
                mContext,
                "userData",
                StringUtil.MD5(getClass().getName()
                        + ".LogicState.mHandringActionData"),
                new JSONObject(map).toString());
    }

    //===========================================独有函数============================================

    private boolean mIsUserSyncSportData = false;
    private boolean mIsSyncSportData = false;

    public void SetIsSyncSportData(boolean isSyncSportData) {
        this.mIsSyncSportData = isSyncSportData;
    }

    public boolean IsSyncSportData() {
        return mIsSyncSportData;
    }


    public void SetIsUserSyncSportData(boolean isSyncSportData) {
        this.mIsUserSyncSportData = isSyncSportData;
    }

    public boolean IsUserSyncSportData() {
        return mIsUserSyncSportData;
    }

    // 保存拉取的活动信息
    private ArrayList<ActivityData> mActivities = new ArrayList<ActivityData>();

    public ArrayList<ActivityData> getActivities() {
        return mActivities;
    }

    // 等待绑定手环的活动
    private ActivityData mWaitBindActivity = null;
    private boolean mIsShowActivtyDialog = false;

    public void setWaitBindActivity(ActivityData activity) {
        mWaitBindActivity = activity;
    }

    public ActivityData getWaitBindActivity() {
        return mWaitBindActivity;
    }

    public void setIsShowActivtyDialog(boolean isShow) {
        mIsShowActivtyDialog = isShow;
    }

    public boolean getIsShowActivtyDialog() {
        return mIsShowActivtyDialog;
    }

    /**
     * Bound to the main looper, so every runnable posted from the parser thread runs on the UI
     * thread.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper());

    // 待解析的手环数据队列
    private final Queue<Map<String, Object>> mQueueHandringData = new LinkedList<>();
    //===========================================================================================

    //计步器:manager
    private AppStepDetector mAppStepDetector;

    //计步器：step sensers
    private List<AppStepDetector.AppStepCallback> mAppStepObservers = new ArrayList<>();

    /**
     * Restores today's stored phone step totals into the detector before the callback is set, so
     * counting resumes instead of starting from zero.
     */
    public void initStepDetector(FragmentActivity fragmentActivity) {
        AppStepDetector.init(fragmentActivity);
        mAppStepDetector = AppStepDetector.getInstance();
        String activeTime = DateUtils.TimeToDate("yyyy-MM-dd", System.currentTimeMillis());
        long activeTimeTime = DateUtils.DateToTime("yyyy-MM-dd", activeTime);

        LogicMine mine = LogicMgr.Get(LogicMine.class);
        AllData allData = mine.GetAllDataByDate(activeTimeTime);
        if (allData != null) {
            StepDataBrief stepDataBrief = this.GetStepDataBrief(allData.stepData);
            if (stepDataBrief != null) {
                StepData data = this.GetStepData(stepDataBrief.dataId);
                if (data != null) {
                    int serverNow = mAppStepDetector.getOffset(DateUtils.GetCurServerDate());
                    for (StepData.Data stepData : data.appDatas) {
                        // 偏移以15分钟为一段，begin 以秒计
                        if (stepData.begin != serverNow * 15 * 60) {
                            continue;
                        }
                        mAppStepDetector.initData(stepData.stepNum, stepData.walkLen, stepData.burning, stepData.timeLen);
                        break;
                    }
                }
            }
        }

        // Each detection is wrapped in the same SportDataRet shape a band sends, and queued with
        // fromApp set. The parser then handles it as mode-0 data and posts an upload once the
        // queue is drained.
        mAppStepDetector.setCallback((totalSteps, distance, calories, serverTimeOffset, sportTimeLen) -> {
            Stream.of(mAppStepObservers).forEach(observer -> observer.onDetect(totalSteps, distance, calories, serverTimeOffset, sportTimeLen));

            Map<String, Object> appContent = new HashMap<>();
            Map<String, Object> date = new HashMap<>();
            long now = System.currentTimeMillis();
            String dateString = DateUtils.TimeToDate("yyyy-MM-dd", now);
            String[] split = dateString.split("-");
            // Year is sent as an offset from 2000, so a four-digit year keeps only its last two
            // digits.
            date.put("Year", Integer.parseInt(split[0]) - 2000);
            date.put("Month", Integer.parseInt(split[1]));
            date.put("Day", Integer.parseInt(split[2]));
            date.put("Reserve", true);
            appContent.put("Date", date);
            List<Object> sportData = new ArrayList<>();
            Map<String, Object> append = new HashMap<>();
            // Converts milliseconds to whole minutes, for example 150000 ms gives 2. Under a
            // minute truncates to 0 and is sent as 1.
            int timeLen = (int) (sportTimeLen / 60 / 1000);
            append.put("Step", totalSteps);
            append.put("Distance", (int) distance);
            append.put("Calory", (int) calories);
            append.put("Mode", 0);
            append.put("Offset", serverTimeOffset);
            append.put("ActiveTime", timeLen == 0 ? 1 : timeLen);
            sportData.add(append);
            appContent.put("Datas", sportData);
            appContent.put("Count", sportData.size());
            appContent.put("Reserve", 0);
            appContent.put("fromApp", true);
            appContent.put("queueDataType", "SportDataRet");
            // Every queued map must carry both sync flags. The parser casts them to boolean
            // without a null check.
            appContent.put("isSyncSportData", mIsSyncSportData);
            appContent.put("isUserSyncSportData", mIsUserSyncSportData);
            synchronized (mQueueHandringData) {
                // Wakes the parser thread if it is blocked in wait().
                mQueueHandringData.add(appContent);
                mQueueHandringData.notifyAll();
            }
        });
    }

    public int getStepSinceAppOn() {
        return mAppStepDetector.getStepSinceAppOn();
    }

    public int getStepSincePowerOn() {
        return mAppStepDetector.getStepSinceAppOn();
    }

    public void addAppStepObserver(AppStepDetector.AppStepCallback observer) {
        mAppStepObservers.add(observer);
    }

    //===========================================================================================

    private boolean mIsGetWeight = false;
    private boolean mIsGetStatisticStep = false;
    private static Thread sThread;
    // 手环动作数据
    private Map<Long, HandringActionData> mHandringActionData = new TreeMap<Long, HandringActionData>();

    /**
     * Registers band and per-type sport listeners, loads persisted flags, and starts the parser
     * thread.
     */
    @Override
    public void Init() {
        BlueToothHandring
                .GetInstance()
                .AddListener(
                        mBluetootheListener,
                        getClass().getName());
        // 添加自己的监听
        BTSport.GetInstance()
                .SetListener(7,
                        OnSyncDataBegin);
        BTSport.GetInstance()
                .SetListener(8,
                        OnSyncDataEnd);
        BTSport.GetInstance()
                .SetListener(2,
                        OnSportDataRet);
        BTSport.GetInstance()
                .SetListener(10,
                        OnTodaySportData);
        BTSport.GetInstance()
                .SetListener(3,
                        OnSleepDataRet);
        BTSport.GetInstance()
                .SetListener(5,
                        OnSleepSettingRet);
        BTSport.GetInstance().SetListener(
                6,
                OnHeartRateDataRet);
        BTSport.GetInstance().SetListener(
                14,
                OnGetHeartRateOnceRet);
        BTSport.GetInstance().SetListener(
                20,
                OnTemperatureDataRet);

        BTSport.GetInstance().SetListener(15,
                OnActionDataRet);
        BTSport.GetInstance().SetListener(16,
                OnSportFreeRet);

        mIsGetWeight = SharedPreUtils.GetBoolean(mContext, SPNAME,
                "mIsGetWeight");
        mIsGetStatisticStep = SharedPreUtils.GetBoolean(mContext, SPNAME, "mIsGetStatisticStep");

        // 启动解析Sport数据
        if (sThread != null) {
            try {
                Thread tmp = sThread;
                sThread = null;
                tmp.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sThread = null;
            }
        }

        sThread = new Thread() {
            @Override
            public void run() {
                ArrayList<UserActionData> dataBts = new ArrayList<>();
                ArrayList<HandringActionData> handringDataBts = new ArrayList<>();
                Map<Long, HandringSportFreeData> freeDataBts = new HashMap<>();

                boolean isEnd = false;
                boolean isFromApp = false;
                Map<String, Object> content = null;
                while (true) {
                    synchronized (mQueueHandringData) {
                        content = mQueueHandringData.poll();
                        // Blocks while the queue is empty, unless an end marker or app update is
                        // pending or all three buffers hold data.
                        if (content == null && !isFromApp && !isEnd && (dataBts.isEmpty() ||
                                handringDataBts.isEmpty() || freeDataBts.isEmpty())) {
                            try {
                                mQueueHandringData.wait();
                            } catch (InterruptedException e) {
                                // Restores the interrupt flag and leaves the loop. An interrupt
                                // from a later Init is how this thread stops.
                                this.interrupt();
                                break;
                            }
                            continue;
                        }
                    }

                    if (content != null) {
                        String queueDataType = (String) content.get("queueDataType");
                        boolean isSyncSportData = (boolean) content.get("isSyncSportData");
                        boolean isUserSyncSportData = (boolean) content.get("isUserSyncSportData");
                        // devId and devBT are optional and default to 0 and "".
                        int devId = 0;
                        if (content.containsKey("devId")) {
                            devId = (int) content.get("devId");
                        }
                        String devBT = "";
                        if (content.containsKey("devBT")) {
                            devBT = (String) content.get("devBT");
                        }
                        if (queueDataType == null) {
                            continue;
                        }
                        switch (queueDataType) {
                            case "SportDataRet": {
                                if (content.get("fromApp") != null) {
                                    // Remembered so that an upload is posted after the queue runs
                                    // dry.
                                    isFromApp = true;
                                    parseSportDataRet(content, 0, isSyncSportData, isUserSyncSportData);
                                } else {
                                    parseSportDataRet(content, 1, isSyncSportData, isUserSyncSportData);
                                }
                                break;
                            }
                            case "ActionDataRet": {
                                parseActionDataRet(content, isSyncSportData, isUserSyncSportData, dataBts,
                                        handringDataBts, devId, devBT);
                                break;
                            }
                            case "SportFreeRet": {
                                parseSportFreeRet(content, isSyncSportData, isUserSyncSportData, freeDataBts);
                                break;
                            }
                            case "SyncDataEnd": {
                                isEnd = true;
                                break;
                            }
                            case "SleepDataRet": {
                                parseSleepDataRet(content, isSyncSportData, isUserSyncSportData);
                                break;
                            }
                            case "SleepSettingRet": {
                                parseSleepSettingRet(content, isSyncSportData, isUserSyncSportData);
                                break;
                            }
                            case "HeartRateDataRet": {
                                parseHeartRateDataRet(content, isSyncSportData, isUserSyncSportData);
                                break;
                            }
                            case "TemperatureDataRet": {
                                parseTemperatureDataRet(content, isSyncSportData, isUserSyncSportData);
                                break;
                            }
                        }
                    } else if (!dataBts.isEmpty() && !handringDataBts.isEmpty()) {
                        UserActionData userActionData = dataBts.remove(0);
                        HandringActionData handringActionData = handringDataBts.remove(0);
                        String date = userActionData.date;
                        long actionDataDate = handringActionData.actionDate;

                        // The cache maps are changed only inside this posted runnable, on the main
                        // thread.
                        mHandle.post(() -> {
                            LogicMine mine = LogicMgr.Get(LogicMine.class);
                            // actionDate is in seconds, while GetAllDataByDate takes milliseconds.
                            long time = 1000L * actionDataDate;
                            AllData all = mine.GetAllDataByDate(time);
                            if (all == null) {
                                all = new AllData();
                                all.date = time;
                            }

                            // day: 本地数据，actionData: 服务器数据
                            UserActionData day = null;
                            UserActionData actionData = null;
                            // A server id of 0 or more selects the server record to extend. A
                            // local id below -1 selects the local record. -1 selects neither.
                            if (all.actionData >= 0) {
                                actionData = mActionData.get(all.actionData);
                            } else if (all.actionData < -1) {
                                day = mActionDataLocal.get(all.actionData);
                            }

                            // Falls back to a local record with the same date string when AllData
                            // points to none.
                            if (day == null) {
                                for (UserActionData data : mActionDataLocal.values()) {
                                    if (data.date.equals(date)) {
                                        day = data;
                                        break;
                                    }
                                }
                            }

                            if (day == null) {
                                int cnt = mActionDataLocal.size();
                                Long[] longs = mActionDataLocal.keySet()
                                        .toArray(new Long[cnt]);
                                // With local keys ending at -3, the new id is -4. An empty map
                                // starts at -2, because -1 means "no data".
                                long newId = mActionDataLocal.isEmpty() ? -2 : longs[cnt - 1] - 1;
                                // Only an empty slot takes the local id. An existing server id is
                                // kept, and the server record is extended below.
                                if (all.actionData == -1) {
                                    all.actionData = newId;
                                }
                                // 本地保存
                                day = userActionData;
                                day.dataId = newId;
                                day.date = date;

                                mActionDataLocal.put(day.dataId, day);
                            } else {
                                day.GetDatas().addAll(userActionData.GetDatas());
                            }

                            if (actionData != null) {
                                actionData.GetDatas().addAll(userActionData.GetDatas());
                            }

                            HandringActionData destAction = null;
                            // Band action data is keyed by its day in seconds, and repeated days
                            // are merged into one entry.
                            if (mHandringActionData.containsKey(actionDataDate)) {
                                destAction = mHandringActionData.get(actionDataDate);
                            } else {
                                destAction = new HandringActionData();
                                destAction.actionDate = actionDataDate;
                                mHandringActionData.put(destAction.actionDate, destAction);
                            }

                            destAction.GetDatas().addAll(handringActionData.GetDatas());
                            destAction.devId = handringActionData.devId;
                            destAction.devBT = handringActionData.devBT;

                            String curDate = DateUtils.TimeToDate("yyyy-MM-dd",
                                    DateUtils.GetCurServerDate());
                            // The band's auto-sync flag is kept only while the app is in the
                            // background and the data is for today's server date. Otherwise it is
                            // cleared to 0.
                            if (CrashApplication.isBackground() && date.equals(curDate)) {
                                destAction.isAutoSync = handringActionData.isAutoSync;
                            } else {
                                destAction.isAutoSync = 0;
                            }

                            // Both local files are rewritten on every merge.
                            SaveActionDataLocal();
                            SaveHandringActionDataLocal();

                            mine.UpdateAllData(all);
                        });
                    } else if (!freeDataBts.isEmpty()) {
                        // Takes whichever key the HashMap iterator yields first, so free-sport
                        // days are not handled in date order.
                        HandringSportFreeData data = freeDataBts.remove(freeDataBts.keySet().iterator().next());
                        mHandle.post(new Runnable() {

                            @Override
                            public void run() {
                                /*
                                 * 保存数据
                                 */
                                LogUtils.d(TAG, String.format("%s 22222", data.ToJsonString()));
                                if (mHandringSportFreeDataLocal.containsKey(data.date)) {
                                    HandringSportFreeData tmp = mHandringSportFreeDataLocal.get(data.date);
                                    // The latest batch decides isEnd for the merged day.
                                    tmp.isEnd = data.isEnd;
                                    for (HandringSportFreeData.Data sportData : data.GetDatas()) {
                                        tmp.AddData(sportData);
                                    }
                                } else {
                                    mHandringSportFreeDataLocal.put(data.date, data);
                                }
                                SaveHandringSportFreeDataLocal();
                            }
                        });
                    } else if (isEnd) {
                        mHandle.post(new Runnable() {

                            @Override
                            public void run() {
                                LogUtils.d(TAG, "syncDataEnd");

                                // Truncates the current server time to the start of its day in
                                // milliseconds.
                                long time = DateUtils.DateToTime(
                                        "yyyy-MM-dd",
                                        DateUtils.TimeToDate("yyyy-MM-dd",
                                                DateUtils.GetCurServerDate()));
                                AllData allData = LogicMgr.Get(LogicMine.class).GetAllDataByDate(time);
                                if (allData != null) {
                                    // When today has action data but no sleep data, and no band
                                    // action data was collected, an empty band entry for today is
                                    // added with auto-sync cleared.
                                    if (allData.actionData != -1 && allData.sleepData == -1 && mHandringActionData.isEmpty()) {
                                        HandringActionData destAction = new HandringActionData();
                                        destAction.actionDate = time / 1000;
                                        destAction.isAutoSync = 0;
                                        mHandringActionData.put(destAction.actionDate, destAction);
                                    }
                                }

                                UploadStateData();
                                LogicMgr.Get(LogicMine.class).StartUpdateDev(false);
                                // Iterates over a copy, so a listener may add or remove listeners
                                // inside EndSyncData.
                                Map<String, Listener> listeners = new HashMap<>(mListeners);
                                for (String key : listeners.keySet()) {
                                    listeners.get(key).EndSyncData();
                                }
                            }
                        });
                        // Cleared right after posting, so a single SyncDataEnd triggers one end
                        // pass.
                        isEnd = false;
                    } else if (isFromApp) {
                        mHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                UploadStateData();
                            }
                        });
                        isFromApp = false;
                    }

                    try {
                        // Paces the loop while it keeps running without waiting, for example while
                        // draining buffered data.
                        sleep(10);
                    } catch (InterruptedException e) {
                        this.interrupt();
                        break;
                    }
                }
            }
        };
        sThread.start();
    }

    @Override
    public void OnSaveState() {
        Map<String, Object> map = new HashMap<String, Object>();

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()),
                new JSONObject(map).toString());
    }

    private BlueToothBase.Listener mBluetootheListener = new BlueToothBase.Listener() {
        @Override
        public void OnDisconnect() {
            // A disconnect during a sync is treated as the end of that sync.
            if (mIsSyncSportData)
                OnSyncDataEnd.OnListen(new HashMap<String, Object>());
        }
    };

    // 保存手环生成的SportFree
    private Map<Long, HandringSportFreeData> mHandringSportFreeDataLocal = new TreeMap<Long, HandringSportFreeData>(
            mDataComparator);
}
