/*
 * Runs a paged list of good notifications by calling LogicMessage request methods and posting the
 * results to LiveData fields that the screen observes. Two time cursors mark the list edges:
 * mLastTime follows the last loaded item and mRefreshTime follows the first. Each callback reads
 * the response array as list, error code and message. On a nonzero code it posts the message to
 * tipLiveData. clearUserGoodNotifies resets both cursors, so the next load starts from the first
 * page again.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixtetec.ixtetec.logic.LogicMessage
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicMine
import com.ixtetec.ixtetec.logic.data.NotifyData
import com.ixtetec.ixtetec.logic.data.UserMessageData
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.other.livedata.RequestLiveData
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.EventBusUtil

class GoodMessageViewModel : BaseViewModel() {

    /**
     * Both logic objects are fetched from LogicMgr on first use, not when the view model is built.
     */
    private val mLogicMessage: LogicMessage by lazy { LogicMgr.Get(LogicMessage::class.java) }
    private val mLogicMine: LogicMine by lazy { LogicMgr.Get(LogicMine::class.java) }
    val getUserGoodNotifiesLiveData: MutableLiveData<List<NotifyData>> = MutableLiveData()
    val clearUserGoodNotifiesLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val getNewestGoodNotifiesLiveData: MutableLiveData<List<NotifyData>> = MutableLiveData()
    val deleteGoodNotifyLiveData: MutableLiveData<Long> = MutableLiveData()
    val readGoodNotifiesLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Page size sent with every list request.
     */
    private val mOnePageCount = 20
    /**
     * Time of the first loaded item; null until a non-empty first page arrives, and again after a
     * clear.
     */
    private var mRefreshTime: Long? = null
    private var mLastTime: Long? = null
    /**
     * Stays true until a non-empty page loads, so mRefreshTime is set from that page only, while
     * later pages move only mLastTime.
     */
    private var mIsFirstLoad = true

    fun sendGetUserGoodNotifies() {
        // A null second argument with mLastTime as the third asks for the page after the last
        // loaded item; on the first call mLastTime is null.
        mLogicMessage.SendGetUserGoodNotify(mOnePageCount, null, mLastTime, RequestLiveData<Array<Any?>> {
            val errCode = it[1] as Int
            val msg = it[2] as String
            if (errCode == 0) {
                val goodNotifies: List<NotifyData> = CollectionUtil.castList(it[0], NotifyData::class.java)
                getUserGoodNotifiesLiveData.postValue(goodNotifies)
                // For a first page with times 500, 400, 300, mRefreshTime becomes 500 and
                // mLastTime 300; an empty page leaves both cursors unchanged.
                if (mIsFirstLoad && !CollectionUtil.isEmpty(goodNotifies)) {
                    mIsFirstLoad = false
                    mRefreshTime = goodNotifies.first().time
                }
                if (!CollectionUtil.isEmpty(goodNotifies)) {
                    mLastTime = goodNotifies.last().time
                }
            } else {
                tipLiveData.postValue(msg)
            }
        })
    }

    fun sendGetNewestGoodNotifies() {
        // Passes mRefreshTime in place of mLastTime, so this fetches relative to the first loaded
        // item and moves only mRefreshTime.
        mLogicMessage.SendGetUserGoodNotify(mOnePageCount, mRefreshTime, null, RequestLiveData<Array<Any?>> {
            val errCode = it[1] as Int
            val msg = it[2] as String
            if (errCode == 0) {
                val goodNotifies: List<NotifyData> = CollectionUtil.castList(it[0], NotifyData::class.java)
                getNewestGoodNotifiesLiveData.postValue(goodNotifies)
                if (!CollectionUtil.isEmpty(goodNotifies)) {
                    mRefreshTime = goodNotifies.first().time
                }
            } else {
                tipLiveData.postValue(msg)
            }
        })
        // broadcast the refreshed user message data
        mLogicMine.SendGetUserMain(RequestLiveData<UserMessageData> {
            EventBusUtil.sendEvent(Event(1048594, it))
        })
    }

    /**
     * Resets only local state; no request goes to the server.
     */
    fun clearUserGoodNotifies() {
        mLastTime = null
        mRefreshTime = null
        mIsFirstLoad = true
        clearUserGoodNotifiesLiveData.postValue(true)
    }

    fun sendDeleteGoodNotify(goodNotifyId: Long) {
        mLogicMessage.SendDeleteUserGoodNotify(goodNotifyId, RequestLiveData<Array<Any?>> {
            val errCode = it[1] as Int
            val msg = it[2] as String
            if (errCode == 0) {
                // Posts the deleted id so the observer can drop that entry.
                deleteGoodNotifyLiveData.postValue(goodNotifyId)
            } else {
                tipLiveData.postValue(msg)
            }
        })
    }

    fun sendReadGoodNotifies() {
        // Passes a null first argument, and success only posts true.
        mLogicMessage.SendReadUserGoodNotify(null, RequestLiveData<Array<Any?>> {
            val errCode = it[1] as Int
            val msg = it[2] as String
            if (errCode == 0) {
                readGoodNotifiesLiveData.postValue(true)
            } else {
                tipLiveData.postValue(msg)
            }
        })
    }
}
