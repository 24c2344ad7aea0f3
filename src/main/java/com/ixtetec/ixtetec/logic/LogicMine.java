/*
 * Keeps the signed-in user's profile, the bound hand ring devices and server-side records in
 * memory, and links three channels: Bluetooth replies from the BT* protocol singletons, server
 * requests sent through NetMine, and UI code registered as Listener objects. Init must run first,
 * because it builds mHandler and the timeout runnables the Bluetooth handlers post, registers
 * those handlers, and restores cached data. Three multi-step flows share fields: the firmware
 * update (mUpdateDevStep, mCurUpdateDeviceInfo, mCurUpdateDevList), the resource transfer to the
 * hand ring (curFlash, mFlashId, curInstallWatch) and the device info query chain (mDeviceStep).
 * Daily health data sits in newest-first pages in mAllData and is written to a file after changes.
 */
package com.ixtetec.ixtetec.logic;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import com.ixtetec.bt.ble.profile.DeviceInfoData2;
import com.ixtetec.bt.ble.profile.DeviceInfoManager;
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
import com.google.gson.Gson;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.FeedbackData;
import com.ixtetec.ixtetec.logic.data.FriendData;
import com.ixtetec.ixtetec.logic.data.FriendMessageData;
import com.ixtetec.ixtetec.logic.data.UserDataBrief;
import com.ixtetec.ixtetec.logic.data.UserMessageData;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.net.NetMine;
import com.ixtetec.ixtetec.utils.SharedPreUtils;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;
import com.ixtetec.ixtetec.logic.data.AliyunStsData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.logic.data.FAQClassifyInfoData;
import com.ixtetec.ixtetec.logic.data.FAQInfoData;
import com.ixtetec.ixtetec.logic.data.UserSportGeneral;
import com.ixtetec.ixtetec.logic.data.WeekTargetRecordData;
import com.ixtetec.ixtetec.service.BluetoothLeService;
import com.ixtetec.ixtetec.utils.Tips;
import java.util.Arrays;
import android.os.BatteryManager;
import android.os.Build;
import com.alnevex.me.util.ToastGlobal;
import com.ixtetec.ixtetec.logic.data.DeviceUpdateData;
import com.ixtetec.ixtetec.logic.data.OrderGetPay;
import com.ixtetec.ixtetec.logic.data.PayOrderCheck;
import com.ixtetec.ixtetec.logic.data.RedPacketBreak;
import com.ixtetec.ixtetec.logic.data.WalletConsume;
import com.ixtetec.ixtetec.logic.data.WalletTransferRecord;
import java.util.Iterator;
import com.ixtetec.ixtetec.bluetooth.handring.BTBind;
import com.ixtetec.ixtetec.bluetooth.handring.BTControl;
import com.ixtetec.ixtetec.bluetooth.handring.BTDeviceUpdate;
import com.ixtetec.ixtetec.bluetooth.handring.BTSport;
import com.ixtetec.ixtetec.crash.CrashHandler;
import java.util.Locale;
import android.os.Looper;
import android.telephony.TelephonyManager;
import com.ixtetec.ixtetec.bluetooth.BlueToothFitnessRing;
import com.ixtetec.ixtetec.bluetooth.BlueToothRunSprite;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import androidx.lifecycle.MutableLiveData;
import com.ixtetec.ixtetec.utils.Crc;
import java.io.File;
import java.lang.reflect.Field;
import com.ixtetec.ixtetec.logic.data.AlarmData;
import com.ixtetec.ixtetec.logic.data.ArticleData;
import com.ixtetec.ixtetec.logic.data.DailyDetailData;
import com.ixtetec.ixtetec.logic.data.UserTag;
import com.ixtetec.ixtetec.logic.data.VideoData;
import com.ixtetec.ixtetec.utils.ChannelUtil;

/**
 * Extends LogicBase, which supplies mContext; Init, OnSaveState, OnLoadState and LoadStaticData
 * override its methods. Other code in this class reaches the instance through
 * LogicMgr.Get(LogicMine.class), so the instance registered there is the one whose fields the
 * Bluetooth and network callbacks change.
 */
public class LogicMine extends LogicBase {
    private final static String TAG = LogicMine.class.getSimpleName();
    /**
     * Name of the SharedPreUtils store that holds user data, hand ring settings, device lists and
     * the download flags. It is the fully qualified class name, so renaming or moving the class
     * changes the store name and earlier saved values are no longer read.
     */
    public static final String SPNAME = LogicMine.class.getName();

    /**
     * Stages kept in mUpdateDevStep during a firmware update. SYNC waits for sport data to be
     * pulled from the hand ring. DFU has sent the update command and waits for OnDeviceUpdateRet.
     * START has dropped the link and is scanning with BlueToothUpdate. OnDisconnect and
     * updateDisconnect count only SYNC and DFU as failures, because StartResetDev disconnects on
     * purpose before entering START.
     */
    public static final int UPDATE_STEP_NONE = 0;
    public static final int UPDATE_STEP_SYNC = 1;
    public static final int UPDATE_STEP_DFU = 2;
    public static final int UPDATE_STEP_START = 3;

    /**
     * Codes passed as the first argument of Listener.UpdateStateChange. SYNC is sent when a
     * sync-first update starts, SEARCH when scanning begins, DOWN when the device is found and its
     * file is requested, START before the file goes to BlueToothUpdate, FINISH on success,
     * POWERLOW when the hand ring answers code 1, START_TIMEOUT on timeouts, send errors and
     * disconnects in SYNC or DFU, and CANCEL from StopUpdateDev.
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

    /**
     * 200000 ms, the same 200 s minimum gap that SyncHandRingData enforces with its own literal
     * 200 * 1000.
     */
    public static final int SYNC_INTERVAL = 200000;
    //待更新的手环数据
    private UserDeviceInfo mCurUpdateDeviceInfo = null;
    /**
     * Devices found by the update scan, keyed by the tag read from field 6 of their scan record. A
     * key found here tells OnGetDeviceVersion that its reply belongs to an update in progress
     * rather than to a routine version check. StartResetDev, updateFail and the end of a transfer
     * clear it.
     */
    private Map<String, BlueToothBase.LeDeviceInfo> mCurUpdateDevList = new HashMap<String, BlueToothBase.LeDeviceInfo>();

    /**
     * Page size for the health data pages in mAllData; OnGetAllData and GetAllDataByPageIdx use
     * the same value written as the literal 50, so a change here must be made there too.
     */
    public static final int ALLDATAPAGESIZE = 50;

    /**
     * Names for the 0, 1 and 2 that the phone reminder code writes into mWaitingPhoneCall as
     * literals: nothing pending, reminder scheduled but not yet sent, and reminder sent to the
     * hand ring.
     */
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
    /**
     * Reverses the natural Long order, so every health data TreeMap built with it iterates newest
     * date first. Example: keys 5, 9 and 7 iterate as 9, 7, 5, which is why the code reads
     * values().iterator().next() as the newest day of a page.
     */
    public static Comparator mAllDataCom = new Comparator<Long>() {
        public int compare(Long l1, Long l2) {
            return (l2.compareTo(l1));
        }
    };

    /**
     * Registered listeners keyed by the tag the caller supplies; a second AddListener with the
     * same tag replaces the first listener. Broadcasts copy this map first so a listener can add
     * or remove listeners while being called.
     */
    private Map<String, Listener> mListeners = new HashMap<String, Listener>();
    /**
     * Phone reminder state using the PHONE_STATE_ values; OnSaveState and OnLoadState save and
     * restore it along with the cached user briefs.
     */
    private int mWaitingPhoneCall = 0;
    /**
     * Item number the device info query is waiting for, 1 to 7. GetDeviceInfoFromDevice does
     * nothing outside that range, so setting it to 0 or advancing past 7 ends the chain.
     */
    private int mDeviceStep = 0;
    /**
     * Count of timeouts or send errors for the current item. Replies reset it to 0, and
     * GetDeviceInfoFromDevice resets it when it skips to the next item.
     */
    private int mDeviceStepRety = 0;

    /** 升级设备步骤 */
    private int mUpdateDevStep = UPDATE_STEP_NONE;
    /** 最大心率 */
    private int mMaxHeartRate = 0;

    /**手环升级数据*/
    private int mFlashId = 0;
    /** 上次同步时间 */
    private long mLastSyncTime = 0L;
    /** 上次Connect时间*/
    private long mLastDevConnectTime = 0L;
    //是否登陆手环 需要先登陆服务器，获取手环信息 然后大胆蓝牙连接副本
    private boolean mIsBTLogin = false;
    /**
     * True only while the update scan runs, from 500 ms after StartResetDev until a matching
     * device is found or the update fails; mBTUpdateListener ignores scan results while it is
     * false.
     */
    private boolean mIsWaitSeach = false;
    /**
     * Marks that a version check has been scheduled after a battery reading. The delayed runnable
     * in OnGetPower sets it, and a successful bind clears it, so the next battery reading after a
     * bind schedules a new check.
     */
    private boolean mIsUpdateHandring = false;
    /**
     * Set when the first full health data download returns code 0; persisted under SPNAME and read
     * back in Init.
     */
    private boolean mIsGetAlldata = false;
    //是否正确拿到UserDeviceInfo数据
    private boolean mIsGetUserDeviceInfo = false;
    //是否拿到UserSportGeneral数据
    private boolean mIsGetUserSportGeneral = false;
    /**
     * True from StartUpdateDev until the update ends in success, failure or cancel; exposed to
     * callers through GetIsUpdateDev.
     */
    private boolean mIsUpdateDev = false;
    /**
     * Stored under the separate "AppData" store rather than SPNAME; Init reads it with a default
     * of true.
     */
    private boolean mIsAppFirstLogin = false;
    /** 时间同步超时 */
    private Runnable mSyncTimeout = null;
    /** 设备升级超时 */
    private Runnable mUpdateFlashTimeout = null;
    /**
     * Ends the wait for an install result with state 0 when the hand ring does not report within
     * the 30 s posted by UpdateFlashStateChange.
     */
    private Runnable mInstallWatchTimeout = null;
    /**
     * Created in Init with new Handler(), which binds to the Looper of the calling thread; the
     * timeout and retry code that posts to it fails with a null handler if Init has not run.
     */
    private Handler mHandler = null;

    //用户信息
    private UserData mUserData = new UserData();

    private UnitSettingData mUnitSetting = new UnitSettingData();

    /**
     * Tag definitions keyed by tagId, merged in by OnGetTag; entries with tagId -1 are not stored
     * and the map is not cleared between fetches.
     */
    private Map<Integer, TagData> mTags = new HashMap<Integer, TagData>();
    /**
     * Health data pages, page 0 holding the newest dates; each page is a TreeMap ordered by
     * mAllDataCom and normally holds up to 50 days. Pages are filled by OnGetAllData and
     * UpdateAllData and saved by SaveAllData.
     */
    private ArrayList<Map<Long, AllData>> mAllData = new ArrayList<Map<Long, AllData>>();
    //手环相关设置
    private HandRingSettingData mHandRingSettingData = new HandRingSettingData();

    /**
     * Replaced by onWalletRecord when the server reply has a record list, and appended to by
     * addWalletRecord.
     */
    private List<WalletRecord> walletRecordDataList = new ArrayList<WalletRecord>();

    //设备升级数据
    private Map<String, ArrayList<DeviceFlashData>> mDeviceFlashs = new HashMap<String, ArrayList<DeviceFlashData>>();
    private Wallet wallet = new Wallet();

    /**
     * Last transfer result parsed by OnTransferWallet; set to whatever Gson returns, which can be
     * null.
     */
    public WalletTransfer walletTransfer;

    /**************跟手环的通信*******************************************/

    private DeviceFlashData curFlash = null;
    /**
     * Resource with resType 1 that was fully written and now waits for the hand ring's install
     * result; InstallWatchRet reports it and clears it.
     */
    private DeviceFlashData curInstallWatch = null;

    /**
     * Cache for SendGetOtherUserInfo keyed by user id; only successful replies are stored.
     */
    private Map<Long, UserData> mOtherUserDataMap = new HashMap<Long, UserData>();
    /**
     * Receives link events for the hand ring from BlueToothHandring; Init registers it.
     * Disconnects and Bluetooth being turned off end any running resource transfer, install wait
     * and update.
     */
    private BlueToothBase.Listener mBluetootheListener = new BlueToothBase.Listener() {

        @Override
        public void OnFindDevice(BlueToothBase.LeDeviceInfo device) { }

        @Override
        public void OnDisconnect() {
            // Install wait ends with state 0 and a running transfer with -1; both return at once
            // when nothing is pending.
            setDevLogin(false);
            InstallWatchRet(0);
            UpdateFlashStateChange(-1);
            LogicMgr.Get(LogicState.class).SetIsSyncSportData(false);
            LogicMgr.Get(LogicState.class).SetIsUserSyncSportData(false);

            // In START the link was dropped by StartResetDev itself, so only SYNC and DFU report
            // START_TIMEOUT here; the listeners get the update info before it is cleared.
            if(mCurUpdateDeviceInfo != null) {

                if(mUpdateDevStep == UPDATE_STEP_SYNC || mUpdateDevStep == UPDATE_STEP_DFU) {
                    Map<String, Listener> copy = null;
                    copy = new HashMap<String, Listener>(mListeners);
                    Set<String> keys = copy.keySet();
                    for (String key : keys) {
                        copy.get(key).UpdateStateChange(UPDATE_STATE_START_TIMEOUT, 0, 0, mCurUpdateDeviceInfo);
                    }

                    mUpdateDevStep = UPDATE_STEP_NONE;
                    mCurUpdateDeviceInfo = null;
                    mIsUpdateDev = false;
                }
            }
        }

        @Override
        public void OnConnectComplete(final int code) {
            // Marks the hand ring as not logged in whatever the code; mIsBTLogin becomes true only
            // after a login reply with ret 0 or a bind.
            setDevLogin(false);
            LogicMgr.Get(LogicState.class).SetIsSyncSportData(false);
            LogicMgr.Get(LogicState.class).SetIsUserSyncSportData(false);
        }

        @Override
        public void OnBuletoothEnable(final boolean enable) {
            // With Bluetooth back on and a bound, not unbound type 1 device, LoginDevice starts a
            // login; turning it off ends the transfer, install wait and any update stage.
            if (enable && IsBindHandring()) {
                LoginDevice();
            } else if(!enable) {
                setDevLogin(false);
                InstallWatchRet(0);
                UpdateFlashStateChange(-1);

                if(mUpdateDevStep != UPDATE_STEP_NONE) {
                    updateFail(UPDATE_STATE_ERR, 0, 0);
                }
            }
        }
    };

