/*
 * Item decoration that reserves a gap after each child and paints a drawable into it: below
 * children in a vertical list, to the right in a horizontal list, and both in grid mode.
 * getItemOffsets sizes the gap from the same getDividerWidth/getDividerHeight values that onDraw
 * uses to size the drawable, so painted dividers fill exactly the reserved space. The drawable
 * comes from the theme's list divider or from a resource, and the setters can replace it or its
 * size after construction.
 */
package com.alnevex.me.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerDivider extends RecyclerView.ItemDecoration {

    /**
     * The two list values reuse LinearLayoutManager's constants, so a layout manager's own
     * orientation value can be passed straight to the constructor.
     */
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL; //线性
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL; // 线性
    /**
     * Grid mode draws both kinds of divider and reserves both right and bottom gaps.
     */
    public static final int Grid_LIST = 2; //表格


    /**
     * Attribute set used to read the theme's list divider drawable when no resource id is given.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};


    private Drawable mDivider;
    private int mOrientation;

    /**
     * Width and height overrides; 0 means the drawable's intrinsic size is used instead.
     */
    private int dividerWidth;
    private int dividerHeight;

    public RecyclerDivider(Context context, int orientation) {
        // Reads the divider from the context's theme; the TypedArray is recycled right after use.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public RecyclerDivider(Context context, int orientation, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        setOrientation(orientation);
    }

    /**
     * Accepts only the three constants above and throws IllegalArgumentException for any other
     * value; returns this so setters can be chained.
     */
    public RecyclerDivider setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST &&
                orientation != VERTICAL_LIST &&
                orientation != Grid_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
        return this;
    }

    public RecyclerDivider setDividerWidth(int width) {
        this.dividerWidth = width;
        return this;
    }

    public RecyclerDivider setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        return this;
    }

    public RecyclerDivider setDrawable(Drawable drawable) {
        this.mDivider = drawable;
        return this;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else if (mOrientation == HORIZONTAL_LIST) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
            drawHorizontal(c, parent);
        }
    }

    /**
     * Draws one horizontal bar under every attached child, spanning the parent's width inside its
     * left and right padding; e.g. child bottom 200, bottom margin 8, height 2 gives bounds top
     * 208, bottom 210.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + getDividerHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Mirror of drawVertical: a vertical bar right of each child, spanning the parent's height
     * inside its top and bottom padding.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + getDividerWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, getDividerHeight());
        } else if (mOrientation == HORIZONTAL_LIST) {
            outRect.set(0, 0, getDividerWidth(), 0);
        } else {
            outRect.set(0, 0, getDividerWidth(), getDividerHeight());
        }
    }

    /**
     * Falls back to the drawable's intrinsic width while no positive width has been set.
     */
    public int getDividerWidth() {
        return dividerWidth == 0 ? mDivider.getIntrinsicWidth() : dividerWidth;
    }

    public int getDividerHeight() {
        return dividerHeight == 0 ? mDivider.getIntrinsicHeight() : dividerHeight;
    }
}
