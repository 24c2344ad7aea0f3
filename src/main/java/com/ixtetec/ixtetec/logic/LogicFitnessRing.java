/*
 * Connects a Bluetooth fitness ring to the device records that LogicMine holds, driven entirely by
 * callbacks that Init registers on the connection and on the bind, setting, device-info, power and
 * update channels. A successful bind (the answer to LoginDevice's SendBind) either creates a new
 * device record or, for a ring already bound, resumes reading device info at step 4.
 * GetDeviceInfoFromDevice sends one query per step, each answer stores a field and moves
 * mDeviceStep on, and timed retries run on mHandler. When info reading ends, power is requested,
 * and the power answer schedules a firmware version check unless mIsUpdateFitnessRing is already
 * set. StartUpdateDev starts a firmware update guarded by a 30 second timeout. Init must run
 * before any of this, because mHandler and mSyncTimeout are created there.
 */
package com.ixtetec.ixtetec.logic;

import android.os.Handler;
import android.os.Looper;

import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothFitnessRing;
import com.ixtetec.ixtetec.bluetooth.fitnessring.BTFRBind;
import com.ixtetec.ixtetec.bluetooth.fitnessring.BTFRDeviceInfo;
import com.ixtetec.ixtetec.bluetooth.fitnessring.BTFRDeviceUpdate;
import com.ixtetec.ixtetec.bluetooth.fitnessring.BTFRSetting;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LogicFitnessRing extends LogicBase {

    @Override
    public void LoadStaticData() {

    }

    @Override
    public void OnSaveState() {

    }

    @Override
    public void OnLoadState() {

    }

    /**
     * Callbacks with empty default bodies, so a subclass overrides only the events it needs.
     */
    public static abstract class Listener{
        /**
         * nCode is 0 on a successful bind, the bind answer's "ret" value (or -1 when it is absent)
         * on failure, or -1 when SendBind itself reports a nonzero result.
         */
        public void OnBTLogin(int nCode) {}

        public void OnGetPower(int power) {}
    }
    public static final String SPNAME = LogicFitnessRing.class.getName();

    /**
     * Keyed by the caller's context string, so a second AddListener with the same key replaces the
     * earlier listener.
     */
    private Map<String, Listener> mListeners = new HashMap<>();

    private static final String TAG = LogicFitnessRing.class.getSimpleName();

    /**
     * Query index 1..7 for the next device-info read; any value outside that range, such as 0,
     * stops the read loop.
     */
    private int mDeviceStep = 0;

    /**
     * Retries already spent on the current step; once the counter passes 2 the step is skipped and
     * the counter goes back to 0.
     */
    private int mDeviceStepRety = 0;

    private boolean mIsBTLogin = false;

    /**
     * Blocks the version check scheduled after a power reading; OnBind clears it only when a new
     * ring is being bound.
     */
    private boolean mIsUpdateFitnessRing = false;

    /**
     * Created in Init and posted by StartUpdateDev; when it runs it fails the update only if
     * LogicMine is still in the sync or DFU step.
     */
    private Runnable mSyncTimeout = null;
    /**
     * new Handler() binds to the looper of the thread that calls Init, so every delayed retry and
     * timeout runs on that thread.
     */
    private Handler mHandler = null;
    private Handler mHandle = new Handler(Looper.getMainLooper());

    public void AddListener(Listener listener, String context) {
        // A duplicate key or listener only logs a warning and the put still happens, so the same
        // listener can end up stored under two keys.
        if (mListeners.containsKey(context) ||
                mListeners.containsValue(listener)) {
            LogUtils.w(TAG, "Login Listener repeat:" + context);
        }
        mListeners.put(context, listener);
    }

    public void RemoveListener(Listener listener) {
        // Compares by identity and removes every entry holding this instance, using the iterator
        // so removal during the walk is allowed.
        Iterator<Map.Entry<String, Listener>> iter = mListeners.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Listener> entry = iter.next();
            if (entry.getValue() == listener) {
                iter.remove();
            }
        }
    }

    public boolean GetIsBTLogin() {
        return mIsBTLogin;
    }

    public void SetDevLogin(boolean isLogin)
    {
        LogUtils.d(TAG, "SetDevLogin:" + isLogin);
        mIsBTLogin = isLogin;
    }

    public void SetIsUpdateFitnessRing(boolean isUpdateFitnessRing)
    {
        mIsUpdateFitnessRing = isUpdateFitnessRing;
    }

    @Override
    public  void Init(){
        mHandler = new Handler();

        mSyncTimeout = () -> {
            int nUpdateDevStep = LogicMgr.Get(LogicMine.class).GetUpdateDevStep();
            if(nUpdateDevStep == LogicMine.UPDATE_STEP_SYNC || nUpdateDevStep == LogicMine.UPDATE_STEP_DFU) {
                LogicMgr.Get(LogicMine.class).updateFail(LogicMine.UPDATE_STATE_START_TIMEOUT, 0, 0);
            }
        };

        // Every channel handler is attached here, so none of them fires before Init has run.
        BlueToothFitnessRing.GetInstance().AddListener(mBluetootheListener, this.getClass().getName());
        BTFRBind.GetInstance().SetListener(2, OnBind);
        BTFRSetting.GetInstance().SetListener(6, OnSetTimeRequest);
        BTFRDeviceInfo.GetInstance().SetListener(4, OnGetDeviceInfo);
        BTFRDeviceInfo.GetInstance().SetListener(2, OnGetPower);
        BTFRDeviceUpdate.GetInstance().SetListener(2, OnDeviceUpdateRet);
    }

    /**
     * Enabling Bluetooth with a bound ring starts a login, while disabling it, a finished
     * connection and a disconnect all clear the login flag.
     */
    private final BlueToothBase.Listener mBluetootheListener = new BlueToothBase.Listener() {
        @Override
        public void OnBuletoothEnable(boolean isEnble) {
            if (isEnble && IsBindDev()) {
                LoginDevice();
            }else if(!isEnble) {
                SetDevLogin(false);
            }
        }

        @Override
        public void OnConnectComplete(int conState) {
            // The flag is cleared whatever conState says, so each new connection needs a fresh
            // bind before it counts as logged in.
            SetDevLogin(false);
        }

        @Override
        public void OnFindDevice(BlueToothBase.LeDeviceInfo leDeviceInfo) {
        }

        @Override
        public void OnDisconnect() {
            SetDevLogin(false);
            // A disconnect is also reported to LogicMine, which holds the firmware update state.
            LogicMgr.Get(LogicMine.class).updateDisconnect();
        }
    };

    private BTBase.Listener OnBind = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> args) {
            // A missing "ret" is treated as -1, which fails the bind and drops the connection.
            int err = (args.get("ret") == null) ? -1 : (int)args.get("ret");
            if(err == 0)  {
                // No bound record means a new pairing, so a record is created and info is read
                // from step 1. For a ring already bound, reading resumes at step 4 (software
                // revision), which then either stops or goes on to steps 5..7 when swId is still
                // empty.
                if(!IsBindDev()) {
                    SetIsUpdateFitnessRing(false);
                    OnBindDevice();
                }else {
                    mDeviceStep = 4;
                    GetDeviceInfoFromDevice();
                }
                SetDevLogin(true);
            }else {
                BlueToothFitnessRing.GetInstance().DisconnectDevice();
            }
            // Copies the map before notifying, so a listener may add or remove listeners in its
            // callback without a ConcurrentModificationException.
            Map<String, Listener> listeners = new HashMap<String, Listener>(mListeners);
            Set<String> keys = listeners.keySet();

            for (String key : keys) {
                Listener listener = listeners.get(key);
                listener.OnBTLogin(err);
            }
        }
    };

    private BTBase.Listener OnSetTimeRequest = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> args) {
            // The ring asks for the time and gets the current server date; no completion callback
            // is passed.
            BTFRSetting.GetInstance().SendSetTime(DateUtils.GetCurServerDate(), null);
        }
    };

    private BTBase.Listener OnGetDeviceInfo = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> args) {
            LogicMine logicMine = LogicMgr.Get(LogicMine.class);
            UserDeviceInfo curBindUserDevInfo = logicMine.GetUserDeviceInfoByType(3);
            // Answers are dropped when no ring is bound or its record is marked unbound.
            if(curBindUserDevInfo == null || curBindUserDevInfo.unBind) {
                return;
            }

            // "id" is the step that was queried. Each answer stores one field in the record and
            // moves to the next query; for example, id 2 stores mfName, sets the step to 3 and
            // sends query 3.
            int type = (int)args.get("id");
            byte []content = (byte[]) args.get("content");
            // An empty or missing payload leaves mDeviceStep as it is, so the pending 5 s timer
            // for this step still resends the query.
            if( content != null && content.length > 0) {
                // Decodes the bytes with the platform default charset.
                String strContent = new String(content);
                if(type == 1) {
                    curBindUserDevInfo.devName = strContent;
                    mDeviceStep = 2;
                    GetDeviceInfoFromDevice();
                }else if(type == 2) {
                    curBindUserDevInfo.mfName = strContent;
                    mDeviceStep = 3;
                    GetDeviceInfoFromDevice();
                }else if(type == 3) {
                    curBindUserDevInfo.devNo = strContent;
                    mDeviceStep = 4;
                    GetDeviceInfoFromDevice();
                }else if(type == 4) {
                    curBindUserDevInfo.swRev = strContent;
                    // When swId is already known, steps 5..7 are skipped: the step goes to 0 and
                    // power is requested instead.
                    if(curBindUserDevInfo.swId.equals("")) {
                        mDeviceStep = 5;
                        GetDeviceInfoFromDevice();
                    }else {
                        mDeviceStep = 0;
                        BTFRDeviceInfo.GetInstance().SendGetPower(null);
                    }
                }else if(type == 5) {
                    curBindUserDevInfo.moduleNum = strContent;
                    mDeviceStep = 6;
                    GetDeviceInfoFromDevice();
                }else if(type == 6) {
                    curBindUserDevInfo.sn = strContent;
                    mDeviceStep = 7;
                    GetDeviceInfoFromDevice();
                }else if(type == 7) {
                    curBindUserDevInfo.swId = strContent;
                    mDeviceStep = 0;
                    BTFRDeviceInfo.GetInstance().SendGetPower(null);
                }
                // A valid answer resets the retry count and passes the updated record to LogicMine
                // through UpdateBindDevice(true).
                mDeviceStepRety = 0;
                LogicMgr.Get(LogicMine.class).UpdateBindDevice(true);
            }
        }
    };

    private BTBase.Listener OnGetPower = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> args) {
            LogicMine logicMine = LogicMgr.Get(LogicMine.class);
            UserDeviceInfo curBindUserDevInfo = logicMine.GetUserDeviceInfoByType(3);
            if(curBindUserDevInfo == null || curBindUserDevInfo.unBind) {
                return;
            }

            int power = (int) args.get("power");
            curBindUserDevInfo.power = power;
            // The flag is set only when the delayed Runnable runs 2 s later, so the version check
            // uses the swId held at that moment.
            if(!mIsUpdateFitnessRing) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsUpdateFitnessRing = true;
                        logicMine.SendGetDeviceVersion(curBindUserDevInfo.swId);
                    }
                }, 2000);
            }

            // Works on a copy, as in OnBind, so listeners can change the map while being notified.
            Map<String, Listener> listeners = new HashMap<String, Listener>(mListeners);
            Set<String> keys = listeners.keySet();

            for (String key : keys) {
                Listener listener = listeners.get(key);
                listener.OnGetPower(curBindUserDevInfo.power);
            }
        }
    };

    private BTBase.Listener OnDeviceUpdateRet = new BTBase.Listener() {
        @Override
        public void OnListen(Map<String, Object> args) {
            LogicMine logicMine = LogicMgr.Get(LogicMine.class);
            int currentUpdateStep = logicMine.GetUpdateDevStep();
            // Update answers are acted on only while LogicMine is in the DFU step.
            if(currentUpdateStep != LogicMine.UPDATE_STEP_DFU) {
                return ;
            }
            int ret = (int) args.get("code");
            int err = (int) args.get("err");
            // Any answer cancels the 30 s start timeout. Code 0 moves on to resetting the ring,
            // code 1 fails as low power, and every other code fails as a start timeout.
            mHandler.removeCallbacks(mSyncTimeout);
            if(ret == 0) {
                logicMine.StartResetDev();
            }else {
                if(ret == 1) {
                    logicMine.updateFail(LogicMine.UPDATE_STATE_POWERLOW, 0, 0);
                }else {
                    logicMine.updateFail(LogicMine.UPDATE_STATE_START_TIMEOUT, 0, 0);
                }
            }
        }
    };

    /**
     * Does nothing unless a ring is bound and mDeviceStep is in 1..7. It queries the current step,
     * and the send result picks the retry path: 0 means the request went out, so it waits 5 s for
     * the answer; nonzero means the send failed, so it retries after 1 s.
     */
    public void GetDeviceInfoFromDevice() {
        if(!IsBindDev()) {
            return;
        }
        if(mDeviceStep < 1 || mDeviceStep > 7) {
            return ;
        }
        // Captured so the delayed check can tell whether an answer has moved mDeviceStep on since
        // this query was sent.
        final int step = mDeviceStep;
        BTFRDeviceInfo.GetInstance().SendGetDeviceInfo(mDeviceStep, (nRet) -> {
            if(nRet == 0) {
                // retry only if no answer moved the step on in the meantime
                mHandler.postDelayed(() -> {
                    if(mDeviceStep != step) {
                        return;
                    }
                    // Post-increment compares the old value. Counts 0, 1 and 2 resend the same
                    // step, and at 3 the step advances and the count resets, so each step is sent
                    // at most four times. For example, step 5 timing out four times is followed by
                    // query 6.
                    if(mDeviceStepRety++ > 2) {
                        mDeviceStep++;
                        mDeviceStepRety = 0;
                    }
                    GetDeviceInfoFromDevice();
                }, 5000);
            }else {
                // This path makes no comparison with the captured step, so a retry follows every
                // failed send.
                mHandler.postDelayed(() -> {
                    if (mDeviceStepRety++ > 2) {
                        mDeviceStep++;
                        mDeviceStepRety = 0;
                    }
                    GetDeviceInfoFromDevice();
                }, 1000);
            }
        });
    }

    /**
     * Builds a new record for the ring from LogicMine's catalog entry for device type 3, stores
     * it, sends the time and the user profile, then starts reading device info at step 1.
     */
    private void OnBindDevice(){
        DeviceInfoData data = LogicMgr.Get(LogicMine.class).GetCurBindDeviceInfoByType(3);
        BlueToothBase.LeDeviceInfo connectDevice =BlueToothFitnessRing.GetInstance().GetConnectDevice();
        String strbtMac = "";
        // Defaults: devId 1 when the catalog has no type-3 entry, and an empty MAC when no device
        // is currently connected.
        int devId = 1;
        if(data != null) {
            if (connectDevice != null) {
                strbtMac = BlueToothFitnessRing.GetInstance().getMac(connectDevice.scanRecord, data);
            }
            devId = data.id;
        }
        JSONObject devObject = new JSONObject();
        try {
            // The device type is looked up from devId, so a missing catalog entry falls back to
            // entry 1.
            devObject.put("devType", LogicMgr.Get(LogicMine.class).GetDeviceInfoData(devId).typeId);
            devObject.put("devId", devId);
            devObject.put("devBT", strbtMac);
            // unBind false is the field that IsBindDev and the info and power handlers test.
            devObject.put("unBind", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserDeviceInfo UserDeviceInfo = new UserDeviceInfo(devObject);
        LogicMgr.Get(LogicMine.class).SetDeviceInfo(UserDeviceInfo.devId, UserDeviceInfo);
        // The login flag is set here and again by OnBind after this returns.
        LogicFitnessRing.this.SetDevLogin(true);
        UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
        BTFRSetting.GetInstance().SendSetTime(DateUtils.GetCurServerDate(), null);
        BTFRSetting.GetInstance().SendSetUserProfile(userData.userSex,userData.birthday, userData.height, userData.weight, null);
        mDeviceStep = 1;
        mDeviceStepRety = 0;
        GetDeviceInfoFromDevice();

        LogicMgr.Get(LogicMine.class).UpdateBindDevice(true);
    }

    /**
     * A ring counts as bound when a type-3 record exists and is not marked unbound.
     */
    public boolean IsBindDev() {
        UserDeviceInfo curBindUserDevInfo = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(3);
        if(curBindUserDevInfo == null || curBindUserDevInfo.unBind) {
            return false;
        }else {
            return true;
        }
    }

    public void UnBindDev() {
        UserDeviceInfo curBindUserDevInfo = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(3);
        if(curBindUserDevInfo == null) {
            return ;
        }
        // Unbinding stores null for the record's devId and then pushes the change through
        // UpdateBindDevice(true).
        LogicMgr.Get(LogicMine.class).SetDeviceInfo(curBindUserDevInfo.devId, null);
        LogicMgr.Get(LogicMine.class).UpdateBindDevice(true);
    }

    /**
     * With no bound ring, any connection is dropped; while already logged in, it returns at once.
     */
    public void LoginDevice() {
        UserDeviceInfo bindDevice = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(3);
        if(bindDevice == null || bindDevice.unBind) {
            BlueToothFitnessRing.GetInstance().DisconnectDevice();
            return;
        }
        if(mIsBTLogin) {
            return;
        }
        UserData user =  LogicMgr.Get(LogicMine.class).GetUserData();
        // Binds with an MD5 of the user id. A nonzero send result makes every listener get -1
        // right away; a sent request is answered later through OnBind.
        BTFRBind.GetInstance().SendBind(StringUtil.MD5(String.valueOf(user.userId)), (nCode) -> {
            if(nCode != 0) {
                Map<String, Listener> listeners = new HashMap<String, Listener>(mListeners);
                Set<String> keys = listeners.keySet();

                for (String key : keys) {
                    Listener listener = listeners.get(key);
                    listener.OnBTLogin(-1);
                }
            }
        });
    }

    /**
     * Runs only when the device chosen for update is a fitness ring.
     */
    public void StartUpdateDev(boolean isUpdateConst) {
        LogicMine logicMine = LogicMgr.Get(LogicMine.class);
        UserDeviceInfo info = logicMine.GetCurUpdateDeviceInfo();
        if(info == null || info.devType != DeviceTypeData.DEV_TYPE_FITNESS_RING) {
            return;
        }

        logicMine.SetIsUpdateDev(true);
        // Removing the callback before posting keeps repeated calls from stacking timers, so only
        // one 30 s timeout is ever pending.
        mHandler.removeCallbacks(mSyncTimeout);
        logicMine.SetUpdateDevStep(LogicMine.UPDATE_STEP_DFU);
        mHandler.postDelayed(mSyncTimeout, 30 * 1000);
        // A failed send fails the update at once and cancels the timeout; a sent request is
        // answered through OnDeviceUpdateRet.
        BTFRDeviceUpdate.GetInstance().SendUpdate((nRet) -> {
            if(nRet != 0) {
                logicMine.updateFail(LogicMine.UPDATE_STATE_START_TIMEOUT, 0, 0);
                mHandler.removeCallbacks(mSyncTimeout);
            }
        });
    }
}
