/*
 * Base cover layer: a centered, center-cropped ImageView that fills the view until a subclass
 * hides it in onVideoStart. setCoverImage loads the video's thumbnail on a new thread, sizes it to
 * the screen width with the thumbnail's aspect ratio, and posts the size and the bitmap to a
 * main-thread Handler, which applies both to the ImageView.
 */
package com.ixtetec.ixtetec.other.videoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.ImageUtils;

public abstract class VideoCoverController extends FrameLayout {

    protected Context mContext;

    protected ImageView mIvCover;

    /**
     * Views may only be changed on the main thread; the width and height keys must match the ones
     * put in setCoverImage.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int width = msg.getData().getInt("width");
            int height = msg.getData().getInt("height");
            Bitmap bitmap = (Bitmap) msg.obj;
            LayoutParams mLayoutParams = new LayoutParams(width, height);
            mLayoutParams.gravity = Gravity.CENTER;
            mIvCover.setLayoutParams(mLayoutParams);
            mIvCover.requestLayout();
            mIvCover.setImageBitmap(bitmap);
        }
    };

    public VideoCoverController(Context context) {
        this(context, null);
    }

    public VideoCoverController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCoverController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        mIvCover = new ImageView(context);
        mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.addView(mIvCover, params);
    }

    /**
     * A 1280x720 thumbnail on a 1080-wide screen gives a ratio of 0.5625 and a height of 607. If
     * the thumbnail loads as null nothing is posted, even when a cover was given; otherwise a
     * given cover is shown at the thumbnail's proportions.
     */
    public void setCoverImage(String videoPath, final Bitmap cover) {
        new Thread(() -> {
            Bitmap bitmap = ImageUtils.getLocalVideoBitmapThumb(mContext, videoPath);
            if (bitmap != null) {
                float heightWidthRatio = (float) bitmap.getHeight() / (float) bitmap.getWidth();
                int screenWidth = DisplayUtils.screenWidth;
                Message message = Message.obtain();
                message.getData().putInt("width", screenWidth);
                message.getData().putInt("height", (int) (screenWidth * heightWidthRatio));

                if (cover != null) {
                    message.obj = cover;
                } else {
                    message.obj = bitmap;
                }

                mMainHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The player calls this when frames render or playback resumes.
     */
    abstract void onVideoStart();
}
