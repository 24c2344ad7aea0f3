/*
 * Supplies the diff rules that compare old and new rows of ClassifyCell when the list changes.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter

import android.os.Bundle
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseAdapter
import com.ixtetec.ixtetec.view.recyclerview.cell.ClassifyCell

class ClassifyAdapter : RVBaseAdapter() {

    override fun areContentsTheSame(oldItem: ICell, newItem: ICell, oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldItem is ClassifyCell && newItem is ClassifyCell) {
            val old_data = oldItem.data
            val new_data = newItem.data
            // Equal only when selection state and data id both match. Any pair that is not both
            // ClassifyCell counts as changed.
            return ((oldItem.isSelected() == newItem.isSelected()) && (old_data.id == new_data.id))
        } else {
            return false
        }
    }

    override fun getChangePayload(oldItem: ICell, newItem: ICell, oldItemPosition: Int, newItemPosition: Int): Any? {
        // A Bundle is always returned. It stays empty unless both cells are ClassifyCell with the
        // same id, in which case it carries the new isSelected and name.
        val bundle = Bundle()
        if (oldItem is ClassifyCell && newItem is ClassifyCell) {
            val old_data = oldItem.data
            val new_data = newItem.data
            if (old_data.id == new_data.id) {
                bundle.putBoolean("isSelected", newItem.isSelected())
                bundle.putString("text", newItem.data.name)
            }
        }
        return bundle
    }

    override fun areItemsTheSame(oldItem: ICell, newItem: ICell, oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Every old/new pair counts as the same item, so any difference is reported as a content
        // change with the payload above, not as a move or insert.
        return true
    }
}
