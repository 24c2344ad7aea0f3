/*
 * Handles two custom broadcast actions for scheduled local notifications. The cycle action only
 * writes a log line. The fixed action reads an "id" extra and checks whether this app's activity
 * is on top of the task stack; if it is, the scheduled entry is cancelled and nothing is shown.
 * Otherwise the JSON record saved under that id in the LocalNotificationManager.SPNAME preferences
 * is loaded and the entry is cancelled. If the record holds a title and content, they are posted
 * as a system notification under the record's intId.
 */
package com.ixtetec.ixtetec.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ixtetec.ixtetec.other.localnotification.LocalNotificationManager;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.NotificationUtil;
import com.ixtetec.ixtetec.utils.SharedPreUtils;
import com.ixtetec.ixtetec.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

    final static private String TAG = "AlarmReceiver==";

    @Override
    public void  onReceive(Context context, Intent intent)  {

        String action =  intent.getAction();
        if (action == null) return;
        if (action.equals("com.ixtetec.ixtetec.local_notify_cycle")) {
            LogUtils.d(TAG, "Timer_Cycle");




        } else if (action.equals("com.ixtetec.ixtetec.local_notify_fixed")) {


            // The "id" extra is the key both for the stored JSON record and for
            // cancelLocalNotification, so a missing extra leaves nothing to look up.
            String type = intent.getStringExtra("id");

            if (type == null) return;

            String packageName = context.getPackageName();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks(1) returns at most the top task, and its top activity decides whether
            // this app is in front; with no task the app is not in front.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo task = tasks.isEmpty() ? null : tasks.get(0);
            ComponentName componentInfo = task == null ? null : task.topActivity;
            // App is in the foreground: drop the pending notification instead of showing it
            if( componentInfo != null && componentInfo.getPackageName().equals(packageName)){

                LocalNotificationManager.getInstance(context).cancelLocalNotification(context, type);

                return;
            }

            LogUtils.d(TAG, "Timer_Fixed" + type);
            String json = SharedPreUtils.Get(context, LocalNotificationManager.SPNAME, type);
            LocalNotificationManager.getInstance(context).cancelLocalNotification(context, type);
            if (!StringUtil.isValid(json)) return;
            String title;
            String content;
            // Fallback id, used when the record has no "intId" key.
            int intId  = NotificationUtil.NOTIFICATION_ID_LOCAL_Start;
            try {
                JSONObject jsonObj = new JSONObject(json);
                // Missing "title" or "content" keys become empty strings rather than throwing, so
                // only malformed JSON reaches the catch.
                title = jsonObj.optString("title", "");
                content = jsonObj.optString("content", "");
                intId = jsonObj.optInt("intId", NotificationUtil.NOTIFICATION_ID_LOCAL_Start);
            } catch (JSONException e) {
                // A record that is not valid JSON ends handling silently, and the entry has
                // already been cancelled above.
                return;
            }


            // Both fields must pass isValid; for example {"title":"Run","content":""} posts
            // nothing.
            if (StringUtil.isValid(title) && StringUtil.isValid(content)) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                Notification notification =  NotificationUtil.buildNotificationLocal(context, intId, title, content);

                // Posting with an id that is already showing replaces that notification instead of
                // adding a second one.
                notificationManager.notify(intId, notification);

                LocalNotificationManager.getInstance(context).cancelLocalNotification(context, type);
            }




        }

    }
}
