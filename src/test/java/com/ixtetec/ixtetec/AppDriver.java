package com.ixtetec.ixtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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

    /**
     * The test's end: the main screen loginToMain opened closes, as leaving the app closes it (the JVM keeps it alive,
     * and it would take the next test's login answers, the campaign dialog say, in place of that test's screen), while
     * its own looper still runs (closed in the next test, after the looper was cleared, a window waiting to be laid out
     * fails); then the backend stops.
     */
    public static void stopBackend(BackendServer server) {
        if (sMain != null) sMain.close();
        sMain = null;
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

    /** The stand-in's endpoints by "area/name", for a test that makes one answer otherwise. */
    @SuppressWarnings("unchecked")
    public static Map<String, BackendServer.Endpoint> endpoints(BackendServer server) throws ReflectiveOperationException {
        Field field = BackendServer.class.getDeclaredField("mEndpoints");
        field.setAccessible(true);
        return (Map<String, BackendServer.Endpoint>) field.get(server);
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

    /** The main screen that loginToMain opened last. */
    private static ActivityController<MainActivity> sMain;

    /** Logs a new account in and opens the main screen, as the login screen does; stopBackend closes it. */
    public static MainActivity loginToMain(BackendServer server, String tel, String pwd) {
        account(server, tel, pwd);
        login(tel, pwd);
        sMain = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        settle();
        return sMain.get();
    }

    /** The system recreates the main screen loginToMain opened from its saved state (a kill in the background); answers the new one. */
    public static MainActivity recreateMain() {
        sMain.recreate();
        settle();
        return sMain.get();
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

    /**
     * Taps as a finger does: brings the view into its window as a swipe would, fails (naming the view and its
     * rectangle) if it is not shown, smaller than 1 px, outside its window, under another view that would take the
     * tap, or if words lie over words on its screen; else sends a touch down and up at its centre to the window's
     * root. Taps come apart further than the app's double-tap guard.
     */
    public static void click(View view) {
        sleep(600);
        View root = view.getRootView();
        drawUntil(root, () -> view.isShown() && !animating(view));
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        drawUntil(root, () -> true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String name = name(view) + " [" + at[0] + "," + at[1] + "][" + (at[0] + view.getWidth()) + ","
                + (at[1] + view.getHeight()) + "]";
        assertTrue("not shown: " + name, view.isShown());
        assertTrue("smaller than 1 px: " + name, view.getWidth() >= 1 && view.getHeight() >= 1);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue("outside its window " + root.getWidth() + "x" + root.getHeight() + ": " + name,
                x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        wordsOverWords(root);
        long down = SystemClock.uptimeMillis();
        View target = touch(root, MotionEvent.ACTION_DOWN, x, y, down) ? touchTarget(root) : null;
        // a list takes the touch on its rows itself and hands the tap on as the row's item click
        if (target == null || !(within(target, view) || target instanceof AdapterView && within(view, target))) {
            touch(root, MotionEvent.ACTION_CANCEL, x, y, down);
            fail("a tap at the centre of " + name + " goes to " + (target == null ? "no view" : name(target)));
        }
        touch(root, MotionEvent.ACTION_UP, x, y, down);
        idle(100);
    }

    /** Sends one touch event at the view's centre moved by (dx, dy) px, as a finger's down, move or up. */
    public static void touch(View view, int action, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view.getRootView(), action, at[0] + view.getWidth() / 2f + dx, at[1] + view.getHeight() / 2f + dy,
                SystemClock.uptimeMillis());
    }

    /**
     * Turns a wheel as a finger does: drags on it through the window's root, a few rows a stroke, by the rows given
     * (more than 0 brings later rows to its centre), holds still before lifting, and waits until it rests.
     */
    public static void turnWheel(AbsListView wheel, int rows) {
        View root = wheel.getRootView();
        drawUntil(root, () -> wheel.isShown() && wheel.getChildCount() > 1);
        int pitch = wheel.getChildAt(1).getTop() - wheel.getChildAt(0).getTop();
        int perStroke = Math.max(1, wheel.getHeight() / pitch - 1);
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        float x = at[0] + wheel.getWidth() / 2f;
        for (int left = rows; left != 0; ) {
            int n = Math.max(-perStroke, Math.min(perStroke, left));
            left -= n;
            float y = at[1] + wheel.getHeight() / 2f + n * pitch / 2f;
            long down = SystemClock.uptimeMillis();
            assertTrue("the wheel takes no finger", touch(root, MotionEvent.ACTION_DOWN, x, y, down));
            for (int i = 0; i < Math.abs(n); i++) {
                idle(16);
                y -= Math.signum(n) * pitch;
                touch(root, MotionEvent.ACTION_MOVE, x, y, down);
            }
            idle(300);
            touch(root, MotionEvent.ACTION_UP, x, y, down);
            int[] still = {Integer.MIN_VALUE, 0};
            drawUntil(root, () -> {
                int now = wheel.getFirstVisiblePosition() * 100000 + wheel.getChildAt(0).getTop();
                still[1] = now == still[0] ? still[1] + 1 : 0;
                still[0] = now;
                return still[1] > 25;
            });
        }
    }

    /** Sends one touch event to the window's root; whether a view took it. */
    private static boolean touch(View root, int action, float x, float y, long down) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        boolean taken = root.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    /** Runs frames, drawing the window in each as the screen would, until the condition holds or 3 s pass. */
    private static void drawUntil(View root, BooleanSupplier condition) {
        Bitmap frame = null;
        for (int i = 0; i < 180; i++) {
            idle(16);
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(frame));
            }
            if (i > 2 && condition.getAsBoolean()) return;
        }
    }

    /** Whether the view or a parent still runs a view animation that ends. */
    private static boolean animating(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            Animation a = v.getAnimation();
            if (a != null && a.hasStarted() && !a.hasEnded() && a.getRepeatCount() != Animation.INFINITE) return true;
        }
        return false;
    }

    /** The view that took the last touch down: the end of the chain of touch targets from the root. */
    private static View touchTarget(View root) {
        View v = root;
        try {
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            while (v instanceof ViewGroup) {
                Object target = first.get(v);
                if (target == null) return v;
                Field child = target.getClass().getDeclaredField("child");
                child.setAccessible(true);
                v = (View) child.get(target);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return v;
    }

    private static boolean within(View v, View ancestor) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) return true;
        }
        return false;
    }

    /** Fails if two shown words cross where no view drawn after the first covers it. */
    private static void wordsOverWords(View root) {
        List<View> drawn = new ArrayList<>();
        collect(root, drawn);
        for (int i = 0; i < drawn.size(); i++) {
            Rect a = new Rect();
            if (!isWords(drawn.get(i)) || !drawn.get(i).getGlobalVisibleRect(a)) continue;
            for (int j = i + 1; j < drawn.size(); j++) {
                Rect b = new Rect();
                if (!isWords(drawn.get(j)) || !drawn.get(j).getGlobalVisibleRect(b)) continue;
                Rect cross = new Rect(a);
                if (!cross.intersect(b) || cross.isEmpty() || covered(drawn, i, cross)) continue;
                fail("words over words: " + name(drawn.get(i)) + " " + a + " and " + name(drawn.get(j)) + " " + b);
            }
        }
    }

    private static void collect(View v, List<View> drawn) {
        if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0) return;
        drawn.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), drawn);
        }
    }

    private static boolean isWords(View v) {
        return v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().trim().length() > 0;
    }

    /** Whether a view with a background, drawn after the i-th and not holding it, covers the rectangle. */
    private static boolean covered(List<View> drawn, int i, Rect cross) {
        for (int k = i + 1; k < drawn.size(); k++) {
            View c = drawn.get(k);
            Drawable bg = c.getBackground();
            if (bg == null || (bg instanceof ColorDrawable && ((ColorDrawable) bg).getAlpha() == 0)) continue;
            Rect r = new Rect();
            if (!within(drawn.get(i), c) && c.getGlobalVisibleRect(r) && r.contains(cross)) return true;
        }
        return false;
    }

    private static String name(View v) {
        String id = "";
        try {
            id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            id = "#" + v.getId();
        }
        return v.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id)
                + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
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

    /**
     * Fails unless the text's words are centred on its view, to a dp, and, on a picture of its
     * window, the colour drawn most under them besides their own gives their colour a contrast of
     * at least 4.5:1 (WCAG's ratio for body text).
     */
    public static void wordsReadCentred(TextView text) {
        Layout words = text.getLayout();
        float dp = text.getResources().getDisplayMetrics().density;
        int left = text.getTotalPaddingLeft() + (int) words.getLineLeft(0), right = text.getTotalPaddingLeft() + (int) words.getLineRight(0);
        int top = text.getTotalPaddingTop(), bottom = top + words.getHeight();
        assertTrue("words centred across " + name(text), Math.abs(left + right - text.getWidth()) / 2f <= dp);
        assertTrue("words centred down " + name(text), Math.abs(top + bottom - text.getHeight()) / 2f <= dp);
        Bitmap picture = drawn(text.getRootView());
        int[] at = new int[2];
        text.getLocationInWindow(at);
        Map<Integer, Integer> under = new HashMap<>();
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) under.merge(picture.getPixel(at[0] + x, at[1] + y), 1, Integer::sum);
        }
        under.remove(text.getCurrentTextColor());
        int ground = Collections.max(under.entrySet(), Map.Entry.comparingByValue()).getKey();
        assertTrue(String.format("%s reads on #%08X", name(text), ground), contrast(text.getCurrentTextColor(), ground) >= 4.5f);
    }

    /** The contrast of two colours by WCAG's ratio, 1 to 21. */
    public static float contrast(int ink, int ground) {
        float a = Color.luminance(ink), b = Color.luminance(ground);
        return (Math.max(a, b) + .05f) / (Math.min(a, b) + .05f);
    }

    /** A picture of the view as it draws itself, its own size. */
    public static Bitmap drawn(View view) {
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture;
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
