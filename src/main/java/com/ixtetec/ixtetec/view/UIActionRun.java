/*
 * Shows one step of a course: a heading with the step name and its action count, then one
 * UIActionRunItem row for each course-action id in that step. ReLoad switches the course or step
 * while reusing existing rows. Rows are reloaded in place, surplus rows are removed and missing
 * rows are appended, so mItemArr and mViewContent stay in step.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseActionData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Locale;

public class UIActionRun extends IxtetecRelativeLayout {
    private TextView mViewStepName;
    private LinearLayout mViewContent;
    private CourseData mCourse;
    private int mStepNum;
    /**
     * Rows currently in mViewContent, in display order; Load keeps this list matched to the
     * children it adds and removes.
     */
    private ArrayList<UIActionRunItem> mItemArr = new ArrayList<>();

    public UIActionRun(FragmentActivity context, IxtetecFragment owner, CourseData course, int stepnum) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_action_run, null);
        addView(mView);
        mCourse = course;
        mStepNum = stepnum;
        findView();
        init();
    }

    private void findView() {
        mViewStepName = (TextView) mView.findViewById(R.id.action_step);
        mViewContent = (LinearLayout) mView.findViewById(R.id.action_content);
    }

    private void init() {
        Load();
    }

    public void ReLoad(CourseData course, int stepnum){
        mCourse = course;
        mStepNum = stepnum;
        Load();
    }

    private void Load(){
        // mStepNum must be a valid index into mCourse.actions; each entry is a list of
        // course-action ids.
        ArrayList<Integer> steps = mCourse.actions.get(mStepNum);

        //step name
        if (steps.size() > 0) {
            // The name comes from the step's first course action, and the count is the number of
            // ids. Example: 3 ids give the step name followed by the ixtetec_action_count text
            // built from 3, in parentheses.
            CourseActionData action = LogicMgr.Get(LogicSport.class).GetCourseAction(steps.get(0));
            mViewStepName.setText(String.format(Locale.getDefault(), "%s (%s)", action.stepName,
                    String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_action_count), steps.size())));
        }

        // The heading is shown only when the course has more than one step.
        if(mCourse.actions.size() > 1){
            mViewStepName.setVisibility(VISIBLE);
        }else{
            mViewStepName.setVisibility(GONE);
        }

        int index = 0;
        // Example: 5 existing rows and 3 ids reload the first three rows with indices 0 to 2 and
        // remove the last two from the layout; index ends at 3.
        for(UIActionRunItem item : mItemArr){
            if(steps.size() > index){
                item.Reload(mCourse, mStepNum, index);
                ++index;
            }else{
                mViewContent.removeView(item);
            }
        }

        // Surplus rows are always at the tail, so popping from the end trims mItemArr to match the
        // views left in the layout.
        while(index < mItemArr.size()){
            mItemArr.remove(mItemArr.size() - 1);
        }

        // Example: 2 existing rows and 4 ids append new rows for indices 2 and 3.
        for (int i = index ; i < steps.size(); ++i) {
            UIActionRunItem actionItem = new UIActionRunItem(mContext, mOwner, mCourse, mStepNum, i);
            mItemArr.add(actionItem);
            mViewContent.addView(actionItem);
        }
    }
}
