/*
 * Loads the topics a user follows page by page, and follows or unfollows topics.
 * sendGetMyFollowTopics requests the page at the running offset through LogicFind, and the
 * listener registered in init advances the offset and posts the topics, or posts the error to
 * tipLiveData. sendFollowTopic gets its reply through its own RequestLiveData instead of the
 * listener. clearMyFollowTopics rewinds the offset, and onCleared removes the listener.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixtetec.ixtetec.logic.LogicFind
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicMine
import com.ixtetec.ixtetec.logic.data.TopicData
import com.ixtetec.ixtetec.logic.data.TopicsData
import com.ixtetec.ixtetec.other.livedata.RequestLiveData

class MyTopicsViewModel: BaseViewModel(){
    private var mCurrentPageIndex = 0
    private val mOnePageCount = 20

    /**
     * 获取到的我关注的主题列表
     */
    val getMyFollowTopicsLiveData = MutableLiveData<List<TopicData>?>()
    val clearMyFollowTopicsLiveData = MutableLiveData<Boolean>()

    /**
     * 关注状态
     */
    val followTopicLiveData = MutableLiveData<TopicData>()

    private val mLogicFind by lazy {
        LogicMgr.Get(LogicFind::class.java)
    }

    private val mOnFind = object : LogicFind.Listener() {

        override fun OnGetTopic(code: Int, msg: String?, data: TopicsData?, topicClassifyId: Int) {
            // Only replies with classify id -1 are handled, which is the value this class sends
            // first in sendGetMyFollowTopics.
            if (topicClassifyId != -1)
                return
            if (code == 0) {
                data?.run {
                    // The offset grows by the topics received, so pages of 20 then 5 make the next
                    // request start at 25.
                    mCurrentPageIndex += this.topics.size
                    getMyFollowTopicsLiveData.postValue(this.topics)
                }
            } else {
                tipLiveData.postValue(msg)
            }
        }
    }

    init {
        mLogicFind.AddListener(mOnFind, javaClass.simpleName)
    }

    override fun onCleared() {
        mLogicFind.RemoveListener(mOnFind)
    }

    /**
     * 清空关注主题列表
     */
    fun clearMyFollowTopics() {
        mCurrentPageIndex = 0
        clearMyFollowTopicsLiveData.postValue(true)
    }

    /**
     *  发送获取我关注的主题请求
     */
    fun sendGetMyFollowTopics(userId: Long) {
        mLogicFind.SendGetTopics(-1, mCurrentPageIndex, mOnePageCount, false, -1, null, userId)
    }

    /**
     * 关注主题，或取消关注主题
     */
    fun sendFollowTopic(
        topicId: Long,
        follow: Boolean
    ) {
        val data = RequestLiveData<Array<Any?>>().apply {
            observeForever {
                // The reply array holds the topic at index 0, the result code at 1 and the message
                // at 2.
                val callbackCode = it[1] as Int
                val callbackMsg = it[2] as String
                if (callbackCode == 0) {
                    val topicData = it[0] as TopicData
                    followTopicLiveData.postValue(topicData)
                } else {
                    tipLiveData.postValue(callbackMsg)
                }
            }
        }
        mLogicFind.SendFollowTopic(topicId, follow, data)
    }

    fun getMyUserId(): Long {
        return LogicMgr.Get(LogicMine::class.java).GetUserData().userId
    }
}
