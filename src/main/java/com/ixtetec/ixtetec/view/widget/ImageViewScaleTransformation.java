/*
 * Glide target that shows a loaded bitmap and resizes its ImageView's height so the image keeps
 * its aspect ratio at the view's current width.
 */
package com.ixtetec.ixtetec.view.widget;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class ImageViewScaleTransformation extends ImageViewTarget<Bitmap> {
    static public final int SCALE_TYPE_HEIGHT = 1;
    static public final int SCALE_TYPE_WIDTH = 1 << 1;
    static public final int SCALE_TYPE_ALL = SCALE_TYPE_HEIGHT | SCALE_TYPE_WIDTH;

    private final int mTransformationType;
    private final ImageView mTarget;

    public ImageViewScaleTransformation(ImageView target, int transformationType) {
        super(target);
        mTarget = target;
        mTransformationType = transformationType;
    }

    @Override
    protected void setResource(Bitmap resource) {
        // A null resource leaves the view and its layout params unchanged.
        if (resource == null) {
            return;
        }
        // 按控件宽度等比缩放图片高度
        view.setImageBitmap(resource);
        int bitmapWidth = resource.getWidth();
        int bitmapHeight = resource.getHeight();
        // The two 0.1 factors cancel; for example a 1080-wide view and a 540×400 bitmap give scale
        // 2 and a new height of 800.
        float scale = (float) (mTarget.getWidth() * 0.1) / (float) (bitmapWidth * 0.1);
        int newHeight = (int) (bitmapHeight * scale);
        ViewGroup.LayoutParams lp = mTarget.getLayoutParams();
        lp.height = newHeight;
        // Setting the params again is what makes the view lay itself out at the new height.
        mTarget.setLayoutParams(lp);
    }
}
