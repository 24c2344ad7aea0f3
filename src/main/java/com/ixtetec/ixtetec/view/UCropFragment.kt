/*
 * Crops an image file with UCrop and passes the result on. onCreate retains the instance, loads
 * its settings from the arguments written by getInstance, and starts UCrop at once. Fields set
 * through set() are overwritten there, since onCreate assigns each field from the arguments even
 * when they are missing. When UCrop returns, onActivityResult stores the output through UCropUtil
 * and then calls the optional listener with the result path.
 */
package com.ixtetec.ixtetec.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.crash.CrashApplication
import com.ixtetec.ixtetec.utils.UCropUtil
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity

import java.io.File
import java.io.Serializable

class UCropFragment : Fragment() {
    private var mCropPath: String? = null
    private var mCropResultPath: String? = null
    private var mAspectRatioX: Float? = null
    private var mAspectRatioY: Float? = null
    private var mWidth: Int? = null

    var uCropResultListener: UCropResultListener? = null

    interface UCropResultListener : Serializable {
        fun onResult(requestCode: Int, resultCode: Int, data: Intent?, cropResultPath: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained fragment keeps its fields and listener across configuration changes while the
        // crop activity is open.
        retainInstance = true
        mCropPath = arguments?.getString("cropPath")
        mCropResultPath = arguments?.getString("cropResultPath")
        // getFloat and getInt give 0 for a missing key. With no arguments at all, these fields
        // become null and the !! in startCrop throws.
        mAspectRatioX = arguments?.getFloat("aspectRatioX")
        mAspectRatioY = arguments?.getFloat("aspectRatioY")
        mWidth = arguments?.getInt("width")
        // Because the instance is retained, onCreate runs once per fragment, so the crop is not
        // restarted on rotation.
        startCrop()
    }

    fun set(
        cropPath: String, cropResultPath: String, width: Int,
        aspectRatioX: Float, aspectRatioY: Float, uCropResultListener: UCropResultListener
    ) {
        mCropPath = cropPath
        mCropResultPath = cropResultPath
        mAspectRatioX = aspectRatioX
        mAspectRatioY = aspectRatioY
        mWidth = width
        this.uCropResultListener = uCropResultListener
    }

    fun startCrop() {
        // File throws NullPointerException if mCropPath is null.
        val file: File = File(mCropPath)
        val options: UCrop.Options = UCrop.Options()
        options.setAllowedGestures(
            UCropActivity.SCALE,  // When 'scale'-tab active
            UCropActivity.ROTATE,  // When 'rotate'-tab active
            UCropActivity.ALL
        ) // When 'aspect ratio'-tab active

        options.setAllowedGestures(
            UCropActivity.SCALE,  // When 'scale'-tab active
            UCropActivity.ROTATE,  // When 'rotate'-tab active
            UCropActivity.ALL
        ) // When 'aspect ratio'-tab active

        // Bottom controls are hidden and free-style crop lets the user resize the frame, starting
        // from the given aspect ratio.
        options.setHideBottomControls(true)
        options.setToolbarColor(ActivityCompat.getColor(CrashApplication.getContext(), R.color.ixtetec_black))
        options.setStatusBarColor(ActivityCompat.getColor(CrashApplication.getContext(), R.color.ixtetec_black))
        options.setFreeStyleCropEnabled(true)
        // Source and destination are the same Uri, so the cropped image replaces the original
        // file.
        val uCrop: UCrop = UCrop.of(
            Uri.fromFile(file),
            Uri.fromFile(file)
        )
        // Starting through the fragment sends the result to this fragment's onActivityResult
        // rather than the activity's.
        uCrop.withAspectRatio(
            mAspectRatioX!!,
            mAspectRatioY!!
        ).start(CrashApplication.getContext(), this)
    }

    /**
     * Any non-null data is handled whatever the resultCode is, but only a RESULT_OK result is
     * saved. UCrop.getOutput must then return a Uri, or the !! throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                UCropUtil.saveResultToFile(
                    UCrop.getOutput(data)!!,
                    mCropResultPath!!,
                    mWidth!!,
                    mAspectRatioX!!,
                    mAspectRatioY!!
                )
            }
            // The listener is optional and reads resultCode itself, so it sees errors too.
            if (uCropResultListener != null) {
                uCropResultListener!!.onResult(requestCode, resultCode, data, mCropResultPath!!)
            }
        }
    }

    companion object {
        const val fragmentTag = "UCropFragment"
        fun getInstance(
            cropPath: String, cropResultPath: String, width: Int,
            aspectRatioX: Float, aspectRatioY: Float
        ): UCropFragment {
            val uCropFragment: UCropFragment = UCropFragment()
            val bundle: Bundle = Bundle()
            bundle.putString("cropPath", cropPath)
            bundle.putString("cropResultPath", cropResultPath)
            bundle.putFloat("aspectRatioX", aspectRatioX)
            bundle.putFloat("aspectRatioY", aspectRatioY)
            // The keys must match those read in onCreate; a mismatched key would silently fall
            // back to null or 0.
            bundle.putInt("width", width)
            uCropFragment.setArguments(bundle)
            return uCropFragment
        }
    }
}
