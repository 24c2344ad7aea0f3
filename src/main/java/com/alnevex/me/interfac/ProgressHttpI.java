/*
 * Byte progress of an OkHttp call, passed with the Call so the receiver can cancel it.
 */
package com.alnevex.me.interfac;

import okhttp3.Call;

public interface ProgressHttpI {
    void onProgress(long current, long total, boolean done, Call call);
}
