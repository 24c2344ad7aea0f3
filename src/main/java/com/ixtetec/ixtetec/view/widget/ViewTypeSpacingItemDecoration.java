package com.ixtetec.ixtetec.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/*调整RecyclerView的间距*/
public class ViewTypeSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The caller's array is kept as passed, so later changes to it change which types match. It
     * must be non-null when a GridLayoutManager is used.
     */
    private final int[] mTargetViewTypes;//mTargetView的type
    private final int mSpacing;//item间距数值
    private final int mEdgeSpacing;//side间距数值

    /**
     * @param spacing   item间距
     * @param edgeSpace 边缘item外侧间距
     */
    public ViewTypeSpacingItemDecoration(int[] targetViewTypes, int spacing, int edgeSpace) {
        this.mTargetViewTypes = targetViewTypes;
        this.mSpacing = spacing;
        this.mEdgeSpacing = edgeSpace;
    }

    /**
     * @param outRect the output rect，设置item的左上右下4个方向的偏移量
     * @param view    The child view to decorate（item）
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int childPosition = parent.getChildAdapterPosition(view);//位置
        // This returns NO_POSITION for views without an adapter position. The span lookups below
        // need a real position.
        if (childPosition == RecyclerView.NO_POSITION) {//没有有效位置时不处理
            return;
        }
        int itemCount = parent.getAdapter().getItemCount();//RecyclerView的item数量

        if (layoutManager == null) {
            return;
        }
        // GridLayoutManager is a LinearLayoutManager subclass, so it must be checked first.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int viewType = gridLayoutManager.getItemViewType(view);
            int orientation = gridLayoutManager.getOrientation();
            int spanCount = gridLayoutManager.getSpanCount();
            // The SpanSizeLookup span index accounts for items that cover several spans, unlike
            // position % spanCount.
            int columm = gridLayoutManager.getSpanSizeLookup().getSpanIndex(childPosition, spanCount);//第几列
            int allColumnCount = gridLayoutManager.getSpanSizeLookup().getSpanSize(childPosition);//占几列
            //是targetView
            for (int targetViewType : mTargetViewTypes) {
                if (targetViewType == viewType) {
                    setGridOffset(orientation, spanCount, columm, allColumnCount, outRect);
                    break;
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int orientation = linearLayoutManager.getOrientation();
            setLinearOffset(orientation, outRect, childPosition, itemCount);
        }
    }

    /**
     * 设置网格布局item偏移量
     *
     * @param orientation     方向（垂直、水平）
     * @param spanCount       列数（垂直）或 行数（水平）
     * @param columnIndex 第几列
     * @param allColumnCount  占几列
     * @param outRect         矩形
     */
    private void setGridOffset(int orientation, int spanCount, int columnIndex, int allColumnCount, Rect outRect) {

        float topOffset = 0f;
        float leftOffset = 0f;
        float rightOffset;
        float bottomOffset;

        float totalOffset = (mSpacing * (spanCount - 1) + mEdgeSpacing * 2) / (float) spanCount;//总空白宽度(两侧间距被均分)
        int column = columnIndex;//第几列

        if (orientation == RecyclerView.VERTICAL) {//垂直
            // Each column's left shrinks by totalOffset minus mSpacing. With spacing 10, edge 20 and
            // 3 spans, totalOffset is 20, the lefts are 20, 10, 0 and the rights are 0, 10, 20. The
            // right is that of the last span the item covers.
            leftOffset = column * (mSpacing - totalOffset) + mEdgeSpacing;
            rightOffset = totalOffset - (column + allColumnCount - 1) * (mSpacing - totalOffset) - mEdgeSpacing;
            topOffset = 0f;
            bottomOffset = mSpacing;

        } else {//水平
            topOffset = column * (mSpacing - totalOffset) + mEdgeSpacing;
            bottomOffset = totalOffset - (column + allColumnCount - 1) * (mSpacing - totalOffset) - mEdgeSpacing;
            rightOffset = mSpacing;

        }
        // The int cast drops fractions.
        setOffset(outRect, (int) leftOffset, (int) topOffset, (int) rightOffset, (int) bottomOffset);
    }

    /**
     * 设置线性布局item偏移量
     *
     * @param orientation   方向
     * @param outRect       矩形
     * @param childPosition item位置
     * @param itemCount     item总数
     */
    private void setLinearOffset(int orientation, Rect outRect, int childPosition, int itemCount) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {//水平方向
            // With a single item, position 0 matches first, so its trailing side gets mEdgeSpacing.
            if (childPosition == 0) {
                setOffset(outRect, mEdgeSpacing, 0, itemCount == 1 ? mEdgeSpacing : mSpacing, 0);
            } else if (childPosition == itemCount - 1) {
                setOffset(outRect, 0, 0, mEdgeSpacing, 0);
            } else {
                setOffset(outRect, 0, 0, mSpacing, 0);
            }
        } else {//垂直方向
            if (childPosition == 0) {
                setOffset(outRect, 0, mEdgeSpacing, 0, itemCount == 1 ? mEdgeSpacing : mSpacing);
            } else if (childPosition == itemCount - 1) {
                setOffset(outRect, 0, 0, 0, mEdgeSpacing);
            } else {
                setOffset(outRect, 0, 0, 0, mSpacing);
            }
        }
    }

    /**
     * 设置偏移值
     *
     * @param outRect
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    private void setOffset(Rect outRect, int left, int top, int right, int bottom) {
        outRect.set(left, top, right, bottom);
    }

}
