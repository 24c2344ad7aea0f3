/*
 * Plain holder for one comment, with replies nested as a list of the same type, so the tree can go
 * to any depth. Values are stored as received: the like flag stays an int that is read back as a
 * boolean, and the dates stay strings. No field is derived from another.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a post, or a reply to a comment (replyUserName set); comments holds the replies.
 */
public class CommentData extends BaseData implements Serializable {
    /**
     * commentId, dailyId, ownerId and replyId are separate links from id, and nothing here checks
     * them against each other.
     */
    private long id;
    private long commentId;
    private long dailyId;
    private long ownerId;
    private long userId;
    private String userName;
    private String userImg;
    private String replyUserName;
    private String content;
    private long replyId;
    /**
     * goodNum and isGood are independent: changing the like flag leaves the count as it is, so
     * both must be updated together.
     */
    private int goodNum;
    private int isGood;
    /**
     * commentNum is not derived from comments, which is null until set; the count and the list
     * size can differ, and nothing here reconciles them.
     */
    private int commentNum;
    private List<CommentData> comments;
    /**
     * Kept as text; no parsing or time zone handling happens here.
     */
    private String created_at;
    private String updated_at;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getDailyId() {
        return dailyId;
    }

    public void setDailyId(long dailyId) {
        this.dailyId = dailyId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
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

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    /** Whether the signed-in user likes this comment (isGood is 1). */
    public boolean getIsGood() {
        // Only exactly 1 counts as liked; 0, 2 or -1 all read false. The setter takes the int, so
        // a toggle is setIsGood(getIsGood() ? 0 : 1).
        return isGood == 1;
    }

    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public List<CommentData> getComments() {
        return comments;
    }

    public void setComments(List<CommentData> comments) {
        this.comments = comments;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
