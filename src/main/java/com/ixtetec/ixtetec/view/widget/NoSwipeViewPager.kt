/*
 * A ViewPager that ignores and does not intercept touch events until setCanSwipe(true) is called.
 * Both overrides check the flag first, so the base class never sees the event while it is false.
 */
package com.ixtetec.ixtetec.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NoSwipeViewPager:ViewPager {

    private var mCanSwipe = false

    constructor(context:Context):super(context)
    constructor(context:Context,attrs: AttributeSet?):super(context, attrs)

    fun setCanSwipe(canSwipe:Boolean){
        this.mCanSwipe = canSwipe
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return mCanSwipe && super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return mCanSwipe && super.onInterceptTouchEvent(event)
    }
}
