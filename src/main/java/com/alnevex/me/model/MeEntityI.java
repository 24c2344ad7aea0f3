package com.alnevex.me.model;

/**
 * The envelope of a JSON answer, parsed with Gson: whether it succeeded, its code, message,
 * description and data.
 */
public interface MeEntityI<T> {
    boolean isSuccess();

    T getData();

    String getMessage();

    int getCode();

    String getDesc();
}
