/*
 * Builds the app's Notification objects: a persistent low-key status message, a download view with
 * a custom layout, a repeating ringing alert, and local messages. Each builder comes from one of
 * three helpers, which on Android O and later create a channel on first use, named by the package
 * name plus a suffix, and reuse it afterwards. Before O they return a plain builder. Every method
 * except the download-message builder attaches a tap intent that opens MainActivity when the app
 * is in the foreground and SplashActivity otherwise. The int overloads resolve a string resource
 * and delegate to the String overloads.
 */
package com.ixtetec.ixtetec.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.activity.SplashActivity;

public class NotificationUtil {

    /**
     * Bases for id ranges: 9000 and 9500 leave 500 ids between them, and another 500 before the
     * fixed ids that start at 10000.
     */
    public static final int NOTIFICATION_ID_LOCAL_Start     = 9000;
    public static final int NOTIFICATION_ID_DOWNLOAD_Start  = 9500;

    public static final int NOTIFICATION_ID_FIND_PHONE      = 10000;
    public static final int NOTIFICATION_ID_CONNECT_DEVICE  = 10002;
    public static final int NOTIFICATION_ID_RUN_OUTDOOR     = 10003;

    // 消息 无声音
    public static Notification buildNotification(
            Context context, int resId) {

        // An unknown resId throws Resources.NotFoundException here, before any notification is
        // built.
        String strContent = context.getResources().getString(resId);
        return buildNotification(context, strContent);

    }

    // 消息 通知铃
    public static Notification buildNotificationRingtone(
            Context context, int resId) {

        String strContent = context.getResources().getString(resId);
        return buildNotificationRingtone(context, strContent);

    }

    // 消息 无声音
    public static Notification buildNotification(
            Context context, String strContent) {

        // On O and later the low-importance channel decides sound and importance; the builder's
        // sound setting applies only to older versions.
        Notification.Builder builder = getOnlyAlertOnceBuilder(context);

        String appName = AppUtils.getAppName(context);

        // setOngoing keeps the user from swiping it away, and setOnlyAlertOnce stops later posts
        // with the same id from alerting again; the shown time is the server-adjusted time.
        builder.setSmallIcon(R.drawable.ixtetec_logo)
                .setContentTitle(appName)
                .setContentText(strContent)
                .setWhen(DateUtils.GetCurServerDate())
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(true)
                .setSound(Uri.parse("android.resource://"+context.getPackageName()+""));

        Notification result = builder.build();

        // The target Activity is chosen once, at build time, so a notification built while the app
        // was in the background keeps opening SplashActivity.
        result.contentIntent = PendingIntent.getActivity(
                context,0,
                ContextUtil.isAppForeground(context) ?
                        new Intent(context, MainActivity.class) :
                        new Intent(context, SplashActivity.class),
                0);

        return result;
    }

    // 消息 升级
    public static Notification buildNotificationDownload(Context context){

        Notification.Builder builder = getOnlyAlertOnceBuilder(context);

        String appName = AppUtils.getAppName(context);

        // Custom layout used as the content view; the builder's title and text may not be shown
        // when it is set.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_download);

        builder.setSmallIcon(R.drawable.ixtetec_logo)
                .setContentTitle(appName)
                .setContentText("")
                .setWhen(DateUtils.GetCurServerDate())
                .setOngoing(true)
                .setOnlyAlertOnce(true);

        Notification result;

        // setCustomContentView exists only from API 24 (N), so older versions assign the
        // contentView field after build instead.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){

            builder.setCustomContentView(remoteViews);

            result = builder.build();

        }else {

            result = builder.build();

            result.contentView = remoteViews;

        }

        result.contentIntent = PendingIntent.getActivity(
                context,0,
                ContextUtil.isAppForeground(context) ?
                        new Intent(context, MainActivity.class) :
                        new Intent(context, SplashActivity.class),
                0);

