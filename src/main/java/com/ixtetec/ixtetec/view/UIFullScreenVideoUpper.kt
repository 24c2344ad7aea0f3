/*
 * Overlay drawn above a full-screen video that shows the post's author, stats and comment
 * controls, and drives the video's seek bar. Creating it requests the author's user data. That
 * observer fills the header and only then requests the post itself. The post observer fills the
 * rest of the views and binds the like, collect, follow and comment actions. A published comment
 * comes back through the comment observer, which reopens the comments sheet. attachViewer or
 * attachExoVideoView must be called separately to link the seek bar with playback.
 */
package com.ixtetec.ixtetec.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.LayoutDynamicVideoViewerUpperBinding
import com.ixtetec.ixtetec.databinding.LayoutKeyBoardCommentBinding
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicMine
import com.ixtetec.ixtetec.logic.data.CommentData
import com.ixtetec.ixtetec.logic.data.DailyData
import com.ixtetec.ixtetec.logic.data.UserData
import com.ixtetec.ixtetec.logic.viewmodel.DynamicStateDetailViewModel
import com.ixtetec.ixtetec.logic.viewmodel.SocialCommonViewModel
import com.ixtetec.ixtetec.other.viewer.AbstractViewer
import com.ixtetec.ixtetec.other.viewer.adapter.ViewerAdapter
import com.ixtetec.ixtetec.other.viewer.core.ViewerCallback
import com.ixtetec.ixtetec.other.viewer.core.ViewerPhoto
import com.ixtetec.ixtetec.other.viewer.widget.video.ExoVideoView
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.DateUtils
import com.ixtetec.ixtetec.utils.GlideUtil
import com.ixtetec.ixtetec.utils.TextUtil
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateCommentHeaderCell
import com.ixtetec.ixtetec.view.ui.IxtetecFragment
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout
import com.ixtetec.ixtetec.view.widget.PopupWindowCustom
import java.util.Locale

/**
 * Describe:全屏视频悬浮窗口
 */
