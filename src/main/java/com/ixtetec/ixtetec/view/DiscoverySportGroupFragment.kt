/*
 * Runs a two-pane discovery screen, with classifies on the left and the sport groups of the
 * selected classify on the right, both fed by LiveData from DiscoverySportGroupViewModel. onInit
 * creates that view model. onRecyclerViewInit then styles both lists, registers every observer and
 * asks for the classifies. Each emitted list is turned into cells inside an Observable and applied
 * to an adapter on the main thread. A separate SportGroupViewModel sends join requests, and on
 * success only the matching right-hand cell's join flag changes, with no reload.
 */
package com.ixtetec.ixtetec.view

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.logic.data.SportGroupClassify
import com.ixtetec.ixtetec.logic.data.SportGroupData
import com.ixtetec.ixtetec.logic.viewmodel.DiscoverySportGroupViewModel
import com.ixtetec.ixtetec.logic.viewmodel.SportGroupViewModel
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.other.listener.AdapterListener
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.Loading
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.view.recyclerview.adapter.ClassifyAdapter
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter
import com.ixtetec.ixtetec.view.recyclerview.cell.ClassifyCell
import com.ixtetec.ixtetec.view.recyclerview.cell.SportGroupCell
import com.ixtetec.ixtetec.view.ui.IxtetecFragment
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class DiscoverySportGroupFragment : IxtetecSideRVFragment<SportGroupClassify, SportGroupData, DiscoverySportGroupViewModel, ClassifyAdapter, RVLoadMoreCommonAdapter>() {

    /**
     * Time in milliseconds of the last left-pane click that was acted on; clicks arriving within
     * 500 ms of it are dropped.
     */
    var mLastLeftClickTime: Long = 0

    /**
     * Created on first access, which happens when initObserver subscribes to its LiveData.
     */
    private val mSportGroupViewModel: SportGroupViewModel by lazy { SportGroupViewModel() }

    override fun onInit() {
        mViewModel = DiscoverySportGroupViewModel()
    }

    override fun onRecyclerViewInit() {
        mLeftRecyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.ixtetec_bg_gray_light))
        mRightRecyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))

        // Observers are attached before the first classify request is sent.
        initObserver()

        mViewModel.sendGetSportGroupClassifies()
    }

    private fun initObserver() {
        //空数据提示
        mViewModel.emptyLivaData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            Tips.show(mContext, it)
        })
        //数据加载loading显示或隐藏
        mViewModel.showLoadingLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // true shows the loading footer at the end of the right list, and false hides it.
            if (it)
                mRightAdapter.showLoadMore()
            else
                mRightAdapter.hideLoadMore()
        })
        //切换分类后刷新左侧分类列表
        mViewModel.changeClassifyLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // Rebuilds the whole left list from the cached classifies, so each cell's isSelected
            // is recomputed against the new mCurrentSelectedClassify; assigning cells replaces the
            // list instead of appending duplicates.
            getLeftCells(mViewModel.getSportGroupClassifiesLiveData.value)
                .compose(SwitchSchedulersUtil.toMainThread())
                .subscribe(Consumer {
                    mLeftAdapter.cells = it
                })
        })
        //运动团分类
        mViewModel.getSportGroupClassifiesLiveData.observe(viewLifecycleOwner, Observer {
            // The first classify is selected by default, and it is set before the cells are built
            // so getLeftCells marks it selected.
            mViewModel.mCurrentSelectedClassify = it[0].id
            getLeftCells(it)
                .compose(SwitchSchedulersUtil.toMainThread())
                .subscribe(Consumer<List<ICell>> {
                    // Appends to the left adapter, unlike the change-classify path, which replaces
                    // its cells.
                    mLeftAdapter.addAll(it)
                })
        })
        //运动团列表
        mViewModel.getSportGroupsLiveData.observe(viewLifecycleOwner, Observer {
            getRightCells(it)
                .compose(SwitchSchedulersUtil.toMainThread())
                .subscribe(Consumer {
                    // All loaders and the pull-refresh state are cleared before the page is
                    // applied, whatever it contains.
                    mRightAdapter.notifyDataSetChanged()
                    mRightAdapter.hideLoading()
                    mRightAdapter.hideLoadMore()
                    setRefreshOK()

                    // An empty page ends paging: for example, a load-more that returns [] shows
                    // the no-more footer and appends nothing.
                    if (CollectionUtil.isEmpty(it))
                        mRightAdapter.showNoMore()
                    else
                        mRightAdapter.addAll(it)
                })
        })
        //清空运动团列表
        mViewModel.clearSportGroupsLiveData.observe(viewLifecycleOwner, Observer {
            // Empties the right pane whenever the view model signals it.
            mRightAdapter.clear()
        })

        //加入运动团成功
        mSportGroupViewModel.joinSportGroupLiveData.observe(viewLifecycleOwner, Observer {
            // Closes the dialog that was shown when the join was confirmed.
            Loading.close()
            Tips.showSuccess(mContext, "加入运动团成功")

            // Marks the joined group as joined in the right list without refetching it.
            refreshItemJoinState(it.sportGroupRecord.id, true)
        })

        //提示信息
        mSportGroupViewModel.tipLiveData.observe(viewLifecycleOwner, Observer {
            // Messages from the join view model also close the loading dialog, so it closes on
            // either outcome.
            Loading.close()
            Tips.show(mContext, it)
        })
    }

    override fun getToolbar(): View {
        val head = UIHead(requireContext())
        head.setOnClickButtonListener(object : UIHead.OnClickButtonListener {
            override fun onClickItem(view: View) {

            }

            override fun onBack() {
                goBack(false)
            }
        })
        head.setTitle(resources.getString(R.string.ixtetec_discovery_sport_group_title))
        return head
    }

    override fun onPullRefresh() {
        // Pull refresh hands the reload of the right list to the view model.
        mViewModel.refreshSportGroup()
    }

    override fun onLoadMore() {
        // Asks for further groups of the currently selected classify.
        mViewModel.sendGetSportGroups(mViewModel.mCurrentSelectedClassify, true)
    }

    /**
     * Builds one ClassifyCell per classify and emits exactly one list; a null input emits an empty
     * list.
     */
    override fun getLeftCells(list: List<SportGroupClassify>?): Observable<List<ICell>> {
        return Observable.create { emitter ->
            val cells = mutableListOf<ICell>()
            list?.run {
                for (classify in list) {
                    val isSelected = mViewModel.mCurrentSelectedClassify == classify.id
                    cells.add(ClassifyCell(isSelected, classify, object : AdapterListener<SportGroupClassify> {
                        override fun itemOnClick(param: SportGroupClassify) {
                            val currentClickTime = System.currentTimeMillis();
                            // Debounce: if the last accepted click was at 800 ms, a click at 1000
                            // ms is ignored (200 ≤ 500), while one at 1400 ms is accepted (600 >
                            // 500) and becomes the new reference. A gap of exactly 500 ms is still
                            // ignored.
                            if (currentClickTime - mLastLeftClickTime > 500) {
                                mLastLeftClickTime = currentClickTime
                                mViewModel.changeClassify(param.id)
                            }
                        }
                    }))
                }
            }
            emitter.onNext(cells)
        }
    }

    /**
     * Builds one SportGroupCell per group, each created with false, and wires each cell's
     * callbacks for joining and for opening its home page.
     */
    override fun getRightCells(list: List<SportGroupData>?): Observable<List<ICell>> {
        return Observable.create { emitter ->
            val cells = mutableListOf<ICell>()
            list?.run {
                for (data in list) {
                    cells.add(SportGroupCell(false, data, object : SportGroupCell.Callback{
                        override fun onJoinSportGroup(sportGroupData: SportGroupData) {
                            // A join is sent only after the user confirms; cancelling does
                            // nothing.
                            DialogConfirm.ShowDialog(requireActivity(), "", "是否确定申请加入运动团", -1, object : DialogConfirm.Callback {
                                override fun OnConfirm() {
                                    Loading.show(mContext)
                                    mSportGroupViewModel.sendJoinSportGroup(sportGroupData.sportGroupRecord.id)
                                }

                                override fun OnCancel() {
                                }
                            })
                        }

                        override fun onEnterSportGroup(sportGroupData: SportGroupData) {
                            gotoSportGroupHomePage(sportGroupData)
                        }

                    }))
                }
            }
            emitter.onNext(cells)
        }
    }

    /**
     * Scans the right list for the first SportGroupCell whose record id matches and sets isJoin to
     * 1 or 0. It writes the cell back through set so the adapter redraws that position, and stops
     * at the first match; if nothing matches, the list is left unchanged.
     */
    fun refreshItemJoinState(sportGroupId: Long, isJoin: Boolean) {
        for (i in 0 until mRightAdapter.cells.size) {
            val cell = mRightAdapter.cells[i] as ICell

            if (cell is SportGroupCell) {
                val it = cell as SportGroupCell
                if (it.data.sportGroupRecord.id == sportGroupId) {
                    it.data.sportGroupRecord.isJoin = if (isJoin) 1 else 0
                    mRightAdapter.set(i, cell)
                    break
                }

            }
        }
    }

    fun gotoSportGroupHomePage(sportGroupData: SportGroupData) {
        // When nested, the home page is added through the parent fragment, which must be a
        // IxtetecFragment.
        val ixtetecFragment = if (parentFragment != null) parentFragment as IxtetecFragment else this
        // The home page goes into the R.id.actmain_fragments container.
        ixtetecFragment.AddFragment(R.id.actmain_fragments, SportGroupHomePageFragment.getInstance(sportGroupData))
    }

    override fun <T> receiveEvent(event: Event<T>?) {
        // Only event code 1048581 is handled, and it reloads through pull refresh; other codes and
        // a null event fall through and do nothing.
        when(event?.eventCode) {
            1048581 -> {
                val data = event.data as SportGroupData
                //重新获取数据
                onPullRefresh()
            }
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
