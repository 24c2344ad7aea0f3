/*
 * Robolectric tests of page navigation with IxtetecFragment. Page is a bare subclass whose view is
 * an empty FrameLayout, so a page can be hosted without a layout resource, and NextPage gives the
 * opened page its own class name. openFirstAndNext adds a first Page to a fresh container and
 * opens a NextPage over it through AddFragment, idling the main looper so that queued work runs.
 * The tests check that the opened page hides the first and that goBack(false) returns to it. They
 * also check that a back asked for while the activity is stopped runs once on restart and is not
 * replayed.
 */
package com.ixtetec.ixtetec.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IxtetecFragmentTest {

    /**
     * Public and static with an implicit no-argument constructor, so FragmentManager can create it
     * again by class name.
     */
    public static class Page extends IxtetecFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    /**
     * A distinct class so that the back stack entry, which the test expects to be named after the
     * opened page's class, tells the two pages apart.
     */
    public static class NextPage extends Page {
    }

    /** Shows a first page in the activity and opens the next page over it. */
    private static Page openFirstAndNext(FragmentActivity activity, NextPage next) {
        FrameLayout container = new FrameLayout(activity);
        // Fragment transactions find their container by view id, so the plain FrameLayout needs
        // one.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Page first = new Page();
        // Each page is given the activity as mContext before AddFragment is called on it or with
        // it.
        first.mContext = activity;
        // commitNow adds the first page at once, so it is already in place when AddFragment opens
        // the next page over it.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), first).commitNow();
        next.mContext = activity;
        first.AddFragment(container.getId(), next);
        // Runs whatever AddFragment queued on the main looper, so the next page is attached before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return first;
    }

    /** Opening a page hides the current one behind it on the back stack; back shows it again. */
    @Test
    public void addFragmentHidesCurrentPageAndBackReturnsToIt() {
        // setup() takes the activity through create, start and resume, so fragments can be
        // committed to it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        NextPage next = new NextPage();
        Page first = openFirstAndNext(activity, next);

        assertTrue(first.isHidden());
        assertTrue(next.isVisible());
        assertEquals(1, fm.getBackStackEntryCount());
        assertEquals(NextPage.class.getName(), fm.getBackStackEntryAt(0).getName());

        // Called on the top page with false, this is expected to pop the single entry, remove next
        // and show first again.
        next.goBack(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(first.isHidden());
        assertFalse(next.isAdded());
        assertEquals(0, fm.getBackStackEntryCount());
    }

    /** A back asked for while the app was away runs once on return, not again on each later return. */
    @Test
    public void backAskedWhileStoppedRunsOnlyOnTheNextStart() {
        ActivityController<FragmentActivity> app = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = app.get();
        FragmentManager fm = activity.getSupportFragmentManager();
        Page first = openFirstAndNext(activity, new NextPage());

        // Stopping first makes the goBack below a request made while the app is away.
        app.pause().stop();
        first.goBack(false);
        app.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After the restart, the deferred back is expected to have popped the entry.
        assertEquals(0, fm.getBackStackEntryCount());

        NextPage again = new NextPage();
        again.mContext = activity;
        // For a fragment added to a container, getId() is that container's id, so again opens in
        // the same FrameLayout.
        first.AddFragment(first.getId(), again);
        shadowOf(Looper.getMainLooper()).idle();
        // A second stop and restart with no new request must not replay the earlier back, so the
        // entry and the visible page remain.
        app.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fm.getBackStackEntryCount());
        assertTrue(again.isVisible());
    }
}
