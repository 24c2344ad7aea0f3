/*
 * Callback for ItemTouchHelper that chooses drag and swipe directions by layout manager and passes
 * move and swipe events to a RecyclerTouchListener. Grid layouts may drag in four directions with
 * swiping off; other layouts drag up and down and swipe to start or end only when enabled in the
 * constructor. Long-press dragging is switched on or off by the second constructor flag.
 */
package com.alnevex.me.recycler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ItemTouchHelper.Callback;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: 处理RecyclerView 的Callback
 */
public class RecyclerTouchCallback extends Callback {
    private boolean canSwipe;
    private boolean canLongTouch;
    private RecyclerTouchListener recyclerTouchListener;

    public RecyclerTouchCallback(boolean canUpDownSwipe, boolean canLongTouch) {
        this.canSwipe = canUpDownSwipe;
        this.canLongTouch = canLongTouch;
    }

    public void setRecyclerTouchListener(RecyclerTouchListener recyclerTouchListener) {
        this.recyclerTouchListener = recyclerTouchListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // GridLayoutManager items get four-way dragging since neighbours can sit beside them;
        // swiping is always off there.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return Callback.makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // START and END follow layout direction, so swipes work the same in right-to-left
            // layouts.
            final int swipeFlags = canSwipe ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
            return Callback.makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    /**
     * Always returns false, so ItemTouchHelper does not call onMoved; reordering the data is left
     * to the listener.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (recyclerTouchListener != null) {
            recyclerTouchListener.onTouchMove(recyclerView, viewHolder, target);
        }
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (recyclerTouchListener != null) {
            recyclerTouchListener.onTouchSwiped(viewHolder, direction);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return canLongTouch;
    }

}
