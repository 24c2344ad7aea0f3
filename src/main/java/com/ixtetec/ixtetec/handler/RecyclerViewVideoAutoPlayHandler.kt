/*
 * Resumes the video item crossing the vertical centre of a RecyclerView once scrolling stops, and
 * releases the other cached players. attachRecyclerView must run first, since it sets the lateinit
 * mRecyclerView that isAllowPlay reads. On each idle state, the listener records the visible range
 * from the LinearLayoutManager and caches the players of video-type items by position. It then
 * resumes the centred player and calls releaseVideos to free the rest.
 */
package com.ixtetec.ixtetec.handler

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.other.viewer.widget.video.ExoVideoView
import java.lang.ref.SoftReference

/**
 * 视频配置
 */
class RecyclerViewVideoAutoPlayHandler {

    private lateinit var mRecyclerView: RecyclerView

    /**
     * Keyed by adapter position, and entries are removed once their player is released.
     */
    private val mVideos = HashMap<Int, SoftReference<ExoVideoView>>()
    private var mFirstVisibleItem = 0
    private var mLastVisibleItem = 0
    private var mCurrentPlayingExoVideoView: ExoVideoView? = null

    private var mIsEnableVoice = false

    fun attachRecyclerView(
        recyclerView: RecyclerView,//RecyclerView
        videoViewType: Int//视频Item对应viewType
    ) {

        mRecyclerView = recyclerView

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Work happens only after scrolling settles, so players are not resumed or
                // released mid-fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    (recyclerView.layoutManager as LinearLayoutManager?)?.let {
                        mFirstVisibleItem = it.findFirstVisibleItemPosition()
                        mLastVisibleItem = it.findLastVisibleItemPosition()
                        autoPlayInVisiblePosition(it)
                    }
                }
            }

            fun autoPlayInVisiblePosition(layoutManager: LinearLayoutManager) {
                var isPlaying = false
                for (i in mFirstVisibleItem..mLastVisibleItem) {
                    val child = layoutManager.findViewByPosition(i)
                        ?: continue
                    if (layoutManager.getItemViewType(child) == videoViewType) {

                        // Every video item layout needs a view with id video_view, or an exception
                        // is thrown.
                        val videoView: ExoVideoView? =
                            child.findViewById(R.id.video_view)
                                ?: throw Exception("控件id名必须为video_view")

                        mVideos[i] = SoftReference(videoView!!)

                        if (isAllowPlay(videoView)) {
                            // If several items qualify, the last one in the range becomes the
                            // current player.
                            mCurrentPlayingExoVideoView = videoView
                            if (mCurrentPlayingExoVideoView != null) {
                                if (!mCurrentPlayingExoVideoView!!.isPlaying) {
                                    mCurrentPlayingExoVideoView!!.resume()
                                    enableVoice(mIsEnableVoice)
                                }
                            }
                            isPlaying = true
                        }
                    }
                }
                // With a centred player, every other cached player is released; with none, all are
                // released.
                releaseVideos(isPlaying)
            }
        })
    }

    /**
     * 是否打开声音
     */
    fun enableVoice(isEnable: Boolean) {
        // Only the current player is affected: full volume or muted.
        mCurrentPlayingExoVideoView?.setVolume(if (isEnable) 1f else 0f)
    }

    private fun releaseVideos(isSkipPlyingVideo: Boolean) {
        val index = ArrayList<Int>()
        for (entry in mVideos.entries) {
            val videoView = entry.value.get()
            if (isSkipPlyingVideo) {
                if (videoView != mCurrentPlayingExoVideoView) {
                    videoView?.release()
                    index.add(entry.key)
                }
            } else {
                videoView?.release()
                index.add(entry.key)
            }
        }
        // Keys are removed after the loop so the map is not changed while its entries are
        // iterated.
        for (i in index) {
            mVideos.remove(i)
        }
    }

    private fun isAllowPlay(videoView: ExoVideoView): Boolean {
        val root = findRoot(videoView)
        // Example: with height 1000 the centre is 500, so a root spanning 420–900 qualifies and
        // one spanning 520–900 does not.
        val centralPosition = (mRecyclerView.height / 2f).toInt()
        return root.top <= centralPosition && root.bottom >= centralPosition
    }

    private fun findRoot(view: View): View {
        // Climbs parents to the RecyclerView's direct child, whose top and bottom are in
        // RecyclerView coordinates.
        return if (view.parent !is RecyclerView) findRoot(view.parent as View) else view
    }
}
