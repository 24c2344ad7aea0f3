/*
 * Lays out every adapter item in one pass as rows of same-type items, then scrolls by shifting all
 * attached children up or down. onLayoutChildren places each child at unscrolled coordinates,
 * stores the content height in mTotalHeight and reapplies mVerticalScrollOffset.
 * scrollVerticallyBy clamps each scroll against those two fields, so it relies on a layout pass
 * having run first. Single-column items stack on their own rows, while multi-column items share
 * rows with equal gaps between and around them.
 */
package com.ixtetec.ixtetec.view.widget;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DynamicStateDetailLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Maps an adapter position to the spans it takes out of mSpanCount; dividing the two gives how
     * many such items fit in a row.
     */
    private final GridLayoutManager.SpanSizeLookup mSpanSizeLookup;

    // 已经滑动了的距离
    private int mVerticalScrollOffset;
    // 所有内容的总高度
    private int mTotalHeight;

    private final int mSpanCount;

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return mSpanSizeLookup;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public DynamicStateDetailLayoutManager(int spanCount, GridLayoutManager.SpanSizeLookup
            spanSizeLookup) {
        mSpanCount = spanCount;
        mSpanSizeLookup = spanSizeLookup;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 没有数据，则不进行任何布局
        if (getItemCount() <= 0) {
            return;
        }
        //跳过preLayout，preLayout主要用于支持动画
        if (state.isPreLayout()) {
            return;
        }

        //将View放在缓存区
        detachAndScrapAttachedViews(recycler);
        // tempBottom is the top edge of the current row and tempRight the x where the next item in
        // that row goes.
        int tempRight = 0, tempBottom = 0;
        int tempLeft = 0;
        int lastItemType = -1;
        int colIndex = 0;
        int lastItemHeight = 0, gap = -1;
        for (int i = 0; i < getItemCount(); i++) {
            // 创建View
            View childView = recycler.getViewForPosition(i);
            addView(childView);
            // 测量View，这里会考虑Item设置的ItemDecoration
            measureChildWithMargins(childView, 0, 0);
            int width = getDecoratedMeasuredWidth(childView);
            int height = getDecoratedMeasuredHeight(childView);
            int itemType = getItemViewType(childView);
            int spanSize = mSpanSizeLookup.getSpanSize(i);
            // For example, 6 spans and a span size of 2 give 3 columns, while 6 and 6 give a
            // single column.
            int colCount = mSpanCount / spanSize;
            // widthStep and heightStep are the measured size divided by the column count, so with
            // 3 columns a 900-pixel-wide measurement yields 300.
            int widthStep = width / colCount;
            int heightStep = height / colCount;
            // A change of view type always starts a new row below the previous item, and a
            // single-column item is placed at the left edge.
            if (lastItemType != itemType) {
                // Setting colIndex to colCount makes the grid branch treat the row as full, so it
                // opens a new one.
                colIndex = colCount;
            }
            if (colCount == 1) {
                tempLeft = 0;
                // Rows advance by the previous item's heightStep, not by the tallest item in the
                // row.
                tempBottom += lastItemHeight;
                colIndex = 0;

                layoutDecorated(childView,
                        tempLeft,
                        tempBottom,
                        tempLeft + widthStep,
                        tempBottom + heightStep);
                tempRight = 0;
            } else {
                // 同类型的多列项，按网格排列并均分间距
                // Computed from each grid item's own width and column count. For example, width
                // 1080, widthStep 300 and 3 columns give (1080 - 900) / 4 = 45.
                gap = (this.getWidth() - widthStep * colCount) / (colCount + 1);
                // Row full: the item starts a new row one gap in from the left, and colIndex
                // restarts at 1 because this item fills the first column.
                if (colIndex >= colCount) {
                    colIndex = 1;
                    tempLeft = gap;
                    tempBottom += lastItemHeight;

                    layoutDecorated(childView,
                            tempLeft,
                            tempBottom,
                            tempLeft + widthStep,
                            tempBottom + heightStep);
                    tempRight = tempLeft + widthStep + gap;
                } else {
                    // tempRight is 0 right after a single-column item, so the first grid item then
                    // starts one gap in.
                    if (tempRight == 0) {
                        tempRight = gap;
                    }
                    layoutDecorated(childView,
                            tempRight,
                            tempBottom,
                            tempRight + widthStep,
                            tempBottom + heightStep);
                    tempRight += widthStep + gap;
                    colIndex++;
                }
            }
            // Only the last item adds its own height, turning tempBottom from a row top into the
            // content bottom.
            if (i == (getItemCount() - 1)) {
                tempBottom += heightStep;
            }
            lastItemType = itemType;
            lastItemHeight = heightStep;
        }

        // Keeping the total at least the viewport height keeps the scroll range below
        // non-negative.
        mTotalHeight = Math.max(tempBottom, getVerticalSpace());
        // Clamps a stale offset when the content got shorter, then shifts the freshly placed
        // children up by it.
        mVerticalScrollOffset = Math.min(mVerticalScrollOffset, mTotalHeight - getVerticalSpace());
        offsetChildrenVertical(-mVerticalScrollOffset);
    }

    /**
     * 垂直方向上的位移
     *
     * @param dy       手指垂直滑动的距离，dy<0表示往下拉, dy>0往上推
     * @param recycler 缓存
     * @param state    RecyclerView在测量、布局或预布局阶段的状态
     * @return 负数：列表向下滑动, 正数：列表向上滑动
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 修正dy，使列表不越过顶部和底部
        if (mVerticalScrollOffset + dy < 0) {
            // For example, offset 50 and dy -80 become dy -50, landing exactly at the top.
            dy = -mVerticalScrollOffset;// 列表将滑到顶部
        } else if (mVerticalScrollOffset + dy > mTotalHeight - getVerticalSpace()) {
            dy = mTotalHeight - getVerticalSpace() - mVerticalScrollOffset;// 列表将滑到底部
        }
        // 将竖直方向的偏移量自增dy
        mVerticalScrollOffset += dy;
        // dy>0(手指上推), 则内容区域整体上移dy, dy<0(手指下拉), 则内容区域整体下移(-dy)
        offsetChildrenVertical(-dy);
        return dy;
    }

    /**
     * 是否可竖直滚动
     *
     * @return true
     */
    @Override
    public boolean canScrollVertically() {
        return true;
    }

    /**
     * 是否可水平滚动
     *
     * @return false
     */
    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    private int getVerticalSpace() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }
}
