package com.alnevex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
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

    /** Turning the hour and minute wheels back one row from midnight shows the last hour and minute of the day. */
    @Test
    public void wheelsTurnedBackFromMidnightGiveTheDaysLastMinute() {
        MeActivity activity = Robolectric.buildActivity(MeActivity.class).setup().get();
        final List<Integer> picked = new ArrayList<>();
        UnitDatePicker picker = new UnitDatePicker(activity);
        picker.setOnDatePickerListener((year, month, date, hour, minute) ->
                picked.addAll(Arrays.asList(year, month, date, hour, minute)));
        picker.set("2020-02-15 00:00", "yyyy-MM-dd HH:mm");
        picker.show("出生日期");

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        turnBackOneRow(dialog.findViewById(R.id.wheel_hour));
        turnBackOneRow(dialog.findViewById(R.id.wheel_minute));
        AppDriver.click(dialog.findViewById(R.id.btn_ok));

        assertEquals(Arrays.asList(2020, 2, 15, 23, 59), picked);
    }

    /** Drags the wheel down by one of its five rows, slowly, the screen drawing as the finger goes, then lifts. */
    private static void turnBackOneRow(View wheel) {
        AppDriver.waitUntil("the wheel laid out", () -> wheel.getHeight() > 0);
        float row = wheel.getHeight() / 5f;
        AppDriver.drawn(wheel.getRootView());
        AppDriver.touch(wheel, MotionEvent.ACTION_DOWN, 0, 0);
        for (int i = 1; i <= 4; i++) {
            AppDriver.idle(16);
            AppDriver.touch(wheel, MotionEvent.ACTION_MOVE, 0, row * i / 4);
            AppDriver.drawn(wheel.getRootView());
        }
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        AppDriver.touch(wheel, MotionEvent.ACTION_UP, 0, row);
        AppDriver.idle(400);
        AppDriver.drawn(wheel.getRootView());
    }
}
