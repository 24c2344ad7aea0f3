/*
 * Holds int constants naming kinds of app events, each being a shared base value plus its own
 * offset so no two codes are equal.
 */
package com.ixtetec.ixtetec.model.event;

public class EventCode {
    /**
     * Base for every other code, so changing it shifts all of them together.
     */
    public static final int EMPTY = 1048576;
    public static final int RESULT_BACK = 1048577;
    public static final int TOP_DYNAMIC = EMPTY + 2;
    public static final int DELETE_DYNAMIC = EMPTY + 3;
    public static final int CREATE_SPORT_GROUP = EMPTY + 4;
    public static final int LEAVE_SPORT_GROUP = EMPTY + 5;
    public static final int JOIN_SPORT_GROUP = EMPTY + 6;
    public static final int UPDATE_SPORT_GROUP = EMPTY + 7;
    public static final int RECEIVE_CHAT_MESSAGE = EMPTY + 8;
    public static final int RECEIVE_COMMENT_MESSAGE = EMPTY + 9;

    /**
     * Offsets jump from 9 to 16 here, so this is 1048576 + 16 = 1048592.
     */
    public static final int RECEIVE_GOOD_MESSAGE = EMPTY + 16;
    public static final int RECEIVE_FANS_MESSAGE = EMPTY + 17;
    public static final int UPDATE_USER_MESSAGE_DATA = EMPTY + 18;

    public static final int PUBLISH_DYNAMIC_STATE_SUCCESS = EMPTY + 19;

    public static final int DYNAMIC_HAS_BEEN_DELETED = EMPTY + 20;

    public static final int UPDATE_DYNAMIC_COMMENT_GOOD = EMPTY + 21;

    public static final int ADD_DYNAMIC_COMMENT_REPLY = EMPTY + 22;

    /**
     * Highest offset, 23, giving 1048599; a new code needs an offset no other constant uses.
     */
    public static final int DISSOLVE_SPORT_GROUP = EMPTY + 23;

}
