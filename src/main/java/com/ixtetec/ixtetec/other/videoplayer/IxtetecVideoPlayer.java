/*
 * Plays a local path or a URL through a MediaPlayer drawn on a TextureView inside a black
 * container, with the texture at the bottom, the cover above it and the controller on top. start()
 * registers this player with the manager, releasing whichever player was current, then builds the
 * MediaPlayer and TextureView and adds the texture. Once its SurfaceTexture is available,
 * openMediaPlayer sets the source and calls prepareAsync. MediaPlayer callbacks then drive the
 * integer state, and most changes are pushed to the controller. setVideoController must be called
 * before start().
 */
package com.ixtetec.ixtetec.other.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.ImageUtils;

import java.io.IOException;
import java.util.Map;

import org.apache.http.util.TextUtils;

public class IxtetecVideoPlayer extends FrameLayout implements IVideoPlayer,
        TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private Context mContext;
    /**
     * Created by initMediaPlayer and set to null by release(), so the next start() builds a fresh
     * one.
     */
    private MediaPlayer mMediaPlayer;
    private TextureView mTextureView;
    private FrameLayout mContainer;
    /**
     * Kept so that openMediaPlayer can release the previous Surface, and a replaced
     * SurfaceTexture, before wrapping a new one.
     */
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;

    /**
     * openMediaPlayer prefers mPath over mUrl; with both empty nothing is prepared.
     */
    private String mPath;
    private String mUrl;
    private Map<String, String> mHeaders;

    // 状态：-1 错误, 0 空闲, 1 准备中, 2 准备完成, 3 播放中, 4 暂停, 5 缓冲播放, 6 缓冲暂停, 7 完成
    private int mCurrentState = 0;
    // 模式：10 普通, 11 全屏, 12 小窗口
    private int mCurrentPlayerMode = 10;
    /**
     * Only stored here and read back through getBufferPercentage.
     */
    private int mBufferPercentage;

    private VideoController mVideoController;
    private VideoCoverController mCoverController;


    public IxtetecVideoPlayer(Context context) {
        this(context, null);
    }

    public IxtetecVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IxtetecVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        init();
    }

    /**
     * The cover goes in first, so setVideoController and addTextureView can place views above and
     * below it.
     */
    private void init() {
        mContainer = new FrameLayout(mContext);
        mContainer.setBackgroundColor(Color.BLACK);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mContainer, params);

        mCoverController = new IxtetecVideoCoverController(mContext);
        LayoutParams coverParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mContainer.addView(mCoverController, coverParams);
    }

    /**
     * Does nothing if a MediaPlayer already exists, so the listeners are registered once for each
     * new MediaPlayer.
     */
    private void initMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);

            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
        }
    }

    private void initTextureView() {
        if (mTextureView == null) {
            mTextureView = new TextureView(mContext);
            mTextureView.setSurfaceTextureListener(this);
        }
    }

    /**
     * Removing first lets a later start() add the same TextureView again, because adding a view
     * that already has a parent throws. Index 0 keeps it beneath the cover and the controller.
     * Attaching it is what later brings onSurfaceTextureAvailable.
     */
    private void addTextureView() {
        mContainer.removeView(mTextureView);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mContainer.addView(mTextureView, 0, params);
    }

    public void setUrl(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    /**
     * This thumbnail is loaded on the calling thread; setCoverImage loads another on a worker
     * thread to size the cover and shows this one when it is non-null.
     */
    public void setPath(String path) {
        mPath = path;
        mCoverController.setCoverImage(path, ImageUtils.getLocalVideoBitmapThumb(mContext, path));
    }

    public void setVideoController(VideoController videoController) {
        mVideoController = videoController;
        mVideoController.setVideoPlayer(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // As the last child, the controller draws above the cover and the texture.
        mContainer.addView(mVideoController, mContainer.getChildCount(), params);
    }

    private void openMediaPlayer(final SurfaceTexture surfaceTexture) {
        try {
            // reset() brings the MediaPlayer back to idle, so setDataSource is allowed whether it
            // is new, completed or failed.
            mMediaPlayer.reset();// 重置MediaPlayer
            // With no source at all it returns with the state left at 1 and nothing prepared.
            if (!TextUtils.isEmpty(mPath))
                mMediaPlayer.setDataSource(mPath);
            else if (!TextUtils.isEmpty(mUrl))
                mMediaPlayer.setDataSource(mContext.getApplicationContext(), Uri.parse(mUrl), mHeaders);
            else return;

            if (mSurface != null) mSurface.release();
            // A different SurfaceTexture replaces the old one, which is then released; the same
            // one is kept because it is about to be wrapped again.
            if (mSurfaceTexture != null && mSurfaceTexture != surfaceTexture) mSurfaceTexture.release();
            mSurfaceTexture = surfaceTexture;
            mSurface = new Surface(surfaceTexture);
            mMediaPlayer.setSurface(mSurface);// 设置显示视频显示在SurfaceTexture上

            // Returns at once; onPrepared or onError takes over from here.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            mCurrentState = -1;
            mVideoController.setControllerState(mCurrentPlayerMode, mCurrentState);
        }
    }

    /**
     * The width is the screen width and the height keeps the aspect ratio: a 1920x1080 video on a
     * 1080-wide screen gets 1080x607, centered.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int videoWidth, int videoHeight) {
        //处理宽高拉伸问题
        float screenWidth = DisplayUtils.screenWidth;
        float videoHeight2ScreenWidth = screenWidth / ((float) videoWidth / (float) videoHeight);
        LayoutParams params = new LayoutParams((int) screenWidth, (int) videoHeight2ScreenWidth);
        params.gravity = Gravity.CENTER;
        mTextureView.setLayoutParams(params);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Set without telling the controller, which keeps showing its previous state.
        mCurrentState = 1;
        openMediaPlayer(surfaceTexture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // False means the TextureView does not release the SurfaceTexture itself; openMediaPlayer
        // releases it only when a different one replaces it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        mBufferPercentage = percent;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mCurrentState = 7;

        // reset() drops the media, so playing again goes through the full setup in start(), where
        // state 7 is accepted.
        mMediaPlayer.reset();
        updateProgress(0f);

        mVideoController.setControllerState(mCurrentPlayerMode, mCurrentState);

        // Clearing the manager entry keeps a later start() of another player from releasing this
        // one.
        IxtetecVideoPlayerManager.getInstance().setCurrentVideoPlayer(null);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        mCurrentState = -1;
        updateProgress(0f);
        mVideoController.setControllerState(mCurrentPlayerMode, mCurrentState);

        // True marks the error as handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            //开始渲染画面
            mCurrentState = 3;
            mVideoController.setControllerState(mCurrentPlayerMode, 3);
            mCoverController.onVideoStart();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (mCurrentState == 4 || mCurrentState == 6) {//如果播放暂停时缓冲，转到缓冲暂停
                mCurrentState = 6;
            } else {
                mCurrentState = 5;//否则转到缓冲播放
                mCoverController.onVideoStart();
            }
            mVideoController.setControllerState(mCurrentPlayerMode, mCurrentState);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // State 3 set in the first branch cannot match the second check, so at most one of
            // them runs.
            if (mCurrentState == 5) {
                mCurrentState = 3;
                mVideoController.setControllerState(mCurrentPlayerMode, 3);
                mCoverController.onVideoStart();
            }
            if (mCurrentState == 6) {
                mCurrentState = 4;
                mVideoController.setControllerState(mCurrentPlayerMode, 4);
            }
        }

        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Playback begins here, but the state becomes 3 only when onInfo reports that rendering
        // has started.
        mMediaPlayer.start();

        mCurrentState = 2;
        mVideoController.setControllerState(mCurrentPlayerMode, 2);
    }

    @Override
    public void start() {
        if (mVideoController == null) throw new RuntimeException("需要setVideoController先");
        // A fresh, failed or completed player gets the full setup, a paused one is resumed, and
        // any other state is ignored.
        if (mCurrentState == 0 || mCurrentState == -1 || mCurrentState == 7) {
            // The previous player is released before this one registers, so the manager never
            // releases the player that is just starting.
            IxtetecVideoPlayerManager.getInstance().releaseCurrentVideoPlayer();
            IxtetecVideoPlayerManager.getInstance().setCurrentVideoPlayer(this);
            initMediaPlayer();
            initTextureView();
            addTextureView();
        } else if (mCurrentState == 4) {
            restart();
        }
    }

    @Override
    public void restart() {
        // 4 goes to 3 and 6 goes to 5; the new state never matches the other check, so one call
        // makes at most one move.
        if (mCurrentState == 4) {
            mMediaPlayer.start();
            mCurrentState = 3;
            mVideoController.setControllerState(mCurrentPlayerMode, mCurrentState);
            mCoverController.onVideoStart();
        }
        if (mCurrentState == 6) {
            mMediaPlayer.start();
            mCurrentState = 5;
            mVideoController.setControllerState(mCurrentPlayerMode, mCurrentState);
        }
    }

    @Override
    public void pause() {
        // 3 goes to 4 and 5 goes to 6, mirroring restart(); other states are ignored.
        if (mCurrentState == 3) {
            mMediaPlayer.pause();
            mCurrentState = 4;
            mVideoController.setControllerState(mCurrentPlayerMode, mCurrentState);
        }
        if (mCurrentState == 5) {
            mMediaPlayer.pause();
            mCurrentState = 6;
            mVideoController.setControllerState(mCurrentPlayerMode, mCurrentState);
        }
    }

    @Override
    public void updateProgress(float progress) {
        mVideoController.setProgress(progress);
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // Playback always resumes after a seek, whatever the state before it, including the pause
        // the seek bar makes on a drag.
        mCurrentState = 3;
        mMediaPlayer.start();
        mVideoController.setControllerState(mCurrentPlayerMode, mCurrentState);
        mCoverController.onVideoStart();
    }

    @Override
    public void seekTo(int pos) {
        // State 2 during the seek makes the controller stop its timer, and isPlaying stays false
        // until onSeekComplete.
        mCurrentState = 2;
        mMediaPlayer.seekTo(pos);
        mVideoController.setControllerState(mCurrentPlayerMode, mCurrentState);
    }

    /**
     * The is* queries each test one code of mCurrentState or mCurrentPlayerMode; the seek bar
     * checks isIdle and isCompleted before seeking.
     */
    @Override
    public boolean isIdle() {
        return mCurrentState == 0;
    }

    @Override
    public boolean isPreparing() {
        return mCurrentState == 1;
    }

    @Override
    public boolean isPrepared() {
        return mCurrentState == 2;
    }

    @Override
    public boolean isBufferingPlaying() {
        return mCurrentState == 5;
    }

    @Override
    public boolean isBufferingPaused() {
        return mCurrentState == 6;
    }

    @Override
    public boolean isPlaying() {
        return mCurrentState == 3;
    }

    @Override
    public boolean isPaused() {
        return mCurrentState == 4;
    }

    @Override
    public boolean isError() {
        return mCurrentState == -1;
    }

    @Override
    public boolean isCompleted() {
        return mCurrentState == 7;
    }

    @Override
    public boolean isFullScreen() {
        return mCurrentPlayerMode == 11;
    }

    @Override
    public boolean isTinyWindow() {
        return mCurrentPlayerMode == 12;
    }

    @Override
    public boolean isNormal() {
        return mCurrentPlayerMode == 10;
    }

    @Override
    public int getDuration() {
        // Needs a live MediaPlayer, which exists only between start() and release().
        return mMediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public float getCurrentPercentage() {
        // The result is 0..100 to match IxtetecVideoController.setProgress.
        return (float) getCurrentPosition() / (float) getDuration() * 100f;
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    /**
     * The mode methods only set the field; nothing here resizes or moves the view.
     */
    @Override
    public void enterFullScreen() {
        mCurrentPlayerMode = 11;
    }

    @Override
    public boolean exitFullScreen() {
        mCurrentPlayerMode = 10;

        // Returning false makes the manager's onBackPressed return false for this case too.
        return false;
    }

    @Override
    public void enterTinyWindow() {
        mCurrentPlayerMode = 12;
    }

    @Override
    public boolean exitTinyWindow() {
        mCurrentPlayerMode = 10;

        return false;
    }

    @Override
    public void release() {
        mVideoController.setProgress(0f);
        // State 7 makes the controller cancel its timer, and the null MediaPlayer makes the next
        // start() build a new one.
        mCurrentState = 7;
        mVideoController.setControllerState(mCurrentPlayerMode, mCurrentState);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
