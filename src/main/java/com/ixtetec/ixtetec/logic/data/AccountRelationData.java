/*
 * Plain holder with a getter and setter for each field. The relation flags are real booleans here,
 * unlike DailyDetailData, which keeps the same kind of flags as 1/0 ints.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * The signed-in user's relation to another account (followId: that account; follow, followed
 * back, blocked) with that account's name and picture.
 */
public class AccountRelationData extends BaseData implements Serializable {
    /**
     * userId is a separate field, and nothing here ties it to followId.
     */
    private long followId;
    private long userId;
    private String userName;
    private String userImg;
    /**
     * concern, mutualConcern and block are independent fields; setting one never changes another,
     * so callers must keep them consistent.
     */
    private boolean concern;
    private boolean mutualConcern;
    private boolean block;

    public long getFollowId() {
        return followId;
    }

    public void setFollowId(long followId) {
        this.followId = followId;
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

    public boolean isConcern() {
        return concern;
    }

    public void setConcern(boolean concern) {
        this.concern = concern;
    }

    public boolean isMutualConcern() {
        return mutualConcern;
    }

    public void setMutualConcern(boolean mutualConcern) {
        this.mutualConcern = mutualConcern;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }
}
