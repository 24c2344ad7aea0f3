/*
 * Loads a sport group's ranking page by page and sends likes, relaying results through LiveData
 * the view observes. The request filters come from sportType, dateType and orderType, whose codes
 * ITEM_TYPE_MAP pairs with the labels of each UISportGroupRankingType category. As in the member
 * view model, replies are read as payload, status code (0 is success) and tip. The item offset
 * advances with each page until clearSportGroupRanking resets it.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicSportGroup
import com.ixtetec.ixtetec.logic.data.SportGroupRankingData
import com.ixtetec.ixtetec.logic.data.SportGroupRankingDetail
import com.ixtetec.ixtetec.other.livedata.RequestLiveData
import com.ixtetec.ixtetec.view.ui.UISportGroupRankingType

class SportGroupRankingViewModel : BaseViewModel() {
    companion object {
        // 正序 反序 点赞
        const val ORDER_TYPE_NORMAL = 0
        const val ORDER_TYPE_INVERTED = 1
        const val ORDER_TYPE_GOOD = 2

        // 运动类型 计步 跑步 骑行 健身
        const val SPORT_TYPE_STEP = 0
        const val SPORT_TYPE_RUN = 1
        const val SPORT_TYPE_BIKE = 2
        const val SPORT_TYPE_FIT = 3
        // 日期类型
        const val DATE_TYPE_TODAY = 0
        const val DATE_TYPE_WEEK = 1
        const val DATE_TYPE_MONTH = 2
        const val DATE_TYPE_LAST_WEEK = 3
        const val DATE_TYPE_LAST_MONTH = 4

        /**
         * Maps each selector category's display label to the matching code among the constants
         * above; for example, the date label for last week maps to 3.
         */
        val ITEM_TYPE_MAP = mapOf(
                UISportGroupRankingType.TYPE_SPORT to mapOf("计步" to SPORT_TYPE_STEP,"跑步" to SPORT_TYPE_RUN,"骑行" to SPORT_TYPE_BIKE,"健身" to SPORT_TYPE_FIT),
                UISportGroupRankingType.TYPE_DATE to mapOf("今天" to DATE_TYPE_TODAY,"本周" to DATE_TYPE_WEEK,"本月" to DATE_TYPE_MONTH,"上周" to DATE_TYPE_LAST_WEEK,"上月" to DATE_TYPE_LAST_MONTH),
                UISportGroupRankingType.TYPE_ORDER to mapOf("正序" to ORDER_TYPE_NORMAL,"反序" to ORDER_TYPE_INVERTED,"点赞" to ORDER_TYPE_GOOD)
        )
    }
    private val mLogicSportGroup by lazy { LogicMgr.Get(LogicSportGroup::class.java) }

    // 运动类型
    var sportType = 0
    /**
     * These three filters are read when a request is sent and go out with every ranking request.
     * Changing one without calling clearSportGroupRanking would fetch the new ranking from the old
     * offset.
     */
    var dateType = 0
    var orderType = 0

    // 当前页
    private var mCurrentPageIndex: Int = 0
    // 每页数量
    private var mOnePageCount: Int = 20


    // 运动组排行成功通知
    val getSportGroupRankingLiveData = MutableLiveData<List<SportGroupRankingDetail>>()

    // 点赞通知
    val goodUserLiveData = MutableLiveData<Array<Any>>()

    val clearSportGroupRankingLiveData = MutableLiveData<Boolean>()


    /** Methods group **/
    /** 获取排行 **/
    fun sendGetSportGroupRanking(sportGroupId: Long,self : Boolean) {
        val livedata = RequestLiveData<Array<Any?>>()
        livedata.observeForever {
            val list = it[1] as Int
            val tip = it[2] as String

            if (list == 0) {
                val data = it[0] as SportGroupRankingData

                val detailList = ArrayList<SportGroupRankingDetail>()
                // The caller's own entry, when the reply has one, is put ahead of the ranked
                // entries.
                data.self?.let {
                    detailList.add(it)
                }
                detailList.addAll(data.rankings)


                // Only ranked entries advance the offset: a reply with a self entry and 20
                // rankings posts 21 items but moves the offset by 20.
                mCurrentPageIndex += data.rankings.size
                getSportGroupRankingLiveData.postValue(detailList)
            }
            else {
                tipLiveData.postValue(tip)
            }
        }
        mLogicSportGroup.SendGetSportGroupRanking(sportGroupId,mCurrentPageIndex,mOnePageCount,sportType,dateType,orderType,self,livedata)
    }

    /** 进行点赞 **/
    fun sendGoodUser(userId : Long,isGood : Boolean) {
        // Here the handler is passed to the RequestLiveData constructor instead of to
        // observeForever. On success, the raw payload array goes to goodUserLiveData unchanged.
        val livedata = RequestLiveData<Array<Any?>> {
            val list = it[1] as Int
            val tip = it[2] as String

            if (list == 0) {
                val data = it[0] as Array<Any>
                goodUserLiveData.postValue(data)


            }
            else {
                tipLiveData.postValue(tip)
            }
        }
        mLogicSportGroup.SendGoodUser(userId,isGood,livedata)
    }

    /** 清空排行 **/
    fun clearSportGroupRanking() {
        mCurrentPageIndex = 0

        clearSportGroupRankingLiveData.postValue(true)
    }
}
