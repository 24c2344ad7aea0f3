/*
 * Keeps a static registry of numbered audio players, each holding a MediaPlayer, a playlist of
 * paths and its own focus listener. CreateAudioPlay registers an entry and returns its id, and the
 * public PlayVoice methods fill that entry's playlist before the private PlayVoice builds a fresh
 * MediaPlayer for the current index. It tries an asset first and then a plain path. Completion and
 * error listeners move on through PlayNext, which on the last item abandons focus and fires the
 * shared callbacks. Init must run before any playback or focus handling, since mContext is read
 * there, and every id-based method ignores unknown ids.
 */
package com.ixtetec.ixtetec.other.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ixtetec.ixtetec.utils.LogUtils;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class AudioPlayerManager
{
    public static final String TAG = "====AudioPlayerManager";

    /**
     * Reacts to focus changes for one PlayerInfo. It pauses on loss or transient loss and halves
     * the music stream volume on a duck. On regain it restores the saved volume and restarts or
     * resumes playback, depending on the state seen before the gain.
     */
    private static class MyAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener
    {
        /**
         * Holds the music stream volume as read on the most recent non-gain change; the gain
         * handler writes it back.
         */
        private int mOriginalVol;
        private boolean mShouldStart = true;
        private int mPreviousState;
        private PlayerInfo mInfo = null;

        MyAudioFocusChangeListener(PlayerInfo pi)
        {
            mInfo = pi;
        }

        @Override
        public void onAudioFocusChange(int focusChange)
        {
            handlerAudioFocus(focusChange);
            // Recorded after handling, so that during a gain handlerAudioFocusGain still sees the
            // state that came before it.
            mPreviousState = focusChange;
        }

        private void handlerAudioFocus(int focusChange)
        {
            AudioManager audioMgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (focusChange != AudioManager.AUDIOFOCUS_GAIN)
            {
                // The volume is captured before the duck case lowers it, so the later gain can
                // restore the undimmed level.
                mOriginalVol = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            switch (focusChange)
            {
                case AudioManager.AUDIOFOCUS_GAIN:
                {
                    handlerAudioFocusGain();
                }
                break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if(mInfo!=null && mInfo.player!=null)
                        mInfo.player.pause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Integer halving of the system stream volume, not the player volume; for
                    // example a stream volume of 7 becomes 3.
                    audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,
                            mOriginalVol / 2, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    break;
                default:
                    break;
            }
        }

        private void handlerAudioFocusGain()
        {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            // The cases fall through in a chain. After a full loss the current item is rebuilt and
            // started; after a transient loss the paused player is started again. All three loss
            // states end by restoring mOriginalVol.
            switch (mPreviousState)
            {
                case AudioManager.AUDIOFOCUS_LOSS:
                    if(mInfo!=null)
                        PlayVoice(mInfo);
                    // PlayVoice has already started playback, so this flag makes the next case
                    // skip its start exactly once; that case then sets the flag back to true.
                    mShouldStart = false;
                    // fall through
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (mShouldStart)
                    {
                        if(mInfo!=null && mInfo.player!=null)
                            mInfo.player.start();
                    } else
                    {
                        mShouldStart = true;
                    }
                    // fall through
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    am.setStreamVolume(AudioManager.STREAM_MUSIC,
                            mOriginalVol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Per-id state. Each instance builds its own focus listener bound to itself, so requests and
     * abandons for one id pass the same listener object.
     */
    private static class PlayerInfo
    {
        MediaPlayer player = null;
        MyAudioFocusChangeListener focusChangeListener;
        boolean requestFocus = false;
        boolean isLoop = false;
        float volume = 1;

        /**
         * Index into paths of the item being played; only PlayNext advances it and the public
         * PlayVoice methods reset it to 0.
         */
        int idx = 0;

        public PlayerInfo()    {
            focusChangeListener = new MyAudioFocusChangeListener(this);
        }

        ArrayList<String> paths = new ArrayList<>();
    }

    public interface CallBack
    {
        public void onCompletion();
    }

    public interface CallBack2
    {
        public void onCompletion(String path);
    }

    /**
     * A TreeMap iterates its keys in ascending order, which the gap search in CreateAudioPlay
     * depends on.
     */
    private static Map<Integer, PlayerInfo> mMediaPlayers = new TreeMap<>();
    private static Context mContext;
    /**
     * Both callbacks are shared by every player. PlayNext clears mCallBack after one use, while
     * mCallBack2 stays registered.
     */
    private static CallBack mCallBack = null;
    private static CallBack2 mCallBack2 = null;

    public static void setAudioCallBack(CallBack cb)
    {
        mCallBack = cb;
    }

    public static void setAudioCallBack2(CallBack2 cb)
    {
        mCallBack2 = cb;
    }

    public static void Init(Context cxt)
    {
        mContext = cxt;
    }

    // Uses the lowest id not yet taken
    public static int CreateAudioPlay(boolean requestFocus, boolean looping)
    {
        PlayerInfo info = new PlayerInfo();
        info.requestFocus = requestFocus;
        info.isLoop = looping;
        // Finds the first gap in the sorted ids: for keys {0,1,3}, idx goes 0 and then 1, stops at
        // key 3 and returns 2. For keys {0,1} it returns 2, and for an empty map it returns 0.
        int idx = 0;
        for (int i : mMediaPlayers.keySet()) {
            if (i != idx)
                break;
            idx++;
        }
        LogUtils.d(TAG, "CreateAudioPlay: ++++++++++++++++++++++++++++" + idx);
        mMediaPlayers.put(idx, info);
        return idx;
    }

    public static void PlayVoice(int player, String path)
    {
        if (!mMediaPlayers.containsKey(player))
        {
            return;
        }
        PlayerInfo info = mMediaPlayers.get(player);
        // Replaces the playlist and restarts from its first entry. The path list must not be
        // empty, because the private PlayVoice reads paths.get(idx).
        info.paths.clear();
        info.paths.add(path);
        info.idx = 0;
        PlayVoice(info);
    }

    public static void PlayVoice(int player, ArrayList<String> sequence)
    {
        if (!mMediaPlayers.containsKey(player))
            return;
        PlayerInfo info = mMediaPlayers.get(player);
        info.paths.clear();
        info.paths.addAll(sequence);
        info.idx = 0;
        PlayVoice(info);
    }

    private static void PlayVoice(final PlayerInfo info)
    {
        // Each call discards the previous MediaPlayer and builds a new one, so looping and volume
        // are always applied from PlayerInfo.
        if (info.player != null)
        {
            info.player.stop();
            info.player.release();
            info.player = null;
        }

        info.player = new MediaPlayer();
        info.player.setLooping(info.isLoop);
        info.player.setVolume(info.volume, info.volume);

        info.player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A looping entry retries the same path, and any other entry skips ahead.
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                if(info.isLoop)
                    PlayVoice(info);
                else
                    PlayNext(info);
                return true;
            }
        });

        info.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // A looping entry replays the current path with a new player, and any other entry
                // advances through PlayNext.
                if(info.isLoop)
                    PlayVoice(info);        //循环播放
                else {
                    mp.stop();
                    PlayNext(info);
                }
            }
        });

        // Focus is requested only for players created with requestFocus and an audible volume.
        // Abandons below check only requestFocus, so focus taken at an audible volume is still
        // released after the volume later drops to 0.
        if (info.requestFocus && info.volume > 0)
        {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            am.requestAudioFocus(info.focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
        String path = info.paths.get(info.idx);
        try
        {
            // First treats the path as an asset. The descriptor is closed in the finally block,
            // after setDataSource has been given its offset and length.
            AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd(path);
            FileDescriptor fd = assetFileDescriptor.getFileDescriptor();
            long startOffset = assetFileDescriptor.getStartOffset();
            long length = assetFileDescriptor.getLength();
            try
            {
                info.player.setDataSource(fd, startOffset, length);
            } finally
            {
                assetFileDescriptor.close();
            }
            info.player.prepare();
            info.player.start();
        } catch (IOException ex)
        {
            // Only a FileNotFoundException from the asset lookup falls back to treating the path
            // as a file path or URI. Any other failure, including a failed fallback, skips to the
            // next item.
            if (ex instanceof FileNotFoundException)
            {
                try
                {
                    info.player.setDataSource(path);
                    info.player.prepare();
                    info.player.start();
                } catch (IOException e)
                {
                    e.printStackTrace();
                    PlayNext(info);
                }
            } else
            {
                ex.printStackTrace();
                PlayNext(info);
            }
        } catch (IllegalArgumentException | IllegalStateException e)
        {
            e.printStackTrace();
            PlayNext(info);
        }
    }




    /**
     * Advances to the next item or finishes the sequence. With 3 paths and idx 1, idx becomes 2
     * and playback continues; with idx 2, the sequence finishes. The path is read before any
     * advance, so mCallBack2 receives the last path even when that item failed.
     */
    private static void PlayNext(final PlayerInfo info)
    {
        String path = info.paths.get(info.idx);
        if (info.idx + 1 < info.paths.size())
        {
            info.idx++;
            PlayVoice(info);
        } else
        {
            // Abandons focus whenever requestFocus is set, even if the volume was 0 and no focus
            // was requested.
            if (info.requestFocus)
            {
                AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                am.abandonAudioFocus(info.focusChangeListener);
            }

            if (mCallBack != null)
            {
                mCallBack.onCompletion();
                mCallBack = null;
            }

            if (mCallBack2 != null)
            {
                mCallBack2.onCompletion(path);
            }
        }
    }

    /**
     * Stops playback but keeps the MediaPlayer. The next PlayVoice releases it and builds a new
     * one.
     */
    public static void Stop(int player)
    {
        if (!mMediaPlayers.containsKey(player))
            return;

        PlayerInfo info = mMediaPlayers.get(player);
        if (info.player == null)
        {
            return;
        }

        if (info.requestFocus)
        {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(info.focusChangeListener);
        }
        info.player.stop();
    }

    public static void Pause(int player)
    {
        if (!mMediaPlayers.containsKey(player))
            return;
        PlayerInfo info = mMediaPlayers.get(player);
        if (info.player == null)
        {
            return;
        }

        if (info.requestFocus)
        {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(info.focusChangeListener);
        }
        info.player.pause();
    }

    public static void Resume(int player)
    {
        if (!mMediaPlayers.containsKey(player))
            return;
        PlayerInfo info = mMediaPlayers.get(player);
        if (info.player == null)
        {
            return;
        }

        // Uses the same condition as the private PlayVoice, so a muted player resumes without
        // taking focus.
        if (info.requestFocus && info.volume > 0)
        {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            am.requestAudioFocus(info.focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
        info.player.start();
    }

    public static void Release(int player)
    {
        if (!mMediaPlayers.containsKey(player))
            return;
        PlayerInfo info = mMediaPlayers.get(player);
        // The entry is removed first, so its id is free for CreateAudioPlay even when no
        // MediaPlayer was ever created.
        mMediaPlayers.remove(player);
        LogUtils.d(TAG, "Release: -----------------------------------" + player);
        if (info.player == null)
        {
            return;
        }

        if (info.requestFocus)
        {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(info.focusChangeListener);
        }
        info.player.stop();
        info.player.release();
    }

    /**
     * The volume is stored even before a player exists, so the next PlayVoice applies it. A volume
     * of 0 also stops later focus requests.
     */
    public static void SetVolume(int player, float volume)
    {
        if (!mMediaPlayers.containsKey(player))
            return;

        PlayerInfo info = mMediaPlayers.get(player);
        info.volume = volume;
        if (info.player == null)
            return;
        info.player.setVolume(volume, volume);
    }
}
