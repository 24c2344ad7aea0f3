/*
 * Encodes raw YUV 4:2:0 frames into H.264 and writes them into an MP4 file at mOutputPath. It can
 * run in two modes. In the synchronous mode, startEncode is called once, then encodeFrame for each
 * frame, which also drains the encoder output. In the asynchronous mode, startEncodeYuvFile
 * installs a MediaCodec.Callback that pulls frame-sized chunks from a file through readYuvData.
 * Both modes share mReadPos, mPTS, mOutputFrameCount and mOutputBytes, and both turn the first
 * codec-config buffer into a muxer track via writeHeadInfo before starting the muxer. release
 * shuts down the codec and muxer and resets the counters.
 */
package com.ixtetec.ixtetec.other.ffmpeg

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import com.ixtetec.ixtetec.crash.CrashApplication
import com.ixtetec.ixtetec.utils.FileUtils
import com.ixtetec.ixtetec.utils.LogUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer

/**
 * CSD (Codec-Specific Data):编解码数据。AvC的CSD数据分为SPS和PPS
 */
class H264VideoEncoder(
    private val mOutputPath: String,
    private val mFPS: Int = 25,
    private val mWidth: Int = 540,
    private val mHeight: Int = 960
) {
    /**
     * Assigned by startEncodeYuvFile; readYuvData reopens this path on every call.
     */
    private var mYuvInputPath = ""
    private val mMimeType = MediaFormat.MIMETYPE_VIDEO_AVC
    /**
     * Created on first access, which is the configure call in startEncode or setCallback in
     * startEncodeYuvFile.
     */
    private val mMediaCodec: MediaCodec by lazy {
        MediaCodec.createEncoderByType(
            mMimeType
        )
    }
    /**
     * Created on first access, normally in writeHeadInfo via addTrack, or in release if encoding
     * never produced a config buffer.
     */
    private val mMediaMuxer: MediaMuxer by lazy {
        MediaMuxer(
            mOutputPath,
            MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
        )
    }
    private val mTag = javaClass.simpleName

    /**
     * Byte offset of the next unread frame in the YUV file; readYuvData and encodeFrame both
     * advance it, and release resets it to 0.
     */
    private var mReadPos = 0L
    private var mDuration: Long? = null
    private var mVideoTrackIndex = -1
    private var mAudioTrackIndex = -1
    //输出的字节长度
    private var mOutputBytes = 0L
    //输出的帧的总数量
    private var mOutputFrameCount = 0L
    //时间戳
    private var mPTS = 0L

    private var mMediaFormat: MediaFormat

    init {
        mMediaFormat = MediaFormat.createVideoFormat(mMimeType, mWidth, mHeight)
        // The double-bang makes construction throw if FFmpegHelper.getCodec finds no codec for
        // AVC.
        mMediaFormat.setInteger(
            MediaFormat.KEY_COLOR_FORMAT,
            FFmpegHelper.getColorFormat(FFmpegHelper.getCodec(mMimeType)!!, mMimeType)
        )
        // With the defaults, 540 * 6.25 * 960 gives 3,240,000 bits per second.
        mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, (mWidth * 6.25f * mHeight).toInt())
        mMediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFPS)
        // The I-frame interval is in seconds, so a key frame comes every 5 seconds, which is 125
        // frames at 25 fps.
        mMediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5)
    }

    /**
     * 返回值是读取状态(0：未读完，1：已读完) 和 该次读取到的byte字节长度
     */
    fun readYuvData(byteBuffer: ByteBuffer): Array<Int>? {
        // Each call opens a fresh stream and skips to mReadPos, so no stream stays open between
        // frames.
        val file = File(mYuvInputPath)
        if (!file.exists()) {
            LogUtils.d(mTag, "不存在文件：$mYuvInputPath")
            return null
        }
        val fis = FileInputStream(file)
        try {
            if (fis.channel.size() == 0L) {
                LogUtils.d(mTag, "The FileInputStream has no content!")
                return null
            } else {
                val bType = 3//YUV数据有3/2，Y，uv，uv
                //y，每隔1个像素取一个
                //u，每隔2个像素取一个
                //v，每隔2个像素取一个
                //y的所有像素为width与height的乘积
                //uv的所有像素为y总像素数的1/2
                var buffer = ByteArray(mWidth * mHeight * bType / 2)//YUV的字节数组，存放每一帧的YUV数据
                // On a freshly opened stream, available() gives the whole file length, so it
                // serves as the total size here.
                val audioBytes = fis.available().toLong()
                // Shrinks the buffer for a final partial frame. For a 2,000,000-byte file, reads
                // at 0 and 777,600 are full. At 1,555,200 the offset exceeds 2,000,000 - 777,600,
                // so only 444,800 bytes are read.
                if (mReadPos > audioBytes - buffer.size && mReadPos <= audioBytes) {
                    buffer = ByteArray((audioBytes - mReadPos).toInt())
                }
                fis.skip(mReadPos)
                fis.read(buffer)
                // The caller's buffer must have room for a whole frame, or put throws
                // BufferOverflowException.
                byteBuffer.put(buffer)

                LogUtils.d(mTag, "read:$mReadPos-${mReadPos + buffer.size}")
                mReadPos += buffer.size

                // Status 1 means this read reached the end of the file, so the caller can flag
                // this chunk as end of stream.
                return if (audioBytes == mReadPos) {
                    arrayOf(1, buffer.size)
                } else {
                    arrayOf(0, buffer.size)
                }
            }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fis.close()
            } catch (e: IOException) {
                // A return inside finally replaces any value returned from the try block, so a
                // failed close discards a successful read.
                return null
            }

        }
        // Reached only after one of the IOExceptions above was caught and printed.
        return null
    }

    /**
     * Sets up the synchronous mode: no callback is set, so encodeFrame has to poll the codec with
     * dequeue calls.
     */
    fun startEncode() {
        mMediaCodec.configure(mMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        mMediaCodec.start()
    }

    /**
     * Uses zero timeouts, so it never blocks. If no input buffer is free, the frame is dropped and
     * only logged, but output is still drained.
     */
    fun encodeFrame(frameInput: ByteArray) {
        val iBufIdx = mMediaCodec.dequeueInputBuffer(0)
        if (iBufIdx >= 0) {
            //取得空缓冲区
            mMediaCodec.getInputBuffer(iBufIdx)?.apply {
                clear()
                put(frameInput)//填充输入数据
                //透传presentation time (指定视频编码的播放时间)
                mPTS = mOutputFrameCount * (1000000L / mFPS)
                // At 25 fps each frame adds 1,000,000 / 25 = 40,000 µs, so frame 3 gets a PTS of
                // 120,000.
                mOutputFrameCount++
                mReadPos += frameInput.size
                //提交要编码的缓冲区
                mMediaCodec.queueInputBuffer(iBufIdx, 0, frameInput.size, mPTS, 0)
            }
        } else {
            LogUtils.d(mTag, "inputBuffer 不可用")
        }
        // Local to this call, so it only keeps a second config buffer within the same drain loop
        // from adding another track.
        var videoTrackIndex = -1
        var oBufIdx = -1
        // Keeps draining until dequeueOutputBuffer returns a negative status, such as
        // try-again-later or format-changed.
        do {
            //等待编码完成和复用包
            val info = MediaCodec.BufferInfo()
            //视频编码器的输出缓冲区
            oBufIdx = mMediaCodec.dequeueOutputBuffer(info, 0)
            if (oBufIdx >= 0) {
                mMediaCodec.getOutputBuffer(oBufIdx)?.also { encodedData ->
                    when (info.flags) {
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM -> {
                            //结束标志位
                            mMediaCodec.releaseOutputBuffer(oBufIdx, false)
                            release()
                            // The codec and muxer are already released at this point, so the rest
                            // of this drain loop is skipped.
                            return@encodeFrame
                        }
                        MediaCodec.BUFFER_FLAG_CODEC_CONFIG -> {
                            //提取CSD资料
                            if (videoTrackIndex == -1) {
                                videoTrackIndex = writeHeadInfo(encodedData, info)
                                // The muxer may start only after its track has been added, and
                                // before any writeSampleData call.
                                mMediaMuxer.start()
                                LogUtils.d(
                                    mTag,
                                    "==>写入头信息encode:$mOutputBytes-${mOutputBytes + info.size}"
                                )
                                mOutputBytes += info.size
                                //不需要输出给mMediaMuxer
                            }
                            mMediaCodec.releaseOutputBuffer(oBufIdx, false)
                        }
                        else -> {
                            //正常数据
                            //每次取出的时候，buffer的位置都是0
                            encodedData.position(info.offset)
                            encodedData.limit(info.offset + info.size)//设置ByteBuffer的可读写范围
                            // Track 0 is the first track addTrack returns, and writeHeadInfo adds
                            // only one track.
                            mMediaMuxer.writeSampleData(0, encodedData, info)
                            LogUtils.d(
                                mTag,
                                "==>encode:$mOutputBytes-${mOutputBytes + info.size}"
                            )
                            mOutputBytes += info.size
                            //编码数据写入完毕
                            //释放输出缓冲区
                            mMediaCodec.releaseOutputBuffer(oBufIdx, false)
                        }
                    }
                } ?: kotlin.run { LogUtils.d(mTag, "outputBuffer 不可用") }
            }
        } while (oBufIdx >= 0)
    }

    /**
     * Asynchronous mode: the callback must be set before configure for MediaCodec to run
     * asynchronously, which is why configure and start come last.
     */
    fun startEncodeYuvFile(
        yuvInputPath: String,
        onEncodeError: ((errorMsg: String) -> Unit)? = null,
        onEncodeCompleted: (() -> Unit)? = null
    ) {
        mYuvInputPath = yuvInputPath
        createOutputFile()
        mMediaCodec.setCallback(object : MediaCodec.Callback() {

            // Both fields live in the callback object and so persist across callbacks. inputEnded
            // ensures an empty end-of-stream buffer is queued only once.
            var videoTrackIndex = -1
            var inputEnded = false

            override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
                codec.getInputBuffer(index)!!.apply {
                    clear()
                    val result = readYuvData(this)
                    // Null covers a missing file, an empty file and a read failure; each of them
                    // ends the input with an empty end-of-stream buffer.
                    if (result == null) {
                        if (!inputEnded) {
                            inputEnded = true
                            codec.queueInputBuffer(
                                index,
                                0,
                                0,
                                mPTS,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM
                            )
                        }
                        return
                    }
                    result.let { args ->
                        val ioStatus = args[0]
                        val byteLen = args[1]
                        // A zero-length read returns without queueing this buffer and without
                        // advancing the PTS or frame count.
                        if (byteLen == 0) {
                            return
                        }
                        //pts = n * (1000 * 1000 / FPS);
                        mPTS = mOutputFrameCount * (1000000L / mFPS)
                        mOutputFrameCount++
                        when (ioStatus) {
                            0 -> {
                                codec.queueInputBuffer(index, 0, byteLen, mPTS, 0)
                            }
                            // The last chunk carries the end-of-stream flag itself, so no separate
                            // empty buffer is needed.
                            1 -> {
                                codec.queueInputBuffer(
                                    index,
                                    0,
                                    byteLen,
                                    mPTS,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM
                                )
                            }
                        }
                    }
                }
            }

            override fun onOutputBufferAvailable(
                codec: MediaCodec,
                index: Int,
                info: MediaCodec.BufferInfo
            ) {
                codec.getOutputBuffer(index)!!.apply {
                    when {
                        (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0 -> {
                            if (videoTrackIndex == -1) {
                                videoTrackIndex = writeHeadInfo(this, info)
                                mMediaMuxer.start()
                                LogUtils.d(
                                    mTag,
                                    "==>写入头信息encode:$mOutputBytes-${mOutputBytes + info.size}"
                                )
                                mOutputBytes += info.size
                                //不需要输出给mMediaMuxer
                            }
                            codec.releaseOutputBuffer(index, false)
                        }
                        (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 -> {
                            // An end-of-stream buffer may still carry the final encoded data,
                            // which is written before shutdown.
                            if (info.size > 0) {
                                position(info.offset)
                                limit(info.offset + info.size)
                                mMediaMuxer.writeSampleData(videoTrackIndex, this, info)
                                mOutputBytes += info.size
                            }
                            codec.releaseOutputBuffer(index, false)
                            // Releases the codec and muxer, which finishes the MP4, before the
                            // caller is told encoding is done.
                            release()
                            onEncodeCompleted?.invoke()
                        }
                        else -> {
                            //每次取出的时候，buffer的位置都是0
                            position(info.offset)
                            limit(info.offset + info.size)//设置ByteBuffer的可读写范围
                            mMediaMuxer.writeSampleData(videoTrackIndex, this, info)

                            LogUtils.d(
                                mTag,
                                "==>encode:$mOutputBytes-${mOutputBytes + info.size}"
                            )
                            mOutputBytes += info.size
                            //释放输出缓冲区
                            codec.releaseOutputBuffer(index, false)
                        }
                    }
                }
            }

            override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
                LogUtils.e(mTag, "onError:${e.cause}", e)
                // The encoding ends here: codec and muxer are released and the caller gets the
                // error.
                release()
                onEncodeError?.invoke("视频编码出错")
            }

            // Only logged; the muxer track format comes from writeHeadInfo instead.
            override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
                LogUtils.d(mTag, "onOutputFormatChanged")
            }

        })
        mMediaCodec.configure(mMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        mMediaCodec.start()
    }

    /**
     * Stops and releases the codec before the muxer. It then zeroes the shared counters, so the
     * next readYuvData starts at byte 0.
     */
    fun release() {
        with(mMediaCodec) {
            stop()
            release()
        }
        with(mMediaMuxer) {
            // A muxer that never started (nothing was read from the yuv file) cannot be stopped.
            if (mOutputBytes > 0) stop()
            release()
        }
        mReadPos = 0L
        mOutputBytes = 0L
        mOutputFrameCount = 0L
        mPTS = 0L
    }

    /**
     * 编码器编码输出流的头几帧为CSD (Codec-Specific Data)格式的关键帧，包含了video的必要参数集。
     * AVC的CSD格式依据编码标准参数SPS &amp; PPS进行组装。
     */
    private fun writeHeadInfo(
        outputBuffer: ByteBuffer?,
        bufferInfo: MediaCodec.BufferInfo
    ): Int {
        // Returns -1 without adding a track, so videoTrackIndex stays -1 and the next config
        // buffer tries again.
        if (outputBuffer == null) {
            LogUtils.d(mTag, "outputBuffer is null")
            return -1
        }
        //配置视频格式
        /**
         * SPS & PPS format
         */
        val outData = ByteArray(bufferInfo.size)
        // The limit is set before the position, so the position never falls outside the limit.
        outputBuffer.limit(bufferInfo.offset + bufferInfo.size)
        outputBuffer.position(bufferInfo.offset)
        outputBuffer.get(outData)
        var spsBuffer: ByteBuffer? = null
        var ppsBuffer: ByteBuffer? = null
        // Scans backward for the last 00 00 00 01 start code. The bytes before it become SPS and
        // the bytes from it onward become PPS. For a 30-byte config whose start code ends at index
        // 23, SPS gets 20 bytes and PPS gets 10. With a single leading start code, SPS is empty.
        for (index in outData.indices.reversed()) {
            if (index >= 3 && outData[index] == 0x1.toByte()
                && outData[index - 1] == 0x0.toByte()
                && outData[index - 2] == 0x0.toByte()
                && outData[index - 3] == 0x0.toByte()
            ) {
                spsBuffer = ByteBuffer.allocate(index - 3)
                ppsBuffer = ByteBuffer.allocate(bufferInfo.size - (index - 3))
                spsBuffer!!.put(outData, 0, index - 3).position(0)
                ppsBuffer.put(outData, index - 3, bufferInfo.size - (index - 3)).position(0)
                break
            }
        }
        // The csd entries are set only when a split was found; otherwise the codec's output format
        // goes to the muxer unchanged.
        val mediaFormat = mMediaCodec.outputFormat
        if (spsBuffer != null && ppsBuffer != null) {
            mediaFormat.setByteBuffer("csd-0", spsBuffer)
            mediaFormat.setByteBuffer("csd-1", ppsBuffer)
        }
        // The returned index doubles as the "already written" marker in both callers.
        return mMediaMuxer.addTrack(mediaFormat)
    }

    /**
     * 创建视频文件
     */
    private fun createOutputFile() {
        //外部储存路径
        val outputFolder =
            CrashApplication.getContext().getExternalFilesDir("ffmpegCombineVideo")!!.path
        // Creates the output folder and an empty file only if mOutputPath does not exist. The
        // folder is the app's external files dir "ffmpegCombineVideo", which is not derived from
        // mOutputPath, and the double-bang throws if that dir is unavailable.
        if (!FileUtils.isExist(mOutputPath)) {
            try {
                val f = File(outputFolder)
                //判断文件夹是否存在
                if (!f.exists()) {
                    //如果文件夹不存在，则创建新的的文件夹
                    f.mkdirs()
                }
                //创建mp4文件
                File(mOutputPath).createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
