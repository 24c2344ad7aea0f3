// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2, not served): only the members this app calls.
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {

    /** a load of media data, as reported with a load error */
    final class LoadEventInfo {
    }

    /** the media data a load was for */
    final class MediaLoadData {
    }
}
