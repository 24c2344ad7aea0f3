/*
 * Holds one student record: ids for the record and the user, name and sex, school, campus,
 * department and class each as id plus name, year, student number, phone, an int canReserve value,
 * a task id and a type. Every field is a plain value set and read independently through accessors
 * with no checks.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * A student of a school the user is authorised with.
 */
public class StudentData extends BaseData implements Serializable {
    /**
     * id and userId are separate longs; code that looks up a student has to use the right one.
     */
    private long id;
    private long userId;
    private String name;
    /**
     * sex and type are plain ints with no checks, 0 until set.
     */
    private int sex;
    /**
     * schoolId and campusId are ints like SchoolData's id, while departmentId and classId are
     * longs.
     */
    private int schoolId;
    private String school;
    private int campusId;
    private String campus;
    private long departmentId;
    private String department;
    private long classId;
    private String clazz;
    private int year;
    /**
     * studentNumber and phoneNum are strings, so leading zeros and other characters are kept as
     * given.
     */
    private String studentNumber;
    private String phoneNum;
    /**
     * An int, not a boolean, so it holds whatever number it is set to; 0 until set.
     */
    private int canReserve;
    /**
     * A long, like taskId in RunTaskData and the completion classes.
     */
    private long taskId;
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public int getCampusId() {
        return campusId;
    }

    public void setCampusId(int campusId) {
        this.campusId = campusId;
    }

    public String getCampus() {
        return campus;
    }

    public void setCampus(String campus) {
        this.campus = campus;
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

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getCanReserve() {
        return canReserve;
    }

    public void setCanReserve(int canReserve) {
        this.canReserve = canReserve;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
