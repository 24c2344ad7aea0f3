/*
 * Wraps Toasty toasts in short helpers. show and showSuccess use the normal style with an info or
 * ok drawable, showError and showWarning use Toasty's built-in styles with a short duration and
 * icon, and showIcon takes any drawable resource id.
 */
package com.ixtetec.ixtetec.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ixtetec.ixtetec.R;

import es.dmoral.toasty.Toasty;

public class Tips {


    public static void show(final Context context, final String msg) {
        Toasty.normal(context, msg, ContextCompat.getDrawable(context, R.drawable.ic_info)).show();
    }

    public static void showError(final Context context, final String msg) {
        Toasty.error(context, msg, Toast.LENGTH_SHORT, true).show();
    }

    public static void showSuccess(final Context context, final String msg) {
        Toasty.normal(context, msg, ContextCompat.getDrawable(context, R.drawable.ic_ok)).show();
    }

    public static void showWarning(final Context context, final String msg) {
        Toasty.warning(context, msg, Toast.LENGTH_SHORT, true).show();
    }

    /**
     * Unlike the other helpers this is an instance method, so it needs a Tips object.
     */
    public void showUsual(final Context context, final String msg){
        Toasty.normal(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showIcon(final Context context, final String msg, int icon){
        Toasty.normal(context, msg, ContextCompat.getDrawable(context, icon)).show();
    }
}
