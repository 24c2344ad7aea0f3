/*
 * Checks the record screen of an outdoor run that was uploaded earlier, sharing it, the same brief
 * being answered twice, and making a route from the run. Each test starts from recordOfEarlierRun,
 * which uploads one 3.2 km run and walks the Mine tab to that run's record. Later steps go through
 * the fragment that is shown and check what the server's OutdoorArea, SportArea and StartArea now
 * hold.
 */
package com.ixtetec.ixtetec.outdoor;

import static com.ixtetec.ixtetec.AppDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixtetec.backend.StartArea;
import com.ixtetec.ixtetec.other.oss.AliyunOss;

import com.ixtetec.backend.OutdoorArea;
import com.ixtetec.backend.SportArea;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.view.FragmentRunoutdoorRecord2;
import com.ixtetec.ixtetec.view.FragmentSportShare;
import com.ixtetec.ixtetec.view.UISportMainSportDataItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** An outdoor record's screen, the routes, and a route made from a run. */
@RunWith(RobolectricTestRunner.class)
public class SportRouteTest extends OutdoorProcess {
    /** A user who ran 3.2 km round the lake an hour ago, from 33 m south of its south gate; the record opened from the run page's day list. */
    private MainActivity recordOfEarlierRun(String tel) {
        loggedIn(tel);
        // The run is placed an hour in the past, so it is listed under today's entries on the run
        // page.
        OutdoorDriver.uploadEarlier(1, System.currentTimeMillis() - 3600000L, 3200, 39.8997, 116.4);
        MainActivity main = OutdoorDriver.openMain();
        click(main.findViewById(R.id.combtnfr_btn_mine));
        click(main.findViewById(R.id.card_view1));
        settle();
        click(shownFragment(main).getView().findViewById(R.id.view_sport_data_violet));
        settle();
        ListView days = shownFragment(main).getView().findViewById(R.id.sport_main_list);
        // Row 3 of the list holds the first day entry; selecting it and laying out again creates
        // that row's view.
        days.setSelection(3);
        idle(100);
        days.layout(days.getLeft(), days.getTop(), days.getRight(), days.getBottom());
        // Children are indexed from the first visible position, so the row's position is turned
        // into a child index.
        click(OutdoorDriver.find(days.getChildAt(3 - days.getFirstVisiblePosition()), UISportMainSportDataItem.class).getChildAt(0));
        settle();
        assertTrue(shownFragment(main) instanceof FragmentRunoutdoorRecord2);
        return main;
    }

    @Test
    public void recordShowsTheUploadedRunItsSplitsAndHeartRateAndIsShared() {
        MainActivity main = recordOfEarlierRun("13800000031");
        View record = shownFragment(main).getView();
        assertEquals("3.20", text(record, R.id.record_card_all_dis));
        assertEquals("05'33''", text(record, R.id.record_card_speed));
        assertEquals("140", text(record, R.id.record_card_heartrate_max));
        // With the same pace for the first kilometre as for the whole run, the first split shows
        // that same value.
        assertEquals("05'33''", text(record, R.id.runoutdoor_record_speed_item_time)); // the first km

        // Once the map's screenshot answers, the record is shared with it to WeChat, and the share kept.
        View share = record.findViewById(R.id.runoutdoor_record_share);
        // The share button appears only after the map's screenshot has come back.
        waitUntil("the share button", () -> share.getVisibility() == View.VISIBLE);
        click(share);
        settle();
        assertTrue(shownFragment(main) instanceof FragmentSportShare);
        View page = shownFragment(main).getView();
        // Sharing waits for the avatar to load, so that the card is complete.
        waitUntil("the card with the avatar", () -> ((ImageView) page.findViewById(R.id.view_user_img)).getDrawable() != null);
        OutdoorDriver.phoneWithWeChat();
        click(page.findViewById(R.id.view_socialize_wechat));
        // The share counts on the server only once WeChat is present and has taken the share.
        waitUntil("the share kept", () -> server.area(SportArea.class).user(user.userId).shares == 1);
    }

    @Test
    public void recordStaysAsItWasWhenItsBriefComesAgain() {
        MainActivity main = recordOfEarlierRun("13800000034");
        FragmentRunoutdoorRecord2 page = (FragmentRunoutdoorRecord2) shownFragment(main);
        View record = page.getView();
        ViewGroup splits = record.findViewById(R.id.record_card_speed_info);
        // The split rows are counted before the brief comes again, so a second fill that added
        // rows would show up.
        int rows = splits.getChildCount();
        // Another page asks for the record's brief again; its answer reaches this page too.
        long id = page.getArguments().getLong("id");
        // The same id goes as a one-item list and as bracketed text, e.g. 42 gives "[42]".
        LogicMgr.Get(LogicSport.class).SendGetSportBrief(new ArrayList<>(Collections.singletonList(id)), "[" + id + "]");
        settle();
        // Neither the split rows nor the pace may change when the answer arrives a second time.
        assertEquals(rows, splits.getChildCount());
        assertEquals("05'33''", text(record, R.id.record_card_speed));
    }

    @Test
    public void routeMadeFromARunWithAPhotoIsStoredWithThePhoto() throws Exception {
        MainActivity main = recordOfEarlierRun("13800000033");
        click(shownFragment(main).getView().findViewById(R.id.runoutdoor_record_route));
        settle();
        View create = shownFragment(main).getView();
        // The header item is the commit button, taken before the form is filled in.
        View commit = OutdoorDriver.headItem(create);
        // Its name is the address of the place nearest the run's start, the gate (AMap's search stand-in).
        assertEquals("北京市东城区湖畔路1号", text(create, R.id.run_route_create_name_edt));
        ((EditText) create.findViewById(R.id.run_route_create_desc_edt)).setText("湖边一圈");
        // Photo access must be granted before the add button is tapped, or the picker would not
        // open.
        OutdoorDriver.allowPhotos();
        click(create.findViewById(R.id.run_route_create_add_image));
        OutdoorDriver.pickPicture(main, 0);
        assertEquals(2, ((ViewGroup) create.findViewById(R.id.run_route_create_images)).getChildCount());
        click(commit);
        // The wait for four routes and the read of index 3 both depend on the new route being the
        // last of four.
        waitUntil("the route", () -> server.area(OutdoorArea.class).routes().size() == 4);
        settle();

        JsonObject route = server.area(OutdoorArea.class).routes().get(3);
        assertEquals("北京市东城区湖畔路1号", route.get("title").getAsString());
        assertEquals(10, route.get("cityCode").getAsInt());
        assertEquals(user.userId, route.get("userId").getAsLong());
        // More than 100 points shows that the run's whole track went into the route.
        assertTrue(route.getAsJsonArray("locations").size() > 100);
        String photo = route.get("images").getAsString();
        // The route's image names an object in the bucket, which must hold some bytes.
        assertTrue(server.area(StartArea.class).object(AliyunOss.getBucket(), photo).length > 0);
        // The record that the route came from is marked as having made a route.
        assertEquals(1, server.area(OutdoorArea.class).records(user.userId).get(0)
                .getAsJsonObject("sport").get("createRoute").getAsInt());
        // After the commit the app goes back to the record.
        assertTrue(shownFragment(main) instanceof FragmentRunoutdoorRecord2);
    }
}
