/*
 * Keeps a started service alive that shows a single device-status notification: a plain
 * notification before Android O, and a foreground notification from O on, both under
 * NOTIFICATION_ID_CONNECT_DEVICE. On creation it registers an AlarmReceiver for two local notify
 * actions, turns the NotificationMonitorService component off and on again, and hands itself to
 * the BlueToothHandring singleton. Through that singleton, Bluetooth code can call
 * ShowNotification or HideNotification. ShowNotification updates the text and stops the service
 * once LogicMine reports no bound device. onDestroy reverses each step of onCreate.
 */
package com.ixtetec.ixtetec.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.receiver.AlarmReceiver;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.NotificationUtil;
import com.ixtetec.ixtetec.utils.PermissionUtils;

public class BluetoothLeService extends Service {
    private static final String TAG = "=======BluetoothLeService";

    @androidx.annotation.Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    /**
     * The same instance must be passed to registerReceiver in onCreate and unregisterReceiver in
     * onDestroy for the unregister to match.
     */
    private AlarmReceiver mAlarmReceiver = new AlarmReceiver();
    
    private void ToggleNotificationListenerService() {
        // 启动
        PackageManager pm = getPackageManager();
        // The listener component is disabled and then enabled, and the final state it is left in
        // is enabled; DONT_KILL_APP keeps the app process running while the component state
        // changes.
        pm.setComponentEnabledSetting(
                new ComponentName(this, NotificationMonitorService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(
                new ComponentName(this, NotificationMonitorService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showInitNotification();
        // START_STICKY asks the system to recreate the service after it is killed; each start
        // reposts the initial notification under the shared id.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        LogUtils.d(TAG, "onCreate");

        super.onCreate();

        //暗启动
        showInitNotification();
        //暗启动end

        IntentFilter Localfilter = new IntentFilter();
        // These are the same two actions that LocalNotificationService registers its own
        // AlarmReceiver for.
        Localfilter.addAction("com.ixtetec.ixtetec.local_notify_fixed");
        Localfilter.addAction("com.ixtetec.ixtetec.local_notify_cycle");
        registerReceiver(mAlarmReceiver,Localfilter);

        ToggleNotificationListenerService();
        
        // Lets Bluetooth code reach ShowNotification and HideNotification; it is set back to null
        // in onDestroy so the destroyed service is no longer reachable.
        BlueToothHandring.GetInstance().SetService(this);
    }
    
    private void showInitNotification(){
        // Both branches use the same id, so each later ShowNotification replaces this notification
        // instead of adding a second one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //notification
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = NotificationUtil.buildNotification(this, R.string.ixtetec_init);
            mNotificationManager.notify(NotificationUtil.NOTIFICATION_ID_CONNECT_DEVICE, notification);
            //notification end
        } else {
            startForeground(NotificationUtil.NOTIFICATION_ID_CONNECT_DEVICE, NotificationUtil.buildNotification(this, R.string.ixtetec_init));
        }
    }

    public void ShowNotification(String content) {
        // When the Bluetooth check fails, the caller's text is replaced with the string saying
        // Bluetooth is off.
        if (!PermissionUtils.CheckBlueTooth(this)) {
            content = getResources().getString(R.string.ixtetec_bracelet_btnoopen);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //notification
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = NotificationUtil.buildNotification(this, content);
            mNotificationManager.notify(NotificationUtil.NOTIFICATION_ID_CONNECT_DEVICE, notification);
            //notification end
        } else {
            startForeground(NotificationUtil.NOTIFICATION_ID_CONNECT_DEVICE, NotificationUtil.buildNotification(this, content));
        }
        
        // The notification is posted first and then removed again if no device is bound, so
        // calling this with no bound device ends the service.
        if (!LogicMgr.Get(LogicMine.class).IsBindHandring()) {
            HideNotification();
            stopSelf();
        }
    }

    public void HideNotification() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //notification
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(NotificationUtil.NOTIFICATION_ID_CONNECT_DEVICE);
            //notification end
        } else {
            // Passing true to stopForeground also removes the foreground notification.
            stopForeground(true);
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.d(TAG, "setDevLogin:onDestroy");
        // The receiver and the singleton's reference are released before the notification is
        // hidden and the service finishes destroying.
        unregisterReceiver(mAlarmReceiver);
        BlueToothHandring.GetInstance().SetService(null);
        HideNotification();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogUtils.d(TAG, "onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }
}
