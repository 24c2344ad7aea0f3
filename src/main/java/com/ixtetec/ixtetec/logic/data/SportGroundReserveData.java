/*
 * Holds one sports-ground reservation: ids for the booking and a student, names for the school,
 * campus, ground type, ground and ground number, a time window, two int states, an image string
 * and a list of StudentData entries. Every field is set and read through plain accessors with no
 * checks.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.List;

/**
 * A reservation of a sports ground: when, where, who, and its state.
 */
public class SportGroundReserveData extends BaseData implements Serializable {
    /**
     * id and studentId are separate longs; nothing here ties studentId to an entry in students.
     */
    private long id;
    private long studentId;
    /**
     * Places are held as names only, with no ids, so they cannot be matched to SchoolData or
     * SportGroundTypeData ids from this object alone.
     */
    private String school;
    private String campus;
    private String typeName;
    private String sportGroundName;
    private String sportGroundNumName;
    private long beginTime;
    private long endTime;
    /**
     * status and completeState are independent ints set separately; nothing here derives one from
     * the other.
     */
    private int status;
    private int completeState;
    /**
     * One String, not a list, so splitting it into images is left to callers.
     */
    private String images;
    /**
     * Returned as the same list instance and null until set, so callers check for null, and their
     * edits change this reservation.
     */
    private List<StudentData> students;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getCampus() {
        return campus;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCompleteState() {
        return completeState;
    }

    public void setCompleteState(int completeState) {
        this.completeState = completeState;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public List<StudentData> getStudents() {
        return students;
    }

    public void setStudents(List<StudentData> students) {
        this.students = students;
    }
}
