package com.alnevex.me.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives the drag and swipe events forwarded by RecyclerTouchCallback. The move result is always
 * false, so implementations must update and notify the adapter themselves.
 */
public interface RecyclerTouchListener {
    /**
     * Called when a dragged item is moved over another item.
     *
     * @param recyclerView The RecyclerView to which the ItemTouchHelper is attached to.
     * @param viewHolder   The ViewHolder which is being dragged.
     * @param target       The ViewHolder over which the active item is being dragged.
     */
    void onTouchMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

    /**
     * Called when an item has been swiped away.
     *
     * @param viewHolder The ViewHolder which has been swiped.
     * @param direction  The direction of the swipe.
     */
    void onTouchSwiped(RecyclerView.ViewHolder viewHolder, int direction);

}
