/*
 * While it is alive, the service keeps PhoneSMSReceiver registered for phone-state and
 * incoming-SMS broadcasts. It posts a notification with id 0 on creation and again on destruction
 * to show which of those states the service is in. It never calls startForeground.
 */
package com.ixtetec.ixtetec.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.receiver.PhoneSMSReceiver;
import com.ixtetec.ixtetec.utils.AppUtils;
import com.ixtetec.ixtetec.utils.DateUtils;

public class PhoneSMSService extends Service {
    private static final String TAG = "PhoneSMSService==";
    private PhoneSMSReceiver mReceiver = new PhoneSMSReceiver();

    @androidx.annotation.Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which registers
        // the receiver again in onCreate.
        return START_STICKY;
    }
    
    @Override
    public void onCreate() {
        IntentFilter Localfilter = new IntentFilter();
        // Both actions go to the same receiver, which gets them only between this registration and
        // the unregister in onDestroy.
        Localfilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        Localfilter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        registerReceiver(mReceiver, Localfilter);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String id = "";
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the current server date as a string, so each call normally creates
            // a new channel, all named "BackgroundLocation".
            id = String.valueOf(DateUtils.GetCurServerDate());
            NotificationChannel mChannel = new NotificationChannel(id,
                    "BackgroundLocation", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(mChannel);
            builder = new Notification.Builder(this.getApplicationContext(), id);
        } else {
            builder = new Notification.Builder(this.getApplicationContext());
        }
        builder.setSmallIcon(R.drawable.ixtetec_logo)
                .setContentTitle(AppUtils.getAppName(this))
                .setContentText("PhoneSMSService start")
                .setWhen(DateUtils.GetCurServerDate());
        builder.setShowWhen(true);
        // Id 0 is shared with onDestroy, so the destroy notification replaces this one instead of
        // adding a second.
        notificationManager.notify(0, builder.build());
    }

    @Override
    public void onDestroy() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String id = "";
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            id = String.valueOf(DateUtils.GetCurServerDate());
            NotificationChannel mChannel = new NotificationChannel(id,
                    "BackgroundLocation", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(mChannel);
            builder = new Notification.Builder(this.getApplicationContext(), id);
        } else {
            builder = new Notification.Builder(this.getApplicationContext());
        }
        builder.setSmallIcon(R.drawable.ixtetec_logo)
                .setContentTitle(AppUtils.getAppName(this))
                .setContentText("PhoneSMSService destroy")
                .setWhen(DateUtils.GetCurServerDate());
        builder.setShowWhen(true);
        notificationManager.notify(0, builder.build());

        // The receiver is removed after the destroy notification is posted and before
        // super.onDestroy.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
