package com.ixtetec.ixtetec.logic;

import com.google.gson.Gson;
import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.handring.BTFlash;
import com.ixtetec.ixtetec.bluetooth.handring.BTSetting;
import com.ixtetec.ixtetec.bluetoothproto.FlashProto;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.DeviceFlashData;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.FeedbackData;
import com.ixtetec.ixtetec.logic.data.FriendData;
import com.ixtetec.ixtetec.logic.data.FriendMessageData;
import com.ixtetec.ixtetec.logic.data.HandRingSettingData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.UserDataBrief;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.logic.data.UserMessageData;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.net.NetMine;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.SharedPreUtils;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogicMine extends LogicBase
{
    private static final String TAG;
    public static final String SPNAME;

    private Map<String, Listener> mListeners = new HashMap<>();
    /**
     * Orders the TreeMaps built for the all-data pages by their date key.
     */
    public static Comparator mAllDataCom;

    /**手环升级数据*/
    private int mFlashId = 0;
    /**
     * Persisted after every all-data response, so a later start knows whether the first full fetch
     * succeeded.
     */
    private boolean mIsGetAlldata = false;//第一次拉取，将拉取所有数据
    private UserData mUserData = new UserData();
    private ArrayList<Map<Long, AllData>> mAllData = new ArrayList<Map<Long, AllData>>();
    private HandRingSettingData mHandRingSettingData = new HandRingSettingData();

    /**************跟手环的通信*******************************************/

    private DeviceFlashData curFlash = null;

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

            // Only the device of type 1 is considered, and only while it is still bound.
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

    private BTBase.Listener OnReturnInstalled = new BTBase.Listener()
    {
        @Override
        public void OnListen(Map<String, Object> content)
        {
            int state = (int) content.get("installed");
            int type = (int) content.get("devId");
            int resVer = (int) content.get("resVersion");
            int resId = (int) content.get("resId");

            // Any installed state other than 2 is ignored without updating anything.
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

            for (String key : data.deviceModels.keySet()) {
                // Only modules that the device reports as true and that the device info also lists
                // are kept. Each value is cast to boolean, so every reported value must be a
                // Boolean.
                if (!data.models.containsKey(key) || !(boolean)data.deviceModels.get(key)) continue;
                models.add(Integer.parseInt(key));
            }

            final ArrayList<Integer> currentMods = new ArrayList<>();

            // This keeps the order of handrangMods and drops modules the device lacks or
            // duplicates. For example, [3, 1, 3, 5] with enabled {1, 3} gives [3, 1].
            for (int i = 0; i < mHandRingSettingData.handrangMods.size(); i++) {
                Integer mod = mHandRingSettingData.handrangMods.get(i);
                if (models.contains(mod) && !currentMods.contains(mod))
                    currentMods.add(mod);
            }

            // The device receives the full unfiltered list. The server is updated with the
            // filtered list only after the device replies with code 0.
            BTSetting.GetInstance().SendSetSortMod(mHandRingSettingData.handrangMods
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

            // Listeners are copied before iterating so a listener can register or unregister
            // inside its callback without a ConcurrentModificationException. Every notification
            // loop below follows the same pattern.
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.OnUpdateDeviceInfo();
            }
        }
    };

    private BTBase.Listener OnReturnSize = new BTBase.Listener()
    {
        @Override
        public void OnListen(Map<String, Object> content)
        {
            int  id, size;
            id = (int) content.get("id");
            size = (int) content.get("size");

            // Acknowledgements that arrive while no flash is in progress are ignored.
            if (curFlash == null) {
                return;
            }

            // The next packet id always follows the id the device just acknowledged.
            mFlashId = id + 1;

            // A size that differs from the app's write position means the device and app disagree
            // on progress. The flash is reported as a state change with DEV_RETURN_SIZE and no
            // more data is sent.
            if (size != curFlash.writeIdx) {
                UpdateFlashStateChange(FlashProto.KEYS.DEV_RETURN_SIZE);
            } else {
                // Only when every byte has been acknowledged is the final result state sent.
                // Otherwise the next chunk goes out, so each acknowledgement drives exactly one
                // step.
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

    private NetBase.NetCallBack OnGetUserFeedback = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            FeedbackData data = null;
            if (body != null)
            {
                try
                {
                    Gson gson = new Gson();
                    // A malformed body leaves data null. Listeners are always notified with code
                    // -1, whatever the body contains.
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
                listener.OnGetUserFeedback(-1, "", data);
            }
        }
    };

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
                    // Parse failures are only logged, and listeners are not notified from this
                    // callback.
                    UpdateUserDataFromNetwork(jsonObject);
                }
                catch (JSONException e)
                {
                    LogUtils.d(TAG, "OnUpdateUserInfos fail :" + body.bizContent);
                }
            }
        }
    };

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
                        // The old cached image is removed before Set overwrites userImg. Reversing
                        // these two lines would delete the new image's cache instead.
                        FileUtils.RemoveCacheData(mContext, mUserData.userImg);
                        mUserData.Set(jsonObject);
                    }
                }
                catch (JSONException e)
                {
                    LogUtils.d(TAG, "OnUpdateUserInfos fail :" + body.bizContent);
                    // On a parse failure no listener is notified, unlike a null body, which
                    // notifies with code -1.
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
            // extParam must hold an integer; "-1" asks for the first full fetch, and any other
            // value is the index of the single page map to fill.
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

                    // On the first fetch, the server array is split into page maps of at most 50
                    // entries each. For example, 120 entries fill maps 0, 1 and 2 with 50, 50 and
                    // 20 entries. Existing maps are reused and merged, and a repeated date
                    // overwrites the older entry.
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
                            // The j < 50 bound fixes the page size. The outer loop ends once the
                            // remaining count drops to zero, so an empty array adds no maps.
                            for (j = 0; j < nJAllDateLen && j < 50; ++j) {
                                JSONObject jo = jAllDates.optJSONObject(j + nJIdx);
                                if (null == jo){
                                    continue;
                                }

                                AllData ad = new AllData(jo);
                                curData.put(ad.date, ad);
                            }
                            // nJIdx advances by the count read, so the next page reads from where
                            // this one stopped. Null elements are skipped but still counted.
                            nJAllDateLen -= j;
                            nJIdx += j;

                            ++nListId;
                        }
                    } else if (nJAllDateLen > 0) {
                        // nIndex must not exceed mAllData.size(). ArrayList.add at a larger index
                        // throws IndexOutOfBoundsException, and that is not caught here.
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

            // The flag and the data are saved on every response, including a null body, so the
            // stored state always matches memory.
            SharedPreUtils.Save(mContext, SPNAME, "mIsGetAlldata", mIsGetAlldata);
            SaveAllData();

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            // 遍历所有监听者，发送消息
            for (String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                // curData is the last page map touched. It is null when the body was null and
                // empty when the array was empty.
                listener.GetAllDataRet(code == 0, nIndex, curData);
            }
        }
    };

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
                    // If the server copy is older than the local one, the local settings are
                    // pushed back to the server. This branch returns without saving and without
                    // notifying listeners. OnUpdateHandringSetting reports the outcome instead.
                    if (data.updated_at < mHandRingSettingData.updated_at) {
                        //没有本地时间晚用本地
                        NetMgr.Get(NetMine.class).UpdateHandringSetting(mHandRingSettingData.ToMap(), OnUpdateHandringSetting, null);
                        return;
                    }

                    // The server copy replaces the local object entirely and is persisted under
                    // the class name as key.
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
                        // The qrCode is parsed as an int and widened to a long key. A value
                        // outside int range throws NumberFormatException, which leaves qrCode at
                        // -1 for the listeners.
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

    private TreeMap<Long, FriendMessageData> mFriendMessageDatas = new TreeMap<>();
    private NetBase.NetCallBack OnGetFriendMessage = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            int code = -1;
            String msg = "";
            if (body != null) {
                code = body.code;
                msg = body.msg;
                if (code == 0) {
                    try {
                        // The message list is rebuilt from scratch on each success. A parse error
                        // partway through leaves only the entries read before it.
                        if (mFriendMessageDatas.size() > 0)
                            mFriendMessageDatas.clear();


                        JSONArray jsonArray = new JSONArray(body.bizContent);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                if (jsonObject != null) {

                                    JSONObject userBriefData = jsonObject.optJSONObject("userBriefData");
                                    // Entries without userBriefData are skipped. The brief cache
                                    // is refreshed for every sender that is kept.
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

                        // Only oper 1 adds the friend from "biz" to the friend map. Other
                        // operations just report oper and dataId to listeners.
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

                    // A null body content returns before clearing, so the old friend list stays
                    // and no listener is notified.
                    if (body.bizContent == null) return;

                    if (mFriendDates.size() > 0)
                        mFriendDates.clear();

                    try
                    {
                        // The literal "null" clears the list and leaves it empty, and listeners
                        // are still notified.
                        if(!body.bizContent.equals("null")) {

                            JSONArray jsonArray = new JSONArray(body.bizContent);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                if (jsonObject != null) {

                                    // A missing qrCode falls back to "0", so such entries share
                                    // key 0 and overwrite each other.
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

                    // A null body content returns before listeners are notified. A null body skips
                    // notification too, since the loop sits inside the body check.
                    if (body.bizContent == null) return;

                    try
                    {
                        JSONObject jsonObject  = new JSONObject(body.bizContent);
                        JSONArray jsonArray = jsonObject.optJSONArray("allData");
                        if (jsonArray != null) {
                            String qrCode = jsonObject.optString("qrCode", "0");
                            // The friend must already be in mFriendDates, for example from
                            // OnGetFriend. The lookup result is used without a null check.
                            FriendData friendData = GetFriendDate((long)Integer.parseInt(qrCode));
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

    private NetBase.NetCallBack OnUpdataFriendNote = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            if (body != null)
            {
                int code = body.code;
                String msg = body.msg;

                // This callback updates the stored note only and never notifies listeners.
                if (code == 0) {
                    if (body.bizContent == null) return;

                    try
                    {
                        JSONObject jsonObject  = new JSONObject(body.bizContent);
                        String qrCode = jsonObject.optString("qrCode", "");
                        String note = jsonObject.optString("note", "");
                        // optString with a "" default never returns null here. A missing qrCode
                        // instead reaches parseInt as an empty string.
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
}
