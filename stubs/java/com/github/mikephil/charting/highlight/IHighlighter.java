// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): only the members this app calls.
package com.github.mikephil.charting.highlight;

public interface IHighlighter {
    /** the highlight for a touch at pixel (x, y), or null when nothing is there */
    Highlight getHighlight(float x, float y);
}
