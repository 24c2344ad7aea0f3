/*
 * Feeds the school ranking screens with day and month boards for individuals, departments and
 * classes. Each get method forwards a request for entries 0 to 100, plus the update flag, to
 * LogicSchool. The listener is registered in the constructor and removed in onCleared, and it
 * publishes each response to the matching LiveData. Individual boards are first filtered down to
 * one sex. generateSelfRankingData builds an unranked row for the current user from local data.
 */
package com.ixtetec.ixtetec.school.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.RunTaskRecordData;
import com.ixtetec.ixtetec.logic.data.SchoolRankingData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.school.logic.LogicSchool;

import java.util.ArrayList;
import java.util.List;

public class SchoolRankViewModel extends BaseViewModel {
    public MutableLiveData<SchoolRankingData> personalBoyRankLiveData = new MutableLiveData<>();//个人男生排名
    public MutableLiveData<SchoolRankingData> personalGirlRankLiveData = new MutableLiveData<>();//个人女生排名
    public MutableLiveData<SchoolRankingData> departmentRankLiveData = new MutableLiveData<>();
    public MutableLiveData<SchoolRankingData> classRankLiveData = new MutableLiveData<>();
    public MutableLiveData<SchoolRankingData> monthBoyRankLiveData = new MutableLiveData<>();//个人男生排名
    public MutableLiveData<SchoolRankingData> monthGirlRankLiveData = new MutableLiveData<>();//个人女生排名
    public MutableLiveData<SchoolRankingData> monthDepartmentRankLiveData = new MutableLiveData<>();
    public MutableLiveData<SchoolRankingData> monthClassRankLiveData = new MutableLiveData<>();
    private LogicSchool mLogicSchool = LogicMgr.Get(LogicSchool.class);
    /**
     * Every callback drops responses whose object or ranking list is null, leaving the previous
     * value in place.
     */
    private LogicSchool.Listener mOnSchool = new LogicSchool.Listener() {
        @Override
        public void OnGetSchoolRankingDay(int error, String error_msg, SchoolRankingData rackingData, int sex) {
            // The ranking list inside the received object is replaced in place, so the published
            // object holds only one sex's entries.
            if (null != rackingData && null != rackingData.getRankingList()) {
                List<List<SchoolRankingData.SchoolRankingDetailData>> sexData = splitSex(rackingData.getRankingList());
                List<SchoolRankingData.SchoolRankingDetailData> boyData = sexData.get(0);
                List<SchoolRankingData.SchoolRankingDetailData> girlData = sexData.get(1);
                // Any sex value other than 1, such as 0 or 2, is routed to the girls' board.
                if (sex == 1) {//男生计算自己排名
                    rackingData.setRankingList(boyData);
                    personalBoyRankLiveData.setValue(rackingData);
                } else {//女生计算自己排名
                    rackingData.setRankingList(girlData);
                    personalGirlRankLiveData.setValue(rackingData);
                }
            }

        }

        @Override
        public void OnGetSchoolRankingDepartmentDay(int error, String error_msg, SchoolRankingData rackingData) {
            if (null != rackingData && null != rackingData.getRankingList())
                departmentRankLiveData.setValue(rackingData);
        }

        @Override
        public void OnGetSchoolRankingClassDay(int error, String error_msg, SchoolRankingData rackingData) {
            if (null != rackingData && null != rackingData.getRankingList()) {
                classRankLiveData.setValue(rackingData);
            }
        }

        @Override
        public void OnGetSchoolRankingMon(int error, String error_msg, SchoolRankingData rackingData, int sex) {
            // Same split as the day board, but published to the month LiveData.
            if (null != rackingData && null != rackingData.getRankingList()) {
                List<List<SchoolRankingData.SchoolRankingDetailData>> sexData = splitSex(rackingData.getRankingList());
                List<SchoolRankingData.SchoolRankingDetailData> boyData = sexData.get(0);
                List<SchoolRankingData.SchoolRankingDetailData> girlData = sexData.get(1);
                if (sex == 1) {//男生计算自己排名
                    rackingData.setRankingList(boyData);
                    monthBoyRankLiveData.setValue(rackingData);
                } else {//女生计算自己排名
                    rackingData.setRankingList(girlData);
                    monthGirlRankLiveData.setValue(rackingData);
                }
            }
        }

        @Override
        public void OnGetSchoolRankingDepartmentMon(int error, String error_msg, SchoolRankingData rackingData) {
            if (null != rackingData && null != rackingData.getRankingList()) {
                monthDepartmentRankLiveData.setValue(rackingData);
            }
        }

        @Override
        public void OnGetSchoolRankingClassMon(int error, String error_msg, SchoolRankingData rackingData) {
            if (null != rackingData && null != rackingData.getRankingList())
                monthClassRankLiveData.setValue(rackingData);
        }
    };

