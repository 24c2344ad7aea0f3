// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): only the members this app calls.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface BarLineScatterCandleBubbleDataProvider extends ChartInterface {
    float getLowestVisibleX();

    float getHighestVisibleX();
}
