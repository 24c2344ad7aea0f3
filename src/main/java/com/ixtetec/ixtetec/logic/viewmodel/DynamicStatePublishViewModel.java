/*
 * Publishes a new daily post: performPublish picks the video, image or text-only path, uploads
 * media files to Aliyun OSS through AliyunOss, then measures the media and asks GaodeMapHelper for
 * a location before handing everything to LogicDaily.SendUploadDaily. The public fields act as
 * shared state: the screen fills in text, media and options before calling performPublish, and the
 * upload and measuring steps write OSS paths, sizes and coordinates back into them for the final
 * send. The outcome reaches the screen only through publishProgressData, fed by stream errors here
 * and by the LogicDaily listener registered in the constructor and removed in onCleared.
 */
package com.ixtetec.ixtetec.logic.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;

import androidx.lifecycle.MutableLiveData;

import com.amap.api.location.AMapLocation;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.logic.LogicDaily;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.other.listener.SimpleObserver;
import com.ixtetec.ixtetec.other.map.GaodeMapHelper;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil;
import com.ixtetec.ixtetec.utils.VideoUtil;
import com.ixtetec.ixtetec.view.ui.Ixtetec9GridManagerLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

// 发布动态
public class DynamicStatePublishViewModel extends BaseViewModel {
    // 上传进度
    public final int PUBLISH_STATE_FAILED = -1;    // 上传失败
    /**
     * Only the daily-update listener posts SUCCESS. FAILED comes from an upload or locate
     * error, or from a rejected daily update. NO_CONTENT means nothing was sent.
     */
    public final int PUBLISH_STATE_NO_CONTENT = -2;    // 没有任何内容
    public final int PUBLISH_STATE_SUCCESS = 0;    // 上传成功

    /**
     * Created on the first publish that needs a location and reused by later publishes of this
     * view model.
     */
    private GaodeMapHelper mGaodeMapHelper;

    public String text;         // 发布文本
    public List<String> imageLocalPaths = new ArrayList<>(); // 帖子图片路径（本地）
    public Ixtetec9GridManagerLayout.VideoContentData videoContentData;
    public long topicId;       // 话题id
    public boolean isOpen = true; // 选择公开/私有
    public boolean isSaveToGallery;  // 存手机
    public String cityName;     // 当前城市
    public double longitude;    // 经度
    public double latitude;     // 纬度
    public String locationName; // 地址名字
    public boolean isShowLocation;

    public float contentVideoDuration;// 视频时长
    public String videoOssPath;         // 视频地址（oss）
    public long contentVideoSize;       // 视频文件大小
    public int contentH;
    public int contentW;
    public List<String> imageOssPaths = new ArrayList<>(); // 帖子图片路径（阿里云oss）
    /**
     * Receives one of the PUBLISH_STATE values; it is written with postValue, so it can be fed
     * from background callbacks as well as the main thread.
     */
    public MutableLiveData<Integer> publishProgressData = new MutableLiveData<>();

    private final LogicDaily mLogicDaily;
    private final LogicDaily.Listener mDailyListener;

    public DynamicStatePublishViewModel() {
        mLogicDaily = LogicMgr.Get(LogicDaily.class);
        mDailyListener = new LogicDaily.Listener() {
            @Override
            public void OnUpdateDaily(int result, String desc) {
                // A nonzero result posts FAILED, so observers see when the server
                // rejects a publish.
                if (result == 0) {
                    publishProgressData.postValue(PUBLISH_STATE_SUCCESS);
                } else {
                    publishProgressData.postValue(PUBLISH_STATE_FAILED);
                }
            }
        };
        // The class name is passed as the registration key; onCleared removes this listener again,
        // so results stop reaching this view model once it is cleared.
        mLogicDaily.AddListener(mDailyListener, this.getClass().getName());
    }

