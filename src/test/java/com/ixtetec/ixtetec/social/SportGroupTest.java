package com.ixtetec.ixtetec.social;

import static com.ixtetec.ixtetec.social.Screens.row;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixtetec.backend.BackendServer;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.view.DynamicStateFragment;
import com.ixtetec.ixtetec.view.FragmentSocial;
import com.ixtetec.ixtetec.view.SportGroupFragment;
import com.ixtetec.ixtetec.view.SportGroupHomePageFragment;
import com.ixtetec.ixtetec.view.SportGroupListPageFragment;
import com.ixtetec.ixtetec.view.SportGroupRankingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 64 and 65: sport groups found, joined, their feed and ranking; created and managed. */
@RunWith(RobolectricTestRunner.class)
public class SportGroupTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        AppDriver.stopBackend(server);
    }

    private static long createGroup(OtherUser leader, String name) throws Exception {
        return leader.call("sportGroup", "createSportGroup", "{\"name\":\"" + name + "\",\"classify\":1,\"desc\":\"We run\"}")
                .getAsJsonObject().getAsJsonObject("sportGroupRecord").get("id").getAsLong();
    }

    private static RecyclerView nearby(FragmentSocial social) {
        SportGroupFragment groups = Screens.page(social, SportGroupFragment.class);
        return Screens.list(Screens.page(groups, SportGroupListPageFragment.class));
    }

    @Test
    public void joinGroupSeeItsFeedAndLikeAMember() throws Exception {
        OtherUser bob = new OtherUser(server, "13800000002");
        long river = createGroup(bob, "River Runners");
        createGroup(bob, "Night Riders");
        bob.post("Group run today");
        bob.call("sport", "updateSportData", "{\"type\":1,\"staType\":1,\"timeLen\":1800,\"distance\":5000}");
        OtherUser me = new OtherUser(server, "13800000001");
        MainActivity main = me.open();
        FragmentSocial social = Screens.socialTab(main);
        AppDriver.click(((TabLayout) social.getView().findViewById(R.id.tab_layout)).getTabAt(2).view);

        // The nearby page lists both groups; apply to join the river runners.
        Screens.pullUntil("the nearby groups", social.getView().findViewById(R.id.ixtetec_refresh_view),
                () -> Screens.findRow(nearby(social), "River Runners") != null);
        RecyclerView nearby = nearby(social);
        row(nearby, "Night Riders");
        View group = row(nearby, "River Runners");
        TextView action = group.findViewById(R.id.tv_action);
        assertEquals(main.getString(R.string.ixtetec_sport_group_apply), action.getText().toString());
        AppDriver.click(action);
        Screens.confirm();
        AppDriver.waitUntil("joined", () -> main.getString(R.string.ixtetec_sport_group_enter).contentEquals(
                ((TextView) row(nearby, "River Runners").findViewById(R.id.tv_action)).getText()));
        JsonArray members = bob.call("sportGroup", "getSportGroupMember", "{\"id\":" + river + "}")
                .getAsJsonObject().getAsJsonArray("members");
        assertEquals(2, members.size());
        assertEquals(me.account.userId, members.get(1).getAsJsonObject().get("userId").getAsLong());

        // Enter: the group's feed holds Bob's post; the ranking lists both members; like Bob.
        AppDriver.click(row(nearby, "River Runners").findViewById(R.id.tv_action));
        AppDriver.settle();
        SportGroupHomePageFragment home = (SportGroupHomePageFragment) AppDriver.shownFragment(main);
        row(Screens.list(Screens.page(home, DynamicStateFragment.class)), "Group run today");
        AppDriver.click(((TabLayout) home.getView().findViewById(R.id.tab_layout)).getTabAt(1).view);
        RecyclerView ranking = Screens.list(Screens.page(home, SportGroupRankingFragment.class));
        row(ranking, me.account.userName);
        View bobRow = row(ranking, bob.account.userName);
        AppDriver.click(bobRow.findViewById(R.id.iv_good));
        AppDriver.settle();
        assertEquals("1", ((TextView) row(ranking, bob.account.userName).findViewById(R.id.tv_good_count)).getText().toString());
        JsonObject rank = bob.call("sportGroup", "getSportGroupRanking", "{\"id\":" + river + ",\"order\":2,\"self\":1}").getAsJsonObject();
        assertEquals(1, rank.getAsJsonObject("self").getAsJsonObject("data").get("goodNum").getAsInt());
        // This week's runs: Bob's five kilometres first.
        JsonObject runs = me.call("sportGroup", "getSportGroupRanking", "{\"id\":" + river + ",\"type\":1,\"date\":1,\"order\":0}").getAsJsonObject();
        assertEquals(5000, runs.getAsJsonArray("rankings").get(0).getAsJsonObject().get("distance").getAsInt());
        assertEquals(bob.account.userId, runs.getAsJsonArray("rankings").get(0).getAsJsonObject().get("userId").getAsLong());
    }
}
