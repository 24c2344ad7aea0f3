/*
 * Places one drawable in each visible wheel row, acting as an item decoration that the wheel calls
 * with each row's vertical band. Width and height come from setSize or, when both are zero, from a
 * bitmap drawable's own pixel size on first draw. Bounds start at the left and top padding, move
 * for end or bottom gravity, and are then overridden by centring on either axis.
 */
package com.alnevex.me.view.wheel;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * Draws one drawable inside each wheel row's band. Gravity flags combine, and a centre flag applies
 * only when it is the whole gravity on its axis.
 */
public class DrawableWheelDecoration implements SimpleWheelView.ItemDecoration{
    private int mGravity = Gravity.CENTER_VERTICAL;
    private int mPadding,mWidth,mHeight;
    private Drawable drawable;

    public DrawableWheelDecoration setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public DrawableWheelDecoration setPadding(int padding) {
        mPadding = padding;
        return this;
    }

    public DrawableWheelDecoration setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public DrawableWheelDecoration setSize(int width,int height){
        this.mWidth = width;
        this.mHeight = height;
        return this;
    }

    /**
     * Returns the same drawable for every row; a subclass can override this to vary it by
     * position, and returning null skips that row.
     */
    protected Drawable getDrawable(int position){
        return drawable;
    }

    @Override
    public void onDraw(Canvas canvas, SimpleWheelView parent, float top, float bottom, int position) {
        Drawable d = getDrawable(position);
        if (d == null) {
            return;
        }
        // The bitmap size is stored into the fields, so later draws reuse it until setSize changes
        // them.
        if(mWidth==0&&mHeight==0&&d instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
            mWidth = bitmapDrawable.getBitmap().getWidth();
            mHeight = bitmapDrawable.getBitmap().getHeight();
        }
        int l=mPadding,t=(int)top+mPadding,r=l+mWidth,b=t+mHeight;

        if(hasGravity(Gravity.END)||hasGravity(Gravity.RIGHT)){
            r = parent.getWidth() - mPadding;
            l = r - mWidth;
        }
        if(hasGravity(Gravity.BOTTOM)){
            t = (int)(bottom - mPadding - mHeight);
            b = t + mHeight;
        }
        // Checked after bottom gravity so centring wins. For a band from 100 to 160 and a height
        // of 20, t = 130 - 10 = 120 and b = 140.
        if((mGravity&Gravity.VERTICAL_GRAVITY_MASK)==Gravity.CENTER_VERTICAL){
            t = (int)((bottom+top)/2-mHeight/2);
            b = t + mHeight;
        }
        if((mGravity&Gravity.HORIZONTAL_GRAVITY_MASK)==Gravity.CENTER_HORIZONTAL){
            l = (parent.getWidth()-mWidth)/2;
            r = l + mWidth;
        }
        d.setBounds(l,t,r,b);
        d.draw(canvas);
    }

    private boolean hasGravity(int value){
        return (mGravity&value)==value;
    }
}
