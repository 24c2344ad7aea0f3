/*
 * Binds a header row in the member list, showing the cell's string in tvText.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell

import androidx.databinding.DataBindingUtil
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.ItemSportGroupMemberTitleBinding
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder

class SportGroupMemberTitleCell(text: String) : RVBaseCell<String>(text) {

    override fun getLayoutResourceId(): Int {
        return R.layout.item_sport_group_member_title
    }

    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int) {
        // findBinding returns null when the item view was not inflated through data binding, and
        // then nothing is set.
        val bind: ItemSportGroupMemberTitleBinding? = DataBindingUtil.findBinding(holder.itemView)
        bind?.apply {
            tvText.text = mData
        }
    }


}
