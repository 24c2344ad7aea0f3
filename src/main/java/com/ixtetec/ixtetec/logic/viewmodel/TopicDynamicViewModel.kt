/*
 * Loads the posts under a topic page by page, using an offset the client keeps itself. Each load
 * sends the current offset, a page size of 30 and the sort order. A non-empty result advances the
 * offset by its size, and clearTopicsDailies sets it back to 0.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixtetec.ixtetec.logic.LogicFind
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.data.DailyData
import com.ixtetec.ixtetec.other.livedata.RequestLiveData
import com.ixtetec.ixtetec.utils.CollectionUtil

class TopicDynamicViewModel: BaseViewModel() {
    /**
     * Fetched eagerly when the ViewModel is built.
     */
    private val mLogicFind:LogicFind = LogicMgr.Get(LogicFind::class.java)
    /**
     * 获取话题下的帖子列表
     */
    var order:Int = 0
    private var mCurrentPageIndex = 0 // 请求的起始位置（客户端控制，按已加载条数累加）
    private val mOnePageCount = 30
    val getTopicsDailiesLiveData = MutableLiveData<List<DailyData>?>()
    fun sendGetTopicsDailies(topicId: Long){
        val data = RequestLiveData<List<DailyData>>()

        data.observeForever{ lists ->
            if (!CollectionUtil.isEmpty(lists)){
                // Loads of 30, 30 and 12 items leave the offset at 72. An empty or null list posts
                // null and leaves the offset unchanged.
                mCurrentPageIndex += lists.size
                getTopicsDailiesLiveData.postValue(lists)
            } else{
                getTopicsDailiesLiveData.postValue(null)
            }
        }
        mLogicFind.SendGetTopicsDailies(topicId,mCurrentPageIndex,mOnePageCount,order,data)
    }

    /**
     * 清空缓存数据
     */
    val clearTopicsDailiesLiveData = MutableLiveData<Boolean>()
    fun clearTopicsDailies(){
        // Only the offset is reset; order keeps its value.
        mCurrentPageIndex = 0
        clearTopicsDailiesLiveData.postValue(true)
    }

}
