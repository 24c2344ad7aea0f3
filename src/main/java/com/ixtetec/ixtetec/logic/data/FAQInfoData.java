/*
 * Holds one help question: its id and title, two int like fields, an int verify value and an
 * ordered list of Content parts that make up the answer, each part pairing a desc string with an
 * img string.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.List;

/**
 * A help question with its answer in parts (text and picture each).
 */
public class FAQInfoData extends BaseData implements Serializable {
    private int id;
    private String title;
    /**
     * isGood and goodNum are plain ints set independently; nothing here keeps goodNum in step when
     * isGood changes.
     */
    private int isGood;
    private int goodNum;
    private int verify;
    /**
     * The getter returns this same list, not a copy, so callers that edit it change this object;
     * null until set.
     */
    private List<Content> contentList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsGood() {
        return isGood;
    }

    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public List<Content> getContentList() {
        return contentList;
    }

    public void setContentList(List<Content> contentList) {
        this.contentList = contentList;
    }

    /**
     * Has getters only and no assignments, so desc and img are filled by something that writes
     * fields directly, such as reflection-based parsing or Java deserialization.
     */
    public static class Content implements Serializable {
        private String desc;
        private String img;

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }
    }
}
