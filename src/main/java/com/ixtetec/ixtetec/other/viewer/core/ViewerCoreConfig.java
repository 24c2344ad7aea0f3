package com.ixtetec.ixtetec.other.viewer.core;

/**
 * Settings shared by every viewer.
 */
public class ViewerCoreConfig {
    /**
     * Vertical offset (px) between the thumbnails' window and the viewer's (the viewers set the
     * status bar height). ViewerBuilder measures thumbnails and pages on screen, so it does not
     * read it.
     */
    public static int TRANSITION_OFFSET_Y = 0;
    /** Duration of the open and close transitions, in ms. */
    public static long DURATION_TRANSITION = 300;
}
