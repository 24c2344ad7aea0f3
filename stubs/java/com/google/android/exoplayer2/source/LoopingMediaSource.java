// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2, not served): only the members this app calls.
package com.google.android.exoplayer2.source;

/** Plays the wrapped source over and over. */
public final class LoopingMediaSource implements MediaSource {

    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }
}
