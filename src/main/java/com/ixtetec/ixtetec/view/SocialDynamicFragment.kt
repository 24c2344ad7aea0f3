/*
 * Shows social dynamics in a two-column staggered grid, fed by three LiveData streams from
 * SocialDynamicViewModel: the first load appends, the newest entries are prepended and load-more
 * pages are appended. Each received list becomes DynamicStateInterestCell items through getCells,
 * an Observable that is switched to the main thread before the adapter is touched. A pull refresh
 * either asks the view model for newer dailies when its allDailies cache has entries, or clears
 * the adapter and reloads from scratch. Like actions from cells are copied into that cache, and a
 * deletion event from the event bus removes both the cell and the cached entry.
 */
package com.ixtetec.ixtetec.view

import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter
import android.graphics.Rect
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentBaseRvBinding
import com.ixtetec.ixtetec.logic.data.DailyData
import com.ixtetec.ixtetec.logic.data.GoodDailyData
import com.ixtetec.ixtetec.logic.viewmodel.SocialDynamicViewModel
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.other.listener.OnPullDownStateChangedListener
import com.ixtetec.ixtetec.other.listener.SimpleObserver
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.DensityUtil
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateInterestCell
import com.ixtetec.ixtetec.view.ui.IxtetecFragment
import io.reactivex.Observable

class SocialDynamicFragment constructor() : IxtetecRVFragment<DailyData, SocialDynamicViewModel, RVLoadMoreCommonAdapter>() {

    /**
     * Told whether the list sits at its top each time scrolling stops, so a parent can enable or
     * disable its own pull-down.
     */
    var onPullDownStateChangedListener: OnPullDownStateChangedListener? = null
    /**
     * When true, onRecyclerViewInit moves the RecyclerView to the root a second time, after
     * onViewInit already did.
     */
    var removeRefreshView: Boolean = false

    override fun onViewInit() {
        putRecyclerViewToRoot()
    }

    override fun initLayoutManger(): RecyclerView.LayoutManager {
        // Two columns in vertical orientation; cell heights may differ per column.
        return StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
    }

