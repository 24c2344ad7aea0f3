package com.ixtetec.ixtetec.social;

import static com.ixtetec.ixtetec.social.Screens.row;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.SocialArea;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMessage;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.view.ChatFragment;
import com.ixtetec.ixtetec.view.CommentMessageFragment;
import com.ixtetec.ixtetec.view.FansMessageFragment;
import com.ixtetec.ixtetec.view.GoodMessageFragment;
import com.ixtetec.ixtetec.view.MessageFragment;
import com.ixtetec.ixtetec.view.PersonalMessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The message centre's chat list and comment, like and new-fan notifications, opened from the mine page. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest extends Screens {
    /** Taps the mine tab, then its message button, and answers the centre it opens. */
    private static MessageFragment openCentre(MainActivity main) {
        AppDriver.click(main.findViewById(R.id.combtnfr_btn_mine));
        AppDriver.settle();
        AppDriver.click(main.findViewById(R.id.mine_message));
        AppDriver.settle();
        return (MessageFragment) AppDriver.shownFragment(main);
    }

    @Test
    public void commentLikeAndFanNotifications() throws Exception {
        OtherUser me = new OtherUser(server, "13800000001");
        OtherUser bob = new OtherUser(server, "13800000002");
        OtherUser cat = new OtherUser(server, "13800000003");
        long run = me.post("My morning run");
        cat.call("daily", "goodDaily", "{\"dailyId\":" + run + ",\"verify\":1}");
        cat.call("daily", "commentDaily", "{\"dailyId\":" + run + ",\"content\":\"Nice pace\"}");
        bob.call("find", "followUser", "{\"followId\":" + me.account.userId + ",\"isConcern\":1}");
        SocialArea social = server.area(SocialArea.class);
        JsonObject unread = social.userMain(me.account.userId);
        assertEquals(1, unread.get("commentNotifyNum").getAsInt());
        assertEquals(1, unread.get("goodNotifyNum").getAsInt());
        assertEquals(1, unread.get("fanNotifyNum").getAsInt());
        MainActivity main = me.open();

        // The comment's push comes in: the main screen's badge counts the three unread notices,
        // and so does the mine page's message button.
        me.receivePush("message", "commentNotify");
        TextView badge = main.findViewById(R.id.actmain_unread_count);
        AppDriver.waitUntil("the badge", () -> "3".contentEquals(badge.getText()));
        MessageFragment centre = openCentre(main);
        assertEquals("3", ((TextView) main.findViewById(R.id.mine_message_count)).getText().toString());

        // The comments page: Cat's comment on my run; reply to it.
        TabLayout tabs = centre.getView().findViewById(R.id.tab_layout);
        AppDriver.click(tabs.getTabAt(1).view);
        View comment = row(Screens.list(Screens.page(centre, CommentMessageFragment.class)), "Nice pace");
        assertEquals(cat.account.userName, ((TextView) comment.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("My morning run", ((TextView) comment.findViewById(R.id.tv_bottom_sub_title)).getText().toString());
        AppDriver.click(comment.findViewById(R.id.tv_reply));
        DetailTest.send("Thank you");
        assertEquals("Thank you", cat.call("message", "getUserCommentNotify", "{}").getAsJsonObject()
                .getAsJsonArray("commentNotifies").get(0).getAsJsonObject().getAsJsonObject("replyContent").get("content").getAsString());

        // The likes page: Cat's like of my run, now read.
        AppDriver.click(tabs.getTabAt(2).view);
        View like = row(Screens.list(Screens.page(centre, GoodMessageFragment.class)), main.getString(R.string.ixtetec_message_good_tip));
        assertEquals("My morning run", ((TextView) like.findViewById(R.id.tv_bottom_sub_title)).getText().toString());
        AppDriver.waitUntil("likes read", () -> social.userMain(me.account.userId).get("goodNotifyNum").getAsInt() == 0);

        // The fans page: Bob, a new fan, now read.
        AppDriver.click(tabs.getTabAt(3).view);
        row(Screens.list(Screens.page(centre, FansMessageFragment.class)), bob.account.userName);
        AppDriver.waitUntil("fans read", () -> social.userMain(me.account.userId).get("fanNotifyNum").getAsInt() == 0);
        // Back on the mine page, the next push brings the counts down: all read.
        main.onBackPressed();
        me.receivePush("message", "goodNotify");
        TextView count = main.findViewById(R.id.mine_message_count);
        AppDriver.waitUntil("all read", () -> "0".contentEquals(badge.getText()) && "0".contentEquals(count.getText()));
    }

    @Test
    public void chatListReadPinnedAndDeleted() throws Exception {
        OtherUser me = new OtherUser(server, "13800000001");
        OtherUser bob = new OtherUser(server, "13800000002");
        OtherUser cat = new OtherUser(server, "13800000003");
        String to = "{\"toUserId\":" + me.account.userId + ",\"type\":2,\"content\":";
        cat.call("message", "sendUserChat", to + "\"Hello\"}");
        bob.call("message", "sendUserChat", to + "\"Run at six?\"}");
        bob.call("message", "sendUserChat", to + "\"Or seven?\"}");
        MainActivity main = me.open();

        // The centre opens on the chat list: the two chats, Bob's (newest) with two unread.
        MessageFragment centre = openCentre(main);
        RecyclerView list = Screens.list(Screens.page(centre, PersonalMessageFragment.class));
        View bobRow = row(list, "Or seven?");
        assertEquals(bob.account.userName, ((TextView) bobRow.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2", ((TextView) bobRow.findViewById(R.id.tv_unread_count)).getText().toString());
        assertEquals(0, list.getChildAdapterPosition(bobRow));
        assertEquals(1, list.getChildAdapterPosition(row(list, "Hello")));

        // Cat's chat pinned comes first; then deleted, it leaves the list here and on the stand-in.
        Screens.swipeOpen(row(list, "Hello"));
        AppDriver.click(Screens.in(row(list, "Hello"), R.id.tv_top));
        AppDriver.waitUntil("Cat's chat on top", () -> Screens.findRow(list, "Hello") != null
                && list.getChildAdapterPosition(Screens.findRow(list, "Hello")) == 0);
        Screens.swipeOpen(row(list, "Hello"));
        AppDriver.click(Screens.in(row(list, "Hello"), R.id.tv_delete));
        Screens.confirm();
        AppDriver.waitUntil("Cat's chat gone", () -> Screens.findRow(list, "Hello") == null);
        assertEquals(1, me.call("message", "chatList", "{}").getAsJsonObject().getAsJsonArray("chatInfos").size());

        // Tapping Bob's chat opens it and reads it.
        AppDriver.click(Screens.in(row(list, "Or seven?"), R.id.cl_item));
        AppDriver.waitUntil("the chat", () -> AppDriver.shownFragment(main) instanceof ChatFragment);
        AppDriver.waitUntil("Bob's chat read", () ->
                server.area(SocialArea.class).userMain(me.account.userId).get("messageNum").getAsInt() == 0);
    }

    @Test
    public void chatRowShowsItsNewestChatWhenTheChatInfoIsMissing() throws Exception {
        OtherUser me = new OtherUser(server, "13800000001");
        new OtherUser(server, "13800000002"); // the users keep the ids of the other tests, whose rows the kept chat serves
        OtherUser cat = new OtherUser(server, "13800000003");
        cat.call("message", "sendUserChat", "{\"toUserId\":" + me.account.userId + ",\"type\":2,\"content\":\"Hello\"}");
        // The server answers the chat's newest message without its chat info.
        Map<String, BackendServer.Endpoint> endpoints = AppDriver.endpoints(server);
        BackendServer.Endpoint chat = endpoints.get("message/getUserChat");
        endpoints.put("message/getUserChat", call -> {
            BackendServer.Reply reply = chat.handle(call);
            reply.bizContent.getAsJsonObject().remove("chatInfo");
            return reply;
        });
        MainActivity main = me.open();
        // No newest chat kept from an earlier test: the row asks the server for it.
        LogicMgr.Get(LogicMessage.class).getNewestChatsLiveData().setValue(new HashMap<>());
        row(Screens.list(Screens.page(openCentre(main), PersonalMessageFragment.class)), "Hello");
    }
}
