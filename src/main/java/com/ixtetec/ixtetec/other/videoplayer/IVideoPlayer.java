package com.ixtetec.ixtetec.other.videoplayer;

/**
 * A video player as its controllers drive it: play control, seeking, the play state, the window
 * mode (normal, full screen, tiny window) and the progress.
 */
public interface IVideoPlayer {

    void start();

    void restart();

    void pause();

    /**
     * @param progress 0-100
     */
    void updateProgress(float progress);

    /**
     * @param pos position in ms
     */
    void seekTo(int pos);

    boolean isIdle();

    boolean isPreparing();

    boolean isPrepared();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isPlaying();

    boolean isPaused();

    boolean isError();

    boolean isCompleted();

    boolean isFullScreen();

    boolean isTinyWindow();

    boolean isNormal();

    int getDuration();

    int getCurrentPosition();

    /**
     * @return 0-100
     */
    float getCurrentPercentage();

    int getBufferPercentage();

    void enterFullScreen();

    boolean exitFullScreen();

    void enterTinyWindow();

    boolean exitTinyWindow();

    void release();
}
