/*
 * Uploads a list of local image paths to Aliyun OSS one at a time. uploadPhotos subscribes to
 * upload for one index and delivers its results on the main thread. On success it passes the local
 * path and the returned result to onSuccess, then calls itself for the next index. Each step shows
 * a loading dialog with "n of total" when it is subscribed. The dialog is closed on a failure or
 * after the last image. onComplete fires only once, from the last image's upload.
 */
package com.ixtetec.ixtetec.utils

import android.app.Activity

import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicMine
import com.ixtetec.ixtetec.other.listener.SimpleObserver
import com.ixtetec.ixtetec.other.oss.AliyunOss

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

import java.util.ArrayList
import java.util.Locale

object UploadUtil {

    /**
     * currentUploadingIndex must be a valid index into images; an empty list fails with an index
     * error inside upload.
     */
    fun uploadPhotos(
        activity: Activity,
        aliyunDir: String,
        images: ArrayList<String>,
        currentUploadingIndex: Int,  // 0 开始
        onError: (Throwable) -> Any,
        onSuccess: (String, String) -> Any,
        onComplete: () -> Any,
    ) {
        upload(activity, aliyunDir, images, currentUploadingIndex)
            .compose(SwitchSchedulersUtil.toMainThread<Any>())
            .subscribe(object : SimpleObserver<Any>() {

                override fun onNext(any: Any) {
                    // The payload is the two-element array built in upload's onCompletion: the
                    // index, then the upload result.
                    val pair = any as Array<Any>
                    val newIndex = pair[0] as Int
                    val url = pair[1] as String

                    onSuccess(images[currentUploadingIndex], url)

                    // 未上传完则继续递归调用上传
                    if (currentUploadingIndex < (images.size - 1)) {
                        uploadPhotos(activity, aliyunDir, images, newIndex + 1, onError, onSuccess, onComplete)
                    }
                }

                // An error ends the chain, and the remaining images are not attempted.
                override fun onError(throwable: Throwable) {
                    onError(throwable)
                }

                override fun onComplete() {
                    // Only the last index's observable calls onComplete, so this runs once per
                    // batch.
                    onComplete()
                }
            })
    }

    private fun upload(
        activity: Activity,
        aliyunDir: String,
        images: List<String>,
        currentUploadingIndex: Int
    ): Observable<Any> {
        return Observable.create(
            ObservableOnSubscribe<Any> { emitter ->
                val timestamp = String.format(
                    Locale.getDefault(), "%d-%d",
                    DateUtils.GetCurServerDate(),
                    LogicMgr.Get(LogicMine::class.java).GetUserData().userId
                )
                // The file name is the MD5 of "serverDate-userId" plus the index, e.g.
                // "<md5>-2.jpg". Within one batch the names differ by index.
                val fileName = String.format(
                    Locale.getDefault(),
                    "%s-%d.jpg",
                    StringUtil.MD5(timestamp),
                    currentUploadingIndex
                )
                // Gives "tdo-app/pic/<aliyunDir>/yyyy/MM/dd/<fileName>". The date pattern ends
                // with "/", so no separator is added before the file name.
                val uploadPath = String.format(
                    Locale.getDefault(),
                    "%s/pic/%s/%s%s",
                    "tdo-app",
                    aliyunDir,
                    DateUtils.TimeToDate("yyyy/MM/dd/", DateUtils.GetCurServerDate()),
                    fileName
                )
                val uploadData = AliyunOss.PathData(uploadPath, images[currentUploadingIndex])

                // The list holds a single file, so when failure is empty, success[0] is that
                // file's result.
                val list = ArrayList<AliyunOss.PathData>()
                list.add(uploadData)

                AliyunOss.getInstance().asyncMultipartUpload(
                    list,
                    AliyunOss.getInstance().ossClient,
                    object : AliyunOss.CallBack<String> {
                        override fun onCompletion(success: List<String>, failure: List<String>) {

                            val failureTips = activity.getString(R.string.ixtetec_route_upload_fail_content)

                            // Any failure turns into onError with the localized failure message,
                            // and the dialog shown for this step is closed.
                            if (failure.isNotEmpty()) {
                                emitter.onError(Exception(failureTips))
                                activity.runOnUiThread { Loading.close() }
                            } else {
                                emitter.onNext(
                                    arrayOf<Any>(currentUploadingIndex, success[0])
                                )
                                // 判断全部上传完毕
                                if (currentUploadingIndex >= (images.size - 1)) {
                                    emitter.onComplete()
                                    // On the UI thread, after the show posted there (this callback runs on the upload's thread).
                                    activity.runOnUiThread { Loading.close() }
                                }
                            }
                        }
                    }
                )
            }
        ).doOnSubscribe {
            // This runs when uploadPhotos subscribes, before the upload starts. Index 1 of 3
            // images shows the numbers 2 and 3 in the message.
            activity.runOnUiThread {
                Loading.show(
                    activity,
                    String.format(
                        activity.getString(R.string.ixtetec_route_upload_images),
                        currentUploadingIndex + 1,
                        images.size
                    )
                )
            }
        }
    }
}
