/*
 * Loads the user's collected items as paged lists of four kinds (mixed, daily entries, articles
 * and videos) and keeps everything loaded so far. Each sender asks its logic module for the next
 * page, starting at the size of the matching list. The reply comes through a callback. On success
 * that callback posts the new page to a LiveData and then appends it to the list. On error it
 * posts the message to tipLiveData. The clear methods empty one list and post true, so the next
 * send starts again from offset zero.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixtetec.ixtetec.logic.LogicDaily
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicMine
import com.ixtetec.ixtetec.logic.LogicRecure
import com.ixtetec.ixtetec.logic.LogicSport
import com.ixtetec.ixtetec.logic.data.ArticleData
import com.ixtetec.ixtetec.logic.data.DailyDetailData
import com.ixtetec.ixtetec.logic.data.VideoData
import com.ixtetec.ixtetec.other.livedata.RequestLiveData
import com.ixtetec.ixtetec.utils.CollectionUtil

class MyCollectionViewModel : BaseViewModel() {

    /**
     * Page size passed with every request; the offset moves by however many items actually came
     * back.
     */
    private val mOnePageCount = 20
    private val logicMine by lazy { LogicMgr.Get(LogicMine::class.java) }
    private val logicDaily by lazy { LogicMgr.Get(LogicDaily::class.java) }
    private val logicSport by lazy { LogicMgr.Get(LogicSport::class.java) }
    private val logicRecure by lazy { LogicMgr.Get(LogicRecure::class.java) }

    companion object {
        const val MY_COLLECTION_TYPE_ALL = 1
        const val MY_COLLECTION_TYPE_DYNAMIC = 2
        const val MY_COLLECTION_TYPE_ARTICLE = 3
        const val MY_COLLECTION_TYPE_VIDEO = 4
    }

    ////////////////////////////////////////UserCollection///////////////////////////////////////////

    val getUserAllLiveData = MutableLiveData<List<*>>()


    fun sendGetAll() {
        // The offset is read when the request is sent, while the list grows only in the callback.
        // A second call made before the first reply arrives would therefore ask for the same
        // offset again.
        logicMine.SendGetCollection(all.size , mOnePageCount, RequestLiveData { result ->
            val errCode = result[1] as Int
            val msg = result[2] as String
            if (errCode == 0) {
                // Only the new page is posted, not the whole accumulated list, so observers are
                // expected to append it to what they already show.
                getUserAllLiveData.postValue(result[0] as List<*>)
                all.addAll(result[0] as ArrayList<Any>)
            } else {
                tipLiveData.postValue(msg)
            }
        })
    }


    val getUserCollectionDailyLiveData = MutableLiveData<List<DailyDetailData>>()


    fun sendGetUserCollectionDaily() {
        logicDaily.SendGetCollectionDaily(dailies.size, mOnePageCount, RequestLiveData { result ->
            val errCode = result[1] as Int
            val msg = result[2] as String
            if (errCode == 0) {
                // Converts the untyped reply list into DailyDetailData items before posting it and
                // storing it.
                val dynamics = CollectionUtil.castList(result[0], DailyDetailData::class.java)
                getUserCollectionDailyLiveData.postValue(dynamics)
                dailies.addAll(dynamics)
            } else {
                tipLiveData.postValue(msg)
            }
        })
    }

    val getUserCollectionArticleLiveData = MutableLiveData<List<ArticleData>>()


    fun sendGetUserCollectionArticle() {
        logicSport.SendGetUserCollectionArticle(articles.size, mOnePageCount, RequestLiveData { result ->
            val errCode = result[1] as Int
            val msg = result[2] as String
            if (errCode == 0) {
                val articles1 = CollectionUtil.castList(result[0], ArticleData::class.java)
                getUserCollectionArticleLiveData.postValue(articles1)
                articles.addAll(articles1)
            } else {
                tipLiveData.postValue(msg)
            }
        })
    }

    val getUserCollectionVideoLiveData = MutableLiveData<List<VideoData>>()


    fun sendGetUserCollectionVideo() {
        logicRecure.sendGetUserCollectionVideo(videos.size, mOnePageCount, RequestLiveData { result ->
            val errCode = result[1] as Int
            val msg = result[2] as String
            if (errCode == 0) {
                val videos1 = CollectionUtil.castList(result[0], VideoData::class.java)
                getUserCollectionVideoLiveData.postValue(videos1)
                videos.addAll(videos1)
            } else {
                tipLiveData.postValue(msg)
            }
        })
    }

    /**
     * Emptying the list resets the next offset to 0. Posting true tells the view to drop the rows
     * it shows.
     */
    fun clearAll() {
        all.clear()
        clearUserAll.postValue(true)
    }


    val clearUserCollectionDailyLiveData = MutableLiveData<Boolean>()

    fun clearUserCollectionDaily() {
        dailies.clear()
        clearUserCollectionDailyLiveData.postValue(true)
    }

    val clearUserCollectionArticleLiveData = MutableLiveData<Boolean>()

    fun clearUserCollectionArticle() {
        articles.clear()
        clearUserCollectionArticleLiveData.postValue(true)

    }

    val clearUserCollectionVideoLiveData = MutableLiveData<Boolean>()

    fun clearUserCollectionVideo() {
        videos.clear()
        clearUserCollectionVideoLiveData.postValue(true)
    }


    /**
     * Set by clearAll. Unlike the other clear signals, it is declared here rather than next to its
     * method.
     */
    val clearUserAll = MutableLiveData<Boolean>()

    /**
     * These lists act as both the paging cursor (through their size) and the running store of
     * every item loaded since the last clear.
     */
    val all = ArrayList<Any>()
    val dailies = ArrayList<DailyDetailData>()
    val articles = ArrayList<ArticleData>()
    val videos = ArrayList<VideoData>()


}
