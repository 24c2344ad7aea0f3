/*
 * Curtain callback for FragmentCourseUploadDelegate. When the animation completes, it adds a
 * FragmentCourseRunOutdoor for the delegate's fragment's course id to the main fragment container,
 * without a transition animation.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCurtainRelativeLayout;

class FragmentCourseUploadDelegateCallback implements IxtetecCurtainRelativeLayout.Callback {
    final FragmentCourseUploadDelegate delegate;

    FragmentCourseUploadDelegateCallback(final FragmentCourseUploadDelegate d) {
        delegate = d;
    }

    @Override
    public void AniComplete() {
        FragmentCourseRunOutdoor mainRunOutdoor = new FragmentCourseRunOutdoor();
        Bundle b = new Bundle();
        b.putInt("courseId", delegate.fragment.mCourse.courseId);
        mainRunOutdoor.setArguments(b);
        delegate.fragment.AddFragmentWithoutAni(R.id.actmain_fragments, mainRunOutdoor, true);
    }
}
