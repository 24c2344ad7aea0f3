package com.alnevex.me.media;

/**
 * One sound of UnitSoundPool: the loaded source id, how often it loops, the stream it plays on
 * and whether it is playing.
 */
public class SoundPoolTask {
    public int sourceId;
    public int loopCount;
    public int streamId;
    public boolean isPlay;

    public SoundPoolTask(int sourceId, int loopCount) {
        this.sourceId = sourceId;
        this.loopCount = loopCount;
    }
}
