package com.ixtetec.ixtetec.activity;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.loginToMain;
import static com.ixtetec.ixtetec.AppDriver.shownFragment;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.view.FragmentClipPic;
import com.ixtetec.ixtetec.view.FragmentInitGuideFive;
import com.ixtetec.ixtetec.view.FragmentInitGuideFour;
import com.ixtetec.ixtetec.view.FragmentInitGuideOne;
import com.ixtetec.ixtetec.view.FragmentInitGuideThree;
import com.ixtetec.ixtetec.view.FragmentInitGuideTwo;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/**
 * The main screen after login: its bottom bar, the campaign the start offers, back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String TEL = "13800138000";
    private static final String PWD = "secret1";
    /**
     * Index i of a button lines up with index i of the expected fragment classes in
     * bottomBarSwitchesTheFiveTabs, so the two arrays must keep the same order.
     */
    private static final int[] TAB_BUTTONS = {R.id.combtnfr_btn_sports, R.id.combtnfr_btn_trains,
            R.id.combtnfr_btn_recure, R.id.combtnfr_btn_state, R.id.combtnfr_btn_mine};
    private BackendServer server;

    @Before
    public void start() throws Exception {
        StartDriver.newProcess();
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        System.clearProperty("ixtetec.backend.today");
        AppDriver.stopBackend(server);
    }

    /**
     * The resumed and on-screen checks made on the result hold only when getItem hands back the
     * fragment already placed in the pager at the current index.
     */
    private static Fragment tab(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** The campaign dialog showing (the ads of the state tab may show theirs too). */
    private static Dialog campaignDialog() {
        // Found by the campaign picture view, not as the latest dialog, because the ad dialog can
        // open at the same time.
        return shownDialogWith(R.id.dialog_activity_img);
    }

    /** The dialog showing that holds the view, or null. */
    private static Dialog shownDialogWith(int viewId) {
        // Scans every shown dialog instead of taking the newest, since the campaign and ad dialogs
        // can both be open and either may be last; the first showing one that holds the view wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }

    /**
     * Rectangles in screen coordinates let views from different windows be compared; a 100×50 view
     * whose origin is at (20, 300) gives Rect(20, 300, 120, 350).
     */
    private static Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /**
     * Only the key-down event is sent; the result is whether the activity consumed it.
     */
    private static boolean back(MainActivity main) {
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void bottomBarSwitchesTheFiveTabs() {
        MainActivity main = loginToMain(server, TEL, PWD);
        Class<?>[] tabs = {FragmentSport.class, FragmentSocial.class, FragmentWebStore.class, FragmentState.class,
                FragmentMine.class};
        // Walking from last to first means each click lands on a tab other than the one just
        // shown, whose button is disabled and would ignore the tap.
        for (int i = TAB_BUTTONS.length - 1; i >= 0; i--) {
            click(main.findViewById(TAB_BUTTONS[i]));
            Fragment shown = tab(main);
            assertEquals(tabs[i], shown.getClass());
            assertTrue(shown.isResumed());
            // getGlobalVisibleRect returns false for a page that lies beside the pager's visible
            // area, so this proves the fragment is actually on screen.
            assertTrue("tab " + i + " on screen", shown.getView().getGlobalVisibleRect(new Rect()));
            // The shown tab's button is the disabled one, the others take taps.
            for (int j = 0; j < TAB_BUTTONS.length; j++) {
                // For i = 2, buttons 0, 1, 3 and 4 must be enabled and button 2 disabled.
                assertEquals(j != i, main.findViewById(TAB_BUTTONS[j]).isEnabled());
            }
        }
    }

    @Test
    public void campaignDialogOpensItsPageAndBackReturnsThenLeaves() {
        // A day when the operator runs two campaigns.
        System.setProperty("ixtetec.backend.today", "20250510");
        MainActivity main = loginToMain(server, TEL, PWD);
        // The stand-in runs two campaigns today; the one to show as a dialog comes up once its
        // picture has loaded.
        waitUntil("campaign dialog", () -> campaignDialog() != null);
        // Kept for the checks after the ad is dealt with; lookups go by view id because the ad
        // dialog can become the latest one.
        Dialog dialog = campaignDialog();

        // The ad the start shows too, in a window as tall as its picture, not the screen: a finger
        // beside the picture, below it, closes the ad without opening its page.
        waitUntil("ad dialog", () -> shownDialogWith(R.id.state_activiy_image) != null
                && shownDialogWith(R.id.state_activiy_image).findViewById(R.id.state_activiy_image).getHeight() > 0);
        // The ad window is sized to its picture, which the height and containment checks below
        // rely on.
        Dialog ad = shownDialogWith(R.id.state_activiy_image);
        AppDriver.settle();
        View adWindow = ad.getWindow().getDecorView();
        Rect adPicture = onScreen(ad.findViewById(R.id.state_activiy_image));
        assertEquals(adPicture.height(), adWindow.getHeight());
        assertTrue(onScreen(adWindow).contains(adPicture));
        // The picture is drawn whole, a rectangle: its four corners are painted, not cut away.
        Bitmap drawn = AppDriver.drawn(ad.findViewById(R.id.state_activiy_image));
        // i % 2 picks x as 0 or width − 1 and i / 2 picks y as 0 or height − 1; a 600×300 picture
        // is probed at (0,0), (599,0), (0,299) and (599,299), each expected fully opaque.
        for (int i = 0; i < 4; i++) {
            assertEquals("corner " + i, 0xff, Color.alpha(drawn.getPixel(i % 2 * (adPicture.width() - 1), i / 2 * (adPicture.height() - 1))));
        }
        int screenHeight = main.getResources().getDisplayMetrics().heightPixels;
        // sent to the dialog's window in its own coordinates, as a window that is not touch-modal gets them
        float below = (adPicture.bottom + screenHeight) / 2f - adPicture.exactCenterY();
        // Down then up at x = 0 and that y, in the picture's own coordinates, so the touch falls
        // outside the picture.
        AppDriver.touch(ad.findViewById(R.id.state_activiy_image), MotionEvent.ACTION_DOWN, 0, below);
        AppDriver.touch(ad.findViewById(R.id.state_activiy_image), MotionEvent.ACTION_UP, 0, below);
        // Gives the looper 100 ms before dismissal is checked, and the campaign page must still
        // not be on top.
        AppDriver.idle(100);
        assertFalse(ad.isShowing());
        assertFalse(shownFragment(main) instanceof FragmentWeb);

        // The picture is as wide as the screen less 44 dp, as the height the code gives it
        // supposes (a pixel short, that height rounded down); the close view is centred under it.
        View picture = dialog.findViewById(R.id.dialog_activity_img);
        View close = dialog.findViewById(R.id.dialog_activity_close);
        float density = main.getResources().getDisplayMetrics().density;
        // One pixel of tolerance covers the rounding mentioned above; at density 2.0 and width
        // 1080 the expected width is 1080 − 88 = 992, and 991 to 993 pass.
        assertEquals(main.getResources().getDisplayMetrics().widthPixels - Math.round(44 * density), picture.getWidth(), 1);
        assertEquals(onScreen(picture).centerX(), onScreen(close).centerX(), 1);
        // The close view's top may touch but never overlap the picture's bottom edge.
        assertTrue(onScreen(close).top >= onScreen(picture).bottom);
        // One tap on the picture closes the dialog at once; the campaign page then opens
        // asynchronously, hence the wait that follows.
        click(picture);
        assertFalse(dialog.isShowing());

        waitUntil("campaign page", () -> shownFragment(main) instanceof FragmentWeb);
        WebView web = shownFragment(main).getView().findViewById(R.id.view_web);
        assertEquals(server.fileUrl("campaign.html") + "?identifer=" + TEL, shadowOf(web).getLastLoadedUrl());

        // Back leaves the page for the tab, a second back asks to press again, a third leaves.
        assertTrue(back(main));
        // Half a second lets the page's fragment be popped before the tab's visibility is checked.
        AppDriver.idle(500);
        assertTrue(tab(main).isVisible());
        assertFalse(shownFragment(main) instanceof FragmentWeb);
        assertTrue(back(main));
        // The second back only shows the press-again toast and leaves the activity running.
        assertEquals(main.getString(R.string.ixtetec_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertTrue(back(main));
        // The third back finishes the activity; running the looper afterwards triggers the app's
        // process exit, which the guard below refuses with the SecurityException asserted here.
        assertTrue(main.isFinishing());
        ExitGuard guard = ExitGuard.install();
        try {
            assertThrows(SecurityException.class, () -> AppDriver.idle(100));
        } finally {
            // Restored in finally, so the guard never outlives this test even when the assertion
            // fails.
            guard.uninstall();
        }
    }

    /** The view of the fragment on top, once it is of the type. */
    private static View screen(MainActivity main, Class<?> type) {
        // Polls until the top fragment is of the type, labelling the wait with the class's simple
        // name, then returns that fragment's root view.
        waitUntil(type.getSimpleName(), () -> type.isInstance(shownFragment(main)));
        return shownFragment(main).getView();
    }

    private static Dialog dialogWith(int viewId) {
        // Polls the newest dialog until it is showing and holds the view, so a dialog left from an
        // earlier step is not returned.
        waitUntil("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Turns the wheel to the item, as the user drags it. */
    private static void turn(Dialog dialog, int wheelId, String item) {
        // The wheel's type argument is unknown here, so its items are compared with equals against
        // the wanted string.
        WheelView<?> wheel = dialog.findViewById(wheelId);
        int at = 0;
        // Linear search over the adapter; the assertion fails with the missing item's name once
        // the index passes the last item.
        while (!item.equals(wheel.getAdapter().getItem(at))) {
            assertTrue("no " + item, ++at < wheel.getAdapter().getCount());
        }
        // Turns by the signed distance from the current position; with the item at index 40 and
        // the wheel at 30 it turns 10 steps forward, and a negative distance turns backward.
        AppDriver.turnWheel(wheel, at - wheel.getCurrentPosition());
        // Confirms the drag stopped on the wanted item rather than a neighbour.
        assertEquals(item, wheel.getSelectionItem());
    }

    @Test
    public void firstLoginGuideStoresItsAnswers() throws Exception {
        Store.Account account = server.store().create(TEL, StringUtil.MD5(PWD), 1);
        // Logs in without launching a screen; the activity is then built directly, and its
        // controller is kept for the pause, resume and close calls below.
        AppDriver.login(TEL, PWD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity main = controller.get();

        // 1: a picture from the gallery, clipped, and a name.
        View one = screen(main, FragmentInitGuideOne.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(one.findViewById(R.id.init_guide_one_img));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the menu's first item, after which the activity starts a chooser for a result,
        // checked next.
        menu.getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // A 300×200 solid red PNG in the cache directory serves as the picked picture.
        File picture = new File(main.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Pause, deliver the result carrying the file URI, then resume, as when another activity
        // returns its result.
        controller.pause();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        controller.resume();
        View clip = screen(main, FragmentClipPic.class);
        // Lets the clip screen finish loading the picture before its confirm is clicked.
        AppDriver.idle(400);
        click(clip.findViewById(R.id.clippic_confirm));
        one = screen(main, FragmentInitGuideOne.class);
        click(one.findViewById(R.id.init_guide_one_name));
        Dialog name = dialogWith(R.id.editusername_edit);
        ((EditText) name.findViewById(R.id.editusername_edit)).setText("Runner");
        click(name.findViewById(R.id.dialogbottom_confirm));
        // The name counts as saved once the guide's first page shows it.
        waitUntil("name shown", () -> "Runner".contentEquals(((android.widget.TextView) main.findViewById(R.id.init_guide_one_name)).getText()));
        click(one.findViewById(R.id.init_guide_one_go_on));

        // 2: sex and birthday.
        View two = screen(main, FragmentInitGuideTwo.class);
        click(two.findViewById(R.id.init_guide_two_women));
        click(two.findViewById(R.id.init_guide_two_birth_birth));
        Dialog birth = dialogWith(R.id.dialog_birth_year);
        AppDriver.idle(200);
        // The year, month and day chosen here come back in the stored profile as one number, year
        // × 10000 + month × 100 + day.
        turn(birth, R.id.dialog_birth_year, "1990");
        turn(birth, R.id.dialog_birth_mon, "05");
        turn(birth, R.id.dialog_birth_day, "21");
        click(birth.findViewById(R.id.dialogbottom_confirm));
        waitUntil("birthday shown", () -> "1990-05-21".contentEquals(
                ((android.widget.TextView) two.findViewById(R.id.init_guide_two_birth_birth)).getText()));
        click(two.findViewById(R.id.init_guide_two_go_on));

        // 3: height; going on ends the first login.
        View three = screen(main, FragmentInitGuideThree.class);
        click(three.findViewById(R.id.init_guide_three_height));
        Dialog height = dialogWith(R.id.dialogheight_h);
        // Chosen as a plain number; the page shows it with a cm suffix and the profile stores it
        // as an int.
        turn(height, R.id.dialogheight_h, "172");
        click(height.findViewById(R.id.dialogbottom_confirm));
        waitUntil("height shown", () -> "172cm".contentEquals(
                ((android.widget.TextView) three.findViewById(R.id.init_guide_three_height)).getText()));
        click(three.findViewById(R.id.init_guide_three_go_on));

        // 4 and 5: the sport level, then the tags; starting leaves the guide for the tabs.
        View four = screen(main, FragmentInitGuideFour.class);
        // The chosen level row disables itself, as the shown tab's button does; its level name is
        // what the profile keeps under userTag.levelType.
        click(four.findViewById(R.id.init_guide_four_level_root2));
        assertFalse(four.findViewById(R.id.init_guide_four_level_root2).isEnabled());
        click(four.findViewById(R.id.init_guide_four_go_on));
        View five = screen(main, FragmentInitGuideFive.class);
        click(five.findViewById(R.id.init_guide_five_start));
        // The guide is gone once the fragment back stack is empty, leaving the tab pager visible.
        waitUntil("guide left", () -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertTrue(tab(main).isVisible());

        assertFalse(account.firstLogin);
        assertEquals("Runner", account.userName);
        assertEquals(2, account.profile.get("userSex").getAsInt());
        assertEquals(19900521, account.profile.get("birthday").getAsLong());
        assertEquals(172, account.profile.get("height").getAsInt());
        assertEquals(1, account.profile.get("tag").getAsInt());
        assertEquals(main.getString(R.string.ixtetec_sport_level_name2),
                account.profile.getAsJsonObject("userTag").get("levelType").getAsString());
        // Fetches the uploaded icon from the URL the profile holds; its first two bytes are the
        // JPEG start marker 0xFF 0xD8, so the red PNG is stored as JPEG after clipping.
        byte[] icon = new URL(account.profile.get("userImg").getAsString()).openStream().readAllBytes();
        assertEquals((byte) 0xFF, icon[0]);
        assertEquals((byte) 0xD8, icon[1]);
        // Closed as leaving the app closes it, so that a later test's login answers reach that test's main screen.
        controller.close();
    }
}
