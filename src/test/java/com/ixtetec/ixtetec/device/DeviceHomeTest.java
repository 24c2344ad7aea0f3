package com.ixtetec.ixtetec.device;

import static com.ixtetec.ixtetec.AppDriver.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.DeviceArea;
import com.ixtetec.backend.Store;
import com.ixtetec.device.Device;
import com.ixtetec.device.Devices;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.view.FragmentBraceletSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceHomeTest {
    private BackendServer server;
    private Devices devices;
    private MainActivity main;
    private Device band;
    private long uid;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        Store.Account a = account(server, "13800000045", "secret45");
        uid = a.userId;
        band = Device.band("B1-4455", "C0:11:22:33:44:55");
        band.battery = 64;
        Phone.boundEarlier(server, uid, band, 1);
        login("13800000045", "secret45");
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        settle();
        devices = Phone.bluetoothOn();
        devices.add(band);
    }

    @After
    public void tearDown() {
        Phone.leave(main, devices);
        stopBackend(server);
    }

    /**
     * Jobs 45 and 55: with Bluetooth on the app finds the bound band and logs in to it by itself;
     * the device home (health tab header) shows it connected with its battery; unbinding clears
     * it on the backend and on the band.
     */
    @Test
    public void deviceHomeShowsTheBandAndUnbindsIt() {
        waitUntil("band logged in", () -> band.connected() && band.count(11, 1) > 0);
        click(main.findViewById(R.id.combtnfr_btn_state));
        click(main.findViewById(R.id.state_btn_stepinfo));
        waitUntil("device home", () -> shownFragment(main) instanceof FragmentBraceletSetting);
        TextView status = shownFragment(main).getView().findViewById(R.id.view_device_status);
        TextView power = shownFragment(main).getView().findViewById(R.id.view_device_power_tx);
        waitUntil("connected, 64%", () -> status.getText().toString().equals(main.getString(R.string.ixtetec_connected))
                && power.getText().toString().equals("64%"));

        click(shownFragment(main).getView().findViewById(R.id.bracelet_setting_unbind));
        Phone.confirmDialog();
        waitUntil("unbound", () -> server.area(DeviceArea.class).devices(uid).size() == 0
                && band.boundTo == null && !band.connected());
        waitUntil("home closed", () -> !(shownFragment(main) instanceof FragmentBraceletSetting));
    }
}
