/*
 * One test for an authorised student: it opens the run-task rules from the scoring-run home, reads
 * the rules the server supplies, and follows the second check point to its map page, checking the
 * arguments the map was opened with.
 */
package com.ixtetec.ixtetec.school;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static com.ixtetec.ixtetec.school.SchoolScreens.authorise;
import static com.ixtetec.ixtetec.school.SchoolScreens.home;
import static com.ixtetec.ixtetec.school.SchoolScreens.shown;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.school.view.fragment.NecessaryThroughPointFragment;
import com.ixtetec.ixtetec.school.view.fragment.ScoringRunDetailRuleFragment;
import com.ixtetec.ixtetec.school.view.ui.UISportScoringRun;

import org.junit.Test;

/** The run task's rules from the scoring-run home, and a check point on the map. */
public class RunTaskRuleTest extends SchoolTestBase {

    /**
     * Casts the found view to TextView; a view of another type throws ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void rulesAndCheckPointOnTheMap() {
        MainActivity main = main("13900000031");
        authorise(1003, "Chen Jie", "20220101");
        UISportScoringRun home = home(main);
        click(home.findViewById(R.id.ll_run_rule));
        View rules = shown(main, ScoringRunDetailRuleFragment.class).getView();
        // The rules load after the page opens; the session label is used as the sign that every
        // field is filled.
        waitUntil("rules", () -> text(rules, R.id.tv_task_session).equals("Autumn term"));
        assertEquals("20 次", text(rules, R.id.tv_require_run_times));
        assertEquals("1天1次", text(rules, R.id.tv_single_day_times_max));
        assertEquals("不限", text(rules, R.id.tv_student_sex));
        // The single-run score text holds three lines separated by newlines.
        assertEquals(3, text(rules, R.id.tv_single_run_score).split("\n").length);
        assertEquals("Library gate", text(rules, R.id.tv_necessary_through_point1));
        assertEquals("East stadium", text(rules, R.id.tv_necessary_through_point2));
        assertEquals(View.VISIBLE, rules.findViewById(R.id.ll_task_explain).getVisibility());

        // Tapping the second point opens the map page for that point.
        click(rules.findViewById(R.id.tv_necessary_through_point2));
        NecessaryThroughPointFragment point = shown(main, NecessaryThroughPointFragment.class);
        // The map SDK draws nothing here: the point the map is opened on is what can be read.
        assertEquals("East stadium", point.getArguments().getString("locationName"));
        // Coordinates are compared within 1e-9, close enough to treat them as equal.
        assertEquals(30.5342, point.getArguments().getDouble("latitude"), 1e-9);
        assertEquals(114.3655, point.getArguments().getDouble("longitude"), 1e-9);
    }
}
