/*
 * Runs one guided course session. It binds the chosen Bluetooth device to an
 * ActionInteractionUnit, plays each action group's video and voice clips, and sends pause and
 * resume to audio, video and the device together. When the course ends, it reports the result with
 * the start time and the last GPS fix. connectDevice must run first, because it creates the voice
 * player id that every voice method uses and records beginTime; setVideoDisplay must run before
 * any video call. The video length passes from the player listener into deviceStartActionCount,
 * and the location passes from initLocation into completeCourse.
 */
package com.ixtetec.ixtetec.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.amap.api.maps.model.LatLng;
import com.ixtetec.bt.BTMgr;
import com.ixtetec.bt.interfaces.IBlueToothDevice;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.SportActionData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.model.ActionGroup;
import com.ixtetec.ixtetec.model.ActionInteraction;
import com.ixtetec.ixtetec.model.ActionInteractionUnit;
import com.ixtetec.ixtetec.other.map.GaodeMap;
import com.ixtetec.ixtetec.other.sound.AudioPlayerManager;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.view.ui.IxtetecVideoPlay;

import java.util.Calendar;

public class VideoViewModel extends ViewModel {

    /**
     * Null until setVideoDisplay runs; pause, resume, destroy, setVolume and video playback all
     * use it.
     */
    private IxtetecVideoPlay videoPlay;
    private ActionInteractionUnit actionInteractionUnit = new ActionInteractionUnit();
    /**
     * Set by the player's onPrepared and stays 0 until the first video is prepared;
     * deviceStartActionCount passes this value to the device logic.
     */
    private int currentVideoDuration;
    private CourseData courseData;
    /**
     * Last GPS fix from initLocation; all three stay 0 if no fix has arrived when completeCourse
     * reads them.
     */
    private double mAltitude, mLatitude, mLongitude;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Voice player id created in connectDevice and released in destroy; every voice, pause, resume
     * and volume call goes through it.
     */
    private int mCourseVoiceId;
    /**
     * Server time taken in connectDevice; courseCompleteRes turns it into the start minute and the
     * upload's date string.
     */
    private long beginTime;
    private boolean isPause;

    public void connectDevice(Fragment fragment, String deviceMac, CourseData courseData) {
        // Every device whose MAC matches gets connected. With no match, nothing is connected, but
        // the voice player and start time are still set up below.
        for (IBlueToothDevice device : BTMgr.GetInstance().GetDevices()) {
            if (device.GetDeviceMac().equals(deviceMac)) {
                actionInteractionUnit.connect(fragment, device, courseData);
            }
        }
        mCourseVoiceId = AudioPlayerManager.CreateAudioPlay(true, false);

        this.courseData = courseData;
        beginTime = DateUtils.GetCurServerDate();
    }

    public void setVideoDisplay(FragmentActivity activity, SurfaceView surfaceView) {
        videoPlay = new IxtetecVideoPlay(activity, surfaceView, true);
        videoPlay.SetListener(videoListener);
    }

    public void playActionVideo(int videoProgress) {
        // Downloads the current action group's video file, then plays it from the videoProgress
        // position.
        VolleyHttp.loadFile(actionInteractionUnit.getActionInteraction().actionGroupLiveData.getValue().videoUrl, new VolleyHttp.FileCallBack() {
            @Override
            public void back(String filePath) {
                // A null path means no file came back, so nothing is played.
                if (filePath == null) {
                    return;
                }
                // Posting to the main-looper handler runs the player calls on the UI thread,
                // whatever thread delivered the file callback.
                handler.post(()->{
                    videoPlay.Play(filePath);
                    videoPlay.Start(videoProgress);
                });
            }

            @Override
            public void progress(float per) {

            }
        });
    }

    public void playCountdownVoice(int second) {
        String name;
        // Picks a clip by remaining seconds: above 6 a timer clip, exactly 6 its own clip, 0 the
        // go clip, and 1 to 5 a numbered clip; for example, 3 gives voice/number/N0 plus
        // unitFormat(3) plus .mp3.
        if (second > 6) {
            name = "voice/course/Etimer.mp3";
        } else if (second == 6) {
            name = "voice/course/Ekeep5secondonly.mp3";
        } else if (second == 0) {
            name = "voice/common/Eg_9_go.mp3";
        } else {
            name = "voice/number/N0" + DateUtils.unitFormat(second) + ".mp3";
        }
        // Negative seconds reach the numbered branch, but this check filters them out, so they
        // play nothing.
        if (second >= 0) {
            AudioPlayerManager.PlayVoice(mCourseVoiceId, name);
        }
    }

    public void playNumberVoice(int number) {
        AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/number/N0" + DateUtils.unitFormat(number) + ".mp3");
    }

    /**
     * Queues the group's voice list, then registers callBack with the manager, replacing any
     * earlier callback.
     */
    public void playActionGroupVoice(ActionGroup actionGroup, AudioPlayerManager.CallBack callBack) {
        AudioPlayerManager.PlayVoice(mCourseVoiceId, actionGroup.getVoicesList());
        AudioPlayerManager.setAudioCallBack(callBack);
    }

