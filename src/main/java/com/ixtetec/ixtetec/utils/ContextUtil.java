/*
 * Reads process and task state from ActivityManager. getPackageName uses CrashApplication's
 * context. isAppForeground finds the process named after the package. isForeground compares the
 * top activity of the most recent task with a class name.
 */
package com.ixtetec.ixtetec.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.ixtetec.ixtetec.crash.CrashApplication;

import java.util.List;

/**
 * Process helpers: is the app in front, is a given Activity in front.
 */
public class ContextUtil {

    public static String getPackageName() {
        return CrashApplication.getContext().getPackageName();
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                // The first process whose name matches decides the result. Its importance must
                // equal IMPORTANCE_FOREGROUND exactly, so any other importance level returns
                // false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isForeground(Activity activity, String className) {
        // Returns false for missing input before querying the system.
        if (activity == null || className == null || className.isEmpty()) {
            return false;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for one task only, the most recent one.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName cpn = tasks.get(0).topActivity;
            // getClassName is the fully qualified name, so className must be fully qualified too.
            return cpn != null && className.equals(cpn.getClassName());
        }
        return false;
    }
}
