/*
 * Plays one video path in a full-screen layer and fades that layer in and out. The constructor
 * creates the player, sets its path and controller, and inserts it into the layout's frame.
 * showWithAnimator and exitWithAnimator share one update listener that maps an animated value
 * between 0 and 1 onto the frame's alpha. Exit first releases the current player through the
 * shared manager and then fades out, reporting to the caller's listener.
 */
package com.ixtetec.ixtetec.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.UiBrowseVideoBinding;
import com.ixtetec.ixtetec.other.videoplayer.IxtetecVideoController;
import com.ixtetec.ixtetec.other.videoplayer.IxtetecVideoPlayer;
import com.ixtetec.ixtetec.other.videoplayer.IxtetecVideoPlayerManager;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UIBrowseVideo extends IxtetecRelativeLayout {

    private UiBrowseVideoBinding mBinding;
    private Bitmap mBitmap;
    private String mPath;
    private IxtetecVideoPlayer mIxtetecVideoPlayer;
    private ValueAnimator mValueAnimator;

    public UIBrowseVideo(FragmentActivity context, IxtetecFragment owner, Bitmap bitmap, String path) {
        super(context, owner);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.ui_browse_video, this, true);
        mView = mBinding.getRoot();

        mContext = context;
        mBitmap = bitmap;
        mPath = path;
        mIxtetecVideoPlayer = new IxtetecVideoPlayer(context);
        mIxtetecVideoPlayer.setPath(path);
        mIxtetecVideoPlayer.setVideoController(new IxtetecVideoController(mContext));
        // Index 0 places the player beneath any other children of the frame, such as overlays from
        // the layout.
        mBinding.fl.addView(mIxtetecVideoPlayer, 0);
    }

    public void showWithAnimator() {
        // Fades the frame from transparent to opaque over 350 ms.
        mValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        mValueAnimator.addUpdateListener(mOnAnimatorUpdateListener);
        mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mValueAnimator.setDuration(350);
        mValueAnimator.start();
    }

    /**
     * Shared by both animations, so the frame's alpha always follows whichever animator is
     * running.
     */
    private final ValueAnimator.AnimatorUpdateListener mOnAnimatorUpdateListener = animation -> {
        float current = (float) animation.getAnimatedValue();
        mBinding.fl.setAlpha(current);
    };

    public void exitWithAnimator(AnimatorListenerAdapter animatorListener) {
        // Playback is released before the fade starts, so the sound stops as soon as exit begins.
        IxtetecVideoPlayerManager.getInstance().releaseCurrentVideoPlayer();
        mValueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        mValueAnimator.addUpdateListener(mOnAnimatorUpdateListener);
        // The caller's listener is attached only to the exit fade, so it hears when the view has
        // fully faded out.
        mValueAnimator.addListener(animatorListener);
        mValueAnimator.setInterpolator(new DecelerateInterpolator());
        mValueAnimator.setDuration(350);
        mValueAnimator.start();
    }
}
