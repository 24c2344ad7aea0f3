/*
 * Sends each touch first to a DragGesture bound to this view. When the gesture claims the event,
 * the pending long press is cancelled and ExoVideoView's own handling is skipped; otherwise
 * ExoVideoView handles it. Until setOnDragListener is called, the gesture returns false, so no
 * drag happens. ViewerAdapter sets the listener when it creates a video page.
 */
package com.ixtetec.ixtetec.other.viewer.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixtetec.ixtetec.other.viewer.widget.DragGesture;

/**
 * Video page of the viewer: an ExoVideoView that can be dragged away like DragPhotoView.
 */
public class DragExoVideoView extends ExoVideoView {

    private final DragGesture mDragGesture = new DragGesture(this);

    public DragExoVideoView(Context context) {
        super(context);
    }

    public DragExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDragListener(DragGesture.Listener listener) {
        mDragGesture.setListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDragGesture.onTouchEvent(event)) {
            cancelLongPress();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
