/*
 * Both setCurrentItem overloads force smoothScroll to false, so pages jump straight to the target.
 * Both touch handlers return false, so the pager never swipes, while its pages still get their own
 * touches.
 */
package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for the main tabs: pages change only from code and without the scroll animation.
 */
public class IxtetecWithoutAnimViewPager extends ViewPager {

    public IxtetecWithoutAnimViewPager(Context context) {
        super(context);
    }

    public IxtetecWithoutAnimViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The caller's smoothScroll value is ignored.
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves all touches to the page content.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
