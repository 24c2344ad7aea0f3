package com.ixtetec.ixtetec.other.viewer.core;

/**
 * Settings shared by every viewer.
 */
public class ViewerCoreConfig {
    /**
     * Vertical offset (px) between the thumbnails' window coordinates and the viewer's, e.g. the
     * status bar height when the viewer is full screen and the page is not.
     */
    public static int TRANSITION_OFFSET_Y = 0;
    /** Duration of the open and close transitions, in ms. */
    public static long DURATION_TRANSITION = 300;
}
