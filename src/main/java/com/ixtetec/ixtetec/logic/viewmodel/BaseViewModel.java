/*
 * Base ViewModel giving subclasses two LiveData channels for message text and a stored Bundle.
 * setBundle saves the Bundle first and then calls the initBundle hook, which is empty here and
 * meant to be overridden.
 */
package com.ixtetec.ixtetec.logic.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {

    public MutableLiveData<String> tipLiveData = new MutableLiveData<>();
    public MutableLiveData<String> dialogTipLiveData = new MutableLiveData<>();

    protected Bundle bundle;

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
        initBundle(bundle);
    }

    public void initBundle(Bundle bundle) {

    }


    public Bundle getBundle() {
        return bundle;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
