/*
 * Requests the current user's school info, run task and unread message count from the school logic
 * layer. Of these replies, only the run task result is handled here, and it is published to
 * targetRunTaskLiveData. The listener is attached in the constructor and detached in onCleared.
 */
package com.ixtetec.ixtetec.school.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.RunTaskData;
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.school.logic.LogicSchool;

public class ScoringRunViewModel extends BaseViewModel {

    private LogicSchool mLogicSchool = LogicMgr.Get(LogicSchool.class);

    public MutableLiveData<Integer> schoolMessageUnReadCount = new MutableLiveData<>();
    public MutableLiveData<RunTaskData> targetRunTaskLiveData = new MutableLiveData<>();

    LogicSchool.Listener mOnSchoolListener = null;

    public ScoringRunViewModel() {
        mOnSchoolListener = new LogicSchool.Listener() {
            @Override
            public void OnGetUserSchoolRunTask(int ret, String retMsg, RunTaskData runTaskData) {
                // A null task leaves the previous target run task in place.
                if (runTaskData == null) {
                    return;
                }

                targetRunTaskLiveData.setValue(runTaskData);
            }
        };

        mLogicSchool.AddListener(mOnSchoolListener, getClass().getSimpleName());
    }

    /**
     * 学校信息获取
     */
    public void getSchoolInfo() {
        // Reads userId straight from the stored user data.
        long accountId = LogicMgr.Get(LogicMine.class).GetUserData().userId;
        mLogicSchool.SendGetUserSchoolInfo(accountId, null);
    }

    /**
     * 查询目标大跑信息
     */
    public void getUserSchoolRunTask() {
        long accountId = LogicMgr.Get(LogicMine.class).GetUserData().userId;
        mLogicSchool.SendGetUserSchoolRunTask(accountId);
    }

    /**
     * 未读数获取
     */
    public void getSchoolMessageUnReadCount() {
        mLogicSchool.SendGetSchoolMessageUnReadCount();
    }

    @Override
    public void onCleared() {
        mLogicSchool.RemoveListener(mOnSchoolListener);
    }
}
