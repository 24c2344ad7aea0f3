/*
 * Runs the mine tab's friend features for one user against `server`, with three other accounts
 * whose answers are made directly on MineArea. Applies go out by ID search and by a scan result
 * returned to MainActivity. The other users agree or refuse, and the user agrees to one apply
 * waiting for it. Each step is checked both on the server's records and on screen. A second test
 * checks how a friend's page shows a sleep length just under an hour.
 */
package com.ixtetec.ixtetec.mine;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.mine.MineDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtetec.backend.MineArea;
import com.ixtetec.backend.Store;
import com.ixtetec.backend.UserArea;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.FragmentFriendAdd;
import com.ixtetec.ixtetec.view.FragmentFriendMain;
import com.ixtetec.ixtetec.view.FragmentFriendMessage;
import com.ixtetec.ixtetec.view.FragmentFriendNote;
import com.ixtetec.ixtetec.view.FragmentMoreFriend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The friend list of the mine tab; adding friends by ID and by a scanned QR code, the other users
 * answering, agreeing to an apply, a friend's page with its note, and deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends MineDriver {
    /**
     * IDs are typed, searched and returned from the scan as text, so this turns the account's
     * numeric ID into a string.
     */
    private static String id(Store.Account a) {
        return String.valueOf(a.userId);
    }

    @Test
    public void addAnswerListNoteAndDeleteFriends() throws Exception {
        Store.Account me = account(server, "13900000001", "secret1");
        Store.Account bob = account(server, "13900000002", "secret2");
        bob.userName = "Bob";
        Store.Account cid = account(server, "13900000003", "secret3");
        Store.Account dan = account(server, "13900000004", "secret4");
        dan.userName = "Dan";
        MineArea mine = server.area(MineArea.class);
        // Dan's apply to this user is made before the main screen opens, so it is already waiting
        // when the friend pages load.
        mine.apply(dan, id(me));
        MainActivity main = mainFor(me, "secret1");
        String today = DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate());
        // Bob's stored day for today gets a step count of 4321, which his page must show later.
        // Today is formatted from the server's current date.
        server.area(UserArea.class).day(bob.userId, today).addProperty("stepData", "{\"stepNum\":4321}");

        FragmentMoreFriend friends = (FragmentMoreFriend) openFromMine(main, R.id.mine_more_item_friend_root);
        View add = friends.getView().findViewById(R.id.morefriend_btn2);
        assertEquals("no friends yet", View.VISIBLE, add.getVisibility());

        // By ID: an empty search sends nothing, then Bob's ID finds him and the apply goes out.
        click(add);
        FragmentFriendAdd search = (FragmentFriendAdd) shownFragment(main);
        // Searching with the box still empty must add no result view.
        click(search.getView().findViewById(R.id.add_friend_search_btn));
        settle();
        ViewGroup found = search.getView().findViewById(R.id.add_friend_view);
        assertEquals(0, found.getChildCount());
        ((EditText) search.getView().findViewById(R.id.edituserid_edit)).setText(id(bob));
        click(search.getView().findViewById(R.id.add_friend_search_btn));
        waitUntil("Bob found", () -> viewWithText(found, "Bob") != null);
        click(found.findViewById(R.id.friend_add_btn));
        settle();
        // Sending the apply closes the search and returns to the same friend list fragment.
        assertSame(friends, shownFragment(main));

        // By QR code: the scan screen answers through MainActivity with the code it read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The view with plain id 1 opens the friend menu dialog. Its new mark is visible while
        // Dan's apply is unanswered.
        click(friends.getView().findViewById(1));
        assertEquals("Dan's apply is new", View.VISIBLE,
                org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.menu_new_icon).getVisibility());
        tapInDialog(R.id.dialog_friend_QRCode);
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        // Cid's ID is returned as the scan screen's result under codedContent. The count below
        // shows that an apply to Cid followed.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", id(cid)));
        settle();
        List<JsonObject> sent = mine.applies(me.userId);
        // Three applies are on record for this user: Dan's to it, and its own to Bob and to Cid.
        assertEquals(3, sent.size());

        // This user's own code, for others to scan.
        click(friends.getView().findViewById(1));
        tapInDialog(R.id.dialog_friend_my_QRCode);
        View myCode = shownFragment(main).getView();
        // The own-code page must show the user's ID in its text and hold a drawable in its image.
        assertTrue(((TextView) myCode.findViewById(R.id.view_qrcode_tv)).getText().toString().contains(id(me)));
        assertNotNull(((android.widget.ImageView) myCode.findViewById(R.id.view_qrcode_img)).getDrawable());
        ((com.ixtetec.ixtetec.view.ui.IxtetecFragment) shownFragment(main)).goBack(false);
        settle();

        // Bob agrees, Cid refuses; Dan's apply waits for this user, who agrees.
        mine.operate(bob, mine.applies(bob.userId).get(0).get("dataId").getAsLong(), 1);
        mine.operate(cid, mine.applies(cid.userId).get(0).get("dataId").getAsLong(), 2);
        click(friends.getView().findViewById(1));
        tapInDialog(R.id.dialog_friend_Message);
        FragmentFriendMessage messages = (FragmentFriendMessage) shownFragment(main);
        ListView list = messages.getView().findViewById(R.id.view_listview);
        // The list must hold three messages: Bob's agreement, Cid's refusal and Dan's apply, which
        // carries the agree button.
        waitUntil("three messages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        settle();
        assertNotNull(viewWithText(list, getString(R.string.ixtetec_add_apply_sucess)));
        assertNotNull(viewWithText(list, getString(R.string.ixtetec_add_apply_fail)));
        click(viewWithText(list, getString(R.string.ixtetec_agree)));
        settle();
        // Agreeing makes Dan a friend, Bob is one through his own agreement, and Cid stays out
        // after refusing.
        assertTrue(mine.areFriends(me.userId, dan.userId));
        assertTrue(mine.areFriends(me.userId, bob.userId));
        assertFalse(mine.areFriends(me.userId, cid.userId));

        // Back on the list, a pull shows both friends.
        messages.goBack(false);
        settle();
        // pull calls the refresh listener directly, after which the list's adapter must hold both
        // friends.
        pull(friends.getView().findViewById(R.id.morefriend_swipeRefresh));
        ListView friendList = friends.getView().findViewById(R.id.view_listview);
        settle();
        assertEquals(2, friendList.getAdapter().getCount());
        assertNotNull(viewWithText(friendList, "Bob"));

        // Bob's page: a note names him; then Dan is deleted from his page.
        tapRow(viewWithText(friendList, "Bob"));
        FragmentFriendMain bobPage = (FragmentFriendMain) shownFragment(main);
        TextView steps = bobPage.getView().findViewById(R.id.firend_user_step);
        // The step text is compared with contentEquals because getText returns a CharSequence.
        waitUntil("Bob's steps today", () -> "4321".contentEquals(steps.getText()));
        click(bobPage.getView().findViewById(1));
        tapInDialog(R.id.dialog_note_name);
        FragmentFriendNote note = (FragmentFriendNote) shownFragment(main);
        ((EditText) note.getView().findViewById(R.id.friend_note_edit)).setText("Running Bob");
        click(note.getView().findViewById(R.id.confirm_btn));
        settle();
        // The note is stored on the server for this user's view of Bob, and his page shows it.
        assertEquals("Running Bob", mine.note(me.userId, bob.userId));
        assertNotNull(viewWithText(bobPage.getView(), "Running Bob"));
        bobPage.goBack(false);
        settle();
        tapRow(viewWithText(friendList, "Dan"));
        // Dan's page menu leads to the unfollow entry and then a confirm. Deleting must clear the
        // friendship in both directions and return to the list.
        click(shownFragment(main).getView().findViewById(1));
        tapInDialog(R.id.dialog_follow_cancel);
        tapInDialog(R.id.dialogbottom_confirm);
        assertFalse(mine.areFriends(me.userId, dan.userId));
        assertFalse(mine.areFriends(dan.userId, me.userId));
        assertSame(friends, shownFragment(main));
        // The list drops to one row without another pull.
        assertEquals(1, friendList.getAdapter().getCount());
    }

    @Test
    public void aFriendsSleepJustUnderAnHourShowsAsOneHour() throws Exception {
        Store.Account me = account(server, "13900000001", "secret1");
        Store.Account bob = account(server, "13900000002", "secret2");
        bob.userName = "Bob";
        MineArea mine = server.area(MineArea.class);
        // Bob becomes a friend before the main screen opens, so one pull is enough to list him.
        mine.apply(me, id(bob));
        mine.operate(bob, mine.applies(bob.userId).get(0).get("dataId").getAsLong(), 1);
        String today = DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate());
        // sleepLen 3599 is one short of 3600, the seconds in an hour. The page must show 1 h 0
        // min, not 0 h 59 min.
        server.area(UserArea.class).day(bob.userId, today).addProperty("sleepData", "{\"sleepLen\":3599}");
        MainActivity main = mainFor(me, "secret1");

        FragmentMoreFriend friends = (FragmentMoreFriend) openFromMine(main, R.id.mine_more_item_friend_root);
        settle();
        pull(friends.getView().findViewById(R.id.morefriend_swipeRefresh));
        ListView friendList = friends.getView().findViewById(R.id.view_listview);
        tapRow(viewWithText(friendList, "Bob"));
        View page = shownFragment(main).getView();
        TextView hours = page.findViewById(R.id.firend_user_sleep_hour);
        TextView mins = page.findViewById(R.id.firend_user_sleep_min);
        // The wait ends once either field is no longer 0.
        waitUntil("Bob's sleep today", () -> !"0".contentEquals(hours.getText()) || !"0".contentEquals(mins.getText()));
        assertEquals("1 h 0 min", hours.getText() + " h " + mins.getText() + " min");
    }

    /**
     * Reads a string resource through the application, for matching the texts shown in the message
     * list.
     */
    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
