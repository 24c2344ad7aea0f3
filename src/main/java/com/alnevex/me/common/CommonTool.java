/*
 * Static helpers shared across the app: placing a phone call, finishing tracked activities,
 * reversing arrays in place, sending broadcasts, formatting update notes, reading the installed
 * version name and checking whether the app process is in the background. State is held in public
 * static fields. listAct is only read here, and packageManager and packageInfo are overwritten by
 * each getCurrVer call, so all callers see the last values fetched.
 */
package com.alnevex.me.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CommonTool {
    /**
     * finishAllActivity only walks this list, and nothing in this class adds to it, so only
     * activities that other code registers here get finished.
     */
    public static List<Activity> listAct = new ArrayList<>();
    public static PackageManager packageManager;
    public static PackageInfo packageInfo;
    /**
     * One formatter shared by every caller, with a 24-hour pattern and zero-padded fields from
     * year down to second.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    public static void callPhone(Activity act, String phoneno) {

        //用intent启动拨打电话

        Intent intent = new Intent();
        // ACTION_CALL dials at once instead of opening the dialer, so Android requires the
        // CALL_PHONE permission. Without it startActivity throws a SecurityException.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneno));
        act.startActivity(intent);

    }

    public static void finishAllActivity(boolean isExit) {
        for (Activity activity : listAct) {
            // When isExit is false the loop does nothing. Finished activities also stay in listAct
            // afterwards.
            if (isExit) {
                activity.finish();
            }
        }
    }

    //字节数组倒序
    public static byte[] reverse(byte[] arr) {
        int i = 0;
        int len = arr.length;
        byte temp = 0;
        // Swaps the array in place and returns the same array. For {1,2,3,4,5}, len/2 = 2 swaps
        // (0↔4, 1↔3) leave the middle element alone; an empty array runs zero iterations.
        for (i = 0; i < (len / 2); i++) {
            temp = arr[i];
            arr[i] = arr[len - 1 - i];
            arr[len - 1 - i] = temp;
        }
        return arr;
    }

    //字符数组倒序
    public static char[] reverse(char[] arr) {
        int i = 0;
        int len = arr.length;
        char temp = 0;
        // Same in-place swap for chars. For a length of 4, it swaps 0↔3 and 1↔2.
        for (i = 0; i < (len / 2); i++) {
            temp = arr[i];
            arr[i] = arr[len - 1 - i];
            arr[len - 1 - i] = temp;
        }
        return arr;
    }

    /**
     * 发送广播
     */
    public static void sendBroadcast(Context act, String broadcastname) {
        //判断是否为空
        if (act == null) {
            // With a null context it returns quietly and sends nothing.
            return;
        }
        //发送广播命令
        Intent intent = new Intent(broadcastname);
        if (act != null)
            act.sendBroadcast(intent);
    }

    /**
     * 发送广播
     */
    public static void sendBroadcast(Context act, String broadcastname, String Key, String Value) {
        //判断是否为空
        if (act == null) {
            return;
        }
        //发送广播命令
        Intent intent = new Intent(broadcastname);
        // The value is put as a String extra, so a receiver reads it with getStringExtra(Key).
        intent.putExtra(Key, Value);
        act.sendBroadcast(intent);
    }

    /**
     * 方法描述：格式化更新信息
     *
     * @param updateMemo 欲格式化的更新信息
     */
    public static String getUpDateMemo(String updateMemo) {
        // The regex "\\*" splits on a literal asterisk. "a*b" gives ["a","b"], and the loop builds
        // "\na\n" + "\nb" = "\na\n\nb". A text without '*' comes back unchanged, because a single
        // segment gets no newlines. Trailing empty pieces are dropped by split, so "a*" yields
        // "a".
        String[] split = updateMemo.split("\\" + "*");
        String msgStr = "";
        for (int i = 0; i < split.length; i++) {
            msgStr += (split.length > 1 ? "\n" : "") + split[i] + (i == split.length - 1 ? "" : "\n");
        }
        return msgStr;
    }

    public static String getCurrVer(Context ct){
        packageManager = ct.getPackageManager();
        String version = "";
        try {
            packageInfo = packageManager.getPackageInfo(ct.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return version;
    }

    //判断应用是否处于后台
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                    .getRunningAppProcesses()) {
                // The first process whose name equals the package name decides the result. Only an
                // importance exactly equal to IMPORTANCE_BACKGROUND gives true; foreground,
                // visible, service and other levels give false.
                if (appProcess.processName.equals(context.getPackageName())) {
                    /*
                    BACKGROUND=400 EMPTY=500 FOREGROUND=100
                    GONE=1000 PERCEPTIBLE=130 SERVICE=300 VISIBLE=200
                    */
                    //If your app is in background
                    return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
                }else{
                    continue;
                }
            }
            // No process with the package name means the app is reported as not in the background.
            return false;
        }
        return false;
    }
}
