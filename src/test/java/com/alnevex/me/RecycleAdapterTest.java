/*
 * Tests BaseRecycleAdapter and ImagePagerAdapter in views set on a Robolectric activity. The list
 * tests check that a head view shifts rows down by one in adapter positions while clicks report
 * positions in the data list, and that rows pushed down by an insert report their new place. The
 * pager test checks that a second set of images replaces the pages of the first.
 */
package com.alnevex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alnevex.me.activity.MeActivity;
import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.ImagePagerAdapter;
import com.alnevex.me.adapter.RecycleHolder;

import com.ixtetec.ixtetec.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecycleAdapterTest {

    /**
     * Minimal adapter: every row uses item_dialog_radio, shows its string and reports a tap on the
     * whole row as CLICK_ROOT with the position it was bound with.
     */
    static class NameAdapter extends BaseRecycleAdapter<String> {
        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.item_dialog_radio;
        }

        @Override
        protected void setItemView(RecycleHolder holder, String model, int position, int itemViewType) {
            ((TextView) holder.itemView.findViewById(R.id.tv_dialog_check_item)).setText(model);
            setClick(holder.itemView, CLICK_ROOT, position);
        }
    }

    /** A list shows its rows below a head view and reports a tap with the row's own item and position. */
    @Test
    public void listReportsClickedItemByListPosition() {
        MeActivity activity = Robolectric.buildActivity(MeActivity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);

        NameAdapter adapter = new NameAdapter();
        TextView head = new TextView(activity);
        head.setText("head");
        adapter.addHeadViewI(head);
        adapter.setList(new ArrayList<>(Arrays.asList("run", "walk", "swim")));
        final List<String> clicks = new ArrayList<>();
        adapter.setOnListClickListener((what, item, view, position) -> clicks.add(what + ":" + item + "@" + position));
        recyclerView.setAdapter(adapter);
        // Gives the RecyclerView time to lay out and bind its rows.
        AppDriver.idle(50);

        // The head counts as a row: 1 head plus 3 items.
        assertEquals(4, adapter.getItemCount());
        // Adapter position 2 is walk, after the head at 0 and run at 1.
        View walkRow = recyclerView.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("walk", ((TextView) walkRow.findViewById(R.id.tv_dialog_check_item)).getText().toString());

        AppDriver.click(walkRow);

        // The reported position 1 is walk's index in the list, not counting the head.
        assertEquals(Arrays.asList(BaseRecycleAdapter.CLICK_ROOT + ":walk@1"), clicks);
    }

    /** Rows put at the top of a list push the others down; a tap on a pushed row still reports that row. */
    @Test
    public void rowsBelowInsertedOnesReportTheirOwnItem() {
        MeActivity activity = Robolectric.buildActivity(MeActivity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);

        NameAdapter adapter = new NameAdapter();
        adapter.setList(new ArrayList<>(Arrays.asList("run", "walk", "swim")));
        final List<String> clicks = new ArrayList<>();
        adapter.setOnListClickListener((what, item, view, position) -> clicks.add(item + "@" + position));
        recyclerView.setAdapter(adapter);
        AppDriver.idle(50);

        // Inserting two items at 0 makes the list yoga, bike, run, walk, swim, so swim moves from
        // 2 to 4.
        adapter.addData(0, Arrays.asList("yoga", "bike"));
        // A longer wait lets the insert be laid out and its animations end before the tap.
        AppDriver.idle(1000);

        AppDriver.click(recyclerView.findViewHolderForAdapterPosition(4).itemView);

        // The tap must report position 4, not the 2 the row had before the insert.
        assertEquals(Arrays.asList("swim@4"), clicks);
    }

    /** Images set a second time replace the pages shown: only the new image stays in the pager. */
    @Test
    public void imagesSetAgainReplaceTheShownPages() {
        MeActivity activity = Robolectric.buildActivity(MeActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        ImagePagerAdapter adapter = new ImagePagerAdapter(pager);
        adapter.setImageResId(R.mipmap.pay_alipay, R.mipmap.pay_union, R.mipmap.pay_wx);
        AppDriver.idle(50);

        // Replaces the three images with one.
        adapter.setImageResId(R.mipmap.star_lib);
        AppDriver.idle(50);

        // Only one page view remains, and it is the adapter's first view.
        assertEquals(1, pager.getChildCount());
        assertSame(adapter.getViews()[0], pager.getChildAt(0));
    }
}
