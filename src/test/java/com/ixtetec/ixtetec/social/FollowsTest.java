/*
 * Sets up follow and block relations by direct server calls, then walks the Mine tab's fans,
 * search, follows and blacklist screens to check that each shows them. Bob and Cat follow the app
 * user, and the app user follows Bob and blocks Dan. Bob is therefore mutual, while Cat is a fan
 * not followed back until the follow button is tapped. The search, follows list and blacklist are
 * then each checked by the names their rows show.
 */
package com.ixtetec.ixtetec.social;

import static com.ixtetec.ixtetec.social.Screens.row;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixtetec.backend.FindArea;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.view.MyBlackListFragment;
import com.ixtetec.ixtetec.view.MyFansFragment;
import com.ixtetec.ixtetec.view.MyFollowsFragment;
import com.ixtetec.ixtetec.view.MyFollowsUserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My fans (followed back, searched), the users I follow and my blacklist. */
@RunWith(RobolectricTestRunner.class)
public class FollowsTest extends Screens {
    @Test
    public void fansFollowsAndBlacklist() throws Exception {
        OtherUser me = new OtherUser(server, "13800000001");
        OtherUser bob = new OtherUser(server, "13800000002");
        OtherUser cat = new OtherUser(server, "13800000003");
        OtherUser dan = new OtherUser(server, "13800000004");
        bob.call("find", "followUser", "{\"followId\":" + me.account.userId + ",\"isConcern\":1}");
        cat.call("find", "followUser", "{\"followId\":" + me.account.userId + ",\"isConcern\":1}");
        me.call("find", "followUser", "{\"followId\":" + bob.account.userId + ",\"isConcern\":1}");
        me.call("find", "blockUser", "{\"blockId\":" + dan.account.userId + ",\"isBlock\":1}");
        MainActivity main = me.open();
        AppDriver.click(main.findViewById(R.id.combtnfr_btn_mine));

        // My fans: Bob, whom I follow back, and Cat, whom I follow now.
        AppDriver.click(main.findViewById(R.id.ll_fans));
        AppDriver.settle();
        MyFansFragment fans = (MyFansFragment) AppDriver.shownFragment(main);
        RecyclerView list = Screens.list(fans);
        TextView bobButton = row(list, bob.account.userName).findViewById(R.id.tv_follow);
        TextView catButton = row(list, cat.account.userName).findViewById(R.id.tv_follow);
        // Button labels are polled rather than read once, since the follow state can arrive after
        // the rows; contentEquals compares the CharSequence label with the string resource.
        AppDriver.waitUntil("mutual with Bob", () -> main.getString(R.string.ixtetec_my_fans_follow_together).contentEquals(bobButton.getText()));
        AppDriver.waitUntil("Cat to follow", () -> main.getString(R.string.ixtetec_my_fans_follow).contentEquals(catButton.getText()));
        AppDriver.click(catButton);
        AppDriver.waitUntil("mutual with Cat", () -> main.getString(R.string.ixtetec_my_fans_follow_together).contentEquals(catButton.getText()));
        // The server confirms that the tap made a real follow from the app user to Cat.
        assertTrue(server.area(FindArea.class).follows(me.account.userId, cat.account.userId));

        // Search my fans by name.
        AppDriver.click(fans.getView().findViewById(R.id.include_search).findViewById(R.id.ll_search));
        AppDriver.settle();
        View search = AppDriver.shownFragment(main).getView();
        EditText key = search.findViewById(R.id.et_search);
        key.setText("0003");
        // The search runs through the editor's search action, not a button; the key is expected to
        // match Cat's name and not Bob's, as the next two checks require.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = Screens.list(AppDriver.shownFragment(main));
        row(found, cat.account.userName);
        assertNull(Screens.findRow(found, bob.account.userName));
        // Two backs are needed to return to the Mine tab before its follows entry can be tapped.
        main.onBackPressed();
        main.onBackPressed();
        AppDriver.settle();

        // The users I follow and my blacklist.
        AppDriver.click(main.findViewById(R.id.ll_follow));
        AppDriver.settle();
        MyFollowsFragment follows = (MyFollowsFragment) AppDriver.shownFragment(main);
        // Both followed users appear on the follows page, Cat included because of the earlier tap.
        RecyclerView followed = Screens.list(Screens.page(follows, MyFollowsUserFragment.class));
        row(followed, bob.account.userName);
        row(followed, cat.account.userName);
        // Tab index 2 of the follows screen holds the blacklist page.
        AppDriver.click(((TabLayout) follows.getView().findViewById(R.id.tab_layout)).getTabAt(2).view);
        RecyclerView blocked = Screens.list(Screens.page(follows, MyBlackListFragment.class));
        TextView danButton = row(blocked, dan.account.userName).findViewById(R.id.tv_follow);
        AppDriver.waitUntil("Dan blocked", () -> main.getString(R.string.ixtetec_my_follows_blacklist_blocked).contentEquals(danButton.getText()));
    }
}
