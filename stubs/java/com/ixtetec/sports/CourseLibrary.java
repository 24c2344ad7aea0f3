// Stand-in for the native library "course" (libcourse.so, the course engine behind CApi; not to be had).
package com.ixtetec.sports;

/**
 * CApi's native side. The engine scores motion samples against a course and reports its timeline
 * back through CApi.on_call; that engine is not to be had, so this stand-in loads, takes every
 * command CApi passes and sends no event back.
 */
public final class CourseLibrary {

    private CourseLibrary() {
    }

    /** in place of System.loadLibrary: there is no native file to load */
    public static void loadLibrary(String name) {
    }

    /** in place of the native CApi.call: the command is taken and nothing is reported */
    public static void call(int type, String data) {
    }
}
