/*
 * Marks one school message as read. readSchoolMessage sends the read request and then asks for a
 * fresh unread count. The listener reports the read result to readSchoolMessageSuccess.
 */
package com.ixtetec.ixtetec.school.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.school.logic.LogicSchool;

public class SchoolMessageDetailViewModel extends BaseViewModel {
    private LogicSchool mLogicSchool=LogicMgr.Get(LogicSchool.class);
    public MutableLiveData<Boolean> readSchoolMessageSuccess=new MutableLiveData<>();
    public SchoolMessageDetailViewModel() {
        // Keyed by toString(), so each instance registers under its own key.
        mLogicSchool.AddListener(mSchool,toString());
    }

    private LogicSchool.Listener mSchool=new LogicSchool.Listener() {
        @Override
        public void OnReadSchoolMessage(int error, String error_msg) {
            // Only error code 0 publishes true; any other code publishes false, and error_msg is
            // not kept.
            readSchoolMessageSuccess.setValue(error==0);
        }
    };

    @Override
    public void onCleared() {
        mLogicSchool.RemoveListener(mSchool);
    }

    public void readSchoolMessage(long messageId) {
        mLogicSchool.SendReadSchoolMessage(messageId);
        mLogicSchool.SendGetSchoolMessageUnReadCount();
    }
}
