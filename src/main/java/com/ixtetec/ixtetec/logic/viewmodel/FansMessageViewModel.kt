/*
 * Loads fan notifications a page at a time and fetches newer ones on refresh, publishing lists,
 * deleted ids, flags and error messages through LiveData for an observer. Paging keeps two
 * cursors: mLastTime holds the time of the last item of the latest non-empty page, and
 * mRefreshTime holds the time of the first item of the newest batch. clearUserFanNotifies resets
 * both cursors and the first-load flag, so the next sendGetFanNotifies starts again from the top.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ixtetec.ixtetec.logic.LogicMessage
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicMine
import com.ixtetec.ixtetec.logic.data.FanNotifyData
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.other.livedata.RequestLiveData
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.EventBusUtil

class FansMessageViewModel : BaseViewModel() {

    //获取粉丝通知
    fun sendGetFanNotifies() {
        // Callback args hold the list at index 0, the result code at 1 and the error message at 2;
        // only code 0 counts as success.
        mLogicMessage.SendGetFanNotify(mOnePageCount, null, mLastTime, RequestLiveData { args ->
            val code = args[1] as Int
            val errorMsg = args[2] as String
            if (code == 0) {
                val fanNotifies = CollectionUtil.castList(args[0], FanNotifyData::class.java)
                getFanNotifiesLiveData.postValue(fanNotifies)
                // Only the first non-empty page since the last clear sets the refresh cursor, from
                // its first item.
                if (mIsFirstLoad && !CollectionUtil.isEmpty(fanNotifies)) {
                    mIsFirstLoad = false
                    //最新粉丝通知时间
                    mRefreshTime = fanNotifies!!.first().time
                }
                // An empty page leaves the cursor unchanged, so calling again repeats the same
                // request.
                if (!CollectionUtil.isEmpty(fanNotifies)) {
                    //记录最早粉丝通知时间
                    mLastTime = fanNotifies!!.last().time
                }
            } else {
                tipLiveData.postValue(errorMsg)
            }
        })
    }

    //获取最新粉丝通知
    fun sendGetNewestFanNotifies() {
        // Until a non-empty page has been loaded, mRefreshTime is still null here.
        mLogicMessage.SendGetFanNotify(mOnePageCount, mRefreshTime, null, RequestLiveData { args ->
            val code = args[1] as Int
            val errorMsg = args[2] as String
            if (code == 0) {
                val fanNotifies = CollectionUtil.castList(args[0], FanNotifyData::class.java)
                getNewestFanNotifiesLiveData.postValue(fanNotifies)
                if (!CollectionUtil.isEmpty(fanNotifies)) {
                    //最新粉丝通知时间
                    mRefreshTime = fanNotifies!!.first().time
                }
            } else {
                tipLiveData.postValue(errorMsg)
            }
        })
        //刷新用户信息
        mLogicMine.SendGetUserMain(RequestLiveData { data ->
            EventBusUtil.sendEvent(Event(1048594, data))
        })
    }

    //清空通知记录
    fun clearUserFanNotifies() {
        // Resets only local state and tells the observer; no request is sent.
        mLastTime = null
        mRefreshTime = null
        mIsFirstLoad = true
        clearUserFanNotifiesLiveData.postValue(true)
    }

    //删除粉丝通知
    fun sendDeleteFanNotify(fanNotifyId: Long) {
        mLogicMessage.SendDeleteFanNotify(fanNotifyId, RequestLiveData { args ->
            val code = args[1] as Int
            val errorMsg = args[2] as String
            if (code == 0) {
                // The observer gets the id so it can drop that entry.
                deleteFanNotifyLiveData.postValue(fanNotifyId)
            } else {
                tipLiveData.postValue(errorMsg)
            }
        })
    }

    //粉丝通知设为已读
    fun sendReadFanNotifies() {
        mLogicMessage.SendReadFanNotify(null, RequestLiveData { args ->
            val code = args[1] as Int
            val errorMsg = args[2] as String
            if (code == 0) {
                readFanNotifiesLiveData.postValue(true)
            } else {
                tipLiveData.postValue(errorMsg)
            }
        })
    }

    val getFanNotifiesLiveData = MutableLiveData<List<FanNotifyData>>()
    val clearUserFanNotifiesLiveData = MutableLiveData<Boolean>()
    val getNewestFanNotifiesLiveData = MutableLiveData<List<FanNotifyData>>()
    val deleteFanNotifyLiveData = MutableLiveData<Long>()
    val readFanNotifiesLiveData = MutableLiveData<Boolean>()

    private val mLogicMessage by lazy { LogicMgr.Get(LogicMessage::class.java) }
    private val mLogicMine by lazy { LogicMgr.Get(LogicMine::class.java) }
    /**
     * Page size passed to every fetch.
     */
    private val mOnePageCount = 20
    private var mLastTime: Long? = null
    private var mRefreshTime: Long? = null
    /**
     * True until a non-empty first page is received, and again after a clear.
     */
    private var mIsFirstLoad = true
}
