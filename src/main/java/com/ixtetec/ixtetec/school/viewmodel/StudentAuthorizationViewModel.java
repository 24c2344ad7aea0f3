/*
 * Guides a student through a cascading choice of school, campus, department and class, then
 * submits name and student number for authorization. Each getXxx request opens the loading dialog,
 * and the matching listener callback closes it, even when the list is null. School and campus
 * lists come back through the same callback and are told apart by the "school" or "campus" tag.
 * The selectedXxx fields are set by the caller, and authorization checks them before sending.
 */
package com.ixtetec.ixtetec.school.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.DepartmentClassData;
import com.ixtetec.ixtetec.logic.data.DepartmentData;
import com.ixtetec.ixtetec.logic.data.SchoolData;
import com.ixtetec.ixtetec.logic.data.StudentData;
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class StudentAuthorizationViewModel extends BaseViewModel {

    /**
     * Schools and campuses share the SchoolData type; each has its own LiveData.
     */
    public MutableLiveData<List<SchoolData>> schoolsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<SchoolData>> campusLiveData = new MutableLiveData<>();
    public MutableLiveData<List<DepartmentData>> departmentLiveData = new MutableLiveData<>();
    public MutableLiveData<List<DepartmentClassData>> departmentClassLiveData = new MutableLiveData<>();
    public MutableLiveData<StudentData> authLiveData = new MutableLiveData<>();

    public SchoolData selectedSchool = null;
    public SchoolData selectedCampus = null;
    public DepartmentData selectedDepartment = null;
    public DepartmentClassData selectedDepartmentClass = null;

    private final LogicSchool.Listener mOnSchool = new LogicSchool.Listener() {
        @Override
        public void OnGetSchools(int ret, String desc, List<SchoolData> schools, String name) {
            Loading.close();

            if (schools == null) {
                return;
            }

            // The tags here must match the last argument of getSchools and getSchoolCampus. Any
            // other tag is ignored.
            switch (name) {
                case "school": {
                    schoolsLiveData.setValue(schools);
                    break;
                }
                case "campus": {
                    campusLiveData.setValue(schools);
                    break;
                }
            }
        }

        @Override
        public void OnGetDepartments(int ret, String desc, List<DepartmentData> departments) {
            Loading.close();

            if (departments == null) {
                return;
            }

            departmentLiveData.setValue(departments);
        }

        @Override
        public void OnGetDepartmentClasses(int ret, String desc, List<DepartmentClassData> data) {
            Loading.close();
            if (data == null) {
                return;
            }

            departmentClassLiveData.setValue(data);
        }
    };

    public StudentAuthorizationViewModel() {
        LogicMgr.Get(LogicSchool.class).AddListener(mOnSchool, getClass().getSimpleName());
    }

    /**
     * The check runs before the loading dialog opens, so a failed check shows only a tip. The
     * outcome goes into authLiveData, which is handed to the logic layer.
     */
    public void authorization(Context context, String name, String sno) {
        if (!checkStateAndTips(name, sno)) {
            return;
        }

        Loading.show(context);
        // selectedDepartmentClass is non-null here because checkStateAndTips returned true.
        LogicMgr.Get(LogicSchool.class).authStudent(selectedDepartmentClass.getId(), name, sno, authLiveData);
    }

    /**
     * Checks school, campus, department, class, name, then number. Only the first missing item is
     * reported. Its tip is posted to dialogTipLiveData, and false is returned.
     */
    private boolean checkStateAndTips(String name, String sno) {
        if (selectedSchool == null) {
            dialogTipLiveData.postValue("请选择学校！");
            return false;
        }

        if (selectedCampus == null) {
            dialogTipLiveData.postValue("请选择校区！");
            return false;
        }

        if (selectedDepartment == null) {
            dialogTipLiveData.postValue("请选择院系！");
            return false;
        }

        if (selectedDepartmentClass == null) {
            dialogTipLiveData.postValue("请选择班级！");
            return false;
        }

        if (TextUtil.isEmpty(name)) {
            dialogTipLiveData.postValue("请填写姓名！");
            return false;
        }

        if (TextUtil.isEmpty(sno)) {
            dialogTipLiveData.postValue("请填写学号！");
            return false;
        }

        return true;
    }

    /**
     * Builds two term labels per academic year for the 20 years before the current one, 40 entries
     * in all. For current year Y, the list starts with "Y-20 to Y-19" first term and ends with
     * "Y-1 to Y" second term.
     */
    public List<String> getSchoolSessions() {
        List<String> sessions = new ArrayList<>();
        int curYear = Integer.parseInt(DateUtils.TimeToDate("yyyy", System.currentTimeMillis()));
        int baseYear = curYear - 20;

        for (int i = 0; i < curYear - baseYear; i++) {
            // Each label joins the start year and start year + 1 with a hyphen.
            String session = String.format("%s-%s 年度上学期", baseYear + i, baseYear + i + 1);
            String session2 = String.format("%s-%s 年度下学期", baseYear + i, baseYear + i + 1);

            sessions.add(session);
            sessions.add(session2);
        }

        return sessions;
    }

    /**
     * Filters by the given school, campus and department id arrays. The empty string is passed
     * through unchanged.
     */
    public void getSchoolDepartmentClass(Context context, int from, int count, String[] schoolIds, String[] campusIds, String[] depIds) {
        Loading.show(context);
        LogicMgr.Get(LogicSchool.class).SendGetDepartmentClasses(from, count, "", schoolIds, campusIds, depIds);
    }

    public void getSchoolDepartments(Context context, int from, int count, String[] schoolIds, String[] campusIds) {
        Loading.show(context);
        LogicMgr.Get(LogicSchool.class).SendGetDepartment(from, count, "", schoolIds, campusIds);
    }

    /**
     * The "campus" tag routes the reply to campusLiveData.
     */
    public void getSchoolCampus(Context context, int from, int count, String[] ids) {
        Loading.show(context);
        LogicMgr.Get(LogicSchool.class).SendGetSchools(from, count, "", "", ids, "campus");
    }

    public void getSchools(Context context, int from, int count) {
        Loading.show(context);
        // No id filter is passed, and the "school" tag routes the reply to schoolsLiveData.
        LogicMgr.Get(LogicSchool.class).SendGetSchools(from, count, "", "", null, "school");
    }

    @Override
    public void onCleared() {
        LogicMgr.Get(LogicSchool.class).RemoveListener(mOnSchool);
    }
}
