/*
 * Plays background music during a sport session for one sport state type, using a chain of
 * asynchronous LogicSport requests. play() leads to prepareMusicData, which reads the SportSetting
 * and calls loadPage to request either the station list or a page of the first chosen station.
 * mSportListener's responses then request one track's URL, and OnGetAmeMusic plays it through the
 * shared BackgroundMusicPlayer. The player's end event calls nextMusic, which walks the track
 * index and loads the next page when the list runs out. Playback changes are reported through
 * Callback with the current track name.
 */
package com.ixtetec.ixtetec.other.sound;

import android.app.Application;

import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.AmeMusic;
import com.ixtetec.ixtetec.logic.data.AmeStation;
import com.ixtetec.ixtetec.logic.data.SportSetting;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class SportWithMusicManager {

    private Application mApplication;
    private SportSetting mSetting;
    /**
     * Key into the map returned by GetSportSetting(); it selects which sport's music setting
     * drives playback.
     */
    private int mStateType;
    private AmeStation mAmeStation;
    /**
     * Size of each requested window: page p asks for the range p*20 to p*20+20, so page 2 asks for
     * 40 to 60.
     */
    private final int PAGE_SIZE = 20;

    private String mCurrentPlayingMusicUrl;       // 当前播放的音频URL
    private String mCurrentPlayingMusicName;      // 当前播放的音频名
    private int mCurrentPlayingIndex = 0;           // 当前播放的音频索引
    private int mCurrentPage = 0;                 // 当前加载的音频分组的索引
    private int mCurrentStationsPage = 0;         // 当前加载的专辑的索引
    /**
     * Each flag is set when its request is sent and cleared on a code 0 reply, so only replies to
     * this manager's own requests advance mCurrentPage or mCurrentStationsPage.
     */
    private boolean mIsLoadNewPage = false;           // 是否加载下一个分组
    private boolean mIsLoadNewStationsPage = false;   // 是否加载下一个专辑

    private Callback mCallback;

    public SportWithMusicManager(Application application, int stateType) {
        mApplication = application;
        mStateType = stateType;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * 准备运动音乐数据
     */
    private void prepareMusicData() {

        // The listener must be registered before loadPage sends a request, or the reply that
        // continues the chain would not reach mSportListener.
        setListener();

        // Reread on every prepare, so changeStation picks up a newly chosen station or a disabled
        // music flag.
        mSetting = LogicMgr.Get(LogicSport.class).GetSportSetting().get(mStateType);
        if (mSetting != null && mSetting.music) {
            loadPage(mCurrentStationsPage, mCurrentPage);
            // Hooking the end event to nextMusic keeps tracks playing one after another without a
            // caller stepping in.
            BackgroundMusicPlayer.getInstance().setPlayerController(new BackgroundMusicPlayer.SimpleStateListener() {
                @Override
                public void onEnd(String url) {
                    nextMusic();
                }
            });
        } else {
            stopPlay();
        }
    }

    /**
     * 加载专辑下的一个分组
     *
     * @param stationPageIndex 专辑页的索引
     * @param page             要加载的分组索引
     */
    private void loadPage(int stationPageIndex, int page) {
        // With no chosen station, only the station list is requested; otherwise only the first
        // MusicData entry is used and the rest are ignored.
        if (mSetting.musics == null || mSetting.musics.isEmpty()) {
            LogicMgr.Get(LogicSport.class).SendGetAmeStations(stationPageIndex, stationPageIndex * PAGE_SIZE + PAGE_SIZE);
            mIsLoadNewStationsPage = true;
        } else {
            SportSetting.MusicData musicData = mSetting.musics.get(0);
            LogicMgr.Get(LogicSport.class).SendGetAmeStation(musicData.id, musicData.code, page, page * PAGE_SIZE + PAGE_SIZE);
            mIsLoadNewPage = true;
        }
    }

    /**
     * 切换专辑时执行
     */
    public void changeStation() {
        // mCurrentStationsPage is kept; only the track position and page restart at zero for the
        // new station.
        mCurrentPlayingMusicUrl = null;
        mCurrentPlayingMusicName = null;
        mCurrentPlayingIndex = 0;
        mCurrentPage = 0;
        prepareMusicData();
    }

    /**
     * 播放当前音频，如果当前音频还没有，则初始化播放列表
     */
    public void play() {
        // A null URL means no track has been resolved yet, so the whole request chain is started
        // instead of playing.
        if (mCurrentPlayingMusicUrl == null) {
            prepareMusicData();
        } else {
            BackgroundMusicPlayer.getInstance().playMusic(mApplication, mCurrentPlayingMusicUrl);
            if (mCallback != null) {
                mCallback.onPlay(mCurrentPlayingMusicName);
            }
        }
    }

    /**
     * 继续当前音频音频的播放
     */
    public void continuePlay() {
        // Resumes the player's current track instead of passing a URL to playMusic.
        if (mCurrentPlayingMusicUrl == null) {
            play();
        } else {
            BackgroundMusicPlayer.getInstance().continuePlay();
            if (mCallback != null) {
                mCallback.onPlay(mCurrentPlayingMusicName);
            }
        }
    }

    /**
     * 暂停当前音频音频的播放
     */
    public void pausePlay() {
        // A pause is reported through onStop, the same as a full stop.
        BackgroundMusicPlayer.getInstance().pause();
        if (mCallback != null) {
            mCallback.onStop(mCurrentPlayingMusicName);
        }
    }

    /**
     * 停止播放当前音频音频
     */
    public void stopPlay() {
        BackgroundMusicPlayer.getInstance().stop();
        if (mCallback != null) {
            mCallback.onStop(mCurrentPlayingMusicName);
        }
    }

    public void release() {
        // The listener is removed first so no late reply starts playback on the player being
        // released.
        removeListener();
        BackgroundMusicPlayer.getInstance().release();
    }

    public void setListener() {
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
    }

    public void removeListener() {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
    }

    public void setVolume(float volumn) {
        BackgroundMusicPlayer.getInstance().setVolume(volumn);
    }

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void OnSportSettingUpdate(int code, String mag) {

        }

        @Override
        public void OnGetAmeStations(int code, String msg, int stationId) {
            // After the station list arrives, the first chosen station is looked up in the cached
            // stations by id and the track at mCurrentPlayingIndex is requested; if it is not
            // cached, nothing more is sent.
            if (code == 0 && mIsLoadNewStationsPage) {
                mIsLoadNewStationsPage = false;
                ++mCurrentStationsPage;
            }
            if (mSetting.musics != null && !mSetting.musics.isEmpty()) {
                String id = mSetting.musics.get(0).id;
                mAmeStation = LogicMgr.Get(LogicSport.class).getAmeStations().get(id);
                if (mAmeStation != null) {
                    LogicMgr.Get(LogicSport.class).SendGetAmeMusic(mAmeStation.Items.get(mCurrentPlayingIndex).ItemID);
                }
            }
        }

        @Override
        public void OnGetAmeStation(int code, String msg, String stationId, int page) {
            if (code == 0 && mIsLoadNewPage) {
                mIsLoadNewPage = false;
                ++mCurrentPage;
            }

            // The cache lookup uses the stationId from the reply, which replaces the station
            // nextMusic was reading from.
            mAmeStation = LogicMgr.Get(LogicSport.class).getAmeStations().get(stationId);
            if (mAmeStation != null) {
                // No further page came: the station starts over from its first song.
                if (mCurrentPlayingIndex >= mAmeStation.Items.size()) mCurrentPlayingIndex = 0;
                LogicMgr.Get(LogicSport.class).SendGetAmeMusic(mAmeStation.Items.get(mCurrentPlayingIndex).ItemID);
                // The name is stored before the URL arrives so OnGetAmeMusic can report it with
                // onPlay.
                mCurrentPlayingMusicName = mAmeStation.Items.get(mCurrentPlayingIndex).Name;
            } else {
                // A station missing from the cache falls back to requesting the first station-list
                // window, 0 to 20.
                LogicMgr.Get(LogicSport.class).SendGetAmeStations(0, PAGE_SIZE);
            }
        }

        @Override
        public void OnGetAmeMusic(int code, String msg, String itemId, AmeMusic ameMusic) {
            // Storing the URL makes later play() calls replay this track instead of restarting the
            // request chain.
            mCurrentPlayingMusicUrl = ameMusic.FullUrl;
            BackgroundMusicPlayer.getInstance().playMusic(mApplication, mCurrentPlayingMusicUrl);
            if (mCallback != null) {
                mCallback.onPlay(mCurrentPlayingMusicName);
            }
        }
    };

    /**
     * 下一曲
     */
    public void nextMusic() {
        // With no station loaded yet, nextMusic behaves like play(); otherwise it steps the index
        // forward.
        stopPlay();
        if (mAmeStation == null) {
            play();
        } else {
            ++mCurrentPlayingIndex;
            if (mCurrentPlayingIndex >= mAmeStation.Items.size()) {
                // Past the last item the next page is requested; mCurrentPage already points past
                // the last loaded page. For example, with 20 items index 19 becomes 20, and if the
                // reloaded station still has only 20 items, OnGetAmeStation wraps the index to 0.
                // That path reports onPlay, not onMusicChanged.
                loadPage(mCurrentStationsPage, mCurrentPage);
            } else {
                mCurrentPlayingMusicName = mAmeStation.Items.get(mCurrentPlayingIndex).Name;
                LogicMgr.Get(LogicSport.class).SendGetAmeMusic(mAmeStation.Items.get(mCurrentPlayingIndex).ItemID);
                if (mCallback != null) {
                    mCallback.onMusicChanged(mCurrentPlayingMusicName);
                }
            }
        }
    }

    /**
     * 手动上一曲
     */
    public void preMusic() {
        stopPlay();
        if (mAmeStation == null) {
            play();
        } else {
            --mCurrentPlayingIndex;
            // Clamped at zero, so going back from the first track plays the first track again.
            if (mCurrentPlayingIndex < 0) {
                mCurrentPlayingIndex = 0;
            }
            mCurrentPlayingMusicName = mAmeStation.Items.get(mCurrentPlayingIndex).Name;
            LogicMgr.Get(LogicSport.class).SendGetAmeMusic(mAmeStation.Items.get(mCurrentPlayingIndex).ItemID);
            if (mCallback != null) {
                mCallback.onMusicChanged(mCurrentPlayingMusicName);
            }
        }
    }

    /**
     * 当前是否正在播放音乐
     */
    public boolean isPlaying() {
        return BackgroundMusicPlayer.getInstance().isPlaying();
    }

    public String getCurrentPlayingMusicName() {
        // Callers get an empty string instead of null before any track name is known.
        return mCurrentPlayingMusicName == null || mCurrentPlayingMusicName.isEmpty() ? "" : mCurrentPlayingMusicName;
    }

    /**
     * The constructor registers a listener that puts each returned URL into a queue of capacity 2,
     * where put blocks while it is full, and then plays that URL; each track end removes the queue
     * head. run() sends one music request per id in order.
     */
    private class DataPrepareRunnable implements Runnable {
        private List<String> requestList;
        private BlockingQueue<String> blockingQueue;

        public DataPrepareRunnable(List<String> requestList) {
            this.requestList = requestList;
            blockingQueue = new ArrayBlockingQueue<String>(2);
            LogicMgr.Get(LogicSport.class).AddListener(new LogicSport.Listener() {
                @Override
                public void OnGetAmeMusic(int code, String msg, String itemId, AmeMusic ameMusic) {
                    try {
                        blockingQueue.put(ameMusic.FullUrl);
                        mCurrentPlayingMusicUrl = ameMusic.FullUrl;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    BackgroundMusicPlayer.getInstance().playMusic(mApplication, mCurrentPlayingMusicUrl);
                    BackgroundMusicPlayer.getInstance().setPlayerController(new BackgroundMusicPlayer.SimpleStateListener() {
                        @Override
                        public void onEnd(String url) {
                            try {
                                blockingQueue.remove();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    if (mCallback != null) {
                        mCallback.onPlay(mCurrentPlayingMusicName);
                    }
                }
            }, getClass().getName());
        }

        @Override
        public void run() {
            for (String musicId : requestList) {
                LogicMgr.Get(LogicSport.class).SendGetAmeMusic(musicId);
            }
        }
    }

    public interface Callback {

        /**
         * onMusicChanged fires only on the manual and in-page steps of nextMusic and preMusic;
         * onPlay fires whenever playback starts.
         */
        void onMusicChanged(String musicName);      // 音乐切换

        void onPlay(String musicName);              // 音乐播放

        void onStop(String musicName);              // 音乐响应停止
    }
}