    public SchoolRankViewModel() {
        // toString() gives an instance-specific key for this listener.
        mLogicSchool.AddListener(mOnSchool, toString());
    }

    @Override
    public void onCleared() {
        mLogicSchool.RemoveListener(mOnSchool);
    }

    /**
     * sex and update are passed through unchanged; the response is routed by the sex value that
     * its callback carries.
     */
    public void getPersonalRankingDay(int sex, boolean update) {
        mLogicSchool.SendGetSchoolRankingDay(0, 100, sex, update);
    }

    public void getDepartmentRankingDay(boolean update) {
        mLogicSchool.SendGetSchoolRankingDepartmentDay(0, 100, update);
    }

    public void getClassRankingDay(boolean update) {
        mLogicSchool.SendGetSchoolRankingClassDay(0, 100, update);
    }

    public void getPersonalRankingMonth(int sex, boolean update) {
        mLogicSchool.SendGetSchoolRankingMon(0, 100, sex, update);
    }

    public void getDepartmentRankingMonth(boolean update) {
        mLogicSchool.SendGetSchoolRankingDepartmentMon(0, 100, update);
    }

    public void getClassRankingMonth(boolean update) {
        mLogicSchool.SendGetSchoolRankingClassMon(0, 100, update);
    }


    /**
     * Partitions the list, keeping its order, into [boys, girls] by userSex == 1; every other
     * value goes to the girls' list. Example: sexes 1, 2, 1, 0 put entries 0 and 2 in the boys'
     * list and entries 1 and 3 in the girls' list. Both lists are always created, so get(0) and
     * get(1) in the callbacks always find a list.
     */
    private List<List<SchoolRankingData.SchoolRankingDetailData>> splitSex(List<SchoolRankingData.SchoolRankingDetailData> datas) {
        List<SchoolRankingData.SchoolRankingDetailData> boyData = new ArrayList<>();
        List<SchoolRankingData.SchoolRankingDetailData> girlData = new ArrayList<>();
        Stream.of(datas).forEach(item -> {
            if (item.getUserSex() == 1)
                boyData.add(item);
            else
                girlData.add(item);
        });
        List<List<SchoolRankingData.SchoolRankingDetailData>> result = new ArrayList<>();
        result.add(boyData);
        result.add(girlData);
        return result;
    }

    /**
     * Builds the current user's own row with ranking -1. Distance and burning come from
     * LogicSchool's max-distance run record, or are 0 when there is no record. Identity fields
     * come from LogicMine's user data.
     */
    public void generateSelfRankingData(LifecycleOwner owner, Observer<SchoolRankingData.SchoolRankingDetailData> observer) {
        SchoolRankingData.SchoolRankingDetailData detailData = new SchoolRankingData.SchoolRankingDetailData();
        RunTaskRecordData recordData = LogicMgr.Get(LogicSchool.class).getMaxDistanceRunTaskRecord();
        if (null == recordData) {
            detailData.setDistance(0);
            detailData.setBurning(0);
        } else {
            detailData.setDistance(recordData.getDistance());
            detailData.setBurning(recordData.getBurning());
        }

        UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
        String imgUrl = userData.userImg;
        detailData.setUserImg(imgUrl);
        detailData.setUserId(userData.userId);
        detailData.setUserName(userData.userName);
        detailData.setUserSex(userData.userSex);
        detailData.setRanking(-1);
        // The observer fires only once student data is emitted. Each emission updates the same
        // detailData instance and passes it again, so observers receive one mutated object rather
        // than copies. The subscription is tied to the owner's lifecycle.
        LogicMgr.Get(LogicSchool.class).getStudentLiveData().observe(owner, studentData -> {
            detailData.setName(studentData.getName());
            detailData.setDepartmentId(studentData.getDepartmentId());
            detailData.setDepartment(studentData.getDepartment());
            detailData.setClassId(studentData.getClassId());
            detailData.setClazz(studentData.getClazz());
            observer.onChanged(detailData);
        });

    }
}
