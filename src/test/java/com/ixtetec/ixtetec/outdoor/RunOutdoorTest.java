package com.ixtetec.ixtetec.outdoor;

import static com.ixtetec.ixtetec.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.OutdoorArea;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.LockScreenActivity;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.service.RunOutdoorService;
import com.ixtetec.ixtetec.view.FragmentRunOutdoor;
import com.ixtetec.ixtetec.view.FragmentRunoutdoorRecord2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

/** Job 25: an outdoor run recorded on the map, paused, resumed, finished and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class RunOutdoorTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
    }

    @After
    public void tearDown() {
        stopBackend(server);
    }

    @Test
    public void runStartedFromTheStorePageIsRecordedPausedResumedAndUploaded() {
        LocationManager gps = OutdoorDriver.phoneWithGps();
        Store.Account user = account(server, "13800000025", "secret25");
        user.profile.addProperty("weight", 60000); // grams, as the app keeps it
        login("13800000025", "secret25");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        // The store's page asks the app to start a run with a 5 km target; the user skips the warm-up.
        click(main.findViewById(R.id.combtnfr_btn_recure));
        OutdoorDriver.callFromPage(OutdoorDriver.webView(main),
                "{\"method\":\"startSport\",\"params\":{\"type\":1,\"target\":{\"staType\":1,\"targetType\":0,\"numDis\":5000}}}");
        settle();
        click(OutdoorDriver.dialogButton("跳过热身"));
        settle();
        FragmentRunOutdoor run = (FragmentRunOutdoor) shownFragment(main);
        View screen = run.getView();
        OutdoorDriver.runStartedService(RunOutdoorService.class);
        idle(5000); // 3, 2, 1, go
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
        click(screen.findViewById(R.id.runoutdoor_stop));
        idle(1000);
        hold(screen.findViewById(R.id.runoutdoor_progress));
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

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Presses and holds a view for a second and a bit, as a finger would. */
    static void hold(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(1200);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(100);
    }
}
