package com.ixtetec.ixtetec.view.sport;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.loginToMain;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.shownFragment;
import static com.ixtetec.ixtetec.AppDriver.startBackend;
import static com.ixtetec.ixtetec.AppDriver.stopBackend;
import static com.ixtetec.ixtetec.AppDriver.viewWithText;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.view.FragmentSport;

/**
 * Reaches the sport tab's pages and the screens they open, as the user sees them. Each test
 * starts a new app process and the backend stand-in, and logs the class's user in to the main
 * screen.
 */
abstract class SportDriver {
    BackendServer server;
    MainActivity main;
    /** The user the tests of the class log in as; null where a test logs its users in itself. */
    private final String tel;

    SportDriver(String tel) {
        this.tel = tel;
    }

    @Before
    public void open() throws Exception {
        freshProcess();
        playMedia();
        phone();
        server = startBackend();
        if (tel != null) main = loginToMain(server, tel, "pw1234");
    }

    /** What the phone offers before the app starts; nothing more by default. */
    void phone() {
    }

    @After
    public void close() {
        stopBackend(server);
    }

    /**
     * A new app process: the logic singletons of an earlier test (same JVM, same sandbox) are
     * dropped, so the login that follows builds them afresh.
     */
    static void freshProcess() throws Exception {
        Field logics = LogicMgr.class.getDeclaredField("logicMap");
        logics.setAccessible(true);
        ((Map<?, ?>) logics.get(null)).clear();
    }

    /**
     * The host's media player plays every clip for half a second (Robolectric's player otherwise
     * refuses any source it was not told about).
     */
    static void playMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    static FragmentSport sportTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentSport) return (FragmentSport) f;
        }
        return null;
    }

    /** Waits until the sport tab shows again, the screens above it closed. */
    static void backOnTab(MainActivity main) {
        waitUntil("the sport tab again", () -> !sportTab(main).isHidden());
        settle();
    }

    /** Taps the sport tab's header button of a page and gives back that page's view. */
    static View page(MainActivity main, String title) {
        View root = sportTab(main).getView();
        waitUntil("the page button " + title, () -> viewWithText(root, title) != null);
        click(viewWithText(root, title));
        settle();
        return root;
    }

    /** The card of this type in a page's list, once the page built it. */
    static <T extends View> T card(View page, int listId, Class<T> type) {
        ListView list = page.findViewById(listId);
        Object[] found = new Object[1];
        waitUntil("a " + type.getSimpleName(), () -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (type.isInstance(list.getAdapter().getItem(i))) found[0] = list.getAdapter().getItem(i);
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Waits until the view shows the text, and gives back the view that shows it. */
    static View text(View root, String text) {
        waitUntil("the text " + text, () -> viewWithText(root, text) != null);
        return viewWithText(root, text);
    }

    /** Runs the app until the condition holds, for as long as a training takes. */
    static void waitLong(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("waited in vain for " + what, System.currentTimeMillis() < end);
            settle();
        }
    }

    /** Taps a view as a finger would: the view or the nearest parent that takes clicks gets it. */
    static void tap(View view) {
        View v = view;
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
        settle();
    }

    /** Taps the confirm button of the dialog showing. */
    static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogbottom_confirm));
        settle();
    }

    /** Waits until a fragment of this type is the one showing. */
    static <T extends Fragment> T opened(MainActivity main, Class<T> type) {
        waitUntil(type.getSimpleName() + " showing", () -> type.isInstance(shownFragment(main)));
        settle();
        return type.cast(shownFragment(main));
    }
}
