package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView whose items can be reordered by dragging. In drag model DRAG_BY_LONG_CLICK a long press
 * picks an item up; while the finger moves over another item the adapter is told to move the data
 * (onDataModelMove(from, to)) and the grid is redrawn; lifting the finger drops it.
 */
public class DragSortGridView extends GridView {

    public static final int DRAG_NONE = 0;
    public static final int DRAG_BY_LONG_CLICK = 1;

    private int mDragModel = DRAG_NONE;
    private DragAdapter mDragAdapter;
    private int mDragPosition = INVALID_POSITION;
    private View mDragView;
    private int mPressPosition = INVALID_POSITION;
    private float mDownX;
    private float mDownY;

    /**
     * The grid times the long press itself: a row that takes taps (a click listener on it or its
     * views) keeps the touch from the grid, so the grid's own item long click never comes.
     */
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            if (mPressPosition != INVALID_POSITION) startDrag(mPressPosition);
        }
    };

    public DragSortGridView(Context context) {
        super(context);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragModel(int model) {
        mDragModel = model;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mDragAdapter = adapter instanceof DragAdapter ? (DragAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    private void startDrag(int position) {
        mDragPosition = position;
        if (mDragAdapter != null && mDragAdapter.isUseCopyView()) {
            mDragView = mDragAdapter.copyView(position, null, this);
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child != null) child.setAlpha(0.5f);
    }

    public boolean isDragging() {
        return mDragPosition != INVALID_POSITION;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDragModel == DRAG_BY_LONG_CLICK) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    mPressPosition = pointToPosition((int) mDownX, (int) mDownY);
                    postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                    break;
                case MotionEvent.ACTION_MOVE:
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > slop) removeCallbacks(mLongPress);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    removeCallbacks(mLongPress);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The grid lays its rows out again after a move; the marker goes on the row now dragged. */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (!isDragging()) return;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setAlpha(1f);
        View child = getChildAt(mDragPosition - getFirstVisiblePosition());
        if (child != null) child.setAlpha(0.5f);
    }

    /** Once an item is picked up, the rest of the gesture is the grid's, not the row's. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to != INVALID_POSITION && to != mDragPosition && mDragAdapter != null) {
                    mDragAdapter.onDataModelMove(mDragPosition, to);
                    mDragPosition = to;
                    mDragAdapter.notifyDataSetChanged();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragPosition = INVALID_POSITION;
                mDragView = null;
                for (int i = 0; i < getChildCount(); i++) getChildAt(i).setAlpha(1f);
                if (mDragAdapter != null) mDragAdapter.notifyDataSetChanged();
                return true;
            default:
                return true;
        }
    }

    /**
     * Adapter of a DragSortGridView: a BaseAdapter that also moves its data when an item is
     * dragged over another, and may give a separate view to show while dragging.
     */
    public abstract static class DragAdapter extends BaseAdapter {

        /**
         * The dragged item at startPosition went over endPosition: move the data accordingly.
         */
        public abstract void onDataModelMove(int startPosition, int endPosition);

        /**
         * Whether copyView supplies the view shown while dragging.
         */
        public boolean isUseCopyView() {
            return false;
        }

        public View copyView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }
}
