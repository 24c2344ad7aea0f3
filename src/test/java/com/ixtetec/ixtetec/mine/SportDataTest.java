package com.ixtetec.ixtetec.mine;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.mine.MineDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.ixtetec.backend.MineArea;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.ZProgressHUD;
import com.ixtetec.ixtetec.view.FragmentCourse;
import com.ixtetec.ixtetec.view.FragmentMine;
import com.ixtetec.ixtetec.view.FragmentMineCourseJoins;
import com.ixtetec.ixtetec.view.FragmentMineSportData;
import com.ixtetec.ixtetec.view.FragmentWeekTargetMain;
import com.ixtetec.ixtetec.view.FragmentWeekTargetSetting;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** My sport data with the week target and its past weeks; my joined courses. */
@RunWith(RobolectricTestRunner.class)
public class SportDataTest extends MineDriver {
    /** Drags a bar's thumb to the place of this progress, as a finger does. */
    private static void slide(SeekBar bar, int progress) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * (progress + 0.5f) / bar.getMax();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
        }
    }

    /** An account made 15 days ago whose week target is three days of 30 minutes. */
    private Store.Account weekTargetAccount(String tel) {
        Store.Account me = account(server, tel, "secret1");
        me.created -= 15 * 24 * 3600 * 1000L;
        JsonObject target = new JsonObject();
        target.addProperty("day", 3);
        target.addProperty("min", 30);
        me.profile.add("weekTarget", target);
        return me;
    }

    /** Four days of 50 minutes from this Monday, each uploaded as its run ends, one after the other. */
    private void fourRunsFrom(LocalDate monday) throws Exception {
        int[] answered = {0};
        LogicSport.Listener listener = new LogicSport.Listener() {
            @Override
            public void UpdateSportRet(int code, String msg, long briefId, long dataId) {
                answered[0]++;
            }
        };
        LogicMgr.Get(LogicSport.class).AddListener(listener, "SportDataTest");
        for (int i = 0; i < 4; i++) {
            SportDataBrief run = new SportDataBrief(new JSONObject().put("type", 1).put("staType", 1)
                    .put("timeLen", 3000).put("burning", 200).put("verify", 1));
            LogicMgr.Get(LogicSport.class).SendUpdateSportData(run, run, null, 0, 0, 0,
                    monday.plusDays(i) + " 08:00:00", null, null, null, null, null, false);
            int sent = i + 1;
            waitUntil("upload " + sent, () -> answered[0] == sent);
        }
        LogicMgr.Get(LogicSport.class).RemoveListener(listener);
    }

    @Test
    public void weekTargetSetAndItsPastWeeks() throws Exception {
        Store.Account me = weekTargetAccount("13900000071");
        MineArea mine = server.area(MineArea.class);
        MainActivity main = mainFor(me, "secret1");
        // Last week's sport, uploaded as each run ends: four days of 50 minutes.
        LocalDate lastMonday = LocalDate.now().with(java.time.DayOfWeek.MONDAY).minusWeeks(1);
        fourRunsFrom(lastMonday);

        click(main.findViewById(R.id.combtnfr_btn_mine));
        settle();
        click(pageOf(main, FragmentMine.class).getView().findViewById(R.id.card_view1));
        settle();
        FragmentMineSportData data = (FragmentMineSportData) shownFragment(main);
        assertEquals(main.getString(R.string.ixtetec_week_target_desc, 3, 30), text(data.getView(), R.id.view_week_target_tv));

        // A new target: four days of 48 minutes.
        click(data.getView().findViewById(R.id.view_week_target_btn));
        settle();
        FragmentWeekTargetSetting setting = (FragmentWeekTargetSetting) shownFragment(main);
        slide(setting.getView().findViewById(R.id.view_day_seekbar), 4 * 14 + 2);
        slide(setting.getView().findViewById(R.id.view_min_seekbar), 48);
        assertEquals(main.getString(R.string.ixtetec_day_unit, 4), text(setting.getView(), R.id.view_day_num));
        click(setting.getView().findViewById(R.id.view_save_btn));
        waitUntil("the saved target", () -> shownFragment(main) == data);
        JsonObject saved = me.profile.getAsJsonObject("weekTarget");
        assertEquals(4, saved.get("day").getAsInt());
        assertEquals(48, saved.get("min").getAsInt());

        // The week target page: this week and the past ones; last week reached four days.
        click(data.getView().findViewById(R.id.view_target_layout));
        settle();
        FragmentWeekTargetMain week = (FragmentWeekTargetMain) shownFragment(main);
        assertEquals(main.getString(R.string.ixtetec_week_target_desc, 4, 48), text(week.getView(), R.id.view_week_target_desc));
        ListView weeks = week.getView().findViewById(R.id.view_listview);
        waitUntil("three weeks", () -> weeks.getAdapter() != null && weeks.getAdapter().getCount() == 3);
        laidOut(weeks);
        assertNotNull(viewWithText(weeks, main.getString(R.string.ixtetec_reached)));
        assertEquals(3, mine.weekRecords(me).size() + 1);
    }

    /** This week's row of the week target page follows a target raised there: reached before, ongoing after. */
    @Test
    public void thisWeeksRowFollowsARaisedTarget() throws Exception {
        Store.Account me = weekTargetAccount("13900000073");
        // The day is last Sunday, so its week holds four days of 50 minutes whatever today is.
        LocalDate monday = LocalDate.now().with(java.time.DayOfWeek.MONDAY).minusWeeks(1);
        DateUtils.SetServerDate(monday.plusDays(6) + " 12:00:00");
        try {
            MainActivity main = mainFor(me, "secret1");
            fourRunsFrom(monday);
            click(main.findViewById(R.id.combtnfr_btn_mine));
            settle();
            click(pageOf(main, FragmentMine.class).getView().findViewById(R.id.card_view1));
            settle();
            click(shownFragment(main).getView().findViewById(R.id.view_target_layout));
            settle();
            FragmentWeekTargetMain week = (FragmentWeekTargetMain) shownFragment(main);
            ListView weeks = week.getView().findViewById(R.id.view_listview);
            java.time.format.DateTimeFormatter md = java.time.format.DateTimeFormatter.ofPattern("MM/dd");
            String dates = monday.format(md) + "-" + monday.plusDays(6).format(md);
            waitUntil("this week's row", () -> viewWithText(weeks, dates) != null);
            View row = (View) viewWithText(weeks, dates).getParent();
            assertEquals(main.getString(R.string.ixtetec_reached), text(row, R.id.view_res_desc));

            // Five days of 30 minutes: four days no longer reach it.
            click(week.getView().findViewById(R.id.view_set_target_btn));
            settle();
            FragmentWeekTargetSetting setting = (FragmentWeekTargetSetting) shownFragment(main);
            slide(setting.getView().findViewById(R.id.view_day_seekbar), 5 * 14 + 2);
            click(setting.getView().findViewById(R.id.view_save_btn));
            waitUntil("the saved target", () -> shownFragment(main) == week);
            View shown = (View) viewWithText(weeks, dates).getParent();
            assertEquals(main.getString(R.string.ixtetec_ongoing), text(shown, R.id.view_res_desc));
            assertEquals("", text(shown, R.id.view_burning_desc));
        } finally {
            DateUtils.SetServerDate(DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
            // The list keeps this week's record in the app's cache of week records.
            LogicMgr.Get(LogicMine.class).GetWeekTargetRecordDatas().clear();
        }
    }

    @Test
    public void sportDataLeftBeforeItsTilesFill() {
        MainActivity main = loginToMain(server, "13900000073", "secret1");
        click(main.findViewById(R.id.combtnfr_btn_mine));
        settle();
        click(pageOf(main, FragmentMine.class).getView().findViewById(R.id.card_view1));
        FragmentMineSportData data = (FragmentMineSportData) shownFragment(main);
        // Back at once: the tiles' fill, 300 ms after the page opened, comes after it closed.
        main.onBackPressed();
        waitUntil("the page closed", () -> data.getContext() == null);
        settle();
        assertTrue(shownFragment(main) instanceof FragmentMine);
    }

    @Test
    public void joinedCoursesListOpenAndQuit() throws Exception {
        MainActivity main = loginToMain(server, "13900000072", "secret1");
        // Joined before on the course pages, through their Logic calls.
        LogicMgr.Get(LogicSport.class).SendJoinCourse(101);
        LogicMgr.Get(LogicSport.class).SendJoinCourse(103);
        settle();

        FragmentMineCourseJoins courses = (FragmentMineCourseJoins) openFromMine(main, R.id.mine_more_item_course_root);
        ListView list = courses.getView().findViewById(R.id.view_listview);
        waitUntil("two courses", () -> list.getAdapter().getCount() == 2);
        settle();
        assertNotNull(viewWithText(list, "Morning Yoga"));
        tapRow(viewWithText(list, "Core Basics"));
        FragmentCourse course = (FragmentCourse) shownFragment(main);

        // Quit on the course's screen: back on the list, one course left.
        click(course.getView().findViewById(R.id.maincourse_out));
        tapInDialog(R.id.dialogbottom_confirm);
        main.onBackPressed();
        settle();
        waitUntil("one course", () -> list.getAdapter().getCount() == 1);
    }

    /** The list opened off the network; back on it, the retry's loading box goes once the list has answered. */
    @Test
    public void joinedCoursesRetriedOnTheNetworkBack() {
        MainActivity main = loginToMain(server, "13900000074", "secret1");
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        FragmentMineCourseJoins courses = (FragmentMineCourseJoins) openFromMine(main, R.id.mine_more_item_course_root);
        shadowOf(manager).setActiveNetworkInfo(on);
        click(courses.getView().findViewById(R.id.network_refresh_btn));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZProgressHUD);
        waitUntil("the loading box gone", () -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
