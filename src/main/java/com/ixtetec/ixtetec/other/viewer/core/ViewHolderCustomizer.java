/*
 * Hook for adjusting view holders by item type; init and bind are both empty here, so each does
 * nothing unless overridden.
 */
package com.ixtetec.ixtetec.other.viewer.core;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolderCustomizer {

    public void init(int type,RecyclerView.ViewHolder holder) {

    }

    public void bind(int type,ViewerPhoto data,RecyclerView.ViewHolder holder) {

    }

}
