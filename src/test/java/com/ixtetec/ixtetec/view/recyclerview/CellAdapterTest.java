/*
 * Puts two text cells and a "no more" footer into the load-more adapter, lays them out in a real
 * RecyclerView and checks what the screen shows. The rows must be bound, the two cells must share
 * a view type that the footer does not, the second row must show its own text, and tapping it must
 * pass that text to the callback.
 */
package com.ixtetec.ixtetec.view.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter;
import com.ixtetec.ixtetec.view.recyclerview.cell.SingleTextCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CellAdapterTest {

    /** Lists of cells: each row binds its own item, the footer has its own type, a tap reports the tapped row. */
    @Test
    public void cellsBindTheirRowsAndReportTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both cells share this list as their click callback, so it records every text a tap
        // reports.
        List<String> clicked = new ArrayList<>();
        RVLoadMoreCommonAdapter adapter = new RVLoadMoreCommonAdapter();
        adapter.addAll(Arrays.asList(new SingleTextCell("Run", clicked::add), new SingleTextCell("Walk", clicked::add)));
        // The footer adds a third position after the two cells.
        adapter.showNoMore();

        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        // The RecyclerView creates its row views only during layout, so measuring and laying it
        // out at exact sizes is what lets the child count and view holders below exist.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);

        assertEquals(3, rv.getChildCount());
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        assertNotEquals(adapter.getItemViewType(1), adapter.getItemViewType(2));
        // The holder exists only because layout bound position 1, the "Walk" cell.
        TextView second = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_text);
        assertEquals("Walk", second.getText().toString());

        // The click listener runs synchronously, so the list is filled before the next check.
        second.performClick();
        assertEquals(Arrays.asList("Walk"), clicked);
    }
}