    // 点击了 立即发布 按钮
    public void performPublish(Context context) {
        // 没有发布的内容
        if (TextUtils.isEmpty(text) && videoContentData == null && imageLocalPaths.isEmpty()) {
            // Empty means text is null or zero-length, there is no video and there are no images;
            // nothing is uploaded or sent in that case.
            publishProgressData.postValue(PUBLISH_STATE_NO_CONTENT);
            return;
        }

        // A video takes precedence: if a video and images are both set, only the video and its
        // cover are uploaded and the images are ignored.
        if (videoContentData != null) {
            uploadVideoFile()
                    .compose(SwitchSchedulersUtil.toIoThread())
                    .flatMap(ossVideoCoverPaths -> {
                        // uploadVideoFile emits the video key first and the cover key second, so
                        // index 0 becomes the video path and index 1 the only image path, used as
                        // the post's cover.
                        videoOssPath = ossVideoCoverPaths.get(0);
                        imageOssPaths = Collections.singletonList(ossVideoCoverPaths.get(1));
                        // 3: 视频
                        return preparePublishData(3, context);
                    })
                    .subscribe(new SimpleObserver<AMapLocation>() {
                        @Override
                        public void onNext(AMapLocation aMapLocation) {
                            // Coordinates and city from the fresh location overwrite whatever the
                            // caller stored in these fields before publishing.
                            latitude = aMapLocation.getLatitude();
                            longitude = aMapLocation.getLongitude();
                            cityName = aMapLocation.getCityCode();
                            // Video posts send the duration, size and dimensions measured in
                            // preparePublishData; the server's answer arrives through
                            // mDailyListener, not here.
                            mLogicDaily.SendUploadDaily(-1, topicId, isOpen, false, isShowLocation, latitude, longitude, locationName, text, imageOssPaths, videoOssPath, contentVideoSize, contentVideoDuration, contentH, contentW, cityName, isSaveToGallery);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any upload failure, including one listed in the OSS callback, ends
                            // here and posts FAILED; SendUploadDaily is then not called.
                            publishProgressData.postValue(PUBLISH_STATE_FAILED);
                        }
                    });
        }else if (!imageLocalPaths.isEmpty()) {
            uploadImageFiles()
                    .compose(SwitchSchedulersUtil.toIoThread())
                    .flatMap(ossImagePaths -> {
                        imageOssPaths = ossImagePaths;
                        // 1: 图片
                        return preparePublishData(1, context);
                    })
                    .subscribe(new SimpleObserver<AMapLocation>() {
                        @Override
                        public void onNext(AMapLocation aMapLocation) {
                            latitude = aMapLocation.getLatitude();
                            longitude = aMapLocation.getLongitude();
                            cityName = aMapLocation.getCityCode();
                            // Image posts pass no video path and zero duration and size; contentH
                            // and contentW describe only the first image.
                            mLogicDaily.SendUploadDaily(-1, topicId, isOpen, false, isShowLocation, latitude, longitude, locationName, text, imageOssPaths, null, 0, 0, contentH, contentW, cityName, isSaveToGallery);
                        }

                        @Override
                        public void onError(Throwable e) {
                            publishProgressData.postValue(PUBLISH_STATE_FAILED);
                        }
                    });
        } else {
            // Text-only posts skip uploading and the location lookup, so latitude, longitude and
            // cityName go out as the caller left them (0, 0 and null unless set), with -1 for
            // every media measure.
            mLogicDaily.SendUploadDaily(-1, topicId, isOpen, false, isShowLocation, latitude, longitude, locationName, text, null, null, -1, -1, -1, -1, cityName, isSaveToGallery);
        }
    }

    // step 1. 准备定位 及其 计算图片的宽高
    private Observable<AMapLocation> preparePublishData(int type, Context context) {
        // The measuring and the location request run only when the flatMap subscribes, after the
        // upload has emitted its OSS paths.
        return new Observable<AMapLocation>() {
            @Override
            protected void subscribeActual(Observer<? super AMapLocation> observer) {
                switch (type) {
                    case 1: // 图片
                        // Only the first image is measured; if its bounds cannot be read, contentH
                        // and contentW keep their previous values.
                        Size size = ImageUtils.getLocalBitmapBound(imageLocalPaths.get(0));
                        if (size != null) {
                            contentH = size.getHeight();
                            contentW = size.getWidth();
                        }
                        break;
                    case 3: // 视频
                        try {
                            // The parsing below expects index 0 to hold the duration in
                            // milliseconds and indexes 1 and 2 the width and height; for example a
                            // duration of "15300" becomes 15.3 seconds.
                            String[] videoInfo = VideoUtil.getVideoInfo(videoContentData.path);
                            if (videoInfo != null) {
                                contentW = Integer.parseInt(videoInfo[1]);
                                contentH = Integer.parseInt(videoInfo[2]);
                                contentVideoDuration = Long.parseLong(videoInfo[0]) / 1000f;// 单位;毫秒->秒
                            }
                            contentVideoSize = FileUtils.getFileSize(new File(videoContentData.path));
                        } catch (Exception e) {
                            // A parse or read failure is only logged; publishing continues with
                            // whatever measures were set before the failure, and the location is
                            // still requested.
                            e.printStackTrace();
                        }
                        break;
                }

                // 发布时候才定位
                if (mGaodeMapHelper == null) {
                    mGaodeMapHelper = new GaodeMapHelper(context);
                }
                // Each location delivered by the helper becomes an onNext, which triggers the send
                // in performPublish.
                mGaodeMapHelper.getLocation(observer::onNext);
            }
        };
    }

