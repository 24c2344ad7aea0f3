package com.ixtetec.ixtetec.logic;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.BlueToothUpdate;
import com.ixtetec.ixtetec.bluetooth.handring.BTBind;
import com.ixtetec.ixtetec.bluetooth.handring.BTControl;
import com.ixtetec.ixtetec.bluetooth.handring.BTDeviceInfo;
import com.ixtetec.ixtetec.bluetooth.handring.BTDeviceUpdate;
import com.ixtetec.ixtetec.bluetooth.handring.BTFlash;
import com.ixtetec.ixtetec.bluetooth.handring.BTRemind;
import com.ixtetec.ixtetec.bluetooth.handring.BTSetting;
import com.ixtetec.ixtetec.bluetooth.handring.BTSport;
import com.ixtetec.ixtetec.bluetoothproto.FlashProto;
import com.ixtetec.ixtetec.crash.CrashHandler;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.DeviceFlashData;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.logic.data.HandRingSettingData;
import com.ixtetec.ixtetec.logic.data.TagData;
import com.ixtetec.ixtetec.logic.data.UnitSettingData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.logic.data.UserSportGeneral;
import com.ixtetec.ixtetec.logic.data.Wallet;
import com.ixtetec.ixtetec.logic.data.WalletRecord;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.net.NetMine;
import com.ixtetec.ixtetec.service.BluetoothLeService;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.PhoneUtil;
import com.ixtetec.ixtetec.utils.SharedPreUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * This file is an excerpt: one section of the LogicMine class. It covers the accessors for
 * user, unit, tag, wallet and per-day data, the sync and connection helpers, and the start-up
 * code in Init that registers device listeners and restores saved state.
 * Members used here but declared elsewhere in the class:
 *   private int mWaitingPhoneCall;
 *   private BlueToothBase.Listener mBluetootheListener;
 *   private BlueToothBase.Listener mBTUpdateListener;
 *   private BTBase.Listener OnBind;
 *   private BTBase.Listener OnLogin;
 *   private BTBase.Listener OnOutBind;
 *   private BTBase.Listener OnOutBindCheck;
 *   private BTBase.Listener OnGetAlarm;
 *   private BTBase.Listener OnFindPhoneOn;
 *   private BTBase.Listener OnGetDeviceInfo;
 *   private BTBase.Listener OnGetPower;
 *   private BTBase.Listener OnDeviceUpdateRet;
 *   private BTBase.Listener OnGetLattice;
 *   private BTBase.Listener OnGetRes;
 *   private BTBase.Listener OnGetResInfo;
 *   private BTBase.Listener OnReturnInstallState;
 *   private BTBase.Listener OnReturnInstalled;
 *   private BTBase.Listener OnGetAllModRet;
 *   private BTBase.Listener OnReturnSize;
 *   public ArrayList<DeviceFlashData> getDeviceFlashs(String name);
 *   public void updateFail(int state, int step, int updateState);
 *   public void UpdateCurBindDeviceInfo();
 *   public void SetDeviceInfo(int id, UserDeviceInfo info);
 *   public UserDeviceInfo GetUserDeviceInfoByType(int type);
 *   public boolean IsBindHandring();
 *   public void UpdateFlashStateChange(int state);
 *   public void InstallWatchRet(int state);
 *   public void SendUpdateUserDatas(Map<String, Object> params);
 *   public void SendGetAllData(int start, int limit, String extParam);
 *   public static class Listener
 */
public class LogicMine extends LogicBase {
    private static final String TAG;
	public static final String SPNAME;
    private Map<String, Listener> mListeners = new HashMap<String, Listener>();

    public DeviceFlashData getDeviceFlash(String packageName,int version,int fileId){
        ArrayList<DeviceFlashData> lists = getDeviceFlashs(packageName);
        if(lists != null){
            for (DeviceFlashData data:lists) {
                // A flash entry matches only when both the resource version and the file id are
                // equal. Null is returned when nothing matches or the package has no list.
                if(data.resVersion == version && data.resId == fileId){
                    return data;
                }
            }
        }
        return null;
    }

