/*
 * Draws one line of text in a single color and size, sizes the view to the text on any wrapping
 * axis, and places the text inside the padding by a gravity value. onMeasure and onDraw share the
 * textRect bounds. drawText swaps the string and empties those bounds so that onDraw measures them
 * again before placing the text.
 */
package com.alnevex.me.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.alnevex.me.util.UtilDensity;

public class TextCodeView extends View {

    /**
     * Read directly by both measure and draw; it must not be null, since text.length() is called
     * on it.
     */
    public String text = "";

    private Paint paint = new Paint();
    private Rect textRect = new Rect();

    private int color = Color.BLUE;
    /**
     * Given in sp and passed through UtilDensity.sp2px in the two-argument constructor.
     */
    private int textSize = 30;
    private int gravity = Gravity.CENTER;

    public TextCodeView(Context context) {
        // Leaves the paint at Paint defaults; color and size are applied only in the two-argument
        // constructor.
        super(context);
    }

    public TextCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(color);
        paint.setTextSize(UtilDensity.sp2px(context, textSize));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * 宽高方向的测量模式
         */
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        //测量文字区域
        if ((specModeWidth == MeasureSpec.AT_MOST || specModeWidth == MeasureSpec.UNSPECIFIED)
                && (specModeHeight == MeasureSpec.AT_MOST || specModeHeight == MeasureSpec.UNSPECIFIED)) {
            // When both axes wrap, the size is the text bounds plus padding. For example, bounds
            // of 120 x 40 with 10 px padding on every side give 140 x 60.
            paint.getTextBounds(text, 0, text.length(), textRect);
            setMeasuredDimension(textRect.width() + getPaddingLeft() + getPaddingRight(), textRect.height() + getPaddingTop() + getPaddingBottom());
        } else {
            if (specModeWidth == MeasureSpec.AT_MOST || specModeWidth == MeasureSpec.UNSPECIFIED) {
                paint.getTextBounds(text, 0, text.length(), textRect);
                int width = textRect.width() + getPaddingLeft() + getPaddingRight();
                if (specModeWidth == MeasureSpec.AT_MOST) {
                    // AT_MOST is rebuilt with the text size as its limit, and UNSPECIFIED becomes
                    // EXACTLY. The default measurement below then takes the text size on that
                    // axis, while a fixed axis keeps the parent's value.
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
                } else {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                }
            }

            if (specModeHeight == MeasureSpec.AT_MOST || specModeHeight == MeasureSpec.UNSPECIFIED) {
                paint.getTextBounds(text, 0, text.length(), textRect);
                int height = textRect.height() + getPaddingTop() + getPaddingBottom();
                if (specModeHeight == MeasureSpec.AT_MOST) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
                } else {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void drawText(String text) {
        this.text = text;
        // Empties the cached bounds so onDraw measures the new string; otherwise the old width
        // would position the new text.
        textRect.setEmpty();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A width of 0 marks the bounds as not yet measured. An empty string measures to width 0,
        // so it is simply measured again on each draw.
        if (textRect.width() == 0) {
            paint.getTextBounds(text, 0, text.length(), textRect);
        }

        int textX;
        int textY;

        boolean needHorizontalCenter = false;
        boolean needVerticalCenter = false;
        // Gravity is compared by equality, so combined flags such as TOP|LEFT match none of the
        // center or right cases and fall back to left and top placement.
        if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_HORIZONTAL) {
            needHorizontalCenter = true;
        }
        if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
            needVerticalCenter = true;
        }
        //文字的绘制坐标 x, y
        if (needHorizontalCenter) {
            textX = ((getWidth() - getPaddingLeft() - getPaddingRight()) - textRect.width()) / 2 + getPaddingLeft();
        } else {
            if (gravity == Gravity.RIGHT || gravity == Gravity.END) {
                textX = getWidth() - getPaddingRight() - textRect.width();
            } else {
                textX = getPaddingLeft();
            }
        }

        if (needVerticalCenter) {
            // The baseline goes at the bottom of the vertically centered text box: height 100, no
            // padding and text height 40 give 100 - 30 = 70.
            textY = getHeight() - (((getHeight() - getPaddingTop() - getPaddingBottom()) - textRect.height()) / 2 + getPaddingBottom());
        } else {
            if (gravity == Gravity.BOTTOM) {
                textY = getHeight() - getPaddingBottom();
            } else {
                // textRect.top is the negative rise above the baseline, so subtracting it puts the
                // tops of the glyphs on the top padding.
                textY = getPaddingTop() - textRect.top;
            }
        }
        //屏蔽excess文本
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawText(text, textX, textY, paint);

    }

    public void setGravity(int gravity) {
        // Read in onDraw, so the new gravity takes effect at the next redraw.
        this.gravity = gravity;
    }
}
