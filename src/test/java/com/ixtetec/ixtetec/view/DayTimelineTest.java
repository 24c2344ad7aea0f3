/*
 * Stores one user's health records for today and yesterday in the backend, then follows the health
 * tab into the day timeline and a free-sport session record, checking the numbers each screen
 * derives. The records are kept in HealthArea before the main screen opens, so the screens load
 * them when they start. page and row locate views inside the timeline's ViewPager, and frames lets
 * the pager's scroll to another day finish before its text is read.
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
import java.time.ZoneId;
import java.util.ArrayList;

/** A day's timeline of steps, heart rate, sleep and the band's free sport sessions. */
@RunWith(RobolectricTestRunner.class)
public class DayTimelineTest extends HealthDriver {

    /**
     * Each pager page carries its position as its tag, so the page on screen is the one tagged
     * with the current item.
     */
    private static View page(View screen) {
        ViewPager p = screen.findViewById(R.id.state_record_main_pager);
        return p.findViewWithTag(p.getCurrentItem());
    }

    /** The timeline row whose name is the given text. */
    private static View row(View page, String name) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is on the row's displayed name, taken from the same string resource the
        // timeline uses.
        page.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        // The first match is taken; a name that is not on the page throws
        // IndexOutOfBoundsException here.
        View row = found.get(0);
        while (row.findViewById(R.id.sport_main_data_item_step_num) == null) row = (View) row.getParent();
        return row;
    }

    @Test
    public void daysStepsHeartSleepAndAFreeSportSession() {
        Store.Account a = user(server, "13800000421");
        String yesterday = LocalDate.now().minusDays(1).toString();
        // Today's two step pieces add up to 1200 + 900 = 2100 steps and 40 + 30 = 70 burning;
        // those are the values the tab and the timeline show.
        keep(server, a, "Step", "{date:'" + TODAY + "',stepData:{appDatas:[{begin:28800,end:29700,stepNum:1200,walkLen:800,burning:40,timeLen:600},"
                + "{begin:36000,end:36900,stepNum:900,walkLen:600,burning:30,timeLen:500}]}}");
        // Yesterday's 4321 steps are kept apart so the left arrow can be checked against a
        // different number.
        keep(server, a, "Step", "{date:'" + yesterday + "',stepData:{appDatas:[{begin:36000,end:36900,stepNum:4321,walkLen:3000,burning:120,timeLen:900}]}}");
        // The type-1 sample, 55, shows as the static rate, and 90 as the maximum.
        keep(server, a, "HeartRate", "{date:'" + TODAY + "',heartRateData:{datas:[{type:1,time:3600,heartRate:55},{time:36000,heartRate:90}]}}");
        // A sleepLen of 28800 seconds is 8 hours, the hour figure the sleep row shows.
        keep(server, a, "Sleep", "{date:'" + TODAY + "',sleepLen:28800,deepLen:10800,shallowLen:18000,begin:39600,end:68400,"
                + "sleepData:{datas:[{type:1,begin:39600,end:50400},{type:2,begin:50400,end:68400}]}}");
        // ten minutes of free sport from 09:00, as the band sends it
        long nine = LocalDate.now().atTime(9, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        // Two 300-second pieces make 600 seconds, shown as 00:10:00. Steps are 400 + 450 = 850,
        // and the heart rates 120 and 140 give an average of 130 and a maximum of 140.
        keep(server, a, "HandringSportFree", "{date:'" + TODAY + "',time:32400,handringSportFreeDatas:{date:" + nine + ",isEnd:1,datas:["
                + "{type:1,begin:32400,end:32700,burning:20,stepNum:400,walkLen:300,heartRate:120,timeLen:300},"
                + "{type:1,begin:32700,end:33000,burning:25,stepNum:450,walkLen:330,heartRate:140,timeLen:300}]}}");
        controller = open(a);
        MainActivity main = controller.get();
        View tab = openTab(main).getView();
        // 70 equals the step pieces' 40 + 30, so the free session's 20 + 25 burning is not in this
        // figure.
        assertEquals("70", text(tab, R.id.state_record_burning));
        // The tap goes to the burning number's parent, which opens the timeline.
        click((View) tab.findViewById(R.id.state_record_burning).getParent());
        settle();
        assertTrue(shownFragment(main) instanceof FragmentStateRecordMain);
        View timeline = shownFragment(main).getView();
        assertEquals(TODAY, text(timeline, R.id.state_record_main_date));
        View day = page(timeline);
        assertEquals("2100", text(row(day, main.getString(R.string.ixtetec_step_num)), R.id.sport_main_data_item_step_num));
        View heart = row(day, main.getString(R.string.ixtetec_heart));
        assertEquals("90", text(heart, R.id.sport_main_data_item_hr_max));
        assertEquals("55", text(heart, R.id.sport_main_data_item_hr_static));
        assertEquals("8", text(row(day, main.getString(R.string.ixtetec_sleep)), R.id.sport_main_data_item_sleep_hour));
        View free = row(day, main.getString(R.string.ixtetec_sport_free));
        // The free-sport row shows its duration in the field that other rows use for steps.
        assertEquals("00:10:00", text(free, R.id.sport_main_data_item_step_num));

        // The left arrow moves to the day before. frames must run so the pager's scroll finishes
        // before the date and the page are read.
        click(timeline.findViewById(R.id.state_record_main_left));
        frames(main);
        assertEquals(yesterday, text(timeline, R.id.state_record_main_date));
        assertEquals("4321", text(row(page(timeline), main.getString(R.string.ixtetec_step_num)), R.id.sport_main_data_item_step_num));
        // The test returns to today before tapping the session row, because free was found on
        // today's page.
        click(timeline.findViewById(R.id.state_record_main_right));
        frames(main);

        // the session's own record: time, heart rate, steps and the minutes in each zone
        click(free);
        settle();
        assertTrue(shownFragment(main) instanceof FragmentHandringFreeRecord);
        View record = shownFragment(main).getView();
        assertEquals("00:10:00", text(record, R.id.record_card_timeLen));
        // The average is (120 + 140) / 2 = 130.
        assertEquals("130", text(record, R.id.record_card_heartrate_ave));
        assertEquals("140", text(record, R.id.record_card_heartrate_max));
        assertEquals("850", text(record, R.id.record_card_step));
        // Each 300-second piece counts as 5 minutes in one heart-rate zone, one at 120 and one at
        // 140.
        assertEquals("5分钟", text(record, R.id.handring_free_record_card_hr_level3));
        assertEquals("5分钟", text(record, R.id.handring_free_record_card_hr_level4));
    }
}
