/*
 * Serves a ViewPager its pages and tab titles from two lists the caller passes in, read by the
 * same index. Each page fragment is stored in the FragmentManager under a tag built from the
 * container id and the item id, so instantiateItem can reuse a fragment that already exists.
 * clearAll undoes this: it removes every tagged fragment and empties both lists, which are the
 * caller's own list objects.
 */
package com.ixtetec.ixtetec.view

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixtetec.ixtetec.view.ui.IxtetecFragment

class SportGroupHomePageViewPagerAdapter(private val mFragmentManager: FragmentManager, private val mTabTitles: MutableList<String>, private val mFragmentList: MutableList<IxtetecFragment>): FragmentPagerAdapter(mFragmentManager) {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return super.isViewFromObject(view, obj)
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }


    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTabTitles[position]
    }

    /**
     * Looks up the tag first: a fragment that already exists is re-attached, and only a missing
     * one is taken from the list and added under that tag. With the default getItemId (the
     * position), container id 100 and position 2 give the tag "100_2".
     */
    override fun instantiateItem(container: View, position: Int): Any {
        val itemId = getItemId(position)
        val name = makeFragmentTagName(container.id, itemId)
        val transaction = mFragmentManager.beginTransaction()
        var fragment = mFragmentManager.findFragmentByTag(name)
        if (fragment != null) {
            transaction.attach(fragment)
        } else {
            fragment = getItem(position)
            transaction.add(container.id, fragment, name)
        }
        return fragment
    }

    private fun makeFragmentTagName(viewId: Int, id: Long): String {
        return viewId.toString() + "_" + id
    }

    /**
     * The ViewGroup must be the same container passed to instantiateItem, or the rebuilt tags
     * match nothing. The lists are cleared before the commit, and notifyDataSetChanged runs last,
     * so the pager then sees a count of zero.
     */
    fun clearAll(viewGroup: ViewGroup) {
        val transaction = mFragmentManager.beginTransaction()
        for (page in mFragmentList) {
            val index = mFragmentList.indexOf(page)
            val itemId = getItemId(index)
            val tag = makeFragmentTagName(viewGroup.id, itemId)
            val fragment = mFragmentManager.findFragmentByTag(tag)
            if (fragment != null) {
                transaction.remove(fragment)
            }
        }
        mFragmentList.clear()
        mTabTitles.clear()
        transaction.commitAllowingStateLoss()
        notifyDataSetChanged()
    }
}
