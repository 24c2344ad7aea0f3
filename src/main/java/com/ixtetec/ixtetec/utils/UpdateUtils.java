/*
 * Checks for a newer app version and shows the update dialog when one exists. getConfig2_1 stores
 * the calling activity, then on a background thread registers mLoginListener with LogicLogin and
 * requests the version data. The listener takes that activity back, fills the static fields from
 * the response, and posts the dialog to the UI thread. mIsCheck turns true only once a newer
 * version is found, after which further calls return at once. convertStreamToString is a separate
 * helper that reads a stream into one string.
 */
package com.ixtetec.ixtetec.utils;

import android.app.Activity;

import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.ApkVersionData;
import com.ixtetec.ixtetec.view.ui.IxtetecAppDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/****
 * Describe:检查升级
 */
public class UpdateUtils {

    private static final String TAG = "=======UpdateUtils";

    private static String VersionName;//升级的版本
    private static int ApkSize;
    private static float VersionCode;//升级的版本号
    private static String UploadTime;//版本上传时间
    private static String ModifyContent;//升级內容
    private static int UpdateStatus;//升级状态
    private static String DownloadUrl;//下载地址
    private static Activity configContext;
    private static String title;

    /**
     * UpdateStatus holds one of these values; the dialog only receives whether it equals
     * UPDATE_STATUS_FORCE.
     */
    public static final int UPDATE_STATUS_UNFORCE = 1;//不强制更新
    public static final int UPDATE_STATUS_FORCE = 2;//强制更新

    /**
     * Stays false after a failed request or when no newer version exists, so those cases are
     * checked again on the next call.
     */
    public static boolean mIsCheck = false;

    /* 获取版本更新,获取应用版本信息  */
    private static LogicLogin.Listener mLoginListener = new LogicLogin.Listener() {
            @Override
            public void GetApkVersion(int errcode, String errmsg) {
                // configContext is read and cleared first. A response with no stored activity
                // therefore does nothing, and one stored activity serves only one response.
                final Activity activity = configContext;
                configContext = null;
                if (activity == null) {
                    return;
                }
                if (errcode == 0) {
                    ApkVersionData data = LogicMgr.Get(LogicLogin.class).GetApkVersionData();
                    LogUtils.d(TAG, "Data" + data);
                    // The server's versionId must be strictly greater than the installed version
                    // code; an equal code shows nothing.
                    if (data.versionId > AppUtils.getVersionCode(activity)) {//获取版本号code
                        title = "发现新版本，请下载更新";//更新标题
                        VersionName = data.versionName;//更新版本名字
                        ApkSize = data.size;//版本大小
                        UploadTime = data.uploadTime;//上传时间
                        ModifyContent = data.versionDesc;//修改内容
                        // Turns each literal backslash-n pair in the description into a real line
                        // break, then prefixes a heading line.
                        ModifyContent = ModifyContent.replace("\\n", "\n");
                        ModifyContent = ("新版更新内容：" + "\n" + ModifyContent);
                        if (data.updateInstall) {
                            UpdateStatus = UPDATE_STATUS_FORCE;
                        } else {
                            UpdateStatus = UPDATE_STATUS_UNFORCE;//升级状态
                        }
                        DownloadUrl = data.downLoadUrl;//下载地址
                        mIsCheck = true;

                        // The dialog is posted to the UI thread and shown only if the requesting
                        // activity is in the foreground at that moment.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(ContextUtil.isForeground(activity,activity.getClass().getName())) {
                                    IxtetecAppDialog.updateDialog2(activity,
                                            title,
                                            VersionName,
                                            ApkSize,
                                            UploadTime,
                                            ModifyContent,
                                            (UpdateStatus == UPDATE_STATUS_FORCE),
                                            DownloadUrl,
                                            null);
                                }
                            }
                        });
                    }
                }
            }
        };

            public static void getConfig2_1 (final Activity context){
                if(mIsCheck){
                    return;
                }
                // The activity stays in a static field until the listener consumes it. A second
                // call before the reply replaces it, so only the latest activity gets the dialog.
                configContext = context;
                new Thread() {
                    @Override
                    public void run() {
                        // getClass() here is the anonymous Thread subclass, so the listener is
                        // registered under that class's name.
                        LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, getClass().getName());
                        LogicMgr.Get(LogicLogin.class).GetApkVersion();
                    }
                }.start();

            }

            public static String convertStreamToString(InputStream is) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String line = null;
                try {
                    // readLine strips line endings and lines are appended with no separator, so
                    // text "a", newline, "b" comes back as "ab".
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return sb.toString();
            }
}
