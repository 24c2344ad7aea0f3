/*
 * Wraps one SoundPool so callers address sounds by their load order instead of by sample id. Each
 * load call appends the pool's sample id to a list, and play, stop, pause, resume and unLoad find
 * the id by list position. play keeps one task per sample id that holds the loop count and the
 * last stream id. The load-complete listener replays a task still flagged as waiting, which covers
 * a play issued before its sample finished loading. After setLifeCycle, the lifecycle's destroy
 * event releases the pool.
 */
package com.alnevex.me.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseArray;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.IOException;
import java.util.ArrayList;

public class UnitSoundPool implements LifecycleObserver {

    private ArrayList<Integer> sourceIdList = new ArrayList<>();
    private SparseArray<SoundPoolTask> soundTask = new SparseArray<>();
    private SoundPool mSoundPool;

    private UnitSoundPool(){

    }

    public static UnitSoundPool create(int maxStream){
        final UnitSoundPool unitSoundPool = new UnitSoundPool();
        // API 21 and later build the pool with media usage attributes. Older versions use the
        // constructor with the music stream and quality 0.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attr = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA)
                    .build();
            unitSoundPool.mSoundPool = new SoundPool.Builder().setMaxStreams(maxStream).setAudioAttributes(attr).build();
        } else
            unitSoundPool.mSoundPool = new SoundPool(maxStream, AudioManager.STREAM_MUSIC, 0);



        // 加载完成后播放仍在等待的任务
        unitSoundPool.mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int i1) {
                // Tasks are keyed by sample id, and the load status argument is not checked before
                // replaying.
                SoundPoolTask task = unitSoundPool.soundTask.get(sampleId);
                if (task != null && task.isPlay){
                    task.isPlay = false;
                    unitSoundPool.startPlay(task);
                }
            }
        });



        return unitSoundPool;
    }

    public UnitSoundPool setLifeCycle(LifecycleOwner owner){
        owner.getLifecycle().addObserver(this);
        return this;
    }

    public int load(String filePath){
        int load = mSoundPool.load(filePath, 1);
        sourceIdList.add(load);
        return load;
    }

    public int load(Context context, int rawId){
        int load = mSoundPool.load(context, rawId, 1);
        sourceIdList.add(load);
        return load;
    }

    public int loadAsset(Context context, String assetPath){
        // If the asset cannot be opened, -1 is returned and nothing is appended. Later sounds then
        // shift down one position compared with the number of load calls made.
        int load = -1;
        try {
            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(assetPath);
            load = mSoundPool.load(fileDescriptor, 1);
            fileDescriptor.close();
            sourceIdList.add(load);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return load;
    }

    /**
     *
     * @param index      加载顺序
     */
    public void unLoad(int index){
        // unLoad leaves the id and its task in place, so positions of later sounds stay the same.
        // An index outside the list throws from ArrayList.get.
        int sourceId = sourceIdList.get(index);
        mSoundPool.unload(sourceId);
    }

    /**
     *
     * @param index      加载顺序
     * @param loopCount  存活周期内播放次数
     */
    public void play(int index, int loopCount){
        int sourceId = sourceIdList.get(index);
        SoundPoolTask task = this.soundTask.get(sourceId);
        if (task == null){
            // SoundPool treats loop 0 as one play and -1 as endless. So play(i, 3) gives loop 2
            // (three plays) and play(i, 0) gives -1, which loops forever.
            task = new SoundPoolTask(sourceId, loopCount - 1);
            task.isPlay = true;
            this.soundTask.put(sourceId, task);
        }
        // An existing task is replayed with its first loop count, and the loopCount passed now is
        // ignored.
        startPlay(task);
    }

    private int startPlay(SoundPoolTask task){
        // Plays at full left and right volume, priority 1 and normal rate, and stores the new
        // stream id for stop, pause and resume.
        task.streamId = mSoundPool.play(task.sourceId, 1, 1, 1, task.loopCount, 1);
        return task.streamId;
    }

    /**
     *
     * @param index    加载顺序
     */
    public void stop(int index){
        int sourceId = sourceIdList.get(index);
        SoundPoolTask task = this.soundTask.get(sourceId);
        // Acts on the most recent stream id only; a sound never played has no task and is skipped.
        if (task != null)
            mSoundPool.stop(task.streamId);
    }

    /**
     *
     * @param index   加载顺序
     */
    public void pause(int index){
        int sourceId = sourceIdList.get(index);
        SoundPoolTask task = this.soundTask.get(sourceId);
        if (task != null)
            mSoundPool.pause(task.streamId);
    }

    /**
     *
     * @param index   加载顺序
     */
    public void resume(int index){
        int sourceId = sourceIdList.get(index);
        SoundPoolTask task = this.soundTask.get(sourceId);
        if (task != null)
            mSoundPool.resume(task.streamId);
    }

    /**
     * 暂停所有声音
     */
    public void pauseAll(){
        mSoundPool.autoPause();
    }

    /**
     * 重新播放所有声音
     */
    public void resumeAll(){
        mSoundPool.autoResume();
    }

    /**
     * 释放资源
     */
    public void release(){
        mSoundPool.release();
    }



    /**
     * This runs only for an owner registered through setLifeCycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy(){
        release();
    }



}
