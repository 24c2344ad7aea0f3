package com.ixtetec.ixtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.device.Device;
import com.ixtetec.device.Devices;
import com.ixtetec.ixtetec.net.NetBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The README's start command: {@code mvn -q -o test -Dtest=StartApp}. Does the host's part and
 * nothing more: starts the backend stand-in on this machine, points the app at it, launches the
 * manifest's launcher activity as the system would, follows the activities it starts and prints
 * what the screen that is left showing holds. As a test it checks the first screen of a fresh
 * install: the user has not agreed yet, so the splash hands on to the welcome screen.
 * With {@code -Dixtetec.start.login=<phone>:<password>} the device holds a login from an earlier
 * run: that account is on the stand-in and was logged in once (as AppDriver.login does, no screen
 * launched), and the launch goes through the splash's auto-login to the main screen, its Sport tab showing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer();
        int port = server.start("127.0.0.1", 0);
        System.setProperty(NetBase.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        // The phone's Bluetooth is on, with a band, a foot pod and a fitness ring in reach.
        Devices devices = Devices.switchOn(RuntimeEnvironment.getApplication());
        devices.add(Device.band("B1-4455", "C0:11:22:33:44:55"));
        devices.add(Device.footPod("R1-4456", "C0:11:22:33:44:56"));
        devices.add(Device.ring("F1-4457", "C0:11:22:33:44:57"));
        try {
            String login = System.getProperty("ixtetec.start.login");
            if (login != null) {
                String[] telPwd = login.split(":", 2);
                AppDriver.account(server, telPwd[0], telPwd[1]);
                AppDriver.login(telPwd[0], telPwd[1]);
            }
            Activity shown = launch();
            System.out.println(describe(shown));
            assertEquals("com.ixtetec.ixtetec.activity." + (login == null ? "WelActivity" : "MainActivity"),
                    shown.getClass().getName());
        } finally {
            devices.switchOff();
            server.stop();
            System.clearProperty(NetBase.SERVER_PROPERTY);
        }
    }

    /** Starts the launcher activity and follows every activity started after it. */
    static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest declares no launcher activity", intent);
        Activity shown = start(intent);
        while (true) {
            Intent next = await(shown);
            if (next == null) return shown;
            System.out.println("started: " + next.getComponent().getClassName());
            shown = start(next);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Lets the clock run (the splash waits a second) and the backend answer; returns the next
     * activity the shown one starts, or null when it starts none within a few seconds.
     */
    private static Intent await(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A system screen (a permission request) is left unanswered; the app's own are followed.
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    /** The activity's name and the visible texts, buttons and check boxes of it and its dialog. */
    static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("screen: " + activity.getClass().getName() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog:\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /** A text is a button when it or the row holding it takes clicks. */
    private static boolean clickable(View view) {
        return view.isClickable() || (view.getParent() instanceof View && ((View) view.getParent()).isClickable());
    }

    /** Texts of the views on screen (a pager's other pages lie beside it). */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            boolean check = view instanceof CompoundButton;
            if (check || (text != null && text.length() > 0)) {
                String kind = check
                        ? "[" + (((CompoundButton) view).isChecked() ? "x" : " ") + "] "
                        : clickable(view) ? "(button) " : "";
                out.append("  ").append(kind).append(text.toString().replace("\n", " / ")).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }
}
