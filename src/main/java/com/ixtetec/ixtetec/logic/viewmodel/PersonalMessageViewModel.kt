/*
 * Backs a chat list screen by sending requests through LogicMessage and LogicMine and turning the
 * replies into LiveData updates. Each request method makes a fresh RequestLiveData and observes
 * it. Its reply is an array: index 0 holds the payload, index 1 an Int status code and index 2 a
 * message. Code 0 posts the payload to the LiveData for that request, and any other code posts the
 * message to tipLiveData. Chat list paging is kept in mCurrentPageIndex, which sendGetChatList
 * moves forward and clearChatList resets to zero.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.logic.LogicMessage
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicMine
import com.ixtetec.ixtetec.logic.data.ChatData
import com.ixtetec.ixtetec.logic.data.ChatInfoData
import com.ixtetec.ixtetec.logic.data.UserData
import com.ixtetec.ixtetec.logic.data.UserMessageData
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.other.livedata.RequestLiveData
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.EventBusUtil
import com.ixtetec.ixtetec.view.ChatFragment
import com.ixtetec.ixtetec.view.ui.IxtetecFragment

class PersonalMessageViewModel : BaseViewModel() {
    private val mLogicMessage by lazy { LogicMgr.Get(LogicMessage::class.java) }
    private val mLogicMine by lazy { LogicMgr.Get(LogicMine::class.java) }
    val getChatListLiveData = MutableLiveData<List<ChatInfoData>>()
    val clearChatListLiveData = MutableLiveData<Boolean>()
    /**
     * Carries the raw payload array from the read request unchanged, so observers must unpack it
     * themselves.
     */
    val readChatListItemLiveData = MutableLiveData<Array<Any?>>()
    val getUserChatLiveData = MutableLiveData<ChatInfoData>()
    val topChatListItemLiveData = MutableLiveData<ChatInfoData>()
    val deleteChatListItemLiveData = MutableLiveData<Long>()


    /**
     * Counts chat items loaded so far rather than pages, and is used as the start offset of the
     * next request.
     */
    private var mCurrentPageIndex = 0
    private val mOnePageCount = 20
    fun sendGetChatList() {
        val data = RequestLiveData<Array<Any?>>()
        data.observeForever {
            val code = it[1] as Int
            val msg = it[2] as String
            if(code == 0){
                val chatList = CollectionUtil.castList(it[0], ChatInfoData::class.java)
                // The offset moves by the number of items actually returned. For example, a first
                // page of 20 moves it from 0 to 20, and a later short page of 7 moves it from 20
                // to 27.
                mCurrentPageIndex += chatList.size
                getChatListLiveData.postValue(chatList)
            }else{
                tipLiveData.postValue(msg)
            }
        }
        // Asks for the range from the current offset to the offset plus 20, so the first call
        // covers 0 to 20.
        mLogicMessage.SendGetChatList(mCurrentPageIndex, mCurrentPageIndex+mOnePageCount , data)
    }

    fun sendGetNewestRecord(lastTime: Long, fromUserId: Long) {
        val data = RequestLiveData<Array<Any?>>()
        data.observeForever {
            val code = it[1] as Int
            val msg = it[2] as String
            if(code == 0){
                val chatArray = it[0] as Array<Any?>
                val chatInfo = chatArray[0] as ChatInfoData?
                val chatList = CollectionUtil.castList(chatArray[1], ChatData::class.java)
                if(!CollectionUtil.isEmpty(chatList)){
                    chatList.first()
                }
            }else{
                tipLiveData.postValue(msg)
            }
        }
        // Requests a single record starting at 0, limited by lastTime.
        mLogicMessage.SendGetUserChat(fromUserId, 0, 1, null, lastTime, data)
    }

    fun sendGetUserDataAndGotoChatFragment(owner:IxtetecFragment,userId : Long){
        val data = RequestLiveData<UserData>()
        data.observeForever {
            if(it!=null){
                // Builds the chat screen from the loaded user and adds it to the actmain_fragments
                // container of the calling fragment; a null user opens nothing.
                val fragment = ChatFragment.getInstance(it) as IxtetecFragment
                owner.AddFragment(R.id.actmain_fragments,fragment)
            }
        }
        // Passes false in the third position, the argument that PersonalPageViewModel exposes as
        // skipCache.
        LogicMgr.Get(LogicMine::class.java).SendGetOtherUserInfo(userId, data, false)
    }

    fun clearChatList(){
        // The offset is reset before the clear is posted, so the next sendGetChatList starts again
        // at 0.
        mCurrentPageIndex = 0
        clearChatListLiveData.postValue(true)
    }

    fun sendReadChatListItem(fromUserId: Long) {
        val data = RequestLiveData<Array<Any?>>()
        data.observeForever {
            val code = it[1] as Int
            val msg = it[2] as String
            if(code == 0){
                val chatArray = it[0] as Array<Any?>
                readChatListItemLiveData.postValue(chatArray)
            }else{
                tipLiveData.postValue(msg)
            }
        }
        mLogicMessage.SendReadChatListItem(null, fromUserId, 0, data)
    }

    fun sendGetUserChat(fromUserId: Long) {
        val data = RequestLiveData<Array<Any?>>()
        data.observeForever {
            val code = it[1] as Int
            val msg = it[2] as String
            if(code == 0){
                val chatArray = it[0] as Array<Any?>
                // A null chat info ends the observer quietly, with no update and no tip.
                val chatInfo = chatArray[0] as ChatInfoData? ?: return@observeForever
                getUserChatLiveData.postValue(chatInfo)
            }else{
                tipLiveData.postValue(msg)
            }
        }
        // Two requests are sent one after the other. The chat reply goes to getUserChatLiveData,
        // and the user main result is broadcast on EventBusUtil, not through a LiveData of this
        // class.
        mLogicMessage.SendGetUserChat(fromUserId, 0, 1, null, null, data)
        mLogicMine.SendGetUserMain(RequestLiveData<UserMessageData>{
            EventBusUtil.sendEvent(Event(1048594, it))
        })
    }

    fun sendTopChatListItem(chatInfoId: Long, isTop: Boolean) {
        val data = RequestLiveData<Array<Any?>>()
        data.observeForever {
            val code = it[1] as Int
            val msg = it[2] as String
            if(code == 0){
                val chatArray = it[0] as Array<Any?>
                val chatInfo = chatArray[0] as ChatInfoData
                topChatListItemLiveData.postValue(chatInfo)
            }else{
                tipLiveData.postValue(msg)
            }
        }
        // The Boolean is sent as 1 for top and 0 for not top.
        mLogicMessage.SendTopChatListItem(chatInfoId, if(isTop) 1 else 0, data)
    }

    fun sendDeleteChatListItem(chatInfoId: Long) {
        val data = RequestLiveData<Array<Any?>>()
        data.observeForever {
            val code = it[1] as Int
            val msg = it[2] as String
            if(code == 0){
                // Posts the id passed in, since the reply payload is not read.
                deleteChatListItemLiveData.postValue(chatInfoId)
            }else{
                tipLiveData.postValue(msg)
            }
        }
        mLogicMessage.SendDeleteChatListItem(chatInfoId, data)
    }


}
