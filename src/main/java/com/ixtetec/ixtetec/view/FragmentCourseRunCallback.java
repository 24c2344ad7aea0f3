/*
 * Curtain callback that FragmentCourse uses after the overlay-permission screen returns. When the
 * animation completes, it adds a FragmentCourseRunOutdoor for the fragment's current course id,
 * without a transition animation.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCurtainRelativeLayout;

class FragmentCourseRunCallback implements IxtetecCurtainRelativeLayout.Callback {
    final FragmentCourse fragment;

    FragmentCourseRunCallback(final FragmentCourse f) {
        fragment = f;
    }

    @Override
    public void AniComplete() {
        FragmentCourseRunOutdoor mainRunOutdoor = new FragmentCourseRunOutdoor();
        Bundle b = new Bundle();
        b.putInt("courseId", fragment.mCourse.courseId);
        mainRunOutdoor.setArguments(b);
        fragment.AddFragmentWithoutAni(R.id.actmain_fragments, mainRunOutdoor, true);
    }
}
