package com.ixtetec.ixtetec.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/*调整RecyclerView的间距*/
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpacing;//item间距数值
    private int mEdgeSpacing;//side间距数值

    /**
     * @param spacing   item间距
     * @param edgeSpace 边缘item外侧间距
     */
    public SpacingItemDecoration(int spacing, int edgeSpace) {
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
        int itemCount = parent.getAdapter().getItemCount();//RecyclerView的item数量

        if (layoutManager == null) {
            return;
        }
        // GridLayoutManager extends LinearLayoutManager, so it has to be tested first or grids
        // would get the linear offsets.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int orientation = gridLayoutManager.getOrientation();
            int spanCount = gridLayoutManager.getSpanCount();
            setGridOffset(orientation, spanCount, outRect, childPosition, itemCount);
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int orientation = linearLayoutManager.getOrientation();
            setLinearOffset(orientation, outRect, childPosition, itemCount);
        }
    }

    /**
     * 设置网格布局item偏移量
     *
     * @param orientation   方向（垂直、水平）
     * @param spanCount     列数（垂直）或 行数（水平）
     * @param outRect       矩形
     * @param childPosition item位置
     * @param itemCount     item总数
     */
    private void setGridOffset(int orientation, int spanCount, Rect outRect, int childPosition, int itemCount) {

        float topOffset = 0f;
        float leftOffset = 0f;
        float rightOffset;
        float bottomOffset;

        // Each item gives up totalOffset across the spans so all spans keep equal width. For
        // example, spacing 10, edge 0 and 3 spans give (10*2+0)/3 ≈ 6.67 per item.
        float totalOffset = (mSpacing * (spanCount - 1) + mEdgeSpacing * 2) / (float) spanCount;//总空白宽度(两侧间距被均分)
        // Column and row assume every item takes one span. Position 5 with 3 spans is column 2,
        // row 1.
        int column = childPosition % spanCount;//第几列 = position % spanCount（余数）(position从0开始)
        int row = childPosition / spanCount;//第几行 = position / spanCount（取整）

        if (orientation == RecyclerView.VERTICAL) {//垂直
            if (mEdgeSpacing == 0){
                // Left grows from 0 to totalOffset across the columns so that one item's right
                // plus the next item's left equals mSpacing. With 6.67 the lefts are 0, 3.33, 6.67
                // and the rights are 6.67, 3.33, 0.
                leftOffset = totalOffset * column / (float) (spanCount - 1);
                rightOffset = totalOffset - leftOffset;
                topOffset = 0f;
                bottomOffset = mSpacing;
                // Matches the last row, whose index is (itemCount - 1) / spanCount. For example, 7
                // items in 3 spans match row 2, position 6.
                if ((itemCount - 1) / spanCount == row) {//>=最后一行，不需要处理底间距
                    bottomOffset = topOffset = 0f;
                }
            }else{
                bottomOffset = mSpacing;
                // The first row takes precedence, so its items never reach the tail-spacing check.
                if (childPosition < spanCount) {//第一行，设置头间距
                    topOffset = mEdgeSpacing;
                }else if ((itemCount - 1) / spanCount == row) {//>=最后一行，需要处理尾间距
                    bottomOffset = mEdgeSpacing;
                }
                // Left starts at mEdgeSpacing and steps down by the same amount per column. With
                // spacing 10, edge 20 and 3 spans, totalOffset is 20, the lefts are 20, 10, 0 and
                // the rights are 0, 10, 20, so inner gaps stay 10.
                leftOffset = spanCount == 1 ? mEdgeSpacing : column * (totalOffset - mEdgeSpacing - mEdgeSpacing) / (float) (spanCount - 1) + mEdgeSpacing;
                rightOffset = totalOffset - leftOffset;
            }

        } else {//水平
            // Spans run top to bottom here, so column drives top/bottom and row drives left/right.
            if (mEdgeSpacing == 0) {//头尾无间距处理
                topOffset = totalOffset * column / (float) (spanCount - 1);
                bottomOffset = totalOffset - topOffset;
                rightOffset = mSpacing;
                if ((itemCount - 1) / spanCount == row) {//>=最后一行，不需要处理尾间距
                    rightOffset = 0;
                }
            } else {
                rightOffset = mSpacing;
                if (childPosition < spanCount) {//第一行，设置头间距
                    leftOffset = mEdgeSpacing;
                } else if ((itemCount - 1) / spanCount == row) {//>=最后一行，需要处理尾间距
                    rightOffset = mEdgeSpacing;
                }
                topOffset = spanCount == 1 ? mEdgeSpacing : column * (totalOffset - mEdgeSpacing - mEdgeSpacing) / (float) (spanCount - 1) + mEdgeSpacing;
                bottomOffset = totalOffset - topOffset;
            }
        }

        // The int cast truncates, so 6.67 and 3.33 become 6 and 3.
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
