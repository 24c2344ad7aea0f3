/*
 * Advances a ViewPager one page per interval and pauses while the user drags. startLoop posts a
 * self-reposting Runnable on the pager and installs a touch listener that cancels the pending step
 * on move and reschedules it on release. stopLoop cancels the step and sets isStop. The lifecycle
 * given to the constructor calls stopLoop on destroy. addProgress separately forwards page
 * selections to a ProgressI.
 */
package com.alnevex.me.util;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import com.alnevex.me.activity.MeActivity;
import com.alnevex.me.interfac.ProgressI;

public class UnitLoopViewPager implements LifecycleObserver {
    private ViewPager viewPager;
    private int interval;
    private boolean isStop;
    private OnSelectPageListener onSelectListener;

    public UnitLoopViewPager(Lifecycle lifecycle, ViewPager viewPager) {
        lifecycle.addObserver(this);
        this.viewPager = viewPager;
    }

    public UnitLoopViewPager(MeActivity meActivity, ViewPager viewPager) {
        this(meActivity.getLifecycle(), viewPager);
    }

    public UnitLoopViewPager(Fragment fragment, ViewPager viewPager) {
        this(fragment.getLifecycle(), viewPager);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick moves one item forward and posts itself again, so one posted runnable
            // keeps the loop going until it is removed.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            // isStop only silences the listener. The page still advances if the runnable is posted
            // again.
            if (onSelectListener != null && !isStop) {
                onSelectListener.onSelect(viewPager.getCurrentItem());
            }
            viewPager.postDelayed(this, interval);
        }
    };

    public void startLoop(final int interval) {
        isStop = false;
        this.interval = interval;
        // Clears any pending tick, so calling startLoop again does not run two chains of ticks.
        viewPager.removeCallbacks(runnable);
        viewPager.postDelayed(runnable, interval);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // A drag cancels the pending tick. The pager still handles the touch because
                // onTouch returns false.
                if (action == MotionEvent.ACTION_MOVE) {
                    viewPager.removeCallbacks(runnable);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // After release or cancel, a full interval starts again unless stopLoop has
                    // set isStop.
                    viewPager.removeCallbacks(runnable);
                    if (!isStop) {
                        viewPager.postDelayed(runnable, interval);
                    }
                }
                return false;
            }
        });
    }

    public void stopLoop() {
        viewPager.removeCallbacks(runnable);
        isStop = true;
    }

    /**
     * 生命周期销毁时停止轮播
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        stopLoop();
    }

    public void addProgress(final ProgressI progressI) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (progressI != null) {
                    // Each selected page is reported with the fixed arguments 1000.0F and false.
                    progressI.onProgress(position, 1000.0F, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setOnSelectListener(OnSelectPageListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectPageListener {
        void onSelect(int position);
    }
}
