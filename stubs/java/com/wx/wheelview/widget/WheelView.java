// Stand-in for WheelView (com.wx.wheelview, not served): only the members this app calls.
package com.wx.wheelview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ListView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items: holds its adapter's items, keeps the selected position and reports it to the
 * item-selected listener. The selected row sits at the centre; padding above and below lets the
 * first and the last row reach it. A finger's drag turns the rows with it, a fling runs on for a
 * while; where the wheel comes to rest, the row nearest the centre is selected, as by setSelection.
 * The look (skin, style, extra text, item height) is kept for drawing, which is left plain.
 */
public class WheelView<T> extends ListView {

    public enum Skin {
        Common, Holo, None
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int holoBorderWidth = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;

        public WheelViewStyle() {
        }
    }

    private BaseWheelAdapter<T> mWheelAdapter;
    private List<T> mList = new ArrayList<>();
    private int mWheelSize = 3;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private boolean mLoop = false;
    private int mItemH = 0;
    private int mSelection = 0;
    private int mCurrentPosition = -1;
    private String mExtraText;
    private int mExtraTextColor;
    private int mExtraTextSize;
    private int mExtraMargin;
    private OnWheelItemSelectedListener<T> mOnWheelItemSelectedListener;
    /** while turned: the finger's last height, and how far the rows stand from the selection, in rows */
    private float mLastY;
    private float mTurn;
    private long mLastMove;
    private VelocityTracker mVelocity;
    private ValueAnimator mFling;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** a wheel shows no focused row: rows are placed as by a finger */
    @Override
    public boolean isInTouchMode() {
        return true;
    }

    /** pads the top and the bottom by half the wheel less half a row; then the rows are placed */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() == 0) {
            return;
        }
        final int padding = Math.max(0, (getHeight() - getChildAt(0).getHeight()) / 2);
        removeCallbacks(mPlace);
        if (padding != getPaddingTop()) {
            post(new Runnable() {
                @Override
                public void run() {
                    setClipToPadding(false);
                    setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
                }
            });
        } else {
            post(mPlace);
        }
    }

    private final Runnable mPlace = new Runnable() {
        @Override
        public void run() {
            place();
        }
    };

    /** scrolls the rows until the row turned mTurn rows from the selection sits at the centre */
    private void place() {
        for (int i = 0; i < 1000 && getChildCount() > 0; i++) {
            View first = getChildAt(0);
            float at = first.getTop()
                    + (mSelection + mTurn - getFirstVisiblePosition()) * (first.getHeight() + getDividerHeight());
            int off = Math.round(at) - getPaddingTop();
            if (off == 0 || !canScrollList(off)) {
                return;
            }
            scrollListBy(Math.max(1 - first.getHeight(), Math.min(first.getHeight() - 1, off)));
        }
    }

    /** the wheel, not its rows, takes the finger */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !mList.isEmpty();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mList.isEmpty() || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        int pitch = getChildAt(0).getHeight() + getDividerHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mFling != null) {
                    // the finger stops a fling where the rows stand
                    ValueAnimator fling = mFling;
                    mFling = null;
                    fling.cancel();
                }
                mLastY = event.getY();
                mVelocity = VelocityTracker.obtain();
                mVelocity.addMovement(event);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mVelocity.addMovement(event);
                turnTo(mTurn - (event.getY() - mLastY) / pitch);
                mLastY = event.getY();
                mLastMove = event.getEventTime();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocity.addMovement(event);
                mVelocity.computeCurrentVelocity(1000);
                // a fling runs on for a third of a second, slowing to rest; a finger held still first flings not
                float rows = event.getEventTime() - mLastMove > 40 ? 0 : -mVelocity.getYVelocity() / pitch / 3;
                mVelocity.recycle();
                float from = mTurn;
                float to = Math.round(Math.max(-mSelection, Math.min(mList.size() - 1 - mSelection, from + rows)));
                mFling = ValueAnimator.ofFloat(from, to);
                mFling.setDuration(Math.abs(to - from) < 1 ? 100 : 300);
                mFling.addUpdateListener(animation -> turnTo((float) animation.getAnimatedValue()));
                mFling.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mFling == animation) {
                            mFling = null;
                            mTurn = 0;
                            setSelection(mSelection + Math.round(to));
                        }
                    }
                });
                mFling.start();
                return true;
            default:
                return true;
        }
    }

    /** shows the rows turned by the given rows from the selection, within the first and the last row */
    private void turnTo(float turn) {
        mTurn = Math.max(-mSelection, Math.min(mList.size() - 1 - mSelection, turn));
        place();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mWheelAdapter = adapter;
        mWheelAdapter.setData(mList);
        mWheelAdapter.setLoop(mLoop);
        super.setAdapter(adapter);
    }

    /** the items; the selection stays where it was, within the new list */
    public void setWheelData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        if (mWheelAdapter != null) {
            mWheelAdapter.setData(mList);
        }
        if (mSelection >= mList.size()) {
            mSelection = Math.max(0, mList.size() - 1);
        }
        if (mCurrentPosition >= mList.size()) {
            mCurrentPosition = mList.isEmpty() ? -1 : mSelection;
        }
    }

    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        if (mWheelAdapter != null) {
            mWheelAdapter.setLoop(loop);
        }
    }

    /** the height of one row in pixels */
    public void setItemH(int itemH) {
        mItemH = itemH;
    }

    public void setExtraText(String text, int textColor, int textSize, int margin) {
        mExtraText = text;
        mExtraTextColor = textColor;
        mExtraTextSize = textSize;
        mExtraMargin = margin;
    }

    /** selects the item at the index, centres its row and tells the listener */
    @Override
    public void setSelection(int selection) {
        if (mList.isEmpty()) {
            mSelection = 0;
            return;
        }
        mSelection = Math.max(0, Math.min(selection, mList.size() - 1));
        mCurrentPosition = mSelection;
        place();
        if (mOnWheelItemSelectedListener != null) {
            mOnWheelItemSelectedListener.onItemSelected(mCurrentPosition, getSelectionItem());
        }
    }

    public int getSelection() {
        return mSelection;
    }

    /** the index of the selected item, -1 before any is selected */
    public int getCurrentPosition() {
        if (mCurrentPosition < 0 && !mList.isEmpty()) {
            return mSelection;
        }
        return mCurrentPosition;
    }

    public T getSelectionItem() {
        int position = getCurrentPosition();
        if (position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mOnWheelItemSelectedListener = listener;
    }
}
