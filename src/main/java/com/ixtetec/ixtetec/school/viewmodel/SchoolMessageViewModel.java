/*
 * Loads the school message list. getSchoolMessage requests entries 0 to 100, and the listener
 * publishes each non-null result to schoolMessagesLiveData. The listener is added in the
 * constructor and removed in onCleared.
 */
package com.ixtetec.ixtetec.school.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.SchoolMessageData;
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.school.logic.LogicSchool;

import java.util.List;

public class SchoolMessageViewModel extends BaseViewModel {
    public MutableLiveData<List<SchoolMessageData>> schoolMessagesLiveData = new MutableLiveData<>();
    private LogicSchool mLogicSchool = LogicMgr.Get(LogicSchool.class);

    public SchoolMessageViewModel() {
        mLogicSchool.AddListener(mOnSchool, getClass().getSimpleName());
    }

    private LogicSchool.Listener mOnSchool = new LogicSchool.Listener() {
        @Override
        public void OnReadSchoolMessage(int error, String error_msg) {
            // Only delegates to the base listener, so read results leave this model's state
            // unchanged.
            super.OnReadSchoolMessage(error, error_msg);
        }

        @Override
        public void OnGetSchoolMessage(int error, String error_msg, List<SchoolMessageData> lstMsg) {
            // A null list keeps the previously published messages.
            if (null != lstMsg)
                schoolMessagesLiveData.setValue(lstMsg);
        }
    };

    @Override
    public void onCleared() {
        mLogicSchool.RemoveListener(mOnSchool);
    }

    public void getSchoolMessage() {
        mLogicSchool.SendGetSchoolMessage(0, 100);
    }
}
