package com.ixtetec.ixtetec.view.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container. Dragging down while the content is at its top pulls the header into
 * view; let go past the header's height it starts refreshing and calls RefreshListener.onRefresh,
 * otherwise it springs back. finishRefresh hides the header again. Subclasses supply the header
 * and show the state on it.
 */
public abstract class RefreshBaseView extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PULLING = 1;
    public static final int STATE_RELEASE_TO_REFRESH = 2;
    public static final int STATE_REFRESHING = 3;

    /** Finger travel per pixel of header movement. */
    private static final float DRAG_RATE = 2f;
    /** How long the result of a refresh stays on the header, in ms. */
    private static final long RESULT_SHOW_TIME = 500;

    protected View mHeaderView;
    private RefreshListener mRefreshListener;
    private boolean mAllowMove = true;
    private int mState = STATE_IDLE;
    private float mDownY;
    private float mOffset;
    private final int mTouchSlop;

    public RefreshBaseView(Context context) {
        this(context, null);
    }

    public RefreshBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = createHeaderView();
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, getHeaderHeight()));
        applyOffset(0);
    }

    /** The view shown above the content while pulling and refreshing. */
    protected abstract View createHeaderView();

    /** Height of the header in px, also the pull distance that triggers a refresh. */
    protected abstract int getHeaderHeight();

    /** Shows the state (STATE_*) on the header. */
    protected abstract void onStateChanged(int state);

    /** Called by finishRefresh before the header hides. */
    protected void onRefreshFinished(boolean success) {
    }

    public void setRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
    }

    /** Whether pulling is allowed at all (e.g. only while the page above is scrolled to its top). */
    public void setAllowMove(boolean allowMove) {
        mAllowMove = allowMove;
    }

    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    /** Shows the refreshing header without calling the listener (a refresh started from code). */
    public void refreshing() {
        setState(STATE_REFRESHING);
        applyOffset(getHeaderHeight());
    }

    /** Ends a refresh: the header shows the result for a moment, then hides. */
    public void finishRefresh(boolean success) {
        onRefreshFinished(success);
        setState(STATE_IDLE);
        removeCallbacks(mHide);
        postDelayed(mHide, RESULT_SHOW_TIME);
    }

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            if (mState == STATE_IDLE) applyOffset(0);
        }
    };

    private void setState(int state) {
        if (mState == state) return;
        mState = state;
        onStateChanged(state);
    }

    private void applyOffset(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView) {
                child.setTranslationY(offset - getHeaderHeight());
            } else {
                child.setTranslationY(offset);
            }
        }
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) return getChildAt(i);
        }
        return null;
    }

    private boolean canPull() {
        if (!isEnabled() || !mAllowMove || mState == STATE_REFRESHING) return false;
        View content = getContentView();
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull() && ev.getY() - mDownY > mTouchSlop) return true;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull() && mState != STATE_PULLING && mState != STATE_RELEASE_TO_REFRESH) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                removeCallbacks(mHide);
                float offset = Math.max(0, (event.getY() - mDownY) / DRAG_RATE);
                applyOffset(offset);
                setState(offset >= getHeaderHeight() ? STATE_RELEASE_TO_REFRESH : STATE_PULLING);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing();
                    if (mRefreshListener != null) mRefreshListener.onRefresh();
                } else {
                    setState(STATE_IDLE);
                    applyOffset(0);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mHeaderView != null) applyOffset(mOffset);
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
