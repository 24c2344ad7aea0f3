/*
 * A ViewModel whose main data comes from a LiveData supplied by the subclass, alongside a lazily
 * created MediatorLiveData of HTTP states. observe() attaches the caller's observer to the data
 * and an MeVmObserver to the HTTP states. Loading, failure and network-error events then reach the
 * given OnResponseI handlers, while results reach the view through the data LiveData.
 */
package com.alnevex.me.mvvm;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.alnevex.me.okhttp.OnResponseI;

/**
 * @describe 存储列表或实体类的ViewModel
 */

public abstract class MeDataViewModel<T> extends MeViewModel<T> {
    private LiveData<T> dataBaseLiveData;
    private MediatorLiveData<MeHttpLiveDataType<T>> httpLiveData;


    /**
     * Calls the abstract initDataBaseLiveData from this constructor, so the subclass version runs
     * before the subclass's own field initializers and must not rely on them.
     */
    public MeDataViewModel() {
        dataBaseLiveData=initDataBaseLiveData();
    }


    protected abstract LiveData<T> initDataBaseLiveData();

    public void observe(LifecycleOwner lifecycleOwner, Observer<T> observer, OnResponseI... onResponseI) {
        getLiveData().observe(lifecycleOwner, observer);
        // Its onSuccess is empty: successful data reaches the caller through the data LiveData, so
        // this observer is used only for the start, error and net-error paths.
        getHttpLiveData().observe(lifecycleOwner, new MeVmObserver<T>(onResponseI) {
            @Override
            public void onSuccess(T model, String message, int statusCode, String statusCodeDesc,Object tag) {

            }
        });

    }

    @Override
    public LiveData<T> getLiveData() {
        return dataBaseLiveData;
    }

    public T getModel(){
        return dataBaseLiveData.getValue();
    }

    public MediatorLiveData<MeHttpLiveDataType<T>> getHttpLiveData() {
        if (httpLiveData==null){
            httpLiveData=new MediatorLiveData<>();
        }

        return httpLiveData;
    }
}
