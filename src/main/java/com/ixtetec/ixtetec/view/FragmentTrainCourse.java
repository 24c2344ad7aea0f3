/*
 * Runs a guided training course screen that walks through the course's steps one action at a time,
 * playing each action's video and voice cues, counting repetitions or seconds, and recording a
 * result per action. initCoursePreheat loads an action and starts its video and intro voices; when
 * the voice queue finishes, initCountDown runs a 3-2-1-GO countdown on mCountDownHandler, and
 * InitCourse then turns counting on. Two Timers post to mHandler: message 1 once a second advances
 * elapsed time (and, for seconds-based actions, the count), and message 2 every aveNumTime
 * milliseconds advances a repetition. When an action reaches its target, the code moves to the
 * next action or step, sometimes through a rest overlay, and fillCourseAction appends a record and
 * writes a checkpoint file that a later launch resumes from in loadTrainData. After the last
 * action, courseCompleteRes builds summaries and uploads them, and mSportListener closes the
 * screen or offers a retry depending on the upload result.
 */
package com.ixtetec.ixtetec.view;

import android.animation.Animator;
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

/**
 * 课程界面
 *
 */
public class FragmentTrainCourse extends IxtetecFragment {

    /**
     * Log tag for the LogUtils calls in this class.
     */
    protected static final String TAG = "TrainCourse";
    private SurfaceView mViewSv;
    private ImageView mViewSettingBtn;
    private ImageView mViewScreen;
    private TextView mViewConsumeTime;
    private IxtetecCurtainRelativeLayout mViewCurtain;
    private TextView mViewCountDown;
    private TextView mViewCourseActionNum;
    private TextView mViewCourseActionNum2;
    private TextView mViewCoursePage;
    private TextView mViewCoursePage2;
    private TextView mViewCourseTitle;
    private TextView mViewCourseTitle2;
    private ImageView mViewCoursePre;
    private ImageView mViewCourseNext;
    private ImageView mViewCoursePre2;
    private ImageView mViewCourseNext2;
    /**
     * One record per action left with a nonzero count, appended by fillCourseAction, written to
     * the checkpoint by saveTrainData and summed in courseCompleteRes for burning and heart data.
     */
    private ArrayList<SportActionData.ActionRecordData> mActionList = new ArrayList<>();
    /**
     * Heart-rate samples for the action being counted, added by mStateListener. The list is
     * cleared when counting formally starts and again after fillCourseAction copies it into a
     * record.
     */
    private ArrayList<Integer> mHeartList = new ArrayList<>();
    /**
     * Comes from LogicSport using the "id" argument, or is replaced by the checkpoint copy in
     * loadTrainData. Each value of its actions map is one step, a list of course-action ids,
     * walked in the map's iteration order.
     */
    private CourseData mCourse;
    /**
     * Action data for mCurCourseAction (title, video and voice URLs, videoConsume, videoActionNum,
     * burning), looked up in mActions by initCoursePreheat.
     */
    private ActionData mCurAction;
    private CourseActionData mCurCourseAction;                                                    //当前课程动作
    /**
     * Holds one of mCourse.actions' value lists by reference, so other code finds the current step
     * by comparing lists with ==.
     */
    private ArrayList<Integer> mCurStepActions;                                                    //当前阶段课程动作集合
    /**
     * Filled by initCourseAction from LogicSport, or rebuilt from the checkpoint by loadTrainData.
     */
    private Map<Integer, ActionData> mActions = new HashMap<Integer, ActionData>();            //动作id与动作数据映射
    /**
     * Same two sources as mActions; keys are the ids stored in the step lists.
     */
    private Map<Integer, CourseActionData> mCourseActions = new HashMap<Integer, CourseActionData>();    //课程动作id与课程动作数据映射

    private IxtetecVideoPlay mVideoPlay;

    /**
     * Indexes into mCurStepActions; NextStep sets it to 0 and PreStep to the previous step's last
     * action.
     */
    private int mCurActionIdx = 0;            //当前动作索引（当前阶段）
    /**
     * Position of the current action across the whole course, used to sum the mAllStepTime entries
     * before it. For example, with steps of sizes 3 and 2, the second action of the second step is
     * index 3 + 1 = 4.
     */
    private int mActionIdx = 0;
    /**
     * Progress inside the current action: repetitions done in count mode, or seconds counted in
     * seconds mode. It is compared against mCurCourseAction.num to detect the end of the action.
     */
    private int mActionNum = 0;
    private int mCurCourseActionCompany = 1;                                                //当前课程动作计数方式（1:个数 2:秒数）
    /**
     * Handle from AudioPlayerManager.CreateAudioPlay. A pause during preview releases it, and
     * InitCourse creates a new one on resume.
     */
    private int mCourseVoiceId = -1;
    /**
     * True only while the current action is being counted; the handler ticks ignore counting while
     * it is false.
     */
    private boolean mIsStart = false;
    private boolean mIsPause = false;
    private boolean mIsRest = false;
    /**
     * One-second ticker posting message 1. It is created once and outlives action changes;
     * completeVideo and onDestroyView cancel it.
     */
    private Timer mTimeTimer = null;
    /**
     * Repetition ticker posting message 2, rebuilt on every startTime call and only in count mode.
     */
    private Timer mNumTimer = null;
    /**
     * Location from InitLocation or the checkpoint; it stays 0 if neither supplies one, and it is
     * reported with the uploaded sport data.
     */
    private double mAltitude = 0;
    private double mLatitude = 0;
    private double mLongitude = 0;

    /**
     * Milliseconds, later replaced by server time from OnGetSysTime or by the checkpoint value;
     * courseCompleteRes turns it into minutes after midnight and a server-format date string.
     */
    private long beginTime = 0;                                                            //开始时间
    /**
     * Set when a video finishes; together with startTime it measures how far the real playback
     * overran the action's videoConsume.
     */
    private long endTime;
    private long startTime;
    private long delayTime;
    /**
     * Whole seconds elapsed, counted on every unpaused tick including rest. It drives the mm:ss
     * clock, the reported timeLen, and the under-60-second short-session rule.
     */
    private long consumeTime = 0;                                                            //消耗时间
    /**
     * Estimated seconds for every action in the course; the divisor for all percentage progress
     * bars.
     */
    private long actionAllTime = 0;
    /**
     * Estimated seconds of the actions before the current one, rebuilt by initCoursePreheat from
     * mAllStepTime and mActionIdx.
     */
    private long actionTime = 0;
    /**
     * Counted only while mIsStart is set, and stored as the record's timeLen in fillCourseAction.
     */
    private int mCurActionTime = 0;                                                           //当前课程动作时间
    /**
     * Active seconds summed across all actions, reported as sportTimeLen.
     */
    private long actionConsumeTime = 0;
    /**
     * Rest seconds reported by each finished rest overlay, reported as resetTimeLen.
     */
    private int resetTime = 0;

    //phase work
    private ArrayList<Long> mCurStepTime = new ArrayList<>();
    /**
     * Estimated seconds per action over the whole course, in step order and indexed by mActionIdx.
     * A seconds-mode action counts its num, and a count-mode action counts num × videoConsume, for
     * example 12 repetitions of a 2.5-second clip give 30.
     */
    private ArrayList<Long> mAllStepTime = new ArrayList<>();

    /**
     * Milliseconds between repetition ticks. initCoursePreheat first sets videoConsume /
     * videoActionNum × 1000, for example a 4-second clip holding 2 repetitions gives 2000.
     * onPrepared then replaces it with the real duration divided by videoActionNum.
     */
    private float aveNumTime = 0;                                                            //每个计数时间
    /**
     * Set by initCoursePreheat so only the first onPrepared of a newly loaded video recomputes
     * aveNumTime and restarts the timers. It is cleared so that replays of the same clip do not
     * reschedule the timers.
     */
    private boolean waitAveTime = false;

    /**
     * Video start position in milliseconds, captured from the player on an orientation change and
     * reset to 0 when a clip completes.
     */
    private int mVideoStart = 0;
    /**
     * 1 for landscape and 2 for portrait, set in onConfigurationChanged; toogleShowBtn toggles the
     * second pair of prev/next buttons only in landscape.
     */
    private int mScreen = 1;                                                                //当前朝向
    /**
     * When true, initCoursePreheat first calls NextStep to enter the following step; NextStep and
     * PreStep both clear it.
     */
    private boolean mIsNextStep = true;
    /**
     * Iterator over mCourse.actions values, positioned just after the current step, so hasNext()
     * false means the current step is the last.
     */
    private Iterator mCurStepIt;
    /**
     * Number of steps, shown as the denominator of the step page label.
     */
    private int mMaxStep = 0;
    /**
     * One-based number of the current step after NextStep has run; 0 before the first step is
     * entered.
     */
    private int mCurStep = 0;

    private IxtetecActionProgress mViewCourseProgress;
    private IxtetecCircleProgress mViewCourseProgress2;
    private IxtetecCourseTopProgress mViewCourseTopProgress;
    private ImageView mViewCoursePause;
    private RelativeLayout mRlCourseBottom;
    private RelativeLayout mRlCourseDesc2;
    private RelativeLayout mRlCourseDesc;

    private LinearLayout mViewRestLayout;
    private TextView mViewStepName;
    private TextView mViewStepPage;
    private RelativeLayout mViewCourseJoinsRoot;

    private Boolean isPreview = true;                                                //是否处于开始计数前的预览状态
    private Boolean isIntoCountDown = false;                                    //是否进入计时阶段
    /**
     * Set when a pause happens during rest so that InitCourse resumes by preheating the next
     * action instead of resuming a count.
     */
    private Boolean isPauseWhileRest = false;
    private Boolean isGoingToPreOrNext = false;                                //是否往前往后进入休息界面

