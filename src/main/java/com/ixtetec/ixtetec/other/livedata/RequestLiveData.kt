package com.ixtetec.ixtetec.other.livedata

import androidx.lifecycle.MutableLiveData

/**
 * LiveData whose lambda observers are removed again after their first notification.
 */
class RequestLiveData<T> : MutableLiveData<T> {

    constructor() : super()

    constructor(onChanged: (T) -> Unit) : super() {
        // Registers onChanged at construction; it is dropped after the first value it receives.
        observeForever(onChanged)
    }

    fun observeForever(onChanged: (T) -> Unit) {
        // Wrapping the lambda makes it remove itself after one notification.
        val observer = RequestObserver(this, onChanged)

        super.observeForever(observer)
    }
}
