/*
 * Lets an over-pull on an AppBarLayout enlarge its background image and stretch the layout's
 * bottom, then restores both when the nested scroll stops. onLayoutChild records the layout and
 * image heights as the rest state. onNestedPreScroll sends touch drags beyond that rest height to
 * handleZoomImageView, which adds up the drag into a scale from 1 to 2. onStopNestedScroll calls
 * recoveryBack, which animates back over 200 ms, or snaps back if a fast fling cleared mIsAnimate.
 */
package com.ixtetec.ixtetec.view.widget.behaviors

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import com.google.android.material.appbar.AppBarLayout
import com.ixtetec.ixtetec.R

import kotlin.ranges.coerceAtLeast

class PersonalPageZoomImageBehavior(context: Context, attributeSet: AttributeSet):AppBarLayout.Behavior(context,attributeSet) {

    /**
     * Current image scale, between 1 and 2 while zoomed.
     */
    var mScaleValue:Float = 0f
    var mTotalDy: Float = 0f
    val mMaxZoomHeight = 500f
    var mImageViewInitHeight: Int = 0
    var mAppbarInitHeight:Int = 0
    /**
     * Bottom set by the last zoom step; the recovery animation starts from this value.
     */
    var mLastBottom: Int = 0
    /**
     * Chooses animated or instant recovery. A fast fling clears it, and each zoom step sets it
     * again.
     */
    var mIsAnimate: Boolean = false
    var mImageView: ImageView? = null
    /**
     * Animator from the latest recovery; onNestedPreScroll checks whether it is running.
     */
    var mValueAnimator: ValueAnimator? = null

    init {
        this.mIsAnimate = true
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        appBarLayout: AppBarLayout,
        layoutDirection: Int
    ): Boolean {
        val handLayoutChild = super.onLayoutChild(parent, appBarLayout, layoutDirection)
        // Runs after super has positioned the bar on every layout pass, so the rest heights are
        // read again each time.
        init(appBarLayout)
        return handLayoutChild
    }

    /**
     * 初始化
     */
    fun init(appBarLayout: AppBarLayout) {
        // Turned off so the enlarged image can draw outside the app bar's bounds.
        appBarLayout.clipChildren = false
        this.mAppbarInitHeight = appBarLayout.height
        this.mImageView = appBarLayout.getChildAt(0).findViewById<ImageView>(R.id.iv_top_background)
        if (null != mImageView) {
            mImageViewInitHeight = mImageView!!.height
        }
    }

    /**
     * 处理ImageView放大
     */
    fun handleZoomImageView(appBarLayout: AppBarLayout, dy: Int) {
        this.mIsAnimate = true
        // dy is negative for a downward drag, so dragging down grows mTotalDy. It is kept between
        // 0 and mMaxZoomHeight (500).
        this.mTotalDy += -dy.toFloat()
        this.mTotalDy = mTotalDy.coerceIn(0f, mMaxZoomHeight)
        // Example: mTotalDy 250 gives a scale of 1.5, and the 500 cap gives 2.
        mScaleValue = 1.0f.coerceAtLeast(1 + (mTotalDy / mMaxZoomHeight))
        if (this.mImageView != null) {
            mImageView?.scaleX = this.mScaleValue
            mImageView?.scaleY = mScaleValue
        }
        // The bottom grows by half the image height for each unit of extra scale. An image 400 px
        // high at scale 1.5 adds 100 px to the initial app bar height.
        this.mLastBottom = this.mAppbarInitHeight + ((this.mImageViewInitHeight / 2) * (mScaleValue - 1)).toInt()
        appBarLayout.bottom = mLastBottom
    }

    /**
     * ImageView恢复放大前状态
     */
    fun recoveryBack(appBarLayout: AppBarLayout) {
        // A zero mTotalDy leaves the scale at 1, so only a positive total needs restoring.
        if (mTotalDy > 0) {
            this.mTotalDy = 0.0f
            if (this.mIsAnimate) {
                mValueAnimator = ValueAnimator.ofFloat(mScaleValue, 1.0f).setDuration(200)
                mValueAnimator?.addUpdateListener {
                    val animatedValue = it.animatedValue as Float
                    if (null != mImageView) {
                        mImageView?.scaleX = animatedValue
                        mImageView?.scaleY = animatedValue
                    }
                    // The bottom moves in a straight line from mLastBottom back to the rest
                    // height. Going from 600 to 500, it is at 550 halfway through.
                    appBarLayout.bottom = (this.mLastBottom - (this.mLastBottom - this.mAppbarInitHeight) * it.animatedFraction).toInt()
                }
                if (null != mValueAnimator) {
                    mValueAnimator?.start()
                }
            } else {
                if (null != mImageView) {
                    mImageView?.scaleX = 1.0f
                    mImageView?.scaleY = 1.0f
                }
                appBarLayout.bottom = this.mAppbarInitHeight
            }
        }
    }

    /**
     * Takes the whole dy and zooms when the image exists and the bar is at or below its rest
     * bottom. Downward touch drags grow the zoom. Upward drags shrink it while the bar is still
     * stretched, so the content does not scroll until the bar is back at rest.
     */
    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // dy < 0 表示手指向下滑动
        if (null != mImageView && child.bottom >= this.mAppbarInitHeight && dy<0 &&  type == ViewCompat.TYPE_TOUCH) {
            consumed[1] = dy
            this.handleZoomImageView(child, dy)
        } else if ((null != mImageView) && (child.bottom > mAppbarInitHeight) && dy > 0 && type == 0) {
            // A positive dy lowers mTotalDy, which moves the scale back toward 1.
            consumed[1] = dy
            this.handleZoomImageView(child, dy)
        } else {
            // 当在执行动画的时候，应该对于外部拖动行为不予处理
            if (null != mValueAnimator && mValueAnimator!!.isRunning) {

            } else {
                // Default app bar scrolling handles every drag the zoom does not take.
                super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
            }
        }
    }

    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, velocityX: Float, velocityY: Float): Boolean {
        // A vertical fling faster than 100 makes the next recoveryBack snap back without
        // animation.
        if (velocityY > 100) {
            mIsAnimate = false
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, type: Int) {
        // Restores the zoom before the base class handles the end of the scroll.
        recoveryBack(child)
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, directTargetChild: View, target: View, axes: Int): Boolean {
        return true
    }

}
