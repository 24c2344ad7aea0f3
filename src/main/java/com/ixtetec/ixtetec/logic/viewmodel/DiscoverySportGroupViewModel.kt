/*
 * Backs a sport-group discovery screen: it loads the classify list, selects the first classify and
 * pages that classify's sport groups, caching loaded items per classify in mCacheMap. Each server
 * fetch of groups first gets a location fix through GaodeMapHelper and sends its latitude and
 * longitude with the query. mCurrentSelectedClassify and mCurrentPageIndex are shared by all
 * requests, so changeClassify and refreshSportGroup call clearSportGroups before fetching to
 * restart paging from zero.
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
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.util.ArrayList
import java.util.HashMap

class DiscoverySportGroupViewModel : BaseViewModel() {

    private val mGaodeMapHelper : GaodeMapHelper by lazy {
        GaodeMapHelper(CrashApplication.getContext())
    }

    private val mLogicSportGroup : LogicSportGroup by lazy {
        LogicMgr.Get(LogicSportGroup::class.java)
    }

    val getSportGroupClassifiesLiveData = MutableLiveData<List<SportGroupClassify>>() //运动组分类监听接口

    val getSportGroupsLiveData = MutableLiveData<List<SportGroupData>>() //运动组列表监听接口

    val clearSportGroupsLiveData = MutableLiveData<Boolean>()//清空列表监听接口

    val showLoadingLiveData = MutableLiveData<Boolean>()

    val changeClassifyLiveData = MutableLiveData<Int>()//切换分类时的监听接口，传的值是当前的分类

    val emptyLivaData = MutableLiveData<String>()

    var mCurrentSelectedClassify = -1  //当前选择的分类

    /**
     * Despite the name this is an item offset, not a page number: each response adds its item
     * count, so after two full pages of 20 it is 40 and the next request starts there. One counter
     * serves every classify.
     */
    var mCurrentPageIndex = 0  //当前页号

    val mOnePageCount = 20  //每页的条目数

    val mCacheMap = HashMap<Int, MutableList<SportGroupData>>()  //每个分类的数据缓存

    //拉取所有的分类
    fun sendGetSportGroupClassifies()
    {
        val reqData = RequestLiveData<List<SportGroupClassify>>()

        reqData.observeForever {
            if (CollectionUtil.isEmpty(it))
            {
                emptyLivaData.postValue("暂无数据")
                return@observeForever
            }
            //默认选择第一个分类
            mCurrentSelectedClassify = it[0].id

            //默认拉取该分类的运动组
            sendGetSportGroups(mCurrentSelectedClassify, false)

            getSportGroupClassifiesLiveData.postValue(it)

            changeClassifyLiveData.postValue(mCurrentSelectedClassify)

            for (item : SportGroupClassify in it )
            {
                // Each classify gets a fresh empty cache list here, which replaces anything
                // already cached under the same id.
                mCacheMap[item.id] = ArrayList()
            }
        }
        mLogicSportGroup.SendGetSportGroupClassifies(0, 100, reqData)
    }

    fun clearSportGroups()
    {
        //清空所有缓存数据
        for ((key, value) in mCacheMap)
        {
            // Replacing the value of an existing key is not a structural change, so assigning
            // while iterating does not break the HashMap iterator.
            mCacheMap[key] = ArrayList()
        }

        //页码置0
        mCurrentPageIndex = 0

        //通知UI清空数据
        clearSportGroupsLiveData.postValue(true)
    }

    /**
     * 清空后重新获取当前选中分类的运动组
     */
    fun refreshSportGroup()
    {
        clearSportGroups()
        sendGetSportGroups(mCurrentSelectedClassify, false)
    }


    //切换分类时调用
    fun changeClassify(classify: Int)
    {
        mCurrentSelectedClassify = classify

        clearSportGroups()

        sendGetSportGroups(classify, false)

        changeClassifyLiveData.postValue(classify)
    }

    //拉取运动组数据
    fun sendGetSportGroups(classify : Int, isLoadMore : Boolean)
    {
        //缓存中如果有数据，优先采用
        val cacheDatas = mCacheMap[classify]
        // A cached, non-empty list is reused only for a first load, while a load-more always goes
        // to the server. The cached path posts the list without touching the loading flag or
        // mCurrentPageIndex.
        if (!CollectionUtil.isEmpty(cacheDatas) && !isLoadMore)
        {
            getSportGroupsLiveData.postValue(cacheDatas)
            return
        }

        mCurrentSelectedClassify = classify

        //弹个加载框，拉取数据前，先查询下当前的经纬度
        showLoadingLiveData.postValue(true)

        //拉一次定位
        Observable.create(ObservableOnSubscribe<AMapLocation> { emitter ->
            mGaodeMapHelper.getLocation(AMapLocationListener { location ->
                emitter.onNext(location)
                emitter.onComplete()
            })
        })
            .compose(SwitchSchedulersUtil.toMainThread())
            .subscribe{

                //定位成功后，向服务器请求数据
                val reqData = RequestLiveData<List<SportGroupData>>()

                reqData.observeForever {
                    //拉取到数据后，切换分类会有bug
                    //A分类刷新数据，数据返回很慢，这时切换了B分类
                    //返回时，需要判别A分类的数据是否展示
                    if (!it.isEmpty())

                    {
                        //需要拿该运动组的真实分类id来进行验证
                        val sportGroupClassify = it[0].sportGroupRecord.classify
                        // Drops a late response whose first item belongs to a classify other than
                        // the current selection, such as classify A's reply arriving after a
                        // switch to B. The loading flag stays set in that case, and empty
                        // responses skip this check.
                        if (mCurrentSelectedClassify != sportGroupClassify)
                            return@observeForever
                    }
                    showLoadingLiveData.postValue(false)

                    mCurrentPageIndex += it.size

                    getSportGroupsLiveData.postValue(it)

                    // Because of the null-safe call, items for a classify with no cache entry are
                    // shown but not cached.
                    mCacheMap[classify]?.addAll(it)
                }

                // Sends the running offset and a page size of 20, along with the coordinates from
                // the emitted fix and the classify being fetched.
                mLogicSportGroup.SendGetSportGroups(mCurrentPageIndex, mOnePageCount, null, null, null,
                it.latitude, it.longitude, null,
                classify, null, null, reqData)
            }
    }
}
