package com.ixtetec.ixtetec.social;

import static org.junit.Assert.assertEquals;

import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixtetec.backend.SocialArea;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.outdoor.OutdoorDriver;
import com.ixtetec.ixtetec.view.FragmentSocial;
import com.ixtetec.ixtetec.view.PersonalPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A post's place, picked among those around the phone or found by a word (AMap's search stand-in). */
@RunWith(RobolectricTestRunner.class)
public class PublishPlaceTest extends Screens {
    /** From the social tab: writes a post and opens its place list; answers the publish screen and the list. */
    private static View[] writeAndOpenPlaces(MainActivity main, FragmentSocial social, String text) {
        AppDriver.click(social.getView().findViewById(R.id.iv_publish));
        AppDriver.settle();
        View publish = AppDriver.shownFragment(main).getView();
        ((EditText) publish.findViewById(R.id.tv_text)).setText(text);
        AppDriver.click(publish.findViewById(R.id.include_item_where));
        AppDriver.settle();
        return new View[]{publish, AppDriver.shownFragment(main).getView()};
    }

    /** The titles of the list's rows after its first ("don't show location"): the city, then the places. */
    private static List<String> titles(View places) {
        RecyclerView list = places.findViewById(R.id.rv);
        List<String> titles = new ArrayList<>();
        for (int i = 1; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private JsonObject publishAndRead(MainActivity main, View publish, OtherUser me) {
        ShadowToast.reset(); // the first post's toast would end the second post's wait at once
        AppDriver.click(AppDriver.viewWithText(publish, main.getString(R.string.ixtetec_dynamic_state_publish_release)));
        AppDriver.waitUntil("the post published", () -> main.getString(R.string.ixtetec_dynamic_state_publish_publish_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The app then shows the user's own page; back from it to the social tab.
        AppDriver.waitUntil("the own page", () -> AppDriver.shownFragment(main) instanceof PersonalPageFragment);
        main.onBackPressed();
        AppDriver.settle();
        return server.area(SocialArea.class).dailies(me.account.userId, d -> true).get(0);
    }

    @Test
    public void postCarriesThePlacePickedAroundThePhoneOrFoundByAWord() throws Exception {
        LocationManager gps = OutdoorDriver.phoneWithGps();
        OtherUser me = new OtherUser(server, "13800000001");
        MainActivity main = me.open();
        FragmentSocial social = Screens.socialTab(main);

        // The places within a kilometre of the phone, nearest first; the user picks one.
        View[] screens = writeAndOpenPlaces(main, social, "Coffee after the run");
        OutdoorDriver.moveNorth(gps, 39.9, 116.4, 1, 0, 0);
        AppDriver.waitUntil("the places around", () -> titles(screens[1]).size() > 1);
        assertEquals(Arrays.asList("北京市", "晨光咖啡", "湖畔体育场", "湖畔公园南门"), titles(screens[1]));
        AppDriver.click(OutdoorDriver.clickable(AppDriver.viewWithText(screens[1], "湖畔体育场")));
        AppDriver.settle();
        JsonObject post = publishAndRead(main, screens[0], me);
        assertEquals("北京市,湖畔体育场", post.get("location").getAsString());
        assertEquals("010", post.get("city").getAsString());

        // A word that matches nothing leaves no place; another finds one anywhere, here in another city.
        View[] again = writeAndOpenPlaces(main, social, "Coffee by the river");
        EditText search = again[1].findViewById(R.id.et_search);
        search.setText("无此地");
        AppDriver.waitUntil("no place", () -> titles(again[1]).size() == 1);
        search.setText("咖啡");
        AppDriver.waitUntil("the coffee places", () -> titles(again[1]).size() == 3);
        AppDriver.click(OutdoorDriver.clickable(AppDriver.viewWithText(again[1], "江景咖啡")));
        post = publishAndRead(main, again[0], me);
        assertEquals("上海市,江景咖啡", post.get("location").getAsString());
        assertEquals("021", post.get("city").getAsString());
    }
}
