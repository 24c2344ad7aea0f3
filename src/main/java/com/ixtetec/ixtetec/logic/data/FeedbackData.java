/*
 * Holds one feedback entry: who sent it, its text and contact, its state both as a number and as
 * text, and the reply with its time. All nine fields are set and read independently through plain
 * accessors with no checks.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * A user's feedback and the reply to it.
 */
public class FeedbackData extends BaseData implements Serializable {
    private long id;
    private String userName;
    private String content;
    private String contact;
    /**
     * state and stateString are separate fields; setting one does not update the other, so whoever
     * fills this object has to keep them matching.
     */
    private int state;
    private String stateString;
    private String replyContent;
    /**
     * replyTime is a long while created_at is a string, so the two times come in different forms
     * and need different handling when shown or compared.
     */
    private long replyTime;
    private String created_at;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
