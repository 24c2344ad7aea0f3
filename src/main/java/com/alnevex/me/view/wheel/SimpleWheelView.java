/*
 * Draws a vertical picker whose rows are strings from a list or from text objects, scrolled by a
 * single pixel offset. Touch moves shift the offset directly. On release the view either snaps to
 * the row under the centre band, or runs a short decaying fling that snaps when it slows or passes
 * an end. Each draw lays out the visible rows from the offset, lets decorations paint inside each
 * row's band, outlines the centre band, draws the texts with the centred one highlighted, and
 * overlays a white fade. The drawing pass is also what records the selected row and notifies the
 * scroll listener; the finish listener fires when a snap animation ends.
 */
package com.alnevex.me.view.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alnevex.me.interfac.TextObject;
import com.alnevex.me.util.UtilDensity;

import java.util.ArrayList;
import java.util.List;

public class SimpleWheelView extends View {

    private Paint mTextPaint = new Paint(), mTextSelectPaint = new Paint(), mLinePaint = new Paint(), mRectPaint = new Paint(), mShaderPaint = new Paint();
    private int mTextSize, mTextSelectSize, mWidth, mHeight;
    private int mCount, mInterval, mTextColor, mTextSelectColor, mRowHeight;
    private int mIntervalDp;
    /**
     * mOffset is the pixel shift of row 0's top from the view top. y is the last touch Y, used for
     * move deltas. timeY and time mark where and when the press began, for the fling speed.
     */
    private float mOffset = 0, y, timeY;
    /**
     * topCount is the middle visible row counted from one: 3 for five rows, 2.5 for four.
     */
    private float top, topCount;
    private long time;
    private List<String> mText;
    private TextObject[] mTextObject;
    /**
     * Unwrapped row index last found in the centre band; in loop mode it can be negative or past
     * the end, so readers wrap it with getLoopInt.
     */
    private int currentPosition = -1;
    private String currentText;
    /**
     * isMax is set when the centre band holds no real row or a fling passes an end, and it forces
     * a snap back on release.
     */
    private boolean isMax, isLoop, isfFade;
    private OnScrollSelectListener onScrollSelectListener;
    private OnFinishSelectListener OnFinishSelectListener;
    private List<ItemDecoration> decorationList = new ArrayList<>();
    private ValueAnimator inertiaAnimator;//惯性滑动

    public SimpleWheelView(Context context) {
        this(context, null);
    }

    public SimpleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextColor = 0xFF616161;
        mTextSelectColor = 0xFF0894EC;
        mTextSelectSize = 0;
        mText = new ArrayList<>();
        isLoop = false;
        isfFade = true;
        mTextPaint.setAntiAlias(true);
        mTextSelectPaint.setAntiAlias(true);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(0xFFd2d2d2);
        mRectPaint.setColor(Color.TRANSPARENT);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(1.5f);
        mTextSize = UtilDensity.sp2px(context, 16);
        init(16, 5, mTextSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Height is forced to exactly mCount rows whatever the parent allows; only the width
        // follows the parent spec.
        int mMeasureSpecY = MeasureSpec.makeMeasureSpec(mCount * mRowHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, mMeasureSpecY);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getCount() == 0) {
            return;
        }
        // Starts one row above the first visible one and draws mCount + 2 rows, so rows partly
        // scrolled in at the top and bottom are painted too. E.g. mOffset = -130 with rows of 60
        // gives start = 2 - 1 = 1.
        int start = (int) (-mOffset / mRowHeight) - 1, row = 0;//循环开始位置
        for (int i = start; i < start + mCount + 2; i++) {
            row = i;
            if (isLoop)
                row = getLoopInt(i, getCount());
            // Centre of row i. Decorations get the band of one row height around it plus the
            // wrapped row index, and rows outside the data are skipped.
            float y = getY(mOffset + i * mRowHeight + mRowHeight / 2);

            for (ItemDecoration h : decorationList) {//绘制内容
                if (row >= 0 && row < getCount())
                    h.onDraw(canvas, this, top + y - mRowHeight / 2, top + y + mRowHeight / 2, row);
            }
        }

