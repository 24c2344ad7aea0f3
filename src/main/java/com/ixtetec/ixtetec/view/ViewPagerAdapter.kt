package com.ixtetec.ixtetec.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.ixtetec.ixtetec.view.ui.IxtetecFragment

/**
 * Pages of MyFollowsFragment: one fragment per page, titled by the tab of the same index (tabs
 * added later are read when the titles are asked for).
 */
internal class ViewPagerAdapter(
        fragmentManager: FragmentManager,
        private val mTabs: List<TabLayout.Tab>,
        private val mFragments: List<IxtetecFragment>) :
        FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTabs.getOrNull(position)?.text
    }
}
