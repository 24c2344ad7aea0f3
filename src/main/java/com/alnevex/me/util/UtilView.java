/*
 * Null-tolerant helpers for common view tasks: setting a TextView's text from strings or numbers,
 * reading numbers back out, showing and hiding the soft keyboard, loading an image with Glide, and
 * filling a TabLayout. The post variants run the keyboard helpers later, on the view's message
 * queue.
 */
package com.alnevex.me.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

public class UtilView {

    public static void setTvText(TextView textView, String text) {
        // A null view is ignored. A null text shows as an empty string, so the view never keeps
        // its previous text.
        if (textView == null) return;
        textView.setText(text == null ? "" : text);
    }

    public static void setTvText(TextView textView, CharSequence text) {
        if (textView == null) return;
        textView.setText(text == null ? "" : text);
    }

    /**
     * Shows the number itself, not a string resource.
     */
    public static void setTvText(TextView textView, int value) {
        // String.valueOf sends the value to the String overload, so TextView.setText(int) never
        // treats it as a resource id.
        setTvText(textView, String.valueOf(value));
    }

    public static void setTvText(TextView textView, long value) {
        setTvText(textView, String.valueOf(value));
    }

    public static void setTvText(TextView textView, float value) {
        setTvText(textView, UtilString.formatFloat(value));
    }

    public static void setTvText(TextView textView, double value) {
        // The double is narrowed to float, so it is formatted the same way as the float overload.
        setTvText(textView, UtilString.formatFloat((float) value));
    }

    /**
     * The whole number typed in, or 0 when the text is empty or not a number.
     */
    public static int getEditInt(TextView textView) {
        try {
            // The text is trimmed first, so " 12 " gives 12. "1.5", "abc" and "" each throw
            // NumberFormatException and give 0.
            return Integer.parseInt(textView.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The number typed in, or 0 when the text is empty or not a number.
     */
    public static float getEditFloat(TextView textView) {
        try {
            return Float.parseFloat(textView.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) return;
        // The view takes focus first, so the keyboard attaches to it.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as a request the input method may decline, not as a
        // forced show.
        if (manager != null) manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Shows the keyboard once the view is laid out, when focus can be taken.
     */
    public static void postShowSoftInput(final Context context, final View view) {
        if (view == null) return;
        view.post(new Runnable() {
            @Override
            public void run() {
                showSoftInput(context, view);
            }
        });
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // With no focused view, the window's decor view still supplies a token, so the keyboard
        // can be hidden anyway.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void postHideSoftInput(final Activity activity, View view) {
        // With no view to post to, the keyboard is hidden right away.
        if (view == null) {
            hideSoftInput(activity);
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                hideSoftInput(activity);
            }
        });
    }

    /**
     * Loads an image from a url or a file path.
     */
    public static void setImageUrl(ImageView imageView, String url) {
        if (imageView == null) return;
        // Glide.with(imageView) ties the load to the view's lifecycle, and into() replaces any
        // earlier load on the same view.
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * Replaces the tabs with one tab per title.
     */
    public static void setTabLayout(TabLayout tabLayout, String[] titles) {
        // The old tabs are cleared first, so repeated calls don't add more tabs.
        tabLayout.removeAllTabs();
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
    }
}
