package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * View measured as a square of its width (the clip frame of FragmentClipPic).
 */
public class IxtetecSquareView extends View {

    public IxtetecSquareView(Context context) {
        super(context);
    }

    public IxtetecSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int size = getMeasuredWidth();
        setMeasuredDimension(size, size);
    }
}
