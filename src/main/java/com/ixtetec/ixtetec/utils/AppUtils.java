/*
 * Gathers app-level helpers: reading the label and version from the app's own package info,
 * tearing down a logged-in session, launching the system installer for a downloaded APK, and
 * restarting the app through an alarm. Logout goes through initQuit, which first runs
 * clearUserData and then clears the WeChat authorization and makes the sharing SDK authorize again
 * on the next user-info request before returning to the welcome screen. clearUserData stops an
 * active outdoor run, disconnects Bluetooth, drops the network token and wipes each listed
 * module's preference file, with LogicMgr.Reset as its last step.
 */
package com.ixtetec.ixtetec.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import androidx.core.content.FileProvider;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.GlobalDialogActivity;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.activity.WelActivity;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.logic.LogicFind;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.LogicTrain;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.other.localnotification.LocalNotificationManager;
import com.ixtetec.ixtetec.other.map.GaodeMap;
import com.ixtetec.ixtetec.other.umeng.UMengLoginUtils;
import com.ixtetec.ixtetec.other.umeng.UMengPushUtils;
import com.ixtetec.ixtetec.service.BluetoothLeService;
import com.ixtetec.ixtetec.service.RunOutdoorService;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**描述: APP信息获取、清除数据
 */
public class AppUtils{

    /**
     * Throwing here stops even reflective construction from producing an instance; every member is
     * static.
     */
    private AppUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取App名称
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // labelRes is the resource id of the application label, resolved against this
            // context's resources so the string for the current locale is returned.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when looking up this app's own package throws NameNotFoundException;
        // callers then get null.
        return null;
    }

    /**
     * 获取App版本号名称
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**获取appversionCode*/
    public static float getVersionCode(Context mContext){
        int versionCode=0;
        try {
            // versionCode is an int; it is widened to float on return and stays 0 if the lookup
            // fails.
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }



    /**
     * 清除用户数据
     */
    public static void clearUserData(final Context mContext) {

        //解绑别名
        UserData data = LogicMgr.Get(LogicMine.class).GetUserData();
        // User data is read here, before the preference files and LogicMgr are cleared below,
        // because the push alias being removed is built from its userType.
        if (data != null)
            UMengPushUtils.GetInstance(mContext).delAlias(String.valueOf(data.userType), "RegisterType");
        ////清除地图数据
        if (GaodeMap.GetInstance().GetIsSporting()) {
            // An outdoor run in progress is stopped and its recorded data dropped before its
            // service is stopped, so no run data outlives the session.
            GaodeMap.GetInstance().StopSport();
            GaodeMap.GetInstance().ClearSportData();
            Intent intent = new Intent();
            intent.setClass(mContext, RunOutdoorService.class);
            mContext.stopService(intent);
        }
        //清除错误日志以外的缓存数据
        FileUtils.ClearUserCacheData(mContext);

        //蓝牙断开
        if (BlueToothHandring.GetInstance().DeviceIsConnect() ||
                LogicMgr.Get(LogicMine.class).GetIsBTLogin())
            BlueToothHandring.GetInstance().DisconnectDevice();
        // The BLE service is stopped whether or not a device was connected.
        Intent intent = new Intent();
        intent.setClass(mContext, BluetoothLeService.class);
        mContext.stopService(intent);

        //清除网络状态
        NetBase.ClearState();
        // The token is replaced with an empty string after the state is cleared, so later requests
        // no longer carry the old session's token.
        NetBase.setToken("");

        //清除数据
        SharedPreUtils.CleanAll(mContext, LogicLogin.SPNAME);
        SharedPreUtils.CleanAll(mContext, LogicMine.SPNAME);
        SharedPreUtils.CleanAll(mContext, LogicSport.SPNAME);
        SharedPreUtils.CleanAll(mContext, LogicState.SPNAME);
        SharedPreUtils.CleanAll(mContext, LogicFind.SPNAME);
        SharedPreUtils.CleanAll(mContext, LogicTrain.SPNAME);
        SharedPreUtils.CleanAll(mContext, LocalNotificationManager.SPNAME);

        //重置最后一次更新手环数据时间戳
        UserDeviceInfo.updated_at = 0;
        // The cached device list is emptied in place along with zeroing updated_at, so no device
        // entries of this user remain in memory.
        LogicMgr.Get(LogicMine.class).GetUserDeviceInfoDatas().clear();
        
        LogicMgr.Reset();
    }
    /**
     * 退出注销时调用 重置数据
     */
    public static void initQuit(Context mContext) {
        clearUserData(mContext);
        // Precondition: mContext must be a GlobalDialogActivity or a MainActivity; any other
        // context reaches the MainActivity cast below and throws ClassCastException.
        if(mContext instanceof GlobalDialogActivity){
            UMengLoginUtils.GetInstance().weiXinLoginOut((GlobalDialogActivity)mContext);//微信清除授权
            // 退出后，设置为每次登录都需要获取用户信息
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            UMShareAPI.get(mContext).setShareConfig(config);
            ((GlobalDialogActivity)mContext).jumpToWel();

        }
        else {
            UMengLoginUtils.GetInstance().weiXinLoginOut((MainActivity)mContext);//微信清除授权
            // 退出后，设置为每次登录都需要获取用户信息
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            UMShareAPI.get(mContext).setShareConfig(config);
            ((MainActivity)mContext).JumpToWel();
        }
    }

    /**安装app*/
    public static void install(Context mContext,String filePath){
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(mContext,
                    mContext.getApplicationContext().getPackageName()+".fileprovider",
                    file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**重启app*/
    private static void restartApp(final Context mContext) {
        // The tip shows at once; the restart itself runs one second later on the Timer's
        // background thread.
        Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_restart_app));
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, WelActivity.class);
                PendingIntent restartIntent = PendingIntent.getActivity(
                        mContext.getApplicationContext().getApplicationContext(), 0, intent,
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                AlarmManager mgr = (AlarmManager) mContext.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                // The alarm is set before the process is killed, since the kill ends this code;
                // RTC takes a wall-clock time, here from DateUtils.GetCurServerDate, after which
                // AlarmManager launches WelActivity in a new process.
                mgr.set(AlarmManager.RTC, DateUtils.GetCurServerDate(), restartIntent);
                Process.killProcess(Process.myPid());
            }
        };
        new Timer().schedule(task, 1000);
    }


}
