/*
 * Shows a header title and a tab pager of follow lists for one user id. The id comes from the
 * arguments set by getInstance, and the blacklist page is added only when that id is the viewer's
 * own. After the pager and tabs are set up, the title observer is registered and user data for the
 * id is requested; the reply sets the header title.
 */
package com.ixtetec.ixtetec.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentMyFollowsBinding
import com.ixtetec.ixtetec.logic.viewmodel.MyFollowsViewModel
import com.ixtetec.ixtetec.view.ui.IxtetecFragment

class MyFollowsFragment
    : IxtetecViewModelFragment<FragmentMyFollowsBinding, MyFollowsViewModel>() {
    override fun getLayoutRes(): Int = R.layout.fragment_my_follows

    companion object {
        /**
         * The id goes in the arguments so it survives the system recreating the fragment.
         */
        fun getInstance(userId: Long): MyFollowsFragment {
            val fragment = MyFollowsFragment()

            val args = Bundle()
            args.putLong("userId", userId)
            fragment.arguments = args

            return fragment
        }
    }

    private val mFragments = ArrayList<IxtetecFragment>()
    private val mTabs = mutableListOf<TabLayout.Tab>()
    private val mTabTitles = ArrayList<String>()

    // Falls back to the viewer's own id only when there are no arguments at all; with arguments
    // but no userId key, getLong returns 0.
    private val mUserId: Long by lazy {
        arguments?.getLong("userId") ?: mViewModel.getMyUserId()
    }

    override fun onViewInit() {
        mBinding.uiHead.setOnClickButtonListener(object : UIHead.OnClickButtonListener {
            override fun onBack() {
                goBack(false)
            }

            override fun onClickItem(view: View) {

            }
        })

        mFragments.add(MyFollowsUserFragment.getInstance(mUserId))
        mFragments.add(MyTopicsFragment.getInstance(mUserId))
        // So another user's page has two list fragments and one's own page has three.
        if (mUserId == mViewModel.getMyUserId()) {
            mFragments.add(MyBlackListFragment())
        }
        mBinding.viewPager.adapter = ViewPagerAdapter(childFragmentManager, mTabs, mFragments)
        mBinding.viewPager.currentItem = 0
        mBinding.viewPager.offscreenPageLimit = 3
        mTabs.add(mBinding.tabLayout.newTab())
        mTabs.add(mBinding.tabLayout.newTab())
        mTabs.add(mBinding.tabLayout.newTab())
        for (tab in mTabs) {
            mBinding.tabLayout.addTab(tab)
        }
        // setupWithViewPager repopulates the tab strip from the adapter, so titles are applied
        // afterward by index; mTabTitles has three entries.
        mBinding.tabLayout.setupWithViewPager(mBinding.viewPager)
        mTabTitles.add(getString(R.string.ixtetec_my_follows_user))
        mTabTitles.add(getString(R.string.ixtetec_my_follows_topic))
        mTabTitles.add(getString(R.string.ixtetec_my_follows_blacklist))
        for (index in 0 until mBinding.tabLayout.tabCount) {
            mBinding.tabLayout.getTabAt(index)?.text = mTabTitles[index]
        }

        initObserver()
        mViewModel.sendGetUserData(mUserId)
    }

    private fun initObserver() {
        mViewModel.getUserDataLiveData.observe(viewLifecycleOwner, Observer {
            it?.run {
                // Uses a fixed first-person label instead of the user name when the data is the
                // viewer's own, then formats it into the title string.
                val name = if (userId == mViewModel.getMyUserId())
                    "我"
                else
                    userName
                mBinding.uiHead.setTitle(getString(R.string.ixtetec_my_follows, name))
            }
        })
    }
}
