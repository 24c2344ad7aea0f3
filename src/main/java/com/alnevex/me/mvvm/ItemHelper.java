/*
 * Exposes one element of a LiveData list as its own observable value. setListLiveData adds the
 * list as a source of an internal MediatorLiveData, and each list change republishes the element
 * at the stored position. setListLiveData must be called before setPosition or getValue, because
 * both read the list. A position out of range publishes nothing and leaves the last item in place.
 */
package com.alnevex.me.mvvm;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.util.List;

/**
 * @describe 列表的转换，直接获取该位置的model
 */

public class ItemHelper<T> {
    /**
     * No item is emitted until setPosition supplies an index inside the list.
     */
    private int itemPosition = -1;
    private MediatorLiveData<T> itemLiveData = new MediatorLiveData<>();
    private LiveData<? extends List<T>> listLiveData;

    /**
     * Emits at once if the list already has a value: on a list of size 3, position 2 emits element
     * 2, while position 3 emits nothing but is still stored.
     */
    public void setPosition(int itemPosition) {
        List<T> t = listLiveData.getValue();
        if (t != null) {
            if (itemPosition >= 0 && itemPosition < t.size()) {
                itemLiveData.setValue(t.get(itemPosition));
            }
        }
        this.itemPosition = itemPosition;
    }

    public void setListLiveData(LiveData<? extends List<T>> list) {
        // Removes the previous list source first, so only the newest list drives the item.
        if (listLiveData != null) {
            itemLiveData.removeSource(listLiveData);
        }
        listLiveData = list;
        itemLiveData.addSource(list, new Observer<List<T>>() {
            @Override
            public void onChanged(List<T> t) {
                if (itemPosition >= 0 && itemPosition < t.size()) {
                    itemLiveData.setValue(t.get(itemPosition));
                }
            }
        });
    }

    public void observe(LifecycleOwner owner, Observer<T> observer) {
        itemLiveData.observe(owner, observer);
    }


    /**
     * Reads the list, not itemLiveData, so it returns null for an out-of-range position even when
     * an earlier item was emitted.
     */
    public T getValue() {
        List<T> t = listLiveData.getValue();
        if (t == null || itemPosition < 0 || itemPosition >= t.size()) {
            return null;
        }
        return t.get(itemPosition);
    }

    public int getItemPosition() {
        return itemPosition;
    }
}
