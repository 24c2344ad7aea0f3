/*
 * Drives the main activity as one signed-in user through operator messages reached by tapping a
 * push. The test first checks that the message list shows the seeded rows, then follows one bubble
 * into a course and backs out. It then follows a second push's bubble into a web page and checks
 * the address that page was given. AppDriver.settle and waitUntil let fragment changes and loads
 * finish before each check.
 */
package com.ixtetec.ixtetec.social;

import static com.ixtetec.ixtetec.social.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.view.FragmentWeb;
import com.ixtetec.ixtetec.view.SystemChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The operator's messages of a source, opened from a push, and the pages they link to. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest extends Screens {
    @Test
    public void systemMessagesAndTheirLinks() throws Exception {
        // open returns the MainActivity that the rest of the test drives as this account.
        OtherUser me = new OtherUser(server, "13800000001");
        MainActivity main = me.open();

        // The push's second argument picks the source whose messages open; the two values used
        // here lead to different rows.
        me.tapPush("source", "-1");
        RecyclerView list = Screens.list(AppDriver.shownFragment(main));
        assertTrue(AppDriver.shownFragment(main) instanceof SystemChatFragment);
        // The return value is unused: the call itself stands as the check that a row with exactly
        // this text is present.
        row(list, "【Welcome】\nYour account is ready. Pair a band or start a run.");
        // The new course's message opens that course.
        AppDriver.click(row(list, "【New course】\nA new beginner course is waiting for you.").findViewById(R.id.bubble_view));
        AppDriver.settle();
        // The course title arrives after the transition, so the test polls for it instead of
        // reading the view at once.
        AppDriver.waitUntil("the course", () -> AppDriver.viewWithText(AppDriver.shownFragment(main).getView(), "Core Basics") != null);
        // Two back presses leave the course and then the message list, before the next push is
        // tapped.
        main.onBackPressed();
        main.onBackPressed();
        AppDriver.settle();

        // A festival greeting links to a web page.
        me.tapPush("source", "-3");
        View greeting = row(Screens.list(AppDriver.shownFragment(main)), "【Happy holidays】\nKeep moving over the holidays!");
        AppDriver.click(greeting.findViewById(R.id.bubble_view));
        AppDriver.settle();
        FragmentWeb web = (FragmentWeb) AppDriver.shownFragment(main);
        // The web fragment receives its address as the "url" argument, so checking the argument
        // confirms the link without loading the page.
        assertEquals("https://app.example/web/welcome/", web.getArguments().getString("url"));
    }
}
