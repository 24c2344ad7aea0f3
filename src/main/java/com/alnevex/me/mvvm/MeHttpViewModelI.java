/*
 * Lazily creates and holds a MutableLiveData of HTTP states, like MeHttpViewModel but without
 * getModel or successNull.
 */
package com.alnevex.me.mvvm;

import androidx.lifecycle.MutableLiveData;

public class MeHttpViewModelI<T> extends MeViewModel<MeHttpLiveDataType<T >> {
    private MutableLiveData<MeHttpLiveDataType<T >> liveData;

    @Override
    public MutableLiveData<MeHttpLiveDataType<T >> getLiveData() {
        if (liveData == null) {
            liveData = new MutableLiveData<>();
        }
        return liveData;
    }
}
