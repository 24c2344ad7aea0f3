/*
 * Keeps screen metrics in static fields and converts dp and sp to pixels from stored densities.
 * Until initScreen runs, the densities come from the system resources and every size field is 0,
 * so initHeadH adds no offset before then. initScreen first replaces both densities with the
 * activity's values and then fills the sizes, so its own dip2px call for the tab bar already uses
 * the activity density.
 */
package com.ixtetec.ixtetec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Screen metrics, read once from the first Activity (initScreen), and dp/sp conversions that need
 * no Context.
 */
public class DisplayUtils {

    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    /** Height of the bottom tab bar of the main screen. */
    public static int itemBarHeight;

    /**
     * Read when the class loads, so the conversions work before initScreen runs; initScreen
     * overwrites both values.
     */
    private static float density = Resources.getSystem().getDisplayMetrics().density;
    private static float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
    private static boolean isInitialize = false;

    public static boolean getIsInitialize() {
        return isInitialize;
    }

    public static void initScreen(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        statusBarHeight = getStatusBarHeight(activity);
        // Density was set a few lines above, so at density 3.0 this is (int) (150 + 0.5) = 150 px.
        itemBarHeight = dip2px(50);
        isInitialize = true;
    }

    private static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the framework has no such dimen; a 24 dp estimate is used
        // instead.
        return id > 0 ? res.getDimensionPixelSize(id) : dip2px(24);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // Unlike the status bar, a missing resource here gives 0 rather than an estimate.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * A title bar drawn under a transparent status bar: it grows by the status bar height and
     * moves its content below it.
     */
    public static void initHeadH(View head) {
        if (head == null) {
            return;
        }
        ViewGroup.LayoutParams lp = head.getLayoutParams();
        // Only a fixed height grows. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative and stay
        // as they are; for those, the padding alone moves the content down. A second call on the
        // same view adds the offset again.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            head.setLayoutParams(lp);
        }
        head.setPadding(head.getPaddingLeft(), head.getPaddingTop() + statusBarHeight,
                head.getPaddingRight(), head.getPaddingBottom());
    }

    public static void keepScreenLongLight(Activity activity, boolean isOpenLight) {
        if (activity == null) {
            return;
        }
        if (isOpenLight) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28. Negative values are truncated toward zero
        // instead.
        return (int) (dpValue * density + 0.5f);
    }

    public static int px2dip(float pxValue) {
        return (int) (pxValue / density + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * scaledDensity + 0.5f);
    }
}