    // 上传图片并获得上传地址的流
    private Observable<List<String>> uploadImageFiles() {
        return new Observable<List<String>>() {
            @Override
            protected void subscribeActual(Observer<? super List<String>> observer) {
                UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
                List<AliyunOss.PathData> pathDataList = new ArrayList<>();
                for (String iPath : imageLocalPaths) {
                    // Takes the text after the last slash, e.g. /storage/DCIM/a.JPG gives a.JPG;
                    // the extension is lowercased, so GIF and gif files both skip compression.
                    String fileName = iPath.substring(iPath.lastIndexOf("/") + 1);
                    if (!"gif".equals(FileUtils.getFileExtension(fileName).toLowerCase())) {// gif格式不处理
                        // 压缩并存储到应用私有目录
                        String newFilePath = CrashApplication.getContext().getExternalFilesDir("temp").getPath() + "/" + fileName;
                        ImageUtils.saveBitmap(ImageUtils.compressImage(iPath), newFilePath);
                        iPath = newFilePath;
                    }


                    long logicUserId = userData.userId;
                    // Object key is tdo-app/pic/daily/<user id>/<MD5 of the file>; for user 42 it
                    // starts tdo-app/pic/daily/42/, and two files with identical content get the
                    // same key.
                    String aliPath = String.format(Locale.getDefault(), "%s/pic/daily/%s/%s", "tdo-app", logicUserId, FileUtils.fileMD5(iPath));
                    pathDataList.add(new AliyunOss.PathData(aliPath, iPath));
                }

                // 并发调用 oss 上传任务
                AliyunOss.getInstance().asyncMultipartUpload(pathDataList, AliyunOss.getInstance().getOssClient(), (urls, fails) -> {
                    if (fails != null && !fails.isEmpty()) {
                        observer.onError(new Exception(String.format("上传数据失败：%s", fails)));
                    } else {
                        observer.onNext(urls);
                    }
                });
            }
        };
    }

    // 上传视频及封面并获得上传地址的流
    private Observable<List<String>> uploadVideoFile() {
        return new Observable<List<String>>() {
            @Override
            protected void subscribeActual(Observer<? super List<String>> observer) {
                UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
                List<AliyunOss.PathData> pathDataList = new ArrayList<>();

                long logicUserId = userData.userId;
                String aliPath = String.format(Locale.getDefault(), "%s/video/daily/%s/%s", "tdo-app", logicUserId, FileUtils.fileMD5(videoContentData.path));
                // The cover is stored under the same video/daily prefix as the video, keyed by its
                // own MD5.
                String aliPathCover = String.format(Locale.getDefault(), "%s/video/daily/%s/%s", "tdo-app", logicUserId, FileUtils.fileMD5(videoContentData.coverPath));

                AliyunOss.PathData videoPathObj = new AliyunOss.PathData(aliPath, videoContentData.path);
                AliyunOss.PathData coverPathObj = new AliyunOss.PathData(aliPathCover, videoContentData.coverPath);
                pathDataList.add(videoPathObj);
                pathDataList.add(coverPathObj);

                // 并发调用 oss 上传任务
                AliyunOss.getInstance().asyncMultipartUpload(pathDataList, AliyunOss.getInstance().getOssClient(), (urls, fails) -> {
                    if (fails != null && !fails.isEmpty()) {
                        observer.onError(new Exception(String.format("上传数据失败：%s", fails)));
                    } else {
                        // The returned urls are replaced with the two object keys in list order,
                        // so downstream always sees the video key at index 0 and the cover key at
                        // index 1.
                        urls.clear();
                        urls.add(pathDataList.get(0).aliPath);
                        urls.add(pathDataList.get(1).aliPath);
                        observer.onNext(urls);
                    }
                });
            }
        };
    }


    @Override
    protected void onCleared() {
        mLogicDaily.RemoveListener(mDailyListener);
    }
}
