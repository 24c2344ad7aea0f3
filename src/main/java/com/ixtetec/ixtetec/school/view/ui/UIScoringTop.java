/*
 * Header card of the running-assessment screen: school and student details, the task's valid time
 * window, run counts, an unread-message badge, and entries to school messages and run records. It
 * observes LogicSchool's student and run-task LiveData on the owner's view lifecycle. Each
 * observer passes only its own value to setInfoUI, with null for the other, so each update touches
 * only its section. UISportScoringRun also pushes unread counts and data into setUnReadCount and
 * setInfoUI.
 */
package com.ixtetec.ixtetec.school.view.ui;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecUiScoringTopBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.RunTaskData;
import com.ixtetec.ixtetec.logic.data.StudentData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.school.view.fragment.SchoolMessageFragment;
import com.ixtetec.ixtetec.school.view.fragment.ScoringRunRecordFragment;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.view.FragmentSport;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

// 跑步考核ui - 头部
public class UIScoringTop extends IxtetecRelativeLayout{
    private final IxtetecUiScoringTopBinding mBinding;
    private final FragmentSport.SportMainItemCallback mCallback;

    public UIScoringTop(FragmentActivity activity, IxtetecFragment fragment, FragmentSport.SportMainItemCallback callback) {
        super(activity, fragment);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.ixtetec_ui_scoring_top, this, true);
        mView = mBinding.getRoot();

        mCallback = callback;
        init();
    }


    /**
     * Called once from the constructor. It registers the click listeners and the LiveData
     * observers.
     */
    public void init() {
        if (mCallback != null) {
            //传了大小还是WRAP_CONTENT,调测量
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mBinding.getRoot().measure(w, h);
            int height = mBinding.getRoot().getMeasuredHeight();
            mCallback.heightChange(this, height + DensityUtil.dip2px(mContext, 16));
        }

        mBinding.tvSchoolMessage.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                //各校消息
                mOwner.AddFragment(R.id.actmain_fragments, new SchoolMessageFragment());
            }
        });

        mBinding.tvRunRecord.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                //跑步记录
                mOwner.AddFragment(R.id.actmain_fragments, new ScoringRunRecordFragment());
            }
        });

        initObserver();
    }

    /**
     * 监听liveData
     */
    private void initObserver() {
        LogicSchool logicSchool = LogicMgr.Get(LogicSchool.class);
        // 学生信息
        logicSchool.getStudentLiveData().observe(mOwner.getViewLifecycleOwner(), studentData -> {
            setInfoUI(studentData, null);
        });

        // 跑步任务
        logicSchool.getCurrentRunTaskLiveData().observe(mOwner.getViewLifecycleOwner(), runTaskData -> {
            setInfoUI(null, runTaskData);
        });

    }

    public void setUnReadCount(int count) {
        // A count of 0 hides the badge. Any other value, including a negative one, is shown as
        // text.
        if (count == 0) {
            mBinding.tvUnreadCount.setVisibility(GONE);
        } else {
            mBinding.tvUnreadCount.setVisibility(VISIBLE);
            mBinding.tvUnreadCount.setText(String.valueOf(count));
        }
    }

    public void setInfoUI(StudentData studentData, RunTaskData runTaskData) {
        if(studentData != null) {
            // School and campus are joined as "school--campus", and department and class the same
            // way.
            String schoolName = String.format("%s--%s", studentData.getSchool(), studentData.getCampus());
            String stuInfo = String.format("%s--%s", studentData.getDepartment(), studentData.getClazz());
            mBinding.tvSchoolName.setText(schoolName);
            mBinding.tvStudentName.setText(studentData.getName());
            mBinding.tvStudentInfo.setText(stuInfo);
        }
        if (runTaskData != null) {
            mBinding.tvCompleteTime.setText(
                    String.format(mOwner.getString(R.string.scoring_run_task_target_valid_time),
                            DateUtils.TimeToDate(mOwner.getString(R.string.ixtetec_date_form_server), runTaskData.getBeginTime() * 1000L),
                            DateUtils.TimeToDate(mOwner.getString(R.string.ixtetec_date_form_server), runTaskData.getEndTime() * 1000L)));
            // The target adds punishment runs to the required runs. For example, 20 runs plus 2
            // punishment runs shows 22.
            int totalTargetCount = runTaskData.getTimes() + runTaskData.getPunishmentTimes();
            mBinding.tvRunTarget.setText(String.valueOf(totalTargetCount));
            // The total adds completed runs and deduction times, so 15 and 3 show 18, while the
            // two detail fields show 15 and 3.
            mBinding.tvTotalCompleted.setText(String.valueOf(
                    runTaskData.getCompletionTimes() + runTaskData.getDeductionTimes()));
            mBinding.tvRunCompleted.setText(String.valueOf(runTaskData.getCompletionTimes()));
            mBinding.tvSubscribeCompleted.setText(String.valueOf(runTaskData.getDeductionTimes()));
            mBinding.tvCompleteTime.setVisibility(VISIBLE);
        }
        // Both values are null when either observer receives a null LiveData value. In that case
        // the counters reset to 0 and the time window is hidden, while the school and name texts
        // keep their last values.
        if (studentData == null && runTaskData == null) {
            mBinding.tvRunTarget.setText("0");
            mBinding.tvTotalCompleted.setText("0");
            mBinding.tvRunCompleted.setText("0");
            mBinding.tvSubscribeCompleted.setText("0");
            mBinding.tvCompleteTime.setVisibility(GONE);

        }
    }

}
