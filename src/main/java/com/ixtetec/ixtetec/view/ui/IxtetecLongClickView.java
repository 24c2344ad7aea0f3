package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * View that reports a press held on it: OnLongClickBegin when the finger goes down, OnLongClick
 * with the time held so far while it stays down, OnLongClickEnd when it is lifted or cancelled.
 * Taps still reach an OnClickListener. Base of IxtetecCircleProgress.
 */
public class IxtetecLongClickView extends View {

    /** Interval of the OnLongClick reports while held, in ms. */
    private static final long REPORT_INTERVAL = 100;

    private LongClickEventListener mLongClickEventListener;
    private long mDownTime;
    private boolean mPressing = false;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mPressing || mLongClickEventListener == null) return;
            mLongClickEventListener.OnLongClick(IxtetecLongClickView.this, System.currentTimeMillis() - mDownTime);
            postDelayed(this, REPORT_INTERVAL);
        }
    };

    public IxtetecLongClickView(Context context) {
        super(context);
    }

    public IxtetecLongClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IxtetecLongClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void SetLongClickEventListener(LongClickEventListener listener) {
        mLongClickEventListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (mLongClickEventListener == null) return handled;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressing = true;
                mDownTime = System.currentTimeMillis();
                mLongClickEventListener.OnLongClickBegin(this);
                postDelayed(mReport, REPORT_INTERVAL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressing) {
                    mPressing = false;
                    removeCallbacks(mReport);
                    mLongClickEventListener.OnLongClickEnd(this);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mReport);
        mPressing = false;
    }

    public interface LongClickEventListener {
        boolean OnLongClickBegin(View view);

        boolean OnLongClickEnd(View view);

        /**
         * @param dur ms the press has been held
         */
        boolean OnLongClick(View view, long dur);
    }
}
