/*
 * Runs third-party account authorization through UMShareAPI for login, account binding and account
 * cancellation, and removes authorization on logout. Each public entry checks that the platform's
 * client is installed, returning silently if not, then calls authorization with a type: 0 login, 1
 * bind, 2 cancel account. The completion handler dispatches on that type and the platform to
 * LogicLogin or LogicMine requests carrying the returned openid. A WEIXIN login also caches the
 * profile fields read by the getters, and a successful deauthorization resets them.
 */
package com.ixtetec.ixtetec.other.umeng;

import android.app.Activity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.utils.IsInstallUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMengLoginUtils {

    private static UMengLoginUtils mInstance;

    private final String TAG = "UMLog_Social";

    /**
     * Set from the "name" entry on every completed authorization, on any platform and for any
     * type.
     */
    public static String wxName;

    /**
     * Lazily creates one shared instance on first call; the constructor is public, so other
     * instances can still be made.
     */
    public static UMengLoginUtils GetInstance() {
        if (mInstance == null)
            mInstance = new UMengLoginUtils();
        return mInstance;
    }

    public UMengLoginUtils() {

    }

    public void qqLogin(Activity mContext) {
        if (!IsInstallUtils.isQQClientAvailable(mContext)) {
            return;
        }
        authorization(SHARE_MEDIA.QQ, mContext, 0);
    }

    public void weiXinLogin(Activity mContext) {
        if (!IsInstallUtils.isWeixinAvilible(mContext)) {
            return;
        }
        authorization(SHARE_MEDIA.WEIXIN, mContext, 0);
    }

    public void weiXinBind(Activity mContext) {
        if (!IsInstallUtils.isWeixinAvilible(mContext)) {
            return;
        }
        authorization(SHARE_MEDIA.WEIXIN, mContext, 1);
    }

    public void weiXinCancelAccount(Activity mContext) {
        if (!IsInstallUtils.isWeixinAvilible(mContext)) {
            return;
        }
        authorization(SHARE_MEDIA.WEIXIN, mContext, 2);
    }

    public void sinaLogin(Activity mContext) {
        if (!IsInstallUtils.isSinaInstalled(mContext)) {
            return;
        }
        authorization(SHARE_MEDIA.SINA, mContext, 0);
    }

    public void qqLoginOut(Activity mContext) {
        loginOut(SHARE_MEDIA.QQ, mContext);
    }

    public void weiXinLoginOut(Activity mContext) {
        loginOut(SHARE_MEDIA.WEIXIN, mContext);
    }

    public void sinaLoginOut(Activity mContext) {
        loginOut(SHARE_MEDIA.SINA, mContext);
    }

    /**
     * type decides what a completed authorization does; the SDK calls the listener back, so this
     * method returns before any result is known.
     */
    private void authorization(SHARE_MEDIA platform, final Activity mContext, final int type) {
        UMShareAPI.get(mContext).getPlatformInfo(mContext, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                // 授权开始
                LogUtils.d(TAG, "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // 授权完成
                LogUtils.d(TAG, "onComplete 授权完成");
                wxName = data.get("name");
                // 只记录字段名，避免令牌等敏感值写入日志
                LogUtils.d(TAG, data.keySet().toString());
                // For login, each platform gets its own request with its own platform code;
                // platforms other than the three handled here get a failure tip.
                if (type == 0) {
                    switch (platform) {
                        // =======微信===========
                        case WEIXIN:
                            SendLoginWeChart(data, mContext);
                            break;
                        case QQ:
                            SendLoginQQ(data, mContext);
                            break;
                        case SINA:
                            SendLoginSinaChart(data, mContext);
                            break;
                        default:
                            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_login_fail));
                            break;
                    }
                } else if (type == 1) {                         //绑定账号
                    switch (platform) {
                        case WEIXIN:
                            SendBindWeChart(data, mContext);
                            break;
                        default:
                            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_login_fail));
                            break;
                    }
                } else {
                    // Any type other than 0 or 1 takes this cancel path, which handles WEIXIN
                    // only; other platforms fall through with no request and no tip.
                    switch (platform) {
                        // =======微信===========
                        case WEIXIN:
                            SendCancelAccountWeChart(data, mContext);
                            break;
                    }
                }
            }

            // Failure and cancel are only logged: no tip is shown, and no Loading has been shown
            // yet at this point.
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // 授权失败
                LogUtils.d(TAG, "onError 授权失败:"+t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                // 授权取消
                LogUtils.d(TAG, "onCancel 授权取消");
            }
        });
    }


    private void loginOut(SHARE_MEDIA platform, final Activity mContext) {
        UMShareAPI.get(mContext).deleteOauth(mContext, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                LogUtils.d(TAG, "onStart 注销授权开始");

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                LogUtils.d(TAG, "onStart 注销授权成功");
                // Cached profile data is reset only when deauthorization succeeds; on error or
                // cancel it stays.
                clearData();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                LogUtils.d(TAG, "onStart 注销授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                LogUtils.d(TAG, "onStart 注销授权取消");
            }
        });
    }

    /**
     * 微信登入
     */
    private Map<String, String> mapData = null;
    /**
     * Filled only by setData during a WEIXIN login, read through the getters, and reset by
     * clearData.
     */
    private String openid;
    private int opentype;
    private String name = null;
    private String iconurl = null;
    private int gender = 0;

    /**
     * Needs an openid entry; Loading is shown just before the request, and the request carries
     * platform code 4.
     */
    private void SendLoginQQ(Map<String, String> data, Activity mContext) {
        if (data.containsKey("openid")) {
            Loading.show(mContext);
            LogicMgr.Get(LogicLogin.class).SendPlatformLogin(4, data.get("openid"));
        } else {
            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_login_fail));
        }
    }

    private void SendLoginWeChart(Map<String, String> data, Activity mContext) {
        if (data.containsKey("openid")) {
            Loading.show(mContext);
            // The profile is cached before the request is sent, so the getters already hold it
            // when the login reply is handled.
            setData(3, data);
            LogicMgr.Get(LogicLogin.class).SendPlatformLogin(3, data.get("openid"));
        } else {
            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_login_fail));
        }
    }

    /**
     * Binding sends the openid without showing Loading.
     */
    private void SendBindWeChart(Map<String, String> data, Activity mContext) {
        if (data.containsKey("openid")) {
            LogicMgr.Get(LogicMine.class).SendBindAccountWX(data.get("openid"));
        } else {
            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_login_fail));
        }
    }
    /**
     * With no openid this does nothing at all, not even a tip; the first argument passed to the
     * request is null.
     */
    private void SendCancelAccountWeChart(Map<String, String> data, Activity mContext) {
        if (data.containsKey("openid")) {
            LogicMgr.Get(LogicLogin.class).SendGetCancelAccountToken(null, data.get("openid"));
        }
    }

    private void SendLoginSinaChart(Map<String, String> data, Activity mContext) {
        if (data.containsKey("openid")) {
            Loading.show(mContext);
            // Same flow as QQ login, with platform code 5.
            LogicMgr.Get(LogicLogin.class).SendPlatformLogin(5, data.get("openid"));
        } else {
            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_login_fail));
        }
    }

    private void setData(int typeid, Map<String, String> data) {
        // Keeps the SDK's map itself, so clearData empties that same map object.
        this.mapData = data;
        this.opentype = typeid;
        this.openid = data.get("openid");
        name = mapData.get("name");
        iconurl = mapData.get("iconurl");
        // gender becomes 1 only when the "gender" entry equals the literal compared here; any
        // other value gives 2.
        if (mapData.get("gender").equals("男")) {
            gender = 1;
        } else {
            gender = 2;
        }

    }

    /**
     * These return null or 0 until a WEIXIN login has called setData; after clearData, openid is
     * an empty string.
     */
    public String getopenid() {
        return openid;
    }

    public int getopentype() {
        return  opentype;
    }

    public String getName() {
        return name;
    }

    public String getIconurl() {
        return iconurl;
    }

    public int getGender() {
        return gender;
    }

    private void clearData() {
        if (mapData != null)
            mapData.clear();
        openid = "";
        opentype = 0;
        name = null;
        iconurl = null;
        gender = 0;
    }
}
