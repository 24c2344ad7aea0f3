/*
 * Extends the cell adapter with status rows: empty, error, loading, load-more, no-more and network
 * error. Each is one cell instance created in the constructor and added or removed by identity.
 * The loading, error and empty show methods either clear the list or trim it to a kept prefix
 * before appending their row. Load-more and no-more rows are appended after the content and
 * tracked by a flag. On grid and staggered layouts, rows whose view type is one of the constants
 * span the full width.
 */
package com.ixtetec.ixtetec.view.recyclerview.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixtetec.ixtetec.view.recyclerview.cell.EmptyCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.ErrorCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.LoadMoreCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.LoadingCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.NetErrorCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.NoMoreCell;

/**
 * 封装了 RecyclerView 的常用方法以及加载更多
 * 具体使用参照 RVBaseAdapter
 * @see RVBaseAdapter
 **/
public class RVLoadMoreCommonAdapter extends RVBaseAdapter {
    /**
     * Values at the top of the int range; both span checks below treat items with these view types
     * as full-width.
     */
    public static final int VIEW_TYPE_EMPTY = Integer.MAX_VALUE - 2;
    public static final int VIEW_TYPE_ERROR = Integer.MAX_VALUE - 1;
    public static final int VIEW_TYPE_LOADING = Integer.MAX_VALUE - 3;
    public static final int VIEW_TYPE_LOAD_MORE = Integer.MAX_VALUE - 4;
    public static final int VIEW_TYPE_NO_MORE = Integer.MAX_VALUE - 5;
    public static final int VIEW_TYPE_NET_ERROR = Integer.MAX_VALUE - 6;
    /**
     * Set by showLoadMore and showNoMore, and cleared by their hide methods and by clear.
     */
    protected boolean mIsShowLoadMore = false;

    protected final ICell mEmptyCell;
    protected final ICell mErrorCell;
    protected final ICell mLoadingCell;
    protected final ICell mLoadMoreCell;
    protected final ICell mNoMoreCell;
    protected final ICell mNetErrorCell;

    private NetErrorCell.Callback mOnNetErrorRetry;

    public void setOnNetErrorRetry(NetErrorCell.Callback onRetry) {
        mOnNetErrorRetry = onRetry;
    }

    public RVLoadMoreCommonAdapter() {
        // These overridable factories run inside the constructor, so an override must not depend
        // on its own subclass's fields, which are not yet assigned.
        mEmptyCell = getEmptyCell();
        mErrorCell = getErrorCell();
        mLoadingCell = getLoadingCell();
        mLoadMoreCell = getLoadMoreCell();
        mNoMoreCell = getNoMoreCell();
        mNetErrorCell = getNetErrorCell();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager already set when the adapter attaches gets the span lookup.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);

                    switch (viewType) {
                        case VIEW_TYPE_ERROR:
                        case VIEW_TYPE_EMPTY:
                        case VIEW_TYPE_LOADING:
                        case VIEW_TYPE_LOAD_MORE:
                        case VIEW_TYPE_NO_MORE:
                        case VIEW_TYPE_NET_ERROR:
                            return gridLayoutManager.getSpanCount();
                        default:
                            break;
                    }

