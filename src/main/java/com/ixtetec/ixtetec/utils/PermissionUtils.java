/*
 * Wraps ContextCompat and ActivityCompat permission calls and the system settings intents. The
 * plain request calls pass fixed request codes so the activity's onRequestPermissionsResult can
 * tell them apart, while the request* methods hand their permission names to UnitPermission along
 * with the FragmentActivity and callback. Location lists come from one helper and are trimmed by
 * another before the Obtain and AutoObtain requests, so from API 30 background location is
 * requested only once coarse and fine are both granted.
 */
package com.ixtetec.ixtetec.utils;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alnevex.me.interfac.OnPermissionsResultI;
import com.alnevex.me.util.UnitPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions and the device settings they depend on (Bluetooth, location, notification
 * access). The Check* methods only look; the AutoObtain* methods ask for what is missing and
 * return whether everything was already granted; the request* methods ask and report each
 * permission's result to the callback.
 */
public class PermissionUtils {

    /** Request codes: the ordinals of MainActivity.PerResultCode, which the screens compare against. */
    private static final int REQUEST_CAMERA = 0;
    /**
     * Both storage requests share this code, so the result handler has to look at the permissions
     * array to tell the read-only request from the read and write one.
     */
    private static final int REQUEST_STORAGE = 1;
    private static final int REQUEST_LOCATION = 2;
    private static final int REQUEST_PHONE = 3;
    private static final int REQUEST_SMS = 4;
    /** MainActivity.ResultCode.BLUETOOTH_ON. */
    private static final int RESULT_BLUETOOTH_ON = 0;

    /**
     * These permission names exist only from Android 10 (API 29); each use below sits behind an
     * SDK_INT check against Q.
     */
    private static final String ACTIVITY_RECOGNITION = "android.permission.ACTIVITY_RECOGNITION";
    private static final String ACCESS_BACKGROUND_LOCATION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    /**
     * True only when every listed permission is granted; it stops at the first one that is not,
     * and with no names passed it returns true.
     */
    private static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for those of the permissions not granted yet; true when none was missing. */
    private static boolean autoObtain(Activity activity, int requestCode, String... permissions) {
        // Only the missing ones are collected, so the dialog does not ask again for what is
        // granted; for example, with read storage granted and write missing,
        // AutoObtainWriteStoragePermission asks for write alone and returns false.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The request is asynchronous: false means a dialog was started, and the outcome reaches
        // the activity's onRequestPermissionsResult with requestCode.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    private static String[] locationPermissions(boolean isBackground) {
        // Background location is a separate permission only from API 29; below that, isBackground
        // true still yields just coarse and fine.
        if (isBackground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        }
        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    }

    /** From Android 11 the background location may only be asked for once the foreground one is granted. */
    private static String[] requestableLocationPermissions(Context context, boolean isBackground) {
        // Example: isBackground true on API 30 with fine location not granted returns only coarse
        // and fine, so background has to be requested by a later call once those are granted.
        if (isBackground && Build.VERSION.SDK_INT >= 30 && !isGranted(context, locationPermissions(false))) {
            return locationPermissions(false);
        }
        return locationPermissions(isBackground);
    }

    // ---- Bluetooth ----

    /** Bluetooth is there and switched on. */
    public static boolean CheckBlueTooth(Context context) {
        // From API 31, reading the adapter state needs BLUETOOTH_CONNECT; without it Bluetooth is
        // reported as off.
        if (Build.VERSION.SDK_INT >= 31 && !isGranted(context, "android.permission.BLUETOOTH_CONNECT")) {
            return false;
        }
        // A device without Bluetooth gives a null adapter, which also yields false.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the system to switch Bluetooth on. */
    public static void OpenBlueTooth(FragmentActivity activity) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The user's answer arrives in the activity's onActivityResult with RESULT_BLUETOOTH_ON as
        // the request code.
        activity.startActivityForResult(intent, RESULT_BLUETOOTH_ON);
    }

    // ---- location ----

