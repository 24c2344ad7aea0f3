/*
 * Exposes the current run task and triggers its reload. currentRunTaskLiveData is the LiveData
 * that LogicSchool returns at construction, and getRunTask requests the current user's task. This
 * class registers no listener, so it reads results only through that LiveData.
 */
package com.ixtetec.ixtetec.school.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.RunTaskData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.school.logic.LogicSchool;

public class ScoringRunDetailRuleViewModel extends BaseViewModel {

    private LogicSchool mLogicSchool = LogicMgr.Get(LogicSchool.class);
    public MutableLiveData<RunTaskData> currentRunTaskLiveData;

    public ScoringRunDetailRuleViewModel() {
        currentRunTaskLiveData = mLogicSchool.getCurrentRunTaskLiveData();
    }

    public void getRunTask() {
        UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
        mLogicSchool.SendGetUserSchoolRunTask(userData.userId);
    }
}
