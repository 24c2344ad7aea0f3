/*
 * Holds an int id and two strings, school and campus, each read and written through plain
 * accessors; both strings stay null until set.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * A school, or one campus of it.
 */
public class SchoolData extends BaseData implements Serializable {
    private int id;
    private String school;
    private String campus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
