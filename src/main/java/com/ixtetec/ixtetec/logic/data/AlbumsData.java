package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.List;

/**
 * One post in a user's album: the post and its pictures or video.
 */
public class AlbumsData extends BaseData implements Serializable {
    private DailyDetailData daily;
    private List<MediaFileData> medias;

    public DailyDetailData getDaily() {
        return daily;
    }

    public void setDaily(DailyDetailData daily) {
        this.daily = daily;
    }

    public List<MediaFileData> getMedias() {
        return medias;
    }

    public void setMedias(List<MediaFileData> medias) {
        this.medias = medias;
    }
}
