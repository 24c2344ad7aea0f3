/*
 * Turns a list of image, gif and video files into one video with ffmpeg through EpEditor, and also
 * splits a video into numbered jpg frames. combineImagesToVideo copies the inputs into a scratch
 * folder, builds one ffmpeg command per gif or per run of consecutive photos that writes a raw
 * nv12 .yuv clip, and runs these commands one at a time through an RxJava Flowable whose
 * subscriber requests the next item only after the previous command succeeds. A final item ending
 * in the marker -1 carries every clip path to encodeVideos, which handles them one by one, and
 * mergeVideos then joins them when there is more than one. Results, progress and errors are
 * reported through optional callbacks, not return values.
 */
package com.ixtetec.ixtetec.other.ffmpeg

import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener
import android.content.Context
import android.view.Gravity
import com.ixtetec.ixtetec.utils.DateUtils
import com.ixtetec.ixtetec.utils.FileUtils
import com.ixtetec.ixtetec.utils.ImageUtils
import com.ixtetec.ixtetec.utils.StringUtil
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.utils.VideoUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * Construction is private, so outside code goes through instance. combineImagesToVideo,
 * encodeVideo and its output all use the ffmpegCombineVideo folder, which combineImagesToVideo
 * empties at its start.
 */
class FFmpegCmdExecutor private constructor() {

