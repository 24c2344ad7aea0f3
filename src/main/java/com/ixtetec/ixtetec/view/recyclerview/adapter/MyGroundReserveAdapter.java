/*
 * Keeps Ixtetec9GridTransformer's shared view maps in step with the reserve rows that are on
 * screen. Each row's tag is a Bundle holding the map key and two photo ids. On attach, the row's
 * two photo views are put into that map under those ids, and on detach the same ids are removed
 * again.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.databinding.ItemReserveOfMineBinding;
import com.ixtetec.ixtetec.other.viewer.custom.Ixtetec9GridTransformer;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseAdapter;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

/**
 * Ixtetec9GridTransformer's map for the tag's cacheMapKey points at this row's two photo views only
 * while the row is attached.
 */
public class MyGroundReserveAdapter extends RVBaseAdapter {

    @Override
    public void onViewAttachedToWindow(@NonNull RVBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        View itemView = holder.itemView;
        // Rows bound without a Bundle tag are skipped on both attach and detach.
        Bundle bundle = (Bundle) itemView.getTag();
        if(bundle != null){
            String cacheMapKey = bundle.getString("cacheMapKey");
            // A missing id reads as 0, because Bundle.getLong defaults to 0.
            long id1 = bundle.getLong("id1");
            long id2 = bundle.getLong("id2");
            ItemReserveOfMineBinding binding = DataBindingUtil.bind(itemView);
            if(binding == null) return;
            Ixtetec9GridTransformer.getTransformerRef(cacheMapKey).put(id1, binding.ivSportPhoto1);
            Ixtetec9GridTransformer.getTransformerRef(cacheMapKey).put(id2, binding.ivSportPhoto2);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RVBaseViewHolder holder) {
        View itemView = holder.itemView;
        Bundle bundle = (Bundle) itemView.getTag();
        if(bundle != null){
            String cacheMapKey = bundle.getString("cacheMapKey");
            long id1 = bundle.getLong("id1");
            long id2 = bundle.getLong("id2");
            // Removal happens as the holder detaches, so the map does not keep the views of rows
            // that have left the screen.
            Ixtetec9GridTransformer.getTransformerRef(cacheMapKey).remove(id1);
            Ixtetec9GridTransformer.getTransformerRef(cacheMapKey).remove(id2);
        }
    }
}
