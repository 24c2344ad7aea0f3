package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Floating image the user can drag around its parent; on release it snaps to the nearer side.
 * A tap without a drag still clicks.
 */
public class IxtetecKeepSideImageView extends AppCompatImageView {

    private float mLastX, mLastY;
    private boolean mMoved;

    public IxtetecKeepSideImageView(Context context) {
        super(context);
    }

    public IxtetecKeepSideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mMoved = false;
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (event.getRawX() - mLastX);
                int dy = (int) (event.getRawY() - mLastY);
                if (!mMoved && Math.abs(dx) + Math.abs(dy) < 8) return true;
                mMoved = true;
                int left = getLeft() + dx, top = getTop() + dy;
                if (parent != null) {
                    left = Math.max(0, Math.min(parent.getWidth() - getWidth(), left));
                    top = Math.max(0, Math.min(parent.getHeight() - getHeight(), top));
                }
                layout(left, top, left + getWidth(), top + getHeight());
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!mMoved) return super.onTouchEvent(event);
                if (parent != null) {
                    int left = getLeft() + getWidth() / 2 < parent.getWidth() / 2 ? 0 : parent.getWidth() - getWidth();
                    layout(left, getTop(), left + getWidth(), getTop() + getHeight());
                }
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
