/*
 * A global layout listener on the window's decor view compares the visible frame height with the
 * last height it kept. A drop of more than 200 px is reported as the keyboard showing, and a rise
 * of more than 200 px as it hiding, each with the size of the change. setListener makes the
 * instance, which its registered layout listener keeps alive, and then sets the callback.
 */
package com.ixtetec.ixtetec.other.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes over an activity, and its height, from the
 * visible part of the window.
 */
public class KeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final View mRootView;
    private int mRootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    private KeyBoardListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the height to compare against.
                if (mRootViewVisibleHeight == 0) {
                    mRootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Changes of 200 px or less leave the reference as it is, so several small ones
                // can add up to a report.
                if (mRootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // A change of more than 200 px is the keyboard, not a bar.
                if (mRootViewVisibleHeight - visibleHeight > 200) {
                    if (mListener != null) {
                        mListener.keyBoardShow(mRootViewVisibleHeight - visibleHeight);
                    }
                    // Example: 1920 visible before and 1100 now gives keyBoardShow(820), and 1100
                    // becomes the new reference.
                    mRootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - mRootViewVisibleHeight > 200) {
                    if (mListener != null) {
                        mListener.keyBoardHide(visibleHeight - mRootViewVisibleHeight);
                    }
                    mRootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        KeyBoardListener keyBoardListener = new KeyBoardListener(activity);
        keyBoardListener.mListener = listener;
    }
}
