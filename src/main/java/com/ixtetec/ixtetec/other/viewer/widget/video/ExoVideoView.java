/*
 * Plays a looping video from a URL onto this TextureView through an ExoPlayer instance that the
 * view creates lazily and owns. Callers first store a URL with prepare(), then resume() or
 * player() build the player, wrap the media source in a LoopingMediaSource and start playback. The
 * view stays transparent until the first video size event, which fits or crops the picture with a
 * transform matrix and then shows it. A 20 ms timer reports progress, and detaching from the
 * window releases the player and timer.
 */
package com.ixtetec.ixtetec.other.viewer.widget.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

import com.annimon.stream.Stream;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.other.listener.SimpleObserver;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.utils.ContentUtil;
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil;
import com.ixtetec.ixtetec.utils.TextUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 这是一个视频播放器
 */

public class ExoVideoView extends TextureView {
    public static final int VIDEO_SCALE_TYPE_FIT_CENTER = 1;
    public static final int VIDEO_SCALE_TYPE_CENTER_CROP = 2;
    /**
     * Builds the media sources for each new player, with caching under the app's cache directory.
     */
    private final ExoSourceManager mExoSourceManager = ExoSourceManager.newInstance(getContext(), null);
    /**
     * Analytics listeners are attached only when a player is created, so one added while a player
     * exists reaches the next player only.
     */
    private final ArrayList<AnalyticsListener> mListeners = new ArrayList<>();
    protected boolean mPrepared = false;
    /**
     * Null whenever no player exists: before the first resume() or player() call and after
     * release().
     */
    private volatile SimpleExoPlayer mSimpleExoPlayer;
    private VideoListener mUserVideoListener;
    private VideoRenderListener mVideoRenderListener;
    private VideoProgressListener mVideoProgressListener;
    private String mPlayUrl;
    /**
     * Incremented on each detach so an async resume() that finishes after a detach can tell it is
     * stale.
     */
    private int mDetachCount;
    private int mVideoScaleType = VIDEO_SCALE_TYPE_FIT_CENTER;
    /**
     * Defaults to 0f, so a new player is muted until setVolume() has been called.
     */
    private float mVolume;
    private final VideoListener mVideoListener = new VideoListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // Runs on every size event, which makes the view visible and marks it prepared.
            updateTextureViewSize(width, height);
            if (mUserVideoListener != null) {
                mUserVideoListener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            if (mUserVideoListener != null) {
                mUserVideoListener.onSurfaceSizeChanged(width, height);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            if (mUserVideoListener != null) {
                mUserVideoListener.onRenderedFirstFrame();
            }
        }
    };
    private Timer mTimer;

