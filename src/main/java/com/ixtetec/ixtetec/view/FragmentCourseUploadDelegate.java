/*
 * Receives the outcome of a repeated upload of a finished sport record and stores it in the
 * fragment's mIsUploading flag. When no upload is under way, it plays the curtain, and
 * FragmentCourseUploadDelegateCallback then opens the outdoor run screen.
 */
package com.ixtetec.ixtetec.view;

import android.view.View;

import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.SportFinishRecordUtils;

class FragmentCourseUploadDelegate implements SportFinishRecordUtils.Delegate {
    final FragmentCourse fragment;

    FragmentCourseUploadDelegate(final FragmentCourse f) {
        fragment = f;
    }

    @Override
    public void callback(boolean isUpLoad) {
        fragment.mIsUploading = isUpLoad;
        if (!fragment.mIsUploading) {
            fragment.mViewCurtain.startAni(DisplayUtils.screenWidth / 2,
                    DisplayUtils.screenHeight / 2, 300, true, new FragmentCourseUploadDelegateCallback(FragmentCourseUploadDelegate.this));
            fragment.mViewCurtain.setVisibility(View.VISIBLE);
        }
    }
}
