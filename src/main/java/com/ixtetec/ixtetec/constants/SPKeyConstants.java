package com.ixtetec.ixtetec.constants;

/**
 * SharedPreferences file name and keys shared by the screens.
 */
public class SPKeyConstants {
    public static final String SPNAME = "ixtetec_sp";
    public static final String KEY_IS_FIRST_RUNOUTDOOR = "key_is_first_runoutdoor";
    public static final String KEY_IS_FIRST_FOLLOW_TOPIC = "key_is_first_follow_topic";
}
