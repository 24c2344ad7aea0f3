/*
 * Answers whether given packages are installed by asking the package manager for their info; each
 * public method checks fixed package names.
 */
package com.ixtetec.ixtetec.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the apps that sign-in and sharing go through are installed.
 */
public class IsInstallUtils {

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra detail, since only whether the lookup succeeds matters; an
            // unknown package throws NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        // True if either of the two packages is present.
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.tim");
    }

    public static boolean isSinaInstalled(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }
}
