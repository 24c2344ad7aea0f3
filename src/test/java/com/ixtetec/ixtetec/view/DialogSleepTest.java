package com.ixtetec.ixtetec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Editing a night's sleep and get-up times on the day/hour/minute wheels, turned by a finger. Times
 * are seconds from noon of the day before; a pick that would put sleep at or after get-up (or get-up at or before
 * sleep) is refused with the tip and leaves the times as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogSleepTest {

    private static final int H = 60 * 60;

    @Test
    public void wheelPicksBecomeTimesAndWrongOrderIsRefused() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllData day = new AllData();
        day.date = 1700000000000L;
        SleepDataBrief night = new SleepDataBrief();
        night.begin = 10 * H;              // 22:00 the evening before
        night.end = 19 * H + 30 * 60;      // 07:30
        DialogSleep dialog = new DialogSleep(activity, null, day, night);
        WheelView<String> dayWheel = dialog.findViewById(R.id.dialog_sleep_day);
        WheelView<String> hourWheel = dialog.findViewById(R.id.dialog_sleep_hour);
        WheelView<String> minWheel = dialog.findViewById(R.id.dialog_sleep_min);

        // shown as the sleep screen shows it: a popup at the window's bottom
        new PopupWindow(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                .showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // sleep mode opens on the sleep time: the evening before, 22:00
        assertEquals(0, dayWheel.getCurrentPosition());
        assertEquals("22", hourWheel.getSelectionItem());
        assertEquals("00", minWheel.getSelectionItem());
        assertTrue(dialog.IsValid());

        // 08:00 on the day is after get-up: refused
        AppDriver.turnWheel(dayWheel, 1);
        AppDriver.turnWheel(hourWheel, 8 - hourWheel.getCurrentPosition());
        assertEquals("8", hourWheel.getSelectionItem());
        assertFalse(dialog.IsValid());
        assertEquals(10 * H, dialog.GetBegin());

        // 23:15 the evening before
        AppDriver.turnWheel(dayWheel, -1);
        AppDriver.turnWheel(hourWheel, 11 - hourWheel.getCurrentPosition());
        AppDriver.turnWheel(minWheel, 15);
        assertEquals("23", hourWheel.getSelectionItem());
        assertTrue(dialog.IsValid());
        assertEquals(11 * H + 15 * 60, dialog.GetBegin());

        // get-up mode opens on 07:30; 22:30 the evening before is before sleep: refused
        AppDriver.click(dialog.findViewById(R.id.dialog_sleep_getup));
        assertEquals(1, dayWheel.getCurrentPosition());
        assertEquals("7", hourWheel.getSelectionItem());
        assertEquals("30", minWheel.getSelectionItem());
        AppDriver.turnWheel(dayWheel, -1);
        AppDriver.turnWheel(hourWheel, 22 - hourWheel.getCurrentPosition());
        assertFalse(dialog.IsValid());
        assertEquals(19 * H + 30 * 60, dialog.GetEnd());

        // 06:45 on the day
        AppDriver.turnWheel(dayWheel, 1);
        AppDriver.turnWheel(hourWheel, 6 - hourWheel.getCurrentPosition());
        AppDriver.turnWheel(minWheel, 15);
        assertEquals("45", minWheel.getSelectionItem());
        assertTrue(dialog.IsValid());
        assertEquals(18 * H + 45 * 60, dialog.GetEnd());
    }
}
