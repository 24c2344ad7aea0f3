/*
 * Shows one action row of a course step. It resolves the course-action id at [step][index] to
 * CourseActionData and then to ActionData, and shows the title, the amount and the rest time.
 * Tapping the row asks the owning FragmentCourse to show that action. Reload points an existing
 * row at a new position and redraws it, which lets UIActionRun reuse rows.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.CourseActionData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UIActionRunItem extends IxtetecRelativeLayout {
    private TextView mViewTitle;
    private TextView mViewMin;
    private RelativeLayout mViewRest;
    private TextView mViewRestText;

    private CourseData mCourse;
    private int mStepNum;
    private int mIndex;
    private CourseActionData mCourseAction;
    private ActionData mAction;

    public UIActionRunItem(FragmentActivity context, IxtetecFragment owner, CourseData course, int stepnum, int index) {
        super(context, owner);
        mCourse = course;
        mStepNum = stepnum;
        mIndex = index;
        // An unknown course-action id leaves mCourseAction null and mAction unset, and Load then
        // draws nothing.
        mCourseAction = LogicMgr.Get(LogicSport.class).GetCourseAction(mCourse.actions.get(mStepNum).get(mIndex));
        if(mCourseAction != null) {
            mAction = LogicMgr.Get(LogicSport.class).GetAction(mCourseAction.actionId);
        }
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_action_run_item, null);
        addView(mView);
        findView();
        init();
    }

    private void findView() {
        mViewTitle = (TextView) mView.findViewById(R.id.actionrun_item_title);
        mViewMin = (TextView) mView.findViewById(R.id.actionrun_item_min);
        mViewRest = (RelativeLayout) mView.findViewById(R.id.actionrun_item_rest);
        mViewRestText = (TextView) mView.findViewById(R.id.actionrun_item_rest_min);
    }

    private void init() {
        mView.setOnClickListener(OnClick);
        Load();
    }

    public void Reload(CourseData course, int stepnum, int index){
        mCourse = course;
        mStepNum = stepnum;
        mIndex = index;
        mCourseAction = LogicMgr.Get(LogicSport.class).GetCourseAction(mCourse.actions.get(mStepNum).get(mIndex));
        // When the lookup fails, mAction keeps its old value, but Load still returns early because
        // mCourseAction is null.
        if(mCourseAction != null) {
            mAction = LogicMgr.Get(LogicSport.class).GetAction(mCourseAction.actionId);
        }
        Load();
    }

    private void Load(){
        // If either lookup is missing, the row keeps whatever text it had before.
        if (mAction == null || mCourseAction == null){
            return;
        }

        mViewTitle.setText(mAction.title);

        // A unit equal to this fixed string means num counts seconds. Example: 150 formats minutes
        // with 2 and seconds with 30; 45 leaves the minutes part empty and shows 45 seconds.
        if(mCourseAction.company.equals("秒")) {
            //time-based action: minutes and seconds
            String min = mCourseAction.num >= 60 ? String.format(mContext.getResources().getString(R.string.ixtetec_action_num_min), mCourseAction.num / 60) : "";
            String sec = mContext.getResources().getString(R.string.ixtetec_action_num_sec);
            mViewMin.setText(String.format("%s%s", min, String.format(sec, mCourseAction.num % 60)));
        }else{
            // Any other unit formats num directly with the ixtetec_action_num_dis string.
            String dis = mContext.getResources().getString(R.string.ixtetec_action_num_dis);
            // num is passed unchanged, with no minute split.
            mViewMin.setText(String.format(dis, mCourseAction.num));
        }

        //rest time
        if(mCourseAction.rest > 0) {
            // Rest is shown only when it is positive, using the same minute and second split as
            // the amount.
            mViewRest.setVisibility(VISIBLE);
            // Example: a rest of 90 gives 1 minute plus 30 seconds; a rest of 30 gives seconds
            // only.
            String min = mCourseAction.rest >= 60 ? String.format(mContext.getResources().getString(R.string.ixtetec_action_num_min), mCourseAction.rest / 60) : "";
            String sec = mContext.getResources().getString(R.string.ixtetec_action_num_sec);
            mViewRestText.setText(String.format("%s%s", min, String.format(sec, mCourseAction.rest % 60)));
        }else{
            mViewRest.setVisibility(GONE);
        }
    }

    /**
     * The cast requires the owner to be a FragmentCourse; any other owner throws
     * ClassCastException on click.
     */
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            ((FragmentCourse)mOwner).ShowAction(mStepNum, mIndex);
        }
    };
}
