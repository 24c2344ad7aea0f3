/*
 * A row in a course's action list that shows one action's title, its amount as time or
 * repetitions, its image, and an optional rest period. The constructor and Reload both resolve the
 * course-action id at actions[stepNum][idx] through LogicSport, then the action it points to, and
 * call Load. Load draws nothing unless both lookups succeeded. Tapping asks the owning fragment to
 * show the action at the same step and index.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.CourseActionData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UICourseActionItem extends IxtetecRelativeLayout {
    private IxtetecImageView  mViewImg;
    private TextView mViewTitle;
    private TextView mViewMin;
    private RelativeLayout mViewRest;
    private TextView mViewRestText;

    /**
     * Position of this action in the course's nested action list; the click handler passes it back
     * to the owner.
     */
    private int mIndex;
    private int mStepNum;
    private CourseData mCourse;
    private CourseActionData mCourseAction;
    private ActionData mAction;

    public UICourseActionItem(FragmentActivity context, IxtetecFragment owner, CourseData course, int stepNum, int idx) {
        super(context, owner);
        mCourse = course;
        mStepNum = stepNum;
        mIndex = idx;

        // stepNum selects the step's list and idx the action within it; out-of-range values make
        // List.get throw.
        mCourseAction = LogicMgr.Get(LogicSport.class).GetCourseAction(mCourse.actions.get(stepNum).get(idx));
        if (mCourseAction != null) {
            // When the course-action lookup fails, mAction keeps its earlier value, but Load still
            // draws nothing because it checks both fields.
            mAction = LogicMgr.Get(LogicSport.class).GetAction(mCourseAction.actionId);
        }

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_action_item, null);
        this.addView(mView);

        findView();
        init();
    }

    private void findView() {
        mViewImg            = mView.findViewById(R.id.course_action_item_img);
        mViewTitle          = mView.findViewById(R.id.course_action_item_title);
        mViewMin            = mView.findViewById(R.id.course_action_item_min);
        mViewRest           = mView.findViewById(R.id.course_action_item_rest);
        mViewRestText       = mView.findViewById(R.id.course_action_item_rest_min);
    }

    private void init() {
        mView.setOnClickListener(OnClick);

        Load();
    }

    public void Reload(CourseData course, int stepNum, int idx) {
        mCourse = course;
        mStepNum = stepNum;
        mIndex = idx;

        mCourseAction = LogicMgr.Get(LogicSport.class).GetCourseAction(mCourse.actions.get(stepNum).get(idx));
        if (mCourseAction != null) {
            mAction = LogicMgr.Get(LogicSport.class).GetAction(mCourseAction.actionId);
        }

        Load();
    }

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The owner must be a FragmentCourse; any other owner makes this cast throw
            // ClassCastException.
            FragmentCourse fragment = (FragmentCourse)mOwner;
            fragment.ShowAction(mStepNum, mIndex);
        }
    };

    private void Load() {
        if (mAction != null && mCourseAction != null) {
            mViewTitle.setText(mAction.title);

            String min = "";
            String sec = "";

            // When the unit equals this literal, num is a count of seconds split into minutes and
            // seconds. For example, 95 gives 1 minute plus 35 seconds, and 45 gives only the
            // seconds part.
            if (mCourseAction.company.equals("秒")) {
                if (mCourseAction.num >= 60) {
                    min = String.format(mContext.getResources().getString(R.string.ixtetec_action_num_min), mCourseAction.num / 60);
                }
                sec = String.format(mContext.getResources().getString(R.string.ixtetec_action_num_sec), mCourseAction.num % 60);
                mViewMin.setText(String.format("%s%s", min, sec));
            }
            else {
                // Any other unit shows num as a repetition count.
                mViewMin.setText(String.format(mContext.getResources().getString(R.string.ixtetec_action_num_times), mCourseAction.num));
            }

            // Clears the old picture first, so a reloaded row does not show the previous action's
            // image while the new one loads.
            mViewImg.setImageBitmap(null);
            mViewImg.post(new Runnable() {
                @Override
                public void run() {
                    VolleyHttp.loadImage(mViewImg, mAction.img);
                }
            });

            // Rest uses the same minute and second split as the amount above; a rest of 0 or less
            // hides the rest strip.
            if (mCourseAction.rest > 0) {
                mViewRest.setVisibility(VISIBLE);

                min = "";
                sec = "";

                if (mCourseAction.rest >= 60) {
                    min = String.format(mContext.getResources().getString(R.string.ixtetec_action_num_min), mCourseAction.rest / 60);
                }
                sec = String.format(mContext.getResources().getString(R.string.ixtetec_action_num_sec), mCourseAction.rest % 60);
                mViewRestText.setText(String.format("%s%s", min, sec));
            } else {
                mViewRest.setVisibility(GONE);
            }
        }
    }
}
