package com.ixtetec.ixtetec.device;

import static com.ixtetec.ixtetec.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ixtetec.backend.DeviceArea;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.view.FragmentWatchPlateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashSet;
import java.util.Set;

/** Writing to the band's flash: watch faces and firmware. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFlashTest extends Phone {
    /** The texts the latest dialog has shown while the condition was awaited. */
    private Set<String> dialogTextsUntil(String what, java.util.function.BooleanSupplier done) {
        Set<String> seen = new LinkedHashSet<>();
        waitUntil(what, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView content = d == null ? null : d.findViewById(R.id.dialog_tips_content);
            if (content != null) seen.add(content.getText().toString());
            return done.getAsBoolean();
        });
        return seen;
    }

    /**
     * The device home lists the band's watch faces from the backend; installing one writes it into
     * the band's flash with the progress shown, the band shows it and the device record keeps it.
     */
    @Test
    public void installsAWatchFace() {
        // The band runs the firmware the faces of data/watchfaces.json are made for.
        band.info.put(7, "1A2B0011");
        loginWithBand("13800000050");
        Phone.deviceHome(main, band);
        waitUntil("faces on the device home", () -> shown().findViewById(R.id.watch_title_root).getVisibility() == View.VISIBLE
                && viewWithText(shown(), "Blue") != null && viewWithText(shown(), "Green") != null);
        click(shown().findViewById(R.id.ly_watch_more));
        waitUntil("face list", () -> shownFragment(main) instanceof FragmentWatchPlateList
                && viewWithText(shown(), "Green") != null);
        View green = (View) viewWithText(shown(), "Green").getParent();
        click(green.findViewById(R.id.bt_install));

        Set<String> seen = dialogTextsUntil("face installed", () -> band.faceId == 2);
        assertEquals(1, band.faceVersion);
        Set<String> shownAfter = dialogTextsUntil("install reported", () -> viewWithText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.ixtetec_install_watch_finish)) != null);
        seen.addAll(shownAfter);
        // The face is 680 bytes, written 512 at a time: 0%, then 75% once the band took the first part.
        assertTrue(seen.toString(), seen.contains(String.format(main.getString(R.string.ixtetec_write_flash_state_start), 75)));
        waitUntil("face kept with the device", () -> server.area(DeviceArea.class).devices(uid).get(0)
                .getAsJsonObject().get("resId").getAsInt() == 2);
        waitUntil("marked installed", () -> ((TextView) green.findViewById(R.id.bt_install)).getText().toString()
                .equals(main.getString(R.string.ixtetec_watch_installed)));
    }

    /**
     * A band bound with older firmware is offered the update; the app syncs it, sends it into its
     * updater, writes the image the backend serves with the progress shown, and the band comes back
     * on the new version, which the device record then keeps.
     */
    @Test
    public void updatesTheFirmware() {
        band.info.put(4, "1.0.0");
        main = loginToMain(server, "13800000053", "secret53");
        uid = LogicMgr.Get(LogicMine.class).GetUserData().userId;
        devices = Phone.bluetoothOn();
        devices.add(band);
        Phone.bindFromSportTab(main, "IXT Band B1", "B1-4455");
        waitUntil("update offered", () -> Phone.dialogWith(main.getString(R.string.ixtetec_dev_update_content)) != null);
        click(Phone.dialogWith(main.getString(R.string.ixtetec_dev_update_content)).findViewById(R.id.dialogbottom_confirm));
        Set<String> seen = dialogTextsUntil("image written", () -> band.info.get(4).equals("1.1.0"));
        seen.addAll(dialogTextsUntil("update finished", () -> viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.ixtetec_update_state_finish)) != null));
        assertTrue(seen.toString(), seen.contains(main.getString(R.string.ixtetec_update_state_down)));
        assertEquals(java.util.Arrays.asList(1L), server.area(DeviceArea.class).updatesFinished);
        waitUntil("new version on the device record", () -> server.area(DeviceArea.class).devices(uid).get(0)
                .getAsJsonObject().get("swRev").getAsString().equals("1.1.0"));
    }
}