    /** The device's location service (GPS or network) is on. */
    public static boolean CheckLocationEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        // Either provider being on is enough; false only when both are off.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void GotoLocationSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Nothing reports back from the settings screen, so callers must call CheckLocationEnable
        // again afterwards.
        activity.startActivity(intent);
    }

    /** @param isBackground also the background location (for a sport that records with the screen off) */
    public static boolean CheckLocationPermission(Context context, boolean isBackground) {
        // Checks the full list for the mode, while the requests may ask for less: on API 30 and up
        // with foreground missing, this stays false after the first grant until background is
        // granted too.
        return isGranted(context, locationPermissions(isBackground));
    }

    public static void ObtainLocationPermission(Activity activity, boolean isBackground, int requestCode) {
        // Requests every permission in the list, even ones already granted, and the caller picks
        // the request code; AutoObtainLocationPermission skips granted ones and uses
        // REQUEST_LOCATION.
        ActivityCompat.requestPermissions(activity, requestableLocationPermissions(activity, isBackground), requestCode);
    }

    public static boolean AutoObtainLocationPermission(Activity activity, boolean isBackground) {
        return autoObtain(activity, REQUEST_LOCATION, requestableLocationPermissions(activity, isBackground));
    }

    public static void requestLocationPermission(FragmentActivity activity, OnPermissionsResultI callback) {
        new UnitPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .checkAndRequestPermission(activity, callback);
    }

    // ---- storage / camera ----

    public static boolean AutoObtainStoragePermission(Activity activity) {
        // Read only; AutoObtainWriteStoragePermission adds write under the same request code.
        return autoObtain(activity, REQUEST_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean AutoObtainWriteStoragePermission(Activity activity) {
        return autoObtain(activity, REQUEST_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean AutoObtainCameraPermission(Activity activity) {
        return autoObtain(activity, REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    public static void requestStoragePermission(FragmentActivity activity, OnPermissionsResultI callback) {
        new UnitPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .checkAndRequestPermission(activity, callback);
    }

    public static void requestCameraAndStoragePermission(FragmentActivity activity, OnPermissionsResultI callback) {
        new UnitPermission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).checkAndRequestPermission(activity, callback);
    }

    // ---- phone / SMS ----

    public static boolean CheckPhonePermission(Context context) {
        // All three must be granted; ObtainPhonePermission asks for the same three under
        // REQUEST_PHONE.
        return isGranted(context, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS);
    }

    public static void ObtainPhonePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS}, REQUEST_PHONE);
    }

    public static boolean CheckSMSPermission(Context context) {
        return isGranted(context, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
    }

    public static void ObtainSMSPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS}, REQUEST_SMS);
    }

    // ---- activity recognition (step counting) ----

    public static boolean CheckActivityRecognitionPermission(Context context) {
        // Before API 29 activity recognition needs no runtime grant, so older devices always pass.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || isGranted(context, ACTIVITY_RECOGNITION);
    }

    public static void requestActivityRecognitionPermission(FragmentActivity activity, OnPermissionsResultI callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (callback != null) {
                // Reports one granted entry without asking, one for the single permission
                // requested on newer versions; a null callback is skipped here.
                callback.onResult(new boolean[]{true});
            }
            return;
        }
        new UnitPermission(ACTIVITY_RECOGNITION).checkAndRequestPermission(activity, callback);
    }

    // ---- other ----

    public static boolean CheckWakeLock(Context context) {
        // WAKE_LOCK is a normal permission granted at install when declared in the manifest, so it
        // needs no runtime request.
        return isGranted(context, Manifest.permission.WAKE_LOCK);
    }

    /** The app may read notifications (to forward them to the band). */
    public static boolean CheckNotificationListener(Context context) {
        // Notification access is a special setting rather than a runtime permission; it counts as
        // granted when this package is among the enabled listener packages.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static void GotoNotificationAccessSetting(Activity activity) {
        activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    /** The app's page in the system settings, where the user can grant what was refused. */
    public static void GoToPermissPage(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI tells the details screen which app to open, here this one.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
