/*
 * Loads system chat messages a page at a time, using two time cursors kept between calls. Each
 * send builds a new RequestLiveData with its own observer, then passes the page size and both
 * cursors to LogicMessage. A history load posts to getUserMessageLiveData and moves the oldest
 * cursor back. A newest load posts to getNewestMessageLiveData and moves the newest cursor
 * forward. clearUserMessage resets the cursors and the first-load flag so the next request starts
 * over.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixtetec.ixtetec.logic.LogicMessage
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.data.ChatInfoData
import com.ixtetec.ixtetec.logic.data.MessageData
import com.ixtetec.ixtetec.other.livedata.RequestLiveData
import com.ixtetec.ixtetec.utils.CollectionUtil

class SystemChatViewModel: BaseViewModel() {
    private val mLogicMessage:LogicMessage by lazy { LogicMgr.Get(LogicMessage::class.java) }
    /**
     * The code treats the last message of a list as the oldest and the first as the newest; both
     * cursors start as null.
     */
    private var mUserMessageOldestTime:Long? = null
    private var mUserMessageNewestTime:Long? = null
    private val mOnePageCount = 20

    // 区分第一次加载最新消息
    private var mIsFirstLoad:Boolean = true

    val getUserMessageLiveData = MutableLiveData<List<MessageData>>()
    val getNewestMessageLiveData = MutableLiveData<List<MessageData>>()
    fun sendGetUserMessageLiveData(source:Int,isReceiveNewestMessage:Boolean){
        val data = RequestLiveData<Array<Any?>>()
        data.observeForever{
            // Index 1 holds the code and index 2 the message. Only code 0 is success, and its
            // index 0 is an array of chat info and the message list.
            val code = it[1] as Int
            val msg = it[2] as String

            if (code == 0) {
                val data = it[0] as Array<*>
                val chatInfoData = data[0] as ChatInfoData?
                val messageDatas = CollectionUtil.castList(data[1], MessageData::class.java)

                // An empty list leaves both cursors unchanged but is still posted below.
                if (!CollectionUtil.isEmpty(messageDatas))  {
                    if (! isReceiveNewestMessage){
                        messageDatas.last()?.let { mUserMessageOldestTime = it.time }
                        // 第一次加载更新最新消息时间
                        if (mIsFirstLoad){
                            mIsFirstLoad = false
                            messageDatas.first()?.let { mUserMessageNewestTime = it.time }
                        }
                    } else{
                        // A newest-message load moves the newest cursor to the first, most recent
                        // message it got.
                        messageDatas.first()?.let { mUserMessageNewestTime = it.time }
                    }
                }

                if (! isReceiveNewestMessage){
                    getUserMessageLiveData.postValue(messageDatas)
                } else{
                    getNewestMessageLiveData.postValue(messageDatas)
                }
            } else {
                tipLiveData.postValue(msg)
            }
        }
        // The cursors are read when this line runs, so before any response both go out as null.
        mLogicMessage.SendGetUserMessage(mOnePageCount, mUserMessageOldestTime, mUserMessageNewestTime, source,data)
    }

    val clearUserMessageLiveData = MutableLiveData<Boolean>()
    fun clearUserMessage(){
        // Both cursors go out as null on the next request. mIsFirstLoad is reset to true.
        mUserMessageNewestTime = null
        mUserMessageOldestTime = null
        mIsFirstLoad = true
        clearUserMessageLiveData.postValue(true)
    }
}
