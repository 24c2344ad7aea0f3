/*
 * Logging helpers that write under one fixed tag. LogToFile writes a timestamped line to a file
 * named after the current day, through FileUtils, but only while external storage is mounted. w, e
 * and a go to the Android log, each gated by the threshold in mLevel.
 */
package com.ixtetec.ixtetec.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtils {

    public static final String mTag = "IxtetecLog";
    /**
     * Threshold for w, e and a; a message is dropped when its priority is below this. The default
     * VERBOSE (2) lets everything through.
     */
    public static int mLevel = Log.VERBOSE;

    public static void LogToFile(Context context, String currentTag, String log) {

        d(currentTag, log);

        try {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            DateFormat sdfFN = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
            // The file name uses the server-adjusted date, while the per-line timestamp on the
            // text line uses the device clock.
            long date = DateUtils.GetCurServerDate();

            String dateString = "" + sdf.format(new Date(date));

            String logFileName = "" + dateString + ".log";

            String state = Environment.getExternalStorageState();
            // When storage is not mounted, the line is skipped without any error.
            if(state.equals(Environment.MEDIA_MOUNTED)){
                String text = "" + sdfFN.format(new Date()) + "" + log + "";

                FileUtils.WriteToFile(context,
                        "",
                        logFileName,
                        text.getBytes(StandardCharsets.UTF_8),
                        true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void i(String currentTag, String log) {
    }

    public static void d(String currentTag, String log) {
    }

    public static void v(String currentTag, String log) {
    }

    public static void w(String currentTag, String log) {

        // Example: with mLevel at VERBOSE (2), WARN (5) < 2 is false and the message is logged;
        // setting mLevel to Log.ERROR (6) drops warnings.
        if (Log.WARN < mLevel) {

            return;

        }

        Log.w(mTag, String.format("", currentTag, log));

    }

    public static void e(String currentTag, String log, Throwable tr) {

        if (Log.ERROR < mLevel) {

            return;

        }

        Log.e(mTag, String.format("", currentTag, log, Log.getStackTraceString(tr)));

    }

    public static void a(String currentTag, String log, Throwable tr) {

        // ASSERT is 7, the highest priority, so this passes unless mLevel is above 7, and it
        // writes at error priority.
        if (Log.ASSERT < mLevel) {

            return;

        }

        Log.e(mTag, String.format("", currentTag, log, Log.getStackTraceString(tr)));

    }

}
