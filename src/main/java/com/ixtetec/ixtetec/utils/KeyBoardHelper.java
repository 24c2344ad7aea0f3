package com.ixtetec.ixtetec.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps the focused field of a full-screen page (web pages) above the soft keyboard: the content
 * is shrunk to the part of the window the keyboard leaves visible. One helper at a time, for the
 * page shown.
 */
public class KeyBoardHelper {

    private static KeyBoardHelper sInstance;

    private final Activity mActivity;
    private View mChildOfContent;
    private int mUsableHeightPrevious;
    private ViewTreeObserver.OnGlobalLayoutListener mListener;

    private KeyBoardHelper(Activity activity) {
        mActivity = activity;
    }

    public static KeyBoardHelper getInstance(Activity activity) {
        if (sInstance == null || sInstance.mActivity != activity) {
            onDestroy();
            sInstance = new KeyBoardHelper(activity);
        }
        return sInstance;
    }

    public void init() {
        if (mListener != null) {
            return;
        }
        FrameLayout content = mActivity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        mChildOfContent = content.getChildAt(0);
        mListener = this::possiblyResizeChildOfContent;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        if (usableHeightNow != mUsableHeightPrevious) {
            ViewGroup.LayoutParams lp = mChildOfContent.getLayoutParams();
            int fullHeight = mChildOfContent.getRootView().getHeight();
            // A difference of more than a quarter of the screen is the keyboard.
            if (fullHeight - usableHeightNow > fullHeight / 4) {
                lp.height = usableHeightNow;
            } else {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }

    public static void onDestroy() {
        if (sInstance != null && sInstance.mChildOfContent != null && sInstance.mListener != null) {
            sInstance.mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(sInstance.mListener);
        }
        sInstance = null;
    }
}
