/*
 * Draws a progress indicator as either a horizontal bar or a ring, chosen by the style attribute
 * that the constructor reads once along with the colors, drawables and stroke width. When the
 * height is not exact, onMeasure sizes the view from the bar thickness, the ring bitmap and the
 * pointers. onDraw then paints from the shared fields: background, dividers, fill and labels for
 * the bar, or track, bitmap, pointers and arc for the ring. Progress is a fraction in [-1,1], set
 * directly by setProgressPercent or animated by setProgressPercentAnimal, which onProgress drives
 * from a progress/total pair. Apart from the progress methods, the setters do not call invalidate,
 * so their effect shows at the next redraw.
 */
package com.alnevex.me.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alnevex.me.R;
import com.alnevex.me.interfac.ProgressI;
import com.alnevex.me.model.ClockPointer;

import java.util.ArrayList;
import java.util.List;

public class MeProgressBar extends View implements ProgressI {

    private Rect mSrcRect;//进度区域
    private RectF mDestRect;
    private int srcWidth;//线宽
    private Paint mSrcPaint;
    private Paint mBackgroundPaint;
    private int srcColor;
    private int destColor;
    private Drawable mSrcDrawable;
    private Drawable mBackgroundDrawable;
    /**
     * A negative value fills leftward from the start point in bar mode and sweeps counterclockwise
     * in ring mode.
     */
    private float progress;//进度条位置百分比[-1,1]
    private Paint textPaint;
    private String leftText;
    private String centerText;
    private String rightText;
    private int leftTextMargin = 15;
    private int rightTextMargin = 15;
    private int textHeight;
    private int type;//样式类型
    private RectF srcRect = new RectF();//圆弧填充的区域
    /**
     * In bar mode, the same fraction is multiplied by the full view width, padding included, to
     * shift where the fill begins.
     */
    private float startSrcPosition;//类型为圆时，进度条开始位置在周长上的位置[0,1]
    /**
     * Canvas angles run clockwise from 3 o'clock, so -90 puts angle 0 at the top of the ring.
     */
    private int circleStartAngle = -90;//类型为圆时，起始角度

    public static final int TYPE_rect = 0;
    public static final int TYPE_circle = 1;

    /**
     * Number of divider marks drawn across the bar background; zero draws none.
     */
    private int bannerCount = 0;
    private int bannerWidth = 2;
    private Paint bannerPaint = new Paint();
    private int bannerColor = Color.WHITE;
    private RectF bannerRect = new RectF();

    /**
     * Assigned in onDraw just before drawBanner reads it in the same pass.
     */
    private int progressWidth;
    private Bitmap circleBitmap;
    private Paint circleBitmapPaint = new Paint();
    private RectF circleBitmapRect = new RectF();
    /**
     * Gap between the ring and the bitmap; onMeasure adds it on both sides and onDraw uses it as
     * an offset.
     */
    private int bitmapMargin;

    private Rect pointerRectSrc = new Rect();//绘制指针的源区域
    private Rect pointerRectDest = new Rect();//绘制指针的目标区域
    private Paint pointerPaint = new Paint();
    private List<ClockPointer> pointerDrawableList = new ArrayList<>();

    private ValueAnimator mValueAnimator;
    private boolean isComplete;
    /**
     * The view is hidden at the end of progress only when both flags are true.
     */
    private boolean isCompleteGone;

    public MeProgressBar(Context context) {
        this(context, null);
    }

