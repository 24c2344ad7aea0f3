/*
 * Screen that controls background music during a sport of the type given by the "type" argument,
 * or -1 without one. It reads the sport setting and voice settings from LogicSport, shows the
 * station name and current track, and mirrors playback in btnPlay's selected state and a Boolean
 * tag. Playback changes come back through a callback registered on RunOutdoorService and cleared
 * in onDestroyView. initData runs on resume, on being shown and after each setting update, so the
 * display follows the latest settings.
 */
package com.ixtetec.ixtetec.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentMusicControlBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.AmeStation;
import com.ixtetec.ixtetec.logic.data.SportSetting;
import com.ixtetec.ixtetec.logic.data.VoiceSetting;
import com.ixtetec.ixtetec.other.sound.SportWithMusicManager;
import com.ixtetec.ixtetec.service.RunOutdoorService;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.Map;

/**
 * Music control during a sport. Commands go out as broadcast "com.ixtetec.ixtetec.MUSIC_CONTROL" with
 * int extra "order": 0/1 from the play toggle, 2 next, 3 previous, 4 after a setting update, 5
 * when shown, 6 when hidden.
 */
public class MusicControlFragment extends IxtetecFragment {
    private FragmentMusicControlBinding mBinding;

    private SportSetting mSportSetting;

    /**
     * Copied from the sport setting's music flag; while false the play toggle does nothing and the
     * cover stays visible.
     */
    private boolean mPlayMusicOnOff = false;

    private AmeStation mUseAmeStation;

    /**
     * Id of the first music entry in the sport setting, used as the key into the station map.
     */
    private String mCategoryId;

    private int mStateType;

