/*
 * Events a viewer adapter reports: holder initialisation and the stages of a drag. It inherits the
 * close-animation callbacks as empty defaults, so implementers only have to handle drag and init.
 */
package com.ixtetec.ixtetec.other.viewer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewerAdapterListener extends ViewerAnimatorListener {

    void onInit(RecyclerView.ViewHolder holder);

    void onDrag(RecyclerView.ViewHolder holder, View target, float percent);

    void onRestore(RecyclerView.ViewHolder holder, View target, float percent);

    void onRelease(RecyclerView.ViewHolder holder, View target);

    @Override
    default void onCloseAnimatorStart(RecyclerView.ViewHolder holder, View target) {

    }

    @Override
    default void onCloseAnimatorEnd(RecyclerView.ViewHolder holder, View target) {

    }
}
