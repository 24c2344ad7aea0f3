/*
 * Holds one run recorded for a school task: ids linking it to other records, measured values such
 * as distance, timeLen, burning, steps and score, two image strings, two boolean flags and three
 * time fields. Every field is a plain value with a getter and setter and no checks.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * One run recorded for a school task, with its photos and whether it counted.
 */
public class RunTaskRecordData extends BaseData implements Serializable {
    private long id;
    /**
     * dataId and briefId are links held as plain longs; briefId also appears in
     * RunTaskCompletionData and RunTaskClassCompletionData.
     */
    private long dataId;
    private long briefId;
    private int distance;
    private int timeLen;
    private int burning;
    private int steps;
    private int score;
    /**
     * Each images field is a single String rather than a list, so any split into separate images
     * happens outside this class.
     */
    private String images1;
    private String images2;
    /**
     * verify and standard are independent booleans, both false until set.
     */
    private boolean verify;
    private boolean standard;
    /**
     * date is a long while created_at and updated_at are strings, so the record carries its times
     * in two forms.
     */
    private long date;
    private String created_at;
    private String updated_at;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public long getBriefId() {
        return briefId;
    }

    public void setBriefId(long briefId) {
        this.briefId = briefId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public int getBurning() {
        return burning;
    }

    public void setBurning(int burning) {
        this.burning = burning;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getImages1() {
        return images1;
    }

    public void setImages1(String images1) {
        this.images1 = images1;
    }

    public String getImages2() {
        return images2;
    }

    public void setImages2(String images2) {
        this.images2 = images2;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public boolean isStandard() {
        return standard;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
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
