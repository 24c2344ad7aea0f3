/*
 * Pages through a user's fan list and runs separate fan searches through one LogicFind listener,
 * telling the replies apart by the "get" or "search" tag sent as extra info. Each "get" reply
 * moves mCurrentPageIndex forward by the number of items returned, so the next sendGetMyFans call
 * continues from there. refresh sets the offset back to 0, then requests the first page and the
 * user's profile, which LogicMine delivers into getUserDataLiveData.
 */
package com.ixtetec.ixtetec.logic.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.logic.LogicFind;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.AccountRelationData;
import com.ixtetec.ixtetec.logic.data.UserData;

import java.util.List;

public class MyFansViewModel extends BaseViewModel {

    private final int PAGE_COUNT = 30; // 默认服务器一次返回的条目数量
    private int mCurrentPageIndex; // 当前第一条或最后一条条目的下标
    private LogicFind mLogicFind;
    private LogicMine mLogicMine;

    public MutableLiveData<List<AccountRelationData>> getMyFansLiveData;
    public MutableLiveData<List<AccountRelationData>> searchMyFansLiveData;
    public MutableLiveData<UserData> getUserDataLiveData;

    public MyFansViewModel() {
        mLogicFind = LogicMgr.Get(LogicFind.class);
        mLogicMine = LogicMgr.Get(LogicMine.class);
        getMyFansLiveData = new MutableLiveData<>();
        searchMyFansLiveData = new MutableLiveData<>();
        getUserDataLiveData = new MutableLiveData<>();

        mLogicFind.AddListener(mOnFind, this.getClass().getSimpleName());
    }

    /**
     * 获取我的粉丝列表
     * @param userId 用户ID
     */
    public void sendGetMyFans(long userId) {
        // The offset is the number of fans received so far. For example, after two replies of 30
        // items each, the next request starts at 60.
        mLogicFind.SendGetFans(mCurrentPageIndex, PAGE_COUNT, userId, null, "get");
    }

    public void refresh(long userId) {
        mCurrentPageIndex = 0;
        sendGetMyFans(userId);
        sendGetUserData(userId);
    }

    /**
     * 搜索粉丝
     * @param userId 用户ID
     * @param searchContent 搜索内容
     */
    public void sendSearchMyFans(long userId, String searchContent) {
        // Searches always start at 0 with up to 100 results and leave the paging offset untouched.
        mLogicFind.SendGetFans(0, 100, userId, searchContent, "search");
    }

    /**
     * 获取我（登录用户）的userId
     * @return 我的userId
     */
    public long getMyUserId() {
        return mLogicMine.GetUserData().userId;
    }

    public void sendGetUserData(long userId) {
        mLogicMine.SendGetOtherUserInfo(userId, getUserDataLiveData, false);
    }

    @Override
    protected void onCleared() {
        mLogicFind.RemoveListener(mOnFind);
    }

    private final LogicFind.Listener mOnFind = new LogicFind.Listener() {
        @Override
        public void OnGetFans(int ret, String msg, List<AccountRelationData> retData, String extrInfo) {
            // A failed reply neither moves the offset nor posts anything.
            if (ret == -1) {
                return;
            }
            if (extrInfo.equals("get")) {
                // 如果是获取粉丝列表，需要更新当前页码
                mCurrentPageIndex += retData.size();
                getMyFansLiveData.postValue(retData);
            } else if (extrInfo.equals("search")) {
                // 搜索粉丝不更新当前页码
                searchMyFansLiveData.postValue(retData);
            }
        }
    };
}
