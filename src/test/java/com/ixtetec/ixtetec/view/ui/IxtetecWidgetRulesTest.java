/*
 * Robolectric tests of the listener contracts of two custom widgets, each built on the application
 * context, with its callbacks recorded in a list that is compared in order.
 */
package com.ixtetec.ixtetec.view.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IxtetecWidgetRulesTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    /** Settings screens: a tap flips the switch and reports the new state; setting it from code reports nothing. */
    @Test
    public void switchReportsTheStateEachTapLeavesItIn() {
        IxtetecSwitchBtn btn = new IxtetecSwitchBtn(mContext);
        List<Boolean> reported = new ArrayList<>();
        btn.setOnMbClickListener(reported::add);

        // Starts the switch in the on state; the test expects this to report nothing, so the list
        // holds only the taps: on to off reports false, then off to on reports true.
        btn.initStyleWithoutAni(true);
        btn.performClick();
        btn.performClick();

        assertEquals(List.of(false, true), reported);
    }

    /** Run screens: holding the stop button starts the hold, lifting the finger ends it. */
    @Test
    public void longClickViewReportsBeginAndEndOfAHold() {
        IxtetecLongClickView view = new IxtetecLongClickView(mContext);
        List<String> events = new ArrayList<>();
        view.SetLongClickEventListener(new IxtetecLongClickView.LongClickEventListener() {
            @Override
            public boolean OnLongClickBegin(View v) {
                // ArrayList.add always returns true, so each callback tells the view the event was
                // handled.
                return events.add("begin");
            }

            @Override
            public boolean OnLongClickEnd(View v) {
                return events.add("end");
            }

            @Override
            public boolean OnLongClick(View v, long dur) {
                return true;
            }
        });

        long t = SystemClock.uptimeMillis();
        // A down at time t, then an up with event time t + 1500 ms. The test expects begin on the
        // down and end on the up, and OnLongClick is not recorded.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 1, 1, 0));

        assertEquals(List.of("begin", "end"), events);
    }
}
