/*
 * Both touch paths require mSlide to be true before the ViewPager handling runs. setCurrentItem is
 * not overridden, so page changes from code still work.
 */
package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off (setSlide(false)); pages still change from code.
 */
public class IxtetecViewPager extends ViewPager {

    private boolean mSlide = true;

    public IxtetecViewPager(Context context) {
        super(context);
    }

    public IxtetecViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        mSlide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every gesture with the child pages.
        return mSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false drops the gesture, so the pager cannot be dragged.
        return mSlide && super.onTouchEvent(ev);
    }
}
