/*
 * Checks the sport tab's weekly course ranking from stored uploads. Six accounts each log in and
 * upload one course training through the app's sport logic; each upload is awaited on the backend.
 * A seventh account then befriends one of them through the backend's friend requests, logs in and
 * opens the main screen. The ranking card is read three ways: the top five, the friends' view and
 * the full list screen.
 */
package com.ixtetec.ixtetec.view.sport;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.view.sport.SportDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.backend.MineArea;
import com.ixtetec.backend.OutdoorArea;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportActionData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.FragmentSportRanking;
import com.ixtetec.ixtetec.view.UISportWeekRanking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The weekly ranking of a sport type, from what its users uploaded this week. */
@RunWith(RobolectricTestRunner.class)
public class SportRankingTest extends SportDriver {
    /**
     * Passing null skips the login in setup, since this test signs in several accounts itself.
     */
    public SportRankingTest() {
        super(null);
    }

    /** A user who trained courses this week for the given minutes, uploaded through the app. */
    private void trained(String tel, int minutes) {
        account(server, tel, "pw1234");
        login(tel, "pw1234");
        SportDataBrief brief = new SportDataBrief();
        brief.staType = 0;
        // Minutes become seconds: 60 minutes give 3600, which the card shows as 01:00:00.
        brief.timeLen = minutes * 60;
        brief.burning = minutes * 8;
        brief.title = "Core Basics";
        SportActionData data = new SportActionData();
        data.timeLen = minutes * 60;
        // The upload runs asynchronously, so the record count is taken first and the wait below
        // watches it grow.
        int before = server.area(OutdoorArea.class).records(server.store().byTel(tel).userId).size();
        // The training is dated one hour before now.
        LogicMgr.Get(LogicSport.class).SendUpdateSportData(data, brief, null, -1, 0, 0,
                DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis() - 3600 * 1000), null, null, null, null, null, false);
        waitUntil("the upload", () -> server.area(OutdoorArea.class).records(server.store().byTel(tel).userId).size() > before);
    }

    /** Six users trained courses this week; the viewer is friends with one of them. */
    @Test
    public void weeklyRankingOfCoursesAllAndFriends() {
        // Users 1 to 6 train 10 to 60 minutes, so user 6 leads and user 2 trained 20 minutes.
        for (int i = 1; i <= 6; i++) trained("1390000022" + i, 10 * i);
        Store.Account friend = server.store().byTel("13900000222");
        MineArea mine = server.area(MineArea.class);
        // The viewer's account is created here and sends a request to the friend's user id.
        mine.apply(account(server, "13900000022", "pw1234"), String.valueOf(friend.userId));
        // The friend answers its first pending request with 1, which makes the two friends for the
        // friends' view.
        mine.operate(friend, mine.applies(friend.userId).get(0).get("dataId").getAsLong(), 1);
        login("13900000022", "pw1234");
        // The main screen is built only now, after the viewer's login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        View page = page(main, "Sport course");
        UISportWeekRanking ranking = card(page, R.id.sport_course_content, UISportWeekRanking.class);
        ViewGroup top = ranking.findViewById(R.id.sport_week_ranking_list);
        // Six users uploaded, yet the card lists only five.
        waitUntil("the top five", () -> top.getChildCount() == 5);
        assertEquals("user0226", ((TextView) top.getChildAt(0).findViewById(R.id.sport_week_ranking_item_name)).getText().toString());
        assertEquals("01:00:00", ((TextView) top.getChildAt(0).findViewById(R.id.sport_week_ranking_item_num1)).getText().toString());
        assertEquals("user0222", ((TextView) top.getChildAt(4).findViewById(R.id.sport_week_ranking_item_name)).getText().toString());
        // The viewer uploaded nothing, so its own rank reads as a dash pair.
        assertEquals("--", ((TextView) ranking.findViewById(R.id.sport_week_ranking_num)).getText().toString());

        click(ranking.findViewById(R.id.sport_week_ranking_friend));
        // Only the one friend remains.
        waitUntil("the friends' ranking", () -> top.getChildCount() == 1);
        assertEquals("user0222", ((TextView) top.getChildAt(0).findViewById(R.id.sport_week_ranking_item_name)).getText().toString());

        click(ranking.findViewById(R.id.sport_week_ranking_all));
        click(ranking.findViewById(R.id.sport_week_ranking_more));
        View list = opened(main, FragmentSportRanking.class).getView();
        text(list, "user0226");
        // The count covers rows not yet scrolled into view.
        assertEquals("all six, the rest by scrolling", 6, ((ListView) list.findViewById(R.id.sport_ranking_list)).getCount());
    }
}
