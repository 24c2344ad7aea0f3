/*
 * One tappable course row: it shows the course title and image and, when tapped, opens the course
 * page in the main fragment container. Load fills the row and schedules the image fetch, and
 * setEnd hides the divider on the last row.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UITrainRecommendCourseItem extends IxtetecRelativeLayout {

    private IxtetecCircleImageView mImg;
    private TextView             mTitle;
    private View                 mViewInterval;

    /**
     * Null until Load is called; until then taps are ignored.
     */
    private CourseData           mCourse;

    // ui
    //
    public UITrainRecommendCourseItem(FragmentActivity context, IxtetecFragment fragment)
    {
        super(context, fragment);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_recommend_course_item, null);

        this.addView(mView);

        findView();

        init();
    }

    private void findView()
    {
        mImg    = (IxtetecCircleImageView) mView.findViewById(R.id.train_recommend_course_img);
        mTitle  = (TextView) mView.findViewById(R.id.train_recommend_course_title);
        mViewInterval  = mView.findViewById(R.id.train_recommend_course_interval);
    }

    private void init()
    {
        mView.setOnClickListener(OnClick);

        mImg.setDrawableRadius(DisplayUtils.dip2px(5.0f));
    }

    public void Load(CourseData course)
    {
        mCourse = course;

        mTitle.setText(course.title);

        // load the image after a delay so the view has been measured
        mImg.setImageBitmap(null);
        // mCourse is read when the task runs, so a row loaded twice within 500 ms fetches the
        // latest course's image, at twice the measured width.
        mImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                VolleyHttp.loadImageWithWidth(mImg, mCourse.img, mImg.getMeasuredWidth() * 2);
            }
        }, 500L);
    }

    // end
    //
    public void setEnd(boolean end)
    {
        // Hides the divider on the last row and shows it on every other row.
        mViewInterval.setVisibility(end ? View.GONE : View.VISIBLE);
    }

    // Callback
    //
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v) {

            if (mCourse == null)
            {
                return;
            }

            // The course page receives only the course id; it opens in the activity's main
            // fragment container.
            FragmentCourse fragment = new FragmentCourse();

            Bundle  params = new Bundle();
            params.putInt("courseId", mCourse.courseId);
            fragment.setArguments(params);

            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };
}
