/*
 * Loads, refreshes and sends chat messages for one conversation, keeping two time cursors across
 * calls. History pages are bounded by the oldest known time. Refreshes and sends pass the newest
 * known time, and each result observer moves the matching cursor before posting to its LiveData.
 * Responses arrive as an array of payload, result code and message, and a nonzero code becomes a
 * tip, or a null list for a send. clearUserChat resets both cursors and the first-load flag so the
 * next history fetch starts over.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixtetec.ixtetec.logic.LogicMessage
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicMine
import com.ixtetec.ixtetec.logic.data.ChatData
import com.ixtetec.ixtetec.logic.data.ChatInfoData
import com.ixtetec.ixtetec.other.livedata.RequestLiveData
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.DateUtils

/**
 * 消息聊天数据管理
 */
class ChatViewModel : BaseViewModel() {

    /**
     * 逻辑MESSAGE
     */
    private val mLogicMessage: LogicMessage by lazy {
        LogicMgr.Get(LogicMessage::class.java)
    }

    /**
     * 获取聊天历史消息成功事件，附带信息数据
     * 用户向上滑动加载历史消息时触发
     */
    val getUserChatLiveData = MutableLiveData<List<ChatData>>()

    /**
     * 获取最新聊天消息成功事件，附带信息数据
     * 用户定时刷新最新聊天消息时触发
     */
    val getNewestChatLiveData = MutableLiveData<List<ChatData>>()

    /**
     * 清空消息成功事件
     */
    val clearUserChatLiveData = MutableLiveData<Boolean>()

    /**
     * 添加正在发送的聊天消息事件
     */
    val addSendingChatLiveData = MutableLiveData<ChatData>()

    /**
     * 发送聊天消息结果事件
     * 发送成功时返回发送时间与返回的对话数组
     * 返回对话数组为空时表示发送失败
     */
    val sendSendUserChatLiveData = MutableLiveData<Array<Any?>>()

    /**
     * 每页获取消息的默认数量
     */
    private val mOnePageCount = 20
    /**
     * 用户聊天历史消息最新时间,
     * 获取最新时间以后的消息
     */
    private var mUserNewestTime: Long? = null
    /**
     * 用户聊天历史消息最老时间
     */
    private var mUserChatOldestTime: Long? = null
    /**
     * 是否是获取第一页数据
     */
    private var mIsFirstLoad = true


    /**
     * 发起用户聊天消息获取事件
     * @param fromUserId 查询将此用户放在from的消息
     * @param isReceiveNewestMessage 是否接收最新的消息
     */
    fun sendGetUserChat(fromUserId: Long, isReceiveNewestMessage: Boolean) {
        val liveData = RequestLiveData<Array<Any?>>()
        liveData.observeForever { values ->
            val requestCode = values[1] as Int
            val msg = values[2] as String

            // Code 0 means success, and values[0] is itself an array whose index 1 holds the
            // message list.
            if (requestCode == 0) {
                val value = values[0] as Array<*>
                val chatDatas = CollectionUtil.castList(value[1], ChatData::class.java)

                if (!CollectionUtil.isEmpty(chatDatas) && !isReceiveNewestMessage) {

                    //记录最老消息时间
                    chatDatas.last()?.let {
                        // The last item is taken as the oldest and the first as the newest, so the
                        // list is read as newest first, and the next history page uses this time
                        // as its bound.
                        mUserChatOldestTime = it.time
                    }

                    //第一次加载是记录最新消息时间
                    if (mIsFirstLoad) {
                        // Only the first history page seeds the newest time, because later history
                        // pages are older and must not move it.
                        mIsFirstLoad = false
                        chatDatas.first()?.let {
                            mUserNewestTime = it.time
                        }
                    }
                }

                if (!isReceiveNewestMessage) {
                    getUserChatLiveData.postValue(chatDatas)
                } else {

                    //记录最新消息时间
                    if (!CollectionUtil.isEmpty(chatDatas)) {
                        // A refresh moves the newest cursor to its first item, while an empty
                        // refresh leaves it unchanged, so the next poll repeats the same bound.
                        chatDatas.first()?.let {
                            mUserNewestTime = it.time
                        }
                    }

                    getNewestChatLiveData.postValue(chatDatas)
                }
            } else {
                tipLiveData.postValue(msg)
            }
        }

        // Both paths request offset 0 and a page of 20, and the newest time is sent only for
        // refreshes, while the oldest time is sent in both cases.
        mLogicMessage.SendGetUserChat(fromUserId, 0, mOnePageCount,
            if(isReceiveNewestMessage) mUserNewestTime else null,
            mUserChatOldestTime, liveData
        )
    }

    /**
     * 清空消息
     */
    fun clearUserChat(){
        mIsFirstLoad = true
        mUserNewestTime = null
        mUserChatOldestTime = null

        clearUserChatLiveData.postValue(true)
    }

    /**
     * 发送用户聊天消息
     * @param toUserId 发送给此用户
     * @param content 聊天内容
     * @param sendTime 本地生成的发送时间
     */
    fun sendSendUserChat(toUserId: Long, content: String, sendTime: Long) {
        val liveData = RequestLiveData<Array<Any?>>()
        liveData.observeForever { values ->
            val requestCode = values[1] as Int
            val msg = values[2] as String
            if (requestCode == 0) {
                val value = values[0] as Array<*>
                val chatInfoData = value[0] as ChatInfoData
                val chatDatas = CollectionUtil.castList(value[1], ChatData::class.java)

                //记录最新消息时间
                if (!CollectionUtil.isEmpty(chatDatas)) {
                    chatDatas.first()?.let {
                        mUserNewestTime = it.time
                    }
                }

                // sendTime is echoed back so the caller can pair the result with the entry it
                // added, and a null list marks failure.
                sendSendUserChatLiveData.postValue(arrayOf(sendTime, chatDatas))
            } else {
                sendSendUserChatLiveData.postValue(arrayOf(sendTime, null))
            }
        }

        // The current newest cursor is passed with the send, and the first item of the returned
        // list then becomes the new cursor above.
        mLogicMessage.SendSendUserChat(
            mUserNewestTime, toUserId, 0, 2, content, liveData
        )
    }

    /**
     * 添加正在发送的聊天内容到list中
     * @param toUserId 发送给此用户
     * @param content 聊天内容
     */
    fun addSendingChatToList(toUserId: Long, content: String){
        // The placeholder has id -1, the signed-in user as sender and the current server date, and
        // it is only posted, so sendSendUserChat must still be called to send it.
        val mine = LogicMgr.Get(LogicMine::class.java)
        /**
         * 正在发送的聊天数据
         */
        val chatData =
            ChatData(
                -1, mine.GetUserData().userId, toUserId,
                DateUtils.GetCurServerDate(), 0, 0,
                2, content, true, null
            )

        addSendingChatLiveData.postValue(chatData)
    }
}
