/*
 * Checks that the user-agreement flag survives a restart: a second CrashApplication built on the
 * running app's base context reads false before SetIsUserAgree(true) and true after it.
 */
package com.ixtetec.ixtetec.crash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashApplicationTest {

    /** The Application object of the next start, on the same app data. */
    private static class Restarted extends CrashApplication {
        Restarted(Context base) {
            // attachBaseContext is protected in ContextWrapper, so the constructor calls it to
            // give the fresh instance the running app's base context.
            attachBaseContext(base);
        }
    }

    @Test
    public void userAgreementIsKeptAcrossRestarts() {
        CrashApplication app = (CrashApplication) RuntimeEnvironment.getApplication();
        assertSame(app, CrashApplication.getContext());
        assertFalse(app.GetIsUserAgree());
        assertFalse(new Restarted(app.getBaseContext()).GetIsUserAgree());

        app.SetIsUserAgree(true);

        assertTrue(new Restarted(app.getBaseContext()).GetIsUserAgree());
    }
}
