package com.ixtetec.ixtetec.other.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * MutableLiveData that is not sticky: an observer gets only the values set after it started
 * observing, not the one that was there already (e.g. a page result is not replayed when a
 * fragment's view is created again).
 */
class NonStickyLiveData<T> : MutableLiveData<T>() {

    private var mVersion = 0

    override fun setValue(value: T?) {
        mVersion++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, VersionObserver(observer, mVersion))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(VersionObserver(observer, mVersion))
    }

    override fun removeObserver(observer: Observer<in T>) {
        if (observer is NonStickyLiveData<*>.VersionObserver) {
            wrappers.values.removeAll { it === observer }
            super.removeObserver(observer)
            return
        }
        // The caller holds the observer it passed in, not its wrapper.
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) {
            super.removeObserver(wrapper)
        }
    }

    private val wrappers = HashMap<Observer<in T>, VersionObserver>()

    private inner class VersionObserver(val observer: Observer<in T>, val startVersion: Int) : Observer<T> {
        init {
            wrappers[observer] = this
        }

        override fun onChanged(value: T) {
            if (mVersion > startVersion) {
                observer.onChanged(value)
            }
        }
    }
}
