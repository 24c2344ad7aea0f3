package com.ixtetec.ixtetec.outdoor;

import static com.ixtetec.ixtetec.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtetec.backend.MineArea;
import com.ixtetec.backend.OutdoorArea;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.LockScreenActivity;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.other.map.GaodeMap;
import com.ixtetec.ixtetec.service.RunOutdoorService;
import com.ixtetec.ixtetec.view.FragmentRunOutdoor;
import com.ixtetec.ixtetec.view.FragmentRunoutdoorRecord2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Locale;

/**
 * An outdoor sport recorded on the map, paused, resumed, finished and uploaded; the red packet of
 * an upload; a run taken up again and an unsent one uploaded at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class RunOutdoorTest extends OutdoorProcess {
    @Test
    public void runStartedFromTheRecommendPageIsRecordedPausedResumedAndUploaded() {
        LocationManager gps = OutdoorDriver.phoneWithGps();
        Store.Account user = account(server, "13800000025", "secret25");
        user.profile.addProperty("weight", 60000); // grams, as the app keeps it
        login("13800000025", "secret25");
        MainActivity main = OutdoorDriver.openMain();

        // The Sport tab's recommend page asks the app to start a run with a 5 km target; the user skips the warm-up.
        View screen = OutdoorDriver.startFromRecommendPage(main, 1).getView();
        assertEquals("0.00", text(screen, R.id.runoutdoor_data_type_main_num));

        OutdoorDriver.moveNorth(gps, 39.9, 116.4, 12, 8, 4f);
        String distance = text(screen, R.id.runoutdoor_data_type_main_num);
        assertNotEquals("0.00", distance);
        assertNotEquals("0", text(screen, R.id.runoutdoor_data_type_3_num)); // calories

        // With the screen off the service shows the lock screen with the same figures.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        Activity locked = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        idle(1000);
        assertEquals(text(screen, R.id.runoutdoor_data_type_main_num),
                ((TextView) locked.findViewById(R.id.lockscreen_data_type_main_num)).getText().toString());
        locked.finish();

        // Paused, the run does not move on; resumed, it does.
        click(screen.findViewById(R.id.runoutdoor_stop));
        idle(1000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.runoutdoor_goon).getVisibility());
        String paused = text(screen, R.id.runoutdoor_data_type_main_num);
        OutdoorDriver.moveNorth(gps, 39.901, 116.4, 2, 8, 4f);
        assertEquals(paused, text(screen, R.id.runoutdoor_data_type_main_num));
        click(screen.findViewById(R.id.runoutdoor_goon));
        idle(1000);
        OutdoorDriver.moveNorth(gps, 39.9012, 116.4, 6, 8, 4f);
        assertNotEquals(paused, text(screen, R.id.runoutdoor_data_type_main_num));

        // Stop, then hold the finish ring: the run is uploaded and its record opens.
        OutdoorDriver.finish(screen);
        waitUntil("the record screen", () -> shownFragment(main) instanceof FragmentRunoutdoorRecord2);
        settle();

        List<JsonObject> records = server.area(OutdoorArea.class).records(user.userId);
        assertEquals(1, records.size());
        JsonObject brief = records.get(0).getAsJsonObject("brief");
        assertEquals(1, brief.get("type").getAsInt());
        assertEquals(1, brief.get("verify").getAsInt());
        int metres = brief.get("distance").getAsInt();
        assertTrue("metres " + metres, metres >= 100);
        assertTrue(brief.get("burning").getAsInt() > 0);
        assertTrue(records.get(0).getAsJsonObject("sport").getAsJsonObject("datas").getAsJsonArray("datas").size() >= 2);
        View record = shownFragment(main).getView();
        assertEquals(String.format(Locale.getDefault(), "%.2f", metres / 1000f), text(record, R.id.record_card_all_dis));
        assertTrue(OutdoorDriver.stoppedServices().contains(RunOutdoorService.class.getName()));
    }

    @Test
    public void firstWalkBringsTheCampaignRedPacketWhichOpensIntoTheWallet() {
        LocationManager gps = OutdoorDriver.phoneWithGps();
        Store.Account user = account(server, "13800000026", "secret26");
        login("13800000026", "secret26");
        MainActivity main = OutdoorDriver.openMain();

        View screen = OutdoorDriver.startFromRecommendPage(main, 7).getView();
        settle();
        // The campaign's tip shows while the user has no red packet yet.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.runoutdoor_activity_tip).getVisibility());
        OutdoorDriver.moveNorth(gps, 39.9, 116.4, 18, 9, 3.5f);
        OutdoorDriver.finish(screen);
        waitUntil("the red packet", () -> OutdoorDriver.dialogWith(R.id.bg_close) != null);
        Dialog packet = OutdoorDriver.dialogWith(R.id.bg_close);
        click(packet.findViewById(R.id.bg_close));
        waitUntil("the packet opened", () -> packet.findViewById(R.id.btn_close).getVisibility() == View.VISIBLE);
        assertEquals("1.88", text(packet.getWindow().getDecorView(), R.id.tv_amount));
        assertEquals(188, server.area(MineArea.class).wallet(user.userId).get("wallets").getAsInt());
        click(packet.findViewById(R.id.btn_close));
        assertFalse(packet.isShowing());
    }

    @Test
    public void lockedRunScreenTakesNoTapUntilSlidOpen() {
        OutdoorDriver.phoneWithGps();
        loggedIn("13800000029");
        MainActivity main = OutdoorDriver.openMain();
        View screen = OutdoorDriver.startFromRecommendPage(main, 1).getView();
        View stop = screen.findViewById(R.id.runoutdoor_stop);
        View slider = screen.findViewById(R.id.runoutdoor_lock_layout);
        for (int lock = 0; lock < 2; lock++) {
            click(screen.findViewById(R.id.runoutdoor_lock));

            // A finger on settings or stop lands on the lock: no settings page, the run goes on.
            for (View covered : new View[] {screen.findViewById(R.id.runoutdoor_setting), stop}) {
                touch(covered, MotionEvent.ACTION_DOWN, 0, 0);
                touch(covered, MotionEvent.ACTION_UP, 0, 0);
            }
            idle(1000);
            assertTrue(shownFragment(main) instanceof FragmentRunOutdoor);
            assertTrue(GaodeMap.GetInstance().GetIsStart());
            assertEquals(View.VISIBLE, stop.getVisibility());

            // Slid along the slider from its left end to its right end, the lock goes.
            int[] at = new int[2];
            slider.getLocationInWindow(at);
            float y = at[1] + slider.getHeight() / 2f - screen.getHeight() / 2f;
            float from = at[0] + 10 - screen.getWidth() / 2f;
            float to = from + slider.getWidth() - 20;
            touch(screen, MotionEvent.ACTION_DOWN, from, y);
            touch(screen, MotionEvent.ACTION_MOVE, (from + to) / 2, y);
            touch(screen, MotionEvent.ACTION_MOVE, to, y);
            touch(screen, MotionEvent.ACTION_UP, to, y);
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.runoutdoor_lock_root).getVisibility());
        }
        // Stop then takes the tap.
        click(stop);
        idle(1000);
        assertFalse(GaodeMap.GetInstance().GetIsStart());
    }

    @Test
    public void interruptedRunIsTakenUpAgainAndAnUnsentOneIsUploadedAtTheNextStart() {
        LocationManager gps = OutdoorDriver.phoneWithGps();
        Store.Account user = account(server, "13800000027", "secret27");
        login("13800000027", "secret27");
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        View screen = OutdoorDriver.startFromRecommendPage(first.get(), 1).getView();
        OutdoorDriver.moveNorth(gps, 39.9, 116.4, 12, 8, 4f);
        String covered = text(screen, R.id.runoutdoor_data_type_main_num);

        // The app's screen goes away mid-run; opened again, it takes the run up where it was.
        first.pause().stop().destroy();
        MainActivity main = OutdoorDriver.openMain();
        assertTrue(shownFragment(main) instanceof FragmentRunOutdoor);
        screen = shownFragment(main).getView();
        idle(2000);
        assertEquals(covered, text(screen, R.id.runoutdoor_data_type_main_num));
        OutdoorDriver.moveNorth(gps, 39.901, 116.4, 3, 8, 4f);

        // Finished while the phone is offline: the upload fails and the user gives up for now.
        String online = System.getProperty(NetBase.SERVER_PROPERTY);
        System.setProperty(NetBase.SERVER_PROPERTY, "http://127.0.0.1:9");
        OutdoorDriver.finish(screen);
        waitUntil("the upload failure", () -> OutdoorDriver.dialogButton(main.getString(R.string.ixtetec_cancel)) != null);
        click(OutdoorDriver.dialogButton(main.getString(R.string.ixtetec_cancel)));
        System.setProperty(NetBase.SERVER_PROPERTY, online);
        assertTrue(server.area(OutdoorArea.class).records(user.userId).isEmpty());

        // At the next start the finished run is offered and, confirmed, uploaded.
        MainActivity next = OutdoorDriver.openMain();
        click(OutdoorDriver.dialogButton(main.getString(R.string.ixtetec_confirm)));
        waitUntil("the upload", () -> !server.area(OutdoorArea.class).records(user.userId).isEmpty());
        JsonObject brief = server.area(OutdoorArea.class).records(user.userId).get(0).getAsJsonObject("brief");
        assertTrue(brief.get("distance").getAsInt() >= 100);
        settle();
        assertNotNull(next);
    }

    /** A data slot's sheet, open when the system recreates the screen (a kill in the background), comes back and sets the slot. */
    @Test
    public void dataSlotSheetOpenWhenTheScreenIsRecreatedStillSetsTheSlot() {
        OutdoorDriver.phoneWithGps();
        loggedIn("13800000037");
        MainActivity main = OutdoorDriver.openMain();
        View screen = OutdoorDriver.startFromRecommendPage(main, 1).getView();
        assertEquals("公里/小时", text(screen, R.id.runoutdoor_data_type_1_unit));
        click(screen.findViewById(R.id.runoutdoor_data_type_1));
        settle();

        main = OutdoorDriver.recreate(main);
        Dialog sheet = OutdoorDriver.dialogWith(R.id.fl_bottom_sheet_container);
        click(OutdoorDriver.clickable(viewWithText(sheet.getWindow().getDecorView(), "海拔")));
        settle();
        assertFalse(sheet.isShowing());
        assertEquals("米", text(shownFragment(main).getView(), R.id.runoutdoor_data_type_1_unit));
    }

    @Test
    public void runStoppedUnder100MetresOffersToGoOnOrGiveUp() {
        LocationManager gps = OutdoorDriver.phoneWithGps();
        loggedIn("13800000028");
        MainActivity main = OutdoorDriver.openMain();
        View screen = OutdoorDriver.startFromRecommendPage(main, 1).getView();

        // Ended under 100 m: the dialog shows its two words where a finger reaches them.
        OutdoorDriver.finish(screen);
        Dialog dialog = OutdoorDriver.dialogWith(R.id.dialogbottom_cancel);
        View window = dialog.getWindow().getDecorView();
        for (int id : new int[]{R.id.dialogbottom_cancel, R.id.dialogbottom_confirm}) {
            TextView word = dialog.findViewById(id);
            int[] at = new int[2];
            word.getLocationInWindow(at);
            assertTrue(word.getText() + " shown", word.isShown() && word.length() > 0 && word.getWidth() > 0 && word.getHeight() > 0);
            assertTrue(word.getText() + " in the window", at[0] >= 0 && at[1] >= 0 && at[0] + word.getWidth() <= window.getWidth()
                    && at[1] + word.getHeight() <= window.getHeight());
        }

        // Going on keeps the run; ended again and given up, it ends without an upload.
        click(dialog.findViewById(R.id.dialogbottom_cancel));
        assertFalse(dialog.isShowing());
        assertFalse(OutdoorDriver.stoppedServices().contains(RunOutdoorService.class.getName()));
        click(screen.findViewById(R.id.runoutdoor_goon));
        OutdoorDriver.moveNorth(gps, 39.9, 116.4, 3, 10, 4f);
        assertNotEquals("0.00", text(screen, R.id.runoutdoor_data_type_main_num));
        OutdoorDriver.finish(screen);
        click(OutdoorDriver.dialogWith(R.id.dialogbottom_confirm).findViewById(R.id.dialogbottom_confirm));
        waitUntil("the run screen gone", () -> !(shownFragment(main) instanceof FragmentRunOutdoor));
        assertTrue(OutdoorDriver.stoppedServices().contains(RunOutdoorService.class.getName()));
        assertTrue(server.area(OutdoorArea.class).records(user.userId).isEmpty());
    }
}
