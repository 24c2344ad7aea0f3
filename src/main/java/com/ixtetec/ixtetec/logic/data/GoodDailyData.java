package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * The answer to a like: the like record, and the post or comment it was for with the new counts.
 */
public class GoodDailyData extends BaseData implements Serializable {
    private Good good;
    private CommentData comment;
    private DailyDetailData daily;

    public Good getGood() {
        return good;
    }

    public void setGood(Good good) {
        this.good = good;
    }

    public CommentData getComment() {
        return comment;
    }

    public void setComment(CommentData comment) {
        this.comment = comment;
    }

    public DailyDetailData getDaily() {
        return daily;
    }

    public void setDaily(DailyDetailData daily) {
        this.daily = daily;
    }

    public static class Good implements Serializable {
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
