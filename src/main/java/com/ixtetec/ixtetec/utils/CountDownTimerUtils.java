/*
 * Shows a seconds countdown on a TextView and keeps it disabled until the timer ends, then
 * restores the get-code text and enables it again; the caller must call start().
 */
package com.ixtetec.ixtetec.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;

/**
 * 验证码倒计时
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private FragmentActivity mActivity;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval, FragmentActivity activity) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mActivity = activity;
    }

    /**
     * 用于显示获取验证码
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the remaining time, so 59,999 ms shows 59.
        mTextView.setText("重新获取(" + millisUntilFinished / 1000L + ")");
        mTextView.setEnabled(false);
    }

    /**
     * 重获验证码
     */
    @Override
    public void onFinish() {
        mTextView.setText(R.string.ixtetec_get_code);
        mTextView.setEnabled(true);
    }
}
