// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2, not served): only the members this app calls.
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;

public interface AnalyticsListener {

    /** when an event happened: wall-clock time and playback position */
    final class EventTime {
        public final long realtimeMs;
        public final long currentPlaybackPositionMs;

        public EventTime(long realtimeMs, long currentPlaybackPositionMs) {
            this.realtimeMs = realtimeMs;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        }
    }

    default void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
    }

    default void onLoadError(EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo,
                             MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error,
                             boolean wasCanceled) {
    }
}
