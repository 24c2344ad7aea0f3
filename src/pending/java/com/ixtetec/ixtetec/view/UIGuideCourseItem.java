package com.ixtetec.ixtetec.view;

import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Map;

import unnamed.CourseLogic;
import unnamed.LogicManager;
import unnamed.ViewClickListener;

public class UIGuideCourseItem extends IxtetecRelativeLayout {

    private TextView titleView;
    private TextView levelView;
    private TextView minView;
    private ImageView actionButton;

    private CourseData course;
    private int courseId;

    /**
     * Declared here, this field hides the inherited rootView. Its initializer runs after
     * super(...) returns and before the constructor body.
     */
    private View rootView =LayoutInflater.from(activity).inflate(R.layout.ixtetec_ui_guide_course_item, null);

    public UIGuideCourseItem(FragmentActivity act, IxtetecFragment fragment, int id) {
        super(act, fragment);
        addView(rootView);
        courseId = id;
        initViews();
        initData();

    }

    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.guide_course_title);
        levelView = (TextView) rootView.findViewById(R.id.guide_course_level);
        minView = (TextView) rootView.findViewById(R.id.guide_course_min);
        actionButton = (ImageView) rootView.findViewById(R.id.guide_course_btn);
    }

    private void initData() {
        actionButton.setOnClickListener(clickListener);

        LogicManager.get(CourseLogic.class).addListener(courseListener, getClass().getName());

        course = LogicManager.get(CourseLogic.class).getCourse(courseId);
        showCourse();
    }

    private void showCourse() {
        // A course not yet cached leaves the layout's default texts in place.
        if (course == null) {
            return;
        }
        titleView.setText(course.title);
        levelView.setText(course.levelType);
        minView.setText(String.format(activity.getResources().getString(R.string.ixtetec_min), course.min));
    }

    private CourseLogic.Listener courseListener = new CourseLogic.Listener() {

        @Override
        public void onCourseJoinChanged(int status, String describe, Map<Integer, Boolean> setedCourseList) {
            if (status != 0) {
                return;
            }
            // Each changed course id is looked up and its guide button refreshed.
            for (Map.Entry<Integer, Boolean> entry : setedCourseList.entrySet()) {
                updateButton(entry.getKey());
            }
        }
    };

    /**
     * Finds the item for courseId in FragmentInitGuideFive's parallel lists courseIds and
     * courseItems. It updates that item's button, which need not be this one.
     */
    public void updateButton(int courseId) {
        course = LogicManager.get(CourseLogic.class).getCourse(courseId);
        if (course == null) {
            return;
        }

        UIGuideCourseItem item = null;
        for (int i = 0; i < FragmentInitGuideFive.courseIds.size(); i++) {
            if (FragmentInitGuideFive.courseIds.get(i) == courseId) {
                item = FragmentInitGuideFive.courseItems.get(i);
                break;
            }
        }

        // Courses not shown on the guide page are ignored.
        if (item == null) {
            return;
        }

        // joinFlag selects the focused or unfocused background.
        if (course.joinFlag) {
            item.actionButton.setBackgroundResource(R.drawable.guide_course_item_foucs);
        } else {
            item.actionButton.setBackgroundResource(R.drawable.guide_course_item_unfocus);
        }
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // The course is re-read on every tap so joinFlag is current. The button itself changes
            // only later, through onCourseJoinChanged.
            course = LogicManager.get(CourseLogic.class).getCourse(courseId);
            if (course.joinFlag) {
                LogicManager.get(CourseLogic.class).quitCourse(course.courseId);
            } else {
                LogicManager.get(CourseLogic.class).joinCourse(course.courseId);
            }
        }
    };
}
