/*
 * Splash screen that leaves only when three conditions hold: a one-second delay has passed, the
 * auto-login reply has arrived, and no update dialog is pending. onCreate either finishes at once
 * or registers mLoginListener with LogicLogin. A fresh start then sends auto-login and a version
 * check, while a recreated activity restores saved state instead. The delay runnable, LoginRet and
 * the update dialog's jump callback each call jump(). jump() opens WelActivity on a failed login
 * or MainActivity on success, adding extras from any push message captured in onMessage.
 */
package com.ixtetec.ixtetec.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.ApkVersionData;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.utils.AppUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.UpdateUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecAppDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏页
 */
public class SplashActivity extends UmengNotifyClickActivity {
    /**
     * Push message parsed in onMessage; it stays null when none arrived or parsing failed, and
     * setPushMsg then adds nothing.
     */
    private UMessage msg;
    /**
     * Gate flags read by jump(): mIsReady is set after the one-second delay, mIsLogin after
     * LoginRet, and mHasUpdate while an update dialog is pending. mLoginCode holds the login
     * result, where jump() treats 0 as success.
     */
    private boolean mIsReady = false;
    private boolean mIsLogin = false;
    private boolean mHasUpdate = false;
    private int mLoginCode = -1;
    private static final String TAG = "SplashActivity";
    private final Handler mHandler = new Handler();
    private LogicLogin.Listener mLoginListener = new LogicLogin.Listener() {
        @Override
        public void LoginRet(int code, String msg) {
            mLoginCode = code;
            mIsLogin = true;
            jump();
        }

        @Override
        public void GetApkVersion(int code, String msg) {
            // Only a successful reply is handled, and only while the static UpdateUtils.mIsCheck
            // is still false, so a recreated splash does not show the dialog again.
            if (code == 0 && !UpdateUtils.mIsCheck) {
                ApkVersionData data = LogicMgr.Get(LogicLogin.class).GetApkVersionData();
                LogUtils.d(TAG, "Data" + data.ToMap().toString());
                // An update is offered only when the server versionId exceeds the installed
                // version code: 12 against an installed 11 shows the dialog, 11 against 11 does
                // not.
                if (data.versionId > AppUtils.getVersionCode(SplashActivity.this)) {
                    String versionName = data.versionName;
                    int updateType = 1; //1 建议升级 2 强制升级
                    int size = data.size;
                    String uploadTime = data.uploadTime;
                    // Literal backslash-n sequences in versionDesc become real line breaks.
                    String msgDesc = "新版更新内容：\n" + data.versionDesc.replace("\\n","\n");
                    String downLoadUrl = data.downLoadUrl;
                    if (data.updateInstall){
                        updateType = 2;
                    }
                    // Set before the dialog appears so that a LoginRet arriving meanwhile cannot
                    // navigate away underneath it; the dialog's jump callback clears the flag.
                    mHasUpdate = true;
                    UpdateUtils.mIsCheck = true;
                    IxtetecAppDialog.updateDialog2(SplashActivity.this,"发现新版本，请下载更新",versionName, size, uploadTime,
                            msgDesc, updateType == 2, downLoadUrl, new IxtetecAppDialog.UpdateCallBack() {
                        @Override
                        public void jump() {
                            // Dialog callbacks can fire after the splash is closing, so both
                            // return early on a destroyed or finishing activity.
                            if (SplashActivity.this.isDestroyed() || SplashActivity.this.isFinishing()) {
                                return;
                            }
                            mHasUpdate = false;
                            SplashActivity.this.jump();
                        }

                        @Override
                        public void finish() {
                            if (SplashActivity.this.isDestroyed() || SplashActivity.this.isFinishing()) {
                                return;
                            }
                            SplashActivity.this.finish();
                        }
                    });
                }
            }

        }

    };

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch that only brings an existing task forward finishes immediately, so a second
        // splash does not restart login.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.ixtetec_activity_spl);
        DisplayUtils.initScreen(this);
        StatusUtils.setFullToStatusBar(this);
        StatusUtils.setStatusFontColor(this, true);
        // Without user agreement nothing else runs: no listener is registered and no login is
        // sent, and control goes straight to WelActivity.
        if (!((CrashApplication) CrashApplication.getContext()).GetIsUserAgree()) {
            Intent intent = new Intent(this, WelActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.ixtetec_activity_fade_out, R.anim.ixtetec_activity_fade_in);
            finish();
            return;
        }
        LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, getClass().getName());
        // After recreation, LogicMgr, NetBase and BlueToothHandring reload what
        // onSaveInstanceState saved, and no requests are resent.
        if (savedInstanceState == null) {
            LogicMgr.Get(LogicLogin.class).SendAutoLogin();
            LogicMgr.Get(LogicLogin.class).GetApkVersion();
        }
        else {
            LogicMgr.OnLoadState();
            NetBase.OnLoadState();
            BlueToothHandring.GetInstance().OnLoadState();
        }
        initView();
        // The runnable sets mIsReady and tries jump(), skipping this if the activity is already
        // closing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mIsReady = true;
                jump();
            }
        }, 1000);
        LogUtils.d(TAG, "进入Splash");
    }

    private void jump() {
        // Example: login returns at 400 ms, so nothing happens yet; at 1000 ms the runnable finds
        // every gate open and navigates. With an update pending, navigation waits for the dialog's
        // jump callback.
        if (!mIsReady || !mIsLogin || mHasUpdate) {
            return;
        }
        // Any non-zero login code removes two stored files under userData, named by MD5 of fixed
        // strings, before returning to WelActivity.
        if(mLoginCode!=0){
            FileUtils.RemoveFile(SplashActivity.this, "userData", StringUtil.MD5("SportRecord"));
            FileUtils.RemoveFile(SplashActivity.this, "userData", StringUtil.MD5("SportFinish"));
            Intent intent = new Intent(SplashActivity.this, WelActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.ixtetec_activity_fade_out, R.anim.ixtetec_activity_fade_in);
            finish();
        }
        else {
            // On this success path the listener is removed here; on the failure path onDestroy
            // removes it.
            LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            setPushMsg(intent);

            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogicMgr.OnSaveState();
        NetBase.OnSaveState();
        BlueToothHandring.GetInstance().OnSaveState();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delay runnable so it cannot fire after destruction.
        mHandler.removeCallbacksAndMessages(null);
        LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
        Loading.destroyActivity(this);
        super.onDestroy();
    }


    private void initView() {
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SplashActivity");
        super.onResume();
    }


    @Override
    public void onPause() {
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SplashActivity");
        super.onPause();
    }


    @Override
    public void onMessage(Intent intent) {
        if (intent == null) return;
        super.onMessage(intent);
        // The "body" extra is parsed as the message JSON; on a parse error msg keeps its previous
        // value.
        String umpush = intent.getStringExtra("body");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(umpush);
            msg = new UMessage(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setPushMsg(Intent intent) {
        if (msg == null) return;
        Map<String, String> extra = msg.extra;
        String custom = this.msg.custom;
        int id;
        // The first two custom values set pushType 0 with a long articleId, the third sets
        // pushType 1 with an int courseId, and the fourth sets pushType 5 alone. An id is added
        // only when extra has an "id" key; for example, id "42" gives articleId 42L.
        switch (custom) {
            case "赛事":
                if (extra.containsKey("id")) {
                    id = Integer.parseInt(extra.get("id"));
                    intent.putExtra("pushType", 0);
                    intent.putExtra("articleId", (long) id);
                }

                break;

            case "文章":
                if (extra.containsKey("id")) {
                    id = Integer.parseInt(extra.get("id"));
                    intent.putExtra("pushType", 0);
                    intent.putExtra("articleId", (long) id);
                }
                break;

            case "课程":
                if (extra.containsKey("id")) {
                    id = Integer.parseInt(extra.get("id"));
                    intent.putExtra("pushType", 1);
                    intent.putExtra("courseId", id);
                }
                break;

            case "通知":
                intent.putExtra("pushType", 5);
                break;

            default:
                break;
        }
    }
}
