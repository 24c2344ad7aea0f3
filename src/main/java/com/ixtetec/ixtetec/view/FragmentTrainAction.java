/*
 * Runs a single guided training action: a looping demo video plays while voice clips announce the
 * goal and a 3-2-1-GO countdown, then timers count repetitions or seconds until the target is
 * reached. Startup goes onCreateView, init, initActionPreheat. The finished voice list starts the
 * countdown, and the countdown end starts the timers. Two java.util.Timer instances post messages
 * to mHandler, which updates counters, progress views and voice on the handler's thread. Pausing
 * goes through PlayPause or the settings button, and resuming goes back through InitAction.
 * Completion builds SportActionData and SportDataBrief, and mSportListener receives the upload
 * result.
 */
package com.ixtetec.ixtetec.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.handring.BTSport;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.SportActionData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.other.map.GaodeMap;
import com.ixtetec.ixtetec.other.sound.AudioPlayerManager;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecActionProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecCurtainRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRightSlipTextView;
import com.ixtetec.ixtetec.view.ui.IxtetecVideoPlay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment reading the action id and target unit from its arguments; it shares the flags mIsStart,
 * mIsPause, isPreview and isIntoCountDown across listeners, timers and delayed runnables.
 */
public class FragmentTrainAction extends IxtetecFragment {

    protected static final String TAG = "======TrainAction";
    private int mCourseVoiceId = -1;                // 课程界面语音播放器
    private RelativeLayout mRlActionDesc, mRlActionDesc2, mRlActionBottom;
    private SurfaceView mViewSv;                    // 视频
    private ImageView mViewSettingBtn, mViewScreen; // 设置、横屏按钮
    private TextView mViewActionNowStep, mViewActionNowStep2, mViewActionMaxStep, mViewActionMaxStep2,
            mViewActionTitle, mViewActionTitle2;
    private IxtetecCurtainRelativeLayout mViewCurtain;// 幕布
    private TextView mViewCountDown;                // 倒计时
    private IxtetecActionProgress mViewActionProgress;// 动作组件的进度条
    private IxtetecCircleProgress mViewActionProgress2; // 组件进度条(追踪次数)
    private IxtetecRightSlipTextView mViewActionPause;// 训练的暂停图标
    private TextView mViewConsumeTime;
    private LinearLayout mViewRestLayout;
    private ActionData mAction;
    private Timer mTimeTimer = null, mNumTimer = null;              // 每秒计时的计时器\计算次数的计时器
    private IxtetecVideoPlay mVideoPlay;              // 播放器
    private int mTargetCompany;                     // 目标单位（1：次、2：时间）
    /**
     * Milliseconds between repetition ticks for count targets. init seeds it from the action's
     * video length and repetition count, and the first onPrepared may replace it.
     */
    private float aveNumTime = 0;                   // 每个次数的频率
    /**
     * Set in init so that only the first onPrepared recomputes aveNumTime; later prepares from
     * replays keep the value.
     */
    private boolean waitAveTime = false;            // 等待数量/时间比例
    private boolean mIsStart = false;               // 是否正在训练计数
    private boolean mIsPause = false;               // 是否暂停
    /**
     * All three are seconds, added once per main-timer tick. consumeTime only grows while not
     * paused, pauseConsumeTime only while paused, and actionConsumeTime only while mIsStart is
     * true.
     */
    private long consumeTime = 0, actionConsumeTime = 0, pauseConsumeTime = 0;// 训练的总时长\训练的总运动时长\训练的休息时长
    /**
     * For a count target this holds repetitions done; for a time target it holds active seconds
     * elapsed, which is why it is compared to timeTarget.
     */
    private int mActionNum = 0;                     // 运动次数
    private double mAltitude = 0, mLatitude = 0, mLongitude = 0;
    private ArrayList<SportActionData.ActionRecordData> mActionList = new ArrayList<>();// 动作数据
    private ArrayList<Integer> mHeartList = new ArrayList<>();// 记录心率

    /**
     * Server time of the last repetition tick, used on pause to work out how much of the current
     * interval is left.
     */
    private long disTime = 0;                       // 上次计次的时间
    private long beginTime = 0;                     // 记录开始时间
    /**
     * Milliseconds left in the interrupted repetition interval; it is used as the first delay when
     * the count timer is restarted after a pause.
     */
    private int delayTime = 0;                      // 延时数据

    private int mScreen = 1;                        // 横竖屏（1：横屏、2：竖屏）

    /**
     * Video position restored by playActionVideo; onConfigurationChanged saves it and a completed
     * loop resets it to 0.
     */
    private int mVideoStart = 0;                    // 视频恢复播放的起点
    private Boolean isPreview = true;               // 预览
    private Boolean isIntoCountDown = false;        // 标记是否进入倒计时（语音+动画形式）

