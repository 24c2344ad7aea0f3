package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * One entry of a user's album: the album record (its pictures as JSON array text, whether others
 * may see it) and the post it belongs to.
 */
public class AlbumsData extends BaseData implements Serializable {
    private Album album;
    private DailyDetailData daily;

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public DailyDetailData getDaily() {
        return daily;
    }

    public void setDaily(DailyDetailData daily) {
        this.daily = daily;
    }

    public static class Album implements Serializable {
        private long id;
        private String images;
        private int isOpen;

        public long getId() {
            return id;
        }

        /** The pictures, as JSON array text. */
        public String getImages() {
            return images;
        }

        /** 1: everyone may see it. */
        public int getIsOpen() {
            return isOpen;
        }
    }
}
