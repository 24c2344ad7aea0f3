/*
 * Fetches a topic's details, follows or unfollows it, and reports its follow status. The detail
 * result comes through a LogicFind listener, which is added in init and removed in onCleared, so
 * it lives as long as the ViewModel. Follow and follow-status calls instead get a fresh
 * RequestLiveData callback per call. Successful results go to their own LiveData, and any non-zero
 * code posts its message to tipLiveData.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixtetec.ixtetec.logic.LogicFind
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.data.TopicData
import com.ixtetec.ixtetec.logic.data.TopicsData
import com.ixtetec.ixtetec.other.livedata.RequestLiveData

class TopicDetailPageViewModel: BaseViewModel() {
    /**
     * 根据话题id 获取话题详细信息
     */
    val getTopicLiveData = MutableLiveData<TopicData>()
    private val mLogicFind:LogicFind by lazy { LogicMgr.Get(LogicFind::class.java) }
    /**
     * Only the first topic of a successful result is posted. A null result or empty topic list
     * posts nothing, and topicClassifyId is not used.
     */
    private val mOnFind = object : LogicFind.Listener() {
        override fun OnGetTopic(code: Int, msg: String, data: TopicsData?, topicClassifyId: Int) {
            if (code == 0) {
                data?.let {
                    it.topics.firstOrNull()?.let { topic -> getTopicLiveData.postValue(topic) }
                }
            } else {
                tipLiveData.postValue(msg)
            }
        }
    }

    init {
        // Registered under this class's simple name.
        mLogicFind.AddListener(mOnFind,javaClass.simpleName)
    }

    override fun onCleared() {
        mLogicFind.RemoveListener(mOnFind)
    }

    fun sendGetTopic(topicId: Long,topicClassifyId: Long){
        // Nothing is returned here; the answer arrives later through mOnFind.OnGetTopic.
        mLogicFind.SendGetTopics(topicId,0, 1, false, topicClassifyId, null,-1L)
    }

    /**
     * 关注话题
     */
    val followTopicLiveData = MutableLiveData<TopicData>()
    fun sendFollowTopic(topicId: Long, follow: Boolean){
        val data = RequestLiveData<Array<Any>>()
        data.observeForever{
            // Index 1 holds the code and index 2 the message; on code 0, index 0 holds the updated
            // TopicData.
            val code = it[1] as Int
            val msg = it[2] as String

            if (code == 0) {
                val topicData = it[0] as TopicData
                followTopicLiveData.postValue(topicData)
            } else {
                tipLiveData.postValue(msg)
            }
        }
        mLogicFind.SendFollowTopic(topicId,follow,data)
    }


    /**
     * 获取话题是否关注信息
     */
    val getTopicFollowLiveData = MutableLiveData<TopicData?>()
    fun sendGetTopicFollow(topicId: Long){
        val data = RequestLiveData<Array<Any>>()
        data.observeForever{
            val code = it[1] as Int
            val msg = it[2] as String

            if (code == 0) {
                // 获取到数据
                if (it[0] != null){
                    val topicData = it[0] as TopicData
                    getTopicFollowLiveData.postValue(topicData)
                } else{ // 没有返回数据
                    getTopicFollowLiveData.postValue(null)
                }
            } else {
                tipLiveData.postValue(msg)
            }
        }
        mLogicFind.SendGetTopicFollow(topicId, data)
    }
}
