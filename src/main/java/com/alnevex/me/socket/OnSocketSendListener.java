/*
 * Send outcome that echoes the bytes, with an error message on failure.
 */
package com.alnevex.me.socket;

public interface OnSocketSendListener {
    void onSendSuccess(byte[] data);

    void onSendMessageError(byte[] data, String errorMessage);
}
