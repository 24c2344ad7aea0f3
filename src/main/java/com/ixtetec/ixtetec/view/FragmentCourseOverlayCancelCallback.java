/*
 * Curtain callback for a declined overlay-permission dialog: when the curtain animation completes,
 * it adds a FragmentCourseRunOutdoor for the confirm's fragment's course, passing courseId in the
 * arguments bundle and skipping the transition animation.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCurtainRelativeLayout;

class FragmentCourseOverlayCancelCallback implements IxtetecCurtainRelativeLayout.Callback {
    final FragmentCourseOverlayConfirm confirm;

    FragmentCourseOverlayCancelCallback(final FragmentCourseOverlayConfirm c) {
        confirm = c;
    }

    @Override
    public void AniComplete() {
        FragmentCourseRunOutdoor mainRunOutdoor = new FragmentCourseRunOutdoor();
        Bundle b = new Bundle();
        b.putInt("courseId", confirm.fragment.mCourse.courseId);
        mainRunOutdoor.setArguments(b);
        confirm.fragment.AddFragmentWithoutAni(R.id.actmain_fragments, mainRunOutdoor, true);
    }
}
