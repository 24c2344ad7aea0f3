/*
 * Wraps a SpannableStringBuilder in a fluent Builder: append records in mStart where the new piece
 * begins, and each style method spans from mStart to the current end. So styles reach only the
 * latest piece, several can stack on it, and a later append moves the target.
 */
package com.ixtetec.ixtetec.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

/**
 * Builds styled text piece by piece: each set* call styles the piece appended last.
 */
public class SpannableUtil {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        /**
         * Example: getBuilder("Agree to ").append("terms") sets this to 9, so a following
         * setClickSpan covers only "terms".
         */
        private int mStart;

        Builder(CharSequence text) {
            append(text);
        }

        public Builder append(CharSequence text) {
            mStart = mBuilder.length();
            mBuilder.append(text == null ? "" : text);
            return this;
        }

        private Builder span(Object span) {
            // EXCLUSIVE_EXCLUSIVE keeps text appended later outside this span.
            mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder setBold() {
            return span(new StyleSpan(Typeface.BOLD));
        }

        public Builder setUnderline() {
            return span(new UnderlineSpan());
        }

        public Builder setForegroundColor(int color) {
            return span(new ForegroundColorSpan(color));
        }

        public Builder setClickSpan(ClickableSpan clickSpan) {
            return span(clickSpan);
        }

        public SpannableStringBuilder create() {
            // Returns the builder itself, not a copy, so appending after create changes the text
            // already handed out.
            return mBuilder;
        }
    }
}
