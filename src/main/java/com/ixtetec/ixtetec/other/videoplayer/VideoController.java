package com.ixtetec.ixtetec.other.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Controls drawn over an IxtetecVideoPlayer. The player adds its controller on top of the video
 * (setVideoController), then reports every change of mode and state and the play progress.
 */
public abstract class VideoController extends FrameLayout {

    protected IxtetecVideoPlayer mIxtetecVideoPlayer;

    public VideoController(Context context) {
        super(context);
    }

    public VideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoPlayer(IxtetecVideoPlayer videoPlayer) {
        mIxtetecVideoPlayer = videoPlayer;
    }

    /**
     * @param playerMode the player's window mode
     * @param playState  the player's play state
     */
    public abstract void setControllerState(int playerMode, int playState);

    /**
     * @param progress 0-100
     */
    abstract void setProgress(float progress);
}
