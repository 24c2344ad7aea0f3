/*
 * Fetches the user's school identity and handles unbinding it. Both requests hand the LiveData
 * objects themselves to LogicSchool instead of registering a listener, and nothing else in this
 * class sets schoolInfoLiveData or unbindStudentLiveData. getStudentGrade turns a school-level
 * code and an admission year into a grade label for display.
 */
package com.ixtetec.ixtetec.school.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.StudentData;
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.utils.DateUtils;

/**
 * 学校身份 绑定身份
 */
public class SchoolInfoViewModel extends BaseViewModel {

    public MutableLiveData<StudentData> schoolInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> unbindStudentLiveData=new MutableLiveData<>();
    private final LogicSchool mLogicSchool = LogicMgr.Get(LogicSchool.class);

    @Override
    public void onCleared() {
        super.onCleared();
    }

    public void getSchoolInfo() {
        // The user id comes from LogicMine's current user data and is read again on every request.
        long userId = LogicMgr.Get(LogicMine.class).GetUserData().userId;
        mLogicSchool.SendGetUserSchoolInfo(userId, schoolInfoLiveData);
    }

    public void unbindStudent(){
        mLogicSchool.unbindStudent(unbindStudentLiveData);
    }

    /**
     * The first two entries of the date info are parsed as the current year and month. The label
     * depends on the years since admission (current year minus admissionTime) and on gradeLevel.
     * Level 1 uses university years, level 2 senior high, level 3 junior high and level 4 primary
     * grades; any other level gets the fallback label. Within a year, a month value of 9 or more
     * moves the student to the next grade.
     */
    public String getStudentGrade(int gradeLevel, int admissionTime) {
        String[] currentDateInfo = DateUtils.GetDateInfo(System.currentTimeMillis());
        int currentYear = Integer.parseInt(currentDateInfo[0]);
        int currentMonth = Integer.parseInt(currentDateInfo[1]);
       // Example: with a year difference of 2 and month 10, level 4 returns the third-grade label;
       // with month 3 it returns the second-grade label instead.
       switch (currentYear - admissionTime) {
           case 1:
               if (gradeLevel == 1) {
                   return currentMonth >= 9 ? "大二" : "大一";
               } else if (gradeLevel == 2) {
                   return currentMonth >= 9 ? "高二" : "高一";
               } else if (gradeLevel == 3) {
                   return currentMonth >= 9 ? "初二" : "初一";
               } else if (gradeLevel == 4) {
                   return currentMonth >= 9 ? "二年级" : "一年级";
               } else {
                   return "其它";
               }
           case 2:
               if (gradeLevel == 1) {
                   return currentMonth >= 9 ? "大三" : "大二";
               } else if (gradeLevel == 2) {
                   return currentMonth >= 9 ? "高三" : "高二";
               } else if (gradeLevel == 3) {
                   return currentMonth >= 9 ? "初三" : "初二";
               } else if (gradeLevel == 4) {
                   return currentMonth >= 9 ? "三年级" : "二年级";
               } else {
                   return "其它";
               }
           case 3:
               if (gradeLevel == 1) {
                   return currentMonth >= 9 ? "大四" : "大三";
               } else if (gradeLevel == 2) {
                   // Senior and junior high stop at their third year, so from a difference of 3
                   // onward they ignore the month. University stops at the fourth year from a
                   // difference of 4, and primary stops at the sixth grade at a difference of 6.
                   return "高三";
               } else if (gradeLevel == 3) {
                   return "初三";
               } else if (gradeLevel == 4) {
                   return currentMonth >= 9 ? "四年级" : "三年级";
               } else {
                   return "其它";
               }
           case 4:
               if (gradeLevel == 1) {
                   return "大四";
               } else if (gradeLevel == 2) {
                   return "高三";
               } else if (gradeLevel == 3) {
                   return "初三";
               } else if (gradeLevel == 4) {
                   return currentMonth >= 9 ? "五年级" : "四年级";
               } else {
                   return "其它";
               }
           case 5:
               if (gradeLevel == 1) {
                   return "大四";
               } else if (gradeLevel == 2) {
                   return "高三";
               } else if (gradeLevel == 3) {
                   return "初三";
               } else if (gradeLevel == 4) {
                   return currentMonth >= 9 ? "六年级" : "五年级";
               } else {
                   return "其它";
               }
           case 6:
               if (gradeLevel == 1) {
                   return "大四";
               } else if (gradeLevel == 2) {
                   return "高三";
               } else if (gradeLevel == 3) {
                   return "初三";
               } else if (gradeLevel == 4) {
                   return "六年级";
               } else {
                   return "其它";
               }
           // Differences of 0, negative values and anything above 6 land here and give the
           // first-year label, so a difference of 7 shows the same label as a difference of 0.
           default:
               if (gradeLevel == 1) {
                   return "大一";
               } else if (gradeLevel == 2) {
                   return "高一";
               } else if (gradeLevel == 3) {
                   return "初一";
               } else if (gradeLevel == 4) {
                   return "一年级";
               } else {
                   return "其它";
               }
       }
    }


}
