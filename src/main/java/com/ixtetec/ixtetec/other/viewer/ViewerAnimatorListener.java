/*
 * Two callbacks around the viewer's close animation, each given the holder and the animated view.
 */
package com.ixtetec.ixtetec.other.viewer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewerAnimatorListener {

    void onCloseAnimatorStart(RecyclerView.ViewHolder holder, View target);

    void onCloseAnimatorEnd(RecyclerView.ViewHolder holder, View target);
}
