/*
 * Checks the inputs for a new sport group, fetches the device location, then submits the group
 * with that location through LogicSportGroup. The screen fills iconFile, sportGroupName and
 * sportGroupClassify and then calls sendCreateSportGroup. The created group arrives on
 * createSportGroupLiveData, and failure messages go to tipLiveData.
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
import com.ixtetec.ixtetec.utils.Tips
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.io.File

/**
 *      description : 创建运动团
 */
class SportGroupCreatorViewModel : BaseViewModel() {
    val mLogicSportGroup by lazy {
        LogicMgr.Get(LogicSportGroup::class.java)
    }
    val mGaodeMapHelper by lazy {
        GaodeMapHelper(CrashApplication.getContext())
    }
    /**
     * Filled by sendGetSportGroupClassifies with the options that sportGroupClassify is chosen
     * from.
     */
    val getSportGroupClassifiesLiveData = MutableLiveData<List<SportGroupClassify>>()
    val createSportGroupLiveData = MutableLiveData<SportGroupData>()
    var iconFile: File? = null
    var sportGroupName: String? = null
    var sportGroupClassify: Int? = null

    fun sendGetSportGroupClassifies() {
        mLogicSportGroup.SendGetSportGroupClassifies(0, 100, getSportGroupClassifiesLiveData)
    }

    fun sendCreateSportGroup() {
        // Validation runs before the loading indicator is shown, so a missing field only produces
        // a toast and sends no request.
        var toastValue = check()
        if (toastValue != null) {
            Tips.show(CrashApplication.getContext(), toastValue)
            return
        }
        Loading.show(CrashApplication.getContext())
        // Wraps the callback-based location lookup in an Observable that emits the first reported
        // location and completes, so the submit below runs once.
        Observable.create(ObservableOnSubscribe<AMapLocation> { emitter ->
            mGaodeMapHelper.getLocation(AMapLocationListener { location ->
                emitter.onNext(location)
                emitter.onComplete()
            })
        }).compose(SwitchSchedulersUtil.toMainThread())
            .doOnError { Loading.close() }
            .subscribe {
                val requestLiveData = RequestLiveData<Array<Any?>>()
                // The result arrives as an array: index 0 holds the SportGroupData, index 1 the
                // code and index 2 the message, and code 0 means success.
                requestLiveData.observeForever {
                    Loading.close()
                    val code = it[1] as Int
                    val msg = it[2] as String
                    when (code) {
                        0 -> {// 成功
                            val data = it[0] as SportGroupData
                            createSportGroupLiveData.postValue(data)
                        }
                        else -> {// 失败
                            tipLiveData.postValue(msg)
                        }
                    }
                }
                // The !! assertions depend on check() having passed; a field reset to null before
                // the location arrives would throw here. The same iconFile fills both file
                // arguments.
                mLogicSportGroup.SendCreateSportGroup(
                    sportGroupName!!
                    , sportGroupClassify!!
                    , iconFile!!
                    , iconFile!!
                    , ""
                    , it.latitude
                    , it.longitude
                    , it.locationDetail
                    , it.city
                    , requestLiveData
                )
            }
    }

    /**
     * Returns the prompt for the first missing field, checked in the order name, type, icon; with
     * only the name set, it returns the type prompt.
     */
    fun check(): String? {
        return when {
            sportGroupName == null -> "请输入运动团名称"
            sportGroupClassify == null -> "请选择运动团类型"
            iconFile == null -> "请上传运动团头像"
            else -> null
        }
    }
}
