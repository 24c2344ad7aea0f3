/*
 * Shows the home page of one sport group, built from the SportGroupData passed in the fragment
 * arguments. The page has a header with images, name and info text, a two-page ViewPager with
 * matching tabs, a pull-to-refresh container and one bottom action button. onViewInit registers
 * the view model observers, then init builds the header, pages and listeners, then
 * refreshBottomButtonState sets up the button. Pull-down is allowed only when the current page
 * reports it can pull down and the app bar offset that init records is 0. Page changes, join
 * results and event-bus events all lead back to refreshBottomButtonState.
 */
package com.ixtetec.ixtetec.view

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentSportGroupHomelPageBinding
import com.ixtetec.ixtetec.logic.data.SportGroupData
import com.ixtetec.ixtetec.logic.viewmodel.SportGroupViewModel
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.other.listener.OnPullDownStateChangedListener
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.GlideUtil
import com.ixtetec.ixtetec.utils.Loading
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.view.ui.IxtetecFragment
import com.ixtetec.ixtetec.view.widget.refresh.RefreshBaseView

/**
 * mBinding, mViewModel, mContext, AddFragment and goBack are used below but are not declared in
 * this class.
 */
class SportGroupHomePageFragment : IxtetecViewModelFragment<FragmentSportGroupHomelPageBinding, SportGroupViewModel>() {
    
    /**
     * Index of the selected page; init sets it back as currentItem, so a refresh keeps the user on
     * the same tab.
     */
    private var mCurrentPageViewIndex : Int = 0
    
    /**
     * Parallel lists indexed by page, where mTabTitles[i] labels mFragments[i]; init clears and
     * refills both each time it runs.
     */
    private val mTabTitles = ArrayList<String>()
    private val mFragments = ArrayList<IxtetecFragment>()
    
    /**
     * Read once, under the key that getInstance writes. If the argument is missing, the cast of
     * null to this non-null type throws.
     */
    internal val mSportGroupData : SportGroupData by lazy { arguments?.getSerializable("sportGroupData") as SportGroupData }
    /**
     * Created on first use in init, so every later rebuild reuses the same adapter instance.
     */
    private val mAdapter by lazy { SportGroupHomePageViewPagerAdapter(childFragmentManager, mTabTitles, mFragments) }
    
    companion object {
        /**
         * mSportGroupData depends on the Bundle set here, so the fragment must be created through
         * this method.
         */
        fun getInstance(sportGroupData: SportGroupData): SportGroupHomePageFragment {
            val fragment = SportGroupHomePageFragment()
            val bundle = Bundle()
            bundle.putSerializable("sportGroupData", sportGroupData)
            fragment.arguments = bundle
            return fragment
        }
    }
    
    override fun getLayoutRes(): Int {
        return R.layout.fragment_sport_group_homel_page
    }
    
    /**
     * Observers are registered before any join request can be sent. init must run before
     * refreshBottomButtonState, because the button reads viewPager.currentItem.
     */
    override fun onViewInit() {
        initObserver()
        init(mSportGroupData)
        refreshBottomButtonState(mSportGroupData)
    }
    
