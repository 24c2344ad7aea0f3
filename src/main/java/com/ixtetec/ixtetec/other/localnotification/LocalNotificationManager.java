/*
 * Schedules one-shot alarms that broadcast the Timer_Fixed action with a string id extra, and
 * keeps each as a JSON record in storage under SPNAME, keyed by that id. Each record holds an int
 * intId used as the PendingIntent request code; mIds tracks the codes in use and is rebuilt from
 * storage on the first getInstance call. setAlarmNotification cancels any earlier alarm for the id
 * and picks the lowest free code, updateAlarmNotification rewrites the time under the same code,
 * and the cancel methods remove the alarm and optionally the record. updateNotifiDate sweeps every
 * record, dropping past ones and rescheduling the rest.
 */
package com.ixtetec.ixtetec.other.localnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.NotificationUtil;
import com.ixtetec.ixtetec.utils.SharedPreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalNotificationManager {
    public static final String SPNAME = LocalNotificationManager.class.getName();
    private static final String TAG = LocalNotificationManager.class.getSimpleName();

    public static final String Timer_Fixed = "com.ixtetec.ixtetec.local_notify_fixed";
    public static final String Timer_Cycle = "com.ixtetec.ixtetec.local_notify_cycle";
    private static LocalNotificationManager instance;

    /**
     * Only the first call reads storage; later calls return the same instance, whatever context
     * they pass.
     */
    public static LocalNotificationManager getInstance(Context context) {
        // 从缓存中恢复已占用的 intId
        if (instance == null) {
            instance = new LocalNotificationManager();
            Map<String, ?> map = SharedPreUtils.GetAll(context, SPNAME);
            for (String key: map.keySet()) {
                String json = (String) map.get(key);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A record without intId reserves nothing.
                    int intId  = jsonObject.optInt("intId", -1);
                    if (intId != -1) {
                        instance.mIds.add(intId);
                    }
                } catch (JSONException e) {
                    // An unparsable record is deleted so it is not read again.
                    SharedPreUtils.Clean(context, SPNAME, key);
                    LogUtils.d(TAG, json);
                    e.printStackTrace();
                }

            }
        }
        return instance;
    }

    public ArrayList<Integer> mIds = new ArrayList<>();

    /**
     * 创建通知
     * @param time 触发时间（毫秒）
     */
    public void setAlarmNotification(Context context, String id, long time, String title, String content) {
        // Cancelling first frees the id's old code and alarm; for example, with start S and mIds
        // {S, S+1} where this id held S, S is released and chosen again.
        cancelLocalNotification(context, id);
        int intId = NotificationUtil.NOTIFICATION_ID_LOCAL_Start;
        while(mIds.contains(intId))intId++;
        mIds.add(intId);

        // 存入notificationId
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("notifyTime", time);
        map.put("title", title);
        map.put("content", content);
        map.put("intId", intId);
        JSONObject jsonObject = new JSONObject(map);
        SharedPreUtils.Save(context, SPNAME, id, jsonObject.toString());


        Intent intent = new Intent();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        intent.setAction(Timer_Fixed);
        intent.putExtra("id", id
        );
        // The broadcast intents differ only in their extras, which PendingIntent matching ignores,
        // so the request code intId is what keeps each alarm separate.
        PendingIntent pi = PendingIntent.getBroadcast(context, intId, intent, PendingIntent.FLAG_ONE_SHOT);
        Log.d(TAG, "setAlarmNotification: " + id  + "\tnotifyTime:" + time +"\tintId:" + intId);
        am.set(AlarmManager.RTC_WAKEUP, time, pi);
    }

    public void updateAlarmNotification(Context context, String id, long notifyTime) {
        String cache = SharedPreUtils.Get(context, SPNAME, id);
        int notificationId = NotificationUtil.NOTIFICATION_ID_LOCAL_Start;
        try {
            JSONObject jsonObject = new JSONObject(cache);
            // A record without intId falls back to the start code.
            notificationId = jsonObject.optInt("intId", NotificationUtil.NOTIFICATION_ID_LOCAL_Start);
            jsonObject.put("notifyTime", notifyTime);
            SharedPreUtils.Save(context, SPNAME, id, jsonObject.toString());

        } catch (JSONException e) {
            // A parse failure returns before anything is rescheduled.
            return;
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(Timer_Fixed);
        intent.putExtra("id", id);
        PendingIntent pi = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        // The same action and request code give a matching PendingIntent, so set replaces the
        // earlier alarm instead of adding a second one.
        am.set(AlarmManager.RTC_WAKEUP, notifyTime, pi);
    }

    public void cancelLocalNotificationByPrefix(Context context, String prefix) {
        Map<String, ?> all = SharedPreUtils.GetAll(context, SPNAME);
        if (all == null) return;
        Set<String> allKeys = all.keySet();
        for (String key:allKeys) {
            // Ids sharing a prefix form a group that is cancelled together, records included.
            if (key.startsWith(prefix)) {
                cancelLocalNotification(context, key);
            }
        }
    }

    public void cancelLocalNotification(Context context, String id) {
        cancelLocalNotification(context, id, true);
    }

    /**
     * 取消通知
     * @param isClearCache 是否同时清除缓存的通知信息
     */
    public void cancelLocalNotification(Context context, String id, boolean isClearCache) {
        Intent intent = new Intent();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        intent.setAction(Timer_Fixed);
        intent.putExtra("id", id
        );

        // 取消闹钟
        // 判断是否有存储对应的id值
        String cache = SharedPreUtils.Get(context, SPNAME, id);

        int notificationId = NotificationUtil.NOTIFICATION_ID_LOCAL_Start;
        try {
            // A record without intId yields -1, which is then used as the request code.
            notificationId = new JSONObject(cache).optInt("intId", -1);
        } catch (JSONException e) {
            // A parse failure returns before the alarm is cancelled.
            return;
        }

        // With isClearCache false, only the alarm is cancelled and the record and its reserved
        // code stay.
        if (isClearCache) {
            if (notificationId != -1) {
                // Boxing makes remove delete the matching value rather than the element at that
                // index.
                mIds.remove(Integer.valueOf(notificationId));
            }
            SharedPreUtils.Clean(context, SPNAME, id);
        }


        // The rebuilt PendingIntent matches the scheduled one by action and request code, so
        // cancel finds it.
        PendingIntent pi = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        am.cancel(pi);

        LogUtils.d(TAG,"cancelLocalNotification:" + id);
    }

    public void updateNotifiDate(Context context) {
        // 获取所有通知，过期的取消，其余重新设置
        long now  = System.currentTimeMillis();
        Map<String, ?> map =  SharedPreUtils.GetAll(context, SPNAME);
        for(String key:map.keySet()) {
            String json = (String) map.get(key);

            try {
                JSONObject jsonObject = new JSONObject(json);
                long notifyTime = jsonObject.optLong("notifyTime", 0);
                // A record with no notifyTime reads as 0 and is treated as expired.
                if (notifyTime < now) {
                    Log.i(TAG, "过期key is " + key + ",value is" + notifyTime);
                    cancelLocalNotification(context, key, true);
                } else {
                    // Future records are rescheduled at their stored time under their stored code.
                    updateAlarmNotification(context, key, notifyTime);
                }
            } catch (JSONException e) {
                SharedPreUtils.Clean(context, SPNAME, key);
                LogUtils.d(TAG, json);
                e.printStackTrace();
            }
        }
    }
}
