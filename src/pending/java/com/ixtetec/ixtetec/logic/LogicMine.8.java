package com.ixtetec.ixtetec.logic;

import androidx.lifecycle.MutableLiveData;
import com.google.gson.Gson;
import com.ixtetec.ixtetec.logic.data.AlarmData;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.ArticleData;
import com.ixtetec.ixtetec.logic.data.DailyDetailData;
import com.ixtetec.ixtetec.logic.data.DeviceFlashData;
import com.ixtetec.ixtetec.logic.data.DeviceUpdateData;
import com.ixtetec.ixtetec.logic.data.FAQClassifyInfoData;
import com.ixtetec.ixtetec.logic.data.FAQInfoData;
import com.ixtetec.ixtetec.logic.data.FeedbackData;
import com.ixtetec.ixtetec.logic.data.OrderGetPay;
import com.ixtetec.ixtetec.logic.data.PayOrderCheck;
import com.ixtetec.ixtetec.logic.data.RedPacketBreak;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.logic.data.UserTag;
import com.ixtetec.ixtetec.logic.data.VideoData;
import com.ixtetec.ixtetec.logic.data.Wallet;
import com.ixtetec.ixtetec.logic.data.WalletConsume;
import com.ixtetec.ixtetec.logic.data.WalletRecord;
import com.ixtetec.ixtetec.logic.data.WalletTransferRecord;
import com.ixtetec.ixtetec.logic.data.pay.WalletTransfer;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.net.NetMine;
import com.ixtetec.ixtetec.utils.ChannelUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds requests for the user's account, wallet, device and profile endpoints. Some results go to
 * registered listeners and some to LiveData passed in by the caller.
 */
public class LogicMine extends LogicBase
{
    /**
     * Registered listeners, keyed by string. Notification loops skip null values.
     */
    private Map<String, Listener> mListeners = new HashMap<String, Listener>();

    private List<WalletRecord> walletRecordDataList = new ArrayList<WalletRecord>();
    /**
     * Starts as an empty Wallet and is replaced only through changeWallet.
     */
    private Wallet wallet = new Wallet();

