/*
 * Shows its string data as an error message in a list row with a retry button, whose tap calls the
 * Callback given to the constructor.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell

import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.ItemNetErrorBinding
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder

class NetErrorCell(msg: String, val mOnRetry: Callback) : RVBaseCell<String>(msg) {
    override fun getLayoutResourceId(): Int {
        return R.layout.item_net_error
    }

    interface Callback {
        fun retry()
    }

    override fun onBindViewHolder(holder: RVBaseViewHolder?, position: Int) {
        // The holder must be non-null and built from item_net_error, or the cast fails.
        val binding = holder!!.itemBinding as ItemNetErrorBinding
        binding.tvText.text = mData
        binding.tvRetry.setOnClickListener {
            mOnRetry.retry()
        }
    }
}
