// Stand-in for Umeng analytics (com.umeng.analytics, not served): only the members this app calls.
package com.umeng.analytics;

import android.content.Context;

/** Page and session statistics. There is no statistics service here: the calls record nothing. */
public class MobclickAgent {

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String id) {
    }
}
