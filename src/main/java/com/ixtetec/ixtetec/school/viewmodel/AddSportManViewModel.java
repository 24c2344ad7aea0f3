/*
 * Backs a student picker. searchStudents asks LogicSchool for students from the current student's
 * school, filtered by studentName and studentNumber. The listener then publishes each non-null
 * result to studentsLiveData. Chosen entries are kept in checkedStudents, and isOverMaxCount
 * compares them with maxCount. The listener is added in the constructor and removed in onCleared.
 */
package com.ixtetec.ixtetec.school.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.StudentData;
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.utils.Loading;

import java.util.ArrayList;
import java.util.List;

public class AddSportManViewModel extends BaseViewModel {
    public MutableLiveData<List<StudentData>> studentsLiveData = new MutableLiveData<>();
    private final LogicSchool logicSchool = LogicMgr.Get(LogicSchool.class);
    public List<StudentData> checkedStudents = new ArrayList<>();
    public String studentName;
    public String studentNumber;
    /**
     * At its -1 default, isOverMaxCount returns true even for an empty selection, since 0 >= -1.
     */
    public int maxCount = -1;

    public AddSportManViewModel() {
        logicSchool.AddListener(mOnSchool, getClass().getSimpleName());
    }

    LogicSchool.Listener mOnSchool = new LogicSchool.Listener() {
        @Override
        public void OnGetStudent(int code, String message, List<StudentData> lstStudentData) {
            // Loading is closed before the null check, so it also closes on failed or empty
            // responses.
            Loading.close();
            if (null != lstStudentData) {
                studentsLiveData.setValue(lstStudentData);
            }
        }
    };

    @Override
    public void onCleared() {
        logicSchool.RemoveListener(mOnSchool);
    }

    public void searchStudents() {
        StudentData studentData = logicSchool.getStudentLiveData().getValue();
        // If no student data is loaded yet, the search is skipped and nothing is published.
        if (null == studentData) return;
        logicSchool.SendGetStudents(0, 100, studentData.getSchoolId(), -1, -1, -1, -1, studentName, studentNumber, -1, null);
    }

    public boolean isOverMaxCount() {
        return checkedStudents.size() >= maxCount;
    }
}
