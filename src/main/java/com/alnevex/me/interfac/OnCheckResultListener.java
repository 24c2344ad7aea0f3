package com.alnevex.me.interfac;

/**
 * Returns true when the value is accepted.
 */
public interface OnCheckResultListener<T> {
    boolean onResult(T result);
}
