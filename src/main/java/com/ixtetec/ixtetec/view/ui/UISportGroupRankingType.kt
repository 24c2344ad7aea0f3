/*
 * Shows a drop-down popup holding a four-column grid of options and reports the chosen option to a
 * Callback. The constructor builds the grid once and makes this layout the popup's content. Each
 * show call reloads the options for the given type from SportGroupRankingViewModel.ITEM_TYPE_MAP,
 * marks the cell whose value equals the current selection, and builds a new popup below the anchor
 * view. Clicking a cell sends the type, key and value to the callback and closes the popup.
 */
package com.ixtetec.ixtetec.view.ui

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.logic.viewmodel.SportGroupRankingViewModel
import com.ixtetec.ixtetec.other.listener.AdapterListener
import com.ixtetec.ixtetec.utils.DensityUtil
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseAdapter
import com.ixtetec.ixtetec.view.recyclerview.cell.SportGroupRankingTypeCell
import com.ixtetec.ixtetec.view.widget.PopupWindowCustom
import com.ixtetec.ixtetec.view.widget.SpacingItemDecoration

class UISportGroupRankingType: IxtetecRelativeLayout {
    private val mRecyclerView: RecyclerView by lazy(fun(): RecyclerView { return RecyclerView(mContext) })
    private val mAdapter: RVBaseAdapter by lazy(fun(): RVBaseAdapter { return RVBaseAdapter() })
    /**
     * Maps each option label to its value for the type last passed to show; click handlers read it
     * at click time, so show replaces it before building the new cells.
     */
    private var mItemMap: Map<String, Int> = HashMap()
    private val mCallback: Callback
    /**
     * A new popup is built on every show, so a click always dismisses the most recently shown one.
     */
    private var mPopupWindowCustom: PopupWindowCustom? = null

    companion object{
        val TYPE_SPORT = 0
        val TYPE_DATE = 1
        val TYPE_ORDER = 2
    }

    interface Callback {
        fun onItemClick(type: Int, key: String, value: Int)
    }

    constructor(context: FragmentActivity, owner: IxtetecFragment, callback: Callback): super(context, owner){
        mCallback = callback
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        addView(mRecyclerView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
        // This view itself is the content handed to setView in show.
        mView = this
        val spacing: Int = DensityUtil.dip2px(mContext, 16.0f)
        mRecyclerView.addItemDecoration(
                SpacingItemDecoration(spacing, spacing)
        )
        // Four options per row.
        mRecyclerView.layoutManager = GridLayoutManager(mContext, 4)
        mRecyclerView.adapter = mAdapter
    }

    /**
     * Builds one cell per map entry, in the map's iteration order; a cell is marked selected when
     * its value equals currentSelectedValue, so with 2 passed in only the entry whose value is 2
     * is selected.
     */
    private fun getCells(type: Int, currentSelectedValue: Int): List<ICell> {
        val cells: MutableList<ICell> = ArrayList()
        for ((key, value) in mItemMap) {
            val cell = SportGroupRankingTypeCell(key, currentSelectedValue == value, object : AdapterListener<String> {
                override fun itemOnClick(obj: String) {
                    // Looks the clicked label back up in the map; only a key present there reaches
                    // the callback and closes the popup.
                    val index = mItemMap[obj]
                    if (index != null) {
                        mCallback.onItemClick(type, obj, index)
                        if (mPopupWindowCustom != null) {
                            mPopupWindowCustom!!.dismiss()
                        }
                    }
                }
            })
            cells.add(cell)
        }
        return cells
    }

    fun show(anchorView: View, type: Int, currentSelectedValue: Int) {
        // The old cells are cleared first so they don't stay next to the new type's options.
        mAdapter.clear()
        // The !! throws if ITEM_TYPE_MAP has no entry for type, so type must be one of its keys.
        mItemMap = SportGroupRankingViewModel.ITEM_TYPE_MAP[type]!!
        mAdapter.addAll(getCells(type, currentSelectedValue))
        mPopupWindowCustom = PopupWindowCustom.Builder(mContext)
            .setView(mView)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setTouchOutSizeDismiss(true)
            .setAnimStyle(R.style.fade_anim)
            .build()
        mPopupWindowCustom?.popupWindow?.darkFillScreen()
        mPopupWindowCustom?.showAsDropDown(anchorView)
    }
}
