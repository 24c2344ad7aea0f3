package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that can stop touches from reaching its children (setChildClickable(false)), for
 * rows shown disabled while their switch is off.
 */
public class IxtetecChildClickableLinearLayout extends LinearLayout {

    private boolean mChildClickable = true;

    public IxtetecChildClickableLinearLayout(Context context) {
        super(context);
    }

    public IxtetecChildClickableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IxtetecChildClickableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildClickable(boolean clickable) {
        mChildClickable = clickable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepted touches go to this layout's own onTouchEvent instead of the children.
        return !mChildClickable || super.onInterceptTouchEvent(ev);
    }
}
