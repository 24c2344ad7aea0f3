/*
 * Forwards to android.util.Log only when the static level is at or below each method's own
 * priority; level starts at VERBOSE, the lowest of these, so debug, info and warn all print.
 */
package com.ixtetec.bt.util;

import android.util.Log;

public class Logger {
    private static int level = Log.VERBOSE;

    public static void debug(String tag, String msg) {
        if (level > Log.DEBUG) {
            return;
        }
        Log.d(tag, msg);
    }

    public static void info(String tag,String msg) {
        if (level > Log.INFO) {
            return;
        }
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (level > Log.WARN) {
            return;
        }
        Log.w(tag, msg);
    }
}
