/*
 * Shows the bound student's school details as a list of label and value rows, and lets the user
 * remove that binding. onViewInit registers the observers first and then asks the view model to
 * load school info. Rows can come from the view model's school info or from the student data
 * shared through LogicSchool, and both paths end in setListData, which rebuilds the one adapter.
 * The student observer also wires the header, the unbind button and the list, and closes the
 * screen when that data is null. Unbinding goes from the confirm dialog to unbindStudent, then
 * back through unbindStudentLiveData, which shows a tip and closes the screen on success.
 */
package com.ixtetec.ixtetec.school.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentSchoolInfoBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.StudentData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.school.view.recyclerview.cell.SchoolInfoTextCell;
import com.ixtetec.ixtetec.school.viewmodel.SchoolInfoViewModel;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.DialogConfirm;
import com.ixtetec.ixtetec.view.IxtetecViewModelFragment;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SchoolInfoFragment extends IxtetecViewModelFragment<FragmentSchoolInfoBinding, SchoolInfoViewModel>{
    /**
     * Created once per fragment and reused; every update clears it and refills it rather than
     * building a new adapter.
     */
    private final RVBaseAdapter mTopItemsAdapter = new RVBaseAdapter();

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_school_info;
    }

    @Override
    public void onViewInit() {
        initObserver();
        mViewModel.getSchoolInfo();
    }

    private void initObserver() {
        mViewModel.schoolInfoLiveData.observe(getViewLifecycleOwner(), data -> {
            setListData(data);
        });

        // On a false result the screen stays open, so the user can try again from the same button.
        mViewModel.unbindStudentLiveData.observe(getViewLifecycleOwner(), success -> {
            if (success) {
                Tips.show(mContext, getString(R.string.school_unbind_student_success));
                goBack(false);
            } else {
                Tips.show(mContext, getString(R.string.school_unbind_student_failed));
            }
        });

        // Null student data means there is no bound student, so the screen closes. Every non-null
        // emission repeats the header, click and layout setup, so listeners and the layout manager
        // are reassigned each time.
        LogicMgr.Get(LogicSchool.class).getStudentLiveData().observe(getViewLifecycleOwner(), data -> {
            if (data == null) {
                goBack(false);
                return;
            }
            mBinding.uiHead.setTitle(getString(R.string.ixtetec_mine_setting_school_info));
            mBinding.uiHead.setOnClickButtonListener(new UIHead.OnClickButtonListener() {
                @Override
                public void onBack() {
                    goBack(false);
                }

                @Override
                public void onClickItem(View v) {
                }
            });

            mBinding.tvAuthorization.setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    showUnbindStudentConfirmDialog();
                }
            });

            mBinding.rv.setLayoutManager(new LinearLayoutManager(getContext()));
            mBinding.rv.setAdapter(mTopItemsAdapter);

            setListData(data);
        });
    }

    /**
     * Builds the routed authorization fragment with isForce set to false and adds it to the main
     * fragment container.
     */
    private void gotoStudentAuthFragment() {
        IxtetecFragment fragment = (IxtetecFragment) ARouter.getInstance().build("/school/fragment/student_authorization")
                .withBoolean("isForce", false).navigation();
        AddFragment(R.id.actmain_fragments, fragment);
    }

    /**
     * Confirming starts the unbind request, and the outcome arrives through unbindStudentLiveData.
     * Cancelling does nothing.
     */
    final void showUnbindStudentConfirmDialog() {
        DialogConfirm.Callback callback = new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                mViewModel.unbindStudent();
            }

            @Override
            public void OnCancel() {

            }
        };
        DialogConfirm.ShowDialog(mContext, R.string.school_info_unbind_certification,
                R.string.school_unbind_student_tips, -1, callback);
    }

    /**
     * Null input leaves the current rows untouched. The LinkedHashMap keeps insertion order, so
     * rows appear in the order of the puts below. Because the keys are localized labels, two
     * labels with the same text would merge into one row.
     */
    private void setListData(StudentData studentData) {
        if (studentData == null) {
            return;
        }

        Map<String, String> map = new LinkedHashMap<>();
        map.put(getString(R.string.school_info_school_name), studentData.getSchool());
        map.put(getString(R.string.school_info_school_area), studentData.getCampus());
        map.put(getString(R.string.school_info_school_department), studentData.getDepartment());
        map.put(getString(R.string.school_info_class_name), studentData.getClazz());
        // The grade is derived by the view model from the student type and enrollment year. The
        // year itself is shown raw further down.
        map.put(getString(R.string.school_info_student_grade), mViewModel.getStudentGrade(studentData.getType(), studentData.getYear()));
        map.put(getString(R.string.school_info_student_name), studentData.getName());
        // Only a value of 1 shows the first label. Any other value, including 0 or an unset value,
        // shows the second.
        map.put(getString(R.string.school_info_student_sex), studentData.getSex()==1? "男" : "女");
        map.put(getString(R.string.school_info_student_num), studentData.getStudentNumber());
        map.put(getString(R.string.school_info_enrollment_year), String.valueOf(studentData.getYear()));

        // Clear before addAll, so each call replaces every row instead of appending to them.
        mTopItemsAdapter.clear();
        mTopItemsAdapter.addAll(getTopCells(map));
    }

    /**
     * Each map entry becomes one cell, in the map's iteration order.
     */
    public List<SchoolInfoTextCell> getTopCells(Map<String, String>map) {
        return Stream.of(map).map(SchoolInfoTextCell::new).collect(Collectors.toList());
    }
}
