/*
 * Base click listener that drops clicks arriving too soon after the last accepted one. Subclasses
 * implement click() and may override clickSoFast() for rejected clicks.
 */
package com.ixtetec.ixtetec.proxy;

import android.view.View;

import com.ixtetec.ixtetec.utils.LogUtils;

/**
 * 其主要功能是如果用户点击过快，则需要屏蔽事件
 */

public abstract class OnStandardClick implements View.OnClickListener {
    private final int DEFAULT_INTERVAL_CLICK_TIME = 500;

    private long mIntervalClickTime = DEFAULT_INTERVAL_CLICK_TIME;

    private long mLastClickTime;

    public OnStandardClick() {
    }

    public OnStandardClick(long intervalClickTime) {
        mIntervalClickTime = intervalClickTime;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // With the 500 ms default, clicks at 0 and 300 ms: the second is rejected and
        // mLastClickTime stays 0.
        if (now - mLastClickTime < mIntervalClickTime) {
            LogUtils.d(getClass().getName(), "按钮点击过快.");
            clickSoFast();
            return;
        }
        mLastClickTime = now;
        click(v);
    }

    public abstract void click(View view);

    /**
     * 可选方法 当点击过快之后，需要做什么.
     */
    public void clickSoFast() {
    }
}
