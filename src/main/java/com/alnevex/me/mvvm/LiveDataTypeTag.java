/*
 * Pairs an optional success callback with an arbitrary tag. When a success state arrives,
 * MeVmObserver calls the listener with the model and passes the tag to onSuccess.
 */
package com.alnevex.me.mvvm;

import com.alnevex.me.interfac.OnResultListener;

public class LiveDataTypeTag<T> {
    public OnResultListener<T> onSuccessListener;
    public Object tag;

    public LiveDataTypeTag(OnResultListener<T> onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    public LiveDataTypeTag(Object tag) {
        this.tag = tag;
    }

    public LiveDataTypeTag(Object tag, OnResultListener<T> onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
        this.tag = tag;
    }
}
