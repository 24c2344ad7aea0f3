/*
 * Pages through a daily's goods: sendGetGoods requests the page at the running offset, the
 * listener registered in init posts each successful page to getGoodsLiveData and advances the
 * offset, and errors go to tipLiveData. clearGoods rewinds the offset, and onCleared unregisters
 * the listener.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixtetec.ixtetec.logic.LogicDaily
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.data.DailyGoodDetailData

class MyGoodsViewModel : BaseViewModel() {
    private var mCurrentPageIndex = 0
    private val mOnePageCount = 20

    private val mLogicDaily by lazy {
        LogicMgr.Get(LogicDaily::class.java)
    }

    private val mOnDaily = object : LogicDaily.Listener() {
        override fun OnGetDailyGoods(
            code: Int,
            msg: String,
            dailyGoodsData: List<DailyGoodDetailData>?,
            extParam: String
        ) {
            // 只处理本ViewModel发出的请求
            if (this@MyGoodsViewModel.javaClass.simpleName != extParam)
                return
            if (code == 0) {
                dailyGoodsData?.run {
                    // The offset counts items, not pages: after replies of 20 and 7 goods, the
                    // next request starts at 27.
                    mCurrentPageIndex += this.size
                    getGoodsLiveData.postValue(this)
                }
            } else {
                tipLiveData.postValue(msg)
            }
        }
    }

    /**
     * 获取到的商品列表
     */
    val getGoodsLiveData = MutableLiveData<List<DailyGoodDetailData>?>()
    val clearGoodsLiveData = MutableLiveData<Boolean>()

    init {
        mLogicDaily.AddListener(mOnDaily, javaClass.simpleName)
    }

    override fun onCleared() {
        mLogicDaily.RemoveListener(mOnDaily)
    }

    /**
     *  发送获取我的商品请求
     */
    fun sendGetGoods(dailyId: Long, commentId: Long?) {
        // A null commentId is sent as -1, and the class name passed last comes back as extParam,
        // which the listener compares to drop replies meant for other view models.
        mLogicDaily.SendGetDailyGoods(
            dailyId, mCurrentPageIndex, mOnePageCount,
            commentId ?: -1, javaClass.simpleName
        )
    }

    /**
     * 清空商品列表，重置分页
     */
    fun clearGoods() {
        mCurrentPageIndex = 0
        clearGoodsLiveData.postValue(true)
    }
}
