/*
 * Restarts the app. restart() asks this service to start and then kills the current process. The
 * service looks up the launch intent for the package name passed as an extra, starts that
 * activity, and stops itself. Binding is not supported.
 */
package com.alnevex.me.device;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

public class RestartAppService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent arrives when the system recreates a sticky service. With no package
            // name there is nothing to launch, so it only stays sticky.
            return Service.START_STICKY;
        }

        String packageName = intent.getStringExtra("PackageName");
        Intent mAppIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        // The launch intent from getLaunchIntentForPackage already carries FLAG_ACTIVITY_NEW_TASK,
        // which a Service context needs to start an activity.
        startActivity(mAppIntent);
        stopSelf();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 调用该静态方法，传入application的上下文，可在service中restart应用进程
     *
     * @param context
     */
    public static void restart(Context context) {
        Intent intent = new Intent(context, RestartAppService.class);
        intent.putExtra("PackageName", context.getPackageName());
        context.startService(intent);
        // killProcess ends the calling process at once, so nothing after restart() in the caller
        // runs. The service request is sent first.
        Process.killProcess(Process.myPid());
    }
}
