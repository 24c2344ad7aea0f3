/*
 * Supplies course, section-action and action data strings by id.
 */
package com.ixtetec.sports.course;

public interface ICourseAdapter {
    String getCourse(Integer courseId);
    String getActionDataExt(Integer sectionId);
    String getActionData(Integer actionId);
}
