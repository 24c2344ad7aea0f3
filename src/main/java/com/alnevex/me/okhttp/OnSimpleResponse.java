/*
 * Implements every OnResponseI callback as an empty method, so a subclass overrides only the
 * events it cares about. Any event it leaves alone is ignored without error.
 */
package com.alnevex.me.okhttp;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class OnSimpleResponse implements OnResponseI {

    @Override
    public void onPre(Call call) {
    }

    @Override
    public void onSuccess(String response, String url, Call call) {
    }

    @Override
    public void onFail(String msg, int statusCode, String statusDesc) {
    }

    @Override
    public void onNetError(Call call, String msg, Callback callback) {
    }
}
