/*
 * Keeps the one player that is currently playing, so that starting another releases it, and routes
 * the back key to that player.
 */
package com.ixtetec.ixtetec.other.videoplayer;

public class IxtetecVideoPlayerManager {

    private IxtetecVideoPlayer mVideoPlayer;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile IxtetecVideoPlayerManager sInstance;

    private IxtetecVideoPlayerManager() {
    }

    public static IxtetecVideoPlayerManager getInstance() {
        if (sInstance == null) {
            synchronized (IxtetecVideoPlayerManager.class) {
                if (sInstance == null)
                    sInstance = new IxtetecVideoPlayerManager();
            }
        }

        return sInstance;
    }

    public void setCurrentVideoPlayer(IxtetecVideoPlayer videoPlayer) {
        // start() passes this player and onCompletion passes null.
        mVideoPlayer = videoPlayer;
    }

    public void releaseCurrentVideoPlayer() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }

    /**
     * Returns false on every path, because both exit methods also return false.
     */
    public boolean onBackPressed() {
        if (mVideoPlayer != null) {
            if (mVideoPlayer.isFullScreen()) {
                return mVideoPlayer.exitFullScreen();
            } else if (mVideoPlayer.isTinyWindow()) {
                return mVideoPlayer.exitTinyWindow();
            } else {
                mVideoPlayer.release();
                return false;
            }
        }

        return false;
    }
}
