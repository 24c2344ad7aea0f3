package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * One like on a post: who liked it (their picture).
 */
public class DailyGoodDetailData extends BaseData implements Serializable {
    private long id;
    private long userId;
    private String userImg;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }
}
