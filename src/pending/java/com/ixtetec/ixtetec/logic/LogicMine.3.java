package com.ixtetec.ixtetec.logic;
import android.content.Intent;
import com.google.gson.Gson;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.logic.data.AliyunStsData;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.logic.data.FAQClassifyInfoData;
import com.ixtetec.ixtetec.logic.data.FAQInfoData;
import com.ixtetec.ixtetec.logic.data.FriendData;
import com.ixtetec.ixtetec.logic.data.HandRingSettingData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.logic.data.UserSportGeneral;
import com.ixtetec.ixtetec.logic.data.WeekTargetRecordData;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.net.NetMine;
import com.ixtetec.ixtetec.service.BluetoothLeService;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.SharedPreUtils;
import com.ixtetec.ixtetec.utils.Tips;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the user, band, friend, FAQ and weekly-target state. It turns NetBase replies into
 * Listener calls and saves results under SPNAME through SharedPreUtils.
 */
public class LogicMine extends LogicBase {
    /**
     * The preferences name that every save in this class writes under.
     */
    public static final String SPNAME;

    private NetBase.NetCallBack OnDelFriend = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String userTag) {
            int code = -1;
            String msg = "";
            if(body != null) {
                code = body.code;
                msg = body.msg;
                if(code == 0) {
                    // A success reply with no body returns here, so listeners get no DelFriend
                    // call.
                    if(body.bizContent == null) return;
                    try {
                        JSONObject jo = new JSONObject(body.bizContent);
                        // A missing qrCode gives "0" and removes key 0. A non-numeric value throws
                        // NumberFormatException, which is caught, and listeners are still told.
                        String quCode = jo.optString("qrCode", "0");
                        mFriendDates.remove(Long.valueOf(quCode));
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Listeners are copied before the loop so one that registers or unregisters itself
            // during its callback cannot disturb iteration over mListeners. Every callback below
            // does the same.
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

    /**
     * Registered listeners keyed by a string tag. A second registration with the same tag replaces
     * the first.
     */
    private Map<String, Listener> mListeners = new HashMap<>();
    //是否登陆手环 需要先登陆服务器，获取手环信息 然后大胆蓝牙连接副本
    private boolean mIsBTLogin = false;
    //是否正确拿到UserDeviceInfo数据
    private boolean mIsGetUserDeviceInfo = false;
    //是否拿到UserSportGeneral数据
    private boolean mIsGetUserSportGeneral = false;
    //用户信息
    private UserData mUserData = new UserData();
    //手环相关设置
    private HandRingSettingData mHandRingSettingData = new HandRingSettingData();
    /**
     * Friends keyed by the numeric value of their qrCode, as removed in OnDelFriend.
     */
    private Map<Long, FriendData> mFriendDates = new HashMap<>();
    //手环基本信息 手环类型
    private Map<Integer, DeviceInfoData> mDeviceInfoDatas = new HashMap<>();
    /**
     * Replaced as a whole on each device info reply that carries a deviceType array, and saved
     * straight after.
     */
    private Map<Integer, DeviceTypeData> mDeviceTypeDatas = new HashMap<>();
    //存放手环相关画面显示所需信息
    private Map<Integer, DeviceInfoData> mCurBindDeviceInfos = new HashMap<>();
    //待更新的手环数据
    private UserDeviceInfo mCurUpdateDeviceInfo = null;
    private Map<String, BlueToothBase.LeDeviceInfo> mCurUpdateDevList = new HashMap<>();
    //用户绑定手环信息
    private Map<Integer, UserDeviceInfo> mUserDeviceInfoDatas = new HashMap<>();

    /**
     * The device type and info maps are refreshed independently. Listeners are told in every case
     * except a success reply with no body.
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
                        // Both lists are read into temporary maps first and only swapped in after
                        // the whole array is read. A missing array leaves the held and saved data
                        // as it was.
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
                                // The reply does not overwrite deviceModels. An id seen before
                                // keeps its old models, and an id missing from the reply loses its
                                // entry entirely.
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
                    }
                    // This runs after a successful parse even when both arrays were absent, so the
                    // current bind view is rebuilt from whatever maps are held.
                    UpdateCurBindDeviceInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // With a null body, listeners receive code -1 and an empty message.
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) listeners.get(key).OnGetDeviceInfo(code, msg);
    };

    private NetBase.NetCallBack OnGetUserDevice = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String userTag) {
            // Unlike the other callbacks, a null body returns without notifying listeners.
            if(body == null) {
                return;
            }
            int code = body.code;
            String msg = body.msg;
            // The body can be the literal text "null", which is treated like no body.
            if(code == 0 && body.bizContent != null && !"null".equals(body.bizContent)) {
                // The flag is set and saved before parsing, so it stays true even if the JSON
                // below fails.
                mIsGetUserDeviceInfo = true;
                SharedPreUtils.Save(mContext, SPNAME, "mIsGetUserDeviceInfo", mIsGetUserDeviceInfo);
                try {
                    JSONObject jo = new JSONObject(body.bizContent);
                    // With no updated_at, the stamp is the formatted date of time 0, so such a
                    // reply counts as older than any later local stamp.
                    String updated_at = jo.optString("updated_at",
                            DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss",0L));
                    long time = DateUtils.DateToTime("yyyy-MM-dd HH:mm:ss",updated_at);
                    JSONArray infos = jo.optJSONArray("data");
                    if(infos != null) {
                        //服务器数据没有更新的时候使用本地数据
                        if(!updated_at.equals("") && UserDeviceInfo.updated_at > 0 &&
                                time < UserDeviceInfo.updated_at) {
                            // In this branch the server device list is ignored, and
                            // OnUpdateBindDevice is not sent from here.
                            UpdateBindDevice(false);
                        } else {
                            UpdateCurBindDeviceInfo();
                            // The map is cleared before refilling so devices missing from the
                            // reply disappear. The rebuilt map is saved before the bind view is
                            // refreshed.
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
                            // A bound band triggers a single login, guarded by mIsBTLogin. With
                            // nothing bound, the Bluetooth service is stopped.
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
                    // Settings are applied in both branches above, and also when the data array is
                    // absent.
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
                        // The list from Arrays.asList has a fixed size, so listeners cannot add or
                        // remove items. On a parse failure a toast is shown and listeners get a
                        // null list with the code still 0.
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
                // Unlike OnGetFAQInfo, the body is parsed whatever the code is. A null body gives
                // a null list without returning early.
                try {
                    code = body.code;
                    msg = body.msg;
                    if (body.bizContent != null) {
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
                    // A success reply with no body returns before listeners are told.
                    if(body.bizContent == null) return;
                }
            }
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) listeners.get(key).OnUpdateAccountPwd(code,msg);
        }
    };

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
                        // A missing tel sets the identifier to "". The user data is saved even if
                        // parsing failed, because the save sits outside the try.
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
                        // Same rule as the bind callback: a missing tel clears the identifier, and
                        // the save runs even after a JSON error.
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
                        // A missing tel or a parse error leaves number as "". Listeners still
                        // receive it with the server code.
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
     * On success the newer of the server and local summaries wins. An older server copy is
     * answered by uploading the local one.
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
                        // The flag is set and saved before the body is parsed, so a parse error
                        // still leaves it true.
                        mIsGetUserSportGeneral = true;
                        SharedPreUtils.Save(mContext, SPNAME, "mIsGetUserSportGeneral", mIsGetUserSportGeneral);
                        jo = new JSONObject(body.bizContent);
                        UserSportGeneral tmpg = new UserSportGeneral(jo);
                        // the server copy is older than the local one: push the local one up instead
                        if(tmpg.updated_at < mUserSportGeneral.updated_at) {
                            // Takes the early return without saving and without notifying
                            // listeners. On equal stamps the server copy is taken.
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
            // jo stays null when the body was missing or could not be parsed.
            for (String key : listeners.keySet()) listeners.get(key).OnGetUserSportGeneral(code,msg,jo);
        }
    };

    private Map<Long, WeekTargetRecordData> mWeekTargetRecordDatas = new HashMap<>();
    /**
     * Stores weekly target records by start date. Listeners are notified except when a success
     * reply has no body.
     */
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
                            // Each element is turned into text and parsed again. A non-object
                            // element throws, which ends the loop but keeps the records already
                            // stored. Records are keyed by startDate, so a repeated week replaces
                            // the earlier one. The map is never cleared here, so weeks from
                            // earlier replies stay.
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

}
