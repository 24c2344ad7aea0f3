/*
 * Forwards posted notifications from chosen apps to the bound wristband through BTRemind. A
 * notification is dropped, in order, if it is ongoing, if no device is bound, if app reminders are
 * off, if the screen is on while the screen-off-only setting is set, if it has no text, or if its
 * package is not in the appRemind list. Each forwarded notification is also written to the log
 * file.
 */
package com.ixtetec.ixtetec.service;

import android.app.Notification;
import android.os.Bundle;
import android.os.PowerManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.ixtetec.ixtetec.bluetooth.handring.BTRemind;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.HandRingSettingData;
import com.ixtetec.ixtetec.utils.LogUtils;

public class NotificationMonitorService extends NotificationListenerService {
    private static final String TAG = "NotificationService";
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        LogUtils.d(TAG, "onNotificationPosted: " + sbn.getPackageName());

        // Ongoing notifications are never forwarded.
        if((sbn.getNotification().flags & Notification.FLAG_ONGOING_EVENT) != 0) {
            return;
        }
        
        if (!(LogicMgr.Get(LogicMine.class).IsBindHandring())) {
            return;
        }
        HandRingSettingData data = LogicMgr.Get(LogicMine.class).GetHandRingSettingData();
        
        // 是否已启用应用推送到手环
        if (!data.phoneRemind.appRemindOpen) {
            return;
        }
        
        if (data.phoneRemind.appRemindScreenOff) {
            PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
            // A missing PowerManager counts as interactive, so nothing is sent in that case when
            // the screen-off-only setting is on.
            boolean isInteractive = powerManager == null || powerManager.isInteractive();
            
            if (isInteractive) {
                return;
            }
        }
        
        String pkg = sbn.getPackageName();

        Bundle extras = sbn.getNotification().extras;
        // A missing or null title becomes an empty string, so title is never null.
        String title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE, ""));
        CharSequence textSeq = extras.getCharSequence(Notification.EXTRA_TEXT);
        String text = textSeq == null ? null : textSeq.toString();

        if (text == null) {
            return;
        }
        
        // content is used only for the file log; the device receives title and text as separate
        // values.
        String content = title + ":" + text;
        if(data.phoneRemind.appRemind.contains(pkg)) {
            // Passes the notification's post time together with the title and text.
            BTRemind.GetInstance().SendSMSUtf8(sbn.getPostTime(), title, text, null);
            LogUtils.LogToFile(this, TAG, content);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }
}
