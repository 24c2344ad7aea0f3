/*
 * Forwards scroll changes to a listener and refuses any touch whose down lands within topHeight of
 * the content top, so that region never starts a scroll. The down sets isTouching, and later moves
 * and releases of a refused touch are answered false. Every other action goes to the ScrollView.
 */
package com.ixtetec.ixtetec.view.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class IxtetecSportRecordScrollView extends ScrollView {
    private IxtetecSportRecordScrollView.OnScrollChangedListener onScrollChangedListener;
    private boolean isTouching;
    /**
     * Height of the refused top region in content pixels; at 0, a touch inside the view is not
     * refused.
     */
    private int topHeight;
    private Activity ScrollContext;

    public IxtetecSportRecordScrollView(Context context) {
        super(context);
        this.onScrollChangedListener = null;
        this.isTouching = false;
        this.topHeight = 0;
        // The context is kept only when it is an Activity; wrapper contexts leave it null.
        ScrollContext = context instanceof Activity ? (Activity) context : null;

    }

    public IxtetecSportRecordScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.onScrollChangedListener = null;
        this.isTouching = false;
        this.topHeight = 0;
        ScrollContext = context instanceof Activity ? (Activity) context : null;
    }

    public IxtetecSportRecordScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.onScrollChangedListener = null;
        this.isTouching = false;
        this.topHeight = 0;
        ScrollContext = context instanceof Activity ? (Activity) context : null;
    }

    public void setOnScrollChangedListener(IxtetecSportRecordScrollView.OnScrollChangedListener
        onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    public void setTopHeight(int height) {
        this.topHeight = height;
    }

    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (this.onScrollChangedListener != null) {
            this.onScrollChangedListener.onScrollChanged(this, x, y, oldx, oldy);
        }

    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that starts above the top area is ignored until released
                if (this.getScrollY() - this.topHeight + ev.getY() < 0.0F) {
                    this.isTouching = true;
                    // Returning false from the down leaves the gesture unclaimed by this view.
                    return handled;
                }

                this.isTouching = false;
                break;
            // Cancel and secondary-pointer actions skip the check and reach the ScrollView even
            // for a refused touch.
            default:
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                if (this.isTouching) {
                    return false;
                }
        }

        // Reached by accepted downs and by moves and releases of accepted touches, which the
        // ScrollView handles.
        if (this.isTouching) {
            handled = false;
        } else {
            handled = super.dispatchTouchEvent(ev);
        }

        return handled;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(IxtetecSportRecordScrollView view, int x, int y, int oldx, int
            oldy);
    }
}
