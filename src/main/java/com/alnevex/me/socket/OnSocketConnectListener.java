/*
 * Result of a socket connect: either the open Socket or an error message.
 */
package com.alnevex.me.socket;

import java.net.Socket;

public interface OnSocketConnectListener {
    void onConnectSuccess(Socket socket);

    void onConnectError(String errorMessage);
}
