// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2, not served): only the members this app calls.
package com.google.android.exoplayer2.source;

/** A source of media for the player. */
public interface MediaSource {
}
