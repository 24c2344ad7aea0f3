/*
 * Implements the full-screen video fragment's loader callbacks, both currently empty.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import com.ixtetec.ixtetec.view.FullScreenVideoFragment

class FullScreenVideoViewModel : BaseViewModel(), FullScreenVideoFragment.VideoDataLoader {
    override fun firstLoad() {
    }

    override fun loadMoreVideo() {
    }
}
