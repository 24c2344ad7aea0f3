/*
 * Serves a 64 KiB file from a local JDK HttpServer and downloads it through Glide with the app's
 * URL type. It checks that the app's generated Glide requests are in use and that the listener
 * registered under that URL's key sees the download reach 100 percent. The download runs off the
 * main thread while the test idles the main looper, where the progress callbacks arrive.
 */
package com.ixtetec.ixtetec.other.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Robolectric supplies the Application context and main looper that Glide needs.
 */
@RunWith(RobolectricTestRunner.class)
public class GlideProgressTest {

    /**
     * The local file server; it is stopped after the test even when an assertion fails.
     */
    private HttpServer mServer;

    @After
    public void stop() {
        if (mServer != null) mServer.stop(0);
    }

    /** Photos load through the app's Glide module, which reports the download's progress to the listener of its cache key. */
    @Test
    public void downloadReportsProgressToTheListenerOfItsKey() throws Exception {
        byte[] body = new byte[64 * 1024];
        // Port 0 lets the system choose a free port, which is read back to build the URL.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/a.bin", ex -> {
            // Sends the exact length first, so the response has a known size for the progress to
            // be counted against.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        });
        mServer.start();
        String url = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/a.bin";

        Context context = RuntimeEnvironment.getApplication();
        List<Integer> progress = new ArrayList<>();
        AliyunGlideUrl glideUrl = new AliyunGlideUrl("256_a.bin", url);
        // The listener is registered before the load starts, so it sees every percentage reported
        // for that key.
        ProgressInterceptor.addListener(glideUrl, new SimpleGlideProgressListener() {
            @Override
            public void onLoadProgress(boolean isProgress, int percentage) {
                progress.add(percentage);
            }
        });

        // GlideRequests is the class that Glide's annotation processor generates from an app
        // module, so this shows the app's module is installed.
        assertTrue(Glide.with(context) instanceof GlideRequests);
        Future<File> download = Glide.with(context).downloadOnly().load(glideUrl).submit();
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s, idling the main looper so the callbacks posted there run while the
        // download goes on.
        while (!download.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle delivers any progress posted just as the download finished.
        shadowOf(Looper.getMainLooper()).idle();
        File file = download.get();

        assertEquals(body.length, file.length());
        // The last percentage reported is 100.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }
}
