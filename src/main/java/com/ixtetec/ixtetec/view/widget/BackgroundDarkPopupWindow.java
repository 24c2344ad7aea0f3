package com.ixtetec.ixtetec.view.widget;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * PopupWindow that dims the screen behind it: while it shows, a view of the dark colour covers
 * the anchor's window (darkFillScreen) or, without that, the area below the anchor; it is removed
 * again on dismiss.
 */
public class BackgroundDarkPopupWindow extends PopupWindow {

    private int mDarkColor = Color.parseColor("#a0000000");
    private int mDarkStyle = -1;
    private boolean mFillScreen = false;
    private View mDarkView;

    public BackgroundDarkPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public void setDarkColor(int color) {
        mDarkColor = color;
    }

    /**
     * Animation style of the dark cover; -1 for none.
     */
    public void setDarkStyle(int style) {
        mDarkStyle = style;
    }

    /** The cover takes the whole window. */
    public void darkFillScreen() {
        mFillScreen = true;
    }

    /** Forgets a position given before, so the cover is laid out from the anchor again. */
    public void resetDarkPosition() {
        mFillScreen = false;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        showDark(parent, 0);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor) {
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        showDark(anchor, mFillScreen ? 0 : loc[1] + anchor.getHeight());
        super.showAsDropDown(anchor);
    }

    private void showDark(View anchor, int top) {
        removeDark();
        View root = anchor.getRootView();
        if (!(root instanceof ViewGroup)) return;
        mDarkView = new View(anchor.getContext());
        mDarkView.setBackgroundColor(mDarkColor);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = top;
        if (mDarkStyle != -1) {
            mDarkView.setAlpha(0f);
            mDarkView.animate().alpha(1f).setDuration(200).start();
        }
        ((ViewGroup) root).addView(mDarkView, lp);
    }

    private void removeDark() {
        if (mDarkView != null && mDarkView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mDarkView.getParent()).removeView(mDarkView);
        }
        mDarkView = null;
    }

    @Override
    public void dismiss() {
        removeDark();
        super.dismiss();
    }
}
