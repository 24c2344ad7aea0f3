/*
 * Builds styled text by adding spans to a SpannableString through chained setSetting calls. Each
 * Setting gives a range and a style. By default that style is a SpanCenter, which redraws the
 * range with its own size and color centered on the line. With vertical centering off, it falls
 * back to color and absolute-size spans. getStrInsideSetting computes a Setting for the text
 * between two marker strings.
 */
package com.alnevex.me.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.text.style.ScaleXSpan;

public class UnitSpannable {
    private SpannableString spannableString;

    public UnitSpannable(CharSequence source) {
        spannableString = new SpannableString(source);
    }

    /**
     * @param setting 样式信息
     * @Description 添加前景色，大小属性
     */
    public UnitSpannable setSetting(Setting setting) {
        if (spannableString != null && spannableString.length() > 0) {
            int start, end;
            // With isLast the range counts back from the end; e.g. "abcdef" with length 2 gives
            // start 4, end 6.
            if (setting.isLast) {
                start = spannableString.length() - setting.length;
                end = spannableString.length();
            } else {
                start = setting.start;
                end = setting.start + setting.length;
            }
            // isVerticalCenter defaults to true, so SpanCenter is used unless
            // verticalCenter(false) was set.
            if (setting.isVerticalCenter) {
                spannableString.setSpan(new SpanCenter(setting.size, setting.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                //前景色
                spannableString.setSpan(new ForegroundColorSpan(setting.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //绝对大小（以px为单位）
                spannableString.setSpan(new AbsoluteSizeSpan(setting.size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            //设置横向缩放
            if (setting.scale != 0f) {
                spannableString.setSpan(new ScaleXSpan(setting.scale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public class SpanCenter extends ReplacementSpan {

        private int mFontSizeSp;
        private int mColor;

        public SpanCenter(int fontSizeSp) { this(fontSizeSp, 0); }

        public SpanCenter(int fontSizeSp, int color) {
            mFontSizeSp = fontSizeSp;
            mColor = color;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            CharSequence s = text.subSequence(start, end);
            return (int) getCustomTextPaint(paint).measureText(s.toString());
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            CharSequence s = text.subSequence(start, end);

            Paint myTextPaint = getCustomTextPaint(paint);

            //使fontTextSize这个范围上下居中
            Paint.FontMetricsInt fontMetricsInt = myTextPaint.getFontMetricsInt();
            // centerY is the middle of the glyph box, y + (ascent + descent) / 2; e.g. y 100,
            // ascent -40, descent 10 gives 85, and with top 60, bottom 110 the line middle is also
            // 85, so transY is 0.
            int centerY = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2;
            //这里是获得一个中心线
            int transY = centerY - (bottom + top) / 2;

            //这里是把y轴向上偏移到一个中间值
            canvas.drawText(s.toString(), x, y - transY, myTextPaint);
        }

        /**
         * 传进来的paint是一个公用的，如果你没有修改paint的值，默认公用，如果有多个不同的paint使用就会出现异常，最终导致显示的效果一样
         */
        private TextPaint getCustomTextPaint(Paint srcPaint) {
            // Works on a copy so size and color changes do not leak into the shared paint used for
            // the rest of the text.
            TextPaint paint = new TextPaint(srcPaint);

            // Zero size or color keeps the value from the source paint.
            if (mFontSizeSp != 0) paint.setTextSize(mFontSizeSp);

            if (mColor != 0) paint.setColor(mColor);

            return paint;
        }
    }

    public static class Setting {
        private int color = 0;
        private int size = 0;
        private int start = 0;
        /**
         * By default the span covers one character at index 0.
         */
        private int length = 1;
        private float scale = 0f;
        private boolean isVerticalCenter = true;
        private boolean isLast = false;//倒数位置

        public Setting color(int color) {
            this.color = color;
            return this;
        }

        public Setting size(int size) {
            this.size = size;
            return this;
        }

        public Setting scale(float scale) {
            this.scale = scale;
            return this;
        }

        public Setting position(int position) {
            this.start = position;
            return this;
        }

        public Setting length(int length) {
            this.length = length;
            return this;
        }

        public Setting verticalCenter(boolean isVerticalCenter) {
            this.isVerticalCenter = isVerticalCenter;
            return this;
        }

        public Setting last(boolean isLast) {
            this.isLast = isLast;
            return this;
        }

    }

    public SpannableString get() {return spannableString;}

    //获取两个字符串中间的样式信息
    public Setting getStrInsideSetting(String start, String end) {
        String str = spannableString.toString();
        // Points at the last character of the start marker, then +1 moves to the first character
        // after it; a null or missing marker gives -1 + 1 = 0. E.g. "a[bc]d" with "[" and "]"
        // yields start 2, length 2, covering "bc".
        int startIndex = start == null || str.indexOf(start) < 0 ? -1 : (str.indexOf(start) + start.length() - 1);
        startIndex += 1;//中间第一个字符的位置
        // Uses the first occurrence of end in the whole string; a null end runs to the end of the
        // text.
        int endIndex = end == null ? str.length() : str.indexOf(end);
        return new Setting().position(startIndex).length(endIndex - startIndex);
    }
}
