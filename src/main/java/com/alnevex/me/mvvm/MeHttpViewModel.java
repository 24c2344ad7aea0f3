/*
 * A ViewModel that holds the latest HTTP state in a lazily created MutableLiveData; getModel reads
 * the response model from it.
 */
package com.alnevex.me.mvvm;

import androidx.lifecycle.MutableLiveData;

/**
 * @describe 处理网络请求的viewModel
 */

public class MeHttpViewModel<T> extends MeViewModel<MeHttpLiveDataType<T>> {
    private MutableLiveData<MeHttpLiveDataType<T>> liveData;

    @Override
    public MutableLiveData<MeHttpLiveDataType<T>> getLiveData() {
        if (liveData == null) {
            liveData = new MutableLiveData<>();
        }
        return liveData;
    }

    /**
     * Returns null before any state is set, and for start, error and net-error states, which carry
     * no model.
     */
    public T getModel(){
        if (getLiveData().getValue()!=null){
           return getLiveData().getValue().responseModel;
        }
        return null;
    }




    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public void successNull(){
        getLiveData().setValue(MeHttpLiveDataType.successNull(null));
    }
}
