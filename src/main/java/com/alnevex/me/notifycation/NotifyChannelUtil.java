/*
 * Registers a notification channel built from a NotifyChannel's id, name and importance. It does
 * nothing when the channel is null or the API level is below 26.
 */
package com.alnevex.me.notifycation;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotifyChannelUtil {

    /**
     * 创建渠道 适用于SDK26及以上
     *
     * @param notifyChannel
     * @param context
     */
    public static void createNotificationChannel(Context context, NotifyChannel notifyChannel) {
        if (notifyChannel == null) return;
        // NotificationChannel only exists from API 26, so on older devices the call is a no-op.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(notifyChannel.channelId,
                    notifyChannel.channelName, notifyChannel.importance);
            NotificationManager manager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If getSystemService gives no manager, the channel is silently left unregistered.
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }
}
