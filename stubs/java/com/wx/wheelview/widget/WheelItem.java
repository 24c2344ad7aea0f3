// Stand-in for WheelView (com.wx.wheelview, not served): only the members this app calls.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wx.wheelview.util.WheelUtils;

/** One row of a wheel: a centred text, tagged 101 so subclasses can find it. */
public class WheelItem extends FrameLayout {

    private TextView mText;

    public WheelItem(Context context) {
        super(context);
        init();
    }

    public WheelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                WheelUtils.dip2px(getContext(), 45)));
        mText = new TextView(getContext());
        mText.setTag(101);
        mText.setGravity(Gravity.CENTER);
        mText.setSingleLine();
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }
}