        // Extending 3 px past both sides pushes the left and right edges of the stroke outside the
        // view, leaving only the top and bottom lines of the centre band visible.
        canvas.drawRect(-3, (mHeight - mRowHeight) / 2, mWidth + 3, (mHeight + mRowHeight) / 2, mLinePaint);//分割线
        // mRectPaint keeps the default fill style, so this fills the same band; it stays
        // transparent until setRectColor is called.
        canvas.drawRect(-3, (mHeight - mRowHeight) / 2, mWidth + 3, (mHeight + mRowHeight) / 2, mRectPaint);//填充显示区域背景

        //画文字
        int centerY = mRowHeight * mCount / 2;
        Paint mPaint = mTextPaint;
        for (int i = start; i < start + mCount + 2; i++) {
            String text = getText(i);
            float y = getY(mOffset + i * mRowHeight + mRowHeight / 2);

            // A row is selected when its centre lies strictly inside the centre band; since
            // centres are one row height apart, at most one row qualifies.
            if (y > centerY - mRowHeight / 2 && y < centerY + mRowHeight / 2) {

                if (isLoop || (i >= 0 && i < getCount())) {
                    currentText = text;
                    // The listener fires only when the unwrapped index differs from the last one,
                    // and it receives the index wrapped into range.
                    if (currentPosition != i && onScrollSelectListener != null)
                        onScrollSelectListener.onScrollSelect(this, getLoopInt(i, getCount()), text);
                    currentPosition = i;
                    mPaint = mTextSelectPaint;
                } else {
                    // Reached only outside loop mode, when an empty slot past either end sits in
                    // the centre, so the release handler snaps back.
                    isMax = true;
                }

            } else {
                mPaint = mTextPaint;
            }
            float textWidth = mPaint.measureText(text);// 测量字符串的宽度
            // y is the row centre and mRowHeight - mInterval is the text height, so the baseline
            // sits half a text height below the centre. E.g. text of 20 px and an interval of 40
            // px give rows of 60 and a baseline at y + 10.
            canvas.drawText(text, (mWidth - textWidth) / 2, top + y + (mRowHeight - mInterval) / 2, mPaint);
        }
        //画渐变框
        if (isfFade)
            canvas.drawRect(0, top, mWidth, mHeight - top, mShaderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (inertiaAnimator != null)
                    inertiaAnimator.cancel();
                y = event.getY();
                time = System.currentTimeMillis();
                timeY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                setOffset(mOffset + event.getY() - y);
                y = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                // Average speed in px per ms over the whole press, from down to up, not just the
                // last move.
                final float v = (event.getY() - timeY) / (System.currentTimeMillis() - time);//按下到抬起期间的滑动速度
                // Below 0.6 px/ms in either direction, or with an end exposed, the wheel just
                // snaps to the centred row.
                if (isMax || (v < 0.6f && v > -0.6f)) {
                    setPosition(currentPosition, true);
                } else {
                    // The factor decays from 2.5 to 0 over 600 ms and scales each frame's step.
                    inertiaAnimator = ValueAnimator.ofFloat(2.5f, 0.0f).setDuration(600);
                    inertiaAnimator.start();

                    inertiaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Each frame adds (mInterval + mTextSize) / 10 * v * factor; the first
                            // part is integer division.
                            setOffset(mOffset + (mInterval + mTextSize) / 10 * v * (Float) animation.getAnimatedValue());
                            // The ends lie one row past the first and last rows' snapped offsets.
                            // For five visible rows of 60 px, row 0 snaps at 120, so the upper
                            // bound is 180; with 10 items, row 9 snaps at -420 and the lower bound
                            // is -480.
                            if (!isLoop && (mOffset >= mRowHeight * ((mCount - 1) / 2 + 1) || mOffset <= -mRowHeight * (getCount() - (mCount - 1) / 2))) {
                                isMax = true;
                            }
                            if (isMax) {
                                setPosition(currentPosition, true);
                                inertiaAnimator.cancel();
                            } else if ((Float) animation.getAnimatedValue() < 0.3f) {
                                setPosition(currentPosition, true);
                                inertiaAnimator.cancel();
                            }
                        }
                    });
                }

                y = event.getY();
                break;
        }
        return true;
    }


    /**
     * Rebuilds all size-dependent state. interval arrives in dp and is kept in mIntervalDp, so
     * later calls can pass it to init again.
     */
    private void init(int interval, int count, int size) {
        float textsize = size;
        mIntervalDp = interval;
        interval = UtilDensity.dp2px(getContext(), interval);
        // The text size must be set before getTextHeight below, which measures with this paint.
        mTextPaint.setTextSize(textsize);
        // A nonzero mTextSelectSize means the selected size was set separately, so it is left
        // alone.
        if (mTextSelectSize == 0)
            mTextSelectPaint.setTextSize(textsize);
        mCount = count;
        topCount = (float) (count + 1) / 2;
        mInterval = interval;
        mRowHeight = interval + getTextHeight(textsize);
        mHeight = mRowHeight * mCount;
        // With mHeight just set to mCount * mRowHeight, this evaluates to zero.
        top = (mHeight - mCount * mRowHeight) / 2;

        int[] shader = new int[]{0xFFFFFFFF, 0x22FFFFFF, 0x22FFFFFF, 0xFFFFFFFF};
        // Gradient stops sit at the centre band's edges as fractions of the height: five rows of
        // 60 give 120/300 = 0.4 and 180/300 = 0.6, so the overlay is translucent only over the
        // centre row.
        float downShaderPosition = (float) ((mCount * mRowHeight - mRowHeight) / 2) / (float) (mCount * mRowHeight);
        float upShaderPosition = (float) ((mCount * mRowHeight + mRowHeight) / 2) / (float) (mCount * mRowHeight);
        LinearGradient linearGradient = new LinearGradient(0, top, 0, mHeight - top, shader, new float[]{0, downShaderPosition,
                upShaderPosition, 1}, Shader.TileMode.CLAMP);
        mShaderPaint.setShader(linearGradient);
        // An empty list gets one blank entry so getCount is not zero; init then resets the wheel
        // to row 0.
        if (getCount() == 0) {
            mText.add("");
        }
        setPosition(0, false);
    }

    private void setOffset(float offset) {
        mOffset = offset;
        invalidate();
    }

    /**
     * Moves row position to the centre band, animated over 200 ms or at once. The early return
     * needs both a text object array and a string list that are too short for position.
     * currentPosition is not set here; the next draw picks it up from the new offset.
     */
    private void setPosition(final int position, boolean isAnimal) {
        if (mTextObject != null && position >= mTextObject.length) {
            if (mText != null && position >= mText.size())
                return;
        }
        if (isAnimal) {//位置的偏移
            final float start = mOffset;
            final float end = getOffset(position);
            ValueAnimator animator = ValueAnimator.ofFloat(start, end);
            animator.setDuration(200);
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((float) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the animation reaches the target, isMax is cleared and the finish
                    // listener is told the wrapped position.
                    isMax = false;
                    if (OnFinishSelectListener != null)
                        OnFinishSelectListener.onFinishSelect(SimpleWheelView.this, getLoopInt(currentPosition, getCount()), currentText);
                }
            });
        } else {
            setOffset(getOffset(position));
        }
    }

    private float getOffset(int position) {
        // Gives the offset that puts row position's centre on the view centre. With five rows
        // topCount is 3, so row 0 gets 2 row heights, and its centre 2.5 rows down matches
        // mRowHeight * mCount / 2.
        return ((topCount - 1 - position) * mRowHeight);
    }

    private String getText(int position) {
        String text = "";
        if (isLoop) {
            if (mTextObject != null) {
                // Loop mode wraps any index into range, and the object array takes precedence over
                // the list; outside loop mode, out-of-range indexes give an empty string.
                text = mTextObject[getLoopInt(position, getCount())].getText();
            } else {
                text = mText.get(getLoopInt(position, mText.size()));
            }
        } else {
            if (position >= 0 && position < getCount()) {
                if (mTextObject != null) {
                    text = mTextObject[position].getText();
                } else {
                    text = mText.get(position);
                }
            }
        }
        return text;
    }

    private float getY(float y) {
        if (isLoop) {//循环
            // Folds a row centre into a span of mCount + 2 rows, so looped rows that leave one end
            // reappear at the other.
            return getLoopFloat(y, mRowHeight * (mCount + 2));//处理浮点数
        }
        return y;
    }

    private int getLoopInt(int x, int loopx) {
        x = x % loopx;
        // Java's % keeps the dividend's sign, so -1 % 5 is -1, which is shifted to 4.
        if (x < 0) x = loopx + x;//负数的求模方法
        return x;
    }

    private float getLoopFloat(float x, float loopx) {
        x = x % loopx;
        if (x < 0) x = loopx + x;
        return x;
    }

    public int getTextHeight(float Textsize) {//drawText是基于baseline(基线)的，因此上下两行的baseline坐标也应该是间隔mRowHeight：mInterval + getTextHeight(size)
        Rect rect = new Rect();
        // Measures one CJK glyph at mTextPaint's current size, which init sets just before calling
        // this.
        mTextPaint.getTextBounds("啊", 0, 1, rect);
        return rect.height();
    }

    public int getCount() {
        // A text object array, when set, wins over the string list.
        if (mTextObject != null) {
            return mTextObject.length;
        } else if (mText != null) {
            return mText.size();
        } else {
            return 0;
        }
    }

    public int getCurrentPosition() {
        return getLoopInt(currentPosition, getCount());
    }

    public String getCurrentText() {
        return currentText;
    }

    public TextObject[] getTextObjectList() {
        return mTextObject;
    }

    public List<String> getTextList() {
        return mText;
    }

    public void setPosition(int position) {
        setPosition(position, false);
    }

    /**
     * Matches the first equal entry, and does nothing when no entry matches.
     */
    public void setPosition(String text) {
        if (mTextObject != null) {
            for (int i = 0; i < mTextObject.length; i++) {
                if (mTextObject[i].getText().equals(text)) {
                    setPosition(i, false);
                    break;
                }
            }
        } else if (mText.indexOf(text) >= 0) {
            setPosition(mText.indexOf(text), false);
        }
    }

    public SimpleWheelView setLoop(boolean isLoop) {
        this.isLoop = isLoop;
        return this;
    }

    public SimpleWheelView setFade(boolean isfFade) {
        this.isfFade = isfFade;
        return this;
    }

    /**
     * Neither list setter redraws or resets the position; a later setCount, setTextSize or
     * setInterval runs init, which moves to row 0.
     */
    public SimpleWheelView setTextObjectList(TextObject[] mTextObject) {
        this.mTextObject = mTextObject;
        return this;
    }

    public SimpleWheelView setTextList(List<String> texts) {
        this.mText = texts;
        return this;
    }

    /**
     * These re-run init, which recomputes row height and fade and returns the wheel to row 0.
     */
    public SimpleWheelView setCount(int count) {
        init(mIntervalDp, count, mTextSize);
        return this;
    }

    public SimpleWheelView setTextSize(int size) {
        mTextSize = UtilDensity.sp2px(getContext(), size);
        init(mIntervalDp, mCount, mTextSize);
        return this;
    }

    public SimpleWheelView setTextColor(int color) {
        mTextColor = color;
        mTextPaint.setColor(color);
        return this;
    }

    public SimpleWheelView setTextSelectedColor(int color) {
        mTextSelectColor = color;
        mTextSelectPaint.setColor(color);
        return this;
    }

    /**
     * size is in sp; a nonzero value keeps init from overriding the selected size.
     */
    public SimpleWheelView setTextSelectSize(int size) {
        mTextSelectSize = size;
        mTextSelectPaint.setTextSize(UtilDensity.sp2px(getContext(), size));
        return this;
    }

    public SimpleWheelView setRectColor(int color) {
        mRectPaint.setColor(color);
        return this;
    }

    public SimpleWheelView setLineColor(int color) {
        mLinePaint.setColor(color);
        return this;
    }

    public SimpleWheelView setLineWidth(int width) {
        mLinePaint.setStrokeWidth(width);
        return this;
    }

    /**
     * interval is in dp.
     */
    public SimpleWheelView setInterval(int interval) {
        init(interval, mCount, mTextSize);
        return this;
    }

    public void setOnScrollSelectListener(OnScrollSelectListener onWheelSelectListener) {
        this.onScrollSelectListener = onWheelSelectListener;
    }

    public void setOnFinishSelectListener(OnFinishSelectListener onScrollFinishListener) {
        this.OnFinishSelectListener = onScrollFinishListener;
    }

    /**
     * Decorations are drawn in insertion order, before the centre band lines and the texts.
     */
    public void addItemDecoration(ItemDecoration itemDecoration) {
        decorationList.add(itemDecoration);
    }

    public interface OnScrollSelectListener {
        void onScrollSelect(SimpleWheelView view, int position, String text);
    }

    public interface OnFinishSelectListener {
        void onFinishSelect(SimpleWheelView view, int position, String text);
    }

    public interface ItemDecoration {
        void onDraw(Canvas canvas, SimpleWheelView parent, float top, float bottom, int position);
    }
}
