/*
 * Turns sport-group UI actions into LogicSportGroup requests and republishes the replies through
 * LiveData fields the view observes. Requests that need a position first take a location fix from
 * GaodeMapHelper through an RxJava Observable switched to the main thread, then pass latitude,
 * longitude and city to the request. Each reply arrives on a new RequestLiveData observed forever.
 * Join, leave and background replies are arrays holding the group in slot 0, a result code in slot
 * 1 and a message in slot 2; code 0 means success, and any other code posts the message to
 * tipLiveData.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.ixtetec.ixtetec.crash.CrashApplication
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicSportGroup
import com.ixtetec.ixtetec.logic.data.SportGroupData
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.other.livedata.RequestLiveData
import com.ixtetec.ixtetec.other.map.GaodeMapHelper
import com.ixtetec.ixtetec.utils.EventBusUtil
import com.ixtetec.ixtetec.utils.Loading
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.io.File

/**
 * 运动组数据加载ViewModel
 */
class SportGroupViewModel : BaseViewModel(){
    /**
     * Offset of the next page, advanced by the size of every list loaded through
     * sendGetSportGroups; two full pages of 20 leave it at 40.
     */
    private var mCurrentPageIndex:Int=0//当前页码
    private val mOnePageCount:Int=20

    private val mLogicSportGroup: LogicSportGroup by lazy { LogicMgr.Get(LogicSportGroup::class.java) }
    /**
     * Built on first use with the application context, so both location paths share one helper.
     */
    private val mGaodeMapHelper: GaodeMapHelper by lazy { GaodeMapHelper(CrashApplication.getContext()) }

    val getSportGroupsLiveData = MutableLiveData<List<SportGroupData>>()
    val clearSportGroupsLiveData = MutableLiveData<Boolean>()
    val searchSportGroupsLiveData = MutableLiveData<List<SportGroupData>>()
    val joinSportGroupLiveData=MutableLiveData<SportGroupData>()
    val leaveSportGroupLiveData=MutableLiveData<SportGroupData>()
    val updateSportGroupBackgroundImageLiveData=MutableLiveData<SportGroupData>()
    val refreshItemJoinStateLiveData=MutableLiveData<Array<Any>>()

    /**
     * 发送加入运动组请求
     */
    fun sendJoinSportGroup(id:Long){
        // The reply is unpacked by position, so a cast fails if the array layout differs.
        mLogicSportGroup.SendJoinSportGroup(id,RequestLiveData {
            var code=it[1] as Int
            var msg=it[2] as String
            if(code== 0){
                var sportGroup=it[0] as SportGroupData
                joinSportGroupLiveData.postValue(sportGroup)

                // On success the joined group is also sent on the event bus, so listeners outside
                // this ViewModel learn of it.
                EventBusUtil.sendEvent(Event(1048582,sportGroup))
            }else{
                tipLiveData.postValue(msg)
            }
        })
    }

    /**
     * 发送离开运动组请求
     * kickOutUserId:踢出会员的id
     */
    fun sendLeaveSportGroup(id:Long,kickOutUserId:Long?){
        // kickOutUserId is forwarded as given, including null.
        mLogicSportGroup.SendLeaveSportGroup(id,kickOutUserId,RequestLiveData {
            var code=it[1] as Int
            var msg=it[2] as String
            if(code== 0){
                var sportGroup=it[0] as SportGroupData
                leaveSportGroupLiveData.postValue(sportGroup)
            }else{
                tipLiveData.postValue(msg)
            }
        })
    }

    /**
     * Search ignores the paging state: it always asks from offset 0 for up to 50 groups, with the
     * name as the only filter set.
     */
    fun sendSearchSportGroup(sportGroupName:String){
        val requestLiveData=RequestLiveData<List<SportGroupData>>()
        requestLiveData.observeForever {
            searchSportGroupsLiveData.postValue(it)
        }

        mLogicSportGroup.SendGetSportGroups(0,50,null,null,null,null,null,null,null,
                sportGroupName,null,requestLiveData)
    }

