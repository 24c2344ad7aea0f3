/*
 * Pages a user's dailies of type 2 through LogicDaily, tagging each request and the listener check
 * with the class's simple name so that only matching responses are kept. Accepted pages advance
 * the offset, are posted to the UI and accumulate in allVideosData, and clear resets both.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixtetec.ixtetec.logic.LogicDaily
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.data.DailyData
import java.util.ArrayList

class DynamicStateVideoViewModel : DynamicStateDetailViewModel(){

    private var mCurrentPageIndex = 0

    private val mOnePageCount = 20

    private val mLogicDaily = LogicMgr.Get(LogicDaily::class.java)

    val getDynamicVideoLiveData = MutableLiveData<List<DailyData>>()//拉取动态视频接口

    val clearDynamicVideoLiveData = MutableLiveData<Boolean>()  //通知UI清空列表

    val allVideosData = ArrayList<DailyData>()

    fun sendGetDynamicVideos(userId: Long)
    {
        //类型 2 为视频
        mLogicDaily.SendGetUserDailies(mCurrentPageIndex, mCurrentPageIndex + mOnePageCount,
            userId, 2, this.javaClass.simpleName)
    }


    /**
     * 清除动态视频数据
     */
    fun clear() {
        // allVideosData is emptied here.
        allVideosData.clear()
        mCurrentPageIndex = 0
        clearDynamicVideoLiveData.postValue(true)
    }

    private val mOnDaily : LogicDaily.Listener = object: LogicDaily.Listener()
    {
        override fun OnGetDailies(
            code: Int,
            msg: String,
            dailiesData: List<DailyData>?,
            extParam: String
        ) {
            if (this@DynamicStateVideoViewModel.javaClass.simpleName == extParam
                && null != dailiesData) {
                mCurrentPageIndex += dailiesData.size
                getDynamicVideoLiveData.postValue(dailiesData)
                allVideosData.addAll(dailiesData)
            }
        }
    }


    init {
        // Property initializers run in source order before this block, so mOnDaily is already
        // assigned when it is registered. onCleared removes it.
        mLogicDaily.AddListener(mOnDaily, this.javaClass.simpleName)
    }

    override fun onCleared() {
        mLogicDaily.RemoveListener(mOnDaily)
    }
}
