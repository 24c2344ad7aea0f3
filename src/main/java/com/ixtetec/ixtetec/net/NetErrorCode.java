/*
 * Holds integer result codes as public static final constants, grouped in blocks by their leading
 * digits: 100xx, 110xx, 120xx, 130xx, 140xx, 150xx and a single 160xx code.
 */
package com.ixtetec.ixtetec.net;

/**
 * Being abstract and holding only static constants, it is read as NetErrorCode.NAME and never
 * needs an instance.
 */
public abstract class NetErrorCode {

    /**
     * Each value is a compile-time constant, so Java inlines it into every class that reads it,
     * and changing a number means recompiling those classes.
     */
    public static final int PARAM_MISS = 10001;
    public static final int APPID_ERROR = 10002;
    public static final int SIGN_ERROR = 10003;
    public static final int NO_FIND_METHOD = 10004;
    public static final int ACCOUNT_NO_LOGIN = 10005;
    public static final int OPER_EXCESSIVE = 10006;
    public static final int IP_INVALID = 10007;

    public static final int REGISTER_FAIL = 11001;
    public static final int SESSION_DEVID_ERROR = 11002;
    public static final int SESSION_EXPIRE = 11003;
    public static final int PASSWORD_ERROR = 11004;
    public static final int NO_REGISTER = 11005;
    public static final int ACCOUNT_BE_REGISTER = 11006;
    public static final int CODE_ERROR = 11007;
    public static final int CODE_TIMEOUT = 11008;
    public static final int ACCOUNT_BE_REGISTER_WX = 11009;
    public static final int LOGOUT_EXPIRE = 11010;
    /**
     * The 110xx block jumps from 11010 to 11015, and this class has no constants for 11011 to
     * 11014.
     */
    public static final int ACCOUNT_CLOSURE = 11015;
    public static final int ACCOUNT_CANCEL = 11016;

    public static final int UPLOAD_ICON_FAIL = 12001;
    public static final int FIND_USER_FAIL = 12002;
    public static final int USER_BE_FRIENDS = 12003;
    public static final int UPLOAD_BG_FAIL = 12004;
    public static final int CENSOR_WORD = 12005;

    public static final int SLEEP_PARAM_MISS = 13001;
    public static final int DATA_NO_FIND = 13002;
    public static final int DATA_EXIST = 13003;
    public static final int NO_USER = 13004;

    public static final int COURSE_NO_FIND = 14001;
    public static final int COURSE_NO_JOIN = 14002;
    public static final int SPORT_DATA_NO_FIND = 15001;
    public static final int SPORT_ROUTE_CREATED = 15002;
    public static final int SPORT_DATA_UPLOAD_FAIL = 15003;
    public static final int SPORT_DATA_DATE_ERR = 15004;
    public static final int UPLOAD_CARSH_FAIL = 16001;
}
