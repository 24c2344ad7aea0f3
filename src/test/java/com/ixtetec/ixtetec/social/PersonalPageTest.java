/*
 * Exercises another user's personal page on a Robolectric phone. The test first seeds Bob through
 * backend calls with a text post, an album post, a video post and sport data. The logged-in user
 * then opens Bob's page from his name on a feed card. openPage must run after both the seeding and
 * open(), because it finds the card by its post text and then waits for the page's four tabs. The
 * test walks the tabs in order, follows Bob, then blocks him, and checks the server's follow and
 * block records after each step.
 */
package com.ixtetec.ixtetec.social;

import static com.ixtetec.ixtetec.social.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixtetec.backend.FindArea;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.view.AlbumsFragment;
import com.ixtetec.ixtetec.view.DynamicStateFragment;
import com.ixtetec.ixtetec.view.DynamicStateVideoFragment;
import com.ixtetec.ixtetec.view.FragmentSocial;
import com.ixtetec.ixtetec.view.PersonalPageFragment;
import com.ixtetec.ixtetec.view.SocialDynamicFragment;
import com.ixtetec.ixtetec.view.SportRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another user's personal page opened from the feed: posts, album, videos; follow, block. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest extends Screens {
    /** Bob's page, opened from his name on a card of the recommended feed. */
    static PersonalPageFragment openPage(MainActivity main, String post) {
        // The feed used here is the social tab's second tab (index 1). Clicking the card's name
        // view, not the card itself, is what leads to the PersonalPageFragment cast below.
        FragmentSocial social = Screens.socialTab(main);
        AppDriver.click(((TabLayout) social.getView().findViewById(R.id.tab_layout)).getTabAt(1).view);
        AppDriver.click(row(Screens.list(Screens.page(social, SocialDynamicFragment.class)), post).findViewById(R.id.tv_username));
        AppDriver.settle();
        PersonalPageFragment page = (PersonalPageFragment) AppDriver.shownFragment(main);
        // The tabs can fill in after the fragment is shown. Waiting for all four keeps the
        // getTabAt(1..3) lookups in the test from landing on a missing tab.
        AppDriver.waitUntil("the page's tabs", () -> ((TabLayout) page.getView().findViewById(R.id.tab_layout)).getTabCount() == 4);
        return page;
    }

    @Test
    public void visitFollowAndBlockAnotherUser() throws Exception {
        OtherUser bob = new OtherUser(server, "13800000002");
        bob.post("Bob's long run");
        // toAlbum true puts both images into Bob's album, which the album tab below must count (at
        // least 2).
        bob.call("daily", "uploadDaily", "{\"contentText\":\"Lake view\",\"contentImage\":[\"tdo-app/pic/daily/1/a\",\"tdo-app/pic/daily/1/b\"],\"toAlbum\":true}");
        // A video post with one cover image. The videos tab below must list at least this one.
        bob.call("daily", "uploadDaily", "{\"contentText\":\"Finish line\",\"contentVideo\":\"tdo-app/video/daily/1/v\",\"contentImage\":[\"tdo-app/video/daily/1/c\"],\"contentVideoLen\":12.5}");
        // A timeLen of 1800 reads as 30 minutes (1800 / 60), which is the figure the records tab
        // must show for both the total and the month.
        bob.call("sport", "updateSportData", "{\"type\":1,\"staType\":1,\"timeLen\":1800,\"distance\":5000,\"burning\":300}");
        OtherUser me = new OtherUser(server, "13800000001");
        MainActivity main = me.open();
        PersonalPageFragment page = openPage(main, "Bob's long run");

        assertEquals(bob.account.userName, ((TextView) page.getView().findViewById(R.id.tv_username)).getText().toString());
        // The posts tab (index 0) is the one showing on arrival, so its list is read without a tab
        // click.
        row(Screens.list(Screens.page(page, DynamicStateFragment.class)), "Bob's long run");
        TabLayout tabs = page.getView().findViewById(R.id.tab_layout);
        AppDriver.click(tabs.getTabAt(1).view);
        RecyclerView album = Screens.list(Screens.page(page, AlbumsFragment.class));
        // Using >= rather than == lets the adapter hold more items than the two album photos and
        // still pass.
        AppDriver.waitUntil("two album photos", () -> album.getAdapter() != null && album.getAdapter().getItemCount() >= 2);
        AppDriver.click(tabs.getTabAt(2).view);
        RecyclerView videos = Screens.list(Screens.page(page, DynamicStateVideoFragment.class));
        AppDriver.waitUntil("one video", () -> videos.getAdapter() != null && videos.getAdapter().getItemCount() >= 1);
        AppDriver.click(tabs.getTabAt(3).view);
        RecyclerView records = Screens.list(Screens.page(page, SportRecordFragment.class));
        // Only the first record row is read, and both its total and month values must be exactly
        // "30".
        AppDriver.waitUntil("Bob's 30 sport minutes, all this month", () -> records.getChildCount() > 0
                && "30".contentEquals(((TextView) records.getChildAt(0).findViewById(R.id.tv_total_sport_value)).getText())
                && "30".contentEquals(((TextView) records.getChildAt(0).findViewById(R.id.tv_month_sport_value)).getText()));

        // Follow Bob; then block him from the page's menu, which ends the follow.
        TextView follow = page.getView().findViewById(R.id.bt_action);
        // The click waits until the follow label shows. Success is judged first by the label
        // turning into the followed one, then by the server's follow record.
        AppDriver.waitUntil("the follow button", () -> main.getString(R.string.ixtetec_my_fans_follow).contentEquals(follow.getText()));
        AppDriver.click(follow);
        AppDriver.waitUntil("followed", () -> main.getString(R.string.ixtetec_my_fans_followed).contentEquals(follow.getText()));
        FindArea find = server.area(FindArea.class);
        assertTrue(find.follows(me.account.userId, bob.account.userId));
        // Blocking goes through the header's more menu: the entry is chosen by its label, and a
        // confirmation must then be accepted before the server records the block.
        AppDriver.click(page.getView().findViewById(R.id.iv_top_header_more));
        AppDriver.settle();
        Screens.choose(main.getString(R.string.ixtetec_personal_page_pull_blacklist));
        Screens.confirm();
        assertTrue(find.blocks(me.account.userId, bob.account.userId));
        // The block also removes the follow made just before, so follows now answers false.
        assertTrue(!find.follows(me.account.userId, bob.account.userId));
    }
}
