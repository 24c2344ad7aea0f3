/*
 * A Dialog whose content is built in code: a rounded, translucent black box stacking a spinner, a
 * percentage text and a message, shown on a transparent window. setProgress swaps the spinner for
 * the percentage and hideProgress swaps back. Both dismiss methods hide the spinner and the
 * percentage, show the message and close the dialog after RESULT_SHOW_TIME through a main-thread
 * Handler.
 */
package com.ixtetec.ixtetec.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The modal loading box (see Loading): a spinner or a percentage with a message; it can close
 * with a short success or failure note.
 */
public class ZProgressHUD extends Dialog {

    /** How long the success/failure note stays before the box closes (ms). */
    private static final long RESULT_SHOW_TIME = 1000;

    public Context context;
    private final ProgressBar mSpinner;
    private final TextView mProgressText;
    private final TextView mMessage;
    private int mProgress = 0;

    public ZProgressHUD(Context context) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = DensityUtil.dip2px(context, 16);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xCC is 204 of 255, about 80% opaque black behind the white text.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DensityUtil.dip2px(context, 8));
        root.setBackground(bg);

        mSpinner = new ProgressBar(context);
        root.addView(mSpinner);
        mProgressText = new TextView(context);
        mProgressText.setTextColor(Color.WHITE);
        mProgressText.setVisibility(View.GONE);
        root.addView(mProgressText);
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setVisibility(View.GONE);
        root.addView(mMessage);

        setContentView(root);
        if (getWindow() != null) {
            // Clears the dialog's default window background so only the rounded box shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        // A null or empty message hides the line, leaving the spinner or percentage alone.
        mMessage.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setProgress(int progress) {
        // Switches from spinner to percentage on the first call; the value is shown as given, so
        // 42 reads "42%" and nothing limits it to 0 to 100.
        mProgress = progress;
        mSpinner.setVisibility(View.GONE);
        mProgressText.setVisibility(View.VISIBLE);
        mProgressText.setText(progress + "%");
    }

    public int getProgress() {
        return mProgress;
    }

    public void hideProgress() {
        // Resets the stored value so getProgress returns 0 until setProgress is called again.
        mProgress = 0;
        mProgressText.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);
    }

    public void dismissWithSuccess(String message) {
        // Success and failure look the same; only the message passed differs.
        dismissWithResult(message);
    }

    public void dismissWithFailure(String message) {
        dismissWithResult(message);
    }

    private void dismissWithResult(String message) {
        mSpinner.setVisibility(View.GONE);
        mProgressText.setVisibility(View.GONE);
        setMessage(message);
        // A box that was never shown or is already closed is shown just for the note.
        if (!isShowing()) {
            show();
        }
        // Posting to the main looper makes the dismiss run on the UI thread; the isShowing check
        // skips it if the box was closed in the meantime.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isShowing()) {
                dismiss();
            }
        }, RESULT_SHOW_TIME);
    }
}
