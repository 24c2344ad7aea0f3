/*
 * Read callback taking a byte buffer with a size, or the read exception.
 */
package com.alnevex.me.socket;

public interface OnSocketReadListener {
    void onRead(byte[] bytes, int size);

    void onReadError(Exception e);
}
