/*
 * Single-method callback that delivers one result of type T.
 */
package com.alnevex.me.interfac;

public interface OnResultListener<T> {
    void onResult(T result);
}
