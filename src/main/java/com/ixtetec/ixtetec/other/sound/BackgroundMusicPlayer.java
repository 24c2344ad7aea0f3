/*
 * Wraps one MediaPlayer for background music as a process-wide singleton and reports state changes
 * to an optional PlayerStateListener. playMusic resets the player, prepares a path synchronously,
 * starts it and then requests full audio focus. pause, stop and continuePlay toggle playback and
 * give up or retake focus. Focus changes go to onAudioFocusChanged, which stops on a permanent
 * loss, pauses on a transient loss, dims on a duck and resumes at mVolume on a gain.
 * mCurrentPlayingPath also marks whether a resumable source is loaded.
 */
package com.ixtetec.ixtetec.other.sound;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 背景音乐播放管理
 */
public class BackgroundMusicPlayer {

    public interface PlayerStateListener {

        void onPlay(String path);

        void continuePlay(String path);

        void onPause(String path);

        void onStop(String path);

        void onEnd(String path);

        void onPreMusic(String path);

        void onNextMusic(String path);

        void onError(Throwable error);

    }

    public static class SimpleStateListener implements PlayerStateListener {
        @Override
        public void onPlay(String path) {

        }

        @Override
        public void continuePlay(String path) {

        }

        @Override
        public void onPause(String path) {

        }

        @Override
        public void onStop(String path) {

        }

        @Override
        public void onEnd(String path) {

        }

        @Override
        public void onPreMusic(String path) {

        }

        @Override
        public void onNextMusic(String path) {

        }

        @Override
        public void onError(Throwable error) {

        }
    }

    private Application mApplication;
    private MediaPlayer mMediaPlayer;
    private PlayerStateListener mPlayerStateListener;
    public  String mCurrentPlayingPath;
    public  float mVolume = 1.0f;
    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a partly built instance.
     */
    private static volatile BackgroundMusicPlayer sInstance;
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
    private AudioManager mAudioManager;

    private BackgroundMusicPlayer() {
        this.init();
    }

    /**
     * 初始化
     */
    private void init() {
        this.mMediaPlayer = new MediaPlayer();

        // Returning false makes MediaPlayer call the completion listener as well, so onError is
        // followed by onEnd.
        this.mMediaPlayer.setOnErrorListener((mediaPlayer, what, extra) -> {
            if (this.mPlayerStateListener != null) {
                this.mPlayerStateListener.onError(new Exception("播放出错"));
            }
            return false;
        });

        this.mMediaPlayer.setOnCompletionListener(mp -> {
            if (this.mPlayerStateListener != null) {
                this.mPlayerStateListener.onEnd(this.mCurrentPlayingPath);
            }
        });
        // Kept in a field so that request and abandon pass the same listener object; a new method
        // reference on each call would not match the registered one.
        mOnAudioFocusChangeListener = this::onAudioFocusChanged;
    }

    public void setPlayerController(PlayerStateListener mPlayerStateListener) {
        this.mPlayerStateListener = mPlayerStateListener;
    }

    public static BackgroundMusicPlayer getInstance() {
        if (sInstance == null) {
            synchronized (BackgroundMusicPlayer.class) {
                if (sInstance == null) {
                    sInstance = new BackgroundMusicPlayer();
                }
            }
        }
        return sInstance;
    }

    public void playMusic(Application application, String path) {
        mApplication = application;
        mCurrentPlayingPath = path;
        // Playback starts before focus is requested, and the request's result is not checked, so
        // the music plays even when focus is denied.
        prepareAndPlay(mCurrentPlayingPath);

        // The AudioManager is cached from the first Application passed in and reused on later
        // calls.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
        }

        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void pause() {
        // If the player is already paused or stopped, nothing happens: focus is kept and no
        // callback fires.
        if (!this.mMediaPlayer.isPlaying()) {
            return;
        }

        this.mMediaPlayer.pause();

        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }

        if (this.mPlayerStateListener != null) {
            this.mPlayerStateListener.onPause(this.mCurrentPlayingPath);
        }
    }

    public void stop() {
        if (!this.mMediaPlayer.isPlaying()) {
            return;
        }

        this.mMediaPlayer.stop();
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }

        if (this.mPlayerStateListener != null) {
            this.mPlayerStateListener.onStop(this.mCurrentPlayingPath);
        }
        // Clearing the path makes continuePlay refuse to restart until playMusic prepares a source
        // again.
        this.mCurrentPlayingPath = null;
    }

    public void continuePlay() {
        // A stopped player (path cleared by stop) cannot be started again without preparing.
        if (this.mMediaPlayer.isPlaying() || this.mCurrentPlayingPath == null) {
            return;
        }

        this.mMediaPlayer.start();
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        if (this.mPlayerStateListener != null) {
            this.mPlayerStateListener.continuePlay(this.mCurrentPlayingPath);
        }
    }

    /**
     * Stops playback and drops focus, but keeps the MediaPlayer, the path and the listener, and
     * notifies nobody.
     */
    public void release() {
        if (this.mMediaPlayer.isPlaying()) {
            this.mMediaPlayer.stop();
        }

        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }
    }

    public boolean isPlaying() {
        return this.mMediaPlayer != null && this.mMediaPlayer.isPlaying();
    }

    private void prepareAndPlay(String path) {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }

        try {
            // reset returns the player to the idle state from any state so setDataSource is
            // allowed; prepare is synchronous and blocks until the source is ready.
            mMediaPlayer.reset();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();

            // Applied after each prepare, so every new track starts at mVolume.
            mMediaPlayer.setVolume(mVolume, mVolume);
            mMediaPlayer.start();

            if (mPlayerStateListener != null) {
                mPlayerStateListener.onPlay(path);
            }
        } catch (IllegalStateException | IOException ex) {
            // On failure the path stays set and the listener receives the exception through
            // onError.
            ex.printStackTrace();

            if (mPlayerStateListener != null) {
                mPlayerStateListener.onError(ex);
            }
        }
    }

    public void setVolume(float volume) {
        mVolume = volume;
        mMediaPlayer.setVolume(volume, volume);
    }

    private void focusPlay() {
        mMediaPlayer.setVolume(mVolume, mVolume);
    }

    private void unFocusPlay() {
        // Dims to a fifth of the chosen volume; for example an mVolume of 0.5 becomes 0.1 on both
        // channels.
        mMediaPlayer.setVolume(0.2f * mVolume, 0.2f *mVolume);
    }

    /**
     * 播放焦点变化 回调
     * -3 暂时失去焦点  降低音量
     * -2 暂时失去焦点  暂停播放
     * 1 获得焦点  继续播放并恢复音量
     * -1 失去焦点  停止播放
     */
    private void onAudioFocusChanged(int changed) {
        switch (changed) {
            case AudioManager.AUDIOFOCUS_LOSS: { //-1 失去焦点，停止播放
                // stop abandons focus and clears the path, so no later gain resumes this track.
                stop();
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {//-3 暂时失去焦点，降低音量
                unFocusPlay();
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: { //-2 暂时失去焦点，暂停播放
                // Keeps focus, so the system sends AUDIOFOCUS_GAIN when the other app is done.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    if (mPlayerStateListener != null) {
                        mPlayerStateListener.onPause(mCurrentPlayingPath);
                    }
                }
                break;
            }
            case AudioManager.AUDIOFOCUS_GAIN: { //1 获得焦点，继续播放并恢复音量
                // continuePlay starts only a paused, loaded track; focusPlay then undoes any
                // dimming from an earlier duck.
                continuePlay();
                focusPlay();
                break;
            }
        }
    }
}
