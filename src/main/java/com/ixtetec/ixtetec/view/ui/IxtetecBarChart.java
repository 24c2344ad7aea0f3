package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

/**
 * The app's bar chart view (layouts and bindings name this type); the charting is
 * BarChart's.
 */
public class IxtetecBarChart extends BarChart {

    public IxtetecBarChart(Context context) {
        super(context);
    }

    public IxtetecBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IxtetecBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