    public MeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All attribute reads must happen before the recycle call at the end of the constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MeProgressBar, defStyleAttr, 0);
        mSrcRect = new Rect();
        mDestRect = new RectF();
        textPaint = new Paint();
        // The fallback of 16 is taken as raw pixels, because getDimension returns a default
        // unconverted.
        srcWidth = (int) typedArray.getDimension(R.styleable.MeProgressBar_src_width, 16);
        mSrcDrawable = typedArray.getDrawable(R.styleable.MeProgressBar_src_drawable);
        type = typedArray.getInt(R.styleable.MeProgressBar_style, TYPE_rect);
        destColor = typedArray.getColor(R.styleable.MeProgressBar_dest_color, Color.GRAY);
        mBackgroundDrawable = typedArray.getDrawable(R.styleable.MeProgressBar_dest_drawable);
        srcColor = typedArray.getColor(R.styleable.MeProgressBar_src_color, Color.TRANSPARENT);
        // A bitmap fill becomes the clipped center image in ring mode; in bar mode, its height
        // replaces src_width as the bar thickness.
        if (mSrcDrawable instanceof BitmapDrawable) {
            if (type == TYPE_circle) {
                setCircleBitmap(((BitmapDrawable) mSrcDrawable).getBitmap());
            } else {
                Bitmap mBitmap = ((BitmapDrawable) mSrcDrawable).getBitmap();
                srcWidth = mBitmap.getHeight();
            }
        }
        mSrcPaint = new Paint();
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mSrcPaint.setAntiAlias(true);
        // With neither fill drawable nor fill color, a green drawable is used, so the bar branch
        // of onDraw takes its drawable path.
        if (mSrcDrawable == null && srcColor == Color.TRANSPARENT) {
            mSrcDrawable = new ColorDrawable(Color.GREEN);
        }
        // A fill color matters in bar mode only when no fill drawable exists, since onDraw prefers
        // the drawable; SRC_ATOP keeps the fill within pixels the background already drew inside
        // the layer.
        if (type == TYPE_rect && srcColor != Color.TRANSPARENT) {
            mSrcPaint.setColor(srcColor);
            if (mBackgroundDrawable != null || getBackground() != null) {
                mSrcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            }
        } else if (type == TYPE_circle) {
            // The ring is drawn with paints only, so a transparent color becomes green to keep the
            // arc visible; track and arc share the srcWidth stroke.
            if (srcColor == Color.TRANSPARENT) {
                srcColor = Color.GREEN;
            }
            mSrcPaint.setColor(srcColor);
            mSrcPaint.setStyle(Paint.Style.STROKE);
            mSrcPaint.setStrokeCap(Paint.Cap.ROUND);
            mSrcPaint.setStrokeWidth(srcWidth);
            mBackgroundPaint.setStyle(Paint.Style.STROKE);
            mBackgroundPaint.setStrokeWidth(srcWidth);
            mBackgroundPaint.setColor(destColor);
        }
        typedArray.recycle();
        textPaint.setTextSize(28);
        if (type == TYPE_rect) textPaint.setColor(Color.WHITE);//默认字体颜色
        else if (type == TYPE_circle) textPaint.setColor(Color.BLACK);

        bannerPaint.setColor(bannerColor);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height mode is checked; for wrap_content or unspecified heights, both sizes are
        // computed and forced to EXACTLY, ignoring the width mode.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
            int w = 0, h = 0;
            Drawable background = getBackground();
            if (background != null && getBackground() instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) getBackground();
                w = bitmapDrawable.getBitmap().getWidth();
                h = bitmapDrawable.getBitmap().getHeight();
            }
            if (type == TYPE_rect) {
                // Example: a 100-pixel-high background, srcWidth 16 and padding 4+4 give h =
                // max(100, 24) = 100; the width is the width spec's size.
                w = Math.max(w, MeasureSpec.getSize(widthMeasureSpec));
                h = Math.max(h, (srcWidth + getPaddingTop() + getPaddingBottom()));
            } else if (type == TYPE_circle) {
                //背景图大小的确定
                if (circleBitmap != null) {
                    // This replaces the background size; a 100-pixel bitmap, srcWidth 16, margin 4
                    // and no padding give 100 + 32 + 8 = 140.
                    w = circleBitmap.getWidth() + 2 * srcWidth + 2 * bitmapMargin + getPaddingLeft() + getPaddingRight();
                    h = circleBitmap.getHeight() + 2 * srcWidth + 2 * bitmapMargin + getPaddingTop() + getPaddingBottom();
                }
                //指针可能超出裁剪区域的大小的确定
                if (pointerDrawableList.size() > 0) {
                    for (ClockPointer pointer : pointerDrawableList) {
                        int bw = pointer.width;
                        int bh = pointer.height;
                        if (pointer.drawable instanceof BitmapDrawable) {
                            if (bw == 0) bw = ((BitmapDrawable) pointer.drawable).getBitmap().getWidth();
                            if (bh == 0) bh = ((BitmapDrawable) pointer.drawable).getBitmap().getHeight();
                        }
                        // Example: bw 50, offsetX 10, bh 8, offsetY 0 give max 60, so both sides
                        // become at least (60 + 16) * 2 = 152.
                        int max = Math.max(bw + pointer.offsetX, bh + pointer.offsetY);
                        w = Math.max(w, (max + srcWidth) * 2);
                        h = Math.max(h, (max + srcWidth) * 2);
                    }
                }
                // When neither a bitmap nor a pointer produced a size, 260 is used.
                if (w == 0) w = 260;
                if (h == 0) h = 260;
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (type == TYPE_circle) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            int right = getWidth() - getPaddingRight();
            int bottom = getHeight() - getPaddingBottom();
            // Insetting by half the stroke keeps the stroked track and arc inside the padding.
            srcRect.set(left + srcWidth / 2, top + srcWidth / 2, right - srcWidth / 2, bottom - srcWidth / 2);
            //中心的坐标
            int cx = (left + right) / 2;
            int cy = (top + bottom) / 2;

            //绘制文字将其置于圆中央
            if (centerText != null) {
                // The center text is drawn first in this branch, so the background, bitmap,
                // pointers and arc paint over it where they overlap.
                int dx = cx - getTextWidth(centerText) / 2;
                // The baseline sits half a text height below the center, which roughly centers the
                // glyphs vertically.
                int dy = cy + getTextHeight() / 2;
                canvas.drawText(centerText, dx, dy, textPaint);
            }

            //画背景
            if (mBackgroundDrawable == null) {
                // Because the constructor set STROKE on this paint, only the ring track is drawn.
                canvas.drawOval(srcRect, mBackgroundPaint);
            } else {
                mBackgroundDrawable.setBounds(left + srcWidth / 2 + 0, top + srcWidth / 2 + 0, right - srcWidth / 2 - 0, bottom - srcWidth / 2 - 0);
                mBackgroundDrawable.draw(canvas);
            }
            //画用户头像
            if (circleBitmap != null) {
                canvas.save();
                //向右下移动
                int dx = srcWidth + bitmapMargin;
                int dy = srcWidth + bitmapMargin;
                // This shift by padding, ring width and margin matches the extra size added in onMeasure.
                canvas.translate(left + dx, top + dy);
                circleBitmapRect.set(0, 0, circleBitmap.getWidth(), circleBitmap.getHeight());
                // The rect matches the bitmap size at the translated origin, so the shader maps
                // the bitmap 1:1 and the oval clips it.
                canvas.drawOval(circleBitmapRect, circleBitmapPaint);
                canvas.restore();
            }

            //画指针
            for (int i = 0; pointerDrawableList.size() > 0 && i < pointerDrawableList.size(); i++) {
                ClockPointer pointer = pointerDrawableList.get(i);
                if (!pointer.visible) continue;

                //确定指针宽高
                int bw = pointer.width;
                int bh = pointer.height;
                if (pointer.drawable instanceof BitmapDrawable) {
                    if (bw == 0) bw = ((BitmapDrawable) pointer.drawable).getBitmap().getWidth();
                    if (bh == 0) bh = ((BitmapDrawable) pointer.drawable).getBitmap().getHeight();
                }
                // The bounds are relative to the center: bw 50, bh 8, offsetX 10, offsetY 0 give
                // (10, -4, 60, 4), which extends outward along the rotated axis.
                pointerRectDest.set(pointer.offsetX, pointer.offsetY - bh / 2, pointer.offsetX + bw, pointer.offsetY + bh / 2);
                pointer.drawable.setBounds(pointerRectDest);
                canvas.save();
                canvas.translate(cx, cy);
                //以圆心为原点旋转到指针的角度
                canvas.rotate(pointer.angle + circleStartAngle);
                pointer.drawable.setAlpha(pointer.alpha);
                pointer.drawable.draw(canvas);
                canvas.restore();
            }

            //画进度
            canvas.drawArc(srcRect, circleStartAngle + startSrcPosition * 360, progress * 360, false, mSrcPaint);
            // Returning here keeps ring mode out of the bar drawing below.
            return;
        }

        int startX = 0;//起点偏移（将进度条视为 宽度为实际进度条宽 高度为线宽的区域）
        int paddingLeft = getPaddingLeft();
        // Centers the strip in the padded height; height 40, no padding and srcWidth 16 give 12.
        int startY = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - srcWidth) / 2 + getPaddingTop();
        if (startY < 0) startY = 0;
        int startStartX = (int) (startSrcPosition * getWidth());
        //进度条剩余长度
        progressWidth = getWidth() - getPaddingLeft() - getPaddingRight() - startStartX;
        // Example: width 300, padding 10 per side and startSrcPosition 0.1 give startStartX 30,
        // progressWidth 250 and, at progress 0.5, 125.
        float progressDestWidth = progress * (progressWidth);
        float left = paddingLeft + startX;
        float right = getWidth() - getPaddingRight();
        mDestRect.set(left + startX, startY, right, startY + srcWidth);
        int srcStart = (int) left + startStartX;
        int progressEnd = (int) (progressDestWidth + left);
        // Continuing the example: srcStart = 10 + 30 = 40, progressEnd = 135 and srcEnd = 165, a
        // fill 125 wide; at progress -0.2, srcEnd is -10 and the rect spans -10 to 40.
        int srcEnd = startStartX + progressEnd;
        //进度可能为负，取两端的较小值与较大值
        mSrcRect.set(Math.min(srcStart, srcEnd), startY, Math.max(srcStart, srcEnd), startY + Math.min(srcWidth, getHeight()));
        //1.得到一块绘制区域
        int count = canvas.saveLayer(mDestRect, null, Canvas.ALL_SAVE_FLAG);
        if (mBackgroundDrawable != null) {
            mBackgroundDrawable.setBounds((int) left, startY, (int) right, startY + Math.min(srcWidth, getHeight()));
            mBackgroundDrawable.draw(canvas);
        } else {
            canvas.drawColor(destColor);
        }

        // Dividers go over the background and under the fill.
        drawBanner(startY, canvas);

        if (mSrcDrawable != null) {
            mSrcDrawable.setBounds(mSrcRect);
            mSrcDrawable.draw(canvas);
        } else if (mSrcPaint != null) {
            //2.高度固定 进度条宽度
            canvas.drawRect(mSrcRect, mSrcPaint);
        }

        // Compositing the layer before the text keeps the labels outside the strip clipping.
        canvas.restoreToCount(count);
        int centerY = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();
        if (leftText != null) {
            int dx = getPaddingLeft() + leftTextMargin;
            int dy = centerY + getTextHeight() / 2;
            canvas.drawText(leftText, dx, dy, textPaint);
        }
        if (rightText != null) {
            //右侧文字跟随进度末端
            int dx = srcEnd - rightTextMargin - getTextWidth(rightText);
            int dy = centerY + getTextHeight() / 2;
            canvas.drawText(rightText, dx, dy, textPaint);
        }
        if (centerText != null) {
            int dx = getPaddingLeft() + (getWidth() - getPaddingRight() - getPaddingLeft()) / 2 - getTextWidth(centerText) / 2;
            int dy = centerY + getTextHeight() / 2;
            canvas.drawText(centerText, dx, dy, textPaint);
        }
    }

    private void drawBanner(int startY, Canvas canvas) {
        // Positions count from the view's left edge: progressWidth 250 and 4 marks give gap 50 and
        // marks centered at 50, 100, 150 and 200.
        int gap = progressWidth / (bannerCount + 1);
        for (int i = 1; i < bannerCount + 1; i++) {
            bannerRect.set(gap * i - bannerWidth / 2, startY, gap * i + bannerWidth / 2, startY + srcWidth);
            canvas.drawRect(bannerRect, bannerPaint);
        }
    }

    private int getTextWidth(String s) {
        Rect bound = new Rect();
        // Measures the ink bounds of the glyphs, not the advance width.
        textPaint.getTextBounds(s, 0, s.length(), bound);
        int width = bound.right - bound.left;
        return width;
    }

    private int getTextHeight() {
        // While textHeight is zero, the height is measured from "aaa" at the current text size on
        // each call, so it follows setTextSize.
        if (textHeight == 0) {
            Rect bound = new Rect();
            textPaint.getTextBounds("aaa", 0, 3, bound);
            int height = bound.bottom - bound.top;
            return height;
        }
        return textHeight;
    }

    /**
     * 设置当前的进度绘制方式
     * @param percent [-1,1]
     */
    public void setProgressPercent(float percent) {
        // Clamps out-of-range input; for example, 1.3 becomes 1.
        if (percent < -1) percent = -1;
        else if (percent > 1) percent = 1;
        this.progress = percent;
        invalidate();
    }

    public void setProgressPercentAnimal(final float percent, long t) {
        // Returns at once when already at the target, so no animation starts and the listener's
        // hide never runs; onProgress covers that case.
        if (this.progress == percent) return;

        // Cancelling prevents two animators from writing progress; the new one starts from the
        // current, possibly mid-animation, value.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        mValueAnimator = ValueAnimator.ofFloat(this.progress, percent).setDuration(t);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float f = (Float) animation.getAnimatedValue();
                setProgressPercent(f);
                // On reaching the target, the animator reference is cleared, and the view hides if
                // completion was reported with hiding enabled.
                if (f == percent) {
                    mValueAnimator = null;
                    if (isComplete && isCompleteGone) {
                        setVisibility(GONE);
                    }
                }
            }
        });
        mValueAnimator.start();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Returns the live paint, so changes to it affect later draws.
     */
    public Paint getSrcPaint() {
        return mSrcPaint;
    }

    /**
     * 设置圆时用户头像
     *
     * @param bp
     */
    public void setCircleBitmap(Bitmap bp) {
        this.circleBitmap = bp;
        // CLAMP repeats the edge pixels beyond the bitmap; onDraw's oval matches the bitmap size,
        // so only the bitmap itself shows.
        circleBitmapPaint.setShader(new BitmapShader(bp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    //设置外环（绘制区域）与图片的距离
    public MeProgressBar setBitmapMargin(int bitmapMargin) {
        this.bitmapMargin = bitmapMargin;
        return this;
    }

    public void setSweepGradient(int[] colors, float[] positions) {
        //原生API：使用colors颜色数组，沿着圆周变化绘制SweepGradient
        int centerX = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        int centerY = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();
        SweepGradient gradient = new SweepGradient(centerX, centerY, colors, positions);
        // A shader takes precedence over the paint color; in bar mode, the paint is used only when
        // there is no fill drawable.
        mSrcPaint.setShader(gradient);
    }


    public void setSweepGradient(int color1, int color2) {
        //原生API：使用起始颜色到结束颜色渐变
        int centerX = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();//圆心位置
        int centerY = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();
        SweepGradient gradient = new SweepGradient(centerX, centerY, color1, color2);
        mSrcPaint.setShader(gradient);
    }

    public void setColor(int srcColor) {
        this.srcColor = srcColor;
        // In bar mode, this color shows only when no fill drawable exists.
        if (mSrcPaint != null) mSrcPaint.setColor(srcColor);
    }

    /**
     * 当进度完成时隐藏
     *
     * @param completeGone
     */
    public void setCompleteGone(boolean completeGone) {
        this.isCompleteGone = completeGone;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
    }

    public void setBannerCount(int bannerCount) {
        // Dividers are drawn only in bar mode.
        this.bannerCount = bannerCount;
    }

    public void setBannerColor(int bannerColor) {
        this.bannerColor = bannerColor;
        bannerPaint.setColor(bannerColor);
    }

    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public void addPointer(ClockPointer clockPointer) {
        // Pointers are drawn in insertion order in ring mode, and onMeasure includes them in the
        // size.
        pointerDrawableList.add(clockPointer);
    }


    public void setStartSrcPositionPercent(float startSrcPositionPercent) {
        // The value is not clamped, unlike setProgressPercent.
        this.startSrcPosition = startSrcPositionPercent;
    }


    /**
     * 设置进度条实时进度百分比
     * @param progress
     * @param total
     * @param isEnd
     */
    @Override
    public void onProgress(final float progress, final float total, final boolean isEnd) {
        float p = progress / total;
        float abs = Math.abs(p - this.progress);
        // Duration grows with distance: moving from 0.3 to 0.8 gives 0.5 * 300 + 200 = 350 ms.
        long t = (long) (abs * 300) + 200;
        setProgressPercentAnimal(p, t);
        // This is set after the animation starts; the listener reads it on later frames.
        this.isComplete = isEnd;
        // Covers the case where setProgressPercentAnimal returned early because progress already
        // equaled p.
        if (isComplete && isCompleteGone && mValueAnimator == null && this.progress == p) setVisibility(GONE);
    }

}
