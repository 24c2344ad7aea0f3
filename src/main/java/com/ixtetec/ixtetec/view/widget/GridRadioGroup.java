/*
 * Measures and places the group's visible buttons in a grid of COLUMNS equal-width cells, filling
 * each row left to right before starting the next; GONE buttons take no cell. onMeasure and
 * onLayout walk the children with the same column counter, so both passes must skip the same
 * children. A row is as tall as its tallest button.
 */
package com.ixtetec.ixtetec.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * RadioGroup that lays its buttons out in a grid of COLUMNS equal columns, row by row, keeping
 * RadioGroup's single choice (the buttons stay direct children).
 */
public class GridRadioGroup extends RadioGroup {

    private static final int COLUMNS = 2;

    public GridRadioGroup(Context context) {
        super(context);
    }

    public GridRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        // Each cell gets a whole share of the padded width, so with 301 px and no padding the
        // cells are 150 px and the odd pixel stays empty. Math.max keeps the cell width from going
        // negative when the padding is wider than the view.
        int cellWidth = Math.max(0, inner / COLUMNS);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int col = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Buttons are forced to the cell width but may be as tall as their content needs.
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (++col == COLUMNS) {
                height += rowHeight;
                rowHeight = 0;
                col = 0;
            }
        }
        // Adds the last row when it is only partly filled; after a full row rowHeight is already
        // 0, so nothing is counted twice.
        height += rowHeight;
        // The width is the spec's size whatever its mode; only the height is fitted to the
        // parent's limits by resolveSize.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int top = getPaddingTop();
        int rowHeight = 0;
        int col = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int left = getPaddingLeft() + col * cellWidth;
            // Children keep the width measured in onMeasure, which is the cell width, so they line
            // up in columns.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (++col == COLUMNS) {
                top += rowHeight;
                rowHeight = 0;
                col = 0;
            }
        }
    }
}
