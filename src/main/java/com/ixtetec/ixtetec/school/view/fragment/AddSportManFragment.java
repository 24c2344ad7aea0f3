/*
 * Lets the user pick students, such as sport companions, up to a limit, and hands the picked list
 * back through Callback when saving. The selection lives in mViewModel.checkedStudents.
 * initRecyclerView rebuilds every cell from that list, once at start and again whenever
 * studentsLiveData delivers search results. Picked students always sit at the top of the list.
 * Each cell's check callback applies the rules: the current user's own row cannot be toggled, a
 * student whose canReserve is not 1 is refused, and adding is refused once the view model reports
 * the maximum is reached.
 */
package com.ixtetec.ixtetec.school.view.fragment;

import android.text.Editable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentAddSportManBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.StudentData;
import com.ixtetec.ixtetec.other.listener.SimpleTextWatcher;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.school.view.recyclerview.cell.AddSportManCell;
import com.ixtetec.ixtetec.school.viewmodel.AddSportManViewModel;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.TextUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.DialogTips;
import com.ixtetec.ixtetec.view.IxtetecViewModelFragment;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddSportManFragment extends IxtetecViewModelFragment<FragmentAddSportManBinding, AddSportManViewModel> {

    private RVBaseAdapter mAdapter;
    /**
     * Only the three-argument constructor sets this. With the no-arg constructor it stays null,
     * and init closes the fragment at once, as it also does when the system recreates the fragment
     * that way.
     */
    private List<StudentData> mCheckedStudents;
    private Callback mCallback;
    /**
     * Copied into the view model for the limit check, and also shown in the "maximum reached" tip.
     */
    private int mAddMaxCount;

    public AddSportManFragment(Callback callback, List<StudentData> checkedStudents, int addMaxCount) {
        this.mCallback = callback;
        this.mCheckedStudents = checkedStudents;
        this.mAddMaxCount = addMaxCount;
    }

    public AddSportManFragment() {
    }

    @Override
    public void onViewInit() {
        init();
        initObserver();
    }

    private void init() {
        if (mCheckedStudents == null) {
            goBack(false);
            return;
        }

        // Builds a new list, leaving the caller's list unchanged, and drops entries named with the
        // ground_reserve_add_sport_staff string. Those entries are therefore neither shown nor
        // returned on save.
        mViewModel.checkedStudents = Stream.of(mCheckedStudents).filter(
                value -> !value.getName().equals(mContext.getString(R.string.ground_reserve_add_sport_staff))).collect(Collectors.toList());
        mViewModel.maxCount = mAddMaxCount;
        initRecyclerView(mViewModel.checkedStudents);
        mBinding.uiHead.setTitle(getString(R.string.ground_reserve_add_sport_staff));
        mBinding.uiHead.setOnClickButtonListener(new UIHead.OnClickButtonListener() {
            @Override
            public void onBack() {
                goBack(false);
            }

            @Override
            public void onClickItem(View v) {

            }
        });
        mBinding.etStudentName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mViewModel.studentName = s.toString();
            }
        });
        mBinding.etStudentNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mViewModel.studentNumber = s.toString();
            }
        });
        mBinding.tvSearch.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // A search needs at least one of the two fields; name alone or number alone is
                // enough.
                if (TextUtil.isEmpty(mViewModel.studentName)
                        && TextUtil.isEmpty(mViewModel.studentNumber)) {
                    Tips.show(mContext, "请输入您要搜索的姓名或学号");
                    return;
                }
                Loading.show(mContext);
                mViewModel.searchStudents();
            }
        });

        mBinding.tvSave.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {

                // onSave receives the view model's own list object, not a copy, so later changes
                // to it are visible to the caller.
                if (mViewModel.checkedStudents != null) {
                    mCallback.onSave(mViewModel.checkedStudents);
                    goBack(false);
                }
            }
        });
    }

    private void initRecyclerView(List<StudentData> data) {
        if (mAdapter == null) {
            mAdapter = new RVBaseAdapter();
            mBinding.rv.setLayoutManager(new LinearLayoutManager(getContext()));
            mBinding.rv.setAdapter(mAdapter);
        }
        // The adapter is cleared first, so every call fully replaces the rows instead of
        // appending.
        mAdapter.clear();
        mAdapter.setCells(getStudentCells(data));
    }

    private List<AddSportManCell> getStudentCells(List<StudentData> data) {
        // A copy is needed because data may be this very list (init passes
        // mViewModel.checkedStudents). Without the copy, removeAll would empty the list before
        // addAll could restore it.
        ArrayList<StudentData> checkedStudentData = new ArrayList(mViewModel.checkedStudents);
        // Moves the picked students to the top without duplicates, relying on StudentData
        // equality. For example, data [A,B,C] with [C] picked becomes [C,A,B]. This changes the
        // passed list in place.
        data.removeAll(checkedStudentData);
        data.addAll(0, checkedStudentData);
        return Stream.of(data).map(value -> {
            // The row whose userId matches the logged-in user is shown but cannot be checked.
            boolean canCheck = value.getUserId() != LogicMgr.Get(LogicMine.class).GetUserData().userId;
            boolean checked = mViewModel.checkedStudents.contains(value);
            // The callback returns true only when the student was actually added; refusals and
            // unchecking both return false.
            return new AddSportManCell(canCheck, checked, value, (isChecked, studentData) -> {
                if (isChecked) {
                    // Any canReserve value other than exactly 1 blocks selection.
                    if (studentData.getCanReserve() != 1) {
                        DialogTips.ShowDialog(mContext, "", "该学生禁止使用场地预订功能，有疑问请联系老师。", -1, null);
                        return false;
                    }
                    // The limit is checked before adding, so the boundary depends on how
                    // isOverMaxCount compares the current count with maxCount.
                    if (mViewModel.isOverMaxCount()) {
                        Tips.show(getContext(), String.format(Locale.getDefault(), "最多添加%d个", mAddMaxCount));
                        return false;
                    }
                    mViewModel.checkedStudents.add(studentData);
                    return true;
                } else {
                    mViewModel.checkedStudents.remove(studentData);
                    return false;
                }
            });
        }).collect(Collectors.toList());
    }

    private void initObserver() {
        // Each search result rebuilds the list, with the current selection still placed on top and
        // checked.
        mViewModel.studentsLiveData.observe(getViewLifecycleOwner(), value -> initRecyclerView(value));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_add_sport_man;
    }

    public interface Callback {
        void onSave(List<StudentData> checkedStudents);
    }
}