    public ExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the scale type from index 0 of the ExoVideoView styleable, defaulting to
        // fit-center.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExoVideoView, defStyleAttr, 0);
        mVideoScaleType = typedArray.getInt(0, VIDEO_SCALE_TYPE_FIT_CENTER);
        typedArray.recycle();
    }

    /**
     * Takes effect at the next video size event, not immediately.
     */
    public void setScaleType(int videoScaleType) {
        mVideoScaleType = videoScaleType;
    }

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only stores the URL; no player is built until resume() or player().
     */
    public void prepare(String url) {
        this.mPlayUrl = url;
    }

    public boolean isPlaying() {
        if (mSimpleExoPlayer != null) {
            return mSimpleExoPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Stored so that players created later start with the same volume.
     */
    public void setVolume(float volume) {
        this.mVolume = volume;
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.setVolume(volume);
        }
    }

    public void resume() {
        if (TextUtil.isEmpty(this.mPlayUrl)) {
            return;
        }

        // Captured before the async check so a detach during the lookup makes the result be
        // dropped.
        final int detachCount = mDetachCount;
        ContentUtil.isAliyunKey(mPlayUrl)
                .compose(SwitchSchedulersUtil.toMainThread())
                .subscribe(new SimpleObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean isAliyunKey) {
                        if (detachCount != mDetachCount) {
                            return;
                        }
                        // The rewritten OSS URL replaces mPlayUrl, so later calls reuse it.
                        if (isAliyunKey) {
                            mPlayUrl = AliyunOss.getInstance().getOssUrl(mPlayUrl);
                        }

                        final String playUrl = mPlayUrl;
                        // An existing player is only told to play again; its source is not rebuilt
                        // for a changed URL.
                        if (mSimpleExoPlayer == null) {
                            mPrepared = false;
                            // Hidden until updateTextureViewSize() has applied the transform, so a
                            // stretched first frame is not shown.
                            setAlpha(0);

                            // prepare
                            mSimpleExoPlayer = newSimpleExoPlayer();
                            MediaSource mediaSource = mExoSourceManager.getMediaSource(playUrl, true, true, true, getContext().getCacheDir(), null);
                            if (mSimpleExoPlayer != null) {
                                mSimpleExoPlayer.prepare(new LoopingMediaSource(mediaSource));
                                // Progress updates start only for players built here, not for
                                // those built by player().
                                handleProgressUpdate();
                            }
                        }

                        if (mSimpleExoPlayer != null) {
                            mSimpleExoPlayer.setPlayWhenReady(true);
                        }
                    }
                });
    }

    private void handleProgressUpdate() {
        Observable.create(emitter -> {
            // 取消之前的计时器
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            // 重启定时器
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    emitter.onNext(0);
                }
            }, 0, 20);
        })
                .compose(SwitchSchedulersUtil.toMainThread())
                .doOnNext(o -> {
                    if (mVideoProgressListener != null) {
                        long currentPosition = getCurrentPosition();
                        // A value of -1 means no player exists, so the tick is skipped.
                        if (currentPosition == -1) {
                            return;
                        }

                        // Gives a percentage, e.g. 15000 ms of 60000 ms gives 25.
                        float progress = ((float) currentPosition / getDuration()) * 100f;
                        float bufferPercentage = getBufferPercentage();
                        mVideoProgressListener.onVideoProgress(progress, bufferPercentage, currentPosition);
                    }
                })
                .subscribe();
    }

    public void pause() {
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.setPlayWhenReady(false);
        }
    }

    public void reset() {
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.seekTo(0);
            mSimpleExoPlayer.setPlayWhenReady(false);
        }
    }

    public void setVideoSizeListener(VideoListener videoSizeListener) {
        this.mUserVideoListener = videoSizeListener;
    }

    public void setVideoRenderedCallback(VideoRenderListener videoRenderListener) {
        this.mVideoRenderListener = videoRenderListener;
    }

    public void setVideoProgressListener(VideoProgressListener videoProgressListener) {
        this.mVideoProgressListener = videoProgressListener;
    }

    public void addAnalyticsListener(AnalyticsListener analyticsListener) {
        if (!mListeners.contains(analyticsListener)) {
            mListeners.add(analyticsListener);
        }
    }

    /**
     * Takes a percentage: with a 60000 ms duration, 50 seeks to 30000 ms.
     */
    public void seekTo(int process) {
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.seekTo((mSimpleExoPlayer.getDuration() * process) / 100);
        }
    }

    public long getDuration() {
        if (mSimpleExoPlayer != null) {
            return mSimpleExoPlayer.getDuration();
        }
        // Getters here return -1 when no player exists.
        return -1;
    }

    public long getCurrentPosition() {
        if (mSimpleExoPlayer != null) {
            return mSimpleExoPlayer.getCurrentPosition();
        }
        return -1;
    }

    public int getBufferPercentage() {
        if (mSimpleExoPlayer != null) {
            return mSimpleExoPlayer.getBufferedPercentage();
        }
        return -1;
    }

    /**
     * Synchronous variant of resume() that skips the OSS key check and progress timer; returns
     * null when no URL has been stored.
     */
    public SimpleExoPlayer player() {
        final String playUrl = this.mPlayUrl;
        if (playUrl == null) {
            return null;
        }

        if (mSimpleExoPlayer == null) {
            mPrepared = false;
            setAlpha(0);

            // prepare
            mSimpleExoPlayer = newSimpleExoPlayer();
            MediaSource mediaSource = mExoSourceManager.getMediaSource(playUrl, true, true, true, getContext().getCacheDir(), null);
            if (mSimpleExoPlayer != null) {
                mSimpleExoPlayer.prepare(new LoopingMediaSource(mediaSource));
            }
        }

        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.setPlayWhenReady(true);
        }
        return mSimpleExoPlayer;
    }

    /**
     * create simpleExoPlayer when we needed
     *
     * @return SimpleExoPlayer
     */
    private SimpleExoPlayer newSimpleExoPlayer() {
        // Releases any previous player and cancels its timer before a new one is built.
        release();
        SimpleExoPlayer simpleExoPlayer = new SimpleExoPlayer.Builder(getContext()).build();
        simpleExoPlayer.setVideoTextureView(this);
        simpleExoPlayer.addVideoListener(mVideoListener);
        // Attaches every listener registered so far; release() removes the same set.
        Stream.of(mListeners).forEach(simpleExoPlayer::addAnalyticsListener);
        simpleExoPlayer.setVolume(mVolume);
        return simpleExoPlayer;
    }

    /**
     * TextureView stretches the frame to its own bounds; the first postScale undoes that to the
     * video's pixel size, then a uniform scale and centring translate fit or crop it.
     */
    private void updateTextureViewSize(int videoWidth, int videoHeight) {
        float scaleX = 1.0f * getWidth() / videoWidth;
        float scaleY = 1.0f * getHeight() / videoHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(1.0f * videoWidth / getWidth(), 1.0f * videoHeight / getHeight());
        if (mVideoScaleType == VIDEO_SCALE_TYPE_CENTER_CROP) {
            // Crop example: view 1080x1920, video 1920x1080 gives scaleX 0.5625 and scaleY 1.778;
            // max 1.778 makes it 3413x1920, shifted left by (1080-3413)/2 ≈ -1167.
            matrix.postScale(Math.max(scaleX, scaleY), Math.max(scaleX, scaleY));
            matrix.postTranslate(scaleX < scaleY ? (getWidth() - videoWidth * scaleY) / 2 : 0,
                    !(scaleX < scaleY) ? (getHeight() - videoHeight * scaleX) / 2 : 0);
        } else {
            // Fit with the same sizes uses min 0.5625, making it 1080x607.5, shifted down by
            // (1920-607.5)/2 = 656.25.
            matrix.postScale(Math.min(scaleX, scaleY), Math.min(scaleX, scaleY));
            matrix.postTranslate(scaleX > scaleY ? (getWidth() - videoWidth * scaleY) / 2 : 0,
                    !(scaleX > scaleY) ? (getHeight() - videoHeight * scaleX) / 2 : 0);
        }

        setTransform(matrix);
        invalidate();
        setAlpha(1);

        if (mVideoRenderListener != null) {
            mVideoRenderListener.onRendered(this);
        }

        mPrepared = true;
    }

    public void release() {
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.setPlayWhenReady(false);
            // Detaches the surface and listeners before stop() and release(), so no callbacks
            // reach this view afterwards.
            mSimpleExoPlayer.setVideoTextureView(null);
            mSimpleExoPlayer.removeVideoListener(mVideoListener);
            Stream.of(mListeners).forEach(mSimpleExoPlayer::removeAnalyticsListener);
            mSimpleExoPlayer.stop();
            mSimpleExoPlayer.release();
            mSimpleExoPlayer = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Invalidates any pending resume() callback before releasing.
        mDetachCount++;
        release();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSimpleExoPlayer == null) {
            if (mPlayUrl != null) {
                // Only re-stores the same URL; playback restarts on the next resume() or player()
                // call.
                prepare(mPlayUrl);
            }
        }
    }

    public interface VideoRenderListener {
        void onRendered(ExoVideoView exoVideoView);
    }

    public interface VideoProgressListener {
        void onVideoProgress(float progress, float bufferPercentage, long position);
    }
}