class UIFullScreenVideoUpper constructor(
        context: FragmentActivity,
        owner: IxtetecFragment,
        dailyData: DailyData
) : IxtetecRelativeLayout(context, owner) {

    /**
     * Inflated into this layout (attached, not just returned) on first access, which comes from an
     * observer callback or an attach method.
     */
    internal val layoutDynamicVideoViewerUpperBinding: LayoutDynamicVideoViewerUpperBinding by lazy {
        DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(mOwner.context), R.layout.layout_dynamic_video_viewer_upper, this, true) as LayoutDynamicVideoViewerUpperBinding
    }

    var backListener: OnStandardClick? = null

    /**
     * Resolved lazily from the owning fragment's activity, so the fragment must be attached when
     * it is first touched.
     */
    internal val mSocialCommonViewModel: SocialCommonViewModel by lazy {
        SocialCommonViewModel.getInstance(mOwner.requireActivity())
    }

    /**
     * Built directly rather than through a provider, so its LiveData belongs to this overlay
     * alone.
     */
    private val mDynamicStateDetailViewModel: DynamicStateDetailViewModel = DynamicStateDetailViewModel()

    /**
     * Replaced by the fresh copy from the post observer; later comment sheets and comment sends
     * use whichever copy is current.
     */
    private var mDailyData: DailyData = dailyData

    var userCallback: ViewerCallback? = null

    /**
     * Observers are registered right after the request; LiveData still delivers a value that
     * arrived first, so this order loses nothing.
     */
    init {
        mDynamicStateDetailViewModel.sendGetUserData(mDailyData.daily.userId)
        initObserver()
    }

    private fun initObserver() {
        val commentDailyLiveData = mDynamicStateDetailViewModel.commentDailyLiveData
        // Fires after a comment is published; the sheet opens sorted by time, unlike the comments
        // icon, which sorts by heat.
        commentDailyLiveData.observe(mOwner.viewLifecycleOwner, { data: CommentData? ->
            showCommentBottomSheetDialog(DynamicStateCommentHeaderCell.RANKING_TYPE_TIME)
            Tips.show(mOwner.context, "评论发布成功")
        })
        val getUserDataLiveData = mDynamicStateDetailViewModel.getUserDataLiveData
        // Hides the follow button when the author is the signed-in user. The post request is sent
        // from here, so it only goes out once user data has arrived.
        getUserDataLiveData.observe(mOwner.viewLifecycleOwner, { data: UserData ->
            GlideUtil.load(context, data.userImg, layoutDynamicVideoViewerUpperBinding.ivUserIcon)
            layoutDynamicVideoViewerUpperBinding.tvUsername.text = data.userName
            val mine = LogicMgr.Get(LogicMine::class.java)
            val userData = mine.GetUserData()
            layoutDynamicVideoViewerUpperBinding.tvFollow.visibility =
                    if (userData.userId != data.userId) VISIBLE else GONE
            mDynamicStateDetailViewModel.sendGetDaily(mDailyData.daily.id)
        })
        val getDailyLiveData = mDynamicStateDetailViewModel.getDailyLiveData
        getDailyLiveData.observe(mOwner.viewLifecycleOwner, {
            mDailyData = it
            // Post time as described by DateUtils, two spaces, then the play count, e.g. readNum
            // 35 gives "…  35次播放".
            val info = String.format(Locale.getDefault(), "%s  %d次播放", DateUtils.time2Describe(
                    mDailyData.daily.time), mDailyData.daily.readNum)
            // Follow binding is skipped for the user's own post, matching the hidden button set in
            // the user-data observer.
            if (!isSelf()) mSocialCommonViewModel.bindFollowButton(mOwner, layoutDynamicVideoViewerUpperBinding.tvFollow, mDailyData.daily.userId)
            // The topic row needs both a non-zero topic id and a non-empty name; either one
            // missing hides it.
            if (it.daily.topic != 0L && !TextUtil.isEmpty(mDailyData.daily.name)) {
                layoutDynamicVideoViewerUpperBinding.llTopic.visibility = VISIBLE
                layoutDynamicVideoViewerUpperBinding.tvTopic.text = mDailyData.daily.name
            } else {
                layoutDynamicVideoViewerUpperBinding.llTopic.visibility = GONE
            }
            // The location row follows the post's own show-location flag, not whether a location
            // string is present.
            if (mDailyData.daily.isIsShowLocation) {
                layoutDynamicVideoViewerUpperBinding.llLocation.visibility = VISIBLE
                layoutDynamicVideoViewerUpperBinding.tvLocation.text = mDailyData.daily.location
            } else {
                layoutDynamicVideoViewerUpperBinding.llLocation.visibility = GONE
            }
            layoutDynamicVideoViewerUpperBinding.tvDynamicInfo.text = info
            layoutDynamicVideoViewerUpperBinding.tvContent.text = mDailyData.daily.contentText
            layoutDynamicVideoViewerUpperBinding.tvGoodCount.text = mDailyData.daily.goodNum.toString()
            layoutDynamicVideoViewerUpperBinding.tvCommentsCount.text = mDailyData.daily.commentNum.toString()
            layoutDynamicVideoViewerUpperBinding.tvCollectCount.text = mDailyData.daily.collectionNum.toString()

            // Both bindings get the current state, current count and the two drawables to toggle
            // between. The view model handles taps and count changes from then on.
            mSocialCommonViewModel.bindGoodDailyButton(mOwner,
                    layoutDynamicVideoViewerUpperBinding.ivGood,
                    layoutDynamicVideoViewerUpperBinding.tvGoodCount,
                    mDailyData.daily.id, -1,
                    mDailyData.isGood, mDailyData.daily.goodNum,
                    R.drawable.ic_heart2, R.drawable.icon_good2)
            mSocialCommonViewModel.bindCollectionDailyButton(mOwner,
                    layoutDynamicVideoViewerUpperBinding.ivCollect,
                    layoutDynamicVideoViewerUpperBinding.tvCollectCount,
                    mDailyData.daily.id, mDailyData.isCollection,
                    mDailyData.daily.collectionNum, R.drawable.ic_collect2, R.drawable.icon_collection2)

            // The comments icon opens the sheet sorted by heat.
            layoutDynamicVideoViewerUpperBinding.ivComments.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View?) {
                    showCommentBottomSheetDialog(DynamicStateCommentHeaderCell.RANKING_TYPE_HOT)
                }
            })
            // Tapping the comment strip opens the keyboard input popup instead of the sheet.
            layoutDynamicVideoViewerUpperBinding.vCommentBackground.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View) {
                    showSoftKeyBoardCommentLayout()
                }
            })
            // backListener is read when each post update arrives; a listener assigned afterwards
            // reaches ivBack only on the next update.
            layoutDynamicVideoViewerUpperBinding.ivBack.setOnClickListener(backListener)
            // Stores the inflated root in the inherited mView on every post update.
            mView = layoutDynamicVideoViewerUpperBinding.root
        })
        val tipLiveData = mDynamicStateDetailViewModel.tipLiveData
        // Messages posted by the view model are shown as tips.
        tipLiveData.observe(mOwner.viewLifecycleOwner, { s: String? -> Tips.show(mContext, s) })
    }

    /**
     * Compares the post author's id with the signed-in user's id. It is true only for one's own
     * post.
     */
    internal fun isSelf(): Boolean = mDailyData.daily.userId == LogicMgr.Get(LogicMine::class.java).GetUserData().userId

    /**
     * Builds a new sheet on each call. Dismissing it calls backListener with the dismissed view,
     * so closing comments also runs the back action when one is set.
     */
    internal fun showCommentBottomSheetDialog(rankingOrder: Int) {
        val commentsBottomSheetDialogFragment = CommentsBottomSheetDialogFragment(mOwner, mDailyData, rankingOrder)
        commentsBottomSheetDialogFragment.setOnDismissListener(View.OnClickListener { view ->
            backListener?.onClick(view)
        })
        commentsBottomSheetDialogFragment
                .show(mOwner.parentFragmentManager, CommentsBottomSheetDialogFragment::class.java.simpleName)
    }

    /**
     * Builds a new bottom popup each call; nothing is shown unless its binding is the
     * keyboard-comment layout.
     */
    internal fun showSoftKeyBoardCommentLayout() {
        val pop: PopupWindowCustom = PopupWindowCustom.Builder(mOwner.activity)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimStyle(R.style.popup_bottom_anim)
                .setContentViewId(R.layout.layout_key_board_comment)
                .build()
        if (pop.binding is LayoutKeyBoardCommentBinding) {
            val layoutKeyBoardCommentBinding = pop.binding as LayoutKeyBoardCommentBinding
            layoutKeyBoardCommentBinding.tvPublish.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View) {
                    val content = layoutKeyBoardCommentBinding.etComent.text.toString()
                    // Empty input shows a prompt and sends nothing.
                    if (TextUtil.isEmpty(content)) {
                        Tips.show(mOwner.context, mOwner.getString(R.string.ixtetec_dynamic_state_say_something))
                        return
                    }
                    // Success is not handled here; it arrives through commentDailyLiveData, whose
                    // observer shows the tip and reopens the sheet.
                    mDynamicStateDetailViewModel.sendCommentDaily(mDailyData.daily.id, content)
                }
            })
            // The field is made focusable and given focus before the popup is shown above the
            // keyboard, anchored to this overlay's root.
            layoutKeyBoardCommentBinding.etComent.isFocusable = true
            layoutKeyBoardCommentBinding.etComent.isFocusableInTouchMode = true
            layoutKeyBoardCommentBinding.etComent.requestFocus()
            pop.showViewOnTopOfSoftKeyBoard(layoutDynamicVideoViewerUpperBinding.root)
        }
    }

    /**
     * Installs a callback that replaces any callback the viewer already had. Only video holders
     * get seek-bar wiring, closing fades this overlay out over 200 ms, and release events are
     * forwarded to userCallback.
     */
    fun <T : ViewerPhoto?> attachViewer(viewer: AbstractViewer<T>) {
        viewer.setViewerCallback(object : ViewerCallback() {
            // One flag on the callback, shared by every holder it initialises.
            var dragging = false

            override fun onInit(viewHolder: RecyclerView.ViewHolder) {
                if (viewHolder is ViewerAdapter.VideoViewHolder) {
                    // While the user is dragging, playback ticks do not move the bar, so the thumb
                    // stays under the finger.
                    viewHolder.dragExoVideoView.setVideoProgressListener { progress: Float, buffered: Float, time: Long ->
                        if (!dragging) {
                            // Values are scaled by 100 onto a 0–10000 bar, e.g. progress 12.34
                            // becomes 1234.
                            layoutDynamicVideoViewerUpperBinding.seekBar.progress = (progress * 100).toInt()
                            layoutDynamicVideoViewerUpperBinding.seekBar.secondaryProgress = (buffered * 100).toInt()
                            layoutDynamicVideoViewerUpperBinding.seekBar.max = 10000
                        }
                    }
                    layoutDynamicVideoViewerUpperBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                            if (dragging) {
                                // Runs only during a user drag, so the programmatic updates above
                                // never seek. The scale is reversed by dividing by 100 and
                                // dropping the fraction, e.g. 1234 becomes 12.
                                viewHolder.dragExoVideoView.seekTo((seekBar.progress / 100f).toInt())
                            }
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar) {
                            // Playback pauses for the whole drag and resumes on release.
                            dragging = true
                            viewHolder.dragExoVideoView.pause()
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar) {
                            dragging = false
                            viewHolder.dragExoVideoView.resume()
                        }
                    })
                }
            }

            override fun onCloseAnimatorStart(viewHolder: RecyclerView.ViewHolder, view: View) {
                this@UIFullScreenVideoUpper.animate().setDuration(200).alpha(0f).start()
            }

            override fun onRelease(viewHolder: RecyclerView.ViewHolder, view: View) {
                userCallback?.onRelease(viewHolder, view)
            }
        })
    }

    /**
     * Same seek-bar link as in attachViewer, for one video view. Here the dragging flag is a local
     * captured by both listeners.
     */
    fun attachExoVideoView(exoVideoView: ExoVideoView) {
        var dragging = false
        exoVideoView.setVideoProgressListener { progress: Float, buffered: Float, _ ->
            if (!dragging) {
                // Scaled by 100 as in attachViewer, e.g. buffered 50.0 sets the secondary progress
                // to 5000.
                layoutDynamicVideoViewerUpperBinding.seekBar.progress = (progress * 100).toInt()
                layoutDynamicVideoViewerUpperBinding.seekBar.secondaryProgress = (buffered * 100).toInt()
                layoutDynamicVideoViewerUpperBinding.seekBar.max = 10000
            }
        }
        layoutDynamicVideoViewerUpperBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (dragging) {
                    // Seeks only while dragging, mapping the bar value back by dividing by 100 and
                    // truncating.
                    exoVideoView.seekTo((seekBar.progress / 100f).toInt())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                dragging = true
                exoVideoView.pause()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                dragging = false
                exoVideoView.resume()
            }
        })
    }
}