                    // Content rows defer to the getSpanSize hook, which defaults to one column.
                    return RVLoadMoreCommonAdapter.this.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RVBaseViewHolder holder) {
        int viewType = getItemViewType(holder.getAdapterPosition());
        // Staggered grids have no span lookup, so full span is set on the item's layout params
        // each time a status row attaches.
        if (isStaggeredGridLayout(holder)) {
            switch (viewType) {
                case VIEW_TYPE_ERROR:
                case VIEW_TYPE_EMPTY:
                case VIEW_TYPE_LOADING:
                case VIEW_TYPE_LOAD_MORE:
                case VIEW_TYPE_NO_MORE:
                case VIEW_TYPE_NET_ERROR:
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.setFullSpan(true);
                    break;
                default:
                    break;
            }
        }
    }

    public ICell getEmptyCell() {
        return new EmptyCell(null);
    }

    public ICell getErrorCell() {
        return new ErrorCell(null);
    }

    public ICell getLoadingCell() {
        return new LoadingCell(null);
    }

    public ICell getLoadMoreCell() {
        return new LoadMoreCell(null);
    }

    public ICell getNoMoreCell() {
        return new NoMoreCell(null);
    }

    public ICell getNetErrorCell() {
        // The retry lambda reads mOnNetErrorRetry when it runs, so a callback set after
        // construction still applies; a null one is ignored.
        return new NetErrorCell("网络出错，请检测网络环境", () -> {
            if (mOnNetErrorRetry != null) {
                mOnNetErrorRetry.retry();
            }
        });
    }

    protected boolean isStaggeredGridLayout(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        return layoutParams instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    public int getSpanSize(int position) {
        return 1;
    }

    //区分加载更多，和第一次加载不同
    public void showLoading() {
        // Replaces everything with the loading row, and clear also resets the load-more flag.
        this.clear();
        this.add(mLoadingCell);
    }

    public void showLoadingKeepCount(int keepCount) {
        // keepCount must lie in 0..size. With size 8 and keepCount 5, rows 5..7 are removed and
        // loading is appended at 5.
        if (keepCount < 0 || keepCount > mData.size()) {
            return;
        }

        //remove all after keepCount
        this.remove(keepCount, mData.size() - keepCount);

        // Removes a loading row that survived inside the kept prefix, so only one appears.
        hideLoading();
        this.add(mLoadingCell);
    }

    public void hideLoading() {
        // Removed with its notification, as hideErorr does, so a list that has laid out the
        // loading row stays consistent with its adapter.
        if (mData.contains(mLoadingCell)) {
            this.remove(mLoadingCell);
        }
    }

    public void showError() {
        this.clear();
        this.add(mErrorCell);
    }

    public void showErrorKeepCount(int keepCount) {
        if (keepCount < 0 || keepCount > mData.size()) {
            return;
        }

        //remove all after keepCount
        this.remove(keepCount, mData.size() - keepCount);

        hideErorr();
        this.add(mErrorCell);
    }

    public void hideErorr() {
        if (mData.contains(mErrorCell)) {
            this.remove(mErrorCell);
        }
    }

    public void showLoadMore() {
        // The contains check stops a second copy, which remove(ICell) would not fully clear since
        // it drops only the first match.
        if (mData.contains(mLoadMoreCell)) {
            return;
        }
        this.add(mLoadMoreCell);
        mIsShowLoadMore = true;
    }

    public void hideLoadMore() {
        if (mData.contains(mLoadMoreCell)) {
            this.remove(mLoadMoreCell);
            mIsShowLoadMore = false;
        }
    }

    public void showNoMore() {
        if (mData.contains(mNoMoreCell)) {
            return;
        }
        this.add(mNoMoreCell);
        // No-more sets the same flag as load-more, so isShowLoadMore is true while either footer
        // is shown.
        mIsShowLoadMore = true;
    }

    public void hideNoMore() {
        if (mData.contains(mNoMoreCell)) {
            this.remove(mNoMoreCell);
            mIsShowLoadMore = false;
        }
    }

    public void showNetError() {
        if (mData.contains(mNetErrorCell)) {
            return;
        }
        this.add(mNetErrorCell);
    }

    public void hideNetError() {
        if (mData.contains(mNetErrorCell)) {
            this.remove(mNetErrorCell);
        }
    }

    /**
     * Reports the flag kept by the show and hide calls rather than scanning the list.
     */
    public boolean isShowLoadMore() {
        return mIsShowLoadMore;
    }

    public void showEmptyKeepCount(int keepCount) {
        if (keepCount < 0 || keepCount > mData.size()) {
            return;
        }

        //remove all after keepCount
        this.remove(keepCount, mData.size() - keepCount);

        // Drops an empty row left in the kept prefix before appending the new one at the end.
        hideEmpty();
        this.add(mEmptyCell);
    }

    public void showEmpty() {
        this.clear();
        this.add(mEmptyCell);
    }

    public void hideEmpty() {
        if (mData.contains(mEmptyCell)) {
            this.remove(mEmptyCell);
        }
    }

    @Override
    public void clear() {
        // Reset before super.clear, because clearing removes any load-more or no-more footer along
        // with the rest.
        mIsShowLoadMore = false;
        super.clear();
    }
}
