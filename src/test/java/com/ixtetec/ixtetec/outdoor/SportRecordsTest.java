package com.ixtetec.ixtetec.outdoor;

import static com.ixtetec.ixtetec.AppDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ixtetec.backend.OutdoorArea;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.view.FragmentSportMain2;
import com.ixtetec.ixtetec.view.LevelShareFragment;
import com.ixtetec.ixtetec.view.RunLevelFragment;
import com.ixtetec.ixtetec.view.UISportMainSportDataItem;
import com.ixtetec.ixtetec.view.UISportMainSportLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The sport levels and statistics the stand-in computes from the uploaded records, by day, week,
 * month and year; a deleted record leaves them.
 */
@RunWith(RobolectricTestRunner.class)
public class SportRecordsTest extends OutdoorProcess {
    /** A user who ran 5.2 km earlier today and 3 km forty days ago, and rode 8 km yesterday. */
    private MainActivity userWithEarlierSports(String tel) {
        loggedIn(tel);
        Calendar today = Calendar.getInstance();
        long now = today.getTimeInMillis();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 1);
        OutdoorDriver.uploadEarlier(1, Math.max(today.getTimeInMillis(), now - 1800000L), 5200, 39.9, 116.4);
        OutdoorDriver.uploadEarlier(1, now - 40 * 86400000L, 3000, 39.9, 116.4);
        OutdoorDriver.uploadEarlier(5, now - 86400000L, 8000, 39.9, 116.4);
        MainActivity main = OutdoorDriver.openMain();
        return main;
    }

    /** Mine tab, its sport card, then the run tile of the sport data page. */
    private View runStatistics(MainActivity main) {
        click(main.findViewById(R.id.combtnfr_btn_mine));
        click(main.findViewById(R.id.card_view1));
        settle();
        View data = shownFragment(main).getView();
        assertEquals("3", text(data, R.id.mine_sport_times));
        assertEquals("16.2", text(data, R.id.mine_sport_way_num));
        click(data.findViewById(R.id.view_sport_data_violet));
        settle();
        assertTrue(shownFragment(main) instanceof FragmentSportMain2);
        return shownFragment(main).getView();
    }

    /** The row of the list at this position, scrolled into view. */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        idle(100);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void statisticsPerPeriodComeFromTheRecordsAndADeletedRecordLeavesThem() {
        MainActivity main = userWithEarlierSports("13800000035");
        View page = runStatistics(main);
        ListView list = page.findViewById(R.id.sport_main_list);
        View bests = row(list, 0);
        assertEquals("5.20", text(bests, R.id.tx_num1)); // longest run
        ViewPager bestPages = bests.findViewById(R.id.pager_content);
        assertEquals("00:27:45", text(bestPages.getChildAt(1), R.id.tx_num1)); // best 5 km
        View all = row(list, 1);
        assertEquals("8.20", text(all, R.id.tx_num));
        assertEquals("2", text(all, R.id.tx_num1));

        // This month holds only today's run.
        click(page.findViewById(R.id.sport_main_month));
        settle();
        View month = row(list, 1);
        assertEquals("5.20", text(month, R.id.tx_num));
        assertEquals("1", text(month, R.id.tx_num1));

        // Today's run, held long in the day list and deleted, leaves the records and the totals.
        click(page.findViewById(R.id.sport_main_all));
        settle();
        UISportMainSportDataItem item = OutdoorDriver.find(row(list, 3), UISportMainSportDataItem.class);
        assertEquals("5.20", text(item, R.id.sport_main_data_item_dis));
        item.getChildAt(0).performLongClick();
        click(OutdoorDriver.dialogButton(main.getString(R.string.ixtetec_confirm)));
        waitUntil("the delete", () -> server.area(OutdoorArea.class).records(user.userId).size() == 2);
        settle();
        for (JsonObject r : server.area(OutdoorArea.class).records(user.userId)) {
            assertNotEquals(5200, r.getAsJsonObject("brief").get("distance").getAsInt());
        }
        JsonObject run = null;
        for (com.google.gson.JsonElement s : server.area(OutdoorArea.class).statistic(user.userId)) {
            if (s.getAsJsonObject().get("type").getAsInt() == 1) run = s.getAsJsonObject();
        }
        assertEquals(3000, run.get("distance").getAsInt());
        assertEquals(1, run.get("times").getAsInt());
    }

    /** The bests swiped to their second page and shown again after another period: the lit dot is the page's. */
    @Test
    public void bestsDotFollowsThePageAfterAPeriodChange() {
        MainActivity main = userWithEarlierSports("13800000036");
        View page = runStatistics(main);
        ListView list = page.findViewById(R.id.sport_main_list);
        ViewPager bestPages = row(list, 0).findViewById(R.id.pager_content);
        bestPages.setCurrentItem(1); // as a swipe ends (the stand-in layout gives the pager no height)
        settle();
        assertEquals(1, bestPages.getCurrentItem());
        click(page.findViewById(R.id.sport_main_month));
        settle();
        click(page.findViewById(R.id.sport_main_all));
        settle();
        LinearLayout dots = row(list, 0).findViewById(R.id.lily_points);
        assertTrue(dots.getChildAt(bestPages.getCurrentItem()).isEnabled());
    }

    @Test
    public void levelReachedByTheRunsShowsAndItsBadgeIsShared() {
        MainActivity main = userWithEarlierSports("13800000034");
        View page = runStatistics(main);
        ListView list = page.findViewById(R.id.sport_main_list);
        View level = row(list, 2);
        assertEquals("R1", text(level, R.id.tx_num)); // 8.2 km passed the 5 km level
        click(OutdoorDriver.find(level, UISportMainSportLevel.class).getChildAt(0));
        settle();
        assertTrue(shownFragment(main) instanceof RunLevelFragment);
        View levels = shownFragment(main).getView();
        assertNotNull(viewWithText(levels, "8.20公里"));
        click(OutdoorDriver.headItem(levels));
        settle();
        assertTrue(shownFragment(main) instanceof LevelShareFragment);
        OutdoorDriver.phoneWithWeChat();
        click(viewWithText(shownFragment(main).getView(), "继续"));
        click(OutdoorDriver.dialogWith(R.id.view_socialize_wechat).findViewById(R.id.view_socialize_wechat));
        settle();
        assertFalse("WeChat takes the badge", String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享失败"));
    }

}
