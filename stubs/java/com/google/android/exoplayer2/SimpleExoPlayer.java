// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2, not served): only the members this app calls.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.SystemClock;
import android.view.TextureView;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The player, without decoders or rendering: it keeps its source, play-when-ready flag, position,
 * volume and surface, and tells its analytics listeners when it starts or stops playing. The media
 * is never decoded, so its duration stays unknown and no frame is rendered.
 */
public class SimpleExoPlayer {

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    private final Context mContext;
    private final CopyOnWriteArraySet<AnalyticsListener> mAnalyticsListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> mVideoListeners = new CopyOnWriteArraySet<>();
    private MediaSource mMediaSource;
    private TextureView mTextureView;
    private boolean mPlayWhenReady = false;
    private boolean mIsPlaying = false;
    private float mVolume = 1f;
    private long mPositionMs = 0;
    private boolean mReleased = false;

    protected SimpleExoPlayer(Context context) {
        mContext = context;
    }

    public void prepare(MediaSource mediaSource) {
        mMediaSource = mediaSource;
        mPositionMs = 0;
        updateIsPlaying();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        updateIsPlaying();
    }

    /** playing: a source is prepared, play is wanted and the player is neither stopped nor released */
    public boolean isPlaying() {
        return mIsPlaying;
    }

    public void stop() {
        mMediaSource = null;
        updateIsPlaying();
    }

    public void release() {
        mMediaSource = null;
        mReleased = true;
        updateIsPlaying();
        mAnalyticsListeners.clear();
        mVideoListeners.clear();
        mTextureView = null;
    }

    public void seekTo(long positionMs) {
        mPositionMs = Math.max(0, positionMs);
    }

    public long getDuration() {
        return C.TIME_UNSET;
    }

    public long getCurrentPosition() {
        return mPositionMs;
    }

    public int getBufferedPercentage() {
        return 0;
    }

    public void setVolume(float audioVolume) {
        mVolume = Math.max(0f, Math.min(1f, audioVolume));
    }

    public void setVideoTextureView(TextureView textureView) {
        mTextureView = textureView;
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        mAnalyticsListeners.add(listener);
    }

    public void removeAnalyticsListener(AnalyticsListener listener) {
        mAnalyticsListeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        mVideoListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        mVideoListeners.remove(listener);
    }

    private void updateIsPlaying() {
        boolean isPlaying = !mReleased && mMediaSource != null && mPlayWhenReady;
        if (isPlaying == mIsPlaying) {
            return;
        }
        mIsPlaying = isPlaying;
        AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), mPositionMs);
        for (AnalyticsListener listener : mAnalyticsListeners) {
            listener.onIsPlayingChanged(eventTime, isPlaying);
        }
    }
}
