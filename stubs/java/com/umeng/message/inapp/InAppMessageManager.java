// Stand-in for Umeng push (com.umeng.message, not served): only the members this app calls.
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Context;

/** In-app card messages come from the push server; with none here, no card is shown (and none closed). */
public class InAppMessageManager {

    private static InAppMessageManager sInstance;

    public static synchronized InAppMessageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InAppMessageManager();
        }
        return sInstance;
    }

    public void showCardMessage(Activity activity, String label, IUmengInAppMsgCloseCallback callback) {
    }
}
