/*
 * Keeps a paired wristband's login, binding, device-info, sport-sync and firmware-update state,
 * and caches step-attitude records fetched from or uploaded to the server. Bluetooth callbacks
 * registered in Init either act directly or, for sport data, tag the raw map and hand it to one
 * background worker through a wait/notify queue. The worker parses gait records, merges them on
 * the main thread into the local map, and after the sync-end marker starts the upload chain, the
 * firmware update and the EndSyncData callbacks. Server replies refill the cached maps, persist
 * them as JSON files and reach every Listener through a copied map.
 */
package com.ixtetec.ixtetec.logic;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothRunSprite;
import com.ixtetec.ixtetec.bluetooth.runspirit.BTRSBind;
import com.ixtetec.ixtetec.bluetooth.runspirit.BTRSDeviceInfo;
import com.ixtetec.ixtetec.bluetooth.runspirit.BTRSDeviceUpdate;
import com.ixtetec.ixtetec.bluetooth.runspirit.BTRSSetting;
import com.ixtetec.ixtetec.bluetooth.runspirit.BTRSSport;
import com.ixtetec.ixtetec.crash.CrashHandler;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.logic.data.StepAttitudeData;
import com.ixtetec.ixtetec.logic.data.StepAttitudeDataBrief;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.net.NetMine;
import com.ixtetec.ixtetec.net.NetState;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.NotificationUtil;
import com.ixtetec.ixtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogicRunSpirit extends LogicBase
{
    public final static String      SPNAME = LogicRunSpirit.class.getName();
    private static final String TAG = LogicRunSpirit.class.getSimpleName();

    /**
     * Listeners keyed by tag; one listener may sit under several tags. Every notifying loop
     * iterates over a copy of this map, so a callback may add or remove listeners without breaking
     * the loop.
     */
    private Map<String, Listener>   mListeners = new HashMap<>();
    /**
     * Reverse numeric order, so every TreeMap built with it iterates from the largest key down;
     * for the date-keyed local map that means newest first, which UploadRunSpiritData relies on.
     */
    private final Comparator<Long>  mDataComparator = (o1, o2) -> o2.compareTo(o1);

    /**
     * Only used as the cap on how many entries SaveStepAttitudeData and SaveStepAttitudeDataBrief
     * write; with the reversed order those are the 50 largest keys.
     */
    private final static int MAX_BLUETOOTH_RETURN = 50;

    /**
     * Compared with the current server time in SyncHandRingData to throttle band sync requests.
     */
    private long                    mLastSyncTime = 0; //最后同步手环时间
    /**
     * Zero means no connection start is pending; setDevLogin(true) fills it only while zero, and
     * sendDevLoginTime resets it to zero after reporting.
     */
    private long                    mLastDevConnectTime = 0; //最后连接手环时间

    //手环读取固件信息流程
    private int                     mDeviceStep = 0;
    /**
     * Tries made for the current step; reset to 0 when the step advances or a reply is stored.
     */
    private int                     mDeviceStepRety = 0;
    /**
     * Set only through setDevLogin; while true, LoginDevice sends no new bind request.
     */
    private boolean                 mIsBTLogin = false;
    private boolean                 mIsUserSyncSportData = false;
    /**
     * True between the band's sync-begin and sync-end events; StartUpdateDev skips its own data
     * request while it is set, and each queued sport record is stamped with its value at arrival.
     */
    private boolean                 mIsSyncSportData = false;
    /**
     * Once true, OnGetPower no longer schedules the server version check; OnBind clears it when a
     * new device is bound.
     */
    private boolean                 mIsUpdateRunSpirit = false;

    /**
     * Fails a pending sync or firmware update; armed for 30 s and cancelled through mHandler in
     * StartUpdateDev and OnDeviceUpdateRet.
     */
    private Runnable    mSyncTimeout = null;
    /**
     * Built in Init with the no-argument constructor, so it posts to the looper of the thread that
     * ran Init; used for retry, version-check and timeout delays.
     */
    private Handler     mHandler = null;

    private Map<Long, StepAttitudeData>         mStepAttitudeData = new TreeMap<>(mDataComparator);
    /**
     * Records built from band sync and not yet uploaded, keyed by their date in seconds;
     * UploadRunSpiritData sends the first, largest key, and a successful reply removes it.
     */
    private Map<Long, StepAttitudeData>         mStepAttitudeDataLocal = new TreeMap<>(mDataComparator);
    private Map<Long, StepAttitudeDataBrief>    mStepAttitudeDataBrief = new TreeMap<>(mDataComparator);
    /**
     * Brief ids with a request in flight, so GetStepAttitudeDataBrief and
     * RequestStepAttitudeDataBrief do not ask twice; OnGetStepAttitudeDataBrief clears them when
     * the reply arrives.
     */
    private Map<Long, Boolean>                  mStepAttitudeDataBriefRequest = new HashMap<>();
    /**
     * Bound to the main looper; the sync worker posts every change to the local map and every
     * finish-step listener call through it.
     */
    private Handler                             mHandle = new Handler(Looper.getMainLooper());

    /**
     * Guarded by its own monitor: Bluetooth listeners add tagged maps and call notifyAll, the
     * worker thread polls and waits.
     */
    private final Queue<Map<String, Object>>    mQueueDeviceData = new LinkedList<>();


    /**
     * Static so that a later Init interrupts the earlier worker and only one consumer drains the
     * queue.
     */
    private static Thread sThread = null;

    /**
     * A repeated tag or listener only logs a warning; the put still happens, replacing the
     * listener under that tag, or adding the same listener under a second tag so it is called once
     * per tag.
     */
    public void AddListener(Listener listener, String Tag)
    {
        if(mListeners.containsKey(Tag) || mListeners.containsValue(listener))
        {
            LogUtils.w(TAG, "Login Listener repeat:"+Tag);
        }
        mListeners.put(Tag, listener);
    }

    /**
     * Compares by identity and removes the listener under every tag it was stored with; removing
     * through the iterator avoids ConcurrentModificationException.
     */
    public void RemoveListener(Listener listener)
    {
        for( Iterator<Map.Entry<String,Listener> > it= mListeners.entrySet().iterator();it.hasNext();){
            Map.Entry<String,Listener> item = it.next();
            if(item.getValue() == listener)
                it.remove();
        }
    }

    public void SetIsSyncSportData(boolean isSync)
    {
        mIsSyncSportData = isSync;
    }

    public boolean IsSyncSportData()
    {
        return mIsSyncSportData;
    }

    public void SetIsUserSyncSportData(boolean isUser)
    {
        mIsUserSyncSportData = isUser;
    }

    public boolean IsUserSyncSportData()
    {
        return mIsUserSyncSportData;
    }

    public boolean GetIsBTLogin()
    {
        return mIsBTLogin;
    }


    /**
     * Logging in records the connection start only if none is pending, so the repeated true calls
     * from OnBindDevice and OnBind keep the first time. Logging out also clears both sync flags,
     * which are stamped onto sport data queued afterwards.
     */
    public void setDevLogin(boolean isLogin)
    {
        LogUtils.d(TAG, "setDevLogin:"+isLogin);
        mIsBTLogin = isLogin;
        if(isLogin)
        {
            if(mLastDevConnectTime == 0)
                mLastDevConnectTime = DateUtils.GetCurServerDate();  //起始时间
        }
        else
        {
            //登陆状态取消提示栏
            NotificationManager manager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(NotificationUtil.NOTIFICATION_ID_FIND_PHONE);
            //断开连接则立即发送连接日志
            sendDevLoginTime();

            //同步状态无效
            mIsSyncSportData = false;
            mIsUserSyncSportData = false;
        }
    }

    public void SetIsUpdateRunSpirit(boolean b)
    {
        mIsUpdateRunSpirit = b;
    }

    /**
     * Id -1 logs the caller's stack and returns null; other negative ids are looked up only in the
     * local map; ids from 0 up come from the server cache, and a miss sends a download and returns
     * null, with the result delivered later through Listener.GetStepAttitudeData. Repeated misses
     * each send a new request.
     */
    public final StepAttitudeData GetStepAttitudeData(long DataId)
    {
        if(DataId == -1)
        {
            LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            return null;
        }
        else if(DataId < 0)
        {
            return mStepAttitudeDataLocal.get(DataId);
        }
        else
        {
            StepAttitudeData data = mStepAttitudeData.get(DataId);
            if(data == null)
            {
                //下载
                SendGetStepAttitudeData(DataId);
            }

            return data;
        }
    }

    public final Map<Long, StepAttitudeData> GetAllStepAttitudeData()
    {
        return mStepAttitudeData;
    }

    /**
     * Writes at most MAX_BLUETOOTH_RETURN entries, the largest ids first. The file key must match
     * the one LoadStaticData reads.
     */
    public void SaveStepAttitudeData()
    {
        Map<String, Object> items = new HashMap<>();
        for(Map.Entry<Long, StepAttitudeData> mitem : mStepAttitudeData.entrySet())
        {
            items.put(String.valueOf(mitem.getKey()), mitem.getValue().ToMap());
            if(items.size() >= LogicRunSpirit.MAX_BLUETOOTH_RETURN)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicRunSpirit.mStepAttitudeData"), new JSONObject(items).toString());
    }

    /**
     * The local map is saved whole, so records waiting for upload are not trimmed to the cap.
     */
    public void SaveStepAttitudeDataLocal()
    {
        Map<String, Object> items = new HashMap<>();
        for(Map.Entry<Long, StepAttitudeData> mitem : mStepAttitudeDataLocal.entrySet())
        {
            items.put(String.valueOf(mitem.getKey()), mitem.getValue().ToMap());
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicRunSpirit.mStepAttitudeDataLocal"), new JSONObject(items).toString());
    }


    /**
     * Negative ids never yield a brief here. A miss on an id from 0 up sends one request for that
     * id, marks it in flight and returns null; the JSON array of ids goes along as the extra
     * parameter so the reply can clear the mark.
     */
    public final StepAttitudeDataBrief GetStepAttitudeDataBrief(long DataId)
    {
        if(DataId == -1L)
        {
            return null;
        }
        else if(DataId < 0L)
        {
            return null;
        }
        else
        {
            StepAttitudeDataBrief data = mStepAttitudeDataBrief.get(DataId);
            if(data == null && !mStepAttitudeDataBriefRequest.containsKey(DataId))
            {
                //下载
                mStepAttitudeDataBriefRequest.put(DataId, true);
                ArrayList<Long> s = new ArrayList<>();
                s.add(DataId);
                SendGetStepAttitudeDataBrief(s, new JSONArray(s).toString());
            }

            return data;
        }
    }

    public final Map<Long, StepAttitudeDataBrief> GetAllStepAttitudeDataBrief()
    {
        return mStepAttitudeDataBrief;
    }

    /**
     * Removes from the caller's list, in place, every id already cached or in flight, marks the
     * rest in flight and requests them in one call. Walking backwards keeps unvisited indexes
     * valid after remove(int); for example [5, 7, 9] with 7 cached becomes [5, 9]. An id of -1
     * only logs a stack trace and stays in the list.
     */
    public void RequestStepAttitudeDataBrief(ArrayList<Long> mIds)
    {
        for(int i=mIds.size()-1; i>=0; i--)
        {
            long DataId = mIds.get(i);
            if(DataId == -1)
            {
                LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            }
            else if(mStepAttitudeDataBrief.containsKey(DataId))
            {
                mIds.remove(i);
            }
            else if(mStepAttitudeDataBriefRequest.containsKey(DataId))
            {
                mIds.remove(i);
            }
            else {
                mStepAttitudeDataBriefRequest.put(DataId, true);
            }
        }

        // An empty list after filtering sends nothing.
        if(mIds.size() > 0)
            SendGetStepAttitudeDataBrief(mIds, new JSONArray(mIds).toString());
    }

    public void SaveStepAttitudeDataBrief()
    {
        Map<String, Object> items = new HashMap<>();
        for(Map.Entry<Long, StepAttitudeDataBrief> mitem : mStepAttitudeDataBrief.entrySet())
        {
            items.put(String.valueOf(mitem.getKey()), mitem.getValue().ToMap());
            if(items.size() >= LogicRunSpirit.MAX_BLUETOOTH_RETURN)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicRunSpirit.mStepAttitudeDataBrief"), new JSONObject(items).toString());
    }

    /**
     * Server time is divided by 1000 elsewhere in this class to get seconds, so calls within 200 s
     * of the last accepted one return at once. The time is stored before sending, so a failed send
     * also starts the wait; a code of 0 marks the sync as user-started.
     */
    public void SyncHandRingData()
    {
        if(DateUtils.GetCurServerDate()-mLastSyncTime < 200000L)
            return;

        mLastSyncTime= DateUtils.GetCurServerDate();

        BTRSSport.GetInstance().SendGetData(new BlueToothBase.Callback(){
            @Override
            public void back(int code)
            {
                if(code == 0)
                {
                    mIsUserSyncSportData = true;
                }
            }
        });
    }

    /**
     * Reports only when a start time is pending and a bound record exists; date is the start in
     * seconds and timeLen the elapsed seconds, e.g. a start 90000 ms ago gives 90. Resetting the
     * start to 0 lets the next login record a fresh one.
     */
    public void sendDevLoginTime()
    {
        UserDeviceInfo info = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(2);
        if(mLastDevConnectTime != 0 && info != null)
        {
            Map<String, Object> data = new HashMap<>();
            data.put("date", mLastDevConnectTime/1000);
            data.put("timeLen", (DateUtils.GetCurServerDate()-mLastDevConnectTime)/1000);
            data.put("devModel", String.format(Locale.getDefault(), "%s,%s", CrashHandler.getInstance().getInfo("MANUFACTURER"), CrashHandler.getInstance().getInfo("MODEL")));
            data.put("devOs", "android-"+ Build.VERSION.RELEASE);
            data.put("deviceId", info.devId);
            data.put("devBT", info.devBT);
            NetMgr.Get(NetMine.class).SendHandringConnectRecord(data, null, null);

            mLastDevConnectTime = 0;
        }
    }

    @Override
    public void OnLoadState(){}

    @Override
    public void OnSaveState(){}
    
    
    /**
     * mHandler takes the calling thread's looper, so Init needs a thread that has one. It wires
     * the timeout, the Bluetooth status listener and each device-message listener, then replaces
     * any earlier worker thread.
     */
    @Override
    public void Init() {
        //同步记时器
        mHandler = new Handler();
        // Fails the update only if it is still in the sync or firmware step when this runs;
        // StartUpdateDev(false) and OnDeviceUpdateRet cancel it when they take over.
        mSyncTimeout = new Runnable() {
            @Override
            public void run() {
                LogicMine logicMine = LogicMgr.Get(LogicMine.class);
                int step = logicMine.GetUpdateDevStep();
                if(step == LogicMine.UPDATE_STEP_SYNC || step == LogicMine.UPDATE_STEP_DFU) {
                    logicMine.updateFail(LogicMine.UPDATE_STATE_START_TIMEOUT, 0, 0);
                }
            }
        };

        //注册蓝牙状态改变事件
        BlueToothRunSprite.GetInstance().AddListener(mBluetootheListener, this.getClass().getName());
        BTRSBind.GetInstance().SetListener(2, OnBind);
        BTRSSetting.GetInstance().SetListener(6, OnSetTimeRequest);
        BTRSDeviceInfo.GetInstance().SetListener(4, OnGetDeviceInfo);
        BTRSDeviceInfo.GetInstance().SetListener(2, OnGetPower);
        BTRSDeviceUpdate.GetInstance().SetListener(2,OnDeviceUpdateRet);
        BTRSSport.GetInstance().SetListener(7, OnSyncDataBegin);
        BTRSSport.GetInstance().SetListener(8, OnSyncDataEnd);
        BTRSSport.GetInstance().SetListener(2, OnSportDataRet);
        BTRSSport.GetInstance().SetListener(18, OnSportGaitRun);
        BTRSSport.GetInstance().SetListener(19, OnSportGaitRet);
        BTRSSport.GetInstance().SetListener(21, OnSportCtrl);


        // Interrupting the old worker makes its wait or sleep throw, and its catch ends its loop.
        if(sThread != null)
        {
            try
            {
                sThread.interrupt();
                sThread = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                sThread = null;
            }
        }

        // Waits only while the queue is empty, no end marker is pending and no parsed gait entry
        // is left. Each pass handles one thing, in this order: a queued map, then one parsed
        // entry, then, once both are used up after an end marker, the finish step. The 10 ms sleep
        // paces the posts to the main thread.
        sThread = new Thread() {
            @Override
            public void run() {
                // Gait entries parsed during this sync, keyed by date in seconds; touched only by
                // this thread, so it needs no lock.
                Map<Long, StepAttitudeData> mHandRingData = new HashMap<>();
                boolean isEnd = false;
                while (true) {
                    Map<String, Object> data = null;
                    synchronized (mQueueDeviceData) {
                        data = mQueueDeviceData.poll();
                        if (data == null && !isEnd && mHandRingData.isEmpty())
                        {
                            try {
                                mQueueDeviceData.wait();
                            } catch (InterruptedException e) {
                                interrupt();
                                break;
                            }
                            continue;
                        }
                    }

                    if (data != null) {
                        String queueDataType = (String) data.get("queueDataType");
                        // Every enqueuing listener puts both flags, so these unboxing casts always
                        // find a value.
                        boolean isSyncSportData = (boolean) data.get("isSyncSportData");
                        boolean isUserSyncSportData = (boolean) data.get("isUserSyncSportData");
                        if (queueDataType == null)
                            continue;

                        switch (queueDataType) {
                            case "SyncDataEnd":
                                // Only marks the end; the finish step runs after the queue and the
                                // parsed entries are drained.
                                isEnd = true;
                                break;
                            case "SportGaitRet":
                                parseStepAttitudeRet(data, isSyncSportData, isUserSyncSportData, mHandRingData);
                                break;
                            case "SportDataRet":
                                LogicMgr.Get(LogicState.class).parseSportDataRet(data, 2, isSyncSportData, isUserSyncSportData);
                                break;
                        }
                    } else if (!mHandRingData.isEmpty()) {
                        final Long key = mHandRingData.keySet().iterator().next();
                        final StepAttitudeData stepData = mHandRingData.remove(key);


                        mHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                if(mStepAttitudeDataLocal.containsKey(stepData.date))
                                {
                                    StepAttitudeData temp = mStepAttitudeDataLocal.get(stepData.date);
                                    temp.isEnd = stepData.isEnd;

                                    ArrayList<StepAttitudeData.Data> xd = stepData.GetDatas();
                                    for(StepAttitudeData.Data item : xd)
                                    {
                                        temp.AddData(item);
                                    }
                                }
                                else {
                                    mStepAttitudeDataLocal.put(stepData.date, stepData);
                                }

                                SaveStepAttitudeDataLocal();
                            }
                        });
                    } else {
                        isEnd = false;
                        //同步结束, 上传本地数据并进入设备升级
                        mHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                // Starts the one-at-a-time upload chain, then the firmware step,
                                // then tells listeners the sync ended.
                                UploadRunSpiritData();

                                LogicRunSpirit.this.StartUpdateDev(false);

                                Map<String, Listener> mListeners = new HashMap<>(LogicRunSpirit.this.mListeners);
                                for (String key : mListeners.keySet()) {
                                    mListeners.get(key).EndSyncData();
                                }

                            }
                        });
                    }
                    try {
                        sleep(10);
                    } catch (InterruptedException e) {
                        interrupt();
                        break;
                    }
                }
            }
        };
        sThread.start();
    }

    /**
     * Each map is cleared and refilled from its file; non-object values are skipped and a JSON
     * error stops that map's load, keeping entries read before it. File keys must match the Save
     * methods.
     */
    @Override
    public void LoadStaticData()
    {
        //读取已存数据
        String data = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicRunSpirit.mStepAttitudeData"));
        mStepAttitudeData.clear();
        if (data != null && !data.equals("")) {
            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject(data);
                Iterator<String> it = jsonData.keys();
                long Id;
                JSONObject itemObj;
                while(it.hasNext()) {
                    // Reuses data to hold the current key, which is the numeric id as text.
                    data = it.next();
                    itemObj = jsonData.optJSONObject(data);
                    if(itemObj == null)
                        continue;
                    Id = Long.valueOf(data);
                    mStepAttitudeData.put(Id, new StepAttitudeData(itemObj));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //读取已存数据
        data = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicRunSpirit.mStepAttitudeDataLocal"));
        mStepAttitudeDataLocal.clear();
        if (data != null && !data.equals("")) {
            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject(data);
                Iterator<String> it = jsonData.keys();
                long Id;
                JSONObject itemObj;
                while(it.hasNext()) {
                    data = it.next();
                    itemObj = jsonData.optJSONObject(data);
                    if(itemObj == null)
                        continue;
                    Id = Long.valueOf(data);
                    mStepAttitudeDataLocal.put(Id, new StepAttitudeData(itemObj));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //读取已存数据
        data = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicRunSpirit.mStepAttitudeDataBrief"));
        mStepAttitudeDataBrief.clear();
        if (data != null && !data.equals("")) {
            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject(data);
                Iterator<String> it = jsonData.keys();
                long Id;
                JSONObject itemObj;
                while(it.hasNext()) {
                    data = it.next();
                    itemObj = jsonData.optJSONObject(data);
                    if(itemObj == null)
                        continue;
                    Id = Long.valueOf(data);
                    mStepAttitudeDataBrief.put(Id, new StepAttitudeDataBrief(itemObj));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Uploads only the first local entry, the largest date. brief.time is the seconds from the
     * start of that entry's yyyy-MM-dd day, so a record at 08:30 gives 30600. The key string
     * travels as extParam so OnUpdateStepAttitudeData can remove this entry and, on success, call
     * back here for the next one; the chain ends when the map is empty or a reply is not a
     * success.
     */
    private void UploadRunSpiritData()
    {
        String mDateStr = "";
        if(!mStepAttitudeDataLocal.isEmpty())
        {
            Map.Entry<Long, StepAttitudeData> entry = mStepAttitudeDataLocal.entrySet().iterator().next();
            Long key = entry.getKey();
            StepAttitudeData data = entry.getValue();
            mDateStr = DateUtils.TimeToDate("yyyy-MM-dd", data.date * 1000L);
            long lDate = DateUtils.DateToTime("yyyy-MM-dd", mDateStr);
            int index = (int) (data.date - lDate / 1000L);
            StepAttitudeDataBrief brief = new StepAttitudeDataBrief();
            brief.time = index;

            SendUpdateStepAttitude(data, brief, mDateStr, key.toString());
        }
    }

    /**
     * Does nothing unless a device is bound and the step is 1 to 7. Each send arms a retry: after
     * 5 s when sent, but only if OnGetDeviceInfo has not moved the step on; after 1 s when the
     * send failed.
     */
    public void GetDeviceInfoFromDevice()
    {
        if(!IsBindDev())
            return;

        if(mDeviceStep >= 1 && mDeviceStep <= 7)
        {
            final int tmpStep = mDeviceStep;
            BTRSDeviceInfo.GetInstance().SendGetDeviceInfo(mDeviceStep, new BlueToothBase.Callback(){
                @Override
                public void back(int code)
                {
                    if(code == 0)
                    {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(tmpStep == mDeviceStep)
                                {
                                    // Post-increment compares the old count, so a step is resent
                                    // at counts 0, 1 and 2 and skipped at 3: four sends in all
                                    // before moving to the next step with the count reset.
                                    if(mDeviceStepRety++ > 2)
                                    {
                                        mDeviceStep++;
                                        mDeviceStepRety = 0;
                                    }
                                    GetDeviceInfoFromDevice();
                                }
                            }
                        }, 5000);
                    }
                    else {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Applies the same four-try rule; this path does not compare
                                // against tmpStep.
                                if(mDeviceStepRety++ > 2)
                                {
                                    mDeviceStep++;
                                    mDeviceStepRety = 0;
                                }
                                GetDeviceInfoFromDevice();
                            }
                        }, 1000);
                    }
                }
            });
        }
    }


    /**
     * Stores a new bound-device record and configures the band. Without a current bind-device info
     * the id defaults to 1 and the Bluetooth address stays empty; the address is read from the
     * scan record only when a connected device also exists.
     */
    private void OnBindDevice()
    {
        DeviceInfoData tmpData = LogicMgr.Get(LogicMine.class).GetCurBindDeviceInfoByType(2);
        BlueToothBase.LeDeviceInfo connectDev = BlueToothRunSprite.GetInstance().GetConnectDevice();
        String devBT = "";
        int devId = 1;
        if(tmpData != null) {
            if(connectDev != null)
                devBT = BlueToothRunSprite.GetInstance().getMac(connectDev.scanRecord, tmpData);
            devId = tmpData.id;
        }

        JSONObject tmp = new JSONObject();
        try {
            tmp.put("devType", LogicMgr.Get(LogicMine.class).GetDeviceInfoData(devId).typeId);
            tmp.put("devId", devId);
            tmp.put("devBT", devBT);
            // unBind false makes IsBindDev true once SetDeviceInfo stores this record.
            tmp.put("unBind", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserDeviceInfo deviceInfo = new UserDeviceInfo(tmp);
        LogicMgr.Get(LogicMine.class).SetDeviceInfo(deviceInfo.devId, deviceInfo);
        //绑定之后用户登陆认为是已经登陆了的(手环未确认绑定是否成功)
        setDevLogin(true);

        //配置手环, 步态判断模式,
        UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
        long curDate = DateUtils.GetCurServerDate();
        BTRSSetting.GetInstance().SendSetTime(curDate, null);
        BTRSSetting.GetInstance().SendSetUserProfile(userData.userSex, userData.birthday, userData.height, userData.weight, null);

        // Starts the full info read at step 1, whereas OnBind on an existing binding starts at
        // step 4.
        mDeviceStep = 1;
        mDeviceStepRety = 0;
        GetDeviceInfoFromDevice();

        LogicMgr.Get(LogicMine.class).UpdateBindDevice(true);
    }

    /**
     * Bound means a record of type 2 exists and is not flagged unBind.
     */
    public boolean IsBindDev()
    {
        UserDeviceInfo data = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(2);

        return data !=null && !data.unBind;
    }

    /**
     * Clears the stored record; without one there is nothing to clear.
     */
    public void UnBindDev()
    {
        UserDeviceInfo data = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(2);
        if(data == null)
            return;

        LogicMgr.Get(LogicMine.class).SetDeviceInfo(data.devId, null);

        LogicMgr.Get(LogicMine.class).UpdateBindDevice(true);
    }

    /**
     * Without a bound record the link is dropped. With one, and not logged in, sends a bind
     * request keyed by the MD5 of the user id. Only a failed send is reported here, as
     * OnBTLogin(-1); the band's answer arrives through OnBind.
     */
    public void LoginDevice()
    {
        //重连
        UserDeviceInfo deviceInfo = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(2);
        if(deviceInfo==null || deviceInfo.unBind)
        {
            BlueToothRunSprite.GetInstance().DisconnectDevice();
            return;
        }

        if(mIsBTLogin)
            return;

        UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
        BTRSBind.GetInstance().SendBind(StringUtil.MD5(String.valueOf(userData.userId)), new BlueToothBase.Callback(){
            @Override
            public void back(int code)
            {
                if(code != 0)
                {
                    Map<String, Listener> mListeners = new HashMap<>(LogicRunSpirit.this.mListeners);
                    for(String key : mListeners.keySet())
                    {
                        mListeners.get(key).OnBTLogin(-1);
                    }
                }
            }
        });
    }

    /**
     * Acts only when the device being updated has the run-spirit type, then sets the update flag.
     * The automatic path starts from no step, moves to sync, asks the band for data unless a sync
     * is already running, and arms the 30 s timeout. The other path, taken when a sync ends,
     * cancels any pending timeout, moves to the firmware step, re-arms it and sends the update
     * command; a failed send fails the update at once.
     */
    public void StartUpdateDev(boolean isAuto)
    {
        LogicMine logicMine = LogicMgr.Get(LogicMine.class);
        UserDeviceInfo device = logicMine.GetCurUpdateDeviceInfo();

        if(device == null || device.devType != DeviceTypeData.DEV_TYPE_RUN_SPIRIT) return;

        logicMine.SetIsUpdateDev(true);
        if(isAuto)
        {
            //同步数据
            if(logicMine.GetUpdateDevStep() == LogicMine.UPDATE_STEP_NONE)
            {
                logicMine.SetUpdateDevStep(LogicMine.UPDATE_STEP_SYNC);

                if(!mIsSyncSportData)
                {
                    BTRSSport.GetInstance().SendGetData(code->{
                        if(code != 0)
                        {
                            //发送失败
                            logicMine.updateFail(LogicMine.UPDATE_STATE_START_TIMEOUT, 0, 0);
                        }
                        else
                        {
                            //发送成功
                            mIsUserSyncSportData = true;
                        }
                    });
                    mHandler.postDelayed(mSyncTimeout, 30000L);
                }

                logicMine.updateStateChange(LogicMine.UPDATE_STATE_SYNC);
            }
        }
        else
        {
            //开始升级设备
            mHandler.removeCallbacks(mSyncTimeout);
            logicMine.SetUpdateDevStep(LogicMine.UPDATE_STEP_DFU);
            mHandler.postDelayed(mSyncTimeout, 30000L);

            BTRSDeviceUpdate.GetInstance().SendUpdate(code->{
                if(code != 0)
                {
                    //发送失败
                    logicMine.updateFail(LogicMine.UPDATE_STATE_START_TIMEOUT, 0, 0);
                    mHandler.removeCallbacks(mSyncTimeout);
                }
            });
        }
    }


    /**
     * A completed connection counts as logged out until OnBind confirms the binding; a disconnect
     * also ends any running update; turning Bluetooth on reconnects a bound band, turning it off
     * logs out.
     */
    private BlueToothBase.Listener mBluetootheListener = new BlueToothBase.Listener()
    {
        public void OnFindDevice(BlueToothBase.LeDeviceInfo device)
        {

        }

        public void OnConnectComplete(int status)
        {
            setDevLogin(false);
        }

        public void OnDisconnect()
        {
            setDevLogin(false);
            //断开连接后立即立即退出更新状态
            LogicMine logicMine = LogicMgr.Get(LogicMine.class);
            logicMine.updateDisconnect();
        }

        public void OnBuletoothEnable(boolean enable)
        {
            if(enable && IsBindDev())
                LogicRunSpirit.this.LoginDevice();
            else if(!enable)
                setDevLogin(false);
        }
    };

    /**
     * Adds one gait record to pData, keyed by the day's start in seconds plus Time*60.
     * Calendar.getInstance keeps the current clock time, so the day is formatted and parsed
     * through yyyy-MM-dd to drop it. Year is offset by 2000 and Month by -1 for Calendar's
     * zero-based months; Time 480 adds 28800 s. Reserve becomes isEnd as 1 or 0 and overwrites the
     * value on an existing entry.
     */
    public void parseStepAttitudeRet(Map<String, Object> data, boolean isSyncSportData, boolean isUserSyncSportData, Map<Long, StepAttitudeData> pData)
    {
        int cTime = (int) data.get("Time")*60;
        Map<String, Object> cDate = (Map<String, Object>) data.get("Date");
        int isEnd = ((boolean)cDate.get("Reserve")) ?1:0;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, (int) cDate.get("Year") + 2000);
        calendar.set(Calendar.MONTH, (int) cDate.get("Month") - 1);
        calendar.set(Calendar.DAY_OF_MONTH, (int) cDate.get("Day"));
        long date = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", calendar.getTimeInMillis()))/1000L + cTime;

        StepAttitudeData _data = pData.get(date);
        if (_data == null) {
            _data = new StepAttitudeData();
            _data.date = date;
            pData.put(date, _data);
        }
        _data.isEnd = isEnd;

        ArrayList<Map<String, Object>> datas = (ArrayList<Map<String, Object>>) data.get("Datas");
        if(datas != null && !datas.isEmpty())
        for(Map<String, Object> item : datas)
        {
            StepAttitudeData.Data xd = new StepAttitudeData.Data();
            // Each item spans 120 s starting Offset*120 after the record time: Offset 3 with Time
            // 480 gives begin 29160 and end 29280.
            xd.begin = (int) item.get("Offset")*120+cTime;
            xd.end = xd.begin + 2*60;
            xd.type = (int) item.get("Type");
            xd.stepNum = (int) item.get("Step");
            // Integer arithmetic truncates: Calory 250 gives 4000/1000 = 4, Calory 60 gives 0.
            xd.burning = (int) item.get("Calory")*16/1000;	//卡路里
            xd.timeLen = (int) item.get("ActiveTime")*5;
            xd.cadence = (int) item.get("Cadence");
            xd.stride = (int) item.get("Stride")*2;
            xd.force = (int) item.get("Force")*2;
            xd.stepTime = (int) item.get("StepTime")*10;
            // Raw StepAngle is shifted by 15 before doubling, so 20 gives 10 and values below 15
            // come out negative.
            xd.stepAngle = ((int) item.get("StepAngle")-15)*2;
            xd.handringAngle = (int) item.get("HandringAngle")*3;
            _data.AddData(xd);
        }
    }

    public void SendGetStepAttitudeData(long DataId)
    {
        Map<String, Object> data = new HashMap<>();
        data.put("dataId", DataId);
        NetMgr.Get(NetState.class).GetStepAttitudeData(data, OnGetStepAttitudeData, null);
    }

    /**
     * extParam comes back to OnGetStepAttitudeDataBrief and must be a JSON array of the requested
     * ids, which it uses to clear the in-flight marks.
     */
    public void SendGetStepAttitudeDataBrief(ArrayList<Long> mIds, String extParam)
    {
        Map<String, Object> data = new HashMap<>();
        data.put("id", mIds);
        NetMgr.Get(NetState.class).GetStepAttitudeBrief(data, OnGetStepAttitudeDataBrief, extParam);
    }

    /**
     * With a null or empty date nothing is sent and the local entry keyed by the brief's dataId is
     * dropped. Otherwise the brief map goes out with the record, end flag and date, leaving out a
     * negative brief id; extParam is the local key the reply handler removes.
     */
    public void SendUpdateStepAttitude(StepAttitudeData data, StepAttitudeDataBrief dataBrief, String date, String extParam)
    {
        if(date == null || date.equals(""))
        {
            mStepAttitudeDataLocal.remove(Long.valueOf(dataBrief.dataId));
            return;
        }

        Map<String, Object> items = dataBrief.ToMap();
        if(dataBrief.id < 0L && items.containsKey("id"))
            items.remove("id");
        items.put("stepAttitudeDatas", data.ToMap());
        items.put("isEnd", data.isEnd);
        items.put("date", date);
        NetMgr.Get(NetState.class).UpdateStepAttitude(items, OnUpdateStepAttitudeData, extParam);
    }


    /**
     * Every method is empty, so a subclass overrides only the events it needs. In the network
     * result callbacks back is 0 on success and -1 otherwise.
     */
    public abstract static class Listener
    {
        public void GetStepAttitudeData(int back, String msg, long dataId) {}
        public void GetStepAttitudeDataBriefRet(int back, String msg, Map<Long, Boolean> successIds) {}
        public void GetStepBriefRet(int back, String msg, Map<Long, Boolean> successIds) {}
        public void GetStepRet(int back, String msg, long dataId) {}
        public void UpdateStepAttitudeData(int back, String msg, long dataId) {}
        public void UpdateStepRet(int back, String msg, long dataId) {}
        public void OnBTLogin(int back) {}
        public void OnSportCtrl(boolean isOpen) {}
        public void OnGetPower(int power) {}
        public void OnSportGaitRun(StepAttitudeData.Data data) {}
        public void EndSyncData() {}
        public void BeginSyncData() {}
    }

    /**
     * A missing ret counts as -1. Success on a device not yet bound runs the full bind setup; on
     * an already bound one it only rereads info from step 4. Any other ret drops the link.
     * Listeners get OnBTLogin with the raw ret either way.
     */
    private BTBase.Listener OnBind = new BTBase.Listener()
    {
        public void OnListen(Map<String, Object> data)
        {
            int ret = (data.get("ret") == null)?-1:(int)data.get("ret");

            if(ret == 0)
            {
                if(!LogicRunSpirit.this.IsBindDev())
                {
                    LogicRunSpirit.this.SetIsUpdateRunSpirit(false);
                    LogicRunSpirit.this.OnBindDevice();
                }
                else
                {
                    mDeviceStep = 4;
                    GetDeviceInfoFromDevice();
                }

                setDevLogin(true);
            }
            else
            {
                BlueToothRunSprite.GetInstance().DisconnectDevice();
            }

            Map<String, Listener> mListeners = new HashMap<>(LogicRunSpirit.this.mListeners);
            for(String key : mListeners.keySet())
            {
                mListeners.get(key).OnBTLogin(ret);
            }
        }
    };

    /**
     * Answers the band's time request with the current server time.
     */
    private BTBase.Listener OnSetTimeRequest = new BTBase.Listener()
    {
        public void OnListen(Map<String, Object> data)
        {
            BTRSSetting.GetInstance().SendSetTime(DateUtils.GetCurServerDate(), null);
        }
    };




    /**
     * Ignored without a bound record or with an empty payload, leaving the step to the retry
     * timer. Each reply stores one field, sets mDeviceStep to the next step and requests it, so
     * the pending 5 s check sees a changed step and does nothing. The chain ends with a power
     * request.
     */
    private BTBase.Listener OnGetDeviceInfo = new BTBase.Listener()
    {
        public void OnListen(Map<String, Object> data)
        {
            UserDeviceInfo updateDev = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(2);
            if(updateDev == null || updateDev.unBind)
                return;

            int index = (int)data.get("id");
            byte[] text_b = (byte[]) data.get("content");
            if(text_b != null && text_b.length > 0)
            {
                String text = new String(text_b);
                if(index == 1)
                {
                    updateDev.devName = text;
                    mDeviceStep = 2;
                    GetDeviceInfoFromDevice();
                }
                else if(index == 2)
                {
                    updateDev.mfName = text;
                    mDeviceStep = 3;
                    GetDeviceInfoFromDevice();
                }
                else if(index == 3)
                {
                    updateDev.devNo = text;
                    mDeviceStep = 4;
                    GetDeviceInfoFromDevice();
                }
                else if(index == 4)
                {
                    updateDev.swRev = text;
                    //如果SWID已经读取, 不再读取
                    if(updateDev.swId.equals(""))
                    {
                        mDeviceStep = 5;
                        GetDeviceInfoFromDevice();
                    }
                    else
                    {
                        //跳过步骤5-7, 直接读取电量
                        mDeviceStep = 0;
                        BTRSDeviceInfo.GetInstance().SendGetPower(null);
                    }
                }
                else if(index == 5)
                {
                    updateDev.moduleNum = text;
                    mDeviceStep = 6;
                    GetDeviceInfoFromDevice();
                }
                else if(index == 6)
                {
                    updateDev.sn = text;
                    mDeviceStep = 7;
                    GetDeviceInfoFromDevice();
                }
                else if(index == 7)
                {
                    updateDev.swId = text;
                    mDeviceStep = 0;
                    BTRSDeviceInfo.GetInstance().SendGetPower(null);
                }

                mDeviceStepRety = 0;
                // Persists the record after each stored reply; resetting the count gives the next
                // step its full four tries.
                LogicMgr.Get(LogicMine.class).UpdateBindDevice(true);
            }
        }
    };

    /**
     * Stores the level and tells listeners. The first report after the flag is cleared schedules a
     * server version check with the stored swId 2 s later; the flag is set inside the delayed
     * task, not before posting.
     */
    private BTBase.Listener OnGetPower = new BTBase.Listener()
    {
        public void OnListen(final Map<String, Object> data)
        {
            final LogicMine logicMine = LogicMgr.Get(LogicMine.class);
            final UserDeviceInfo updateDev = logicMine.GetUserDeviceInfoByType(2);
            if(updateDev == null || updateDev.unBind)
                return;

            updateDev.power = (int)data.get("power");
            //检测服务器是否有最新版本
            if(!mIsUpdateRunSpirit)
            {
                mHandler.postDelayed(new Runnable(){
                    @Override
                    public void run()
                    {
                        mIsUpdateRunSpirit = true;
                        logicMine.SendGetDeviceVersion(updateDev.swId);
                    }
                },2000);
            }


            Map<String, Listener> mListeners = new HashMap<>(LogicRunSpirit.this.mListeners);
            for(String key : mListeners.keySet())
            {
                mListeners.get(key).OnGetPower(updateDev.power);
            }
        }
    };

    /**
     * Live reading covering the last 30 s of server time, scaled as in parseStepAttitudeRet,
     * passed to listeners and not stored.
     */
    private BTBase.Listener OnSportGaitRun = new BTBase.Listener()
    {
        public void OnListen(final Map<String, Object> data)
        {
            Map<String, Object> cData = (Map<String, Object>)data.get("Data");
            StepAttitudeData.Data item = new StepAttitudeData.Data();
            long date = DateUtils.GetCurServerDate()/1000;
            item.begin = (int) (date-30);
            item.end = (int) date;
            item.type = (int) cData.get("Type");
            item.stepNum = (int) cData.get("Step");
            item.burning = (int) cData.get("Calory")*16/1000;	//卡路里
            item.timeLen = (int) cData.get("ActiveTime")*5;
            item.cadence = (int) cData.get("Cadence");
            item.stride = (int) cData.get("Stride")*2;
            item.force = (int) cData.get("Force")*2;
            item.stepTime = (int) cData.get("StepTime")*10;
            item.stepAngle = ((int) cData.get("StepAngle")-15)*2;
            item.handringAngle = (int) cData.get("HandringAngle")*3;

            Map<String, Listener> mListeners = new HashMap<>(LogicRunSpirit.this.mListeners);
            for(String key : mListeners.keySet())
            {
                mListeners.get(key).OnSportGaitRun(item);
            }
        }
    };


    private BTBase.Listener OnSportCtrl = new BTBase.Listener()
    {
        public void OnListen(final Map<String, Object> data)
        {
            // Open equal to 1 means opened; any other value means closed.
            final boolean isOpen = (int)data.get("Open") == 1;

            Map<String, Listener> mListeners = new HashMap<>(LogicRunSpirit.this.mListeners);
            for(String key : mListeners.keySet())
            {
                mListeners.get(key).OnSportCtrl(isOpen);
            }
        }
    };


    private BTBase.Listener OnDeviceUpdateRet = new BTBase.Listener()
    {
        // Ignored unless the update is at the firmware step. Any reply cancels the 30 s timeout;
        // code 0 moves on to resetting the band, 1 fails as low power, anything else as a start
        // timeout.
        public void OnListen(final Map<String, Object> data)
        {
            LogicMine logicMine = LogicMgr.Get(LogicMine.class);
            //未到发送升级命令步骤
            if(logicMine.GetUpdateDevStep() != LogicMine.UPDATE_STEP_DFU) return;

            int code = (int) data.get("code");
            int update_percent = (int) data.get("err");

            mHandler.removeCallbacks(mSyncTimeout);
            if(code == 0)
            {
                logicMine.StartResetDev();
            }
            else if(code == 1){
                logicMine.updateFail(LogicMine.UPDATE_STATE_POWERLOW, 0, 0);
            }
            else {
                logicMine.updateFail(LogicMine.UPDATE_STATE_START_TIMEOUT, 0, 0);
            }
        }
    };


    private BTBase.Listener OnSyncDataBegin = new BTBase.Listener()
    {
        // Marks a sync as running so StartUpdateDev will not request data again, then notifies
        // listeners.
        public void OnListen(final Map<String, Object> data)
        {
            mIsSyncSportData = true;
            Map<String, Listener> mListeners = new HashMap<>(LogicRunSpirit.this.mListeners);
            for(String key : mListeners.keySet())
            {
                mListeners.get(key).BeginSyncData();
            }
        }
    };

    private BTBase.Listener OnSyncDataEnd = new BTBase.Listener()
    {
        // Both flags are cleared before stamping, so the end marker carries false. Queued behind
        // earlier data, it reaches the worker after them, so every parsed record is merged before
        // the finish step.
        public void OnListen(final Map<String, Object> data)
        {
            mIsSyncSportData = false;
            mIsUserSyncSportData = false;
            data.put("queueDataType", "SyncDataEnd");
            data.put("isSyncSportData", mIsSyncSportData);
            data.put("isUserSyncSportData", mIsUserSyncSportData);
            synchronized (mQueueDeviceData)
            {
                mQueueDeviceData.add(data);
                mQueueDeviceData.notifyAll();
            }
        }
    };

    private BTBase.Listener OnSportDataRet = new BTBase.Listener()
    {
        // Stamps the sync flags at arrival, since they may change before the worker reaches this
        // map.
        public void OnListen(final Map<String, Object> data)
        {
            data.put("queueDataType", "SportDataRet");
            data.put("isSyncSportData", mIsSyncSportData);
            data.put("isUserSyncSportData", mIsUserSyncSportData);
            synchronized (mQueueDeviceData)
            {
                mQueueDeviceData.add(data);
                mQueueDeviceData.notifyAll();
            }
        }
    };

    private BTBase.Listener OnSportGaitRet = new BTBase.Listener()
    {
        // Queued like sport data; the worker turns it into gait entries keyed by date.
        public void OnListen(final Map<String, Object> data)
        {
            data.put("queueDataType", "SportGaitRet");
            data.put("isSyncSportData", mIsSyncSportData);
            data.put("isUserSyncSportData", mIsUserSyncSportData);
            synchronized (mQueueDeviceData)
            {
                mQueueDeviceData.add(data);
                mQueueDeviceData.notifyAll();
            }
        }
    };



    private NetBase.NetCallBack OnGetStepAttitudeData = new NetBase.NetCallBack()
    {
        // ret stays -1 unless the body parses to a record whose dataId is not -1. The cache is
        // saved and listeners notified in every case, with DataId -1 on failure.
        public void back(NetBase.BodyOut res, String ExtParam)
        {
            int ret = -1;
            String msg = "";

            long DataId = -1L;
            if(res != null && res.code == 0)
            {
                msg = res.msg;
                try {
                    JSONObject data = new JSONObject(res.bizContent);
                    StepAttitudeData dd = new StepAttitudeData(data);
                    if(dd.dataId != -1)
                    {
                        DataId = dd.dataId;
                        mStepAttitudeData.put(dd.dataId, dd);
                        ret = res.code;
                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetStepAttitudeData error:%s\n%s", res.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }

            //数据库保存
            SaveStepAttitudeData();

            Map<String, Listener> mListeners = new HashMap<>(LogicRunSpirit.this.mListeners);
            for(String key : mListeners.keySet())mListeners.get(key).GetStepAttitudeData(ret, msg, DataId);
        }
    };

    private NetBase.NetCallBack OnGetStepAttitudeDataBrief = new NetBase.NetCallBack()
    {
        // Clears the in-flight marks for every id named in extParam before reading the result, so
        // a failed request can be asked for again. ret is 0 only when at least one brief with an
        // id other than -1 was stored; listeners get the set of stored ids.
        public void back(NetBase.BodyOut res ,String extParam)
        {
            Map<Long, Boolean> mSuccessId_tmp = new HashMap<>();
            try {
                JSONArray sendArr = new JSONArray(extParam);
                int length = sendArr.length();
                for(int i=0; i<length; i++) {
                    long ID = sendArr.optLong(i);
                    if(mStepAttitudeDataBriefRequest.containsKey(ID))
                    {
                        mStepAttitudeDataBriefRequest.remove(ID);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int ret = -1;
            String msg = "";

            if(res != null && res.code == 0)
            {
                msg = res.msg;
                try {
                    JSONArray mRes = new JSONArray(res.bizContent);
                    int length = mRes.length();

                    for(int i=0; i<length; i++)
                    {
                        JSONObject obj = mRes.optJSONObject(i);
                        if(obj == null)
                            continue;

                        StepAttitudeDataBrief dd = new StepAttitudeDataBrief(obj);
                        if(dd.id !=  -1)
                        {
                            mSuccessId_tmp.put(dd.id, true);
                            mStepAttitudeDataBrief.put(dd.id, dd);
                        }
                    }

                    if(!mSuccessId_tmp.isEmpty())
                        ret = res.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGeStepAttitudeDataBrief error:%s\n%s", res.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }

            //数据库保存
            SaveStepAttitudeDataBrief();

            Map<String, Listener> mListeners = new HashMap<>(LogicRunSpirit.this.mListeners);
            for(String key : mListeners.keySet()) mListeners.get(key).GetStepAttitudeDataBriefRet(ret, msg, mSuccessId_tmp);
        }
    };

    private NetBase.NetCallBack OnUpdateStepAttitudeData = new NetBase.NetCallBack()
    {
        // tempId is the local key sent by UploadRunSpiritData. If the reply lacks either object
        // the method returns at once: nothing is saved, no listener is called and the upload chain
        // stops with the entry still local.
        public void back(NetBase.BodyOut res ,String tempId)
        {
            int ret = -1;
            String msg = "";

            long DataId = -1L;
            if(res != null && res.code == 0)
            {
                msg = res.msg;
                try {
                    JSONObject mRes = new JSONObject(res.bizContent);
                    JSONObject obj = mRes.optJSONObject("stepAttitude");
                    JSONObject brief = mRes.optJSONObject("stepAttitudeBrief");
                    if(obj == null || brief == null)
                        return;

                    // Removed as soon as both objects are present, even when the ids below are -1
                    // and ret becomes -1.
                    mStepAttitudeDataLocal.remove(Long.valueOf(tempId));
                    SaveStepAttitudeDataLocal();

                    int code = res.code;
                    StepAttitudeDataBrief bd = new StepAttitudeDataBrief(brief);
                    StepAttitudeData dd = new StepAttitudeData(obj);
                    if(dd.dataId !=  -1 && bd.id!=-1)
                    {
                        DataId = bd.id;
                        mStepAttitudeDataBrief.put(bd.id, bd);
                        mStepAttitudeData.put(dd.dataId, dd);
                    }
                    else
                    {
                        code = -1;
                    }

                    //当日新产生数据更新到短期保存的数据里
                    JSONObject allDataJson = mRes.optJSONObject("todayAllData");
                    if(allDataJson != null)
                    {
                        AllData cu = new AllData(allDataJson);
                        LogicMgr.Get(LogicMine.class).UpdateAllData(cu);
                    }
                    ret = code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnUpdateStepAttitudeData error:%s\n%s", res.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }

            // Only a full success uploads the next local entry, so the chain runs until the local
            // map is empty.
            if(ret == 0)
            {
                UploadRunSpiritData();
            }

            //数据库保存
            SaveStepAttitudeData();
            SaveStepAttitudeDataBrief();

            Map<String, Listener> mListeners = new HashMap<>(LogicRunSpirit.this.mListeners);
            for(String key : mListeners.keySet()) mListeners.get(key).UpdateStepAttitudeData(ret, msg, DataId);
        }
    };
}
