package com.ixtetec.ixtetec.logic;

import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothFitnessRing;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.BlueToothRunSprite;
import com.ixtetec.ixtetec.bluetooth.BlueToothUpdate;
import com.ixtetec.ixtetec.bluetooth.handring.BTBind;
import com.ixtetec.ixtetec.bluetooth.handring.BTDeviceInfo;
import com.ixtetec.ixtetec.bluetooth.handring.BTDeviceUpdate;
import com.ixtetec.ixtetec.bluetooth.handring.BTRemind;
import com.ixtetec.ixtetec.bluetooth.handring.BTSetting;
import com.ixtetec.ixtetec.bluetooth.handring.BTSport;
import com.ixtetec.ixtetec.logic.data.AliyunStsData;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.logic.data.FriendData;
import com.ixtetec.ixtetec.logic.data.FriendMessageData;
import com.ixtetec.ixtetec.logic.data.HandRingSettingData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.UserDataBrief;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.logic.data.UserMessageData;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogicMine extends LogicBase {
    private Map<String, Listener> mListeners = new HashMap<>();
    private int mWaitingPhoneCall = 0;  // 0 = 未发生来电;1 = 来电并等待延迟发送;2 = 来电并发送给手环
    private int mDeviceStep = 0;
    private int mDeviceStepRety = 0;

    /**
     * Update state: 0 idle, 1 syncing sport data before the update, 2 update command sent, 3 ring
     * disconnected and rescanning.
     */
    private int mUpdateDevStep = 0;
    private boolean mIsBTLogin = false;
    private boolean mIsWaitSeach = false;
    private boolean mIsUpdateDev = false;
    private Runnable mSyncTimeout = null;
    private Handler mHandler = null;

    //// BEGIN 数据 ////
    private UserData mUserData = new UserData();    //个人数据（用户信息）
    private ArrayList<Map<Long, AllData>> mAllData = new ArrayList<>();
    private HandRingSettingData mHandRingSettingData = new HandRingSettingData();   //穿戴提醒界面参数
    private Map<Long, UserDataBrief> mUserDateBriefs = new HashMap<>();
    private UserMessageData mUserMessageData = new UserMessageData();
    private TreeMap<Long, FriendMessageData> mFriendMessageDatas = new TreeMap<>();
    private Map<Long, FriendData> mFriendDates = new HashMap<>();
    private Map<Integer, DeviceInfoData> mDeviceInfoDatas = new HashMap<>();
    private Map<Integer, DeviceTypeData> mDeviceTypeDatas = new HashMap<>();
    private Map<Integer, DeviceInfoData> mCurBindDeviceInfos = new HashMap<>();
    private UserDeviceInfo mCurUpdateDeviceInfo = null;
    private Map<String, BlueToothBase.LeDeviceInfo> mCurUpdateDevList = new HashMap<>();
    private Map<Integer, UserDeviceInfo> mUserDeviceInfoDatas = new HashMap<>();
    private AliyunStsData mAliyunStsData = new AliyunStsData();//ali
    //// END 数据 ////

    public static Comparator mAllDataCom;

    // 保存当前状态
    @Override
    public void OnSaveState() {
        // BEGIN 保存 mWaitingPhoneCall mUserDateBriefs ////
        Map<String, Object> saveData = new HashMap<>();
        saveData.put("LogicMine.mWaitingPhoneCall", mWaitingPhoneCall);
        Map<String, Object> temp = new HashMap<>();
        for (Map.Entry<Long, UserDataBrief> info : mUserDateBriefs.entrySet())
            temp.put(String.valueOf(info.getKey()), info.getValue().ToMap());
        // The map is stored as a nested JSON string with the Long ids as decimal string keys;
        // OnLoadState turns them back into Longs.
        saveData.put("LogicMine.mUserDateBriefs", new JSONObject(temp).toString());
        // The file name is the MD5 of the class name, so renaming or moving this class changes the
        // name and earlier saved state is no longer found.
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()), new JSONObject(saveData).toString());
        //// END 保存 mWaitingPhoneCall mUserDateBriefs ////

    }

    // 加载保存的状态
    @Override
    public void OnLoadState() {
        // BEGIN 恢复 mWaitingPhoneCall mUserDateBriefs ////
        try {
            String saveJson = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName()));
            if(saveJson != null) {
                JSONObject json = new JSONObject(saveJson);
                // A missing key keeps the current value.
                mWaitingPhoneCall = json.optInt("LogicMine.mWaitingPhoneCall", mWaitingPhoneCall);

                mUserDateBriefs.clear();
                // A missing entry is read as an empty object, leaving mUserDateBriefs empty.
                JSONObject savedUserDateBriefs = new JSONObject(json.optString("LogicMine.mUserDateBriefs", "{}"));
                Iterator<String> iterator = savedUserDateBriefs.keys();
                while(iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject item = savedUserDateBriefs.optJSONObject(key);
                    if(item == null)
                        continue;
                    mUserDateBriefs.put(Long.valueOf(key), new UserDataBrief(item));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //// END 恢复 mWaitingPhoneCall mUserDateBriefs ////

        // BEGIN 恢复 mAliyunStsData ////
        try {
            String saveJson = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicMine.mAliyunStsData"));
            if(saveJson != null) {
                JSONObject json = new JSONObject(saveJson);
                mAliyunStsData.Set(json);
                // The OSS client is initialized only after STS data has been restored from its own
                // file.
                AliyunOss.getInstance().initClient(mContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //// END 恢复 mAliyunStsData ////

        LoadStaticData();
    }

    @Override
    public void LoadStaticData() {
        // BEGIN 恢复 mAllData ////
        String saveJson = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicMine.mAllData"));
        // Cleared even when no file exists, so a missing file leaves an empty list.
        mAllData.clear();
        if(saveJson != null) {
            try {
                JSONArray json = new JSONArray(saveJson);
                int count = json.length();
                for (int i = 0; i < count; i++) {
                    JSONObject item = json.optJSONObject(i);
                    // Null entries are skipped, so positions in mAllData can differ from positions
                    // in the saved array.
                    if(item == null || item.equals(JSONObject.NULL))
                        continue;
                    // Keys are the seconds from the JSON keys. If mAllDataCom is null, TreeMap
                    // falls back to natural Long order.
                    Map<Long, AllData> all = new TreeMap<>(mAllDataCom);
                    Iterator<String> iterator = item.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        JSONObject data = item.optJSONObject(key);
                        if (data == null)
                            continue;
                        long timeSec = Long.valueOf(key);
                        AllData allData = new AllData(data);
                        all.put(timeSec, allData);
                    }
                    mAllData.add(all);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //// END 恢复 mAllData ////
    }

    public void ReminPhoneCallToHandring(final long time, final String titleF, String numberF) {


        // Iterate over a copy so a listener can add or remove listeners during the callback.
        // Listeners hear the phone state even when no ring is bound.
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).OnPhoneState(TelephonyManager.EXTRA_STATE_RINGING);
        }

        if (!PermissionUtils.CheckPhonePermission(mContext) || !IsBindHandring())
            return;

        if (!mHandRingSettingData.phoneRemind.phoneRemind)
            return;

        // 陌生来电不提醒
        if (mHandRingSettingData.phoneRemind.phoneStrange && (titleF == null || titleF.equals("")))
            return;

        String title = (titleF == null || titleF.equals("")) ? "" : titleF;
        String number = numberF;
        // 不显示联系人
        if (!mHandRingSettingData.phoneRemind.phoneName) {
            title = "";
            number = "";
        }

        // 1 means waiting for the delay. PhoneIdle or PhoneOffhook reset it to 0, and the timer
        // then sends nothing.
        mWaitingPhoneCall = 1;
        final String sendTitle = title;
        final String sendNumber = number;
        // 等待延时提醒秒数
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWaitingPhoneCall != 0) {
                    // 2 records that the ring was told about the call, so a later idle or offhook
                    // is forwarded to it too.
                    mWaitingPhoneCall = 2;
                    BTRemind.GetInstance().SendPhoneRingingUtf8(time, sendTitle, sendNumber,null);
                }
            }
        }, mHandRingSettingData.phoneRemind.phoneDelay *1000);
    }

    // 来电中断
    public void PhoneIdle() {
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).OnPhoneState(TelephonyManager.EXTRA_STATE_IDLE);
        }

        if (!PermissionUtils.CheckPhonePermission(mContext) || !IsBindHandring())
            return;

        if (mWaitingPhoneCall == 0)
            return;

        // Only a ring that was sent the ringing message gets the idle message; state 1 just
        // cancels the pending send.
        if (mWaitingPhoneCall == 2) {
            BTRemind.GetInstance().SendPhoneIdle(null);
        }

        mWaitingPhoneCall = 0;
    }

    // 来电接通
    public void PhoneOffhook() {
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).OnPhoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        }

        if (!PermissionUtils.CheckPhonePermission(mContext) || !IsBindHandring())
            return;

        if (mWaitingPhoneCall == 0)
            return;

        if (mWaitingPhoneCall == 2) {
            BTRemind.GetInstance().SendPhoneOffhook(null);
        }

        mWaitingPhoneCall = 0;
    }

    public void GetDeviceInfoFromDevice() {
        if(!IsBindHandring())
            return;

        // Captured so the 5 s success timer can tell whether mDeviceStep moved on during the wait;
        // if it changed, that timer does nothing and only one polling chain continues.
        final int tmpStep = mDeviceStep;
        // Only steps 1 to 7 are queried; once step 7 is used up mDeviceStep becomes 8 and polling
        // stops until OnBindDevice sets it back to 1.
        if(tmpStep < 1 || tmpStep > 7)
            return;

        BTDeviceInfo.GetInstance().SendGetDeviceInfo(mDeviceStep, new BlueToothBase.Callback() {

            @Override
            public void back(int error) {
                if (error == 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (tmpStep == mDeviceStep) {
                                // Post-increment compares the old count: values 0, 1 and 2 resend
                                // the same step and 3 advances, so each step is sent at most four
                                // times before moving on.
                                if(mDeviceStepRety++ > 2) {
                                    mDeviceStep++;
                                    mDeviceStepRety = 0;
                                }
                                GetDeviceInfoFromDevice();
                            }
                        }
                    }, 5000);
                } else {
                    // The error path has no tmpStep check and retries after 1 s, counting toward
                    // the same four-send limit.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mDeviceStepRety++ > 2) {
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

    private void OnBindDevice() {
        // Type 1 is the type IsBindHandring checks. With no bound info, typeId stays 1 and the MAC
        // stays empty.
        DeviceInfoData deviceInfoData = GetCurBindDeviceInfoByType(1);
        BlueToothBase.LeDeviceInfo conDev = BlueToothHandring.GetInstance().GetConnectDevice();

        int typeId = 1;
        String mac = "";
        if(deviceInfoData != null) {
            if(conDev != null) {
                mac = BlueToothHandring.GetInstance().getMac(conDev.scanRecord, deviceInfoData);
            }
            typeId = deviceInfoData.id;
        }

        JSONObject json = new JSONObject();
        try {
            // Needs an entry in mDeviceInfoDatas for this id.
            json.put("devType", LogicMgr.Get(LogicMine.class).GetDeviceInfoData(typeId).typeId);
            json.put("devId", typeId);
            json.put("devBT", mac);
            json.put("unBind",false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UserDeviceInfo userDeviceInfo = new UserDeviceInfo(json);
        SetDeviceInfo(userDeviceInfo.devId, userDeviceInfo);

        setDevLogin(true);
        // Reset before the callback below pushes each setting to the ring.
        mHandRingSettingData.reset();

        // 更新
        UpdateBindDevice(true, (error, extParam) -> {
            OnUpdateBindDevice.back(error,extParam);
            BTSetting.GetInstance().SendSetAlarm(mHandRingSettingData.alarm,null);
            BTSetting.GetInstance().SendSetStepTarget(mUserData.stepNum,null);
            BTSetting.GetInstance().SendSetHandWear(mHandRingSettingData.handWear, null);
            BTSetting.GetInstance().SendSetScreenOn(mHandRingSettingData.screenOn, null);
            BTSetting.GetInstance().SendSetTurnOn(mHandRingSettingData.turnOn, null);
            BTSetting.GetInstance().SendSetHeartOn(mHandRingSettingData.heartOn, null);
            BTSetting.GetInstance().SendSetPreLoss(mHandRingSettingData.preloss, null);
            BTSetting.GetInstance().SendSetWalkRemind(mHandRingSettingData.walkRemind, null);
            BTSetting.GetInstance().SendSetSportOutdoorTarget(mHandRingSettingData.sportSettingData, null);
            BTSetting.GetInstance().SendSetSportFreeTarget(mHandRingSettingData.sportSettingData, null);
            BTSetting.GetInstance().SendSetSportOutdoorRemind(mHandRingSettingData.sportSettingData, null);
            BTSetting.GetInstance().SendSetSportFreeRemind(mHandRingSettingData.sportSettingData, null);
            BTSetting.GetInstance().SendGetMod(null);
            BTSetting.GetInstance().SendSetUserProfile(mUserData.userSex, mUserData.birthday, mUserData.height, mUserData.weight, null);
        });

        BTSetting.GetInstance().SendSetTime(DateUtils.GetCurServerDate(), null);

        // Restart device-info polling from the first step with a fresh retry count.
        mDeviceStep = 1;
        mDeviceStepRety = 0;
        GetDeviceInfoFromDevice();
    }

    public void UnBindHandring() {
        UserDeviceInfo userDeviceInfo = GetUserDeviceInfoByType(1);
        if(userDeviceInfo == null)
            return;

        // Removes the local entry before telling UpdateBindDevice.
        SetDeviceInfo(userDeviceInfo.devId, null);
        UpdateBindDevice(true);
    }

    public void LoginDevice() {
        // Skipped when no ring is bound or login is already done.
        if(!IsBindHandring() || mIsBTLogin)
            return;
        // The login key is the MD5 of the user id written as a decimal string. Only failures are
        // reported here, with -1.
        BTBind.GetInstance().SendLogin(StringUtil.MD5(String.valueOf(mUserData.userId)), new BlueToothBase.Callback() {
            @Override
            public void back(int error) {
                if(error != 0) {
                    Map<String, Listener> listeners = new HashMap<>(mListeners);
                    for (String key : listeners.keySet()) {
                        listeners.get(key).OnBTLogin(-1);
                    }
                }
            }
        });
    }

    public void StartUpdateDev(boolean syncData) {
        if(mCurUpdateDeviceInfo == null || mCurUpdateDeviceInfo.devType != 1)
            return;

        mIsUpdateDev = true;

        if(!syncData) {
            // Cancel any pending timeout first so only one 30 s timeout is armed at a time.
            mHandler.removeCallbacks(mSyncTimeout);
            mUpdateDevStep = 2;
            mHandler.postDelayed(mSyncTimeout, 30000);
            BTDeviceUpdate.GetInstance().SendUpdate(new BlueToothBase.Callback() {
                @Override
                public void back(int error) {
                    if(error != 0) {
                        Map<String, Listener> listeners = new HashMap<>(mListeners);
                        for (String key : listeners.keySet()) {
                            // Listeners get failure state 8 while mCurUpdateDeviceInfo is still
                            // set, and only then is it cleared.
                            listeners.get(key).UpdateStateChange(8, 0,0, mCurUpdateDeviceInfo);
                        }

                        mHandler.removeCallbacks(mSyncTimeout);
                        mCurUpdateDeviceInfo = null;
                        mUpdateDevStep = 0;
                        mIsUpdateDev = false;
                    }
                }
            });
        } else {
            // The sync path starts only from idle, so repeated calls during an update are ignored.
            if(mUpdateDevStep != 0)
                return;
            mUpdateDevStep = 1;
            // If sport data is already being synced, no request is sent and no timeout is armed;
            // listeners still get state 1.
            if(!LogicMgr.Get(LogicState.class).IsSyncSportData()) {
                BTSport.GetInstance().SendGetData(new BlueToothBase.Callback() {
                    @Override
                    public void back(int error) {
                        if (error != 0) {
                            updateFail(8, 0, 0);
                        } else {
                            LogicMgr.Get(LogicState.class).SetIsUserSyncSportData(true);
                        }
                    }
                });

                mHandler.postDelayed(mSyncTimeout,30000);
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).UpdateStateChange(1, 0, 0, mCurUpdateDeviceInfo);
            }
        }
    }

    public void StartResetDev() {
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).UpdateStateChange(2, 0, 0, mCurUpdateDeviceInfo);
        }

        mCurUpdateDevList.clear();
        mUpdateDevStep = 3;
        BlueToothHandring.GetInstance().DisconnectDevice();
        mIsWaitSeach = false;
        BlueToothUpdate.GetInstance().StopScan();

        // Scanning restarts 500 ms after the disconnect; mIsWaitSeach turns true only once the
        // scan has started.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BlueToothUpdate.GetInstance().StartScan();
                mIsWaitSeach = true;
            }
        }, 500);
    }

    public void StopUpdateDev() {
        if(mUpdateDevStep == 0)
            return;
        // Reported with state 9, unlike the 8 used when an update fails.
        updateFail(9, 0, 0);
    }

    public void updateDisconnect() {
        if(mCurUpdateDeviceInfo == null)
            return;
        // A disconnect fails the update only in steps 1 and 2; in step 3 StartResetDev disconnects
        // the ring itself.
        if(mUpdateDevStep == 1 || mUpdateDevStep == 2) {
            updateFail(8, 0,0);
        }
    }

    public void updateFail(int state, int BlockNum, int NumBlocks) {
        // Listeners are notified before the fields below are reset, so they still receive the
        // device being updated.
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).UpdateStateChange(state,BlockNum,NumBlocks, mCurUpdateDeviceInfo);
        }

        mIsWaitSeach = false;
        mIsUpdateDev = false;
        mCurUpdateDeviceInfo = null;
        mUpdateDevStep = 0;
        mHandler.removeCallbacks(mSyncTimeout);
        mCurUpdateDevList.clear();
    }

    public void updateStateChange(int state) {
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).UpdateStateChange(state,0,0, mCurUpdateDeviceInfo);
        }
    }

    public final Map<Long, UserDataBrief> GetAllUserDateBriefs() {
        // Returns the live map, not a copy; changes by callers end up in the saved state.
        return mUserDateBriefs;
    }

    public final UserDataBrief GetUserDateBrief(Long id) {
        if(id == null)
            return null;
        return mUserDateBriefs.get(id);
    }

    public final UserMessageData GetUserMessageData() {
        return mUserMessageData;
    }

    public final void SetUserMessageData(UserMessageData newdata) {
        mUserMessageData = newdata;
    }

    public final TreeMap<Long, FriendMessageData> GetAllFriendMessageDatas() {
        return mFriendMessageDatas;
    }

    public final FriendMessageData GetFriendMessageData(long key) {
        return mFriendMessageDatas.get(key);
    }

    public final Map<Long, FriendData> GetFriendDates() {
        return mFriendDates;
    }

    public final FriendData GetFriendDate(Long id) {
        return mFriendDates.get(id);
    }

    public final Map<Integer, DeviceInfoData> GetDeviceInfoDatas() {
        return mDeviceInfoDatas;
    }

    public final DeviceInfoData GetDeviceInfoData(int devId) {
        return mDeviceInfoDatas.get(devId);
    }

    public final Map<Integer, DeviceTypeData> GetDeviceTypeDatas() {
        return mDeviceTypeDatas;
    }

    public final DeviceTypeData GetDeviceTypeData(int typeId) {
        return mDeviceTypeDatas.get(typeId);
    }

    public DeviceInfoData GetCurBindDeviceInfoByType(final int dev_type) {
        return mCurBindDeviceInfos.get(dev_type);
    }

    public void SetCurBindDeviceInfo(final int dev_type, final DeviceInfoData deviceInfoData) {
        if(deviceInfoData != null) {
            mCurBindDeviceInfos.put(dev_type, deviceInfoData);
            if(dev_type == 1) {
                BlueToothHandring.GetInstance().setDeviceInfo(deviceInfoData);
            } else if(dev_type == 2) {
                BlueToothRunSprite.GetInstance().setDeviceInfo(deviceInfoData);
            } else if(dev_type == 3) {
                BlueToothFitnessRing.GetInstance().setDeviceInfo(deviceInfoData);
            }
        }
    }

    public void UpdateCurBindDeviceInfo() {
        for(DeviceTypeData dt : mDeviceTypeDatas.values()) {
            UserDeviceInfo udInfo = GetUserDeviceInfoByType(dt.id);
            if(udInfo == null)
                SetCurBindDeviceInfo(dt.id, null);
            else
                SetCurBindDeviceInfo(dt.id, GetDeviceInfoData(udInfo.devId));
        }
    }

    public UserDeviceInfo GetCurUpdateDeviceInfo() {
        return mCurUpdateDeviceInfo;
    }

    public void SetCurUpdateDeviceInfo(final UserDeviceInfo userDeviceInfo) {
        mCurUpdateDeviceInfo = userDeviceInfo;
    }

    public final Map<Integer, UserDeviceInfo> GetUserDeviceInfoDatas() {
        return mUserDeviceInfoDatas;
    }

    public final UserDeviceInfo GetUserDeviceInfoData(int devId) {
        return mUserDeviceInfoDatas.get(devId);
    }

    public void SetDeviceInfo(final int devId, final UserDeviceInfo newInfo) {
        // Read before any change so its power value can be carried into the new record.
        UserDeviceInfo oldInfo = mUserDeviceInfoDatas.get(devId);
        if(newInfo == null) {
            mUserDeviceInfoDatas.remove(devId);
        } else {
            if(oldInfo != null) {
                // Keeps the earlier power value when a record for the same devId is replaced.
                newInfo.power = oldInfo.power;
            }
            mUserDeviceInfoDatas.put(devId, newInfo);
        }

        // Bound device info is rebuilt after every change so the Bluetooth classes receive the new
        // data.
        UpdateCurBindDeviceInfo();
    }

    public UserDeviceInfo GetUserDeviceInfoByType(final int dev_type) {
        // Returns the first match in HashMap order; if several entries share a type, which one is
        // returned is not defined.
        for(UserDeviceInfo info : mUserDeviceInfoDatas.values()) {
            if(info.devType == dev_type)
                return info;
        }
        return null;
    }

    public boolean IsBindHandring() {
        UserDeviceInfo deviceInfo = GetUserDeviceInfoByType(1);
        // A record flagged unBind counts as not bound.
        if (deviceInfo == null || deviceInfo.unBind)
            return false;
        return true;
    }


}
