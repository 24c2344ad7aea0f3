/*
 * Carries a ranking as a list of SchoolRankingDetailData entries plus one separate entry for the
 * current user. Each entry bundles a user's identity, their department and class each as id and
 * name, a float distance, an int burning and an int ranking position.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.List;

/**
 * A school ranking: the ranked students and the user's own entry.
 */
public class SchoolRankingData extends BaseData implements Serializable {
    /**
     * The getter returns this list instance itself, so edits by callers change the stored ranking;
     * null until set.
     */
    private List<SchoolRankingDetailData> rankingList;
    /**
     * Stored in its own field; nothing here links it to or looks it up in rankingList, and it is
     * null until set.
     */
    private SchoolRankingDetailData self;

    public List<SchoolRankingDetailData> getRankingList() {
        return rankingList;
    }

    public void setRankingList(List<SchoolRankingDetailData> rankingList) {
        this.rankingList = rankingList;
    }

    public SchoolRankingDetailData getSelf() {
        return self;
    }

    public void setSelf(SchoolRankingDetailData self) {
        this.self = self;
    }

    /**
     * A static nested class, so entries can be built without an outer SchoolRankingData; unlike
     * the outer class it does not extend BaseData.
     */
    public static class SchoolRankingDetailData implements Serializable {
        private long userId;
        private String userName;
        private String userImg;
        private int userSex;
        /**
         * name and userName are two separate strings, read and written independently.
         */
        private String name;
        private long departmentId;
        private String department;
        /**
         * Department and class each come as an id plus a name; the ids are longs, the names
         * strings, and nothing here keeps the pairs in step.
         */
        private long classId;
        private String clazz;
        /**
         * The only float among the fields, so distance can hold fractional values while burning
         * stays a whole number.
         */
        private float distance;
        private int burning;
        /**
         * Stored as given, not computed from list order, so it need not match the entry's index in
         * rankingList.
         */
        private int ranking;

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

        public int getUserSex() {
            return userSex;
        }

        public void setUserSex(int userSex) {
            this.userSex = userSex;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(long departmentId) {
            this.departmentId = departmentId;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public long getClassId() {
            return classId;
        }

        public void setClassId(long classId) {
            this.classId = classId;
        }

        public String getClazz() {
            return clazz;
        }

        public void setClazz(String clazz) {
            this.clazz = clazz;
        }

        public float getDistance() {
            return distance;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }

        public int getBurning() {
            return burning;
        }

        public void setBurning(int burning) {
            this.burning = burning;
        }

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }
    }
}
