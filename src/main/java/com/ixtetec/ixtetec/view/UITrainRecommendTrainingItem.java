/*
 * Shows one recommended training row, filled as a plan, a course or an action, and opens the
 * matching screen when tapped. A setter that accepts its data clears the other two fields, so the
 * click handler and the delayed image loads act on the kind set last. For a plan it also works out
 * the user's progress from the plan's course schedule, and a LogicTrain listener refreshes that
 * whenever the user plan changes.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicTrain;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.PlanData;
import com.ixtetec.ixtetec.logic.data.UserPlanCourse;
import com.ixtetec.ixtetec.logic.data.UserPlanData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;

import java.util.ArrayList;
import java.util.Locale;

public class UITrainRecommendTrainingItem extends IxtetecRelativeLayout {

    private IxtetecRoundRelativeLayout mViewRoot;
    private IxtetecImageView mViewImg;
    private TextView mViewTitle;
    private TextView mViewInfo;
    private View mViewIn;
    private TextView mViewTitleShow;

    /**
     * At most one of these is non-null after a setter succeeds; the click handler checks them in
     * plan, course, action order.
     */
    private UserPlanData mUserPlan = null;
    private CourseData mCourse = null;
    private ActionData mAction = null;

    public UITrainRecommendTrainingItem(
            final FragmentActivity context, final IxtetecFragment owner) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_recommend_training_item, null);
        addView(mView);

        findView();
        init();
    }

    private void findView() {
        mViewRoot = (IxtetecRoundRelativeLayout) mView.findViewById(R.id.train_recommend_training_item_root);
        mViewImg = (IxtetecImageView) mView.findViewById(R.id.train_recommend_training_item_img);
        mViewTitle = (TextView) mView.findViewById(R.id.train_recommend_training_item_title);
        mViewInfo = (TextView) mView.findViewById(R.id.train_recommend_training_item_info);
        mViewIn = mView.findViewById(R.id.train_recommend_training_item_in);
        mViewTitleShow = (TextView) mView.findViewById(R.id.train_recommend_training_title_show);
    }

    private void init() {
        // The click handler sits on the inflated root, so a tap anywhere on the row navigates.
        mView.setOnClickListener(OnClick);
        int radius = DisplayUtils.dip2px(5);
        mViewRoot.setRadius(radius, radius, radius, radius);
        // onAttachedToWindow removes and re-adds this listener, so registering here too leaves one
        // registration.
        LogicMgr.Get(LogicTrain.class).AddListener(mTrainLister, this.toString());
    }

    private LogicTrain.Listener mTrainLister = new LogicTrain.Listener() {
        @Override
        public void UpdateUserPlan() {
            // Only rows showing a plan refresh, by reloading the current user plan; if no current
            // plan exists the row stays as it was.
            if (mUserPlan != null) {
                setPlan(LogicMgr.Get(LogicTrain.class).getCurUserPlan());
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogicMgr.Get(LogicTrain.class).RemoveListener(mTrainLister);
        LogicMgr.Get(LogicTrain.class).AddListener(mTrainLister, this.toString());
        // Runs the refresh at once, so a reattached row shows progress for today.
        mTrainLister.UpdateUserPlan();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogicMgr.Get(LogicTrain.class).RemoveListener(mTrainLister);
    }

    public void setPlan(UserPlanData data) {
        // A null argument changes nothing; an unknown planId clears mUserPlan but leaves the
        // texts, so a tap no longer opens a plan.
        if (data == null) { return; }
        final PlanData plan = LogicMgr.Get(LogicTrain.class).getPlans().get(data.planId);
        if (plan == null) {
            mUserPlan = null;
            return;
        }
        mUserPlan = data;
        mCourse = null;
        mAction = null;
        mViewTitle.setText(plan.title);
        mViewTitleShow.setText(R.string.ixtetec_plan);
        // The image is requested 200 ms later using the width measured at that moment, tripled;
        // nothing loads if the row no longer holds a plan by then.
        mViewImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mUserPlan != null) {
                    VolleyHttp.loadImageWithWidth(mViewImg, plan.img, mViewImg.getMeasuredWidth() * 3);
                }
            }
        }, 200);

        // A missing schedule counts as empty, which shows 0 of 0.
        ArrayList<UserPlanCourse> courses =
                LogicMgr.Get(LogicTrain.class).getUserPlanCourses().get(mUserPlan.userPlanId);
        if (courses == null) {
            courses = new ArrayList<>();
        }

        // Today's server date is cut to midnight by formatting and reparsing, then divided by 1000
        // to match beginDate, so days is the count of whole days since the plan began.
        long date = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate()));
        long beginDateSec = mUserPlan.beginDate;
        int days = (int) ((date/1000 - beginDateSec) / (24*3600));
        int cur = 0;
        // trainNum starts at -1 as the previous group; consecutive entries that share a trainNum
        // form one day slot.
        int trainNum = -1;
        boolean finishCur = false;
        // Walk the plan's courses to get the total day count and the current day
        for (UserPlanCourse course : courses) {
            // A new group adds one day if it has a course, plus its rest and leave days; if the
            // previous group was today's and fully finished, days moves forward one. Example: days
            // 2 and groups (course, rest 1), (course, finished), (course, unfinished). The first
            // is not today and brings cur to 2. The second is today and finished, so cur is 3. The
            // third moves days to 3, is unfinished, and cur is 4. The result is 3 of 4.
            if (trainNum != course.trainNum) {
                if (finishCur) { days++; }
                if (course.courseId != -1) {
                    finishCur = cur == days && course.isFinish == 1;
                    cur++;
                } else {
                    finishCur = false;
                }
                cur += course.restDays + course.leaveDays;
                trainNum = course.trainNum;
            } else {
                // Later entries matter only while the group is still fully finished; one
                // unfinished course clears finishCur, and entries without a course are ignored.
                if (!finishCur || course.courseId == -1) { continue; }
                if (course.isFinish == 1) {
                    finishCur = true;
                } else {
                    finishCur = false;
                }
            }
        }
        // A finished current day counts as done, then the value is clamped to 0..cur, so a plan
        // that has not started shows 0 and one past its end shows cur.
        int curNum = finishCur ? days + 1 : days;
        curNum = Math.max(curNum, 0);
        curNum = Math.min(curNum, cur);
        mViewInfo.setText(String.format(Locale.getDefault(),
                mContext.getResources().getString(R.string.ixtetec_train_training_plan_info),
                curNum, cur));
    }

    public void setCourse(CourseData data) {
        if (data == null) { return; }
        mCourse = data;
        mUserPlan = null;
        mAction = null;
        mViewTitle.setText(data.title);
        mViewTitleShow.setText(R.string.ixtetec_course);
        // Courses show joinNum in the info text; the image follows the same 200 ms delayed load,
        // only if the row still holds a course.
        mViewInfo.setText(String.format(mContext.getResources().getString(R.string.ixtetec_join_num), mCourse.joinNum));
        mViewImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCourse != null) {
                    VolleyHttp.loadImageWithWidth(mViewImg, mCourse.img, mViewImg.getMeasuredWidth() * 3);
                }
            }
        }, 200);
    }
    public void setAction(ActionData action) {
        if (action == null) { return; }
        mAction = action;
        mCourse = null;
        mUserPlan = null;
        mViewTitle.setText(action.title);
        mViewTitleShow.setText(R.string.ixtetec_action);
        // Actions show joins in the info text; a null action changes nothing.
        mViewInfo.setText(String.format(mContext.getResources().getString(R.string.ixtetec_join_num), mAction.joins));
        mViewImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAction != null) {
                    VolleyHttp.loadImageWithWidth(mViewImg, mAction.img, mViewImg.getMeasuredWidth() * 3);
                }
            }
        }, 200);
    }

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // A plan tap inside FragmentTrain goes through gotoPlan; elsewhere a FragmentPlan is
            // added with the userPlanId argument.
            if (mUserPlan != null) {
                if (mOwner instanceof FragmentTrain) {
                    ((FragmentTrain) mOwner).gotoPlan();
                } else {
                    FragmentPlan plan = new FragmentPlan();
                    Bundle bundle = new Bundle();
                    bundle.putLong("userPlanId", mUserPlan.userPlanId);
                    plan.setArguments(bundle);
                    mOwner.AddFragment(R.id.actmain_fragments, plan);
                }
            } else if (mCourse != null) {
                // Course and action taps add a new screen to actmain_fragments, keyed by courseId
                // or actionId.
                FragmentCourse course = new FragmentCourse();
                Bundle bundle = new Bundle();
                bundle.putInt("courseId", mCourse.courseId);
                course.setArguments(bundle);
                mOwner.AddFragment(R.id.actmain_fragments, course);
            } else if (mAction != null) {
                FragmentHotAction action = FragmentHotAction.getInstance(mAction.actionId, false);
                mOwner.AddFragment(R.id.actmain_fragments, action);
            }
        }
    };


    /**
     * UITrainRecommendTraining calls this after each rebuild, so only the final row hides mViewIn.
     */
    public void setLastItem(boolean isLast) {
        mViewIn.setVisibility(isLast ? GONE : VISIBLE);
    }
}
