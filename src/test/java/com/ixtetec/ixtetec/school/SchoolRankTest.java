package com.ixtetec.ixtetec.school;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.viewWithText;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static com.ixtetec.ixtetec.AppDriver.wordsReadCentred;
import static com.ixtetec.ixtetec.school.SchoolScreens.authorise;
import static com.ixtetec.ixtetec.school.SchoolScreens.home;
import static com.ixtetec.ixtetec.school.SchoolScreens.ran;
import static com.ixtetec.ixtetec.school.SchoolScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.school.view.fragment.SchoolRankFragment;

import org.junit.Test;

/** Today's school ranking of boys and girls, and of the class, from the verified runs. */
public class SchoolRankTest extends SchoolTestBase {

    /** The ranking list of the pager's page at index. */
    private static RecyclerView page(View rank, int index) {
        ViewPager pager = rank.findViewById(R.id.view_pager);
        ((TabLayout) rank.findViewById(R.id.tab_layout)).getTabAt(index).select();
        settle();
        return pager.getChildAt(index).findViewById(R.id.rv_rank);
    }

    /** Whether the list's row shows the name and the kilometres. */
    private static boolean row(RecyclerView list, int row, String name, String km) {
        View v = list.getChildAt(row);
        return v != null && viewWithText(v, name) != null && viewWithText(v, km) != null;
    }

    @Test
    public void rankingsOfTheSchoolAndTheClass() {
        login("13900000041");
        authorise(1001, "Li Ming", "20230101");
        ran(server, "13900000041", 41, 2400, 700, true);
        login("13900000042");
        authorise(1002, "Zhang Wei", "20230201");
        ran(server, "13900000042", 42, 3000, 800, true);
        // Chen Jie missed a check point: the run does not count.
        login("13900000044");
        authorise(1003, "Chen Jie", "20220101");
        ran(server, "13900000044", 44, 5000, 1500, false);
        MainActivity main = main("13900000043");
        authorise(1001, "Wang Fang", "20230102");
        ran(server, "13900000043", 43, 2100, 650, true);

        click(home(main).findViewById(R.id.ll_rank));
        View rank = shown(main, SchoolRankFragment.class).getView();
        // Today's boys, the viewer (a girl, not on it) heading the list.
        RecyclerView boys = page(rank, 0);
        waitUntil("boys", () -> row(boys, 1, "Zhang Wei", "3.00"));
        assertEquals(3, boys.getAdapter().getItemCount());
        assertNotNull(viewWithText(boys.getChildAt(0), "--"));
        assertTrue(row(boys, 2, "Li Ming", "2.40"));
        assertNull(viewWithText(boys, "Chen Jie"));

        click(rank.findViewById(R.id.tv_rank_of_girl));
        waitUntil("girls", () -> boys.getAdapter().getItemCount() == 2 && row(boys, 1, "Wang Fang", "2.10"));

        // The department (Physics): both classes.
        RecyclerView department = page(rank, 1);
        waitUntil("department", () -> row(department, 1, "Zhang Wei", "3.00") && row(department, 3, "Wang Fang", "2.10"));
        // Places 1 to 3 read: white, centred on their pictures.
        for (int place = 1; place <= 3; place++) wordsReadCentred(department.getChildAt(place).findViewById(R.id.tv_sort));

        // The class: Li Ming and the viewer, not Zhang Wei of the other class.
        RecyclerView classList = page(rank, 2);
        waitUntil("class", () -> row(classList, 1, "Li Ming", "2.40") && row(classList, 2, "Wang Fang", "2.10"));
        assertEquals(3, classList.getAdapter().getItemCount());

        // This month's boys.
        RecyclerView month = page(rank, 3);
        waitUntil("month", () -> row(month, 1, "Zhang Wei", "3.00") && row(month, 2, "Li Ming", "2.40"));
    }
}
