// Stand-in for Umeng share (com.umeng.socialize, not served): only the members this app calls.
package com.umeng.socialize.utils;

import android.app.ActivityThread;

public class ContextUtil {

    /** the running application's package name */
    public static String getPackageName() {
        return ActivityThread.currentApplication().getPackageName();
    }
}
