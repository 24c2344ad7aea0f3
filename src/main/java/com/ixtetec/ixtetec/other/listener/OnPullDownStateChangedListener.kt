package com.ixtetec.ixtetec.other.listener

interface OnPullDownStateChangedListener {

    /**
     * Called with true when pull-down becomes allowed, false otherwise.
     */
    fun onPullDownStateChanged(isCanPullDown: Boolean)
}
