/*
 * An MeVmObserver with an empty onSuccess, whose onPre returns the opposite of a flag. By default
 * it returns true and earlier calls keep running; after setCancelPre(true), each new start cancels
 * the previous call.
 */
package com.alnevex.me.mvvm;

import okhttp3.Call;

public class SimpleObserver<T> extends MeVmObserver<T> {
    private boolean isCancelPre;

    @Override
    public boolean onPre(Call call) {
        return !isCancelPre;
    }

    public MeVmObserver<T> setCancelPre(boolean cancelPre) {
        isCancelPre = cancelPre;
        return this;
    }

    @Override
    public void onSuccess(T model, String message, int statusCode, String statusCodeDesc, Object tag) {
    }

}
