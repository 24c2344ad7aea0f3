package com.ixtetec.ixtetec.view;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.shownFragment;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static com.ixtetec.ixtetec.view.HealthDriver.TODAY;
import static com.ixtetec.ixtetec.view.HealthDriver.bandNearby;
import static com.ixtetec.ixtetec.view.HealthDriver.boundEarlier;
import static com.ixtetec.ixtetec.view.HealthDriver.frames;
import static com.ixtetec.ixtetec.view.HealthDriver.keep;
import static com.ixtetec.ixtetec.view.HealthDriver.open;
import static com.ixtetec.ixtetec.view.HealthDriver.openTab;
import static com.ixtetec.ixtetec.view.HealthDriver.text;
import static com.ixtetec.ixtetec.view.HealthDriver.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixtetec.backend.Store;
import com.ixtetec.device.Device;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** Job 41: with the temperature band (model 3) logged in, its card and the temperature history. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureTest extends HealthDriver {

    @Test
    public void temperatureCardAndHistory() {
        Store.Account a = user(server, "13800000411");
        keep(server, a, "Temperature", "{date:'" + LocalDate.now().minusDays(1) + "',temperatures:{datas:[{time:3600,temperature:362},{time:30000,temperature:371}]}}");
        keep(server, a, "Temperature", "{date:'" + TODAY + "',temperatures:{datas:[{time:3600,temperature:363},{time:28800,temperature:368},{time:30000,temperature:365}]}}");
        // a band of the model with a thermometer (device kind 3), which advertises its tag
        Device band = new Device("T1-7788", "C0:11:22:33:77:88", 1, 0xFFE0, 1, new byte[]{0x03}, 2);
        boundEarlier(server, a, band, 3);
        controller = open(a);
        MainActivity main = controller.get();
        devices = bandNearby(band);
        View tab = openTab(main).getView();
        // the band logs in by itself; its model brings the temperature card
        waitUntil("temperature card", () -> tab.findViewById(R.id.state_temperature_num) != null
                && text(tab, R.id.state_temperature_num).length() > 0);
        assertEquals("36.5", text(tab, R.id.state_temperature_num));
        click((View) tab.findViewById(R.id.state_temperature_num).getParent());
        settle();
        assertTrue(shownFragment(main) instanceof FragmentTemperatureMain);
        View history = shownFragment(main).getView();
        assertEquals("36.5℃", text(history, R.id.tv_temperature));
        assertEquals("36.8℃", text(history, R.id.tv_max_temperature));
        assertEquals("36.3℃", text(history, R.id.tv_min_temperature));

        // a swipe back to the day before; the latest reading stays today's
        ViewPager pager = history.findViewById(R.id.view_pager);
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        frames(main);
        assertEquals("37.1℃", text(history, R.id.tv_max_temperature));
        assertEquals("36.2℃", text(history, R.id.tv_min_temperature));
        assertEquals("36.5℃", text(history, R.id.tv_temperature));
    }
}
