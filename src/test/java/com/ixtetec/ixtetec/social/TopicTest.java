/*
 * Seeds the shared server with two other users' posts under topic 1 and has the signed-in user
 * follow one of them, so that post shows in the follow feed. The test taps that post's topic tag
 * and checks the topic's name, its info line and both posts on the topic's posts page. It then
 * follows the topic through a tips dialog and confirms the follow by querying the server's topic
 * list. Finally it finds the topic on the My follows page. Each step settles or waits, because
 * fragment changes and network loads finish asynchronously.
 */
package com.ixtetec.ixtetec.social;

import static com.ixtetec.ixtetec.social.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.view.DynamicStateFragment;
import com.ixtetec.ixtetec.view.MyFollowsFragment;
import com.ixtetec.ixtetec.view.MyTopicsFragment;
import com.ixtetec.ixtetec.view.TopicDetailPageFragment;
import com.ixtetec.ixtetec.view.TopicDynamicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A topic opened from a post's tag: its posts, following it, the list of my topics. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest extends Screens {
    @Test
    public void openAndFollowTopicThenListMyTopics() throws Exception {
        OtherUser bob = new OtherUser(server, "13800000002");
        OtherUser cat = new OtherUser(server, "13800000003");
        // Both posts are sent with topic 1, which the checks below expect to be named "Morning
        // run" and to count two posts.
        bob.call("daily", "uploadDaily", "{\"contentText\":\"Hill repeats\",\"topic\":1}");
        cat.call("daily", "uploadDaily", "{\"contentText\":\"Jog by the river\",\"topic\":1}");
        OtherUser me = new OtherUser(server, "13800000001");
        // Following bob with isConcern 1 puts bob's post in my follow feed, where the tag is
        // tapped; cat's post is reached through the topic page.
        me.call("find", "followUser", "{\"followId\":" + bob.account.userId + ",\"isConcern\":1}");
        MainActivity main = me.open();
        RecyclerView follow = Screens.list(Screens.page(Screens.socialTab(main), DynamicStateFragment.class));

        // The post's topic tag opens the topic with both posts in it.
        View bottom = Screens.next(row(follow, "Hill repeats"));
        AppDriver.click(bottom.findViewById(R.id.include_topic));
        AppDriver.settle();
        TopicDetailPageFragment topic = (TopicDetailPageFragment) AppDriver.shownFragment(main);
        // The name is filled in from the server after the page opens, so it is polled rather than
        // read right away.
        AppDriver.waitUntil("the topic", () -> "Morning run".contentEquals(
                ((TextView) topic.getView().findViewById(R.id.tv_topic_name)).getText()));
        // The format arguments are passed as strings; "2" matches the two posts seeded above.
        assertEquals(main.getString(R.string.ixtetec_topic_detail_page_info, "2", "0"),
                ((TextView) topic.getView().findViewById(R.id.tv_topic_info)).getText().toString());
        RecyclerView posts = Screens.list(Screens.page(topic, TopicDynamicFragment.class));
        row(posts, "Hill repeats");
        row(posts, "Jog by the river");

        // Follow it; the first follow is explained once.
        TextView action = topic.getView().findViewById(R.id.tv_action);
        AppDriver.click(action);
        AppDriver.settle();
        // The first follow brings up a tips dialog, which is confirmed here before the button's
        // label is checked.
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_confirm));
        assertEquals(main.getString(R.string.ixtetec_my_fans_followed), action.getText().toString());
        // The topic list is requested from bob's session for my user id, so the follow is
        // confirmed on the server and not only in the button's label.
        JsonArray mine = bob.call("find", "getTopics", "{\"userId\":" + me.account.userId + "}")
                .getAsJsonObject().getAsJsonArray("topics");
        // Exactly one topic is expected, which shows the single follow was recorded once.
        assertEquals(1, mine.size());
        assertEquals("Morning run", mine.get(0).getAsJsonObject().get("name").getAsString());

        // My follows page lists the topic.
        topic.goBack(false);
        AppDriver.click(main.findViewById(R.id.combtnfr_btn_mine));
        AppDriver.click(main.findViewById(R.id.ll_follow));
        AppDriver.settle();
        MyFollowsFragment follows = (MyFollowsFragment) AppDriver.shownFragment(main);
        // Tab index 1 is the one whose page is MyTopicsFragment; the page is looked up only after
        // the tab is selected.
        AppDriver.click(((TabLayout) follows.getView().findViewById(R.id.tab_layout)).getTabAt(1).view);
        assertTrue(row(Screens.list(Screens.page(follows, MyTopicsFragment.class)), "Morning run") != null);
    }
}
