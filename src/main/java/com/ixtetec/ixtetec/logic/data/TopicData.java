/*
 * Describes one topic: its id, name, image, description and the category id it belongs to, post
 * and read counts kept as text, whether the user follows it, and a hot flag read through isHot.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * A topic posts can be filed under.
 */
public class TopicData extends BaseData implements Serializable {
    private long id;
    private String name;
    private String img;
    private String desc;
    /**
     * Category id, held as a long here while TopicClassifiesData.Classify ids are int.
     */
    private long classify;
    /**
     * Kept as text, so a reader that needs a number must parse it.
     */
    private String dailyNum;
    private String readNum;
    private int isFollow;
    private int hot;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getClassify() {
        return classify;
    }

    public void setClassify(long classify) {
        this.classify = classify;
    }

    public String getDailyNum() {
        return dailyNum;
    }

    public void setDailyNum(String dailyNum) {
        this.dailyNum = dailyNum;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    /**
     * Only the value 1 counts as hot; 0, 2 or any other value gives false.
     */
    public boolean isHot() {
        return hot == 1;
    }
}
