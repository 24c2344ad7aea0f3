/*
 * Drives the records screen reached from the home's record link, whose four tabs list all runs and
 * then the passed, failed and invalid ones, each list headed by a date row. Runs reach the server
 * either through SchoolScreens.ran, which sets metres, seconds and check points directly, or
 * through OutdoorDriver.uploadEarlier as the run screen uploads them. A long press and a confirm
 * then delete an invalid run, and the tests check the lists and the server's outdoor and school
 * records after it.
 */
package com.ixtetec.ixtetec.school;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.viewWithText;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static com.ixtetec.ixtetec.school.SchoolScreens.authorise;
import static com.ixtetec.ixtetec.school.SchoolScreens.dialogWith;
import static com.ixtetec.ixtetec.school.SchoolScreens.home;
import static com.ixtetec.ixtetec.school.SchoolScreens.ran;
import static com.ixtetec.ixtetec.school.SchoolScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtetec.backend.OutdoorArea;
import com.ixtetec.backend.SchoolArea;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.outdoor.OutdoorDriver;
import com.ixtetec.ixtetec.school.view.fragment.ScoringRunRecordFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

/** My scoring-run records, all of them and as passed, failed and invalid, and an invalid one deleted. */
public class ScoringRunRecordTest extends SchoolTestBase {

    /** The records list of the tab at index, once it lists count rows (a date row heads them). */
    private static RecyclerView tab(View records, int index, int count) {
        ((TabLayout) records.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // Settling lets the pager move to the selected page before its children are read.
        settle();
        RecyclerView list = ((ViewPager) records.findViewById(R.id.view_pager)).getChildAt(index).findViewById(R.id.rv_rank);
        // The date row adds one item, so three runs wait for an item count of 4; an emptied list
        // is waited for directly with a count of 0 instead, not through this helper.
        waitUntil("tab " + index, () -> list.getAdapter().getItemCount() == count + 1);
        return list;
    }

    @Test
    public void recordsByResult() {
        MainActivity main = main("13900000051");
        authorise(2001, "Sun Hao", "20240101");
        // Hillside's task: 1.5 km within 15 minutes, two runs a day.
        ran(server, "13900000051", 51, 1600, 700, true);
        // Against 1.5 km within 15 minutes (900 s): 1600 m in 700 s passes, 1000 m falls short and
        // fails, and 1700 m in 800 s without the check points is invalid.
        ran(server, "13900000051", 52, 1000, 600, true);
        ran(server, "13900000051", 53, 1700, 800, false);
        click(home(main).findViewById(R.id.tv_run_record));
        View records = shown(main, ScoringRunRecordFragment.class).getView();

        // All three runs show in the first tab; the passed one shows as the pass label followed by
        // " 100".
        RecyclerView all = tab(records, 0, 3);
        assertNotNull(viewWithText(all, main.getString(R.string.scoring_run_record_pass) + " 100"));
        assertNotNull(viewWithText(all, main.getString(R.string.scoring_run_record_flunk)));
        assertNotNull(viewWithText(all, main.getString(R.string.scoring_run_record_invalid)));
        // Tabs 1 to 3 hold one row each, the passed, failed and invalid run in turn; for the
        // passed tab only the count is checked.
        tab(records, 1, 1);
        assertNotNull(viewWithText(tab(records, 2, 1), main.getString(R.string.scoring_run_record_flunk)));
        assertNotNull(viewWithText(tab(records, 3, 1), main.getString(R.string.scoring_run_record_invalid)));
    }

    @Test
    public void deleteAnInvalidRun() {
        MainActivity main = main("13900000052");
        // The user id is read before authorising, for querying this user's outdoor and school
        // records on the server at the end.
        long userId = LogicMgr.Get(LogicMine.class).GetUserData().userId;
        authorise(2001, "Sun Hao", "20240101");
        // Two runs uploaded as the run screen does, with no check points passed: both invalid.
        long now = System.currentTimeMillis();
        // Both type-12 runs start one and two hours back and pass no check points, so the invalid
        // tab waits for two rows.
        long first = OutdoorDriver.uploadEarlier(12, now - 7200_000, 1600, 30.52, 114.36);
        long second = OutdoorDriver.uploadEarlier(12, now - 3600_000, 1700, 30.52, 114.36);
        click(home(main).findViewById(R.id.tv_run_record));
        View records = shown(main, ScoringRunRecordFragment.class).getView();
        RecyclerView invalid = tab(records, 3, 2);

        // A long press on a row offers its deletion.
        OutdoorDriver.clickable(viewWithText(invalid, main.getString(R.string.scoring_run_record_invalid))).performLongClick();
        // Confirms in the dialog that shows the deletion tip, by tapping the view showing the
        // confirm string.
        click(viewWithText(dialogWith(main.getString(R.string.ixtetec_delete_sport_data_tips)).getWindow().getDecorView(),
                main.getString(R.string.ixtetec_confirm)));
        // Two items left: the date row and the remaining invalid run.
        waitUntil("the row gone", () -> invalid.getAdapter().getItemCount() == 2);
        // One outdoor record and one school record of the two brief ids remain, so the deletion
        // removed the run from both server areas.
        assertEquals(1, server.area(OutdoorArea.class).records(userId).size());
        assertEquals(1, server.area(SchoolArea.class).recordsByBrief(userId, new HashSet<>(Arrays.asList(first, second))).size());
    }

    @Test
    public void deletedRunLeavesTheOtherTabs() {
        MainActivity main = main("13900000053");
        authorise(2001, "Sun Hao", "20240101");
        // One passed run through the school area and one invalid upload: the all tab lists two
        // rows, the passed and invalid tabs one each.
        ran(server, "13900000053", 51, 1600, 700, true);
        OutdoorDriver.uploadEarlier(12, System.currentTimeMillis() - 3600_000, 1700, 30.52, 114.36);
        click(home(main).findViewById(R.id.tv_run_record));
        View records = shown(main, ScoringRunRecordFragment.class).getView();
        tab(records, 0, 2);
        tab(records, 1, 1);
        RecyclerView invalid = tab(records, 3, 1);

        OutdoorDriver.clickable(viewWithText(invalid, main.getString(R.string.scoring_run_record_invalid))).performLongClick();
        click(viewWithText(dialogWith(main.getString(R.string.ixtetec_delete_sport_data_tips)).getWindow().getDecorView(),
                main.getString(R.string.ixtetec_confirm)));
        // With its only row gone, the invalid list loses its date row as well and drops to zero
        // items.
        waitUntil("the row gone", () -> invalid.getAdapter().getItemCount() == 0);
        // The deleted run leaves the list of all runs too, and the passed run is listed once.
        assertNull(viewWithText(tab(records, 0, 1), main.getString(R.string.scoring_run_record_invalid)));
        // The passed tab still waits for exactly its one run plus the date row.
        tab(records, 1, 1);
    }
}
