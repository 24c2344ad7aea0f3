package com.ixtetec.ixtetec.school;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.viewWithText;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static com.ixtetec.ixtetec.school.SchoolScreens.authorise;
import static com.ixtetec.ixtetec.school.SchoolScreens.home;
import static com.ixtetec.ixtetec.school.SchoolScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.ixtetec.backend.MineArea;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.school.view.fragment.ScoringRunVideoFragment;
import com.ixtetec.ixtetec.view.FragmentVideoComment;
import com.ixtetec.ixtetec.view.UIRecureMainPageItem;
import com.ixtetec.ixtetec.view.UIVideoPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The running-course videos of the first tag, play one, open its comments. */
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
        // The first tag's two videos (the other tag's is not listed), between the list's head and foot.
        waitUntil("the tag's page", () -> videos.findViewById(R.id.recure_main_list) != null);
        ListView list = videos.findViewById(R.id.recure_main_list);
        waitUntil("videos of the first tag", () -> list.getAdapter().getCount() >= 4);
        Set<Object> listed = new HashSet<>();
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            listed.add(list.getAdapter().getItem(i));
        }
        assertEquals(new HashSet<>(Arrays.asList(1L, 2L)), listed);
        waitUntil("first video", () -> viewWithText(videos, "Warm up before a run") != null);

        View first = viewWithText(videos, "Warm up before a run");
        while (!(first instanceof UIRecureMainPageItem)) {
            first = (View) first.getParent();
        }
        click(first.findViewById(R.id.recure_main_page_item_ctrl));
        UIVideoPlayer player = find(first, UIVideoPlayer.class);
        assertEquals("Warm up before a run", player.getVideo().title);
        assertTrue(player.getVideo().videoUrl.endsWith("/files/warm-up.mp4"));

        // A comment on it, written in the comment box.
        click(first.findViewById(R.id.recure_main_page_item_comment_comment));
        View comments = shown(main, FragmentVideoComment.class).getView();
        settle();
        click(comments.findViewById(R.id.video_comment_edit));
        // The system recreates the screen with the box open (a kill in the background): the box comes back for this video.
        main = recreateMain();
        Dialog box = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("comment")).getDialog();
        ((EditText) box.findViewById(R.id.comment_edit)).setText("动作很清楚");
        click(box.findViewById(R.id.comment_send));
        waitUntil("comment kept", () -> server.area(MineArea.class).videos().stream()
                .anyMatch(v -> v.get("videoId").getAsLong() == 1 && v.get("comment").getAsInt() == 1));
    }

    @Test
    public void aPlayerErrorIsToldAndStopsTheVideo() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, -1));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity main = main("13900000061");
        authorise(1001, "Li Ming", "20230101");
        click(home(main).findViewById(R.id.ll_run_course));
        View videos = shown(main, ScoringRunVideoFragment.class).getView();
        waitUntil("first video", () -> viewWithText(videos, "Warm up before a run") != null);
        View first = viewWithText(videos, "Warm up before a run");
        while (!(first instanceof UIRecureMainPageItem)) {
            first = (View) first.getParent();
        }
        click(first.findViewById(R.id.recure_main_page_item_ctrl));
        assertEquals(1, players.size());

        // The player's media server dies while the video loads: the user is told and the video stops.
        players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        settle();
        assertEquals("播放出错", ShadowToast.getTextOfLatestToast());
        ImageView ctrl = find(first, UIVideoPlayer.class).findViewById(R.id.video_player_ctrl);
        assertEquals(R.drawable.ixtetec_video_play_icon, shadowOf(ctrl.getDrawable()).getCreatedFromResId());
    }
}
