/*
 * Keeps a feed of DailyData in allDailies and fills it through three SendGetDailies requests. The
 * first page replaces the list, newest puts unseen entries in front, and load more appends unseen
 * older ones. Two cursors bound the queries: refreshTime, the server time returned with a page,
 * bounds newest from below, and mLastDailyTime, the time of the last entry of the latest page,
 * bounds first and load more from above. Each answer is an array of payload, error code and
 * message, and the payload holds the server time and then the list.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import com.ixtetec.ixtetec.logic.LogicFind
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.data.DailyData
import com.ixtetec.ixtetec.other.livedata.NonStickyLiveData
import com.ixtetec.ixtetec.other.livedata.RequestLiveData
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.DateUtils

class SocialDynamicViewModel : BaseViewModel() {
    private val mLogicFind: LogicFind = LogicMgr.Get(LogicFind::class.java)

    // 上次刷新的服务器时间
    var refreshTime : Long = 0
    val getNewestDailiesLiveData = NonStickyLiveData<List<DailyData>>()
    val getFirstDailiesLiveData = NonStickyLiveData<List<DailyData>>()
    val getLoadMoreDailiesLiveData = NonStickyLiveData<List<DailyData>>()

    // 当前所有的数据
    val allDailies = ArrayList<DailyData>()

    // 当前最后一个数据动态的时间
    private var mLastDailyTime = 0L

    companion object {
        /**
         * Number of entries asked for in every request.
         */
        const val ONE_PAGE_COUNT = 30
    }

    fun refresh() {
        // Both cursors are reset, so the first page is taken again from the current server time.
        this.refreshTime = 0
        this.mLastDailyTime = 0
        this.sendGetFirstDailies()
    }

    /**
     * 获取新动态列表
     */
    fun sendGetNewestDailies() {
        val requestLiveData = RequestLiveData<Array<Any>>()
        requestLiveData.observeForever {
            val errorCode = it[1] as Int
            val errorMsg = it[2]as String
            // Only code -1 stops here, and any other code goes on to read the payload.
            if (errorCode == -1) {
                tipLiveData.postValue(errorMsg)
                return@observeForever
            }
            @Suppress("UNCHECKED_CAST")
            val data = (it[0] as Array<Any>)
            val dailiesData = CollectionUtil.castList(data[1], DailyData::class.java)

            // With nothing new, refreshTime keeps its value and the current list is posted on
            // getFirstDailiesLiveData.
            if (CollectionUtil.isEmpty(dailiesData)) {
                getFirstDailiesLiveData.postValue(allDailies)
                return@observeForever
            }

            this.refreshTime = data[0] as Long

            // 过滤已经有的数据
            val newDailiesData = filterSame(dailiesData!!, allDailies)

            // 把最新的刷新加入之前记录的微健康
            allDailies.addAll(0, newDailiesData)

            // Posts the whole list, not just the new entries. For example, holding ids 5 and 4, a
            // reply of 6 and 5 leaves 6, 5, 4.
            getNewestDailiesLiveData.postValue(allDailies)
        }

        // Starts just after the last refresh, e.g. refreshTime 1000 asks from 1001. The bound is
        // the current server time.
        mLogicFind.SendGetDailies(
            ONE_PAGE_COUNT,
            refreshTime + 1, // 从下一个开始加载
            DateUtils.GetCurServerDate(),
            false,
            requestLiveData
        )
    }

    /**
     * 获取动态数据列表，由于是第一次，所以直接把返回结果放入 allDailies 即可
     */
    fun sendGetFirstDailies() {
        val requestLiveData = RequestLiveData<Array<Any>>()
        requestLiveData.observeForever {
            val errorCode = it[1] as Int
            val errorMsg = it[2]as String
            if (errorCode == -1) {
                tipLiveData.postValue(errorMsg)
                return@observeForever
            }
            @Suppress("UNCHECKED_CAST")
            val data = (it[0] as Array<Any>)
            // Taken from every successful answer, even an empty or repeated page.
            this.refreshTime = data[0] as Long
            val dailiesData = CollectionUtil.castList(data[1], DailyData::class.java)

            // 数据不为空的时候
            if (!CollectionUtil.isEmpty(dailiesData)) {
                // A page whose last entry has the same time as mLastDailyTime counts as already
                // received, so null is posted and allDailies is left alone. Otherwise the cursor
                // moves to that time, for example from 0 to 500 after a page ending at 500.
                val lastDailyTime = dailiesData?.lastOrNull()?.daily?.time
                if (lastDailyTime != null && mLastDailyTime == lastDailyTime){
                    getFirstDailiesLiveData.postValue(null)
                    return@observeForever
                }
                if (lastDailyTime != null){
                    mLastDailyTime = lastDailyTime
                }
            }

            allDailies.clear()
            allDailies.addAll(dailiesData)
            getFirstDailiesLiveData.postValue(dailiesData)
        }

        // Asks from time 0 up to the cursor, or up to the current server time when no page has
        // been read.
        mLogicFind.SendGetDailies(
            ONE_PAGE_COUNT,
            0,
            if (mLastDailyTime == 0L) DateUtils.GetCurServerDate() else mLastDailyTime,
            true,
            requestLiveData
        )
    }

    fun sendGetLoadMoreDailies() {
        val requestLiveData = RequestLiveData<Array<Any>>()
        requestLiveData.observeForever {
            val errorCode = it[1] as Int
            val errorMsg = it[2]as String
            if (errorCode == -1) {
                tipLiveData.postValue(errorMsg)
                return@observeForever
            }
            @Suppress("UNCHECKED_CAST")
            val data = (it[0] as Array<Any>)
            val dailiesData = CollectionUtil.castList(data[1], DailyData::class.java)

            // 数据不为空的时候
            if (!CollectionUtil.isEmpty(dailiesData)) {
                // Same repeat check as the first page, posting null on getLoadMoreDailiesLiveData.
                val lastDailyTime = dailiesData?.lastOrNull()?.daily?.time
                if (lastDailyTime != null && mLastDailyTime == lastDailyTime){
                    getLoadMoreDailiesLiveData.postValue(null)
                    return@observeForever
                }
                if (lastDailyTime != null){
                    mLastDailyTime = lastDailyTime
                }
            }

            // 过滤已经有的数据
            val newDailiesData = filterSame(dailiesData!!, allDailies)

            allDailies.addAll(newDailiesData)
            // Unlike the other two requests, posts only the newly appended entries.
            getLoadMoreDailiesLiveData.postValue(newDailiesData)
        }

        mLogicFind.SendGetDailies(
            ONE_PAGE_COUNT,
            0,
            if (mLastDailyTime == 0L) DateUtils.GetCurServerDate() else mLastDailyTime,
            false,
            requestLiveData
        )
    }

    /**
     * 过滤相同
     */
    fun filterSame(filterDailies: List<DailyData>, dailies: List<DailyData>): List<DailyData> {
        // Keeps the order of filterDailies and drops each entry whose daily.id already occurs in
        // dailies, comparing every pair. Repeats within filterDailies itself are kept.
        val newDailies = ArrayList<DailyData>()
        filterDailies.forEach { filterDaily ->
            var existFlag = false
            dailies.forEach { daily ->
                if (daily.daily.id == filterDaily.daily.id) {
                    existFlag = true
                }
            }
            if (!existFlag) {
                newDailies.add(filterDaily)
            }
        }
        return newDailies
    }
}
