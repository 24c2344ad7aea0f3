/*
 * Checks under Robolectric that the application context resolves the app name string resource to
 * the expected display text.
 */
package com.ixtetec.ixtetec;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appNameResolves() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("Ixtetec", c.getString(R.string.app_name));
    }
}
