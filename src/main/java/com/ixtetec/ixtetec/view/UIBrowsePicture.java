/*
 * Shows one picture as an overlay that grows from a start rectangle to full screen and shrinks
 * back, while a larger decode of the same file loads in the background. setBrowserPictureData
 * supplies the path, rectangle and a small bitmap that is shown at once, and showWithAnimator or
 * showNoAnimator start the background load. A single update listener drives both the enter (0 to
 * 1) and exit (1 to 0) animations, setting size, margins, scale type and background alpha. It
 * wakes the loader through mLock at either end value, so the large bitmap replaces the small one
 * only when the image is at rest.
 */
package com.ixtetec.ixtetec.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.UiBrowsePictureBinding;
import com.ixtetec.ixtetec.logic.data.BrowserPictureData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

/**
 * 图片浏览
 */
public class UIBrowsePicture extends IxtetecRelativeLayout {
    private UiBrowsePictureBinding mBinding;
    private String mPath;
    private Bitmap mBitmap;
    private Bitmap mBigBitmap;
    /**
     * Start rectangle of the animation: left and top are the starting margins, right is read as
     * the starting width and bottom as the starting height.
     */
    private Rect mRect;
    private boolean mIsOpen;
    /**
     * Decoded bounds with height at least width; landscape bounds are stored swapped.
     */
    private Size mBitmapSize;
    private ValueAnimator mValueAnimator;
    /**
     * Set by getBitmapSize when it swapped the bounds; the animator uses it to get the source
     * orientation back.
     */
    private boolean mSizeChanged;
    private OnPictureClickListener mOnPictureClickListener;
    private OnPictureAnimatorListener mOnPictureAnimatorListener;
    private float mDownX;
    private float mDownY;
    private float mTouchSlop = 20f;

    /**
     * Monitor shared by the UI-thread animator listener and the loader thread from loadBigBitmap.
     */
    private final Object mLock = new Object();
    /**
     * The loader thread waits on mLock until this is true.
     */
    private boolean isAnimatorFinish = false;
    private final ValueAnimator.AnimatorUpdateListener mOnAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            if(mOnPictureAnimatorListener != null) {
                mOnPictureAnimatorListener.onUpdate(value);
            }
            // The background fades in with the enter animation and out with the exit one.
            mBinding.ivBackground.setAlpha(value);
            float height = mBitmapSize.getHeight();
            float width = mBitmapSize.getWidth();
            // 0 means taller than wide, 1 wider than tall, 2 square.
            int type = 2;
            if (height > width) {
                type = 0;
            } else if (height != width) {
                type = 1;
            }

            // Because landscape bounds are stored swapped, such an image reads as type 0 and is
            // flipped back to 1 here; square stays 2.
            if (mSizeChanged) {
                if (type == 0) {
                    type = 1;
                } else if (type == 1) {
                    type = 0;
                }
            }
            // startBottom holds mRect.right and serves as the starting width; startRight holds
            // mRect.bottom and serves as the starting height.
            float startLeft = mRect.left;
            float startTop = mRect.top;
            float startRight = mRect.bottom;
            float startBottom = mRect.right;

            float endLeft;
            float endTop;
            // Portrait: height runs to the screen height while width heads for the aspect-correct
            // width at that height. Example: start 200 by 300, screen height 2000, bounds 1000 by
            // 2000, value 0.5 gives endTop = 300 + 1700 × 0.5 = 1150 and endLeft = 200 + (0.5 ×
            // 1150 − 200) × 0.5 = 387.5.
            if (type == 0) {
                endTop = startRight + (DisplayUtils.screenHeight - startRight) * value;
                endLeft = startBottom + (width / height * endTop - startBottom) * value;
            } else if (type == 1) {
                endLeft = startBottom + (DisplayUtils.screenWidth - startBottom) * value;
                endTop = startRight + (height / width * endLeft - startRight) * value;
            } else {
                endTop = startBottom + (DisplayUtils.screenWidth - startBottom) * value;
                endLeft = endTop;
            }
            // Margins move from the rectangle's left and top toward the offsets that center the
            // current size on screen.
            float leftMargin = startLeft - startLeft * value + (DisplayUtils.screenWidth - endLeft) / 2f * value;
            float topMargin = startTop - startTop * value + (DisplayUtils.screenHeight - endTop) / 2f * value;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBinding.ivImage.getLayoutParams();
            // At exactly 1 the image fills the screen with no margins instead of taking the
            // interpolated values.
            layoutParams.leftMargin = value == 1 ? 0 : (int) leftMargin;
            layoutParams.topMargin = value == 1 ? 0 : (int) topMargin;
            layoutParams.width = value == 1 ? DisplayUtils.screenWidth : (int) endLeft;
            layoutParams.height = value == 1 ? DisplayUtils.screenHeight : (int) endTop;
            mBinding.ivImage.setLayoutParams(layoutParams);
            // CENTER_CROP fills the moving box during the transition; FIT_CENTER shows the whole
            // picture once it is full screen.
            mBinding.ivImage.setScaleType(value >= 1 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);

            // True at both ends, so finishing the exit animation also releases a waiting loader.
            isAnimatorFinish = value == 1 || value == 0;

