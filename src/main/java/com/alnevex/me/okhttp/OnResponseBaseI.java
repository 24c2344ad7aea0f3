/*
 * Basic callback contract for one HTTP call: before it is sent, when a body arrives, and when the
 * network fails.
 */
package com.alnevex.me.okhttp;

import okhttp3.Call;
import okhttp3.Callback;

public interface OnResponseBaseI {
    void onPre(Call call);

    void onSuccess(String response, String url, Call call);

    void onNetError(Call call, String msg, Callback callback);
}
