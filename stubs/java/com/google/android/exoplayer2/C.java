// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2, not served): only the members this app calls.
package com.google.android.exoplayer2;

public final class C {
    /** a time that is not known (yet) */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
