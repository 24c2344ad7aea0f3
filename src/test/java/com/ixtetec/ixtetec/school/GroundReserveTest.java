/*
 * One Robolectric test that takes the school court form through to a booked hour and then to its
 * sport photos. After login and student authorisation the form loads school, campus and phone; the
 * test picks ground type, hall and court, adds a classmate through AddSportManFragment, selects
 * tomorrow's 09:00-10:00 slot and applies. This lands on MyGroundReserveFragment, where the
 * server's stored reservation is checked. It then adds two camera photos, is refused before the
 * hour starts, moves the app's server clock into the hour, and checks the stored image keys and
 * one stored object.
 */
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtetec.backend.SchoolArea;
import com.ixtetec.backend.StartArea;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.school.view.fragment.UploadSportPhotoFragment;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.school.view.fragment.AddSportManFragment;
import com.ixtetec.ixtetec.school.view.fragment.GroundReserveFragment;
import com.ixtetec.ixtetec.school.view.fragment.MyGroundReserveFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reserve a court with a classmate, then see the reservation among mine. */
public class GroundReserveTest extends SchoolTestBase {

    /**
     * Casts the found view to TextView; a view of another type throws ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens a choice of the form and picks an entry. */
    private static void pick(MainActivity main, View row, String item) {
        // Opens the choice list, taps the entry inside the fragment container and then requires
        // the form to be shown again.
        click(row);
        settle();
        tap(main.findViewById(R.id.actmain_fragments), item);
        shown(main, GroundReserveFragment.class);
    }

