/*
 * Seeds step and heart-rate records for several past days, logs in and walks the history screens,
 * checking the numbers each view derives from those records. Each test keeps its data before
 * login, reaches the detail screen by clicking the parent of a tab card, and pages back with the
 * left arrow. The step test adds up its own expected week, month and average while seeding, so the
 * asserts follow the calendar of the day it runs. It then sets the daily goal through the wheel
 * and reads it back from the account profile.
 */
package com.ixtetec.ixtetec.view;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.shownFragment;
import static com.ixtetec.ixtetec.AppDriver.turnWheel;
import static com.ixtetec.ixtetec.view.HealthDriver.keep;
import static com.ixtetec.ixtetec.view.HealthDriver.open;
import static com.ixtetec.ixtetec.view.HealthDriver.openTab;
import static com.ixtetec.ixtetec.view.HealthDriver.text;
import static com.ixtetec.ixtetec.view.HealthDriver.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicState;

import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The step and heart-rate history screens over the days the stand-in keeps. */
@RunWith(RobolectricTestRunner.class)
public class HealthHistoryTest extends HealthDriver {
    /**
     * Month-day pattern that the day views put in their head title; the month view uses year-month
     * instead.
     */
    private static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM-dd");
    /**
     * Read once per test instance; every seeded date and expected title derives from it.
     */
    private final LocalDate today = LocalDate.now();

    /**
     * Opens the app signed in as the account, keeps the controller in the inherited field, and
     * returns the activity.
     */
    private MainActivity login(Store.Account a) {
        controller = open(a);
        return controller.get();
    }

    @Test
    public void stepHistoryByDayWeekAndMonth() {
        Store.Account a = user(server, "13800000371");
        // Days back from today to seed; index i also sets that day's first-segment steps to 1000 +
        // 500 * i, so today has 1000 and two days back has 1500.
        int[] back = {0, 2, 9, 20};
        int week = 0;
        int month = 0;
        int total = 0;
        for (int i = 0; i < back.length; i++) {
            LocalDate day = today.minusDays(back[i]);
            int steps = 1000 + 500 * i;
            keep(server, a, "Step", "{date:'" + day + "',stepData:{appDatas:[{begin:36000,end:36900,stepNum:" + steps
                    + ",walkLen:700,burning:30,timeLen:600},{begin:43200,end:44100,stepNum:300,walkLen:200,burning:10,timeLen:300}]}}");
            // Each day also holds a 300-step segment, so the days total 1300, 1800, 2300 and 2800,
            // which sum to 8200.
            total += steps + 300;
            // Counts only days on or after this week's Monday; run on a Wednesday, the days 0 and
            // 2 back count and the days 9 and 20 back do not.
            if (!day.isBefore(today.with(DayOfWeek.MONDAY))) week += steps + 300;
            // Compares the month only; with at most 20 days back, the year cannot differ when the
            // months match.
            if (day.getMonth() == today.getMonth()) month += steps + 300;
        }
        MainActivity main = login(a);
        View card = openTab(main).getView().findViewById(R.id.state_step_num);
        assertEquals("1300", text(card.getRootView(), R.id.state_step_num));
        // The step number sits inside the clickable card, so the click goes to its parent to open
        // the step screen.
        click((View) card.getParent());
        settle();
        View steps = shownFragment(main).getView();
        assertTrue(shownFragment(main) instanceof FragmentStepMain);
        assertEquals("1300", text(steps, R.id.step_statistic_stepnum));
        assertEquals(today.format(MD), text(steps, R.id.head_title));

        // two days back: the day between has no steps
        click(steps.findViewById(R.id.step_statistic_left));
        assertEquals("0", text(steps, R.id.step_statistic_stepnum));
        click(steps.findViewById(R.id.step_statistic_left));
        assertEquals("1800", text(steps, R.id.step_statistic_stepnum));
        assertEquals(today.minusDays(2).format(MD), text(steps, R.id.head_title));
        // the share of users the shown counts beat, as the screen asks it for a past day (the last
        // row of statistic/step.tdt); the screen has no view that shows it
        assertEquals(5, LogicMgr.Get(LogicState.class).GetStepPercent(1300, 0));
        assertEquals(8, LogicMgr.Get(LogicState.class).GetStepPercent(1800, 0));

        click(steps.findViewById(R.id.data_bottom_week));
        settle();
        // The week and month totals are the sums gathered while seeding, so they hold whatever
        // weekday or date the test runs on.
        assertEquals(String.valueOf(week), text(steps, R.id.step_statistic_stepnum));
        click(steps.findViewById(R.id.data_bottom_month));
        settle();
        assertEquals(String.valueOf(month), text(steps, R.id.step_statistic_stepnum));
        assertEquals(today.format(DateTimeFormatter.ofPattern("yyyy-MM")), text(steps, R.id.head_title));

        // The daily goal: confirming the goal already set leaves without asking the stand-in;
        // 10000 is kept and the step card counts down from it.
        click(steps.findViewById(R.id.step_target_setting));
        settle();
        assertTrue(shownFragment(main) instanceof FragmentTargetStep);
        View target = shownFragment(main).getView();
        // The average is 8200 / 4 = 2050 by integer division; contains allows for the words around
        // it.
        assertTrue(text(target, R.id.view_step_avg).contains(String.valueOf(total / back.length)));
        WheelView<?> wheel = target.findViewById(R.id.targetstep_step);
        assertEquals(6, wheel.getCurrentPosition()); // 8000, from 2000 in steps of 1000
        Object changed = a.profile.get("updateTime");
        // The head's child with id 1 confirms the goal and returns to the step screen.
        click(target.findViewById(R.id.head).findViewById(1));
        settle();
        assertTrue(shownFragment(main) instanceof FragmentStepMain);
        // An unchanged updateTime shows the profile was not written while the goal stayed at its
        // current value.
        assertEquals(changed, a.profile.get("updateTime"));
        click(steps.findViewById(R.id.step_target_setting));
        settle();
        target = shownFragment(main).getView();
        wheel = target.findViewById(R.id.targetstep_step);
        // Turns by the difference to reach position 8, which is 2000 + 8 * 1000 = 10000, shown
        // with a grouping comma.
        turnWheel(wheel, 8 - wheel.getCurrentPosition());
        assertEquals("10,000", text(target, R.id.view_step_num));
        click(target.findViewById(R.id.head).findViewById(1));
        settle();
        assertEquals(10000, a.profile.get("stepNum").getAsInt());
        assertTrue(shownFragment(main) instanceof FragmentStepMain);
        // The tab card counts down from the new goal less today's steps: 10000 - 1300 = 8700.
        assertEquals("距目标还差8700步", text(card.getRootView(), R.id.state_step_info2));
    }

