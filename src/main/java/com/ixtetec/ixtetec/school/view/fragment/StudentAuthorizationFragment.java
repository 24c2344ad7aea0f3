/*
 * Drives a student verification form in which the user picks school, campus, department and class
 * in a fixed chain, then submits a name and student number. Each row click asks the view model for
 * the options of the next level, passing the ids chosen so far. The view model's LiveData then
 * delivers the list, and the matching observer opens a single-text list fragment. A pick there
 * writes both the row label and the selected object back into the view model. Changing a higher
 * level clears the levels below it, and a force flag read from the arguments hides the back button
 * and governs back-press handling until verification succeeds.
 */
package com.ixtetec.ixtetec.school.view.fragment;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentStudentAuthorizationBinding;
import com.ixtetec.ixtetec.logic.data.DepartmentClassData;
import com.ixtetec.ixtetec.logic.data.DepartmentData;
import com.ixtetec.ixtetec.logic.data.SchoolData;
import com.ixtetec.ixtetec.other.listener.AdapterListener;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.school.viewmodel.StudentAuthorizationViewModel;
import com.ixtetec.ixtetec.utils.AppUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.TextUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.DialogTips;
import com.ixtetec.ixtetec.view.IxtetecSingleTextRVFragment;
import com.ixtetec.ixtetec.view.IxtetecViewModelFragment;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.widget.PopupWindowCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class StudentAuthorizationFragment
        extends IxtetecViewModelFragment<FragmentStudentAuthorizationBinding, StudentAuthorizationViewModel> {
    /**
     * Four-box code dialog currently on screen, kept so a new one can dismiss the old; reset to
     * null when that dialog is cancelled or confirmed.
     */
    private Dialog mStudentId4Dialog = null;
    @Override
    public int getLayoutRes() {
        return R.layout.fragment_student_authorization;
    }
    //是否强制认证，如果强制认证则不可关闭
    private boolean mIsForce;
    
    @Override
    public void onViewInit() {
        initObserver();
        init();
    }
    
    /**
     * Registers one observer per LiveData, all tied to the view lifecycle. The four list observers
     * share one pattern: map entries to display names, open a picker, and on a pick close the
     * picker, reset lower levels if the value changed, then store the text and the matching entry.
     */
    private void initObserver() {
        mViewModel.schoolsLiveData.observe(this.getViewLifecycleOwner(), (schoolData) -> {
            ArrayList<String> items = (ArrayList<String>) Stream.of(schoolData).map(SchoolData::getSchool)
                    .collect(Collectors.toList());
            String title = getString(R.string.student_authorization_school);
            // The picker title is the row label minus its last character, so a 5-character label
            // gives a 4-character title; the label must not be empty or substring gets an end
            // index of -1.
            IxtetecSingleTextRVFragment t = IxtetecSingleTextRVFragment
                    .getInstance(title.substring(0, title.length() - 1), items);
            t.setListener(model -> {
                // The picker closes itself before the form is updated.
                t.goBack(false);
                // The check compares against the text already shown, so re-picking the same school
                // keeps campus, department and class, while any different name clears all three
                // labels and selections.
                if (!mBinding.includeSchool.tvTextSelected.getText().toString().equals(model)) {//更换了学校需要清空其余的数据
                    mBinding.includeSchoolArea.tvTextSelected.setText(null);
                    mBinding.includeSchoolFaculty.tvTextSelected.setText(null);
                    mBinding.includeSchoolClass.tvTextSelected.setText(null);
                    mViewModel.selectedCampus = null;
                    mViewModel.selectedDepartment = null;
                    mViewModel.selectedDepartmentClass = null;
                }
                mBinding.includeSchool.tvTextSelected.setText(model);
                // single() needs exactly one entry with this name, so the lookup relies on each
                // school name appearing once in the delivered list.
                mViewModel.selectedSchool = Stream.of(schoolData).filter(value -> value.getSchool().equals(model))
                        .single();
            });
            // The picker is added to the activity's shared container, so each LiveData emission
            // opens a fresh one.
            AddFragment(R.id.actmain_fragments, t);
        });
        mViewModel.campusLiveData.observe(this.getViewLifecycleOwner(), (schoolData) -> {
            ArrayList<String> items = (ArrayList<String>) Stream.of(schoolData).map(SchoolData::getCampus)
                    .collect(Collectors.toList());
            String title = getString(R.string.student_authorization_school_campus);
            IxtetecSingleTextRVFragment t = IxtetecSingleTextRVFragment
                    .getInstance(title.substring(0, title.length() - 1), items);
            t.setListener(model -> {
                t.goBack(false);
                // A new campus clears only department and class; the chosen school stays.
                if (!mBinding.includeSchoolArea.tvTextSelected.getText().toString().equals(model)) {//更换了校区需要清空其余的数据
                    mBinding.includeSchoolFaculty.tvTextSelected.setText(null);
                    mBinding.includeSchoolClass.tvTextSelected.setText(null);
                    mViewModel.selectedDepartment = null;
                    mViewModel.selectedDepartmentClass = null;
                }
                mBinding.includeSchoolArea.tvTextSelected.setText(model);
                mViewModel.selectedCampus = Stream.of(schoolData).filter(value -> value.getCampus().equals(model))
                        .single();
            });
            AddFragment(R.id.actmain_fragments, t);
        });
        mViewModel.departmentLiveData.observe(this.getViewLifecycleOwner(), (departmentData) -> {
            ArrayList<String> items = (ArrayList<String>) Stream.of(departmentData).map(DepartmentData::getDepartment)
                    .collect(Collectors.toList());
            String title = getString(R.string.student_authorization_school_faculty);
            IxtetecSingleTextRVFragment t = IxtetecSingleTextRVFragment
                    .getInstance(title.substring(0, title.length() - 1), items);
            t.setListener(model -> {
                t.goBack(false);
                // A new department clears just the class.
                if (!mBinding.includeSchoolFaculty.tvTextSelected.getText().toString().equals(model)) {//更换了学院需要清空其余的数据
                    mBinding.includeSchoolClass.tvTextSelected.setText(null);
                    mViewModel.selectedDepartmentClass = null;
                }
                mBinding.includeSchoolFaculty.tvTextSelected.setText(model);
                mViewModel.selectedDepartment = Stream.of(departmentData)
                        .filter(value -> value.getDepartment().equals(model)).single();
            });
            AddFragment(R.id.actmain_fragments, t);
        });
        mViewModel.departmentClassLiveData.observe(this.getViewLifecycleOwner(), (departmentClassData) -> {
            ArrayList<String> items = (ArrayList<String>) Stream.of(departmentClassData).map(DepartmentClassData::getClazz)
                    .collect(Collectors.toList());
            String title = getString(R.string.student_authorization_school_class);
            IxtetecSingleTextRVFragment t = IxtetecSingleTextRVFragment
                    .getInstance(title.substring(0, title.length() - 1), items);
            // The class is the last level, so a pick has nothing below it to reset.
            t.setListener(model -> {
                t.goBack(false);
                mBinding.includeSchoolClass.tvTextSelected.setText(model);
                mViewModel.selectedDepartmentClass = Stream.of(departmentClassData)
                        .filter(value -> value.getClazz().equals(model)).single();
                
            });
            AddFragment(R.id.actmain_fragments, t);
        });
        // A non-null result means success: the force flag is cleared before goBack so
        // handleBackPress returns false from then on, then the form closes. A null result keeps
        // the form open with a failure dialog so the user can correct the fields.
        mViewModel.authLiveData.observe(getViewLifecycleOwner(), (studentData -> {
            // The loading indicator is closed on both outcomes.
            Loading.close();
            if (studentData != null) {
                Tips.show(getContext(), "认证成功");
                mIsForce = false;
                goBack(false);
            } else {
                DialogTips.ShowDialog(getActivity(), "认证失败", "认证不成功！请仔细检查您填写的信息，或与老师联系！", "确定", 0, null);
            }
        }));
        // Messages pushed by the view model appear in the same tip dialog used for the order
        // checks in init.
        mViewModel.dialogTipLiveData.observe(this.getViewLifecycleOwner(), s -> showDialogTip(s));
    }
    
    private void init() {
        // The fragment must be created with an arguments bundle; a missing isForce key reads as
        // false, which leaves the form closable.
        mIsForce = this.getArguments().getBoolean("isForce");
        if (mIsForce)//强制则不可返回
            mBinding.uiHead.hideBackBtn(true);
        mBinding.uiHead.setTitle(getString(R.string.student_authorization));
        mBinding.uiHead.setOnClickButtonListener(new UIHead.OnClickButtonListener() {
            @Override
            public void onClickItem(View view) {
            
            }
            
            @Override
            public void onBack() {
                goBack(false);
            }
        });
        mBinding.includeSchool.tvText.setText(R.string.student_authorization_school);
        mBinding.includeSchoolArea.tvText.setText(R.string.student_authorization_school_campus);
        mBinding.includeSchoolFaculty.tvText.setText(R.string.student_authorization_school_faculty);
        mBinding.includeSchoolClass.tvText.setText(R.string.student_authorization_school_class);
        mBinding.includeStudentName.tvText.setText(R.string.student_authorization_student_name);
        mBinding.includeStudentNumber.tvText.setText(R.string.student_authorization_student_number);
        int color = getResources().getColor(R.color.black_text);
        float textSize = mBinding.includeSchool.tvText.getTextSize();
        mBinding.includeStudentName.etText.setTextColor(color);
        mBinding.includeStudentNumber.etText.setTextColor(color);
        // Unit 0 is pixels and getTextSize returns pixels, so both input fields match the label
        // text size exactly instead of being rescaled.
        mBinding.includeStudentName.etText.setTextSize(0, textSize);
        mBinding.includeStudentNumber.etText.setTextSize(0, textSize);
        /*
        学校选择
         */
        mBinding.includeSchool.getRoot().setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // The school list has no prerequisite; every lookup here passes 0 and 20 as its
                // first two arguments.
                mViewModel.getSchools(getContext(), 0, 20);
            }
        });
        /*
        校区选择
         */
        mBinding.includeSchoolArea.getRoot().setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // Each row checks only the level directly above it; that suffices because picking
                // a different higher level nulls all lower selections, so a set campus implies a
                // set school.
                if (mViewModel.selectedSchool == null) {
                    showDialogTip(getString(R.string.student_authorization_please_select_school_first));
                    return;
                }
                mViewModel.getSchoolCampus(getContext(), 0, 20,
                        new String[]{String.valueOf(mViewModel.selectedSchool.getId())});
            }
        });
        /*
        学院选择
         */
        mBinding.includeSchoolFaculty.getRoot().setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                if (mViewModel.selectedCampus == null) {
                    showDialogTip(getString(R.string.student_authorization_please_select_campus_first));
                    return;
                }
                // selectedSchool is non-null here because selectedCampus can only be set after a
                // school was chosen.
                mViewModel.getSchoolDepartments(getContext(), 0, 20,
                        new String[]{String.valueOf(mViewModel.selectedSchool.getId())},
                        new String[]{String.valueOf(mViewModel.selectedCampus.getId())});
            }
        });
        /*
        班级选择
         */
        mBinding.includeSchoolClass.getRoot().setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                if (mViewModel.selectedDepartment == null) {
                    showDialogTip(getString(R.string.student_authorization_please_select_department_first));
                    return;
                }
                // All three ids are available because a set department implies a set campus and
                // school.
                mViewModel.getSchoolDepartmentClass(getContext(), 0, 20,
                        new String[]{String.valueOf(mViewModel.selectedSchool.getId())},
                        new String[]{String.valueOf(mViewModel.selectedCampus.getId())},
                        new String[]{String.valueOf(mViewModel.selectedDepartment.getId())});
            }
        });
        
        mBinding.btAuthorization.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // Name and student number are sent as typed, with no local check; requireNonNull
                // throws if an EditText returns null text. The result comes back through
                // authLiveData.
                mViewModel.authorization(getActivity(),
                        Objects.requireNonNull(mBinding.includeStudentName.etText.getText()).toString(),
                        Objects.requireNonNull(mBinding.includeStudentNumber.etText.getText()).toString());
            }
        });
    }
    
    /**
     * 选择向上的弹框
     */
    private void showBottomPopupWindow(List<String> data, AdapterListener<String> listener) {
        // Builds a full-width popup of the given strings shown at the bottom of the activity's
        // decor view; getActivity() must be non-null or requireNonNull throws.
        PopupWindowCustom popupWindowCustom = new PopupWindowCustom.Builder(mContext)
                .setStrings(data)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimStyle(R.style.popup_bottom_anim)
                .build();
        popupWindowCustom.showBottom(Objects.requireNonNull(getActivity()).getWindow().getDecorView());
        // The popup is dismissed before the listener runs, and a null listener just closes it.
        popupWindowCustom.setListItemOnClickListener(model -> {
            popupWindowCustom.dismiss();
            if (listener != null) listener.itemOnClick(model);
        });
    }
    
    @Override
    public boolean handleBackPress() {
        // Returns the force flag, which stays true until authorization succeeds.
        return mIsForce;
    }
    
    @Override
    public void goBack(boolean toRoot) {
        super.goBack(toRoot);
    }
    
    /**
     * Shows a titled tip dialog with the given message, for order warnings and view model
     * messages.
     */
    private void showDialogTip(String tip) {
        DialogTips.ShowDialog(mContext, "提示", tip, 0, null);
    }
    
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so only the two action rows close the dialog.
        builder.setCancelable(false);
        View v = View.inflate(getActivity(), R.layout.activity_global_dialog, null);
        LinearLayout ll_1 = v.findViewById(R.id.ll_action_1);
        LinearLayout ll_2 = v.findViewById(R.id.ll_action_2);
        TextView tv_1 = v.findViewById(R.id.tv_action_1);
        TextView tv_2 = v.findViewById(R.id.tv_action_2);
        TextView textDialogTitle = v.findViewById(R.id.dialog_title);
        TextView textDialogContent = v.findViewById(R.id.dialog_content);
        textDialogTitle.setText("退出登录");
        textDialogContent.setText("确定退出登录？");
        tv_1.setText("确定");
        tv_2.setText("取消");
        builder.setView(v);
        AlertDialog alertDialog = builder.create();
        // The first action dismisses the dialog before calling AppUtils.initQuit with the
        // activity; the second only dismisses.
        ll_1.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                alertDialog.dismiss();
                AppUtils.initQuit(getActivity());
            }
        });
        ll_2.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    
    /**
     * 四位编辑框的弹框
     */
    private void showEditCodeDialog() {
        // Builds a centered, non-cancelable dialog with four boxes whose focus moves forward as
        // each is filled and back on delete.
        View parent = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_edit_code_four, null);
        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(mContext);
        dialog_builder.setView(parent);
        AlertDialog dialog = dialog_builder.create();
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        EditText mViewEditText1 = parent.findViewById(R.id.edit_1);
        EditText mViewEditText2 = parent.findViewById(R.id.edit_2);
        EditText mViewEditText3 = parent.findViewById(R.id.edit_3);
        EditText mViewEditText4 = parent.findViewById(R.id.edit_4);
        TextView dialog_tips = parent.findViewById(R.id.dialog_confirm_title);
        TextView dialog_cancel = parent.findViewById(R.id.dialogbottom_cancel);
        TextView mViewConfrim = parent.findViewById(R.id.dialogbottom_confirm);
        
        // A one-element array holds the active box position so the listeners below can change it;
        // the map turns that position, 0 to 3, into its EditText.
        final int[] index = {0};
        Map<Integer, EditText> map = new HashMap<>();
        map.put(0, mViewEditText1);
        map.put(1, mViewEditText2);
        map.put(2, mViewEditText3);
        map.put(3, mViewEditText4);
        mViewConfrim.setTextColor(getResources().getColor(R.color.ixtetec_main_gray));
        mViewConfrim.setEnabled(false);
        // One watcher serves all four boxes, so every change re-checks all of them.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                // The confirm button is darkened and enabled when TextUtil.isEmpty returns false
                // for the four texts, and grayed and disabled otherwise; this runs before the
                // early return so clearing a box also updates the button.
                if (!TextUtil.isEmpty(mViewEditText1.getText().toString(), mViewEditText2.getText().toString(), mViewEditText3.getText().toString(), mViewEditText4.getText().toString())) {
                    mViewConfrim.setTextColor(StudentAuthorizationFragment.this.getResources().getColor(R.color.ixtetec_text_dark));
                    mViewConfrim.setEnabled(true);
                } else {
                    mViewConfrim.setTextColor(StudentAuthorizationFragment.this.getResources().getColor(R.color.ixtetec_main_gray));
                    mViewConfrim.setEnabled(false);
                }
                // An empty edit, such as clearing a box, never advances focus.
                if (String.valueOf(editable).equals("")) return;
                // On the last box focus stays; otherwise the position advances, for example typing
                // in box 1 moves index from 0 to 1 and puts the cursor at the end of box 2.
                if (index[0] == 3) {
                    map.get(index[0]);
                } else {
                    index[0]++;
                    EditText editText = map.get(index[0]);
                    editText.setSelection(editText.getText().length());
                    editText.requestFocus();
                }
            }
        };
        View.OnKeyListener keyListener = (v, keyCode, event) -> {
            // Only the key-down of delete is handled, so each press acts once.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                EditText editText = map.get(index[0]);
                // Delete on an empty box that is not the first steps back, clears the previous box
                // and consumes the event; with boxes 1 to 3 filled and box 4 empty, index goes
                // from 3 to 2 and box 3 is emptied. Otherwise false lets the box delete its own
                // text.
                if (editText.getText().length() <= 0 && index[0] > 0) {
                    index[0]--;
                    editText = map.get(index[0]);
                    editText.setText("");
                    editText.setSelection(editText.getText().length());
                    editText.requestFocus();
                    return true;
                }
            }
            return false;
        };
        View.OnFocusChangeListener changeListener = (v, hasFocus) -> {
            // Focusing a box syncs the position with it, so forward and backward moves start from
            // the box the user chose.
            switch (v.getId()) {
                case R.id.edit_1:
                    index[0] = 0;
                    break;
                case R.id.edit_2:
                    index[0] = 1;
                    break;
                case R.id.edit_3:
                    index[0] = 2;
                    break;
                case R.id.edit_4:
                    index[0] = 3;
                    break;
            }
        };
        // All four boxes share the same three listeners and therefore the same index.
        mViewEditText1.addTextChangedListener(watcher);
        mViewEditText1.setOnFocusChangeListener(changeListener);
        mViewEditText1.setOnKeyListener(keyListener);
        mViewEditText2.addTextChangedListener(watcher);
        mViewEditText2.setOnFocusChangeListener(changeListener);
        mViewEditText2.setOnKeyListener(keyListener);
        mViewEditText3.addTextChangedListener(watcher);
        mViewEditText3.setOnFocusChangeListener(changeListener);
        mViewEditText3.setOnKeyListener(keyListener);
        mViewEditText4.addTextChangedListener(watcher);
        mViewEditText4.setOnFocusChangeListener(changeListener);
        mViewEditText4.setOnKeyListener(keyListener);
        
        dialog_tips.setText(this.getResources().getString(R.string.student_authorization_student_id));
        // Focus starts on the first box with the cursor at its end, and the soft keyboard is
        // requested visible when the dialog shows.
        mViewEditText1.setSelection(mViewEditText1.getText().length());
        mViewEditText1.setFocusableInTouchMode(true);
        mViewEditText1.requestFocus();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog_cancel.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Cancel clears the tracked dialog so a later call finds nothing to dismiss.
                mStudentId4Dialog = null;
                dialog.dismiss();
            }
        });
        mViewConfrim.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mStudentId4Dialog = null;
                dialog.dismiss();
                String sb = mViewEditText1.getText().toString() +
                        mViewEditText2.getText().toString() +
                        mViewEditText3.getText().toString() +
                        mViewEditText4.getText().toString();
            }
        });
        
        // A previously tracked dialog is dismissed before the new one is stored, so the field
        // never holds a dialog that was replaced.
        if (null != mStudentId4Dialog) {
            mStudentId4Dialog.dismiss();
            mStudentId4Dialog = null;
        }
        mStudentId4Dialog = dialog;
        dialog.show();
    }
    
    
}
