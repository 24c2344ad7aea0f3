/*
 * Checks the two feeds of the social tab against posts and actions set up through the backend for
 * other users. Bob and Cat post, and the signed-in user follows Bob by a direct backend call
 * before the app opens. The follow feed is then checked to hold Bob's posts only and to pick up a
 * newer post after a pull-down. Likes and collections made there must reach the backend, and the
 * recommended tab must show everyone's posts. A second test checks that a row with one comment
 * hides its second comment line.
 */
package com.ixtetec.ixtetec.social;

import static com.ixtetec.ixtetec.social.Screens.in;
import static com.ixtetec.ixtetec.social.Screens.next;
import static com.ixtetec.ixtetec.social.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonObject;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.view.DynamicStateFragment;
import com.ixtetec.ixtetec.view.FragmentSocial;
import com.ixtetec.ixtetec.view.SocialDynamicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The follow feed and the recommended feed of the social tab. */
@RunWith(RobolectricTestRunner.class)
public class SocialFeedTest extends Screens {
    /**
     * Reads a post as the given viewer sees it through the backend's getDaily call. The post's
     * counts sit under "daily", and the viewer's own isGood flag sits at the top level of the
     * answer.
     */
    private JsonObject daily(OtherUser viewer, long id) throws Exception {
        return viewer.call("daily", "getDaily", "{\"id\":" + id + "}").getAsJsonObject();
    }

    @Test
    public void followFeedShowsFollowedUsersAndRecommendFeedShowsAll() throws Exception {
        OtherUser bob = new OtherUser(server, "13800000002");
        OtherUser cat = new OtherUser(server, "13800000003");
        long run = bob.post("Bob ran five km");
        bob.post("Bob rode to the lake");
        long yoga = cat.post("Cat did yoga");
        OtherUser me = new OtherUser(server, "13800000001");
        // The follow is made through the backend before the app opens, so the follow feed's first
        // load already includes Bob.
        me.call("find", "followUser", "{\"followId\":" + bob.account.userId + ",\"isConcern\":1}");
        MainActivity main = me.open();
        FragmentSocial social = Screens.socialTab(main);
        RecyclerView follow = Screens.list(Screens.page(social, DynamicStateFragment.class));

        // The follow feed: Bob's posts, not Cat's; a finger's pull over it shows what Bob posted since. Like and collect Bob's run.
        row(follow, "Bob rode to the lake");
        // This post is made after the feed has loaded, so it can only appear once the pull-down
        // below refreshes the list.
        bob.post("Bob swam a mile");
        Screens.pullDown(social.getView().findViewById(R.id.ixtetec_refresh_view));
        // The list is looked up again after the pull rather than reusing the earlier reference.
        follow = Screens.list(Screens.page(social, DynamicStateFragment.class));
        row(follow, "Bob swam a mile");
        // The like and collect buttons and their counts live on the row after the post's text row,
        // which next scrolls into view.
        View bottom = next(row(follow, "Bob ran five km"));
        assertNull(Screens.findRow(follow, "Cat did yoga"));
        AppDriver.click(in(bottom, R.id.iv_good));
        AppDriver.settle();
        AppDriver.click(in(bottom, R.id.iv_collect));
        AppDriver.settle();
        assertEquals("1", ((TextView) in(bottom, R.id.tv_good_count)).getText().toString());
        assertEquals("1", ((TextView) in(bottom, R.id.tv_collect_count)).getText().toString());
        // The counts are read back from the backend as Bob, the author, to show the taps reached
        // the server and not only the row's counters.
        JsonObject seen = daily(bob, run).getAsJsonObject("daily");
        assertEquals(1, seen.get("goodNum").getAsInt());
        assertEquals(1, seen.get("collectionNum").getAsInt());
        // getDailyGoods lists who liked the post, and its first entry must be the signed-in user.
        assertEquals(me.account.userId, bob.call("daily", "getDailyGoods", "{\"id\":" + run + "}")
                .getAsJsonObject().getAsJsonArray("goods").get(0).getAsJsonObject().get("userId").getAsLong());

        // The recommended feed holds everyone's posts; like Cat's yoga there.
        AppDriver.click(((TabLayout) social.getView().findViewById(R.id.tab_layout)).getTabAt(1).view);
        // Cat's post is not in the follow feed, but it must appear in the recommended list.
        View card = row(Screens.list(Screens.page(social, SocialDynamicFragment.class)), "Cat did yoga");
        AppDriver.click(in(card, R.id.iv_good));
        AppDriver.settle();
        assertEquals("1", ((TextView) in(card, R.id.tv_good_count)).getText().toString());
        assertEquals(1, daily(cat, yoga).getAsJsonObject("daily").get("goodNum").getAsInt());
        // Read as the viewer who liked it, getDaily must report isGood 1 for this post.
        assertEquals(1, daily(me, yoga).get("isGood").getAsInt());
    }

    @Test
    public void postWithOneCommentShowsNoSecondCommentLine() throws Exception {
        OtherUser bob = new OtherUser(server, "13800000002");
        long run = bob.post("Bob ran five km");
        // The older post gets two comments, so any carried-over second comment line would have
        // text to show.
        bob.call("daily", "commentDaily", "{\"dailyId\":" + run + ",\"content\":\"Nice\"}");
        bob.call("daily", "commentDaily", "{\"dailyId\":" + run + ",\"content\":\"Keep going\"}");
        OtherUser me = new OtherUser(server, "13800000001");
        me.call("find", "followUser", "{\"followId\":" + bob.account.userId + ",\"isConcern\":1}");
        FragmentSocial social = Screens.socialTab(me.open());
        // Waiting for the older post's second comment confirms the first load is done before the
        // new post is made.
        row(Screens.list(Screens.page(social, DynamicStateFragment.class)), "Keep going");

        // A newer post with one comment comes on top after a pull; its row shows that comment only.
        long swim = bob.post("Bob swam a mile");
        bob.call("daily", "commentDaily", "{\"dailyId\":" + swim + ",\"content\":\"Cold water\"}");
        Screens.pullDown(social.getView().findViewById(R.id.ixtetec_refresh_view));
        // The newer post's comment lines sit on the row after its text row, reached through next.
        View bottom = next(row(Screens.list(Screens.page(social, DynamicStateFragment.class)), "Bob swam a mile"));
        assertEquals("Cold water", ((TextView) in(bottom, R.id.tv_comment_content1)).getText().toString());
        // The second comment line must be GONE, not merely left empty.
        assertEquals(View.GONE, in(bottom, R.id.tv_comment_content2).getVisibility());
    }
}