    /**
     * Registered in initData and removed in onDestroy; after a setting update it reloads the
     * screen and then sends order 4.
     */
    private LogicSport.Listener mOnSportListenenr = new LogicSport.Listener() {
        @Override
        public void OnSportSettingUpdate(int code, String info) {
            initData();
            sendBroadcast(4);
        }

        @Override
        public void OnVoiceSettingUpdate() {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_music_control, container, false);

        mView = mBinding.getRoot();

        mContext = getActivity();

        if (getArguments() != null) {
            mStateType = getArguments().getInt("type", -1);
        } else {
            mStateType = -1;
        }

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBinding.layoutTitle.back(this).setTitle(getResources().getString(R.string.ixtetec_music_music_control));

        // Opens the station list for the same sport type.
        mBinding.btnMusicSetting.setOnClickListener((v) -> {
            AddFragment(R.id.actmain_fragments, StationListFragment.getInstance(mStateType));
        });

        // 0：引导语音音量，1：音乐音量
        mBinding.sbGuideVoice.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener(0));
        mBinding.sbMusicVoice.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener(1));

        mBinding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping tracks is treated as resuming playback, so the button is marked as
                // playing.
                sendBroadcast(2);
                mBinding.btnPlay.setTag(true);
                mBinding.btnPlay.setSelected(true);
            }
        });

        mBinding.btnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcast(3);
                mBinding.btnPlay.setTag(true);
                mBinding.btnPlay.setSelected(true);
            }
        });

        mBinding.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayMusicOnOff) {
                    // A missing tag counts as playing, so the first tap before any state arrives
                    // sends 0 and deselects the button.
                    boolean isPlaying = mBinding.btnPlay.getTag() == null ? true : (boolean) mBinding.btnPlay.getTag();
                    if (isPlaying) {
                        sendBroadcast(0);
                        mBinding.btnPlay.setSelected(false);
                    } else {
                        sendBroadcast(1);
                        mBinding.btnPlay.setSelected(true);
                    }
                    mBinding.btnPlay.setTag(!isPlaying);
                }
            }
        });
        // Keeps the button and the track text in step with playback changes made outside this
        // screen.
        RunOutdoorService.getInstance().setBackgroundMusicCallback(new SportWithMusicManager.Callback() {
            @Override
            public void onPlay(String musicName) {
                mBinding.btnPlay.setTag(true);
                mBinding.btnPlay.setSelected(true);
                initMusicContent();
            }

            @Override
            public void onStop(String musicName) {
                mBinding.btnPlay.setTag(false);
                mBinding.btnPlay.setSelected(false);
            }

            @Override
            public void onMusicChanged(String musicName) {
                initMusicContent();
            }
        });

    }

    private void initData() {
        // Called on every initData, so the listener is added again on each resume or show.
        LogicMgr.Get(LogicSport.class).AddListener(mOnSportListenenr, getClass().getName());

        Map<Integer, SportSetting> settingMap = LogicMgr.Get(LogicSport.class).GetSportSetting();

        // If this type has no setting, mPlayMusicOnOff keeps its last value, which starts as
        // false.
        mSportSetting = settingMap.get(mStateType);
        if(mSportSetting != null) {
            mPlayMusicOnOff = mSportSetting.music;
        }

        initMusicContent();

        //声音设置
        Map<Integer, VoiceSetting> settingVoice = LogicMgr.Get(LogicSport.class).GetVoiceSetting();

        // Voice settings are keyed 0 for guide voice and 1 for music, matching the seek bar
        // listener types.
        VoiceSetting guide = settingVoice.get(0);
        VoiceSetting music = settingVoice.get(1);

        // Volume is stored from 0 to 1 and scaled to the 0 to 100 bar, so 0.35 shows as 35; a
        // missing setting shows 100.
        mBinding.sbGuideVoice.setProgress(guide == null ? 100 : (int) (guide.volume * 100));
        mBinding.sbMusicVoice.setProgress(music == null ? 100 : (int) (music.volume * 100));

        boolean isPlaying = RunOutdoorService.getInstance().isPlayingBackgroundMusic();
        mBinding.btnPlay.setTag(isPlaying);
        mBinding.btnPlay.setSelected(isPlaying);
    }

    private void initMusicContent() {
        if (mPlayMusicOnOff) {
            mBinding.ivCover.setVisibility(View.GONE);
            Map<String, AmeStation> map = LogicMgr.Get(LogicSport.class).getAmeStations();
            // Text appears only when stations, the setting and its music list all exist; an
            // unknown station id leaves the cover hidden and the old text unchanged.
            if (map != null && !map.isEmpty() && mSportSetting != null && mSportSetting.musics != null && !mSportSetting.musics.isEmpty()){
                mCategoryId = mSportSetting.musics.get(0).id;
                mUseAmeStation = map.get(mCategoryId);
                if (mUseAmeStation != null) {
                    String curMusicName = RunOutdoorService.getInstance().getCurrentPlayingMusicName();
                    String content = mUseAmeStation.Name + "-" + curMusicName;
                    mBinding.tvPlayingMusic.setText(content);
                }
            }else {
                mBinding.ivCover.setVisibility(View.VISIBLE);
                mBinding.tvPlayingMusic.setText("");
            }
        } else {
            mBinding.ivCover.setVisibility(View.VISIBLE);
            mBinding.tvPlayingMusic.setText("");
        }

    }

    /**
     * Does nothing once the fragment is detached from its activity.
     */
    private void sendBroadcast(int order) {
        if (getActivity() == null) return;
        Intent intent = new Intent();
        intent.setAction("com.ixtetec.ixtetec.MUSIC_CONTROL");
        intent.putExtra("order", order);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown sends 5 before refreshing; hidden sends 6.
        if(!hidden) {
            sendBroadcast(5);
            initData();
        } else {
            sendBroadcast(6);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the callback stops the service from updating this view's bindings after they
        // are destroyed.
        RunOutdoorService.getInstance().setBackgroundMusicCallback(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogicMgr.Get(LogicSport.class).RemoveListener(mOnSportListenenr);
    }


    /**
     * Writes the bar value straight into the voice setting of its type.
     */
    private static class SimpleSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        int type;

        public SimpleSeekBarChangeListener(int type) {
            this.type = type;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Each change builds a new VoiceSetting with only the type and volume; progress 35
            // becomes 0.35. fromUser is not checked, so setProgress calls write back too.
            VoiceSetting voiceSetting = new VoiceSetting(type);
            voiceSetting.volume = 1f * progress / 100;
            LogicMgr.Get(LogicSport.class).UpdateVoiceSetting(voiceSetting);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