    /**
     * These three methods send distinct codes (0, 2 and -1) to sectReady; ActionInteractionUnit
     * decides what each code means.
     */
    public void deviceStartActionGroup() {
        actionInteractionUnit.sectReady(0);
    }

    public void deviceRestSkip() {
        actionInteractionUnit.sectReady(2);
    }

    public void deviceStartCountDown() {
        actionInteractionUnit.sectReady(-1);
    }

    public void deviceStartActionCount() {
        actionInteractionUnit.play(currentVideoDuration);
    }

    public void deviceFinishCourse() {
        actionInteractionUnit.finishCourse();
    }

    /**
     * Stops audio, video and the device unit together so all three stay in step.
     */
    public void pause() {
        isPause = true;
        AudioPlayerManager.Pause(mCourseVoiceId);
        videoPlay.Pause();
        actionInteractionUnit.onPause();
    }

    public void resume(AudioPlayerManager.CallBack call) {
        isPause = false;
        AudioPlayerManager.Resume(mCourseVoiceId);
        videoPlay.Replay();
        // Clearing the shared callback first keeps the resume clip's completion from firing a
        // callback left by playActionGroupVoice.
        AudioPlayerManager.setAudioCallBack(null);
        AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/course/Rresume.mp3");
        // The device unit and the caller's continuation start 1000 ms after the resume clip
        // begins.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                actionInteractionUnit.onResume();
                // call may be null. It runs only here, not as the audio callback.
                if (call != null) {
                    call.onCompletion();
                }
            }
        }, 1000);

    }

    public void destroy() {
        AudioPlayerManager.Release(mCourseVoiceId);
        videoPlay.Stop();
    }

    public void next() {

    }

    public void pre() {

    }

    /**
     * Stamps the last GPS fix on the action data, sends the exit for courseData.courseId, then
     * uploads the summary; the courseId parameter goes only to the upload call.
     */
    public void completeCourse(Activity activity, boolean isEnter, long courseId, SportActionData sportActionData) {
        sportActionData.latLng = new LatLng(mLatitude, mLongitude);
        sportActionData.altitude = (float) mAltitude;
        LogicMgr.Get(LogicSport.class).SendExitCourse(courseData.courseId);
        courseCompleteRes(activity, courseId, courseData, sportActionData);
    }

    public void setVolume(float volume) {
        AudioPlayerManager.SetVolume(mCourseVoiceId, volume);
        videoPlay.SetVolume(volume);
    }

    public IxtetecVideoPlay getVideoPlay() {
        return videoPlay;
    }

    public ActionInteraction getActionInteraction() {
        return actionInteractionUnit.getActionInteraction();
    }

    public void initLocation(Context context){
        // Each fix delivered overwrites all three fields, so completeCourse uses the most recent
        // one.
        GaodeMap.GetInstance().GetGpsState(context, aMapLocation -> {
                mAltitude = aMapLocation.getAltitude();
                mLatitude = aMapLocation.getLatitude();
                mLongitude = aMapLocation.getLongitude();
        });
    }

    // 课程完成结果请求
    private void courseCompleteRes(Activity activity, long course_id, CourseData courseData, SportActionData sportActionData) {
        // Builds the summary. time is the start as minutes past midnight, so a start at 14:35
        // gives 14 * 60 + 35 = 875, and distance holds successNum + 1.
        SportDataBrief sportDataBrief = new SportDataBrief();
        sportDataBrief.trainId = courseData.courseId;
        sportDataBrief.staType = courseData.courseType;
        sportDataBrief.type = 0;
        sportDataBrief.timeLen = sportActionData.timeLen;
        Calendar startCalender = Calendar.getInstance();
        startCalender.setTimeInMillis(beginTime);
        sportDataBrief.time = startCalender.get(Calendar.HOUR_OF_DAY) * 60 + startCalender.get(Calendar.MINUTE);
        sportDataBrief.title = courseData.title;
        sportDataBrief.burning = (int) sportActionData.burning;
        sportDataBrief.distance = courseData.successNum + 1;

        // The loading indicator is shown here and is not hidden anywhere in this class.
        Loading.show(activity);
        LogicMgr.Get(LogicSport.class).SendUpdateSportData(sportActionData, sportDataBrief, null, course_id, 0, 0, DateUtils.TimeToDate(activity.getResources().getString(R.string.ixtetec_date_form_server), beginTime), null, null, null, null, null, false);
    }

    private IxtetecVideoPlay.Listener videoListener = new IxtetecVideoPlay.Listener() {
        @Override
        public void onPrepared(int duration) {
            currentVideoDuration = duration;
        }

        @Override
        public void onFail(String msg) {

        }

        @Override
        public void onStateChange(int newState) {

        }

        @Override
        public void onCompletion() {
            // Restarting on completion makes the action video loop until something else stops or
            // replaces it.
            videoPlay.Replay();
        }

        @Override
        public void onLoadProgress(int progress) {

        }

        @Override
        public void onPlayProgress(int progress) {
        }
    };
}
