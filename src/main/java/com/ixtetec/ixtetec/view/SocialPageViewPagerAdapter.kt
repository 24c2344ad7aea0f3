/*
 * Pages a fixed list of IxtetecFragment instances with matching tab titles. instantiateItem looks
 * a fragment up by a tag built from the container id and the item id, then attaches it if found or
 * adds it otherwise, in a new transaction. clearAll removes each tagged fragment, empties both
 * lists, commits and tells the pager that the data has changed.
 */
package com.ixtetec.ixtetec.view

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixtetec.ixtetec.view.ui.IxtetecFragment

/**
 * mTabTitles and mFragmentList must have the same length, since titles are indexed by page
 * position.
 */
internal class SocialPageViewPagerAdapter(private val mFragmentManager: FragmentManager,

                                          private val mTabTitles: MutableList<String>,private val mFragmentList: MutableList<IxtetecFragment>) : FragmentPagerAdapter(mFragmentManager) {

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

    override fun instantiateItem(container: View, position: Int): Any {
        val itemId = getItemId(position)
        val name: String = makeFragmentTagName(container.id, itemId)
        val ft = mFragmentManager.beginTransaction()
        var fragment = mFragmentManager.findFragmentByTag(name)
        if (fragment != null) { // 如果这个fragment存在，显示出来
            ft.attach(fragment)
        } else { // 如果这个fragment不存在，则创建并且添加进来
            fragment = getItem(position)
            ft.add(container.id, fragment, name)
        }
        return fragment
    }

    private fun makeFragmentTagName(viewId: Int, id: Long): String {
        // For a container id of 10 and an item id of 2, the tag is "10_2".
        return "" + viewId + "_" + id
    }

    fun clearAll(viewGroup: ViewGroup){
        val ft = mFragmentManager.beginTransaction()
        for (mTapFragment in mFragmentList) {
            val index = mFragmentList.indexOf(mTapFragment)
            val id = getItemId(index)
            val tag = makeFragmentTagName(viewGroup.id,id)
            val fragment = mFragmentManager.findFragmentByTag(tag)
            fragment?.let{
                ft.remove(it)
            }
        }
        mFragmentList.clear()
        mTabTitles.clear()
        // Allows the commit even after the state has been saved, at the cost of losing the change
        // if the state is restored.
        ft.commitAllowingStateLoss()
        notifyDataSetChanged()
    }
}
