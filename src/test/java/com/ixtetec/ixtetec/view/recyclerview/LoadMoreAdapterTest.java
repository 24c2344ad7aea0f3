/*
 * Drives the adapter's footer states with no RecyclerView attached. It adds rows, then shows,
 * hides or replaces the footer, checking the item count and view types after each step. Each count
 * expected here is the rows plus at most one footer.
 */
package com.ixtetec.ixtetec.view.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter;
import com.ixtetec.ixtetec.view.recyclerview.cell.SingleTextCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreAdapterTest {

    /** Paged lists: rows keep their layout's view type, the footer rows their own, and a footer is shown once. */
    @Test
    public void footersFollowTheRowsOnceAndGiveWayToTheNextPage() {
        RVLoadMoreCommonAdapter adapter = new RVLoadMoreCommonAdapter();
        adapter.addAll(Arrays.asList(new SingleTextCell("Run", null), new SingleTextCell("Walk", null)));

        adapter.showLoadMore();
        // The repeated call must not add a second footer: 2 rows plus 1 footer gives 3.
        adapter.showLoadMore();
        assertEquals(3, adapter.getItemCount());
        // A cell's view type is its layout resource id.
        assertEquals(R.layout.item_single_text, adapter.getItemViewType(1));
        assertEquals(RVLoadMoreCommonAdapter.VIEW_TYPE_LOAD_MORE, adapter.getItemViewType(2));
        assertTrue(adapter.isShowLoadMore());

        // The old footer goes first, so the new page's row follows the old rows. With the new
        // footer that makes 3 rows plus 1, which puts the footer at position 3.
        adapter.hideLoadMore();
        adapter.addAll(Arrays.asList(new SingleTextCell("Ride", null)));
        adapter.showNoMore();
        assertEquals(4, adapter.getItemCount());
        assertEquals(RVLoadMoreCommonAdapter.VIEW_TYPE_NO_MORE, adapter.getItemViewType(3));

        // This keeps only the first row and puts the loading footer after it, so 1 plus 1 gives 2.
        adapter.showLoadingKeepCount(1);
        assertEquals(2, adapter.getItemCount());
        assertEquals(R.layout.item_single_text, adapter.getItemViewType(0));
        assertEquals(RVLoadMoreCommonAdapter.VIEW_TYPE_LOADING, adapter.getItemViewType(1));

        // Clearing drops the rows and the footer and resets the load-more flag.
        adapter.clear();
        assertEquals(0, adapter.getItemCount());
        assertFalse(adapter.isShowLoadMore());
    }
}
