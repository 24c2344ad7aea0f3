/*
 * Exercises the post detail screen opened from the social feed against the test server. Other
 * accounts create posts, likes and comments by direct server calls before the app opens. Actions
 * taken on screen are then checked through the server as those accounts see them. send drives the
 * comment popup the screen opens, tapName fires the clickable span under one character of a reply
 * row, and pageOf checks and leaves the personal page that span opened. The last test uses the
 * Mine tab's own-post list to pin one post and delete another.
 */
package com.ixtetec.ixtetec.social;

import static com.ixtetec.ixtetec.social.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.view.DynamicStateDetailFragment;
import com.ixtetec.ixtetec.view.FragmentSocial;
import com.ixtetec.ixtetec.view.PersonalPageFragment;
import com.ixtetec.ixtetec.view.SocialDynamicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A post opened from the feed: who liked it, like, collect, comment and reply. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends Screens {
    /** Writes into the comment box the screen opened and sends it. */
    static void send(String text) {
        // The comment box is a PopupWindow rather than a fragment, so it is found as the latest
        // popup the application showed; a caller must first tap a control that opens one.
        PopupWindow box = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(box);
        ((EditText) box.getContentView().findViewById(R.id.et_coment)).setText(text);
        AppDriver.click(box.getContentView().findViewById(R.id.tv_publish));
        AppDriver.settle();
    }

    @Test
    public void commentLikeAndCollectAnotherUsersPost() throws Exception {
        OtherUser bob = new OtherUser(server, "13800000002");
        OtherUser cat = new OtherUser(server, "13800000003");
        long run = bob.post("Bob ran five km");
        // Cat's like and comment exist before the app opens, so the first load of the detail
        // screen holds one like and one comment.
        cat.call("daily", "goodDaily", "{\"dailyId\":" + run + ",\"verify\":1}");
        cat.call("daily", "commentDaily", "{\"dailyId\":" + run + ",\"content\":\"Great pace\"}");
        OtherUser me = new OtherUser(server, "13800000001");
        MainActivity main = me.open();
        FragmentSocial social = Screens.socialTab(main);
        // Tab index 1 of the social tab layout holds the SocialDynamicFragment feed; clicking the
        // card's image opens the detail screen.
        AppDriver.click(((TabLayout) social.getView().findViewById(R.id.tab_layout)).getTabAt(1).view);
        View card = row(Screens.list(Screens.page(social, SocialDynamicFragment.class)), "Bob ran five km");
        AppDriver.click(card.findViewById(R.id.iv_image));
        AppDriver.settle();
        DynamicStateDetailFragment detail = (DynamicStateDetailFragment) AppDriver.shownFragment(main);
        RecyclerView list = detail.getView().findViewById(R.id.rv1);

        // The post, Cat's like and Cat's comment are shown.
        row(list, "Bob ran five km");
        View comment = row(list, "Great pace");
        // The comment row carries the commenter's user name, which is checked against Cat's
        // account.
        assertEquals(cat.account.userName, ((TextView) comment.findViewById(R.id.tv_username)).getText().toString());

        // Like and collect from the bottom bar.
        View bar = (View) detail.getView().findViewById(R.id.fl_comment).getParent();
        AppDriver.click(bar.findViewById(R.id.iv_good));
        AppDriver.settle();
        AppDriver.click(bar.findViewById(R.id.iv_collect));
        AppDriver.settle();
        // Cat's like plus the app user's makes a count of 2.
        assertEquals("2", ((TextView) bar.findViewById(R.id.tv_good_count)).getText().toString());

        // An empty comment is refused on the phone; then a comment and a reply to Cat.
        AppDriver.click(detail.getView().findViewById(R.id.fl_comment));
        // With empty text the phone shows a toast and sends nothing; the next send uses the latest
        // popup without a new tap, so the box is expected to stay open.
        send("");
        assertEquals(main.getString(R.string.ixtetec_dynamic_state_say_something), ShadowToast.getTextOfLatestToast());
        send("Well done Bob");
        row(list, "Well done Bob");
        // Tapping the comment icon on Cat's row opens the box as a reply to that comment rather
        // than to the post.
        AppDriver.click(row(list, "Great pace").findViewById(R.id.iv_comment));
        send("Thanks Cat");

        // Bob sees all of it; Cat is told of the reply.
        JsonObject seen = bob.call("daily", "getDaily", "{\"id\":" + run + "}").getAsJsonObject().getAsJsonObject("daily");
        // Server counts: two likes, one collection, and three comments, namely Cat's, the app
        // user's and the reply.
        assertEquals(2, seen.get("goodNum").getAsInt());
        assertEquals(1, seen.get("collectionNum").getAsInt());
        assertEquals(3, seen.get("commentNum").getAsInt());
        // The first of Cat's comment notifications holds the reply, with its text under
        // replyContent.
        JsonArray notes = cat.call("message", "getUserCommentNotify", "{}").getAsJsonObject().getAsJsonArray("commentNotifies");
        assertEquals("Thanks Cat", notes.get(0).getAsJsonObject().getAsJsonObject("replyContent").get("content").getAsString());

        // Who liked it: Cat and me.
        list.scrollToPosition(0);
        AppDriver.settle();
        View likes = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_info) != null) likes = list.getChildAt(i);
        }
        // Tapping that row opens a liker list whose rows must show both names.
        AppDriver.click(likes);
        AppDriver.settle();
        RecyclerView likers = Screens.list(AppDriver.shownFragment(main));
        row(likers, cat.account.userName);
        row(likers, me.account.userName);
    }

    /** The name at this place of a row's text taken as a link: its span's onClick, as a tap on it gives. */
    static void tapName(TextView text, int at) {
        // Reads the spans covering the single character at the index; exactly one ClickableSpan
        // must cover it, and calling its onClick with the TextView does what a tap there would.
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        android.text.style.ClickableSpan[] links = spanned.getSpans(at, at + 1, android.text.style.ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(text);
        AppDriver.settle();
    }

    /** The page opened shows this user's name; back from it. */
    static void pageOf(MainActivity main, String userName) {
        // The page can show before its user data arrives, so the name is polled until it matches;
        // back then returns to the screen the span was on.
        PersonalPageFragment page = (PersonalPageFragment) AppDriver.shownFragment(main);
        AppDriver.waitUntil(userName + "'s page", () -> userName.contentEquals(
                ((TextView) page.getView().findViewById(R.id.tv_username)).getText()));
        main.onBackPressed();
        AppDriver.settle();
    }

    /** The names in a reply to a reply open their own users' pages, in the comment's preview and in all its replies. */
    @Test
    public void namesInARepliesRowOpenTheirUsersPages() throws Exception {
        OtherUser bob = new OtherUser(server, "13800000002");
        OtherUser cat = new OtherUser(server, "13800000003");
        OtherUser dan = new OtherUser(server, "13800000004");
        long run = bob.post("Bob ran five km");
        // Ids returned by commentDaily build the thread: ownerId files a reply under Great pace,
        // and commentId marks Bob's reply as aimed at Dan's, giving three replies in all.
        long great = cat.call("daily", "commentDaily", "{\"dailyId\":" + run + ",\"content\":\"Great pace\"}")
                .getAsJsonObject().getAsJsonObject("comment").get("id").getAsLong();
        long agreed = dan.call("daily", "commentDaily", "{\"dailyId\":" + run + ",\"content\":\"Agreed\",\"ownerId\":" + great + "}")
                .getAsJsonObject().getAsJsonObject("comment").get("id").getAsLong();
        cat.call("daily", "commentDaily", "{\"dailyId\":" + run + ",\"content\":\"Yes\",\"ownerId\":" + great + "}");
        bob.call("daily", "commentDaily", "{\"dailyId\":" + run + ",\"content\":\"Thanks\",\"ownerId\":" + great + ",\"commentId\":" + agreed + "}");
        OtherUser me = new OtherUser(server, "13800000001");
        MainActivity main = me.open();
        FragmentSocial social = Screens.socialTab(main);
        AppDriver.click(((TabLayout) social.getView().findViewById(R.id.tab_layout)).getTabAt(1).view);
        AppDriver.click(row(Screens.list(Screens.page(social, SocialDynamicFragment.class)), "Bob ran five km").findViewById(R.id.iv_image));
        AppDriver.settle();
        RecyclerView list = AppDriver.shownFragment(main).getView().findViewById(R.id.rv1);

        // The preview "bob 回复 dan ：Thanks": bob's name opens bob's page, dan's name dan's.
        String preview = bob.account.userName + " 回复 " + dan.account.userName + " ：Thanks";
        // The preview text is built from the account names in the same form the row shows, so
        // viewWithText can find the TextView; index 0 lies in Bob's name, and indexOf gives the
        // first character of Dan's.
        TextView reply = (TextView) AppDriver.viewWithText(row(list, "Great pace"), preview);
        tapName(reply, 0);
        pageOf(main, bob.account.userName);
        tapName(reply, preview.indexOf(dan.account.userName));
        pageOf(main, dan.account.userName);

        // All three replies: "回复 dan ：Thanks" opens dan's page.
        AppDriver.click(row(list, "Great pace").findViewById(R.id.tv_comment_reply_see_all));
        AppDriver.settle();
        RecyclerView replies = Screens.list(AppDriver.shownFragment(main));
        String answer = "回复 " + dan.account.userName + " ：Thanks";
        // Index 3 is the first character of Dan's name: the two-character prefix and its space
        // take indices 0 to 2.
        tapName((TextView) AppDriver.viewWithText(row(replies, answer), answer), 3);
        pageOf(main, dan.account.userName);
    }

    @Test
    public void pinAndDeleteOwnPosts() throws Exception {
        OtherUser me = new OtherUser(server, "13800000001");
        // Both posts belong to the app user; the app reaches them through the Mine tab's
        // dynamic-state entry.
        long first = me.post("My first run");
        long second = me.post("My second run");
        MainActivity main = me.open();
        AppDriver.click(main.findViewById(R.id.combtnfr_btn_mine));
        AppDriver.settle();
        AppDriver.click(main.findViewById(R.id.ll_dynamic_state));
        AppDriver.settle();
        RecyclerView list = Screens.list(AppDriver.shownFragment(main));

        // Screens.next gives the row after the one holding the text, where the more button sits;
        // the menu entry is chosen by its string resource and then confirmed.
        AppDriver.click(Screens.next(row(list, "My first run")).findViewById(R.id.iv_more));
        Screens.choose(main.getString(R.string.ixtetec_dynamic_state_top));
        Screens.confirm();
        AppDriver.click(Screens.next(row(list, "My second run")).findViewById(R.id.iv_more));
        Screens.choose(main.getString(R.string.ixtetec_dynamic_state_delete));
        Screens.confirm();
        // Deletion is awaited until no row holds the second post's text.
        AppDriver.waitUntil("the deleted post gone", () -> Screens.findRow(list, "My second run") == null);

        // The server then lists one post, the first, with isTop set to 1 by the pin.
        JsonArray left = me.call("daily", "getUserDailies", "{\"userId\":" + me.account.userId + "}")
                .getAsJsonObject().getAsJsonArray("dailies");
        assertEquals(1, left.size());
        assertEquals(first, left.get(0).getAsJsonObject().getAsJsonObject("daily").get("id").getAsLong());
        assertEquals(1, left.get(0).getAsJsonObject().getAsJsonObject("daily").get("isTop").getAsInt());
    }
}
