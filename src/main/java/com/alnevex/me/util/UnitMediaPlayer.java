/*
 * Plays audio from a raw resource, an asset path, or a list of asset paths through one MediaPlayer
 * that it creates, replaces and releases. play picks the source: a set path or assetsPath opens a
 * fresh asset-backed player, otherwise the raw-resource player is created once and reused.
 * Completion listeners loop the raw player and step through pathList, then notify
 * OnCompleteListener. isPlay records whether start was last called, and bindLifeCycle releases the
 * player on ON_DESTROY.
 */
package com.alnevex.me.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.IOException;
import java.util.List;

public class UnitMediaPlayer implements LifecycleObserver {
    private boolean isPlay;
    private Context context;
    private MediaPlayer mediaPlayer;
    /**
     * Applies to raw-resource playback only. Asset players are built with looping off because
     * every caller of playMp3(boolean) passes false.
     */
    private boolean isLoop;
    private int rawId;
    private String path;
    private String assetsPath;
    /**
     * Set by play(List) and never cleared. While it is set, both completion listeners advance
     * through the list instead of looping.
     */
    private List<String> pathList;
    private int playIndex;


    public UnitMediaPlayer(Context context) {
        this.context = context;
    }

    public void setRawId(int rawId) {
        this.rawId = rawId;
    }

    public void setAssetsPath(String assetsPath) {
        this.assetsPath = assetsPath;
    }

    public void bindLifeCycle(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public void setDisplay(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }

    }

    public void play() {
        // path and assetsPath both go through the asset opener, so path is also read as an asset
        // name. path wins when both are set.
        if (assetsPath != null) {
            playMp3(false);
        } else if (path != null) {
            playMp3(false);
        } else {
            playMp3();
        }
    }

    public void play(String path) {
        setPath(path);
        playMp3(false);
    }

    public void play(List<String> paths) {
        if(paths == null || paths.size() == 0){
            return;
        }
        // Starts at index 0. Later items are played by the completion listener as each one
        // finishes.
        this.pathList = paths;
        playIndex = 0;
        play(paths.get(0));
    }

    private void playMp3() {
        // The raw player is created once. Later calls start it again unless isPlay is still set.
        if (mediaPlayer == null) {
            mediaPlayer = get(context, rawId, isLoop);
        } else {
            if (isPlay) {
                return;
            }
        }
        mediaPlayer.start();
        isPlay = true;
    }

    private void playMp3(boolean isLoop) {
        try {
            String path;
            if (this.path == null) {
                path = assetsPath;
            } else {
                path = this.path;
            }
            // Any existing player is released, so each call opens the current source.
            release();
            if (mediaPlayer == null) {
                mediaPlayer = getFormAsset(context, path, isLoop);
            }
            // prepare runs synchronously. If the asset could not be opened, the player has no data
            // source and prepare throws IllegalStateException, which is caught below.
            mediaPlayer.prepare();
            mediaPlayer.start();
            isPlay = true;
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * 停止播放
     */
    public void stopMp3() {
        // Acts only while isPlay is set. A failing stop is ignored and the player is released
        // either way, so the next play builds a new one.
        if (mediaPlayer != null && isPlay) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {

            }
            isPlay = false;
            release();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Nulling the field is how playMp3 and setDisplay tell that there is no player.
        mediaPlayer = null;
    }

    private MediaPlayer get(Context context, int rawId, final boolean isLoop) {
        // MediaPlayer.create returns a prepared player, so playMp3 can call start on it directly.
        mediaPlayer = MediaPlayer.create(context, rawId);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Without a playlist, the player rewinds and, when looping, restarts through
                // playMp3, which sees isPlay false and calls start. With a playlist, it plays the
                // next path or, after the last one, only notifies.
                if (pathList == null) {
                    isPlay = false;
                    mp.seekTo(0);
                    if (isLoop) {
                        playMp3();
                    }
                    if (onCompleteListener != null) {
                        onCompleteListener.onComplete();
                    }
                } else {
                    if (playIndex + 1 < pathList.size()) {
                        play(pathList.get(++playIndex));
                    } else {
                        if (onCompleteListener != null) {
                            onCompleteListener.onComplete();
                        }
                    }
                }
            }
        });
        return mediaPlayer;
    }

    private MediaPlayer getFormAsset(Context context, String path, final boolean isLoop) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setLooping(isLoop);
            AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(path);
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlay = false;
                    // play(next) releases this player and opens the next asset. With three paths,
                    // finishing index 2 fails 2 + 1 < 3, so the player rewinds and the listener is
                    // told.
                    if (pathList != null && playIndex + 1 < pathList.size()) {
                        play(pathList.get(++playIndex));
                        return;
                    }
                    mp.seekTo(0);
                    if (onCompleteListener != null) {
                        onCompleteListener.onComplete();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }

    private MediaPlayer get(String path, final boolean isLoop) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setLooping(isLoop);
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlay = false;
                    mp.seekTo(0);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }

    private OnCompleteListener onCompleteListener;

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /**
     * 生命周期销毁时释放资源
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
    }


    public interface OnCompleteListener {
        void onComplete();
    }
}
