/*
 * Lazily creates one shared instance that shows short toasts; the message-only overload shows on
 * MeActivityManager's lastActivity.
 */
package com.alnevex.me.util;

import android.content.Context;
import android.widget.Toast;

import com.alnevex.me.common.MeActivityManager;

public class ToastGlobal {

    private static ToastGlobal userGloble;

    private Toast toast;

    private ToastGlobal() {

    }

    public static ToastGlobal get() {
        if (userGloble == null) {
            synchronized (ToastGlobal.class) {
                // The second null check inside the lock stops two threads from each creating an
                // instance.
                if (userGloble == null) {
                    userGloble = new ToastGlobal();
                }
            }
        }
        return userGloble;
    }


    public void showToast(String msg) {
        // Messages that UtilString.isEmpty accepts are dropped, and a null context shows nothing.
        if (UtilString.isEmpty(msg)) {
            return;
        }
        showToast(MeActivityManager.getInstance().lastActivity(), msg);
    }

    public void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


}
