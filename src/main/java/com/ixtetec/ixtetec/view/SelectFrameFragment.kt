/*
 * Lets the user scrub through a video's frames and pick one, drawing the current frame onto a
 * SurfaceView. onViewInit asks the view model to extract frames, and its observer feeds them to
 * the frame strip and shows the first one. When the surface is created, two threads start: a
 * Looper thread whose handler messages set mFramePending and notify mLock, and a draw thread that
 * waits on mLock and then paints mCurrentFramePath scaled to fit. surfaceDestroyed clears
 * mIsDrawing, wakes the draw thread and quits the looper. The pick listener receives the copied
 * path on confirm, or null from onDestroy when nothing was picked.
 */
package com.ixtetec.ixtetec.view

import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import android.view.View
import androidx.lifecycle.Observer
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentSelectFrameBinding
import com.ixtetec.ixtetec.logic.viewmodel.SelectFrameViewModel
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.DateUtils
import com.ixtetec.ixtetec.utils.FileUtils
import com.ixtetec.ixtetec.utils.ImageUtils

class SelectFrameFragment : IxtetecViewModelFragment<FragmentSelectFrameBinding, SelectFrameViewModel>(),
    SurfaceHolder.Callback {

    companion object {
        /**
         * The path travels in the arguments Bundle, and mVideoPath reads it back lazily; a
         * fragment built any other way fails at the !! on first access.
         */
        fun getInstance(videoPath: String): SelectFrameFragment {
            val selectFrameFragment = SelectFrameFragment()
            val bundle = Bundle()
            bundle.putString("videoPath", videoPath)
            selectFrameFragment.arguments = bundle
            return selectFrameFragment
        }
    }

    private val mVideoPath by lazy { arguments!!.getString("videoPath")!! }

    private val mSurfaceHolder by lazy {
        mBinding.surfaceView.holder
    }

    private var mIsDrawing: Boolean = false
    private var mCurrentFramePath: String? = null
    private var mCanvas: Canvas? = null
    /**
     * Stays null until the handler thread runs and again after surfaceDestroyed, so every send
     * goes through ?. and is dropped in those windows.
     */
    var mUpdateFrameHandle: Handler? = null
    /**
     * Hears the picked frame's path once, or null when the screen closes without a pick.
     */
    private var mOnPickListener: ((framePath: String?) -> Unit)? = null
    private var mIsFirstLoad = true
    /**
     * Set by the handler thread and cleared by the draw thread, both under mLock, so several
     * messages before one wake-up lead to a single redraw.
     */
    private var mFramePending = false
    val mLock: Any = Any()

    fun setOnPickListener(onPickListener: ((framePath: String?) -> Unit)?) {
        this.mOnPickListener = onPickListener
    }

    override fun onViewInit() {
        mSurfaceHolder.addCallback(this)

        // Scrubbing the strip only records the path and posts a message; the decoding and drawing
        // happen on the draw thread.
        mBinding.framesProgressView.onFrameProgressListener = {
            mCurrentFramePath = it
            mUpdateFrameHandle?.sendEmptyMessage(0)
        }

        mBinding.tvCancel.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View) {
                goBack(false)
            }
        })
        mBinding.tvConfirm.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View) {
                // The frame is copied to a timestamp-named JPEG under the app's external "temp"
                // folder, so the listener gets a file of its own rather than the extracted frame.
                val newImageFileName = mContext.getExternalFilesDir("temp")!!.path +
                        "/" + DateUtils.GetCurServerDate() + ".jpg"
                FileUtils.copyFile(mCurrentFramePath, newImageFileName)
                mCurrentFramePath = newImageFileName

                mOnPickListener?.invoke(mCurrentFramePath!!)
                // Cleared before goBack so that onDestroy does not call the listener a second time
                // with null.
                mOnPickListener = null
                goBack(false)
            }
        })

        mViewModel.getAllVideoFrames(requireContext(), mVideoPath)
        initObserver()
    }

    private fun initObserver() {
        mViewModel.getAllVideoFramesLiveData
            .observe(viewLifecycleOwner, Observer {
                // An empty list is ignored, so mIsFirstLoad stays true and the first non-empty
                // batch still picks its first frame.
                if (it.isEmpty()) return@Observer

                mBinding.framesProgressView.addFrames(it)

                if (mIsFirstLoad) {
                    mIsFirstLoad = false
                    mCurrentFramePath = it.first()
                    mUpdateFrameHandle?.sendEmptyMessage(0)
                }
            })
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        mIsDrawing = true
        startDrawFrame()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        synchronized(mLock) {
            mIsDrawing = false
            (mLock as Object).notifyAll()
        }
        mUpdateFrameHandle?.looper?.quitSafely()
        mUpdateFrameHandle = null
    }

    private fun startDrawFrame() {
        // Draw thread: waits on mLock and redraws the current frame each time it is notified
        Thread(Runnable {
            while (mIsDrawing) {
                synchronized(mLock) {
                    while (!mFramePending && mIsDrawing) {
                        (mLock as Object).wait()
                    }
                    // Returns straight from the thread when the surface is gone, so lockCanvas is
                    // never called on a destroyed surface.
                    if (!mIsDrawing) return@Runnable
                    mFramePending = false
                    // The canvas is locked only after a wake-up, so nothing is drawn until the
                    // handler sends its first message. mIsDrawing is re-checked after each wake,
                    // and surfaceDestroyed notifies so this loop ends.
                    mCanvas = mSurfaceHolder.lockCanvas()

                    mCurrentFramePath?.let { path ->
                        mCanvas?.let { canvas ->
                            ImageUtils.getLocalBitmap(path)?.let { bitmap ->
                                val dest =
                                    if (bitmap.width >= bitmap.height) {
                                        val top =
                                            ((mBinding.surfaceView.height / 2.0f -
                                                    (mBinding.surfaceView.width.toFloat() * bitmap.height / bitmap.width) / 2.0f)).toInt()
                                        Rect(
                                            0,
                                            top,
                                            mBinding.surfaceView.width,
                                            mBinding.surfaceView.height - top
                                        )
                                    } else {
                                        // For a 1080x1920 surface and a 1080x1920 bitmap, left =
                                        // 540 - (1920*1080/1920)/2 = 0, so the frame fills the
                                        // surface.
                                        val left =
                                            ((mBinding.surfaceView.width / 2.0f -
                                                    (mBinding.surfaceView.height.toFloat() * bitmap.width / bitmap.height) / 2.0f)).toInt()
                                        Rect(
                                            left,
                                            0,
                                            mBinding.surfaceView.width - left,
                                            mBinding.surfaceView.height
                                        )
                                    }

                                canvas.drawBitmap(bitmap, null, dest, null)
                            }
                        }
                    }

                    // Posting happens even when no frame was drawn, so a locked canvas is always
                    // released.
                    mCanvas?.let { canvas ->
                        mSurfaceHolder.unlockCanvasAndPost(canvas)
                    }
                }
            }
        }).start()
        // Handler thread: each message wakes the draw thread
        Thread(Runnable {
            Looper.prepare()
            mUpdateFrameHandle = Handler(
                Looper.myLooper()!!,
                Handler.Callback {
                    synchronized(mLock) {
                        mFramePending = true
                        (mLock as Object).notifyAll()
                    }

                    true
                })
            // This first message wakes the draw thread at once. mCurrentFramePath may still be
            // null then, so only an empty canvas is posted.
            mUpdateFrameHandle?.sendEmptyMessage(0)
            Looper.loop()
        }).start()
    }

    override fun getLayoutRes() = R.layout.fragment_select_frame

    override fun onDestroy() {
        // Left by cancel or back without a pick.
        mOnPickListener?.invoke(null)
        super.onDestroy()
    }
}
