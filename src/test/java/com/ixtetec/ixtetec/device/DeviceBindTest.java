/*
 * Drives the logged-in app through the Phone and AppDriver helpers to bind wearables over
 * Bluetooth, then checks the result on the test server and on the device. Each test adds devices
 * to the list the app can find, taps through the device-kind and search screens, and confirms. It
 * then waits until the server's DeviceArea holds one device for the user's id and the device names
 * the MD5 of that id as its owner. Further tests cover a band owned by another account and
 * relinking after a band leaves.
 */
package com.ixtetec.ixtetec.device;

import static com.ixtetec.ixtetec.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Instrumentation;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.ixtetec.backend.DeviceArea;
import com.ixtetec.device.Device;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.view.FragmentBlueToothSearch;
import com.ixtetec.ixtetec.view.FragmentDeviceType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceBindTest extends Phone {
    @Before
    public void setUp() throws Exception {
        // Each test starts on the main screen of a logged-in account with Bluetooth on; devices
        // holds what the app can find, and each test adds to it.
        main = loginToMain(server, "13800000044", "secret44");
        devices = Phone.bluetoothOn();
    }

    /**
     * Sport tab '+' lists the device kinds; the band kind searches and lists the bands in reach;
     * binding one stores it on the backend and on the band.
     */
    @Test
    public void bindsABandFoundBySearch() {
        Device band = devices.add(Device.band("B1-4455", "C0:11:22:33:44:55"));
        // A second band in reach checks that the search lists every band found, not only the
        // first.
        devices.add(Device.band("B1-EEFF", "C0:11:22:33:EE:FF"));
        click(main.findViewById(R.id.sport_head_add));
        // The kinds screen counts as ready once its content view holds four entries.
        waitUntil("device kinds", () -> shownFragment(main) instanceof FragmentDeviceType
                && ((ViewGroup) shownFragment(main).getView().findViewById(R.id.content_view)).getChildCount() == 4);
        Phone.tap(shownFragment(main).getView(), "IXT Band B1");
        waitUntil("both bands listed", () -> shownFragment(main) instanceof FragmentBlueToothSearch
                && viewWithText(shownFragment(main).getView(), "B1-4455") != null
                && viewWithText(shownFragment(main).getView(), "B1-EEFF") != null);
        Phone.tap(shownFragment(main).getView(), "B1-4455");
        // Confirming the dialog that follows the tap starts the bind.
        Phone.confirmDialog();

        long uid = LogicMgr.Get(LogicMine.class).GetUserData().userId;
        DeviceArea area = server.area(DeviceArea.class);
        waitUntil("band stored", () -> area.devices(uid).size() == 1);
        JsonObject stored = area.devices(uid).get(0).getAsJsonObject();
        assertEquals(band.mac(), stored.get("devBT").getAsString());
        // The server stores devType 1 for this band kind, while the ring test expects 3.
        assertEquals(1, stored.get("devType").getAsInt());
        // The owner is the MD5 of the user id written as a decimal string, the same form the move
        // test uses to mark another account.
        assertEquals(StringUtil.MD5(String.valueOf(uid)), band.boundTo);
        waitUntil("search closed", () -> !(shownFragment(main) instanceof FragmentBlueToothSearch));
    }

    /** From the health tab's '+': a fitness ring is found and bound the same way. */
    @Test
    public void bindsARingFromTheHealthTab() {
        Device ring = devices.add(Device.ring("F1-4457", "C0:11:22:33:44:57"));
        // The health tab is opened first so that its header, with its own add button, is shown.
        click(main.findViewById(R.id.combtnfr_btn_state));
        click(main.findViewById(R.id.state_head_add));
        waitUntil("device kinds", () -> shownFragment(main) instanceof FragmentDeviceType
                && viewWithText(shownFragment(main).getView(), "IXT Fitness Ring") != null);
        Phone.tap(shownFragment(main).getView(), "IXT Fitness Ring");
        waitUntil("ring listed", () -> shownFragment(main) instanceof FragmentBlueToothSearch
                && viewWithText(shownFragment(main).getView(), "F1-4457") != null);
        Phone.tap(shownFragment(main).getView(), "F1-4457");
        Phone.confirmDialog();

        long uid = LogicMgr.Get(LogicMine.class).GetUserData().userId;
        waitUntil("ring stored", () -> server.area(DeviceArea.class).devices(uid).size() == 1);
        JsonObject stored = server.area(DeviceArea.class).devices(uid).get(0).getAsJsonObject();
        assertEquals(ring.mac(), stored.get("devBT").getAsString());
        assertEquals(3, stored.get("devType").getAsInt());
        assertEquals(StringUtil.MD5(String.valueOf(uid)), ring.boundTo);
    }

    /**
     * A band still bound to another account is not taken over: the app asks to move it, the user
     * types the code the band shows, and only then is it bound.
     */
    @Test
    public void aBandOfAnotherAccountMovesWithItsCode() {
        Device band = devices.add(Device.band("B1-4455", "C0:11:22:33:44:55"));
        // Owned by a different id, so the app must not bind it directly.
        band.boundTo = StringUtil.MD5("999999");
        click(main.findViewById(R.id.sport_head_add));
        waitUntil("device kinds", () -> shownFragment(main) instanceof FragmentDeviceType
                && viewWithText(shownFragment(main).getView(), "IXT Band B1") != null);
        Phone.tap(shownFragment(main).getView(), "IXT Band B1");
        waitUntil("band listed", () -> viewWithText(shownFragment(main).getView(), "B1-4455") != null);
        Phone.tap(shownFragment(main).getView(), "B1-4455");
        Phone.confirmDialog();
        // Bound elsewhere: the app offers to move it.
        waitUntil("move offered", () -> band.count(3, 1) == 1 && ShadowDialog.getLatestDialog() != null
                && viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.ixtetec_outbind_content)) != null);
        // Accepting the move makes the band show a code, which band.shownCode holds for the test
        // to type.
        Phone.confirmDialog();
        waitUntil("code asked", () -> band.shownCode != null && ShadowDialog.getLatestDialog().findViewById(R.id.edit_1) != null);
        android.app.Dialog code = ShadowDialog.getLatestDialog();
        int[] boxes = {R.id.edit_1, R.id.edit_2, R.id.edit_3, R.id.edit_4};
        // Each of the four boxes gets one digit, in order, as a user reading the band would type
        // them.
        for (int i = 0; i < 4; i++) {
            ((android.widget.EditText) code.findViewById(boxes[i])).setText(String.valueOf(band.shownCode[i]));
        }
        click(code.findViewById(R.id.dialogbottom_confirm));

        long uid = LogicMgr.Get(LogicMine.class).GetUserData().userId;
        // The move is done only when the server holds one device for this user and the band names
        // this user as its owner.
        waitUntil("band moved and stored", () -> server.area(DeviceArea.class).devices(uid).size() == 1
                && StringUtil.MD5(String.valueOf(uid)).equals(band.boundTo));
    }

    /**
     * For a band bound since the app started: when it leaves and comes back, the app links it again
     * by itself, in the foreground and in the background.
     */
    @Test
    public void aBandBoundNowIsLinkedAgainWhenItComesBack() {
        Device band = devices.add(Device.band("B1-4455", "C0:11:22:33:44:55"));
        Phone.bindFromSportTab(main, "IXT Band B1", "B1-4455");
        LogicMine mine = LogicMgr.Get(LogicMine.class);
        // Relinking is tested only after the first link is up and the app reports a Bluetooth
        // login.
        waitUntil("band bound", () -> band.connected() && mine.GetIsBTLogin());
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        // The same leave-and-return runs twice, first with the activity in the foreground, then
        // after it is paused and stopped.
        for (boolean background : new boolean[]{false, true}) {
            if (background) {
                phone.callActivityOnPause(main);
                phone.callActivityOnStop(main);
            }
            // Counted before the band leaves, so the wait below sees the record that the
            // disconnect adds.
            int records = server.area(DeviceArea.class).connectRecords.size();
            devices.remove(band);
            waitUntil("link's end recorded", () -> server.area(DeviceArea.class).connectRecords.size() > records);
            // Read before the band returns, so the wait below needs a new login on the band rather
            // than a link left over.
            int logins = band.count(3, 3);
            devices.add(band);
            waitUntil("linked again", () -> band.connected() && band.count(3, 3) > logins && mine.GetIsBTLogin());
        }
        // Starting and resuming the activity returns it to the foreground after the background
        // round.
        phone.callActivityOnStart(main);
        phone.callActivityOnResume(main);
    }
}
