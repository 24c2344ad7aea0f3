/*
 * A list HTTP ViewModel whose LiveData can be replaced with an existing one through setLiveData;
 * it also stores an item position.
 */
package com.alnevex.me.mvvm;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

public class MeListViewModel<T> extends MeHttpViewModel<List<T>> {
    /**
     * Created eagerly. Because getLiveData returns this field, the inherited getModel and
     * successNull use it instead of the parent's lazily created one.
     */
    private MutableLiveData<MeHttpLiveDataType<List<T>>> liveData = new MutableLiveData<>();
    private int itemPosition;

    public void setLiveData(MutableLiveData<MeHttpLiveDataType<List<T>>> liveData) {
        this.liveData = liveData;
    }

    @Override
    public MutableLiveData<MeHttpLiveDataType<List<T>>> getLiveData() {
        return liveData;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }
}
