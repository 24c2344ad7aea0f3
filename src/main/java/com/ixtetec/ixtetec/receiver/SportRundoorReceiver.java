/*
 * On any broadcast it is registered for, checks for a saved sport record and, if one exists while
 * the app is not in the foreground, launches SplashActivity so the app can come back to that
 * record.
 */
package com.ixtetec.ixtetec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtetec.ixtetec.activity.SplashActivity;
import com.ixtetec.ixtetec.utils.ContextUtil;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StringUtil;

public class SportRundoorReceiver extends BroadcastReceiver {
    private static final String TAG = "SportRundoorReceiver==";

    public SportRundoorReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.LogToFile(context, TAG, "onReceive: " + intent.getAction() + "\t:" + context.getPackageName());

        // The record is read from the "userData" area under the MD5 of "SportRecord"; null means
        // no record and nothing to do.
        String Sportrundoor_main_data = FileUtils.ReadFileToString(context, "userData", StringUtil.MD5("SportRecord"));
        if (Sportrundoor_main_data == null)
            return;
        if (!ContextUtil.isAppForeground(context)) {
            LogUtils.LogToFile(context, TAG, "START Activity by " + intent.getAction());
            Intent newAppIntent = new Intent(context, SplashActivity.class);
            // A receiver's context is not an Activity, so starting one from here needs
            // FLAG_ACTIVITY_NEW_TASK.
            newAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newAppIntent);
        }

    }
}
