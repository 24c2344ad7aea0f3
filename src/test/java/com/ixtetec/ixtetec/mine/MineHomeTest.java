/*
 * Checks the mine tab against the backend fixture. One account gets a weight, a follow of a second
 * account and a 30-minute run. MainActivity is then built afresh and the tab's weight, follow, fan
 * and week-minute tiles are read. The second account follows back over the network layer with its
 * own token swapped into NetBase, and leaving and re-entering the tab is expected to show the new
 * fan. Last, the sport card is tapped to reach the sport data page.
 */
package com.ixtetec.ixtetec.mine;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.mine.MineDriver.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.ixtetec.backend.HealthArea;
import com.ixtetec.backend.SocialArea;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicFind;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetFind;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.FragmentMine;
import com.ixtetec.ixtetec.view.FragmentMineSportData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** The mine page: the social counts, the week's sport and the last weight, its rows. */
@RunWith(RobolectricTestRunner.class)
public class MineHomeTest extends MineDriver {
    @Test
    public void minePageShowsCountsWeightAndOpensItsPages() throws Exception {
        Store.Account me = account(server, "13900000051", "secret1");
        JsonObject weight = new JsonObject();
        weight.addProperty("dataDate", "2024-05-02");
        // The weight is stored as 65000, and the tile is expected to read "65" at the check below.
        weight.addProperty("weight", 65000);
        server.area(HealthArea.class).updateWeight(me, weight);
        Store.Account other = account(server, "13900000052", "secret2");
        mainFor(me, "secret1");
        // Earlier in the day: a follow on the other user's page, through its Logic call.
        LogicMgr.Get(LogicFind.class).SendFollowUser(other.userId, true, null, null, new MutableLiveData<>());
        // A run of 30 minutes today, uploaded as it ended.
        SportDataBrief run = new SportDataBrief(new JSONObject().put("type", 1).put("staType", 1)
                .put("timeLen", 1800).put("burning", 150).put("verify", 1));
        // The end time is the current server date, so the run counts toward this week on whatever
        // day the test runs. Its timeLen of 1800 s is the 30 that the week tile shows.
        LogicMgr.Get(LogicSport.class).SendUpdateSportData(run, run, null, 0, 0, 0,
                DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss", DateUtils.GetCurServerDate()), null, null, null, null, null, false);
        settle();
        // The app opened again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // The activity is built only after the seeded calls have settled, so its pages read the
        // follow, run and weight already stored.
        settle();

        click(main.findViewById(R.id.combtnfr_btn_mine));
        settle();
        View page = pageOf(main, FragmentMine.class).getView();
        // The counts arrive asynchronously, so the first two tiles are waited for. The fan and
        // minute tiles are read directly after those waits.
        waitUntil("the last weight", () -> "65".contentEquals(((TextView) page.findViewById(R.id.tv_weight)).getText()));
        waitUntil("one follow", () -> "1".contentEquals(((TextView) page.findViewById(R.id.tv_follow_count)).getText()));
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_fans_count)).getText().toString());
        assertEquals("30", ((TextView) page.findViewById(R.id.tv_week_time)).getText().toString());

        // The other user follows back from their phone; back on the tab, one fan.
        String myToken = NetBase.getToken();
        // Logs the second account in on another device so it gets a token of its own. The token
        // saved just above brings this account back afterwards.
        server.store().login(other, "other-phone");
        NetBase.setToken(other.token);
        NetMgr.Get(NetFind.class).FollowUser(java.util.Map.of("followId", me.userId, "isConcern", 1), (body, args) -> { }, null);
        // The follow-back counts only once the server's fan number for this account reaches 1.
        waitUntil("the follow", () -> server.area(SocialArea.class).socialCounts(me.userId, me.userId).get("fanNum").getAsInt() == 1);
        NetBase.setToken(myToken);
        // Switching to another tab and back is what the test relies on to refresh the counts. The
        // same page view is then read again.
        click(main.findViewById(R.id.combtnfr_btn_trains));
        click(main.findViewById(R.id.combtnfr_btn_mine));
        waitUntil("one fan", () -> "1".contentEquals(((TextView) page.findViewById(R.id.tv_fans_count)).getText()));

        click(page.findViewById(R.id.card_view1));
        // The first card opens the sport data page on top.
        assertTrue(shownFragment(main) instanceof FragmentMineSportData);
    }
}