    private UITrainPause tp = null;
    private UITrainSetting mViewSetting = null;     // 暂停设置界面
    /**
     * Stores heart-rate readings only when the heart-rate setting is on and the reading type is 3;
     * these feed the averages and zones built in actionCompleteRes.
     */
    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void OnGetHeartRateOnce(int type, int heartRate) {
            if (mViewSetting.mSetting != null && mViewSetting.mSetting.heartRate) {
                if (type == 3) {
                    mHeartList.add(heartRate);
                }
            }
        }
    };
    /**
     * Receives server replies to requests sent by init and actionCompleteRes.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {

        @Override
        public void OnGetSysTime(String stime) {
            // The server start time replaces the local beginTime set in init. An empty or null
            // string keeps the local value.
            if (stime != null && !stime.equals("")) {
                beginTime = DateUtils.DateToTime("yyyy-MM-dd HH:mm:ss", stime);
            }
        }

        @Override
        public void UpdateSportRet(int ret, String reason, long sportDataId, long operateId) {
            Loading.close();
            if (ret == 0 && operateId != -1 && sportDataId != -1) {
                // The new record id is stored on the static SportActionData.updateId before the
                // finish request is sent and the activity is closed.
                SportActionData.updateId = sportDataId;
                LogicMgr.Get(LogicSport.class).SendFinishAction(mAction.actionId);
                mContext.finish();
            } else if (ret == 15004) {         // 时间参数不对
                DialogConfirm.ShowDialog(mContext, R.string.ixtetec_dateerr, R.string.ixtetec_update_course_dateerr, -1, new DialogConfirm.Callback() {
                    @Override
                    public void OnConfirm() {       // 重试（重新获取时间）
                        // The retry takes a fresh server time as the start time before
                        // resubmitting, because the 15004 reply is handled as a bad time
                        // parameter.
                        beginTime = DateUtils.GetCurServerDate();
                        actionCompleteRes();
                    }

                    @Override
                    public void OnCancel() {
                        mContext.finish();
                    }
                });
            } else {
                DialogConfirm.ShowDialog(mContext, R.string.ixtetec_network_bad, R.string.ixtetec_update_sport_fail, -1, new DialogConfirm.Callback() {
                    @Override
                    public void OnConfirm() {
                        // This retry resubmits with the same beginTime. Both retries rebuild the
                        // records from the current counters.
                        actionCompleteRes();
                    }

                    @Override
                    public void OnCancel() {
                        mContext.finish();
                    }
                });
            }
        }
    };
    /**
     * Timer threads only post message codes here, so all view updates run on the thread that
     * created this Handler. Code 1 is the one-second main tick and code 2 is a repetition tick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 主计时器事件
                    // The target check runs before the increment below. With timeTarget 60, the
                    // tick that raises mActionNum to 60 still updates the display, and the next
                    // tick ends the training.
                    if (mTargetCompany == 2 && mIsStart &&
                            mActionNum >= mAction.timeTarget) {     // 达到目标时长则结束训练
                        completeVideo(false);
                        return;
                    }
                    if (mIsStart) {                  // 开始计时
                        actionConsumeTime++;
                    }
                    if (mIsPause) {                  // 暂停计时
                        pauseConsumeTime++;
                    } else {                         // 开始计时
                        consumeTime++;
                    }
                    // 刷新当前训练的总时长
                    String m = DateUtils.unitFormat((int) (consumeTime / 60));
                    String s = DateUtils.unitFormat((int) (consumeTime % 60));
                    mViewConsumeTime.setText(m + ":" + s);
                    // For time targets each active second is one unit. With mActionNum 90 the
                    // labels show minutes 1 and seconds 30, and with timeTarget 120 the progress
                    // is (int)(0.75 * 100) = 75.
                    if (mTargetCompany == 2 && mIsStart) {
                        mActionNum++;   // 增加动作次数
                        String max = DateUtils.unitFormat(mActionNum / 60);     // 分
                        String min = DateUtils.unitFormat(mActionNum % 60);     // 秒
                        AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/course/Etimer.mp3");
                        mViewActionNowStep.setText(max + "'" + min + "''");
                        mViewActionNowStep2.setText(max + "'" + min + "''");
                        mViewActionProgress.setProgress((int) (((float) mActionNum / mAction.timeTarget) * 100));
                        showCourseProgress();
                    }
                    // 每10秒获取一次心率
                    if (mIsStart && ((DateUtils.GetCurServerDate() / 1000) % 10) == 0
                            && mViewSetting.mSetting != null && mViewSetting.mSetting.heartRate
                            && LogicMgr.Get(LogicMine.class).IsBindHandring()) {
                        BTSport.GetInstance().SendGetHeartRateOnce(true, null);
                    }
                    break;
                case 2: // 次数计算
                    // disTime is stamped before counting so that a pause can measure the time
                    // spent in the current interval.
                    disTime = DateUtils.GetCurServerDate();
                    nextActionStyle();
                    // A non-zero delayTime means this tick was the shortened first tick after a
                    // resume. The timer is replaced so that following ticks run at the full
                    // aveNumTime period, and delayTime is cleared so this happens once.
                    if (delayTime != 0) {   // 如果延时重置多一次计时器
                        if (mNumTimer != null) {
                            mNumTimer.cancel();
                            mNumTimer = null;
                        }
                        delayTime = 0;
                        startTime(true);
                    }
                    break;
            }
        }
    };

    private IxtetecOnMultiClickListener OnClose = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mContext.finish();
        }
    };
    private IxtetecOnMultiClickListener OnPause = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            PlayPause();
        }
    };
    private IxtetecOnMultiClickListener OnScreen = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Only the requested orientation is flipped; the layout change follows in
            // onConfigurationChanged.
            if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    };
    /**
     * Pauses like PlayPause but shows the settings panel instead of the pause panel. It skips the
     * pause voice and does not check mIsPause first.
     */
    private IxtetecOnMultiClickListener OnSetting = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (isPreview) {
                LogUtils.d(TAG, "进入预览暂停");
                AudioPlayerManager.Release(mCourseVoiceId);
            }
            if (mVideoPlay != null) {
                mVideoPlay.Pause();
            }

            if (mNumTimer != null) {
                mNumTimer.cancel();
                mNumTimer = null;
                // Same clamp as in PlayPause: the remaining part of the repetition interval, kept
                // between 0 and aveNumTime.
                delayTime = (int) aveNumTime - (int) (DateUtils.GetCurServerDate() - disTime);
                delayTime = delayTime < 0 ? 0 : delayTime > (int) aveNumTime ? (int) aveNumTime : delayTime;
            }
            mIsPause = true;
            mIsStart = false;
            if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
                BTSport.GetInstance().SendGetHeartRateOnce(false, null);
            }

            mViewRestLayout.removeAllViews();
            mViewRestLayout.setVisibility(View.VISIBLE);
            UITrainSetting.setTrainPauseCallBack(new UITrainSetting.TrainPauseCallBack() {
                @Override
                public void onClose() {
                    mViewRestLayout.setVisibility(View.GONE);
                    mViewRestLayout.removeAllViews();
                    // Closing the settings panel applies the possibly changed volume to both the
                    // voice player and the video before resuming.
                    if (mViewSetting.mSetting != null) {
                        AudioPlayerManager.SetVolume(mCourseVoiceId, mViewSetting.mSetting.voiceVolume / 100f);
                        mVideoPlay.SetVolume(mViewSetting.mSetting.voiceVolume / 100f);
                    }
                    // Both branches call InitAction, which itself tells preview resume from
                    // training resume by isPreview and mIsPause.
                    if (isPreview) {
                        LogUtils.d(TAG, "触发预览继续");
                        InitAction();
                    } else {    // 下一个动作恢复
                        InitAction();   // 刷新动作布局
                    }
                }
            });
            mViewSetting.setTopProgress(0);
            mViewRestLayout.addView(mViewSetting);
        }
    };

    private IxtetecOnMultiClickListener OnSv = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            toogleShowBtn();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing argument bundle leaves mAction null, and init then shows the error tip and
        // closes the activity. A missing "company" gives target unit 0.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_train_action, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            int id = bundle.getInt("id");
            mTargetCompany = bundle.getInt("company", 0);
            mAction = LogicMgr.Get(LogicSport.class).GetAction(id);
        }
        findView();
        init();
        return mView;
    }

    private void findView() {
        mViewSv = (SurfaceView) mView.findViewById(R.id.acttrain_video);
        mViewSettingBtn = (ImageView) mView.findViewById(R.id.train_course_setting);
        mViewScreen = (ImageView) mView.findViewById(R.id.acttrain_turn_screen);
        mViewActionNowStep = (TextView) mView.findViewById(R.id.action_now);
        mViewActionNowStep2 = (TextView) mView.findViewById(R.id.action_now2);
        mViewActionMaxStep = (TextView) mView.findViewById(R.id.action_max);
        mViewActionMaxStep2 = (TextView) mView.findViewById(R.id.action_max2);
        mViewActionTitle = (TextView) mView.findViewById(R.id.action_name);
        mViewActionTitle2 = (TextView) mView.findViewById(R.id.action_name2);
        mViewCurtain = (IxtetecCurtainRelativeLayout) mView.findViewById(R.id.train_curtain);
        mViewCountDown = (TextView) mView.findViewById(R.id.train_countdown);
        mViewActionProgress = (IxtetecActionProgress) mView.findViewById(R.id.action_progress);
        mViewActionProgress2 = (IxtetecCircleProgress) mView.findViewById(R.id.action_progress2);
        mRlActionDesc = (RelativeLayout) mView.findViewById(R.id.action_desc);
        mRlActionDesc2 = (RelativeLayout) mView.findViewById(R.id.action_desc2);
        mRlActionBottom = (RelativeLayout) mView.findViewById(R.id.action_bottom);
        mViewActionPause = (IxtetecRightSlipTextView) mView.findViewById(R.id.action_pause);
        mViewConsumeTime = (TextView) mView.findViewById(R.id.acttrain_time);
        mViewRestLayout = (LinearLayout) mView.findViewById(R.id.view_reset_view);
    }

    /**
     * Order matters here. Listeners are registered before SendBeginAction so the server time reply
     * can reach OnGetSysTime. mViewSetting is built before its volume is read. beginTime is set
     * locally as a fallback before the request goes out.
     */
    private void init() {
        if (mAction == null) {
            errorVideo();
            return;
        }
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, getClass().getName());
        mViewActionProgress2.setOnClickListener(OnPause);
        mViewSettingBtn.setOnClickListener(OnSetting);
        mViewScreen.setOnClickListener(OnScreen);
        mViewSv.setOnClickListener(OnSv);
        InitLocation();
        mVideoPlay = new IxtetecVideoPlay(mContext, mViewSv, true);
        mCourseVoiceId = AudioPlayerManager.CreateAudioPlay(true, false);
        mViewActionPause.setCallBack(new IxtetecRightSlipTextView.CallBack() {
            @Override
            public void scrollSuccess() {
                mViewActionPause.setAlpha(1);
                PlayPause();
            }

            @Override
            public void scrollMove(int offset) {
                PauseMoveStyle(offset);
            }
        });
        mVideoPlay.SetListener(new IxtetecVideoPlay.Listener() {
            @Override
            public void onPlayProgress(int pos) {

            }

            @Override
            public void onStateChange(int state) {

            }

            @Override
            public void onLoadProgress(int pro) {

            }

            @Override
            public void onPrepared(int dur) {        // 获取视频时长，算出每个动作的平均时间
                if (waitAveTime) {
                    waitAveTime = false;
                    aveNumTime = dur / mAction.videoActionNum;
                }
            }

            @Override
            public void onCompletion() {
                // The demo video loops for the whole action. Resetting mVideoStart makes a later
                // playActionVideo start from the beginning.
                mVideoPlay.Replay();
                mVideoStart = 0; // 重新播放的过程
            }

            @Override
            public void onFail(String msg) {

            }
        });
        mViewSetting = new UITrainSetting(mContext, this, 0, true);
        // The volume setting is 0 to 100 and is scaled to 0 to 1 for the players. For example, 80
        // becomes 0.8.
        if (mViewSetting.mSetting != null) {
            AudioPlayerManager.SetVolume(mCourseVoiceId, mViewSetting.mSetting.voiceVolume / 100f);
            mVideoPlay.SetVolume(mViewSetting.mSetting.voiceVolume / 100f);
        }

        //计算频率时间；视频可以显示总时长以60秒为例，如果一共需要做3个动作，那么60 / 3 = 20秒做一个动作
        aveNumTime = ((mAction.videoConsume / mAction.videoActionNum) * 1000f);
        waitAveTime = true;
        initActionPreheat();
        beginTime = DateUtils.GetCurServerDate();
        LogicMgr.Get(LogicSport.class).SendBeginAction(mAction.actionId);
    }

    private void InitLocation() {
        // The location callback only fills mAltitude, mLatitude and mLongitude. If it never fires,
        // the saved record keeps the 0 defaults.
        GaodeMap.GetInstance().GetGpsState(mContext, new GaodeMap.SingleLocalCallback() {
            @Override
            public void back(AMapLocation aMapLocation) {
                mAltitude = aMapLocation.getAltitude();
                mLatitude = aMapLocation.getLatitude();
                mLongitude = aMapLocation.getLongitude();
            }
        });
    }

    /**
     * The audio callback set here is what chains the end of the goal announcement into
     * initCountDown. The video starts playing as a preview right away.
     */
    private void initActionPreheat() {
        playActionVideo();
        AudioPlayerManager.setAudioCallBack(new AudioPlayerManager.CallBack() {
            @Override
            public void onCompletion() {
                initCountDown();
            }
        });
        InitAction();
        addVoices();
        showCourseProgress();
    }

    /**
     * Builds the spoken goal as a clip list played in order; its completion triggers the countdown
     * through the callback set in initActionPreheat.
     */
    private void addVoices() {
        // 播报训练目标：次数 || 时间
        if (mTargetCompany == 1) {
            // Number clips are only used for targets up to 100; larger count targets skip straight
            // to the cheer clip.
            if (mAction.numTarget <= 100) {
                ArrayList<String> listt = new ArrayList<>();
                listt.add("voice/course/Egoal.mp3");
                listt.add("voice/number/N0" + DateUtils.unitFormat(mAction.numTarget) + ".mp3");
                listt.add("voice/common/Eg_6_time.mp3");
                listt.add("voice/course/Rcheer_1.mp3");
                AudioPlayerManager.PlayVoice(mCourseVoiceId, listt);
            } else {
                AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/course/Rcheer_1.mp3");
            }
        } else {
            // The minute and second parts are read from indexes 1 and 2 of secToTime, and zero
            // parts are left out. A 90-second target speaks 1 minute and 30 seconds, and a
            // 60-second target speaks only minutes.
            int[] time = DateUtils.secToTime(mAction.timeTarget);
            int min = time[1];
            int sec = time[2];
            ArrayList<String> listt = new ArrayList<>();
            listt.add("voice/course/Egoal.mp3");
            if (min != 0) {
                listt.add("voice/number/N0" + DateUtils.unitFormat(min) + ".mp3");
                listt.add("voice/common/Rminutes.mp3");
            }
            if (sec != 0) {
                listt.add("voice/number/N0" + DateUtils.unitFormat(sec) + ".mp3");
                listt.add("voice/common/Rseconds.mp3");
            }
            listt.add("voice/course/Rcheer_1.mp3");
            listt.add("voice/course/Ecountdownend.mp3");
            AudioPlayerManager.PlayVoice(mCourseVoiceId, listt);
        }
    }

    /**
     * Three cases: resuming a paused preview, resuming paused training, or filling the labels for
     * a fresh action. The first two return early, so the labels are only written when neither
     * applies.
     */
    private void InitAction() {
        mViewCurtain.setVisibility(View.GONE);
        if (isPreview && mIsPause) {        // 预览状态下重置音效文件
            LogUtils.d(TAG, "预览恢复");
            mIsPause = false;
            // The preview pause released the voice player, so a new one is created and given the
            // saved volume before any clip plays.
            mCourseVoiceId = AudioPlayerManager.CreateAudioPlay(true, false);
            if (mViewSetting.mSetting != null) {
                AudioPlayerManager.SetVolume(mCourseVoiceId, mViewSetting.mSetting.voiceVolume / 100f);
            }
            // Before the countdown the goal announcement is replayed, which leads into the
            // countdown again. Once inside it, StartCountDown continues from the number currently
            // shown.
            if (!isIntoCountDown) {     // 没有进入倒计时才播放音效和动画
                addVoices();
            } else {    // 再次进入倒计时动画
                StartCountDown();
            }
            mVideoPlay.Replay();
            return;
        }

        if (mIsPause) {         // 暂停恢复
            LogUtils.d(TAG, "恢复训练");
            mVideoPlay.Replay();
            mIsPause = false;
            mIsStart = true;
            // Passing false makes the count timer's first tick wait the delayTime saved at pause
            // instead of a full interval.
            startTime(false);
            return;
        }
        if (mAction == null) {
            return;
        }
        mViewActionTitle.setText(mAction.title);
        mViewActionTitle2.setText(mAction.title);
        // For a time target of 150 seconds the maximum label is built from 150 / 60 = 2 and 150 %
        // 60 = 30.
        String max = mTargetCompany == 1 ? String.valueOf(mAction.numTarget) :
                DateUtils.unitFormat(mAction.timeTarget / 60) + "'" + DateUtils.unitFormat(mAction.timeTarget % 60) + "''";
        mViewActionMaxStep.setText(max);
        mViewActionMaxStep2.setText(max);
        mViewActionNowStep.setText(String.valueOf(mActionNum));
        mViewActionNowStep2.setText(String.valueOf(mActionNum));
    }

    // 进入后台时，未设置后台播放则暂停
    public void EnterBackground() {
        // Only pauses when the background-play setting is off or the settings are missing.
        if (mViewSetting.mSetting != null && mViewSetting.mSetting.playBackground) {
            return;
        }
        PlayPause();
    }

    public boolean isPlayBackground() {
        return mViewSetting.mSetting != null && mViewSetting.mSetting.playBackground;
    }

    /**
     * Repeated calls while already paused return at once, so the pause voice and panel are not
     * stacked.
     */
    public void PlayPause() {
        if (mIsPause) {
            return;
        }
        if (isPreview) {
            LogUtils.d(TAG, "进入预览暂停");
            AudioPlayerManager.Release(mCourseVoiceId);
        }
        if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
            BTSport.GetInstance().SendGetHeartRateOnce(false, null);
        }
        AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/course/Rpause.mp3");
        if (mVideoPlay != null) {
            mVideoPlay.Pause();
        }
        if (mNumTimer != null) {
            mNumTimer.cancel();
            mNumTimer = null;
            // Keeps the remainder of the current repetition interval. With aveNumTime 20000 and
            // the last tick 5000 ms ago, delayTime becomes 15000; values below 0 become 0 and
            // values above aveNumTime are capped.
            delayTime = (int) aveNumTime - (int) (DateUtils.GetCurServerDate() - disTime);
            delayTime = delayTime < 0 ? 0 : delayTime > (int) aveNumTime ? (int) aveNumTime : delayTime;
        }
        mIsPause = true;
        mIsStart = false;
        CourseActionPause();
    }

    /**
     * Shows the pause panel in mViewRestLayout and routes its two outcomes, continue or finish,
     * back into this fragment.
     */
    private void CourseActionPause() {
        mViewRestLayout.removeAllViews();
        mViewRestLayout.setVisibility(View.VISIBLE);
        UITrainPause.setTrainPauseCallBack(new UITrainPause.TrainPauseCallBack() {
            @Override
            public void onGoOn() {
                mViewRestLayout.setVisibility(View.GONE);
                mViewRestLayout.removeAllViews();
                if (isPreview) {
                    LogUtils.d(TAG, "触发预览继续");
                    InitAction();
                } else {    // 下一个动作恢复
                    // This replaces the global audio callback, so InitAction runs only after the
                    // resume voice finishes playing.
                    AudioPlayerManager.setAudioCallBack(new AudioPlayerManager.CallBack() {
                        @Override
                        public void onCompletion() {
                            InitAction();   // 刷新动作布局
                        }
                    });
                    AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/course/Rresume.mp3");
                }
            }

            @Override
            public void onFinish(boolean isShort) {
                mViewRestLayout.setVisibility(View.GONE);
                mViewRestLayout.removeAllViews();
                completeVideo(isShort);
            }
        });
        // The remaining text uses the same counter for both units. For example, numTarget 20 with
        // 7 done gives 13, and timeTarget 60 with 45 seconds done gives 15.
        boolean isShort = isTrainTimeShort();
        String text = this.mTargetCompany == 1 ? "还剩下" + (mAction.numTarget - mActionNum) + "次" : "还剩下" + (mAction.timeTarget - mActionNum) + "秒";
        tp = new UITrainPause(mContext, null, isShort, text, mAction, 0);
        mViewRestLayout.addView(tp);
    }

    public void setImg() {
        if (null != tp) {
            tp.setImg();
        }
    }

    /**
     * A short training skips the well-done voice. The timers are cancelled here, and
     * actionCompleteRes decides whether anything is saved.
     */
    private void completeVideo(boolean isShort) {
        if (!isShort) {
            AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/course/Eg_16_well_done.mp3");
        }
        LogUtils.d(TAG, "训练结束哟");
        if (mTimeTimer != null) {
            mTimeTimer.cancel();
        }
        if (mNumTimer != null) {
            mNumTimer.cancel();
        }
        if (mVideoPlay != null) {
            mVideoPlay.Stop();
        }
        if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
            BTSport.GetInstance().SendGetHeartRateOnce(false, null);
        }
        actionCompleteRes();
    }

    /**
     * Turns the counters into a local action record and a sport summary, then uploads them; the
     * reply arrives in mSportListener.UpdateSportRet.
     */
    private void actionCompleteRes() {
        // For time targets whose action companyType is not 2, elapsed seconds are converted to
        // repetitions. With 60 seconds, videoConsume 60 and videoActionNum 3, the result is 60 /
        // 20 = 3, and burning becomes 3 times the action's per-repetition value.
        int num = mTargetCompany == 1 || mAction.companyType == 2 ? mActionNum : (int) (mActionNum / (mAction.videoConsume / mAction.videoActionNum));
        float burning = num * mAction.burning;
        // Record type 9 marks a count target and 10 marks a time target.
        int type = mTargetCompany == 1 ? 9 : 10;

        // 消耗过少或训练太短则不保存
        if (burning < 1 || isTrainTimeShort()) {
            Tips.show(mContext, getResources().getString(R.string.ixtetec_sport_time_short));
            mContext.finish();
            return;
        }

        // 更改当前数据
        mActionList.clear();
        SportActionData.ActionRecordData action = new SportActionData.ActionRecordData();
        action.actionId = mAction.actionId;
        action.actionTitle = mAction.title;
        action.burning = burning;
        action.company = mTargetCompany;
        action.num = mActionNum;
        action.score = 0;
        action.heartRates = mHeartList;
        action.avgHeartRate = 0;
        action.timeLen = (int) actionConsumeTime;
        mActionList.add(action);

        // 保存一次运动记录
        SportDataBrief sportDataBrief = new SportDataBrief();
        sportDataBrief.trainId = mAction.actionId;
        sportDataBrief.staType = 0;     // 初始化开始是未完成
        sportDataBrief.type = type;
        sportDataBrief.timeLen = (int) consumeTime;
        Calendar cl = Calendar.getInstance();
        cl.setTimeInMillis(beginTime);
        // Start time as minutes after midnight of beginTime. For example, 14:05 gives 14 * 60 + 5
        // = 845.
        sportDataBrief.time = cl.get(Calendar.HOUR_OF_DAY) * 60 + cl.get(Calendar.MINUTE);
        sportDataBrief.title = mAction.title;
        sportDataBrief.burning = (int) burning;
        // The repetition or second counter is stored in the distance field of the summary.
        sportDataBrief.distance = mActionNum;

        SportActionData actionData = new SportActionData();
        actionData.hasHeartRate = mHeartList.size() > 0;
        actionData.altitude = (float) mAltitude;
        actionData.actionDatas = mActionList;
        actionData.burning = burning;
        actionData.timeLen = (int) consumeTime;
        actionData.sportTimeLen = actionConsumeTime;    // 运动秒数
        actionData.resetTimeLen = 0;
        actionData.id = mAction.actionId;

        if (mHeartList.size() > 0) {
            int maxH = LogicMgr.Get(LogicMine.class).GetMaxHeartRate();
            for (Integer h : mHeartList) {
                // Zero is treated as not yet set, so the first reading seeds both the maximum and
                // the minimum.
                if (actionData.maxHeartRate == 0) {
                    actionData.maxHeartRate = h;
                } else if (actionData.maxHeartRate < h) {
                    actionData.maxHeartRate = h;
                }
                if (actionData.minHeartRate == 0) {
                    actionData.minHeartRate = h;
                } else if (actionData.minHeartRate > h) {
                    actionData.minHeartRate = h;
                }
                // Six zones by share of the user's maximum heart rate. With maxH 200, readings
                // below 100 are level 1, below 120 level 2, below 140 level 3, below 160 level 4,
                // below 180 level 5, and the rest level 6.
                if (h < maxH / 2) {
                    actionData.heartRateLevel1++;
                } else if (h < maxH * 0.6) {
                    actionData.heartRateLevel2++;
                } else if (h < maxH * 0.7) {
                    actionData.heartRateLevel3++;
                } else if (h < maxH * 0.8) {
                    actionData.heartRateLevel4++;
                } else if (h < maxH * 0.9) {
                    actionData.heartRateLevel5++;
                } else {
                    actionData.heartRateLevel6++;
                }
            }
        }

        actionData.latLng = new LatLng(mLatitude, mLongitude);
        actionData.type = type;
        actionData.title = mAction.title;

        // The loading dialog stays until UpdateSportRet closes it. The start time is sent in the
        // server's date format taken from resources.
        Loading.show(mContext);
        LogicMgr.Get(LogicSport.class).SendUpdateSportData(
                actionData, sportDataBrief, null, -1, 0, 0,
                DateUtils.TimeToDate(getResources().getString(R.string.ixtetec_date_form_server), beginTime), null, null, null, null, null, false);
    }

    // 动作移动样式
    private void PauseMoveStyle(int offset) {
        // Fades the slide-to-pause control while it is dragged. Offset 150 gives 1 - 0.5 = 0.5,
        // and any offset of 300 or more stops at 0.1.
        if (mIsPause) {
            return;
        }
        float alpha = (float) offset / 300;
        alpha = 1 - (alpha >= 1 ? 0.9f : alpha);
        mViewActionPause.setAlpha(alpha);
    }

    // 播放动作视频
    private void playActionVideo() {
        // Stops the current playback first, then plays the file VolleyHttp returns. A null path
        // leaves the video stopped.
        if (mVideoPlay != null) {
            mVideoPlay.Stop();
        }
        VolleyHttp.loadFile(mAction.videoUrl, new VolleyHttp.FileCallBack() {
            @Override
            public void back(String path) {
                if (path == null) {
                    return;
                }
                // Playback is posted to the SurfaceView so it runs on its thread, and it starts
                // from mVideoStart so a saved position is kept.
                mViewSv.post(new Runnable() {
                    @Override
                    public void run() {
                        mVideoPlay.Play(path);
                        mVideoPlay.Start(mVideoStart);
                    }
                });
            }

            @Override
            public void progress(float v) {

            }
        });
    }

    /**
     * Used when the arguments give no action.
     */
    private void errorVideo() {
        LogUtils.d(TAG, "课程数据异常");
        Tips.show(mContext, getResources().getString(R.string.ixtetec_course_error));
        mContext.finish();
    }

    /**
     * 开始计时
     *
     * @param isDelay 第一次计次是否需要延时
     */
    private void startTime(boolean isDelay) {
        // The main one-second timer below runs for both target units. Each timer is created only
        // when its field is null, so repeated calls do not start duplicates.
        if (mNumTimer == null && mTargetCompany == 1) {
            mNumTimer = new Timer();
            // Count timer exists only for count targets (1); the null check keeps a second one
            // from running. The first tick waits aveNumTime when isDelay is true, otherwise any
            // pending delayTime, and the period is aveNumTime.
            mNumTimer.schedule(new TimerTask() {
                                   @Override
                                   public void run() {
                                       mHandler.sendEmptyMessage(2);
                                   }
                               }, isDelay ? (int) aveNumTime : delayTime,
                    (int) aveNumTime);
        }
        if (mTimeTimer == null) {
            mTimeTimer = new Timer();
            mTimeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(1);
                }
            }, 0, 1000);
        }
        // Only asks for heart rate at start when training is active, the setting is on and a
        // wristband is bound; later requests come from the main tick.
        if (mIsStart && mViewSetting.mSetting != null && mViewSetting.mSetting.heartRate && LogicMgr.Get(LogicMine.class).IsBindHandring()) {
            BTSport.GetInstance().SendGetHeartRateOnce(true, null);
        }
    }

    /**
     * Animates the circular progress over one second to the current percentage. For example, 5 of
     * 20 repetitions gives 25. A cancelled animation resets it to 0.
     */
    private void showCourseProgress() {
        // 设置为自定义图标，动画从0-100
        mViewActionProgress2.setBitmap(R.drawable.ic_course_pause).setCircleBackgroud(
                mContext.getResources().getColor(R.color.ixtetec_mine_item_shape_color)).setProgressColor(
                mContext.getResources().getColor(R.color.ixtetec_mediumseagreen)).setShowEndPoint(false).setProdressWidth(DisplayUtils.dip2px(5));
        Animator anim = mTargetCompany == 1 ? ObjectAnimator.ofFloat(mViewActionProgress2, "values", (float) mActionNum / mAction.numTarget * 100) :
                ObjectAnimator.ofFloat(mViewActionProgress2, "values", (float) mActionNum / mAction.timeTarget * 100);
        anim.setDuration(1000);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mViewActionProgress2.setValue(0f);
            }
        });
        anim.start();
    }

    // 下一个动作的样式
    private void nextActionStyle() {
        // Repetition ticks only count while training is active. The target check comes before the
        // increment, so the tick after reaching numTarget ends the training.
        if (mTargetCompany == 1 && mIsStart) {
            if (mActionNum >= mAction.numTarget) {
                completeVideo(false);
                return;
            }
            mActionNum++;     // 增加动作次数
            // Counts up to 100 speak the number clip; higher counts play a generic tick sound.
            AudioPlayerManager.PlayVoice(mCourseVoiceId, mActionNum <= 100 ? "voice/number/N0" + DateUtils.unitFormat(mActionNum) + ".mp3" : "voice/course/Etimer.mp3");
            mViewActionNowStep.setText(String.valueOf(mActionNum));
            mViewActionNowStep2.setText(String.valueOf(mActionNum));
            mViewActionProgress.setProgress((int) (((float) mActionNum / mAction.numTarget) * 100));
            showCourseProgress();
        }
    }

    // 开始倒计时
    private void initCountDown() {
        // "4" is a start marker: StartCountDown reads it and falls to the default branch, which
        // shows 3 at once. isIntoCountDown lets a preview resume continue the countdown instead of
        // replaying the goal voice.
        mViewCurtain.setVisibility(View.VISIBLE);
        mViewCountDown.setText("4");
        isIntoCountDown = true;
        StartCountDown();
    }

    /**
     * Each call reads the shown number, shows and speaks the next one and schedules itself one
     * second later, giving 3, 2, 1, go. The ending call schedules the training start instead.
     */
    private void StartCountDown() {
        boolean isPlayEnd = false;
        mViewCurtain.setVisibility(View.VISIBLE);
        String num = mViewCountDown.getText().toString();
        mViewCountDown.clearAnimation();
        mViewCountDown.setScaleX(0f);
        mViewCountDown.setScaleY(0f);
        PlayCountDownAni();
        // The pop animation has already started when a pause stops the countdown. The current text
        // is kept so InitAction can resume from it.
        if (mIsPause) {
            LogUtils.i(TAG, "1暂停，返回");
            return;
        }
        switch (num) {
            case "3":
                mViewCountDown.setText("2");
                AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/number/N002.mp3");
                break;
            case "2":
                mViewCountDown.setText("1");
                AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/number/N001.mp3");
                break;
            // No break here: after showing and speaking go, execution falls into the "GO" case,
            // which sets isPlayEnd. A text of "GO" also ends the countdown.
            case "1":
                mViewCountDown.setText(R.string.ixtetec_runoutdoor_go);
                AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/common/Eg_9_go.mp3");
            case "GO":
                isPlayEnd = true;
                break;
            default:
                mViewCountDown.setText("3");
                AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/number/N003.mp3");
                break;
        }
        if (!isPlayEnd) {
            mViewCurtain.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mIsPause) {
                        return;
                    }
                    StartCountDown();
                }
            }, 1000);
        } else {
            // The training start waits one more second after go. It checks getView so a destroyed
            // view does not start timers, then clears preview mode and restarts the video from
            // mVideoStart.
            mContext.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mIsPause || getView() == null) {
                        return;
                    }
                    mViewCurtain.setVisibility(View.GONE);
                    mIsStart = true;
                    isPreview = false;
                    isIntoCountDown = false;
                    startTime(false); // 开始计算数据
                    playActionVideo();  // 开始播放
                }
            }, 1000);
        }
    }

    private void PlayCountDownAni() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mViewCountDown, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mViewCountDown, "scaleY", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        // Elastic overshoot curve: x = 0 gives sin(-π/2) + 1 = 0, and x = 1 gives about 1 +
        // 1/1024, with decaying swings between.
        set.setInterpolator(new Interpolator() {
            private float factor = 0.4f;

            @Override
            public float getInterpolation(float x) {
                return (float) (Math.pow(2, -10 * x) * Math.sin((x - factor / 4) * (2 * Math.PI) / factor) + 1);
            }
        });
        set.playTogether(scaleX, scaleY);
        set.start();
    }

    private void toogleShowBtn() {
        mViewScreen.setVisibility(mViewScreen.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // The screen button is fully removed when hidden, while the settings button keeps its
        // space.
        mViewSettingBtn.setVisibility(mViewSettingBtn.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    // 少于3次或少于10秒视为训练太短
    private boolean isTrainTimeShort() {
        // A target unit other than 1 or 2, such as the default 0, is never treated as short.
        return (this.mTargetCompany == 1 && mActionNum < 3) || (this.mTargetCompany == 2 && mActionNum < 10);
    }

    @Override
    public void onDestroyView() {
        if (null != mVideoPlay) {
            mVideoPlay.Stop();
        }
        if (null != mTimeTimer) {
            mTimeTimer.cancel();
        }
        if (null != mNumTimer) {
            mNumTimer.cancel();
        }
        AudioPlayerManager.Release(mCourseVoiceId);
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {       // View对象的大小随着横竖屏改变而改变
        super.onConfigurationChanged(newConfig);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The layout follows the requested orientation set by OnScreen rather than newConfig.
        // Portrait leaves a 70dp bottom margin for the bottom bar, and landscape shows the
        // circular progress instead.
        if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mScreen = 1;
            LogUtils.d(TAG, "当前横屏");
            lp.setMargins(0, 0, 0, 0);
            mViewActionProgress2.setVisibility(View.VISIBLE);
            mRlActionDesc2.setVisibility(View.VISIBLE);
            mRlActionBottom.setVisibility(View.GONE);
            mRlActionDesc.setVisibility(View.GONE);
        } else {
            mScreen = 2;
            LogUtils.d(TAG, "当前竖屏");
            lp.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 70));
            mViewActionProgress2.setVisibility(View.GONE);
            mRlActionDesc2.setVisibility(View.GONE);
            mRlActionBottom.setVisibility(View.VISIBLE);
            mRlActionDesc.setVisibility(View.VISIBLE);
        }
        if (mVideoPlay != null) {
            // Saves the video position so a later playActionVideo restarts from it after the
            // surface layout changes.
            mVideoStart = mVideoPlay.getCurPos();
            mVideoPlay.setSvLayoutParams(lp);
        }
        mViewSv.setLayoutParams(lp);
    }
}
