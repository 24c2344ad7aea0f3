// Stand-in for WheelView (com.wx.wheelview, not served): only the members this app calls.
package com.wx.wheelview.util;

import android.content.Context;

public class WheelUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
