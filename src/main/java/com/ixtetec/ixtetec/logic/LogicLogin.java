/*
 * Runs the account side of the app: login by saved session, phone, third-party identity or
 * device-only registration, plus phone binding, password reset, SMS codes, version checks, ads and
 * account cancellation. Each Send method builds a parameter map and hands it to the network layer
 * with one of the private NetCallBack fields, and each callback updates shared state before
 * notifying every registered Listener. A successful login payload goes through GetLoginParams,
 * which stores the token, session, user fields, storage credentials and recommend pages and caches
 * the raw text. InitApp or ReloadUserInfo then fan out data requests to the other logic modules.
 * The login flags, area code, lists and listener map are fields on this one instance, which is
 * obtained through LogicMgr.Get.
 */
package com.ixtetec.ixtetec.logic;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.GlobalDialogActivity;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.crash.CrashHandler;
import com.ixtetec.ixtetec.logic.data.AliyunStsData;
import com.ixtetec.ixtetec.logic.data.ApkVersionData;
import com.ixtetec.ixtetec.logic.data.AppAdsenseData;
import com.ixtetec.ixtetec.logic.data.RecommendPageData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.model.event.Event;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetLogin;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.other.livedata.RequestLiveData;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.other.umeng.UMengLoginUtils;
import com.ixtetec.ixtetec.other.umeng.UMengPushUtils;
import com.ixtetec.ixtetec.utils.AppUtils;
import com.ixtetec.ixtetec.utils.ChannelUtil;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DeviceUtil;
import com.ixtetec.ixtetec.utils.EventBusUtil;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.PhoneUtil;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lives under LogicMgr with the other logic modules; Init is the only lifecycle hook here that
 * changes state, and LoadStaticData does nothing.
 */
public class LogicLogin extends LogicBase {
    private static final String TAG = "LogicLogin";
    public static final String SPNAME = "com.ixtetec.ixtetec.logic.LogicLogin";

    /**
     * Becomes true only through SetIsLogin, after a successful response; Init resets it, and
     * ReloadUserInfo reads it to choose between reloading and a fresh auto login.
     */
    private boolean mIsLogin = false;
    /**
     * Set to true just before a login, register, bind, token or password request is sent. It is
     * cleared at the top of the matching callback, whatever the outcome. Paths that fail local
     * checks return before setting it.
     */
    private boolean mIsLogining = false;
    /**
     * Server time taken at the end of InitApp and ReloadUserInfo, on the same clock that the
     * signed requests divide by 1000 to get their seconds timestamp.
     */
    private long mLastLoad = 0;
    /**
     * Defaults to "+86" until setAreaCode is called; it is held only in memory, so it returns to
     * the default when the object is recreated.
     */
    private String mAreaCode = "+86";
    /**
     * Rebuilt by GetLoginParams on every successful parse and kept in ascending sort order; the
     * getter returns this live list, not a copy.
     */
    private ArrayList<RecommendPageData> mRecommendPages = new ArrayList<>();
    /**
     * Replaced by a new object on each successfully parsed version response, so callers that kept
     * the old reference will not see the update.
     */
    private ApkVersionData mApkVersionData = new ApkVersionData();
    /**
     * Cleared and refilled only when an ads response parses, so a failed request keeps the
     * previous ads.
     */
    private ArrayList<AppAdsenseData> mAppAdsenses = new ArrayList<>();
    /**
     * Keyed by tag, one listener per tag; every callback below iterates over a snapshot copy of
     * this map.
     */
    private Map<String, Listener> mListeners = new HashMap<>();

    /**
     * Every callback defaults to doing nothing, so subclasses override only the events they need.
     * Codes follow the server convention of 0 for success, and local failures use -1.
     */
    public static class Listener {
        /**
         * 获取口令回调
         * @param code 错误代码 0：成功，其他：失败
         * @param msg 错误信息
         * @param loginIsExpire 是否登录过期
         */
        public void OnGetToken(int code, String msg, boolean loginIsExpire) {
            // This is the default behaviour, so a subclass that overrides OnGetToken without
            // calling super skips the data clearing and the global dialog.
            if(loginIsExpire) {
                // 过期
                AppUtils.clearUserData(mContext);
                LogUtils.LogToFile(mContext, TAG, "登录过期:" + msg);
                GlobalDialogActivity.start(mContext, code);
            }
        }
        /**
         * 登录回调
         * @param code 错误代码 0：成功，其他：失败
         * @param msg
         */
        public void LoginRet(int code, final String msg) { }
        /**
         * 注册回调
         * @param code 错误代码 0：成功，其他：失败
         * @param msg
         */
        public void RegisterRet(int code, final String msg) { }
        public void OnGetRecommendPages(int code, String mag) { }
        /**
         * 绑定手机回调
         * @param code 错误代码 0：成功，其他：失败
         * @param msg
         */
        public void SendBindPhone(int code, String msg) { }
        /**
         * 发送验证码回调
         * @param code 错误代码 0：成功，其他：失败
         * @param msg
         */
        public void SendSmsCode(int code, String msg) { }

        /**
         * 检测手机号是否注册过回调
         * @param code 错误代码 0：成功，其他：失败
         * @param msg
         * @param isRegister true：注册过，false：未注册
         */
        public void SendCheckUserTel(int code, String msg, boolean isRegister) { }

        /**
         * 选择了区号
         */
        public void SelAreaCode() { }

        /**
         * 获取升级包信息
         * @param code 错误代码 0：成功，其他：失败
         * @param msg
         */
        public void GetApkVersion(int code, String msg) { }

