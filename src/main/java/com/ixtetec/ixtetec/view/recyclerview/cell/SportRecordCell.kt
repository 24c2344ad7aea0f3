/*
 * Shows up to three label/value/unit groups from an array of nullable entries. A null entry hides
 * its group, and the third group is also hidden when its value is zero. mData must hold at least
 * three entries, or indexing throws.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.ItemSportRecordBinding
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder

class SportRecordCell(
    data: Array<SportRecordCellData?>
) : RVBaseCell<Array<SportRecordCellData?>>(data) {

    override fun getLayoutResourceId(): Int {
        return R.layout.item_sport_record
    }

    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int) {
        val bind: ItemSportRecordBinding? = DataBindingUtil.findBinding(holder.itemView)

        bind?.apply {
            val data1 = mData[0]
            val data2 = mData[1]
            val data3 = mData[2]
            loadData(data1, tvDesc1, tvValue1, tvUnit1)
            loadData(data2, tvDesc2, tvValue2, tvUnit2)
            // A null entry turns each elvis into a zero, so the check passes and the group is
            // hidden. The three comparisons catch a zero value whether it is a Float, a Long or an
            // Int.
            if ((data3?.value ?: 0f) == 0f || (data3?.value ?: 0L) == 0L || (data3?.value ?: 0) == 0) {
                tvDesc3.visibility = View.GONE
                tvValue3.visibility = View.GONE
                tvUnit3.visibility = View.GONE
            } else {
                loadData(data3, tvDesc3, tvValue3, tvUnit3)
            }
        }
    }

    /**
     * Visibility is set in both branches, because a reused row may still have a group hidden from
     * an earlier bind.
     */
    private fun loadData(
        data: SportRecordCellData?,
        tvDesc: TextView,
        tvValue: TextView,
        tvUnit: TextView
    ) {
        if (data == null) {
            tvDesc.visibility = View.GONE
            tvValue.visibility = View.GONE
            tvUnit.visibility = View.GONE
        } else {
            tvDesc.visibility = View.VISIBLE
            tvValue.visibility = View.VISIBLE
            tvUnit.visibility = View.VISIBLE
            tvDesc.text = data.desc
            // The value is shown with plain toString and no rounding; for a Float, 3 would show as
            // "3.0".
            tvValue.text = data.value.toString()
            tvUnit.text = data.unit
        }
    }
}
