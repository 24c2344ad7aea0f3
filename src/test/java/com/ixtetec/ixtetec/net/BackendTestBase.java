package com.ixtetec.ixtetec.net;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.crash.CrashApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Starts the backend stand-in in-process on a free localhost port and points NetBase at it.
 */
public abstract class BackendTestBase {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer();
        int port = server.start("127.0.0.1", 0);
        System.setProperty(NetBase.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        // Signed-in users have agreed to the notice, so the app's managers run.
        AppDriver.seedRouteCache();
        CrashApplication app = (CrashApplication) RuntimeEnvironment.getApplication();
        app.SetIsUserAgree(true);
        app.initApp(true);
        NetBase.setToken("");
    }

    @After
    public void stopBackend() {
        server.stop();
        System.clearProperty(NetBase.SERVER_PROPERTY);
    }

    /** Runs the main looper until the value is set (the answers come back on the main thread). */
    protected static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("no answer from the backend", ref.get());
        return ref.get();
    }
}
