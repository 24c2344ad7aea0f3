/*
 * Shows one classification label in a list, coloured blue when selected and black otherwise, and
 * passes taps on the row to the base cell's listener along with the SportGroupClassify. A partial
 * bind with a Bundle payload updates the selection and the label text without rebinding the whole
 * row.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.ItemClassifyBinding
import com.ixtetec.ixtetec.logic.data.SportGroupClassify
import com.ixtetec.ixtetec.other.listener.AdapterListener
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder

/**
 * 标签分类
 */
class ClassifyCell(isSelected: Boolean, classify: SportGroupClassify, listener: AdapterListener<SportGroupClassify>) :
    RVBaseCell<SportGroupClassify>(classify, listener) {
    /**
     * Kept across binds; the payload bind overwrites it, so isSelected() reports the latest
     * payload value rather than the constructor value.
     */
    private var mIsSelected: Boolean = false

    init {
        mIsSelected = isSelected
    }

    fun isSelected(): Boolean {
        return mIsSelected
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.item_classify
    }

    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int) {
        val binding = DataBindingUtil.findBinding<ItemClassifyBinding>(holder.itemView)
        binding?.let {
            val textColorId = if (mIsSelected) R.color.blue else R.color.black_text
            binding.tvText.setTextColor(
                binding.root.context.resources.getColor(
                    textColorId
                )
            )
            binding.tvText.text = mData.name
            binding.root.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Sends the cell's data, not its position; the click itself never changes
                    // mIsSelected.
                    mOnItemClickListener?.itemOnClick(mData)
                }
            })
        }
    }

    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // Uses bind rather than findBinding, so a binding is created if none is attached to the
        // view yet.
        val binding = DataBindingUtil.bind<ItemClassifyBinding>(holder.itemView)

        if (binding != null) {
            mIsSelected = (payloads[0] as Bundle).getBoolean("isSelected")
            // This text is not written back to mData.name, so a later full bind shows mData.name
            // again; a missing key gives null, which the TextView shows as empty.
            val text = (payloads[0] as Bundle).getString("text")

            val textColorId = if (mIsSelected) R.color.blue else R.color.black_text
            binding.tvText.setTextColor(
                binding.root.context.resources.getColor(
                    textColorId
                )
            )
            binding.tvText.text = text
        }
    }
}
