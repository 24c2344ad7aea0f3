// Stand-in for Umeng share (com.umeng.socialize, not served): only the members this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in through a platform's client app. The platform's user is the one the system properties
 * name, e.g. umeng.weixin.openid, .name, .gender ("男" or "女") and .iconurl for WEIXIN: getting
 * the user's info answers onStart, then onComplete with those fields; with no openid set the user
 * backs out of the client (onCancel); without the client's package on the phone, onError
 * ("not installed"). Removing the authorisation is not done here: onError.
 */
public class UMShareAPI {

    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI sInstance;
    private UMShareConfig mConfig = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
        mConfig = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (!installed(activity, platform)) {
            listener.onError(platform, ACTION_GET_PROFILE, new Throwable(platform + " client not installed"));
            return;
        }
        String setting = "umeng." + platform.name().toLowerCase() + ".";
        if (System.getProperty(setting + "openid") == null) {
            listener.onCancel(platform, ACTION_GET_PROFILE);
            return;
        }
        Map<String, String> user = new HashMap<>();
        user.put("openid", System.getProperty(setting + "openid"));
        user.put("name", System.getProperty(setting + "name", ""));
        user.put("gender", System.getProperty(setting + "gender", ""));
        if (System.getProperty(setting + "iconurl") != null) {
            user.put("iconurl", System.getProperty(setting + "iconurl"));
        }
        listener.onComplete(platform, ACTION_GET_PROFILE, user);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, ACTION_DELETE, new Throwable(platform + " client not installed"));
    }

    /** results of the platform clients' screens; none is ever started here */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Whether the platform's client app is on the phone. */
    static boolean installed(Context context, SHARE_MEDIA platform) {
        String pkg = platform == SHARE_MEDIA.SINA ? "com.sina.weibo"
                : platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE ? "com.tencent.mobileqq" : "com.tencent.mm";
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
