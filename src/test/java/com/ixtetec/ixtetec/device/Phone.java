package com.ixtetec.ixtetec.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.DeviceArea;
import com.ixtetec.backend.Store;
import com.ixtetec.device.Device;
import com.ixtetec.device.Devices;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.view.FragmentBlueToothSearch;
import com.ixtetec.ixtetec.view.FragmentBraceletSetting;
import com.ixtetec.ixtetec.view.FragmentDeviceType;
import com.ixtetec.ixtetec.view.ui.IxtetecSwitchBtn;
import com.ixtetec.ixtetec.utils.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * The phone's side of the device tests: the user lets the app use Bluetooth and location and
 * switches both on; the device stand-in then carries the devices' advertisements. Each test
 * starts the backend stand-in, and at its end leaves the screens and switches the devices off.
 */
abstract class Phone {
    BackendServer server;
    Devices devices;
    MainActivity main;
    Device band = Device.band("B1-4455", "C0:11:22:33:44:55");
    long uid;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        leave(main, devices);
        AppDriver.stopBackend(server);
    }

    /**
     * A user who bound the band earlier logs in to the main screen; then Bluetooth goes on with
     * the band in reach.
     */
    void loginWithBand(String tel) {
        main = withBand(server, tel, band);
        uid = LogicMgr.Get(LogicMine.class).GetUserData().userId;
        allowed();
        devices = bluetoothOn();
        devices.add(band);
    }

    /** What else the user lets the app do before Bluetooth goes on; nothing by default. */
    void allowed() {
    }

    /** The view of the screen showing. */
    View shown() {
        return AppDriver.shownFragment(main).getView();
    }

    static Devices bluetoothOn() {
        // The search screen's rings animate forever; frames come as the clock moves, not each at
        // once (an unpaused choreographer runs the next frame as soon as one is drawn).
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Devices devices = Devices.switchOn(app);
        AppDriver.settle();
        return devices;
    }

    /**
     * A user who bound this device on an earlier day: it is on the backend stand-in for the
     * account with the band's screens then chosen (steps, stopwatch), and the device itself holds
     * the binding (the id the app binds with).
     */
    static void boundEarlier(BackendServer server, long userId, Device device, int devId) {
        // The app keeps the device list of the account last logged in on the phone, stamped to the
        // millisecond, and takes it over an account's own list stamped to the second if it is the
        // newer; a second later, the account's list is the newer.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        JsonObject d = new JsonObject();
        d.addProperty("devType", device.type);
        d.addProperty("devId", devId);
        d.addProperty("devBT", device.mac());
        d.addProperty("unBind", false);
        server.area(DeviceArea.class).bind(userId, d);
        server.area(DeviceArea.class).updateSettings(userId, JsonParser.parseString("{\"handrangMods\":[1,5]}").getAsJsonObject());
        device.boundTo = StringUtil.MD5(String.valueOf(userId));
    }

    /**
     * Logs in a user who bound a device (of the kind of the same id) earlier and opens the main
     * screen.
     */
    static MainActivity withBand(BackendServer server, String tel, Device band) {
        Store.Account a = AppDriver.account(server, tel, "secret");
        boundEarlier(server, a.userId, band, band.type);
        AppDriver.login(tel, "secret");
        AppDriver.waitUntil("the account's devices", () -> LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(band.type) != null);
        screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        AppDriver.settle();
        return screen.get();
    }

    /** The main screen withBand opened, for the user leaving it (home button) and coming back. */
    static ActivityController<MainActivity> screen;

    /** Binds a device as the user does from the sport tab's '+': its kind, then it in the search. */
    static void bindFromSportTab(MainActivity main, String kind, String deviceName) {
        AppDriver.click(main.findViewById(R.id.sport_head_add));
        AppDriver.waitUntil("device kinds", () -> AppDriver.shownFragment(main) instanceof FragmentDeviceType
                && AppDriver.viewWithText(AppDriver.shownFragment(main).getView(), kind) != null);
        tap(AppDriver.shownFragment(main).getView(), kind);
        AppDriver.waitUntil(deviceName + " listed", () -> AppDriver.shownFragment(main) instanceof FragmentBlueToothSearch
                && AppDriver.viewWithText(AppDriver.shownFragment(main).getView(), deviceName) != null);
        tap(AppDriver.shownFragment(main).getView(), deviceName);
        confirmDialog();
    }

    /** The device home of the bound band, opened from the health tab's header. */
    static FragmentBraceletSetting deviceHome(MainActivity main, Device band) {
        AppDriver.waitUntil("band logged in", () -> band.connected() && band.count(11, 1) > 0);
        AppDriver.click(main.findViewById(R.id.combtnfr_btn_state));
        AppDriver.click(main.findViewById(R.id.state_btn_stepinfo));
        AppDriver.waitUntil("device home", () -> AppDriver.shownFragment(main) instanceof FragmentBraceletSetting);
        AppDriver.settle();
        return (FragmentBraceletSetting) AppDriver.shownFragment(main);
    }

    /**
     * The end of a test: the user backs out of the screens opened on the main screen (so they let
     * go of the app's Bluetooth singletons, which outlive the test), then the devices go.
     */
    static void leave(MainActivity main, Devices devices) {
        if (screen != null && screen.get() == main && !main.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            screen.start().resume();
        }
        main.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        AppDriver.settle();
        devices.switchOff();
    }

    /** The popup window shown last (a bottom list), as the window manager holds it. */
    static View popup(MainActivity main) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /** The switch of the row labelled so. */
    static IxtetecSwitchBtn switchOf(View root, String label) {
        View v = AppDriver.viewWithText(root, label);
        if (v == null) throw new AssertionError("no " + label);
        while (v.getParent() instanceof ViewGroup) {
            v = (View) v.getParent();
            IxtetecSwitchBtn found = find((ViewGroup) v);
            if (found != null) return found;
        }
        throw new AssertionError("no switch by " + label);
    }

    private static IxtetecSwitchBtn find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            if (c instanceof IxtetecSwitchBtn) return (IxtetecSwitchBtn) c;
            if (c instanceof ViewGroup) {
                IxtetecSwitchBtn f = find((ViewGroup) c);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps a row by its text: the nearest view holding the text that takes clicks. */
    static void tap(View root, String text) {
        View v = AppDriver.viewWithText(root, text);
        if (v == null) throw new AssertionError("no " + text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        AppDriver.click(v);
    }

    /** The dialog showing that holds this text, or null. */
    static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppDriver.viewWithText(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    /** Taps the confirm button of the dialog that is showing (DialogConfirm, DialogTips). */
    static void confirmDialog() {
        AppDriver.waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View confirm = dialog.findViewById(R.id.dialogbottom_confirm);
        AppDriver.click(confirm);
    }
}
