/*
 * Holds one sports ground record, with its school, campus and ground ids, on top of BaseData. The
 * opening and closing schedules are kept as raw JSON strings and are turned into TimeRule lists
 * only when getOpenTime or getCloseTime is called. For that reason the setter takes a String while
 * the getter returns a List. TimeRule stores its repeat and valid flags as 0/1 ints and exposes
 * them as booleans.
 */
package com.ixtetec.ixtetec.logic.data;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SportGroundData extends BaseData {

    private int id;
    private int schoolId;
    private int campusId;
    private int groundId;
    private int sportType;
    private String sportGroundName;
    private String sportGroundNumName;
    /**
     * JSON text of a TimeRule array; it is parsed again on every getOpenTime call and never
     * cached.
     */
    private String openTime;
    private String closeTime;
    /**
     * 运动最小时长
     */
    private int minDuration;
    /**
     * 运动最大时长
     */
    private int maxDuration;
    /**
     * 场地排序
     */
    private int groundSort;
    private int numSort;
    private int studentNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getCampusId() {
        return campusId;
    }

    public void setCampusId(int campusId) {
        this.campusId = campusId;
    }

    public int getGroundId() {
        return groundId;
    }

    public void setGroundId(int groundId) {
        this.groundId = groundId;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public String getSportGroundName() {
        return sportGroundName;
    }

    public void setSportGroundName(String sportGroundName) {
        this.sportGroundName = sportGroundName;
    }

    public String getSportGroundNumName() {
        return sportGroundNumName;
    }

    public void setSportGroundNumName(String sportGroundNumName) {
        this.sportGroundNumName = sportGroundNumName;
    }

    /**
     * Builds a fresh Gson and list on each call, so editing the returned list does not change
     * openTime; call setOpenTime with new JSON to change it. Returns null when the JSON is
     * malformed, because JsonSyntaxException is caught and only printed. It also returns null when
     * openTime is null or empty, since Gson yields null for those. Other exceptions are not
     * caught.
     */
    public List<TimeRule> getOpenTime() {
        List<TimeRule> mOpenTeimRules = null;
        try {
            // The anonymous TypeToken subclass keeps the generic List<TimeRule> type, so Gson
            // builds TimeRule elements instead of generic maps.
            Type mTimeRuleListType = new TypeToken<List<TimeRule>>() {
            }.getType();
            mOpenTeimRules = new Gson().fromJson(openTime, mTimeRuleListType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return mOpenTeimRules;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    /**
     * Same parsing, copy and null rules as getOpenTime, applied to closeTime.
     */
    public List<TimeRule> getCloseTime() {
        List<TimeRule> mCloseTimeRules = null;
        try {
            Type mTimeRuleListType = new TypeToken<List<TimeRule>>() {
            }.getType();
            mCloseTimeRules = new Gson().fromJson(closeTime, mTimeRuleListType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return mCloseTimeRules;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getGroundSort() {
        return groundSort;
    }

    public void setGroundSort(int groundSort) {
        this.groundSort = groundSort;
    }

    public int getNumSort() {
        return numSort;
    }

    public void setNumSort(int numSort) {
        this.numSort = numSort;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    /**
     * One schedule window as decoded from the JSON. Gson fills the private fields by name, so the
     * JSON keys must match beginTime, endTime, beginDate, endDate, repeat, weekFlag and valid.
     */
    public static class TimeRule {

        private int beginTime;
        private int endTime;
        private int beginDate;
        private int endDate;
        /**
         * 1 means repeating; isRepeat treats any other value, 2 for example, as false.
         */
        private int repeat;
        private String weekFlag;
        private int valid;

        /**
         * Converts the boolean flags to the stored ints: true becomes 1 and false becomes 0, for
         * both repeat and valid.
         */
        public TimeRule(int beginTime, int endTime, int beginDate, int endDate, boolean repeat, String weekFlag, boolean valid) {
            this.beginTime = beginTime;
            this.endTime = endTime;
            this.beginDate = beginDate;
            this.endDate = endDate;
            this.repeat = repeat ? 1 : 0;
            this.weekFlag = weekFlag;
            this.valid = valid?1:0;
        }

        public int getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(int beginTime) {
            this.beginTime = beginTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public int getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(int beginDate) {
            this.beginDate = beginDate;
        }

        public int getEndDate() {
            return endDate;
        }

        public void setEndDate(int endDate) {
            this.endDate = endDate;
        }

        public boolean isRepeat() {
            return repeat == 1;
        }

        /**
         * Takes the raw int, so a value other than 0 or 1 can be stored and will then read as
         * false in isRepeat.
         */
        public void setRepeat(int repeat) {
            this.repeat = repeat;
        }

        public String getWeekFlag() {
            return weekFlag;
        }

        public void setWeekFlag(String weekFlag) {
            this.weekFlag = weekFlag;
        }

        /**
         * True only when valid is exactly 1, matching how isRepeat reads repeat.
         */
        public boolean isValid() {
            return valid == 1;
        }

        public void setValid(int valid) {
            this.valid = valid;
        }
    }
}
