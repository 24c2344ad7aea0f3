/*
 * Drives the app from a second user's upload to playback, a like and comments on that clip. The
 * uploader creates a daily clip through backend calls, and the viewing user opens the uploader's
 * page, picks the video tab and plays the clip full screen. The like is checked by reading the
 * clip back from the backend, not on screen. A comment is posted, the comments sheet is opened and
 * the activity is recreated, and the test checks that both the full-screen page and the sheet come
 * back. Steps that depend on loading or playback wait on a condition before any view is read.
 */
package com.ixtetec.ixtetec.social;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.other.viewer.widget.video.ExoVideoView;
import com.ixtetec.ixtetec.view.CommentsBottomSheetDialogFragment;
import com.ixtetec.ixtetec.view.DynamicStateVideoFragment;
import com.ixtetec.ixtetec.view.FullScreenVideoFragment;
import com.ixtetec.ixtetec.view.PersonalPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user's videos, from the video tab of his page, played full screen and liked there. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends Screens {
    @Test
    public void watchAVideoFullScreen() throws Exception {
        OtherUser bob = new OtherUser(server, "13800000002");
        // The clip's id comes from the upload response's daily object. Later getDaily and
        // commentDaily calls use it, so they address this same clip.
        long clip = bob.call("daily", "uploadDaily", "{\"contentText\":\"Finish line\",\"contentVideo\":\"tdo-app/video/daily/1/v\","
                + "\"contentImage\":[\"tdo-app/video/daily/1/c\"],\"contentVideoLen\":12.5}")
                .getAsJsonObject().getAsJsonObject("daily").get("id").getAsLong();
        // The viewer is a different account from the uploader, so the like and the comments sheet
        // act on someone else's clip.
        OtherUser me = new OtherUser(server, "13800000001");
        MainActivity main = me.open();
        PersonalPageFragment page = PersonalPageTest.openPage(main, "Finish line");
        // Tab index 2 is the third tab; the next line expects that page to be a
        // DynamicStateVideoFragment holding the video list.
        AppDriver.click(((TabLayout) page.getView().findViewById(R.id.tab_layout)).getTabAt(2).view);
        RecyclerView videos = Screens.list(Screens.page(page, DynamicStateVideoFragment.class));
        // The list fills asynchronously, so a child and its play icon must both exist before the
        // click, or the click would find no view.
        AppDriver.waitUntil("the video", () -> videos.getChildCount() > 0 && videos.getChildAt(0).findViewById(R.id.iv_play_icon) != null);
        AppDriver.click(videos.getChildAt(0).findViewById(R.id.iv_play_icon));
        AppDriver.settle();

        // The cast fails with ClassCastException if the play click showed any screen other than
        // the full-screen player.
        FullScreenVideoFragment full = (FullScreenVideoFragment) AppDriver.shownFragment(main);
        RecyclerView pages = full.getView().findViewById(R.id.rv);
        // The player view is added to the item's container after the item itself appears. One
        // child means the ExoVideoView is in place, ready for the cast below.
        AppDriver.waitUntil("the player", () -> pages.getChildCount() > 0
                && ((ViewGroup) pages.getChildAt(0).findViewById(R.id.fl_video_container)).getChildCount() == 1);
        View item = pages.getChildAt(0);
        ExoVideoView player = (ExoVideoView) ((ViewGroup) item.findViewById(R.id.fl_video_container)).getChildAt(0);
        AppDriver.waitUntil("playing", player::isPlaying);
        assertEquals("Finish line", ((TextView) item.findViewById(R.id.tv_content)).getText().toString());

        // Liked from the full-screen page.
        AppDriver.click(item.findViewById(R.id.iv_good));
        AppDriver.settle();
        // goodNum must be exactly 1 after the single click on the like button.
        assertEquals(1, bob.call("daily", "getDaily", "{\"id\":" + clip + "}").getAsJsonObject()
                .getAsJsonObject("daily").get("goodNum").getAsInt());

        // Its comments open in a sheet. The system recreates the screen (a kill in the background): the video comes
        // back full screen, the sheet over it with the comments.
        bob.call("daily", "commentDaily", "{\"dailyId\":" + clip + ",\"content\":\"Great pace\"}");
        // The comment is already on the server when the sheet opens, so the restored sheet has
        // text to show.
        AppDriver.click(item.findViewById(R.id.iv_comments));
        AppDriver.settle();
        // recreate yields a new MainActivity. Every view after this point is looked up on it,
        // since the old activity's views are no longer shown.
        main = me.recreate();
        FullScreenVideoFragment back = (FullScreenVideoFragment) AppDriver.shownFragment(main);
        RecyclerView again = back.getView().findViewById(R.id.rv);
        AppDriver.waitUntil("the video again", () -> again.getChildCount() > 0);
        assertEquals("Finish line", ((TextView) again.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // The sheet is found by its class's simple name used as the fragment tag.
        Fragment sheet = main.getSupportFragmentManager().findFragmentByTag(CommentsBottomSheetDialogFragment.class.getSimpleName());
        AppDriver.waitUntil("the comments again", () -> AppDriver.viewWithText(sheet.getView(), "Great pace") != null);
    }
}
