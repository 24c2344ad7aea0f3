/*
 * Shows a topic's daily posts in a two-column staggered grid, fed by a TopicDynamicViewModel.
 * Refresh and load-more only send requests to the view model. Results come back through the
 * LiveData registered in initObserver, are turned into cells by getCells, and are appended to the
 * adapter on the main thread. A refresh asks the view model to clear its list before fetching, and
 * a separate clear signal empties the adapter. The topic id is read from the arguments that
 * getInstance writes.
 */
package com.ixtetec.ixtetec.view

import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter
import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentBaseRvBinding
import com.ixtetec.ixtetec.logic.data.DailyData
import com.ixtetec.ixtetec.logic.viewmodel.SocialCommonViewModel
import com.ixtetec.ixtetec.logic.viewmodel.TopicDynamicViewModel
import com.ixtetec.ixtetec.other.listener.SimpleObserver
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.DensityUtil
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateInterestCell
import com.ixtetec.ixtetec.view.ui.IxtetecFragment

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.util.Objects

class TopicDynamicFragment : IxtetecRVFragment<DailyData, TopicDynamicViewModel, RVLoadMoreCommonAdapter>() {

    /**
     * Read once on first use; this throws if the fragment has no arguments, and gives 0 if the
     * "topicId" key is absent.
     */
    private val mTopicId: Long by lazy {
        arguments!!.getLong("topicId")
    }

    /**
     * Resolved from the host activity on first use, so it must not be touched before the fragment
     * is attached.
     */
    private val mSocialCommonViewModel: SocialCommonViewModel by lazy {
        val activity = requireActivity()
        SocialCommonViewModel.getInstance(activity)
    }

    protected override fun initLayoutManger(): RecyclerView.LayoutManager? {
        // Two spans, and orientation 1 is StaggeredGridLayoutManager.VERTICAL.
        return StaggeredGridLayoutManager(2, 1)
    }