    /**
     * Handles scan results from BlueToothUpdate while a firmware update searches for the restarted
     * hand ring.
     */
    private BlueToothBase.Listener mBTUpdateListener = new BlueToothBase.Listener() {

        @Override
        public void OnFindDevice(BlueToothBase.LeDeviceInfo device) {
            if (mIsWaitSeach == false) return ;

            // A null device ends the wait. If no device has been accepted yet and the wait was
            // still open, the update fails with ERR and -1; the update fields are cleared in every
            // case.
            if(device == null) {
                if(mCurUpdateDevList.size() == 0 && mIsWaitSeach == true) {
                    updateFail(UPDATE_STATE_ERR, -1, 0);
                }

                mCurUpdateDeviceInfo = null;
                mUpdateDevStep = UPDATE_STEP_NONE;
                mIsWaitSeach = false;
                mIsUpdateDev = false;
                return;
            }

            // Reads fields 6 and 2 from the scan record's specific data; the first is compared
            // with swId and used as the map key, the second with the stored address. A device
            // missing either one is skipped.
            String tagInfo = BlueToothUpdate.GetInstance().getTag(device.scanRecord.getSpeData(), 6);
            String btInfo = BlueToothUpdate.GetInstance().getTag(device.scanRecord.getSpeData(), 2);

            if(tagInfo.equals("") || btInfo.equals("")) {
                return;
            } else {

                //如果升级过设备，判断从蓝牙获取到的蓝牙地址正好是设置地址+1，应为重扫描的蓝牙地址是在序列号上，比升级地址+1
                if (mCurUpdateDeviceInfo != null) {
                    if(mCurUpdateDeviceInfo.swId.equals(tagInfo) == false) return ;

                    short [] btInfos = BlueToothBit.HexStringToBytes(btInfo);
                    // devBT may carry a suffix after "-"; only the part before it is compared.
                    String btAddress = mCurUpdateDeviceInfo.devBT.contains("-") ? mCurUpdateDeviceInfo.devBT.substring(0, mCurUpdateDeviceInfo.devBT.indexOf("-")) : mCurUpdateDeviceInfo.devBT;
                    short [] oldBtInfos = BlueToothBit.HexStringToBytes(btAddress);

                    // The scanned address must match the stored one except for its first element,
                    // which must be exactly one higher. Example: stored elements {0x10, 0xA0,
                    // 0x33} accept {0x11, 0xA0, 0x33} and reject {0x12, 0xA0, 0x33} or any array
                    // of another length.
                    if (btInfos.length < 1 || btInfos.length != oldBtInfos.length) return ;
                    if (btInfos[0] != oldBtInfos[0] + 1) return ;

                    for (int i = 1 ; i < btInfos.length ; i++) {
                        if(btInfos[i] != oldBtInfos[i]) {
                            return ;
                        }
                    }
                } else {
                    // Without a device to match, only devices at -50 dBm or stronger are taken;
                    // for example -45 is accepted and -60 skipped.
                    if(device.rssi < -50) {
                        return ;
                    }
                }
            }

            // A tag already in the list has been handled, so repeated advertisements of the same
            // device are ignored.
            if(mCurUpdateDevList.containsKey(tagInfo) == true) {
                return ;
            }

            mCurUpdateDevList.put(tagInfo, device);

            // The wait flag is cleared and the scan stopped before the version request, so no
            // second device can be accepted; the server reply is then handled by the update branch
            // of OnGetDeviceVersion because the tag is now a key of mCurUpdateDevList.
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

    /**
     * Bind reply from the hand ring; a missing ret counts as -1. On ret 0 the version check flag
     * is reset and OnBindDevice records and uploads the new device. Listeners hear about every
     * result, success or not.
     */
    private BTBase.Listener OnBind = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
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

    /**
     * Login reply from the hand ring. On ret 0 it marks the login, requests sport data (subject to
     * the 200 s throttle), restarts the info query at item 4 and asks for the display modes.
     * Listeners are told the result first, then a failed login drops the link.
     */
    private BTBase.Listener OnLogin = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            int ret = content.get("ret") == null?-1:(int)content.get("ret");
            if (ret == 0) {
                setDevLogin(true);
                LogicMine.this.SyncHandRingData();

                // Item 4 stores the firmware revision in OnGetDeviceInfo; starting there skips
                // name, maker and number, which are read once after binding.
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
            if (ret != 0) {
                BlueToothHandring.GetInstance().DisconnectDevice();
            }
        }
    };

    /**
     * Unbind reply; ret 0 only marks the hand ring as logged out, the stored device entry is not
     * changed here.
     */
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
            // A missing "alarms" entry is passed on as an empty list so listeners never receive
            // null.
            ArrayList alarms = content.get("alarms") == null?new ArrayList<>():(ArrayList)content.get("alarms");
            Map<String, Listener> copy = null;
            copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys) {
                copy.get(key).OnGetAlarm(alarms);
            }
        }
    };

    /** 时间请求监听 */
    private BTBase.Listener OnSetTimeRequest = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            // The hand ring asked for the time; it gets the current server time with no reply
            // handler.
            BTSetting.GetInstance().SendSetTime(DateUtils.GetCurServerDate(), null);
        }
    };

    private BTBase.Listener OnIdleCall = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            // The hand ring asked to end the call. The phone call is ended and the reminder state
            // cleared, so a reminder still waiting for its delay is not sent and the later idle
            // event sends nothing to the hand ring.
            PhoneUtil.endCall(mContext);
            mWaitingPhoneCall = 0;
        }
    };

    private BTBase.Listener OnIgnoreCall = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            // Clears the reminder state without ending the call: a reminder still waiting is
            // dropped, and the later idle or off-hook event is not forwarded.
            mWaitingPhoneCall = 0;
        }
    };

    private BTBase.Listener OnFindPhoneOn = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            // Shows a notification with a ringtone under NOTIFICATION_ID_FIND_PHONE;
            // OnFindPhoneOff and setDevLogin(false) cancel the same id.
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NotificationUtil.NOTIFICATION_ID_FIND_PHONE, NotificationUtil.buildNotificationRingtone(mContext, R.string.ixtetec_notification_find_phone));
        }
    };
    /** 停止找到手机监听 */
    private BTBase.Listener OnFindPhoneOff = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(NotificationUtil.NOTIFICATION_ID_FIND_PHONE);
        }
    };

    /**
     * Answers of the device info chain. Each answer stores one string on the type 1 device entry,
     * moves mDeviceStep to the next item and asks for it. After the firmware revision (item 4) it
     * goes on to items 5, 6 and 7 only when swId is still empty, otherwise it requests the battery
     * level. Item 7 stores swId and also ends with the battery request.
     */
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
            // A reply resets the retry count, and UpdateBindDevice(true) saves the changed entry
            // locally and uploads the device list.
            mDeviceStepRety = 0;
            UpdateBindDevice(true);
        }
    };

    /**
     * Battery reply. It stores the level, schedules the version check once, asks for the installed
     * resources (answered by OnReturnInstalled) and tells listeners the level.
     */
    private BTBase.Listener OnGetPower = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            final UserDeviceInfo info = LogicMine.this.GetUserDeviceInfoByType(1);
            if (info == null || info.unBind == true) return ;
            info.power = (int)content.get("power");
            if(mIsUpdateHandring == false) {
                // After 2 s the flag is set and the firmware name is sent to the server; since the
                // name is not in mCurUpdateDevList at that point, OnGetDeviceVersion only compares
                // versions and may offer an update.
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

    /**
     * Result of the update command; ignored unless the stage is DFU. The 30 s timeout is removed
     * first. Code 0 moves on to StartResetDev, code 1 fails with POWERLOW, and any other code
     * fails with START_TIMEOUT.
     */
    private BTBase.Listener OnDeviceUpdateRet = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            if(mUpdateDevStep != UPDATE_STEP_DFU) return ;

            int code = (int)content.get("code");
            int err = (int)content.get("err");

            mHandler.removeCallbacks(mSyncTimeout);
            if(code == 0) {
                StartResetDev();
            } else if(code == 1) {
                updateFail(UPDATE_STATE_POWERLOW, 0, 0);
            } else {
                updateFail(UPDATE_STATE_START_TIMEOUT, 0, 0);
            }
        }
    };

    /**
     * The hand ring sends text and expects its length back. "Lenght" bytes of the content are
     * decoded as UTF-8 and counted in code points; a length below 0 or beyond the array is
     * ignored. Example: six bytes holding two three-byte characters give a length of 2, not 6.
     */
    private BTBase.Listener OnGetLattice = new BTBase.Listener() {
        @Override
        public void OnListen(final Map<String, Object> content) {
            int lenght = content.containsKey("Lenght") ? (int)content.get("Lenght") : 0;
            int type = content.containsKey("Type") ? (int)content.get("Type") : 0;
            byte[] bt = content.containsKey("Content") ? (byte[])content.get("Content") : null;
            if (bt == null || bt.length < 1) return ;
            if (lenght < 0 || lenght > bt.length) return ;
            String codeStr = new String(bt, 0, lenght, StandardCharsets.UTF_8);
            int len = codeStr.codePointCount(0, codeStr.length());
            BTRemind.GetInstance().SendReturnLattice(len, type, codeStr, null);
        }
    };

    /**
     * The hand ring asks for the data of the announced resource; a request for any resId other
     * than curFlash's is ignored.
     */
    private BTBase.Listener OnGetRes = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            int id = (int)content.get("id");
            int resId = (int)content.get("resId");
            if ((curFlash == null) || (curFlash.resId != resId)) {
                return ;
            }
            //发送数据包
            mFlashId = id + 1;
            if (StringUtil.isValid(curFlash.url) == false) {
                UpdateFlashStateChange(FlashProto.KEYS.DEV_GET_RES);
                return ;
            }

            // The file is downloaded once and kept in curFlash.data; a download whose length
            // differs from curFlash.size ends the transfer. Each request restarts sending from
            // byte 0.
            if (curFlash.data == null) {
                VolleyHttp.loadFile(curFlash.url, new VolleyHttp.FileCallBack() {
                    @Override
                    public void back(String url) {
                        if (curFlash == null) return ;
                        byte[] data = FileUtils.ReadFile(url);
                        if (data == null || data.length != curFlash.size) {
                            UpdateFlashStateChange(FlashProto.KEYS.DEV_GET_RES);
                            return ;
                        }
                        curFlash.data = data;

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

    /**
     * The hand ring announces a resource (device id, version, resource id). A package cached in
     * mDeviceFlashs is sent at once; otherwise a placeholder becomes curFlash and the server is
     * asked for it, and OnGetDeviceFlash swaps in the real package when name, version and id
     * match.
     */
    private BTBase.Listener OnGetResInfo = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> content) {
            int devId = (int)content.get("devId");
            int resVersion = (int)content.get("resVersion");
            int resId = (int)content.get("resId");
            // The device id is turned into the hex string used as package name in mDeviceFlashs
            // and in the server request.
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

            // A 30 s transfer timeout is started or restarted; when it fires the transfer ends
            // with state -2.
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
            // Any state message from the hand ring ends the transfer with APP_RETURN_RES_STATE;
            // the id and resource id are read but not compared.
            UpdateFlashStateChange(FlashProto.KEYS.APP_RETURN_RES_STATE);
        }
    };

    /**安装状态返回*/
    private BTBase.Listener OnReturnInstallState = new BTBase.Listener()
    {
        @Override
        public void OnListen(Map<String, Object> callback)
        {
            int type = (int) callback.get("devId");
            int resVer = (int) callback.get("resVersion");
            int resId = (int) callback.get("resId");
            int state = (int) callback.get("state");

            UserDeviceInfo info = GetUserDeviceInfoByType(1);

            // 校验成功， 更新本地版本号
            if (state == 2 && info != null && !info.unBind) {
                info.resVersion = resVer;
                info.resId = resId;

                // 调用同步并缓存设备信息
                UpdateBindDevice(true);
            }

            // 通知ui返回结果
            InstallWatchRet(state);
        }
    };

    /**
     * Report of what is installed, requested after each battery reading; only state 2 updates the
     * bound entry and no listener is called.
     */
    private BTBase.Listener OnReturnInstalled = new BTBase.Listener()
    {
        @Override
        public void OnListen(Map<String, Object> content)
        {
            int state = (int) content.get("installed");
            int type = (int) content.get("devId");
            int resVer = (int) content.get("resVersion");
            int resId = (int) content.get("resId");

            if (state != 2) return;

            UserDeviceInfo info = GetUserDeviceInfoByType(1);

            // 当前绑定的设备对应的版本号
            if (info != null && !info.unBind) {
                info.resVersion = resVer;
                info.resId = resId;

                //- 调用update， 则会在update中同步并缓存当前设备信息
                UpdateBindDevice(true);
            }
        }
    };
    /**
     * Display modes reported by the hand ring, a map from mode key to a Boolean. It is stored as
     * deviceModels on the bound type's DeviceInfoData, which OnGetDeviceInfos carries over when
     * the server list is refreshed.
     */
    private BTBase.Listener OnGetAllModRet = new BTBase.Listener()
    {
        @Override
        public void OnListen(Map<String, Object> callback)
        {
            UserDeviceInfo info = GetUserDeviceInfoByType(1);
            if (info == null || info.unBind) return;

            DeviceInfoData data = GetDeviceInfoData(info.devId);
            if (data == null) return;

            data.deviceModels = callback;

            List<Integer> models = new ArrayList<>();

            // A mode is kept only if the server list for this device type knows its key and the
            // hand ring reports it true.
            for (String key : data.deviceModels.keySet()) {
                if (!data.models.containsKey(key) || !(boolean)data.deviceModels.get(key)) continue;
                models.add(Integer.parseInt(key));
            }

            // The user's saved order from handrangMods is kept and duplicates dropped. Example:
            // saved [3, 1, 3, 5] with supported modes {1, 3} gives [3, 1].
            final ArrayList<Integer> currentMods = new ArrayList<>();

            for (int i = 0; i < mHandRingSettingData.handrangMods.size(); i++) {
                Integer mod = mHandRingSettingData.handrangMods.get(i);
                if (models.contains(mod) && !currentMods.contains(mod))
                    currentMods.add(mod);
            }

            // The device receives the filtered list. The server is updated with the
            // filtered list only after the device replies with code 0.
            BTSetting.GetInstance().SendSetSortMod(currentMods
                    , new BlueToothBase.Callback()
                    {
                        @Override
                        public void back(int code)
                        {
                            if (code == 0) {
                                Map<String, Object> content = new HashMap<>();
                                content.put("handrangMods", currentMods);
                                LogicMgr.Get(LogicMine.class).SendUpdateHandringSetting(content);
                            }
                        }
                    });

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.OnUpdateDeviceInfo();
            }
        }
    };

    /**
     * The hand ring reports how many bytes it holds. A count different from writeIdx ends the
     * transfer with DEV_RETURN_SIZE. A count equal to the full length sends state 1 and, if that
     * send reports 0, ends the transfer with success. Any smaller matching count sends the next
     * chunk.
     */
    private BTBase.Listener OnReturnSize = new BTBase.Listener()
    {
        @Override
        public void OnListen(Map<String, Object> content)
        {
            int  id, size;
            id = (int) content.get("id");
            size = (int) content.get("size");

            if (curFlash == null) {
                return;
            }

            mFlashId = id + 1;

            if (size != curFlash.writeIdx) {
                UpdateFlashStateChange(FlashProto.KEYS.DEV_RETURN_SIZE);
            } else {
                if (curFlash.writeIdx == curFlash.data.length) {
                    mFlashId = id + 1;
                    BTFlash.GetInstance().SendRetState(mFlashId, 1, new BlueToothBase.Callback() {
                        @Override
                        public void back(int code) {
                            if (code == 0) {
                                UpdateFlashStateChange(0);
                            } else {
                                UpdateFlashStateChange(FlashProto.KEYS.APP_RETURN_RES_STATE);
                            }
                        }
                    });
                } else {
                    SendFlashData();
                }
            }
        }
    };

    /**
     * Feedback reply; the parsed FeedbackData, or null, is passed to every listener.
     */
    private NetBase.NetCallBack OnGetUserFeedback = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            FeedbackData data = null;
            int code = -1;
            String msg = "";
            if (body != null)
            {
                code = body.code;
                msg = body.msg;
                try
                {
                    Gson gson = new Gson();
                    // A malformed body leaves data null. Listeners are notified with the server
                    // code and message, or -1 when there is no body.
                    data = gson.fromJson(body.bizContent, FeedbackData.class);
                }
                catch (Exception e)
                {
                    data = null;
                    LogUtils.d(TAG, "OnGetUserFeedback fail :" + body.bizContent);
                }
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            // 遍历所有监听者，发送消息
            for (String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.OnGetUserFeedback(code, msg, data);
            }
        }
    };

    /**
     * Reply to SendUpdateUserDatas. Listeners are not called here; UpdateUserDataFromNetwork calls
     * them with code 0, and a body that does not parse calls no one.
     */
    private NetBase.NetCallBack OnUpdateUserInfos = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            if (body != null)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    UpdateUserDataFromNetwork(jsonObject);
                }
                catch (JSONException e)
                {
                    LogUtils.d(TAG, "OnUpdateUserInfos fail :" + body.bizContent);
                }
            }
        }
    };

    /**
     * Shared by the avatar and background uploads. The cached image file of the old userImg is
     * removed before the new data is applied, so the next display loads the new one. A body that
     * does not parse returns without calling listeners.
     */
    private NetBase.NetCallBack OnUploadUserIcon = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            int code = -1;
            String msg = "";
            if (body != null)
            {
                code = body.code;
                msg = body.msg;

                try
                {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    if (!jsonObject.equals(JSONObject.NULL)) {
                        FileUtils.RemoveCacheData(mContext, mUserData.userImg);
                        mUserData.Set(jsonObject);
                    }
                }
                catch (JSONException e)
                {
                    LogUtils.d(TAG, "OnUpdateUserInfos fail :" + body.bizContent);
                    return;
                }
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            // 遍历所有监听者，发送消息
            for (String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.UpdateUserInfo(code, msg);
            }
        }
    };

    /**下载所有数据*/
    private NetBase.NetCallBack OnGetAllData = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            // extParam is the msgId given to SendGetAllData: "-1" for a full download, otherwise
            // the page index to fill.
            int nIndex = Integer.valueOf(extParam);
            int code = -1;
            String msg = "";
            Map<Long, AllData> curData = null;
            if (body != null) {
                code = body.code;
                msg = body.msg;

                try {
                    JSONArray jAllDates = new JSONArray(body.bizContent);
                    int nJAllDateLen = jAllDates.length();
                    curData = new TreeMap<Long, AllData>(mAllDataCom);

                    // A full download is split into pages of 50 in the order received and merged
                    // into existing pages. Example: 120 records fill page 0 with records 0-49,
                    // page 1 with 50-99 and page 2 with 100-119. Entries absent from the download
                    // stay in their pages.
                    if (nIndex == -1) {
                        // 第一次获取数据
                        if (code == 0) mIsGetAlldata = true;

                        int nJIdx = 0;
                        int nListId = 0;
                        while (nJAllDateLen > 0) {
                            if (nListId < mAllData.size()) curData = mAllData.get(nListId);
                            else {
                                curData = new TreeMap<Long, AllData>(mAllDataCom);
                                mAllData.add(nListId, curData);
                            }

                            int j;
                            for (j = 0; j < nJAllDateLen && j < 50; ++j) {
                                JSONObject jo = jAllDates.optJSONObject(j + nJIdx);
                                if (null == jo){
                                    continue;
                                }

                                AllData ad = new AllData(jo);
                                curData.put(ad.date, ad);
                            }
                            nJAllDateLen -= j;
                            nJIdx += j;

                            ++nListId;
                        }
                    } else if (nJAllDateLen > 0) {
                        if (nIndex < mAllData.size()) curData = mAllData.get(nIndex);
                        else mAllData.add(nIndex, curData);

                        for (int j = 0; j < nJAllDateLen; ++j) {
                            JSONObject jo = jAllDates.optJSONObject(j);

                            if (null == jo) {
                                continue;
                            }

                            AllData ad = new AllData(jo);
                            curData.put(ad.date, ad);
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, "OnGetAllData fail :" + body.bizContent);
                }
            }

            // The flag and all pages are saved even when the request failed, so the files follow
            // the in-memory state.
            SharedPreUtils.Save(mContext, SPNAME, "mIsGetAlldata", mIsGetAlldata);
            SaveAllData();

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            // 遍历所有监听者，发送消息
            for (String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                // For a full download the map given to listeners is the last page filled; for a
                // page request it is that page.
                listener.GetAllDataRet(code == 0, nIndex, curData);
            }
        }
    };

    /**
     * Settings reply. When the server copy has an older updated_at than the local one, the local
     * settings are uploaded instead and listeners are not called; otherwise the server copy
     * replaces the local one and is persisted.
     */
    private NetBase.NetCallBack OnGetHandringSetting = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            int code = -1;
            String msg = "";
            if (body != null)
            {
                code = body.code;
                msg = body.msg;

                try
                {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    HandRingSettingData data = new HandRingSettingData(jsonObject);
                    if (data.updated_at < mHandRingSettingData.updated_at) {
                        //没有本地时间晚用本地
                        NetMgr.Get(NetMine.class).UpdateHandringSetting(mHandRingSettingData.ToMap(), OnUpdateHandringSetting, null);
                        return;
                    }

                    mHandRingSettingData = data;
                    SharedPreUtils.Save(mContext, SPNAME, HandRingSettingData.class.getName(), mHandRingSettingData.ToJsonString());
                }
                catch (JSONException e)
                {
                    LogUtils.d(TAG, "OnUpdateHandringSetting fail :" + body.bizContent);
                }
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            // 遍历所有监听者，发送消息
            for (String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.UpdateHandRingSetting(code, msg);
            }
        }
    };

    /**
     * The server echo of changed settings is merged into the local object; unlike
     * OnGetHandringSetting it is not saved to SharedPreUtils here.
     */
    private NetBase.NetCallBack OnUpdateHandringSetting = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            int code = -1;
            String msg = "";
            if (body != null)
            {
                code = body.code;
                msg = body.msg;

                try
                {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    mHandRingSettingData.Set(jsonObject);
                }
                catch (JSONException e)
                {
                    LogUtils.d(TAG, "OnUpdateHandringSetting fail :" + body.bizContent);
                }
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            // 遍历所有监听者，发送消息
            for (String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.UpdateHandRingSetting(code, msg);
            }
        }
    };

    /**************好友相关*******************************************/
    private Map<Long, UserDataBrief> mUserDateBriefs = new HashMap<>();
    /**
     * Profile brief of a user looked up by QR code. The qrCode string is parsed as an int and
     * stored as a long key; listeners get -1 as the key when the request or parsing fails.
     */
    private NetBase.NetCallBack OnGetUserBrief = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            int code = -1;
            String msg = "";
            long qrCode = -1;
            if (body != null)
            {
                code = body.code;
                msg = body.msg;
                if (code == 0)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(body.bizContent);
                        UserDataBrief userData = new UserDataBrief(jsonObject);
                        qrCode = Integer.parseInt(userData.qrCode);
                        mUserDateBriefs.put(qrCode, userData);
                    }
                    catch (JSONException e)
                    {
                        LogUtils.d(TAG, "OnGetUserBrief fail :" + body.bizContent);
                    }
                    catch (NumberFormatException e)
                    {
                        LogUtils.d(TAG, "OnGetUserBrief fail :" + body.bizContent);
                    }
                }
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            // 遍历所有监听者，发送消息
            for (String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.OnGetUserBrief(code, msg, qrCode);
            }
        }
    };

    private UserMessageData mUserMessageData = new UserMessageData();
    private NetBase.NetCallBack OnSendFriendApply = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            int code = -1;
            String msg = "";
            if (body != null)
            {
                code = body.code;
                msg = body.msg;
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            // 遍历所有监听者，发送消息
            for (String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.OnSendFriendApply(code, msg);
            }
        }
    };

    /**
     * Friend requests keyed by dataId, in ascending order; OnGetFriendMessage rebuilds it from
     * each reply.
     */
    private TreeMap<Long, FriendMessageData> mFriendMessageDatas = new TreeMap<>();
    private NetBase.NetCallBack OnGetFriendMessage = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            int code = -1;
            String msg = "";
            if (body != null) {
                code = body.code;
                msg = body.msg;
                // The cached requests are cleared before parsing, so after a parse error only the
                // requests read before it remain. Entries without userBriefData are skipped, and
                // each brief is also cached in mUserDateBriefs.
                if (code == 0) {
                    try {
                        if (mFriendMessageDatas.size() > 0)
                            mFriendMessageDatas.clear();


                        JSONArray jsonArray = new JSONArray(body.bizContent);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                if (jsonObject != null) {

                                    JSONObject userBriefData = jsonObject.optJSONObject("userBriefData");
                                    if (userBriefData != null) {
                                        UserDataBrief briefData = new UserDataBrief(userBriefData);
                                        Long qrCode =  (long)Integer.parseInt(briefData.qrCode);
                                        mUserDateBriefs.put(qrCode, briefData);
                                        String date = jsonObject.optString("date");
                                        JSONObject messageJson = FriendMessageData.ToJsonObject(jsonObject, jsonObject.optInt("isLook"),briefData.qrCode,date);
                                        FriendMessageData friendMessageData = new FriendMessageData(messageJson);
                                        mFriendMessageDatas.put(friendMessageData.dataId, friendMessageData);
                                    }
                                }
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            // 遍历所有监听者，发送消息
            for (String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.OnGetFriendMessage(code, msg);
            }
        }
    };

    /**
     * Result of accepting or refusing a request. Only oper 1 with a "biz" object adds the new
     * friend to mFriendDates, keyed by its parsed QR code; listeners get oper and dataId, or -1
     * for both on failure.
     */
    private NetBase.NetCallBack OnSendOperFriendApply = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            int code = -1;
            String msg = "";
            int oper = -1;
            long dataId = -1;
            if (body != null)
            {
                code = body.code;
                msg = body.msg;
                if (code == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(body.bizContent);

                        oper = jsonObject.optInt("oper");
                        dataId = jsonObject.optLong("dataId");

                        if(oper == 1) {
                            String qrCode;
                            JSONObject obj = jsonObject.optJSONObject("biz");
                            if (obj != null) {
                                qrCode = obj.optString("qrCode");
                                JSONObject fobj = FriendData.ToJsonObject(obj);
                                FriendData data = new FriendData(fobj);
                                mFriendDates.put((long)Integer.parseInt(qrCode), data);
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            // 遍历所有监听者，发送消息
            for (String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.OnSendOperFriendApply(code, msg, oper,dataId);
            }
        }
    };
    /**
     * Friends keyed by QR code parsed to a number; replaced as a whole by OnGetFriend.
     */
    private Map<Long, FriendData> mFriendDates = new HashMap<>();
    private NetBase.NetCallBack OnGetFriend = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            int code = -1;
            String msg = "";
            if (body != null)
            {
                code = body.code;
                msg = body.msg;
                if (code == 0) {

                    // With code 0 and no body content this returns before the listeners are
                    // called.
                    if (body.bizContent == null) return;

                    // The list is cleared first, so a body of the string "null" leaves no friends.
                    // A friend without qrCode is stored under key 0, and its userInfo brief, when
                    // present, goes into mUserDateBriefs.
                    if (mFriendDates.size() > 0)
                        mFriendDates.clear();

                    try
                    {
                        if(!body.bizContent.equals("null")) {

                            JSONArray jsonArray = new JSONArray(body.bizContent);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                if (jsonObject != null) {

                                    String qrCode = jsonObject.optString("qrCode", "0");

                                    JSONObject userBriefData = jsonObject.optJSONObject("userInfo");
                                    if (userBriefData != null) {
                                        UserDataBrief briefData = new UserDataBrief(userBriefData);
                                        mUserDateBriefs.put((long)Integer.parseInt(qrCode), briefData);
                                    }

                                    JSONObject messageJson = FriendData.ToJsonObject(jsonObject);
                                    FriendData friendData = new FriendData(messageJson);
                                    mFriendDates.put((long) Integer.parseInt(qrCode), friendData);
                                }
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            // 遍历所有监听者，发送消息
            for (String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.OnGetFriends(code, msg);
            }
        }
    };

    /**
     * Attaches the allData array to an already known friend. Listeners are called only when a body
     * arrived, and not when code 0 came without content.
     */
    private NetBase.NetCallBack OnGetFriendAllData = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            if (body != null)
            {
                int code = body.code;
                String msg = body.msg;
                if (code == 0) {

                    if (body.bizContent == null) return;

                    try
                    {
                        JSONObject jsonObject  = new JSONObject(body.bizContent);
                        JSONArray jsonArray = jsonObject.optJSONArray("allData");
                        if (jsonArray != null) {
                            String qrCode = jsonObject.optString("qrCode", "0");
                            // A friend not yet in mFriendDates, for example before
                            // OnGetFriend, is skipped.
                            FriendData friendData = GetFriendDate((long)Integer.parseInt(qrCode));
                            if (friendData != null)
                                friendData.SetAllDatas(jsonArray);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                Map<String, Listener> listeners = new HashMap<>(mListeners);
                // 遍历所有监听者，发送消息
                for (String key : listeners.keySet()) {
                    Listener listener = listeners.get(key);
                    listener.OnGetFriendAllData(code, msg);
                }
            }
        }
    };

    /**
     * Stores the new note on the cached friend; no listener is called, and unknown QR codes are
     * ignored.
     */
    private NetBase.NetCallBack OnUpdataFriendNote = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            if (body != null)
            {
                int code = body.code;
                String msg = body.msg;

                if (code == 0) {
                    if (body.bizContent == null) return;

                    try
                    {
                        JSONObject jsonObject  = new JSONObject(body.bizContent);
                        String qrCode = jsonObject.optString("qrCode", "");
                        String note = jsonObject.optString("note", "");
                        if (qrCode == null) return;

                        FriendData friendData = GetFriendDate((long)Integer.parseInt(qrCode));

                        if (friendData == null) return;
                        friendData.note = note;
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

            }
        }
    };

    /**
     * The QR code from the reply is parsed with Long.valueOf; a number format error is caught and
     * leaves the friend list unchanged.
     */
    private NetBase.NetCallBack OnDelFriend = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String userTag) {
            int code = -1;
            String msg = "";
            if(body != null) {
                code = body.code;
                msg = body.msg;
                if(code == 0) {
                    if(body.bizContent == null) return;
                    try {
                        JSONObject jo = new JSONObject(body.bizContent);
                        String quCode = jo.optString("qrCode", "0");
                        mFriendDates.remove(Long.valueOf(quCode));
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) listeners.get(key).DelFriend(code,msg);
        }
    };

    private NetBase.NetCallBack OnSendFeedBack = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String userTag) {
            int code = -1;
            String msg = "";
            if(body != null) {
                code = body.code;
                msg = body.msg;
            }
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) listeners.get(key).SendFeedBack(code,msg);
        }
    };
    //手环基本信息 手环类型
    private Map<Integer, DeviceInfoData> mDeviceInfoDatas = new HashMap<>();
    private Map<Integer, DeviceTypeData> mDeviceTypeDatas = new HashMap<>();
    //存放手环相关画面显示所需信息
    private Map<Integer, DeviceInfoData> mCurBindDeviceInfos = new HashMap<>();
    //用户绑定手环信息
    private Map<Integer, UserDeviceInfo> mUserDeviceInfoDatas = new HashMap<>();

    /**
     * Device kinds and device types from the server. Each list is built in a temporary map and
     * then swapped in, and persisted; a list missing from the reply keeps the cached one.
     */
    private NetBase.NetCallBack OnGetDeviceInfos = (body, userTag) -> {
        int code = -1;
        String msg = "";
        if(body != null) {
            code = body.code;
            msg = body.msg;
            if(code == 0) {
                if(body.bizContent == null) return;

                try {
                    JSONObject jo = new JSONObject(body.bizContent);
                    JSONArray deviceType = jo.optJSONArray("deviceType");
                    JSONArray deviceInfos = jo.optJSONArray("deviceInfo");
                    if (deviceType != null) {
                        Map<Integer, DeviceTypeData> typeTmp = new HashMap<>();
                        for (int i = 0; i < deviceType.length(); i++) {
                            JSONObject data = deviceType.optJSONObject(i);
                            if (data != null) {
                                DeviceTypeData data1 = new DeviceTypeData(data);
                                typeTmp.put(data1.id, data1);
                            }
                        }
                        mDeviceTypeDatas.clear();
                        mDeviceTypeDatas.putAll(typeTmp);

                        SharedPreUtils.Save(mContext, SPNAME, DeviceTypeData.class.getName(), DeviceTypeData.ToJsonStr(mDeviceTypeDatas));
                    }

                    if (deviceInfos != null) {
                        Map<Integer, DeviceInfoData> infoTmp = new HashMap<>();
                        for (int i = 0; i < deviceInfos.length(); i++) {
                            JSONObject data = deviceInfos.optJSONObject(i);
                            if (data != null) {
                                DeviceInfoData info = new DeviceInfoData(data);
                                // deviceModels comes from the hand ring through OnGetAllModRet,
                                // not from the server, so it is copied over from the previous
                                // entry with the same id.
                                if (mDeviceInfoDatas.containsKey(info.id)) {
                                    info.deviceModels = mDeviceInfoDatas.get(info.id).deviceModels;
                                }
                                infoTmp.put(info.id, info);
                            }
                        }
                        mDeviceInfoDatas.clear();
                        mDeviceInfoDatas.putAll(infoTmp);
                        SharedPreUtils.Save(mContext, SPNAME, DeviceInfoData.class.getName(),
                                 DeviceInfoData.ToJsonStr(mDeviceInfoDatas));
                        // The bt library's scanner (the device choice of motion-sensor courses)
                        // looks for the same kinds.
                        DeviceInfoManager.getInstance().getDevices().clear();
                        for (DeviceInfoData info : mDeviceInfoDatas.values()) {
                            DeviceInfoData2 kind = new DeviceInfoData2();
                            kind.name = info.name;
                            kind.uuid = info.uuid;
                            kind.searchTag = info.seachTag;
                            kind.searchTagId = info.seachTagId;
                            kind.macTagId = info.macTagId;
                            kind.mac2TagId = info.mac2TagId;
                            DeviceInfoManager.getInstance().getDevices().add(kind);
                        }
                    }
                    // The bound device kinds are worked out again, since the device kinds they
                    // refer to may have changed.
                    UpdateCurBindDeviceInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) listeners.get(key).OnGetDeviceInfo(code, msg);
    };

    /**
     * The user's devices and hand ring settings from the server. A null body returns without
     * calling listeners, and so does a reply that is not code 0 or has no content.
     */
    private NetBase.NetCallBack OnGetUserDevice = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String userTag) {
            if(body == null) {
                return;
            }
            int code = body.code;
            String msg = body.msg;
            if(code == 0 && body.bizContent != null && !"null".equals(body.bizContent)) {
                mIsGetUserDeviceInfo = true;
                SharedPreUtils.Save(mContext, SPNAME, "mIsGetUserDeviceInfo", mIsGetUserDeviceInfo);
                try {
                    JSONObject jo = new JSONObject(body.bizContent);
                    // A missing updated_at defaults to the formatted time 0, which is older than
                    // any saved local time.
                    String updated_at = jo.optString("updated_at",
                            DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss",0L));
                    long time = DateUtils.DateToTime("yyyy-MM-dd HH:mm:ss",updated_at);
                    JSONArray infos = jo.optJSONArray("data");
                    if(infos != null) {
                        //服务器数据没有更新的时候使用本地数据
                        if(!updated_at.equals("") && UserDeviceInfo.updated_at > 0 &&
                                time < UserDeviceInfo.updated_at) {
                            // The server list is older than the local one, so the local list is
                            // uploaded without rewriting the local save.
                            UpdateBindDevice(false);
                        } else {
                            // The server list replaces the local one. Devices are added through
                            // SetDeviceInfo, which carries over no power since the map was just
                            // cleared, and then saved. A bound hand ring that is not logged in
                            // starts a login; with none bound the Bluetooth service is stopped.
                            UpdateCurBindDeviceInfo();
                            mUserDeviceInfoDatas.clear();
                            for(int i=0; i<infos.length(); i++) {
                                JSONObject data = infos.optJSONObject(i);
                                if(data != null) {
                                    UserDeviceInfo info = new UserDeviceInfo(data);
                                    SetDeviceInfo(info.devId, info);
                                }
                            }
                            SharedPreUtils.Save(mContext, SPNAME, UserDeviceInfo.class.getName(), UserDeviceInfo.ToJsonStr(mUserDeviceInfoDatas));
                            UpdateCurBindDeviceInfo();
                            if(IsBindHandring()) {
                                if(!mIsBTLogin) {
                                    LoginDevice();
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(mContext,BluetoothLeService.class);
                                mContext.stopService(intent);
                            }
                            Map<String, Listener> listeners = new HashMap<>(mListeners);
                            for (String key : listeners.keySet()) listeners.get(key).OnUpdateBindDevice();
                        }
                    }
                    // Settings included in the reply are merged and saved whether or not the
                    // device list was used.
                    JSONObject handRingSettings = jo.optJSONObject("handRingSettings");
                    if(handRingSettings != null) {
                        mHandRingSettingData.Set(handRingSettings);
                        SharedPreUtils.Save(mContext, SPNAME, HandRingSettingData.class.getName(), mHandRingSettingData.ToJsonString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private NetBase.NetCallBack OnGetFAQInfo = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String userTag) {
            int code = -1;
            String msg = "";
            List<FAQInfoData> infoDatas = null;
            if(body != null) {
                code = body.code;
                msg = body.msg;
                if(code == 0) {
                    if(body.bizContent == null) return;
                    try {
                        // A body that fails to parse shows a parse error tip and passes null to
                        // listeners; listeners are not called when code 0 came without content.
                        infoDatas = Arrays.asList(new Gson().fromJson(body.bizContent, FAQInfoData[].class));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Tips.show(mContext,mContext.getResources().getString(R.string.ixtetec_net_data_parse_error));
                    }
                }
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) listeners.get(key).OnGetFAQInfo(code,msg, infoDatas);
        }
    };

    private NetBase.NetCallBack OnGetFAQClassifyInfo = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String userTag) {
            int code = -1;
            String msg = "";
            List<FAQClassifyInfoData> faqClsDatas = null;
            if(body != null) {
                try {
                    code = body.code;
                    msg = body.msg;
                    if (body.bizContent != null) {
                        // Unlike the other FAQ replies this one parses even when code is not 0,
                        // and passes null when there is no content.
                        faqClsDatas = Arrays.asList(new Gson().fromJson(body.bizContent, FAQClassifyInfoData[].class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Tips.show(mContext,mContext.getResources().getString(R.string.ixtetec_net_data_parse_error));
                }
            }
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) listeners.get(key).OnGetFAQClassifyInfo(code,msg,faqClsDatas);
        }
    };

    private NetBase.NetCallBack OnSendReadFAQInfo = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String userTag) {
            int code = -1;
            String msg = "";
            FAQInfoData data = null;
            if(body != null) {
                code = body.code;
                msg = body.msg;
                if(code == 0) {
                    if(body.bizContent == null) return;
                    try {
                        data = new Gson().fromJson(body.bizContent, FAQInfoData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Tips.show(mContext,mContext.getResources().getString(R.string.ixtetec_net_data_parse_error));
                    }
                }
            }
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) listeners.get(key).OnSendReadFAQInfo(code,msg,data);
        }
    };

    private NetBase.NetCallBack OnSendGoodFAQInfo = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String userTag) {
            int code = -1;
            String msg = "";
            FAQInfoData data = null;
            if(body != null) {
                code = body.code;
                msg = body.msg;
                if(code == 0) {
                    if(body.bizContent == null) return;
                    try {
                        data = new Gson().fromJson(body.bizContent, FAQInfoData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Tips.show(mContext,mContext.getResources().getString(R.string.ixtetec_net_data_parse_error));
                    }
                }
            }
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) listeners.get(key).OnSendGoodFAQInfo(code,msg,data);
        }
    };

    private NetBase.NetCallBack OnUpdateAccountPwd = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String userTag) {
            int code = -1;
            String msg = "";
            if(body != null) {
                code = body.code;
                msg = body.msg;
                if(code == 0) {
                    if(body.bizContent == null) return;
                }
            }
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) listeners.get(key).OnUpdateAccountPwd(code,msg);
        }
    };

    /**
     * On success the bound phone number from "tel" becomes the account identifier and the user
     * data is saved; a body that does not parse leaves it empty.
     */
    private NetBase.NetCallBack OnSendBindAccount = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String userTag) {
            int code = -1;
            String msg = "";
            if(body != null) {
                code = body.code;
                msg = body.msg;
                if(code == 0) {
                    if(body.bizContent == null) return;
                    try {
                        JSONObject jo = new JSONObject(body.bizContent);
                        mUserData.identifer = jo.optString("tel", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SharedPreUtils.Save(mContext, SPNAME, UserData.class.getName(), mUserData.ToJsonString());
                }
            }
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) listeners.get(key).OnSendBindAccount(code,msg);
        }
    };

    private NetBase.NetCallBack OnSendBindAccountWX = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String userTag) {
            int code = -1;
            String msg = "";
            if(body != null) {
                code = body.code;
                msg = body.msg;
            }
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) listeners.get(key).OnSendBindAccountWX(code,msg);
        }
    };

    private NetBase.NetCallBack OnUpdateAccountTel = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String userTag) {
            int code = -1;
            String msg = "";
            if(body != null) {
                code = body.code;
                msg = body.msg;
                if(code == 0) {
                    if(body.bizContent == null) return;
                    try {
                        JSONObject jo = new JSONObject(body.bizContent);
                        mUserData.identifer = jo.optString("tel", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SharedPreUtils.Save(mContext, SPNAME, UserData.class.getName(), mUserData.ToJsonString());
                }
            }
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) listeners.get(key).OnUpdateAccountTel(code,msg);
        }
    };

    private NetBase.NetCallBack OnSendCheckAccount = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String userTag) {
            int code = -1;
            String msg = "";
            if(body != null) {
                code = body.code;
                msg = body.msg;
            }
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) listeners.get(key).OnSendCheckAccount(code,msg);
        }
    };

    /**
     * The phone number is read from the reply and passed to listeners; it stays empty on failure.
     */
    private NetBase.NetCallBack OnSendCheckAccountTel = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String userTag) {
            int code = -1;
            String msg = "";
            String number = "";
            if(body != null) {
                code = body.code;
                msg = body.msg;
                if (code == 0) {
                    if (body.bizContent == null) return;
                    try {
                        JSONObject jo = new JSONObject(body.bizContent);
                        number = jo.optString("tel", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) listeners.get(key).OnSendCheckAccountTel(code,msg,number);
        }
    };

    private UserSportGeneral mUserSportGeneral = new UserSportGeneral();
    /**
     * Sport summary from the server. The success flag is saved before parsing. When the server
     * copy is older the local copy is uploaded without a reply handler and listeners are not
     * called.
     */
    private NetBase.NetCallBack OnGetUserSportGeneral = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String userTag) {
            JSONObject jo = null;
            int code = -1;
            String msg = "";
            if(body != null) {
                code = body.code;
                msg = body.msg;
                if(code == 0) {
                    if(body.bizContent == null) return;
                    try {
                        mIsGetUserSportGeneral = true;
                        SharedPreUtils.Save(mContext, SPNAME, "mIsGetUserSportGeneral", mIsGetUserSportGeneral);
                        jo = new JSONObject(body.bizContent);
                        UserSportGeneral tmpg = new UserSportGeneral(jo);
                        // the server copy is older than the local one: push the local one up instead
                        if(tmpg.updated_at < mUserSportGeneral.updated_at) {
                            NetMgr.Get(NetMine.class).UpdateUserSportGeneral(mUserSportGeneral.ToMap(), null, null);
                            return ;
                        } else {
                            mUserSportGeneral = tmpg;
                        }
                        SharedPreUtils.Save(mContext, SPNAME, UserSportGeneral.class.getName(), mUserSportGeneral.ToJsonString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) listeners.get(key).OnGetUserSportGeneral(code,msg,jo);
        }
    };

    /**
     * Weekly target records keyed by startDate; new replies overwrite records with the same key
     * and nothing removes old ones.
     */
    private Map<Long, WeekTargetRecordData> mWeekTargetRecordDatas = new HashMap<>();
    private NetBase.NetCallBack OnGetUserWeekTargetRecord = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String userTag) {
            int code = -1;
            String msg = "";
            if(body != null) {
                code = body.code;
                msg = body.msg;
                if(code == 0) {
                    if(body.bizContent == null) return;
                    try {
                        JSONArray ja =  new JSONArray(body.bizContent);
                        for(int i=0; i<ja.length(); i++) {
                            // Each element is turned to a string and parsed again, so an element
                            // that is not an object throws and stops the loop.
                            JSONObject jo = new JSONObject(String.valueOf(ja.get(i)));
                            WeekTargetRecordData da = new WeekTargetRecordData(jo);
                            mWeekTargetRecordDatas.put(da.startDate, da);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) listeners.get(key).OnGetUserWeekTargetRecord(code,msg);
        }
    };
    private AliyunStsData mAliyunStsData = new AliyunStsData();

    /**
     * Logs a warning when the tag or the listener is already registered, but still stores it; a
     * repeated tag replaces its earlier listener.
     */
    public void AddListener(Listener l, String Tag) {
        if (mListeners.containsKey(Tag) || mListeners.containsValue(l))
            LogUtils.w(TAG, "Login Listener repeat:" + Tag);
        mListeners.put(Tag, l);
    }

    /**
     * Removes every tag mapped to this listener, compared by identity.
     */
    public void RemoveListener(Listener l) {
        Iterator it = mListeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getValue() == l)
                it.remove();
        }
    }
    public boolean GetIsBTLogin() {
        return mIsBTLogin;
    }
    public boolean GetIsGetAlldata() {
        return mIsGetAlldata;
    }
    public boolean GetIsGetUserDeviceInfo() {
        return mIsGetUserDeviceInfo;
    }
    public boolean GetIsGetUserSportGeneral() {
        return mIsGetUserSportGeneral;
    }
    public boolean GetIsUpdateDev() {
        return mIsUpdateDev;
    }
    public boolean GetIsAppFirstLogin(){return mIsAppFirstLogin;}
    public int GetUpdateDevStep() {
        return mUpdateDevStep;
    }

    public DeviceFlashData getCurFlash() {
        return curFlash;
    }

    public DeviceFlashData getCurInstallWatch() {
        return curInstallWatch;
    }

    public void SetIsUpdateDev(boolean b) {
        mIsUpdateDev = b;
    }

    public void SetUpdateDevStep(int dev) {
        mUpdateDevStep = dev;
    }
    /**
     * Persisted at once under "AppData", the same store Init reads it from.
     */
    public void SetIsAppFirstLogin(boolean b){
        mIsAppFirstLogin = b;
        SharedPreUtils.Save(mContext,"AppData","mIsAppFirstLogin",mIsAppFirstLogin);
    }

    public void SetIsUpdateHandring(boolean bv) {
        mIsUpdateHandring = bv;
    }

    public void SetDeviceStep(int i) {
        mDeviceStep = i;
    }

    public void setCurFlash(DeviceFlashData curFlash) {
        this.curFlash = curFlash;
    }

    public void setCurInstallWatch(DeviceFlashData curFlash) {
        curInstallWatch = curFlash;
    }

    /**
     * Server answer with the newest firmware for a name. When the name is a key of
     * mCurUpdateDevList an update is running: the file is downloaded, checked against its size and
     * handed to BlueToothUpdate. Otherwise the answer is only compared with the bound devices'
     * versions to decide whether to offer an update.
     */
    private NetBase.NetCallBack OnGetDeviceVersion = (data, extParam) -> {
        if (data != null && data.code == 0 && data.bizContent != null) {
            try {
                JSONObject job = new JSONObject(data.bizContent);
                DeviceUpdateData rdudi = new DeviceUpdateData(job);
                if (mCurUpdateDevList.containsKey(rdudi.name)) {
                    // An update without a download address fails with ERR and -4.
                    if (rdudi.url == null || rdudi.url.equals("")) {
                        updateFail(UPDATE_STATE_ERR, -4, 0);
                        return;
                    }

                    BlueToothBase.LeDeviceInfo devi = mCurUpdateDevList.get(rdudi.name);

                    Map<String, Listener> copy = new HashMap<>(mListeners);
                    for (String itm : copy.keySet()) {
                        copy.get(itm).UpdateStateChange(UPDATE_STATE_DOWN, 0, 0, mCurUpdateDeviceInfo);
                    }
                    VolleyHttp.loadFile(rdudi.url, new VolleyHttp.FileCallBack() {
                        @Override
                        public void back(String Files) {
                            byte[] resData = FileUtils.ReadFile(Files);
                            // A file whose length differs from the announced size fails the update
                            // with ERR and -4 before anything is sent to the device.
                            if (resData == null || resData.length != rdudi.size) {
                                updateFail(UPDATE_STATE_ERR, -4, 0);
                                return;
                            }

                            Map<String, Listener> copy = new HashMap<>(mListeners);
                            for (String itm : copy.keySet()) {
                                copy.get(itm).UpdateStateChange(UPDATE_STATE_START, 0, 0, mCurUpdateDeviceInfo);
                            }
                            BlueToothUpdate.GetInstance().UpdateDevice(devi, resData, new BlueToothUpdate.UpdateCallback() {
                                @Override
                                public void progress(int p) {
                                    Map<String, Listener> copy = new HashMap<>(mListeners);
                                    for (String itm : copy.keySet())
                                        copy.get(itm).UpdateProgressChange(p, mCurUpdateDeviceInfo);
                                }

                                @Override
                                public void back(int step, int code) {
                                    // Step 0 means success: the server is told the update finished
                                    // and listeners get FINISH. In both outcomes the update fields
                                    // are cleared afterwards.
                                    if (step == 0) {
                                        SendDevUpdateFinish(rdudi);
                                        Map<String, Listener> copy = new HashMap<>(mListeners);
                                        for (String itm : copy.keySet())
                                            copy.get(itm).UpdateStateChange(UPDATE_STATE_FINISH, 0, 0, mCurUpdateDeviceInfo);
                                    } else {
                                        updateFail(UPDATE_STATE_ERR, step, code);
                                    }
                                    mCurUpdateDeviceInfo = null;
                                    mUpdateDevStep = UPDATE_STEP_NONE;
                                    mCurUpdateDevList.clear();
                                    mIsUpdateDev = false;
                                }
                            });
                        }

                        @Override
                        public void progress(float p) {

                        }
                    });
                } else {
                    // No offer is made while an update is prepared or running.
                    if (mCurUpdateDeviceInfo != null)
                        return;
                    // Do not offer an update while the phone battery is low
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        BatteryManager batteryManager = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
                        int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                        if (battery > 0 && battery <= 10)
                            return;
                    }
                    for (UserDeviceInfo UDI : mUserDeviceInfoDatas.values()) {
                        if (!UDI.swId.equals(rdudi.name))
                            continue;
                        ArrayList<Integer> nav = DeviceUpdateData.GetVersion(UDI.swRev);
                        ArrayList<Integer> ovl = DeviceUpdateData.GetVersion(rdudi.versionName);
                        for (int i = 0; i < ovl.size(); i++) {
                            int ov = ovl.get(i);
                            if (nav.size() > i && ov <= nav.get(i)) {
                                if (ov < nav.get(i))
                                    return;
                            } else {
                                Map<String, Listener> copy = new HashMap<>(mListeners);
                                for (String itm : copy.keySet())
                                    copy.get(itm).OnDevCanUpdate(UDI);
                                return;
                            }
                        }
                    }
                }
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A failed or unparsable reply while an update is running fails it with ERR and -4.
        if (!mCurUpdateDevList.isEmpty()) {
            updateFail(UPDATE_STATE_ERR, -4, 0);
        }
    };


    /**
     * Resource packages from the server. New packages are added to mDeviceFlashs by name. A
     * package matching the pending curFlash by name, version and id replaces the placeholder and
     * its info is sent to the hand ring. A failed request ends a pending transfer with
     * DEV_GET_RES_INFO.
     */
    private NetBase.NetCallBack OnGetDeviceFlash = (data, pFun) -> {
        int code = -1;
        String msg = "";
        ArrayList<DeviceFlashData> pList = new ArrayList<>();
        if (data != null && data.code == 0 && data.bizContent != null) {
            code = data.code;
            msg = data.msg;
            try {
                JSONObject job;
                JSONArray jsr = new JSONArray(data.bizContent);
                for (int i = 0; i < jsr.length(); i++) {
                    job = jsr.optJSONObject(i);
                    if (job != null) {
                        DeviceFlashData ddfd = new DeviceFlashData(job);
                        pList.add(ddfd);
                        ArrayList<DeviceFlashData> dllv = mDeviceFlashs.containsKey(ddfd.name) ? mDeviceFlashs.get(ddfd.name) : new ArrayList<DeviceFlashData>();
                        boolean isFind = false;
                        for (DeviceFlashData dfd : dllv) {
                            if (dfd.id == ddfd.id) {
                                isFind = true;
                                break;
                            }
                        }
                        if (!isFind) {
                            dllv.add(ddfd);
                            mDeviceFlashs.put(ddfd.name, dllv);
                            if (curFlash != null && curFlash.name.equals(ddfd.name) &&
                                    curFlash.resVersion == ddfd.resVersion && curFlash.resId == ddfd.resId) {
                                curFlash = ddfd;
                                SendResInfo();
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (curFlash != null) {
                UpdateFlashStateChange(FlashProto.KEYS.DEV_GET_RES_INFO);
            }
        }

        Map<String, Listener> copy = new HashMap<>(mListeners);
        for (String tt : copy.keySet())
            copy.get(tt).OnGetDeviceFlash(code, msg, pList);
    };
    public Map<String, ArrayList<DeviceFlashData>> getDeviceFlashs(){
        return mDeviceFlashs;
    }

    public ArrayList<DeviceFlashData> getDeviceFlashs(String name){
        return mDeviceFlashs.get(name);
    }

    /**
     * Default reply to UpdateBindDevice. On success it saves the device list with the server's
     * updated_at (or the current time when absent) in the {"data": {devId: ...}, "updated_at":
     * ...} shape Init reads back, and merges any hand ring settings.
     */
    private NetBase.NetCallBack OnUpdateBindDevice = (data, pFun) -> {
        int code = -1;
        String msg = "";
        if (data != null) {
            code = data.code;
            msg = data.msg;
            if (code == 0) {
                try {
                    JSONObject job = new JSONObject(data.bizContent);
                    UpdateCurBindDeviceInfo();
                    Map<String, Object> userDeviceInfoDatas = new HashMap<>();
                    Map<String, Object> userDeviceInfoDatas2 = new HashMap<>();
                    long updateTs = DateUtils.DateToTime("yyyy-MM-dd HH:mm:ss", job.optString("updated_at", DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss", DateUtils.GetCurServerDate())));
                    for (UserDeviceInfo udi : mUserDeviceInfoDatas.values())
                        userDeviceInfoDatas2.put(String.valueOf(udi.devId), UserDeviceInfo.ToMap(udi));
                    userDeviceInfoDatas.put("data", userDeviceInfoDatas2);
                    userDeviceInfoDatas.put("updated_at", updateTs);
                    SharedPreUtils.Save(mContext, SPNAME, UserDeviceInfo.class.getName(), new JSONObject(userDeviceInfoDatas).toString());


                    JSONObject hrsjo = job.optJSONObject("handRingSettings");
                    if (hrsjo != null) {
                        mHandRingSettingData.Set(hrsjo);
                        SharedPreUtils.Save(mContext, SPNAME, HandRingSettingData.class.getName(), mHandRingSettingData.ToJsonString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        Map<String, Listener> copy = new HashMap<>(mListeners);
        for (String tt : copy.keySet()) {
            // Both callbacks are sent for every reply, also on failure.
            copy.get(tt).OnDeviceBindChange(code, msg);
            copy.get(tt).OnUpdateBindDevice();
        }
    };

    private NetBase.NetCallBack OnGetTag = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut data, String pFun) {
            int code = -1;
            String msg = "";
            if (data != null) {
                code = data.code;
                msg = data.msg;
                if (code == 0) {
                    try {
                        JSONObject job = new JSONObject(data.bizContent);
                        JSONArray jsr = job.optJSONArray("tags");
                        if (jsr == null)
                            jsr = new JSONArray();
                        TagData tagdata;
                        JSONObject tagobj;
                        for (int i = 0, size = jsr.length(); i < size; i++) {
                            tagobj = jsr.optJSONObject(i);
                            if (tagobj != null && !tagobj.equals(JSONObject.NULL)) {
                                tagdata = new TagData(tagobj);
                                // Tags with id -1 are left out; existing tags with the same id are
                                // replaced.
                                if (tagdata.tagId != -1)
                                    mTags.put(tagdata.tagId, tagdata);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            Map<String, Listener> copy = new HashMap<>(mListeners);
            for (String tt : copy.keySet())
                copy.get(tt).OnGetTag(code, msg);
        }
    };

    private NetBase.NetCallBack OnSetUserTag = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut data, String pFun) {
            int code = -1;
            String msg = "";
            if (data != null) {
                code = data.code;
                msg = data.msg;
                if (code == 0) {
                    try {
                        JSONObject job = new JSONObject(data.bizContent);
                        // The server answer is merged into mUserData, and listeners are told
                        // through UpdateUserInfo; the user data is not saved to SharedPreUtils
                        // here.
                        mUserData.Set(job);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            Map<String, Listener> copy = new HashMap<>(mListeners);
            for (String tt : copy.keySet())
                copy.get(tt).UpdateUserInfo(code, msg);
        }
    };

    /**
     * Wallet reply. A nonzero code shows the server message as a toast but parsing and the
     * listener calls still go ahead; when parsing gives no entity the previous wallet is kept.
     */
    private NetBase.NetCallBack onWallet = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut data, String pFun) {
            if(data==null){
                return;
            }
            if(data.code != 0){
                ToastGlobal.get().showToast(data.msg);
            }
            Gson gson = new Gson();
            Wallet.Entity entity = gson.fromJson(data.bizContent, Wallet.Entity.class);
            if (entity != null) wallet = entity.wallet;
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for (String tt : copy.keySet()) {
                Listener listener = copy.get(tt);
                if(listener!=null){
                    copy.get(tt).OnWallet(wallet,data.code,data.msg);
                }

            }
        }
    };

    private NetBase.NetCallBack onWalletRecord = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut data, String pFun) {
            if(data==null){
                return;
            }
            if(data.code != 0){
                ToastGlobal.get().showToast(data.msg);
            }
            Gson gson = new Gson();
            WalletRecord.Entity entity = gson.fromJson(data.bizContent, WalletRecord.Entity.class);
            // The cached list is replaced only when the reply carries a record list; otherwise
            // listeners get the previous one.
            if (entity != null && entity.records != null) walletRecordDataList = entity.records;

            Map<String, Listener> copy = new HashMap<>(mListeners);
            for (String tt : copy.keySet()) {
                Listener listener = copy.get(tt);
                if(listener!=null){
                    copy.get(tt).OnWalletRecord(walletRecordDataList,data.code,data.msg);
                }

            }

        }
    };

    private NetBase.NetCallBack onOrderGetPay = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut data, String pFun) {
            if(data==null){
                return;
            }
            if(data.code != 0){
                ToastGlobal.get().showToast(data.msg);
            }
            Gson gson = new Gson();
            // The parsed order, possibly null, is passed on without being cached.
            OrderGetPay orderGetPay = gson.fromJson(data.bizContent, OrderGetPay.class);


            Map<String, Listener> copy = new HashMap<>(mListeners);
            for (String tt : copy.keySet()) {
                Listener listener = copy.get(tt);
                if(listener!=null){
                    copy.get(tt).OnOrderGetPay(orderGetPay,data.code,data.msg);
                }

            }
        }
    };

    private NetBase.NetCallBack onWalletConsume = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut data, String pFun) {
            if(data==null){
                return;
            }
            if(data.code != 0){
                ToastGlobal.get().showToast(data.msg);
            }
            Gson gson = new Gson();
            WalletConsume walletConsume = gson.fromJson(data.bizContent, WalletConsume.class);


            Map<String, Listener> copy = new HashMap<>(mListeners);
            for (String tt : copy.keySet()) {
                Listener listener = copy.get(tt);
                if(listener!=null){
                    copy.get(tt).OnWalletConsume(walletConsume,data.code,data.msg);
                }

            }
        }
    };

    private NetBase.NetCallBack OnCheckPayOrder = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut data, String pFun) {
            if(data==null)
                return;
            if(data.code != 0)
                ToastGlobal.get().showToast(data.msg);
            Gson gson = new Gson();
            PayOrderCheck payOrderCheck = gson.fromJson(data.bizContent,PayOrderCheck.class);

            Map<String, Listener> copy = new HashMap<>(mListeners);
            for (String tt : copy.keySet()) {
                Listener listener = copy.get(tt);
                if(listener!=null){
                    listener.OnPayOrderCheck(payOrderCheck,data.code,data.msg);
                }
            }
        }
    };

    private NetBase.NetCallBack OnTransferWallet = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut data, String pFun) {
            if(data==null){
                return;
            }
            if(data.code != 0){
                ToastGlobal.get().showToast(data.msg);
            }
            Gson gson = new Gson();
            walletTransfer = gson.fromJson(data.bizContent,WalletTransfer.class);

            Map<String, Listener> copy = new HashMap<>(mListeners);
            for (String tt : copy.keySet()) {
                Listener listener = copy.get(tt);
                if(listener!=null){
                    listener.OnWalletTransfer(walletTransfer,data.code,data.msg);
                }

            }
        }
    };

    private NetBase.NetCallBack OnTransferWalletRecord = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut data, String pFun) {
            if(data==null){
                return;
            }
            if(data.code != 0){
                ToastGlobal.get().showToast(data.msg);
            }
            Gson gson = new Gson();
            WalletTransferRecord.Entity entity = gson.fromJson(data.bizContent,WalletTransferRecord.Entity.class);


            Map<String, Listener> copy = new HashMap<>(mListeners);
            for (String tt : copy.keySet()) {
                Listener listener = copy.get(tt);
                if(listener!=null){
                    listener.OnWalletTransferRecord(entity,data.code,data.msg);
                }

            }
        }
    };

    private NetBase.NetCallBack OnRedPacketBreak = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut data, String pFun) {
            if(data==null){
                return;
            }
            if(data.code != 0){
                ToastGlobal.get().showToast(data.msg);
            }
            Gson gson = new Gson();
            RedPacketBreak redPacketBreak = gson.fromJson(data.bizContent,RedPacketBreak.class);


            Map<String, Listener> copy = new HashMap<>(mListeners);
            for (String tt : copy.keySet()) {
                Listener listener = copy.get(tt);
                if(listener!=null){
                    listener.OnRedPacketBreak(redPacketBreak,data.code,data.msg);
                }

            }
        }
    };


    private NetBase.NetCallBack OnGetMyUserInfo = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut data, String pFun) {
            if(data==null)
                return;
            // The server data is merged into the cached mUserData object itself, so listeners and
            // later GetUserData calls see the same instance.
            UserData userData = mUserData;
            if(data.code == 0){
                try {
                    userData.Set(new JSONObject(data.bizContent));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Map<String, Listener> copy = new HashMap<>(mListeners);
            for (String tt : copy.keySet()) {
                Listener listener = copy.get(tt);
                if(listener!=null){
                    listener.OnGetMyUserInfo(data.code,data.msg,userData);
                }
            }
        }
    };

    /**
     * First cached package of that name with matching version and file id, or null when none is
     * cached.
     */
    public DeviceFlashData getDeviceFlash(String packageName,int version,int fileId){
        ArrayList<DeviceFlashData> lists = getDeviceFlashs(packageName);
        if(lists != null){
            for (DeviceFlashData data:lists) {
                if(data.resVersion == version && data.resId == fileId){
                    return data;
                }
            }
        }
        return null;
    }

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
    /**
     * Sends the fields to the server without changing mUserData; local data changes only when
     * OnUpdateUserInfos passes the reply to UpdateUserDataFromNetwork.
     */
    public void UpdateUserData(Map<String, Object> userdata){
        SendUpdateUserDatas(userdata);
    }

	/**
	 * Applies user data from the server. When updateTime differs from syncTime and a hand ring is
	 * bound, the profile and step target are sent to it, and each accepted send reports syncTime =
	 * updateTime to the server so the next reply matches. With none bound the Bluetooth service is
	 * stopped instead. The data is then saved and listeners get code 0.
	 */
	public void UpdateUserDataFromNetwork(JSONObject userdata)
	{
		if (!userdata.equals(JSONObject.NULL)) {
            if (mUserData == null)
                mUserData = new UserData();
            mUserData.Set(userdata);
            if(mUserData.updateTime != mUserData.syncTime){
                if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
                    BTSetting.GetInstance().SendSetUserProfile(mUserData.userSex, mUserData.birthday,
                            mUserData.height, mUserData.weight, new BlueToothBase.Callback() {
                                @Override
                                public void back(int result) {
                                    if (result == 0) {
                                        Map<String, Object> map = new HashMap<String, Object>();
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
		    // Saved and broadcast whether or not the hand ring send happened.
		    SharedPreUtils.Save(mContext, SPNAME, UserData.class.getName(),
		                    mUserData.ToJsonString());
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
	/**
	 * Only disUnit and weightUnit are saved, under the key "UnitSetting".
	 */
	public void SetUnitSetting(UnitSettingData unitsetting)
	{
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
		if (mMaxHeartRate == 0)
		{
            int birthYear = (int) (mUserData.birthday / 10000);
			int curYear = Integer.parseInt(DateUtils.TimeToDate("yyyy",DateUtils.GetCurServerDate()));
            mMaxHeartRate = 220 - (curYear - birthYear);
		}
		return mMaxHeartRate;
	}

	public final ArrayList<Map<Long, AllData>> GetAllData()
	{
		return mAllData;
	}

	/**
	 * Returns the cached page, or null after starting a download of the first missing page. The
	 * offset is the total size of the pages before it, and the page index goes with the request as
	 * its msgId. Example: pages of 50 and 50 with pageidx 5 ask for 50 records from offset 100
	 * tagged "2", and the reply lands as page 2 in OnGetAllData. A negative index returns null
	 * without a request.
	 */
	public final Map<Long, AllData> GetAllDataByPageIdx(int pageidx){
		Map<Long, AllData> alldatas = null;
		if (pageidx < 0)
			return alldatas;
		try{
			alldatas = mAllData.get(pageidx);
		}catch (IndexOutOfBoundsException e){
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
        alldatas = GetAllDataByPageIdx(pageidx);
        if (alldatas == null)
            return null;
        long lastDate = alldatas.values().iterator().next().date;
        if (!alldatas.containsKey(date))
        {
            if (lastDate > date) {
                alldatas = GetAllDataByPageIdx(++pageidx);
            }
            return null;
        }
        return alldatas.get(date);
    }

	/**
	 * Newest day on page 0. With page 0 not cached it returns null after requesting it; with page
	 * 0 empty it requests page 0 again and returns null.
	 */
	public final AllData GetLastdayAllData(){
		Map<Long, AllData> alldatas = GetAllDataByPageIdx(0);
    	if (alldatas == null)
    		return null;
    	if (alldatas.isEmpty()) {
            SendGetAllData(0, 50, "0");
    	}
    	for (Iterator<AllData> iter = alldatas.values().iterator(); iter.hasNext();) {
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
            	if (iter.hasNext())
            		return iter.next();
            	alldatas = GetAllDataByPageIdx(++pageidx);
            	if (alldatas == null)
            		return null;
            	iter = alldatas.values().iterator();
            	if (iter.hasNext())
            		return iter.next();
            	alldatas = GetAllDataByPageIdx(pageCnt);
            	return null;
            }
	    }
        return null;
	}
	/**
	 * Writes all pages as a JSON array of objects keyed by the date as a string; LoadStaticData
	 * reads the same file and rebuilds the TreeMaps, which restores the order.
	 */
	private void SaveAllData() {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<Long, AllData> alldata:mAllData) {
			Map<String, Object> info = new HashMap<String, Object>();
			for (Map.Entry<Long, AllData> entry:alldata.entrySet()) {
				info.put(String.valueOf(entry.getKey()), entry.getValue().ToMap());
			}
			list.add(info);
		}
		String json = (new JSONArray(list)).toString();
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
            if (mAllData.isEmpty()) {
                alldatas = new TreeMap<>(mAllDataCom);
                alldatas.put(alldata.date, alldata);
                mAllData.add(alldatas);
            } else {
                alldatas = mAllData.get(pageidx);
                alldatas.put(alldata.date, alldata);
            }
        } else {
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
                if (pageidx == pageCnt - 1) {
                    alldatas = GetAllDataByPageIdx(pageidx);
                    if (alldatas.containsKey(alldata.date)) {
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
        SaveAllData();
        Map<String, Listener> tListeners = new HashMap<String, Listener>(mListeners);
        for (String key : tListeners.keySet()) {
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
        if (DateUtils.GetCurServerDate() - mLastSyncTime < 200 * 1000)
            return;
        mLastSyncTime = DateUtils.GetCurServerDate();
        BTSport.GetInstance().SendGetData(new BlueToothBase.Callback() {
            @Override
            public void back(int i) {
                if(i==0){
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
            if (mLastDevConnectTime == 0) {
                mLastDevConnectTime = DateUtils.GetCurServerDate();
            }
        } else {
            ((NotificationManager)LogicBase.mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NotificationUtil.NOTIFICATION_ID_FIND_PHONE);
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
        if (mLastDevConnectTime == 0 || null == userDeviceInfo) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("date", mLastDevConnectTime/1000);
        params.put("timeLen",(DateUtils.GetCurServerDate()-mLastDevConnectTime)/1000);
        params.put("devModel",String.format(Locale.getDefault(), "%s,%s", CrashHandler.getInstance().getInfo("MANUFACTURER"), CrashHandler.getInstance().getInfo("MODEL")));
        params.put("devOs", "android-" + Build.VERSION.RELEASE);
        params.put("deviceId", userDeviceInfo.devId);
        params.put("devBT", userDeviceInfo.devBT);
        NetMgr.Get(NetMine.class).SendHandringConnectRecord(params,null,null);
        mLastDevConnectTime = 0;
    }

	/**
	 * 初始化数据
	 */
    @Override
	public void Init() {
        mHandler = new Handler();

        // Fires 30 s after an update command or sync request; it only fails the update if the
        // stage is still SYNC or DFU.
        mSyncTimeout = new Runnable() {
            @Override
            public void run() {
                if (mUpdateDevStep == UPDATE_STEP_SYNC || mUpdateDevStep == UPDATE_STEP_DFU) {
                    updateFail(UPDATE_STATE_START_TIMEOUT, 0, 0);
                }
            }
        };
        mUpdateFlashTimeout = ()->{
            UpdateFlashStateChange(-2);
        };
        mInstallWatchTimeout = ()->{
          InstallWatchRet(0);
        };
        BlueToothHandring.GetInstance().AddListener(mBluetootheListener, getClass().getName());
        BlueToothUpdate.GetInstance().AddListener(mBTUpdateListener, getClass().getName());

		// The numbers are command keys of each protocol class; each key has one handler, so
		// setting a key again replaces the handler.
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
            mUserDeviceInfoDatas.clear();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // The save time of the device list goes into the static UserDeviceInfo.updated_at,
                // which OnGetUserDevice compares with the server time.
                UserDeviceInfo.updated_at = jsonObject.optLong("updated_at",0);
                jsonObject = jsonObject.optJSONObject("data");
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

        // Without a bound hand ring the Bluetooth service is stopped at start-up.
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
        mIsAppFirstLogin = SharedPreUtils.GetBoolean(mContext,"AppData","mIsAppFirstLogin",true);

	}

    // 保存当前状态
    @Override
    public void OnSaveState() {
        // BEGIN 保存 mWaitingPhoneCall mUserDateBriefs ////
        Map<String, Object> saveData = new HashMap<>();
        saveData.put("LogicMine.mWaitingPhoneCall", mWaitingPhoneCall);
        Map<String, Object> temp = new HashMap<>();
        for (Map.Entry<Long, UserDataBrief> info : mUserDateBriefs.entrySet())
            temp.put(String.valueOf(info.getKey()), info.getValue().ToMap());
        saveData.put("LogicMine.mUserDateBriefs", new JSONObject(temp).toString());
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
                mWaitingPhoneCall = json.optInt("LogicMine.mWaitingPhoneCall", mWaitingPhoneCall);

                mUserDateBriefs.clear();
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
                // The storage client is set up again from the restored credentials so uploads work
                // without a new credentials request.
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
        mAllData.clear();
        if(saveJson != null) {
            try {
                JSONArray json = new JSONArray(saveJson);
                int count = json.length();
                for (int i = 0; i < count; i++) {
                    JSONObject item = json.optJSONObject(i);
                    if(item == null || item.equals(JSONObject.NULL))
                        continue;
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

    /**
     * An incoming call. Listeners always get the ringing state, then the reminder is scheduled
     * only with phone permission, a bound hand ring and reminders switched on. Unknown callers are
     * skipped when that option is set, and name and number are blanked when they should not be
     * shown.
     */
    public void ReminPhoneCallToHandring(final long time, final String titleF, String numberF) {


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

        // State 1 marks the reminder as scheduled; PhoneIdle, PhoneOffhook or a hand ring command
        // setting 0 before the delay ends cancels it.
        mWaitingPhoneCall = 1;
        final String sendTitle = title;
        final String sendNumber = number;
        // 等待延时提醒秒数
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWaitingPhoneCall != 0) {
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

    /**
     * Asks the hand ring for item mDeviceStep and waits for OnGetDeviceInfo to change the item.
     * After a sent request it checks again in 5 s, and only if the item is unchanged. After a send
     * error it retries in 1 s. The counter check passes for counts 0 to 2, so three retries repeat
     * the item and the fourth failure moves to the next one; past item 7 the chain stops.
     */
    public void GetDeviceInfoFromDevice() {
        if(!IsBindHandring())
            return;

        final int tmpStep = mDeviceStep;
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
                                if(mDeviceStepRety++ > 2) {
                                    mDeviceStep++;
                                    mDeviceStepRety = 0;
                                }
                                GetDeviceInfoFromDevice();
                            }
                        }
                    }, 5000);
                } else {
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

    /**
     * Runs after a successful bind. It builds the device entry from the kind of the connected type
     * 1 device and the address read from its scan record, marks the hand ring logged in, and
     * resets the settings to defaults. On the server reply all settings and the profile are pushed
     * to the hand ring, while the time is set and the info chain starts from item 1 at once.
     */
    private void OnBindDevice() {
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

        mDeviceStep = 1;
        mDeviceStepRety = 0;
        GetDeviceInfoFromDevice();
    }

    /**
     * Removes the bound hand ring locally and uploads the shorter list; the hand ring itself is
     * not told here.
     */
    public void UnBindHandring() {
        UserDeviceInfo userDeviceInfo = GetUserDeviceInfoByType(1);
        if(userDeviceInfo == null)
            return;

        SetDeviceInfo(userDeviceInfo.devId, null);
        UpdateBindDevice(true);
    }

    /**
     * Logs in with the MD5 of the user id. Only send errors are reported here as -1; the hand
     * ring's answer arrives through OnLogin.
     */
    public void LoginDevice() {
        if(!IsBindHandring() || mIsBTLogin)
            return;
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

    /**
     * Starts an update of mCurUpdateDeviceInfo, which must be set and be a hand ring. Without sync
     * it sends the update command at once with a 30 s timeout. With sync it first moves to SYNC,
     * ignored when another stage is running; sport data is requested and the timeout started only
     * when no sync is already running.
     */
    public void StartUpdateDev(boolean syncData) {
        if(mCurUpdateDeviceInfo == null || mCurUpdateDeviceInfo.devType != DeviceTypeData.DEV_TYPE_HAND_RING)
            return;

        mIsUpdateDev = true;

        if(!syncData) {
            mHandler.removeCallbacks(mSyncTimeout);
            mUpdateDevStep = UPDATE_STEP_DFU;
            mHandler.postDelayed(mSyncTimeout, 30000);
            BTDeviceUpdate.GetInstance().SendUpdate(new BlueToothBase.Callback() {
                @Override
                public void back(int error) {
                    if(error != 0) {
                        Map<String, Listener> listeners = new HashMap<>(mListeners);
                        for (String key : listeners.keySet()) {
                            listeners.get(key).UpdateStateChange(UPDATE_STATE_START_TIMEOUT, 0,0, mCurUpdateDeviceInfo);
                        }

                        mHandler.removeCallbacks(mSyncTimeout);
                        mCurUpdateDeviceInfo = null;
                        mUpdateDevStep = UPDATE_STEP_NONE;
                        mIsUpdateDev = false;
                    }
                }
            });
        } else {
            if(mUpdateDevStep != UPDATE_STEP_NONE)
                return;
            mUpdateDevStep = UPDATE_STEP_SYNC;
            if(!LogicMgr.Get(LogicState.class).IsSyncSportData()) {
                BTSport.GetInstance().SendGetData(new BlueToothBase.Callback() {
                    @Override
                    public void back(int error) {
                        if (error != 0) {
                            updateFail(UPDATE_STATE_START_TIMEOUT, 0, 0);
                        } else {
                            LogicMgr.Get(LogicState.class).SetIsUserSyncSportData(true);
                        }
                    }
                });

                mHandler.postDelayed(mSyncTimeout,30000);
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).UpdateStateChange(UPDATE_STATE_SYNC, 0, 0, mCurUpdateDeviceInfo);
            }
        }
    }

    /**
     * Tells listeners the search began, clears found devices, moves to START and drops the hand
     * ring link; the scan starts 500 ms later, and only then are scan results accepted.
     */
    public void StartResetDev() {
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).UpdateStateChange(UPDATE_STATE_SEARCH, 0, 0, mCurUpdateDeviceInfo);
        }

        mCurUpdateDevList.clear();
        mUpdateDevStep = UPDATE_STEP_START;
        BlueToothHandring.GetInstance().DisconnectDevice();
        mIsWaitSeach = false;
        BlueToothUpdate.GetInstance().StopScan();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BlueToothUpdate.GetInstance().StartScan();
                mIsWaitSeach = true;
            }
        }, 500);
    }

    /**
     * Cancels a running update through updateFail with CANCEL; does nothing when idle.
     */
    public void StopUpdateDev() {
        if(mUpdateDevStep == UPDATE_STEP_NONE)
            return;
        updateFail(UPDATE_STATE_CANCEL, 0, 0);
    }

    public void updateDisconnect() {
        if(mCurUpdateDeviceInfo == null)
            return;
        if(mUpdateDevStep == UPDATE_STEP_SYNC || mUpdateDevStep == UPDATE_STEP_DFU) {
            updateFail(UPDATE_STATE_START_TIMEOUT, 0,0);
        }
    }

    /**
     * Listeners are called before the fields are reset so they still receive the device being
     * updated; afterwards the search, timeout and found devices are all cleared.
     */
    public void updateFail(int state, int BlockNum, int NumBlocks) {
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).UpdateStateChange(state,BlockNum,NumBlocks, mCurUpdateDeviceInfo);
        }

        mIsWaitSeach = false;
        mIsUpdateDev = false;
        mCurUpdateDeviceInfo = null;
        mUpdateDevStep = UPDATE_STEP_NONE;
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

    /**
     * Kind of device bound for a type, as set by UpdateCurBindDeviceInfo.
     */
    public DeviceInfoData GetCurBindDeviceInfoByType(final int dev_type) {
        return mCurBindDeviceInfos.get(dev_type);
    }

    /**
     * Stores the kind for the type and hands it to the Bluetooth class for types 1, 2 and 3; a
     * null kind changes nothing.
     */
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

    /**
     * For each known device type, looks up the user's device of that type and stores its kind.
     */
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

    /**
     * Replaces or removes a device entry. A replacement keeps the previous battery level, so a
     * refresh from the server does not lose it. The bound device kinds are then updated.
     */
    public void SetDeviceInfo(final int devId, final UserDeviceInfo newInfo) {
        UserDeviceInfo oldInfo = mUserDeviceInfoDatas.get(devId);
        if(newInfo == null) {
            mUserDeviceInfoDatas.remove(devId);
        } else {
            if(oldInfo != null) {
                newInfo.power = oldInfo.power;
            }
            mUserDeviceInfoDatas.put(devId, newInfo);
        }

        UpdateCurBindDeviceInfo();
    }

    /**
     * First device with the type in HashMap order; with two devices of one type which one is
     * returned is not defined.
     */
    public UserDeviceInfo GetUserDeviceInfoByType(final int dev_type) {
        for(UserDeviceInfo info : mUserDeviceInfoDatas.values()) {
            if(info.devType == dev_type)
                return info;
        }
        return null;
    }

    /**
     * Bound means a type 1 device exists and is not marked unBind.
     */
    public boolean IsBindHandring() {
        UserDeviceInfo deviceInfo = GetUserDeviceInfoByType(1);
        if (deviceInfo == null || deviceInfo.unBind)
            return false;
        return true;
    }

    /**
     * Announces curFlash to the hand ring with its size, CRC16 and 512-byte chunk size, and
     * restarts the 30 s timeout. Without data and CRC the file is downloaded, checked against
     * size, and the CRC computed; with data but no CRC only the CRC is computed; a stored CRC is
     * sent as is. A failed send ends the transfer with APP_RETURN_RES_INFO.
     */
    public void SendResInfo() {
        if(curFlash == null) return;

        BlueToothBase.Callback callback = val -> {
            if(val != 0){
                UpdateFlashStateChange(FlashProto.KEYS.APP_RETURN_RES_INFO);
            }
        };

        mHandler.removeCallbacks(mUpdateFlashTimeout);
        mHandler.postDelayed(mUpdateFlashTimeout, 30000);
        if (curFlash.data == null && curFlash.crc == 0) {
            VolleyHttp.loadFile(curFlash.url, new VolleyHttp.FileCallBack() {
                @Override
                public void progress(float percent) { }

                @Override
                public void back(String file) {
                    if(curFlash == null) return;

                    byte[] data = FileUtils.ReadFile(file);
                    if (data != null && data.length == curFlash.size) {
                        curFlash.data = data;
                        curFlash.crc = Crc.td_crc16(0, curFlash.data, curFlash.data.length);
                        BTFlash.GetInstance().SendResInfo(mFlashId++, curFlash.resId, curFlash.size,
                                curFlash.crc, 512, callback);
                    }else{
                        UpdateFlashStateChange(FlashProto.KEYS.DEV_GET_RES_INFO);
                    }
                }
            });
        } else if (curFlash.crc == 0) {
            curFlash.crc = Crc.td_crc16(0, curFlash.data, curFlash.data.length);
            BTFlash.GetInstance().SendResInfo(mFlashId++, curFlash.resId, curFlash.size,
                    curFlash.crc, 512, callback);
        } else {
            BTFlash.GetInstance().SendResInfo(mFlashId++, curFlash.resId, curFlash.size,
                    curFlash.crc, 512, callback);
        }
    }

    /**
     * Sends the next chunk of at most 512 bytes from writeIdx after reporting progress. Example:
     * 1300 bytes go as 512, 512 and 276, and the progress for writeIdx 1024 is 100 * 1024 / 1300 =
     * 78. writeIdx advances only when the write succeeds; OnReturnSize then decides the next step.
     */
    public void SendFlashData() {
        if (curFlash != null && curFlash.data != null && curFlash.data.length >= 1) {
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).OnUpdateFlashWriteData(curFlash.name, curFlash.resVersion, curFlash.resId,
                        100 * curFlash.writeIdx / curFlash.data.length);
            }

            if (curFlash.data.length == curFlash.writeIdx) return;

            int length = Math.min(curFlash.data.length - curFlash.writeIdx, 512);
            byte[] data = new byte[length];
            System.arraycopy(curFlash.data, curFlash.writeIdx, data, 0, data.length);

            BlueToothHandring.GetInstance().RequestWriteFlash(data, val -> {
                if(curFlash == null) return;

                if (val == 0) {
                    curFlash.writeIdx += length;

                    mHandler.removeCallbacks(mUpdateFlashTimeout);
                    mHandler.postDelayed(mUpdateFlashTimeout, 30000);
                } else {
                    UpdateFlashStateChange(FlashProto.KEYS.DEV_GET_RES);
                }
            });
        }
    }

    /**
     * Ends the transfer with a state, 0 for success. Any other state also sends state 2 to the
     * hand ring. A successful resType 1 transfer then waits up to 30 s for its install result.
     * curFlash is cleared and the timeout removed last, so callbacks still pending see null and
     * stop.
     */
    public void UpdateFlashStateChange(int state) {
        if(curFlash == null) return;

        if(state != 0)
            BTFlash.GetInstance().SendRetState(mFlashId, 2, null);

        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).OnUpdateFlashEnd(curFlash.name, curFlash.resVersion, curFlash.resId, curFlash.resType, state);
        }

        if(state == 0 && curFlash.resType == 1){
            curInstallWatch = curFlash;
            mHandler.postDelayed(mInstallWatchTimeout, 30000);
        }

        curFlash = null;
        mHandler.removeCallbacks(mUpdateFlashTimeout);
    }

    /**
     * Reports the install result and ends the wait; does nothing when no install is pending.
     */
    public void InstallWatchRet(int state){
        if(curInstallWatch == null) return;

        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).OnInstallWatchRet(curInstallWatch.name, curInstallWatch.resVersion, curInstallWatch.resId, state);
        }

        curInstallWatch = null;
        mHandler.removeCallbacks(mInstallWatchTimeout);
    }

    public UserSportGeneral GetUserSportGeneralData() {
        return mUserSportGeneral;
    }

    public final Map<Long, WeekTargetRecordData> GetWeekTargetRecordDatas() {
        return mWeekTargetRecordDatas;
    }

    public final WeekTargetRecordData GetFriendWeekTargetRecordData(Long uid) {
        return mWeekTargetRecordDatas.get(uid);
    }

    public void SaveAliyunStsData(){
        FileUtils.WriteToFile(mContext, "userData",
                StringUtil.MD5(LogicMine.this.getClass().getName() + ".LogicMine.mAliyunStsData"),
                mAliyunStsData.ToJsonString());
    }

    public final AliyunStsData GetAliyunStsData(){
        return mAliyunStsData;
    }

    public void GetUserFeedBack(long last) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", last);
        NetMgr.Get(NetMine.class).GetUserFeedback(map, OnGetUserFeedback, null);
    }

    /**
     * 更新用户信息
     */
    public void SendUpdateUserDatas(Map<String, Object> userDatas) {
        final Map<String, Object> map = new HashMap<>();
        for (String key : userDatas.keySet()) {
            try {
                UserData.class.getDeclaredField(key);
            } catch (NoSuchFieldException e) {
                continue;
            }

            map.put(key, userDatas.get(key));
        }
        NetMgr.Get(NetMine.class).UpdateUserInfos(map, OnUpdateUserInfos, null);
    }

    /**
     * 上传用户头像
     */
    public void SendUploadUserIcon(File file) {
        NetMgr.Get(NetMine.class).UploadUserIcon(null, file, OnUploadUserIcon, null);
    }

    /**
     * 上传用户背景图
     */
    public void SendUploadUserBg(File file){
        NetMgr.Get(NetMine.class).UploadUserBg(null, file, OnUploadUserIcon, null);
    }

    /**
     * 获取用户全部数据
     */
    public void SendGetAllData(int type, int start, String msgId) {
        Map<String, Object> map = new HashMap<>();
        map.put("start", type);
        map.put("limit", start);
        NetMgr.Get(NetMine.class).GetAllData(map, OnGetAllData, msgId);
    }

    /**
     * 获取手环设置信息
     */
    public void SendGetHandringSetting() {
        NetMgr.Get(NetMine.class).GetHandringSetting(null, OnGetHandringSetting, null);
    }

    /**
     * Merges the known fields into the local settings, stamps updated_at with the current time,
     * saves, applies and marks them as changed, then sends only the changed fields. The newer
     * local updated_at is what OnGetHandringSetting compares against.
     */
    public void SendUpdateHandringSetting(Map<String, Object> settings) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> it = settings.keySet().iterator();
        Map<String, Object> curMap = mHandRingSettingData.ToMap();
        while (it.hasNext()) {
            String name = it.next();
            try {
                HandRingSettingData.class.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                continue;
            }
            curMap.put(name, settings.get(name));
            map.put(name, settings.get(name));
        }
        curMap.put("updated_at", DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss", DateUtils.GetCurServerDate()));

        SharedPreUtils.Save(mContext, SPNAME, HandRingSettingData.class.getName(), new JSONObject(curMap).toString());
        mHandRingSettingData.Set(new JSONObject(curMap));
        HandRingSettingData.ISUPDATE = true;
        NetMgr.Get(NetMine.class).UpdateHandringSetting(map, OnUpdateHandringSetting, null);
    }

    /**
     * 获取用户个人信息
     */
    public void SendGetUserMain() {
        SendGetUserMain(null);
    }

    /**
     * The reply replaces mUserMessageData only on success; the LiveData and listeners are updated
     * either way, with the previous data on failure.
     */
    public void SendGetUserMain(MutableLiveData<UserMessageData> liveData) {
        NetBase.NetCallBackWithLiveData netCallBack = new NetBase.NetCallBackWithLiveData();
        netCallBack.setNetCallback((body, extern) -> {
            int code = -1;
            String msg = "";
            if (body != null) {
                code = body.code;
                msg = body.msg;
                if (code == 0) {
                    try {
                        JSONObject json = new JSONObject(body.bizContent);
                        mUserMessageData = new UserMessageData(json);
                    } catch (JSONException e) {
                        LogUtils.d(TAG, "OnGetUserMain fail :" + body.bizContent);
                    }
                }
            }
            netCallBack.onChanged(liveData, mUserMessageData);

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).OnGetUserMain(code, msg);
            }
        });
        NetMgr.Get(NetMine.class).GetUserMain(null, netCallBack, null);
    }

    /**
     * Copies every key without checking field names and sends it with no reply handler, so local
     * data is not updated.
     */
    public void UpdateUserMain(Map<String, Object> info) {
        Map<String, Object> map = new HashMap<>();
        for (String key : info.keySet()) {
            map.put(key, info.get(key));
        }
        NetMgr.Get(NetMine.class).UpdateUserMain(map, null, null);
    }

    /**
     * 获取用户信息
     */
    public void SendGetUserBrief(String qrCode, int version) {
        Map<String, Object> map = new HashMap<>();

        String ts = String.valueOf(DateUtils.GetCurServerDate() / 1000);
        String sign = NetBase.SetMd5Sign(ts, qrCode);

        map.put("qrCode", qrCode);
        map.put("ts", ts);
        map.put("sign", sign);
        map.put("type", version);
        NetMgr.Get(NetMine.class).GetUserBrief(map, OnGetUserBrief, null);
    }

    /**
     * 申请好友
     */
    public void SendFriendApply(String curQrCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("qrCode", curQrCode);
        NetMgr.Get(NetMine.class).SendFriendApply(map, OnSendFriendApply, null);
    }

    /**
     * 获取好友请求消息
     */
    public void GetFriendMessage() {
        NetMgr.Get(NetMine.class).GetFriendMessage(null, OnGetFriendMessage, null);
    }

    /**
     * 发送已读好友请求消息
     */
    public void SendReadFriendMessage() {
        // The unread counter is cleared locally before the request, which has no reply handler.
        mUserMessageData.friendMessageTips = 0;
        NetMgr.Get(NetMine.class).SendReadFriendMessage(null, null, null);
    }

    /**
     * 处理好友请求
     */
    public void SendOperFriendApply(int type, String curQrCode, Long dataId) {
        Map<String, Object> map = new HashMap<>();
        map.put("oper", type);
        map.put("qrCode", curQrCode);
        map.put("dataId", dataId);
        NetMgr.Get(NetMine.class).SendOperFriendApply(map, OnSendOperFriendApply, null);
    }

    /**
     * 获取好友列表
     */
    public void GetFriend() {
        NetMgr.Get(NetMine.class).GetFriend(null, OnGetFriend, null);
    }

    /**
     * 获取好友全部数据
     */
    public void GetFriendAllData(String qrCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("qrCode", qrCode);
        NetMgr.Get(NetMine.class).GetFriendAllData(map, OnGetFriendAllData, null);
    }

    /**
     * 更新好友note
     */
    public void UpdataFriendNote(String qrCode, String newNote) {
        Map<String, Object> map = new HashMap<>();
        map.put("note", newNote);
        map.put("qrCode", qrCode);
        NetMgr.Get(NetMine.class).UpdataFriendNote(map, OnUpdataFriendNote, null);
    }

    /**
     * 删除好友
     */
    public void DelFriend(String qrCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("qrCode", qrCode);
        NetMgr.Get(NetMine.class).DelFriend(map, OnDelFriend, null);
    }

    /**
     * 问题反馈
     *
     * @param content  内容
     * @param contact  联系方式
     * @param bizType  业务类型
     */
    public void SendFeedBack(String content, String contact, int bizType) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("contact", contact);
        map.put("type", bizType);
        NetMgr.Get(NetMine.class).SendFeedBack(map, OnSendFeedBack, null);
    }

    /**
     * 获取终端设备信息
     */
    public void GetDeviceInfo() {
        NetMgr.Get(NetMine.class).GetDeviceInfo(null, OnGetDeviceInfos, null);
    }

    /**
     * 获取用户绑定设备信息
     */
    public void GetUserDeviceInfo() {
        NetMgr.Get(NetMine.class).GetUserDevice(null, OnGetUserDevice, null);
    }

    /**
     * 更新用户绑定设备信息
     */
    public void UpdateBindDevice(boolean isUpload, NetBase.NetCallBack callBack) {
        UserDeviceInfo.isUpdate = true;
        String str = UserDeviceInfo.ToJSonArrStr(mUserDeviceInfoDatas);
        Map<String, Object> map = new HashMap<>();
        map.put("devInfo", str);

        if (isUpload) {
            SharedPreUtils.Save(mContext, SPNAME, UserDeviceInfo.class.getName(),
                    UserDeviceInfo.ToJsonStr(mUserDeviceInfoDatas));
        }

        NetMgr.Get(NetMine.class).UpdataBindDevice(map, callBack == null ? OnUpdateBindDevice : callBack, null);
    }

    public void UpdateBindDevice(boolean isUpload) {
        UpdateBindDevice(isUpload, null);
    }

    /**
     * typeIndexs must hold at least one element; only the first is sent as typeId.
     */
    public void GetFAQInfo(ArrayList<Integer> typeIndexs, int start, int limit) {
        Map<String, Object> map = new HashMap<>();

        map.put("typeId", typeIndexs.get(0));
        map.put("start", start);
        map.put("limit", limit);
        NetMgr.Get(NetMine.class).GetFAQInfo(map, OnGetFAQInfo, null);
    }

    public void GetFAQClassifyInfo() {
        NetMgr.Get(NetMine.class).GetFAQClassifyInfo(null, OnGetFAQClassifyInfo, null);
    }

    public void SendReadFAQInfo(int id) {
        Map<String, Object> map = new HashMap<>();

        map.put("id", id);
        NetMgr.Get(NetMine.class).SendReadFAQInfo(map, OnSendReadFAQInfo, null);
    }

    public void SendGoodFAQInfo(int id, boolean isGood) {
        Map<String, Object> map = new HashMap<>();

        map.put("id", id);
        map.put("isGood", isGood ? 1 : 0);
        NetMgr.Get(NetMine.class).SendGoodFAQInfo(map, OnSendGoodFAQInfo, null);
    }

    /**
     * Both passwords are sent as MD5 hashes, as in the other account requests.
     */
    public void UpdateAccountPwd(String newPwd, String oldPwd) {
        Map<String, Object> map = new HashMap<>();

        map.put("newPwd", StringUtil.MD5(newPwd));
        map.put("oldPwd", StringUtil.MD5(oldPwd));
        NetMgr.Get(NetMine.class).UpdateAccountPwd(map, OnUpdateAccountPwd, null);
    }

    /**
     * Sets a new password with a verification code; the sign covers the time and the hashed
     * password and code.
     */
    public void UpdateAccountPwdCode(String newPwd, String code) {
        Map<String, Object> map = new HashMap<>();

        String ts = String.valueOf(DateUtils.GetCurServerDate() / 1000);
        String sign = NetBase.SetMd5Sign(ts, StringUtil.MD5(newPwd), StringUtil.MD5(code));

        map.put("newPwd", StringUtil.MD5(newPwd));
        map.put("ts", ts);
        map.put("sign", sign);
        map.put("code", StringUtil.MD5(code));
        NetMgr.Get(NetMine.class).UpdateAccountPwd(map, OnUpdateAccountPwd, null);
    }

    public void SendBindAccount(String tel, String pwd, String code, String areaCode) {
        Map<String, Object> map = new HashMap<>();

        map.put("tel", tel);
        map.put("password", StringUtil.MD5(pwd));
        map.put("code", StringUtil.MD5(code));
        map.put("areaCode", areaCode);
        NetMgr.Get(NetMine.class).SendBindAccount(map, OnSendBindAccount, null);
    }

    /**
     * 微信账户登录绑定
     */
    public void SendBindAccountWX(String wx_user_openid) {
        Map<String, Object> map = new HashMap<>();

        map.put("openid", wx_user_openid);
        NetMgr.Get(NetMine.class).SendBindAccountWX(map, OnSendBindAccountWX, null);
    }

    public void UpdateAccountTel(String tel, String code, String areaCode) {
        Map<String, Object> map = new HashMap<>();

        String ts = String.valueOf(DateUtils.GetCurServerDate() / 1000);
        String sign = NetBase.SetMd5Sign(ts, tel, StringUtil.MD5(code));

        map.put("ts", ts);
        map.put("sign", sign);
        map.put("tel", tel);
        map.put("code", StringUtil.MD5(code));
        map.put("areaCode", areaCode);
        NetMgr.Get(NetMine.class).UpdateAccountTel(map, OnUpdateAccountTel, null);
    }

    public void SendCheckAccount(String tel, String pwd, String areaCode) {
        Map<String, Object> map = new HashMap<>();

        map.put("tel", tel);
        map.put("password", StringUtil.MD5(pwd));
        map.put("areaCode", areaCode);
        NetMgr.Get(NetMine.class).SendCheckAccount(map, OnSendCheckAccount, null);
    }

    public void SendCheckAccountTel(String code) {
        Map<String, Object> map = new HashMap<>();

        map.put("code", StringUtil.MD5(code));
        NetMgr.Get(NetMine.class).SendCheckAccountTel(map, OnSendCheckAccountTel, null);
    }

    public void GetUserSportGeneral() {
        NetMgr.Get(NetMine.class).GetUserSportGeneral(null, OnGetUserSportGeneral, null);
    }

    /**
     * Same merge as SendUpdateHandringSetting for the sport summary: known fields are applied and
     * saved with a fresh updated_at, then only those fields are sent, with no reply handler.
     */
    public void UpdateUserSportGeneral(Map<String, Object> settings) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> it = settings.keySet().iterator();
        Map<String, Object> curMap = mUserSportGeneral.ToMap();
        while (it.hasNext()) {
            String name = it.next();
            try {
                Field field = UserSportGeneral.class.getDeclaredField(name);
                if (field == null) continue;
            } catch (NoSuchFieldException e) {
                continue;
            }
            curMap.put(name, settings.get(name));
            map.put(name, settings.get(name));
        }
        curMap.put("updated_at", DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss", DateUtils.GetCurServerDate()));

        mUserSportGeneral.Set(new JSONObject(curMap));
        SharedPreUtils.Save(mContext, SPNAME, UserSportGeneral.class.getName(), mUserSportGeneral.ToJsonString());
        NetMgr.Get(NetMine.class).UpdateUserSportGeneral(map, null, null);
    }

    public void SendGetUserWeekTargetRecord() {
        NetMgr.Get(NetMine.class).GetUserWeekTargetRecord(null, OnGetUserWeekTargetRecord, null);
    }

    public void SendUpdateFirstLogin() {
        NetMgr.Get(NetMine.class).SendUpdateFirstLogin(null, null, null);
    }

    /**
     * Credentials are requested again only after 3500000 ms, 3500 s, unless checkTime is false.
     * Only a StatusCode of 200 stores them, sets up the storage client and saves them; listeners
     * get the StatusCode, or -1 when it could not be read.
     */
    public void SendGetAliyunSts(MutableLiveData<String> liveData, boolean checkTime){
        // skip the request while the last STS credentials are still recent
        if(checkTime && DateUtils.GetCurServerDate() - AliyunStsData.lastUpdate < 3500000L) return;

        NetBase.NetCallBackWithLiveData netCallBack = new NetBase.NetCallBackWithLiveData();
        netCallBack.setNetCallback((body, extern) -> {
            int statusCode = -1;
            if (body != null) {
                int code = body.code;
                if (code == 0) {
                    if(body.bizContent == null) return;

                    try {
                        JSONObject json = new JSONObject(body.bizContent);
                        statusCode = json.optInt("StatusCode", -1);
                        if(statusCode == 200){
                            AliyunStsData.lastUpdate = DateUtils.GetCurServerDate();
                            mAliyunStsData.Set(json);
                            AliyunOss.getInstance().initClient(mContext);
                            SaveAliyunStsData();
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }

            netCallBack.onChanged(liveData, (body != null) ? body.bizContent : null);

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).OnGetAliyunSts(statusCode);
            }
        });
        NetMgr.Get(NetMine.class).SendGetAliyunSts(null, netCallBack, null);
    }

    public void SendGetAliyunSts(){
        SendGetAliyunSts(null, true);
    }

    /**
     * The reply goes to OnGetDeviceVersion, which handles it as an update or as a version check
     * depending on whether the name is a key of mCurUpdateDevList.
     */
    public void SendGetDeviceVersion(String name) {
        Map<String, Object> map = new HashMap<>();

        map.put("name", name);
        NetMgr.Get(NetMine.class).GetDeviceVersion(map, OnGetDeviceVersion, null);
    }

    /**
     * Base class with empty methods, so a subclass overrides only the events it needs.
     */
    public static class Listener
    {
        public void OnSendOperFriendApply(int code, String msg, int oper, long id) {}
        public void OnSendFriendApply(int code, String msg) {}
        public void OnSendBindAccount(int code, String msg) {}
        public void OnGetUserBrief(int code, String msg, Long userId) {}
        public void OnGetUserMain(int code, String msg) {}
        public void OnGetUserWeekTargetRecord(int code, String msg) {}
        public void OnSendBindAccountWX(int code, String msg) {}
        public void UpdateHandRingSetting(int code, String msg) {}
        public void SendFeedBack(int code, String msg) {}
        public void OnGetAliyunSts(int code) {}
        public void OnGetUserSportGeneral(int code, String msg, JSONObject value) {}
        public void OnGetUserFeedback(int code, String msg, FeedbackData value) {}

        public void OnGetDeviceInfo(int code, String msg) {}
        public void OnGetTag(int code, String msg) {}
        public void OnUpdateFlashWriteData(String devName, int resVersion, int resId, int progress) {}
        public void OnInstallWatchRet(String devName, int resVersion, int resId, int code) {}
        public void OnSendCheckAccount(int code, String msg) {}
        public void OnSendCheckAccountTel(int code, String msg, String tel) {}
        public void OnSendGoodFAQInfo(int code, String msg, FAQInfoData info) {}
        public void OnSendReadFAQInfo(int code, String msg, FAQInfoData info) {}

        public void OnDevCanUpdate(UserDeviceInfo info) {}
        public void UpdateProgressChange(int updateProgress, UserDeviceInfo info) {}
        public void UpdateStateChange(int code, int updateStep, int updateState, UserDeviceInfo info) {}

        public void OnUpdateDeviceInfo() {}
        public void OnGetPower(int power) {}
        public void OnUpdateFlashBegin(String devName, int resVersion, int resId) {}
        public void OnUpdateFlashEnd(String devName, int resVersion, int resId, int devState, int code) {}
        public void OnUpdateAccountTel(int code, String msg) {}
        public void OnUpdateAccountPwd(int code, String msg) {}


        //手表列表数据
        public void OnGetDeviceFlash(int code, String msg, ArrayList<DeviceFlashData> flashData) {}
        public void OnWallet(Wallet wallet, int code, String msg) {}
        public void OnWalletRecord(List<WalletRecord> walletRecordDataList, int code, String msg) {}
        public void OnOrderGetPay(OrderGetPay orderGetPay, int code, String msg) {}
        public void OnWalletConsume(WalletConsume walletConsume, int code, String msg) {}
        public void OnPayOrderCheck(PayOrderCheck walletConsume, int code, String msg) {}
        public void OnWalletTransfer(WalletTransfer walletTransfer, int code, String msg) {}
        public void OnWalletTransferRecord(WalletTransferRecord.Entity data, int code, String msg) {}
        public void OnRedPacketBreak(RedPacketBreak redPacketBreak, int code, String msg) {}
        public void OnGetFAQClassifyInfo(int code, String msg, List<FAQClassifyInfoData> datas) {}
        public void OnGetFAQInfo(int code, String msg, List<FAQInfoData> datas) {}

        //获取用户信息
        public void OnGetMyUserInfo(int code, String msg, UserData datas) {}
        //获取其他用户信息
        public void OnGetOtherUserInfo(int code, String msg, UserData datas) {}

        public void OnBTLogin(int code) {}
        public void OnBTBind(int code) {}
        public void OnBTOutBind(int code) {}
        public void OnBTOutBindCheck(int code) {}
        public void OnGetAlarm(ArrayList<AlarmData> alarmDatas) {}
        public void OnGetFriends(int code, String msg) {}
        public void OnGetFriendAllData(int code, String msg) {}
        public void OnGetFriendMessage(int code, String msg) {}
        public void OnUpdateBindDevice() {}
        public void UpdateUserInfo(int code, String msg) {}
        public void DelFriend (int code, String msg) {}
        public void OnDeviceBindChange (int code, String msg) {}
        public void OnPhoneState(String state) {}
        /**
         * For health data the second argument carries the page index, or -1 for a full download.
         */
        public void GetAllDataRet(boolean fromServer, int code, Map<Long, AllData> updateList) {}
    }


    /**
     * Null arguments are left out of the request.
     */
    public void SendGetDeviceFlash(String type, Integer resVersion, Integer resId, Integer resType)
    {
        Map<String, Object> params = new HashMap<>();
        if (type != null) params.put("name", type);
        if (resVersion != null) params.put("resVersion", resVersion);
        if (resId != null) params.put("resId", resId);
        if (resType != null) params.put("resType", resType);

        NetMgr.Get(NetMine.class).GetDeviceFlash(params, OnGetDeviceFlash, null);
    }

    public void SendDevUpdateFinish(DeviceUpdateData deviceUpdateData)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("id", deviceUpdateData.id);

        NetMgr.Get(NetMine.class).DeviceUpdateFinish(params, null, null);
    }

    public void SendGetTag()
    {
        NetMgr.Get(NetMine.class).SendGetTag(null, OnGetTag, null);
    }

    public void SendSetUserTag(UserTag userTag)
    {
        NetMgr.Get(NetMine.class).SendSetUserTag(userTag.ToMap(), OnSetUserTag, null);
    }

    public void SendLogout(NetBase.NetCallBack callBack)
    {
        NetMgr.Get(NetMine.class).SendAccountLogout(null, callBack, null);
    }

    /**
     * Replaces the cached wallet and tells listeners with code 0, without a server request.
     */
    public void changeWallet(Wallet wallet) {
        this.wallet = wallet;

        Map<String, Listener> listener_cpy = new HashMap<String, Listener>(mListeners);
        for (String key : listener_cpy.keySet()) {
            Listener listener = listener_cpy.get(key);
            if (listener != null) {
                listener.OnWallet(wallet, 0, "");
            }
        }
    }

    public void SendWallet()
    {
        NetMgr.Get(NetMine.class).SendWallet(null, onWallet, null);
    }

    /**
     * Asks for up to 99 records starting at start.
     */
    public void SendWalletRecord(int start)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("start", start);
        params.put("limit", 99);
        NetMgr.Get(NetMine.class).SendWalletRecord(params, onWalletRecord, null);

    }

    /**
     * Appends to the cached list and broadcasts it with code 0, without a server request.
     */
    public void addWalletRecord(WalletRecord record) {
        walletRecordDataList.add(record);

        Map<String, Listener> listener_cpy = new HashMap<String, Listener>(mListeners);
        for (String key : listener_cpy.keySet())  {
            Listener listener = listener_cpy.get(key);
            if (listener != null)
            {
                listener.OnWalletRecord(walletRecordDataList, 0, "");
            }
        }
    }

    /**
     * The request carries a source of 0; the reply goes to onOrderGetPay.
     */
    public void SendOrderGetPay(int fee, int channel, int id, String attach)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pay_level_id", id);
        params.put("channel", channel);
        params.put("attach", attach);
        params.put("fee", fee);
        ChannelUtil.isFromSchool();
        params.put("source", 0);
        NetMgr.Get(NetMine.class).SendGetPayOrder(params, onOrderGetPay, null);
    }

    public void SendWalletConsume(int fee, int id, String attach)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pay_level_id", id);
        params.put("attach", attach);
        params.put("fee", fee);
        NetMgr.Get(NetMine.class).SendConsumeWallet(params, onWalletConsume, null);
    }

    public void SendPayOrderCheck(int tdOrder, int channel)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", channel);
        params.put("tdOrder", tdOrder);
        NetMgr.Get(NetMine.class).SendCheckPayOrder(params, OnCheckPayOrder, null);
    }

    public void SendWalletTransfer(int fee, int channel)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", channel);
        params.put("fee", fee);
        ChannelUtil.isFromSchool();
        params.put("source", 0);
        NetMgr.Get(NetMine.class).SendTransferWallet(params, OnTransferWallet, null);
    }

    /**
     * Asks for up to 20 transfer records starting at pageIndex.
     */
    public void SendTransferWalletRecord(int pageIndex)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("start", pageIndex);
        params.put("limit", 20);
        NetMgr.Get(NetMine.class).SendTransferWalletRecord(params, OnTransferWalletRecord, null);
    }

    public void SendRedPacketBreak(String tdOrder)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tdOrder", tdOrder);
        NetMgr.Get(NetMine.class).SendBreakRedPacket(params, OnRedPacketBreak, null);
    }
    // userId -1 requests the current user's own info
    private void SendGetUserInfo(final long userId, NetBase.NetCallBack netcallback)
    {
        // With no user id the request has no parameters.
        Map<String, Object> params = null;
        if (userId != -1) {
            params = new HashMap<>();
            params.put("userId", userId);
        }
        NetMgr.Get(NetMine.class).GetUserInfos(params, netcallback, null);
    }

    public void SendGetMyUserInfo() {
        SendGetUserInfo(-1, OnGetMyUserInfo);
    }

    /**
     * Shows the cached data for the user unless isUpdate forces a new request. On failure an empty
     * UserData is posted and not cached; without a body nothing is posted.
     */
    public void SendGetOtherUserInfo(final long userId, MutableLiveData<UserData> liveData, boolean isUpdate) {
        UserData cacheData = mOtherUserDataMap.get(userId);
        if (isUpdate) {
            cacheData = null; //不用缓存快速显示数据
        }
        if (cacheData != null) {
            liveData.postValue(cacheData);
        } else {
            NetBase.NetCallBackWithLiveData data1 = new NetBase.NetCallBackWithLiveData();
            data1.setNetCallback((body, extParam) -> {
                if (body == null) return;
                UserData data = new UserData();
                if (body.code == 0) {
                    try {
                        data.Set(new JSONObject(body.bizContent));
                        mOtherUserDataMap.put(userId, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                data1.onChanged(liveData, data);
            });
            SendGetUserInfo(userId, data1);
        }
    }

    /**
     * Favourites of mixed kinds are turned into a list: type 0 articles, 1 videos, 2 daily
     * details, and other types skipped. A parse error keeps the items read before it. The message
     * is null only when no body arrived.
     */
    public void SendGetCollection(int start, int limit, MutableLiveData<Object[]> liveData) {
        Map<String, Object> params = new HashMap<>(10);
        params.put("start", start);
        params.put("limit", limit);

        NetBase.NetCallBackWithLiveData data = new NetBase.NetCallBackWithLiveData();
        data.setNetCallback((body, extParam) -> {

            int code = -1;
            String msg = null;
            List<Object> list = new ArrayList<>();
            if (body != null && body.code == 0) {
                code = body.code;
                msg = body.msg;
                try {
                    JSONArray array = new JSONArray(body.bizContent);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject objItem = array.getJSONObject(i);
                        // type: 0 article, 1 video, 2 daily detail
                        int type = objItem.optInt("type", -1);
                        String content = objItem.optString("content");
                        if (type == 0) {
                            ArticleData articleData = new Gson().fromJson(content, ArticleData.class);
                            if (articleData != null)
                                list.add(articleData);
                        } else if (type == 1) {
                            VideoData videoData = new Gson().fromJson(content, VideoData.class);
                            if (videoData != null)
                                list.add(videoData);
                        } else if (type == 2) {
                            DailyDetailData dailyDetailData = new Gson().fromJson(content, DailyDetailData.class);
                            if (dailyDetailData != null)
                                list.add(dailyDetailData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            data.onChangedWithExt(liveData, code, body == null ? msg : (body.msg == null ? "" : body.msg), null, list);
        });
        NetMgr.Get(NetMine.class).GetUserCollection(params, data, null);
    }

}
