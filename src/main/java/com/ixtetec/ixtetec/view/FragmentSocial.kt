/*
 * Builds a three-tab screen. onViewInit fills the tab titles and page fragments, binds them to a
 * ViewPager and TabLayout, and wires up a top action icon, a publish button and a pull-to-refresh
 * wrapper. A refresh tears down the adapter and tabs and runs onViewInit again, so every step in
 * it must be repeatable; it removes the stored page and offset listeners before adding new ones.
 * Each page reports whether it can be pulled down, and that result is combined with the app bar
 * offset to decide whether the refresh view may move. Selecting a page swaps the action icon's
 * image and target and shows or hides the publish button.
 */
package com.ixtetec.ixtetec.view

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentSocialBinding
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicMine
import com.ixtetec.ixtetec.logic.viewmodel.SocialViewModel
import com.ixtetec.ixtetec.other.listener.OnPullDownStateChangedListener
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.view.ui.IxtetecFragment
import com.ixtetec.ixtetec.view.widget.refresh.RefreshBaseView

import java.util.ArrayList

/**
 * 社交主页面
 */
class FragmentSocial : IxtetecViewModelFragment<FragmentSocialBinding, SocialViewModel>() {
    /**
     * Index of the selected page. It survives a refresh, so onViewInit reopens the same page, and
     * both page-change helpers rewrite it.
     */
    private var mCurrentViewPageIndex = 0
    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded, negative as it
     * collapses.
     */
    private var mAppBarLayoutOffsetY = 0

    private val mTabTitles: MutableList<String> = ArrayList()
    private val mFragments: MutableList<IxtetecFragment> = ArrayList()
    /**
     * Created on first use and reused by every onViewInit, which changes the two lists it was
     * given instead of building a new adapter.
     */
    private val mAdapter by lazy { SocialPageViewPagerAdapter(childFragmentManager, mTabTitles, mFragments) }
    /**
     * True only when the current page allows pulling down and the app bar is fully expanded.
     */
    private var mCanPullDown: Boolean = true
    /**
     * Stored so that a repeated onViewInit can remove the previous listener instead of stacking
     * duplicates.
     */
    private var mPageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Kept for the same reason as the page listener, but for the app bar.
     */
    private var mOffsetChangedListener: AppBarLayout.OnOffsetChangedListener? = null

