/*
 * Builds the list of user-installed apps with their icon, label and package name.
 * getUserPackageInfo asks the private helper for every installed package without the system flag.
 * It then checks each package against the names already stored in the hand-ring reminder settings
 * and moves the matches to the front of the result.
 */
package com.ixtetec.ixtetec.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserAppInfo;

import java.util.ArrayList;
import java.util.List;

public class UserAppInfoUtil {

    //获得手机中用户所安装的应用信息
    public static List<UserAppInfo> getUserPackageInfo(Activity activity) {
        List<UserAppInfo> list = new ArrayList<UserAppInfo>();

        PackageManager pm = activity.getPackageManager();
        //获得手机中除系统应用外的所有安装应用
        List<PackageInfo> packages =getAllPackageInfoFromThePhone(activity);
        //获得已提醒的APP列表
        ArrayList<String> appRemind = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().phoneRemind.appRemind;
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo pi = packages.get(i);
            UserAppInfo app = new UserAppInfo();
            app.setPackageIcon(pm.getApplicationIcon(pi.applicationInfo));
            app.setPackageLabel(pm.getApplicationLabel(pi.applicationInfo)
                    .toString());
            app.setPackageName(pi.applicationInfo.packageName);

            boolean isAppNameInRemind = false;
            // A linear scan with exact string matching; a package listed twice in the reminder
            // settings still counts once because the loop stops at the first hit.
            for (String str : appRemind) {
                if (str.equals(pi.applicationInfo.packageName)) {
                    isAppNameInRemind = true;
                    break;
                }
            }
            //已设置提醒的应用放到列表最前面
            if (isAppNameInRemind) {
                // Inserting at index 0 puts reminded apps first, but in reverse of the order the
                // package manager returned them: packages A (reminded), B, C (reminded) give C, A,
                // B.
                list.add(0, app);
            } else {
                list.add(app);
            }
        }
        return list;
    }

    /**
     * 获取手机中除系统应用外的所有已安装应用
     */
    private static List<PackageInfo> getAllPackageInfoFromThePhone(Activity activity){
        List<PackageInfo> allPackagesInfos = new ArrayList<PackageInfo>();
        final PackageManager packageManager = activity.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo pi = packages.get(i);
            // The masked value is either zero or the flag bit itself, so only packages without
            // FLAG_SYSTEM pass.
            if((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0){ //判断是否是系统应用
                allPackagesInfos.add(pi);
            }
        }
        return allPackagesInfos;
    }
}
