/*
 * Wraps the system Vibrator. vibrate() gives a double short buzz: it runs one pattern at once and
 * posts a second one on a main-thread Handler. cancel() drops the pending post and stops any
 * vibration in progress.
 */
package com.alnevex.me.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

/**
 * description: 震动管理类 权限:android.permission.VIBRATE
 */
public class UnitVibrator {
    private Vibrator mVibrator;
    /**
     * Bound to the main looper, so the delayed second buzz runs on the main thread whoever calls
     * vibrate(); cancel() clears every callback it holds.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public UnitVibrator(Context context) {
        //实例化震动服务
        this.mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 短震动两次
     */
    public void vibrate() {
        if (mVibrator.hasVibrator()) {
            //数组参数意义： 第一个参数为等待指定时间后开始震动 震动时间为第二个参数 后边的参数依次为等待震动和震动的时间
            //第二个参数是重复的起始下标，-1为不重复
            mVibrator.vibrate(new long[]{500, 200, 0, 0}, -1);
            // The first pattern waits 500 ms and buzzes 200 ms, ending at 700 ms, so this second
            // buzz at 800 ms leaves a 100 ms gap.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVibrator.vibrate(new long[]{0, 200, 0, 0}, -1);
                }
            }, 800);
        }
    }

    public void vibrate(long[] pattern, int repeat) { if (mVibrator.hasVibrator()) mVibrator.vibrate(pattern, repeat); }

    /**
     * 取消震动服务
     */
    public void cancel() { handler.removeCallbacksAndMessages(null); this.mVibrator.cancel(); }
}
