package com.ixtetec.ixtetec.view.recyclerview.base;

import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder of the cell framework: holds the item's binding; itemView is the binding's root.
 *
 * @see RVBaseCell
 **/
public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    public ViewDataBinding itemBinding;

    public RVBaseViewHolder(ViewDataBinding itemBinding) {
        super(itemBinding.getRoot());
        this.itemBinding = itemBinding;
    }

    public ImageView getImageView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