    @Test
    public void heartRateHistoryByDay() {
        Store.Account a = user(server, "13800000381");
        for (int d = 0; d < 3; d++) {
            // Day d has two type-1 readings of 54 + d and 58 + d, a daytime reading of 90 + d and
            // a last reading of 70.
            keep(server, a, "HeartRate", "{date:'" + today.minusDays(d) + "',heartRateData:{datas:[{type:1,time:3600,heartRate:"
                    + (54 + d) + "},{type:1,time:7200,heartRate:" + (58 + d) + "},{time:36000,heartRate:" + (90 + d) + "},{time:40000,heartRate:70}]}}");
        }
        MainActivity main = login(a);
        View card = openTab(main).getView().findViewById(R.id.state_hr_num);
        click((View) card.getParent());
        settle();
        View heart = shownFragment(main).getView();
        assertTrue(shownFragment(main) instanceof FragmentHeartRateMain);
        assertEquals("70", text(heart, R.id.heart_main_heartrate));
        // The resting value matches the mean of the type-1 readings, (54 + 58) / 2 = 56, and the
        // maximum is the 90 reading.
        assertEquals("56", text(heart, R.id.heart_main_static_num));
        assertEquals("90", text(heart, R.id.heart_main_max_num));

        click(heart.findViewById(R.id.heart_main_left));
        settle();
        assertEquals(today.minusDays(1).format(MD), text(heart, R.id.head_title));
        // One day back shifts both values by one: (55 + 59) / 2 = 57, and the maximum is 91.
        assertEquals("57", text(heart, R.id.heart_main_static_num));
        assertEquals("91", text(heart, R.id.heart_main_max_num));
        click(heart.findViewById(R.id.heart_main_left));
        settle();
        assertEquals("92", text(heart, R.id.heart_main_max_num));
        // the latest reading stays the one taken today
        assertEquals("70", text(heart, R.id.heart_main_heartrate));
    }
}