    companion object {
        /**
         * Created on first access under a lock, so concurrent first uses get the same object.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FFmpegCmdExecutor()
        }
    }

    /**
     * Used only as the log tag passed to printfMediaInfo in splitVideoFrames.
     */
    private val mTag = javaClass.simpleName

    /**
     * Returns as soon as the pipeline is subscribed, or early after a toast when copying fails;
     * the final mp4 path arrives through onCompleted. width and height go through
     * findBestSizeFromMedias first, so every clip is built at bestSize, which need not equal the
     * requested size.
     */
    fun combineImagesToVideo(
            context: Context,
            medias: Array<String>,
            videoFPS: Int,
            width: Int,
            height: Int,
            onError: ((error: String) -> Unit)? = null,
            onProgress: ((progress: Float, msg: String) -> Unit)? = null,
            onCompleted: ((outputVideo: String, msg: String) -> Unit)? = null
    ) {
        val bestSize = FFmpegHelper.findBestSizeFromMedias(medias, width, height)
        val fitWidth = bestSize.width
        val fitHeight = bestSize.height
        // Holds the copies, clips and merged output; it is deleted and recreated on each call. The
        // !! throws when getExternalFilesDir returns null, which Android does when shared storage
        // is unavailable.
        val outputDir = "${context.getExternalFilesDir("ffmpegCombineVideo")!!.path}"
        if (FileUtils.isExist(outputDir)) {
            FileUtils.deleteDirectory(outputDir)
        }
        FileUtils.createDirectories(outputDir)
        val tempImages = mutableListOf<String>()
        // 拷贝原始图片到sdcard
        var haveProcessError = medias.isNotEmpty()
        // Each input is copied as <index><extension>, e.g. /a/photo.png at index 2 becomes
        // <outputDir>/2.png, so names are unique and tempImages keeps the input order. The
        // extension starts at the last dot, so a path with no dot makes substring start at -1 and
        // throw.
        for ((mediaIndex, media) in medias.withIndex()) {
            val startIndex = media.lastIndexOf(".")
            val endIndex = media.length
            val imageType = media.substring(startIndex, endIndex)
            val output = "${outputDir}/${mediaIndex}${imageType}"
            // haveProcessError starts true only for a non-empty list and the && keeps it true only
            // while every copy succeeds; the copy is evaluated first, so one failure does not skip
            // the later copies.
            haveProcessError = FileUtils.copyFile(media, output) && haveProcessError
            tempImages.add(output)
        }
        // An empty medias array also ends here, with the toast and no callback at all.
        if (!haveProcessError) {
            Tips.show(context, "合并出错，请重试")
            return
        }
        // Overall progress: 0.02 at start, 0.02 to 0.52 while encoding, 0.52 to 1.0 while merging.
        var combineProgress = 0.02f
        val outputVideos = mutableListOf<String>()
        // The emitter builds every command up front on its own thread and pushes them all, while
        // the subscriber below runs them one at a time. outputVideos is filled here in final
        // order, one entry per clip or pass-through file.
        Flowable.create<FFmpegCmdList>({
            var imageIndex = 0
            // imageIndex also advances inside the photo-collecting loop, so each photo lands in
            // exactly one command. Example: tempImages 0.jpg, 1.png, 2.mp4, 3.gif with isPhoto
            // false only for the mp4 gives a concat command for 0.jpg and 1.png writing 0.yuv,
            // passes 2.mp4 through, and a gif command writing 3.yuv; outputVideos becomes 0.yuv,
            // 2.mp4, 3.yuv.
            while (imageIndex < tempImages.size) {
                val image = tempImages[imageIndex]
                var cmd: FFmpegCmdList? = null
                val outputVideo: String
                if (FFmpegHelper.isPhoto(image)) {
                    // 检验图片类型
                    if (VideoUtil.getMimeType(image).endsWith("gif")) {
                        // 把gif导出yuv视频
                        outputVideo = "${outputDir}/${tempImages.indexOf(image)}.yuv"
                        // The path is recorded before its command runs; the end item is reached
                        // only after every earlier command has succeeded, so the file exists by
                        // then.
                        outputVideos.add(outputVideo)
                        cmd = getGif2VideoCmd(
                                image,
                                videoFPS,
                                fitWidth, fitHeight,
                                outputVideo
                        )
                    } else {
                        // A run of consecutive photos becomes a single command; the run ends at
                        // the first file isPhoto rejects.
                        val images = mutableListOf<String>()
                        images.add(image)
                        // 收集所有连续的图片
                        for (index in tempImages.indexOf(image) + 1 until tempImages.size) {
                            val otherImage = tempImages[index]
                            if (FFmpegHelper.isPhoto(otherImage)) {
                                images.add(otherImage)
                                // 已收集的图片不再单独处理
                                imageIndex++
                            } else {
                                break
                            }
                        }
                        // 把连续的图片导出yuv视频
                        outputVideo = "${outputDir}/${tempImages.indexOf(image)}.yuv"
                        outputVideos.add(outputVideo)
                        cmd = getCombineImagesToVideoCmd(
                                images.toTypedArray(),
                                videoFPS,
                                fitWidth, fitHeight,
                                outputVideo
                        )
                    }
                } else {
                    // Files isPhoto rejects are not converted here; encodeVideo later compresses
                    // them as they are.
                    outputVideos.add(image)
                }
                // Steps past the current file; together with the increments in the collecting loop
                // this lands on the first file not yet handled.
                imageIndex++
                cmd?.let { _cmd ->
                    it.onNext(_cmd)
                }
            }

            // 通知结束
            var endCmd = FFmpegCmdList()
            // The end item lists the clip paths with -1 appended last, the marker onNext tests
            // for; a command item instead ends with its output path.
            endCmd.addAll(outputVideos)
            endCmd.add("-1")
            it.onNext(endCmd)

            // 开始处理
            onProgress?.invoke(combineProgress, "开始处理视频..")
        }, BackpressureStrategy.ERROR)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(object : Subscriber<FFmpegCmdList> {
                    // Kept so onNext can pull the next item or stop the stream.
                    private lateinit var subscription: Subscription

                    override fun onComplete() {

                    }

                    override fun onSubscribe(s: Subscription) {
                        subscription = s
                        // Only one item is requested at a time; the next request comes from a
                        // command's onSuccess, which keeps the ffmpeg runs strictly in sequence.
                        s.request(1)
                    }

                    // Two kinds of items arrive: commands to run, and the final list of clip paths
                    // ending in -1.
                    override fun onNext(cmdList: FFmpegCmdList) {
                        // 处理图片到yuv视频
                        if (cmdList[cmdList.size - 1] == "-1") {
                            // 所有图片已转为yuv视频，编码并合并所有视频
                            val processedVideos = cmdList.subList(0, cmdList.size - 1)
                            // Encoding progress p in 0..1 maps to 0.02 + 0.5p, e.g. p = 0.5 gives
                            // 0.27.
                            encodeVideos(
                                    context,
                                    processedVideos,
                                    videoFPS,
                                    fitWidth,
                                    fitHeight,
                                    { progress ->
                                        combineProgress = 0.02f + 0.5f * progress
                                        onProgress?.invoke(combineProgress, "压缩视频中..")
                                    },
                                    onError
                            ) {
                                // Several encoded files are merged into a new mp4 named from the
                                // MD5 of the current server date; a single file goes to
                                // onCompleted as it is. The list is not empty here because medias
                                // was non-empty.
                                if (it.size > 1) {
                                    val outputVideo = "${context.getExternalFilesDir("ffmpegCombineVideo")!!.path}/" +
                                            "${StringUtil.MD5(DateUtils.GetCurServerDate().toString())}.mp4"
                                    // 执行视频合并
                                    mergeVideos(
                                            context,
                                            it,
                                            videoFPS,
                                            fitWidth, fitHeight,
                                            outputVideo,
                                            { progress ->
                                                combineProgress = 0.52f + 0.48f * progress
                                                // Merge progress maps to 0.52 + 0.48p, so p = 1
                                                // reports 1.0.
                                                onProgress?.invoke(combineProgress, "正在合并视频..")
                                            },
                                            onError,
                                            {
                                                onCompleted?.invoke(it, "视频处理完毕")
                                            }
                                    )
                                } else {
                                    onCompleted?.invoke(it[0], "视频处理完毕")
                                }
                            }
                            // Stops the command stream once the end item has been handed on;
                            // encodeVideos runs on its own subscription.
                            subscription.cancel()
                        } else {
                            // Runs one ffmpeg command; the next item is requested only on success,
                            // so later clips wait for earlier ones.
                            EpEditor.execCmd(cmdList.buildString(), 0, object : OnEditorListener {
                                override fun onSuccess() {
                                    subscription.request(1)
                                }

                                override fun onFailure() {
                                    // This resolves to the subscriber's own onError below, which
                                    // passes the Throwable's text to the caller's onError; the
                                    // stream is then cancelled, so the end item is never processed
                                    // and onCompleted does not fire.
                                    onError(Throwable("视频处理出错"))
                                    subscription.cancel()
                                }

                                override fun onProgress(progress: Float) {

                                }
                            })
                        }
                    }

                    override fun onError(t: Throwable?) {
                        // t.toString() includes the class name, e.g. java.lang.Throwable: 视频处理出错.
                        onError?.invoke(t.toString())
                    }

                })
    }

    /**
     * 将单路视频编码为H264
     */
    fun encodeVideo(
            context: Context,
            video: String,
            videoFPS: Int,
            videoWidth: Int,
            videoHeight: Int,
            progressListener: ((progress: Float) -> Unit)? = null,
            errorListener: ((errorMsg: String) -> Unit)? = null,
            onEncodeCompleted: ((processedVideo: String) -> Unit)? = null
    ) {
        // Raw .yuv clips are encoded by H264VideoEncoder and then given the empty mp3 from the
        // assets as sound track; any other file is cropped and scaled by compressVideo. Example:
        // /d/0.yuv becomes /d/0_H264.mp4 and then /d/0_H264_NoAudio.mp4, while /d/2.mp4 becomes
        // /d/2_result.mp4. progressListener is only fed on the compressVideo path.
        if (video.endsWith("yuv")) {
            val outputFilePath = video.substring(0, video.lastIndexOf("."))
            val outputH264Video = "${outputFilePath}_H264.mp4"
            val videoEncoder = H264VideoEncoder(
                    outputH264Video,
                    videoFPS, videoWidth, videoHeight
            )
            // The .yuv file is deleted only after encoding succeeds, and the asset is copied into
            // the ffmpegCombineVideo folder again for every clip.
            videoEncoder.startEncodeYuvFile(video, errorListener) {
                FileUtils.deleteFile(video)

                // 加载空音频
                FileUtils.copyAssetsFile2Local(
                        context, "voice/empty_voice.mp3",
                        "${context.getExternalFilesDir("ffmpegCombineVideo")!!.path}"
                )
                val emptyVoice = "${context.getExternalFilesDir("ffmpegCombineVideo")!!.path}/empty_voice.mp3"
                // onEncodeCompleted receives addAudio's output path, not outputH264Video.
                addAudio(outputH264Video, emptyVoice, errorListener) {
                    onEncodeCompleted?.invoke(it)
                }
            }
        } else {
            val outputFilePath = video.substring(0, video.lastIndexOf("."))
            val outputVideo = "${outputFilePath}_result.mp4"
            // compressVideo's completion callback carries no path, so outputVideo computed here is
            // what onEncodeCompleted receives.
            compressVideo(
                    context,
                    video,
                    videoFPS,
                    videoWidth,
                    videoHeight,
                    outputVideo,
                    { progress ->
                        progressListener?.invoke(progress)
                    },
                    errorListener,
                    {
                        onEncodeCompleted?.invoke(outputVideo)
                    }
            )
        }
    }

    /**
     * 将所有视频编码为H264
     */
    fun encodeVideos(
            context: Context,
            videos: List<String>,
            videoFPS: Int,
            videoWidth: Int,
            videoHeight: Int,
            progressListener: ((progress: Float) -> Unit)? = null,
            onError: ((errorMsg: String) -> Unit)? = null,
            onEncodeCompleted: ((processedVideos: ArrayList<String>) -> Unit)? = null
    ) {
        // Files are handled strictly one after another with the same request(1) pattern as
        // combineImagesToVideo, so outputVideos keeps the input order.
        var progress = 0.0f
        val outputVideos = arrayListOf<String>()
        // All paths are emitted at once, followed by the -1 end marker; a path that is exactly -1
        // would be taken as the end.
        Flowable.create<String>({
            for (video in videos) {
                it.onNext(video)
            }

            // 通知结束
            it.onNext("-1")
        }, BackpressureStrategy.ERROR)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(object : Subscriber<String> {
                    private lateinit var subscription: Subscription

                    override fun onComplete() {

                    }

                    override fun onSubscribe(s: Subscription) {
                        subscription = s
                        // Later paths are requested only from encodeVideo's completion callback.
                        s.request(1)
                    }

                    override fun onNext(filePath: String) {
                        if (filePath == "-1") {
                            // Reached only after every earlier file finished, so outputVideos
                            // holds one result per input.
                            subscription.cancel()
                            onEncodeCompleted?.invoke(outputVideos)
                        } else {
                            // progressListener is passed as null, so progress moves only in
                            // whole-file steps below.
                            encodeVideo(
                                    context,
                                    filePath,
                                    videoFPS,
                                    videoWidth,
                                    videoHeight,
                                    null,
                                    { errorMsg ->
                                        // A failed file ends the run: the caller gets the error
                                        // and nothing further is encoded.
                                        onError?.invoke(errorMsg)
                                        subscription.cancel()
                                    }
                            ) {
                                // Each finished file adds 1/size: with 3 files progress goes about
                                // 0.333, 0.667, 1.0 in float arithmetic.
                                progress += (1.0f / videos.size)
                                progressListener?.invoke(progress)
                                outputVideos.add(it)
                                subscription.request(1)
                            }
                        }
                    }

                    override fun onError(t: Throwable?) {

                    }
                })
    }

    /**
     * 将gif转视频
     *
     * @param image 原图
     * @param videoFPS
     * @param fitWidth
     * @param fitHeight
     * @param outputVideo 输出视频
     */
    private fun getGif2VideoCmd(
            image: String,
            videoFPS: Int,
            fitWidth: Int, fitHeight: Int,
            outputVideo: String
    ): FFmpegCmdList {
        // imageFitSize comes from the gif's bounds and the target size; the filter scales to its
        // width keeping the aspect ratio (height -1), pads to imageFitSize with black centred, and
        // -s then sets the frame to fitWidth x fitHeight. nv12 with a .yuv output makes ffmpeg
        // write raw frames, which encodeVideo later feeds to H264VideoEncoder.
        val imageBound = ImageUtils.getLocalBitmapBound(image)
        val imageFitSize = FFmpegHelper.getFitSize(
                imageBound.width, imageBound.height,
                fitWidth, fitHeight
        )
        val cmd = FFmpegCmdList()
                .append("-i")
                .append(image)
                .append("-vf")
                .append("scale=${imageFitSize.width}:-1,pad=${imageFitSize.width}:${imageFitSize.height}:(ow-iw)/2:(oh-ih)/2:black")
                .append("-pix_fmt")
                .append("nv12")
                .append("-r")
                .append(videoFPS.toString())
                .append("-b:v")
                .append("10000k")
                .append("-s")
                .append("${fitWidth}x${fitHeight}")
                .append(outputVideo)
        return cmd
    }

    /**
     * 多组图片合成视频
     * 每张图片随机带有向上、向下、向左、向右的镜头移动效果
     *
     * @param images
     * @param videoFPS
     * @param fitWidth
     * @param fitHeight
     * @param outputVideo
     */
    private fun getCombineImagesToVideoCmd(
            images: Array<String>,
            videoFPS: Int,
            fitWidth: Int, fitHeight: Int,
            outputVideo: String
    ): FFmpegCmdList {
        // 每个镜头时长
        val videoDuration = 3
        // 缩放倍率
        val zoom = 3f
        // 生成filter_complex
        val filterComplex = StringBuilder()
        // One chain per input: scale to fit inside fitWidth x fitHeight, pad to padSize, pan and
        // zoom, force the output size and a square sample aspect, then label it [v<index>].
        for (image in images) {
            // 随机生成镜头视角
            val cameraViews = intArrayOf(Gravity.START, Gravity.BOTTOM, Gravity.TOP, Gravity.END)
            // Math.random() is in [0, 1), so the index is 0..3 and each of the four directions can
            // be picked.
            val cameraView = cameraViews[(Math.random() * cameraViews.size).toInt()]
            // indexOf returns the first match, so labels and [index:v] inputs agree with the -i
            // order below only while paths are distinct, as the numbered copies from
            // combineImagesToVideo are.
            val index = images.indexOf(image)
            val imageBound = ImageUtils.getLocalBitmapBound(image)
            val padSize = FFmpegHelper.getPadSize(
                    imageBound.width, imageBound.height,
                    fitWidth, fitHeight
            )
            // Worked example with fitWidth 720, fitHeight 1280 and a 1000x500 image: scale gives
            // min(720, 2560) = 720 by min(1280, 360) = 360, before padding.
            filterComplex.append(
                    "[${index}:v]scale=" +
                            "${fitWidth.coerceAtMost((imageBound.width.toFloat() * fitHeight / imageBound.height).toInt())}:" +
                            "${fitHeight.coerceAtMost((fitWidth.toFloat() * imageBound.height / imageBound.width).toInt())}," +
                            "pad=\'${padSize.width}:${padSize.height}:(ow-iw)/2:(oh-ih)/2:black\'," +
                            getZoompanFilterCmd(
                                    cameraView,
                                    zoom,
                                    videoDuration
                            ) +
                            ":s=\'${fitWidth}x${fitHeight}\'" +
                            ",setsar=1" +
                            "[v${index}];"
            )
            // After the last chain, all labels are joined in input order by concat into one nv12
            // stream [v], which -map selects. For two images this appends
            // [v0][v1]concat=n=2:v=1:a=0,format=nv12[v].
            if (index == images.size - 1) {
                //拼接视频
                for (otherImage in images) {
                    filterComplex.append("[v${images.indexOf(otherImage)}]")
                }
                filterComplex.append(
                        "concat=" +
                                "n=${images.size}:" +
                                "v=1:a=0," +
                                "format=nv12" +
                                "[v]"
                )
            }
        }
        // -y lets ffmpeg overwrite an existing output; inputs are added in the same order as the
        // filter labels.
        val cmd = FFmpegCmdList()
                .append("-y")
        for (image in images) {
            cmd.append("-i")
                    .append(image)
        }
        cmd.append("-filter_complex")
                .append(filterComplex.toString())
                .append("-map")
                .append("[v]")
                .append("-pix_fmt")
                .append("nv12")
                .append("-r")
                .append(videoFPS.toString())
                .append("-b:v")
                .append("10000k")
                .append("-s")
                .append("${fitWidth}x${fitHeight}")
                .append(outputVideo).toString()
        return cmd
    }

    /**
     * 生成zoompan滤镜参数，不支持的方向返回空字符串
     *
     * @param:slideFrom 滑动方向：Gravity.TOP、Gravity.BOTTOM、Gravity.START、Gravity.END
     * @param:zoom 缩放倍率
     * @param:durationSec 视频时长（秒）
     * @param:slideSpeed 滑动速度
     * @param:zoomSpeed 缩放速度
     * @param:fps 帧率
     */
    private fun getZoompanFilterCmd(
            slideFrom: Int,
            zoom: Float,
            durationSec: Int,
            slideSpeed: Float = 3f,
            zoomSpeed: Float = 0.0015f,
            fps: Int = 25
    ): String {
        // Zoom, direction, duration
        var cmd = ""
        // Each branch raises the zoom by zoomSpeed per frame up to zoom and moves x or y by
        // slideSpeed per output frame; d = fps * durationSec, 25 * 3 = 75 frames per image with
        // the values used here. Over 75 frames 0.0015 per frame adds 0.1125 to the zoom, far below
        // the cap of 3.
        when (slideFrom) {
            // on is the output frame number; while lte(on,1) holds, the position takes its
            // starting value instead of moving.
            Gravity.TOP -> {
                /* 自上向下滑动 */
                cmd = "zoompan=" +
                        "z='min(zoom+${zoomSpeed},${zoom})'" +
                        ":x='if(lte(on,1),(iw-iw/zoom)/2,x)'" +
                        ":y='if(lte(on,1),(ih/zoom)/2,y-${slideSpeed})'" +
                        ":d=${fps * durationSec}"
            }
            Gravity.BOTTOM -> {
                /* 自下向上滑动 */
                cmd = "zoompan=" +
                        "z='min(zoom+${zoomSpeed},${zoom})'" +
                        ":x='if(lte(on,1),(iw-iw/zoom)/2,x)'" +
                        ":y='if(lte(on,-1),(ih-ih/zoom)/2,y+${slideSpeed})'" +
                        ":d=${fps * durationSec}"
            }
            Gravity.START -> {
                /* 自左向右滑动 */
                cmd = "zoompan=" +
                        "z='min(zoom+${zoomSpeed},${zoom})'" +
                        ":x='if(lte(on,-1),(iw-iw/zoom)/2,x+${slideSpeed})'" +
                        ":y='if(lte(on,1),(ih-ih/zoom)/2,y)'" +
                        ":d=${fps * durationSec}"
            }
            Gravity.END -> {
                /* 自右向左滑动 */
                cmd = "zoompan=" +
                        "z='min(zoom+${zoomSpeed},${zoom})'" +
                        ":x='if(lte(on,1),(iw/zoom)/2,x-${slideSpeed})'" +
                        ":y='if(lte(on,1),(ih-ih/zoom)/2,y)'" +
                        ":d=${fps * durationSec}"
            }
        }
        // Any other Gravity value gives the empty string, which would leave a chain with no
        // zoompan part; getCombineImagesToVideoCmd only picks the four handled values.
        return cmd
    }

    /**
     * 添加音频
     *
     * @param videoPath
     * @param audioPath
     */
    fun addAudio(
            videoPath: String,
            audioPath: String,
            errorListener: ((errorMsg: String) -> Unit)? = null,
            completedListener: ((outputFilePath: String) -> Unit)? = null
    ) {
        // The output sits next to the input with _NoAudio.mp4 added to the base name, e.g.
        // /d/0_H264.mp4 gives /d/0_H264_NoAudio.mp4.
        val outputFilePath = videoPath.substring(0, videoPath.lastIndexOf("."))
        val outputFile = "${outputFilePath}_NoAudio.mp4"
        EpEditor.music(
                videoPath,
                audioPath,
                outputFile,
                0f, 0f,
                object : OnEditorListener {

                    override fun onSuccess() {
                        completedListener?.invoke(outputFile)
                    }

                    override fun onFailure() {
                        // Failures carry a fixed message; no detail from EpEditor is passed on.
                        errorListener?.invoke("添加音频失败")
                    }

                    override fun onProgress(progress: Float) {

                    }
                })
    }

    /**
     * 压缩视频
     *
     * @param filePath          需要处理的文件路径
     * @param output            输出路径
     * @param frameRate         帧率
     * @param width             视频宽度px
     * @param height            视频高度px
     * @param progressListener  进度回调
     * @param completedListener 完成回调
     */
    fun compressVideo(
            context: Context,
            filePath: String,
            frameRate: Int,
            width: Int,
            height: Int,
            output: String,
            progressListener: ((progress: Float) -> Unit)? = null,
            errorListener: ((errMsg: String) -> Unit)? = null,
            completedListener: (() -> Unit)? = null
    ) {

        val resolution = FFmpegHelper.getVideoResolution(filePath)
        // The crop rectangle is derived from the video's own resolution and the target size, then
        // the output is scaled to width x height at frameRate.
        val cropSize = FFmpegHelper.getCenterCropSize(resolution.width, resolution.height, width, height)

        val epVideo = EpVideo(filePath)
        epVideo.crop(cropSize.width, cropSize.height, cropSize.left, cropSize.top)

        val outputOption = EpEditor.OutputOption(output)
        outputOption.frameRate = frameRate           //输出视频帧率
        outputOption.setWidth(width)                 //输出视频宽度
        outputOption.setHeight(height)               //输出视频高度

        EpEditor.exec(epVideo, outputOption, object : OnEditorListener {

            override fun onSuccess() {
                completedListener?.invoke()
            }

            override fun onFailure() {
                // Failure carries only a fixed message; completedListener is not called then.
                errorListener?.invoke("视频压缩出错")
            }

            override fun onProgress(progress: Float) {
                progressListener?.invoke(progress)
            }
        })
    }

    /**
     * 合并视频
     *
     * @param videos
     * @param frameRate
     * @param width
     * @param height
     * @param output
     * @param onProgress
     * @param onError
     * @param onCompleted
     */
    fun mergeVideos(
            context: Context,
            videos: List<String>,
            frameRate: Int,
            width: Int, height: Int,
            output: String,
            onProgress: ((progress: Float) -> Unit)? = null,
            onError: ((errorMsg: String) -> Unit)? = null,
            onCompleted: ((outputVideo: String) -> Unit)? = null
    ) {
        // Any file already at output is replaced by a new empty file before EpEditor writes to it.
        val outputFile = File(output)
        if (outputFile.exists()) {
            outputFile.delete()
        }
        outputFile.createNewFile()

        val mergedVideos = arrayListOf<EpVideo>()
        // Videos are merged in list order.
        for (video in videos) {
            mergedVideos.add(EpVideo(video))
        }

        val outputOption = EpEditor.OutputOption(output)
        outputOption.frameRate = frameRate           //输出视频帧率
        outputOption.setWidth(width)                 //输出视频宽度
        outputOption.setHeight(height)               //输出视频高度

        EpEditor.merge(mergedVideos, outputOption, object : OnEditorListener {
            override fun onSuccess() {
                onCompleted?.invoke(output)
            }

            override fun onFailure() {
                onError?.invoke("视频合并出错")
            }

            override fun onProgress(progress: Float) {
                // Values above 1 are dropped, so onProgress only ever sees values up to 1.
                if (progress > 1f) {
                    return
                }
                onProgress?.invoke(progress)
            }
        })
    }

    /**
     * 分离视频帧
     *
     * @param video
     * @param onSplit 回调视频帧文件夹及新生成的视频帧
     */
    fun splitVideoFrames(
            context: Context,
            video: String,
            fps: Int = 25,
            onSplit: ((framesBasePath: String, frames: List<String>) -> Unit)? = null
    ) {
        // Logs the input's media information under mTag before any work.
        FFmpegHelper.printfMediaInfo(mTag, video)
        var outputFramesDir = "${context.getExternalFilesDir("ffmpegSplitVideo")!!.path}"
        // The frames folder is wiped and recreated on each call, so frames from a previous video
        // are gone.
        FileUtils.deleteDirectory(outputFramesDir)
        FileUtils.createDirectories(outputFramesDir)
        val splitVideoFramesCmd = FFmpegCmdList()

        val videoResolution = FFmpegHelper.getVideoResolution(video)
        // The longer side is set to 960 and the other keeps the aspect ratio, truncated: 1920x1080
        // gives 960x540, and 1080x1920 gives 540x960.
        var fitWidth = 960
        var fitHeight = 960
        if (videoResolution.width >= videoResolution.height) {
            fitHeight = (fitWidth * videoResolution.height / videoResolution.width.toFloat()).toInt()
        } else {
            fitWidth = (fitHeight * videoResolution.width / videoResolution.height.toFloat()).toInt()
        }
        // Frames are written as numbered jpg files at fps per second; ffmpeg numbers them from 1
        // with %05d, e.g. frames_00001.jpg, the same names the scan below builds.
        splitVideoFramesCmd
                .append("-i")
                .append(video)
                .append("-s")
                .append("${fitWidth}x${fitHeight}")
                .append("-r")
                .append(fps.toString())
                .append("-q:v")
                .append("2")
                .append("-f")
                .append("image2")
                .append("-preset")
                .append("superfast")
                .append("$outputFramesDir/frames_%05d.jpg")
        // Frames are reported from progress callbacks and once more on success.
        EpEditor.execCmd(
                splitVideoFramesCmd.buildString(),
                FFmpegHelper.getVideoDuration(video),
                object : OnEditorListener {

                    // Kept across callbacks so each scan starts at the first frame number not yet
                    // reported. A scan stops at the first missing file name.
                    var currentFrameIndex = 0

                    override fun onSuccess() {
                        // A last scan after ffmpeg finishes picks up frames written after the
                        // final progress call.
                        onProgress(1f)
                    }

                    override fun onFailure() {

                    }

                    override fun onProgress(progress: Float) {
                        val frames = mutableListOf<String>()
                        while (true) {
                            // Example: with frames 1 to 40 already reported and 41 to 55 now on
                            // disk, the loop adds 41 to 55, misses 56 and leaves currentFrameIndex
                            // at 55.
                            currentFrameIndex++
                            val outputSplitVideo =
                                    String.format("$outputFramesDir/frames_%05d.jpg", currentFrameIndex)
                            if (FileUtils.isExist(outputSplitVideo)) {
                                frames.add(outputSplitVideo)
                            } else {
                                // The next scan starts at this frame, not yet written.
                                currentFrameIndex--
                                break
                            }
                        }
                        // An empty batch is not passed on, so it cannot displace the batch before it.
                        if (frames.isNotEmpty()) onSplit?.invoke(outputFramesDir, frames)
                    }
                })
    }
}
