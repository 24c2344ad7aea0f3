package com.ixtetec.ixtetec.logic;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBit;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.BlueToothUpdate;
import com.ixtetec.ixtetec.bluetooth.handring.BTDeviceInfo;
import com.ixtetec.ixtetec.bluetooth.handring.BTFlash;
import com.ixtetec.ixtetec.bluetooth.handring.BTRemind;
import com.ixtetec.ixtetec.bluetooth.handring.BTSetting;
import com.ixtetec.ixtetec.bluetoothproto.FlashProto;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.DeviceFlashData;
import com.ixtetec.ixtetec.logic.data.HandRingSettingData;
import com.ixtetec.ixtetec.logic.data.TagData;
import com.ixtetec.ixtetec.logic.data.UnitSettingData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.logic.data.Wallet;
import com.ixtetec.ixtetec.logic.data.WalletRecord;
import com.ixtetec.ixtetec.logic.data.pay.WalletTransfer;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.NotificationUtil;
import com.ixtetec.ixtetec.utils.PhoneUtil;
import com.ixtetec.ixtetec.utils.StringUtil;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LogicMine extends LogicBase {
    private static final String TAG;
    public static final String SPNAME;

    public static final int UPDATE_STEP_NONE = 0;
    public static final int UPDATE_STEP_SYNC = 1;
    public static final int UPDATE_STEP_DFU = 2;
    public static final int UPDATE_STEP_START = 3;

    /**
     * These values are passed to updateFail and UpdateStateChange as plain numbers, for example 6,
     * 7 and 8.
     */
    public static final int UPDATE_STATE_SYNC = 1;
    public static final int UPDATE_STATE_SEARCH = 2;
    public static final int UPDATE_STATE_DOWN = 3;
    public static final int UPDATE_STATE_START = 4;
    public static final int UPDATE_STATE_FINISH = 5;
    public static final int UPDATE_STATE_ERR = 6;
    public static final int UPDATE_STATE_POWERLOW = 7;
    public static final int UPDATE_STATE_START_TIMEOUT = 8;
    public static final int UPDATE_STATE_CANCEL = 9;

    public static final int SYNC_INTERVAL = 200000;

    private UserDeviceInfo mCurUpdateDeviceInfo = null;
    /**
     * Devices found during an update search, keyed by their tag 6 value.
     */
    private Map<String, BlueToothBase.LeDeviceInfo> mCurUpdateDevList = new HashMap<String, BlueToothBase.LeDeviceInfo>();

    public static final int ALLDATAPAGESIZE = 50;

    private static final int PHONE_STATE_NONE = 0;
    private static final int PHONE_STATE_WAIT_SEND = 1;
    private static final int PHONE_STATE_SENDED = 2;

    public static final int SEX_MEN = 1;
    public static final int SEX_WOMEN = 2;

    //减肥
    public static final int SPORT_TARGET_FAT = 1;
    //增肌
    public static final int SPORT_TARGET_LNC = 2;
    //塑性
    public static final int SPORT_TARGET_SHAPE = 3;

    public static Comparator mAllDataCom;

    private Map<String, Listener> mListeners = new HashMap<String, Listener>();
    private int mWaitingPhoneCall = 0;
    private int mDeviceStep = 0;
    private int mDeviceStepRety = 0;
    private int mUpdateDevStep = 0;
    private int mMaxHeartRate = 0;
    private int mFlashId = 0;

    private long mLastSyncTime = 0L;
    private long mLastDevConnectTime = 0L;

    private boolean mIsBTLogin = false;
    private boolean mIsWaitSeach = false;
    private boolean mIsUpdateHandring = false;
    private boolean mIsGetAlldata = false;
    private boolean mIsGetUserDeviceInfo = false;
    private boolean mIsGetUserSportGeneral = false;
    private boolean mIsUpdateDev = false;
    private boolean mIsAppFirstLogin = false;

    private Runnable mSyncTimeout = null;
    private Runnable mUpdateFlashTimeout = null;
    private Runnable mInstallWatchTimeout = null;
    private Handler mHandler = null;

    //用户信息
    private UserData mUserData = new UserData();

    private UnitSettingData mUnitSetting = new UnitSettingData();

    private Map<Integer, TagData> mTags = new HashMap<Integer, TagData>();
    private ArrayList<Map<Long, AllData>> mAllData = new ArrayList<Map<Long, AllData>>();

    private HandRingSettingData mHandRingSettingData = new HandRingSettingData();

    private List<WalletRecord> walletRecordDataList = new ArrayList<WalletRecord>();

    //设备升级数据
    private Map<String, ArrayList<DeviceFlashData>> mDeviceFlashs = new HashMap<String, ArrayList<DeviceFlashData>>();

    private Wallet wallet = new Wallet();

    public WalletTransfer walletTransfer;

    private DeviceFlashData curFlash = null;
    private DeviceFlashData curInstallWatch = null;
    private Map<Long, UserData> mOtherUserDataMap = new HashMap<Long, UserData>();
    private BlueToothBase.Listener mBluetootheListener = new BlueToothBase.Listener() {

        @Override
        public void OnFindDevice(BlueToothBase.LeDeviceInfo device) { }

        @Override
        public void OnDisconnect() {
            // On disconnect, any install and flash transfer in progress are ended before the sync
            // flags are cleared.
            setDevLogin(false);
            InstallWatchRet(0);
            UpdateFlashStateChange(-1);
            LogicMgr.Get(LogicState.class).SetIsSyncSportData(false);
            LogicMgr.Get(LogicState.class).SetIsUserSyncSportData(false);

            if(mCurUpdateDeviceInfo != null) {

                // A disconnect during step 1 or 2 (UPDATE_STEP_SYNC or UPDATE_STEP_DFU) is
                // reported to listeners as UPDATE_STATE_START_TIMEOUT. The update state is then
                // reset so a new update can begin.
                if(mUpdateDevStep == 1 || mUpdateDevStep == 2) {
                    Map<String, Listener> copy = null;
                    // Listeners are called from a copy of the map, so a listener may add or remove
                    // itself during the callback without breaking the loop.
                    copy = new HashMap<String, Listener>(mListeners);
                    Set<String> keys = copy.keySet();
                    for (String key : keys) {
                        copy.get(key).UpdateStateChange(UPDATE_STATE_START_TIMEOUT, 0, 0, mCurUpdateDeviceInfo);
                    }

                    mUpdateDevStep = 0;
                    mCurUpdateDeviceInfo = null;
                    mIsUpdateDev = false;
                }
            }
        }

        @Override
        public void OnConnectComplete(final int code) {
            // A finished connection is not yet a login, and sync flags stay off until the login
            // reply.
            setDevLogin(false);
            LogicMgr.Get(LogicState.class).SetIsSyncSportData(false);
            LogicMgr.Get(LogicState.class).SetIsUserSyncSportData(false);
        }

        @Override
        public void OnBuletoothEnable(final boolean enable) {
            // When Bluetooth comes back on with a bound band, login is retried at once.
            if (enable && IsBindHandring()) {
                LoginDevice();
            } else if(!enable) {
                setDevLogin(false);
                InstallWatchRet(0);
                UpdateFlashStateChange(-1);

                // Turning Bluetooth off during any update step ends the update with state 6
                // (UPDATE_STATE_ERR).
                if(mUpdateDevStep != 0) {
                    updateFail(6, 0, 0);
                }
            }
        }
    };

    private BlueToothBase.Listener mBTUpdateListener = new BlueToothBase.Listener() {

        @Override
        public void OnFindDevice(BlueToothBase.LeDeviceInfo device) {
            if (mIsWaitSeach == false) return ;

            // A null device is treated as the end of the search. It fails with state 6
            // (UPDATE_STATE_ERR) only if nothing was collected, but the update state is cleared
            // either way.
            if(device == null) {
                if(mCurUpdateDevList.size() == 0 && mIsWaitSeach == true) {
                    updateFail(6, -1, 0);
                }

                mCurUpdateDeviceInfo = null;
                mUpdateDevStep = 0;
                mIsWaitSeach = false;
                mIsUpdateDev = false;
                return;
            }

            String tagInfo = BlueToothUpdate.GetInstance().getTag(device.scanRecord.getSpeData(), 6);
            String btInfo = BlueToothUpdate.GetInstance().getTag(device.scanRecord.getSpeData(), 2);

            if(tagInfo.equals("") || btInfo.equals("")) {
                return;
            } else {

                //如果升级过设备，判断从蓝牙获取到的蓝牙地址正好是设置地址+1，应为重扫描的蓝牙地址是在序列号上，比升级地址+1
                if (mCurUpdateDeviceInfo != null) {
                    // A rescanned device is accepted only if its tag 6 value equals the swId of
                    // the device being updated.
                    if(mCurUpdateDeviceInfo.swId.equals(tagInfo) == false) return ;

                    short [] btInfos = BlueToothBit.HexStringToBytes(btInfo);
                    // Only the part of devBT before the first "-" is compared. A value without "-"
                    // is used whole.
                    String btAddress = mCurUpdateDeviceInfo.devBT.contains("-") ? mCurUpdateDeviceInfo.devBT.substring(0, mCurUpdateDeviceInfo.devBT.indexOf("-")) : mCurUpdateDeviceInfo.devBT;
                    short [] oldBtInfos = BlueToothBit.HexStringToBytes(btAddress);

                    // The rescanned address must have as many bytes as the stored one. Its first
                    // byte must be exactly one higher and every other byte equal. For example,
                    // stored 10 22 33 matches a scan of 11 22 33 and nothing else.
                    if (btInfos.length < 1 || btInfos.length != oldBtInfos.length) return ;
                    if (btInfos[0] != oldBtInfos[0] + 1) return ;

                    for (int i = 1 ; i < btInfos.length ; i++) {
                        if(btInfos[i] != oldBtInfos[i]) {
                            return ;
                        }
                    }
                } else {
                    // With no device being updated, only strong signals are taken (rssi of -50 or
                    // higher), so a weaker nearby device is skipped.
                    if(device.rssi < -50) {
                        return ;
                    }
                }
            }

            // Each tag is accepted once, so repeated advertisements of the same device do nothing.
            if(mCurUpdateDevList.containsKey(tagInfo) == true) {
                return ;
            }

            mCurUpdateDevList.put(tagInfo, device);

            // Clearing mIsWaitSeach and stopping the scan makes the first accepted device the only
            // one, because later calls return at the top.
            mIsWaitSeach = false;
            BlueToothUpdate.GetInstance().StopScan();
            SendGetDeviceVersion(tagInfo);
            Map<String, Listener> copy = null;
            copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys) {
                copy.get(key).UpdateStateChange(UPDATE_STATE_DOWN, 0, 0, mCurUpdateDeviceInfo);
            }
        }

        @Override
        public void OnDisconnect() {
            updateDisconnect();
        }
    };

    private BTBase.Listener OnBind = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            // A reply without "ret" is treated as failure (-1).
            int ret = content.get("ret") == null?-1:(int)content.get("ret");
            if (ret == 0) {
                SetIsUpdateHandring(false);
                OnBindDevice();
            }
            Map<String, Listener> copy = null;
            copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys) {
                copy.get(key).OnBTBind(ret);
            }
        }
    };

    private BTBase.Listener OnLogin = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            int ret = content.get("ret") == null?-1:(int)content.get("ret");
            if (ret == 0) {
                setDevLogin(true);
                LogicMine.this.SyncHandRingData();

                // The info chain starts at step 4 here, so after login the chain in
                // OnGetDeviceInfo runs from the 0x04 reply onward. Steps 5 to 7 follow only while
                // swId is still empty.
                mDeviceStep = 4;
                GetDeviceInfoFromDevice();

                BTSetting.GetInstance().SendGetMod(null);
            }
            Map<String, Listener> copy = null;
            copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys) {
                copy.get(key).OnBTLogin(ret);
            }
            // Listeners hear about a failed login before the link is dropped.
            if (ret != 0) {
                BlueToothHandring.GetInstance().DisconnectDevice();
            }
        }
    };

    private BTBase.Listener OnOutBind = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            int ret = content.get("ret") == null?-1:(int)content.get("ret");
            if (ret == 0) {
                setDevLogin(false);
            }
            Map<String, Listener> copy = null;
            copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys) {
                copy.get(key).OnBTOutBind(ret);
            }
        }
    };

    private BTBase.Listener OnOutBindCheck = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            int ret = content.get("ret") == null?-1:(int)content.get("ret");
            Map<String, Listener> copy = null;
            copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys) {
                copy.get(key).OnBTOutBindCheck(ret);
            }
        }
    };

    private BTBase.Listener OnGetAlarm = new BTBase.Listener() {
        @SuppressWarnings("unchecked")
        @Override
        public void OnListen(Map<String, Object> content) {
            ArrayList alarms = content.get("alarms") == null?new ArrayList<>():(ArrayList)content.get("alarms");
            Map<String, Listener> copy = null;
            copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys) {
                copy.get(key).OnGetAlarm(alarms);
            }
        }
    };

    private BTBase.Listener OnSetTimeRequest = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            // A time request from the band is answered with the current server date.
            BTSetting.GetInstance().SendSetTime(DateUtils.GetCurServerDate(), null);
        }
    };

    private BTBase.Listener OnIdleCall = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            // Rejecting from the band ends the call on the phone and clears the wait state.
            PhoneUtil.endCall(mContext);
            mWaitingPhoneCall = 0;
        }
    };

    private BTBase.Listener OnIgnoreCall = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            mWaitingPhoneCall = 0;
        }
    };

    private BTBase.Listener OnFindPhoneOn = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 10000 is shared with the cancel in OnFindPhoneOff, which removes this same
            // notification.
            notificationManager.notify(10000, NotificationUtil.buildNotificationRingtone(mContext, R.string.ixtetec_notification_find_phone));
        }
    };

    private BTBase.Listener OnFindPhoneOff = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(10000);
        }
    };

    private BTBase.Listener OnGetDeviceInfo = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            final UserDeviceInfo info = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(1);
            if (info == null || info.unBind == true) return ;
            int id = (int)content.get("id");
            byte[] bt = (byte[]) content.get("content");
            if (bt == null || bt.length <= 0) return ;
            // The bytes are decoded with the platform default charset.
            String codeStr = new String(bt);
            LogUtils.d(TAG, "OnListen: " + id + "\tcodeStr:" + codeStr);
            if (id == 0x01) {
                info.devName = codeStr;
                mDeviceStep = 2;
                GetDeviceInfoFromDevice();
            } else if (id == 0x02) {
                info.mfName= codeStr;
                mDeviceStep = 3;
                GetDeviceInfoFromDevice();
            } else if (id == 0x03) {
                info.devNo = codeStr;
                mDeviceStep = 4;
                GetDeviceInfoFromDevice();
            } else if (id == 0x04) {
                info.swRev = codeStr;
                // If swId is already known, the chain stops here and goes to the power query.
                // Otherwise it continues to ids 0x05 to 0x07.
                if (info.swId.equals("")) {
                    mDeviceStep = 5;
                    GetDeviceInfoFromDevice();
                } else {
                    mDeviceStep = 0;
                    BTDeviceInfo.GetInstance().SendGetPower(null);
                }
            } else if (id == 0x05) {
                info.moduleNum = codeStr;
                mDeviceStep = 6;
                GetDeviceInfoFromDevice();
            } else if (id == 0x06) {
                info.sn = codeStr;
                mDeviceStep = 7;
                GetDeviceInfoFromDevice();
            } else if (id == 0x07) {
                info.swId = codeStr;
                mDeviceStep = 0;
                BTDeviceInfo.GetInstance().SendGetPower(null);
            }
            // Any info reply resets the retry count, and the updated info is stored through
            // UpdateBindDevice.
            mDeviceStepRety = 0;
            UpdateBindDevice(true);
        }
    };

    private BTBase.Listener OnGetPower = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            final UserDeviceInfo info = LogicMine.this.GetUserDeviceInfoByType(1);
            if (info == null || info.unBind == true) return ;
            info.power = (int)content.get("power");
            // The firmware version check runs 2 s after a power reply while mIsUpdateHandring is
            // false. The flag is set only when the delayed task runs.
            if(mIsUpdateHandring == false) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsUpdateHandring = true;
                        SendGetDeviceVersion(info.swId);
                    }
                }, 2000);
            }
            BTFlash.GetInstance().SendGetInstalledRes(null);

            Map<String, Listener> copy = null;
            copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys) {
                copy.get(key).OnGetPower(info.power);
            }
        }
    };

    private BTBase.Listener OnDeviceUpdateRet = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            // Replies are handled only in step 2; outside the DFU step they are ignored.
            if(mUpdateDevStep != 2) return ;

            int code = (int)content.get("code");
            int err = (int)content.get("err");

            // The pending sync timeout is cancelled before the result is handled, so it cannot
            // fire after this reply. Code 0 starts the reset, code 1 maps to
            // UPDATE_STATE_POWERLOW, and any other code maps to UPDATE_STATE_START_TIMEOUT.
            mHandler.removeCallbacks(mSyncTimeout);
            if(code == 0) {
                StartResetDev();
            } else if(code == 1) {
                updateFail(7, 0, 0);
            } else {
                updateFail(8, 0, 0);
            }
        }
    };

    private BTBase.Listener OnGetLattice = new BTBase.Listener() {
        @Override
        public void OnListen(final Map<String, Object> content) {
            // The key is spelled "Lenght" as the device data uses it. Only the first lenght bytes
            // are decoded, and a length outside 0 to bt.length drops the request.
            int lenght = content.containsKey("Lenght") ? (int)content.get("Lenght") : 0;
            int type = content.containsKey("Type") ? (int)content.get("Type") : 0;
            byte[] bt = content.containsKey("Content") ? (byte[])content.get("Content") : null;
            if (bt == null || bt.length < 1) return ;
            if (lenght < 0 || lenght > bt.length) return ;
            String codeStr = new String(bt, 0, lenght, StandardCharsets.UTF_8);
            // The reply carries a code point count, not a byte count. For example, "中a" is 4 UTF-8
            // bytes but 2 code points.
            int len = codeStr.codePointCount(0, codeStr.length());
            BTRemind.GetInstance().SendReturnLattice(len, type, codeStr, null);
        }
    };

    private BTBase.Listener OnGetRes = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            int id = (int)content.get("id");
            int resId = (int)content.get("resId");
            // Requests for a resource other than the one currently being sent are ignored.
            if ((curFlash == null) || (curFlash.resId != resId)) {
                return ;
            }
            //发送数据包
            mFlashId = id + 1;
            // A flash without a URL cannot be sent, and this is reported as DEV_GET_RES.
            if (StringUtil.isValid(curFlash.url) == false) {
                UpdateFlashStateChange(FlashProto.KEYS.DEV_GET_RES);
                return ;
            }

            // The file is downloaded only once and kept in curFlash.data. Later requests resend
            // from the cached data.
            if (curFlash.data == null) {
                VolleyHttp.loadFile(curFlash.url, new VolleyHttp.FileCallBack() {
                    @Override
                    public void back(String url) {
                        // curFlash can be cleared while the download is running, and then the
                        // result is dropped.
                        if (curFlash == null) return ;
                        byte[] data = FileUtils.ReadFile(url);
                        // A file whose length differs from curFlash.size, or that cannot be read,
                        // is reported instead of being sent.
                        if (data == null || data.length != curFlash.size) {
                            UpdateFlashStateChange(FlashProto.KEYS.DEV_GET_RES);
                            return ;
                        }
                        curFlash.data = data;

                        // writeIdx goes back to 0, so each request restarts the transfer from the
                        // first byte.
                        curFlash.writeIdx = 0;
                        SendFlashData();
                    }

                    @Override
                    public void progress(float pro) {
                    }
                });
            } else {
                curFlash.writeIdx = 0;
                SendFlashData();
            }
        }
    };

    private BTBase.Listener OnGetResInfo = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            int devId = (int)content.get("devId");
            int resVersion = (int)content.get("resVersion");
            int resId = (int)content.get("resId");
            // The device id in hex is the name used to look up flash data already held for this
            // device.
            String name = BlueToothBit.IntToHexString(devId);

            DeviceFlashData flash = getDeviceFlash(name, resVersion, resId);
            if (flash != null) {
                curFlash = flash;
                SendResInfo();
            } else {
                curFlash = new DeviceFlashData();
                curFlash.name = name;
                curFlash.resVersion = resVersion;
                curFlash.resId = resId;
                SendGetDeviceFlash(name, resVersion, resId, null);
            }

            // The 30 000 ms timeout restarts on every resource info message, so only the latest
            // one counts.
            mHandler.removeCallbacks(mUpdateFlashTimeout);
            mHandler.postDelayed(mUpdateFlashTimeout, 1000 * 30);

            Map<String, Listener> copy = null;
            copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys) {
                copy.get(key).OnUpdateFlashBegin(curFlash.name, curFlash.resVersion, curFlash.resId);
            }
        }
    };

    private BTBase.Listener OnGetResState = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            int id = (int)content.get("id");
            int resId = (int)content.get("resId");
            UpdateFlashStateChange(FlashProto.KEYS.APP_RETURN_RES_STATE);
        }
    };

}
