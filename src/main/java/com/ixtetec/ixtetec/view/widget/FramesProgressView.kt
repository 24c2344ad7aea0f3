/*
 * Shows a horizontal strip of frame thumbnails that the user drags or flings past a fixed white
 * center pointer, and reports the frame under that pointer. setFrames and addFrames store every
 * frame path and add one ImageView for each group of frames. Touch input drives an OverScroller,
 * and computeScroll applies its position with scrollTo. computeScroll then turns that position
 * into a progress distance along the strip and maps it to a frame path passed to
 * onFrameProgressListener. Layout puts the strip's left edge at the view's center, so scroll
 * position zero places the pointer on the first frame.
 */
package com.ixtetec.ixtetec.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.OverScroller
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.utils.LogUtils
import java.io.File
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class FramesProgressView : FrameLayout {
    private val mTag: String = javaClass.simpleName

    /**
     * Every frame path added since the last setFrames; progress maps onto this whole list, not
     * only onto the frames shown as thumbnails.
     */
    private val mFrames : ArrayList<String> = ArrayList()
    /**
     * Frames per thumbnail and thumbnails per view width; the constructor can override both from
     * XML attributes.
     */
    private var mFrameCountForOneImage = 5
    private var mImageCount = 10
    private val mLinearLayoutImages : LinearLayout by lazy {
        LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
    }

    /**
     * Left position used to lay out the strip; Float.MIN_VALUE marks it as unset until the first
     * layout.
     */
    private var mImagesCurrentX = Float.MIN_VALUE
    private var mImagesStartEdgeX = 0f
    private var mImagesEndEdgeX = 0f

    private val mScroller: OverScroller by lazy {
        OverScroller(context)
    }
    private var mLastX = 0f
    private val mVelocityTracker : VelocityTracker by lazy { VelocityTracker.obtain() }
    /**
     * Release speed, in pixels per second, above which a drag becomes a fling.
     */
    private val mVelocitySlop = 600

    var onFrameProgressListener: ((frame: String) -> Unit)? = null
    /**
     * Distance in pixels of the pointer past the strip's left edge, kept between 0 and the strip
     * width.
     */
    private var mProgress = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(mLinearLayoutImages, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        // attribute indices within the FramesProgressView styleable
        context.obtainStyledAttributes(attrs, R.styleable.FramesProgressView).apply {
            mFrameCountForOneImage = getInt(0, 5)
            mImageCount = getInt(1, 10)
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With no width limit, the strip keeps the size it got from the normal measure pass.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return
        }
        if (childCount > 0) {
             val lp = mLinearLayoutImages.layoutParams as LayoutParams
            val widthPadding: Int
            val heightPadding: Int

            // Child margins count as padding only for apps that target M or newer.
            if (context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                widthPadding = paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin
                heightPadding = paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin
            } else {
                widthPadding = paddingLeft + paddingRight
                heightPadding = paddingTop + paddingBottom
            }

            val widthUsed = measuredWidth - widthPadding

            // A strip narrower than the available width is stretched to fill it exactly, so with
            // 1000 px available a 600 px strip becomes 1000 px. A wider strip is measured without
            // a bound so it can extend past the view and be scrolled.
            val childWidthMeasureSpec = if (mLinearLayoutImages.measuredWidth < widthUsed) {
                MeasureSpec.makeMeasureSpec(widthUsed, MeasureSpec.EXACTLY)
            } else {
                MeasureSpec.makeMeasureSpec(widthUsed, MeasureSpec.UNSPECIFIED)
            }

            val childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, heightPadding, lp.height)
            mLinearLayoutImages.measure(childWidthMeasureSpec, childHeightMeasureSpec)
        }
    }

    /**
     * The pointer is drawn after the children so it sits above the thumbnails.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        drawCenterPointer(canvas)
    }

    override fun onDraw(canvas: Canvas) {
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The start edge is the view center; the end edge is the offset at which the strip's right
        // edge would reach the center.
        mImagesStartEdgeX = measuredWidth/2f
        mImagesEndEdgeX = -mLinearLayoutImages.right + measuredWidth/2f
        LogUtils.d(mTag, "width: ${mLinearLayoutImages.measuredWidth}, start: $mImagesStartEdgeX, end: $mImagesEndEdgeX")

        // Only on the first layout does the strip start at the view center; later layouts keep
        // that position, because scrolling moves the view's content with scrollTo instead of
        // moving the strip.
        if (mImagesCurrentX == Float.MIN_VALUE) {
            mImagesCurrentX = (measuredWidth/2).toFloat()
        }
        mLinearLayoutImages.layout(mImagesCurrentX.toInt(), 0, mImagesCurrentX.toInt() + mLinearLayoutImages.measuredWidth, bottom - top)
    }

    /**
     * draw center pointer
     */
    private fun drawCenterPointer(canvas: Canvas) {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 10f
        paint.color = Color.WHITE

        val centerPointerWidth = 10f
        // Adding mScroller.currX cancels the view's own scroll, which computeScroll sets to currX,
        // so the 20 px wide bar stays at the visible center.
        canvas.drawRoundRect(mScroller.currX + measuredWidth/2 - centerPointerWidth, 0f, mScroller.currX + measuredWidth/2 + centerPointerWidth, measuredHeight.toFloat(), 10f, 10f, paint)
    }

    /**
     * add frames to the view
     * @param frames frames path
     */
    fun addFrames(frames: List<String>) {
        mFrames.addAll(frames)
        // There is one thumbnail for each group of mFrameCountForOneImage frames, showing the
        // group's first frame; 12 frames at 5 per image give ceil(2.4) = 3 thumbnails, from frames
        // 0, 5 and 10.
        val imageCount = ceil(frames.size / mFrameCountForOneImage.toDouble()).toInt()
        for (i in 0 until imageCount) {
            val frameIndex = if ((mFrameCountForOneImage * i) >= frames.size) {
                frames.size - 1
            } else {
                (mFrameCountForOneImage * i)
            }
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setImageURI(Uri.fromFile(File(frames[frameIndex])))
            // Thumbnail sizes come from this view's measured size at call time, so frames added
            // before the view is measured get zero-size thumbnails.
            val imageViewWidth = measuredWidth/mImageCount
            val imageViewLayoutImage = LinearLayout.LayoutParams(imageViewWidth, measuredHeight)
            mLinearLayoutImages.addView(imageView, imageViewLayoutImage)
        }
    }

    /**
     * set frames to the view, this frames will replace the old frames, if you want to add frames to the view, please use addFrames(frames: List<String>)
     * @param frames frames path
     */
    fun setFrames(frames: List<String>) {
        mFrames.clear()
        mLinearLayoutImages.removeAllViews()
        addFrames(frames)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (mImagesCurrentX > mImagesEndEdgeX && mImagesCurrentX < mImagesStartEdgeX) {
            true
        } else {
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        mVelocityTracker.addMovement(event)
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                mLastX = event.rawX
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // A finger moving right by d scrolls the content by -d, which brings earlier
                // frames under the pointer.
                val d = event.rawX - mLastX
                smoothScrollBy(-(d).toInt())
                mLastX = event.rawX
                return true
            }

            MotionEvent.ACTION_UP -> {
                // Velocity is in pixels per second; the fling uses its negation, for the same
                // reason the drag does.
                mVelocityTracker.computeCurrentVelocity(1000)
                val xVelocity = mVelocityTracker.xVelocity.toInt()
                if (abs(xVelocity) > mVelocitySlop) {
                    if (!mScroller.isFinished) {
                        mScroller.abortAnimation()
                    }
                    fling(xVelocity * -1)
                } else {
                    // A slow release restarts the scroller at its current target with zero
                    // distance.
                    smoothScrollBy(0)
                }
                return false
            }
        }
        return super.onTouchEvent(event)
    }

    fun smoothScrollBy(dx: Int) {
        val distance = when {
            // Targets chain from finalX rather than currX, so quick successive moves add up, and
            // each target is clamped to between 0 and the strip width. With a 500 px strip and
            // finalX 100, dx 450 gives a distance of 400 and dx -150 gives -100.
            mScroller.finalX + dx > mLinearLayoutImages.width -> mLinearLayoutImages.width - mScroller.finalX
            // make sure left edge of images can move to the center of the screen
            mScroller.finalX + dx < 0 -> mScroller.finalX * -1
            else -> dx
        }
        // Each step animates over 1000 ms.
        mScroller.startScroll(mScroller.finalX, mScroller.finalY, distance, 0, 1000)
        invalidate()
    }

    private fun fling(velocityX: Int) {
        // The fling is bounded to between 0 and the strip width, with 200 px of overscroll
        // allowed.
        mScroller.fling(mScroller.finalX, 0, velocityX,
            0, 0, mLinearLayoutImages.width, 0, 0, 200, 200)
        invalidate()
    }

    override fun computeScroll() {
        // Runs on each redraw while the scroller is active; postInvalidate keeps the loop going
        // until computeScrollOffset returns false.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.currX ,0)
            // Clamping progress removes fling overscroll past either end of the strip.
            val width = mLinearLayoutImages.measuredWidth
            // indicate pointer move with progress: the pointer is currX past the strip's left edge
            mProgress = max(min(mScroller.currX, width), 0)
            performCallback()
            LogUtils.d(mTag, "progress: $mProgress/$width")
            postInvalidate()
        }
    }

    private fun performCallback() {
        // Maps progress proportionally onto all frames: progress 250 on a 500 px strip with 12
        // frames gives index 6, and progress equal to the width gives 12, which is clamped to 11.
        var frameIndex = (mProgress.toFloat()/mLinearLayoutImages.measuredWidth * mFrames.size).toInt()
        if (frameIndex >= mFrames.size) {
            frameIndex = mFrames.size - 1
        }
        // With no frames the clamp gives -1, so nothing is reported.
        if (frameIndex < 0) {
            return
        }
        val frame = mFrames[frameIndex]
        onFrameProgressListener?.invoke(frame)
    }
}
