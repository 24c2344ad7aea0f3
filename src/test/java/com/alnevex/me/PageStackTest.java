/*
 * Checks the page stack of MeFragment.Manager in a Robolectric activity: pages are shown in one
 * container, a page opened from another goes on top and hides the one below, and back steps down
 * the stack before it leaves the activity. Idling the main looper lets the queued fragment
 * transactions run before each check.
 */
package com.alnevex.me;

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
import android.widget.TextView;

import com.alnevex.me.activity.MeActivity;
import com.alnevex.me.fragment.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageStackTest {

    /**
     * Two bare pages told apart only by their class and text.
     */
    public static class HomePage extends MeFragment {
        @Override
        public View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText("home");
            return view;
        }
    }

    public static class DetailPage extends MeFragment {
        @Override
        public View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText("detail");
            return view;
        }
    }

    /**
     * Pages open on top of each other in one container; back returns to the page below, and back
     * on the first page leaves the activity.
     */
    @Test
    public void backReturnsToThePreviousPageThenLeaves() {
        MeActivity activity = Robolectric.buildActivity(MeActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        // The container needs an id for the fragment manager to place pages in it.
        content.setId(View.generateViewId());
        activity.setContentView(content);
        MeFragment.Manager pages = new MeFragment.Manager(activity.getSupportFragmentManager(), content.getId());
        pages.addFragment(HomePage.class);
        pages.showFirstFragment();
        // Runs the pending fragment transaction so the first page is added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        MeFragment home = pages.get(0);
        // Opened from the home page, the detail page becomes position 1 and the home page is
        // hidden.
        home.showFragment(DetailPage.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentPosition());
        assertTrue(pages.get(1) instanceof DetailPage);
        assertTrue(home.isHidden());
        assertTrue(pages.get(1).isVisible());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back removes the top page and shows the home page again without leaving the activity.
        assertEquals(0, pages.getCurrentPosition());
        assertFalse(home.isHidden());
        assertFalse(activity.isFinishing());

        // With one page left, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
