/*
 * A TextView that shows long text folded to a shortened prefix followed by "..." and a clickable
 * expand label, and can switch to the full text followed by a fold label. setText measures the
 * content at the view's width to find where a fourth line would end, caps that cut at a character
 * limit, and builds two SpannableStrings that swap on click. Clicking the expand label shows the
 * full text only when showAllIfClick is set. Clicking the fold label restores the folded text.
 * Either click clears the view's click listener and passes the view to the caller's listener 20 ms
 * later. Labels, colour, size and limit come from styled attributes with resource defaults.
 */
package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.utils.DensityUtil;

public class IxtetecExpandTextView extends AppCompatTextView
{
    private volatile int mMaxLine = Integer.MAX_VALUE;
    /**
     * Maximum characters kept in the folded text before the trailing "..." and label.
     */
    private int mFoldTextLength = 72;
    private String mExpandStr = getResources().getString(R.string.ixtetec_expand);   //展开全部
    private String mFoldStr = getResources().getString(R.string.ixtetec_fold);     //折叠起来
    private int mButtonTextColor;                   // 按钮文字颜色
    private float mButtonTextSize;
    private SpannableString mSpannableString;

    public IxtetecExpandTextView(Context context)
    {
        this(context, null);
    }

    public IxtetecExpandTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public IxtetecExpandTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IxtetecExpandTextView, defStyleAttr, 0);
        // Indices 0 to 4 are positions in R.styleable.IxtetecExpandTextView and must match its
        // declared attribute order.
        mExpandStr = TextUtils.isEmpty(ta.getString(2)) ? mExpandStr : ta.getString(2);
        mFoldStr = TextUtils.isEmpty(ta.getString(1)) ? mFoldStr : ta.getString(1);
        // Falls back to the ixtetec_blue colour resource when the attribute is absent.
        mButtonTextColor = ta.getColor(0, context.getResources().getColor(R.color.ixtetec_blue));
        // When the attribute is absent the limit keeps the field's initial 72.
        mFoldTextLength = ta.getInt(4, mFoldTextLength);
        // Defaults to 14 dp converted to pixels.
        mButtonTextSize = ta.getDimension(3, DensityUtil.dip2px(context, 14));
        mSpannableString = new SpannableString(mExpandStr);
        // Colours the label except its first and last characters; the label needs at least two
        // characters or setSpan throws.
        mSpannableString.setSpan(new ForegroundColorSpan(mButtonTextColor), 1, mExpandStr.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ta.recycle();

    }

    public void setText(String content, boolean showAllIfClick, View.OnClickListener onClickListener)
    {
        // Folds this view itself, so the spans and movement method are set on it.
        limitTextViewString(content, mFoldTextLength, IxtetecExpandTextView.this, onClickListener, showAllIfClick);
    }

    private static int getLastCharIndexForLimitTextView(TextView tv, String allString, int width, int maxLine)
    {
        TextPaint paint = tv.getPaint();
        // Lays out the whole string with the view's paint at the given width and no extra spacing
        // to count how many lines it wraps to.
        StaticLayout staticLayout = new StaticLayout(allString, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int lineCount = staticLayout.getLineCount();

        if (lineCount > maxLine)
        {
            // The start of the line after maxLine, minus one, is the last character that still
            // fits; -1 means the text fits.
            int index = staticLayout.getLineStart(maxLine);
            return index - 1;
        }
        return -1;
    }

    private void limitTextViewString(String content, int foldTextLen, final TextView tv, final View.OnClickListener onClickListener, boolean showAllIfClick)
    {
        if (tv == null) return;

        int width = tv.getWidth();
        // An unlaid view has width 0, so 1000 px is used for measuring.
        if (width == 0)
            width = 1000;

        int limitIndex = getLastCharIndexForLimitTextView(tv, content, width, 4);
        // Text within four lines and within the limit is shown plain, with no spans and no
        // movement method change.
        if (limitIndex < 0 && content.length() <= foldTextLen)
        {
            tv.setText(content);
            return;
        }

        // Cuts at the smaller of the line-based index and the limit: with limit 72 a fourth line
        // ending at 90 gives 72, and a 100-character text that fits in four lines also gives 72.
        if (limitIndex > foldTextLen || limitIndex < 0)
            limitIndex = foldTextLen;

        String sourceShort;

        // limitIndex is a valid index here: either a character inside the measured text or the
        // limit, which the content then exceeds.
        if (content.charAt(limitIndex) == '\n')
        {
            sourceShort = content.substring(0, limitIndex);
        }
        else if (limitIndex > 12)
        {
            // Drops 12 more characters to leave room for "..." and the label; a cut of 12 or less
            // leaves an empty prefix.
            sourceShort = content.substring(0, limitIndex - 12);
        }
        else
        {
            sourceShort = "";
        }

        // 长度
        int shortLen = sourceShort.length();

        String showAllText = sourceShort + "..." + mExpandStr; //Spans文字内容
        final SpannableString span = new SpannableString(showAllText);


        String who = content + "..." + mFoldStr;
        final SpannableString spanAll = new SpannableString(who);
        // The span starts at content.length(), so it covers "..." and the fold label.
        spanAll.setSpan(new ClickableSpan()
        {
            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setColor(mButtonTextColor);       //设置文字颜色
                ds.setAntiAlias(true);
                ds.setUnderlineText(false);      //去除超链接的下划线
                ds.setTextSize(mButtonTextSize); //设置文字大小
            }

            /**
             * 重写onClick()方法，更改单击字符串部分的操作
             * @param widget
             */
            @Override
            public void onClick(View widget)
            {
                // Reuses the folded span, whose click handler stays attached, so the text can
                // toggle again.
                tv.setText(span);
                tv.setOnClickListener(null);
                // Runs on a Handler for the current thread's looper, after this click and the text
                // change have been handled.
                new Handler().postDelayed(() -> {
                    if (onClickListener != null)
                    {
                        onClickListener.onClick(tv);
                    }
                }, 20);

            }
        }, content.length(), who.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Covers "..." and the expand label, starting right after the prefix.
        span.setSpan(new ClickableSpan()
        {
            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setColor(mButtonTextColor);       //设置文字颜色
                ds.setAntiAlias(true);
                ds.setUnderlineText(false);      //去除超链接的下划线
                ds.setTextSize(mButtonTextSize); //设置文字大小
            }

            /**
             * 重写onClick()方法，更改单击字符串部分的操作
             * @param widget
             */
            @Override
            public void onClick(View widget)
            {
                // With showAllIfClick false the text stays folded, but the caller's listener still
                // runs.
                if (showAllIfClick)
                {
                    tv.setText(spanAll);
                }

                tv.setOnClickListener(null);

                new Handler().postDelayed(() -> {
                    if (onClickListener != null)
                    {
                        onClickListener.onClick(tv);
                    }
                }, 20);
            }
        }, shortLen, showAllText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is what routes touches to the ClickableSpans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(span);
    }
}
