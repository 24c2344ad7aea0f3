package com.ixtetec.ixtetec.utils;

import android.content.Context;

import com.alnevex.me.util.UtilDensity;

/**
 * dp to px with the density of the given context.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return UtilDensity.dp2px(context, dpValue);
    }
}
