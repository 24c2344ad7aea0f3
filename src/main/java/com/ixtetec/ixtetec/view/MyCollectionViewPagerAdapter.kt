/*
 * Pager adapter that serves fragments from a list it is handed and page titles from a parallel
 * list, both held by reference so the owner's changes show through. instantiateItem reuses a
 * fragment already registered in the fragment manager under a tag built from the container id and
 * item id, adding it only when absent. clearAll removes those tagged fragments, empties both lists
 * and refreshes the pager.
 */
package com.ixtetec.ixtetec.view

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixtetec.ixtetec.view.ui.IxtetecFragment

internal class MyCollectionViewPagerAdapter(
        private val mFragmentManager: FragmentManager
        , private val mTabTitles: MutableList<String>
        , private val mFragmentList: MutableList<IxtetecFragment>) :
        FragmentPagerAdapter(mFragmentManager) {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return super.isViewFromObject(view, `object`)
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
        val id = getItemId(position)
        // With the default item id, which equals the position, container id 100 and position 2
        // give the tag "100_2".
        val fragmentTagName = makeFragmentTagName(container.id, id)
        val transaction = mFragmentManager.beginTransaction()
        var fragment = mFragmentManager.findFragmentByTag(fragmentTagName)
        if (fragment != null) {
            transaction.attach(fragment)
        } else {
            fragment = getItem(position)
            transaction.add(container.id, fragment, fragmentTagName)
        }
        return fragment
    }

    private fun makeFragmentTagName(viewId: Int, index: Long): String {
        return "" + viewId + "_" + index
    }

    fun clearAll(viewGroup: ViewGroup) {
        val transaction = mFragmentManager.beginTransaction()
        for (fragment in mFragmentList) {
            // indexOf returns the first matching entry, so this tag matches the one from
            // instantiateItem only while each fragment appears once in the list.
            val id = getItemId(mFragmentList.indexOf(fragment))
            val fragmentTagName = makeFragmentTagName(viewGroup.id, id)
            mFragmentManager.findFragmentByTag(fragmentTagName)?.run {
                transaction.remove(this)
            }
        }

        mFragmentList.clear()
        mTabTitles.clear()
        // commitAllowingStateLoss lets this run even after the host's state has been saved, at the
        // cost of the removal possibly being lost on restore.
        transaction.commitAllowingStateLoss()

        // Tells the pager the count is now zero so it drops its pages.
        notifyDataSetChanged()
    }
}
