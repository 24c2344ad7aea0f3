/*
 * Pairs a department's int id with its name in a mutable holder; the setters store values
 * unchecked, so id stays 0 and department null until set.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * A department of a school.
 */
public class DepartmentData extends BaseData implements Serializable {
    private int id;
    private String department;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }
}
