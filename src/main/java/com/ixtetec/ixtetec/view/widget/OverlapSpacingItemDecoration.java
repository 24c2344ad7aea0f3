/*
 * Gives items of a linear RecyclerView negative offsets toward the end of the scroll axis, so each
 * item after the first overlaps the previous one by mOverlapSpacing, and adds mEdgeSpacing before
 * the first item and after the last. getItemOffsets reads the layout manager's orientation and
 * passes it with the adapter position to setLinearOffset. Grid layouts are rejected with an
 * exception, and other managers get no offsets.
 */
package com.ixtetec.ixtetec.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class OverlapSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int mOverlapSpacing;
    private int mEdgeSpacing;
    private int mOrientation;

    public OverlapSpacingItemDecoration(int orientation, int overlapSpacing, int edgeSpacing) {
        mOrientation = orientation;
        mOverlapSpacing = overlapSpacing;
        mEdgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int childPosition = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();

        if (layoutManager == null) {
            return;
        }

        // GridLayoutManager extends LinearLayoutManager, so it has to be rejected before the
        // linear check would accept it.
        if (layoutManager instanceof GridLayoutManager) {
            throw new RuntimeException("OverlapSpacingItemDecoration 无法应用于GridLayoutManager");
        }

        if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            setLinearOffset(orientation, outRect, childPosition, itemCount);
        }

    }

    private void setLinearOffset(int orientation, Rect outRect, int childPosition, int itemCount) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Horizontal with overlap 20 and edge 16: the first item gets (16, 0, -20, 0), middle
            // items get (0, 0, -20, 0) and the last gets (0, 0, 16, 0). A single item takes the
            // first-item branch.
            if (childPosition == 0) {
                // 第一个
                outRect.set(mEdgeSpacing, 0, -mOverlapSpacing, 0);
            } else if (childPosition == itemCount - 1) {
                // 最后一个
                outRect.set(0, 0, mEdgeSpacing, 0);
            } else {
                // 中间的
                outRect.set(0, 0, -mOverlapSpacing, 0);
            }
        } else {
            if (childPosition == 0) {
                // 第一个
                outRect.set(0, mEdgeSpacing, 0, -mOverlapSpacing);
            } else if (childPosition == itemCount -1) {
                // 最后一个
                outRect.set(0, 0, 0, mEdgeSpacing);
            } else {
                // 中间的
                outRect.set(0, 0, 0, -mOverlapSpacing);
            }
        }
    }

}
