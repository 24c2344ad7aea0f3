/*
 * Shows a bottom dialog that lets the user take leave from the current training plan for 1 to 5
 * days and waits for the server update to confirm it. ShowDialog reads the current user plan, its
 * plan and today's courses from LogicTrain, and refuses with a tip when no leave is left, no
 * course is scheduled today or every course is finished. Confirming sends the updated leave counts
 * through sendUpdateUserPlan and sets mLeaveing. The LogicTrain listener then compares the
 * refreshed courses with the ones sent, and only when every course shows the added days does it
 * show a success tip and dismiss.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicTrain;
import com.ixtetec.ixtetec.logic.data.PlanData;
import com.ixtetec.ixtetec.logic.data.UserPlanCourse;
import com.ixtetec.ixtetec.logic.data.UserPlanData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DialogPlanLeave extends IxtetecRelativeLayout {
    private TextView mViewLeaveTimes;
    private ImageView mViewLeavelDaysAdd, mViewLeavelDaysMinus;
    private TextView mViewLeavelDays;
    private TextView mViewConfirm, mViewCancel;

    private AlertDialog mDialog = null;
    /**
     * Chosen leave length in days, kept in 1..5 by setLeaveDays.
     */
    private int mLeavedDays;

    private UserPlanData mUserPlan;
    private PlanData mPlan;
    /**
     * Today's courses to be put on leave; assigned by ShowDialog after construction and refreshed
     * with the server's copies in UpdateUserPlan.
     */
    private ArrayList<UserPlanCourse> mCourses = new ArrayList<>();

    /**
     * True between a confirm click and the next UpdateUserPlan, so unrelated plan updates are
     * ignored.
     */
    private boolean mLeaveing = false;

    public interface Callback {
        void OnConfirm(int days);

        void OnCancel();
    }

    public DialogPlanLeave(FragmentActivity context, IxtetecFragment fragment) {
        super(context, fragment);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_plan_leave, null);
        addView(mView);
        findView();
        init();
    }

    public static void ShowDialog(final FragmentActivity context, IxtetecFragment fragment) {
        if (context.isFinishing()) {
            return;
        }

        // Any missing user plan or plan ends the call silently, with no tip.
        UserPlanData userPlan = LogicMgr.Get(LogicTrain.class).getCurUserPlan();
        if (userPlan == null) {
            return;
        }
        PlanData plan = LogicMgr.Get(LogicTrain.class).getPlans().get(userPlan.planId);
        if (plan == null) {
            return;
        }
        // Example: leaveTimes 3 and leavedTimes 3 shows the "over" tip; leavedTimes 1 continues
        // and later shows 2 remaining.
        if (plan.leaveTimes <= userPlan.leavedTimes) {
            Tips.show(context, context.getResources().getString(R.string.ixtetec_plan_leave_dialog_over));
            return;
        }

        // Formatting server time to "yyyy-MM-dd" and parsing it back truncates it to the start of
        // today, the key used to look up today's courses.
        long date = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate()));
        ArrayList<UserPlanCourse> courses = new ArrayList<>();
        int ret = LogicMgr.Get(LogicTrain.class).getUserPlanCourse(date, courses);
        // A result other than 1 or an empty list both count as no training today.
        if (ret != 1 || courses.isEmpty()) {
            Tips.show(context, context.getResources().getString(R.string.ixtetec_plan_leave_dialog_notrain));
            return;
        }
        // allFinished stays true only if every course has isFinish == 1; one unfinished course is
        // enough to allow leave.
        boolean allFinished = true;
        for (int i = 0; i < courses.size(); i++) {
            UserPlanCourse course = courses.get(i);
            if (course.isFinish == 1 && allFinished) {
                allFinished = true;
            } else {
                allFinished = false;
            }
        }
        if (allFinished) {
            Tips.show(context, context.getResources().getString(R.string.ixtetec_plan_leave_dialog_train_finish));
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogPlanLeave view = new DialogPlanLeave(context, fragment);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dlg = builder.create();
        // These fields are filled after the constructor, so init runs with mCourses still empty;
        // the confirm and update handlers check for that.
        view.mDialog = dlg;
        view.mUserPlan = userPlan;
        view.mPlan = plan;
        view.mCourses = courses;

        view.mViewLeaveTimes.setText(String.format(Locale.getDefault(), context.getResources().getString(R.string.ixtetec_plan_leave_dialog_times), plan.leaveTimes - userPlan.leavedTimes));

        dlg.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dlg.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg_transparent);
        dlg.show();
    }

    private void findView() {
        mViewLeaveTimes = mView.findViewById(R.id.plan_leave_times);
        mViewLeavelDaysAdd = mView.findViewById(R.id.plan_leave_add);
        mViewLeavelDaysMinus = mView.findViewById(R.id.plan_leave_minus);
        mViewLeavelDays = mView.findViewById(R.id.plan_leave_days);
        mViewConfirm = mView.findViewById(R.id.plan_leave_confirm);
        mViewCancel = mView.findViewById(R.id.plan_leave_cancel);
    }

    private void init() {
        mViewLeavelDaysMinus.setOnClickListener(OnMinus);
        mViewLeavelDaysAdd.setOnClickListener(OnAdd);
        mViewConfirm.setOnClickListener(OnConfirm);
        mViewCancel.setOnClickListener(OnCancle);

        // initial leave days
        setLeaveDays(1);

        // Registered under the class name and removed again in onDetachedFromWindow, so the
        // listener lives only while the dialog's view is attached.
        LogicMgr.Get(LogicTrain.class).AddListener(mTrainListener, getClass().getName());
    }

    private void setLeaveDays(int days) {
        mLeavedDays = days;
        // Clamps the value, e.g. 0 becomes 1 and 6 becomes 5, so the minus and plus clicks can
        // never leave the range.
        mLeavedDays = Math.max(mLeavedDays, 1);
        mLeavedDays = Math.min(mLeavedDays, 5);

        mViewLeavelDays.setText(String.valueOf(mLeavedDays));

        // day minus button
        if (mLeavedDays <= 1) {
            mViewLeavelDaysMinus.setEnabled(false);
            mViewLeavelDaysMinus.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_light));
        } else {
            mViewLeavelDaysMinus.setEnabled(true);
            mViewLeavelDaysMinus.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_dark));
        }
        // day add button
        if (mLeavedDays >= 5) {
            mViewLeavelDaysAdd.setEnabled(false);
            mViewLeavelDaysAdd.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_light));
        } else {
            mViewLeavelDaysAdd.setEnabled(true);
            mViewLeavelDaysAdd.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_dark));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LogicMgr.Get(LogicTrain.class).RemoveListener(mTrainListener);
        super.onDetachedFromWindow();
    }

    private LogicTrain.Listener mTrainListener = new LogicTrain.Listener() {
        @Override
        public void UpdateUserPlan() {
            // Cleared before checking, so only the first update after a confirm is compared; if it
            // does not match, the dialog stays open until the user confirms again.
            if (!mLeaveing || mUserPlan == null || mCourses.isEmpty()) {
                return;
            }

            mLeaveing = false;

            // Check user plan courses leaved days
            long userPlanId = mUserPlan.userPlanId;
            ArrayList<UserPlanCourse> courses = LogicMgr.Get(LogicTrain.class).getUserPlanCourses().get(userPlanId);
            ArrayList<UserPlanCourse> waits = new ArrayList<>(mCourses);
            mCourses.clear();
            // A course counts as applied when its leaveDays equals the sent base plus mLeavedDays,
            // e.g. 2 + 3 == 5; the break right after the remove ends the inner loop at once.
            for (UserPlanCourse course : courses) {
                for (UserPlanCourse wait : waits) {
                    if (wait.userPlanCourseId == course.userPlanCourseId) {
                        if (wait.leaveDays + mLeavedDays == course.leaveDays) {
                            waits.remove(wait);
                        }
                        // Matched courses are kept even when not yet applied, so a later confirm
                        // adds the days to the server's current values.
                        mCourses.add(course);
                        break;
                    }
                }
            }

            if (waits.isEmpty()) {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_plan_leave_dialog_suc));
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        }
    };

    private IxtetecOnMultiClickListener OnMinus = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            setLeaveDays(mLeavedDays - 1);
        }
    };

    private IxtetecOnMultiClickListener OnAdd = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            setLeaveDays(mLeavedDays + 1);
        }
    };

    private IxtetecOnMultiClickListener OnConfirm = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mUserPlan != null && !mCourses.isEmpty()) {
                mLeaveing = true;
                // Leave courses
                ArrayList<Map<String, Object>> courses = new ArrayList<>();
                for (UserPlanCourse course : mCourses) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("userPlanCourseId", course.userPlanCourseId);
                    item.put("leaveDays", course.leaveDays + mLeavedDays);
                    courses.add(item);
                }
                // Leave user plan
                Map<String, Object> userPlan = new HashMap<>();
                userPlan.put("userPlanId", mUserPlan.userPlanId);
                userPlan.put("leavedTimes", mUserPlan.leavedTimes + 1);
                LogicMgr.Get(LogicTrain.class).sendUpdateUserPlan(userPlan, courses);

                mLeaveing = true;
            }
        }
    };

    private IxtetecOnMultiClickListener OnCancle = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Nulling mDialog makes a second dismiss call do nothing.
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    };
}
