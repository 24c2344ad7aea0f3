/*
 * Passes a click to onMultiClick only when the timestamp from DateUtils.GetCurServerDate differs
 * by at least 500 from the last accepted click's timestamp. lastClickTime is static, so all
 * instances share one window.
 */
package com.ixtetec.ixtetec.view.ui;

import android.view.View;

import com.ixtetec.ixtetec.utils.DateUtils;

public abstract class IxtetecOnMultiClickListener implements View.OnClickListener {

    //两次点击按钮之间的点击间隔不能少于500ms
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime = 0;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long curClickTime = DateUtils.GetCurServerDate();
        if ( (Math.abs(curClickTime - lastClickTime)) >= MIN_CLICK_DELAY_TIME ) {
            lastClickTime = curClickTime;
            onMultiClick(v);
        }
    }
}
