package com.ixtetec.ixtetec.outdoor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.other.map.GaodeMap;
import com.ixtetec.ixtetec.service.RunOutdoorService;
import com.ixtetec.ixtetec.view.FragmentRunOutdoor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part in the outdoor tests: the phone's location service with its GPS fixes along a
 * track, the permissions a user granted, services started as the system starts them, and a web
 * page's script calling the app's bridge.
 */
final class OutdoorDriver {
    private OutdoorDriver() {
    }

    /** A phone whose user allowed location, fitness and overlays, with GPS on and sound. */
    static LocationManager phoneWithGps() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
        ShadowSettings.setCanDrawOverlays(true);
        // The phone's media engine: every clip and song plays, silently, for a second. Robolectric's
        // player restarts a looped clip at its end without time passing, so the one clip the app
        // loops (its silent keep-alive) plays on instead.
        DataSource looped = DataSource.toDataSource("voice/empty_voice.mp3");
        ShadowMediaPlayer.setMediaInfoProvider(source ->
                new ShadowMediaPlayer.MediaInfo(looped.equals(source) ? Integer.MAX_VALUE : 1000, 0));
        // Frames come with the clock, as on a phone: unpaused, Robolectric moves the clock on each
        // frame, and the run screen's endless breathing while paused would never let time go.
        ShadowChoreographer.setPaused(true);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return lm;
    }

    private static ServiceController<?> sRunning;

    /** Runs the service the app last asked to start, as the system would. */
    static <T extends android.app.Service> T runStartedService(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<T> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        sRunning = service;
        return service.get();
    }

    /** The app's process ends: its running service goes, and the map's sport with it. */
    static void endProcess() {
        if (sRunning != null) {
            sRunning.destroy();
            sRunning = null;
        }
        GaodeMap.GetInstance().ClearSportData();
    }

    /**
     * The store page's script starts a sport of the given type with a distance target; the user
     * skips the warm-up, the service runs and the countdown ends. Returns the run screen.
     */
    static FragmentRunOutdoor startFromStorePage(MainActivity main, int type) {
        AppDriver.click(main.findViewById(R.id.combtnfr_btn_recure));
        callFromPage(webView(main), "{\"method\":\"startSport\",\"params\":{\"type\":" + type
                + ",\"target\":{\"staType\":1,\"targetType\":0,\"numDis\":5000}}}");
        AppDriver.settle();
        AppDriver.click(dialogButton("跳过热身"));
        AppDriver.settle();
        FragmentRunOutdoor run = (FragmentRunOutdoor) AppDriver.shownFragment(main);
        runStartedService(RunOutdoorService.class);
        AppDriver.idle(5000); // 3, 2, 1, go
        return run;
    }

    /** Pauses the run and holds the finish ring, as the user ends it. */
    static void finish(View screen) {
        AppDriver.click(screen.findViewById(R.id.runoutdoor_stop));
        AppDriver.idle(1000);
        View ring = screen.findViewById(R.id.runoutdoor_progress);
        long t = SystemClock.uptimeMillis();
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppDriver.idle(1200);
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 5, 5, 0));
        AppDriver.idle(100);
    }

    /** The services the app asked to stop. */
    static java.util.List<String> stoppedServices() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** The first web view on the activity's screen. */
    static WebView webView(Activity activity) {
        return find(activity.getWindow().getDecorView(), WebView.class);
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The showing dialog that holds a view of this id, or null. */
    static android.app.Dialog dialogWith(int id) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    /** The button with this text on the dialog showing last. */
    static View dialogButton(String text) {
        return AppDriver.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** A page's script calling the app: prompt("callIxtetec:" + json), as IxtetecWebView reads it. */
    static void callFromPage(WebView view, String json) {
        Class<?> receiver = ReflectionHelpers.loadClass(OutdoorDriver.class.getClassLoader(), "android.webkit.JsResult$ResultReceiver");
        Object page = java.lang.reflect.Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null);
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class,
                ReflectionHelpers.ClassParameter.from(receiver, page));
        shadowOf(view).getWebChromeClient().onJsPrompt(view, view.getUrl(), "callIxtetec:" + json, "", result);
    }

    /**
     * Moves the phone from (lat, lng) by the given metres north per fix, one GPS fix (eight
     * satellites, the given speed in m/s) every two seconds, as the app asks the location client
     * for them; the app dates its track points by the wall clock, so real time passes too.
     */
    static void moveNorth(LocationManager lm, double lat, double lng, int fixes, double metres, float speed) {
        GnssStatus.Builder sky = new GnssStatus.Builder();
        for (int s = 1; s <= 8; s++) {
            sky.addSatellite(GnssStatus.CONSTELLATION_GPS, s, 40f, 45f, 90f, true, true, true, false, 0f, false, 0f);
        }
        for (int i = 0; i < fixes; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat + i * metres / 111320.0);
            fix.setLongitude(lng);
            fix.setAccuracy(5);
            fix.setSpeed(speed);
            fix.setAltitude(50);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateGnssStatus(sky.build());
            shadowOf(lm).simulateLocation(fix);
            for (int t = 0; t < 20; t++) {
                AppDriver.idle(100);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
