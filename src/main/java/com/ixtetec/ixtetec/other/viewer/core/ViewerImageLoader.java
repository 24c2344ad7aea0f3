/*
 * Loads a ViewerPhoto into one of three view kinds, picked by overload: a subsampling scale image
 * view, a draggable photo view or a draggable video view. Each also receives the holder. All three
 * bodies are empty in this base class.
 */
package com.ixtetec.ixtetec.other.viewer.core;

import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixtetec.ixtetec.other.viewer.widget.DragPhotoView;
import com.ixtetec.ixtetec.other.viewer.widget.video.DragExoVideoView;

public class ViewerImageLoader {

    public void load(SubsamplingScaleImageView view, ViewerPhoto data, RecyclerView.ViewHolder holder) {
    }

    public void load(DragPhotoView view, ViewerPhoto data, RecyclerView.ViewHolder holder) {

    }

    public void load(DragExoVideoView videoView, ViewerPhoto viewerPhoto, RecyclerView.ViewHolder holder) {
    }
}
