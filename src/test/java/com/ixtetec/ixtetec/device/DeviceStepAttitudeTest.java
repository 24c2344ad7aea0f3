package com.ixtetec.ixtetec.device;

import static com.ixtetec.ixtetec.AppDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.ixtetec.device.Device;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.FragmentBraceletSetting;
import com.ixtetec.ixtetec.view.FragmentStepAttitude;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** The foot pod's step posture. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStepAttitudeTest extends Phone {
    private static final LocalDate DAY = LocalDate.now().plusDays(2);
    private Device pod;

    @Before
    public void setUp() {
        pod = Device.footPod("R1-4456", "C0:11:22:33:44:56");
        // The app's clock (the server's) is at noon two days on: the pod's sync is due however
        // recently another test synced in this process. That morning's run: three two-minute
        // stretches from 07:00.
        DateUtils.SetServerDate(DAY + " 12:00:00");
        pod.recordGait(DAY.getYear(), DAY.getMonthValue(), DAY.getDayOfMonth(), 7 * 60, 180, 190, 200);
        devices = Phone.bluetoothOn();
        devices.add(pod);
        main = Phone.withBand(server, "13800000054", pod);
    }

    @After
    public void clockBack() {
        DateUtils.SetServerDate(DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
    }

    /**
     * The app syncs the run from the foot pod at login and stores it; the pod's device home shows
     * the day's step posture (cadence over the time run, stride) and opens its analysis.
     */
    @Test
    public void stepPostureFromTheFootPod() {
        waitUntil("run synced from the pod", () -> pod.count(5, 1) > 0);
        click(main.findViewById(R.id.combtnfr_btn_state));
        click(main.findViewById(R.id.state_btn_stepinfo));
        waitUntil("pod's device home", () -> shownFragment(main) instanceof FragmentBraceletSetting);
        View home = shownFragment(main).getView();
        waitUntil("posture card", () -> {
            TextView cadence = home.findViewById(R.id.tx_walk_step_num1);
            return cadence != null && cadence.isShown() && cadence.getText().toString().equals("95");
        });
        click(home.findViewById(R.id.ly_walk_step_root1));
        waitUntil("analysis", () -> shownFragment(main) instanceof FragmentStepAttitude);
    }
}
