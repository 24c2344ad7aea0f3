package com.alnevex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alnevex.me.activity.MeActivity;
import com.alnevex.me.view.wheel.UnitDatePicker;
import com.ixtetec.ixtetec.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

    /** The picker opens on the given date and time and hands back what its wheels show on OK. */
    @Test
    public void pickerReturnsTheDateItShows() {
        MeActivity activity = Robolectric.buildActivity(MeActivity.class).setup().get();
        final List<Integer> picked = new ArrayList<>();
        UnitDatePicker picker = new UnitDatePicker(activity);
        picker.setOnDatePickerListener((year, month, date, hour, minute) ->
                picked.addAll(Arrays.asList(year, month, date, hour, minute)));

        picker.set("2020-02-15 08:30", "yyyy-MM-dd HH:mm");
        picker.show("出生日期");

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("出生日期", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The wheels take their selection from what they draw: the tap draws the dialog's window first.
        AppDriver.click(dialog.findViewById(R.id.btn_ok));

        assertEquals(Arrays.asList(2020, 2, 15, 8, 30), picked);
    }
}
