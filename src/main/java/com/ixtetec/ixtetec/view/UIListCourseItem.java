/*
 * A course list row showing cover image, title, body type, level, join count, minutes and an
 * equipment label; tapping it opens FragmentCourse for that course id. The constructor binds its
 * first course. setCourse rebinds the same view for another course when FragmentCourseAdd's
 * adapter reuses it. A null course leaves the row unfilled and makes taps do nothing.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import com.ixtetec.ixtetec.utils.GlideUtil;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

/**
 * 课程列表项
 */
public class UIListCourseItem extends IxtetecRelativeLayout {

    private IxtetecImageView coverView;
    private TextView titleView;
    private TextView bodyTypeView;
    private TextView levelView;
    private TextView joinNumView;
    private TextView minView;
    private TextView artTypeView;

    /**
     * Course currently shown; may be null, which bindData and the click listener both check.
     */
    private CourseData course;

    public UIListCourseItem(FragmentActivity act, IxtetecFragment fragment1, CourseData course) {
        super(act, fragment1);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_list_course_item, null);
        addView(mView);
        this.course = course;
        initViews();
        bindData();
    }

    private void initViews(){
        coverView = (IxtetecImageView) mView.findViewById(R.id.listcourseitem_img);
        titleView = (TextView) mView.findViewById(R.id.listcourseitem_title);
        bodyTypeView = (TextView) mView.findViewById(R.id.listcourseitem_bodyType);
        levelView = (TextView) mView.findViewById(R.id.listcourseitem_levelType);
        joinNumView = (TextView) mView.findViewById(R.id.listcourseitem_joinNum);
        minView = (TextView) mView.findViewById(R.id.listcourseitem_min);
        artTypeView = (TextView) mView.findViewById(R.id.listcourseitem_artType);
    }

    private void bindData(){
        // The listener is set before the null check, so even an empty row has one; it returns
        // early on tap.
        mView.setOnClickListener(clickListener);
        if (course == null) {
            return;
        }
        titleView.setText(course.title);
        bodyTypeView.setText(course.bodyType);
        levelView.setText(course.levelType);
        joinNumView.setText(String.format(mContext.getResources().getString(R.string.ixtetec_join_num), course.joinNum));
        minView.setText(String.format(mContext.getResources().getString(R.string.ixtetec_min), course.min));
        // artType 0 picks the first label; any other value picks the second.
        artTypeView.setText(course.artType == 0 ? "无器械" : "有器械");
        // Clears the old cover so a reused row does not show the previous image while the new one
        // loads.
        coverView.setImageBitmap(null);
        coverView.post(new Runnable() {
            @Override
            public void run() {
                GlideUtil.load(coverView.getContext(), course.img, coverView);
            }
        });
    }


    public void setCourse(CourseData course) {
        // Rebinds only for a non-null course with a different id. For example, shown id 7 and new
        // id 9 rebinds, while new id 7 is skipped even if its fields changed.
        if (course != null && (this.course == null || this.course.courseId != course.courseId)) {
            this.course = course;
            titleView.setText(this.course.title);
            bodyTypeView.setText(this.course.bodyType);
            levelView.setText(this.course.levelType);
            joinNumView.setText(String.format(mContext.getResources().getString(R.string.ixtetec_join_num), this.course.joinNum));
            minView.setText(String.format(mContext.getResources().getString(R.string.ixtetec_min), this.course.min));
            artTypeView.setText(this.course.artType == 0 ? "无器械" : "有器械");
            coverView.setImageBitmap(null);
            coverView.post(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the runnable runs, so after two quick setCourse calls
                    // both loads fetch the latest course's cover.
                    GlideUtil.load(coverView.getContext(), UIListCourseItem.this.course.img, coverView);
                }
            });
        }
    }

    private IxtetecOnMultiClickListener clickListener = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
                if (course == null) {
                    return;
                }
                FragmentCourse fragment = new FragmentCourse();
                Bundle bundle = new Bundle();
                // Only the id is passed; FragmentCourse receives it as the "courseId" int
                // argument.
                bundle.putInt("courseId", course.courseId);
                fragment.setArguments(bundle);
                mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };
}
