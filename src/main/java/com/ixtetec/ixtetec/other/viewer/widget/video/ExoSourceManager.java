package com.ixtetec.ixtetec.other.viewer.widget.video;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.File;
import java.util.Map;

/**
 * Makes the MediaSource ExoVideoView prepares its player with, for a URL or a local path, with
 * the request headers given at creation and, when caching is on, the cache directory to use.
 */
public class ExoSourceManager {

    private final Map<String, String> mHeaders;

    private ExoSourceManager(Map<String, String> headers) {
        mHeaders = headers;
    }

    public static ExoSourceManager newInstance(Context context, Map<String, String> headers) {
        return new ExoSourceManager(headers);
    }

    /**
     * @param dataSource        URL or local file path
     * @param preview           whether the source is for a preview (a short first load)
     * @param cacheEnable       whether downloaded data is kept in cacheDir
     * @param isLooping         whether the caller loops it (ExoVideoView wraps it in a LoopingMediaSource)
     * @param cacheDir          directory of the cache, used when cacheEnable
     * @param overrideExtension file extension that decides the container instead of the URL's, or null
     */
    public MediaSource getMediaSource(String dataSource, boolean preview, boolean cacheEnable, boolean isLooping,
                                      File cacheDir, String overrideExtension) {
        Uri uri = dataSource.startsWith("/") ? Uri.fromFile(new File(dataSource)) : Uri.parse(dataSource);
        return new UriMediaSource(uri, mHeaders, cacheEnable ? cacheDir : null, overrideExtension);
    }

    /** A progressive media source: what to play and how to fetch it. */
    public static final class UriMediaSource implements MediaSource {
        public final Uri uri;
        public final Map<String, String> headers;
        /** null when nothing is cached */
        public final File cacheDir;
        public final String overrideExtension;

        UriMediaSource(Uri uri, Map<String, String> headers, File cacheDir, String overrideExtension) {
            this.uri = uri;
            this.headers = headers;
            this.cacheDir = cacheDir;
            this.overrideExtension = overrideExtension;
        }
    }
}
