/*
 * Wraps an OkHttp response body so that reading it counts bytes. source() wraps the body's source
 * once in ProgressSource, which turns the running count into a percentage of contentLength. When
 * that percentage changes, it looks the listener up afresh and posts the value to the main looper.
 */
package com.ixtetec.ixtetec.other.glide;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Response body that reports how much of it has been read to the GlideProgressListener
 * registered for its URL (URL -> cache key -> listener, see ProgressInterceptor), on the main
 * thread and once per whole percent.
 */
public class ProgressResponseBody extends ResponseBody {

    /**
     * Reads run on the loading thread, but listener calls are posted here so they run on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String mUrl;
    private final ResponseBody mBody;
    private BufferedSource mSource;

    public ProgressResponseBody(String url, ResponseBody body) {
        mUrl = url;
        mBody = body;
    }

    @Override
    public MediaType contentType() {
        return mBody.contentType();
    }

    @Override
    public long contentLength() {
        return mBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once, so every caller reads the same counting source and mRead keeps adding up.
        if (mSource == null) {
            mSource = Okio.buffer(new ProgressSource(mBody.source()));
        }
        return mSource;
    }

    private GlideProgressListener listener() {
        // Looked up on each change rather than held, so a listener registered or removed during
        // the load is seen; null when the URL or its key has none.
        String key = ProgressInterceptor.URL_KEY_MAP.get(mUrl);
        return key == null ? null : ProgressInterceptor.KEY_LISTENER_MAP.get(key);
    }

    private class ProgressSource extends ForwardingSource {
        private long mRead = 0;
        private int mLastPercent = -1;

        ProgressSource(Source delegate) {
            super(delegate);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long n = super.read(sink, byteCount);
            long total = contentLength();
            if (n > 0) mRead += n;
            // An unknown or empty length, for example -1, reports no progress.
            if (total <= 0) return n;
            // End of stream (n == -1) counts as 100; otherwise it is read over total, e.g. 500 of
            // 2000 bytes gives 25.
            final int percent = (int) (100 * (n == -1 ? total : mRead) / total);
            if (percent != mLastPercent) {
                mLastPercent = percent;
                final GlideProgressListener listener = listener();
                if (listener != null) {
                    MAIN.post(() -> listener.onLoadProgress(true, percent));
                }
            }
            return n;
        }
    }
}
