/*
 * A horizontal seek bar that draws a track drawable, fills the part up to the current fraction
 * with either a solid color or a progress drawable, and puts a thumb drawable at that fraction.
 * The constructor reads styled attributes and falls back to bundled images when they are missing.
 * onMeasure sizes the height from the thumb or the track. onDraw recomputes progressWidth, which
 * onTouchEvent then uses to turn a touch x into a fraction, so progressWidth stays 0 until the
 * first draw. Progress is a 0..1 fraction; a positive barrierCount makes touches snap to
 * barrierCount + 1 steps through setPosition, and every change ends in setProgressPercent, which
 * notifies the listener and redraws.
 */
package com.alnevex.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alnevex.me.R;

public class MeSeekBar extends View {

    private Rect mSrcRect = new Rect();
    private RectF mDestRect = new RectF();
    private Drawable mBackgroundDrawable;
    private Drawable mSrcDrawable;
    private Drawable mThumb;
    private Paint mSrcPaint;
    private int srcHeight, srcColor;
    private int mThumbSize;
    private float progress;
    private int progressWidth;

    private int barrierCount = 0;
    private boolean adjustToggle = true;
    private OnProgressListener onProgressListener;

    public MeSeekBar(Context context) {
        this(context, null);
    }

    public MeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MeSeekBar, defStyleAttr, 0);
        mThumb = ta.getDrawable(R.styleable.MeSeekBar_seek_thumb);
        // Default thumb size in pixels, used when no size attribute is given and the attribute
        // thumb has no nonzero bounds height.
        int def = 50;
        if (mThumb != null) {
            int h = mThumb.getBounds().height();
            if (h != 0) {
                def = h;
            }
        } else {
            mThumb = ContextCompat.getDrawable(context, R.mipmap.seekbar_thumb);
        }
        mThumbSize = (int) ta.getDimension(R.styleable.MeSeekBar_seek_thumb_size, def);
        srcHeight = (int) ta.getDimension(R.styleable.MeSeekBar_seek_height, 10);
        mSrcDrawable = ta.getDrawable(R.styleable.MeSeekBar_seek_drawable);
        barrierCount = ta.getInt(R.styleable.MeSeekBar_seek_count, 0);
        if (mSrcDrawable == null) mSrcDrawable = ContextCompat.getDrawable(context, R.mipmap.seekbar_progress);
        mBackgroundDrawable = ta.getDrawable(R.styleable.MeSeekBar_seek_dest_drawable);
        if (mBackgroundDrawable == null) mBackgroundDrawable = ContextCompat.getDrawable(context, R.mipmap.seekbar_bg);
        srcColor = ta.getColor(R.styleable.MeSeekBar_seek_color, 0);
        // A zero color doubles as "unset", so no paint is made and onDraw uses the progress
        // drawable instead.
        if (srcColor != 0) {
            mSrcPaint = new Paint();
            if (mBackgroundDrawable != null || getBackground() != null) {
                // SRC_ATOP keeps the color fill only where pixels already exist in the layer, so
                // the fill takes the track drawable's shape.
                mSrcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            }
            mSrcPaint.setColor(srcColor);
        }
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // For wrap or unspecified height, the height is forced to the content plus padding, e.g.
        // thumb 50 with 10 px top and bottom padding gives 70.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            if (hasThumbSize()) {
                // 有滑块尺寸时以滑块高度为准
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mThumbSize + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
            } else {
                // 否则以进度条高度为准
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(srcHeight + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
            }
        } else if (heightMode == MeasureSpec.EXACTLY && hasThumbSize()) {
            // 固定高度时滑块尺寸取控件高度
            mThumbSize = MeasureSpec.getSize(heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 距离左边距离
        int intPix = getPaddingLeft() + mThumbSize / 2;
        // 距离顶部
        int curTop = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - srcHeight) / 2 + getPaddingTop();
        progressWidth = getWidth() - getPaddingLeft() - getPaddingRight() - mThumbSize;
        // Example: width 300, no padding, thumb 50 gives a track from 25 to 275 and progressWidth
        // 250; progress 0.4 gives xp = 25 + 100 = 125.
        float xp = intPix + progressWidth * progress;
        mDestRect.set(intPix, curTop, getWidth() - getPaddingRight() - mThumbSize / 2, curTop + srcHeight);
        mBackgroundDrawable.setBounds(intPix, curTop, getWidth() - getPaddingRight() - mThumbSize / 2, curTop + srcHeight);
        mSrcRect.set(intPix, curTop, (int) xp, curTop + srcHeight);
        // An isolated layer bounded to the track makes the SRC_ATOP paint composite only against
        // the track just drawn, not the rest of the canvas.
        int saveCount = canvas.saveLayer(mDestRect, null, Canvas.ALL_SAVE_FLAG);
        mBackgroundDrawable.draw(canvas);
        if (mSrcPaint != null) {
            //绘制目标图
            canvas.drawRect(mSrcRect, mSrcPaint);
        } else if (mSrcDrawable != null) {
            mSrcDrawable.setBounds(mSrcRect);
            mSrcDrawable.draw(canvas);
        }
        canvas.restoreToCount(saveCount);

        //-------------图层区分------------------

        // 距离顶部
        curTop = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - mThumbSize) / 2 + getPaddingTop();
        intPix = (int) (xp - mThumbSize / 2);
        if (hasThumbSize() && mThumb != null) {
            mThumb.setBounds(intPix, curTop, intPix + mThumbSize, curTop + mThumbSize);
            mThumb.draw(canvas);
        }
    }

    /**
     * 设置屏障个数
     */
    public void setBarrierCount(int count) {
        this.barrierCount = count;
    }

    /**
     * 设置位置
     *
     * @param pos 位置，如果超出边界，以边界为准
     */
    public void setPosition(int pos) {
        // With no barriers nothing happens; callers then use setProgressPercent.
        if (barrierCount == 0) return;
        if (pos < 0) pos = 0;
        else if (pos > barrierCount) pos = barrierCount;
        // Example: barrierCount 4 and pos 3 gives 0.75.
        float percent = (float) pos / barrierCount;
        // Returning on an unchanged value skips the listener and redraw, so a drag within one step
        // does not repeat callbacks.
        if (percent == getProgressPercent()) return;
        setProgressPercent(percent, pos);
    }

    /**
     * 设置当前进度百分比
     *
     * @param percent 百分比，如果超出边界，以边界为准
     */
    public void setProgressPercent(float percent, int position) {
        if (percent < 0)
            percent = 0;
        else if (percent > 1)
            percent = 1;
        progress = percent;
        if (onProgressListener != null) {
            onProgressListener.onProgress(MeSeekBar.this, progress, position);
        }
        invalidate();
    }

    /**
     * 获取当前进度百分比
     */
    public float getProgressPercent() {
        return progress;
    }

    /**
     * 获取位置
     */
    public int getPosition() {
        // Truncates rather than rounds, e.g. progress 0.74 with 4 barriers gives 2.
        return (int) (progress * barrierCount);
    }

    public void setAdjustToggle(boolean adjustToggle) {
        this.adjustToggle = adjustToggle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while adjusting is off lets the event go to other handlers.
        if (!adjustToggle) return false;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            // Touch x is measured from the track start; p may fall outside 0..1 and is clamped in
            // setProgressPercent.
            float range = x - getPaddingLeft() - mThumbSize / 2;
            float p = range / progressWidth;
            // Example: track start 25, progressWidth 250, x = 125 gives p = 0.4; with 4 barriers
            // round(1.6) = 2, so the progress becomes 0.5.
            if (barrierCount > 0) setPosition(Math.round(p * barrierCount));
            else setProgressPercent(p, 0);
        }
        // Consuming the down event keeps the following move events coming to this view.
        return true;
    }

    /**
     * A thumb size of 0 or less turns off thumb drawing and makes onMeasure size the height from
     * the track.
     */
    private boolean hasThumbSize() {
        return mThumbSize > 0;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
    }

    public interface OnProgressListener {
        void onProgress(MeSeekBar seekBar, float progressPercent, int position);
    }
}
