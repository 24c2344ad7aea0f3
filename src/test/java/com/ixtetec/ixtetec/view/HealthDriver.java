package com.ixtetec.ixtetec.view;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.idle;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.DeviceArea;
import com.ixtetec.backend.HealthArea;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.device.Device;
import com.ixtetec.device.Devices;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.utils.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

/**
 * What the health tests share: the backend stand-in, a user with a step goal, records kept before,
 * the tab opened, and the main screen and devices closed at the end.
 */
abstract class HealthDriver {
    static final String TODAY = LocalDate.now().toString();
    protected BackendServer server;
    protected ActivityController<MainActivity> controller;
    protected Devices devices;

    @Before
    public void start() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        close(controller);
        if (devices != null) devices.switchOff();
        AppDriver.stopBackend(server);
    }

    /** A user past the guide, 175 cm and 70 kg, with a goal of 8000 steps a day. */
    static Store.Account user(BackendServer server, String tel) {
        Store.Account a = AppDriver.account(server, tel, "pw1234");
        a.profile.addProperty("height", 175);
        a.profile.addProperty("weight", 70000);
        a.profile.addProperty("stepNum", 8000);
        return a;
    }

    /** A day record of a kind ("Step", "Sleep" ...) kept as the app's update call sends it. */
    static JsonObject keep(BackendServer server, Store.Account a, String kind, String json) {
        return (JsonObject) server.area(HealthArea.class).update(a.userId, kind, JsonParser.parseString(json).getAsJsonObject()).bizContent;
    }

    static void keepWeight(BackendServer server, Store.Account a, String date, int grams, double bmi) {
        JsonObject w = new JsonObject();
        w.addProperty("dataDate", date);
        w.addProperty("weight", grams);
        w.addProperty("bmi", bmi);
        server.area(HealthArea.class).updateWeight(a, w);
    }

    /** The user bound this band on an earlier day, as the device model given. */
    static void boundEarlier(BackendServer server, Store.Account a, Device band, int devId) {
        JsonObject d = new JsonObject();
        d.addProperty("devType", band.type);
        d.addProperty("devId", devId);
        d.addProperty("devBT", band.mac());
        d.addProperty("unBind", false);
        server.area(DeviceArea.class).bind(a.userId, d);
        band.boundTo = StringUtil.MD5(String.valueOf(a.userId));
    }

    /**
     * The band comes within reach of the phone, whose Bluetooth and location the app may use and
     * are switched on.
     */
    static Devices bandNearby(Device band) {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Devices devices = Devices.switchOn(app);
        settle();
        devices.add(band);
        return devices;
    }

    /** Binds a band from the health tab's '+', as the user does: its kind, it in the search, the confirm. */
    static void bind(MainActivity main, String kind, String name) {
        click(main.findViewById(R.id.state_head_add));
        for (String row : new String[]{kind, name}) {
            AppDriver.waitUntil(row + " listed", () -> AppDriver.viewWithText(AppDriver.shownFragment(main).getView(), row) != null);
            View v = AppDriver.viewWithText(AppDriver.shownFragment(main).getView(), row);
            while (!v.isClickable()) v = (View) v.getParent();
            click(v);
        }
        AppDriver.waitUntil("the confirm", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogbottom_confirm));
    }

    /** Logs the user in and opens the main screen, as the login screen does. */
    static ActivityController<MainActivity> open(Store.Account a) {
        AppDriver.login(a.tel, "pw1234");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main;
    }

    /** Closes the main screen, so that its screens stop listening to the app's logic. */
    static void close(ActivityController<MainActivity> main) {
        if (main != null) main.pause().stop().destroy();
    }

    /** The health tab, opened by its button. */
    static FragmentState openTab(MainActivity main) {
        click(main.findViewById(R.id.combtnfr_btn_state));
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentState) return (FragmentState) f;
        }
        throw new AssertionError("no health tab");
    }

    /**
     * Draws the screen for half a second of frames, as the display would: a pager's scroll to the
     * page an arrow picked goes on only while it is drawn.
     */
    static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            idle(16);
            root.draw(canvas);
        }
        settle();
    }

    /** A finger pulls the view's content down from its middle and lets go, as the user pulls to sync. */
    static void pullDown(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        Activity activity = (Activity) view.getContext();
        // half the window's height, as far as the pull must go on a phone's screen (the content follows
        // by less than half of it, and the sync is armed past a seventh of the screen)
        float step = view.getRootView().getHeight() / 60f;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y + step * 30, 0));
        settle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, for as long as the app's timers take. */
    static void waitLong(String what, long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("waited in vain for " + what);
            idle(50);
            Thread.sleep(50);
        }
    }
}
