/*
 * Shows a list of daily videos as full-screen pages and plays only the page in view. The
 * constructor stores the list and the start position in the arguments. onViewInit then sets up a
 * pager layout manager and builds one cell per video on the main thread. It adds the cells to the
 * adapter and scrolls to the stored position. Page events from the layout manager call initVideo
 * and releaseVideo, which add an ExoVideoView to an item's video container or take it down; the
 * current position lives in the arguments bundle they share.
 */
package com.ixtetec.ixtetec.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentFullScreenVideoBinding
import com.ixtetec.ixtetec.databinding.ItemFullScreenVideoBinding
import com.ixtetec.ixtetec.logic.data.DailyData
import com.ixtetec.ixtetec.logic.viewmodel.FullScreenVideoViewModel
import com.ixtetec.ixtetec.other.listener.SimpleObserver
import com.ixtetec.ixtetec.other.viewer.widget.video.ExoVideoView
import com.ixtetec.ixtetec.utils.DensityUtil
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseAdapter
import com.ixtetec.ixtetec.view.recyclerview.cell.FullScreenVideoCell
import com.ixtetec.ixtetec.view.widget.FullScreenVideoPagerLayoutManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class FullScreenVideoFragment(): IxtetecViewModelFragment<FragmentFullScreenVideoBinding, FullScreenVideoViewModel>() {

    // The videos and the position go in the arguments, so the fragment the system recreates has them.
    constructor(dailies: List<DailyData>, initPosition: Int) : this() {
        arguments = Bundle().apply {
            putSerializable("dailies", ArrayList(dailies))
            putInt("position", initPosition)
        }
    }

    // 全屏播放视频布局管理器
    private val mFullScreenVideoPagerLayoutManager: FullScreenVideoPagerLayoutManager by lazy {
        FullScreenVideoPagerLayoutManager(mContext)
    }
    // 数据适配器
    private val mAdapter: RVBaseAdapter by lazy {
        RVBaseAdapter()
    }

    // 当前页面的视频数据
    @Suppress("UNCHECKED_CAST")
    private val mDailies: List<DailyData> by lazy { requireArguments().getSerializable("dailies") as List<DailyData> }

    // 当前播放视频页面
    private var mCurrentPlayingPosition: Int
        get() = requireArguments().getInt("position")
        set(value) = requireArguments().putInt("position", value)

    override fun getLayoutRes(): Int {
        return R.layout.fragment_full_screen_video
    }

    override fun onViewInit() {

        // 控制切换视频
        mFullScreenVideoPagerLayoutManager.setOnPageChangedListener(object : FullScreenVideoPagerLayoutManager.OnPageChangedListener {
            override fun onPageInitComplete() {
                // Runs once the first pages are laid out and starts the video at the stored
                // position, which is the constructor's start position or the last page played.
                initVideo(mCurrentPlayingPosition)
            }

            override fun onPageRelease(position: Int, hasNext: Boolean) {
                releaseVideo(position)
            }

            override fun onPageSelected(position: Int, isLast: Boolean) {
                // Skips pages that are already playing, so settling on the current page again does
                // not put a second player on it.
                if (mCurrentPlayingPosition != position) {
                    initVideo(position)
                }
            }

        })

        mBinding.swipeRefreshLayout.setProgressViewOffset(true, 0, DensityUtil.dip2px(mContext, 144f))
        // A refresh empties the adapter and runs onViewInit again, which rebuilds the cells from
        // the same list. The position in the arguments is kept, so the list scrolls back to the
        // last page played.
        mBinding.swipeRefreshLayout.setOnRefreshListener {
            mAdapter.clear()
            onViewInit()
        }

        mBinding.rv.apply {
            layoutManager = mFullScreenVideoPagerLayoutManager
            adapter = mAdapter
        }

        getCells(mDailies).compose(SwitchSchedulersUtil.toMainThread()).subscribe(object: SimpleObserver<MutableList<out ICell>>() {
            override fun onNext(t: MutableList<out ICell>) {
                mAdapter.addAll(t)
                // Scrolls only after the cells are in the adapter, so the target position exists.
                mBinding.rv.scrollToPosition(mCurrentPlayingPosition)
                mBinding.swipeRefreshLayout.isRefreshing = false
            }
        })

    }

    /**
     * Does nothing when the item view for position is not laid out; the stored position then stays
     * unchanged.
     */
    private fun initVideo(position: Int) {
        mFullScreenVideoPagerLayoutManager.findViewByPosition(position)?.let {
            val itemBinding = DataBindingUtil.bind<ItemFullScreenVideoBinding>(it)
            itemBinding?.let { bt ->
                val exo = ExoVideoView(mContext)
                // Follows the player's isPlaying state through the analytics listener, so a tap
                // pauses a playing video and resumes a stopped one.
                var playState : Boolean = false

                exo.setOnClickListener {
                    when {
                        playState -> {
                            exo.pause()
                        }
                        !playState -> {
                            exo.resume()
                        }
                    }
                }

                exo.addAnalyticsListener(object : AnalyticsListener {
                    // While playing, the cover, play icon and loading view are all hidden. When
                    // playback stops, only the play icon comes back and the cover stays hidden.
                    override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlay: Boolean) {
                        playState = isPlay
                        if (playState) {
                            bt.ivCover.visibility = View.GONE
                            bt.ivPlayIcon.visibility = View.GONE
                            bt.iosLoadingView.visibility = View.GONE
                        } else {
                            bt.ivPlayIcon.visibility = View.VISIBLE
                        }
                    }
                })

                (bt.flUpperView.getChildAt(0) as UIFullScreenVideoUpper).attachExoVideoView(exo)

                // Index into mDailies works because getCells makes one cell per daily in the same
                // order.
                val video = mDailies[position].daily.contentVideo
                exo.prepare(video)
                exo.setVolume(1f)
                exo.resume()

                // Clears the container before adding the new player, so it holds one player at
                // most; releaseVideo depends on this when it reads child 0.
                bt.flVideoContainer.removeAllViews()
                bt.flVideoContainer.addView(exo, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            }
            // Set once the item view is found, even if binding it fails.
            mCurrentPlayingPosition = position
        }
    }

    private fun releaseVideo(position: Int) {
        mFullScreenVideoPagerLayoutManager.findViewByPosition(position)?.let {
            val itemBinding = DataBindingUtil.bind<ItemFullScreenVideoBinding>(it)
            itemBinding?.let { bt ->
                if (bt.flVideoContainer.childCount > 0) {
                    bt.ivPlayIcon.visibility = View.GONE
                    bt.iosLoadingView.visibility = View.VISIBLE
                    bt.ivCover.visibility = View.VISIBLE

                    (bt.flVideoContainer.getChildAt(0) as ExoVideoView).release()
                    bt.flVideoContainer.removeAllViews()
                }
            }
        }
    }

    /**
     * Emits the whole cell list once, at subscribe time, on the subscribing thread; the caller
     * then moves delivery to the main thread.
     */
    private fun getCells(dailies: List<DailyData>) : Observable<MutableList<ICell>> {
        return Observable.create(object: ObservableOnSubscribe<MutableList<ICell>> {
            override fun subscribe(emitter: ObservableEmitter<MutableList<ICell>>) {
                val cells = ArrayList<ICell>()
                dailies.forEach { daily ->
                    cells.add(FullScreenVideoCell(this@FullScreenVideoFragment, daily))
                }
                emitter.onNext(cells)
            }
        })
    }

    interface VideoDataLoader {
        fun firstLoad()
        fun loadMoreVideo()
    }
}
