/*
 * Pages through the user's follow list and blacklist, runs one-shot searches on both, and fetches
 * user data for the screen. Each paged load makes a fresh request LiveData and listens to it with
 * observeForever. That observer moves the page index forward and passes the result on to the
 * public LiveData. The refresh methods reset the index to zero, post a clean signal so the view
 * empties its list, and then load the first page. Searches always request the range 0 to 100 and
 * leave the page indexes alone.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixtetec.ixtetec.logic.LogicFind
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicMine
import com.ixtetec.ixtetec.logic.data.AccountRelationData
import com.ixtetec.ixtetec.logic.data.UserData
import com.ixtetec.ixtetec.other.livedata.RequestLiveData

class MyFollowsViewModel : BaseViewModel() {

    ////////////////////////////////////////Follows///////////////////////////////////////////
    private val mLogicFind by lazy { LogicMgr.Get(LogicFind::class.java) }
    private val mLogicMine by lazy { LogicMgr.Get(LogicMine::class.java) }
    /**
     * Page size for both the follow and the blacklist paging.
     */
    val mOnePageCount = 20
    //现有的关注列表
    val getFollowsLiveData = MutableLiveData<List<AccountRelationData>?>()
    //搜索的关注列表
    val searchFollowsLiveData = MutableLiveData<List<AccountRelationData>?>()
    //现有的黑名单列表
    val getBlackListLiveData = MutableLiveData<List<AccountRelationData>?>()
    //搜索的黑名单列表
    val searchBlackListLiveData = MutableLiveData<List<AccountRelationData>?>()

    val cleanFollowsLiveData = MutableLiveData<Boolean>()
    val cleanBlacklistLiveData = MutableLiveData<Boolean>()

    val getUserDataLiveData = MutableLiveData<UserData?>()

    //我关注的用户是第几页
    var mFollowUserCurrentPageIndex = 0
    /**
     * The first two arguments are a start and an end position. For example, after two successful
     * pages the index is 40, so the request covers 40 to 60.
     */
    fun sendGetMyFollowUser(userId:Long,username: String?) {
        val liveData = RequestLiveData<List<AccountRelationData>>()
        liveData.observeForever{
            if (it != null) {
                // The index moves forward by a full page for any non-null reply, whatever its
                // size. A null reply leaves it unchanged, so the same range is requested again
                // next time.
                mFollowUserCurrentPageIndex += mOnePageCount
            }
            getFollowsLiveData.postValue(it)
        }
        mLogicFind.SendGetFollows(
            mFollowUserCurrentPageIndex,
            mFollowUserCurrentPageIndex + mOnePageCount,
            userId,
            username,
            null,
            liveData
        )
    }
    /**
     * The search results go straight to searchFollowsLiveData, so they never touch the paged list
     * or its index.
     */
    fun sendSearchMyFollowUser(userId:Long,username: String?) {
        mLogicFind.SendGetFollows(
            0,
            100,
            userId,
            username,
            null,
            searchFollowsLiveData
        )
    }

    fun sendGetMyFollowUser(userId:Long){
        sendGetMyFollowUser(userId, null)
    }

    /**
     * Resetting the index must come before the send, because the send reads it to pick the range.
     */
    fun refreshFollows(userId:Long) {
        mFollowUserCurrentPageIndex = 0
        cleanFollowsLiveData.postValue(true)
        sendGetMyFollowUser(userId)
    }


    //我的黑名单
    var mBlacklistCurrentPageIndex = 0
    //获得黑名单列表
    fun sendGetMyBlacklist(username: String?) {
        val liveData = RequestLiveData<List<AccountRelationData>?>()
        liveData.observeForever {
            if (it != null) {
                // The blacklist index moves forward by the number of items actually returned.
                // Pages of 20 and then 7 leave it at 27.
                mBlacklistCurrentPageIndex += it.size
            }
            getBlackListLiveData.postValue(it)
        }
        // Unlike the follow request, the second argument here is the page size, not an end
        // position.
        mLogicFind.SendGetBlacklist(mBlacklistCurrentPageIndex, mOnePageCount, username, null, liveData)
    }

    fun sendSearchBlacklist(username: String?) {
        mLogicFind.SendGetBlacklist(
            0,
            100,
            username,
            null,
            searchBlackListLiveData
        )
    }

    fun sendGetMyBlacklist(){
        sendGetMyBlacklist(null)
    }
    fun refreshMyBlacklist(){
        mBlacklistCurrentPageIndex = 0
        // Observers receive this as the signal to clear the shown blacklist; the value posted is
        // null.
        cleanBlacklistLiveData.postValue(null)
        sendGetMyBlacklist()
    }

    /**
     * Reads the current user's id synchronously from the mine logic module; no request is sent.
     */
    fun getMyUserId() :Long{
        return mLogicMine.GetUserData().userId
    }
    fun sendGetUserData(userId: Long){
        mLogicMine.SendGetOtherUserInfo(userId, getUserDataLiveData, false)
    }
}
