/*
 * Logs a value at debug level under tag "mee"; the String overload logs null as an empty string.
 */
package com.alnevex.me.util;

import android.util.Log;

public class Sout {
    private static String TAG = "mee";

    public static void sout(Object str) {
        Log.d(TAG, str.toString());
    }

    public static void sout(String str) {
        if (str == null) str = "";
        Log.d(TAG, str);
    }
}