    override fun onViewInit() {
        // Clearing first lets a refresh start from empty lists; without it the titles and
        // fragments would be appended a second time.
        mTabTitles.clear()
        mFragments.clear()

        mTabTitles.add(getString(R.string.ixtetec_social_follow)) // 关注
        mTabTitles.add(getString(R.string.ixtetec_social_dynamic)) // 动态
        mTabTitles.add(getString(R.string.ixtetec_social_sport_group)) // 运动团

        // Adds one empty tab per title; the texts are set after setupWithViewPager below.
        mTabTitles.forEach { _ ->
            mBinding.tabLayout.addTab(mBinding.tabLayout.newTab())
        }

        // 我的关注
        val followDynamicFragment = DynamicStateFragment.getInstance(
            3,
            false,
            true,
            false,
            LogicMgr.Get(LogicMine::class.java).GetUserData().userId
        )
        // 动态
        val dynamicFragment = SocialDynamicFragment()
        // 运动团
        val sportGroupFragment = SportGroupFragment()

        // One listener is shared by all three pages, so whichever page reports last decides the
        // refresh view's state.
        val onPullDownStateChangedListener =
            object : OnPullDownStateChangedListener {
                override fun onPullDownStateChanged(isCanPullDown: Boolean) {
                    // Example: a page reports true but the app bar sits at -120, so pulling down
                    // stays disabled until the bar is fully expanded again.
                    mCanPullDown = (isCanPullDown && mAppBarLayoutOffsetY == 0)
                    mBinding.ixtetecRefreshView.setAllowMove(mCanPullDown)
                }
            }

        followDynamicFragment.removeRefreshView = true
        followDynamicFragment.onPullDownStateChangedListener = onPullDownStateChangedListener

        dynamicFragment.onPullDownStateChangedListener = onPullDownStateChangedListener
        sportGroupFragment.setOnPullDownStateChangedListener(onPullDownStateChangedListener)

        // This order must match mTabTitles, because titles are paired with pages by index.
        mFragments.add(followDynamicFragment)
        mFragments.add(dynamicFragment)
        mFragments.add(sportGroupFragment)


        // 时刻保持 4页
        mBinding.viewPager.adapter = mAdapter
        mBinding.viewPager.currentItem = mCurrentViewPageIndex
        // There are only three pages, so a limit of 4 keeps every page alive off screen and
        // switching tabs does not recreate them.
        mBinding.viewPager.offscreenPageLimit = 4

        // Called directly because the page listener does not fire for the initial item.
        setTopActionClick(mCurrentViewPageIndex)

        mPageChangeListener?.let { mBinding.viewPager.removeOnPageChangeListener(it) }
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                setTopActionClick(position)
                setHidePublishButton(position)
            }
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) { }
        }.also { mPageChangeListener = it })

        // Ends the refreshing state that the refresh listener below enters before it re-runs this
        // method.
        mBinding.ixtetecRefreshView.finishRefresh(true)

        mBinding.tabLayout.setupWithViewPager(mBinding.viewPager)

        // Sets each tab's text by index from mTabTitles, so the labels do not depend on the page
        // titles the adapter reports.
        for (i in 0 until mBinding.tabLayout.tabCount) {
            val tab = mBinding.tabLayout.getTabAt(i)
            tab?.let {
                it.text = mTabTitles[i]
            }
        }

        /** 发布按钮点击事件 */
        mBinding.ivPublish.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View) {
                rootFragment.AddFragment(R.id.actmain_fragments, DynamicStatePublishFragment.getInstance())
            }
        })

        mOffsetChangedListener?.let { mBinding.appBarLayout.removeOnOffsetChangedListener(it) }
        mBinding.appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener{
            override fun onOffsetChanged(layout: AppBarLayout, i: Int) {
                mAppBarLayoutOffsetY = i
            }

        }.also { mOffsetChangedListener = it })

        mBinding.ixtetecRefreshView.setRefreshListener(object : RefreshBaseView.RefreshListener{
            override fun onRefresh() {
                // Order matters: the old pages are cleared from the pager and the tabs removed
                // before onViewInit adds them again; otherwise tabs would pile up.
                mAdapter.clearAll(mBinding.viewPager)
                mBinding.tabLayout.removeAllTabs()
                mBinding.ixtetecRefreshView.refreshing()
                onViewInit()
            }
        })
    }

    /**
     * 右侧小图标
     */
    private fun setTopActionClick(position: Int) {
        // Records the page so that a later refresh reopens it.
        mCurrentViewPageIndex = position

        // Page 2 gets the sport-group creation icon; pages 0 and 1 share the camera icon.
        val drawable = when (position) {
            2 -> R.drawable.ic_create_sport_group // 运动团
            else -> R.drawable.ic_camera // 动态
        }

        val clickListener = object : OnStandardClick(){
            override fun click(v: View) {
                // position is the one from when this listener was built. Each page change installs
                // a fresh listener.
                val nextFragment: IxtetecViewModelFragment<*, *> = when (position) {
                    2 -> SportGroupCreatorPreviewFragment() // 创建小组
                    else -> DynamicStatePublishFragment.getInstance() // 发动态
                }

                rootFragment.AddFragment(R.id.actmain_fragments, nextFragment)
            }
        }
        mBinding.ivAction.setImageResource(drawable)
        mBinding.ivAction.setOnClickListener(clickListener)
    }

    /**
     * 切换页面时设置发布按钮是否显示
     */
    private fun setHidePublishButton(position: Int) {
        mCurrentViewPageIndex = position
        // The publish button shows on pages 0 and 1 and is gone on page 2.
        mBinding.ivPublish.visibility = when (mCurrentViewPageIndex) {
            0,
            1 -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_social

}
