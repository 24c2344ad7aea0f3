/*
 * Checks that NonStickyLiveData sends an observer only the values set after it started observing,
 * and nothing after it is removed.
 */
package com.ixtetec.ixtetec.other.livedata;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NonStickyLiveDataTest {

    @Test
    public void anObserverGetsOnlyValuesSetAfterItStarted() {
        NonStickyLiveData<String> data = new NonStickyLiveData<>();
        data.setValue("page 1");

        List<String> seen = new ArrayList<>();
        Observer<String> observer = seen::add;
        data.observeForever(observer);
        // A plain LiveData would pass "page 1" to the new observer at once; here the observer sees
        // nothing.
        assertEquals(0, seen.size());

        data.setValue("page 2");
        assertEquals(1, seen.size());
        assertEquals("page 2", seen.get(0));

        data.removeObserver(observer);
        data.setValue("page 3");
        // After removal, "page 3" doesn't reach the list.
        assertEquals(1, seen.size());
    }
}
