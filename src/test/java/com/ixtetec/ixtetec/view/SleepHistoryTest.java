/*
 * Seeds nights through keepNight, which builds each night from its end time alone. The tests open
 * the sleep screen from the tab's sleep card and read the day and week pagers. A pager holds one
 * view per period, so page finds the view of the current item before any text is read. After each
 * arrow click, frames lets the pager move on, so the next read finds the new page. The second test
 * checks that a length just under a whole hour shows as the next hour with zero minutes.
 */
package com.ixtetec.ixtetec.view;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.shownFragment;
import static com.ixtetec.ixtetec.view.HealthDriver.TODAY;
import static com.ixtetec.ixtetec.view.HealthDriver.frames;
import static com.ixtetec.ixtetec.view.HealthDriver.keep;
import static com.ixtetec.ixtetec.view.HealthDriver.open;
import static com.ixtetec.ixtetec.view.HealthDriver.openTab;
import static com.ixtetec.ixtetec.view.HealthDriver.text;
import static com.ixtetec.ixtetec.view.HealthDriver.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/**
 * The sleep screen by day and week over the nights the stand-in keeps. (Its menu keeps the edit row
 * that corrects a night hidden, so the user can't correct one.)
 */
@RunWith(RobolectricTestRunner.class)
public class SleepHistoryTest extends HealthDriver {
    /**
     * Seconds in an hour; times count from noon the day before, so 11 * H is 23:00.
     */
    private static final int H = 3600;

    /** A night from 23:00 (seconds from noon the day before) of deep then shallow sleep. */
    private void keepNight(Store.Account a, String date, int end) {
        // Deep sleep always runs 3 h from 23:00 and shallow sleep from 02:00 to the end, so the
        // total is end - 11 h and the shallow part is end - 14 h; an end of 19 * H gives 8 h and 5
        // h.
        keep(server, a, "Sleep", "{date:'" + date + "',sleepLen:" + (end - 11 * H) + ",deepLen:" + (3 * H) + ",shallowLen:" + (end - 14 * H)
                + ",begin:" + (11 * H) + ",end:" + end + ",sleepData:{datas:[{type:1,begin:" + (11 * H) + ",end:" + (14 * H)
                + "},{type:2,begin:" + (14 * H) + ",end:" + end + "}]}}");
    }

    private static View page(View screen, int pager) {
        ViewPager p = screen.findViewById(pager);
        // Finds the page whose tag equals its position, boxed from getCurrentItem; findViewWithTag
        // gives null if no page carries that tag.
        return p.findViewWithTag(p.getCurrentItem());
    }

    @Test
    public void sleepByDayAndWeek() {
        Store.Account a = user(server, "13800000391");
        keepNight(a, TODAY, 19 * H);                                    // 8 h
        // 18.5 h from noon the day before is 06:30, so this night lasts 7 h 30.
        keepNight(a, LocalDate.now().minusDays(8).toString(), 18 * H + 30 * 60);  // 7 h 30
        controller = open(a);
        MainActivity main = controller.get();
        View card = openTab(main).getView().findViewById(R.id.state_sleep_time_hour);
        assertEquals("8", text(card.getRootView(), R.id.state_sleep_time_hour));
        click((View) card.getParent());
        settle();
        assertTrue(shownFragment(main) instanceof FragmentSleepMain2);
        View sleep = shownFragment(main).getView();
        View night = page(sleep, R.id.sleep_main_pager_day);
        assertEquals("8", text(night, R.id.sleep_main_day_all_time_hour));
        assertEquals("3", text(night, R.id.sleep_main_day_deep_time_hour));
        assertEquals("5", text(night, R.id.sleep_main_day_shallow_time_hour));

        // eight nights back, day by day
        for (int i = 0; i < 8; i++) {
            click(sleep.findViewById(R.id.sleep_main_ctrl_left));
            frames(main);
        }
        night = page(sleep, R.id.sleep_main_pager_day);
        assertEquals("7", text(night, R.id.sleep_main_day_all_time_hour));
        assertEquals("30", text(night, R.id.sleep_main_day_all_time_min));

        // this week holds one night; the week before, the other
        click(sleep.findViewById(R.id.sleep_main_sel_week));
        settle();
        assertEquals("8", text(page(sleep, R.id.sleep_main_pager_week), R.id.sleep_main_week_all_time_hour));
        click(sleep.findViewById(R.id.sleep_main_ctrl_left));
        frames(main);
        // Only the minutes of the earlier week are checked; they come from the 7 h 30 night.
        assertEquals("30", text(page(sleep, R.id.sleep_main_pager_week), R.id.sleep_main_week_all_time_min));
    }

    @Test
    public void minutesRoundedUpToAnHourCarryIntoTheHours() {
        Store.Account a = user(server, "13800000392");
        // An end 20 s before 07:00 gives 7 h 59 min 40 s in all and 4 h 59 min 40 s of shallow
        // sleep; rounding 59.67 min up to 60 must carry into the hours.
        keepNight(a, TODAY, 19 * H - 20);                                // 7 h 59 min 40 s
        controller = open(a);
        MainActivity main = controller.get();
        click((View) openTab(main).getView().findViewById(R.id.state_sleep_time_hour).getParent());
        settle();
        View night = page(shownFragment(main).getView(), R.id.sleep_main_pager_day);
        assertEquals("8 h 0 min", text(night, R.id.sleep_main_day_all_time_hour) + " h "
                + text(night, R.id.sleep_main_day_all_time_min) + " min");
        assertEquals("5 h 0 min", text(night, R.id.sleep_main_day_shallow_time_hour) + " h "
                + text(night, R.id.sleep_main_day_shallow_time_min) + " min");
    }
}
