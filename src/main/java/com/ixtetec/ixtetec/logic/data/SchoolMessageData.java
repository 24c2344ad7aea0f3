/*
 * Holds one notice as ids, text fields, a time window, two flags and an update time, all stored as
 * given through plain accessors with no checks or derived values.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * A notice on a school board.
 */
public class SchoolMessageData extends BaseData implements Serializable {
    /**
     * messageId is a long while boardId is an int, so the two ids need different types when passed
     * on.
     */
    private long messageId;
    private int boardId;
    private String title;
    private String content;
    private String publisher;
    private String enclosure;
    /**
     * beginTime and endTime are independent longs, 0 until set; nothing here checks that the
     * window is in order.
     */
    private long beginTime;
    private long endTime;
    /**
     * top and read are both false until set; setRead changes only this object.
     */
    private boolean top;
    private boolean read;
    /**
     * The only time held as a string; beginTime and endTime are numbers.
     */
    private String updated_at;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getEnclosure() {
        return enclosure;
    }

    public void setEnclosure(String enclosure) {
        this.enclosure = enclosure;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
