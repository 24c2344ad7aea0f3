/*
 * Reads and sets the volume of one audio stream type, music by default, and reports volume changes
 * for that type through a broadcast receiver. register subscribes to the volume-changed broadcast.
 * Each matching intent calls ChangeListener.onChange with the current volume. A bound lifecycle's
 * ON_DESTROY unregisters the receiver, pairing with register.
 */
package com.alnevex.me.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class UnitAudio implements LifecycleObserver {

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    private Context context;
    private AudioManager audioManager;
    private int steamType = AudioManager.STREAM_MUSIC;
    private ChangeListener changeListener;

    public UnitAudio(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setLifeCycle(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * Changes both the stream that the volume methods act on and the broadcasts that get reported.
     */
    public void setSteamType(int steamType) {
        this.steamType = steamType;
    }

    /**
     * 获取当前音量
     */
    public int getCurrentVolume() {
        // Returns -1 when no AudioManager was obtained, as getMaxVolume also does.
        return audioManager != null ? audioManager.getStreamVolume(steamType) : -1;
    }

    /**
     * 设置音量
     */
    public void setVolume(int position, int flag) {
        // position is the new volume index; flag is passed to AudioManager unchanged.
        audioManager.setStreamVolume(steamType, position, flag);
    }

    public int getMaxVolume() {
        return audioManager != null ? audioManager.getStreamMaxVolume(steamType) : -1;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent without the stream-type extra reads -1 and matches only when steamType is
            // -1.
            int type = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
            if (VOLUME_CHANGED_ACTION.equals(action) && type == steamType) {
                if (changeListener != null) {
                    // The value reported is read again from AudioManager, not taken from the
                    // intent.
                    changeListener.onChange(getCurrentVolume());
                }
            }
        }

    };

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(VOLUME_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public void unRegister() {
        context.unregisterReceiver(receiver);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        unRegister();
    }

    public interface ChangeListener {
        public void onChange(int volume);
    }


}
