/*
 * Holds the string keys shared by the scoring-run code: one preferences store name, keys for the
 * pass-point flags and run start time, and prefixes that name cached photos.
 */
package com.ixtetec.ixtetec.school.constants;

/**
 * 计分跑相关常量
 */

public class ScoringRunConstants {
    /**
     * Name of the single preferences store where the pass-point flags and the run begin time are
     * saved.
     */
    public static String SCORING_RUN_PHOTO_SP_NAME = "scoringRunPhoto";
    public static String RUN_BEFORE_PHOTO_LOCAL_PATH = "run_before_photo_local_path";
    public static String RUN_AFTER_PHOTO_LOCAL_PATH = "run_after_photo_local_path";
    public static String RUN_ROUT_MAP_PHOTO_LOCAL_PATH = "run_rout_map_photo_local_path";
    public static String RUN_BEGIN_TIME = "run_begin_time";
    public static String IS_PASS_POINT1 = "is_pass_point1";
    public static String IS_PASS_POINT2 = "is_pass_point2";
}
