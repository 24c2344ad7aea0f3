package com.ixtetec.ixtetec.view;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.shownFragment;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static com.ixtetec.ixtetec.view.HealthDriver.bandNearby;
import static com.ixtetec.ixtetec.view.HealthDriver.boundEarlier;
import static com.ixtetec.ixtetec.view.HealthDriver.open;
import static com.ixtetec.ixtetec.view.HealthDriver.openTab;
import static com.ixtetec.ixtetec.view.HealthDriver.pullDown;
import static com.ixtetec.ixtetec.view.HealthDriver.text;
import static com.ixtetec.ixtetec.view.HealthDriver.user;
import static com.ixtetec.ixtetec.view.HealthDriver.waitLong;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.ixtetec.backend.HealthArea;
import com.ixtetec.backend.Store;
import com.ixtetec.backend.UserArea;
import com.ixtetec.device.Device;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.utils.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * With a band: when the bound band logs in, the app syncs what it recorded (steps, heart rate,
 * movement at night, a free sport session, temperature), uploads it to the stand-in and the health
 * tab's cards show it.
 */
@RunWith(RobolectricTestRunner.class)
public class BandSyncTest extends HealthDriver {
    // The app's clock (the server's) is at noon of the next day: a sync is due however recently
    // another band synced in this process.
    private static final LocalDate DAY = LocalDate.now().plusDays(1);

