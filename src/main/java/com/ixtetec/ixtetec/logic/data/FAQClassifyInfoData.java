package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * A category of the help questions.
 */
public class FAQClassifyInfoData extends BaseData implements Serializable {
    private long id;
    private String classifyTitle;
    private int verify;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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
