/*
 * A serializable holder for one daily entry with its detail and its comment list. It stores the
 * like and collect flags as 1 or 0 integers behind boolean accessors.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.List;

public class DailyData implements Serializable {
    private int isGood;
    private int isCollection;
    private DailyDetailData daily;
    private List<CommentData> comments;

    public boolean isGood() {
        // Only 1 reads as true. The setters write 1 or 0, but a deserialized value such as 2 reads
        // as false.
        return isGood == 1;
    }

    public void setGood(boolean good) {
        isGood = good ? 1 : 0;
    }

    public boolean isCollection() {
        return isCollection == 1;
    }

    public void setCollection(boolean collection) {
        isCollection = collection ? 1 : 0;
    }

    public DailyDetailData getDaily() {
        return daily;
    }

    public void setDaily(DailyDetailData daily) {
        this.daily = daily;
    }

    public List<CommentData> getComments() {
        return comments;
    }

    public void setComments(List<CommentData> comments) {
        this.comments = comments;
    }
}
