/*
 * A plain class record with getters and setters whose field names and SerializedName annotation
 * fit Gson's field mapping. It overrides neither ToMap nor ToJsonString, so those return
 * BaseData's null and empty string.
 */
package com.ixtetec.ixtetec.logic.data;

import com.google.gson.annotations.SerializedName;

public class DepartmentClassData extends BaseData {
    /**
     * The fields are package-private; Gson reaches them by reflection, and code in other packages
     * must use the accessors.
     */
    int id;
    /**
     * Gson maps the JSON key class to this field, because class is a reserved word and cannot be a
     * Java field name.
     */
    @SerializedName("class")
    String clazz;
    int sort;
    int schoolId;
    int campusId;
    int departmentId;
    int classYear;
    int studentNum;
    int authNum;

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

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    public int getAuthNum() {
        return authNum;
    }

    public void setAuthNum(int authNum) {
        this.authNum = authNum;
    }

    public int getClassYear() {
        return classYear;
    }

    public void setClassYear(int classYear) {
        this.classYear = classYear;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

}
