/*
 * Route path strings for the school-run module, each of the form /group/name so ARouter can
 * resolve them, for example through DelegateManager.provide(String).
 */
package com.ixtetec.ixtetec.router;

public class RouterPaths {

    //校园跑
    public static final String SCHOOL_SCORING_RUNNING_DELEGATE = "/school/scoring_running_delegate";
    public static final String SCHOOL_FRAGMENT_SCORING_RUN_PHOTO_COMMIT = "/school/fragment/scoring_run_photo_commit";
    public static final String SCHOOL_FRAGMENT_STUDENT_AUTHORIZATION = "/school/fragment/student_authorization";
    public static final String SCHOOL_FRAGMENT_SCHOOL_INFO = "/school/fragment/school_info";

}
