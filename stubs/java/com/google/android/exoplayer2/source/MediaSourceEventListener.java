// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2, not served): only the members this app calls.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSourceEventListener {

    /** what a load was: its uri and how long it took */
    final class LoadEventInfo {
        public final Uri uri;
        public final long elapsedRealtimeMs;
        public final long loadDurationMs;
        public final long bytesLoaded;

        public LoadEventInfo(Uri uri, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
            this.uri = uri;
            this.elapsedRealtimeMs = elapsedRealtimeMs;
            this.loadDurationMs = loadDurationMs;
            this.bytesLoaded = bytesLoaded;
        }
    }

    /** what was loaded: its data type */
    final class MediaLoadData {
        public final int dataType;

        public MediaLoadData(int dataType) {
            this.dataType = dataType;
        }
    }
}
