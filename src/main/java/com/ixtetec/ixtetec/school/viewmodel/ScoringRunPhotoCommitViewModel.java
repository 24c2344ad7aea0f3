/*
 * Collects a scoring run's photos and record and submits them to the school logic layer.
 * uploadPhotos uploads the photos one after another to object storage and emits once, after the
 * last upload succeeds. uploadRunTaskRecord sends the record and photo links, and the reply
 * reaches commitLiveData through mOnSchool. The listener is registered in the constructor and
 * removed in onCleared, so each instance receives replies only while it is alive.
 */
package com.ixtetec.ixtetec.school.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.RunTaskRecordData;
import com.ixtetec.ixtetec.logic.data.StepAttitudeDataBrief;
import com.ixtetec.ixtetec.logic.data.UploadRunTaskRecordByUserData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScoringRunPhotoCommitViewModel extends BaseViewModel {

    public MutableLiveData<List<UploadRunTaskRecordByUserData>> commitLiveData = new MutableLiveData<>();
    public MutableLiveData<StepAttitudeDataBrief> stepAttitudeLiveData = new MutableLiveData<>();

    /**
     * Reads the record from the school logic layer and does not start a request.
     */
    public RunTaskRecordData getRunTaskRecordData(long recordId) {
        return mLogicSchool.getRunTaskRecord(recordId);
    }

    /**
     * Uploads photos[currentPic], then calls itself for currentPic + 1 until the last index is
     * done. The first failure reaches the subscriber as an error, and later photos are not
     * attempted. The emitted list is the success list reported for the final photo's upload.
     */
    public Observable<List<String>> uploadPhotos(Context context, long pathId, int onDuty, List<String> photos, int currentPic) {
        return Observable.create(emitter -> {
            UserData user = LogicMgr.Get(LogicMine.class).GetUserData();
            // A missing user contributes 0 to the hash input. For example, pathId 7 and userId 42
            // give "7-42".
            String fileName = String.format(Locale.getDefault(), "%d-%d", pathId, user == null ? 0 : user.userId);

            // The hashed prefix is followed by onDuty and the photo index. For example, onDuty 1
            // and index 0 give "<md5>-1-0.jpg", so each photo of one run gets its own object name.
            fileName = String.format(Locale.getDefault(), "%s-%d-%d.jpg", StringUtil.MD5(fileName), onDuty, currentPic);

            long curTime = DateUtils.GetCurServerDate();

            String serverPath = "%s/pic/runTask/%s%s";
            // The object lands under "tdo-app/pic/runTask/", then a yyyy/MM/dd/ folder taken from
            // server time, then the file name.
            serverPath = String.format(Locale.getDefault(), serverPath, "tdo-app", DateUtils.TimeToDate("yyyy/MM/dd/", curTime), fileName);

            AliyunOss.PathData pathData = new AliyunOss.PathData(serverPath, photos.get(currentPic));
            List<AliyunOss.PathData> paths = new ArrayList<>();
            paths.add(pathData);
            AliyunOss.getInstance().asyncMultipartUpload(paths, AliyunOss.getInstance().getOssClient(), new AliyunOss.CallBack<String>() {
                @Override
                public void onCompletion(List<String> success, List<String> failed) {
                    if (failed.size() > 0) {
                        String header = context.getString(R.string.ixtetec_route_upload_fail_title);
                        String text = context.getString(R.string.ixtetec_route_upload_fail_content);
                        String message = String.format("%s,%s", header, text);
                        emitter.onError(new RuntimeException(message));
                        return;
                    }

                    // Only the last index emits. Earlier indexes forward the emissions and errors
                    // of the next recursive call to this emitter.
                    if (currentPic >= photos.size() - 1) {
                        emitter.onNext(success);
                    } else {
                        // continue with the next photo in the list
                        uploadPhotos(context, pathId, onDuty, photos, currentPic + 1).compose(SwitchSchedulersUtil.toMainThread()).subscribe(emitter::onNext, emitter::onError);
                    }
                }
            });
        });
    }

    /**
     * Field initializers run before the constructor body, so this is already set when AddListener
     * runs.
     */
    private final LogicSchool mLogicSchool = LogicMgr.Get(LogicSchool.class);

    public void uploadRunTaskRecord(String maps, List<String> runningPics, List<String> pics, long taskRecordId) {
        mLogicSchool.UploadRunTaskRecordByUser(maps, runningPics, pics, taskRecordId);
    }

    private final LogicSchool.Listener mOnSchool = new LogicSchool.Listener() {
        @Override
        public void OnUploadRunTaskRecordByUser(int ret, String desc, List<UploadRunTaskRecordByUserData> data) {
            Loading.close();
            // A ret of -1 leaves commitLiveData unchanged, but the loading dialog is still closed
            // first.
            if (ret == -1) {
                return;
            }

            commitLiveData.setValue(data);
        }
    };

    public ScoringRunPhotoCommitViewModel() {
        mLogicSchool.AddListener(mOnSchool, getClass().getSimpleName());
    }

    @Override
    public void onCleared() {
        mLogicSchool.RemoveListener(mOnSchool);
    }
}
