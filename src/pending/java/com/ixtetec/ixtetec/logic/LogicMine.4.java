package com.ixtetec.ixtetec.logic;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import com.alnevex.me.util.ToastGlobal;
import com.google.gson.Gson;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothUpdate;
import com.ixtetec.ixtetec.bluetoothproto.FlashProto;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.DeviceFlashData;
import com.ixtetec.ixtetec.logic.data.DeviceUpdateData;
import com.ixtetec.ixtetec.logic.data.HandRingSettingData;
import com.ixtetec.ixtetec.logic.data.OrderGetPay;
import com.ixtetec.ixtetec.logic.data.PayOrderCheck;
import com.ixtetec.ixtetec.logic.data.RedPacketBreak;
import com.ixtetec.ixtetec.logic.data.TagData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.logic.data.Wallet;
import com.ixtetec.ixtetec.logic.data.WalletConsume;
import com.ixtetec.ixtetec.logic.data.WalletRecord;
import com.ixtetec.ixtetec.logic.data.WalletTransferRecord;
import com.ixtetec.ixtetec.logic.data.pay.WalletTransfer;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.SharedPreUtils;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogicMine extends LogicBase {
    public static final String SPNAME = LogicMine.class.getName();
    private final static String TAG = LogicMine.class.getSimpleName();

    private Map<String, Listener> mListeners = new HashMap<>();

    public void AddListener(Listener l, String Tag) {
        if (mListeners.containsKey(Tag) || mListeners.containsValue(l))
            LogUtils.w(TAG, "Login Listener repeat:" + Tag);
        mListeners.put(Tag, l);
    }

    public void RemoveListener(Listener l) {
        Iterator it = mListeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getValue() == l)
                it.remove();
        }
    }


    private int mDeviceStep = 0;
    private int mUpdateDevStep = 0;
    private boolean mIsBTLogin = false;
    private boolean mIsUpdateHandring = false;
    private boolean mIsGetAlldata = false;
    private boolean mIsGetUserDeviceInfo = false;
    private boolean mIsGetUserSportGeneral = false;
    private boolean mIsUpdateDev = false;
    private boolean mIsAppFirstLogin = false;
    private UserData mUserData = new UserData();
    private HandRingSettingData mHandRingSettingData = new HandRingSettingData();
    private Wallet wallet = new Wallet();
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


    // Sorts in descending order
    public static Comparator mAllDataCom = new Comparator<Long>() {
        public int compare(Long l1, Long l2) {
            return (l2.compareTo(l1));
        }
    };

    private DeviceFlashData curFlash = null;
    private DeviceFlashData curInstallWatch = null;


    private UserDeviceInfo mCurUpdateDeviceInfo = null;
    private Map<String, BlueToothBase.LeDeviceInfo> mCurUpdateDevList = new HashMap<String, BlueToothBase.LeDeviceInfo>();

    private Map<Integer, UserDeviceInfo> mUserDeviceInfoDatas = new HashMap<>();

    private Map<String, ArrayList<DeviceFlashData>> mDeviceFlashs = new HashMap<>();

    private NetBase.NetCallBack OnGetDeviceVersion = (data, extParam) -> {
        if (data != null && data.code == 0 && data.bizContent != null) {
            try {
                JSONObject job = new JSONObject(data.bizContent);
                DeviceUpdateData rdudi = new DeviceUpdateData(job);
                if (mCurUpdateDevList.containsKey(rdudi.name)) {
                    if (rdudi.url == null || rdudi.url.equals("")) {
                        updateFail(6, -4, 0);
                        return;
                    }

                    BlueToothBase.LeDeviceInfo devi = mCurUpdateDevList.get(rdudi.name);

                    Map<String, Listener> ltl = new HashMap<>(mListeners);
                    for (String itm : ltl.keySet()) {
                        ltl.get(itm).UpdateStateChange(3, 0, 0, mCurUpdateDeviceInfo);
                    }
                    VolleyHttp.loadFile(rdudi.url, new VolleyHttp.FileCallBack() {
                        @Override
                        public void back(String Files) {
                            byte[] resData = FileUtils.ReadFile(Files);
                            if (resData == null || resData.length != rdudi.size) {
                                updateFail(6, -4, 0);
                                return;
                            }

                            Map<String, Listener> ltl = new HashMap<>(mListeners);
                            for (String itm : ltl.keySet()) {
                                ltl.get(itm).UpdateStateChange(4, 0, 0, mCurUpdateDeviceInfo);
                            }
                            BlueToothUpdate.GetInstance().UpdateDevice(devi, resData, new BlueToothUpdate.UpdateCallback() {
                                @Override
                                public void progress(int p) {
                                    Map<String, Listener> ltl = new HashMap<>(mListeners);
                                    for (String itm : ltl.keySet())
                                        ltl.get(itm).UpdateProgressChange(p, mCurUpdateDeviceInfo);
                                }

                                @Override
                                public void back(int step, int code) {
                                    if (step == 0) {
                                        SendDevUpdateFinish(rdudi);
                                        Map<String, Listener> ltl = new HashMap<>(mListeners);
                                        for (String itm : ltl.keySet())
                                            ltl.get(itm).UpdateStateChange(5, 0, 0, mCurUpdateDeviceInfo);
                                    } else {
                                        updateFail(6, step, code);
                                    }
                                    mCurUpdateDeviceInfo = null;
                                    mUpdateDevStep = 0;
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
                                Map<String, Listener> ltl = new HashMap<>(mListeners);
                                for (String itm : ltl.keySet())
                                    ltl.get(itm).OnDevCanUpdate(UDI);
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
        if (!mCurUpdateDevList.isEmpty()) {
            updateFail(6, -4, 0);
        }
    };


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

        Map<String, Listener> pufl = new HashMap<>(mListeners);
        for (String tt : pufl.keySet())
            pufl.get(tt).OnGetDeviceFlash(code, msg, pList);
    };
    public Map<String, ArrayList<DeviceFlashData>> getDeviceFlashs(){
        return mDeviceFlashs;
    }

    public ArrayList<DeviceFlashData> getDeviceFlashs(String name){
        return mDeviceFlashs.get(name);
    }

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

        Map<String, Listener> pufl = new HashMap<>(mListeners);
        for (String tt : pufl.keySet()) {
            pufl.get(tt).OnDeviceBindChange(code, msg);
            pufl.get(tt).OnUpdateBindDevice();
        }
    };

    private Map<Integer, TagData> mTags = new HashMap<>();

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
                                if (tagdata.tagId != -1)
                                    mTags.put(tagdata.tagId, tagdata);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            Map<String, Listener> pufl = new HashMap<>(mListeners);
            for (String tt : pufl.keySet())
                pufl.get(tt).OnGetTag(code, msg);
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
                        mUserData.Set(job);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            Map<String, Listener> pufl = new HashMap<>(mListeners);
            for (String tt : pufl.keySet())
                pufl.get(tt).UpdateUserInfo(code, msg);
        }
    };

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
            wallet = entity.wallet;
            Map<String, Listener> pufl = new HashMap<>(mListeners);
            for (String tt : pufl.keySet()) {
                Listener listener = pufl.get(tt);
                if(listener!=null){
                    pufl.get(tt).OnWallet(wallet,data.code,data.msg);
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
            walletRecordDataList = entity.records;

            Map<String, Listener> pufl = new HashMap<>(mListeners);
            for (String tt : pufl.keySet()) {
                Listener listener = pufl.get(tt);
                if(listener!=null){
                    pufl.get(tt).OnWalletRecord(walletRecordDataList,data.code,data.msg);
                }

            }

        }
    };

    private List<WalletRecord> walletRecordDataList = new ArrayList<>();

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
            OrderGetPay orderGetPay = gson.fromJson(data.bizContent, OrderGetPay.class);


            Map<String, Listener> pufl = new HashMap<>(mListeners);
            for (String tt : pufl.keySet()) {
                Listener listener = pufl.get(tt);
                if(listener!=null){
                    pufl.get(tt).OnOrderGetPay(orderGetPay,data.code,data.msg);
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


            Map<String, Listener> pufl = new HashMap<>(mListeners);
            for (String tt : pufl.keySet()) {
                Listener listener = pufl.get(tt);
                if(listener!=null){
                    pufl.get(tt).OnWalletConsume(walletConsume,data.code,data.msg);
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

            Map<String, Listener> pufl = new HashMap<>(mListeners);
            for (String tt : pufl.keySet()) {
                Listener listener = pufl.get(tt);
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

            Map<String, Listener> pufl = new HashMap<>(mListeners);
            for (String tt : pufl.keySet()) {
                Listener listener = pufl.get(tt);
                if(listener!=null){
                    listener.OnWalletTransfer(walletTransfer,data.code,data.msg);
                }

            }
        }
    };
    public WalletTransfer walletTransfer;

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


            Map<String, Listener> pufl = new HashMap<>(mListeners);
            for (String tt : pufl.keySet()) {
                Listener listener = pufl.get(tt);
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


            Map<String, Listener> pufl = new HashMap<>(mListeners);
            for (String tt : pufl.keySet()) {
                Listener listener = pufl.get(tt);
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
            UserData userData = mUserData;
            if(data.code == 0){
                try {
                    userData.Set(new JSONObject(data.bizContent));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Map<String, Listener> pufl = new HashMap<>(mListeners);
            for (String tt : pufl.keySet()) {
                Listener listener = pufl.get(tt);
                if(listener!=null){
                    listener.OnGetMyUserInfo(data.code,data.msg,userData);
                }
            }
        }
    };
}
