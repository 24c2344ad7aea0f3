package com.ixtetec.ixtetec.device;

import static com.ixtetec.ixtetec.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import com.ixtetec.backend.DeviceArea;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.service.BluetoothLeService;
import com.ixtetec.ixtetec.view.FragmentBraceletSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceHomeTest extends Phone {
    @Before
    public void setUp() {
        band.battery = 64;
    }

    /**
     * With Bluetooth on the app finds the bound band and logs in to it by itself; the device home
     * (health tab header) shows it connected with its battery; unbinding clears it on the backend
     * and on the band.
     */
    @Test
    public void deviceHomeShowsTheBandAndUnbindsIt() {
        loginWithBand("13800000045");
        deviceHomeShowsConnected();

        click(shownFragment(main).getView().findViewById(R.id.bracelet_setting_unbind));
        Phone.confirmDialog();
        waitUntil("unbound", () -> server.area(DeviceArea.class).devices(uid).size() == 0
                && band.boundTo == null && !band.connected());
        waitUntil("home closed", () -> !(shownFragment(main) instanceof FragmentBraceletSetting));
    }

    /** At its login the band gets the account's screen order without a function it lacks. */
    @Test
    public void theBandsOrderLeavesOutWhatItLacks() {
        band.modules.put(5, false); // this band has no stopwatch; the account's order is [1, 5]
        loginWithBand("13800000145");
        waitUntil("order on the band", () -> band.setting(0x28) != null);
        assertEquals(1, (int) band.setting(0x28).get("modCount"));
        assertEquals(1, ((java.util.List<?>) band.setting(0x28).get("mods")).get(0));
    }

    /**
     * With the app in the background the band's service runs in the foreground; when the band goes
     * out of reach the app records how long it was connected and the notification says so, and when
     * the band comes back the app connects again by itself.
     */
    @Test
    public void backgroundServiceKeepsTheLink() {
        loginWithBand("13800000045");
        waitUntil("band logged in", () -> band.connected() && band.count(11, 1) > 0);
        Phone.screen.pause().stop();
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(BluetoothLeService.class.getName()));
        assertNotNull("the band's service started", started);
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class, started).create().startCommand(0, 1).get();
        String name = LogicMgr.Get(LogicMine.class).GetDeviceInfoData(1).desc;

        devices.remove(band);
        waitUntil("connection recorded", () -> server.area(DeviceArea.class).connectRecords.size() == 1);
        assertEquals(band.mac(), server.area(DeviceArea.class).connectRecords.get(0).get("devBT").getAsString());
        // The worker starts searching for the band at once, so "disconnect" may already have
        // given way to "search".
        waitUntil("disconnected in the notification", () -> notified(service)
                .equals(main.getString(R.string.ixtetec_bracelet_disconnect, name))
                || notified(service).equals(main.getString(R.string.ixtetec_bracelet_search)));

        int logins = band.count(3, 3);
        devices.add(band);
        waitUntil("logged in again", () -> band.connected() && band.count(3, 3) > logins);
        waitUntil("connected in the notification", () -> notified(service)
                .equals(main.getString(R.string.ixtetec_bracelet_connected, name)));
    }

    /**
     * As a phone starts: Bluetooth is on and allowed and the bound band in reach before the app
     * starts; the device home shows the band connected with its battery.
     */
    @Test
    public void bandInReachAtTheStartIsShownConnected() {
        devices = Phone.bluetoothOn();
        devices.add(band);
        main = Phone.withBand(server, "13800000046", band);
        deviceHomeShowsConnected();
    }

    /** Opens the device home by finger and waits until it shows the band connected with its battery. */
    private void deviceHomeShowsConnected() {
        Phone.deviceHome(main, band);
        TextView status = shownFragment(main).getView().findViewById(R.id.view_device_status);
        TextView power = shownFragment(main).getView().findViewById(R.id.view_device_power_tx);
        waitUntil("connected, 64%", () -> status.getText().toString().equals(main.getString(R.string.ixtetec_connected))
                && power.getText().toString().equals("64%"));
    }

    private static String notified(BluetoothLeService service) {
        Notification n = shadowOf(service).getLastForegroundNotification();
        return n == null ? "" : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
