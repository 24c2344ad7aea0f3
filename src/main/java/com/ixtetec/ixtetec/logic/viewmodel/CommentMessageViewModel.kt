/*
 * Loads comment notifications page by page and reports each request's result through its own
 * LiveData, with failures going to tipLiveData as a message. Two time cursors are shared by the
 * requests: one steps back through older pages, and one fetches only items newer than the newest
 * seen. clearUserCommentNotifies resets both cursors so loading starts over.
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

class CommentMessageViewModel : BaseViewModel() {

    //region 变量
    private val mOnePageCount = 20
    /**
     * Paging cursor: the time of the last item of the latest non-empty page; null requests the
     * first page.
     */
    private var mLastTime: Long? = null
    /**
     * Refresh cursor: the time of the newest item seen, which sendGetNewestCommentNotifies passes
     * as its lower bound.
     */
    private var mRefreshTime: Long? = null
    /**
     * Lets only the first non-empty page set mRefreshTime, so loading older pages never moves it.
     */
    private var mIsFirstLoad = true
    //endregion

    //region 逻辑
    private val mLogicMessage by lazy { LogicMgr.Get(LogicMessage::class.java) }
    private val mLogicMine by lazy { LogicMgr.Get(LogicMine::class.java) }
    //endregion

    //region Api回调
    val getUserCommentNotifiesLiveData : MutableLiveData<List<NotifyData>> = MutableLiveData()
    val clearUserCommentNotifiesLiveData : MutableLiveData<Boolean> = MutableLiveData()
    val getNewestCommentNotifiesLiveData : MutableLiveData<List<NotifyData>> = MutableLiveData()
    val deleteCommentNotifyLiveData : MutableLiveData<Long> = MutableLiveData()
    val readCommentNotifiesLiveData : MutableLiveData<Boolean> = MutableLiveData()
    //endregion

    /**
     * 发送获取用户的评论提醒
     */
    fun sendGetUserCommentNotifies(){
        mLogicMessage.SendGetUserCommentNotify(mOnePageCount, null, mLastTime, RequestLiveData {
            // The callback array holds the list at index 0, a result code at 1 and a message at 2;
            // code 0 means success.
            val code = it[1] as Int
            val msg = it[2] as String
            if (code == 0) {
                val list = CollectionUtil.castList(it[0], NotifyData::class.java)
                getUserCommentNotifiesLiveData.postValue(list)

                if (mIsFirstLoad && !CollectionUtil.isEmpty(list)) {
                    mIsFirstLoad = false
                    mRefreshTime = list!!.first().time
                }

                if (!CollectionUtil.isEmpty(list)) {
                    // For example, if a page's last item has time 500, the next call passes 500 as
                    // its cursor. An empty page leaves the cursor as it was.
                    mLastTime = list!!.last().time
                }
            } else
                tipLiveData.postValue(msg)
        })
    }

    /**
     * 发送获取最新的评论提醒
     */
    fun sendGetNewestCommentNotifies(){
        // The refresh cursor is passed and the paging cursor is left null, so this request asks
        // for items newer than mRefreshTime.
        mLogicMessage.SendGetUserCommentNotify(mOnePageCount, mRefreshTime, null, RequestLiveData {
            val code = it[1] as Int
            val msg = it[2] as String
            if (code == 0) {
                val list = CollectionUtil.castList(it[0], NotifyData::class.java)
                getNewestCommentNotifiesLiveData.postValue(list)

                if (!CollectionUtil.isEmpty(list)) {
                    mRefreshTime = list!!.first().time
                }
            } else
                tipLiveData.postValue(msg)
        })

        //通知我的界面更新提醒
        mLogicMine.SendGetUserMain(RequestLiveData<UserMessageData> {
            // This runs separately from the notification request and does not wait for it or check
            // its result.
            EventBusUtil.sendEvent(Event(1048594, it))
        })
    }

    /**
     * 重置评论提醒的加载状态
     */
    fun clearUserCommentNotifies(){
        mRefreshTime = null
        mLastTime = null
        // After this reset, the next sendGetUserCommentNotifies starts again from the first page.
        mIsFirstLoad = true
        clearUserCommentNotifiesLiveData.postValue(true)
    }

    /**
     * 发送删除评论提醒
     */
    fun sendDeleteCommentNotify(commentNotifyId:Long){
        mLogicMessage.SendDeleteUserCommentNotify(commentNotifyId, RequestLiveData {
            val code = it[1] as Int
            val msg = it[2] as String
            if (code == 0) {
                // Posts the deleted id so observers can remove that entry.
                deleteCommentNotifyLiveData.postValue(commentNotifyId)
            } else
                tipLiveData.postValue(msg)
        })
    }

    /**
     * 发送已读评论提醒
     */
    fun sendReadCommentNotifies(){
        // Passes null instead of a notification id.
        mLogicMessage.SendReadUserCommentNotify(null, RequestLiveData {
            val code = it[1] as Int
            val msg = it[2] as String
            if (code == 0) {
                readCommentNotifiesLiveData.postValue(true)
            } else
                tipLiveData.postValue(msg)
        })
    }
}
