/*
 * Builds the collection screen: a header with a back action and title, and a tab strip tied to a
 * pager of four list pages, one per collection kind. Titles and list pages are filled in the same
 * order, so tab index i shows the list created with type i + 1 (all, dynamic, article, recovery
 * video). The lists are shared with the pager adapter by reference, so they are filled before the
 * adapter is attached and reads its count.
 */
package com.ixtetec.ixtetec.view

import android.view.View
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentMyCollectionBinding
import com.ixtetec.ixtetec.logic.viewmodel.MyCollectionViewModel
import com.ixtetec.ixtetec.view.ui.IxtetecFragment

class MyCollectionFragment
    : IxtetecViewModelFragment<FragmentMyCollectionBinding, MyCollectionViewModel>() {
    private val mTabTitles = ArrayList<String>()
    private val mFragments = ArrayList<IxtetecFragment>()
    // Lazy so the adapter is built on first use in onViewInit, after the title and page lists have
    // been filled.
    private val mViewPagerAdapter : MyCollectionViewPagerAdapter by lazy {
        MyCollectionViewPagerAdapter(childFragmentManager, mTabTitles, mFragments)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_my_collection

    override fun onViewInit() {
        mBinding.uiHead.setOnClickButtonListener(object : UIHead.OnClickButtonListener {
            override fun onBack() {
                goBack(false)
            }

            override fun onClickItem(view: View?) {

            }
        })
        mBinding.uiHead.setTitle(getString(R.string.ixtetec_my_collection))

        // Cleared first so running onViewInit again on a recreated view does not double the titles
        // and pages.
        mFragments.clear()
        mTabTitles.clear()
        mTabTitles.add(getString(R.string.ixtetec_my_collection_all))
        mTabTitles.add(getString(R.string.ixtetec_my_collection_dynamic))
        mTabTitles.add(getString(R.string.ixtetec_my_collection_article))
        mTabTitles.add(getString(R.string.ixtetec_my_collection_recovery_video))
        for (tabTitle in mTabTitles) {
            mBinding.tabLayout.addTab(mBinding.tabLayout.newTab())
        }

        mFragments.add(MyCollectionListFragment(1))
        mFragments.add(MyCollectionListFragment(2))
        mFragments.add(MyCollectionListFragment(3))
        mFragments.add(MyCollectionListFragment(4))
        mBinding.viewPager.adapter = mViewPagerAdapter
        mBinding.viewPager.currentItem = 0
        // With four pages, a limit of 4 keeps every page alive once created, so switching tabs
        // does not reload a list.
        mBinding.viewPager.offscreenPageLimit = 4

        mBinding.tabLayout.setupWithViewPager(mBinding.viewPager)
        // setupWithViewPager rebuilds the tabs from the adapter, so the texts are set again here
        // by index from mTabTitles; both lists hold four entries.
        for (index in 0 until mBinding.tabLayout.tabCount) {
            mBinding.tabLayout.getTabAt(index)?.text = mTabTitles[index]
        }
    }
}