    private fun init(sportGroupData : SportGroupData) {
        mTabTitles.clear()
        mFragments.clear()
        mTabTitles.add(getString(R.string.ixtetec_sport_group_home_page_dynamic))
        mTabTitles.add(getString(R.string.ixtetec_sport_group_home_page_ranking))
        for (index in mTabTitles.indices) {
            mBinding.tabLayout.addTab(mBinding.tabLayout.newTab())
        }
        val dynamicStateFragment = DynamicStateFragment.getInstanceFromSportGroup(sportGroupData.sportGroupRecord.id, true)
        val sportGroupRankingFragment = SportGroupRankingFragment(2, sportGroupData.sportGroupRecord.id)
        // Both pages share this listener. With an offset of -120 and isCanPullDown true,
        // mCanPullDown is still false, because pulling down needs the app bar to be fully expanded
        // at offset 0.
        dynamicStateFragment.onPullDownStateChangedListener = object : OnPullDownStateChangedListener {
            override fun onPullDownStateChanged(isCanPullDown : Boolean) {
                mCanPullDown = isCanPullDown && (mAppBarLayoutOffsetY == 0)
                mBinding.ixtetecRefreshView.setAllowMove(mCanPullDown)
            }
        }
        sportGroupRankingFragment.onPullDownStateChangedListener = dynamicStateFragment.onPullDownStateChangedListener
        mFragments.add(dynamicStateFragment)
        mFragments.add(sportGroupRankingFragment)
        mBinding.viewPager.adapter = mAdapter
        mBinding.viewPager.currentItem = mCurrentPageViewIndex
        // A limit of 3 is more than the two pages, so both pages stay alive while the user
        // switches between them.
        mBinding.viewPager.offscreenPageLimit = 3
        // The listener from an earlier init is removed first, so repeated rebuilds do not stack
        // page listeners.
        mPageChangeListener?.let { mBinding.viewPager.removeOnPageChangeListener(it) }
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position : Int) {
                // Uses the data from the last join result or event, or the initial data if there
                // is none. The button logic reads viewPager.currentItem, not this position.
                refreshBottomButtonState(mLastButtonData ?: sportGroupData)
                mCurrentPageViewIndex = position
            }
        }.also { mPageChangeListener = it })
        // After linking, each tab is labelled from mTabTitles at the same index.
        mBinding.tabLayout.setupWithViewPager(mBinding.viewPager)
        for (i in 0 until mBinding.tabLayout.tabCount) {
            val tab = mBinding.tabLayout.getTabAt(i)
            if (tab != null) {
                tab.text = mTabTitles[i]
            }
        }
        GlideUtil.load(context, sportGroupData.sportGroupRecord.image, mBinding.ivTopBackground)
        GlideUtil.load(context, sportGroupData.sportGroupRecord.icon, mBinding.ivIcon)
        GlideUtil.load(context, sportGroupData.sportGroupRecord.icon, mBinding.ivTopHeaderUserIcon)
        mBinding.tvTopHeaderUsername.text = sportGroupData.sportGroupRecord.name
        mBinding.tvSportGroupName.text = sportGroupData.sportGroupRecord.name
        // The id and member count are passed in that order; refreshMemberNum repeats the same
        // formatting when events change the count.
        mBinding.tvSportGroupInfo.text =
            resources.getString(R.string.ixtetec_sport_group_home_page_info,
                                sportGroupData.sportGroupRecord.id,
                                sportGroupData.sportGroupRecord.memberNum)
        mBinding.vBackground.setOnClickListener(object : OnStandardClick() {
            override fun click(v : View) {
                AddFragment(R.id.actmain_fragments, SportGroupHomePageDetailFragment.getInstance(sportGroupData))
            }
        })
        mBinding.ivTopHeaderBack.setOnClickListener(object : OnStandardClick() {
            override fun click(v : View) {
                goBack(false)
            }
        })
        // Follows the same remove-then-add pattern. The recorded offset is 0 when the bar is fully
        // expanded and negative while it collapses.
        mOffsetChangedListener?.let { mBinding.appBarLayout.removeOnOffsetChangedListener(it) }
        mBinding.appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout : AppBarLayout?, i : Int) {
                mAppBarLayoutOffsetY = i
            }
        }.also { mOffsetChangedListener = it })
        mBinding.ixtetecRefreshView.setRefreshListener(object : RefreshBaseView.RefreshListener{
            override fun onRefresh() {
                // The old pages and tabs are dropped before init runs again, because
                // init adds one tab per title each time it runs.
                mAdapter.clearAll(mBinding.viewPager)
                mBinding.tabLayout.removeAllTabs()
                mBinding.ixtetecRefreshView.refreshing()
                init(mSportGroupData)
                refreshBottomButtonState(mSportGroupData)
            }
        })
        // Ends any refresh in progress, including the one that onRefresh starts, because onRefresh
        // reaches this line through init.
        mBinding.ixtetecRefreshView.finishRefresh(true)
    }
    
    private fun refreshMemberNum(sportGroupData : SportGroupData) {
        mBinding.tvSportGroupInfo.text =
            resources.getString(R.string.ixtetec_sport_group_home_page_info,
                                sportGroupData.sportGroupRecord.id,
                                sportGroupData.sportGroupRecord.memberNum)
    }
    
    private var mCanPullDown = true
    private var mAppBarLayoutOffsetY = 0
    private var mLastButtonData : SportGroupData? = null
    private var mPageChangeListener : ViewPager.OnPageChangeListener? = null
    private var mOffsetChangedListener : AppBarLayout.OnOffsetChangedListener? = null
    
    /**
     * The state checks read mSportGroupData, but membership is read from the data passed in.
     * States 0, 2 and 3 give a gray button whose click does nothing. Any other state shows publish
     * or join on page 0, depending on isMember, and more ranking on page 1.
     */
    private fun refreshBottomButtonState(sportGroupData : SportGroupData) {
        mLastButtonData = sportGroupData
        
        val buttonColor = if (mSportGroupData.sportGroupRecord.state == 0 || mSportGroupData.sportGroupRecord.state == 2 || mSportGroupData.sportGroupRecord.state == 3) {
            R.color.gray_text
        } else {
            R.color.blue
        }
        val buttonTextRes = if (mSportGroupData.sportGroupRecord.state == 0) {
            R.string.ixtetec_sport_group_state_0
        } else if (mSportGroupData.sportGroupRecord.state == 2) {
            R.string.ixtetec_sport_group_state_0
        } else if (mSportGroupData.sportGroupRecord.state == 3) {
            R.string.ixtetec_sport_group_state_3
        } else {
            if (mBinding.viewPager.currentItem == 0) {
                if (sportGroupData.isMember())
                    R.string.ixtetec_sport_group_home_page_publish_dynamic
                else
                    R.string.ixtetec_sport_group_home_page_join_sport_group
            } else {
                R.string.ixtetec_sport_group_home_page_more_ranking
            }
        }
        mBinding.tvBottomAction.setBackgroundColor(ContextCompat.getColor(mContext, buttonColor))
        mBinding.tvBottomAction.text = getString(buttonTextRes)
        // The listener is replaced on every call. It checks state and currentItem again when
        // clicked, not the values chosen above.
        mBinding.tvBottomAction.setOnClickListener(object : OnStandardClick() {
            override fun click(v : View) {
                if (mSportGroupData.sportGroupRecord.state == 0 || mSportGroupData.sportGroupRecord.state == 2 || mSportGroupData.sportGroupRecord.state == 3) {
                    return
                }
                if (mBinding.viewPager.currentItem == 0) {
                    if (sportGroupData.isMember()) {
                        AddFragment(R.id.actmain_fragments, DynamicStatePublishFragment.getInstance())
                    } else {
                        /**加入运动圈**/
                        DialogConfirm.ShowDialog(requireActivity(), "", "是否确定申请加入运动团", -1, object : DialogConfirm.Callback {
                            override fun OnConfirm() {
                                // The loader stays open until one of the observers in initObserver
                                // closes it, on either a join result or a tip.
                                Loading.show(mContext)
                                mViewModel.sendJoinSportGroup(sportGroupData.sportGroupRecord.id)
                            }
        
                            override fun OnCancel() {
                            }
                        })
                        
                    }
                } else {
                    /**更多排名**/
                    AddFragment(R.id.actmain_fragments, SportGroupRankingFragment(1, sportGroupData.sportGroupRecord.id))
                }
            }
        })
    }
    
    /**
     * Both observers are bound to viewLifecycleOwner and close the loader opened before
     * sendJoinSportGroup.
     */
    private fun initObserver() {
        mViewModel.joinSportGroupLiveData.observe(viewLifecycleOwner, object : Observer<SportGroupData> {
            override fun onChanged(data : SportGroupData) {
                Loading.close()
                Tips.showSuccess(mContext, "加入运动团成功")
                // The returned data becomes the membership source, so on page 0 the button shows
                // publish if isMember holds for it.
                refreshBottomButtonState(data)
            }
        })
        mViewModel.tipLiveData.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(s : String) {
                Loading.close()
                Tips.show(mContext, s)
            }
        })
    }
    
    override fun isRegisterEventBus() : Boolean {
        return true
    }
    
    /**
     * Null events are ignored. Codes 1048581 and 1048582 update the button and the member count,
     * 1048583 rebuilds the page through init, and 1048599 leaves the page. The casts throw if an
     * event with these codes carries anything other than SportGroupData.
     */
    override fun <T> receiveEvent(event : Event<T>?) {
        event?:return
        if(event.eventCode == 1048581 || event.eventCode == 1048582){
            refreshBottomButtonState(event.data as SportGroupData)
            refreshMemberNum(event.data as SportGroupData)
        }
        if(event.eventCode == 1048583){
            init(event.data as SportGroupData)
            refreshBottomButtonState(event.data as SportGroupData)
        }
        if(event.eventCode == 1048599){
            goBack(false)
        }
    }
    
}
