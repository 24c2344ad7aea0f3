/*
 * Checks a private chat from both sides using two accounts on the test server. The app account
 * finds the other account's page through that account's post and opens the chat screen from it. It
 * sends a message there, and the server is then queried as the other account to see the message
 * stored and counted as unread. The reply is made through the server as the other account, and a
 * push delivered to the app is expected to bring it into the open list.
 */
package com.ixtetec.ixtetec.social;

import static com.ixtetec.ixtetec.social.Screens.row;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.view.ChatFragment;
import com.ixtetec.ixtetec.view.PersonalPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A private chat opened from a user's page; the answer comes in with its push. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends Screens {
    @Test
    public void chatWithAnotherUser() throws Exception {
        OtherUser bob = new OtherUser(server, "13800000002");
        // This post gives PersonalPageTest.openPage a feed row by which to find Bob's page.
        bob.post("Bob's long run");
        OtherUser me = new OtherUser(server, "13800000001");
        MainActivity main = me.open();
        PersonalPageFragment page = PersonalPageTest.openPage(main, "Bob's long run");
        AppDriver.click(page.getView().findViewById(R.id.bt_message));
        AppDriver.settle();
        ChatFragment chat = (ChatFragment) AppDriver.shownFragment(main);
        RecyclerView list = Screens.list(chat);
        EditText text = chat.getView().findViewById(R.id.et_msg);
        View send = chat.getView().findViewById(R.id.tv_send);

        // Nothing typed: no send button. Type and send.
        assertEquals(View.GONE, send.getVisibility());
        // The send view is GONE while the box is empty, and typing is expected to bring it back
        // before it is clicked.
        text.setText("Hi Bob, run tomorrow?");
        AppDriver.click(send);
        AppDriver.settle();
        row(list, "Hi Bob, run tomorrow?");
        // Bob's side reads the chat with fromUserId set to the app user's id: the first entry is
        // the message just sent, and chatList reports one unread message for that conversation.
        JsonArray chats = bob.call("message", "getUserChat", "{\"fromUserId\":" + me.account.userId + ",\"limit\":20}")
                .getAsJsonObject().getAsJsonArray("chats");
        assertEquals("Hi Bob, run tomorrow?", chats.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(1, bob.call("message", "chatList", "{}").getAsJsonObject().getAsJsonArray("chatInfos")
                .get(0).getAsJsonObject().get("unReadNum").getAsInt());

        // Bob answers; his message's push brings it onto the screen.
        bob.call("message", "sendUserChat", "{\"toUserId\":" + me.account.userId + ",\"type\":2,\"content\":\"Sure, at seven\"}");
        // The push carries only the sender's id under fromUserId; the app is expected to fetch the
        // message itself and add it to the open list, where row then finds it.
        me.receivePush("message", "userChat", "fromUserId", String.valueOf(bob.account.userId));
        row(list, "Sure, at seven");
    }
}
