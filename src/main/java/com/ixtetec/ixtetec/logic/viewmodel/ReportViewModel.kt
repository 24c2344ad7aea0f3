/*
 * Files a report: sendReport sends it at once when localImagePaths is empty, otherwise it first
 * uploads every local image through UploadUtil, collects the remote paths in aliyunImagePaths, and
 * sends when the upload completes. Callers set target, type, text, reportId, dailyId and
 * localImagePaths before calling sendReport. The answer is an array with the error code at index 1
 * and the message at index 2. Code 0 puts the ReportData from index 0 on reportLiveData, and any
 * other code puts the message on tipLiveData.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.ixtetec.ixtetec.logic.LogicFind
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.data.ReportData
import com.ixtetec.ixtetec.other.livedata.RequestLiveData
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.utils.UploadUtil

class ReportViewModel : BaseViewModel(){
    /**
     * Looked up from LogicMgr on first use, not when the view model is built.
     */
    private val mLogicFind: LogicFind by lazy {
        LogicMgr.Get(LogicFind::class.java)
    }

    val reportLiveData = MutableLiveData<ReportData>()

    var reportId : Long? = null
    var text : String? =null
    var localImagePaths = ArrayList<String>()
    var type = 0
    var target = 0
    var dailyId : Long? =null

    var aliyunImagePaths = ArrayList<String>()

    /**
     * 举报
     */
    fun sendReport(activity: FragmentActivity){
        if (CollectionUtil.isEmpty(localImagePaths)){
            performSendReport()
        }else{
            uploadPhotosAndPerformSendReport(activity)
        }
    }

    /**
     * 上传图片并执行真正的举报
     */
    private fun uploadPhotosAndPerformSendReport(activity: FragmentActivity){
        // Cleared so a second report does not also carry remote paths left from an earlier upload.
        aliyunImagePaths.clear()
        // The report goes out from onComplete, so it carries only the paths that
        // onSuccess added.
        UploadUtil.uploadPhotos(activity, "report", localImagePaths, 0, onError = {error ->
            Tips.show(activity, error.message)
        }, onSuccess = {_, aliyunFilePath ->
            aliyunImagePaths.add(aliyunFilePath)
        }, onComplete = {
            performSendReport()
        })
    }

    /**
     * 执行举报
     */
    private fun performSendReport(){
        val requestLiveData = RequestLiveData<Array<Any>>()
        requestLiveData.observeForever{
            val errorCode = it[1] as Int
            val errorMsg = it[2] as String
            if (errorCode == 0){
                val reportData = it[0] as ReportData
                reportLiveData.postValue(reportData)
            }else{
                tipLiveData.postValue(errorMsg)
            }
        }
        // A null reportId or dailyId is sent as -1.
        mLogicFind.SendReport(target, reportId ?: -1, dailyId ?: -1, type, text, aliyunImagePaths, requestLiveData)
    }
}
