/*
 * A guide row showing one course's title, level and minutes, with a button that joins or leaves
 * the course. The constructor stores the id, reads the course from LogicSport's cache and
 * registers courseListener. A tap sends a join or leave request according to joinFlag.
 * OnChangeJoinCourse restyles the button of the item for each changed course, found through
 * FragmentInitGuideFive's static courseIds and courseItems lists.
 */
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

import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

public class UIGuideCourseItem extends IxtetecRelativeLayout {

    private TextView titleView;
    private TextView levelView;
    private TextView minView;
    private ImageView actionButton;

    private CourseData course;
    private int courseId;

    /**
     * Field initializers run after super(...) returns and before the constructor body, so the
     * inflated root is ready for addView.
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

        // The listener key is the class name, the same for every item.
        LogicMgr.Get(LogicSport.class).AddListener(courseListener, getClass().getName());

        course = LogicMgr.Get(LogicSport.class).GetCourse(courseId);
        showCourse();
    }

    private void showCourse() {
        // A course missing from the cache leaves the row's text as inflated.
        if (course == null) {
            return;
        }
        titleView.setText(course.title);
        levelView.setText(course.levelType);
        minView.setText(String.format(activity.getResources().getString(R.string.ixtetec_min), course.min));
    }

    private LogicSport.Listener courseListener = new LogicSport.Listener() {

        @Override
        public void OnChangeJoinCourse(int status, String describe, Map<Integer, Boolean> setedCourseList) {
            if (status != 0) {
                return;
            }
            // Each changed course id is passed to updateButton, which may restyle a different item
            // than this one.
            for (Map.Entry<Integer, Boolean> entry : setedCourseList.entrySet()) {
                updateButton(entry.getKey());
            }
        }
    };

    public void updateButton(int courseId) {
        course = LogicMgr.Get(LogicSport.class).GetCourse(courseId);
        if (course == null) {
            return;
        }

        UIGuideCourseItem item = null;
        // courseIds and courseItems are read as parallel lists: index i of courseIds gives the
        // item at index i of courseItems.
        for (int i = 0; i < FragmentInitGuideFive.courseIds.size(); i++) {
            if (FragmentInitGuideFive.courseIds.get(i) == courseId) {
                item = FragmentInitGuideFive.courseItems.get(i);
                break;
            }
        }

        if (item == null) {
            return;
        }

        // The button uses the focus drawable for a joined course and the unfocus one otherwise.
        if (course.joinFlag) {
            item.actionButton.setBackgroundResource(R.drawable.guide_course_item_foucs);
        } else {
            item.actionButton.setBackgroundResource(R.drawable.guide_course_item_unfocus);
        }
    }

    private IxtetecOnMultiClickListener clickListener = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            // Read again on each tap so joinFlag reflects the latest cached state.
            course = LogicMgr.Get(LogicSport.class).GetCourse(courseId);
            if (course == null) {
                return;
            }
            if (course.joinFlag) {
                LogicMgr.Get(LogicSport.class).SendOutCourse(course.courseId);
            } else {
                LogicMgr.Get(LogicSport.class).SendJoinCourse(course.courseId);
            }
        }
    };
}