        /**
         * 获取广告回调
         * @param code
         * @param msg
         */
        public void OnGetAppAdsenses(int code, String msg) { }

        /**
         * 获取注销账号需要的token回调
         * @param code 错误代码 0：成功，其他：失败
         * @param msg
         * @param token 注销账号所需的token
         */
        public void GetCancelAccountToken(int code, String msg, String token) { }

        /**
         * 注销账号
         * @param code 错误代码 0：成功，其他：失败
         * @param msg
         */
        public void CancelAccount(int code, String msg) { }
    }

    /**
     * A repeated tag or an already registered listener only logs a warning. put then replaces
     * whatever was under the tag, and a listener added under two tags is called twice for each
     * event.
     */
    public void AddListener(Listener listener, String Tag) {
        if(mListeners.containsKey(Tag) || mListeners.containsValue(listener)) {
            LogUtils.w(TAG, TAG + " Listener repeat:" + Tag);
        }
        mListeners.put(Tag, listener);
    }

    /**
     * Compares by reference and removes every entry holding this listener. The removal goes
     * through the iterator so the map is not changed under an active loop, which would throw
     * ConcurrentModificationException.
     */
    public void RemoveListener(Listener listener) {
        for(Iterator itr = mListeners.entrySet().iterator(); itr.hasNext();) {
            Map.Entry item = (Map.Entry) itr.next();
            if(item.getValue() == listener) {
                itr.remove();
            }
        }
    }

    /**
     * Returns the current object; a later version response swaps in a new instance instead of
     * updating this one.
     */
    public final ApkVersionData GetApkVersionData() {
        return mApkVersionData;
    }

    public ArrayList<RecommendPageData> getRecommendPages() {
        return mRecommendPages;
    }

    public String getAreaCode() {
        return mAreaCode;
    }

    public void setAreaCode(String areaCode) {
        mAreaCode = areaCode;
        // A snapshot copy is iterated so that a listener can add or remove listeners inside its
        // callback without breaking the loop over mListeners.
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for(String key : listeners.keySet()) {
            Listener listener = listeners.get(key);
            listener.SelAreaCode();
        }
    }

    /**
     * Setting true also clears the first-login flag in LogicMine; setting false changes only the
     * local flag.
     */
    public void SetIsLogin(boolean isLogin) {
        mIsLogin = isLogin;
        if(mIsLogin) {
            LogicMgr.Get(LogicMine.class).SetIsAppFirstLogin(false);
        }
    }

    public boolean GetIsLogin() {
        return mIsLogin;
    }

    public boolean GetIsLogining() {
        return  mIsLogining;
    }

    public ArrayList<AppAdsenseData> getAppAdsenses() {
        return mAppAdsenses;
    }

    @Override
    public void Init() {
        // Only the login flag is reset; the lists, area code, version data and listeners keep
        // their contents.
        mIsLogin = false;
    }

    @Override
    public void LoadStaticData() {

    }


