/*
 * Drives a sport group's member list: it sends paging, name search, admin-change and leave/kick
 * requests through LogicSportGroup and turns each reply into LiveData posts for the view. Every
 * reply is read as a three-slot array of payload, status code (0 is success) and tip, and the tip
 * goes to tipLiveData on failure. Only paging keeps state: an item offset that
 * sendGetSportGroupMembers advances and clearSportGroupMembers resets.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicSportGroup
import com.ixtetec.ixtetec.logic.data.SportGroupData
import com.ixtetec.ixtetec.logic.data.SportGroupMemberData
import com.ixtetec.ixtetec.logic.data.SportGroupRecordData
import com.ixtetec.ixtetec.other.livedata.RequestLiveData
import com.ixtetec.ixtetec.utils.CollectionUtil

class SportGroupMemberViewModel : BaseViewModel() {
    private val mLogicSportGroup by lazy { LogicMgr.Get(LogicSportGroup::class.java) }

    /**
     * An item offset, not a page number: it is sent as the start of the next page request.
     */
    private var mCurrentPageIndex: Int = 0
    private val mOnePageCount: Int = 20

    val getSportGroupMembers = MutableLiveData<List<SportGroupMemberData>>()
    val clearSportGroupMembers = MutableLiveData<Boolean>()
    val searchSportGroupMembers = MutableLiveData<List<SportGroupMemberData>>()
    val operateSportGroupMember = MutableLiveData<Boolean>()
    // 离开这个组
    val leaveSportGroupLiveData = MutableLiveData<SportGroupData>()

    /** Methods group **/
    /** 获取组员 **/
    fun sendGetSportGroupMembers(sportGroupId : Long) {
        // 从服务器获取
        val livedata = RequestLiveData<Array<Any?>>()
        livedata.observeForever {
            val list = it[1] as Int
            val tip = it[2] as String

            if (list == 0) {
                val data = CollectionUtil.castList(it[0],SportGroupMemberData::class.java)
                getSportGroupMembers.postValue(data)
                // Advancing by the returned size keeps short pages in step: with 20 per page,
                // offsets go 0, then 20 after a full page, then 27 if the next reply holds 7
                // members.
                mCurrentPageIndex += data.size
            }
            else {
                tipLiveData.postValue(tip)
            }
        }
        mLogicSportGroup.SendGetSportGroupMembers(sportGroupId,mCurrentPageIndex,mOnePageCount,null,null,livedata)
    }
    /** 清空组员 **/
    fun clearSportGroupMembers() {
        // Resetting the offset makes the next fetch start from the first member again.
        mCurrentPageIndex = 0
        clearSportGroupMembers.postValue(true)
    }

    /** 搜索 **/
    fun sendSearchSportGroupMember(sportGroupId : Long,userName : String) {
        val livedata = RequestLiveData<Array<Any?>>()
        livedata.observeForever {
            val list = it[1] as Int
            val tip = it[2] as String

            if (list == 0) {
                val data = CollectionUtil.castList(it[0],SportGroupMemberData::class.java)
                searchSportGroupMembers.postValue(data)
            }
            else {
                tipLiveData.postValue(tip)
            }
        }
        // Search fixes offset 0 and at most 50 results filtered by userName, and leaves the paging
        // offset untouched.
        mLogicSportGroup.SendGetSportGroupMembers(sportGroupId,0,50,userName,null,livedata)
    }

    /** 操作组员 **/
    fun sendOperateSportGroupMember(sportGroupId: Long, userId: Long, isAdmin: Boolean) {
        val livedata = RequestLiveData<Array<Any?>>()
        livedata.observeForever {
            val list = it[1] as Int
            val tip = it[2] as String

            if (list == 0) {
                // The payload holds the updated member and its record, yet observers receive only
                // a true flag.
                val data = it[0] as Array<Any>
                val member = data[0] as SportGroupMemberData
                val record = data[1] as SportGroupRecordData

                operateSportGroupMember.postValue(true)
            }
            else {
                tipLiveData.postValue(tip)
            }
        }
        mLogicSportGroup.SendOperateSportGroupMembers(sportGroupId, userId, isAdmin, livedata)
    }

    val removeCellLiveData = MutableLiveData<Long>()
    val refreshMembersCountLiveData = MutableLiveData<Int>()
    val refreshManagerCountLiveData = MutableLiveData<Int>()
    val refreshLiveData = MutableLiveData<Boolean>()
    /**
     * 离开运动组
     * @param sportGroupData
     */
    fun sendLeaveSportGroup(sportGroupData : SportGroupData, kickOutUserId : Long?, isAdmin : Boolean) {
        val livedata = RequestLiveData<Array<Any?>>()
        livedata.observeForever {
            val list = it[1] as Int
            val tip = it[2] as String
            if (list == 0) {
                val data = it[0] as SportGroupData
                // Observers get the SportGroupData that was passed in, not the one in the reply,
                // and removeCellLiveData receives kickOutUserId, which may be null.
                leaveSportGroupLiveData.postValue(sportGroupData)
                // 刷新列表，管理员成员一起刷新
                removeCellLiveData.postValue(kickOutUserId)
                refreshLiveData.postValue(true)
            }
            else {
                tipLiveData.postValue(tip)
            }
        }
        // The request is keyed by the group's record id.
        mLogicSportGroup.SendLeaveSportGroup(sportGroupData.sportGroupRecord.id,kickOutUserId,livedata)
    }
}
