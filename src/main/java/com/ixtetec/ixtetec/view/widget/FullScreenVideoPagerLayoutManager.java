package com.ixtetec.ixtetec.view.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical layout manager that pages full-screen items one at a time (a snap helper) and tells
 * its listener when the first page is laid out, when a page is left, and when one is selected.
 */
public class FullScreenVideoPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnPageChangedListener mListener;
    private RecyclerView mRecyclerView;
    /** Direction of the last drag: true when moving towards later items. */
    private boolean mForward;

    public FullScreenVideoPagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        if (view.getOnFlingListener() == null) mSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(mAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mAttachListener);
        mRecyclerView = null;
    }

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            if (mListener != null && getChildCount() == 1) {
                mListener.onPageInitComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (mListener == null) return;
            int position = getPosition(view);
            mListener.onPageRelease(position, mForward);
        }
    };

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || mListener == null) return;
        View snap = mSnapHelper.findSnapView(this);
        if (snap == null) return;
        int position = getPosition(snap);
        mListener.onPageSelected(position, position == getItemCount() - 1);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mForward = dy >= 0;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    public interface OnPageChangedListener {
        /** The first page has been laid out. */
        void onPageInitComplete();

        /**
         * @param hasNext whether the list was moving on to later items when the page left
         */
        void onPageRelease(int position, boolean hasNext);

        void onPageSelected(int position, boolean isLast);
    }
}
