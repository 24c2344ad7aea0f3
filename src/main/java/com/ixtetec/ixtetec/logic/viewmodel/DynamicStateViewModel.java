/*
 * Backs a screen listing daily posts from three sources: one user's posts through the LogicDaily
 * listener, followed users' posts through LogicFind, and a sport group's posts through
 * LogicSportGroup, each delivered to its own LiveData. User and sport group requests share
 * mCurrentPageIndex as an item offset, while follow requests page by the time of the last post
 * received. User posts are also kept in allDailies so like and collect results can be patched into
 * the cached entries; clear resets the paging state and that cache.
 */
package com.ixtetec.ixtetec.logic.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.ixtetec.ixtetec.logic.LogicDaily;
import com.ixtetec.ixtetec.logic.LogicFind;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSportGroup;
import com.ixtetec.ixtetec.logic.data.CollectDailyData;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.logic.data.GoodDailyData;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.DateUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class DynamicStateViewModel extends DynamicStateDetailViewModel {
    private final int ONE_PAGE_COUNT = 10;
    public MutableLiveData<List<DailyData>> getUserDailiesLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> clearUserDailiesLiveData = new MutableLiveData<>();
    public MutableLiveData<List<DailyData>> getUserFollowDailiesLiveData = new MutableLiveData<>();
    public MutableLiveData<List<DailyData>> getSportGroupDailiesLiveData = new MutableLiveData<>();

    /**
     * Counts items received rather than pages: after replies of 10 and 7 posts it is 17, and that
     * value is the offset for the next user or sport group request.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Time of the last post in the latest non-empty follow reply; 0 means the next follow request
     * starts from the current server date.
     */
    private long mLastDailyTime = 0;
    private final LogicMine mLogicMine;
    private final LogicDaily mLogicDaily;
    private final LogicFind mLogicFind;
    private final LogicSportGroup mLogicSportGroup;
    /**
     * Filled only from user post replies, so the like and collect lookups find nothing for follow
     * or sport group posts.
     */
    private List<DailyData> allDailies = new ArrayList<>();

    public DynamicStateViewModel() {
        mLogicMine = LogicMgr.Get(LogicMine.class);
        mLogicDaily = LogicMgr.Get(LogicDaily.class);
        mLogicFind = LogicMgr.Get(LogicFind.class);
        mLogicSportGroup = LogicMgr.Get(LogicSportGroup.class);
        mLogicDaily.AddListener(mOnDaily, this.getClass().getName());
    }

    /**
     * 监听当前某条动态点赞后的数据，用户在本fragment点赞后可更新本地数据
     */
    public Observable<DailyData> getDailyDataAfterGood(GoodDailyData goodDailyData) {
        // Runs on subscribe: updates the first cached post with the same id in place and emits it;
        // nothing is emitted when no cached post matches.
        return Observable.create(e -> {
            for (DailyData dailyData : allDailies) {
                if (goodDailyData.getDaily().getId() == dailyData.getDaily().getId()) {
                    dailyData.setGood(goodDailyData.getGood().isVerify());
                    dailyData.getDaily().setGoodNum(goodDailyData.getDaily().getGoodNum());
                    e.onNext(dailyData);
                    break;
                }
            }
        });
    }

    /**
     * 监听当前某条动态收藏后的数据，用户在本fragment收藏后可更新本地数据
     */
    public Observable<DailyData> getDailyDataAfterCollect(CollectDailyData collectDailyData) {
        return Observable.create(e -> {
            for (DailyData dailyData : allDailies) {
                if (collectDailyData.getDaily().getId() == dailyData.getDaily().getId()) {
                    dailyData.setCollection(collectDailyData.getCollection().isVerify());
                    dailyData.getDaily().setCollectionNum(collectDailyData.getDaily().getCollectionNum());
                    e.onNext(dailyData);
                    break;
                }
            }
        });
    }

    /**
     * Resets both paging cursors and the cache; the true value only tells observers to clear their
     * displayed list.
     */
    public void clear() {
        mCurrentPageIndex = 0;
        mLastDailyTime = 0;
        allDailies.clear();
        clearUserDailiesLiveData.postValue(true);
    }

    public void sendGetUserDailies(long userId) {
        // The simple class name travels as the request tag so mOnDaily can drop replies meant for
        // other listeners.
        mLogicDaily.SendGetUserDailies(mCurrentPageIndex, ONE_PAGE_COUNT, userId, -1, this.getClass().getSimpleName());
    }

    // 获取关注人帖子
    public void sendGetUserFollowDailies() {
        // A one-shot LiveData whose observer removes itself after the first value; observeForever
        // must be called on the main thread, so this method must be too.
        MutableLiveData<List<DailyData>> mutableLiveData = new MutableLiveData<>();
        mutableLiveData.observeForever(new Observer<List<DailyData>>() {
            @Override
            public void onChanged(List<DailyData> dailyData) {
                if (!CollectionUtil.isEmpty(dailyData)) {
                    // An empty or null reply leaves the cursor unchanged, so the next call asks
                    // with the same time again.
                    mLastDailyTime = dailyData.get(dailyData.size() - 1).getDaily().getTime();
                }

                getUserFollowDailiesLiveData.postValue(dailyData);
                mutableLiveData.removeObserver(this);
            }
        });
        mLogicFind.SendGetFollowDailies(ONE_PAGE_COUNT, 0, mLastDailyTime == 0 ? DateUtils.GetCurServerDate() : mLastDailyTime, mutableLiveData);
    }

    // 获取运动圈帖子
    public void sendGetSportGroupDailies(long sportGroupId) {
        MutableLiveData<Object[]> mutableLiveData = new MutableLiveData<>();
        mutableLiveData.observeForever(new Observer<Object[]>() {
            @Override
            public void onChanged(Object[] objects) {
                // The reply array holds the post list, then the int result code, then the
                // description text.
                List<DailyData> dailyDatas = CollectionUtil.castList(objects[0], DailyData.class);
                int result = (int) objects[1];
                String desc = (String) objects[2];
                if (result == 0) {
                    // The offset moves only on success; a failure shows desc as a tip and posts no
                    // list.
                    mCurrentPageIndex += dailyDatas.size();
                    getSportGroupDailiesLiveData.postValue(dailyDatas);
                } else {
                    tipLiveData.postValue(desc);
                }
                mutableLiveData.removeObserver(this);
            }
        });
        mLogicSportGroup.SendGetSportGroupDailies(sportGroupId, mCurrentPageIndex, ONE_PAGE_COUNT, mutableLiveData);
    }

    @Override
    public void sendGetUserData(long userId) {
        mLogicMine.SendGetOtherUserInfo(userId, getUserDataLiveData, true);
    }


    @Override
    protected void onCleared() {
        mLogicDaily.RemoveListener(mOnDaily);
    }

    private final LogicDaily.Listener mOnDaily = new LogicDaily.Listener() {
        @Override
        public void OnGetDailies(int result, String desc, List<DailyData> dailyDatas, String extParam) {
            if (!DynamicStateViewModel.this.getClass().getSimpleName().equals(extParam)) {
                return;
            }

            // A -1 result posts null and leaves the offset and the cache untouched.
            if (result == -1) {
                getUserDailiesLiveData.setValue(null);
                return;
            }
            mCurrentPageIndex += dailyDatas.size();
            // setValue requires this callback to run on the main thread.
            getUserDailiesLiveData.setValue(dailyDatas);
            allDailies.addAll(dailyDatas);
        }
    };

}
