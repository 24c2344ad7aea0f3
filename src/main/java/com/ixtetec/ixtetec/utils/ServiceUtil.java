/*
 * Reports whether any of up to 100 running services returned by ActivityManager has a class name
 * equal to serviceName. From Android O on, the system returns only the caller's own services.
 */
package com.ixtetec.ixtetec.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtil {

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceAlive(Context context, String serviceName) {
        // 获取系统Service服务的一个机制ActivityManager
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获取系统中最多100个正在执行的Service
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(100);
        // 循环遍历每个service，查看指定的service是否存在
        boolean isRun=false;
        // serviceName must be the fully qualified class name; the loop keeps going after a match,
        // and the result is true if any entry matched.
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                isRun = true;
            }
        }
        return isRun;
    }

}
