/*
 * Pages through a user's albums. Each sendGetUserAlbums call asks the logic layer for the range
 * starting at the running offset. Its observer advances that offset by the number of items
 * returned and sets the no-more flag on an empty page, then forwards the list. clear resets the
 * offset and the flag and posts a clear event, so earlier pages should be dropped before fetching
 * again.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixtetec.ixtetec.logic.LogicFind
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.data.AlbumsData
import com.ixtetec.ixtetec.other.livedata.RequestLiveData

/**
 * 相册数据管理
 */
class AlbumsViewModel : BaseViewModel() {

    /**
     * 获取相册成功后，活动数据
     */
    val getUserAlbumsLiveData = MutableLiveData<List<AlbumsData>>()

    /**
     * 清空相册事件
     */
    val clearUserAlbumsLiveData = MutableLiveData<Boolean>()

    /**
     * 逻辑查找
     */
    private val mLogicFind: LogicFind = LogicMgr.Get(LogicFind::class.java)
    /**
     * 当前已获取的数据偏移
     */
    private var mCurrentPageIndex = 0

    /**
     * 获取用户相册，从当前偏移开始取一页
     */
    fun sendGetUserAlbums(userId: Long) {
        val liveData = RequestLiveData<List<AlbumsData>>()
        liveData.observeForever { albumsList ->

            if (albumsList != null){
                val count = albumsList.count()
                mCurrentPageIndex += count

                if (count == 0){
                    mIsNoMore = true
                }
            }

            getUserAlbumsLiveData.postValue(albumsList)
        }

        // The range runs from the offset to the offset plus 50, so after 50 albums the next call
        // asks for 50 to 100.
        mLogicFind.SendGetUserAlbums(mCurrentPageIndex, mCurrentPageIndex + mOnePageCount, userId, liveData)
    }

    /**
     * 重置偏移并通知清空相册
     */
    fun clear(){
        mCurrentPageIndex = 0
        mIsNoMore = false

        clearUserAlbumsLiveData.postValue(true)
    }

    /**
     * 每页获取的数量
     */
    private val mOnePageCount = 50

    /**
     * 是否没有更多
     */
    private var mIsNoMore = false
    fun isNoMore(): Boolean {
        return mIsNoMore
    }
}
