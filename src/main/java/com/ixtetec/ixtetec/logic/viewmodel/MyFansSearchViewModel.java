/*
 * Searches the logged-in user's fans and posts the matching list to getSearchMyFansLiveData. The
 * listener is registered in the constructor and removed in onCleared, and replies are accepted
 * only when their extra info equals this class's simple name, which is also sent as the request
 * tag.
 */
package com.ixtetec.ixtetec.logic.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.logic.LogicFind;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.AccountRelationData;
import com.ixtetec.ixtetec.logic.data.UserData;

import java.util.List;

public class MyFansSearchViewModel extends BaseViewModel {

    private LogicFind mLogicFind;

    public MutableLiveData<List<AccountRelationData>> getSearchMyFansLiveData;

    public MyFansSearchViewModel() {
        mLogicFind = LogicMgr.Get(LogicFind.class);
        getSearchMyFansLiveData = new MutableLiveData<>();
        mLogicFind.AddListener(mOnFind, this.getClass().getSimpleName());
    }

    public void sendSearchMyFans(String searchContent) {
        LogicMine logicMine = LogicMgr.Get(LogicMine.class);
        UserData userData = logicMine.GetUserData();
        // Always requests offset 0 and at most 30 results. It throws if LogicMine has no user
        // data.
        mLogicFind.SendGetFans(0, 30, userData.userId, searchContent, getClass().getSimpleName());
    }

    @Override
    protected void onCleared() {
        mLogicFind.RemoveListener(mOnFind);
    }

    private final LogicFind.Listener mOnFind = new LogicFind.Listener() {
        @Override
        public void OnGetFans(int ret, String msg, List<AccountRelationData> listData, String extrInfo) {
            if (MyFansSearchViewModel.this.getClass().getSimpleName().equals(extrInfo)) {
                // A failed reply posts nothing, so the LiveData keeps its previous results.
                if (ret == -1) {
                    return;
                }
                getSearchMyFansLiveData.postValue(listData);
            }
        }
    };
}
