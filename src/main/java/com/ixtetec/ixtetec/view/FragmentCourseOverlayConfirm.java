/*
 * Answers the overlay-permission dialog for a FragmentCourse. Confirm sets the fragment's
 * mWaitingOverlay flag and opens the system overlay screen for this package with the OVERLAY
 * ordinal as request code, so the fragment's OnActivityResult can play the curtain. Cancel plays
 * the curtain at once, and FragmentCourseOverlayCancelCallback opens the outdoor run screen.
 */
package com.ixtetec.ixtetec.view;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.umeng.socialize.utils.ContextUtil;

class FragmentCourseOverlayConfirm implements DialogConfirm.Callback {
    final FragmentCourse fragment;

    FragmentCourseOverlayConfirm(final FragmentCourse f) {
        fragment = f;
    }

    @Override
    public void OnConfirm() {
        fragment.mWaitingOverlay = true;
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + ContextUtil.getPackageName()));
        intent.putExtra("courseId", fragment.mCourse.courseId);
        fragment.mContext.startActivityForResult(intent, MainActivity.ResultCode.OVERLAY.ordinal());
    }

    @Override
    public void OnCancel() {
        fragment.mViewCurtain.startAni(DisplayUtils.screenWidth / 2,
                DisplayUtils.screenHeight / 2, 300, true, new FragmentCourseOverlayCancelCallback(FragmentCourseOverlayConfirm.this));
        fragment.mViewCurtain.setVisibility(View.VISIBLE);
    }
}
