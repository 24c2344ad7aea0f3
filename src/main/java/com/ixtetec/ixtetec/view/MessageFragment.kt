/*
 * Builds the four-page message centre. onViewInit fills the title and page lists in step and hands
 * them to a pager adapter built lazily over those same lists. It then links the tab strip and
 * moves to the page given in the arguments. Selecting a page calls readAll, which asks that page
 * to mark its notifications read if it implements MessageFragmentListener.
 */
package com.ixtetec.ixtetec.view

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentMessageBinding
import com.ixtetec.ixtetec.logic.viewmodel.MessageViewModel
import com.ixtetec.ixtetec.view.ui.IxtetecFragment

/**
 * Message centre: the chat list, then comment, good and fan notifications on four tabs.
 * getInstance(type) opens it on a tab (0 chats, 1 comment, 2 good, 3 fans; the push extras
 * commentNotify, goodNotify and fanNotify give 1 to 3), and a notification page switched to has
 * its notifications marked read.
 */
class MessageFragment : IxtetecViewModelFragment<FragmentMessageBinding, MessageViewModel>() {

    companion object {
        /**
         * The type goes into the arguments bundle rather than a field, so onViewInit can read it
         * under the key "type" once the view is built.
         */
        fun getInstance(type: Int): IxtetecFragment {
            val fragment = MessageFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mTabTitles = ArrayList<String>()
    private val mFragments = ArrayList<IxtetecFragment>()
    /**
     * The adapter holds these same two lists, so what onViewInit puts in them is what it pages
     * through; childFragmentManager keeps the pages nested in this fragment.
     */
    private val mViewPagerAdapter: MyCollectionViewPagerAdapter by lazy {
        MyCollectionViewPagerAdapter(childFragmentManager, mTabTitles, mFragments)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_message

    override fun onViewInit() {
        val uiHead = mBinding.root.findViewById<UIHead>(R.id.ui_head)!!
        val tabLayout = mBinding.root.findViewById<TabLayout>(R.id.tab_layout)!!
        val viewPager = mBinding.root.findViewById<ViewPager>(R.id.view_pager)!!
        uiHead.setOnClickButtonListener(object : UIHead.OnClickButtonListener {
            override fun onBack() {
                goBack(false)
            }

            override fun onClickItem(view: View?) {
            }
        })
        uiHead.setTitle(getString(R.string.ixtetec_message_center))

        // Both lists are cleared first so a second onViewInit does not double them; titles and
        // pages are paired by index, so the adds must stay in the same order.
        mFragments.clear()
        mTabTitles.clear()
        mTabTitles.add(getString(R.string.ixtetec_message_chat))
        mTabTitles.add(getString(R.string.ixtetec_message_comment))
        mTabTitles.add(getString(R.string.ixtetec_message_good))
        mTabTitles.add(getString(R.string.ixtetec_message_fans))
        mFragments.add(PersonalMessageFragment())
        mFragments.add(CommentMessageFragment())
        mFragments.add(GoodMessageFragment())
        mFragments.add(FansMessageFragment())
        viewPager.adapter = mViewPagerAdapter
        // With four pages, every page lies within three of the current one, so this limit keeps
        // all of them loaded once created.
        viewPager.offscreenPageLimit = mFragments.size
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                readAll(position)
            }
        })
        tabLayout.setupWithViewPager(viewPager)
        // Each tab's text is set from mTabTitles at the same index, so the tab count must not
        // exceed that list.
        for (index in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(index)?.text = mTabTitles[index]
        }

        // Missing arguments or key give 0, the chat page; coerceIn clamps bad values, for example
        // 7 becomes 3 (fans) and -1 becomes 0.
        val type = arguments?.getInt("type", 0) ?: 0
        viewPager.currentItem = type.coerceIn(0, mFragments.size - 1)
    }

    /** A page is read once its fragment is up; pages not yet created mark themselves on refresh. */
    private fun readAll(position: Int) {
        // The chat page at index 0 is not a MessageFragmentListener, so the safe cast makes
        // selecting it do nothing.
        val fragment = mFragments[position]
        if (fragment.isAdded) {
            (fragment as? MessageFragmentListener)?.readAllNotifies()
        }
    }
}
