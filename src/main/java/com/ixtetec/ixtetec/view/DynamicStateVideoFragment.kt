/*
 * Lists the videos of one user, whose id comes from the arguments that getInstance stores.
 * onRecyclerViewInit attaches the recycler view, registers the live-data observer and asks the
 * view model for videos; onLoadMore repeats the same request with the same user id. Each batch of
 * DailyData becomes two cells per item, a horizontal video cell and a bottom cell, which are
 * appended to the adapter, and an empty batch shows the no-more footer. Tapping a video opens a
 * full-screen player over all loaded videos, and an event with code 1048579 removes both cells of
 * one daily.
 */
package com.ixtetec.ixtetec.view

import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter
import android.os.Bundle
import androidx.lifecycle.Observer
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.logic.data.DailyData
import com.ixtetec.ixtetec.logic.viewmodel.DynamicStateDetailViewModel
import com.ixtetec.ixtetec.logic.viewmodel.DynamicStateVideoViewModel
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.other.listener.AdapterListener
import com.ixtetec.ixtetec.other.listener.SimpleObserver
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateBottomCell
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateVideoHorizontalCell
import com.ixtetec.ixtetec.view.ui.IxtetecFragment
import io.reactivex.Observable

class DynamicStateVideoFragment : IxtetecRVFragment<DailyData, DynamicStateVideoViewModel, RVLoadMoreCommonAdapter>() {

    /**
     * Read lazily on first use, so the arguments must already hold "userId" (set through
     * getInstance) by then, or the !! throws.
     */
    private val mUserId by lazy {
        arguments!!.getLong("userId")
    }

    /**
     * Called from onRecyclerViewInit before the first request; observing with viewLifecycleOwner
     * ties delivery to the fragment's view rather than the fragment itself.
     */
    fun initObserver(){
        (mViewModel as DynamicStateVideoViewModel).let {
            it.getDynamicVideoLiveData.observe(viewLifecycleOwner, object : Observer<List<DailyData>> {
                override fun onChanged(t: List<DailyData>) {
                    getCells(t)
                        .compose(SwitchSchedulersUtil.toMainThread())
                        .subscribe(object : SimpleObserver<List<ICell>>() {
                            override fun onNext(t: List<ICell>) {
                                mAdapter.hideLoadMore()
                                // Batches are appended and never replace earlier ones; for
                                // example, a second batch of 5 videos adds 10 cells after those of
                                // the first batch.
                                mAdapter.addAll(t)
                                if (CollectionUtil.isEmpty(t)) {
                                    mAdapter.showNoMore()
                                }
                            }
                        })
                }
            })
        }
    }

    override fun onViewInit() {
        mViewModel = DynamicStateVideoViewModel()
    }

    /**
     * Left empty, so pulling to refresh neither clears nor reloads the list.
     */
    override fun onPullRefresh() {

    }

    override fun onRecyclerViewInit() {
        putRecyclerViewToRoot()
        initObserver()
        (mViewModel as DynamicStateVideoViewModel).sendGetDynamicVideos(mUserId)
    }

    override fun onLoadMore() {
        (mViewModel as DynamicStateVideoViewModel).sendGetDynamicVideos(mUserId)
    }

    companion object{
        fun getInstance(userId: Long): DynamicStateVideoFragment{
            val fragment = DynamicStateVideoFragment()
            val bundle = Bundle()
            // The key must match the one mUserId reads.
            bundle.putLong("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Builds the whole cell list inside Observable.create and emits it with a single onNext; a
     * null list yields an empty cell list, which the observer treats as no more data.
     */
    override fun getCells(list: List<DailyData>?): Observable<List<ICell>> {
        return Observable.create { emitter->
            val cells = arrayListOf<ICell>()
            list?.forEach {
                cells.add(
                    DynamicStateVideoHorizontalCell(it, object : AdapterListener<DailyData>{
                    override fun itemOnClick(data: DailyData) {
                        // The position is looked up in the view model's allVideosData, not in the
                        // adapter, so the full-screen fragment starts at this video among all
                        // loaded ones.
                        val position = (mViewModel as DynamicStateVideoViewModel).allVideosData.indexOf(data)
                        // If the parent is not a IxtetecFragment, the click does nothing.
                        if (parentFragment is IxtetecFragment) {
                            ( parentFragment as IxtetecFragment).AddFragment(
                                R.id.actmain_fragments,
                                FullScreenVideoFragment((mViewModel as DynamicStateVideoViewModel).allVideosData, position) as IxtetecFragment
                            )
                        }
                    }
                }))
                // Each item adds exactly two cells, so in a freshly loaded first batch item 3's
                // video cell sits at adapter position 6 and its bottom cell at 7.
                cells.add(DynamicStateBottomCell(this@DynamicStateVideoFragment, mViewModel as DynamicStateDetailViewModel,  it, null, 3, false))
            }
            emitter.onNext(cells)
        }
    }

    /**
     * Walks the adapter cells with an explicit iterator so matching cells can be removed during
     * the loop without a ConcurrentModificationException, then redraws the whole list because
     * several positions may have shifted.
     */
    private fun removeItem(dailyId: Long){
        val iterator = mAdapter.cells.iterator()
        while (iterator.hasNext()) {
            val cell = iterator.next()
            if(cell is DynamicStateVideoHorizontalCell && cell.data.daily.id == dailyId){
                iterator.remove()
            }
            if (cell is DynamicStateBottomCell && cell.data.daily.id == dailyId){
                iterator.remove()
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun <T> receiveEvent(event: Event<T>?) {
        if(event!=null){
            when(event.eventCode){
                // the first element of the event data is the id of the removed daily
                1048579 ->{
                    // The event data must be an array whose first element is a Long; any other
                    // shape makes one of these casts throw.
                    val data = event.data as Array<*>
                    removeItem(data[0] as Long);
                }
            }
        }
    }
}
