/*
 * Plain holder for one post, with a getter and setter for nearly every field. Flags are stored as
 * ints. isTop and isOpen can be read as the raw int or, through isIsTop and isIsOpen, as a
 * boolean. isBlock, isConcern and isMutualConcern are read only as booleans, and isShowLocation
 * has no setter. Each boolean view is true only for exactly 1, and no count is derived from a
 * flag.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * A post ("daily") as the server sends it: author, text, pictures or video, topic, counts and the
 * reader's relation to the author (stored as flags 1/0, read as booleans).
 */
public class DailyDetailData extends BaseData implements Serializable {
    /**
     * No serialVersionUID is declared, so adding, removing or retyping a field changes the
     * computed one, and objects serialized before the change no longer deserialize.
     */
    private long id;
    private long userId;
    private String userName;
    private String userImg;
    /**
     * type is a plain int; nothing here checks it against which content fields are filled.
     */
    private int type;
    private String contentText;
    private String contentImage;
    private String contentVideo;
    /**
     * The video length is a double, unlike the int counters. contentW and contentH are stored as
     * given and not checked against each other.
     */
    private double contentVideoLen;
    private int contentW;
    private int contentH;
    private String location;
    /**
     * Read only through isIsShowLocation. With no setter, it keeps whatever value came with the
     * object, 0 by default, which reads false.
     */
    private int isShowLocation;
    /**
     * topic is an id and name sits beside it; nothing here keeps the two in step.
     */
    private long topic;
    private String name;
    private long classify;
    /**
     * The counters are independent of the reader's flags; changing a flag leaves the matching
     * count unchanged.
     */
    private int goodNum;
    private int commentNum;
    private int collectionNum;
    private int readNum;
    private long time;
    private int isTop;
    private int isOpen;
    private int isBlock;
    private int isConcern;
    private int isMutualConcern;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getContentImage() {
        return contentImage;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public String getContentVideo() {
        return contentVideo;
    }

    public void setContentVideo(String contentVideo) {
        this.contentVideo = contentVideo;
    }

    public double getContentVideoLen() {
        return contentVideoLen;
    }

    public void setContentVideoLen(double contentVideoLen) {
        this.contentVideoLen = contentVideoLen;
    }

    public int getContentW() {
        return contentW;
    }

    public void setContentW(int contentW) {
        this.contentW = contentW;
    }

    public int getContentH() {
        return contentH;
    }

    public void setContentH(int contentH) {
        this.contentH = contentH;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getTopic() {
        return topic;
    }

    public void setTopic(long topic) {
        this.topic = topic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getClassify() {
        return classify;
    }

    public void setClassify(long classify) {
        this.classify = classify;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public boolean getIsBlock() {
        // Only exactly 1 reads true: setIsBlock(1) makes getIsBlock() return true, while
        // setIsBlock(2) makes it return false.
        return isBlock == 1;
    }

    public void setIsBlock(int isBlock) {
        this.isBlock = isBlock;
    }

    public boolean getIsConcern() {
        return isConcern == 1;
    }

    public void setIsConcern(int isConcern) {
        this.isConcern = isConcern;
    }

    public boolean getIsMutualConcern() {
        return isMutualConcern == 1;
    }

    public void setIsMutualConcern(int isMutualConcern) {
        this.isMutualConcern = isMutualConcern;
    }

    /**
     * Boolean view of the same isTop int that getIsTop returns raw; both read one field, so they
     * always agree.
     */
    public boolean isIsTop() {
        return isTop == 1;
    }

    public boolean isIsOpen() {
        return isOpen == 1;
    }

    public boolean isIsShowLocation() {
        return isShowLocation == 1;
    }
}
