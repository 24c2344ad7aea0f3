/*
 * Draws a set of strings, supplied by a subclass, inside each wheel row's band, either side by
 * side on one baseline or stacked as lines. Positions start at the padding from the left and top,
 * then move for end, bottom or centre-vertical gravity; centre-horizontal applies only to stacked
 * lines. Text height is taken from the bounds of one Latin capital and is refreshed when the text
 * size changes.
 */
package com.alnevex.me.view.wheel;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;

public abstract class TextWheelDecoration implements SimpleWheelView.ItemDecoration{
    /**
     * Orientation values for setOrientation; any value other than 0 stacks the strings.
     */
    public static int HORIZONTAL = 0, VERTICAL = 1;
    private int mGravity = Gravity.CENTER_VERTICAL, mOrientation = HORIZONTAL;
    private int mPadding, mTextInterval, textHeight;
    private Paint mTextPaint = new Paint();
    private Rect textBounds = new Rect();

    public TextWheelDecoration() {
        initTextHeight();
    }

    private void initTextHeight() {
        mTextPaint.getTextBounds("A", 0, 1, textBounds);
        textHeight = textBounds.bottom - textBounds.top;
    }
    public TextWheelDecoration setTextColor(int color) {
        mTextPaint.setColor(color);
        return this;
    }

    public TextWheelDecoration setTextSize(int size) {
        mTextPaint.setTextSize(size);
        initTextHeight();
        return this;
    }

    public TextWheelDecoration setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public TextWheelDecoration setPadding(int padding) {
        mPadding = padding;
        return this;
    }

    public TextWheelDecoration setTextInterval(int interval) {
        mTextInterval = interval;
        return this;
    }

    public TextWheelDecoration setOrientation(int orientation){
        mOrientation = orientation;
        return this;
    }

    /**
     * Returns the strings for a row; null or an empty array draws nothing.
     */
    protected abstract String[] getTextArray(int position);

    @Override
    public void onDraw(Canvas canvas, SimpleWheelView parent, float top, float bottom, int position) {
        String[] texts = getTextArray(position);
        if (texts == null || texts.length == 0) {
            return;
        }
        // t is a baseline, so adding textHeight puts the glyph tops at the padding below the band
        // top.
        int l=mPadding,t=(int)top+textHeight+mPadding;

        // Horizontal mode: end gravity uses the total width including intervals, and bottom
        // gravity puts the baseline at the padding above the band bottom.
        if(mOrientation==0){
            if(hasGravity(Gravity.END)||hasGravity(Gravity.RIGHT)){
                l = parent.getWidth()-getTextWidth(texts)-mPadding;
            }
            if(hasGravity(Gravity.BOTTOM)){
                t = (int)(bottom - mPadding);
            }
            if((mGravity&Gravity.VERTICAL_GRAVITY_MASK)==Gravity.CENTER_VERTICAL){
                // A band from 100 to 160 with textHeight 20 gives baseline 140, so the glyphs span
                // 120 to 140.
                t = (int)((bottom+top)/2+textHeight/2);
            }
            for(int i=0;i<texts.length;i++){
                canvas.drawText(texts[i],l,t,mTextPaint);
                l += (getTextWidth(texts[i])+mTextInterval);
            }
        }else{

            int width = getTextMaxWidth(texts);
            if(hasGravity(Gravity.END)||hasGravity(Gravity.RIGHT)){
                l = parent.getWidth()-width-mPadding;
            }

            int height = getTextHeight(texts);
            if(hasGravity(Gravity.BOTTOM)){
                t = (int)(bottom - mPadding-height);
            }
            if((mGravity&Gravity.VERTICAL_GRAVITY_MASK)==Gravity.CENTER_VERTICAL){
                // Centres the whole block of lines. Two lines of 20 with interval 4 make 44, so
                // the first baseline is (60 - 44) / 2 + 100 + 20 = 128 and the next is 152.
                t = (int)((bottom- top-height)/2+top)+textHeight;
            }

            for(int i=0;i<texts.length;i++){
                int ty = l;
                //CENTER_HORIZONTAL 居中，在垂直模式下对每行的文字有效
                if((mGravity&Gravity.HORIZONTAL_GRAVITY_MASK)==Gravity.CENTER_HORIZONTAL){
                    ty += (width-getTextWidth(texts[i]))/2;
                }
                canvas.drawText(texts[i],ty,t,mTextPaint);
                t+=(textHeight+mTextInterval);
            }
        }

    }

    private boolean hasGravity(int value){
        return (mGravity&value)==value;
    }

    private int getTextWidth(String... text) {
        int width = 0;
        for(int i=0;i<text.length;i++) {
            mTextPaint.getTextBounds(text[i],0,text[i].length(), textBounds);
            width += (textBounds.right - textBounds.left);
            if(i!=0){
                // Intervals go only between strings, matching the step the horizontal loop uses.
                width+=mTextInterval;
            }
        }
        return width;
    }

    private int getTextHeight(String... text) {
        // n line heights plus n - 1 intervals.
        return textHeight*text.length+mTextInterval*(text.length-1);
    }

    private int getTextMaxWidth(String... text){
        int width = 0;
        for(int i=0;i<text.length;i++) {
            mTextPaint.getTextBounds(text[i],0,text[i].length(), textBounds);
            width = Math.max(textBounds.right - textBounds.left,width);
        }
        return width;
    }
}
