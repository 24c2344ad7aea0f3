/*
 * Calls onRun on a Handler every mInterval milliseconds, passing and storing a progress number,
 * until isClose accepts it or stop is called. start sets progress, posts the first tick at once
 * and calls onStart. stop cancels ticks and by default reports the final progress to onStop. A
 * bound lifecycle's ON_DESTROY also stops it.
 */
package com.alnevex.me.util;

import android.os.Handler;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class TimerView implements LifecycleObserver {

    private TextView mView;
    private long mInterval;
    private Handler handler;
    private boolean isRunning;
    private int progress = 0;

    public TimerView(TextView textView, long interval) {
        // Handler() binds to the constructing thread's looper, so ticks run on that thread and
        // construction needs a thread with a looper.
        handler = new Handler();
        this.mView = textView;
        this.mInterval = interval;
    }

    public TimerView(TextView textView) {
        this(textView, 1000);
    }

    public TimerView(long interval) {
        this(null, interval);
    }

    public void setmView(TextView mView) {
        this.mView = mView;
    }

    public void start() {
        start(0);
    }

    public void start(int progressIn) {
        progress = progressIn;
        isRunning = true;
        // Removing first keeps a restart from running two tick chains.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
        onStart(mView);
    }

    public void stop() {
        stop(true);
    }

    public void stop(boolean isCall) {
        if (!isRunning) {
            return;
        }
        isRunning = false;
        handler.removeCallbacks(runnable);
        if (isCall) {
            onStop(mView, progress);
        }
    }

    public void setLifeCycler(LifecycleOwner lifecycle) {
        lifecycle.getLifecycle().addObserver(this);
    }

    public TextView getView() {
        return mView;
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // With an interval of 0 or less, no tick runs and nothing is rescheduled, while
            // isRunning stays true.
            if (mInterval <= 0) {
                return;
            }
            if (isClose(progress)) {
                stop();
            } else {
                handler.postDelayed(this, mInterval);
                progress = onRun(mView, progress);
            }
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // progress is raised before stop, so onStop sees it one higher; a progress of 4 is
        // reported as 5.
        progress++;
        stop();
    }

    /**
     * 每次定时执行，返回新的进度
     */
    protected int onRun(TextView view, int progress) {
        // Counts down by default: given 10, it returns 9.
        return --progress;
    }

    protected void onStart(TextView view) {

    }

    protected boolean isClose(int progress) {
        return false;
    }

    protected void onStop(TextView view, int progress) {

    }

}
