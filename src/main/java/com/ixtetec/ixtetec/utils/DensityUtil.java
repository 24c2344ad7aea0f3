package com.ixtetec.ixtetec.utils;

import android.content.Context;

/**
 * dp to px with the density of the given context.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
