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

import com.amap.api.maps.model.LatLng;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.SportRunoutData;
import com.ixtetec.ixtetec.other.map.GaodeMap;
import com.ixtetec.ixtetec.service.RunOutdoorService;
import com.ixtetec.ixtetec.utils.DateUtils;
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

import java.util.Calendar;

/**
 * The host's part in the outdoor tests: the phone's location service with its GPS fixes along a
 * track, the permissions a user granted, services started as the system starts them, and a web
 * page's script calling the app's bridge.
 */
public final class OutdoorDriver {
    private OutdoorDriver() {
    }

    /** A phone whose user allowed location, fitness and overlays, with GPS on and sound. */
    public static LocationManager phoneWithGps() {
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

    /** The phone has WeChat, and the user let the app keep pictures to share. */
    static void phoneWithWeChat() {
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        allowPhotos();
    }

    /** The user let the app read and keep pictures. */
    static void allowPhotos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static ServiceController<?> sRunning;
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> sOpened = new java.util.ArrayList<>();

    /** Opens the main screen after login, as the login screen does. */
    static MainActivity openMain() {
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        sOpened.add(main);
        AppDriver.settle();
        return main.get();
    }

    /**
     * The system recreates the main screen openMain opened from its saved state (a kill in the
     * background); answers the new one. Frames run meanwhile, so the new screen's window is laid out
     * before it takes the focus.
     */
    static MainActivity recreate(MainActivity main) {
        org.robolectric.android.controller.ActivityController<?> screen = controllerOf(main);
        ShadowChoreographer.setPaused(false);
        screen.recreate();
        ShadowChoreographer.setPaused(true);
        AppDriver.settle();
        return (MainActivity) screen.get();
    }

    /** Runs the service the app last asked to start, as the system would. */
    public static <T extends android.app.Service> T runStartedService(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<T> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        sRunning = service;
        return service.get();
    }

    /**
     * The app's process ends: its screens and running service go, the map's sport with them, and
     * what its statics held (the tests of one JVM share them; a new process has them fresh): the
     * logic singletons and the dialogs counted as open.
     */
    static void endProcess() {
        for (org.robolectric.android.controller.ActivityController<?> a : sOpened) {
            if (!a.get().isDestroyed()) a.pause().stop().destroy();
        }
        sOpened.clear();
        if (sRunning != null) {
            sRunning.destroy();
            sRunning = null;
        }
        GaodeMap.GetInstance().ClearSportData();
        ReflectionHelpers.setStaticField(GaodeMap.class, "mInstance", null); // it holds a logic singleton
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(LogicMgr.class, "logicMap")).clear();
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(
                com.ixtetec.ixtetec.view.DialogConfirm.class, "mDialogIDs")).clear();
    }

    /**
     * The script of the Sport tab's recommend page ("Picks") starts a sport of the given type with a target (5 km
     * unless given); the user skips the warm-up, the service runs and the countdown ends. Returns the run screen.
     */
    static FragmentRunOutdoor startFromRecommendPage(MainActivity main, int type) {
        return startFromRecommendPage(main, type, "{\"staType\":1,\"targetType\":0,\"numDis\":5000}");
    }

    static FragmentRunOutdoor startFromRecommendPage(MainActivity main, int type, String target) {
        AppDriver.click(main.findViewById(R.id.combtnfr_btn_sports));
        AppDriver.click(AppDriver.viewWithText(main.getWindow().getDecorView(), "Picks"));
        callFromPage(webView(main), "{\"method\":\"startSport\",\"params\":{\"type\":" + type
                + ",\"target\":" + target + "}}");
        AppDriver.settle();
        AppDriver.click(dialogButton("跳过热身"));
        AppDriver.settle();
        FragmentRunOutdoor run = (FragmentRunOutdoor) AppDriver.shownFragment(main);
        runStartedService(RunOutdoorService.class);
        AppDriver.idle(5000); // 3, 2, 1, go
        // The countdown's curtain covers the screen until it has drawn back into the stop button.
        AppDriver.waitUntil("the curtain drawn back", () -> run.getView().findViewById(R.id.runoutdoor_curtain).getVisibility() != View.VISIBLE);
        return run;
    }

    /** Pauses the run and holds the finish ring, as the user ends it. */
    public static void finish(View screen) {
        AppDriver.click(screen.findViewById(R.id.runoutdoor_stop));
        AppDriver.idle(1000);
        View ring = screen.findViewById(R.id.runoutdoor_progress);
        long t = SystemClock.uptimeMillis();
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        for (int i = 0; i < 12; i++) AppDriver.idle(100); // held 1.2 s while the ring, now on screen, fills frame by frame
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 5, 5, 0));
        AppDriver.idle(100);
    }

    /**
     * An outdoor sport the user recorded earlier, uploaded through the app's LogicSport as the run
     * screen does: begun at the given time (ms), northward from (lat, lng) at 3 m/s, one track point
     * a 10 m, a km split each 1000 m. Returns the record's id.
     */
    public static long uploadEarlier(int type, long begin, int metres, double lat, double lng) {
        int staType = type == 5 ? 3 : type == 1 ? 1 : 2;
        int seconds = metres / 3;
        SportRunoutData run = new SportRunoutData();
        run.type = type;
        run.title = type == 1 ? "户外跑" : type == 5 ? "骑行" : "步行";
        SportRunoutData.RunOutdoorData leg = new SportRunoutData.RunOutdoorData();
        leg.startTime = begin;
        leg.endTime = begin + seconds * 1000L;
        for (int m = 0; m <= metres; m += 10) {
            SportRunoutData.LocationData point = new SportRunoutData.LocationData();
            point.latLng = new LatLng(lat + m / 111320.0, lng);
            point.speed = 3;
            point.altitude = 50 + m / 100;
            point.duration = m / 3;
            point.dis = m;
            point.heartRates.add(120 + m % 30);
            leg.locations.add(point);
        }
        run.datas.add(leg);
        for (int km = 1000; km <= metres; km += 1000) {
            run.speeds.add(333);
        }
        run.distance = metres;
        run.burning = metres / 16f;
        run.maxSpeed = 3;
        run.minSpeed = 3;
        run.hasHeartRate = true;
        run.maxHeartRate = 149;
        run.minHeartRate = 120;
        run.heartRateLevel2 = seconds;
        SportDataBrief brief = new SportDataBrief();
        brief.type = type;
        brief.staType = staType;
        brief.title = run.title;
        brief.timeLen = seconds;
        brief.distance = metres;
        brief.burning = (int) run.burning;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(begin);
        brief.time = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        long[] id = {-2};
        LogicSport sport = LogicMgr.Get(LogicSport.class);
        // The levels, which the login loads, are there long before a user ends a run; a run that reaches one reads them.
        AppDriver.waitUntil("the sport levels", () -> sport.levelMap.size() > 0);
        LogicSport.Listener listener = new LogicSport.Listener() {
            @Override
            public void UpdateSportRet(int code, String msg, long briefId, long dataId) {
                id[0] = briefId;
            }
        };
        sport.AddListener(listener, "OutdoorDriver");
        sport.SendUpdateSportData(run, brief, null, -1, 0, 0,
                DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss", begin), null, null, null, null, null, false);
        AppDriver.waitUntil("the upload", () -> id[0] != -2);
        sport.RemoveListener(listener);
        if (id[0] == -1) throw new AssertionError("upload refused");
        return id[0];
    }

    /** The services the app asked to stop. */
    static java.util.List<String> stoppedServices() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** The web view of the Sport tab's recommend page. */
    static WebView webView(MainActivity main) {
        return find(find(main.getWindow().getDecorView(), com.ixtetec.ixtetec.view.UISportWeb.class), WebView.class);
    }

    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view, or the nearest view around it, that takes taps (a list row around its text). */
    public static View clickable(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    /** The last item the screen added to the right of its title bar. */
    static View headItem(View root) {
        ViewGroup content = find(root, com.ixtetec.ixtetec.view.UIHead.class).findViewById(R.id.head_content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * The user picks a picture (the gallery's item of the picture dialog, then a photo): the
     * gallery covers the app, hands back a picture and the app comes back to the front.
     */
    static void pickPicture(MainActivity main, int item) throws java.io.IOException {
        android.widget.ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        choices.performItemClick(choices.getChildAt(item), item, item);
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "lake.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<?> screen = controllerOf(main);
        screen.pause().stop();
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        screen.restart().start().resume();
        AppDriver.settle();
    }

    private static org.robolectric.android.controller.ActivityController<?> controllerOf(Activity activity) {
        for (org.robolectric.android.controller.ActivityController<?> a : sOpened) {
            if (a.get() == activity) return a;
        }
        throw new IllegalStateException("not opened by openMain");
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
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            View button = d.isShowing() ? AppDriver.viewWithText(d.getWindow().getDecorView(), text) : null;
            if (button != null) return button;
        }
        return null;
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
    public static void moveNorth(LocationManager lm, double lat, double lng, int fixes, double metres, float speed) {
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
