package com.ixtetec.ixtetec.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.utils.FileUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Uncaught-exception handler: keeps the device information (Build fields by name, version name and
 * code) and writes each crash with it to files/crash/; once the user has agreed to the privacy
 * notice the log is also uploaded (LogicLogin.SendUploadCrash), given a moment to leave before
 * the default handler ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    private final Map<String, String> mInfos = new HashMap<>();

    private CrashHandler() {
        collectBuildInfo();
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        collectPackageInfo(mContext);
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /** A device value by its Build field name ("MANUFACTURER", "MODEL" ...) or versionName/versionCode; "" if unknown. */
    public String getInfo(String key) {
        String value = mInfos.get(key);
        return value == null ? "" : value;
    }

    /** How long the upload may take before the process ends. */
    private static final long UPLOAD_WAIT_MS = 2000;

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File log = saveCrashInfo(ex);
        if (log != null && ((CrashApplication) mContext).GetIsUserAgree()) {
            LogicMgr.Get(LogicLogin.class).SendUploadCrash(log, getInfo("MANUFACTURER"), getInfo("MODEL"));
            try {
                Thread.sleep(UPLOAD_WAIT_MS);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void collectBuildInfo() {
        for (Field field : Build.class.getDeclaredFields()) {
            try {
                field.setAccessible(true);
                Object value = field.get(null);
                mInfos.put(field.getName(), String.valueOf(value));
            } catch (Exception ignored) {
                // a field that can't be read is left out
            }
        }
    }

    private void collectPackageInfo(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            mInfos.put("versionName", pi.versionName == null ? "" : pi.versionName);
            mInfos.put("versionCode", String.valueOf(pi.versionCode));
        } catch (PackageManager.NameNotFoundException ignored) {
            // versionName/versionCode stay unknown
        }
    }

    private File saveCrashInfo(Throwable ex) {
        if (mContext == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String key : new String[]{"versionName", "versionCode", "MANUFACTURER", "MODEL"}) {
            sb.append(key).append('=').append(getInfo(key)).append('\n');
        }
        sb.append("SDK_INT=").append(Build.VERSION.SDK_INT).append('\n');
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        sb.append(writer);
        String name = "crash-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date()) + ".log";
        FileUtils.WriteToFile(mContext, "crash", name, sb.toString().getBytes(StandardCharsets.UTF_8), false);
        return new File(new File(mContext.getFilesDir(), "crash"), name);
    }
}
