/*
 * Builds notifications from a Notify and posts them, and opens the system notification settings.
 * sendNotification asks getBuilder for a NotificationCompat builder and posts the result under
 * notify.id. On Android 8.0+ it first sends the user to the channel's settings page if that
 * channel is switched off. checkNotifyPermission uses notificationsEnabled to decide whether to
 * show a dialog, and that dialog leads to toNotifySetting.
 */
package com.alnevex.me.notifycation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alnevex.me.interfac.OnClickPosition;
import com.alnevex.me.model.DialogParam;
import com.alnevex.me.util.UtilApp;
import com.alnevex.me.util.UtilDialog;

public class UtilNotification {

    /**
     * 发送通知
     *
     * @param context
     * @param notify
     */
    public static void sendNotification(Context context, Notify notify) {
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification manager nothing is posted.
        if (manager == null) return;
        // 适用于Android 8.0
        if (notify.notifyChannel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel with this id must already be registered, for example through
            // NotifyChannelUtil, because its importance is read right away.
            NotificationChannel openChannel = manager.getNotificationChannel(notify.notifyChannel.channelId);
            // If the user turned the channel off, the channel settings page opens and a toast asks
            // them to enable it. The notification is still posted below, but it stays hidden until
            // the channel is on.
            if (openChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                // 未开启
                // 跳转通知渠道
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, openChannel.getId());
                context.startActivity(intent);
                Toast.makeText(context, "请手动将通知打开", Toast.LENGTH_SHORT).show();
            }
        }
        NotificationCompat.Builder builder = getBuilder(context, notify);
        // notify.id identifies the notification, so posting again with the same id replaces the
        // one already shown.
        manager.notify(notify.id, builder.build());
    }

    public static NotificationCompat.Builder getBuilder(Context context, Notify notify) {
        // 点击后intent
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                notify.requestCode,
                notify.intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel id falls back to an empty string when the Notify has no channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                notify.notifyChannel != null ? notify.notifyChannel.channelId : "")
                .setContentTitle(notify.title)
                .setContentText(notify.content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(notify.smallIcon)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent);
        // A largeIcon of 0 means no resource, so no bitmap is decoded.
        if (notify.largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    notify.largeIcon));
        }
        return builder;
    }

    /**
     * 跳转系统通知设置页面
     */
    public static void toNotifySetting(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // API 26+ uses the platform's package and channel extras. API 21 to 25 uses the
            // "app_package" and "app_uid" extras instead, and below 21 no extras are added.
            if (Build.VERSION.SDK_INT >= 26) {
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && Build.VERSION.SDK_INT < 26) {
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            UtilApp.toApplicationDetailSetting(context);
        }
    }

    /**
     * 检测是否开启Notification权限，没有开启提示用户打开
     */
    public static void checkNotifyPermission(final Context context) {
        // The dialog appears only when notifications are disabled. Option 0 ("去开启") opens the
        // settings, and any other choice just closes it.
        if (!notificationsEnabled(context)) {
            UtilDialog.showRadioDialog(context, new DialogParam("通知栏权限被禁止，是否去开启？"
                    , new String[]{"去开启", "取消"}), new OnClickPosition() {
                @Override
                public void onClick(int position) {
                    if (position == 0) {
                        toNotifySetting(context);
                    }
                }
            });
        }
    }

    /**
     * 检查通知栏权限有没有开启
     *
     * @param context
     */
    public static boolean notificationsEnabled(Context context) {
        // This checks the app-wide notification switch, not the state of any single channel.
        NotificationManagerCompat notification = NotificationManagerCompat.from(context);
        return notification.areNotificationsEnabled();
    }
}