    @Test
    public void reserveACourtWithAClassmateAndUploadSportPhotos() throws Exception {
        MainActivity main = main("13900000071");
        authorise(1001, "Li Ming", "20230101");
        click(home(main).findViewById(R.id.ll_subscribe_place));
        View form = shown(main, GroundReserveFragment.class).getView();
        // School and campus arrive from the server after the form opens, so the test waits before
        // reading them.
        waitUntil("student's school", () -> text(form, R.id.tv_school_name).equals("Riverside University"));
        assertEquals("North Campus", text(form, R.id.tv_school_area));
        assertEquals("13800000001", text(form, R.id.et_number));

        // Applying before a ground is chosen is refused.
        click(form.findViewById(R.id.tv_apply));
        // Applying with no ground type shows this toast and leaves the form open.
        assertEquals(main.getString(R.string.student_authorization_please_fill_in_ground_type), ShadowToast.getTextOfLatestToast());

        pick(main, form.findViewById(R.id.ll_place_type), "Badminton");
        // North Hall has two courts: their list opens once the hall is picked.
        click(form.findViewById(R.id.ll_place_name));
        settle();
        tap(main.findViewById(R.id.actmain_fragments), "North Hall");
        tap(main.findViewById(R.id.actmain_fragments), "Court 2");
        shown(main, GroundReserveFragment.class);
        // The court field then shows the picked court's name.
        assertEquals("Court 2", text(form, R.id.tv_place_id));

        // A classmate joins.
        RecyclerView men = form.findViewById(R.id.rv_sport_man);
        // The add entry is an item of the men list itself, found by its text.
        click(viewWithText(men, main.getString(R.string.ground_reserve_add_sport_staff)));
        View add = shown(main, AddSportManFragment.class).getView();
        ((EditText) add.findViewById(R.id.et_student_name)).setText("Wang");
        click(add.findViewById(R.id.tv_search));
        RecyclerView found = add.findViewById(R.id.rv);
        // Results read class, name and student number in one text, which is matched whole.
        waitUntil("classmate found", () -> viewWithText(found, "Physics 2023-1·Wang Fang（学号 20230102）") != null);
        // The text's parent is the result row that holds its checkbox.
        View row = (View) viewWithText(found, "Physics 2023-1·Wang Fang（学号 20230102）").getParent();
        click(row.findViewById(R.id.checkbox));
        click(add.findViewById(R.id.tv_save));
        shown(main, GroundReserveFragment.class);
        // Either the classmate's name shows or the list has three items, which is accepted too.
        waitUntil("classmate listed", () -> viewWithText(men, "Wang Fang") != null || men.getAdapter().getItemCount() == 3);

        // Tomorrow, nine to ten.
        ((TabLayout) form.findViewById(R.id.tab_layout)).getTabAt(1).select();
        settle();
        // Tab 1 is tomorrow, and child 1 of the pager is taken as its page, which assumes the
        // pager has created that page.
        View tomorrow = ((ViewPager) form.findViewById(R.id.view_pager)).getChildAt(1);
        waitUntil("tomorrow's hours", () -> viewWithText(tomorrow, "09:00-10:00") != null);
        tap(tomorrow, "09:00-10:00");
        click(form.findViewById(R.id.tv_apply));

        // A successful apply moves to my reservations and shows a success dialog.
        View mine = shown(main, MyGroundReserveFragment.class).getView();
        dialogWith("预订成功");
        RecyclerView reserves = mine.findViewById(R.id.rv);
        waitUntil("my reservation", () -> reserves.getAdapter().getItemCount() == 1);
        assertNotNull(viewWithText(reserves, "Court 2"));
        // The user's first stored reservation, the one just made.
        JsonObject held = server.area(SchoolArea.class).reservesOf(server.store().byTel("13900000071").userId).get(0);
        // Two students: the user and the classmate.
        assertEquals(2, held.getAsJsonArray("students").size());
        // Times are in seconds, so 3600 is the one-hour slot.
        assertEquals(3600, held.get("endTime").getAsLong() - held.get("beginTime").getAsLong());
        click(dialogWith("预订成功").findViewById(R.id.dialog_tips_confirm));

        // The sport photos of the approved reservation: two pictures from the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The camera permission is granted first; the add-photo entry of the reservation row opens
        // the upload page.
        tap(reserves, main.getString(R.string.ground_reserve_sport_photo_add));
        View upload = shown(main, UploadSportPhotoFragment.class).getView();
        // Committing with no photos gives the upload-a-photo toast.
        click(upload.findViewById(R.id.btn_commit));
        assertEquals("请上传运动照片", ShadowToast.getTextOfLatestToast());
        // Each of the two slots gets a picture through the get-photo dialog and the camera.
        for (int id : new int[]{R.id.ll_add1, R.id.ll_add2}) {
            click(upload.findViewById(id));
            SchoolScreens.choose(dialogWith(main.getString(R.string.ixtetec_getpho)), main.getString(R.string.ixtetec_getpho));
            SchoolScreens.camera(main);
        }
        // Not before the reserved hour has begun.
        click(upload.findViewById(R.id.btn_commit));
        // Refused because the app's server clock is still before the reserved hour.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("运动开始后上传"));

        // Tomorrow, a quarter past nine by the server's clock.
        DateUtils.SetServerDate(DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss", (held.get("beginTime").getAsLong() + 900) * 1000L));
        // beginTime is in seconds: adding 900 gives 09:15, and multiplying by 1000 gives the
        // milliseconds that TimeToDate formats; after SetServerDate the commit is allowed.
        click(upload.findViewById(R.id.btn_commit));
        shown(main, MyGroundReserveFragment.class);
        // completeState becomes 1 once the photos are saved with the reservation.
        waitUntil("photos kept", () -> server.area(SchoolArea.class).reservesOf(server.store().byTel("13900000071").userId)
                .get(0).get("completeState").getAsInt() == 1);
        JsonArray keys = JsonParser.parseString(server.area(SchoolArea.class).reservesOf(
                server.store().byTel("13900000071").userId).get(0).get("images").getAsString()).getAsJsonArray();
        // images holds a JSON string with an array of object keys; the second key must exist in
        // the bucket's store.
        assertEquals(2, keys.size());
        assertNotNull(server.area(StartArea.class).object(AliyunOss.getBucket(), keys.get(1).getAsString()));
        // The reservation row then shows that it awaits review.
        waitUntil("waiting for the teacher", () -> viewWithText(reserves, "待审核") != null);
    }
}
