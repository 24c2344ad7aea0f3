/*
 * Caches per-type sport statistics fetched for a user and turns them into the numbers the record
 * page shows. sendGetUserSport asks LogicFind for the data, and a successful callback fills two
 * maps keyed by SportDataStatistic.type: one for all-time totals and one for the current month.
 * Every getter reads only those maps, so until a successful response arrives the statistic getters
 * return null and the numeric getters return 0. Minute getters divide timeLen by 60. Distance
 * getters divide by 1000 and round to two decimals.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixtetec.ixtetec.logic.LogicFind
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.data.SportDataStatistic
import com.ixtetec.ixtetec.other.livedata.RequestLiveData
import com.ixtetec.ixtetec.utils.CollectionUtil
import java.math.BigDecimal

class SportRecordViewModel: BaseViewModel() {
    /**
     * Looked up from LogicMgr on first use, not when the ViewModel is built.
     */
    private val mLogicFind:LogicFind by lazy { LogicMgr.Get(LogicFind::class.java) }

    // 类型和数据一一对应
    private val mTotalSportDataStatistics = HashMap<Int, SportDataStatistic>()
    /**
     * Like the total map, entries are only overwritten and never removed, so a type missing from a
     * later response keeps its earlier value.
     */
    private val mMonSportDataStatistics = HashMap<Int, SportDataStatistic>()

    fun getCourseData(): SportDataStatistic? {
        // type=0:  运动页 --> 记录页显示的课程统计数据
        return  mTotalSportDataStatistics.get(0)
    }

    fun getWalkData(): SportDataStatistic? {
        // type=2:  运动页 --> 记录页显示的走路统计数据
        return  mTotalSportDataStatistics.get(2)
    }

    fun getRunData(): SportDataStatistic?{
        // type=1:  运动页 --> 记录页显示的跑步统计数据
        return  mTotalSportDataStatistics.get(1)
    }

    fun getMonthRunData(): SportDataStatistic?{
        // type=1:  运动页 --> 记录页显示的本月跑步统计数据
        return  mMonSportDataStatistics.get(1)
    }

    fun getBikeData(): SportDataStatistic?{
        // type=3:  运动页 --> 记录页显示的骑行统计数据
        return  mTotalSportDataStatistics.get(3)
    }

    fun getYogaData(): SportDataStatistic?{
        // type=4:  运动页 --> 记录页显示的瑜伽统计数据
        return  mTotalSportDataStatistics.get(4)
    }

    /**
     * 获取运动数据
     */
    val getUserSportDataLiveData = MutableLiveData<Boolean>()
    /**
     * The callback array carries the payload at index 0, the result code at index 1 and the
     * message at index 2.
     */
    fun sendGetUserSport(userId:Long){
        mLogicFind.SendGetUserSport(userId, RequestLiveData{
            val code = it[1] as Int
            val msg = it[2] as String

            // Only -1 counts as failure; any other code goes down the success path and reads the
            // payload.
            if (code == -1){
                getUserSportDataLiveData.postValue(false)
                tipLiveData.postValue(msg)
            } else{
                // The payload is itself an array: index 0 holds the all-time list and index 1
                // holds the monthly list.
                val data = it[0] as Array<*>
                val totalSportData = CollectionUtil.castList(data[0], SportDataStatistic::class.java)
                val monSportData = CollectionUtil.castList(data[1], SportDataStatistic::class.java)

                //类型和数据一一对应
                for (tmp in totalSportData){
                    // If a type appears twice in one list, the later entry wins.
                    mTotalSportDataStatistics.put(tmp.type, tmp)
                }
                for (tmp in monSportData){
                    mMonSportDataStatistics.put(tmp.type, tmp)
                }

                // Posted only after both maps are filled, so an observer of true can read the
                // getters.
                getUserSportDataLiveData.postValue(true)
            }
        })
    }

    fun getTotalSportMin():Int{
        // The entry keyed 9999 is read here. Integer division drops the remainder, so 150 gives 2;
        // a missing or non-positive value gives 0.
        val totalS =  mTotalSportDataStatistics.get(9999)?.timeLen?:0
        return if (totalS > 0) totalS/60 else 0
    }

    fun getMonthSportMin():Int{
        val monthS = mMonSportDataStatistics.get(9999)?.timeLen?:0
        return if (monthS > 0) monthS / 60 else 0
    }

    fun getMonthYogaMin():Int{
        val monthS = mMonSportDataStatistics.get(4)?.timeLen?:0
        return if (monthS > 0) monthS / 60 else 0
    }

    fun getMonthCourseMin():Int{
        val monthS = mMonSportDataStatistics.get(0)?.timeLen?:0
        return if (monthS > 0) monthS / 60 else 0
    }

    fun getMonthRunDistance():Float{
        // Distance is divided by 1000 and rounded half-up to two places, so 12346 gives 12.35. A
        // missing entry or zero gives 0f.
        val monthD = mMonSportDataStatistics.get(1)?.distance?:0
        return if (monthD > 0) {
            val a = monthD.toDouble() / 1000
            BigDecimal(a).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
        } else 0f
    }

    fun getMonthWalkDistance():Float{
        // Same conversion and rounding as the monthly run distance, applied to type 2.
        val monthD = mMonSportDataStatistics.get(2)?.distance?:0
        return if (monthD > 0) {
            val a = monthD.toDouble() / 1000
            BigDecimal(a).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
        } else 0f
    }

    fun getMonthBikeDistance():Float{
        // Same conversion and rounding as the monthly run distance, applied to type 3.
        val monthD = mMonSportDataStatistics.get(3)?.distance?:0
        return if (monthD > 0) {
            val a = monthD.toDouble() / 1000
            BigDecimal(a).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
        } else 0f
    }
}
