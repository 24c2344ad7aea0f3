/*
 * Draws a text span with an optional replacement size and color, centered vertically in its line.
 * getSize and draw both work from the same adjusted copy of the line's paint, so the reported
 * width matches the drawn text.
 */
package com.alnevex.me.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class SpanCenter extends ReplacementSpan {
    private int mFontSizeSp = 0;
    private int mColor = 0;

    public SpanCenter(int fontSizeSp) {
        this(fontSizeSp, 0);
    }

    public SpanCenter(int fontSizeSp, int color) {
        super();
        this.mFontSizeSp = fontSizeSp;
        this.mColor = color;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int width = 0;
        CharSequence charSpan = text.subSequence(start, end);
        TextPaint textPaint = getCustomTextPaint(paint);
        width = (int) textPaint.measureText(charSpan.toString());
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence charSpan = text.subSequence(start, end);
        TextPaint textPaint = getCustomTextPaint(paint);
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // Integer arithmetic: text middle minus line middle. Example: y 100, ascent -30, descent
        // 10, top 60, bottom 110 gives (200+10-30)/2 = 90, (110+60)/2 = 85, baseY 5, and a
        // baseline of 95.
        float baseY = (y + y + metricsInt.descent + metricsInt.ascent) / 2 - (bottom + top) / 2;
        canvas.drawText(charSpan.toString(), x, y - baseY, textPaint);
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        // The source paint is copied, so the line's own paint is not changed; 0 for size or color
        // keeps the copied value.
        TextPaint textPaint = new TextPaint(srcPaint);
        if (mFontSizeSp != 0) {
            textPaint.setTextSize(mFontSizeSp);
        }
        if (mColor != 0) {
            textPaint.setColor(mColor);
        }
        return textPaint;
    }
}