    /**
     * The session is stored in the "userData" file area under a name that is the MD5 of this
     * class's full name plus ".session". Renaming or moving the class would change that file name
     * and lose the saved session.
     */
    private String GetSession() {
        return FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(LogicLogin.this.getClass().getName() + ".session"));
    }

    /**
     * Writes to the same file that GetSession reads; GetLoginParams is the only caller.
     */
    private void SetSession(String session) {
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(LogicLogin.this.getClass().getName() + ".session"), session);
    }

    public long getLastLoad() {
        return mLastLoad;
    }

    /**
     * 加载数据
     * @param isAutoLogin 是否自动登录
     */
    public void InitApp(boolean isAutoLogin) {
        // The auto-login path resets LogicMgr first. It then requests only the data whose "already
        // fetched" flags are still false, clears the update flags and reconnects a bound band. The
        // manual path fetches the core data unconditionally and also requests sport settings.
        if(isAutoLogin) {
            // Runs before the flag checks below, so those checks see whatever state Reset leaves
            // behind.
            LogicMgr.Reset();
            if (!LogicMgr.Get(LogicMine.class).GetIsGetAlldata()) {
                LogicMgr.Get(LogicMine.class).SendGetAllData(0, 0, String.valueOf(-1));
            }
            if (!LogicMgr.Get(LogicMine.class).GetIsGetUserDeviceInfo()) {
                LogicMgr.Get(LogicMine.class).GetUserDeviceInfo();
            }
            if (!LogicMgr.Get(LogicMine.class).GetIsGetUserSportGeneral()) {
                LogicMgr.Get(LogicMine.class).GetUserSportGeneral();
            }
            if (!LogicMgr.Get(LogicState.class).GetIsGetWeight()) {
                LogicMgr.Get(LogicState.class).SendGetWeight();
            }
            if (!LogicMgr.Get(LogicState.class).GetIsGetStatisticStep()) {
                LogicMgr.Get(LogicState.class).SendGetStatisticStep();
            }
            if (!LogicMgr.Get(LogicSport.class).GetIsGetStatisticSport()) {
                LogicMgr.Get(LogicSport.class).SendGetStatisticSport();
            }
            LogicMgr.Get(LogicMine.class).SetIsUpdateHandring(false);
            LogicMgr.Get(LogicRunSpirit.class).SetIsUpdateRunSpirit(false);
            LogicMgr.Get(LogicFitnessRing.class).SetIsUpdateFitnessRing(false);
            // With a bound band, the device step is set to 4 before connecting. If the Bluetooth
            // login flag is already set, device info is read directly; otherwise a device login is
            // started.
            if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
                LogicMgr.Get(LogicMine.class).SetDeviceStep(4);
                if (LogicMgr.Get(LogicMine.class).GetIsBTLogin()) {
                    LogicMgr.Get(LogicMine.class).GetDeviceInfoFromDevice();
                } else {
                    LogicMgr.Get(LogicMine.class).LoginDevice();
                }
            }
            if(LogicMgr.Get(LogicRunSpirit.class).IsBindDev()){
                LogicMgr.Get(LogicRunSpirit.class).SyncHandRingData();
            }
        }
        else {
            // Called after an explicit login or register, so every request is sent without
            // checking the fetched flags, and SendGetSportSetting is added.
            LogicMgr.Get(LogicMine.class).SendGetAllData(0, 0, String.valueOf(-1));
            LogicMgr.Get(LogicState.class).SendGetWeight();
            LogicMgr.Get(LogicState.class).SendGetStatisticStep();
            LogicMgr.Get(LogicSport.class).SendGetStatisticSport();
            LogicMgr.Get(LogicMine.class).GetUserDeviceInfo();
            LogicMgr.Get(LogicMine.class).GetUserSportGeneral();
            LogicMgr.Get(LogicSport.class).SendGetSportSetting();
        }

        // From here on both paths run the same requests: ads, device info, user main, tags, sport,
        // find, state and training data.
        LogicMgr.Get(LogicLogin.class).SendGetAppAdsenses();
        LogicMgr.Get(LogicMine.class).GetDeviceInfo();
        // Posted to the main looper, so when InitApp itself runs on the main thread this request
        // starts only after InitApp returns. Its result is broadcast through EventBus as an Event
        // with id 1048594.
        new Handler(Looper.getMainLooper()).post(() -> {
            LogicMgr.Get(LogicMine.class).SendGetUserMain(new RequestLiveData<>(result -> {
                EventBusUtil.sendEvent(new Event(1048594, result));
                return null;
            }));
        });
        LogicMgr.Get(LogicMine.class).SendGetTag();
        LogicMgr.Get(LogicSport.class).SendGetSportRankingWeek();
        LogicMgr.Get(LogicSport.class).SendGetSportRankingWeekFriend();
        LogicMgr.Get(LogicSport.class).SendGetUserJoinCourse();
        LogicMgr.Get(LogicSport.class).SendGetCourse();
        LogicMgr.Get(LogicSport.class).SendGetSportRecommendArticle();
        LogicMgr.Get(LogicSport.class).SendGetSportAbstractArticle();
        LogicMgr.Get(LogicSport.class).SendGetSportRecommendCourse();
        LogicMgr.Get(LogicSport.class).SendGetSportRecommendAction();
        LogicMgr.Get(LogicSport.class).SendGetActionBody();
        LogicMgr.Get(LogicSport.class).SendGetHostGameInfo();
        LogicMgr.Get(LogicSport.class).SendGetSportLevels();
        LogicMgr.Get(LogicFind.class).SendGetSysNotify();
        LogicMgr.Get(LogicFind.class).SendGetUserMessageInfo();
        LogicMgr.Get(LogicState.class).SendGetActivities();
        LogicMgr.Get(LogicTrain.class).sendGetPlanRecommend();
        LogicMgr.Get(LogicTrain.class).sendGetUserPlanSetting();
        // With user data present, registers a push alias holding the numeric userType under
        // "RegisterType" and signs the analytics profile in with the userId.
        UserData data = LogicMgr.Get(LogicMine.class).GetUserData();
        if(data != null) {
            UMengPushUtils.GetInstance(mContext).addAlias(String.valueOf(data.userType), "RegisterType");
            MobclickAgent.onProfileSignIn(String.valueOf(data.userId));
        }
        HashMap reqData = new HashMap();
        // Model is sent as "manufacturer,model" from the crash handler's device info, with the
        // push device token, so the server can reach this device.
        reqData.put("deviceModel", String.format(Locale.getDefault(), "%s,%s", CrashHandler.getInstance().getInfo("MANUFACTURER"), CrashHandler.getInstance().getInfo("MODEL")));
        reqData.put("deviceOs", "android");
        reqData.put("deviceToken", UMengPushUtils.GetInstance(mContext).getDeviceToken());
        LogicMgr.Get(LogicMine.class).UpdateUserData(reqData);
        mLastLoad = DateUtils.GetCurServerDate();
    }

    /**
     * 重新加载用户信息
     */
    public void ReloadUserInfo() {
        // With no login yet this turns into an auto login, whose success path runs InitApp(true).
        // There is no LogicMgr reset and no update-flag reset here, and SendGetUserMain is called
        // directly without a result callback.
        if(!mIsLogin) {
            SendAutoLogin();
            return;
        }
        // The same skip-if-fetched checks as the auto-login branch of InitApp, so data already
        // loaded is not requested again.
        if (!LogicMgr.Get(LogicMine.class).GetIsGetAlldata()) {
            LogicMgr.Get(LogicMine.class).SendGetAllData(0, 0, String.valueOf(-1));
        }
        if (!LogicMgr.Get(LogicMine.class).GetIsGetUserDeviceInfo()) {
            LogicMgr.Get(LogicMine.class).GetUserDeviceInfo();
        }
        if (!LogicMgr.Get(LogicMine.class).GetIsGetUserSportGeneral()) {
            LogicMgr.Get(LogicMine.class).GetUserSportGeneral();
        }
        if (!LogicMgr.Get(LogicState.class).GetIsGetWeight()) {
            LogicMgr.Get(LogicState.class).SendGetWeight();
        }
        if (!LogicMgr.Get(LogicState.class).GetIsGetStatisticStep()) {
            LogicMgr.Get(LogicState.class).SendGetStatisticStep();
        }
        if (!LogicMgr.Get(LogicSport.class).GetIsGetStatisticSport()) {
            LogicMgr.Get(LogicSport.class).SendGetStatisticSport();
        }

        // Unlike InitApp, this always starts a device login for a bound band and never checks the
        // Bluetooth login flag first.
        if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
            LogicMgr.Get(LogicMine.class).LoginDevice();
        }

        LogicMgr.Get(LogicLogin.class).SendGetAppAdsenses();
        LogicMgr.Get(LogicMine.class).GetDeviceInfo();
        LogicMgr.Get(LogicMine.class).SendGetUserMain();
        LogicMgr.Get(LogicMine.class).SendGetTag();
        LogicMgr.Get(LogicSport.class).SendGetSportRankingWeek();
        LogicMgr.Get(LogicSport.class).SendGetSportRankingWeekFriend();
        LogicMgr.Get(LogicSport.class).SendGetUserJoinCourse();
        LogicMgr.Get(LogicSport.class).SendGetCourse();
        LogicMgr.Get(LogicSport.class).SendGetSportRecommendArticle();
        LogicMgr.Get(LogicSport.class).SendGetSportAbstractArticle();
        LogicMgr.Get(LogicSport.class).SendGetSportRecommendCourse();
        LogicMgr.Get(LogicSport.class).SendGetSportRecommendAction();
        LogicMgr.Get(LogicSport.class).SendGetActionBody();
        LogicMgr.Get(LogicSport.class).SendGetHostGameInfo();
        LogicMgr.Get(LogicSport.class).SendGetSportLevels();
        LogicMgr.Get(LogicFind.class).SendGetUserMessageInfo();
        LogicMgr.Get(LogicFind.class).SendGetSysNotify();
        LogicMgr.Get(LogicState.class).SendGetActivities();
        LogicMgr.Get(LogicTrain.class).sendGetPlanRecommend();
        LogicMgr.Get(LogicTrain.class).sendGetUserPlanSetting();
        // Stamped after all requests are dispatched, not after they complete.
        mLastLoad = DateUtils.GetCurServerDate();
    }

    /**
     * Returns false for a null payload or text that does not parse as JSON. On success it writes
     * the token, user, storage credentials, school data, session, recommend pages and the cached
     * copy, in that order. Callers decide from the return value whether to mark the login as done.
     */
    private boolean GetLoginParams(String bizContent) {
        if(bizContent == null) {
            return false;
        }
        try{
            JSONObject json = new JSONObject(bizContent);
            // A payload without "token" keeps the current token, because the current value is the
            // fallback.
            NetBase.setToken(json.optString("token", NetBase.getToken()));
            JSONObject user = json.optJSONObject("user");
            // The top-level account fields below are merged into this object, so a missing "user"
            // still yields a user record with defaults.
            if(user == null) {
                user = new JSONObject();
            }
            // Defaults apply when fields are absent: userType 1, firstLogin 0, empty strings for
            // the ids. A null userTag makes org.json drop that key instead of storing null.
            user.put("userType", json.optInt("userType", 1));
            user.put("identifer", json.optString("identifer", ""));
            user.put("wxId", json.optString("wxId", ""));
            user.put("qqId", json.optString("qqId", ""));
            user.put("sinaId", json.optString("sinaId", ""));
            user.put("firstLogin", json.optInt("firstLogin", 0));
            user.put("userTag", json.optJSONObject("userTag"));
            // Changed only when the payload carries loginType. The login callbacks then overwrite
            // it with their own value, except OnBindPhone, which sets its value before calling
            // here so the payload wins.
            UserData.LOGIN_TYPE = json.optInt("loginType", UserData.LOGIN_TYPE);
            JSONObject stsToken = json.optJSONObject("stsToken");
            if(stsToken == null) {
                stsToken = new JSONObject();
            }
            // The storage credentials are used only when StatusCode is 200. The time is stamped,
            // the data stored, the OSS client initialised and the data saved. A missing stsToken
            // reads as -1 and triggers a separate credentials request.
            if(stsToken.optInt("StatusCode", -1) == 200) {
                AliyunStsData.lastUpdate = DateUtils.GetCurServerDate();
                LogicMgr.Get(LogicMine.class).GetAliyunStsData().Set(stsToken);
                AliyunOss.getInstance().initClient(mContext);
                LogicMgr.Get(LogicMine.class).SaveAliyunStsData();
            }
            else {
                LogicMgr.Get(LogicMine.class).SendGetAliyunSts();
            }

            JSONObject schoolInfo = json.optJSONObject("schoolInfo");
            // Passed on as is, so it may be null when the payload has no "schoolInfo".
            ChannelUtil.getScoringRunInstance().parseStudentData(schoolInfo);

            LogicMgr.Get(LogicMine.class).UpdateUserDataFromNetwork(user);
            // A payload without "session" rewrites the existing session unchanged.
            SetSession(json.optString("session", GetSession()));

            JSONArray recommendPages = json.optJSONArray("recommendPages");
            if(recommendPages == null) {
                recommendPages = new JSONArray();
            }

            // Entries that are not JSON objects are skipped. The list is then sorted ascending
            // with Integer.compare, which cannot overflow the way subtraction could: sort values
            // 3, 1, 2 end up as 1, 2, 3, and ties keep server order because Collections.sort is
            // stable.
            int len = recommendPages.length();
            mRecommendPages.clear();
            for(int i = 0; i < len; i++) {
                JSONObject item = recommendPages.optJSONObject(i);
                if(item == null) {
                    continue;
                }
                RecommendPageData data = new RecommendPageData(item);
                mRecommendPages.add(data);
            }
            Collections.sort(mRecommendPages, new Comparator<RecommendPageData>() {
                @Override
                public int compare(RecommendPageData data1, RecommendPageData data2) {
                    return Integer.compare(data1.sort, data2.sort);
                }
            });
            // The raw payload is cached under "Login" only after a full parse, so OnAutoLogin can
            // replay it when a request returns no body.
            FileUtils.CacheData(mContext, "Login", bizContent);
            return true;
        }catch (JSONException e) {
            LogUtils.d(TAG, "GetLoginParams fail :" + bizContent);
            return false;
        }
    }

    public void SendGetToken() {
        String sess = GetSession();
        // With no saved session, listeners get LoginRet(-1, "") rather than OnGetToken, and no
        // request is sent or mIsLogining set.
        if(sess == null || sess.equals("")) {
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for(String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.LoginRet(-1, "");
            }
            return;
        }
        mIsLogining = true;
        Map<String, Object> postData = new HashMap<>();
        postData.put("devID", DeviceUtil.GetDeviceId(mContext));
        postData.put("session", GetSession());
        NetMgr.Get(NetLogin.class).GetToken(postData, OnGetToken, null);
    }

    public void SendAutoLogin(){
        String sess = null;
        // The saved session is read only once the user has agreed in the app. Otherwise it is
        // treated as missing, and every listener gets a failed LoginRet.
        if(((CrashApplication) CrashApplication.getContext()).GetIsUserAgree()) {
            sess = GetSession();
        }
        if(sess == null || "".equals(sess)) {
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for(String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.LoginRet(-1, "");
            }
            return ;
        }
        mIsLogining = true;
        Map<String, Object> postData = new HashMap<>();
        postData.put("devID", DeviceUtil.GetDeviceId(mContext));
        postData.put("session", GetSession());
        postData.put("devModel", String.format(Locale.getDefault(), "%s,%s", CrashHandler.getInstance().getInfo("MANUFACTURER"), CrashHandler.getInstance().getInfo("MODEL")));
        postData.put("devOs", "android-" + Build.VERSION.RELEASE);
        postData.put("source", ChannelUtil.isFromSchool() ? 0 : 0);
        NetMgr.Get(NetLogin.class).AutoLogin(postData, OnAutoLogin, null);
    }

    public void SendPlatformLogin(int type, String identifier) {
        // Existing user data is cleared before the request, so a failed platform login still
        // leaves the app logged out.
        AppUtils.clearUserData(mContext);
        mIsLogining = true;
        Map<String, Object> postData = new HashMap<>();
        postData.put("userType", type);
        postData.put("identifier", identifier);
        // The password is the MD5 of the identifier plus a fixed suffix, so the same identifier
        // always gives the same pwd. requireNonNull throws if MD5 returns null.
        String sign = StringUtil.MD5(identifier + "ixtetecPlatformLogin");
        postData.put("pwd", Objects.requireNonNull(sign));
        postData.put("devID", DeviceUtil.GetDeviceId(mContext));
        postData.put("devModel", String.format(Locale.getDefault(), "%s,%s", CrashHandler.getInstance().getInfo("MANUFACTURER"), CrashHandler.getInstance().getInfo("MODEL")));
        postData.put("devOs", "android-" + Build.VERSION.RELEASE);
        postData.put("source", ChannelUtil.isFromSchool() ? 0 : 0);
        // Uses the phone login endpoint and OnLogin, so its success path matches a phone login.
        Objects.requireNonNull(NetMgr.Get(NetLogin.class)).TelLogin(postData, OnLogin, null);
    }

    public void SendTelLogin(int type, String tel, String code, String areaCode) {
        // User data is cleared before validation runs, so even a locally rejected attempt clears
        // it.
        AppUtils.clearUserData(mContext);
        String errMsg = "";
        int ret = 0;
        // Each failed check overwrites errMsg, so the last failing check's message is the one
        // shown. Example: invalid phone with type 2 and code "12" reports the wrong-code message.
        // Types other than 1 and 2 get only the phone check.
        if(!PhoneUtil.isPhoneLegal(tel)) {
            errMsg = mContext.getResources().getString(R.string.ixtetec_enter_true_num);
            ret = -1;
        }
        if(type == 1 && code.length() < 6) {
            errMsg = mContext.getResources().getString(R.string.ixtetec_pw_sixnum);
            ret = -1;
        }
        if(type == 2 && code.length() != 4) {
            errMsg = mContext.getResources().getString(R.string.ixtetec_code_wrong);
            ret = -1;
        }
        if(ret == -1){
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for(String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.LoginRet(-1, errMsg);
            }
            return;
        }
        mIsLogining = true;
        Map<String, Object> postData = new HashMap<>();
        postData.put("userType", type);
        postData.put("identifier", tel);
        // Type 1 carries a password and type 2 a 4-digit code; either way only its MD5 is sent as
        // pwd.
        postData.put("pwd", StringUtil.MD5(code));
        postData.put("devID", DeviceUtil.GetDeviceId(mContext));
        postData.put("areaCode", areaCode);
        postData.put("devModel", String.format(Locale.getDefault(), "%s,%s", CrashHandler.getInstance().getInfo("MANUFACTURER"), CrashHandler.getInstance().getInfo("MODEL")));
        postData.put("devOs", "android-" + Build.VERSION.RELEASE);
        postData.put("source", ChannelUtil.isFromSchool() ? 0 : 0);
        NetMgr.Get(NetLogin.class).TelLogin(postData, OnLogin, null);
    }

    public void SendTelRegister(String tel, String password, String code, String areaCode) {
        AppUtils.clearUserData(mContext);
        String errMsg = "";
        int ret = 0;
        // Checks run in the order phone, password, code, and the last failure's message wins.
        // Example: a 5-character password plus a 3-digit code reports the wrong-code message.
        if(!PhoneUtil.isPhoneLegal(tel)) {
            errMsg = mContext.getResources().getString(R.string.ixtetec_enter_true_num);
            ret = -1;
        }
        if(password.length() < 6) {
            errMsg = mContext.getResources().getString(R.string.ixtetec_pw_sixnum);
            ret = -1;
        }
        if(code.length() != 4) {
            errMsg = mContext.getResources().getString(R.string.ixtetec_code_wrong);
            ret = -1;
        }
        if(ret == -1){
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for(String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.RegisterRet(-1, errMsg);
            }
            return;
        }

        // 发送请求
        mIsLogining = true;
        Map<String, Object> postData = new HashMap<>();
        // userType is fixed at 1 here, and both the password and the SMS code are sent as MD5
        // hashes.
        postData.put("userType", 1);
        postData.put("identifier", tel);
        postData.put("pwd", StringUtil.MD5(password));
        postData.put("code", StringUtil.MD5(code));
        postData.put("devID", DeviceUtil.GetDeviceId(mContext));
        postData.put("areaCode", areaCode);
        postData.put("devModel", String.format(Locale.getDefault(), "%s,%s", CrashHandler.getInstance().getInfo("MANUFACTURER"), CrashHandler.getInstance().getInfo("MODEL")));
        postData.put("devOs", "android-" + Build.VERSION.RELEASE);
        postData.put("source", ChannelUtil.isFromSchool() ? 0 : 0);
        NetMgr.Get(NetLogin.class).TelRegister(postData, OnRegister, null);
    }

    public void SendBindPhone(String tel, String password, String code, String openid, int opentype) {
        // No local validation, and existing user data is not cleared. The request uses userType 2
        // together with the third-party openid and opentype.
        mIsLogining = true;
        Map<String, Object> postData = new HashMap<>();
        postData.put("userType", 2);
        postData.put("identifier", tel);
        postData.put("pwd", StringUtil.MD5(password));
        postData.put("code", StringUtil.MD5(code));
        postData.put("devID", DeviceUtil.GetDeviceId(mContext));
        postData.put("openid", openid);
        postData.put("opentype", opentype);
        NetMgr.Get(NetLogin.class).BindPhone(postData, OnBindPhone, null);
    }

    public void SendAutoRegister(){
        AppUtils.clearUserData(mContext);
        mIsLogining = true;
        Map<String, Object> postData = new HashMap<>();
        // Device-only registration with userType 0 and no identifier or password; the response
        // goes through OnRegister like a phone registration.
        postData.put("userType", 0);
        postData.put("devID", DeviceUtil.GetDeviceId(mContext));
        postData.put("devModel", String.format(Locale.getDefault(), "%s,%s", CrashHandler.getInstance().getInfo("MANUFACTURER"), CrashHandler.getInstance().getInfo("MODEL")));
        postData.put("devOs", "android-" + Build.VERSION.RELEASE);
        postData.put("source", ChannelUtil.isFromSchool() ? 0 : 0);
        NetMgr.Get(NetLogin.class).AutoRegister(postData, OnRegister, null);
    }

    public void SendUpdateAccountPwd(String tel, String password, String code, String areaCode) {
        mIsLogining = true;
        Map<String, Object> postData = new HashMap<>();
        // The timestamp is server time in seconds. The sign covers ts, tel and the already hashed
        // pwd and code, so these values must be hashed before signing and sent exactly as signed.
        String ts = String.valueOf(DateUtils.GetCurServerDate() / 1000);
        String pwd = StringUtil.MD5(password);
        String vcode = StringUtil.MD5(code);
        String sign = NetBase.SetMd5Sign(ts, tel, pwd, vcode);
        postData.put("tel", tel);
        postData.put("pwd", pwd);
        postData.put("code", vcode);
        postData.put("sign", sign);
        postData.put("ts", ts);
        postData.put("devID", DeviceUtil.GetDeviceId(mContext));
        postData.put("areaCode", areaCode);
        postData.put("devModel", String.format(Locale.getDefault(), "%s,%s", CrashHandler.getInstance().getInfo("MANUFACTURER"), CrashHandler.getInstance().getInfo("MODEL")));
        postData.put("devOs", "android-" + Build.VERSION.RELEASE);
        postData.put("source", ChannelUtil.isFromSchool() ? 0 : 0);
        // The response is handled by OnLogin, so a successful password reset also logs the user in
        // and runs InitApp(false).
        NetMgr.Get(NetLogin.class).UpdateUserPwd(postData, OnLogin, null);
    }

    public void SendSmsCode(String tel, String areaCode) {
        Map<String, Object> postData = new HashMap<>();
        String ts = String.valueOf(DateUtils.GetCurServerDate() / 1000);
        // Signed over the seconds timestamp and tel only; the area code is sent but is not part of
        // the sign.
        String sign = NetBase.SetMd5Sign(ts, tel);
        postData.put("tel", tel);
        postData.put("sign", sign);
        postData.put("ts", ts);
        postData.put("areaCode", areaCode);
        NetMgr.Get(NetLogin.class).SendSmsCode(postData, OnSendSmsCode, null);
    }

    public void SendCheckUserTel(String tel, String areaCode) {
        Map<String, Object> postData = new HashMap<>();
        String ts = String.valueOf(DateUtils.GetCurServerDate() / 1000);
        String sign = NetBase.SetMd5Sign(ts, tel);
        postData.put("tel", tel);
        postData.put("sign", sign);
        postData.put("ts", ts);
        postData.put("areaCode", areaCode);
        NetMgr.Get(NetLogin.class).SendCheckUserTel(postData, OnSendCheckUserTel, null);
    }

    public void SendUploadCrash(File file, String manufacturer, String model) {
        Map<String, Object> postData = new HashMap<>();
        postData.put("manufacturer", manufacturer);
        postData.put("model", model);
        // Sent with no callback, so the caller learns nothing of the upload's outcome.
        NetMgr.Get(NetLogin.class).UploadCrash(postData, file, null, null);
    }

    public void GetApkVersion() {
        Map<String, Object> postData = new HashMap<>();
        // Fixed type 1 and appId 1000 are sent with the installed version code as a string, for
        // the server to compare.
        postData.put("type", 1);
        postData.put("source", ChannelUtil.isFromSchool() ? 0 : 0);
        postData.put("appId", 1000);
        postData.put("versionId", String.valueOf(AppUtils.getVersionCode(mContext)));

        NetMgr.Get(NetLogin.class).GetApkVersion(postData, OnGetApkVersion, null);
    }

    public void SendGetAppAdsenses() {
        // No parameters; the response is parsed by OnGetAppAdsenses, which retries by itself on
        // failure.
        NetMgr.Get(NetLogin.class).GetAppAdsenses(null, OnGetAppAdsenses, null);
    }

    public void SendGetCancelAccountToken(String code, String openid) {
        Map<String, Object> postData = new HashMap<>();
        // A valid code takes precedence and is sent hashed. The openid is used only without one,
        // and with neither the request carries an empty map.
        if(StringUtil.isValid(code)) {
            postData.put("code", StringUtil.MD5(code));
        }
        else if(StringUtil.isValid(openid)) {
            postData.put("openid", openid);
        }
        NetMgr.Get(NetLogin.class).GetCancelAccountToken(postData, OnGetCancelAccountToken, null);
    }

    public void SendCancelAccount(String token) {
        Map<String, Object> postData = new HashMap<>();
        postData.put("token", token);
        NetMgr.Get(NetLogin.class).CancelAccount(postData, OnCancelAccount, null);
    }

    // 登录回调
    private NetBase.NetCallBack OnAutoLogin = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String Tag) {
            // code starts at 0 here, unlike the other login callbacks. A null body falls back to
            // the cached payload from the last successful parse, and only a failed replay sets -1.
            // A non-zero server code is passed to listeners unchanged.
            mIsLogining = false;
            int code = 0;
            String msg = "";
            if(body != null) {
                code = body.code;
                msg = body.msg;
                if(body.code == 0) {
                    if(GetLoginParams(body.bizContent)) {
                        SetIsLogin(true);
                    }
                }
            }else {
                // 无网络响应时使用缓存的登录信息
                String data = FileUtils.GetCacheDataToString(mContext, "Login");
                if(!GetLoginParams(data)) {
                    code = -1;
                }
            }
            // 获取登录信息
            if(code == 0) {
                // Overwrites any loginType from the payload, then runs the auto-login branch of
                // InitApp before listeners are told.
                UserData.LOGIN_TYPE = 2;
                LogicMgr.Get(LogicLogin.class).InitApp(true);
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for(String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.LoginRet(code, msg);
            }
        }
    };

    private NetBase.NetCallBack OnLogin = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String Tag) {
            mIsLogining = false;
            // Starts at -1, so a missing body counts as failure; there is no cache fallback here,
            // unlike OnAutoLogin.
            int code = -1;
            String msg = "";
            if(body != null) {
                code = body.code;
                msg = body.msg;
                if(body.code == 0) {
                    if(GetLoginParams(body.bizContent)) {
                        SetIsLogin(true);
                    }
                }
            }
            // 获取登录信息
            if(code == 0) {
                // Shared by phone, platform and password-reset logins. After InitApp(false) it
                // sends the third-party display name, and on first login also the third-party user
                // name.
                UserData.LOGIN_TYPE = 3;
                LogicMgr.Get(LogicLogin.class).InitApp(false);
                UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
                Map<String, Object> reqData = new HashMap<>();
                reqData.put("wxName", UMengLoginUtils.wxName);
                String userName = UMengLoginUtils.GetInstance().getName();
                if (userName != null && userData.firstLogin) {
                    reqData.put("userName", userName);
                }
                LogicMgr.Get(LogicMine.class).SendUpdateUserDatas(reqData);
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for(String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.LoginRet(code, msg);
            }
        }
    };

    private NetBase.NetCallBack OnRegister = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String Tag) {
            mIsLogining = false;
            // Serves both phone and device-only registration. Success sets LOGIN_TYPE 1, runs
            // InitApp(false), also asks for the first page of all data, and reports through
            // RegisterRet.
            int code = -1;
            String msg = "";
            if(body != null) {
                code = body.code;
                msg = body.msg;
                if(body.code == 0) {
                    if(GetLoginParams(body.bizContent)) {
                        SetIsLogin(true);
                    }
                }
            }
            if(code == 0) {
                UserData.LOGIN_TYPE = 1;
                LogicMgr.Get(LogicLogin.class).InitApp(false);
                LogicMgr.Get(LogicMine.class).GetAllDataByPageIdx(0);
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for(String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.RegisterRet(code, msg);
            }
        }
    };

    private NetBase.NetCallBack OnGetToken = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String Tag) {
            // Expiry is judged by comparing the returned token with the stored one, and the new
            // token is not saved. Example: stored "A", server returns "B", so loginIsExpire is
            // true and the default listener clears user data. A missing token reads as "", which
            // also differs from a non-empty stored token.
            mIsLogining = false;
            boolean loginIsExpire = false;
            int code = -1;
            String msg = "";
            if(body != null) {
                code = body.code;
                msg = body.msg;
                if(body.code == 0) {
                    try {
                        JSONObject json = new JSONObject(body.bizContent);
                        String token = json.optString("token");
                        loginIsExpire = !token.equals(NetBase.getToken());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for(String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.OnGetToken(code, msg, loginIsExpire);
            }
        }
    };

    private NetBase.NetCallBack OnBindPhone = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String Tag) {
            // On success the login flag is set even when the payload fails to parse, and InitApp
            // is not run here.
            mIsLogining = false;
            int code = -1;
            String msg = "";
            if(body != null) {
                code = body.code;
                msg = body.msg;
                if(body.code == 0) {
                    UserData.LOGIN_TYPE = 1;
                    GetLoginParams(body.bizContent);
                    SetIsLogin(true);
                }
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for(String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.SendBindPhone(code, msg);
            }
        }
    };

    private NetBase.NetCallBack OnSendSmsCode = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String Tag) {
            // A null body notifies nobody, so a screen waiting on SendSmsCode gets no callback on
            // a dropped request.
            if(body != null) {
                int code = body.code;
                String msg = body.msg;
                Map<String, Listener> listeners = new HashMap<>(mListeners);
                for(String key : listeners.keySet()) {
                    Listener listener = listeners.get(key);
                    listener.SendSmsCode(code, msg);
                }
            }
        }
    };

    private NetBase.NetCallBack OnSendCheckUserTel = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String Tag) {
            // bizContent is read as an integer string where 1 means registered and any other value
            // means not. A null body, or code 0 with null bizContent, returns without notifying
            // listeners.
            if(body != null) {
                int code = body.code;
                String msg = body.msg;
                boolean isRegister = false;
                if(code == 0) {
                    if (body.bizContent == null) {
                        return;
                    }
                    int registered = Integer.parseInt(body.bizContent);
                    if (registered == 1) {
                        // 已注册
                        isRegister = true;
                    }
                }
                Map<String, Listener> listeners = new HashMap<>(mListeners);
                for (String key : listeners.keySet()) {
                    Listener listener = listeners.get(key);
                    listener.SendCheckUserTel(code, msg, isRegister);
                }
            }
        }
    };

    private NetBase.NetCallBack OnGetApkVersion = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String Tag) {
            // Code 0 with null bizContent returns silently. A parse error keeps the previous
            // version data but still reports code 0 to listeners.
            if(body != null) {
                int code = body.code;
                String msg = body.msg;
                if(code == 0) {
                    if(body.bizContent == null) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(body.bizContent);
                        mApkVersionData = new ApkVersionData(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Map<String, Listener> listeners = new HashMap<>(mListeners);
                for(String key : listeners.keySet()) {
                    Listener listener = listeners.get(key);
                    listener.GetApkVersion(code, msg);
                }
            }
        }
    };

    private NetBase.NetCallBack OnGetAppAdsenses = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String Tag) {
            // code becomes 0 only after a full parse. Entries whose id parses to -1 are dropped. A
            // missing body or non-zero code schedules a retry 10 seconds later and reports -1, and
            // that repeats for as long as requests fail. A parse error reports -1 without a retry.
            int code = -1;
            String msg = "";
            if(body != null && body.code == 0) {
                msg = body.msg;
                JSONObject json;
                try {
                    json = new JSONObject(body.bizContent);
                    JSONArray adsenses = json.optJSONArray("adsenses");
                    if(adsenses == null) {
                        adsenses = new JSONArray();
                    }
                    int len = adsenses.length();
                    mAppAdsenses.clear();
                    for(int i = 0; i < len; i++) {
                        JSONObject item = adsenses.optJSONObject(i);
                        if(item == null) {
                            continue;
                        }
                        AppAdsenseData data = new AppAdsenseData(item);
                        if(data.id != -1) {
                            mAppAdsenses.add(data);
                        }
                    }
                    code = body.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetAppAdsenses error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }else {
                // 请求失败时10秒后重试
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SendGetAppAdsenses();
                    }
                }, 1000*10);
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for(String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.OnGetAppAdsenses(code, msg);
            }
        }
    };

    private NetBase.NetCallBack OnGetCancelAccountToken = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String Tag) {
            // On failure listeners receive an empty token. Code 0 with null bizContent returns
            // before any listener is called.
            int code = -1;
            String msg = "";
            String token = "";
            if(body != null) {
                code = body.code;
                msg = body.msg;
                if(code == 0) {
                    if(body.bizContent == null) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(body.bizContent);
                        token = json.optString("token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for(String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.GetCancelAccountToken(code, msg, token);
            }
        }
    };

    private NetBase.NetCallBack OnCancelAccount = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String Tag) {
            // Only forwards the server result; no login flag or user data is changed here.
            int code = -1;
            String msg = "";
            if(body != null) {
                code = body.code;
                msg = body.msg;
            }

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for(String key : listeners.keySet()) {
                Listener listener = listeners.get(key);
                listener.CancelAccount(code, msg);
            }
        }
    };
}
