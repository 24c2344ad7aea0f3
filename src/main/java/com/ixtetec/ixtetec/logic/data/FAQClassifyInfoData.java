/*
 * Holds one help-question category as an id, a title and an int verify value, each read and
 * written through plain accessors with no checks.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * A category of the help questions.
 */
public class FAQClassifyInfoData extends BaseData implements Serializable {
    private int id;
    private String classifyTitle;
    /**
     * Kept as an int rather than a boolean, so it holds whatever number it is given; 0 until set.
     */
    private int verify;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClassifyTitle() {
        return classifyTitle;
    }

    public void setClassifyTitle(String classifyTitle) {
        this.classifyTitle = classifyTitle;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }
}
