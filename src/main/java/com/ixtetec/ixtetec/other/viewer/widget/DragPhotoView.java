package com.ixtetec.ixtetec.other.viewer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image page of the viewer that can be dragged away: a vertical drag moves it with the finger
 * and shrinks it (reported as a fraction 0..1 of the height); let go past DISMISS_FRACTION it is
 * released (the viewer closes), otherwise it springs back. A tap clicks, a long press long-clicks.
 */
public class DragPhotoView extends AppCompatImageView {

    public static final float DISMISS_FRACTION = 0.2f;

    private final DragGesture mDragGesture = new DragGesture(this);

    public DragPhotoView(Context context) {
        super(context);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
