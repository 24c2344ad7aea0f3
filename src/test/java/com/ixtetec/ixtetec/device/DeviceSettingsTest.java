/*
 * Opens the band's setting screens from the device home that setUp leaves shown, and drives them
 * as a user would. Each test checks the outcome in up to three places: the fake band's recorded
 * settings, the backend's stored settings for the user, and the position of views on screen. The
 * alarm helpers add and delete alarms on the list. The sport-target helpers check popup and page
 * layout through window coordinates, and onRight is the shared side-by-side check. Results arrive
 * later, so each check is made inside waitUntil rather than asserted at once.
 */
package com.ixtetec.ixtetec.device;

import static com.ixtetec.ixtetec.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ixtetec.backend.DeviceArea;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.view.CustomRingFunctionFragment;
import com.ixtetec.ixtetec.view.FragmentBraceletAlarmClock;
import com.ixtetec.ixtetec.view.FragmentBraceletAlarmClockSetting;
import com.ixtetec.ixtetec.view.FragmentBraceletFindDev;
import com.ixtetec.ixtetec.view.FragmentBraceletSitLong;
import com.ixtetec.ixtetec.view.ui.IxtetecSwitchBtn;
import com.ixtetec.ixtetec.view.SportSettingBurningFragment;
import com.ixtetec.ixtetec.view.SportSettingDistanceFragment;
import com.ixtetec.ixtetec.view.SportSettingFragment;
import com.ixtetec.ixtetec.view.SportSettingIntervalOutdoorFragment;
import com.ixtetec.ixtetec.view.SportSettingTimeFragment;
import com.ixtetec.ixtetec.view.UIHead;
import com.wx.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The band's setting screens, each opened from the device home of a connected band. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest extends Phone {
    @Before
    public void setUp() {
        loginWithBand("13800000046");
        Phone.deviceHome(main, band);
    }

    private JsonArray storedAlarms() {
        com.google.gson.JsonObject s = server.area(DeviceArea.class).settings(uid);
        // A missing settings object or alarm key gives an empty array, so size() reads 0 while the
        // wait retries.
        return s == null || !s.has("alarm") ? new JsonArray() : s.getAsJsonArray("alarm");
    }

    private int stored(String key) {
        com.google.gson.JsonObject s = server.area(DeviceArea.class).settings(uid);
        // -1 stands for nothing stored, so stored("preloss") == 2 stays false until the level
        // arrives.
        return s == null || !s.has(key) ? -1 : s.get(key).getAsInt();
    }

    private void addAlarm(int hour, int minute) {
        click(shown().findViewById(R.id.bracelet_alarm_clock_add_btn));
        waitUntil("alarm setting", () -> shownFragment(main) instanceof FragmentBraceletAlarmClockSetting);
        WheelView<?> hours = shown().findViewById(R.id.wheelView1);
        WheelView<?> minutes = shown().findViewById(R.id.wheelView2);
        // Turns by the difference from the current position, taking a position as the value
        // itself: a wheel at 10 turns by -3 to reach 7.
        turnWheel(hours, hour - hours.getCurrentPosition());
        turnWheel(minutes, minute - minutes.getCurrentPosition());
        UIHead head = shown().findViewById(R.id.view_head);
        click(viewWithText(head, main.getString(R.string.ixtetec_save)));
        // Saving returns to the list, so calls can be chained.
        waitUntil("back at the alarms", () -> shownFragment(main) instanceof FragmentBraceletAlarmClock);
    }

    /** Two alarms set from the device home reach the band and the backend and are listed. */
    @Test
    public void alarmsGoToTheBandAndTheBackend() {
        click(shown().findViewById(R.id.bracelet_setting_alarm));
        waitUntil("alarms", () -> shownFragment(main) instanceof FragmentBraceletAlarmClock);
        settle();
        addAlarm(7, 30);
        // Each alarm is waited for in the backend before the next one is added.
        waitUntil("first alarm stored", () -> storedAlarms().size() == 1);
        addAlarm(22, 5);
        waitUntil("second alarm stored", () -> storedAlarms().size() == 2);

        @SuppressWarnings("unchecked")
        List<Map<String, Object>> onBand = (List<Map<String, Object>>) band.setting(2).get("alarms");
        assertEquals(2, onBand.size());
        assertEquals(7, onBand.get(0).get("Hour"));
        assertEquals(30, onBand.get(0).get("Minute"));
        assertEquals(22, onBand.get(1).get("Hour"));
        assertEquals(5, onBand.get(1).get("Minute"));
        // The list redraws after the stores, so its row count is waited for too.
        waitUntil("two alarms listed", () ->
                ((ViewGroup) shown().findViewById(R.id.bracelet_alarm_clock_layout)).getChildCount() == 2);
    }

    private void deleteAlarm(int row) {
        // A long press on the row offers its deletion.
        View item = ((ViewGroup) shown().findViewById(R.id.bracelet_alarm_clock_layout)).getChildAt(row)
                .findViewById(R.id.bracelet_alarm_clock_item_time);
        while (!item.isClickable()) item = (View) item.getParent();
        item.performLongClick();
        // Confirms in the dialog that the long press opened.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogbottom_confirm));
    }

    /** An alarm added after another was deleted is the one deleted when the user deletes it. */
    @Test
    public void anAlarmAddedAfterADeletionIsDeletedAlone() {
        click(shown().findViewById(R.id.bracelet_setting_alarm));
        waitUntil("alarms", () -> shownFragment(main) instanceof FragmentBraceletAlarmClock);
        settle();
        addAlarm(7, 30);
        addAlarm(22, 5);
        waitUntil("two alarms stored", () -> storedAlarms().size() == 2);
        // Row 0 is the 7:30 alarm, the first one added.
        deleteAlarm(0);
        waitUntil("the 7:30 alarm deleted", () -> storedAlarms().size() == 1);
        addAlarm(9, 0);
        waitUntil("9:00 stored", () -> storedAlarms().size() == 2);
        // The rows are now 22:05 at 0 and 9:00 at 1, so deleting row 1 must remove the newest
        // alarm and keep 22:05.
        deleteAlarm(1);
        waitUntil("the 9:00 alarm deleted", () -> storedAlarms().size() == 1);

        @SuppressWarnings("unchecked")
        List<Map<String, Object>> onBand = (List<Map<String, Object>>) band.setting(2).get("alarms");
        assertEquals(1, onBand.size());
        assertEquals("the 22:05 alarm kept", 22, onBand.get(0).get("Hour"));
    }

    /**
     * The band rings while "find the band" is on and stops when it is switched off; the anti-loss
     * level goes to the band and the backend.
     */
    @Test
    public void findTheBandAndAntiLoss() {
        click(shown().findViewById(R.id.bracelet_setting_finddev));
        waitUntil("find screen", () -> shownFragment(main) instanceof FragmentBraceletFindDev);
        settle();
        // The same button starts and stops the ringing, and the band's ringing flag shows that
        // each click took effect.
        click(shown().findViewById(R.id.bracelet_find_bracelet_item_btn));
        waitUntil("band rings", () -> band.ringing);
        click(shown().findViewById(R.id.bracelet_find_bracelet_item_btn));
        waitUntil("band stops ringing", () -> !band.ringing);

        click(shown().findViewById(R.id.bracelet_proloss_item));
        Dialog levels = ShadowDialog.getLatestDialog();
        click(levels.findViewById(R.id.dialogeditproless_2));
        // The null check keeps the wait from reading a setting under 0x20 before one exists.
        waitUntil("level on the band", () -> band.setting(0x20) != null && (int) band.setting(0x20).get("level") == 2);
        waitUntil("level stored", () -> stored("preloss") == 2);
    }

    /**
     * The sit-long reminder switched on with a start hour turned on its wheel goes to the band and
     * the backend.
     */
    @Test
    public void sitLongReminder() {
        click(shown().findViewById(R.id.bracelet_setting_sitlong));
        waitUntil("sit-long screen", () -> shownFragment(main) instanceof FragmentBraceletSitLong);
        settle();
        IxtetecSwitchBtn open = shown().findViewById(R.id.bracelet_sit_long_open_btn);
        // The start state is read first because the click only flips it: from off, open must read
        // 1, and from on it must read 0.
        boolean wasOpen = open.isOpen();
        click(open);
        waitUntil("switch on the band", () -> band.setting(0x21) != null
                && (int) band.setting(0x21).get("open") == (wasOpen ? 0 : 1));
        // From on, a second click turns it back on, so the rest runs with the reminder open.
        if (wasOpen) click(open);
        click(shown().findViewById(R.id.bracelet_sit_long_start_time));
        Dialog time = ShadowDialog.getLatestDialog();
        WheelView<?> hours = time.findViewById(R.id.wheelView_hour);
        // Six hours ahead, wrapped into 0 to 23: from position 20 the hour is 2 and the wheel
        // turns by -18, so the chosen hour always differs from the current position.
        int hour = (hours.getCurrentPosition() + 6) % 24;
        turnWheel(hours, hour - hours.getCurrentPosition());
        click(time.findViewById(R.id.dialogbottom_confirm));
        // The new hour and open == 1 must both reach the band in the same setting.
        waitUntil("start hour on the band", () -> (int) band.setting(0x21).get("begintime") == hour
                && (int) band.setting(0x21).get("open") == 1);
        waitUntil("stored", () -> {
            com.google.gson.JsonObject s = server.area(DeviceArea.class).settings(uid);
            return s != null && s.has("walkRemind") && s.getAsJsonObject("walkRemind").get("begintime").getAsInt() == hour
                    && s.getAsJsonObject("walkRemind").get("open").getAsInt() == 1;
        });
    }

    /** The colour drawn at a row's left edge, inside its padding, on a picture of its window. */
    private static int colourAtLeftOf(View row) {
        Bitmap picture = drawn(row.getRootView());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Samples four pixels inside the left edge, at half height: a row at x 0, y 300, 80 tall
        // is read at (4, 340).
        return picture.getPixel(at[0] + 4, at[1] + row.getHeight() / 2);
    }

    /** Opens a target page of the band's sport settings from the popup of the given row. */
    private void openTarget(int row, String kind, Class<?> page) {
        click(shown().findViewById(row));
        // The popup's layout is checked before the choice is tapped.
        choiceLaidOut(Phone.popup(main), kind);
        Phone.tap(Phone.popup(main), kind);
        waitUntil(kind, () -> page.isInstance(shownFragment(main)));
        settle();
        int[] head = new int[2];
        int[] custom = new int[2];
        shown().findViewById(R.id.layout_title).getLocationInWindow(head);
        shown().findViewById(R.id.btn_custom).getLocationInWindow(custom);
        // Custom's top must lie at or below the title bar's bottom edge, which is its top plus its
        // height.
        assertTrue("Custom below the title bar", custom[1] >= head[1] + shown().findViewById(R.id.layout_title).getHeight());
    }

    /** The choice popup: its title above the rows and cancel below them, the row's icon on its word's left. */
    private static void choiceLaidOut(View sheet, String kind) {
        int[] title = new int[2], rows = new int[2], cancel = new int[2];
        sheet.findViewById(R.id.tv_title_top).getLocationInWindow(title);
        sheet.findViewById(R.id.rv).getLocationInWindow(rows);
        sheet.findViewById(R.id.btn_cancel_bottom).getLocationInWindow(cancel);
        // The rows must start below the title's top and end no lower than the top of cancel.
        assertTrue("title, rows, cancel", title[1] < rows[1] && rows[1] + sheet.findViewById(R.id.rv).getHeight() <= cancel[1]);
        View word = viewWithText(sheet, kind);
        // The icon is looked up in the word's parent, the row itself.
        onRight("the icon's word on its right", ((View) word.getParent()).findViewById(R.id.iv_icon), word);
    }

    /** b lies on a's right, on its line. */
    private static void onRight(String what, View a, View b) {
        int[] at = new int[2], bt = new int[2];
        a.getLocationInWindow(at);
        b.getLocationInWindow(bt);
        // b must start at or past a's right edge, with their vertical spans overlapping: a at y
        // 100, 40 tall, and b at y 110, 20 tall, share 110 to 130.
        assertTrue(what, a.isShown() && b.isShown() && bt[0] >= at[0] + a.getWidth()
                && bt[1] < at[1] + a.getHeight() && at[1] < bt[1] + b.getHeight());
    }

    /** In the Custom popup a wrong value shows the range checked; Sure brings the box back with its unit on its right. */
    private static void wrongValue(View sheet, int box, String value, int error, String range, String unit) {
        ((EditText) sheet.findViewById(box)).setText(value);
        // With the value out of range, the first Sure must bring up the error line naming the
        // range.
        click(sheet.findViewById(R.id.btn_sure));
        TextView line = sheet.findViewById(error);
        assertTrue(range + " shown", line.isShown() && line.getText().toString().contains(range));
        // After the second Sure, the box and its unit are checked side by side.
        click(sheet.findViewById(R.id.btn_sure));
        onRight(unit + " on the box's right", sheet.findViewById(box), viewWithText(sheet, unit));
    }

    /** The value shown with its unit on its right, on its line, away from the left edge. */
    private void valueThenUnit(int value, int unit, String word) {
        settle();
        View v = shown().findViewById(value);
        TextView u = shown().findViewById(unit);
        assertEquals(word, u.getText().toString());
        onRight(word + " on the value's right", v, u);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The value's left edge must pass a quarter of the page's width, so a value pressed to the
        // left fails.
        assertTrue("the value away from the left edge", at[0] > shown().getWidth() / 4);
    }

    /**
     * An outdoor distance target and a reminder interval chosen in the band's sport settings reach
     * the band and the backend; each settings row names its setting, "Custom" lies below the title
     * bar, the chosen distance row looks chosen, and the interval shows with its unit.
     */
    @Test
    public void workoutTargetAndInterval() {
        click(shown().findViewById(R.id.btn_sport_setting));
        waitUntil("sport settings", () -> shownFragment(main) instanceof SportSettingFragment);
        int[] rows = {R.id.btn_steps_target, R.id.btn_target, R.id.btn_run_interval, R.id.btn_free_target, R.id.btn_free_interval};
        // Each label must be found inside the row at the same index.
        String[] names = {"步数目标", "户外运动目标", "户外运动提醒", "自由运动目标", "自由运动提醒"};
        for (int i = 0; i < rows.length; i++) {
            assertNotNull(names[i], viewWithText(shown().findViewById(rows[i]), names[i]));
        }
        openTarget(R.id.btn_target, "距离目标", SportSettingDistanceFragment.class);
        click(shown().findViewById(R.id.btn_custom));
        View sheet = Phone.popup(main);
        // 101 lies just past 1-100 and must be refused.
        wrongValue(sheet, R.id.et_distance, "101", R.id.tv_error, "1-100", "公里");
        ((EditText) sheet.findViewById(R.id.et_distance)).setText("7");
        click(sheet.findViewById(R.id.btn_sure));
        Phone.tap(shown(), "5公里");
        View five = (View) viewWithText(shown(), "5公里").getParent();
        View three = (View) viewWithText(shown(), "3公里").getParent();
        // The sampled colours of the chosen 5 km row and the unchosen 3 km row must differ.
        assertNotEquals("the chosen row looks chosen", colourAtLeftOf(three), colourAtLeftOf(five));
        click(shown().findViewById(R.id.right_btn));
        // The 5 km row reaches the band as 5000, and the backend must store the same 5000.
        waitUntil("target on the band", () -> band.setting(0x26) != null && (int) band.setting(0x26).get("targetNum") == 5000);
        assertEquals(1, band.setting(0x26).get("sportTargetType"));
        waitUntil("target stored", () -> {
            com.google.gson.JsonObject s = server.area(DeviceArea.class).settings(uid);
            return s != null && s.has("sportSettingData")
                    && s.getAsJsonObject("sportSettingData").get("outdoorTargetDistance").getAsInt() == 5000;
        });
        waitUntil("back at the sport settings", () -> shownFragment(main) instanceof SportSettingFragment);

        click(shown().findViewById(R.id.btn_run_interval));
        waitUntil("interval", () -> shownFragment(main) instanceof SportSettingIntervalOutdoorFragment);
        settle();
        Phone.tap(shown(), "15分钟");
        valueThenUnit(R.id.tv_value, R.id.tv_unit, "分钟");
        click(shown().findViewById(R.id.right_btn));
        waitUntil("interval on the band", () -> band.setting(0x27) != null && (int) band.setting(0x27).get("remindNum") == 15);
        // The band gets minutes and the backend seconds: 15 × 60 = 900.
        waitUntil("interval stored", () -> server.area(DeviceArea.class).settings(uid)
                .getAsJsonObject("sportSettingData").get("outdoorRemind").getAsInt() == 900);
    }

    /**
     * The time and calorie target pages are laid out as the distance one: "Custom" below the title
     * bar, no time target reads 无目标, and the chosen value shows with its unit; 无目标 chosen for
     * free sport goes to the band as its free target.
     */
    @Test
    public void timeAndCalorieTargetPages() {
        click(shown().findViewById(R.id.btn_sport_setting));
        waitUntil("sport settings", () -> shownFragment(main) instanceof SportSettingFragment);
        openTarget(R.id.btn_free_target, "时间目标", SportSettingTimeFragment.class);
        TextView none = shown().findViewById(R.id.tv_null_target);
        assertTrue("无目标 shown", none.isShown() && none.getText().toString().equals("无目标"));
        click(shown().findViewById(R.id.btn_custom));
        // 0 must be refused with the message naming 0-24.
        wrongValue(Phone.popup(main), R.id.et_hour, "0", R.id.tv_error_hour, "0-24", "小时");
        ((EditText) Phone.popup(main).findViewById(R.id.et_hour)).setText("1");
        click(Phone.popup(main).findViewById(R.id.btn_sure));
        Phone.tap(shown(), "2小时");
        valueThenUnit(R.id.tv_value_hour, R.id.tv_value_hour_unit, "小时");
        // Leaving by the back arrow confirms nothing, so no setting from the time page reaches the
        // band.
        click(shown().findViewById(R.id.layout_title).findViewById(R.id.head_back));
        waitUntil("back at the sport settings", () -> shownFragment(main) instanceof SportSettingFragment);
        openTarget(R.id.btn_free_target, "热量目标", SportSettingBurningFragment.class);
        click(shown().findViewById(R.id.btn_custom));
        wrongValue(Phone.popup(main), R.id.et_hot, "20", R.id.tv_error, "50-5000", "千卡");
        ((EditText) Phone.popup(main).findViewById(R.id.et_hot)).setText("800");
        click(Phone.popup(main).findViewById(R.id.btn_sure));
        Phone.tap(shown(), "600千卡");
        valueThenUnit(R.id.tv_value, R.id.tv_unit, "千卡");
        click(shown().findViewById(R.id.right_btn));
        // Only the calorie page was confirmed, so exactly one setting under (2, 0x26) is wanted.
        waitUntil("free target on the band", () -> band.count(2, 0x26) == 1);
        waitUntil("back at the sport settings", () -> shownFragment(main) instanceof SportSettingFragment);
        click(shown().findViewById(R.id.btn_free_target));
        // The popup row is matched with the spaces around its text.
        Phone.tap(Phone.popup(main), "  无目标 ");
        // The no-target choice makes the second such setting, and the asserts read its sport and
        // target types.
        waitUntil("no free target on the band", () -> band.count(2, 0x26) == 2);
        assertEquals("the free target", 2, band.setting(0x26).get("sportType"));
        assertEquals("none", 4, band.setting(0x26).get("sportTargetType"));
    }

    /**
     * With the backend out of reach, the calorie target and the outdoor interval confirmed on their
     * pages tell of no save, and the pages stay open.
     */
    @Test
    public void targetAndIntervalNotToldSavedWhenTheUpdateFails() {
        // A one-element array lets the anonymous listener count answers, because a captured local
        // must stay effectively final.
        int[] answers = {0};
        LogicMine.Listener updates = new LogicMine.Listener() {
            @Override
            public void UpdateHandRingSetting(int code, String msg) {
                answers[0]++;
            }
        };
        // Registered before the clicks so no answer is missed, and removed in finally so it never
        // outlives the test, even when an assert fails.
        LogicMgr.Get(LogicMine.class).AddListener(updates, "DeviceSettingsTest");
        try {
            click(shown().findViewById(R.id.btn_sport_setting));
            waitUntil("sport settings", () -> shownFragment(main) instanceof SportSettingFragment);
            openTarget(R.id.btn_free_target, "热量目标", SportSettingBurningFragment.class);
            // With the server stopped, the updates cannot reach the backend, and toasts are
            // cleared so only those shown after this point count.
            server.stop();
            ShadowToast.reset();
            click(shown().findViewById(R.id.right_btn));
            // The answer arrives later, so it is waited for before the toast and page checks.
            waitUntil("the target's update answered", () -> answers[0] == 1);
            settle();
            // No toast at all may appear, and the page must stay open.
            assertNull(ShadowToast.getTextOfLatestToast());
            assertTrue(shownFragment(main) instanceof SportSettingBurningFragment);

            click(shown().findViewById(R.id.layout_title).findViewById(R.id.head_back));
            waitUntil("back at the sport settings", () -> shownFragment(main) instanceof SportSettingFragment);
            click(shown().findViewById(R.id.btn_run_interval));
            waitUntil("interval", () -> shownFragment(main) instanceof SportSettingIntervalOutdoorFragment);
            settle();
            Phone.tap(shown(), "15分钟");
            click(shown().findViewById(R.id.right_btn));
            // A count of 2 means the second update, the interval's, has been answered.
            waitUntil("the interval's update answered", () -> answers[0] == 2);
            settle();
            assertNull(ShadowToast.getTextOfLatestToast());
            assertTrue(shownFragment(main) instanceof SportSettingIntervalOutdoorFragment);
        } finally {
            LogicMgr.Get(LogicMine.class).RemoveListener(updates);
        }
    }

    /** A half-marathon target opened again and confirmed unchanged stays a half marathon. */
    @Test
    public void halfMarathonTargetKeptWhenConfirmedAgain() {
        click(shown().findViewById(R.id.btn_sport_setting));
        waitUntil("sport settings", () -> shownFragment(main) instanceof SportSettingFragment);
        openTarget(R.id.btn_target, "距离目标", SportSettingDistanceFragment.class);
        Phone.tap(shown(), "半马");
        click(shown().findViewById(R.id.right_btn));
        waitUntil("back at the sport settings", () -> shownFragment(main) instanceof SportSettingFragment);
        // The half-marathon row stores 21250.
        assertEquals(21250, server.area(DeviceArea.class).settings(uid).getAsJsonObject("sportSettingData").get("outdoorTargetDistance").getAsInt());
        openTarget(R.id.btn_target, "距离目标", SportSettingDistanceFragment.class);
        // Confirmed again without a new tap, the page must keep the half-marathon choice rather
        // than store another value.
        click(shown().findViewById(R.id.right_btn));
        waitUntil("back at the sport settings", () -> shownFragment(main) instanceof SportSettingFragment);
        assertEquals("the target stored", 21250, server.area(DeviceArea.class).settings(uid).getAsJsonObject("sportSettingData").get("outdoorTargetDistance").getAsInt());
    }

    private void addFunction(String name) {
        // The clicked arrow is looked up in the row that holds the name.
        View row = (View) viewWithText(shown(), name).getParent();
        click(row.findViewById(R.id.iv_right));
        settle(); // the row moves up into the shown functions
    }

    /**
     * Two of the band's hidden functions added to the shown ones (steps, stopwatch) become the
     * band's screen order, in the order picked, and are stored.
     */
    @Test
    public void customRingFunctions() {
        click(shown().findViewById(R.id.btn_custom_ring));
        waitUntil("functions listed", () -> shownFragment(main) instanceof CustomRingFunctionFragment
                && viewWithText(shown(), "体温") != null);
        addFunction("体温");
        addFunction("天气");
        click(shown().findViewById(R.id.right_btn));
        // Two shown functions plus two added ones give a count of 4.
        waitUntil("order on the band", () -> band.setting(0x28) != null && (int) band.setting(0x28).get("modCount") == 4);
        // The first four must be the two shown functions followed by the two added, in the order
        // they were picked.
        assertEquals(java.util.Arrays.asList(1, 5, 11, 12), ((List<?>) band.setting(0x28).get("mods")).subList(0, 4));
        // The backend stores the same list as compact JSON text.
        waitUntil("order stored", () -> server.area(DeviceArea.class).settings(uid).get("handrangMods").toString().equals("[1,5,11,12]"));
    }
}