            // Wakes the loader thread waiting in loadBigBitmap. The wake-up happens whenever an
            // animation reaches its end.
            synchronized (mLock) {
                if (isAnimatorFinish) {
                    mLock.notify();
                }
            }
        }
    };

    public UIBrowsePicture(FragmentActivity context, IxtetecFragment owner) {
        this(context, owner, null);
    }

    public UIBrowsePicture(FragmentActivity context, IxtetecFragment owner, BrowserPictureData enterPictureData) {
        super(context, owner);

        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.ui_browse_picture, this, true);
        mView = mBinding.getRoot();

        mContext = context;
        // A null argument leaves the path, rectangle and bounds unset, and the animator reads the
        // rectangle and bounds, so the one-argument constructor needs setBrowserPictureData before
        // a show or exit call.
        setBrowserPictureData(enterPictureData);
        // Taps on the background and on the image both go to the same optional listener.
        OnStandardClick standardClick = new OnStandardClick() {
            @Override
            public void click(View v) {
                if(mOnPictureClickListener != null) {
                    mOnPictureClickListener.onClick();
                }
            }
        };
        mBinding.getRoot().setOnClickListener(standardClick);
        mBinding.ivImage.setOnClickListener(standardClick);
    }

    public interface OnPictureClickListener {
        void onClick();
    }
    public void setOnPictureClickListener(OnPictureClickListener onPictureClickListener) {
        mOnPictureClickListener = onPictureClickListener;
    }
    public interface OnPictureAnimatorListener {
        void onUpdate(float value);
    }
    public void setOnPictureAnimatorListener(OnPictureAnimatorListener onPictureAnimatorListener) {
        mOnPictureAnimatorListener = onPictureAnimatorListener;
    }
    /**
     * Example: bounds 4000 wide by 3000 high come back as 3000 wide by 4000 high with mSizeChanged
     * set; portrait or square bounds return unchanged.
     */
    private Size getBitmapSize(String path) {
        Size size = ImageUtils.getLocalBitmapBound(path);
        float height = size.getHeight();
        float width = size.getWidth();
        if (height < width) {
            mSizeChanged = true;
            size = new Size((int) height, (int) width);
        }
        return size;
    }

    public void setBrowserPictureData(BrowserPictureData pictureData) {
        if (pictureData != null) {
            mPath = pictureData.path;
            mRect = pictureData.rect;
            mBitmapSize = getBitmapSize(pictureData.path);
            // The passed bitmap is scaled to mBitmapSize and shown at once as a placeholder until
            // the large decode arrives.
            mBitmap = ImageUtils.scaleBitmap(pictureData.bitmap, mBitmapSize.getWidth(), mBitmapSize.getHeight());
            mBinding.ivImage.setImageBitmap(mBitmap);
        }
    }

    /**
     * Decodes the full image off the UI thread and posts it to the image view once
     * isAnimatorFinish is true, so the swap does not land mid-animation.
     */
    private void loadBigBitmap() {
        new Thread(() -> {
            mBigBitmap = ImageUtils.getLocalBitmap(mPath);
            if(isAnimatorFinish) {
                mContext.runOnUiThread(() -> mBinding.ivImage.setImageBitmap(mBigBitmap));
            } else {
                synchronized (mLock) {
                    try {
                        // The flag is checked again after each wake-up, so a wake-up that comes
                        // before the flag turns true puts the thread back to waiting.
                        while (!isAnimatorFinish) {
                            mLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Also reached after an interrupt, so the large bitmap is posted either way.
                    mContext.runOnUiThread(() -> mBinding.ivImage.setImageBitmap(mBigBitmap));
                }
            }
        }).start();
    }

    /**
     * The flag must be true before the load starts: no animator runs here to notify mLock, so
     * without it the loader would wait forever.
     */
    public void showNoAnimator() {
        mIsOpen = true;
        isAnimatorFinish = true;
        mBinding.ivImage.setImageBitmap(mBitmap);
        loadBigBitmap();
    }
    public void showWithAnimator() {
        mIsOpen = true;

        mBinding.ivImage.setImageBitmap(mBitmap);
        // The loader starts before the animator and holds the large bitmap until the value reaches
        // 1.
        loadBigBitmap();

        mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        mValueAnimator.addUpdateListener(mOnAnimatorUpdateListener);
        mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mValueAnimator.setDuration(250);
        mValueAnimator.start();
    }

    public void exitWithAnimator(AnimatorListenerAdapter animatorListener) {
        exitWithAnimator(null, animatorListener);
    }
    /**
     * Runs the same update listener from 1 back to 0; a non-null rect replaces the target
     * rectangle, otherwise the shrink returns to the entry rectangle.
     */
    public void exitWithAnimator(Rect rect, AnimatorListenerAdapter animatorListener) {
        mIsOpen = false;
        mRect = rect == null ? mRect : rect;
        mValueAnimator = ValueAnimator.ofFloat(1f, 0f);
        mValueAnimator.addUpdateListener(mOnAnimatorUpdateListener);
        // The optional listener lets the caller act when the shrink ends.
        if (animatorListener != null) {
            mValueAnimator.addListener(animatorListener);
        }
        mValueAnimator.setInterpolator(new DecelerateInterpolator());
        mValueAnimator.setDuration(250);
        mValueAnimator.start();
    }
}