    /**
     * Every callback is an empty default, so a subclass overrides only the events it needs.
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
        public void GetAllDataRet(boolean fromServer, int code, Map<Long, AllData> updateList) {}
    }


    public void SendGetDeviceFlash(String type, Integer resVersion, Integer resId, Integer resType)
    {
        Map<String, Object> params = new HashMap<>();
        // Null arguments are left out of the request rather than sent as null. With all four null
        // an empty map is sent.
        if (type != null) params.put("name", type);
        if (resVersion != null) params.put("resVersion", resVersion);
        if (resId != null) params.put("resId", resId);
        if (resType != null) params.put("resType", resType);

        NetMgr.Get(NetMine.class).GetDeviceFlash(params, OnGetDeviceFlash, null);
    }

    /**
     * Passes no callback, so the server's reply is never observed. deviceUpdateData must not be
     * null.
     */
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
        // userTag must not be null; its ToMap result becomes the request parameters.
        NetMgr.Get(NetMine.class).SendSetUserTag(userTag.ToMap(), OnSetUserTag, null);
    }

    public void SendLogout(NetBase.NetCallBack callBack)
    {
        // The caller's callback receives the server reply directly and no listener is notified.
        NetMgr.Get(NetMine.class).SendAccountLogout(null, callBack, null);
    }

    public void changeWallet(Wallet wallet) {
        this.wallet = wallet;

        // Iterates over a copy so a listener can register or unregister from inside its callback
        // without a ConcurrentModificationException.
        Map<String, Listener> listener_cpy = new HashMap<String, Listener>(mListeners);
        for (String key : listener_cpy.keySet()) {
            Listener listener = listener_cpy.get(key);
            if (listener != null) {
                // Reports success with code 0 and an empty message, since this path involves no
                // server call.
                listener.OnWallet(wallet, 0, "");
            }
        }
    }

    public void SendWallet()
    {
        NetMgr.Get(NetMine.class).SendWallet(null, onWallet, null);
    }

    public void SendWalletRecord(int start)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("start", start);
        // Page size is fixed at 99 records and start is sent unchanged.
        params.put("limit", 99);
        NetMgr.Get(NetMine.class).SendWalletRecord(params, onWalletRecord, null);

    }

    /**
     * Appends locally and notifies listeners without contacting the server.
     */
    public void addWalletRecord(WalletRecord record) {
        walletRecordDataList.add(record);

        Map<String, Listener> listener_cpy = new HashMap<String, Listener>(mListeners);
        for (String key : listener_cpy.keySet())  {
            Listener listener = listener_cpy.get(key);
            if (listener != null)
            {
                // Listeners get the internal list itself, so later additions show up in any
                // reference they keep.
                listener.OnWalletRecord(walletRecordDataList, 0, "");
            }
        }
    }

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

    public void SendTransferWalletRecord(int pageIndex)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("start", pageIndex);
        // Page size is fixed at 20. pageIndex is sent unchanged under the "start" key.
        params.put("limit", 20);
        NetMgr.Get(NetMine.class).SendTransferWalletRecord(params, OnTransferWalletRecord, null);
    }

    public void SendRedPacketBreak(String tdOrder)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tdOrder", tdOrder);
        NetMgr.Get(NetMine.class).SendBreakRedPacket(params, OnRedPacketBreak, null);
    }

    /**
     * Profiles of other users, keyed by userId. Filled only by SendGetOtherUserInfo.
     */
    private Map<Long, UserData> mOtherUserDataMap = new HashMap<>();
    // userId -1 requests the current user's own info
    private void SendGetUserInfo(final long userId, NetBase.NetCallBack netcallback)
    {
        Map<String, Object> params = null;
        // Any value other than -1, including other negatives, is sent as an explicit userId.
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
     * Serves the cached profile for userId when one exists. Otherwise it fetches from the server
     * and posts the result to liveData.
     */
    public void SendGetOtherUserInfo(final long userId, MutableLiveData<UserData> liveData, boolean isUpdate) {
        UserData cacheData = mOtherUserDataMap.get(userId);
        // isUpdate skips the cached copy for this call only. A successful fetch still overwrites
        // the cache entry.
        if (isUpdate) {
            cacheData = null; //不用缓存快速显示数据
        }
        if (cacheData != null) {
            liveData.postValue(cacheData);
        } else {
            NetBase.NetCallBackWithLiveData data1 = new NetBase.NetCallBackWithLiveData();
            data1.setNetCallback((body, extParam) -> {
                // With no response body nothing is posted, so liveData keeps its previous value.
                if (body == null) return;
                UserData data = new UserData();
                // A nonzero code is still posted, but as an empty UserData, and the cache is left
                // untouched.
                if (body.code == 0) {
                    try {
                        data.Set(new JSONObject(body.bizContent));
                        // Only a profile whose JSON parsed reaches the cache. Entries are never
                        // removed here, so the map grows by one per distinct userId.
                        mOtherUserDataMap.put(userId, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on every non-null body, including parse failures, so observers always get a
                // UserData and never null from this path.
                data1.onChanged(liveData, data);
            });
            SendGetUserInfo(userId, data1);
        }
    }

    public void SendGetCollection(int start, int limit, MutableLiveData<Object[]> liveData) {
        Map<String, Object> params = new HashMap<>(10);
        params.put("start", start);
        params.put("limit", limit);

        NetBase.NetCallBackWithLiveData data = new NetBase.NetCallBackWithLiveData();
        data.setNetCallback((body, extParam) -> {

            // code stays -1 unless the server returned code 0, so any failure reports -1 whatever
            // the server's own code was.
            int code = -1;
            String msg = null;
            List<Object> list = new ArrayList<>();
            // A nonzero server code skips parsing and posts an empty list.
            if (body != null && body.code == 0) {
                code = body.code;
                msg = body.msg;
                try {
                    JSONArray array = new JSONArray(body.bizContent);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject objItem = array.getJSONObject(i);
                        // type: 0 article, 1 video, 2 daily detail
                        int type = objItem.optInt("type", -1);
                        // optString gives "" for a missing content field. Gson returns null for
                        // empty input, which the null checks below then drop.
                        String content = objItem.optString("content");
                        // Entries with any other or missing type are skipped silently.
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
                    // A bad entry stops parsing at that point. Items parsed before it are still
                    // posted with code 0.
                    e.printStackTrace();
                }
            }

            // The message is null when there was no body. Otherwise it is the server's msg, with
            // null turned into "".
            data.onChangedWithExt(liveData, code, body == null ? msg : (body.msg == null ? "" : body.msg), null, list);
        });
        NetMgr.Get(NetMine.class).GetUserCollection(params, data, null);
    }
}
