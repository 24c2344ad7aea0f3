package com.ixtetec.ixtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.AliyunStsData;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.utils.StringUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Drives the running app in tests as its user would: starts the backend stand-in, logs an
 * account in through LogicLogin as the phone login screen does, opens MainActivity as the
 * welcome screen starts it, and waits, taps and reads the screen.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** Starts the backend stand-in on a free localhost port and points NetBase at it. */
    public static BackendServer startBackend() throws Exception {
        // A new process: the STS credentials of an earlier server are not taken for fresh ones.
        AliyunStsData.lastUpdate = 0;
        BackendServer server = new BackendServer();
        System.setProperty(NetBase.SERVER_PROPERTY, "http://127.0.0.1:" + server.start("127.0.0.1", 0));
        return server;
    }

    public static void stopBackend(BackendServer server) {
        server.stop();
        System.clearProperty(NetBase.SERVER_PROPERTY);
    }

    /**
     * On a device ARouter finds the app's route table by scanning the APK's dex files, which a JVM
     * test has none of; it then keeps the class names in its cache, where they are put here.
     */
    public static void seedRouteCache() {
        RuntimeEnvironment.getApplication().getSharedPreferences("SP_AROUTER_CACHE", 0).edit()
                .putString("LAST_VERSION_NAME", BuildConfig.VERSION_NAME)
                .putInt("LAST_VERSION_CODE", BuildConfig.VERSION_CODE)
                .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$app")))
                .commit();
    }

    /** A user the stand-in knows, past the first-login guide. */
    public static Store.Account account(BackendServer server, String tel, String pwd) {
        Store.Account a = server.store().create(tel, StringUtil.MD5(pwd), 1);
        a.firstLogin = false;
        a.profile.addProperty("tag", 1);
        return a;
    }

    /** Agrees to the privacy notice as the welcome screen does, and logs in by phone and password. */
    public static void login(String tel, String pwd) {
        seedRouteCache();
        CrashApplication app = (CrashApplication) RuntimeEnvironment.getApplication();
        if (!app.GetIsUserAgree()) {
            app.SetIsUserAgree(true);
            app.initApp(true);
        }
        LogicLogin login = LogicMgr.Get(LogicLogin.class);
        AtomicReference<Integer> ret = new AtomicReference<>();
        LogicLogin.Listener listener = new LogicLogin.Listener() {
            @Override
            public void LoginRet(int code, String msg) {
                ret.set(code);
            }
        };
        login.AddListener(listener, "AppDriver");
        login.SendTelLogin(1, tel, pwd, "86");
        waitUntil("login answer", () -> ret.get() != null);
        login.RemoveListener(listener);
        assertEquals("login", 0, (int) ret.get());
    }

    /** Logs a new account in and opens the main screen, as the login screen does. */
    public static MainActivity loginToMain(BackendServer server, String tel, String pwd) {
        account(server, tel, pwd);
        login(tel, pwd);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        settle();
        return main;
    }

    /** Runs the main looper's clock by the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the backend answer and the screen take the answers (about half a second). */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            idle(20);
            sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (answers come back on the main thread). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("waited in vain for " + what);
            idle(20);
            sleep(10);
        }
    }

    /** Clicks as a user would; taps come apart further than the app's double-tap guard. */
    public static void click(View view) {
        sleep(600);
        assertTrue("not clickable: " + view, view.performClick());
        idle(100);
    }

    /** The first view under root that shows exactly this text, or null. */
    public static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The screen last added on the activity's back stack and showing (dialogs aside), or null. */
    public static Fragment shownFragment(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f.isAdded() && !f.isHidden() && f.getView() != null && !(f instanceof DialogFragment)) return f;
        }
        return null;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
