package com.ixtetec.ixtetec.school;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.viewWithText;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static com.ixtetec.ixtetec.school.SchoolScreens.authorise;
import static com.ixtetec.ixtetec.school.SchoolScreens.dialogWith;
import static com.ixtetec.ixtetec.school.SchoolScreens.home;
import static com.ixtetec.ixtetec.school.SchoolScreens.shown;
import static com.ixtetec.ixtetec.school.SchoolScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.ixtetec.backend.SchoolArea;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.school.view.fragment.AddSportManFragment;
import com.ixtetec.ixtetec.school.view.fragment.GroundReserveFragment;
import com.ixtetec.ixtetec.school.view.fragment.MyGroundReserveFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 93: reserve a court with a classmate, then see the reservation among mine. */
public class GroundReserveTest extends SchoolTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens a choice of the form and picks an entry. */
    private static void pick(MainActivity main, View row, String item) {
        click(row);
        settle();
        tap(main.findViewById(R.id.actmain_fragments), item);
        shown(main, GroundReserveFragment.class);
    }

    @Test
    public void reserveACourtWithAClassmate() {
        MainActivity main = main("13900000071");
        authorise(1001, "Li Ming", "20230101");
        click(home(main).findViewById(R.id.ll_subscribe_place));
        View form = shown(main, GroundReserveFragment.class).getView();
        waitUntil("student's school", () -> text(form, R.id.tv_school_name).equals("Riverside University"));
        assertEquals("North Campus", text(form, R.id.tv_school_area));
        assertEquals("13800000001", text(form, R.id.et_number));

        // Applying before a ground is chosen is refused.
        click(form.findViewById(R.id.tv_apply));
        assertEquals(main.getString(R.string.student_authorization_please_fill_in_ground_type), ShadowToast.getTextOfLatestToast());

        pick(main, form.findViewById(R.id.ll_place_type), "Badminton");
        // North Hall has two courts: their list opens once the hall is picked.
        click(form.findViewById(R.id.ll_place_name));
        settle();
        tap(main.findViewById(R.id.actmain_fragments), "North Hall");
        tap(main.findViewById(R.id.actmain_fragments), "Court 2");
        shown(main, GroundReserveFragment.class);
        assertEquals("Court 2", text(form, R.id.tv_place_id));

        // A classmate joins.
        RecyclerView men = form.findViewById(R.id.rv_sport_man);
        click(viewWithText(men, main.getString(R.string.ground_reserve_add_sport_staff)));
        View add = shown(main, AddSportManFragment.class).getView();
        ((EditText) add.findViewById(R.id.et_student_name)).setText("Wang");
        click(add.findViewById(R.id.tv_search));
        RecyclerView found = add.findViewById(R.id.rv);
        waitUntil("classmate found", () -> viewWithText(found, "Physics 2023-1·Wang Fang（学号 20230102）") != null);
        View row = (View) viewWithText(found, "Physics 2023-1·Wang Fang（学号 20230102）").getParent();
        click(row.findViewById(R.id.checkbox));
        click(add.findViewById(R.id.tv_save));
        shown(main, GroundReserveFragment.class);
        waitUntil("classmate listed", () -> viewWithText(men, "Wang Fang") != null || men.getAdapter().getItemCount() == 3);

        // Tomorrow, nine to ten.
        ((TabLayout) form.findViewById(R.id.tab_layout)).getTabAt(1).select();
        settle();
        View tomorrow = ((ViewPager) form.findViewById(R.id.view_pager)).getChildAt(1);
        waitUntil("tomorrow's hours", () -> viewWithText(tomorrow, "09:00-10:00") != null);
        tap(tomorrow, "09:00-10:00");
        click(form.findViewById(R.id.tv_apply));

        View mine = shown(main, MyGroundReserveFragment.class).getView();
        dialogWith("预订成功");
        RecyclerView reserves = mine.findViewById(R.id.rv);
        waitUntil("my reservation", () -> reserves.getAdapter().getItemCount() == 1);
        assertNotNull(viewWithText(reserves, "Court 2"));
        JsonObject held = server.area(SchoolArea.class).reservesOf(server.store().byTel("13900000071").userId).get(0);
        assertEquals(2, held.getAsJsonArray("students").size());
        assertEquals(3600, held.get("endTime").getAsLong() - held.get("beginTime").getAsLong());
    }
}
