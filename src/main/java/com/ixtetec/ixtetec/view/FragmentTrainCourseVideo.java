/*
 * Runs a video-guided training course inside a fragment. It loads the course's steps and actions,
 * plays the course video, counts repetitions or seconds for each action, and uploads a summary
 * when the course ends. Two timers post to mHandler: a one-second tick advances elapsed time and
 * seconds-based actions, and a per-repetition tick advances count-based actions. Both ticks lead
 * into fillCourseAction, ToogleCouseAction, NextStep and initCoursePreheat, which move through the
 * course using mCurStepIt, mCurStep, mCurActionIdx and mActionIdx; these four must stay in step.
 * After each finished action the session is written to a local snapshot, which init reads back to
 * resume an interrupted course. Pause, rest and settings overlays share mViewRestLayout and flip
 * mIsPause, mIsRest and mIsStart, which gate what each tick does.
 */
package com.ixtetec.ixtetec.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.ixtetec.ixtetec.logic.data.CourseActionData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.SportActionData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.other.map.GaodeMap;
import com.ixtetec.ixtetec.other.sound.AudioPlayerManager;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecActionProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecCourseTopProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecCurtainRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecVideoPlay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTrainCourseVideo extends IxtetecFragment{
    protected static final String TAG = "TrainCourse";
    private IxtetecVideoPlay mVideoPlay;
    private SurfaceView mViewSv;
    //运动历史记录
    private ArrayList<SportActionData.ActionRecordData> mActionList = new ArrayList<>();//训练记录完成数据
    /**
     * Filled by the state listener only while the heart-rate setting is on. fillCourseAction
     * copies it into the action's record and then clears it, so each record holds only readings
     * taken during that action.
     */
    private ArrayList<Integer> mHeartList = new ArrayList<>();//正在训练的心率
    //课程步骤
    private Map<Integer, ActionData> mActions = new HashMap<>();
    /**
     * Keyed by the integer ids listed in mCourse.actions, so
     * mCourseActions.get(mCurStepActions.get(i)) resolves the i-th entry of the current step.
     */
    private Map<Integer, CourseActionData> mCourseActions = new HashMap<>();
    /**
     * startTime is taken when playback starts. On video completion, delayTime is the elapsed
     * milliseconds minus videoConsume seconds, clamped at zero; for example 65000 ms elapsed with
     * videoConsume 60 gives 5000.
     */
    private long startTime,endTime,delayTime;
    private CourseData mCourse;
    private ImageView mViewClose;
    private TextView mViewConsumeTime;
    private ActionData mCurAction;
    private CourseActionData mCurCourseAction;
    /**
     * Iterator over mCourse.actions.values(). It always sits just past mCurStepActions, so
     * NextStep's next() yields the following step; PreStep and loadTrainData rebuild it to keep
     * that position.
     */
    private Iterator mCurStepIt;
    private RelativeLayout mRlCourseBottom;//视频竖屏底部
    private RelativeLayout mRlCourseDesc;//课程文字描述
    private RelativeLayout mRlCourseDesc2;//课程文字描述2（替代小圆圈）
    private RelativeLayout mViewCourseJoinsRoot;//标记课程打卡人数
    private int mCurActionIdx = 0;//当前动作在当前步骤中的下标
    private int mActionIdx = 0;//当前动作在所有动作中的下标
    private int mActionNum = 0;//当前组做的数量
    private int mCurCourseActionCompany = 1;//课程单位',1-次,2-秒
    private TextView mViewCoursePage;
    private TextView mViewCoursePage2;
    private TextView mViewCountDown;
    private ImageView mViewSettingBtn;
    private TextView mViewCourseTitle;
    private TextView mViewCourseTitle2;
    private IxtetecActionProgress mViewCourseProgress;//中间大动作进度条
    private IxtetecCircleProgress mViewCourseProgress2;//中间大动作暂停按钮（替代）
    private IxtetecCourseTopProgress mViewCourseTopProgress;//顶部进度条
    private ImageView mViewCoursePause;//暂停按钮

    //语音
    private int mCourseVoiceId = -1;
    //状态
    private boolean mIsStart = false;
    private boolean mIsPause = false;
    private boolean mIsRest = false;
    /**
     * One-second tick timer. Once created, startTime keeps it; it is cancelled only in
     * completeVideo and onDestroyView.
     */
    private Timer mTimeTimer = null;
    /**
     * Repetition timer for count-based actions. startTime recreates it every time so that a new
     * aveNumTime interval takes effect.
     */
    private Timer mNumTimer = null;
    //高德地图
    private double mAltitude = 0;
    private double mLatitude = 0;
    private double mLongitude = 0;
    //训练开始时间
    private long beginTime = 0;
    //训练总耗时
    private long consumeTime = 0;
    private long actionAllTime = 0;//所有运动动作总耗时
    private long actionTime = 0;//所有运动动作当前耗时（不含正在做的动作）
    private int mCurActionTime = 0;//当前动作耗时
    /**
     * Seconds counted only while an action is running (mIsStart and not resting). It is uploaded
     * as sportTimeLen.
     */
    private long actionConsumeTime = 0;
    /**
     * Total rest seconds reported by the rest overlay's completion callback. It is uploaded as
     * resetTimeLen.
     */
    private int resetTime = 0;
    private ArrayList<Long> mCurStepTime = new ArrayList<>();//正在进行的动作组每个动作的耗时
    private ArrayList<Long> mAllStepTime =  new ArrayList<>();//所有动作每个动作的耗时（运动耗时）
    /**
     * Milliseconds between repetition ticks. initCoursePreheat sets it from
     * videoConsume/videoActionNum*1000, and onPrepared may replace it once the video reports its
     * length.
     */
    private float aveNumTime = 0;//动作数量动态效果的间隔
    private boolean waitAveTime = false;//等待视频缓冲完全后计算间隔时间
    private int mVideoStart = 0;//当前播放的位置
    private int mScreen= 1;
    /**
     * When true, the next initCoursePreheat first calls NextStep to enter the following step.
     * NextStep and PreStep clear it, so a step is never entered twice.
     */
    private boolean mIsNextStep = true;
    //课程
    private ArrayList<Integer> mCurStepActions;//当前步骤的动作
    private int mMaxStep = 0;//最大步骤
    /**
     * 1-based number of the step being shown, after the first NextStep. Together with mMaxStep it
     * forms the "current/total" step label.
     */
    private int mCurStep = 0;
    private Boolean isIntoCountDown = false;//是否进入倒数界面
    private Boolean isPauseWhileRest = false;//当休息中暂停时
    private IxtetecCurtainRelativeLayout mViewCurtain;//内阴影
    private UITrainPause tp = null;
    private LinearLayout mViewRestLayout;
    private UITrainSetting mViewSetting = null; //设置UI
    private long mPlanCourseId = -1;//计划课程ID
    private TextView mViewStepName;//显示动作组名
    private TextView mViewStepPage;//显示动作组索引

    /**
     * Bound to the main looper, so the countdown runnables run on the UI thread. onDestroyView
     * removes both runnables so none fire after the view is gone.
     */
    private Handler mCountDownHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs one second after "GO". It opens the curtain over 300 ms, then starts the video at
     * mVideoStart and sets up the first action through initCoursePreheat. If the course was paused
     * in the meantime, the chain stops here.
     */
    private Runnable mCountDownRunable1 = new Runnable() {
        @Override
        public void run() {
            if (mIsPause){
                LogUtils.i(TAG,"2暂停，返回");
                return;
            }
            mViewCurtain.startAni(DisplayUtils.screenHeight/2, DisplayUtils.screenWidth/2, 300, false, new IxtetecCurtainRelativeLayout.Callback() {
                @Override
                public void AniComplete() {
                    mViewCurtain.setVisibility(View.INVISIBLE);
                    isIntoCountDown = false;
                    LogUtils.i(TAG,"正式开始");
                    //开始播放视频
                    if (mVideoPlay!=null){
                        mVideoPlay.Start(mVideoStart);
                    }
                    initCoursePreheat();
                }
            });
        }
    };
    /**
     * Runs one second after each number and shows the next one. A pause stops the chain, so the
     * countdown does not go on behind the pause overlay.
     */
    private Runnable mCountDownRunable2 = new Runnable() {
        @Override
        public void run() {
            if (mIsPause){
                LogUtils.i(TAG,"3暂停，返回");
                return;
            }
            StartCountDown();
        }
    };
    //状态
    private LogicState.Listener mStateListener = new LogicState.Listener(){
        @Override
        public void OnGetHeartRateOnce(int state, int heart) {
            // A reading is kept only when settings exist, the heart-rate option is on and the
            // reported state is 3; every other reading is dropped.
            if (mViewSetting.mSetting!=null && mViewSetting.mSetting.heartRate && state==3){
                mHeartList.add(heart);
            }
        }
    };
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void UpdateSportRet(int ret, String msg, long id, long dataId) {
            // Called with the result of the upload sent from courseCompleteRes, which showed the
            // loading dialog.
            Loading.close();
            //删除本地记录
            FileUtils.RemoveFile(mContext,"userData", StringUtil.MD5("SportRecord"));
            // Counts as success only when ret is 0 and neither returned id is -1. Then it records
            // the id, bumps the local success count, reports the finished course and closes the
            // screen.
            if(ret==0&&dataId!=-1&&id!=-1){
                SportActionData.updateId = id;
                mCourse.successNum ++;
                //爱练课程打卡
                LogicMgr.Get(LogicSport.class).SendFinishCourse(mCourse.courseId);
                //运动信息上传成功
                mContext.finish();
            }else {
                // Result 15004 has its own dialog. Confirming resets beginTime to the current
                // server time and retries the upload; cancelling saves the finished session
                // locally and closes.
                if (ret == 15004){
                    DialogConfirm.ShowDialog(mContext, R.string.ixtetec_dateerr, R.string.ixtetec_update_course_dateerr, -1, new DialogConfirm.Callback() {
                        @Override
                        public void OnConfirm() {
                            beginTime = DateUtils.GetCurServerDate();
                            courseCompleteRes();
                        }

                        @Override
                        public void OnCancel() {
                            //保存本地记录
                            saveTrainData(true);
                            mContext.finish();
                        }
                    });
                }else {
                    // Any other failure offers a retry with the same data, or on cancel saves the
                    // finished session locally and closes.
                    DialogConfirm.ShowDialog(mContext, R.string.ixtetec_network_bad, R.string.ixtetec_update_sport_fail, -1, new DialogConfirm.Callback() {
                        @Override
                        public void OnConfirm() {

                            courseCompleteRes();
                        }

                        @Override
                        public void OnCancel() {
                            //运动信息上传失败，保存本地记录
                            saveTrainData(true);
                            mContext.finish();
                        }
                    });
                }
            }
        }

        @Override
        public void OnGetSysTime(String time) {
            // A null or empty time leaves beginTime unchanged. Otherwise the server's "yyyy-MM-dd
            // HH:mm:ss" string replaces the locally taken start time.
            if (time!=null && !time.equals("")){
                beginTime = DateUtils.DateToTime("yyyy-MM-dd HH:mm:ss", time);
            }
        }
    };
    /**
     * Receives timer ticks on the looper it was created with, so the state changes below happen on
     * that thread, not on the timer threads. what=1 comes every second from mTimeTimer; what=2
     * comes every aveNumTime ms from mNumTimer.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    long now = DateUtils.GetCurServerDate();
                    // Asks the server for course play info at most once per 5000 ms. This runs
                    // before the pause check, so it continues while paused.
                    if(now - lastGetPlayTime >= 5000) {
                        lastGetPlayTime = now;
                        LogicMgr.Get(LogicSport.class).SendGetCoursePlay(mCourse.courseId);
                    }
                    if (mIsPause){
                        return;
                    }
                    // Total time counts during rest too. Action time and the display below are
                    // skipped while resting.
                    consumeTime++;
                    if (mIsRest){
                        return;
                    }
                    if (mIsStart){
                        mCurActionTime++;
                        actionConsumeTime++;
                    }
                    setTimeStyle();
                    break;
                case 2:
                    // Repetition ticks only matter for count-based actions (unit 1) while an
                    // action is running; during pause, rest or seconds-based actions they are
                    // ignored.
                    if (mCurCourseActionCompany!=1 || !mIsStart){
                        return;
                    }
                    // The check runs before the increment, so an action with num 10 shows counts 1
                    // to 10 and the 11th tick moves on. The next action may be in the same step or
                    // in the next step, and if no step is left the course completes.
                    if (mActionNum >= mCurCourseAction.num){
                        if (mCurActionIdx<mCurStepActions.size()-1){
                            ToogleCouseAction(true);
                        }else if (mCurStepIt.hasNext()){
                            mIsNextStep = true;
                            fillCourseAction();
                            // mCurCourseAction is still the action just finished. Rest is entered
                            // only when it has a nonzero rest value and its count reached num
                            // exactly.
                            if (mCurCourseAction!=null && mCurCourseAction.rest!=0 && mActionNum == mCurCourseAction.num && !mIsRest){
                                mIsRest = true;
                                mIsStart = false;
                                LogUtils.d(TAG,"进入休息界面");
                                mVideoPlay.Pause();
                                // NextStep runs before the rest overlay, so the overlay shows the
                                // next step's first action. NextStep also clears mIsNextStep, so
                                // initCoursePreheat after rest does not advance again.
                                NextStep();
                                CourseActionRest();
                            }else {
                                initCoursePreheat();
                            }
                        }else {
                            completeVideo(false);
                        }
                        return;
                    }
                    mActionNum++;
                    setCourseDesc();
                    break;
            }
        }
    };

    /**
     * Previous/next buttons for both layouts. Moving away from an action records its partial
     * progress through fillCourseAction first.
     */
    private IxtetecOnMultiClickListener OnCourseControl = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            switch (view.getId()){
                case R.id.acttrain_previous://上一个
                case R.id.acttrain_previous2:
                    if (mCurActionIdx>0){
                        ToogleCouseAction(false);
                    }else {
                        // Walks the steps in order and stops at the current one, compared by
                        // identity. lastArray ends as the step before it, or null when the current
                        // step is the first.
                        Collection<ArrayList<Integer>> actions = mCourse.actions.values();
                        Iterator<ArrayList<Integer>> it = actions.iterator();
                        ArrayList<Integer> lastArray = null;
                        for (ArrayList<Integer> arrayList: actions){
                            if (arrayList == mCurStepActions){
                                break;
                            }
                            it.next();
                            lastArray = arrayList;
                        }
                        if (lastArray == null){
                            Tips.show(mContext,"当前已是第一个动作");
                            break;
                        }
                        // Saves the current action's record, then PreStep moves to the last action
                        // of the earlier step. Because PreStep clears mIsNextStep,
                        // initCoursePreheat sets up that action without advancing.
                        fillCourseAction();
                        PreStep();
                        initCoursePreheat();
                    }
                    break;
                case R.id.acttrain_next://下一个
                case R.id.acttrain_next2:
                    // Same advance logic as a finished action in mHandler. A manual skip usually
                    // leaves mActionNum below num, so the rest branch is taken only if the target
                    // was already reached.
                    if (mCurActionIdx<mCurStepActions.size()-1){
                        ToogleCouseAction(true);
                    }else if (mCurStepIt.hasNext()){
                        mIsNextStep = true;
                        fillCourseAction();
                        if (mCurCourseAction!=null && mCurCourseAction.rest!=0 && mActionNum == mCurCourseAction.num && !mIsRest){
                            mIsRest = true;
                            mIsStart = false;
                            LogUtils.d(TAG,"进入休息界面");
                            mVideoPlay.Pause();
                            NextStep();
                            CourseActionRest();
                        }else {
                            initCoursePreheat();
                        }
                    }else {
                        Tips.show(mContext, "当前已是最后一个动作");
                        break;
                    }
                    break;
            }
        }
    };

    private IxtetecOnMultiClickListener OnPause = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            PlayPause();
        }
    };

    /**
     * Opens the settings overlay and pauses like PlayPause, but without the pause voice. It does
     * nothing if the course is already paused.
     */
    private IxtetecOnMultiClickListener OnSetting = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            if (mIsPause){return;}
            // Pausing during rest is flagged so that InitCourse restarts the action through
            // initCoursePreheat instead of resuming the video.
            if (mIsRest){
                isPauseWhileRest = true;
            }
            if (mVideoPlay!=null){
                mVideoPlay.Pause();
            }
            if(LogicMgr.Get(LogicMine.class).IsBindHandring()) {
                BTSport.GetInstance().SendGetHeartRateOnce(false, null);
            }
            mIsPause = true;
            mIsStart = false;
            mViewRestLayout.removeAllViews();
            mViewRestLayout.setVisibility(View.VISIBLE);
            // The close callback is set before the view is added. It applies the 0–100 volume
            // setting as a 0–1 fraction (80 gives 0.8) to both players, then resumes through
            // InitCourse.
            UITrainSetting.setTrainPauseCallBack(new UITrainSetting.TrainPauseCallBack() {
                @Override
                public void onClose() {
                    mViewRestLayout.setVisibility(View.GONE);
                    mViewRestLayout.removeAllViews();
                    if (mViewSetting.mSetting != null){
                        AudioPlayerManager.SetVolume(mCourseVoiceId,(float)mViewSetting.mSetting.voiceVolume/100);
                        mVideoPlay.SetVolume((float)mViewSetting.mSetting.voiceVolume/100);
                    }
                    if (mIsRest) {
                        LogUtils.d(TAG,"触发休息后继续");
                        InitCourse();
                    }else {
                        InitCourse();
                    }
                }
            });
            // Course progress as a percentage of total action time; for example actionTime 120 and
            // actionAllTime 600 give 20.
            int topProgress = (int) (((float) actionTime / (float) actionAllTime) * 100f);
            mViewSetting.setTopProgress(topProgress);
            mViewRestLayout.addView(mViewSetting);
        }
    };

    //显示或隐藏按钮
    private IxtetecOnMultiClickListener OnSv = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            toogleShowBtn();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mCourse stays null without arguments or when the id is unknown. init then either
        // restores it from a snapshot or ends the screen through errorVideo.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_train_course_video,null);
        Bundle bundle = getArguments();
        if(bundle != null) {
            int courseId = bundle.getInt("id");
            mPlanCourseId = bundle.getLong("planCourseId", mPlanCourseId);
            mCourse = LogicMgr.Get(LogicSport.class).GetCourse(courseId);
        }
        // Views must be found before init, which sets listeners on them and adds child views.
        findView();
        init();
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Stops playback, both timers, listener callbacks, pending countdown steps and the voice
        // player, so nothing calls back into the destroyed view.
        if (mVideoPlay!=null){
            mVideoPlay.Stop();
        }
        if (mTimeTimer!=null){
            mTimeTimer.cancel();
        }
        if (mNumTimer!=null){
            mNumTimer.cancel();
        }
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        mCountDownHandler.removeCallbacks(mCountDownRunable1);
        mCountDownHandler.removeCallbacks(mCountDownRunable2);
        AudioPlayerManager.Release(mCourseVoiceId);
        super.onDestroyView();
    }

    private void findView() {
        mViewSv = (SurfaceView) mView.findViewById(R.id.train_course_video_video);
        mViewSettingBtn = (ImageView) mView.findViewById(R.id.train_course_video_setting);
        mViewConsumeTime = (TextView) mView.findViewById(R.id.train_course_video_time);
        mViewCurtain = (IxtetecCurtainRelativeLayout) mView.findViewById(R.id.train_course_video_curtain);
        mViewCountDown = (TextView) mView.findViewById(R.id.train_course_video_countdown);
        mViewCoursePage = (TextView) mView.findViewById(R.id.train_course_video_page);
        mViewCoursePage2 = (TextView) mView.findViewById(R.id.train_course_video_page2);
        mViewCourseTitle = (TextView) mView.findViewById(R.id.train_course_video_title);
        mViewCourseTitle2 = (TextView) mView.findViewById(R.id.train_course_video_title2);
        mRlCourseBottom = (RelativeLayout) mView.findViewById(R.id.train_course_video_bottom);
        mRlCourseDesc2 = (RelativeLayout) mView.findViewById(R.id.train_course_video_desc2);
        mRlCourseDesc = (RelativeLayout) mView.findViewById(R.id.train_course_video_desc);
        mViewCourseProgress = (IxtetecActionProgress) mView.findViewById(R.id.train_course_video_progress);
        mViewCourseProgress2 = (IxtetecCircleProgress) mView.findViewById(R.id.train_course_video_progress2);
        mViewCourseTopProgress = (IxtetecCourseTopProgress) mView.findViewById(R.id.train_course_video_top_progress);
        mViewCoursePause = (ImageView) mView.findViewById(R.id.train_course_video_pause);
        mViewRestLayout = (LinearLayout) mView.findViewById(R.id.train_course_video_reset_view);
        mViewStepName = (TextView) mView.findViewById(R.id.train_course_video_step_name);
        mViewStepPage = (TextView) mView.findViewById(R.id.train_course_video_step_page);
        mViewCourseJoinsRoot = (RelativeLayout) mView.findViewById(R.id.train_course_video_joins_root);
    }

    private void init(){
        // Both listeners are registered under this class's name and removed in onDestroyView.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener,getClass().getName());
        LogicMgr.Get(LogicState.class).AddListener(mStateListener,getClass().getName());
        mViewCourseProgress2.setOnClickListener(OnPause);
        mViewSettingBtn.setOnClickListener(OnSetting);
        mViewSv.setOnClickListener(OnSv);

        //高德地图
        InitLocation();
        //视频播放
        mVideoPlay = new IxtetecVideoPlay(mContext,mViewSv,true);
        mCourseVoiceId = AudioPlayerManager.CreateAudioPlay(true,false);
        mViewCoursePause.setOnClickListener(OnPause);

        mVideoPlay.SetListener(new IxtetecVideoPlay.Listener() {
            @Override
            public void onStateChange(int state) {

            }

            @Override
            public void onPlayProgress(int progress) {

            }

            @Override
            public void onLoadProgress(int progress) {

            }

            @Override
            public void onPrepared(int second) {
                // Only the first prepare after initCoursePreheat counts, since that call sets
                // waitAveTime. The repetition interval is recomputed from the reported length
                // divided by videoActionNum, and startTime restarts the repetition timer with it.
                if (waitAveTime){
                    waitAveTime = false;
                    aveNumTime = second/mCurAction.videoActionNum;
                    startTime();
                }
            }

            @Override
            public void onCompletion() {
                endTime = DateUtils.GetCurServerDate();
                // delayTime is how far real playback ran past the action's nominal video length,
                // never negative.
                delayTime = endTime-startTime-(long) (mCurAction.videoConsume *1000);
                delayTime = delayTime >= 0 ? delayTime : 0;
                // The course video loops. mVideoStart is reset so a later resume or snapshot
                // starts from the beginning.
                mVideoPlay.Replay();
                mVideoStart = 0;
            }

            @Override
            public void onFail(String ret) {

            }
        });
        // A single settings view is built here and reused every time settings are opened. Volume
        // is applied only when saved settings exist.
        mViewSetting = new UITrainSetting(mContext,this, 0, false);
        if (mViewSetting.mSetting != null){
            AudioPlayerManager.SetVolume(mCourseVoiceId,(float)mViewSetting.mSetting.voiceVolume/100);
            mVideoPlay.SetVolume((float)mViewSetting.mSetting.voiceVolume/100);
        }
        //读取本地训练记录，有记录则恢复无则重新开始
        String trainData = FileUtils.ReadFileToString(mContext,"userData",StringUtil.MD5("SportRecord"));
        if (trainData==null || trainData.equals("")){
            initCourseAction();
        }else {
            loadTrainData(trainData);
        }
        // A beginTime read from the snapshot is kept; a new session starts now.
        if (beginTime == 0){
            beginTime = DateUtils.GetCurServerDate();
        }
        // Seeds the throttle, so the first course-play request goes out about five seconds after
        // start.
        lastGetPlayTime = DateUtils.GetCurServerDate();
        // With no course, errorVideo has already been called, so no joins view is added and the
        // server is not notified.
        if (mCourse == null){
            return;
        }
        //课程参与信息
        mViewCourseJoinsRoot.addView(new UICourseJoins(mContext,this,mCourse));
        //通知服务器开始课程
        LogicMgr.Get(LogicSport.class).SendBeginCourse(mCourse.courseId);
    }

    private void initCourseAction() {
        if (mCourse == null){
            errorVideo();return;
        }
        if (mCourse.actions.isEmpty()){
            errorVideo();return;
        }
        // A fresh iterator sits before the first step, so the first NextStep, called from
        // initCoursePreheat after the countdown, enters step 1.
        Collection<ArrayList<Integer>> steps = mCourse.actions.values();
        mMaxStep = mCourse.actions.size();
        mCurStepIt = steps.iterator();
        actionAllTime = 0;
        mAllStepTime.clear();
        for (ArrayList<Integer> stepActions : steps){
            for (int i:stepActions){
                //淘汰错误的数据
                CourseActionData action = LogicMgr.Get(LogicSport.class).GetCourseAction(i);
                // Entries whose course action or action details cannot be found are left out of
                // both maps and of the timing lists.
                if (action == null){
                    continue;
                }
                ActionData actionDetails = LogicMgr.Get(LogicSport.class).GetAction(action.actionId);
                if (actionDetails == null){
                    continue;
                }
                mCourseActions.put(i,action);
                mActions.put(action.actionId,actionDetails);
                //单位
                int actionCompany = action.company.equals("秒")?2:1;
                long time;
                if (actionCompany == 2){
                    time = action.num;
                }else {
                    // Repetitions take num times videoConsume seconds, truncated; for example 12
                    // repetitions of a 2.5 s action give 30.
                    time = (long) ((float)action.num*actionDetails.videoConsume);//单位秒
                }
                actionAllTime += time;
                mAllStepTime.add(time);
            }
        }
        // The video is prepared but not started here; the countdown's final runnable starts it.
        // initCountDown begins the 3-2-1-GO sequence.
        playActionVideo(true);
        initCountDown();
    }

    private void initCoursePreheat(){
        // Sets up the current action and restarts its timers. It is used at the start of each
        // action, after rest and after a step change.
        mIsStart = true;
        mIsPause = false;
        isPauseWhileRest = false;
        if (mIsNextStep){
            // When NextStep fails (no step left, or bad data already sent to errorVideo), nothing
            // is set up.
            if (!NextStep()){return;}
        }
        actionTime = 0;
        mHeartList.clear();
        // actionTime is the sum of mAllStepTime for every action before mActionIdx; for example
        // times [30, 20, 40] with mActionIdx 2 give 50.
        for (int i=0;i<mActionIdx;i++){
            actionTime += mAllStepTime.get(i);
        }
        mActionNum = 0;
        mCurCourseAction = mCourseActions.get(mCurStepActions.get(mCurActionIdx));
        if (mCurCourseAction!=null){
            mCurAction = mActions.get(mCurCourseAction.actionId);
        }
        // Milliseconds per repetition; for example videoConsume 20 and videoActionNum 10 give
        // 2000. onPrepared may refine this later.
        aveNumTime = mCurAction.videoConsume/mCurAction.videoActionNum *1000;
        waitAveTime = true;
        mCurCourseActionCompany = mCurCourseAction.company.equals("秒")?2: 1;
        // The unit must be set before startTime, which creates the repetition timer only for
        // count-based actions.
        startTime();
        AudioPlayerManager.setAudioCallBack(new AudioPlayerManager.CallBack() {
            @Override
            public void onCompletion() {

            }
        });
        mActionNum = 0;
        mCurActionTime = 0;
        setCourseDesc();
    }

    //读取训练记录，恢复训练
    private void loadTrainData(String trainData) {
        // Restores a saved session. Scalar state, the course and both lookup maps come from JSON,
        // then the step iterator and time lists are rebuilt from mCourse.actions. Keys must match
        // saveTrainData. A JSON parse error drops the snapshot and starts the course afresh.
        try {
            // optInt, optLong and the other opt calls are given the field's current value as
            // fallback, so a missing key leaves that field unchanged.
            JSONObject json = new JSONObject(trainData);
            //动作信息
            mCurStep = json.optInt("TrainData.mCurStep",mCurStep);
            mCurActionIdx = json.optInt("TrainData.mCurActionIdx",mCurActionIdx);
            //耗时
            consumeTime = json.optLong("TrainData.consumeTime",consumeTime);
            actionConsumeTime = json.optLong("TrainData.actionConsumeTime",actionConsumeTime);
            resetTime = json.optInt("TrainData.resetTime",resetTime);
            //经纬度
            mAltitude = json.optDouble("TrainData.mAltitude",mAltitude);
            mLatitude = json.optDouble("TrainData.mLatitude",mLatitude);
            mLongitude = json.optDouble("TrainData.mLongitude",mLongitude);
            //其他
            mIsNextStep = json.optBoolean("TrainData.mIsNextStep",mIsNextStep);
            mVideoStart = json.optInt("TrainData.mVideoStart",mVideoStart);
            beginTime = json.optLong("TrainData.beginTime", beginTime);
            mPlanCourseId = json.optLong("TrainData.mPlanCourseId", mPlanCourseId);
            //课程数据
            JSONObject jobj = json.optJSONObject("TrainData.mCourse");
            if(jobj != null) {
                mCourse = new CourseData(jobj);
            }
            JSONArray actionList = json.optJSONArray("TrainData.mActionList");
            if (actionList!=null){
                int size = actionList.length();
                mActionList.clear();
                for (int i=0;i<size;i++){
                    jobj = actionList.optJSONObject(i);
                    if(jobj != null) {
                        SportActionData.ActionRecordData record = new SportActionData.ActionRecordData(jobj);
                        mActionList.add(record);
                    }
                }
            }
            actionList = json.optJSONArray("TrainData.mCourseActions");
            if (actionList!=null){
                int size = actionList.length();
                mCourseActions.clear();
                for (int i=0;i<size;i++){
                    jobj = actionList.optJSONObject(i);
                    if(jobj != null) {
                        CourseActionData record = new CourseActionData(jobj);
                        // Keyed by each record's own id, matching the ids listed in
                        // mCourse.actions.
                        mCourseActions.put(record.id,record);
                    }
                }
            }
            actionList = json.optJSONArray("TrainData.mActions");
            if (actionList!=null){
                int size = actionList.length();
                mActions.clear();
                for (int i=0;i<size;i++){
                    jobj = actionList.optJSONObject(i);
                    if(jobj != null) {
                        ActionData action = new ActionData(jobj);
                        mActions.put(action.actionId,action);
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            FileUtils.RemoveFile(mContext,"userData", StringUtil.MD5("SportRecord"));
            initCourseAction();
            return;
        }
        if (mCourse == null){
            errorVideo();return;
        }
        if (mCourse.actions.isEmpty()){
            errorVideo();return;
        }
        Collection<ArrayList<Integer>> steps = mCourse.actions.values();
        mMaxStep = mCourse.actions.size();
        mCurStepIt = steps.iterator();
        int i = 0;
        // Advances the iterator mCurStep times, so mCurStepActions is the saved step and the
        // iterator sits just past it, as NextStep leaves it. For example, mCurStep 3 calls next()
        // three times.
        while (mCurStepIt.hasNext() && i<mCurStep){
            i++;
            mCurStepActions = (ArrayList<Integer>)mCurStepIt.next();
        }
        actionAllTime = 0;
        mAllStepTime.clear();
        mCurStepTime.clear();
        mViewStepPage.setText(mCurStep + "/" + mMaxStep);
        mActionIdx = 0;
        boolean flag = false;
        // Recomputes the total times and sets mActionIdx to the number of actions in the steps
        // before the current one. flag is set before the add, so the current step itself is not
        // counted. With steps of 3, 4 and 2 actions, current step 2 and mCurActionIdx 1,
        // mActionIdx ends as 4.
        for (ArrayList<Integer> stepActions : steps){
            if (mCurStepActions==stepActions){
                flag = true;
            }
            for (int index=0;index<stepActions.size();index++){
                CourseActionData action = mCourseActions.get(stepActions.get(index));
                //出错点
                if (action == null){
                    // Unlike initCourseAction, a missing record here ends the course through
                    // errorVideo, because the saved indexes depend on every entry being present.
                    errorVideo();
                    return;
                }
                ActionData actionDetails = mActions.get(action.actionId);
                if (actionDetails == null){
                    errorVideo();
                    return;
                }
                //单位
                int actionCompany = action.company.equals("秒")?2:1;
                long time;
                if (actionCompany == 2){
                    time = action.num;
                }else {
                    time = (long) (action.num *actionDetails.videoConsume);//单位秒
                }
                actionAllTime += time;
                mAllStepTime.add(time);
            }
            if (!flag){
                mActionIdx += stepActions.size();
            }
        }
        mActionIdx += mCurActionIdx;
        // Rebuilds the per-action times of the current step. The step-name label ends up showing
        // the stepName of that step's last action.
        if (mCurStepActions!=null){
            for (int index=0;index<mCurStepActions.size();index++){
                CourseActionData action = mCourseActions.get(mCurStepActions.get(index));
                //出错点
                if (action == null){
                    errorVideo();
                    return;
                }
                mViewStepName.setText(action.stepName);
                ActionData actionDetails = mActions.get(action.actionId);
                if (actionDetails == null){
                    errorVideo();
                    return;
                }
                //单位
                int actionCompany = action.company.equals("秒")?2:1;
                long time;
                if (actionCompany == 2){
                    time = action.num;
                }else {
                    time = (long) (action.num *actionDetails.videoConsume);//单位秒
                }
                mCurStepTime.add(time);
            }
        }
        // The countdown is skipped when resuming. The video starts at the saved position, and
        // initCoursePreheat restarts the saved action from zero repetitions; it enters a new step
        // first only if mIsNextStep was saved true.
        mViewCurtain.setVisibility(View.INVISIBLE);
        playActionVideo(false);
        initCoursePreheat();
    }

    private void saveTrainData(boolean complete) {
        // The keys must match those read in loadTrainData. mCourse must be non-null, since its map
        // and id are written.
        Map<String, Object> detailMap = new HashMap<String, Object>();
        //动作信息
        detailMap.put("TrainData.mCurStep",mCurStep);
        detailMap.put("TrainData.mCurActionIdx",mCurActionIdx);
        //耗时
        detailMap.put("TrainData.consumeTime",consumeTime);
        detailMap.put("TrainData.actionConsumeTime",actionConsumeTime);
        detailMap.put("TrainData.resetTime",resetTime);
        //经纬度
        detailMap.put("TrainData.mAltitude",mAltitude);
        detailMap.put("TrainData.mLatitude",mLatitude);
        detailMap.put("TrainData.mLongitude",mLongitude);
        //其他
        detailMap.put("TrainData.mIsNextStep",mIsNextStep);
        detailMap.put("TrainData.mVideoStart",mVideoStart);
        detailMap.put("TrainData.beginTime",beginTime);
        detailMap.put("TrainData.mPlanCourseId", mPlanCourseId);
        //课程数据
        detailMap.put("TrainData.mCourse", mCourse.ToMap());
        ArrayList actionList = new ArrayList();
        for(SportActionData.ActionRecordData action : mActionList) {
            actionList.add(action.ToMap());
        }
        detailMap.put("TrainData.mActionList", actionList);

        actionList = new ArrayList();
        Collection<CourseActionData> courseAction = mCourseActions.values();
        for(CourseActionData action : courseAction) {
            actionList.add(action.ToMap());
        }
        detailMap.put("TrainData.mCourseActions", actionList);

        actionList = new ArrayList();
        Collection<ActionData> action = mActions.values();
        for(ActionData action2 : action) {
            actionList.add(action2.ToMap());
        }
        detailMap.put("TrainData.mActions", actionList);
        // The snapshot is tagged with type 0 and the course id.
        detailMap.put("type", 0);
        detailMap.put("courseId", mCourse.courseId);

        JSONObject json = new JSONObject(detailMap);
        String trainData = json.toString();
        // complete=true writes the session under a separate finished-session key and leaves the
        // resume key alone. false overwrites the resume snapshot that init reads.
        if (complete){
            FileUtils.WriteToFile(mContext,"userData",StringUtil.MD5("SportFinish"),trainData);
        }else {
            FileUtils.WriteToFile(mContext,"userData",StringUtil.MD5("SportRecord"),trainData);
        }
    }

    private void InitCourse(){
        // Three resume cases: paused during rest, normal pause, and not paused.
        mViewCurtain.setVisibility(View.GONE);
        // A pause taken during rest ends the rest and sets up the action again from zero
        // repetitions.
        if (isPauseWhileRest && mIsPause){
            LogUtils.d(TAG,"休息后恢复");
            isPauseWhileRest = false;
            mIsRest = false;
            initCoursePreheat();
            mIsPause = false;
        }else if (mIsPause){
            LogUtils.d(TAG,"恢复训练");
            mVideoPlay.Resume();
            mIsStart = true;
            mIsPause = false;
            startTime();
        }else {
            mIsStart = true;
            startTime();
        }
    }

    private void startTime() {
        // The repetition timer is always cancelled and recreated, so a changed aveNumTime takes
        // effect. A seconds-based action gets no repetition timer, and its counting is done by the
        // one-second tick.
        if (mNumTimer != null){
            mNumTimer.cancel();
            mNumTimer = null;
        }
        if (mCurCourseActionCompany==1){
            mNumTimer = new Timer();
            mNumTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(2);
                }
            },0,(int)(aveNumTime));
        }
        // The one-second timer is created only once and keeps running through pause and rest; the
        // handler decides what each tick counts.
        if (mTimeTimer == null){
            LogUtils.d(TAG,"sendMsg"+1);
            mTimeTimer = new Timer();
            mTimeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(1);
                }
            },0,1000);
        }
        // A heart-rate request goes out when an action starts, but only if the option is on and a
        // band is bound.
        if(mIsStart && mViewSetting.mSetting != null && mViewSetting.mSetting.heartRate) {//是否开启了心率
            if(LogicMgr.Get(LogicMine.class).IsBindHandring()){
                BTSport.GetInstance().SendGetHeartRateOnce(true, null);
            }
        }
    }

    private long lastGetPlayTime = 0;
    private void setTimeStyle() {
        //消耗总时间
        String min = DateUtils.unitFormat((int)(consumeTime / 60));
        String sec = DateUtils.unitFormat((int)(consumeTime % 60));
        mViewConsumeTime.setText(min + ":" + sec);

        //控制单位为秒的动作
        if (mCurCourseActionCompany==2 && mIsStart){
            mActionNum++;
            setCourseDesc();
            if (mActionNum >= mCurCourseAction.num){
                if (mCurActionIdx<mCurStepActions.size()-1){
                    ToogleCouseAction(true);
                }else if (mCurStepIt.hasNext()){
                    mIsNextStep = true;
                    fillCourseAction();
                    // This rest branch does not call NextStep, so mIsNextStep stays true and the
                    // initCoursePreheat after rest enters the next step. The return also skips the
                    // heart-rate poll for this tick.
                    if (mCurCourseAction!=null && mCurCourseAction.rest!=0 && mActionNum == mCurCourseAction.num && !mIsRest){
                        mIsRest = true;
                        mIsStart = false;
                        LogUtils.d(TAG,"进入休息界面");
                        mVideoPlay.Pause();
                        CourseActionRest();
                        return;
                    }else {
                        initCoursePreheat();
                    }
                }else {
                    completeVideo(false);
                }
            }
        }
        //一次心率检测
        if (mIsStart && DateUtils.GetCurServerDate()/1000%10==0){
            if(mViewSetting.mSetting != null && mViewSetting.mSetting.heartRate) {//是否开启了心率
                if(LogicMgr.Get(LogicMine.class).IsBindHandring()){
                    BTSport.GetInstance().SendGetHeartRateOnce(true, null);
                }
            }
        }

    }

    private void ToogleCouseAction(boolean isNext){
        // Both indexes move together, so mAllStepTime stays aligned with mActionIdx.
        // fillCourseAction then records the action just left, since mCurAction has not changed
        // yet.
        LogUtils.d(TAG,isNext?"进入下一个动作":"进入上一个动作");
        if (isNext){
            mCurActionIdx++;
            mActionIdx++;
        }else {
            mCurActionIdx--;
            mActionIdx--;
        }
        fillCourseAction();
        // Rest follows the action just left only when that action reached its target exactly and
        // has a rest value. Otherwise the new action starts at once.
        if (mCurCourseAction!=null && mCurCourseAction.rest!=0 && mActionNum == mCurCourseAction.num && !mIsRest){
            mIsRest = true;
            mIsStart = false;
            LogUtils.d(TAG,"进入休息界面");
            mVideoPlay.Pause();
            CourseActionRest();
        }else {
            initCoursePreheat();
        }
    }

    private boolean PreStep() {
        LogUtils.d(TAG,"进入上一阶段动作");
        // With steps [A, B, C] and C current, the loop calls it.next() for A and B and leaves
        // lastArray = B. The iterator then yields C next, which matches the position NextStep
        // expects.
        Collection<ArrayList<Integer>> steps = mCourse.actions.values();
        Iterator<ArrayList<Integer>> it = steps.iterator();
        ArrayList<Integer> lastArray = null;
        for (ArrayList<Integer> arrayList: steps){
            if (arrayList == mCurStepActions){
                break;
            }
            it.next();
            lastArray = arrayList;
        }
        if (lastArray == null){
            return false;
        }
        // Moving back lands on the earlier step's last action. mActionIdx drops by one because
        // that action directly precedes the current step's first action.
        mCurStepIt = it;
        mCurStepActions = lastArray;
        mCurStep--;
        mCurStepTime.clear();
        mViewStepPage.setText(mCurStep + "/" + mMaxStep);
        for (int index=0;index<mCurStepActions.size();index++){
            CourseActionData action = mCourseActions.get(mCurStepActions.get(index));
            //出错点
            if (action == null){
                errorVideo();
                return false;
            }
            mViewStepName.setText(action.stepName);
            ActionData actionDetails = mActions.get(action.actionId);
            if (actionDetails == null){
                errorVideo();
                return false;
            }
            //单位
            int actionCompany = action.company.equals("秒")?2:1;
            long time;
            if (actionCompany == 2){
                time = action.num;
            }else {
                time = (long) (action.num *actionDetails.videoConsume);//单位秒
            }
            mCurStepTime.add(time);
        }
        mCurActionIdx = mCurStepActions.size()-1;
        mActionIdx --;
        mIsNextStep = false;
        return true;
    }

    private boolean NextStep() {
        LogUtils.d(TAG,"进入下一阶段动作");
        // Returns false when no step is left. The callers then either stop setting up or complete
        // the course.
        if (mCurStepIt.hasNext()){
            mCurStepActions = (ArrayList<Integer>)mCurStepIt.next();
        }else {
            return false;
        }
        mCurStep++;
        mCurStepTime.clear();
        mViewStepPage.setText(mCurStep + "/" + mMaxStep);
        // Fills mCurStepTime with each action's planned seconds. A record that cannot be found
        // ends the course through errorVideo and returns false.
        for (int index=0;index<mCurStepActions.size();index++){
            CourseActionData action = mCourseActions.get(mCurStepActions.get(index));
            //出错点
            if (action == null){
                errorVideo();
                return false;
            }
            mViewStepName.setText(action.stepName);
            ActionData actionDetails = mActions.get(action.actionId);
            if (actionDetails == null){
                errorVideo();
                return false;
            }
            //单位
            int actionCompany = action.company.equals("秒")?2:1;
            long time;
            if (actionCompany == 2){
                time = action.num;
            }else {
                time = (long) (action.num *actionDetails.videoConsume);//单位秒
            }
            mCurStepTime.add(time);
        }
        mCurActionIdx = 0;
        // Entering the first step does not advance mActionIdx, so the call at course start leaves
        // it at 0. Otherwise entering a step adds one to the global index.
        if (mCurStep>1){
            mActionIdx++;
        }
        mIsNextStep = false;
        return true;
    }

    //动作休息
    private void CourseActionRest() {
        mViewRestLayout.removeAllViews();
        mViewRestLayout.setVisibility(View.VISIBLE);
        // Set before the overlay is added. When the overlay reports the rest seconds, they are
        // added to resetTime and the next action is set up through initCoursePreheat.
        UITrainRest.setRestCallBack(new UITrainRest.CourseRestCallBack() {
            @Override
            public void onCompletion(int time) {
                LogUtils.d(TAG,"休息结束,耗时:"+time+"秒");
                resetTime += time;
                mViewRestLayout.setVisibility(View.GONE);
                mIsRest = false;
                mIsStart = true;
                initCoursePreheat();
                mViewRestLayout.removeAllViews();
            }
        });
        //防止出现不完整的数据
        CourseActionData courseActionData = mCourseActions.get(mCurStepActions.get(mCurActionIdx));
        if (courseActionData == null){
            courseActionData = mCurCourseAction;
        }
        ActionData actionData = mActions.get(courseActionData.actionId);
        if (actionData == null){
            actionData = mCurAction;
        }
        String index = mCurActionIdx+1 +"/"+ mCurStepActions.size() +"   "+ actionData.title;
        AudioPlayerManager.PlayVoice(mCourseVoiceId,"voice/course/Eg_10_take_a_rest.mp3");
        int progress = (int) (((float) actionTime / (float) actionAllTime) * 100f);
        // The rest length is the finished action's rest value, and progress is actionTime as a
        // percentage of actionAllTime.
        UITrainRest view = new UITrainRest(mContext, null, mCurCourseAction.rest, index, actionData, progress);
        mViewRestLayout.addView(view);
    }

    private void setCourseDesc() {
        // The title and "n/total" are written to both the portrait and the landscape labels; only
        // one set is visible at a time.
        mViewCourseTitle.setText(mCurAction.title);
        mViewCourseTitle2.setText(mCurAction.title);
        mViewCoursePage.setText(String.format(Locale.getDefault(), "%d/%d", mCurActionIdx+1, mCurStepActions.size()));
        mViewCoursePage2.setText(String.format(Locale.getDefault(), "%d/%d", mCurActionIdx+1, mCurStepActions.size()));
        // Progress within the action; for example 4 of 10 repetitions gives 40.
        mViewCourseProgress.setProgress((int)(((float)mActionNum/(float)mCurCourseAction.num)*100f));
        showCourseProgress();
        mViewCourseTopProgress.setProgress((int)(((float)actionTime/(float)actionAllTime)*100f));
    }

    private void showCourseProgress() {
        // Resets the landscape circle control to the pause icon with a transparent background and
        // no progress.
        mViewCourseProgress2.setBitmap(R.drawable.ic_course_pause)
                .setCircleBackgroud(mContext.getResources().getColor(R.color.ixtetec_transparent))
                .setProgressColor(mContext.getResources().getColor(R.color.ixtetec_mediumseagreen))
                .setProdressWidth(DisplayUtils.dip2px(0));
        mViewCourseProgress2.setValue(0);
    }

    private void InitLocation(){
        // A single location callback. Its coordinates are stored with the session and uploaded
        // with the course result.
        GaodeMap.GetInstance().GetGpsState(mContext,new GaodeMap.SingleLocalCallback() {
            @Override
            public void back(AMapLocation location) {
                mAltitude = location.getAltitude();
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
            }
        });
    }

    private void playActionVideo(final boolean loadVideo){
        if (mVideoPlay!=null){
            mVideoPlay.Stop();
        }
        // The course video is downloaded before it plays. A null file path means nothing plays.
        // The rest is posted to the surface view so that playback starts on the UI thread.
        VolleyHttp.loadFile(mCourse.videoUrl, new VolleyHttp.FileCallBack() {
            @Override
            public void back(final String tmpFile) {
                if (tmpFile==null){
                    return;
                }
                mViewSv.post(new Runnable() {
                    @Override
                    public void run() {
                        // startTime is the reference that onCompletion uses to compute delayTime.
                        startTime = DateUtils.GetCurServerDate();
                        mVideoPlay.Play(tmpFile);
                        // At course start the video is only prepared, and the countdown starts it
                        // later. On resume it starts at once from mVideoStart.
                        if (loadVideo){
                            mVideoPlay.LoadVideo();
                        }else {
                            mVideoPlay.Start(mVideoStart);
                        }
                    }
                });
            }

            @Override
            public void progress(float percent) {

            }
        });
    }

    /**
     * 暂停训练
     */
    public void PlayPause(){
        // Ignored if already paused. A pause during rest is flagged so resuming restarts the
        // action; otherwise the pause voice plays.
        if (mIsPause){return;}
        if (mIsRest){
            LogUtils.d(TAG,"进入休息暂停");
            isPauseWhileRest = true;
        }else {
            LogUtils.d(TAG,"进入正常暂停");
            AudioPlayerManager.PlayVoice(mCourseVoiceId,"voice/course/Rpause.mp3");
        }
        if(LogicMgr.Get(LogicMine.class).IsBindHandring()){
            BTSport.GetInstance().SendGetHeartRateOnce(false, null);
        }
        if (mVideoPlay!=null){
            mVideoPlay.Pause();
        }
        mIsPause = true;
        mIsStart = false;
        CourseActionPause();

    }

    //训练完成
    private void completeVideo(boolean isShort) {
        // isShort comes from the pause overlay's finish. It suppresses the "well done" voice for a
        // session that will be discarded anyway.
        if (!isShort){
            AudioPlayerManager.PlayVoice(mCourseVoiceId,"voice/course/Eg_16_well_done.mp3");
        }
        LogUtils.d(TAG,"训练结束咯");
        // Both timers and the video stop before the last action is recorded, so no tick changes
        // the counts during the upload.
        if (mTimeTimer!=null){
            mTimeTimer.cancel();
        }
        if (mNumTimer!=null){
            mNumTimer.cancel();
        }
        if (mVideoPlay!=null){
            mVideoPlay.Stop();
        }
        //训练结束服务器通知
        LogicMgr.Get(LogicSport.class).SendExitCourse(mCourse.courseId);
        //填补动作信息
        fillCourseAction();
        courseCompleteRes();
    }

    /**
     * 填补数据，从动作开始到结束，时间应显示实际时间
     */
    private void fillCourseAction() {
        //每个动作结束一次心率检测
        if(LogicMgr.Get(LogicMine.class).IsBindHandring()) {
            BTSport.GetInstance().SendGetHeartRateOnce(false, null);
        }
        // An action with zero count produces no record and no snapshot.
        int actionNum = mActionNum;
        if (actionNum==0){
            return;
        }
        //按秒计的动作换算成次数，用于计算消耗
        if (mCurCourseActionCompany != 1){
            if (mCurAction.companyType == 2){
                actionNum = mActionNum;
            }else {
                actionNum = (int) (mActionNum / (mCurAction.videoConsume / mCurAction.videoActionNum));
            }
        }
        ArrayList<Integer> mHearts = new ArrayList<>(mHeartList);
        int sumHeart = 0;
        for (int heart : mHearts){
            sumHeart += heart;
        }
        SportActionData.ActionRecordData action = new SportActionData.ActionRecordData();
        action.actionId = mCurAction.actionId;
        action.company = mCurCourseActionCompany;
        // num keeps the raw count (seconds or repetitions), while burning uses the converted
        // count: round(15 × burning per repetition) in the example above.
        action.num = mActionNum;
        action.heartRates = mHearts;
        action.actionTitle = mCurAction.title;
        action.burning = Math.round(actionNum * mCurAction.burning);
        action.timeLen = mCurActionTime;
        if (mHearts.isEmpty()){
        }else {
            // Integer average of the readings taken during this action. It is left unset when
            // there are none.
            action.avgHeartRate = sumHeart/mHearts.size();
        }
        mActionList.add(action);
        mHeartList.clear();
        //活动状态下，完成一个动作保存一次数据
        if (mVideoPlay!=null){
            // The playback position is saved so that a resumed session continues the video from
            // here.
            mVideoStart = mVideoPlay.getCurPos();
        }
        saveTrainData(false);
    }

    /**
     * 课程结束上传数据
     */
    private void courseCompleteRes() {
        float burning = 0;
        boolean hasHeartRate = false;
        // Total burning is the sum over all action records. hasHeartRate becomes true if any
        // record holds a reading.
        for (int i=0;i<mActionList.size();i++) {
            burning += mActionList.get(i).burning;
            if(mActionList.get(i).heartRates.size() > 0){
                hasHeartRate = true;
            }
        }
        // With no burning, or less than 60 s of total time, nothing is uploaded: the resume
        // snapshot is removed and the screen closes.
        if (burning<=0||isTrainTimeShort()){
            Tips.show(mContext, getResources().getString(R.string.ixtetec_sport_time_short));
            FileUtils.RemoveFile(mContext,"userData", StringUtil.MD5("SportRecord"));
            mContext.finish();
            return;
        }
        //趟记录
        SportDataBrief brief = new SportDataBrief();
        brief.trainId = mCourse.courseId;
        brief.staType = mCourse.courseType;
        brief.type = 0;
        brief.timeLen = (int) (consumeTime);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(beginTime);
        // Start time as minutes since midnight; for example 14:35 gives 875.
        brief.time = now.get(Calendar.HOUR_OF_DAY)*60 + now.get(Calendar.MINUTE);
        brief.title = mCourse.title;
        brief.burning = (int) (burning);
        brief.distance = mCourse.successNum+1;

        SportActionData sportData = new SportActionData();
        sportData.title = mCourse.title;
        sportData.type = 0;
        sportData.latLng = new LatLng(mLatitude, mLongitude);
        sportData.altitude = (float) mAltitude;
        sportData.burning = burning;
        sportData.actionDatas = mActionList;
        sportData.hasHeartRate = hasHeartRate;
        sportData.timeLen = (int) (consumeTime);
        sportData.sportTimeLen = actionConsumeTime;
        sportData.resetTimeLen = resetTime;
        sportData.id = mCourse.courseId;
        if (hasHeartRate){
            int max = LogicMgr.Get(LogicMine.class).GetMaxHeartRate();
            for (int i=0;i<mActionList.size();i++){
                for (int heart:mActionList.get(i).heartRates){
                    // 0 means not yet set, so the first reading seeds both the maximum and the
                    // minimum.
                    if (sportData.maxHeartRate==0) {
                        sportData.maxHeartRate = heart;
                    }else if (sportData.maxHeartRate < heart){
                        sportData.maxHeartRate = heart;
                    }
                    if (sportData.minHeartRate==0){
                        sportData.minHeartRate = heart;
                    }else if (sportData.minHeartRate > heart){
                        sportData.minHeartRate = heart;
                    }
                    //计算心率强度
                    if (heart < max/2) {
                        sportData.heartRateLevel1++;
                    }else if (heart < max*0.6) {
                        sportData.heartRateLevel2++;
                    }else if(heart < max*0.7) {
                        sportData.heartRateLevel3++;
                    }else if(heart < max*0.8) {
                        sportData.heartRateLevel4++;
                    }else if(heart < max*0.9) {
                        sportData.heartRateLevel5++;
                    }else{
                        sportData.heartRateLevel6++;
                    }
                }
            }
        }
        // The loading dialog stays open until UpdateSportRet closes it.
        Loading.show(mContext);
        LogicMgr.Get(LogicSport.class).SendUpdateSportData(sportData, brief, null,mPlanCourseId,0,0, DateUtils.TimeToDate(getResources().getString(R.string.ixtetec_date_form_server), beginTime),null,null, null, null,null, false);
    }

    //暂停
    private void CourseActionPause(){
        mViewRestLayout.removeAllViews();
        mViewRestLayout.setVisibility(View.VISIBLE);
        // Finish ends the course. Continue during rest resumes at once; otherwise the resume voice
        // plays first and InitCourse runs when it completes.
        UITrainPause.setTrainPauseCallBack(new UITrainPause.TrainPauseCallBack() {
            @Override
            public void onFinish(boolean isShort) {
                mViewRestLayout.setVisibility(View.GONE);
                mViewRestLayout.removeAllViews();
                completeVideo(isShort);
            }

            @Override
            public void onGoOn() {
                mViewRestLayout.setVisibility(View.GONE);
                mViewRestLayout.removeAllViews();
                if (mIsRest){
                    LogUtils.d(TAG,"触发休息后继续");
                    InitCourse();
                }else {
                    AudioPlayerManager.setAudioCallBack(new AudioPlayerManager.CallBack() {
                        @Override
                        public void onCompletion() {
                            InitCourse();
                        }
                    });
                    AudioPlayerManager.PlayVoice(mCourseVoiceId,"voice/course/Rresume.mp3");
                }
            }
        });
        //防止出现不完整的数据
        boolean isShort = isTrainTimeShort();
        int progress = (int) (((float) actionTime / (float) actionAllTime) * 100f);
        // A pause before any action has been set up (for example during the countdown) builds the
        // current action state here the way initCoursePreheat does, but without starting timers.
        if (mCurAction == null || mCurCourseAction == null || mCurStepActions == null){
            if (mIsNextStep){
                if (!NextStep()){return;}
            }
            actionTime = 0;
            for (int i=0;i<mCurActionIdx;i++){
                actionTime += mCurStepTime.get(i);
            }
            mActionNum = 0;
            mCurCourseAction = mCourseActions.get(mCurStepActions.get(mCurActionIdx));
            if (mCurCourseAction!=null){
                mCurAction = mActions.get(mCurCourseAction.actionId);
            }
            aveNumTime = mCurAction.videoConsume/mCurAction.videoActionNum *1000;
            mCurCourseActionCompany = mCurCourseAction.company.equals("秒")?2: 1;
            mActionNum = 0;
            mCurActionTime = 0;
        }
        // If the action still cannot be resolved, no overlay is added.
        if (mCurAction == null || mCurCourseAction == null || mCurStepActions == null){
            return;
        }

        String index = String.valueOf(mCurActionIdx+1 +"/"+ String.valueOf(mCurStepActions.size()) +"   "+ mCurAction.title);
        tp = new UITrainPause(mContext, null, isShort, index, mCurAction,progress);
        mViewRestLayout.addView(tp);
    }

    //显示或隐藏除视频以外的界面
    private void toogleShowBtn() {
        // Tapping the video toggles the joins view and the settings button between visible and
        // invisible.
        mViewCourseJoinsRoot.setVisibility(mViewCourseJoinsRoot.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        mViewSettingBtn.setVisibility(mViewSettingBtn.getVisibility()==View.VISIBLE?View.INVISIBLE:View.VISIBLE);
    }

    private void errorVideo(){
        // Shows the course-error tip, releases the voice player and closes the screen.
        LogUtils.d(TAG,"课程数据异常");
        Tips.show(mContext, getResources().getString(R.string.ixtetec_course_error));
        AudioPlayerManager.Release(mCourseVoiceId);
        mContext.finish();
    }

    /**
     * true,小于1分钟
     */
    private boolean isTrainTimeShort(){
        // Uses total elapsed seconds, rest included; for example 59 is short and 60 is not.
        return consumeTime < 60;
    }

    /**
     * 根据滑动距离计算比例
     * @param move
     */
    private void PauseMoveStyle(int move) {
        if (mIsPause){return;}
        float percentage = (float)move/300f;
        if (percentage>1){

        }else if (percentage == 1){

        }else {

        }
    }

    private void initCountDown() {
        // The countdown runs only before the course has started. Starting from "4" makes
        // StartCountDown's default branch show 3 first.
        if (mIsStart){return;}
        mViewCurtain.setVisibility(View.VISIBLE);
        mViewCountDown.setText("4");
        isIntoCountDown = true;
        LogUtils.d(TAG,"进入倒数阶段,isIntoCountDown:"+isIntoCountDown);
        StartCountDown();
    }

    /**
     * 播放倒数：3、2、1、GO，每秒切换一次
     */
    private void StartCountDown() {
        mViewCurtain.setVisibility(View.VISIBLE);
        // The number shown decides the next one: "4" or any other text becomes 3, then 3→2, 2→1,
        // and 1→GO. Each change is a second apart, and after GO the final runnable starts the
        // course.
        String num = mViewCountDown.getText().toString();
        mViewCountDown.clearAnimation();
        mViewCountDown.setScaleX(0);
        mViewCountDown.setScaleY(0);
        PlayCountDownAni();
        // The scale animation has already started, but when paused no number changes and nothing
        // is scheduled, so the chain stops.
        if (mIsPause){
            LogUtils.i(TAG,"1暂停，返回");
            return;
        }
        boolean goFlag = false;//是否走完倒数
        switch (num){
            case "2":
                mViewCountDown.setText("1");
                AudioPlayerManager.PlayVoice(mCourseVoiceId,"voice/number/N001.mp3");
                break;
            case "3":
                mViewCountDown.setText("2");
                AudioPlayerManager.PlayVoice(mCourseVoiceId,"voice/number/N002.mp3");
                break;
            case "GO":
                goFlag = true;
                break;
            case "1":
                mViewCountDown.setText(R.string.ixtetec_runoutdoor_go);
                AudioPlayerManager.PlayVoice(mCourseVoiceId,"voice/common/Eg_9_go.mp3");
                goFlag = true;
                break;
            default:
                mViewCountDown.setText("3");
                AudioPlayerManager.PlayVoice(mCourseVoiceId,"voice/number/N003.mp3");
                break;
        }
        if (goFlag){
            mCountDownHandler.postDelayed(mCountDownRunable1, 1000);
        }else {
            mCountDownHandler.postDelayed(mCountDownRunable2, 1000);
        }
    }

    /**
     * 属性动画跟插值器
     */
    private void PlayCountDownAni() {
        ObjectAnimator scaleAni_x = ObjectAnimator.ofFloat(mViewCountDown, "scaleX", 0, 1);
        ObjectAnimator scaleAni_y = ObjectAnimator.ofFloat(mViewCountDown, "scaleY", 0, 1);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(1000);
        animSet.setInterpolator(new Interpolator() {
            private float factor = 0.4f;
            @Override
            public float getInterpolation(float v) {
                // An elastic curve: at v=0, sin(-π/2) gives 0. At v=1 it gives 1 plus 2^-10 times
                // a sine, about 1, so the number overshoots and settles at full size.
                return (float) (Math.pow(2, -10 * v) * Math.sin((v - factor / 4) * (2 * Math.PI) / factor) + 1);
            }
        });
        animSet.playTogether(scaleAni_x,scaleAni_y);
        animSet.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // Landscape shows the video full-screen with the circle control and the alternate
        // description. Portrait leaves a 70 dp bottom margin for the bottom bar and the regular
        // description.
        if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            mScreen = 1;
            LogUtils.d(TAG,"当前横屏");
            layoutParams.setMargins(0, 0, 0, 0);
            mRlCourseBottom.setVisibility(View.GONE);
            mRlCourseDesc.setVisibility(View.GONE);
            mViewCourseProgress2.setVisibility(View.VISIBLE);
            mRlCourseDesc2.setVisibility(View.VISIBLE);
        }else {
            mScreen = 2;
            LogUtils.d(TAG,"当前竖屏");
            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(mContext,70));
            mRlCourseBottom.setVisibility(View.VISIBLE);
            mRlCourseDesc.setVisibility(View.VISIBLE);
            mViewCourseProgress2.setVisibility(View.GONE);
            mRlCourseDesc2.setVisibility(View.GONE);
        }
        if (mVideoPlay!=null){
            // The playback position is saved before the surface layout changes, so the video can
            // continue from it.
            mVideoStart = mVideoPlay.getCurPos();
            mVideoPlay.setSvLayoutParams(layoutParams);
        }
        mViewSv.setLayoutParams(layoutParams);
    }
}