    /**
     *发送获取运动组请求
     */
    fun sendGetSportGroups(sportGroupType: Int){
        // getLocation never completes, so take(1) keeps only the first fix and ends the
        // subscription; without it every later location callback would send another page request.
        getLocation().take(1).compose(SwitchSchedulersUtil.toMainThread())
                .subscribe {
                    val requestLiveData=RequestLiveData<List<SportGroupData>>()
                    requestLiveData.observeForever {
                        // The offset grows by the number of items actually returned, so a short
                        // page of 7 after one full page moves it from 20 to 27.
                        mCurrentPageIndex+=it.size
                        getSportGroupsLiveData.postValue(it)
                    }

                    // The location-based types differ only in flags: recommend sets the fourth
                    // argument true, hot sets the fifth, and nearby sets neither. The mine type
                    // ignores the location, and any unknown type sends the recommend request.
                    when(sportGroupType){
                        SPORT_GROUP_TYPE_RECOMMEND->{
                            mLogicSportGroup.SendGetSportGroups(mCurrentPageIndex,mOnePageCount,null,
                                    true,null,it.latitude,it.longitude,it.city,null,null,
                                    null,requestLiveData)
                        }
                        SPORT_GROUP_TYPE_NEARBY->{
                            mLogicSportGroup.SendGetSportGroups(mCurrentPageIndex,mOnePageCount,null,
                                    null,null,it.latitude,it.longitude,it.city,null,null,
                                    null,requestLiveData)
                        }
                        SPORT_GROUP_TYPE_HOT->{
                            mLogicSportGroup.SendGetSportGroups(mCurrentPageIndex,mOnePageCount,null,
                                    null,true,it.latitude,it.longitude,it.city,null,null,
                                    null,requestLiveData)
                        }

                        SPORT_GROUP_TYPE_MINE->{
                            mLogicSportGroup.SendGetUserSportGroups(mCurrentPageIndex,mOnePageCount,requestLiveData)
                        }

                        else->{
                            mLogicSportGroup.SendGetSportGroups(mCurrentPageIndex,mOnePageCount,null,
                                    true,null,it.latitude,it.longitude,it.city,null,null,
                                    null,requestLiveData)
                        }
                    }

                }
    }

    fun sendUpdateSportGroupBackgroundImage(sportGroupId:Long,backgroundImage:File){
        Loading.show(CrashApplication.getContext())

        // Unlike getLocation, this source completes after its first fix, so the update below is
        // sent once.
        Observable.create<AMapLocation>(ObservableOnSubscribe { emitter ->
            mGaodeMapHelper.getLocation(AMapLocationListener { aMapLocation ->
                emitter.onNext(aMapLocation)
                emitter.onComplete()
            })

        }).compose(SwitchSchedulersUtil.toMainThread<AMapLocation>())
                .doOnError {
                    Loading.close()
                    tipLiveData.postValue(it.message)
                }
                .subscribe {
                    val requestLiveData=RequestLiveData<Array<Any?>>()

                    // The loading indicator closes on every reply, success or failure, before the
                    // code is checked.
                    requestLiveData.observeForever {
                        Loading.close()
                        var code=it[1] as Int
                        var msg=it[2] as String

                        when(code){
                            0->{
                                var sportGroup=it[0] as SportGroupData
                                updateSportGroupBackgroundImageLiveData.postValue(sportGroup)
                            }

                            else->{
                                tipLiveData.postValue(msg)
                            }
                        }
                    }

                    // Only the background image and the location fields are set; the other
                    // nullable fields are passed as null.
                    mLogicSportGroup.SendUpdateSportGroup(sportGroupId,null,null,backgroundImage,
                            null,null,it.latitude,it.longitude,it.locationDetail,it.city,requestLiveData)
                }

    }

    /**
     * Resets paging to the first page and tells observers to empty their list, so call it before
     * reloading a type from the start.
     */
    fun clear(){
        mCurrentPageIndex=0
        clearSportGroupsLiveData.postValue(true)
    }

    /**
     * 获取定位，每次定位回调都会发出
     */
    fun getLocation(): Observable<AMapLocation> {
        // Emits on every location callback and never completes, so callers must limit or dispose
        // the subscription.
        return Observable.create<AMapLocation>(ObservableOnSubscribe { emitter ->
            mGaodeMapHelper.getLocation(AMapLocationListener { aMapLocation ->
                emitter.onNext(aMapLocation)
            })
        })
    }

    /**
     * Type values accepted by sendGetSportGroups.
     */
    companion object {
        const val SPORT_GROUP_TYPE_RECOMMEND=1//推荐运动组
        const val SPORT_GROUP_TYPE_NEARBY=2//附近运动组
        const val SPORT_GROUP_TYPE_HOT=3//热门运动组
        const val SPORT_GROUP_TYPE_MINE=4//我的运动组
    }
}
