package com.ixtetec.ixtetec.other.livedata

import androidx.lifecycle.Observer

/**
 * This [Observer] will remove itself after a single use.
 */
internal class RequestObserver<T>
/**
 * @param onChanged  A Kotlin lambda invoked on the single notification.
 */
(private val mRequestLiveData: RequestLiveData<T>, onChanged: (T) -> Unit) : Observer<T> {

    private val mOnChanged: (T) -> Unit = onChanged

    override fun onChanged(value: T) {
        mOnChanged(value)
        // Removal comes after the lambda runs, so each registration handles at most one value.
        mRequestLiveData.removeObserver(this)
    }
}
