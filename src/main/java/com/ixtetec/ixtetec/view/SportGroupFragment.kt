/*
 * Runs the sport-group screen: a tabbed pager of list pages plus a full-screen search overlay that
 * shows matching groups as cells. onViewInit builds titles and pages in matching order, hands them
 * to the pager adapter and binds the tab layout to it. Search queries go to the view model, and
 * its results are turned into cells before the overlay shows them. Join results, whether from the
 * view model or from an event-bus event, update the matching search cell's join flag in place.
 * Tapping a cell either asks for confirmation and requests a join, or opens that group's home page
 * in the parent's container.
 */
package com.ixtetec.ixtetec.view

import android.view.View
import androidx.lifecycle.Observer
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentSportGroupBinding
import com.ixtetec.ixtetec.logic.data.SportGroupData
import com.ixtetec.ixtetec.logic.viewmodel.SportGroupViewModel
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.other.listener.OnPullDownStateChangedListener
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.Loading
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.cell.SportGroupCell
import com.ixtetec.ixtetec.view.ui.IxtetecFragment
import io.reactivex.Observable

class SportGroupFragment : IxtetecViewModelFragment<FragmentSportGroupBinding, SportGroupViewModel>() {

    /**
     * Kept parallel to mFragments: the title at index i labels the page at index i.
     */
    private val mTabTitles: MutableList<String> = ArrayList()
    private val mFragments: MutableList<IxtetecFragment> = ArrayList()
    /**
     * Lazy, so one search overlay is created on first use and reused, which keeps its cells
     * reachable for join-state refreshes.
     */
    val mFullScreenSearchFragment by lazy { FullScreenSearchFragment<SportGroupData>() }

    /**
     * The pages are created with the host fragment, so the same instances receive the listener and
     * are reused on every view init.
     */
    private val mRecommendFragment = SportGroupListPageFragment.getInstance(1)
    private val mNearbyFragment = SportGroupListPageFragment.getInstance(2)
    private val mHotFragment = SportGroupListPageFragment.getInstance(3)
    private val mMineFragment = SportGroupListPageFragment.getInstance(4)

    fun setOnPullDownStateChangedListener(onPullDownStateChangedListener: OnPullDownStateChangedListener) {
        mRecommendFragment.onPullDownStateChangedListener = onPullDownStateChangedListener
        mNearbyFragment.onPullDownStateChangedListener = onPullDownStateChangedListener
        mHotFragment.onPullDownStateChangedListener = onPullDownStateChangedListener
        mMineFragment.onPullDownStateChangedListener = onPullDownStateChangedListener
    }


    /**
     * Needed so that receiveEvent gets event-bus events.
     */
    override fun isRegisterEventBus() = true
    override fun getLayoutRes() = R.layout.fragment_sport_group

