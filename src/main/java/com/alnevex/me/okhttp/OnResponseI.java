/*
 * Adds a server-level failure callback, with message, status code and description, to the basic
 * HTTP contract.
 */
package com.alnevex.me.okhttp;

public interface OnResponseI extends OnResponseBaseI {
    void onFail(String msg, int statusCode, String statusDesc);
}
