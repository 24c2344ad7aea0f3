/*
 * Produces a cropped image file next to the source image. startCrop derives a timestamped target
 * path, then either adds a crop fragment under the tag "UCropFragment" or reconfigures and
 * restarts the one already attached. saveResultToFile writes the result to that target path. On
 * Android Q and later it decodes the image from the Uri and scales it to the requested size; on
 * older versions it copies the file unchanged. Afterwards it checks that the written file can be
 * decoded.
 */
package com.ixtetec.ixtetec.utils

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import androidx.fragment.app.FragmentActivity

import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.crash.CrashApplication
import com.ixtetec.ixtetec.view.UCropFragment

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object UCropUtil {
    fun startCrop(
        activity: FragmentActivity,
        cropPath: String,
        width: Int,
        aspectRatioX: Float,
        aspectRatioY: Float,
        uCropResultListener: UCropFragment.UCropResultListener
    ) {
        // The crop path must contain a dot. Example: "/a/img.png" gives suffix "png" and a target
        // like "/a/img_uCrop_result_12345.png". Without a dot, index is -1 and substring(0, -1)
        // throws.
        val index = cropPath.lastIndexOf(".")
        val suffix = cropPath.substring(index + 1, cropPath.length)
        val targetFilePath =
            String.format("%s_uCrop_result_%s.%s", cropPath.substring(0, index), System.currentTimeMillis().toString(), suffix)

        // The tag lookup keeps a single crop fragment in the activity. An existing fragment gets
        // the new paths, size and listener, and is told to crop again at once.
        var fragment = activity.supportFragmentManager.findFragmentByTag("UCropFragment")
        if (fragment == null) {
            fragment = UCropFragment.getInstance(cropPath, targetFilePath, width, aspectRatioX, aspectRatioY)
            // The listener is attached before the transaction is committed, so it is already in
            // place when the fragment is added.
            fragment.uCropResultListener = uCropResultListener

            activity.supportFragmentManager
                .beginTransaction()
                .add(android.R.id.content, fragment, "UCropFragment")
                .commit()
        } else {
            fragment = (fragment as UCropFragment)
            fragment.set(cropPath, targetFilePath, width, aspectRatioX, aspectRatioY, uCropResultListener)
            fragment.startCrop()
        }
    }

    fun saveResultToFile(
        uri: Uri,
        targetFilePath: String,
        width: Int,
        aspectRatioX: Float,
        aspectRatioY: Float
    ): Boolean {
        val mContext = CrashApplication.getContext()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            var bit: Bitmap? = null
            try {
                bit = MediaStore.Images.Media.getBitmap(mContext.contentResolver, uri)
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            }

            if (bit != null) {
                val baos = ByteArrayOutputStream()
                // The output height comes from the ratio: width 600 with ratios X=4, Y=3 gives
                // 600*3/4 = 450. The bitmap is stretched to exactly this size, whatever the source
                // proportions are.
                var bitmap =
                    Bitmap.createScaledBitmap(
                        bit,
                        width,
                        (width * aspectRatioY / aspectRatioX).toInt(),
                        true
                    )
                // JPEG at quality 100 regardless of the target file's suffix.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                val file = File(targetFilePath)
                try {
                    val fos = FileOutputStream(file)
                    try {
                        fos.use {
                            it.write(baos.toByteArray())
                            it.flush()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        return false
                    }

                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }

            }

        } else {
            // Below Q the original file is copied byte for byte, so width and the aspect ratio
            // have no effect on this branch.
            val path = ContentUtil.getPath(mContext, uri)
            FileUtils.copyFile(path, targetFilePath)
        }

        // The decode check runs only when the target file exists. A null bitmap means the result
        // can't be read, so a tip is shown and false is returned.
        if (FileUtils.isExist(targetFilePath)) {
            val bitmap = ImageUtils.ConpressBitmap(targetFilePath, 30f)
            if (bitmap == null) {
                Tips.show(mContext, mContext.resources.getString(R.string.ixtetec_getpic_err))
                return false
            }
        }

        return true
    }

}
