/*
 * Drives the collection screens against `server`. A user first collects two articles and two
 * videos through the Logic managers. The collection's pages are then checked row by row, both
 * before and after the activity is recreated. A collected video is opened next. Its play count, a
 * like, a new comment and its removal from the collection are each checked on MineArea's records
 * and, where shown, on screen.
 */
package com.ixtetec.ixtetec.mine;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.mine.MineDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixtetec.backend.MineArea;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicRecure;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.view.FragmentVideoComment;
import com.ixtetec.ixtetec.view.MyCollectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * My collection (all, articles, videos) and a collected video played from it, liked, commented on
 * and taken out of the collection.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionVideoTest extends MineDriver {
    /**
     * Lays the page's RecyclerView out before returning it, since its rows only exist once the
     * list has been measured and placed.
     */
    private static RecyclerView list(Fragment page) {
        return laidOut((RecyclerView) page.getView().findViewById(R.id.rv));
    }

    /**
     * Counts only the laid-out children holding a tv_title, so a child without one adds nothing.
     * Rows past the 4000-pixel layout height are never created, so they are not counted.
     */
    private static int cells(Fragment page) {
        RecyclerView rv = list(page);
        int n = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.tv_title) != null) n++;
        }
        return n;
    }

    @Test
    public void collectionListsAndACollectedVideo() throws Exception {
        MainActivity main = loginToMain(server, "13900000061", "secret1");
        Store.Account me = server.store().byTel("13900000061");
        MineArea mine = server.area(MineArea.class);
        // Collected before on the article and recovery video pages, through their Logic calls
        // (the recovery page first lists its videos).
        LogicMgr.Get(LogicRecure.class).sendGetTagRecuresVideo(1, 0, 20);
        LogicMgr.Get(LogicRecure.class).sendGetTagRecuresVideo(2, 0, 20);
        settle();
        // Collects articles 301 and 303 and videos 1 and 3. The settle below lets the replies land
        // before the server's record is checked.
        LogicMgr.Get(LogicSport.class).SendCollectionArticle(301, 1);
        LogicMgr.Get(LogicSport.class).SendCollectionArticle(303, 1);
        LogicMgr.Get(LogicRecure.class).sendCollectionVideo(1, 1);
        LogicMgr.Get(LogicRecure.class).sendCollectionVideo(3, 1);
        settle();
        assertEquals(2, mine.collectedVideos(me.userId).size());

        MyCollectionFragment collection = (MyCollectionFragment) openFromMine(main, R.id.mine_more_item_collection_root);
        ViewPager pager = collection.getView().findViewById(R.id.view_pager);
        // Pages are taken by their index among the child fragments: 0 for all kinds, 2 for
        // articles and 3 for videos. The all page must therefore reach 2 + 2 = 4 rows.
        Fragment all = collection.getChildFragmentManager().getFragments().get(0);
        waitUntil("four collected", () -> cells(all) == 4);
        Fragment articles = collection.getChildFragmentManager().getFragments().get(2);
        Fragment videos = collection.getChildFragmentManager().getFragments().get(3);
        waitUntil("two articles", () -> cells(articles) == 2);
        waitUntil("two videos", () -> cells(videos) == 2);
        assertNotNull(viewWithText(list(articles), "Why a strong core matters"));

        // The system recreates the screen (a kill in the background): each page comes back with its own list.
        main = recreateMain();
        // The fragment references above belong to the old activity, so the collection and its
        // child pages are looked up again from the new one.
        collection = (MyCollectionFragment) shownFragment(main);
        pager = collection.getView().findViewById(R.id.view_pager);
        Fragment videosAgain = collection.getChildFragmentManager().getFragments().get(3);
        waitUntil("the videos again", () -> viewWithText(list(videosAgain), "Warm up before a run") != null);
        // The article's title must not appear on the videos page, which shows the restored page
        // kept its own list.
        assertNull(viewWithText(list(videosAgain), "Why a strong core matters"));

        pager.setCurrentItem(3);
        settle();
        tapRow(viewWithText(videosAgain.getView().findViewById(R.id.rv), "Warm up before a run"));
        FragmentVideoComment video = (FragmentVideoComment) shownFragment(main);
        settle();
        // The first video record's readNum going to 1 shows that opening the page counted one
        // play.
        assertEquals("played once", 1, mine.videos().get(0).get("readNum").getAsInt());
        ListView comments = video.getView().findViewById(R.id.video_comment_contents);
        // The head counts as ready once it is found among the ListView's views or the adapter
        // holds at least two items.
        waitUntil("its head", () -> comments.findViewById(R.id.video_comment_list_head_good) != null
                || comments.getAdapter() != null && comments.getAdapter().getCount() >= 2);
        settle();

        // Like it, write a comment, then take it out of the collection.
        click(comments.findViewById(R.id.video_comment_list_head_good));
        settle();
        assertEquals(1, mine.videos().get(0).get("good").getAsInt());
        click(video.getView().findViewById(R.id.video_comment_edit));
        settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText("Nice warm-up");
        click(dialog.findViewById(R.id.comment_send));
        settle();
        assertEquals("Nice warm-up", mine.comments(1).get(0).get("comment").getAsString());
        assertNotNull(viewWithText(comments, "Nice warm-up"));
        // The head's collection button now takes the video out, so the two collected videos drop
        // to one.
        click(comments.findViewById(R.id.video_comment_list_head_collection));
        settle();
        assertEquals(1, mine.collectedVideos(me.userId).size());
    }
}
