/*
 * Binds one selectable ranking-type chip: its text, one of two backgrounds chosen by mIsSelected,
 * and a click that passes the text to the base class's item listener. The selection is a val fixed
 * when the cell is built, so moving the highlight means building new cells.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell

import android.view.View
import androidx.databinding.DataBindingUtil
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.ItemSportGroupRankingTypeBinding
import com.ixtetec.ixtetec.other.listener.AdapterListener
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder

class SportGroupRankingTypeCell(
    text: String,
    private val mIsSelected: Boolean,
    listener: AdapterListener<String>,
) : RVBaseCell<String>(text, listener) {

    override fun getLayoutResourceId(): Int {
        return R.layout.item_sport_group_ranking_type
    }

    override fun onBindViewHolder(
        holder: RVBaseViewHolder,
        position: Int
    ) {
        val bind: ItemSportGroupRankingTypeBinding? = DataBindingUtil.findBinding(holder.itemView)
        bind?.apply {
            tvText.text = mData
            root.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View) {
                    // If the base listener field is null, the click is ignored.
                    mOnItemClickListener?.itemOnClick(mData)
                }
            })
            // Both branches set a background, so a reused view never keeps the other state's
            // drawable.
            if (mIsSelected) {
                tvText.setBackgroundResource(R.drawable.rect20_blue_selector)
            } else {
                tvText.setBackgroundResource(R.drawable.rect20_blue_selector2)
            }
        }
    }
}
