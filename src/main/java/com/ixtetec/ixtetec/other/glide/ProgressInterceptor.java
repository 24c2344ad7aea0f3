/*
 * An OkHttp interceptor that wraps every response body in a ProgressResponseBody tagged with the
 * request URL. Two static maps link URL to cache key and cache key to listener; addListener fills
 * both and removeListener clears them, so progress for a URL can reach the listener registered for
 * its cache key. The maps are plain HashMaps shared across threads.
 */
package com.ixtetec.ixtetec.other.glide;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProgressInterceptor implements Interceptor {

    public static final Map<String, GlideProgressListener> KEY_LISTENER_MAP = new HashMap<>();
    public static final Map<String, String> URL_KEY_MAP = new HashMap<>();

    /**
     * Lookup runs in two steps: URL to cache key, then cache key to listener. removeListener drops
     * both entries.
     */
    public static void addListener(AliyunGlideUrl aliyunGlideUrl, GlideProgressListener listener) {
        URL_KEY_MAP.put(aliyunGlideUrl.getUrl(), aliyunGlideUrl.getCacheKey());
        KEY_LISTENER_MAP.put(aliyunGlideUrl.getCacheKey(), listener);
    }

    public static void removeListener(String cacheKey) {
        KEY_LISTENER_MAP.remove(cacheKey);
        // Removing through the values view deletes each URL entry mapped to this key, so several
        // URLs sharing one cache key are all dropped.
        URL_KEY_MAP.values().removeAll(Collections.singleton(cacheKey));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request proceeds before wrapping, so progress only covers reading the body, not
        // connecting or sending.
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        final String url = request.url().toString();

        return response.newBuilder()
                .body(new ProgressResponseBody(url, body))
                .build();

    }
}