    /**
     * Current pause overlay, kept so setImg can forward to it.
     */
    private UITrainPause tp = null;

    /**
     * Settings overlay whose mSetting carries volume, the heart-rate switch and the
     * background-play switch. Code that reads mSetting checks it for null first.
     */
    private UITrainSetting mViewSetting = null;
    private IxtetecOnMultiClickListener OnCourseControl;
    private IxtetecOnMultiClickListener OnSetting;
    private IxtetecOnMultiClickListener OnScreen;
    private IxtetecOnMultiClickListener OnSv;
    private IxtetecOnMultiClickListener OnPause;
    private long mPlanCourseId = -1; //计划课程id

    /**
     * Server time of the last SendGetCoursePlay, used to throttle that request to once every 5
     * seconds.
     */
    private long lastGetPlayTime;

    /**
     * Main-looper handler for the one-second countdown steps; its callbacks are removed on a
     * preview pause and in onDestroyView.
     */
    private Handler mCountDownHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs one second after GO. It leaves preview, re-enables the navigation buttons that
     * initCountDown disabled, drops heart samples taken before counting, and calls InitCourse,
     * which takes its normal-start branch because nothing is paused.
     */
    private Runnable mCountDownRunable1 = new Runnable() {
        @Override
        public void run() {
            if (mIsPause) {                                                                    //防止倒数完成后暂停导致计数动画播放
                LogUtils.i(TAG, "2暂停，返回");
                return;
            }
            isPreview = false;
            isIntoCountDown = false;
            LogUtils.i(TAG, "正式开始");
            mViewCoursePre2.setEnabled(true);
            mViewCourseNext2.setEnabled(true);
            mViewCoursePre.setEnabled(true);
            mViewCourseNext.setEnabled(true);
            mHeartList.clear();
            InitCourse();
        }
    };

    /**
     * Runs one second after a 3, 2 or 1 is shown and shows the next number through StartCountDown,
     * unless a pause arrived in between.
     */
    private Runnable mCountDownRunable2 = new Runnable() {
        @Override
        public void run() {
            if (mIsPause) {                                                                    //防止倒数完成后暂停导致计数动画播放
                LogUtils.i(TAG, "3暂停，返回");
                return;
            }
            StartCountDown();
        }
    };