    /** 升级设备步骤 */
    private int mUpdateDevStep = 0;
    /** 最大心率 */
    private int mMaxHeartRate = 0;
    /** 上次同步时间 */
    private long mLastSyncTime = 0;
    /** 上次Connect时间*/
    private long mLastDevConnectTime = 0;
    /** 是否已经连接成功 */
    private boolean mIsBTLogin = false;
    /** 是否去获取过健康数据*/
    private boolean mIsGetAlldata = false;
    private boolean mIsGetUserDeviceInfo = false;
    private boolean mIsGetUserSportGeneral = false;
    private boolean mIsAppFirstLogin = false;
    /** 时间同步超时 */
    private Runnable mSyncTimeout = null;
    /** 设备升级超时 */
    private Runnable mUpdateFlashTimeout = null;
    private Runnable mInstallWatchTimeout = null;
    private Handler mHandler = null;
    private UserData mUserData = new UserData();
    private UnitSettingData mUnitSetting = new UnitSettingData();
    private Map<Integer, TagData> mTags = new HashMap<Integer, TagData>();
    private ArrayList<Map<Long, AllData>> mAllData = new ArrayList<Map<Long, AllData>>();
    private HandRingSettingData mHandRingSettingData = new HandRingSettingData();

    private List<WalletRecord> walletRecordDataList = new ArrayList<>();
    private Wallet wallet  =new Wallet();

