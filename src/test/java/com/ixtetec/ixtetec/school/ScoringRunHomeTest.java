/*
 * Logs a new user in, authorises them as student of class 1001 and opens the scoring-run page
 * through SchoolScreens.home, then reads the school, student, task and unread-message fields the
 * page fills from the server's answers. Unbinding the student through LogicSchool must then take
 * the page out of the Sport tab's pager and its head button out of the tab's control row, so the
 * test keeps the page reference from before the unbind and checks that it lost its parent.
 */
package com.ixtetec.ixtetec.school;

import static com.ixtetec.ixtetec.AppDriver.viewWithText;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static com.ixtetec.ixtetec.school.SchoolScreens.authorise;
import static com.ixtetec.ixtetec.school.SchoolScreens.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.school.view.ui.UISportScoringRun;
import com.ixtetec.ixtetec.utils.ChannelUtil;

import org.junit.Test;

/**
 * The scoring-run home, a page of the Sport tab while the user is a student, shows the student, the
 * run task's counts and the unread school messages.
 */
public class ScoringRunHomeTest extends SchoolTestBase {

    /**
     * Reads a TextView's current text by id; it throws ClassCastException if the id names another
     * kind of view and NullPointerException if no view under root has it.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsStudentTaskAndUnreadMessages() {
        MainActivity main = main("13900000011");
        authorise(1001, "Li Ming", "20230101");
        UISportScoringRun home = home(main);
        // The task count arrives after the page shows, so the test waits for it before reading the
        // other fields at once.
        waitUntil("task shown", () -> text(home, R.id.tv_run_target).equals("20"));
        assertEquals("Riverside University--North Campus", text(home, R.id.tv_school_name));
        assertEquals("Li Ming", text(home, R.id.tv_student_name));
        assertEquals("Physics--Physics 2023-1", text(home, R.id.tv_student_info));
        assertEquals("0", text(home, R.id.tv_run_completed));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_complete_time).getVisibility());
        waitUntil("unread count", () -> home.findViewById(R.id.tv_unread_count).getVisibility() == View.VISIBLE);
        assertEquals("2", text(home, R.id.tv_unread_count));

        // Unbound, the Sport tab no longer holds the page.
        LogicMgr.Get(LogicSchool.class).unbindStudent(new MutableLiveData<>());
        waitUntil("the page gone", () -> home.getParent() == null);
        assertNull(viewWithText(main.findViewById(R.id.sport_ctrl_layout), ChannelUtil.getScoringRunInstance().getTitle()));
    }
}
