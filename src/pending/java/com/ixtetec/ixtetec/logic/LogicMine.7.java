package com.ixtetec.ixtetec.logic;
import android.os.Handler;

import androidx.lifecycle.MutableLiveData;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.handring.BTFlash;
import com.ixtetec.ixtetec.bluetoothproto.FlashProto;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.AliyunStsData;
import com.ixtetec.ixtetec.logic.data.DeviceFlashData;
import com.ixtetec.ixtetec.logic.data.HandRingSettingData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.logic.data.UserMessageData;
import com.ixtetec.ixtetec.logic.data.UserSportGeneral;
import com.ixtetec.ixtetec.logic.data.WeekTargetRecordData;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.net.NetMine;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.utils.Crc;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.SharedPreUtils;
import com.ixtetec.ixtetec.utils.StringUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class LogicMine extends LogicBase {
    public static final String SPNAME;
    private static final String TAG;

    private Map<String, Listener> mListeners = new HashMap<>();

    private int mFlashId = 0;
    private Runnable mUpdateFlashTimeout = null;
    private Runnable mInstallWatchTimeout = null;
    private Handler mHandler = null;

    private HandRingSettingData mHandRingSettingData = new HandRingSettingData();

    private DeviceFlashData curFlash = null;
    private DeviceFlashData curInstallWatch = null;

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

    public void InstallWatchRet(int state){
        if(curInstallWatch == null) return;

        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).OnInstallWatchRet(curInstallWatch.name, curInstallWatch.resVersion, curInstallWatch.resId, state);
        }

        curInstallWatch = null;
        mHandler.removeCallbacks(mInstallWatchTimeout);
    }

    private UserMessageData mUserMessageData = new UserMessageData();

    private Map<Integer, UserDeviceInfo> mUserDeviceInfoDatas = new HashMap<>();
    private UserSportGeneral mUserSportGeneral = new UserSportGeneral();

    private Map<Long, WeekTargetRecordData> mWeekTargetRecordDatas = new HashMap<>();

    public UserSportGeneral GetUserSportGeneralData() {
        return mUserSportGeneral;
    }

    public final Map<Long, WeekTargetRecordData> GetWeekTargetRecordDatas() {
        return mWeekTargetRecordDatas;
    }

    public final WeekTargetRecordData GetFriendWeekTargetRecordData(Long uid) {
        return mWeekTargetRecordDatas.get(uid);
    }

    private AliyunStsData mAliyunStsData = new AliyunStsData();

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

    public void UpdateAccountPwd(String newPwd, String oldPwd) {
        Map<String, Object> map = new HashMap<>();

        map.put("newPwd", StringUtil.MD5(newPwd));
        map.put("oldPwd", StringUtil.MD5(oldPwd));
        NetMgr.Get(NetMine.class).UpdateAccountPwd(map, OnUpdateAccountPwd, null);
    }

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

    public void SendGetDeviceVersion(String name) {
        Map<String, Object> map = new HashMap<>();

        map.put("name", name);
        NetMgr.Get(NetMine.class).GetDeviceVersion(map, OnGetDeviceVersion, null);
    }
}
