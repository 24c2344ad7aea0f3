/*
 * Describes a school running task with its period, required distance and counts, two check points
 * each given as a name plus latitude and longitude, and a list of ScoringRule entries that pair a
 * time with a score. Every field is a plain value read and written through accessors with no
 * checks, so it is up to callers to keep, for example, beginTime not after endTime.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.List;

/**
 * A school running task: period, distance, how often it must be run and the two check points.
 */
public class RunTaskData extends BaseData implements Serializable {
    /**
     * id and taskId are two different ids held side by side; id is an int while taskId is a long,
     * the same type as taskId in the completion classes.
     */
    private int id;
    private long taskId;
    private long beginTime;
    private long endTime;
    private int distance;
    /**
     * times, completionTimes, deductionTimes and punishmentTimes are independent counts; nothing
     * here recomputes one from another, so a caller that changes one updates the rest itself.
     */
    private int times;
    private int completionTimes;
    private int deductionTimes;
    private int punishmentTimes;
    /**
     * Each check point is three fields; the coordinates are doubles defaulting to 0.0, so an unset
     * point reads as latitude 0, longitude 0 rather than as missing.
     */
    private String location1;
    private double latitude1;
    private double longitude1;
    private String location2;
    private double latitude2;
    private double longitude2;
    private String semester;
    private String desc;
    /**
     * An int, not an enum, so any number can be stored; 0 until set.
     */
    private int taskSex;
    private int dayTimes;
    /**
     * deductions and deductionTimes are separate ints with nothing here linking them.
     */
    private int deductions;
    /**
     * Returned as the same list instance, not a copy, and null until set, so callers check for
     * null before iterating.
     */
    private List<ScoringRule> scoringRuleList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getCompletionTimes() {
        return completionTimes;
    }

    public void setCompletionTimes(int completionTimes) {
        this.completionTimes = completionTimes;
    }

    public int getDeductionTimes() {
        return deductionTimes;
    }

    public void setDeductionTimes(int deductionTimes) {
        this.deductionTimes = deductionTimes;
    }

    public int getPunishmentTimes() {
        return punishmentTimes;
    }

    public void setPunishmentTimes(int punishmentTimes) {
        this.punishmentTimes = punishmentTimes;
    }

    public String getLocation1() {
        return location1;
    }

    public void setLocation1(String location1) {
        this.location1 = location1;
    }

    public double getLatitude1() {
        return latitude1;
    }

    public void setLatitude1(double latitude1) {
        this.latitude1 = latitude1;
    }

    public double getLongitude1() {
        return longitude1;
    }

    public void setLongitude1(double longitude1) {
        this.longitude1 = longitude1;
    }

    public String getLocation2() {
        return location2;
    }

    public void setLocation2(String location2) {
        this.location2 = location2;
    }

    public double getLatitude2() {
        return latitude2;
    }

    public void setLatitude2(double latitude2) {
        this.latitude2 = latitude2;
    }

    public double getLongitude2() {
        return longitude2;
    }

    public void setLongitude2(double longitude2) {
        this.longitude2 = longitude2;
    }

    public String getSemester() {
        return semester;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getTaskSex() {
        return taskSex;
    }

    public void setTaskSex(int taskSex) {
        this.taskSex = taskSex;
    }

    public int getDayTimes() {
        return dayTimes;
    }

    public void setDayTimes(int dayTimes) {
        this.dayTimes = dayTimes;
    }

    public int getDeductions() {
        return deductions;
    }

    public void setDeductions(int deductions) {
        this.deductions = deductions;
    }

    public List<ScoringRule> getScoringRuleList() {
        return scoringRuleList;
    }

    public void setScoringRuleList(List<ScoringRule> scoringRuleList) {
        this.scoringRuleList = scoringRuleList;
    }

    /** Score for finishing a run within the time (seconds). */
    public static class ScoringRule implements Serializable {
        /**
         * time and score have getters only and no assignments, so they are filled by code that
         * writes fields directly, such as reflection-based parsing or Java deserialization.
         */
        private int time;
        private int score;

        public int getTime() {
            return time;
        }

        public int getScore() {
            return score;
        }
    }
}
