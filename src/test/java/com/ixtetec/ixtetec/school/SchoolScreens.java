package com.ixtetec.ixtetec.school;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.viewWithText;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import org.robolectric.shadows.ShadowDialog;

/** Taps and reads for the school screens' tests. */
final class SchoolScreens {
    /** A phone's screen, on which the lists show a page of rows. */
    static final String PHONE = "w411dp-h891dp";

    private SchoolScreens() {
    }

    /** Taps the row or button that shows this text, as a finger on it would (its clickable parent). */
    static void tap(View root, String text) {
        waitUntil("\"" + text + "\" on screen", () -> viewWithText(root, text) != null);
        View v = viewWithText(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
        settle();
    }

    /**
     * The fragment on top once it is of the given type. The clock runs a frame at a time, so a
     * screen change the app commits takes its frame before the next answer comes in, as on a phone.
     */
    static <T> T shown(FragmentActivity activity, Class<T> type) {
        long end = System.currentTimeMillis() + 15000;
        while (!type.isInstance(AppDriver.shownFragment(activity))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited in vain for " + type.getSimpleName() + "; showing "
                        + AppDriver.shownFragment(activity));
            }
            AppDriver.idle(16);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return type.cast(AppDriver.shownFragment(activity));
    }

    /** Opens a screen the way the screen before it does: on top of the one showing. */
    static void open(FragmentActivity activity, IxtetecFragment fragment) {
        ((IxtetecFragment) AppDriver.shownFragment(activity)).AddFragment(com.ixtetec.ixtetec.R.id.actmain_fragments, fragment);
        settle();
    }

    /** The dialog showing now, once one shows text. */
    static Dialog dialogWith(String text) {
        waitUntil("dialog with \"" + text + "\"", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }
}
