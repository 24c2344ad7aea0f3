/*
 * Listener for viewer page and gesture events whose methods all have empty bodies, so callers can
 * override only the events they need. The @Override methods come from ViewerAdapterListener,
 * covering drag, restore, release, close animation and init. Page selection, page scrolling and
 * scroll-state changes are added here.
 */
package com.ixtetec.ixtetec.other.viewer.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.other.viewer.ViewerAdapterListener;

public class ViewerCallback implements ViewerAdapterListener {

    /**
     * Gets the selected position along with its view holder.
     */
    public void onPageSelected(int position,RecyclerView.ViewHolder holder) {

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onDrag(RecyclerView.ViewHolder holder, View view, float progress) {

    }

    @Override
    public void onRestore(RecyclerView.ViewHolder holder,View view, float progress) {

    }

    @Override
    public void onRelease(RecyclerView.ViewHolder holder,View view){

    }


    /**
     * Receives the scroll state together with a view holder.
     */
    public void onPageScrollStateChanged(int state,RecyclerView.ViewHolder holder) {

    }


    @Override
    public void onCloseAnimatorEnd(RecyclerView.ViewHolder holder, View animView) {

    }

    @Override
    public void onCloseAnimatorStart(RecyclerView.ViewHolder holder, View animView) {

    }

    @Override
    public void onInit(RecyclerView.ViewHolder holder) {

    }
}