    @After
    public void clockBack() {
        DateUtils.SetServerDate(DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static ArrayList<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** The band's movement from a time of the day: 15-second values, two to a byte. */
    private static Map<String, Object> moves(int hour, int minute, int count, List<Integer> bytes) {
        return map("Date", map("Year", DAY.getYear() - 2000, "Month", DAY.getMonthValue(), "Day", DAY.getDayOfMonth(),
                "Hour", hour, "Min", minute, "Sec", 0), "CountA", count, "CountB", 0, "Datas", new ArrayList<>(bytes));
    }

    @Test
    public void bandSyncFillsTheCards() throws Exception {
        Store.Account a = user(server, "13800000362");
        // the band with a thermometer (device kind 3)
        Device band = Device.temperatureBand("T1-3362", "C0:11:22:33:33:62");
        Map<String, Object> date = Device.date(DAY.getYear(), DAY.getMonthValue(), DAY.getDayOfMonth());
        band.record(2, map("Date", date, "Reserve", 0, "Count", 2, "Datas", list(
                map("Offset", 36, "Mode", 0, "Step", 1500, "ActiveTime", 10, "Calory", 60000, "Distance", 2400),
                map("Offset", 37, "Mode", 0, "Step", 700, "ActiveTime", 5, "Calory", 30000, "Distance", 1100))));
        band.record(6, map("Date", date, "Count", 2, "Datas", list(
                map("Offset", 90, "HeartRate", 88), map("Offset", 100, "HeartRate", 76))));
        // asleep from 01:00 to 02:00 without a move, then one small move
        band.record(15, moves(1, 0, 120, Collections.nCopies(60, 0)));
        band.record(15, moves(1, 30, 120, Collections.nCopies(60, 0)));
        List<Integer> restless = new ArrayList<>(Collections.nCopies(20, 0));
        restless.set(0, 1);
        band.record(15, moves(2, 0, 40, restless));
        // ten minutes of free sport from 10:00, the session over (Reserve)
        Map<String, Object> ended = Device.date(DAY.getYear(), DAY.getMonthValue(), DAY.getDayOfMonth());
        ended.put("Reserve", true);
        band.record(16, map("Date", ended, "StartOffset", 600,
                "Count", 2, "Datas", list(
                        map("Offset", 0, "ActionTime", 24, "StepCount", 200, "Calory", 9000, "Distance", 150, "HeartRate", 120),
                        map("Offset", 1, "ActionTime", 24, "StepCount", 220, "Calory", 10000, "Distance", 160, "HeartRate", 130))));
        band.record(20, map("Date", date, "StartOffset", 480, "TimeDur", 30, "Count", 3, "Datas", list(63, 68, 65)));
        boundEarlier(server, a, band, 3);
        DateUtils.SetServerDate(DAY + " 12:00:00");
        controller = open(a);
        MainActivity main = controller.get();
        View tab = openTab(main).getView();
        devices = bandNearby(band);

        HealthArea health = server.area(HealthArea.class);
        String day = DAY.toString();
        waitLong("the band's day uploaded", 30000, () -> health.brief(a.userId, "Temperature", day) != null
                && server.area(UserArea.class).day(a.userId, day).has("handringSportFreeData"));
        JsonObject steps = health.brief(a.userId, "Step", day);
        assertEquals(2200, steps.get("handRingStepNum").getAsInt());
        assertEquals(2200, steps.get("stepNum").getAsInt());
        assertEquals(88, health.brief(a.userId, "HeartRate", day).get("maxRate").getAsInt());
        JsonObject sleep = health.brief(a.userId, "Sleep", day);
        assertEquals(3600 + 600, sleep.get("sleepLen").getAsInt());
        assertEquals(3600, sleep.get("deepLen").getAsInt());
        assertEquals(13 * 3600, sleep.get("begin").getAsInt());
        assertEquals(365, health.brief(a.userId, "Temperature", day).get("last").getAsInt());
        // the cards count up to the new values
        waitUntil("step card", () -> "2200".equals(text(tab, R.id.state_step_num)));
        assertEquals("76", text(tab, R.id.state_hr_num));
        assertEquals("88", text(tab, R.id.state_hr_info2));
        assertEquals("1", text(tab, R.id.state_sleep_time_hour));
        assertEquals("10", text(tab, R.id.state_sleep_time_min));
        assertEquals("36.5", text(tab, R.id.state_temperature_num));

        // Pulling the cards down syncs again: the steps the band counted since reach the stand-in.
        band.record(2, map("Date", date, "Reserve", 0, "Count", 1, "Datas", list(
                map("Offset", 48, "Mode", 0, "Step", 800, "ActiveTime", 6, "Calory", 30000, "Distance", 1200))));
        settle();
        pullDown(tab.findViewById(R.id.state_scroll));
        waitLong("the pulled sync uploaded", 30000, () -> health.brief(a.userId, "Step", day).get("stepNum").getAsInt() == 3000);
        waitUntil("step card", () -> "3000".equals(text(tab, R.id.state_step_num)));
    }

    /** With a band: a heart-rate reading taken on the band is kept as today's sample. */
    @Test
    public void heartRateMeasuredOnTheBand() throws Exception {
        Store.Account a = user(server, "13800000382");
        Device band = Device.band("B1-3382", "C0:11:22:33:33:82");
        boundEarlier(server, a, band, 1);
        controller = open(a);
        MainActivity main = controller.get();
        View tab = openTab(main).getView();
        devices = bandNearby(band);
        waitUntil("band logged in", () -> band.connected() && band.count(11, 1) > 0);
        click((View) tab.findViewById(R.id.state_hr_num).getParent());
        settle();
        View heart = shownFragment(main).getView();
        // the screen asks the band for a reading; the band measures 72, then ends
        waitUntil("reading asked", () -> band.count(5, 0x0D) > 0);
        band.send(5, 0x0E, map("State", 3, "HeartRate", 72));
        waitUntil("reading shown", () -> "72".equals(text(heart, R.id.heart_main_heartrate)));
        band.send(5, 0x0E, map("State", 4, "HeartRate", 0));
        String today = LocalDate.now().toString();
        HealthArea health = server.area(HealthArea.class);
        waitUntil("reading kept", () -> health.brief(a.userId, "HeartRate", today) != null);
        assertEquals(72, health.brief(a.userId, "HeartRate", today).get("maxRate").getAsInt());
        settle();
        assertEquals("72", text(heart, R.id.heart_main_test_heartrate));
        assertEquals("72", text(heart, R.id.heart_main_max_num));
    }
}
