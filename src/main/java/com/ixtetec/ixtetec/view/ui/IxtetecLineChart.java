package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

/**
 * The app's line chart view (layouts and bindings name this type); the charting is
 * LineChart's.
 */
public class IxtetecLineChart extends LineChart {

    public IxtetecLineChart(Context context) {
        super(context);
    }

    public IxtetecLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IxtetecLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