        return result;
    }

    // 消息 升级
    public static Notification buildNotificationDownload(Context context, String strContent){

        // Uses the local channel, sets no tap intent, and has an empty title.
        Notification.Builder builder = getLocalNotifyBuilder(context);

        builder.setSmallIcon(R.drawable.ixtetec_logo)
                .setContentTitle("")
                .setContentText(strContent)
                .setWhen(DateUtils.GetCurServerDate())
                .setAutoCancel(true)
                .setShowWhen(true);

        Notification result = builder.build();

        return result;
    }

    // 消息 通知铃
    public static Notification buildNotificationRingtone(Context context, String strContent){

        Notification.Builder builder = getRingtoneBuilder(context);

        String appName = AppUtils.getAppName(context);

        builder.setSmallIcon(R.drawable.ixtetec_logo)
                .setContentTitle(appName)
                .setContentText(strContent)
                .setWhen(DateUtils.GetCurServerDate())
                .setShowWhen(true)
                .setSound(Uri.parse("android.resource://"+context.getPackageName()+""));

        // FLAG_INSISTENT repeats the sound until the notification is cancelled or the notification
        // shade is opened.
        Notification result = builder.build();

        result.flags |= Notification.FLAG_INSISTENT;

        // Sets the sound field on the built object as well, which is what versions before O play,
        // since they have no channel.
        result.sound = Uri.parse("android.resource://"+context.getPackageName()+"");

        result.contentIntent = PendingIntent.getActivity(
                context,0,
                ContextUtil.isAppForeground(context) ?
                        new Intent(context, MainActivity.class) :
                        new Intent(context, SplashActivity.class),
                0);

        return result;
    }

    // 消息 本地通知
    public static Notification buildNotificationLocal(Context context,
                                                      int reqCode,
                                                      String title,
                                                      String strContent){

        Notification.Builder builder = getLocalNotifyBuilder(context);

        builder.setSmallIcon(R.drawable.ixtetec_logo)
                .setContentTitle(title)
                .setContentText(strContent)
                .setWhen(DateUtils.GetCurServerDate())
                .setAutoCancel(true)
                .setShowWhen(true);

        Notification result = builder.build();

        // reqCode keeps the PendingIntents of different local notifications apart; with the same
        // request code and the same intent they would match one shared PendingIntent.
        result.contentIntent = PendingIntent.getActivity(context,
                reqCode,
                ContextUtil.isAppForeground(context) ?
                        new Intent(context, MainActivity.class) :
                        new Intent(context, SplashActivity.class),
                0);

        return result;

    }

    // 通知播放的，构建器 只提示一次
    public static Notification.Builder getOnlyAlertOnceBuilder(Context context) {
        Notification.Builder builder;
        // A channel's importance and sound cannot be changed by the app after it is created, so
        // editing them here has no effect on devices where this channel id already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = context.getPackageName() + "onlyalertonce";
            if (notificationManager.getNotificationChannel(channelId)==null){
                // Low importance posts without sound or heads-up display.
                NotificationChannel mChannel = new NotificationChannel(
                        channelId, "BackgroundService",
                        NotificationManager.IMPORTANCE_LOW);
                mChannel.setSound(Uri.parse("android.resource://"+context.getPackageName()+""), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }
            // Built on the application context, so the builder holds no reference to a passed-in
            // Activity.
            builder = new Notification.Builder(context.getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(context.getApplicationContext());
        }
        return builder;
    }

    // 通知 本地提示
    public static Notification.Builder getLocalNotifyBuilder(Context context) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = context.getPackageName() + "localNotify";
            // Created only when absent, so repeat calls reuse the same channel and the user's
            // settings for it.
            if(notificationManager.getNotificationChannel(channelId) ==null){
                NotificationChannel mChannel = new NotificationChannel(
                        channelId, "NotificationLocal",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            builder = new Notification.Builder(context.getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(context.getApplicationContext());
        }
        return builder;
    }

    // 通知 铃声构建器
    public static Notification.Builder getRingtoneBuilder(Context context) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = context.getPackageName() + "ringtone";
            if (notificationManager.getNotificationChannel(channelId)==null){
                // Default importance lets this channel make sound, using the package resource URI
                // as the tone.
                NotificationChannel mChannel = new NotificationChannel(channelId,
                        "FindPhoneNotify", NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setSound(Uri.parse("android.resource://"+context.getPackageName()+""), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }
            builder = new Notification.Builder(context.getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(context.getApplicationContext());
        }
        return builder;
    }

}
