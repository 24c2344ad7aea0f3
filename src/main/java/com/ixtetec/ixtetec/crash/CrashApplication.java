package com.ixtetec.ixtetec.crash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.fitnessring.BTFRMgr;
import com.ixtetec.ixtetec.bluetooth.handring.BTMgr;
import com.ixtetec.ixtetec.bluetooth.runspirit.BTRSMgr;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.http.videocache.HttpProxyCacheServer;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.other.umeng.UMengPushUtils;
import com.ixtetec.ixtetec.other.sound.AudioPlayerManager;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application. Holds the app context for the static callers, the user's consent to the
 * privacy policy (kept across restarts), the open activities (to exit the app and to tell whether
 * it is in the background), and runs the initialisation once the user has agreed.
 */
public class CrashApplication extends Application {

    private static final String SP_NAME = "CrashApplication";
    private static final String KEY_USER_AGREE = "IsUserAgree";

    /** Leak watching is off: getRefWatcher hands out a watcher that does nothing. */
    public static boolean mIsOpenLeak = false;

    private static CrashApplication sInstance;
    private static HttpProxyCacheServer sProxy;
    private final List<Activity> mActivities = new ArrayList<>();
    private int mStartedCount = 0;

    private RefWatcher mRefWatcher = RefWatcher.DISABLED;
    private boolean mIsInit = false;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // The screens pop themselves and add the next screen in one go (the ground reservation
        // opens "my reservations" so), which the fragment library's new state manager fails on;
        // its old one, which the app was written against, runs it.
        FragmentManager.enableNewStateManager(false);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mStartedCount++;
                if (mStartedCount == 1) {
                    onForegroundChanged(false);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedCount--;
                if (mStartedCount == 0) {
                    onForegroundChanged(true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }
        });
        CrashHandler.getInstance().init(this);
        if (GetIsUserAgree()) {
            initApp(true);
        }
    }

    /**
     * Starts the app's managers. Runs from onCreate when consent was given earlier
     * (isAppCreate true), or right after the user agrees (false); either way only once.
     */
    public void initApp(boolean isAppCreate) {
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        AudioPlayerManager.Init(this);
        // The location SDK makes no client before it knows the user saw and accepted the notice.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        // The school module is reached only through ARouter.
        ARouter.init(this);
        BlueToothBase.SetConext(this);
        LogicMgr.Init(this);
        VolleyHttp.Init(this);
        BTMgr.Init(this);
        BTFRMgr.Init(this);
        BTRSMgr.Init(this);
        // Registers for push messages.
        UMengPushUtils.GetInstance(this);
    }

    /** Network tips are not shown, and the band keeps its service, while the app is in the background. */
    private void onForegroundChanged(boolean isBackground) {
        if (!mIsInit) {
            return;
        }
        VolleyHttp.setIsBackground(isBackground);
        BlueToothHandring.GetInstance().setIsBackground(isBackground);
    }

    public boolean GetIsUserAgree() {
        return getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_USER_AGREE, false);
    }

    public void SetIsUserAgree(boolean isAgree) {
        SharedPreferences.Editor editor = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_USER_AGREE, isAgree);
        editor.apply();
    }

    public static Context getContext() {
        return sInstance;
    }

    public static RefWatcher getRefWatcher(Context context) {
        return sInstance == null ? RefWatcher.DISABLED : sInstance.mRefWatcher;
    }

    /** The local video-cache proxy the players read through, started on first use. */
    public static HttpProxyCacheServer getProxy(Context context) {
        if (sProxy == null) {
            sProxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return sProxy;
    }

    /** True while none of the app's activities is started (visible). */
    public static boolean isBackground() {
        return sInstance == null || sInstance.mStartedCount <= 0;
    }

    /** Finishes every open activity and ends the process. */
    public static void exitApp(Context context) {
        if (sInstance != null) {
            for (Activity activity : new ArrayList<>(sInstance.mActivities)) {
                activity.finish();
            }
            sInstance.mActivities.clear();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
