/*
 * Loads a user's profile and uploads a personal background image through LogicMine. Profile
 * results are written straight into getUserInfoLiveData. The upload result comes back through the
 * listener registered in init and removed in onCleared. That listener posts true only when the
 * code is 0.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ixtetec.ixtetec.logic.LogicFind
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicMine
import com.ixtetec.ixtetec.logic.data.UserData

import java.io.File

class PersonalPageViewModel : BaseViewModel() {

    @JvmField
    val getUserInfoLiveData = MutableLiveData<UserData?>()
    @JvmField
    val uploadPersonalBackground = MutableLiveData<Boolean?>()
    private val mLogicMine: LogicMine = LogicMgr.Get(LogicMine::class.java)
    private val mLogicFind: LogicFind = LogicMgr.Get(LogicFind::class.java)
    private val mOnMine = object : LogicMine.Listener(){
        override fun UpdateUserInfo(code: Int, msg: String?) {
            uploadPersonalBackground.postValue(code == 0)
        }
    }
    private val mOnFind = object : LogicFind.Listener(){

    }

    init {
        // The listeners are tagged with this class's simple name.
        mLogicMine.AddListener(mOnMine, javaClass.simpleName)
        mLogicFind.AddListener(mOnFind, javaClass.simpleName)
    }

    override fun onCleared() {
        mLogicMine.RemoveListener(mOnMine)
        mLogicFind.RemoveListener(mOnFind)
    }

    fun sendGetUserInfo(userId: Long,skipCache : Boolean){
        mLogicMine.SendGetOtherUserInfo(userId,getUserInfoLiveData,skipCache)
    }
    fun sendUploadPersonalBackground(personalBg : String){
        // Only the path is wrapped in a File here; the outcome comes back later through mOnMine.
        LogicMgr.Get(LogicMine::class.java).SendUploadUserBg(File(personalBg))
    }




}
