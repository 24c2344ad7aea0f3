/*
 * Lists a music station's tracks and plays the one the user taps. A tap only records the selected
 * position and rebinds every row. The bind of that row then grows its text, stops the player and
 * asks LogicSport for the track, and mSportListener plays it once the matching reply arrives.
 * removeListener is the only place that unregisters the listener and releases the player, so the
 * owner must call it when the list goes away.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemMusicDetailBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.AmeMusic;
import com.ixtetec.ixtetec.logic.data.AmeStation;

import java.io.IOException;

public class MusicAdapter  extends BaseRecycleAdapter<AmeStation.AmeItem> {
    private MediaPlayer mMediaPlayer;
    /**
     * Row the user last tapped, or -1 before any tap; it marks the selected row even while its
     * track is still loading.
     */
    private int mPlayingPosition= -1;
    /**
     * Row whose track has already been requested, so a later rebind of that row does not request
     * it again; each tap clears it.
     */
    private int mRequestedPosition = -1;
    /**
     * Item id of the latest request; replies for any other id are ignored, and null, as set by a
     * tap, drops every pending reply.
     */
    private String mRequestedItemId;
    private AmeStation mAmeStation;
    private Application mApplication;
     public MusicAdapter(Application application) {
         mApplication = application;
        mMediaPlayer = new MediaPlayer();
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener,getClass().getName());
    }
    public void setAmeStation(AmeStation ameStation) {
        mAmeStation = ameStation;
        setData(ameStation.Items);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void setItemView(RecycleHolder holder, AmeStation.AmeItem model, int position, int viewType) {
        ItemMusicDetailBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding==null)return;
        binding.tvTitle.setText(model.Name);
        // Only the first artist is shown; an empty artist list gives a blank line.
        binding.tvDesc.setText(model.Artists.isEmpty()?"" : model.Artists.get(0));

        // The selected row shows the sound icon. If the player is already playing, or its track
        // was already requested, its text is left as it is. Otherwise it grows and a new track is
        // requested.
        if (position == mPlayingPosition && mPlayingPosition!=-1) { //需要把改item文字变大
            binding.ivIconSound.setVisibility(View.VISIBLE);
            if (mPlayingPosition==position && (mMediaPlayer.isPlaying() || mRequestedPosition==position)){ //不需要变大
            } else{ //变大
                mRequestedPosition = position;
                startPlayMusicWithAnimation(binding, model,true);
            }
        } else {
            // Other rows go back to the fixed 15 sp and 12 sp sizes, undoing any growth a recycled
            // view kept from being the selected row.
            binding.ivIconSound.setVisibility(View.INVISIBLE);
            binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            binding.tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }

         binding.getRoot().setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Stops the current track at once and forgets the pending request, so a late
                 // reply for the previous item no longer matches.
                 stopMusic();
                 mRequestedPosition = -1;
                 mRequestedItemId = null;
                 mPlayingPosition = position;
                 notifyDataChange();
             }
         });

    }
    public void removeListener(){
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        stopMusic();
        mMediaPlayer.release();
        sendBroadcast(1);
    }
    private void startPlayMusicWithAnimation(ItemMusicDetailBinding binding, AmeStation.AmeItem ameItem,  boolean onOff) {

        ValueAnimator valueAnimator ;
        if (onOff) {
            valueAnimator =ValueAnimator.ofFloat(0,2);
        } else {
            valueAnimator =ValueAnimator.ofFloat(0,-2);
        }
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Each frame adds the current animated value, in pixels, to the current size, so
                // the total growth is the sum over all frames and depends on the frame count.
                binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.tvTitle.getTextSize()+value);
                binding.tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,binding.tvDesc.getTextSize()+value);
            }
        });
        valueAnimator.start();

        stopMusic();
        mRequestedItemId = String.valueOf(ameItem.ItemID);
        LogicMgr.Get(LogicSport.class).SendGetAmeMusic(ameItem.ItemID);

    }
     private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void OnGetAmeMusic(int code, String msg, String itemId, AmeMusic ameMusic) {
            // Playback starts only for a reply with code 0 whose id equals the latest request.
            if (code == 0 && ameMusic!=null && mRequestedItemId != null && mRequestedItemId.equals(itemId)) {
                playMusic(ameMusic);
            }
        }
    };


    private void stopMusic() {
        if (mMediaPlayer.isPlaying()) { //如果在播放状态 就先停止
            mMediaPlayer.stop();
        }
    }

    private void playMusic(AmeMusic ameMusic) {
        sendBroadcast(0);

        try {
            mMediaPlayer.reset();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(ameMusic.FullUrl);
            // prepare blocks the calling thread while the stream at FullUrl is opened; an
            // IOException is only printed, and nothing plays.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the MUSIC_CONTROL action with an int extra "order": 0 from playMusic before a track
     * loads, 1 from removeListener. Nothing is sent without an Application.
     */
    private void sendBroadcast(int order) {
     if (mApplication!=null) {
         Intent intent = new Intent();
         intent.setAction("com.ixtetec.ixtetec.MUSIC_CONTROL");
         intent.putExtra("order",order);
         mApplication.sendBroadcast(intent);
     }
    }
    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_music_detail;
    }
}
