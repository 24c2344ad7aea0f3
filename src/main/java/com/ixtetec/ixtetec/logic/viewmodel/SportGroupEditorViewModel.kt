/*
 * Edits an existing sport group. The screen sets the name, type, introduction and icon, and
 * sendUpdateSportGroup then fetches the current location and submits the changes with it. The
 * updated group is published on updateSportGroupLiveData, and every message, whether success or
 * failure, goes to tipLiveData. Two separate live data objects receive the classify list, one for
 * each request method.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.ixtetec.ixtetec.crash.CrashApplication
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicSportGroup
import com.ixtetec.ixtetec.logic.data.SportGroupClassify
import com.ixtetec.ixtetec.logic.data.SportGroupData
import com.ixtetec.ixtetec.other.livedata.RequestLiveData
import com.ixtetec.ixtetec.other.map.GaodeMapHelper
import com.ixtetec.ixtetec.utils.Loading
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.utils.TextUtil
import io.reactivex.Observable
import java.io.File

/**
 *      description : 编辑运动团
 */
class SportGroupEditorViewModel : BaseViewModel() {
    var sportGroupName: String? = null
    var sportGroupClassify: Int? = null
    var sportGroupIntroduce: String? = null
    var iconFile: File? = null

    val mLogicSportGroup by lazy {
        LogicMgr.Get(LogicSportGroup::class.java)
    }
    val mGaodeMapHelper by lazy {
        GaodeMapHelper(CrashApplication.getContext())
    }
    val getSportGroupNameLiveData = MutableLiveData<List<SportGroupClassify>>()
    val getSportGroupClassifiesLiveData = MutableLiveData<List<SportGroupClassify>>()
    val updateSportGroupLiveData = MutableLiveData<SportGroupData>()

    fun sendGetSportGroupClassifies() {
        mLogicSportGroup.SendGetSportGroupClassifies(0, 100, getSportGroupClassifiesLiveData)
    }

    /**
     * Sends the same classify request as sendGetSportGroupClassifies but delivers the list to
     * getSportGroupNameLiveData, so each screen element can observe its own copy.
     */
    fun sendGetSportGroupName() {
        mLogicSportGroup.SendGetSportGroupClassifies(0, 100, getSportGroupNameLiveData)
    }

    fun sendUpdateSportGroup(sportGroupId: Long) {
        // The first location is emitted and the stream completes; on error, the loading indicator
        // is closed and the error message is shown as a tip.
        Observable.create<AMapLocation> { emitter ->
            mGaodeMapHelper.getLocation(AMapLocationListener { location ->
                emitter.onNext(location)
                emitter.onComplete()
            })
        }
            .compose(SwitchSchedulersUtil.toMainThread())
            .doOnError {
                Loading.close()
                tipLiveData.postValue(it.message)
            }
            .subscribe {
                val requestLiveData = RequestLiveData<Array<Any?>>()
                // The result array holds the group at index 0, the code at index 1 and the message
                // at index 2; a code of 0 posts the group and a save-success tip.
                requestLiveData.observeForever {
                    Loading.close()
                    val code = it[1] as Int
                    val msg = it[2] as String
                    when (code) {
                        0 -> {// 成功
                            val data = it[0] as SportGroupData
                            updateSportGroupLiveData.postValue(data)
                            tipLiveData.postValue("保存成功")
                        }
                        else -> {// 失败
                            tipLiveData.postValue(msg)
                        }
                    }
                }
                // An empty name stops the update only after the location has already been fetched,
                // so the user sees just a tip.
                if (TextUtil.isEmpty(sportGroupName)) {
                    tipLiveData.postValue("运动团名字不能为空")
                    return@subscribe
                }
                // Unlike creation, the nullable fields are passed through unchecked, so a missing
                // type, introduction or icon is sent as null, and the second file argument is
                // always null.
                mLogicSportGroup.SendUpdateSportGroup(
                    sportGroupId
                    , sportGroupName
                    , iconFile
                    , null
                    , sportGroupClassify
                    , sportGroupIntroduce
                    , it.latitude
                    , it.longitude
                    , it.locationDetail
                    , it.city
                    , requestLiveData
                )
            }
    }
}
