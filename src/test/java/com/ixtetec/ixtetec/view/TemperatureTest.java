/*
 * Gives a simulated band two days of temperature readings, binds it from the health tab, and pulls
 * the tab down to sync. It then checks the tab card and the temperature history for today and for
 * the day before. Binding and syncing finish asynchronously, so each stage waits on a condition
 * with waitLong rather than with settle alone. The history's latest reading stays today's when the
 * pager moves back a day, while the maximum and minimum follow the day shown.
 */
package com.ixtetec.ixtetec.view;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.shownFragment;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static com.ixtetec.ixtetec.view.HealthDriver.bandNearby;
import static com.ixtetec.ixtetec.view.HealthDriver.bind;
import static com.ixtetec.ixtetec.view.HealthDriver.frames;
import static com.ixtetec.ixtetec.view.HealthDriver.open;
import static com.ixtetec.ixtetec.view.HealthDriver.openTab;
import static com.ixtetec.ixtetec.view.HealthDriver.pullDown;
import static com.ixtetec.ixtetec.view.HealthDriver.text;
import static com.ixtetec.ixtetec.view.HealthDriver.user;
import static com.ixtetec.ixtetec.view.HealthDriver.waitLong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixtetec.backend.Store;
import com.ixtetec.device.Device;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The band with a thermometer (device kind 3), bound from the health tab's '+' and synced, brings
 * its temperature card and the temperature history.
 */
@RunWith(RobolectricTestRunner.class)
public class TemperatureTest extends HealthDriver {

    @Test
    public void temperatureCardAndHistory() throws Exception {
        Store.Account a = user(server, "13800000411");
        Device band = Device.temperatureBand("T1-7788", "C0:11:22:33:77:88");
        // readings (raw + 300 in 0.1 degrees) yesterday and today
        band.record(20, temperatures(LocalDate.now().minusDays(1), 62, 71));
        band.record(20, temperatures(LocalDate.now(), 63, 68, 65));
        controller = open(a);
        MainActivity main = controller.get();
        // Makes the band visible to the scan through the inherited devices field before binding.
        devices = bandNearby(band);
        View tab = openTab(main).getView();
        bind(main, "IXT Band T1", "T1-7788");
        // Waits until the app reports the Bluetooth login and the search screen has closed.
        waitLong("band bound", 30000, () -> LogicMgr.Get(LogicMine.class).GetIsBTLogin()
                && !(shownFragment(main) instanceof FragmentBlueToothSearch));
        settle();
        // the user pulls the cards down to sync; the band's model brings the temperature card
        pullDown(tab.findViewById(R.id.state_scroll));
        // The card view may not exist until the sync brings it, so its presence is checked before
        // its text is read.
        waitLong("temperature card", 30000, () -> tab.findViewById(R.id.state_temperature_num) != null
                && "36.5".equals(text(tab, R.id.state_temperature_num)));
        click((View) tab.findViewById(R.id.state_temperature_num).getParent());
        settle();
        assertTrue(shownFragment(main) instanceof FragmentTemperatureMain);
        View history = shownFragment(main).getView();
        assertEquals("36.5℃", text(history, R.id.tv_temperature));
        assertEquals("36.8℃", text(history, R.id.tv_max_temperature));
        assertEquals("36.3℃", text(history, R.id.tv_min_temperature));

        // a swipe back to the day before; the latest reading stays today's
        ViewPager pager = history.findViewById(R.id.view_pager);
        // Moves one page left, to the day before, as a swipe would.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        frames(main);
        assertEquals("37.1℃", text(history, R.id.tv_max_temperature));
        assertEquals("36.2℃", text(history, R.id.tv_min_temperature));
        assertEquals("36.5℃", text(history, R.id.tv_temperature));
    }

    /** The band's temperature record of a day: readings every two hours from 01:00. */
    private static Map<String, Object> temperatures(LocalDate day, Integer... raw) {
        Map<String, Object> m = new HashMap<>();
        m.put("Date", Device.date(day.getYear(), day.getMonthValue(), day.getDayOfMonth()));
        m.put("StartOffset", 60);
        m.put("TimeDur", 120);
        m.put("Count", raw.length);
        // A resizable copy of the fixed-size list that Arrays.asList returns.
        m.put("Datas", new ArrayList<>(Arrays.asList(raw)));
        return m;
    }
}
