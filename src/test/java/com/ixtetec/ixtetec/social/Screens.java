package com.ixtetec.ixtetec.social;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixtetec.backend.BackendServer;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.view.FragmentSocial;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Finding things on the social screens as a user looks for them; each test starts the backend stand-in. */
abstract class Screens {
    BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        AppDriver.stopBackend(server);
    }

    /** Taps the social tab of the main screen and answers its page. */
    static FragmentSocial socialTab(MainActivity main) {
        AppDriver.click(main.findViewById(R.id.combtnfr_btn_trains));
        AppDriver.settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentSocial) return (FragmentSocial) f;
        }
        throw new AssertionError("no social tab");
    }

    /** The list of a screen (its view "rv"). */
    static RecyclerView list(Fragment screen) {
        AppDriver.waitUntil("the list of " + screen, () -> screen.getView() != null);
        return screen.getView().findViewById(R.id.rv);
    }

    /** The row of the list that shows this text, scrolling down (and back up) until it comes. */
    static View row(RecyclerView list, String text) {
        AppDriver.waitUntil("a row showing " + text, () -> {
            if (findRow(list, text) != null) return true;
            if (list.canScrollVertically(1)) list.scrollBy(0, list.getHeight() / 2);
            else list.scrollToPosition(0);
            return false;
        });
        return findRow(list, text);
    }

    /** The n-th child fragment of this type (a page of a screen). */
    static <T extends Fragment> T page(Fragment screen, Class<T> type, int n) {
        for (Fragment f : screen.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && n-- == 0) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The child fragment of this type (a page of a screen). */
    static <T extends Fragment> T page(Fragment screen, Class<T> type) {
        for (Fragment f : screen.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    static View findRow(View root, String text) {
        View view = AppDriver.viewWithText(root, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** The row shown after this one in its list, scrolled into view. */
    static View next(View row) {
        RecyclerView list = (RecyclerView) row.getParent();
        int position = list.getChildAdapterPosition(row) + 1;
        list.scrollToPosition(position);
        AppDriver.waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Swipes the row's front to the right, as a user uncovers the actions that lie behind it. */
    static void swipeOpen(View row) {
        AppDriver.touch(row, MotionEvent.ACTION_DOWN, -300, 0);
        for (int dx = -280; dx <= 100; dx += 40) {
            AppDriver.idle(16);
            AppDriver.touch(row, MotionEvent.ACTION_MOVE, dx, 0);
        }
        AppDriver.touch(row, MotionEvent.ACTION_UP, 100, 0);
        AppDriver.settle();
    }

    /** Drags a finger down over the view and lets go, as a user asks for a refresh. */
    static void pullDown(View view) {
        AppDriver.touch(view, MotionEvent.ACTION_DOWN, 0, -300);
        for (int dy = -260; dy <= 300; dy += 40) {
            AppDriver.idle(16);
            AppDriver.touch(view, MotionEvent.ACTION_MOVE, 0, dy);
        }
        AppDriver.touch(view, MotionEvent.ACTION_UP, 0, 300);
        AppDriver.settle();
    }

    /**
     * Pulls to refresh until the condition holds: the location SDK drops the fixes asked for while
     * it still starts up (its servers can't be reached here), so a list that needs one comes up
     * empty until the user pulls it again.
     */
    static void pullUntil(String what, View view, BooleanSupplier condition) {
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            pullDown(view);
            for (int j = 0; j < 4 && !condition.getAsBoolean(); j++) AppDriver.settle();
        }
        assertTrue("pulled in vain for " + what, condition.getAsBoolean());
    }

    /** Taps the entry with this text in the menu the screen popped up. */
    static void choose(String text) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no menu", menu);
        AppDriver.click(findRow(menu.getContentView(), text));
        AppDriver.settle();
    }

    /** Confirms the dialog the screen asked. */
    static void confirm() {
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogbottom_confirm));
        AppDriver.settle();
    }

    /** Releases the post on the publish screen, waits until the app says it is published and answers the user's newest post as the stand-in keeps it. */
    static JsonObject released(MainActivity main, View publish, OtherUser me) throws Exception {
        AppDriver.click(AppDriver.viewWithText(publish, main.getString(R.string.ixtetec_dynamic_state_publish_release)));
        AppDriver.waitUntil("the post published", () -> main.getString(R.string.ixtetec_dynamic_state_publish_publish_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        return me.call("daily", "getUserDailies", "{\"userId\":" + me.account.userId + ",\"start\":0,\"limit\":10}")
                .getAsJsonObject().getAsJsonArray("dailies").get(0).getAsJsonObject().getAsJsonObject("daily");
    }

    /** A view of the row by id. */
    static View in(View row, int id) {
        View view = row.findViewById(id);
        assertNotNull(view);
        return view;
    }
}
