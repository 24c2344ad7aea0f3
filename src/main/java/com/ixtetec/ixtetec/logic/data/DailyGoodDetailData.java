/*
 * Holds the data of one like on a post as four plain fields with getters and setters, and turns
 * the liker into an AccountRelationData row through toAccountRelationData.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * One like on a post: who liked it (id, name, picture).
 */
public class DailyGoodDetailData extends BaseData implements Serializable {
    /**
     * Id of this like record itself, distinct from userId; toAccountRelationData leaves it out.
     */
    private long id;
    private long userId;
    private String userName;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    /** The liker as a row of an account list. */
    public AccountRelationData toAccountRelationData() {
        // Builds a fresh object on each call and copies only the three user fields, so later
        // setter calls on this like do not alter rows already built.
        AccountRelationData data = new AccountRelationData();
        data.setUserId(userId);
        data.setUserName(userName);
        data.setUserImg(userImg);
        return data;
    }
}
