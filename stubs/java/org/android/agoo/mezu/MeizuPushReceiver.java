// Stand-in for Umeng push's Meizu channel (org.android.agoo.mezu, not served): only the members this app calls.
package org.android.agoo.mezu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the Meizu push channel's broadcasts and hands a message (the extra "body": the push
 * message's JSON) on to Umeng push as that channel does: it is shown as the notification the app's
 * UmengMessageHandler builds; tapping it comes back here (ACTION_CLICK) and goes to the app's
 * UmengNotificationClickHandler by the message's after_open (go_app, go_url, go_activity,
 * go_custom).
 */
public class MeizuPushReceiver extends BroadcastReceiver {
    public static final String ACTION_CLICK = "org.android.agoo.mezu.NOTIFICATION_CLICK";
    private static int sNextId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        String body = intent.getStringExtra("body");
        if (body == null) {
            return;
        }
        UMessage msg;
        try {
            msg = new UMessage(new JSONObject(body));
        } catch (JSONException e) {
            return;
        }
        PushAgent agent = PushAgent.getInstance(context);
        if (ACTION_CLICK.equals(intent.getAction())) {
            UmengNotificationClickHandler click = agent.getNotificationClickHandler() != null
                    ? agent.getNotificationClickHandler() : new UmengNotificationClickHandler();
            switch (msg.after_open) {
                case "go_url":
                    click.openUrl(context, msg);
                    break;
                case "go_activity":
                    click.openActivity(context, msg);
                    break;
                case "go_custom":
                    click.dealWithCustomAction(context, msg);
                    break;
                default:
                    click.launchApp(context, msg);
                    break;
            }
            return;
        }
        UmengMessageHandler handler = agent.getMessageHandler() != null
                ? agent.getMessageHandler() : new UmengMessageHandler();
        Notification notification = handler.getNotification(context, msg);
        int id = sNextId++;
        Intent tap = new Intent(context, getClass()).setAction(ACTION_CLICK).putExtra("body", body);
        notification.contentIntent = PendingIntent.getBroadcast(context, id, tap,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }
}