    public List<WalletRecord> getWalletRecordDataList() {
        return walletRecordDataList;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public final UserData GetUserData()
	{
		return mUserData;
	}
    public void UpdateUserData(Map<String, Object> userdata){
        SendUpdateUserDatas(userdata);
    }

	public void UpdateUserDataFromNetwork(JSONObject userdata)
	{
		if (!userdata.equals(JSONObject.NULL)) {
            if (mUserData == null)
                mUserData = new UserData();
            mUserData.Set(userdata);
            // The profile is pushed to the band only when the server copy has changed since the
            // last band sync. Each successful write (profile, then step target) stores syncTime =
            // updateTime on the server, so both can send the same update.
            if(mUserData.updateTime != mUserData.syncTime){
                if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
                    BTSetting.GetInstance().SendSetUserProfile(mUserData.userSex, mUserData.birthday,
                            mUserData.height, mUserData.weight, new BlueToothBase.Callback() {
                                @Override
                                public void back(int result) {
                                    if (result == 0) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        // updateTime is read when the callback runs, not when the
                                        // request was sent.
                                        map.put("syncTime", mUserData.updateTime);
                                        SendUpdateUserDatas(map);
                                    }
                                }
                            });

                    BTSetting.GetInstance().SendSetStepTarget(mUserData.stepNum, new BlueToothBase.Callback() {
                        @Override
                        public void back(int result) {
                            if (result == 0) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("syncTime", mUserData.updateTime);
                                SendUpdateUserDatas(map);
                            }
                        }
                    });

                }else{
                    Intent ble = new Intent();
                    ble.setClass(LogicBase.mContext, BluetoothLeService.class);
                    LogicBase.mContext.stopService(ble);
                }
            }
		    // The user data is saved locally whether or not the band was updated.
		    SharedPreUtils.Save(mContext, SPNAME, UserData.class.getName(),
		                    mUserData.ToJsonString());
            // Listeners are iterated over a copy, so a listener that adds or removes listeners
            // during the callback does not break the loop.
            Map<String, Listener> tListeners = new HashMap<String, Listener>(mListeners);
            for (String key : tListeners.keySet()) {
                tListeners.get(key).UpdateUserInfo(0, "");
            }

		}
	}

	public final UnitSettingData GetUnitSetting()
	{
		return mUnitSetting;
	}
	public void SetUnitSetting(UnitSettingData unitsetting)
	{
		// The new setting is in effect before saving. Only disUnit and weightUnit are persisted,
		// and a JSON failure leaves the in-memory value set but unsaved.
		mUnitSetting = unitsetting;
        try{
            JSONObject jsonTemp = new JSONObject();
            jsonTemp.put("disUnit", mUnitSetting.disUnit);
            jsonTemp.put("weightUnit", mUnitSetting.weightUnit);
			SharedPreUtils.Save(mContext, SPNAME, "UnitSetting", jsonTemp.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }


	}

    public Map<Integer, TagData> getTags(){
        return mTags;
    }

	/**  按年龄估算最大心率 */
	public int GetMaxHeartRate()
	{
		// The value is computed once and then cached. Later birthday changes do not affect it
		// here.
		if (mMaxHeartRate == 0)
		{
            // Integer division by 10000 takes the year from a yyyyMMdd-style number. The estimate
            // is 220 minus age, so age 30 gives 190.
            int birthYear = (int) (mUserData.birthday / 10000);
			int curYear = Integer.parseInt(DateUtils.TimeToDate("yyyy",DateUtils.GetCurServerDate()));
            mMaxHeartRate = 220 - (curYear - birthYear);
		}
		return mMaxHeartRate;
	}
	public static Comparator mAllDataCom;

	public final ArrayList<Map<Long, AllData>> GetAllData()
	{
		return mAllData;
	}

	public final Map<Long, AllData> GetAllDataByPageIdx(int pageidx){
		Map<Long, AllData> alldatas = null;
		// A negative index returns null without any request.
		if (pageidx < 0)
			return alldatas;
		try{
			alldatas = mAllData.get(pageidx);
		}catch (IndexOutOfBoundsException e){
			// An out-of-range index asks the server for the first page not yet loaded. The skip is
			// the total count of all loaded pages before it. Example: with two pages of 50 and
			// pageidx 5, otidx is 2, skip is 100, and the request is (100, 50, "2"). This call
			// returns null, and the data arrives later.
			int otidx = Math.min(pageidx, mAllData.size());
			int index = otidx;
			int skip = 0;
            while (index > 0) {
                index--;
                skip += mAllData.get(index).size();
            }
            SendGetAllData(skip, 50, String.valueOf(otidx));
		}
		return alldatas;
	}


    /**
     * 根据日期获得一天的健康数据
     *
     * @param date 时间
     */
    public final AllData GetAllDataByDate(long date) {
        Map<Long, AllData> alldatas = null;
        int pageidx = 0;
        int pageCnt = mAllData.size();
        for (int i = 0; i < pageCnt; i++)
        {
            alldatas = GetAllDataByPageIdx(i);
            if (alldatas.isEmpty())
	    			continue;
            long lastDate = alldatas.values().iterator().next().date;
            if (lastDate < date) {
                break;
            }
            pageidx = i;
        }
        // With no pages loaded, this triggers the first-page request and returns null.
        alldatas = GetAllDataByPageIdx(pageidx);
        if (alldatas == null)
            return null;
        long lastDate = alldatas.values().iterator().next().date;
        if (!alldatas.containsKey(date))
        {
            // The date is not loaded yet. If this page starts after it, the next page is requested
            // for its loading side effect, and null is returned regardless.
            if (lastDate > date) {
                alldatas = GetAllDataByPageIdx(++pageidx);
            }
            return null;
        }
        return alldatas.get(date);
    }

	public final AllData GetLastdayAllData(){
		Map<Long, AllData> alldatas = GetAllDataByPageIdx(0);
    	if (alldatas == null)
    		return null;
    	// An empty first page re-requests the first 50 days. Until they arrive, null is returned.
    	if (alldatas.isEmpty()) {
            SendGetAllData(0, 50, "0");
    	}
    	for (Iterator<AllData> iter = alldatas.values().iterator(); iter.hasNext();) {
    		// The first entry is treated as the latest day.
    		return iter.next();
    	}
    	return null;
	}


    /**
     * 获取此日期的前一天的日数据
     * @param curAllData 当前日数据
     */
    public final AllData GetProxDayAllData(AllData curAllData)
	{
    	// A null current day means "start from the latest day".
    	if (curAllData == null)
    		return GetLastdayAllData();
        Map<Long, AllData> alldatas = null;
        int pageidx = 0;
        int pageCnt = mAllData.size();
        for (int i = 0; i < pageCnt; i++)
        {
        	alldatas = GetAllDataByPageIdx(i);
        	if (alldatas.isEmpty())
				continue;
        	long lastDate = alldatas.values().iterator().next().date;
        	if (lastDate < curAllData.date) {
                break;
            }
        	pageidx = i;
		}
        alldatas = GetAllDataByPageIdx(pageidx);
        for (Iterator<AllData> iter = alldatas.values().iterator(); iter.hasNext();)
	    {
        	AllData data = iter.next();
            if (data.date == curAllData.date)
            {
            	// The day before curAllData is the next entry in iteration order. At the end of a
            	// page, it is the first entry of the following page.
            	if (iter.hasNext())
            		return iter.next();
            	alldatas = GetAllDataByPageIdx(++pageidx);
            	if (alldatas == null)
            		return null;
            	iter = alldatas.values().iterator();
            	if (iter.hasNext())
            		return iter.next();
            	// pageCnt was the page count at entry, so this index is past the last loaded page.
            	// The call only triggers loading of the next page from the server; null is
            	// returned either way.
            	alldatas = GetAllDataByPageIdx(pageCnt);
            	return null;
            }
	    }
        return null;
	}
	private void SaveAllData() {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<Long, AllData> alldata:mAllData) {
			Map<String, Object> info = new HashMap<String, Object>();
			for (Map.Entry<Long, AllData> entry:alldata.entrySet()) {
				// Keys are stored as date strings because JSON object keys must be strings.
				info.put(String.valueOf(entry.getKey()), entry.getValue().ToMap());
			}
			list.add(info);
		}
		String json = (new JSONArray(list)).toString();
		// The file name is an MD5 of the class name plus a fixed suffix. Renaming or moving the
		// class changes the name, so data saved earlier would not be found.
		FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicMine.mAllData"), json);
	}
    /**
     * 更新本地健康，并通知有界面更新
     * @param alldata 数据
     */
	public void UpdateAllData(AllData alldata) {
        if (alldata == null)
            return;
        Map<Long, AllData> alldatas = null;
        int pageidx = 0;
        AllData lastdata = GetLastdayAllData();
        if (lastdata == null) {
            // There is no latest day. Either no pages exist yet (GetLastdayAllData has just
            // requested page 0), or page 0 is empty and takes the day.
            if (mAllData.isEmpty()) {
                alldatas = new TreeMap<>(mAllDataCom);
                alldatas.put(alldata.date, alldata);
                mAllData.add(alldatas);
            } else {
                alldatas = mAllData.get(pageidx);
                alldatas.put(alldata.date, alldata);
            }
        } else {
            // Days no newer than the current latest day go to the page found by the scan. A day
            // newer than the latest goes straight to page 0.
            if (lastdata.date >= alldata.date) {
                int pageCnt = mAllData.size();
                for (int i = pageidx; i < pageCnt; i++) {
                    alldatas = GetAllDataByPageIdx(i);
                    if (alldatas.isEmpty()) {
                        continue;
                    }
                    long lastDate = alldatas.values().iterator().next().date;
                    if (lastDate < alldata.date) {
                        break;
                    }
                    pageidx = i;
                }
                // When the scan ends on the last page, an existing date there is replaced.
                // Otherwise a new page holding only this day is appended at the end.
                if (pageidx == pageCnt - 1) {
                    alldatas = GetAllDataByPageIdx(pageidx);
                    if (alldatas.containsKey(alldata.date)) {
                        // A duplicate date replaces the stored day rather than adding a second
                        // entry.
                        alldatas.put(alldata.date, alldata);
                    } else {
                        alldatas = new TreeMap<>(mAllDataCom);
                        alldatas.put(alldata.date, alldata);
                        mAllData.add(alldatas);
                    }
                } else {
                    alldatas = GetAllDataByPageIdx(pageidx);
                    alldatas.put(alldata.date, alldata);
                }
            } else {
                alldatas = GetAllDataByPageIdx(pageidx);
                alldatas.put(alldata.date, alldata);
            }
        }
        // The whole page list is rewritten to the file on every single update.
        SaveAllData();
        Map<String, Listener> tListeners = new HashMap<String, Listener>(mListeners);
        for (String key : tListeners.keySet()) {
            // Listeners get the page index and the whole page that was written, not just the new
            // day.
            tListeners.get(key).GetAllDataRet(true, pageidx, alldatas);
        }
	}

    /**
     *  获取手环设置信息
     * @return HandRingSettingData 手环设置信息
     */
	public HandRingSettingData GetHandRingSettingData()
	{
		return mHandRingSettingData;
	}
    /**
     * 请求同步手环数据
     */
    public void SyncHandRingData(){
        // Requests are throttled to one per 200 s (200 * 1000 ms). The time is stored before
        // sending, so a failed request still blocks retries for the full window.
        if (DateUtils.GetCurServerDate() - mLastSyncTime < 200 * 1000)
            return;
        mLastSyncTime = DateUtils.GetCurServerDate();
        BTSport.GetInstance().SendGetData(new BlueToothBase.Callback() {
            @Override
            public void back(int i) {
                if(i==0){
                    // The user-sync flag is only set when the band reports success (0).
                    LogicMgr.Get(LogicState.class).SetIsUserSyncSportData(true);
                }
            }
        });
    }
    /**
     *
     * @param login 是否登陆
     */
	public void setDevLogin(boolean login) {
        LogUtils.d(TAG, "setDevLogin:" + login);
        mIsBTLogin = login;
        if (login) {
            // Only the first login of a session sets the start time. Repeated logins keep the
            // earlier start, so the reported duration covers the whole session.
            if (mLastDevConnectTime == 0) {
                mLastDevConnectTime = DateUtils.GetCurServerDate();
            }
        } else {
            ((NotificationManager)LogicBase.mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(10000);
            // The connection record is sent before the sync flags are cleared. Both happen only on
            // disconnect.
            sendDevLoginTime();
			LogicMgr.Get(LogicState.class).SetIsSyncSportData(false);
			LogicMgr.Get(LogicState.class).SetIsUserSyncSportData(false);
        }
	}

    /**
     * 连接时间发送到服务器
     */
    public void sendDevLoginTime(){
        UserDeviceInfo userDeviceInfo = GetUserDeviceInfoByType(1);
        // Nothing is sent without a start time or a type-1 device. In that case the start time is
        // kept, so the next send counts from the older start.
        if (mLastDevConnectTime == 0 || null == userDeviceInfo) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Values are sent in seconds. Example: a start of 1,000,000 ms and a current time of
        // 1,600,000 ms give date 1000 and timeLen 600.
        params.put("date", mLastDevConnectTime/1000);
        params.put("timeLen",(DateUtils.GetCurServerDate()-mLastDevConnectTime)/1000);
        params.put("devModel",String.format(Locale.getDefault(), "%s,%s", CrashHandler.getInstance().getInfo("MANUFACTURER"), CrashHandler.getInstance().getInfo("MODEL")));
        params.put("devOs", "android-" + Build.VERSION.RELEASE);
        params.put("deviceId", userDeviceInfo.devId);
        params.put("devBT", userDeviceInfo.devBT);
        NetMgr.Get(NetMine.class).SendHandringConnectRecord(params,null,null);
        // Clearing the start time makes each session produce at most one record.
        mLastDevConnectTime = 0;
    }

	/**
	 * 初始化数据
	 */
    @Override
	public void Init() {
        // The handler is created before the timeout Runnables, which run on it.
        mHandler = new Handler();

        mSyncTimeout = new Runnable() {
            @Override
            public void run() {
                if (mUpdateDevStep == 1 || mUpdateDevStep == 2) {
                    updateFail(8, 0, 0);
                }
            }
        };
        mUpdateFlashTimeout = ()->{
            UpdateFlashStateChange(-2);
        };
        mInstallWatchTimeout = ()->{
          InstallWatchRet(0);
        };
        // Both listener sets are keyed by this class name, so registering again replaces the entry
        // rather than adding a duplicate.
        BlueToothHandring.GetInstance().AddListener(mBluetootheListener, getClass().getName());
        BlueToothUpdate.GetInstance().AddListener(mBTUpdateListener, getClass().getName());

		BTBind.GetInstance().SetListener(2, OnBind);
		BTBind.GetInstance().SetListener(4, OnLogin);
		BTBind.GetInstance().SetListener(9, OnOutBind);
        BTBind.GetInstance().SetListener(11, OnOutBindCheck);

        BTSetting.GetInstance().SetListener(4, OnGetAlarm);
        BTSetting.GetInstance().SetListener(6, OnSetTimeRequest);
        BTRemind.GetInstance().SetListener(5, OnIdleCall);
        BTRemind.GetInstance().SetListener(6, OnIgnoreCall);

        BTControl.GetInstance().SetListener(4, OnFindPhoneOn);
        BTControl.GetInstance().SetListener(5, OnFindPhoneOff);

        BTDeviceInfo.GetInstance().SetListener(4, OnGetDeviceInfo);
        BTDeviceInfo.GetInstance().SetListener(2, OnGetPower);
        BTDeviceUpdate.GetInstance().SetListener(2, OnDeviceUpdateRet);

        BTRemind.GetInstance().SetListener(7, OnGetLattice);
        BTFlash.GetInstance().SetListener(FlashProto.KEYS.DEV_GET_RES, OnGetRes);
        BTFlash.GetInstance().SetListener(FlashProto.KEYS.DEV_GET_RES_INFO, OnGetResInfo);
        BTFlash.GetInstance().SetListener(FlashProto.KEYS.DEV_GET_RES_STATE, OnGetResState);
        BTFlash.GetInstance().SetListener(FlashProto.KEYS.DEV_RETURN_INSTALL_STATE, OnReturnInstallState);
        BTFlash.GetInstance().SetListener(FlashProto.KEYS.DEV_RETURN_SIZE, OnReturnSize);
        BTFlash.GetInstance().SetListener(FlashProto.KEYS.DEV_RETURN_INSTALLED, OnReturnInstalled);

        BTSetting.GetInstance().SetListener(44, OnGetAllModRet);

        // A missing key yields "" and is skipped. Malformed JSON is logged, and the in-memory
        // defaults are kept.
        String json = SharedPreUtils.Get(mContext, SPNAME, UserData.class.getName());
        if (!json.equals("")) {
            try {
                mUserData.Set(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        json = SharedPreUtils.Get(mContext, SPNAME, HandRingSettingData.class.getName());
        if (!json.equals("")) {
            try {
                mHandRingSettingData.Set(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        json = SharedPreUtils.Get(mContext, SPNAME, UserDeviceInfo.class.getName());
        if(!json.equals("")){
            // The device map is cleared only when saved data exists, so an empty preference leaves
            // it untouched.
            mUserDeviceInfoDatas.clear();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // The stored time is written to a static field shared by all UserDeviceInfo
                // instances.
                UserDeviceInfo.updated_at = jsonObject.optLong("updated_at",0);
                jsonObject = jsonObject.optJSONObject("data");
                // A missing "data" object is treated as empty, and non-object entries are skipped.
                if (null==jsonObject){
                    jsonObject = new JSONObject();
                }
                Iterator<String> keys = jsonObject.keys();
                String key;
                UserDeviceInfo data_handle;
                while (keys.hasNext()) {
                    key = keys.next();
                    JSONObject jdata = jsonObject.optJSONObject(key);
                    if (null==jdata){ continue;}
                    data_handle = new UserDeviceInfo(jdata);
                    // Entries are keyed by devId, so a repeated id keeps the last one read.
                    SetDeviceInfo(data_handle.devId,data_handle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        json = SharedPreUtils.Get(mContext, SPNAME, DeviceTypeData.class.getName());
        if(!json.equals("")){
            try {
                JSONObject jsonObject = new JSONObject(json);
                jsonObject = jsonObject.optJSONObject("data");
                if (null==jsonObject){
                    jsonObject = new JSONObject();
                }
                Iterator<String> keys = jsonObject.keys();
                String key;
                DeviceTypeData data_handle;
                while (keys.hasNext()) {
                    key = keys.next();
                    JSONObject jdata = jsonObject.optJSONObject(key);
                    if (null==jdata){ continue;}
                    data_handle = new DeviceTypeData(jdata);
                    // Keyed by id, so duplicates overwrite each other.
                    mDeviceTypeDatas.put(data_handle.id,data_handle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        json = SharedPreUtils.Get(mContext, SPNAME, DeviceInfoData.class.getName());
        if(!json.equals("")){
            try {
                JSONObject jsonObject = new JSONObject(json);
                jsonObject = jsonObject.optJSONObject("data");
                if (null==jsonObject){
                    jsonObject = new JSONObject();
                }
                Iterator<String> keys = jsonObject.keys();
                String key;
                DeviceInfoData data_handle;
                while (keys.hasNext()) {
                    key = keys.next();
                    JSONObject jdata = jsonObject.optJSONObject(key);
                    if (null==jdata){ continue;}
                    data_handle = new DeviceInfoData(jdata);
                    mDeviceInfoDatas.put(data_handle.id,data_handle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        json = SharedPreUtils.Get(mContext, SPNAME, UserSportGeneral.class.getName());
        if (!json.equals("")) {
            try {
                mUserSportGeneral = new UserSportGeneral(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This runs only after the device maps above have been restored.
        UpdateCurBindDeviceInfo();
        if (!IsBindHandring())
        {
            Intent ble = new Intent();
            ble.setClass(mContext, BluetoothLeService.class);
            mContext.stopService(ble);
        }

        mIsGetAlldata = SharedPreUtils.GetBoolean(mContext,SPNAME,"mIsGetAlldata");
        mIsGetUserDeviceInfo = SharedPreUtils.GetBoolean(mContext,SPNAME,"mIsGetUserDeviceInfo");
        mIsGetUserSportGeneral = SharedPreUtils.GetBoolean(mContext,SPNAME,"mIsGetUserSportGeneral");
        // This flag comes from the "AppData" file, not SPNAME, and defaults to true when it is
        // absent.
        mIsAppFirstLogin = SharedPreUtils.GetBoolean(mContext,"AppData","mIsAppFirstLogin",true);

	}

    /** 时间请求监听 */
    private BTBase.Listener OnSetTimeRequest = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            // The band's time request is answered with server time rather than the phone clock.
            BTSetting.GetInstance().SendSetTime(DateUtils.GetCurServerDate(), null);
        }
    };

    private BTBase.Listener OnIdleCall = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            // The band's request ends the call, and the waiting state is cleared.
            PhoneUtil.endCall(mContext);
            mWaitingPhoneCall = 0;
        }
    };


    private BTBase.Listener OnIgnoreCall = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            // An ignored call only clears the waiting state; the call itself is left ringing.
            mWaitingPhoneCall = 0;
        }
    };
    /** 停止找到手机监听 */
    private BTBase.Listener OnFindPhoneOff = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            ((NotificationManager)LogicBase.mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(10000);
        }
    };

    private BTBase.Listener OnGetResState = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            int id = (int) content.get("id"); //软件包ID
            int resId = (int) content.get("resId"); // 软件包内部的资源id
            UpdateFlashStateChange(FlashProto.KEYS.APP_RETURN_RES_STATE);
        }
    };

    private Map<Integer,DeviceInfoData> mDeviceInfoDatas = new HashMap<>();//正式数据
    private Map<Integer,DeviceTypeData> mDeviceTypeDatas = new HashMap<>();//正式数据

    private Map<Integer,UserDeviceInfo> mUserDeviceInfoDatas = new HashMap<>();//用户所用设备

    private UserSportGeneral mUserSportGeneral = new UserSportGeneral();
}
