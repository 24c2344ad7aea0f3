package com.ixtetec.ixtetec.school;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.viewWithText;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static com.ixtetec.ixtetec.school.SchoolScreens.authorise;
import static com.ixtetec.ixtetec.school.SchoolScreens.home;
import static com.ixtetec.ixtetec.school.SchoolScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.school.view.fragment.ScoringRunVideoFragment;
import com.ixtetec.ixtetec.view.FragmentVideoComment;
import com.ixtetec.ixtetec.view.UIRecureMainPageItem;
import com.ixtetec.ixtetec.view.UIVideoPlayer;

import org.junit.Test;

/** Job 92: the running-course videos of the first tag, play one, open its comments. */
public class RunningCourseVideoTest extends SchoolTestBase {

    /** The first view of the type under root, or null. */
    private static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listPlayAndComment() {
        MainActivity main = main("13900000061");
        authorise(1001, "Li Ming", "20230101");
        click(home(main).findViewById(R.id.ll_run_course));
        View videos = shown(main, ScoringRunVideoFragment.class).getView();
        waitUntil("videos of the first tag", () -> viewWithText(videos, "Arm swing and cadence") != null);
        assertTrue(viewWithText(videos, "Warm up before a run") != null);
        // The other tag's video is not listed.
        assertNull(viewWithText(videos, "Cool down stretches"));

        View first = viewWithText(videos, "Warm up before a run");
        while (!(first instanceof UIRecureMainPageItem)) {
            first = (View) first.getParent();
        }
        click(first.findViewById(R.id.recure_main_page_item_ctrl));
        UIVideoPlayer player = find(first, UIVideoPlayer.class);
        assertEquals("Warm up before a run", player.getVideo().title);
        assertTrue(player.getVideo().videoUrl.endsWith("/files/warm-up.mp4"));

        click(first.findViewById(R.id.recure_main_page_item_comment_comment));
        shown(main, FragmentVideoComment.class);
    }
}
