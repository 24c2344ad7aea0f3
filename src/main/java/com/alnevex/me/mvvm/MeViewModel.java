/*
 * Base ViewModel whose subclasses expose their data through one LiveData of type T.
 */
package com.alnevex.me.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

/**
 * @describe 直接存储Model
 */

public abstract class MeViewModel<T> extends ViewModel {
    public abstract LiveData<T> getLiveData();
}