    override fun onViewInit() {
        // Cleared first so that a second onViewInit on the same instance does not duplicate titles
        // and pages.
        mFragments.clear()
        mTabTitles.clear()
        // The overlay reuses the hint of the inline search field.
        mFullScreenSearchFragment.setSearchHintText(mBinding.tvSearch.hint.toString())
        mFullScreenSearchFragment.setOnSearchListener {
            mViewModel.sendSearchSportGroup(it)
        }


        // Observers are tied to viewLifecycleOwner, so they detach when the view is destroyed.
        initObserver()


        mTabTitles.add(getString(R.string.ixtetec_sport_group_nearby))
        mTabTitles.add(getString(R.string.ixtetec_sport_group_hot))
        mTabTitles.add(getString(R.string.ixtetec_sport_group_mine))

        for (s in mTabTitles) {
            mBinding.tabLayout.addTab(mBinding.tabLayout.newTab())
        }

        mFragments.add(mNearbyFragment)
        mFragments.add(mHotFragment)
        mFragments.add(mMineFragment)

        mBinding.viewPager.adapter = MyCollectionViewPagerAdapter(childFragmentManager, mTabTitles, mFragments)
        //初始选中哪一页
        mBinding.viewPager.currentItem = 0
        // The limit is larger than the three pages, so every page stays alive while swiping.
        mBinding.viewPager.offscreenPageLimit = 4

        mBinding.tabLayout.setupWithViewPager(mBinding.viewPager)

        // Titles are set by index after setupWithViewPager, so tab i shows mTabTitles[i].
        for (i in 0 until mBinding.tabLayout.tabCount) {
            mBinding.tabLayout.getTabAt(i)?.text = mTabTitles[i]
        }


        // Requires the parent fragment to be an IxtetecFragment; the cast throws otherwise.
        mBinding.vSearchBackground.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View?) {
                (parentFragment as IxtetecFragment).AddFragmentWithAnim(
                    R.id.actmain_fragments,
                    mFullScreenSearchFragment,
                    true,
                    R.anim.ixtetec_fragment_search_bottom_in,
                    R.anim.ixtetec_fragment_search_bottom_out,
                    R.anim.fade_in,
                    R.anim.fade_out)
            }
        })

        mBinding.ivMenu.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View?) {
                (parentFragment as IxtetecFragment).AddFragment(
                    R.id.actmain_fragments,
                    DiscoverySportGroupFragment()
                )
            }
        })
    }

    private fun initObserver() {
        // Each result list replaces the overlay's cells; a null list shows an empty result.
        mViewModel.searchSportGroupsLiveData.observe(viewLifecycleOwner, Observer {
            getCells(it).compose(SwitchSchedulersUtil.toMainThread())
                    .subscribe { cells ->
                        mFullScreenSearchFragment.showCells(cells)
                    }
        })
        mViewModel.joinSportGroupLiveData.observe(viewLifecycleOwner, Observer {
            // Ends the spinner started when a join is confirmed.
            Loading.close()
            refreshSearchSportGroupJoinState(it)
        })
        // A tip also ends the spinner, so a failed request does not leave it showing.
        mViewModel.tipLiveData.observe(viewLifecycleOwner, Observer {
            Loading.close()
        })
    }

    /**
     * Matches by record id and copies only isJoin, then writes the cell back at its index so the
     * overlay redraws it; e.g. a result with id 7 and isJoin true marks every cell with id 7 as
     * joined.
     */
    private fun refreshSearchSportGroupJoinState(sportGroupData: SportGroupData) {
        val cells = mFullScreenSearchFragment.getCells()
        cells.iterator().forEach {
            if (it is SportGroupCell && it.data.sportGroupRecord.id == sportGroupData.sportGroupRecord.id) {
                it.data.sportGroupRecord.isJoin = sportGroupData.sportGroupRecord.isJoin
                mFullScreenSearchFragment.set(cells.indexOf(it), it)
            }
        }
    }

    override fun <T : Any?> receiveEvent(event: Event<T>?) {
        event ?: return
        when (event.eventCode) {
            // Selects index 2, which is the "mine" page given the order built in onViewInit.
            1048580 -> {
                mBinding.tabLayout.selectTab(mBinding.tabLayout.getTabAt(2))
            }
            1048581 -> {
                // The event data must be a SportGroupData, or the cast throws.
                refreshSearchSportGroupJoinState(event.data as SportGroupData)
            }
            else -> {

            }
        }
    }

    /**
     * Builds the cells inside an Observable so the caller can choose threads; a null list emits an
     * empty list.
     */
    private fun getCells(list: List<SportGroupData>?): Observable<List<ICell>> {
        return Observable.create { emitter ->
            val cells: MutableList<ICell> = ArrayList()
            list?.iterator()?.forEach { data ->
                cells.add(generateSportGroupCell(data))
            }
            emitter.onNext(cells)
        }
    }

    private fun generateSportGroupCell(sportGroupData: SportGroupData): SportGroupCell {
        return SportGroupCell(true, sportGroupData, object : SportGroupCell.Callback {
            override fun onJoinSportGroup(sportGroupData: SportGroupData) {DialogConfirm.ShowDialog(
                    requireActivity(),
                    "",
                    "是否确定申请加入运动团"
                ,
                    -1,
                    object : DialogConfirm.Callback {
                        // The spinner shown here stays up until the join or tip observer closes
                        // it.
                        override fun OnConfirm() {
                            Loading.show(mContext)
                            mViewModel.sendJoinSportGroup(sportGroupData.sportGroupRecord.id)
                        }

                        override fun OnCancel() {
                        }
                    })
            }

            override fun onEnterSportGroup(sportGroupData: SportGroupData) {
                // Hides the keyboard before the home page opens over the search overlay.
                mFullScreenSearchFragment.hideSoftInput()
                (parentFragment as IxtetecFragment).AddFragment(R.id.actmain_fragments,
                    SportGroupHomePageFragment.getInstance(sportGroupData))
            }
        })
    }
}
