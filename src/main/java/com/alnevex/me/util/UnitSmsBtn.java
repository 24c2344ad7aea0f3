/*
 * Drives an SMS-code button countdown through the TimerView hooks. onStart disables the button,
 * onRun shows the count before smsText and returns it minus one, and isClose ends at zero or
 * below. onStop re-enables the button and restores its original text.
 */
package com.alnevex.me.util;

import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

public class UnitSmsBtn extends TimerView {
    private String smsText;
    private String buttonText;

    public UnitSmsBtn(TextView smsBtn,String smsText, Lifecycle mLifecycle) {
        super(smsBtn, 1000L);
        this.smsText = smsText;
        // Captures the label so onStop can restore it once the countdown ends.
        if (smsBtn != null) buttonText = smsBtn.getText().toString();
        // Registers with the lifecycle; this compiles only because TimerView is a
        // LifecycleObserver.
        if (mLifecycle != null) mLifecycle.addObserver(this);
    }

    @Override
    protected void onStart(TextView smsBtn) {
        smsBtn.setEnabled(false);
    }

    @Override
    protected int onRun(TextView smsBtn,int second) {
        if (smsText != null) {
            smsBtn.setText(second + smsText);
        }
        return second - 1;
    }

    @Override
    protected void onStop(TextView smsBtn,int currentTime) {
        smsBtn.setEnabled(true);
        smsBtn.setText(buttonText);
    }

    @Override
    protected boolean isClose(int currentTime) {
        return currentTime <= 0;
    }
}