    /**
     * Keeps heart readings only when the heart-rate setting is on and the reading type is 3.
     */
    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void OnGetHeartRateOnce(int type, int heartRate) {
            if (mViewSetting.mSetting == null) return;
            if (!mViewSetting.mSetting.heartRate) return;
            if (type == 3)
                mHeartList.add(heartRate);
        }
    };

    /**
     * Receives the result of the upload started by courseCompleteRes, and server-time replies.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void UpdateSportRet(int ret, String desc, long self_id, long dataId) {
            // Dismisses the spinner that courseCompleteRes showed, then deletes the resume
            // checkpoint whatever the outcome, so a later launch starts this course fresh.
            Loading.close();
            FileUtils.RemoveFile(mContext, "userData", StringUtil.MD5("SportRecord"));
            // Success needs ret 0 and both returned ids set; the course success count is bumped
            // and the finish state is sent before closing.
            if (ret == 0 && dataId != -1 && self_id != -1) {
                SportActionData.updateId = self_id;
                ++mCourse.successNum;
                //上传上课状态
                LogicMgr.Get(LogicSport.class).SendFinishCourse(mCourse.courseId);
                mContext.finish();

            } else if (ret == 15004) { // 时间错误
                // Confirm resets beginTime to the current server time and uploads again through
                // courseCompleteRes. Cancel writes the full checkpoint to the separate finish file
                // through saveTrainData(true) and closes.
                DialogConfirm.ShowDialog(mContext, R.string.ixtetec_dateerr, R.string.ixtetec_update_course_dateerr, -1,
                        new DialogConfirm.Callback() {
                            @Override
                            public void OnConfirm() {
                                //重新校正时间
                                beginTime = DateUtils.GetCurServerDate();
                                courseCompleteRes();
                            }

                            @Override
                            public void OnCancel() {
                                saveTrainData(true);
                                mContext.finish();
                            }
                        });
            } else {
                // Any other failure offers the same choice: retry the upload as is, or save the
                // session to the finish file and close.
                DialogConfirm.ShowDialog(mContext, R.string.ixtetec_network_bad, R.string.ixtetec_update_sport_fail, -1,
                        new DialogConfirm.Callback() {
                            @Override
                            public void OnConfirm() {
                                courseCompleteRes();
                            }

                            @Override
                            public void OnCancel() {
                               saveTrainData(true);
                                mContext.finish();
                            }
                        });
            }
        }

        @Override
        public void OnGetSysTime(String time) {
            // An empty or null reply leaves beginTime unchanged; otherwise the "yyyy-MM-dd
            // HH:mm:ss" string is parsed into milliseconds.
            if (time == null || time.equals("")) return;
            beginTime = DateUtils.DateToTime("yyyy-MM-dd HH:mm:ss", time);
        }
    };

    /**
     * Handler bound to the looper of the thread that builds this fragment; both Timer threads post
     * to it so counting and view updates run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 comes from mTimeTimer every second; message 2 comes from mNumTimer once
            // per repetition interval.
            switch (msg.what) {
                case 1:
                    long time = DateUtils.GetCurServerDate();                                                //request play data every 5 sec
                    // For example, with the last request at 10000 ms, ticks at 12000 and 14000
                    // skip it and the tick at 15000 or later sends it again. This request is sent
                    // even while paused, since the pause check comes after it.
                    if (time - lastGetPlayTime >= 5 * 1000) {
                        lastGetPlayTime = time;
                        LogicMgr.Get(LogicSport.class).SendGetCoursePlay(mCourse.courseId);
                    }
                    if (mIsPause == true)                                                                //暂停
                        return;
                    // Incremented before the rest check, so rest seconds count toward consumeTime
                    // but not toward per-action time.
                    ++consumeTime;
                    if (mIsRest == true)                                                                //休息不记录时间
                        return;

                    if (mIsStart == true) {
                        ++mCurActionTime;
                        ++actionConsumeTime;
                    }
                    // Refreshes the clock; for seconds-mode actions this call also advances the
                    // count.
                    setTimeStyle();
                    break;
                case 2:
                    // Repetition ticks matter only in count mode, and only while counting, not
                    // during preview, countdown, rest or pause.
                    if (mCurCourseActionCompany != 1)
                        break;
                    if (mIsStart == false)
                        break;
                    if (mActionNum < mCurCourseAction.num) {                                            //动作未结束
                        ++mActionNum;
                        // Counts up to 100 use their own number clip; higher counts fall back to
                        // the generic timer clip.
                        AudioPlayerManager.PlayVoice(mCourseVoiceId, mActionNum <= 100 ? ("voice/number/N0" + DateUtils.unitFormat(mActionNum) + ".mp3") : "voice/course/Etimer.mp3");
                        setCourseDesc();
                    } else {
                        // Target reached: go to the next action in this step, else to the next
                        // step, else finish the course.
                        if (mCurActionIdx < mCurStepActions.size() - 1) {
                            ToogleCouseAction(true);
                        } else {
                            if (mCurStepIt.hasNext() == false) {
                                // Last action of the last step; false means the well-done clip
                                // plays before the upload.
                                completeVideo(false);
                            } else {
                                // fillCourseAction records the finished action before anything
                                // changes. mCurCourseAction is still the finished action here, so
                                // its rest value and the mActionNum == num check decide whether a
                                // rest comes first.
                                mIsNextStep = true;
                                fillCourseAction();
                                if (mCurCourseAction != null && mCurCourseAction.rest != 0
                                        && mActionNum == mCurCourseAction.num && !mIsRest) {
                                    isPreview = false;
                                    mIsRest = true;
                                    mIsStart = false;
                                    LogUtils.d(TAG, "进入休息界面");
                                    // NextStep runs before the rest overlay so the overlay
                                    // describes the first action of the new step. It also clears
                                    // mIsNextStep, so the initCoursePreheat that ends the rest
                                    // does not advance a second step.
                                    mVideoPlay.Pause();
                                    NextStep();
                                    CourseActionRest();
                                    break;
                                }
                                // No rest: mIsNextStep is true, so initCoursePreheat advances to
                                // the next step itself.
                                initCoursePreheat();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Reads the course id and the optional plan course id from the arguments; mCourse stays null
     * without a bundle or when LogicSport has no course for the id, and init then closes the
     * screen through errorVideo.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_train_course, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            int id = bundle.getInt("id");
            mPlanCourseId = bundle.getLong("planCourseId", mPlanCourseId);
            mCourse = LogicMgr.Get(LogicSport.class).GetCourse(id);
        }
        // findView must run before init, because init wires listeners onto these views.
        findView();
        init();
        return mView;
    }

    /**
     * The views with a 2 suffix belong to the landscape arrangement that onConfigurationChanged
     * shows; the others belong to the portrait one.
     */
    private void findView() {
        mViewSv = mView.findViewById(R.id.acttrain_video);
        mViewSettingBtn = mView.findViewById(R.id.train_course_setting);
        mViewScreen = mView.findViewById(R.id.acttrain_turn_screen);
        mViewConsumeTime = mView.findViewById(R.id.acttrain_time);
        mViewCurtain = mView.findViewById(R.id.train_curtain);
        mViewCountDown = mView.findViewById(R.id.train_countdown);
        mViewCourseActionNum = mView.findViewById(R.id.course_step_num);
        mViewCourseActionNum2 = mView.findViewById(R.id.course_step_num2);
        mViewCoursePage = mView.findViewById(R.id.course_page);
        mViewCoursePage2 = mView.findViewById(R.id.course_page2);
        mViewCourseTitle = mView.findViewById(R.id.acttrain_title);
        mViewCourseTitle2 = mView.findViewById(R.id.acttrain_title2);
        mViewCoursePre = mView.findViewById(R.id.acttrain_previous);
        mViewCoursePre2 = mView.findViewById(R.id.acttrain_previous2);
        mViewCourseNext = mView.findViewById(R.id.acttrain_next);
        mViewCourseNext2 = mView.findViewById(R.id.acttrain_next2);
        mRlCourseBottom = mView.findViewById(R.id.course_bottom);
        mRlCourseDesc2 = mView.findViewById(R.id.course_desc2);
        mRlCourseDesc = mView.findViewById(R.id.course_desc);
        mViewCourseProgress = mView.findViewById(R.id.course_progress);
        mViewCourseProgress2 = mView.findViewById(R.id.course_progress2);
        mViewCourseTopProgress = mView.findViewById(R.id.course_top_progress);
        mViewCoursePause = mView.findViewById(R.id.course_pause);
        mViewRestLayout = mView.findViewById(R.id.view_reset_view);

        mViewStepName = mView.findViewById(R.id.view_step_name);
        mViewStepPage = mView.findViewById(R.id.view_step_page);
        mViewCourseJoinsRoot = mView.findViewById(R.id.train_course_joins_root);
    }

    /**
     * Registers the logic listeners (removed in onDestroyView), wires the click handlers, creates
     * the video and voice players, then either starts fresh or resumes from the checkpoint file,
     * and finally announces the course start.
     */
    private void init() {
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, getClass().getName());

        //OnClickListener
        OnCourseControl = new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Next and previous share one handler across both orientations' buttons.
                switch (v.getId()) {
                    case R.id.acttrain_next:
                    case R.id.acttrain_next2:
                        // Within a step, ToogleCouseAction records the current action and moves
                        // the index.
                        if (mCurActionIdx < mCurStepActions.size() - 1) {
                            ToogleCouseAction(true);
                        } else {
                            // At the end of the last step nothing changes; otherwise this is the
                            // same step transition as the automatic one in mHandler.
                            if (mCurStepIt.hasNext() == false) {
                                Tips.show(mContext, "当前已是最后一个动作");
                            } else {
                                mIsNextStep = true;
                                fillCourseAction();
                                // A rest is taken only if the current action had already reached
                                // its target when next was pressed; a mid-action skip goes
                                // straight to the preheat.
                                if (mCurCourseAction != null && mCurCourseAction.rest != 0
                                        && mActionNum == mCurCourseAction.num && !mIsRest) {
                                    isPreview = false;
                                    mIsRest = true;
                                    mIsStart = false;
                                    LogUtils.d(TAG, "进入休息界面");
                                    mVideoPlay.Pause();
                                    NextStep();
                                    CourseActionRest();
                                    break;
                                }
                                initCoursePreheat();
                            }
                        }
                        break;
                    case R.id.acttrain_previous:
                    case R.id.acttrain_previous2:
                        // Within a step, this moves back one action without any rest check beyond
                        // ToogleCouseAction's own.
                        if (mCurActionIdx > 0) {
                            ToogleCouseAction(false);
                        } else {
                            // Finds the step before the current one by reference comparison; the
                            // iterator advanced here is not used, since PreStep repeats the same
                            // search.
                            Iterator<ArrayList<Integer>> it = mCourse.actions.values().iterator();
                            ArrayList<Integer> preStepActions = null;
                            for (ArrayList<Integer> steps : mCourse.actions.values()) {
                                if (steps == mCurStepActions)
                                    break;
                                preStepActions = steps;
                                it.next();
                            }
                            // The current step is the first, so the click only shows a tip and no
                            // state changes.
                            if (preStepActions == null) {
                                Tips.show(mContext, "当前已是第一个动作");
                                return;
                            }
                            // The current action is recorded first, then PreStep moves to the
                            // previous step's last action, and the preheat runs without a step
                            // advance because PreStep cleared mIsNextStep.
                            fillCourseAction();
                            PreStep();
                            initCoursePreheat();
                        }
                        break;
                }
            }
        };

        // Used by both pause buttons; PlayPause ignores presses while already paused.
        OnPause = new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                PlayPause();
            }
        };

        OnScreen = new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Flips the requested orientation; the layout itself is rearranged in
                // onConfigurationChanged.
                if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        };

        // Pauses like PlayPause but shows the settings overlay instead of the pause overlay, and
        // plays no pause clip.
        OnSetting = new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mIsPause)                                                                //暂停状态下点击不响应
                    return;
                // A pause during preview releases the voice player and cancels pending countdown
                // steps; InitCourse later recreates the player and replays the intro or resumes
                // the countdown.
                if (isPreview) {
                    LogUtils.d(TAG, "进入预览暂停");
                    AudioPlayerManager.Release(mCourseVoiceId);
                    mCountDownHandler.removeCallbacks(mCountDownRunable1);
                    mCountDownHandler.removeCallbacks(mCountDownRunable2);
                } else if (mIsRest) {
                    LogUtils.d(TAG, "进入休息暂停");
                    isPauseWhileRest = true;
                } else {
                    LogUtils.d(TAG, "进入正常暂停");
                }

                // Stops heart-rate polling on the bound band; startTime turns it back on when
                // counting resumes.
                if (LogicMgr.Get(LogicMine.class).IsBindHandring())
                    BTSport.GetInstance().SendGetHeartRateOnce(false, null);
                if (mVideoPlay != null)
                    mVideoPlay.Pause();
                mIsPause = true;
                mIsStart = false;
                mViewRestLayout.removeAllViews();
                mViewRestLayout.setVisibility(View.VISIBLE);

                // On close, the new volume is applied first, then InitCourse resumes; InitCourse
                // picks its own path from isPreview, isPauseWhileRest and mIsPause, which is why
                // every branch makes the same call.
                UITrainSetting.setTrainPauseCallBack(new UITrainSetting.TrainPauseCallBack() {
                    @Override
                    public void onClose() {
                        mViewRestLayout.setVisibility(View.GONE);
                        mViewRestLayout.removeAllViews();
                        if (mViewSetting.mSetting != null) {
                            AudioPlayerManager.SetVolume(mCourseVoiceId,
                                    mViewSetting.mSetting.voiceVolume / 100f);
                            mVideoPlay.SetVolume(mViewSetting.mSetting.voiceVolume / 100f);
                        }
                        if (isPreview) {
                            LogUtils.d(TAG, "触发预览继续");
                            InitCourse();
                        } else if (mIsRest) {
                            LogUtils.d(TAG, "触发休息后继续");
                            InitCourse();
                        } else {
                            InitCourse();
                        }
                    }
                });
                // Overall course progress in percent; for example, 90 of 300 estimated seconds
                // gives 30.
                int p = (int) (((float) actionTime / (float) actionAllTime) * 100);
                mViewSetting.setTopProgress(p);
                mViewRestLayout.addView(mViewSetting);
            }
        };

        // Tapping the video toggles the overlay controls.
        OnSv = new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                toogleShowBtn();
            }
        };

        mViewCourseProgress2.setOnClickListener(OnPause);
        mViewSettingBtn.setOnClickListener(OnSetting);
        mViewScreen.setOnClickListener(OnScreen);
        mViewSv.setOnClickListener(OnSv);
        mViewCoursePre.setOnClickListener(OnCourseControl);
        mViewCoursePre2.setOnClickListener(OnCourseControl);
        mViewCourseNext.setOnClickListener(OnCourseControl);
        mViewCourseNext2.setOnClickListener(OnCourseControl);

        // Location is requested once at startup; the callback fills the coordinates whenever it
        // arrives.
        InitLocation();
        mVideoPlay = new IxtetecVideoPlay(mContext, mViewSv, true);
        // Created before the settings are read so the saved volume can be applied to it right
        // below.
        mCourseVoiceId = AudioPlayerManager.CreateAudioPlay(true, false);
        mViewCoursePause.setOnClickListener(OnPause);                                                            //暂停设置图标监听
        // Only completion and preparation are handled; the other player events are ignored.
        mVideoPlay.SetListener(new IxtetecVideoPlay.Listener() {
            @Override
            public void onStateChange(int state) {
            }

            @Override
            public void onLoadProgress(int pro) {
            }

            @Override
            public void onPlayProgress(int pos) {
            }

            @Override
            public void onCompletion() {
                //播放延迟与耗时判断
                endTime = DateUtils.GetCurServerDate();
                // For example, a clip started at 0 ms and finished at 5300 ms, with videoConsume
                // 5, gives a 300 ms delay; early finishes clamp to 0. The clip then loops by
                // replay, and the next start is from position 0.
                delayTime = endTime - startTime - (long) (mCurAction.videoConsume
                        * 1000);
                delayTime = delayTime >= 0 ? delayTime : 0;
                //播放完毕重播
                mVideoPlay.Replay();
                mVideoStart = 0;
            }

            @Override
            public void onPrepared(int dur) {
                // Only the first prepare after initCoursePreheat: the repetition interval is
                // rebuilt from the real clip length, for example 6000 ms over 3 repetitions gives
                // 2000 ms per tick, and startTime reschedules mNumTimer with it.
                if (waitAveTime) {
                    waitAveTime = false;
                    //设置每个计数需要时间
                    aveNumTime = dur / mCurAction.videoActionNum;
                    startTime();
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });

        // mSetting may be null, in which case the default player volumes are kept.
        mViewSetting = new UITrainSetting(mContext, this, 0, true);
        if (mViewSetting.mSetting != null) {
            AudioPlayerManager.SetVolume(mCourseVoiceId, mViewSetting.mSetting.voiceVolume / 100f);
            mVideoPlay.SetVolume(mViewSetting.mSetting.voiceVolume / 100f);
        }

        // A non-empty checkpoint means an earlier session of a course was interrupted, and
        // loadTrainData resumes from it instead of building the course afresh.
        String date = FileUtils.ReadFileToString(mContext,
                "userData", StringUtil.MD5("SportRecord"));
        if (date == null || date.equals("")) {
            initCourseAction();
        } else {
            loadTrainData(date);
        }
        // A missing course has already closed the screen through errorVideo, so the server calls
        // below are skipped.
        if (mCourse == null)
            return;

        // Starting the throttle clock now delays the first play-data request by 5 seconds.
        lastGetPlayTime = DateUtils.GetCurServerDate();
        // A beginTime restored from the checkpoint is kept, so a resumed session reports its
        // original start.
        if (beginTime == 0)
            beginTime = DateUtils.GetCurServerDate();

        mViewCourseJoinsRoot.addView(new UICourseJoins(mContext, this, mCourse));

        // Sent after the course is ready; completeVideo and errorVideo send the matching exit.
        LogicMgr.Get(LogicSport.class).SendBeginCourse(mCourse.courseId);
    }

    /**
     * Builds both lookup maps and the time estimates for a fresh start, then enters the first
     * step. Course actions or actions that LogicSport cannot supply are skipped here instead of
     * aborting.
     */
    private void initCourseAction() {
        if (mCourse == null) {                                                                //课程对象无效
            errorVideo();
        } else {
            if (mCourse.actions.isEmpty() == true) {
                errorVideo();
            } else {
                //获取动作信息，提前获取关键数据
                Collection<ArrayList<Integer>> steps = mCourse.actions.values();
                // A fresh iterator starts before the first step; mIsNextStep is true by default,
                // so initCoursePreheat calls NextStep to enter step 1.
                mMaxStep = mCourse.actions.size();
                mCurStepIt = steps.iterator();
                actionAllTime = 0;
                mAllStepTime.clear();
                for (ArrayList<Integer> courseActionIds : steps) {
                    for (int courseActionId : courseActionIds) {
                        CourseActionData courseAction
                                = LogicMgr.Get(LogicSport.class).GetCourseAction(courseActionId);
                        if (courseAction == null)
                            continue;
                        ActionData action
                                = LogicMgr.Get(LogicSport.class).GetAction(courseAction.actionId);
                        if (action == null)
                            continue;
                        mCourseActions.put(courseActionId, courseAction);
                        mActions.put(courseAction.actionId, action);
                        // "秒" marks a seconds-based action (company 2); anything else counts
                        // repetitions (company 1).
                        int actionCompany = courseAction.company.equals("秒") ? 2 : 1;
                        // For example, a seconds action with num 40 adds 40, and a count action
                        // with num 10 and a 3-second clip adds 30.
                        long actionTime = actionCompany == 2 ? courseAction.num
                                : (long) (courseAction.num * action.videoConsume);
                        actionAllTime += actionTime;
                        mAllStepTime.add(actionTime);
                    }
                }
                initCoursePreheat();
            }
        }
    }

    /**
     * Sets up one action in preview: state flags, step advance if pending, progress baseline,
     * lookup, timers, video and intro voices. Counting itself starts only after the intro voices
     * and countdown.
     */
    private void initCoursePreheat() {
        mIsStart = false;
        mIsPause = false;
        isPreview = true;
        isPauseWhileRest = false;
        if (mIsNextStep) {
            // If no step is left or the step data is missing, stop here; NextStep already closed
            // the screen in the missing-data case.
            if (!NextStep()) return;
        }
        // Sums the estimates of all earlier actions; for example, estimates [30, 20, 45] with
        // mActionIdx 2 give 50.
        actionTime = 0;
        for (int i = 0; i < mActionIdx; ++i) {
            actionTime += mAllStepTime.get(i);
        }
        mActionNum = 0;
        mCurCourseAction = mCourseActions.get(mCurStepActions.get(mCurActionIdx));
        if (mCurCourseAction != null) {
            mCurAction = mActions.get(mCurCourseAction.actionId);
        }
        // Provisional interval until the video's onPrepared supplies the real duration, which
        // waitAveTime enables.
        aveNumTime = mCurAction.videoConsume / mCurAction.videoActionNum * 1000;
        waitAveTime = true;
        mCurCourseActionCompany = mCurCourseAction.company.equals("秒") ? 2 : 1;
        // The timers start in preview, but mIsStart is false, so their ticks update the clock
        // without counting until InitCourse turns counting on.
        startTime();
        playActionVideo();
        // The callback is set before the intro is queued, so finishing the intro voices starts the
        // countdown; initCountDown ignores it once counting is already on.
        AudioPlayerManager.setAudioCallBack(new AudioPlayerManager.CallBack() {
            @Override
            public void onCompletion() {
                initCountDown();
            }
        });
        addVoices();
        // Count and action time are reset after the voices are queued, so the description shows 0
        // of the target.
        mActionNum = 0;
        mCurActionTime = 0;
        setCourseDesc();
    }

    /**
     * Restores a checkpoint written by saveTrainData, so the keys must match exactly. A malformed
     * string is logged and dropped, and the course starts afresh.
     */
    private void loadTrainData(String date) {
        // Values missing from the checkpoint keep their current field values through the opt
        // defaults.
        JSONObject json = null;
        try {
            json = new JSONObject(date);
            mCurStep = json.optInt("TrainData.mCurStep", mCurStep);
            mCurActionIdx = json.optInt("TrainData.mCurActionIdx", mCurActionIdx);
            consumeTime = json.optLong("TrainData.consumeTime", consumeTime);
            actionConsumeTime = json.optLong("TrainData.actionConsumeTime", actionConsumeTime);
            resetTime = json.optInt("TrainData.resetTime", resetTime);
            mAltitude = json.optDouble("TrainData.mAltitude", mAltitude);
            mLatitude = json.optDouble("TrainData.mLatitude", mLatitude);
            mLongitude = json.optDouble("TrainData.mLongitude", mLongitude);
            mIsNextStep = json.optBoolean("TrainData.mIsNextStep", mIsNextStep);
            beginTime = json.optLong("TrainData.beginTime", beginTime);
            mPlanCourseId = json.optLong("TrainData.mPlanCourseId", mPlanCourseId);
            // The course and both maps are rebuilt from the saved copies, so a resume does not
            // depend on LogicSport still holding them.
            JSONObject course = json.optJSONObject("TrainData.mCourse");
            if (course != null) {
                mCourse = new CourseData(course);
            }
            JSONArray tempActionList = json.optJSONArray("TrainData.mActionList");
            if (tempActionList != null) {
                int len = tempActionList.length();
                mActionList.clear();
                for (int i = 0; i < len; i++) {
                    JSONObject object = tempActionList.optJSONObject(i);
                    if (object != null) {
                        SportActionData.ActionRecordData actionData = new SportActionData.ActionRecordData(object);
                        mActionList.add(actionData);
                    }
                }
            }
            // Keyed by each entry's own id, matching the ids in the course's step lists.
            JSONArray tempCourseActions = json.optJSONArray("TrainData.mCourseActions");
            if (tempCourseActions != null) {
                int len = tempCourseActions.length();
                mCourseActions.clear();
                for (int i = 0; i < len; i++) {
                    JSONObject object = tempCourseActions.optJSONObject(i);
                    if (object != null) {
                        CourseActionData temp = new CourseActionData(object);
                        mCourseActions.put(temp.id, temp);
                    }
                }
            }
            // Keyed by actionId, matching CourseActionData.actionId.
            JSONArray tempActions = json.optJSONArray("TrainData.mActions");
            if (tempActions != null) {
                int len = tempActions.length();
                mActions.clear();
                for (int i = 0; i < len; i++) {
                    JSONObject object = tempActions.optJSONObject(i);
                    if (object != null) {
                        ActionData data = new ActionData(object);
                        mActions.put(data.actionId, data);
                    }
                }
            }
        } catch (JSONException e) {
            // The checkpoint is deleted so it will not fail again, and the course is rebuilt from
            // LogicSport.
            e.printStackTrace();
            FileUtils.RemoveFile(mContext, "userData", StringUtil.MD5("SportRecord"));
            initCourseAction();
            return;
        }

        // Same validity checks as initCourseAction.
        if (mCourse == null) {                                                                //课程对象无效
            errorVideo();
        } else {
            if (mCourse.actions.isEmpty() == true) {
                errorVideo();
            } else {
                //获取动作信息，提前获取关键数据
                Collection<ArrayList<Integer>> steps = mCourse.actions.values();
                mMaxStep = mCourse.actions.size();
                // The iterator is advanced mCurStep times, leaving mCurStepActions at the saved
                // step and the iterator just after it; for example, mCurStep 2 takes two next()
                // calls. With mCurStep 0, mCurStepActions stays null.
                mCurStepIt = steps.iterator();
                int stepIndex = 0;
                while (mCurStepIt.hasNext()) {
                    if (stepIndex == mCurStep)
                        break;
                    mCurStepActions = (ArrayList<Integer>) mCurStepIt.next();
                    stepIndex++;
                }
                // Unlike initCourseAction, a missing map entry below aborts the resume through
                // errorVideo.
                actionAllTime = 0;
                mAllStepTime.clear();
                mCurStepTime.clear();

                mViewStepPage.setText(mCurStep + "/" + mMaxStep);

                // mActionIdx adds the sizes of the steps before the current one, then the saved
                // index within it. For example, with step sizes 3, 4, 2, mCurStep 2 and
                // mCurActionIdx 1, it becomes 3 + 1 = 4.
                boolean isBehindCurStep = false;
                mActionIdx = 0;
                for (ArrayList<Integer> courseActionIds : mCourse.actions.values()) {
                    if (mCurStepActions == courseActionIds) {
                        isBehindCurStep = true;
                    }
                    for (int i = 0; i < courseActionIds.size(); i++) {
                        CourseActionData courseAction
                                = mCourseActions.get(courseActionIds.get(i));
                        if (courseAction == null) {
                            errorVideo();
                            return;
                        }
                        ActionData action
                                = mActions.get(courseAction.actionId);
                        if (action == null) {
                            errorVideo();
                            return;
                        }
                        int actionCompany = courseAction.company.equals("秒") ? 2 : 1;
                        int courseActionNum = courseAction.num;
                        long actionTime = actionCompany == 2 ? courseActionNum : (long) (action.videoConsume * courseActionNum);
                        actionAllTime += actionTime;
                        mAllStepTime.add(actionTime);
                    }
                    // isBehindCurStep turns true on reaching the current step, so neither it nor
                    // any later step is added.
                    if (!isBehindCurStep)
                        mActionIdx += courseActionIds.size();
                }
                mActionIdx += mCurActionIdx;
                // Rebuilds the current step's per-action estimates; the step name shown is the one
                // on its last action.
                if (mCurStepActions != null) {
                    for (int i = 0; i < mCurStepActions.size(); i++) {
                        CourseActionData courseAction
                                = mCourseActions.get(mCurStepActions.get(i));
                        if (courseAction == null) {
                            errorVideo();
                            return;
                        }
                        mViewStepName.setText(courseAction.stepName);
                        ActionData action
                                = mActions.get(courseAction.actionId);
                        if (action == null) {
                            errorVideo();
                            return;
                        }
                        int actionCompany = courseAction.company.equals("秒") ? 2 : 1;
                        int courseActionNum = courseAction.num;
                        long actionTime = actionCompany == 2 ? courseActionNum : (long) (action.videoConsume * courseActionNum);
                        mCurStepTime.add(actionTime);
                    }
                }
                // The restored mIsNextStep decides whether the preheat moves on to another step
                // before loading the action.
                initCoursePreheat();
            }
        }
    }

    /**
     * Writes the whole session as JSON to one of two files: the resume checkpoint read by init,
     * or, with toFinish, a separate finish file used after a failed upload. Keys must match those
     * read in loadTrainData.
     */
    private void saveTrainData(boolean toFinish) {

        Map<String, Object> map = new HashMap<>();
        map.put("TrainData.mCurStep", mCurStep);
        map.put("TrainData.mCurActionIdx", mCurActionIdx);
        map.put("TrainData.consumeTime", consumeTime);
        map.put("TrainData.actionConsumeTime", actionConsumeTime);
        map.put("TrainData.resetTime", resetTime);
        map.put("TrainData.mAltitude", mAltitude);
        map.put("TrainData.mLatitude", mLatitude);
        map.put("TrainData.mLongitude", mLongitude);
        map.put("TrainData.mIsNextStep", mIsNextStep);
        map.put("TrainData.beginTime", beginTime);
        map.put("TrainData.mPlanCourseId", mPlanCourseId);
        // mCourse must be non-null here; every caller runs after the course was loaded.
        map.put("TrainData.mCourse", mCourse.ToMap());
        ArrayList<Map<String, Object>> actionList = new ArrayList<Map<String, Object>>();
        for (SportActionData.ActionRecordData actionData : mActionList)
            actionList.add(actionData.ToMap());
        map.put("TrainData.mActionList", actionList);
        ArrayList<Map<String, Object>> courseActionList = new ArrayList<Map<String, Object>>();
        for (CourseActionData courseAction : mCourseActions.values())
            courseActionList.add(courseAction.ToMap());
        map.put("TrainData.mCourseActions", courseActionList);
        ArrayList<Map<String, Object>> actionList2 = new ArrayList<Map<String, Object>>();
        for (ActionData action: mActions.values())
            actionList2.add(action.ToMap());
        map.put("TrainData.mActions", actionList2);
        // type and courseId are written alongside but are not read back by loadTrainData.
        map.put("type", 0);
        map.put("courseId", mCourse.courseId);

        JSONObject json = new JSONObject(map);
        if (toFinish)
            FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5("SportFinish"), json.toString());
        else
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5("SportRecord"), json.toString());
    }

    /**
     * Voice queue order: position clip (first, last or next), the action title clip, the
     * target-count phrase, then go and countdown-end. The queue plays once the title clip download
     * completes.
     */
    private void addVoices()
    {
        // Chooses the opening clip: first-motion for the first action of the first step (found by
        // reference against the first map value), last-motion for the final action of the last
        // step, and next-motion otherwise.
        final ArrayList<String> voices = new ArrayList<>();
        if (mCurActionIdx == 0 && mCurStepActions == mCourse.actions.values().iterator().next()) {
            voices.add("voice/course/Eg_2_first_motion.mp3");
            // Each branch downloads the action's title clip and builds the queue only in the
            // callback, so the intro waits for the download.
            VolleyHttp.loadFile(mCurAction.titleVoiceUrl, new VolleyHttp.FileCallBack() {
                @Override
                public void back(String tmpPath) {
                    LogUtils.d(TAG, "加入动作音频path:" + tmpPath);
                    playIntroVoices(voices, tmpPath);
                }

                @Override
                public void progress(float p) {

                }
            });
        } else if (mCurActionIdx == mCurStepActions.size() - 1 && !mCurStepIt.hasNext()) {
            // The last action is one with no further action in this step and no further step.
            voices.add("voice/course/Eg_14_last_motion.mp3");
            VolleyHttp.loadFile(mCurAction.titleVoiceUrl, new VolleyHttp.FileCallBack() {
                @Override
                public void back(String tmpPath) {
                    playIntroVoices(voices, tmpPath);
                }

                @Override
                public void progress(float p) {

                }
            });
        } else {
            voices.add("voice/course/Eg_13_next_motion.mp3");
            VolleyHttp.loadFile(mCurAction.titleVoiceUrl, new VolleyHttp.FileCallBack() {
                @Override
                public void back(String tmpPath) {
                    playIntroVoices(voices, tmpPath);
                }

                @Override
                public void progress(float p) {

                }
            });
        }
    }

    /** Plays the intro with the action's title clip, if it came (a failed download gives null). */
    private void playIntroVoices(ArrayList<String> voices, String titlePath) {
        // A paused preview replays the intro on resume.
        if (mIsPause)
            return;
        // For example, a seconds action with num 30 queues: opening clip, title, keep-each-group,
        // number 30, seconds, go, countdown-end; a count action uses the repeat and times clips
        // instead.
        if (titlePath != null)
            voices.add(titlePath);
        if (mCurCourseActionCompany == 2) {
            voices.add("voice/course/Eevery_group_keep.mp3");
            voices.add("voice/number/N0" + DateUtils.unitFormat(mCurCourseAction.num) + ".mp3");
            voices.add("voice/common/Rseconds.mp3");
        } else {
            voices.add("voice/course/Eg_5_every_group_repeat.mp3");
            voices.add("voice/number/N0" + DateUtils.unitFormat(mCurCourseAction.num) + ".mp3");
            voices.add("voice/common/Eg_6_time.mp3");
        }
        voices.add("voice/course/Eg_9_go.mp3");
        voices.add("voice/course/Ecountdownend.mp3");
        // When this queue finishes, the callback set in initCoursePreheat starts the countdown.
        AudioPlayerManager.PlayVoice(mCourseVoiceId, voices);
    }

    /**
     * Resumes or starts counting: resume from a preview pause, resume from a rest pause, resume
     * from a normal pause, or the first start after the countdown.
     */
    private void InitCourse() {
        mViewCurtain.setVisibility(View.GONE);
        // Preview resume recreates the voice player released at pause, then replays the intro if
        // the countdown had not begun (the intro then triggers the countdown again), or continues
        // the countdown from the shown number.
        if (isPreview && mIsPause) {                                            //预览-》恢复（暂停再次恢复）
            LogUtils.d(TAG, "预览恢复");
            mIsPause = false;
            mCourseVoiceId = AudioPlayerManager.CreateAudioPlay(true, false);
            if (mViewSetting.mSetting != null) {
                AudioPlayerManager.SetVolume(mCourseVoiceId, mViewSetting.mSetting.voiceVolume / 100f);                        //恢复音量
            }
            if (!isIntoCountDown) {
                addVoices();
            } else {
                StartCountDown();
            }
            mVideoPlay.Replay();
            return;
        } else if (isPauseWhileRest && mIsPause) {                             //休息-》恢复（暂停再次恢复）
            LogUtils.d(TAG, "休息后恢复");
            isPauseWhileRest = false;
            mIsRest = false;
            initCoursePreheat();
            isPreview = true;
            mIsPause = false;
        } else if (mIsPause) {                                                  //暂停后恢复
            LogUtils.d(TAG, "恢复训练");
            mVideoPlay.Replay();
            mIsStart = true;
            mIsPause = false;
            startTime();
            return;
        } else {                                                               //正常开始
            mIsStart = true;
            startTime();
            playActionVideo();
        }
    }

    /**
     * mNumTimer is cancelled and replaced on each call, so only one repetition ticker runs. Its
     * delay of 0 posts a tick at once, which counts the first repetition immediately if counting
     * is on. A period under 1 ms makes Timer.schedule throw IllegalArgumentException.
     */
    private void startTime() {
        if (mNumTimer != null) {
            mNumTimer.cancel();
            mNumTimer = null;
        }
        if (mCurCourseActionCompany == 1) {
            mNumTimer = new Timer();
            mNumTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(2);
                }
            }, 0, (int) aveNumTime);
        }
        // The one-second ticker is created once and kept, so the clock keeps one cadence across
        // actions.
        if (mTimeTimer == null) {
            LogUtils.d(TAG, "sendMsg1");
            mTimeTimer = new Timer();
            mTimeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(1);
                }
            }, 0, 1000);
        }
        // Heart-rate polling on the band is turned on only while counting, with the setting
        // enabled and a band bound.
        if (mIsStart && mViewSetting.mSetting != null && mViewSetting.mSetting.heartRate
                && LogicMgr.Get(LogicMine.class).IsBindHandring()) {
            BTSport.GetInstance().SendGetHeartRateOnce(true, null);
        }
    }

    private void setTimeStyle() {
        // For example, 125 seconds gives minute 2 and second 5 for the mm:ss clock.
        String minute = DateUtils.unitFormat((int) (consumeTime / 60));
        String second = DateUtils.unitFormat((int) (consumeTime % 60));
        mViewConsumeTime.setText(minute + ":" + second);

        if (mCurCourseActionCompany == 2) {
            if (mIsStart) {
                // In seconds mode each one-second tick is one counted second.
                ++mActionNum;
                // The last stretch is voiced: at num − 6 the keep-five-seconds clip, then the
                // remaining seconds. For example, with num 30, tick 24 plays that clip and ticks
                // 25 to 30 voice 5 down to 0; earlier ticks play the timer clip.
                if (mActionNum >= mCurCourseAction.num - 6 && mActionNum <= mCurCourseAction.num) {
                    ArrayList<String> voices = new ArrayList<>();
                    if (mActionNum == mCurCourseAction.num - 6)
                        voices.add("voice/course/Ekeep5secondonly.mp3");
                    else
                        voices.add("voice/number/N0" + DateUtils.unitFormat(mCurCourseAction.num - mActionNum) + ".mp3");
                    AudioPlayerManager.PlayVoice(mCourseVoiceId, voices);
                } else
                    AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/course/Etimer.mp3");
                setCourseDesc();
                // Same end-of-action transition as the repetition path in mHandler.
                if (mActionNum >= mCurCourseAction.num) {
                    if (mCurActionIdx < mCurStepActions.size() - 1) {
                        ToogleCouseAction(true);
                    } else {
                        if (mCurStepIt.hasNext() == false) {
                            completeVideo(false);
                        } else {
                            mIsNextStep = true;
                            fillCourseAction();
                            if (mCurCourseAction != null && mCurCourseAction.rest != 0
                                    && mActionNum == mCurCourseAction.num && !mIsRest) {
                                isPreview = false;
                                mIsRest = true;
                                mIsStart = false;
                                LogUtils.d(TAG, "进入休息界面");
                                mVideoPlay.Pause();
                                NextStep();
                                CourseActionRest();
                                // Returning after entering rest skips the heart-rate poll below.
                                return;
                            }
                            initCoursePreheat();
                        }
                    }
                }
            }
        }

        // Polls the band when the server time is on a whole ten-second mark, while counting.
        long time = DateUtils.GetCurServerDate();
        if (mIsStart && ((time / 1000) % 10 == 0 && mViewSetting.mSetting != null
                && mViewSetting.mSetting.heartRate && LogicMgr.Get(LogicMine.class).IsBindHandring()))
            BTSport.GetInstance().SendGetHeartRateOnce(true, null);
    }

    /**
     * Moves one action within the current step, recording the current action first. No NextStep is
     * needed here, so a rest overlay shows the action at the new index.
     */
    private void ToogleCouseAction(boolean next) {
        String a = next ? "进入下一个动作" : "进入上一个动作";
        LogUtils.d(TAG, a);
        isPreview = true;
        if (next) {
            ++mCurActionIdx;
            ++mActionIdx;
        } else {
            --mCurActionIdx;
            --mActionIdx;
        }
        fillCourseAction();
        // The rest check uses the action just recorded; mActionNum is still its count, because
        // only initCoursePreheat resets it.
        if (mCurCourseAction != null && mCurCourseAction.rest != 0
                && mActionNum == mCurCourseAction.num && !mIsRest) {
            isPreview = false;
            mIsRest = true;
            mIsStart = false;
            LogUtils.d(TAG, "进入休息界面");
            mVideoPlay.Pause();
            CourseActionRest();
            return;
        }
        initCoursePreheat();
    }

    /**
     * Moves to the last action of the previous step. Returns false on the first step, or after
     * closing the screen on missing data.
     */
    private boolean PreStep() {
        LogUtils.d(TAG, "进入上一阶段动作");
        // Each step before the current one advances the iterator once, so it ends just after the
        // previous step, which is where mCurStepIt must sit. For example, if the current step is
        // the third, two next() calls leave it after the second.
        Iterator<ArrayList<Integer>> it = mCourse.actions.values().iterator();
        ArrayList<Integer> preStepActions = null;
        for (ArrayList<Integer> steps : mCourse.actions.values()) {
            if (steps == mCurStepActions)
                break;
            preStepActions = steps;
            it.next();
        }
        if (preStepActions == null)
            return false;
        mCurStepIt = it;
        mCurStepActions = preStepActions;
        --mCurStep;
        mCurStepTime.clear();
        mViewStepPage.setText(mCurStep + "/" + mMaxStep);
        for (int i = 0; i < mCurStepActions.size(); i++) {
            CourseActionData temp = mCourseActions.get(mCurStepActions.get(i));
            if (temp == null) {
                errorVideo();
                return false;
            }
            mViewStepName.setText(temp.stepName);
            ActionData action = mActions.get(temp.actionId);
            if (action == null) {
                errorVideo();
                return false;
            }
            int company = temp.company.equals("秒") ? 2 : 1;
            int num = temp.num;
            long s = company == 2 ? num : (long) (num * action.videoConsume);
            mCurStepTime.add(s);
        }
        // The global index steps back by one, from the current step's first action to the previous
        // step's last action.
        mCurActionIdx = mCurStepActions.size() - 1;
        --mActionIdx;
        mIsNextStep = false;
        return true;
    }

    /**
     * Advances to the next step's first action and rebuilds its estimates. Returns false with no
     * step left, or after closing the screen on missing data.
     */
    private boolean NextStep() {
        LogUtils.d(TAG, "进入下一阶段动作");
        if (mCurStepIt.hasNext() == false)
            return false;
        mCurStepActions = (ArrayList<Integer>) mCurStepIt.next();
        ++mCurStep;
        mCurStepTime.clear();
        mViewStepPage.setText(mCurStep + "/" + mMaxStep);
        for (int i = 0; i < mCurStepActions.size(); i++) {
            CourseActionData temp = mCourseActions.get(mCurStepActions.get(i));
            if (temp == null) {
                errorVideo();
                return false;
            }
            // Like PreStep, the name left showing is the last action's stepName.
            mViewStepName.setText(temp.stepName);
            ActionData action = mActions.get(temp.actionId);
            if (action == null) {
                errorVideo();
                return false;
            }
            int company = temp.company.equals("秒") ? 2 : 1;
            int num = temp.num;
            long s = company == 2 ? num : (long) (num * action.videoConsume);
            mCurStepTime.add(s);
        }
        mCurActionIdx = 0;
        // Entering step 1 keeps mActionIdx at 0; each later step start is the action right after
        // the previous step's last one.
        if (mCurStep > 1)
            ++mActionIdx;
        mIsNextStep = false;
        return true;
    }

    /**
     * Shows the rest overlay; when the rest ends, its seconds go to resetTime and the next action
     * is preheated.
     */
    private void CourseActionRest() {
        mViewRestLayout.removeAllViews();
        mViewRestLayout.setVisibility(View.VISIBLE);

        UITrainRest.setRestCallBack(new UITrainRest.CourseRestCallBack() {
            @Override
            public void onCompletion(int actionTime) {
                LogUtils.d(TAG, "休息结束,耗时:" + actionTime + "秒");
                resetTime += actionTime;
                mViewRestLayout.setVisibility(View.GONE);
                mIsRest = false;
                mIsStart = true;
                initCoursePreheat();
                mViewRestLayout.removeAllViews();
            }
        });

        // Falls back to the current course action and action when the index or id misses the maps.
        CourseActionData course = mCourseActions.get(mCurStepActions.get(mCurActionIdx));
        if (course == null)
            course = mCurCourseAction;
        ActionData data = mActions.get(course.actionId);
        if (data == null)
            data = mCurAction;

        // For example "2/5   " followed by the action title: the position within the step, then
        // the title.
        String title = (mCurActionIdx + 1) + "/" + mCurStepActions.size() + "   " + data.title;
        AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/course/Eg_10_take_a_rest.mp3");
        int p = (int) (((float) actionTime / (float) actionAllTime) * 100);
        // The rest length is the rest value of mCurCourseAction, the action just finished.
        mViewRestLayout.addView(new UITrainRest(mContext, null, mCurCourseAction.rest, title, data, p));
    }

    /**
     * Updates title, position, count and progress for both orientations' views. In count mode the
     * count reads like "5/12"; in seconds mode like "5''/30''".
     */
    private void setCourseDesc() {
        mViewCourseTitle.setText(mCurAction.title);
        mViewCourseTitle2.setText(mCurAction.title);

        mViewCoursePage.setText(String.format(Locale.getDefault(), "%d/%d", mCurActionIdx + 1, mCurStepActions.size()));
        mViewCoursePage2.setText(String.format(Locale.getDefault(), "%d/%d", mCurActionIdx + 1, mCurStepActions.size()));

        String numText = mCurCourseActionCompany == 1 ? (mActionNum
                + "/" + mCurCourseAction.num) : (mActionNum + "''/"
                + mCurCourseAction.num + "''");
        mViewCourseActionNum.setText(numText);
        mViewCourseActionNum2.setText(numText);

        // Per-action percentage, for example 6 of 12 gives 50.
        mViewCourseProgress.setProgress((int) (((float) mActionNum / (float) mCurCourseAction.num) * 100));
        showCourseProgress();
        mViewCourseTopProgress.setProgress((int) (((float) actionTime / (float) actionAllTime) * 100));
    }

    private void showCourseProgress() {
        mViewCourseProgress2.setBitmap(R.drawable.ic_course_pause).setCircleBackgroud(mContext.getResources()
                .getColor(R.color.ixtetec_mine_item_shape_color)).setProgressColor(mContext.getResources()
                .getColor(R.color.ixtetec_mediumseagreen)).setShowEndPoint(false).setProdressWidth(DisplayUtils.dip2px(5f));
        // Animates the circle's "values" property to the per-action percentage over one second; a
        // cancelled animation resets the circle to 0.
        ObjectAnimator oa = ObjectAnimator.ofFloat(mViewCourseProgress2, "values", ((float) mActionNum / (float) mCurCourseAction.num) * 100);
        oa.setDuration(1000);
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mViewCourseProgress2.setValue(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        oa.start();
    }

    /**
     * A single location request whose result fills the three coordinate fields.
     */
    private void InitLocation() {
        GaodeMap.GetInstance().GetGpsState(mContext, new GaodeMap.SingleLocalCallback() {
            @Override
            public void back(AMapLocation location) {
                mAltitude = location.getAltitude();
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
            }
        });
    }

    /**
     * Stops the current clip, downloads the action video, then starts it on the surface view's
     * thread at mVideoStart. A failed download leaves no video playing.
     */
    private void playActionVideo() {
        if (mVideoPlay != null)
            mVideoPlay.Stop();
        VolleyHttp.loadFile(mCurAction.videoUrl, new VolleyHttp.FileCallBack() {
            @Override
            public void back(final String tmpPath) {
                if (tmpPath == null)
                    return;
                mViewSv.post(new Runnable() {
                    @Override
                    public void run() {
                        //播放视频
                        startTime = DateUtils.GetCurServerDate();
                        // startTime was stamped just before this call, so onCompletion can measure
                        // playback overrun.
                        mVideoPlay.Play(tmpPath);
                        mVideoPlay.Start(mVideoStart);
                    }
                });
            }

            @Override
            public void progress(float p) {

            }
        });
    }

    //后台播放
    public void EnterBackground() {
        // Called when the app goes to the background; it pauses unless background playback is
        // enabled in the settings.
        if (mViewSetting.mSetting != null && mViewSetting.mSetting.playBackground)
            return;
        PlayPause();
    }

    public boolean isPlayBackground() {
        return mViewSetting.mSetting != null && mViewSetting.mSetting.playBackground;
    }

    /**
     * Pauses in whichever phase is active, then shows the pause overlay; a second press while
     * paused does nothing.
     */
    public void PlayPause() {
        if (mIsPause) {                                                                //暂停状态下点击不响应
            return;
        }
        // A pause in preview releases the voice player and cancels the countdown; a pause in rest
        // only marks it; a pause while counting plays the pause clip.
        if (isPreview) {
            LogUtils.d(TAG, "进入预览暂停");
            AudioPlayerManager.Release(mCourseVoiceId);
            mCountDownHandler.removeCallbacks(mCountDownRunable1);
            mCountDownHandler.removeCallbacks(mCountDownRunable2);
        } else if (mIsRest) {
            LogUtils.d(TAG, "进入休息暂停");
            isPauseWhileRest = true;
        } else {
            LogUtils.d(TAG, "进入正常暂停");
            AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/course/Rpause.mp3");
        }
        if (LogicMgr.Get(LogicMine.class).IsBindHandring())
            BTSport.GetInstance().SendGetHeartRateOnce(false, null);
        if (mVideoPlay != null)
            mVideoPlay.Pause();
        mIsPause = true;
        mIsStart = false;

        // The overlay's callbacks decide whether to resume or to end the course.
        CourseActionPause();
    }

    /**
     * Ends the course: isShort comes from the pause overlay and skips the well-done clip. Timers
     * and video are stopped, the exit is sent, the last action is recorded, and the summary is
     * uploaded.
     */
    private void completeVideo(boolean isShort) {
        LogUtils.d(TAG, "训练结束咯");
        if (!isShort)
            AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/course/Eg_16_well_done.mp3");
        if (mTimeTimer != null)
            mTimeTimer.cancel();
        if (mNumTimer != null)
            mNumTimer.cancel();
        if (mVideoPlay != null)
            mVideoPlay.Stop();
        //上传上课状态
        LogicMgr.Get(LogicSport.class).SendExitCourse(mCourse.courseId);
        fillCourseAction();
        courseCompleteRes();
    }

    /**
     * Appends a record of the current action and writes the checkpoint. It also stops band heart
     * polling, and does nothing more when the action has no count yet.
     */
    private void fillCourseAction() {
        if (LogicMgr.Get(LogicMine.class).IsBindHandring())
            BTSport.GetInstance().SendGetHeartRateOnce(false, null);
        if (mActionNum == 0)
            return;
        int actionNum = mActionNum;
        // Burning uses a repetition count. A seconds-mode action on a count-based action converts
        // seconds into repetitions, for example 30 seconds of a 3-second one-repetition clip gives
        // 10; a seconds-based action keeps its seconds.
        if (mCurCourseActionCompany != 1) {
            if (mCurAction.companyType == 2)
                actionNum = mActionNum;
            else
                actionNum = (int) (mActionNum / (mCurAction.videoConsume / mCurAction.videoActionNum));
        }
        //添加记录对象
        ArrayList<Integer> temp = new ArrayList<>(mHeartList);
        // Integer average of the copied samples, for example (100 + 110 + 121) / 3 = 110; no
        // samples leaves avgHeartRate unset.
        int avgH = 0;
        for (Integer i : temp)
            avgH += i;

        SportActionData.ActionRecordData data = new SportActionData.ActionRecordData();
        data.actionId = mCurAction.actionId;
        data.company = mCurCourseActionCompany;
        data.num = mActionNum;
        data.heartRates = temp;
        data.actionTitle = mCurAction.title;
        // Rounded burning, for example 10 repetitions at 0.45 gives 5.
        data.burning = Math.round(actionNum * mCurAction.burning);
        data.timeLen = mCurActionTime;
        if (!temp.isEmpty())
            data.avgHeartRate = avgH / temp.size();

        mActionList.add(data);
        mHeartList.clear();
        // Each record is checkpointed at once, so an interrupted session resumes with all finished
        // actions.
        saveTrainData(false);
    }

    /**
     * Builds the summary and detail objects from the records and uploads them; mSportListener
     * handles the result.
     */
    private void courseCompleteRes() {
        float totalBuring = 0;
        boolean isHasHeart = false;
        for (int i = 0; i < mActionList.size(); ++i) {
            totalBuring += mActionList.get(i).burning;
            if (mActionList.get(i).heartRates.size() > 0) {
                isHasHeart = true;
            }
        }
        //时间过短不存日志
        if (totalBuring <= 0 || isTrainTimeShort()) {
            // Zero total burning or under 60 seconds elapsed: the checkpoint is deleted and the
            // screen closes without uploading.
            Tips.show(mContext, getResources().getString(R.string.ixtetec_sport_time_short));
            FileUtils.RemoveFile(mContext, "userData", StringUtil.MD5("SportRecord"));
            mContext.finish();
            return;
        }

        SportDataBrief brief = new SportDataBrief();
        brief.trainId = mCourse.courseId;
        brief.staType = mCourse.courseType;
        brief.type = 0;
        brief.timeLen = (int) consumeTime;
        // brief.time is minutes after midnight of beginTime, for example 07:45 gives 465.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(beginTime);
        brief.time = instance.get(Calendar.HOUR_OF_DAY) * 60
                + instance.get(Calendar.MINUTE);
        brief.title = mCourse.title;
        brief.burning = (int) totalBuring;
        // Set to the course's success count plus one.
        brief.distance = mCourse.successNum + 1;
        SportActionData data = new SportActionData();
        data.title = mCourse.title;
        data.type = 0;
        data.latLng = new LatLng(mLatitude, mLongitude);
        data.altitude = (float)mAltitude;
        data.burning = totalBuring;
        data.actionDatas = mActionList;
        data.hasHeartRate = isHasHeart;
        data.timeLen = (int) consumeTime;
        data.sportTimeLen = actionConsumeTime;
        data.resetTimeLen = resetTime;
        data.id = mCourse.courseId;
        if (isHasHeart) {
            int maxHeart = LogicMgr.Get(LogicMine.class).GetMaxHeartRate();
            for (int m = 0; m < mActionList.size(); ++m) {
                for (Integer heart : mActionList.get(m).heartRates) {
                    // 0 means unset, so the first sample sets both max and min.
                    if (data.maxHeartRate == 0)
                        data.maxHeartRate = heart;
                    else if (data.maxHeartRate < heart)
                        data.maxHeartRate = heart;
                    if (data.minHeartRate == 0)
                        data.minHeartRate = heart;
                    else if (data.minHeartRate > heart)
                        data.minHeartRate = heart;
                    // Zones relative to the user's maximum heart rate; for example, with a maximum
                    // of 190 the bounds are 95, 114, 133, 152 and 171, and samples of 171 and
                    // above fall in level 6.
                    if (heart < maxHeart / 2)
                        ++data.heartRateLevel1;
                    else if (heart < maxHeart * 0.6)
                        ++data.heartRateLevel2;
                    else if (heart < maxHeart * 0.7)
                        ++data.heartRateLevel3;
                    else if (heart < maxHeart * 0.8)
                        ++data.heartRateLevel4;
                    else if (heart < maxHeart * 0.9)
                        ++data.heartRateLevel5;
                    else
                        ++data.heartRateLevel6;
                }
            }
        }

        // The spinner is closed in UpdateSportRet; the start time is sent in the server's date
        // format.
        Loading.show(mContext);
        LogicMgr.Get(LogicSport.class).SendUpdateSportData(
                data, brief, null, mPlanCourseId, 0, 0, DateUtils
                        .TimeToDate(getResources().getString(R.string.ixtetec_date_form_server), beginTime),
                null, null, null, null, null, false);
    }

    /**
     * Shows the pause overlay. Finish ends the course with the short flag, and go-on resumes
     * through InitCourse.
     */
    private void CourseActionPause() {
        mViewRestLayout.removeAllViews();
        mViewRestLayout.setVisibility(View.VISIBLE);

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
                if (isPreview) {
                    LogUtils.d(TAG, "触发预览继续");
                    InitCourse();
                } else if (mIsRest) {
                    LogUtils.d(TAG, "触发休息后继续");
                    InitCourse();
                } else {
                    // A normal pause plays the resume clip first and calls InitCourse only when
                    // the clip finishes; this replaces the audio callback that initCoursePreheat
                    // set.
                    AudioPlayerManager.setAudioCallBack(new AudioPlayerManager.CallBack() {
                        @Override
                        public void onCompletion() {
                            InitCourse();
                        }
                    });
                    AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/course/Rresume.mp3");
                }
            }
        });
        // The short flag is fixed when the overlay opens, from consumeTime at that moment.
        boolean isShort = isTrainTimeShort();
        int p = (int) (((float) actionTime / (float) actionAllTime) * 100);
        String title = (mCurActionIdx + 1) + "/" + mCurStepActions.size() + "   " + mCurAction.title;

        tp = new UITrainPause(mContext, null, isShort, title, mCurAction, p);
        mViewRestLayout.addView(tp);
    }

    /**
     * Forwards to the last pause overlay, even after it has been removed from the layout.
     */
    public void setImg() {
        if (tp != null) {
            tp.setImg();
        }
    }

    /**
     * Flips each control between visible and invisible; the second prev/next pair is toggled only
     * in landscape.
     */
    private void toogleShowBtn() {
        mViewCourseJoinsRoot.setVisibility(mViewCourseJoinsRoot.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        mViewScreen.setVisibility(mViewScreen.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        mViewSettingBtn.setVisibility(mViewSettingBtn.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        if (mScreen == 1) {
            mViewCoursePre2.setVisibility(mViewCoursePre2.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            mViewCourseNext2.setVisibility(mViewCourseNext2.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Tells the user the course data is bad, releases the voice player, sends the exit if a course
     * exists, and closes the screen.
     */
    private void errorVideo() {
        LogUtils.d(TAG, "课程数据异常");
        Tips.show(mContext, getResources().getString(R.string.ixtetec_course_error));
        AudioPlayerManager.Release(mCourseVoiceId);
        if (mCourse != null)
            LogicMgr.Get(LogicSport.class).SendExitCourse(mCourse.courseId);
        mContext.finish();
    }

    //判断训练时间长度，小于1分钟不记录数据
    private boolean isTrainTimeShort() {
        // Rest seconds count toward this threshold, since consumeTime includes them.
        return consumeTime < 60;
    }

    //进入暂停动画移动效果
    private void PauseMoveStyle(int hMove) {
        if (mIsPause)                                                                //暂停状态下点击不响应
            return;
        float f = (float) hMove / 300f;
        if (f > 1) {
        } else if (f == 1) {
        } else {
        }
    }

    /**
     * Starts the countdown once the intro voices finish. It is ignored when counting is already
     * on.
     */
    private void initCountDown() {
        if (mIsStart) {
            return;
        }
        //数值改变前打开幕布
        mViewCurtain.setVisibility(View.VISIBLE);
        // "4" hits StartCountDown's default branch, so 3 is the first number shown.
        mViewCountDown.setText("4");
        isIntoCountDown = true;
        LogUtils.d(TAG, "进入倒数阶段,isIntoCountDown:" + isIntoCountDown);
        // Navigation is disabled so steps cannot change mid-countdown; mCountDownRunable1
        // re-enables it.
        mViewCoursePre.setEnabled(false);
        mViewCourseNext.setEnabled(false);
        mViewCoursePre2.setEnabled(false);
        mViewCourseNext2.setEnabled(false);
        StartCountDown();
    }

    /**
     * Shows the next countdown value from the one currently displayed and schedules the following
     * step one second later.
     */
    private void StartCountDown() {

        mViewCurtain.setVisibility(View.VISIBLE);

        String number = mViewCountDown.getText().toString();
        mViewCountDown.clearAnimation();
        // Shrinking to zero before the pop animation makes each number grow in from nothing.
        mViewCountDown.setScaleX(0f);
        mViewCountDown.setScaleY(0f);
        PlayCountDownAni();
        // Paused after the animation started: no next step is scheduled, and resuming calls
        // StartCountDown again from the shown number.
        if (mIsPause) {                                                                    //防止动画未播放完就点暂停，导致还没停一秒就会加载
            LogUtils.i(TAG, "1暂停，返回");
            return;
        }
        // The "1" case falls through into "GO", so showing GO and a text already reading GO both
        // schedule the final runnable; every other case schedules the next number.
        boolean flag = false;
        switch (number) {
            default:
                mViewCountDown.setText("3");
                AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/number/N003.mp3");
                break;
            case "3":
                mViewCountDown.setText("2");
                AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/number/N002.mp3");
                break;
            case "2":
                mViewCountDown.setText("1");
                AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/number/N001.mp3");
                break;
            case "1":
                mViewCountDown.setText(R.string.ixtetec_runoutdoor_go);
                AudioPlayerManager.PlayVoice(mCourseVoiceId, "voice/common/Eg_9_go.mp3");
            case "GO":
                flag = true;
                break;
        }

        if (flag) {
            mCountDownHandler.postDelayed(mCountDownRunable1, 1000);
        } else {
            mCountDownHandler.postDelayed(mCountDownRunable2, 1000);
        }
    }

    /**
     * Scales the countdown text from 0 to 1 over one second with an elastic ease-out.
     */
    private void PlayCountDownAni() {
        ObjectAnimator oaX = ObjectAnimator.ofFloat(mViewCountDown, "scaleX", 0f, 1f);
        ObjectAnimator oaY = ObjectAnimator.ofFloat(mViewCountDown, "scaleY", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.setInterpolator(new Interpolator() {
            private float c = 0.4f;

            @Override
            public float getInterpolation(float input) {
                // 2^(−10t) · sin((t − c/4) · 2π / c) + 1 gives 0 at t = 0 (the sine is −1 there)
                // and about 1.001 at t = 1. The decaying sine overshoots and settles, with period
                // c = 0.4.
                return (float) (Math.pow(2, -10 * input)
                        * Math.sin((input - c / 4.0f) * Math.PI * 2 / c) + 1);
            }
        });
        set.playTogether(oaX, oaY);
        set.start();
    }

    /**
     * Stops video, both timers, pending countdown steps and the voice player, and unregisters the
     * logic listeners before the view goes away.
     */
    @Override
    public void onDestroyView() {
        if (mVideoPlay != null)
            mVideoPlay.Stop();
        if (mTimeTimer != null)
            mTimeTimer.cancel();
        if (mNumTimer != null)
            mNumTimer.cancel();
        mCountDownHandler.removeCallbacks(mCountDownRunable1);
        mCountDownHandler.removeCallbacks(mCountDownRunable2);
        AudioPlayerManager.Release(mCourseVoiceId);

        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        super.onDestroyView();
    }

    /**
     * Reads the requested orientation rather than newConfig. Landscape hides the portrait bars and
     * shows the circle progress with no video margin; portrait restores the bars and reserves 70
     * dp at the bottom.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mScreen = 1;
            LogUtils.d(TAG, "当前横屏");
            lp.setMargins(0, 0, 0, 0);//横屏沉浸对称
            mRlCourseBottom.setVisibility(View.GONE);
            mRlCourseDesc.setVisibility(View.GONE);
            mViewCourseProgress2.setVisibility(View.VISIBLE);
            mRlCourseDesc2.setVisibility(View.VISIBLE);
        } else {
            mScreen = 2;
            LogUtils.d(TAG, "当前竖屏");
            lp.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 70f));
            mRlCourseBottom.setVisibility(View.VISIBLE);
            mRlCourseDesc.setVisibility(View.VISIBLE);
            mViewCourseProgress2.setVisibility(View.GONE);
            mRlCourseDesc2.setVisibility(View.GONE);
            mViewCoursePre2.setVisibility(View.GONE);
            mViewCourseNext2.setVisibility(View.GONE);
        }
        if (mVideoPlay != null) {
            // The current position is saved so the next playActionVideo starts the clip from
            // there.
            mVideoStart = mVideoPlay.getCurPos();
            mVideoPlay.setSvLayoutParams(lp);
        }
        mViewSv.setLayoutParams(lp);
    }

}
