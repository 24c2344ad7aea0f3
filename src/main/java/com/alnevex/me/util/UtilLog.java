/*
 * Wraps android.util.Log for debug output, and nothing is logged while isDebug is false. The
 * String and Object helpers go through v(tag, content), which turns objects into JSON with Gson. v
 * also prints a dashed line with the current time when more than a second has passed since its
 * previous call. sout and urle write directly at debug and error level.
 */
package com.alnevex.me.util;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

/**
 * 日志工具类
 */
public class UtilLog {
    public static final String TAG = "App==";

    /** 调试开关 */
    public static boolean isDebug = false;
    /**
     * This tag prefix is not final, so the method, url and sout tags can be changed at runtime.
     */
    public static String ME = "me";

    /**
     * 打印制定字符串 方便知道走过的地方 EG:调试时打印在方法最后，如果片段没走就是没执行
     */
    public static void method(String obj) {
        UtilLog.v(UtilLog.ME + "method", obj);
    }

    //使用含有url的chileTag判断请求
    public static void url(String obj) {
        UtilLog.v(UtilLog.ME + "urll==", obj);
    }

    //使用含有url的chileTag判断请求
    public static void url(Object obj) {
        UtilLog.v(UtilLog.ME + "urll==", new Gson().toJson(obj));
    }

    //使用含有url的chileTag判断请求
    public static void urle(String obj) {
        if (!isDebug) {
            return;
        }
        if (obj != null) {
            Log.e(UtilLog.ME + "urll", obj);
        }
    }

    public static void sout(Object obj) {
        if (!isDebug) {
            return;
        }
        Log.d(UtilLog.ME + "sout", new Gson().toJson(obj));
    }

    public static void sout(String obj) {
        if (!isDebug) {
            return;
        }
        Log.d(UtilLog.ME + "sout", obj);
    }

    public static void sout(Bundle bundle) {
        if (!isDebug) {
            return;
        }
        if (bundle == null) {
            sout("bundle==null");
            return;
        }
        // bundle.keySet()为关键字
        for (String key : bundle.keySet()) {
            // Concatenating with "" turns a null value into the text "null" instead of throwing.
            String value = bundle.get(key) + "";
            sout("key==" + key + ",value==" + value);
        }
    }


    /**
     * 日志 输出VERBOSE级别的日志 EG：有条件输出日志
     */
    public static void v(String content) {
        v(TAG, content);
    }

    public static void v(Object obj) {
        v(TAG, new Gson().toJson(obj));
    }

    /**
     * This timestamp is shared by every tag, so the separator marks a gap in any v output, not per
     * tag.
     */
    private static long lastLogTimeStamp = 0;

    /*
     * 日志 主要判断是否需要分割，定位程序
     */
    public static void v(String tag, String content) {
        //先判断是否允许启用日志
        if (!isDebug) {
            return;
        }
        if (content == null) {
            return;
        }
        long tellLogTimeStamp = System.currentTimeMillis();
        // Calls at 10.0 s and 10.8 s print one separator between them, before the first; a
        // following call at 12.0 s prints another.
        if (tellLogTimeStamp - lastLogTimeStamp > 1 * 1000) {
            Log.v(tag, "--------------------------------------" + UtilDate.getCurrentTime("HH:mm:ss") + "------------------------------------------");
        }
        // The timestamp is updated on every call, so steady logging less than a second apart never
        // prints another separator.
        lastLogTimeStamp = tellLogTimeStamp;

        Log.v(tag, content);
    }
}