    override fun onRecyclerViewInit() {
        if (removeRefreshView)
            putRecyclerViewToRoot()
        (mBinding as FragmentBaseRvBinding).rv.itemAnimator.let { value ->
            (value as DefaultItemAnimator).supportsChangeAnimations = false
            (mBinding as FragmentBaseRvBinding).rv.itemAnimator.let {
                (it as SimpleItemAnimator).supportsChangeAnimations = false
            }
            (mBinding as FragmentBaseRvBinding).rv.itemAnimator?.changeDuration = 0
        }
        (mBinding as FragmentBaseRvBinding).rv.setBackgroundColor(resources.getColor(R.color.ixtetec_bg_gray_light))
        (mBinding as FragmentBaseRvBinding).rv.addItemDecoration(object : RecyclerView.ItemDecoration(){
            // Each cell gets 4dp left and right and 8dp top; with the 8dp side padding set below,
            // the outer gutters are 12dp and the gap between the two columns is 8dp (4 + 4).
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(
                    DensityUtil.dip2px(mContext, 4f),
                    DensityUtil.dip2px(mContext, 8f),
                    DensityUtil.dip2px(mContext, 4f),
                    0)
            }
        })
        (mBinding as FragmentBaseRvBinding).rv.setPadding(
            DensityUtil.dip2px(mContext, 8f),0,
            DensityUtil.dip2px(mContext, 8f),0
        )
        (mBinding as FragmentBaseRvBinding).rv.addOnScrollListener(
            object : RecyclerView.OnScrollListener(){
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE)
                        // canScrollVertically(-1) is false only at the top, so the listener
                        // receives true when scrolling stops at the top.
                        onPullDownStateChangedListener?.onPullDownStateChanged(!recyclerView.canScrollVertically(-1))
                }
            })
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again if the view is recreated.
        initObserver()
    }

    override fun onGlobalLayout() {
        // The first data request is made here, once layout has run.
        onPullRefresh()
    }

    private fun initObserver(){
        (mViewModel as SocialDynamicViewModel).getFirstDailiesLiveData.observe(viewLifecycleOwner,object : Observer<List<DailyData>?>{
            override fun onChanged(list: List<DailyData>?) {
                getCells(list)
                .compose(SwitchSchedulersUtil.toMainThread())
                    .subscribe(object : SimpleObserver<List<ICell>>(){

                        override fun onNext(cells: List<ICell>) {
                            mAdapter.hideLoading()
                            // The first page goes after any cells already present.
                            mAdapter.addAll(cells)
                        }
                    })
            }
        })
        (mViewModel as SocialDynamicViewModel).getNewestDailiesLiveData.observe(viewLifecycleOwner,object : Observer<List<DailyData>?>{
            override fun onChanged(list: List<DailyData>?) {
                getCells(list)
                    .compose(SwitchSchedulersUtil.toMainThread())
                    .subscribe(object : SimpleObserver<List<ICell>>(){

                        override fun onNext(cells: List<ICell>) {
                            setRefreshOK()
                            mAdapter.hideLoading()
                            // Inserting at 0 puts the newest dailies above the ones already shown.
                            mAdapter.addAll(0,cells)
                        }
                    })
            }
        })

        (mViewModel as SocialDynamicViewModel).getLoadMoreDailiesLiveData.observe(viewLifecycleOwner,object : Observer<List<DailyData>?>{
            override fun onChanged(list: List<DailyData>?) {
                getCells(list)
                    .compose(SwitchSchedulersUtil.toMainThread())
                    .subscribe(object : SimpleObserver<List<ICell>>(){

                        override fun onNext(cells: List<ICell>) {
                            mAdapter.hideLoadMore()
                            // An empty page only hides the load-more footer and adds nothing.
                            if (!CollectionUtil.isEmpty(cells))
                                mAdapter.addAll(cells)
                        }
                    })
            }
        })
    }

    override fun onPullRefresh() {
        // With cached dailies, the cells built from the cache are not added to the adapter; their
        // emission only triggers the request for newer dailies.
        if (!CollectionUtil.isEmpty((mViewModel as SocialDynamicViewModel).allDailies)){
            getCells((mViewModel as SocialDynamicViewModel).allDailies)
                    .compose(SwitchSchedulersUtil.toMainThread())
                    .subscribe (object : SimpleObserver<List<ICell>>(){
                        override fun onNext(cells: List<ICell>) {
                            (mViewModel as SocialDynamicViewModel).sendGetNewestDailies()
                        }
                    })
        }else{
            // Without a cache, the list is emptied first, so the full reload does not add to old
            // cells.
            mAdapter.clear()
            (mViewModel as SocialDynamicViewModel).refresh()
        }

    }

    override fun onLoadMore() {
        // The footer shown here is hidden by the load-more observer once the page arrives.
        mAdapter.showLoadMore()
        (mViewModel as SocialDynamicViewModel).sendGetLoadMoreDailies()
    }

    /**
     * Removes at most one cell and one cached entry whose daily id matches; a null daily throws on
     * the !! access.
     */
    private fun removeDynamic(dailyId: Long){
        // 删除界面的显示
        for (cell in mAdapter.cells) {
            if (cell !is DynamicStateInterestCell)
                continue
            if (cell.data.daily!!.id == dailyId){
                mAdapter.remove(cell)
                break
            }
        }
        // 删除缓存
        for (dailyData in (mViewModel as SocialDynamicViewModel).allDailies) {
            if (dailyData.daily!!.id != dailyId)
                continue
            (mViewModel as SocialDynamicViewModel).allDailies.remove(dailyData)
            // Stopping right after the removal also keeps the loop from reading the list again
            // after it has been changed.
            break
        }
    }

    override fun getCells(list: List<DailyData>?): Observable<List<ICell>>{
        // Emits one list and no completion; a null list yields an empty cell list.
        return  Observable.create { emitter ->
            val cells: MutableList<ICell> = ArrayList()
            if (list != null) {
                for (dailyData in list) {
                    // Throws if the parent fragment is not a IxtetecFragment.
                    val cell = DynamicStateInterestCell(this.parentFragment as IxtetecFragment, dailyData)
                    cell.setOnGoodListener(object : DynamicStateInterestCell.OnGoodListener{
                        override fun onGood(data: GoodDailyData) {
                            // Each cell reports likes back here, so the cache stays in step with
                            // what the cell shows.
                            refreshDataAfterGood(data)
                        }
                    })
                    cells.add(cell)
                }
            }
            emitter.onNext(cells)
        }
    }

    /**
     * Updates every cached entry whose daily id matches, copying the like state and the like
     * count; shown cells are not changed here.
     */
    internal fun refreshDataAfterGood(goodDailyData: GoodDailyData){
        for (dailyData in (mViewModel as SocialDynamicViewModel).allDailies) {
            if (dailyData.daily!!.id != goodDailyData.daily!!.id)
                continue
            dailyData.setGood(goodDailyData.good!!.isVerify)
            dailyData.daily!!.goodNum = goodDailyData.daily!!.goodNum
        }
    }

    override fun <T> receiveEvent(event: Event<T>?) {
        if (event == null)
            return
        // event code for a deleted social dynamic
        if (event.eventCode == 1048596){
            // The event data must be a Long id, or the cast throws.
            val dynamicId = event.data as Long
            removeDynamic(dynamicId)
        }
    }

    override fun isRegisterEventBus(): Boolean {
        // Returning true subscribes this fragment to the event bus, so receiveEvent is called.
        return true
    }
}
