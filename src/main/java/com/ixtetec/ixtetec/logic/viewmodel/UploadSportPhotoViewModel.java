/*
 * Uploads sport-ground reservation photos to Aliyun OSS one at a time, hands the uploaded paths to
 * LogicSchool and checks whether an upload is allowed yet. uploadPhotos returns an Observable for
 * a single index. On subscribe it shows a progress dialog, builds an object key from server time
 * and user id, and emits the index paired with the upload result. The stream completes only for
 * the last photo. photo1Already and photo2Already are set by callers and gate uploadBeforeCheck,
 * which reports problems through tipsLiveData.
 */
package com.ixtetec.ixtetec.logic.viewmodel;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.SportGroundReserveData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.StringUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UploadSportPhotoViewModel extends BaseViewModel {
    /**
     * 上传进行中界面监听
     */
    public MutableLiveData<Object[]> uploadSportGroundReserveImageLiveData = new MutableLiveData<>();

    /**
     * 提示信息
     */
    public MutableLiveData<String> tipsLiveData = new MutableLiveData<>();

    /**
     * Both flags must be true before uploadBeforeCheck can return true.
     */
    public boolean photo1Already;
    public boolean photo2Already;


    /**
     * 图片上传到oss
     *
     * @param currentUploadingIndex 当前要上传的图的索引
     */
    public Observable<Object> uploadPhotos(Activity activity, List<String> photos, int currentUploadingIndex) {

        // Nothing uploads until subscription, and each subscription starts a fresh upload of
        // photos.get(currentUploadingIndex).
        return Observable.create(emitter -> {
            UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
            StringBuilder imagePathA = new StringBuilder();

            // The key name is the MD5 of "<server time ms>-<userId>", so two uploads in the same
            // millisecond by one user differ only by the index suffix.
            String uuid = String.format(Locale.getDefault(), "%d-%d", DateUtils.GetCurServerDate(), userData.userId);
            String uuidMd5 = StringUtil.MD5(uuid);

            String fileName = String.format(Locale.getDefault(), "%s-%d.jpg", uuidMd5, currentUploadingIndex);

            // The key becomes "tdo-app/pic/sportGroundReserve/" plus a yyyy/MM/dd/ folder plus the
            // file name, for example "<md5>-1.jpg" for index 1.
            imagePathA.append(String.format(Locale.getDefault(),
                    "%s/pic/sportGroundReserve/%s",
                    "tdo-app",
                    DateUtils.TimeToDate("yyyy/MM/dd/", DateUtils.GetCurServerDate())
            ));
            imagePathA.append(fileName);


            AliyunOss.PathData pathData = new AliyunOss.PathData(imagePathA.toString(),photos.get(currentUploadingIndex));
            List<AliyunOss.PathData> tmp = new ArrayList<>();
            tmp.add(pathData);
            AliyunOss.getInstance().asyncMultipartUpload(tmp, AliyunOss.getInstance().getOssClient(), (success, failure) -> {
                String errorStr = activity.getString(R.string.ixtetec_route_upload_fail_content);

                // Any failure ends the stream with an error carrying the localized failure text;
                // on success only the first entry of success is emitted.
                if (failure.size() > 0) {
                    emitter.onError(new Exception(errorStr));
                    activity.runOnUiThread(Loading::close);
                } else {
                    emitter.onNext(new Object[]{currentUploadingIndex, success.get(0)});
                    // With two photos, index 0 emits one item and leaves the stream open, while
                    // index 1 emits and completes. The caller must subscribe again for each next
                    // index.
                    if (currentUploadingIndex >= photos.size() - 1) {
                        emitter.onComplete();
                        // On the UI thread, after the show posted there (this callback runs on the upload's thread).
                        activity.runOnUiThread(Loading::close);
                    }
                }
            });

        }).doOnSubscribe(disposable -> {
            // The dialog counts from one: index 0 of two photos shows 1 and 2.
            activity.runOnUiThread(() -> {
                Loading.show(
                        activity,
                        String.format(activity.getString(R.string.ixtetec_route_upload_images), currentUploadingIndex + 1, photos.size())
                );
            });
        });
    }

    /**
     * 上传运动图片
     */
    public void sendUploadSportGroundReserveImage(long sportGroundReserveId, List<String> imageA) {
        // The result is not returned; it arrives through uploadSportGroundReserveImageLiveData.
        LogicMgr.Get(LogicSchool.class).sendUploadSportGroundReserveImage(sportGroundReserveId, imageA, uploadSportGroundReserveImageLiveData);
    }

    /**
     * 上传照片之前的check
     */
    public boolean uploadBeforeCheck(SportGroundReserveData sportGroundReserveData) {
        boolean flag = false;
        if (photo1Already && photo2Already) {
            // The begin time is stored in seconds and is scaled to milliseconds to compare with
            // the server clock.
            long beginTimeMill = sportGroundReserveData.getBeginTime() * 1000L;
            long currentTimeMill = DateUtils.GetCurServerDate();
            String beginTimeStr = DateUtils.TimeToDate(
                    "yyyy-MM-dd HH:mm:ss",
                    beginTimeMill);
            // Before the begin time, posts a message containing the formatted begin time and
            // returns false.
            if (currentTimeMill < beginTimeMill) {
                tipsLiveData.postValue(String.format("\u8bf7\u4e8e%s\u8fd0\u52a8\u5f00\u59cb\u540e\u4e0a\u4f20", beginTimeStr));
            } else {
                flag = true;
            }
        } else {
            tipsLiveData.postValue("\u8bf7\u4e0a\u4f20\u8fd0\u52a8\u7167\u7247");
        }
        return flag;
    }

    //判断是否超时上传照片
    public boolean isTimeOut(SportGroundReserveData sportGroundReserveData){
        // The deadline is DateUtils.getCurrentDateTime of the end time in milliseconds, plus
        // 86,400,000 ms, which is one day. The method returns true only when the server time is
        // strictly past it.
        long timeOut = DateUtils.getCurrentDateTime(sportGroundReserveData.getEndTime() * 1000L) + 86400000L;
        long current = DateUtils.GetCurServerDate();
        if (current > timeOut){
            return true;
        }
        return false;
    }


}
