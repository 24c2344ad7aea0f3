/*
 * Pairs the collection record with the post it refers to; both are plain fields with getters and
 * setters.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * The answer to collecting a post: the collection record and the post with its new count.
 */
public class CollectDailyData extends BaseData implements Serializable {
    private Collection collection;
    private DailyDetailData daily;

    public Collection getCollection() {
        return collection;
    }

    public void setCollection(Collection collection) {
        this.collection = collection;
    }

    public DailyDetailData getDaily() {
        return daily;
    }

    public void setDaily(DailyDetailData daily) {
        this.daily = daily;
    }

    /**
     * Has getters only, so the code here can read the record's id and verify flag but never change
     * them.
     */
    public static class Collection implements Serializable {
        private long id;
        private boolean verify;

        public long getId() {
            return id;
        }

        public boolean isVerify() {
            return verify;
        }
    }
}