    /**
     * Change animations are turned off, which needs the RecyclerView to have a
     * DefaultItemAnimator: requireNonNull throws on none and the cast throws on any other type.
     * The transparent RecyclerView background set here is later replaced by the light gray one.
     */
    override fun onRecyclerViewInit() {
        (mBinding as FragmentBaseRvBinding).getRoot().setBackgroundColor(requireActivity().getResources().getColor(android.R.color.transparent))
        (mBinding as FragmentBaseRvBinding).ixtetecRefreshView.setBackgroundColor(requireActivity().getResources().getColor(android.R.color.transparent))
        (mBinding as FragmentBaseRvBinding).rv.setBackgroundColor(requireActivity().getResources().getColor(android.R.color.transparent))
        (Objects.requireNonNull<RecyclerView.ItemAnimator>((mBinding as FragmentBaseRvBinding).rv.getItemAnimator()) as DefaultItemAnimator).setSupportsChangeAnimations(false)
        (Objects.requireNonNull<RecyclerView.ItemAnimator>((mBinding as FragmentBaseRvBinding).rv.getItemAnimator()) as SimpleItemAnimator).setSupportsChangeAnimations(false)
        if ((mBinding as FragmentBaseRvBinding).rv.getItemAnimator() != null) {
            (mBinding as FragmentBaseRvBinding).rv.getItemAnimator()!!.changeDuration = 0
        }
        (mBinding as FragmentBaseRvBinding).rv.setBackgroundColor(resources.getColor(R.color.ixtetec_bg_gray_light))
        (mBinding as FragmentBaseRvBinding).rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Every item gets the same offsets whatever its column.
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Offsets are 4dp left and right, 8dp top and none at the bottom. With the 8dp
                // side padding set below, the outer edges get 8 + 4 = 12dp and the gap between the
                // two columns is 4 + 4 = 8dp.
                outRect.set(
                    DensityUtil.dip2px(mContext, 4f),
                    DensityUtil.dip2px(mContext, 8f),
                    DensityUtil.dip2px(mContext, 4f),
                    0
                )
            }
        })
        (mBinding as FragmentBaseRvBinding).rv.setPadding(
            DensityUtil.dip2px(
                mContext,
                8f
            ), 0, DensityUtil.dip2px(mContext, 8f), 0
        )
        // Observers use viewLifecycleOwner, so they can only be registered once the view exists.
        // Each call adds new observers, so a second call would add every page twice.
        initObserver()
    }

    /**
     * The first load runs once layout is done: the loading state shows until the first list
     * arrives.
     */
    override fun onGlobalLayout() {
        mAdapter.showLoading()
        onPullRefresh()
    }

    private fun initObserver() {
        (mViewModel as TopicDynamicViewModel).getTopicsDailiesLiveData.observe(
            viewLifecycleOwner,
            object : androidx.lifecycle.Observer<List<DailyData>?> {
                // Each emission is mapped to cells off the observer and delivered back on the main
                // thread.
                override fun onChanged(dailyData: List<DailyData>?) {
                    getCells(dailyData)
                        .compose(SwitchSchedulersUtil.toMainThread<List<ICell>>())
                        .subscribe(object : SimpleObserver<List<ICell>>() {
                            override fun onNext(cells: List<ICell>) {
                                // Every delivered list ends the refresh, loading and load-more
                                // states, whether or not it holds data.
                                setRefreshOK()
                                mAdapter.hideLoading()
                                mAdapter.hideLoadMore()
                                // An empty result, including one built from null data, is read as
                                // the end of the list and adds nothing.
                                if (CollectionUtil.isEmpty(cells)) {
                                    mAdapter.showNoMore()
                                } else {
                                    mAdapter.addAll(cells)
                                }
                            }
                        })
                }
            })
        (mViewModel as TopicDynamicViewModel).clearTopicsDailiesLiveData.observe(
            viewLifecycleOwner,
            object : androidx.lifecycle.Observer<Boolean?> {
                // The adapter is emptied on every signal; the Boolean value is ignored.
                override fun onChanged(aBoolean: Boolean?) {
                    mAdapter.clear()
                }
            })
        (mViewModel as TopicDynamicViewModel).tipLiveData.observe(
            viewLifecycleOwner,
            object : androidx.lifecycle.Observer<String?> {
                override fun onChanged(s: String?) {
                    Tips.show(mContext, s)
                }
            })
    }

    /**
     * The order is stored on the view model before the refresh so it is already set when the new
     * requests are sent.
     */
    fun changeOrderAndRefresh(order: Int) {
        (mViewModel as TopicDynamicViewModel).order = order
        onPullRefresh()
    }

    /**
     * Clearing comes first so the fetched page is not appended to the old results.
     */
    override fun onPullRefresh() {
        (mViewModel as TopicDynamicViewModel).clearTopicsDailies()
        (mViewModel as TopicDynamicViewModel).sendGetTopicsDailies(mTopicId)
    }

    /**
     * Unlike a refresh, nothing is cleared, so the observer appends the new page after the footer
     * is hidden.
     */
    override fun onLoadMore() {
        mAdapter.showLoadMore()
        (mViewModel as TopicDynamicViewModel).sendGetTopicsDailies(mTopicId)
    }

    /**
     * A null list yields an empty list, which onNext treats as no more data. This needs a parent
     * fragment that is a IxtetecFragment: a null parent throws NullPointerException and any other
     * type throws ClassCastException.
     */
    override fun getCells(list: List<DailyData>?): Observable<List<ICell>> {
        // Emits exactly one list and never calls onComplete.
        return Observable.create<List<ICell>>(object :
            ObservableOnSubscribe<List<ICell>> {
            override fun subscribe(emitter: ObservableEmitter<List<ICell>>) {
                val cells: MutableList<ICell> = ArrayList<ICell>()
                if (list != null) {
                    for (data in list) {
                        // One cell per item, in list order.
                        cells.add(
                            DynamicStateInterestCell(
                                (Objects.requireNonNull<Fragment?>(
                                    getParentFragment(),
                                    "null cannot be cast to non-null type com.ixtetec.ixtetec.view.ui.IxtetecFragment"
                                )) as IxtetecFragment,
                                data
                            )
                        )
                    }
                }
                emitter.onNext(cells)
            }
        })
    }

    companion object {
        /**
         * The id goes under the "topicId" key that mTopicId reads back.
         */
        fun getInstance(topicId: Long): TopicDynamicFragment {
            val fragment: TopicDynamicFragment = TopicDynamicFragment()
            val bundle: Bundle = Bundle()
            bundle.putLong("topicId", topicId)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
