/*
 * Splits a video into frame images with FFmpegCmdExecutor, then posts the frame list and remembers
 * the frames directory. deleteFramesDir removes that directory, and onCleared calls it too.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.ixtetec.ixtetec.other.ffmpeg.FFmpegCmdExecutor
import com.ixtetec.ixtetec.utils.FileUtils

class SelectFrameViewModel : BaseViewModel(){

    private var mFramesDir: String? = null

    val getAllVideoFramesLiveData = MutableLiveData<List<String>>()

    fun getAllVideoFrames(context: Context, video: String){
        FFmpegCmdExecutor.instance.splitVideoFrames(context, video, onSplit = {framesDir, frames ->
            mFramesDir = framesDir
            getAllVideoFramesLiveData.postValue(frames)
        })
    }

    fun deleteFramesDir(){
        // Does nothing until a split has reported a directory.
        mFramesDir?.let {
            FileUtils.deleteDirectory(it)
        }
    }

    override fun onCleared() {
        deleteFramesDir()
    }
}
