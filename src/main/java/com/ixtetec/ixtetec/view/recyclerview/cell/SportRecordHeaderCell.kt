/*
 * Fills the sport-record header row. It supplies the header layout and, on bind, writes the first
 * two entries of mData into the total and monthly value text views.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell

import androidx.databinding.DataBindingUtil

import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.ItemSportRecordHeaderBinding
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder

/**
 * 千里之行 - 运动总记录标题栏单元格
 */

class SportRecordHeaderCell(mData:Array<Any>): RVBaseCell<Array<Any>>(mData) {
    override fun getLayoutResourceId(): Int {
        return R.layout.item_sport_record_header
    }
    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int) {
        DataBindingUtil.findBinding<ItemSportRecordHeaderBinding>(holder.itemView)?.run {
            // Indexes 0 and 1 are read without a size check, so mData needs at least two entries
            // or binding throws. Any element type works because toString is used.
            tvTotalSportValue.text = this@SportRecordHeaderCell.mData[0].toString()
            tvMonthSportValue.text = this@SportRecordHeaderCell.mData[1].toString()
        }
    }
}
