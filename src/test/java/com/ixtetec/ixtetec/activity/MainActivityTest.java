package com.ixtetec.ixtetec.activity;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.loginToMain;
import static com.ixtetec.ixtetec.AppDriver.shownFragment;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.FragmentMine;
import com.ixtetec.ixtetec.view.FragmentSocial;
import com.ixtetec.ixtetec.view.FragmentSport;
import com.ixtetec.ixtetec.view.FragmentState;
import com.ixtetec.ixtetec.view.FragmentWeb;
import com.ixtetec.ixtetec.view.FragmentWebStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen after login: its bottom bar, the campaign the start offers, back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String TEL = "13800138000";
    private static final String PWD = "secret1";
    private static final int[] TAB_BUTTONS = {R.id.combtnfr_btn_sports, R.id.combtnfr_btn_trains,
            R.id.combtnfr_btn_recure, R.id.combtnfr_btn_state, R.id.combtnfr_btn_mine};
    private BackendServer server;

    @Before
    public void start() throws Exception {
        NewProcess.begin();
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        AppDriver.stopBackend(server);
    }

    private static Fragment tab(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private static boolean back(MainActivity main) {
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void bottomBarSwitchesTheFiveTabs() {
        MainActivity main = loginToMain(server, TEL, PWD);
        Class<?>[] tabs = {FragmentSport.class, FragmentSocial.class, FragmentWebStore.class, FragmentState.class,
                FragmentMine.class};
        for (int i = TAB_BUTTONS.length - 1; i >= 0; i--) {
            click(main.findViewById(TAB_BUTTONS[i]));
            Fragment shown = tab(main);
            assertEquals(tabs[i], shown.getClass());
            assertTrue(shown.isResumed());
            assertTrue("tab " + i + " on screen", shown.getView().getGlobalVisibleRect(new Rect()));
            // The shown tab's button is the disabled one, the others take taps.
            for (int j = 0; j < TAB_BUTTONS.length; j++) {
                assertEquals(j != i, main.findViewById(TAB_BUTTONS[j]).isEnabled());
            }
        }
    }

    @Test
    public void campaignDialogOpensItsPageAndBackReturnsThenLeaves() {
        MainActivity main = loginToMain(server, TEL, PWD);
        // The stand-in runs two campaigns today; the one to show as a dialog comes up once its
        // picture has loaded.
        waitUntil("campaign dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_activity_img) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.dialog_activity_img));
        assertFalse(dialog.isShowing());

        waitUntil("campaign page", () -> shownFragment(main) instanceof FragmentWeb);
        WebView web = shownFragment(main).getView().findViewById(R.id.view_web);
        assertEquals(server.fileUrl("campaign.html") + "?identifer=" + TEL, shadowOf(web).getLastLoadedUrl());

        // Back leaves the page for the tab, a second back asks to press again, a third leaves.
        assertTrue(back(main));
        AppDriver.idle(500);
        assertTrue(tab(main).isVisible());
        assertFalse(shownFragment(main) instanceof FragmentWeb);
        assertTrue(back(main));
        assertEquals(main.getString(R.string.ixtetec_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertTrue(back(main));
        assertTrue(main.isFinishing());
    }
}
