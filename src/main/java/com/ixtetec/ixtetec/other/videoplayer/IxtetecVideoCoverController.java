/*
 * Cover layer for IxtetecVideoPlayer that inherits thumbnail loading and hides the cover once
 * playback shows frames.
 */
package com.ixtetec.ixtetec.other.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

public class IxtetecVideoCoverController extends VideoCoverController {

    public IxtetecVideoCoverController(Context context) {
        this(context, null);
    }

    public IxtetecVideoCoverController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IxtetecVideoCoverController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onVideoStart() {
        // The player calls this on render start, buffering, resume and seek completion; repeat
        // calls set the same visibility again.
        mIvCover.setVisibility(INVISIBLE);
    }

}
