package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Slide-to-unlock layout of the lock screen. A horizontal drag moves the lock root along with the
 * finger and reports OnScroll with the alpha the screen should take (1 at rest, 0 at the far
 * edge). Released past half the width it calls OnUnlock; otherwise the root goes back and
 * OnScrollOver is called.
 */
public class IxtetecLockRelativeLayout extends RelativeLayout {

    private RelativeLayout mLockRoot;
    private Callback mCallback;
    private float mDownX;

    public IxtetecLockRelativeLayout(Context context) {
        super(context);
    }

    public IxtetecLockRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IxtetecLockRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void SetLockRoot(RelativeLayout root) {
        mLockRoot = root;
    }

    public void SetCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) mDownX = ev.getRawX();
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) return Math.abs(ev.getRawX() - mDownX) > 10;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        // in screen coordinates: this view moves with the lock root it drags
        float dx = Math.max(0, event.getRawX() - mDownX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mLockRoot != null) mLockRoot.setTranslationX(dx);
                if (mCallback != null && width > 0) mCallback.OnScroll(1 - Math.min(1f, dx / width));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mLockRoot != null) mLockRoot.setTranslationX(0);
                if (width > 0 && dx > width / 2f && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (mCallback != null) mCallback.OnUnlock();
                } else {
                    if (mCallback != null) mCallback.OnScrollOver();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface Callback {
        void OnUnlock();

        /**
         * @param alpha 1 at rest down to 0 at the far edge
         */
        void OnScroll(float alpha);

        void OnScrollOver();
    }
}
