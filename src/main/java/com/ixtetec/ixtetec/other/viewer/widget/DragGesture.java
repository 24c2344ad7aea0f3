/*
 * Tracks one drag per touch sequence. DOWN records the raw start point and resets mDragging. MOVE
 * starts the drag once the vertical distance beats both the touch slop and the horizontal
 * distance, then moves and shrinks the view and reports percent. UP or CANCEL either releases the
 * view or animates it back.
 */
package com.ixtetec.ixtetec.other.viewer.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Vertical drag-to-dismiss on a view of the viewer (DragPhotoView, DragExoVideoView). Returns true
 * from onTouchEvent while it owns the gesture.
 */
public class DragGesture {

    public interface Listener {
        /** The view follows the finger; percent is the drag distance over the view's height. */
        void onDrag(View view, float percent);

        /** Let go short of the threshold: the view goes back. */
        void onRestore(View view, float percent);

        /** Let go past the threshold. */
        void onRelease(View view);
    }

    private final View mView;
    private final int mTouchSlop;
    private Listener mListener;
    private float mDownX, mDownY;
    private boolean mDragging;

    public DragGesture(View view) {
        mView = view;
        mTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) return false;
        // The height is clamped to at least 1 so percent has no zero divisor before layout.
        float height = Math.max(1, mView.getHeight());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                // DOWN is never claimed, so the view's own click and long-press handling still
                // starts.
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mDownX, dy = event.getRawY() - mDownY;
                // A second finger down prevents the drag from starting, so a pinch is not taken as
                // a drag. A drag that has already started continues.
                if (!mDragging && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)
                        && event.getPointerCount() == 1) {
                    mDragging = true;
                    // Stops the parent (for example a pager) from intercepting the rest of the
                    // gesture.
                    if (mView.getParent() != null) mView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (!mDragging) return false;
                // Upward and downward drags count alike. Example: height 1000 and dy -300 give
                // percent 0.3 and scale 0.85. The scale never falls below 0.5.
                float percent = Math.min(1f, Math.abs(dy) / height);
                mView.setTranslationX(dx);
                mView.setTranslationY(dy);
                mView.setScaleX(1 - percent / 2);
                mView.setScaleY(1 - percent / 2);
                mListener.onDrag(mView, percent);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!mDragging) return false;
                mDragging = false;
                float percent = Math.min(1f, Math.abs(event.getRawY() - mDownY) / height);
                // A CANCEL always restores. Example: dy 150 on a height of 1000 gives 0.15, which
                // is not above 0.2, so the view animates back. On release the view keeps its
                // translation and scale.
                if (percent > DragPhotoView.DISMISS_FRACTION && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mListener.onRelease(mView);
                } else {
                    mView.animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(200).start();
                    mListener.onRestore(mView, percent);
                }
                return true;
            }
            default:
                // Other actions, such as a second pointer, are claimed only while dragging.
                return mDragging;
        }
    }
}
