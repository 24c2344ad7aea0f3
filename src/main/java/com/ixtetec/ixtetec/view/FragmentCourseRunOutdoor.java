/*
 * Drives an outdoor running course made of timed or distance-bound actions: it loads the course's
 * steps and actions, shows a countdown, and advances through the actions as GaodeMap reports
 * locations and timer ticks. Control flows from map callbacks (OnLocationChanged into UpdateDis,
 * OnTimer into UpdateGpsSignal and UpdateTime) into shared progress fields, and either path can
 * call ToNextAction and LoadActionInfo mid-update and finally FinishRunOutdoor, which uploads
 * through LogicSport. The step and action indices, distance and time baselines and reminder state
 * are written as JSON both periodically and on saveInstanceState, so init can resume an
 * interrupted run instead of counting down. Pause, resume, lock, map mode and a long-press finish
 * ring only change that shared state and the bottom button row.
 */
package com.ixtetec.ixtetec.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.CourseActionData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.SportRunoutData;
import com.ixtetec.ixtetec.logic.data.SportSetting;
import com.ixtetec.ixtetec.logic.data.SportTarget;
import com.ixtetec.ixtetec.logic.data.StepAttitudeData;
import com.ixtetec.ixtetec.logic.data.StepAttitudeDataBrief;
import com.ixtetec.ixtetec.logic.data.VoiceSetting;
import com.ixtetec.ixtetec.other.map.GaodeMap;
import com.ixtetec.ixtetec.other.sound.AudioPlayerManager;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.GetPicDialog;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecCurtainRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecHighlightTextView;
import com.ixtetec.ixtetec.view.ui.IxtetecInstrumentView;
import com.ixtetec.ixtetec.view.ui.IxtetecLockRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecLongClickView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields fall into three groups: view references bound by findView, the two layout weights of the
 * bottom button row, and course-progress state. The progress state is what RecordSport,
 * RecordFinishSport and OnSaveState serialize and OnLoadState restores, so any new progress field
 * must be added to all four or it will be lost when a run is resumed.
 */
public class FragmentCourseRunOutdoor extends IxtetecFragment {
    private LinearLayout.LayoutParams mBtnParams;//按钮父布局参数
    private RelativeLayout mViewBtnRoot;//父布局
    private ImageView mViewCamera;//拍照
    private LinearLayout mViewGpsSignal;//GPS信号布局
    private ImageView mViewGpsSignalIcon;//GPS信号图
    private TextView mViewGpsDesc;//GPS描述
    private int mBarColor;// 系统状态栏颜色
    private IxtetecCurtainRelativeLayout mViewCurtain;//幕布
    private TextView mViewCountDown;//倒计时后的数字
    private TextView mViewTitle;//课程标题
    private ImageView mViewSetting;//设置图标
    private TextView mViewTarget;//课程目标
    /**
     * Weight of the button row while running, when only the stop button shows; computed from the
     * screen width in init, and ShowStopBtn and PlayBtnAni move between it and mEndWeight.
     */
    private float mStartWeight;//开始完成这种状态下的宽度因子
    private float mEndWeight;//已经开始过了这种状态下的宽度因子
    /**
     * False only while PlayBtnAni's width animation runs; in that window OnStop and OnGoon ignore
     * taps made in the foreground with the normal layout shown, and ShowStopBtn sets it back to
     * true.
     */
    private boolean mIsStartAble = true;//点击事件判定
    private IxtetecCircleProgress mViewProgress;//ok按钮的长按响应
    private IxtetecHighlightTextView mViewLockText;//锁屏解锁
    private IxtetecLockRelativeLayout mViewLockLayout;//锁屏解锁
    private TextView mViewNext;//下一个动作描述
    private TextView mViewSpeed;//速度
    private TextView mViewDis;//距离
    private TextView mViewBurning;//消耗
    private TextView mViewOrgTime;//将时间和距离反转下面这三个变量
    private TextView mViewOrgDis;
    private TextView mViewOrgSpeed;
    private TextView mViewOrgBurning;
    private TextView mViewMapSpeed;//地图页面速度
    private TextView mViewMapDis;//地图页面距离
    private TextView mViewMapBurning;//地图页面卡路里
    private TextView mViewOrgMapDis;
    private TextView mViewOrgMapSpeed;
    private TextView mViewOrgMapBurning;
    private ImageView mViewStop;//暂停
    private ImageView mViewGoon;//重开
    private ImageView mViewMapGpsSignalIcon;//地图上的GPS信号图标
    private RelativeLayout mViewMapGpsDesc;//地图上的GPS信号描述
    private ImageView mViewToMap;//到地图页面图标
    private TextView mViewTime;//时间显示
    private TextView mViewUnit;//距离模式下的数据单位
    private TextView mViewSpeedUnit;
    private TextView mViewDisUnit;
    private TextView mViewBurningUnit;
    private TextView mViewMapSpeedUnit;
    private TextView mViewMapDisUnit;
    private TextView mViewMapBurningUnit;
    private ImageView mViewSpeedIcon;
    private ImageView mViewDisIcon;
    private ImageView mViewBurningIcon;
    private RelativeLayout mViewLockRoot;//ok按钮的解锁按钮,锁屏父相对布局
    private IxtetecInstrumentView mViewInstrument;//ok按钮周围的ok动作引导提示线
    private ImageView mViewToNormal;//地图返回正常布局的按钮
    private RelativeLayout mViewNormal;//正常布局
    private ImageView mViewLocation;//定位按钮
    private ImageView mViewLock;//锁屏图标
    private MapView mViewMap;//地图
    private GaodeMap mMapRunOutdoor;//专属类
    /**
     * Set by OnActivityStopped and cleared by OnActivityStarted; while true, pause and resume skip
     * the width animation and snap the buttons to their final state.
     */
    private boolean mIsBackground=false;//是否在后台
    /**
     * True before the countdown ends, while paused and after finishing. OnStop and OnGoon use it
     * to ignore a repeated pause or resume, and BeginBreathing keeps rescheduling itself only
     * while it stays true.
     */
    private boolean mIsStopSport=true;//不做任何跟运动有关的操作
    private LinearLayout mViewInfo;
    private RelativeLayout mViewHeadInfo;
    private LinearLayout mViewMapInfo;

    private CourseData mCourse;//整理哪个课程的形成的数据
    /**
     * Keyed by action id; filled in onCreateView, or from saved JSON where the string keys are
     * parsed back with Integer.valueOf.
     */
    private Map<Integer,ActionData> mActions=new HashMap<>();//根据课程的信息,整理出来运动数据
    /**
     * Keyed by the course-action ids listed in the course's steps; an id that appears twice keeps
     * one entry here while mAllActionCount still counts each occurrence.
     */
    private Map<Integer,CourseActionData> mCourseActions=new HashMap<>();//根据课程的信息,整理出来的课程数据
    private CourseActionData mCourseAction;//当前步骤
    private ActionData mAction;//当前动作
    private int mCurStepIdx;//当前步骤索引
    private int mCurStepActionIdx;//当前步骤动作索引
    private int mAllActionCount;//总动作数
    private int mCurActionIdx;//当前动作索引
    /**
     * In seconds, since ToNextAction divides the millisecond total by 1000; UpdateTime subtracts
     * it so the clock shows only time spent in the current action.
     */
    private int mLastActionTime;//截至上个动作结束的累计时间,起始为0
    /**
     * In meters of total run distance; UpdateDis subtracts it to get the distance covered in the
     * current action.
     */
    private int mLastActionDis;//截至上个动作结束的累计距离,起始为0
    private boolean mIsFinish=false;//是否完成跑步
    /**
     * Handle from AudioPlayerManager.CreateAudioPlay; stays -1 when a sport setting exists with
     * voice turned off.
     */
    private int mSportHintId=-1;//声音播放标记
    private SportSetting mSetting;//当前运动设置
    /**
     * Reset to 0 by ToNextAction; while it is 0 UpdateTime announces the new action and sets it to
     * 1, and only after that are the half-way countdown reminders allowed.
     */
    private int mRemindIdx=0;//距离或者时间的提醒状态,0 未提醒 1提醒中
    /**
     * Threshold of the last reminder played; a reminder plays only if its threshold is below this
     * value, so each one fires once per action. LoadActionInfo resets it to half of the new
     * action's target.
     */
    private int mLastRemindNum=1000000000;//上次提醒的数字
    /**
     * Total elapsed seconds at the last RecordSport call; UpdateTime compares against it to write
     * a record roughly every 10 seconds.
     */
    private long mLastRecordTime=0;//上次记录时间
    /**
     * Millisecond timestamp of the run start; FinishRunOutdoor turns it into minutes of the day
     * and into a server date string for the upload.
     */
    private long beginTime=0;//启动时间


    /**
     * 用户操作或者动画等处理时间后前端数据的设置方法
     * @param hidden 是否是被遮盖
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the status bar text is made dark over the normal
        // layout and light over the map, matching what OnToNormal and OnToMap set.
        if (!hidden){
            if (mViewNormal.getVisibility()==View.VISIBLE){
                StatusUtils.setStatusFontColor(getActivity(), false);
            }else{
                StatusUtils.setStatusFontColor(getActivity(), true);
            }
        }
        // Buttons are re-synced only once init has run (mMapRunOutdoor is set in init after
        // mBtnParams) and the countdown curtain is gone; before that ShowStopBtn would work on an
        // unset mBtnParams.
        if (!hidden&&mMapRunOutdoor!=null&&mViewCurtain.getVisibility()== View.INVISIBLE){
            ShowStopBtn();
        }
    }

    /**
     * 创建view
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState 存储的数据
     * @return view
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,final Bundle savedInstanceState) {
        mContext= getActivity();
        mView= inflater.inflate(R.layout.ixtetec_fragment_course_runoutdoor,null);
        // The current status bar color is kept so handleBackPress and onDestroyView can restore
        // it; the getter exists only from Lollipop on, so older devices keep whatever color they
        // had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBarColor = mContext.getWindow().getStatusBarColor();
        }
        //字变黑色
        StatusUtils.setStatusFontColor(getActivity(), false);
        // Requires a "courseId" argument that GetCourse resolves to a course, since
        // mCourse.actions is read directly below.
        Bundle bundle=getArguments();
        if (bundle!=null){//取出界面传来的数据
            int courseId=bundle.getInt("courseId");
            mCourse=LogicMgr.Get(LogicSport.class).GetCourse(courseId);//获得该课程的数据内容
            mCurStepIdx=0;//直接初始化好各个位置信息
            mCurStepActionIdx=0;
            mCurActionIdx=0;
            // First pass: every course-action id in every step is resolved, and each one found
            // also caches its ActionData under its action id; ids that LogicSport does not return
            // are skipped.
            for (ArrayList<Integer> actions:mCourse.actions.values()){
                for (Integer caction:actions){//通过id来获得指定的课程动作
                    CourseActionData data=LogicMgr.Get(LogicSport.class).GetCourseAction(caction);
                    if (data!=null){
                        mCourseActions.put(caction,data);//放入map
                        mActions.put(data.actionId, LogicMgr.Get(LogicSport.class).GetAction(data.actionId));//放入map
                    }
                }
            }
            // Second pass walks the steps in the order mCourse.actions.values() yields them, takes
            // the first action of the first step as current, and sums all step sizes into
            // mAllActionCount; steps of 2 and 3 actions give 5.
            int index=0;
            for (ArrayList<Integer> actions:mCourse.actions.values()){
                if (index==mCurStepIdx){//找到当前步骤索引动作的具体数据
                    mCourseAction=mCourseActions.get(actions.get(mCurStepActionIdx));
                    if (mCourseAction!=null){//找到当前动作的具体数据
                        mAction=mActions.get(mCourseAction.actionId);
                    }
                }
                mAllActionCount+=actions.size();//统计总动作数
                index++;
            }
        }
        findView();//找到所有控件
        //延时加载init()方法,因为界面还没创建好,避免数据没有加载好
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                init(savedInstanceState);
            }
        },300);
        return mView;
    }

    /**
     * 找到所有控件
     */
    private void findView(){
        // Every later method dereferences these views without checks, so this must run before init
        // and before any handler fires.
        mViewMap=mView.findViewById(R.id.course_runoutdoor_map);
        mViewToNormal=mView.findViewById(R.id.course_runoutdoor_to_normal);
        mViewLocation=mView.findViewById(R.id.course_runoutdoor_map_location);
        mViewNormal=mView.findViewById(R.id.course_runoutdoor_normal);
        mViewTitle=mView.findViewById(R.id.course_runoutdoor_title);
        mViewSetting=mView.findViewById(R.id.course_runoutdoor_setting);
        mViewTarget=mView.findViewById(R.id.course_runoutdoor_target);
        mViewProgress=mView.findViewById(R.id.course_runoutdoor_progress);
        mViewStop=mView.findViewById(R.id.course_runoutdoor_stop);
        mViewGoon=mView.findViewById(R.id.course_runoutdoor_goon);
        mViewToMap=mView.findViewById(R.id.course_runoutdoor_to_map);
        mViewLock=mView.findViewById(R.id.course_runoutdoor_lock);
        mViewGpsSignal=mView.findViewById(R.id.course_runoutdoor_gps_signal);
        mViewGpsSignalIcon=mView.findViewById(R.id.course_runoutdoor_gps_signal_icon);
        mViewGpsDesc=mView.findViewById(R.id.course_runoutdoor_gps_signal_desc);
        mViewCurtain=mView.findViewById(R.id.course_runoutdoor_curtain);
        mViewCountDown=mView.findViewById(R.id.course_runoutdoor_countdown);
        mViewLockRoot=mView.findViewById(R.id.course_runoutdoor_lock_root);
        mViewLockLayout=mView.findViewById(R.id.course_runoutdoor_lock_layout);
        mViewLockText=mView.findViewById(R.id.course_runoutdoor_lock_text);
        mViewInstrument=mView.findViewById(R.id.course_runoutdoor_instrument);
        mViewNext=mView.findViewById(R.id.course_runoutdoor_next);
        mViewUnit=mView.findViewById(R.id.course_runoutdoor_unit);
        mViewOrgTime=mView.findViewById(R.id.course_runoutdoor_time);
        mViewOrgDis=mView.findViewById(R.id.course_runoutdoor_dis);
        mViewOrgSpeed=mView.findViewById(R.id.course_runoutdoor_speed);
        mViewOrgBurning=mView.findViewById(R.id.course_runoutdoor_burning);
        mViewSpeedUnit=mView.findViewById(R.id.course_runoutdoor_speed_unit);
        mViewDisUnit=mView.findViewById(R.id.course_runoutdoor_dis_unit);
        mViewBurningUnit=mView.findViewById(R.id.course_runoutdoor_burning_unit);
        mViewMapGpsSignalIcon=mView.findViewById(R.id.course_runoutdoor_map_gps_signal_icon);
        mViewMapGpsDesc=mView.findViewById(R.id.course_runoutdoor_map_gps_signal_desc);
        mViewOrgMapDis=mView.findViewById(R.id.course_runoutdoor_map_dis);
        mViewOrgMapSpeed=mView.findViewById(R.id.course_runoutdoor_map_speed);
        mViewOrgMapBurning=mView.findViewById(R.id.course_runoutdoor_map_burning);
        mViewMapSpeedUnit=mView.findViewById(R.id.course_runoutdoor_map_speed_unit);
        mViewMapDisUnit=mView.findViewById(R.id.course_runoutdoor_map_dis_unit);
        mViewMapBurningUnit=mView.findViewById(R.id.course_runoutdoor_map_burning_unit);
        mViewSpeedIcon=mView.findViewById(R.id.course_runoutdoor_speed_icon);
        mViewDisIcon=mView.findViewById(R.id.course_runoutdoor_dis_icon);
        mViewBurningIcon=mView.findViewById(R.id.course_runoutdoor_burning_icon);
        mViewInfo=mView.findViewById(R.id.course_runoutdoor_info);
        mViewHeadInfo=mView.findViewById(R.id.course_runoutdoor_headinfo);
        mViewMapInfo=mView.findViewById(R.id.course_runoutdoor_map_info);
        mViewCamera=mView.findViewById(R.id.runoutdoor_camera);
        mViewBtnRoot=mView.findViewById(R.id.runoutdoor_btn_root);
    }

    /**
     * 加载数据,设置数据
     * @param savedState 储存的状态
     */
    private void init(Bundle savedState){
        // Click handlers are attached only here, 300 ms after the view is created, so taps before
        // then have no effect.
        mViewSetting.setOnClickListener(OnSetting);
        mViewLocation.setOnClickListener(OnLocation);
        mViewToNormal.setOnClickListener(OnToNormal);
        mViewToMap.setOnClickListener(OnToMap);
        mViewStop.setOnClickListener(OnStop);
        mViewGoon.setOnClickListener(OnGoon);
        mViewLock.setOnClickListener(OnLock);
        mViewCamera.setOnClickListener(OnCamera);
        // Row weight while running: with a 1080 px wide screen at 3 px per dp, dip2px(90) is 270,
        // so mStartWeight = 540 / 810, about 0.67.
        mStartWeight=DisplayUtils.dip2px(90)*2f/(DisplayUtils.screenWidth-DisplayUtils.dip2px(90));
        // mEndWeight first holds a pixel width, on that screen 540 + (1080 − 780) / 6 = 590 px,
        // and is then turned into a weight, 1180 / 490, about 2.41, so the row is wider while
        // paused when resume and the finish ring are shown.
        mEndWeight=DisplayUtils.dip2px(180)+(DisplayUtils.screenWidth-DisplayUtils.dip2px(260))/6f;
        mEndWeight=mEndWeight*2/(DisplayUtils.screenWidth-mEndWeight);
        // This LayoutParams object is mutated again by ShowStopBtn and PlayBtnAni; each change
        // needs the requestLayout that follows it to take effect.
        mBtnParams = (LinearLayout.LayoutParams) mViewBtnRoot.getLayoutParams();
        mBtnParams.weight=mStartWeight;
        mViewBtnRoot.requestLayout();
        // MapView needs the fragment lifecycle forwarded to it; onResume, onPause,
        // onSaveInstanceState and onDestroyView below forward the remaining calls.
        mViewMap.onCreate(savedState);//设置状态保持
        // GaodeMap is a shared instance, so the listener is registered under this class name and
        // removed in onDestroyView. BeginSport receives 2, the same value passed to SendBeginSport
        // and stored as "type" in the run records.
        mMapRunOutdoor=GaodeMap.GetInstance();
        mMapRunOutdoor.AddListener(mMapListener,getClass().getName());
        mMapRunOutdoor.InitMapView(mViewMap);//处理地图的多样化显示方式
        mMapRunOutdoor.BeginSport(mContext,2);//打开定位服务,做状态处理
        // The finish control is a long-press ring; OnOver animates its value to 100 and ends the
        // run only when the press lasts the whole animation.
        mViewProgress.SetLongClickEventListener(OnOver);
        mViewProgress.setCircleBackgroud(mContext.getResources().getColor(R.color.ixtetec_red))//设置背景颜色
                .setBitmap(R.drawable.runoutdoor_finish)//设置OK的图标
                .setPreProgress( mContext.getResources().getColor(R.color.ixtetec_transparent))//设置已经走完的背景颜色
                .setProgressColor( mContext.getResources().getColor(R.color.ixtetec_transparent_half_w))//设置进度条的颜色
                .setProdressWidth(DisplayUtils.dip2px(5))//设置进度环的宽度
                .setTextSize(DisplayUtils.dip2px(20))//设置进度环中数字的大小
                .setTextColor( mContext.getResources().getColor(R.color.ixtetec_white))//设置进度环中数字的颜色
                .setText("");//设置进度环中的数字
        // Start state: only the stop button is visible among the controls, and the curtain covers
        // everything until the countdown completes.
        mViewMapGpsDesc.setVisibility(View.INVISIBLE);
        mViewProgress.setVisibility(View.INVISIBLE);
        mViewGoon.setVisibility(View.INVISIBLE);
        mViewLockRoot.setVisibility(View.INVISIBLE);
        mViewInstrument.setProgress(0);
        // Right margin of the lock button is a quarter of the screen width minus half the resume
        // button's width; a 1080 px screen with a 120 px button gives 270 − 60 = 210 px.
        RelativeLayout.LayoutParams param1=(RelativeLayout.LayoutParams)mViewLock.getLayoutParams();
        RelativeLayout.LayoutParams param2=(RelativeLayout.LayoutParams)mViewGoon.getLayoutParams();
        param1.rightMargin=DisplayUtils.screenWidth/4-param2.width/2;
        mViewCurtain.setVisibility(View.VISIBLE);//窗帘拉开,所有点击事件都不能用,节约判断时间
        // OnUnlock restores exactly the views OnLock hides; the scroll callbacks are intentionally
        // empty.
        mViewLockLayout.SetLockRoot(mViewLockRoot);//设置解锁根对象
        mViewLockLayout.SetCallback(new IxtetecLockRelativeLayout.Callback() {
            @Override
            public void OnScrollOver() {
            }

            @Override
            public void OnUnlock() {
                mViewLockRoot.setVisibility(View.INVISIBLE);//解锁之后这几个按钮显示
                mViewToMap.setVisibility(View.VISIBLE);
                mViewGpsDesc.setVisibility(View.VISIBLE);
                mViewGpsSignal.setVisibility(View.VISIBLE);
                mViewLock.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnScroll(float pro) {
            }
        });
        // A "SportRecord" file exists only if RecordSport wrote one for a run that was neither
        // uploaded nor discarded, since both of those paths remove it; finding it makes init
        // resume the run instead of counting down.
        String str= FileUtils.ReadFileToString(mContext,"userData", StringUtil.MD5("SportRecord"));
        // Fresh start only when the fragment was not recreated and no run record exists. The
        // setting is looked up by course type; with no setting a voice player is still created at
        // the first voice setting's volume, but with a setting whose voice flag is off none is.
        if (savedState==null&&str==null) {//当前界面是否进行过操作也没跑过动作
            mSetting=LogicMgr.Get(LogicSport.class).GetSportSetting().get(mCourse.courseType);
            mMapRunOutdoor.SetSetting(mSetting);//设置运动设置
            if (mSetting!=null){
                DisplayUtils.keepScreenLongLight(mContext,mSetting.keepOnScreen);
                mMapRunOutdoor.SetAutoStop(mSetting.autoStop);
                if (mSetting.voice){
                    mSportHintId= AudioPlayerManager.CreateAudioPlay(true,//初始化当前状态下的声音
                            false);
                    VoiceSetting voice=LogicMgr.Get(LogicSport.class).GetVoiceSetting().get(0);
                    AudioPlayerManager.SetVolume(mSportHintId,voice.volume);//设置声音状态
                }
            }else{
                mSportHintId= AudioPlayerManager.CreateAudioPlay(true,//初始化当前状态下的声音
                        false);
                VoiceSetting voice=LogicMgr.Get(LogicSport.class).GetVoiceSetting().get(0);
                AudioPlayerManager.SetVolume(mSportHintId,voice.volume);//设置声音状态
            }
            LoadActionInfo();//加载一个活动
            StartCountDown();//运动前倒计时
        }else{
            // Resume path: a recreated fragment reads the file OnSaveState wrote under this class
            // name, otherwise the periodic SportRecord file. The countdown is skipped and the
            // sport restarts at once, and LoadActionInfo runs after OnLoadState so the restored
            // indices and baselines drive the labels.
            OnLoadState(savedState==null?str: FileUtils.ReadFileToString(mContext,"userData", StringUtil.MD5(getClass().getName())));
            mViewCurtain.setVisibility(View.INVISIBLE);//窗帘直接收回去
            mSetting=LogicMgr.Get(LogicSport.class).GetSportSetting().get(mCourse.courseType);
            if (mSetting!=null){
                DisplayUtils.keepScreenLongLight(mContext,mSetting.keepOnScreen);
                mMapRunOutdoor.SetAutoStop(mSetting.autoStop);
                if (mSetting.voice){
                    mSportHintId= AudioPlayerManager.CreateAudioPlay(true,//初始化当前状态下的声音
                            false);
                    VoiceSetting voice=LogicMgr.Get(LogicSport.class).GetVoiceSetting().get(0);
                    AudioPlayerManager.SetVolume(mSportHintId,voice.volume);//设置声音状态
                }
            }else{
                mSportHintId= AudioPlayerManager.CreateAudioPlay(true,//初始化当前状态下的声音
                        false);
                VoiceSetting voice=LogicMgr.Get(LogicSport.class).GetVoiceSetting().get(0);
                AudioPlayerManager.SetVolume(mSportHintId,voice.volume);//设置声音状态
            }
            LoadActionInfo();
            mIsStopSport=false;//直接开始运动,进行回调
            mMapRunOutdoor.StartSport();
            // UpdateDis is given an empty AMapLocation with speed 0, so pace falls back to the
            // last stored track point and the labels are refreshed immediately from the restored
            // run data.
            UpdateDis(new AMapLocation(""));
            UpdateTime();
            // Posted to the view's message queue, so the button swap runs after init has returned.
            mView.post(new Runnable() {
                @Override
                public void run() {
                    ShowStopBtn();//显示按钮
                }
            });
        }
        // Marks the run start with the server clock; OnGetSysTime may later replace it with a
        // parsed server date. LogicSport is then told a run of type 2 began, and this fragment
        // listens for upload and setting results until onDestroyView.
        beginTime=DateUtils.GetCurServerDate();
        LogicMgr.Get(LogicSport.class).SendBeginSport(2);//发送正在跑步的请求
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener,getClass().getName());
    }

    /**
     * 读取保存状态的onLoad方法,即还原
     * @param state json字符串
     */
    private void OnLoadState(String state){
        // Every key carries the "FragmentCourseRunOutdoor." prefix used by the three writers;
        // objects are rebuilt only when present, and optInt, optBoolean and optLong fall back to
        // the current field values, so a missing key leaves a field as it was.
        try {
            JSONObject obj=new JSONObject(state);
            JSONObject temp;
            if((temp=obj.optJSONObject("FragmentCourseRunOutdoor.mCourse"))!=null){//通过JSONObject对象来加载对应的数据
                mCourse=new CourseData(temp);
            }
            if((temp=obj.optJSONObject("FragmentCourseRunOutdoor.mAction"))!=null){
                mAction=new ActionData(temp);
            }
            if((temp=obj.optJSONObject("FragmentCourseRunOutdoor.mCourseAction"))!=null){
                mCourseAction=new CourseActionData(temp);
            }
            // Restored entries are put over whatever onCreateView already loaded, replacing
            // entries with the same id; values that are not JSON objects are skipped.
            if((temp=obj.optJSONObject("FragmentCourseRunOutdoor.mActions"))!=null){
                Iterator<String> keys=temp.keys();
                while (keys.hasNext()){
                    String key=keys.next();
                    JSONObject value=temp.optJSONObject(key);
                    if (value==null){
                        continue;
                    }
                    mActions.put(Integer.valueOf(key),new ActionData(value));
                }
            }
            if ((temp=obj.optJSONObject("FragmentCourseRunOutdoor.mCourseActions"))!=null){
                Iterator<String> keys=temp.keys();
                while (keys.hasNext()){
                    String key=keys.next();
                    JSONObject value=temp.optJSONObject(key);
                    if (value==null){
                        continue;
                    }
                    mCourseActions.put(Integer.valueOf(key),new CourseActionData(value));
                }
            }
            mCurStepIdx=obj.optInt("FragmentCourseRunOutdoor.mCurStepIdx",mCurStepIdx);
            mCurStepActionIdx=obj.optInt("FragmentCourseRunOutdoor.mCurStepActionIdx",mCurStepActionIdx);
            mAllActionCount=obj.optInt("FragmentCourseRunOutdoor.mAllActionCount",mAllActionCount);
            mCurActionIdx=obj.optInt("FragmentCourseRunOutdoor.mCurActionIdx",mCurActionIdx);
            mLastActionTime=obj.optInt("FragmentCourseRunOutdoor.mLastActionTime",mLastActionTime);
            mLastActionDis=obj.optInt("FragmentCourseRunOutdoor.mLastActionDis",mLastActionDis);
            mRemindIdx=obj.optInt("FragmentCourseRunOutdoor.mRemindIdx",mRemindIdx);
            mLastRemindNum=obj.optInt("FragmentCourseRunOutdoor.mLastRemindNum",mLastRemindNum);
            mIsFinish=obj.optBoolean("FragmentCourseRunOutdoor.mIsFinish",mIsFinish);
            beginTime=obj.optLong("FragmentCourseRunOutdoor.beginTime",beginTime);
            if ((temp=obj.optJSONObject("FragmentCourseRunOutdoor.mMapRunOutdoor"))!=null){
                mMapRunOutdoor.OnLoadState(temp);
            }
        } catch (JSONException e) {
            // Malformed JSON only prints the trace; fields assigned before the failure keep their
            // restored values and the rest keep what onCreateView set.
            e.printStackTrace();
        }
    }

    /**
     * 设置数据
     */
    private void LoadActionInfo(){
        // Two display modes: when mCourseAction.company equals the seconds string the action is
        // timed, otherwise it is a distance action measured in meters.
        if (mAction!=null&& mCourseAction !=null){
            // Title is the 1-based position over the total plus the action title, e.g. "3/8 "
            // followed by the title for the third of eight actions.
            String title=String.format(Locale.getDefault(),"%d/%d ",mCurActionIdx+1,mAllActionCount)+
                    mAction.title;
            mViewTitle.setText(title);
            String target=mContext.getResources().getString(R.string.ixtetec_runoutdoor_target)+" ";
            // Timed target shown as hh:mm:ss; a num of 3725 gives 01:02:05.
            if ( mCourseAction.company.equals(mContext.getResources().getString(R.string.ixtetec_time_sec))){//得到动作距离或时间
                target+=String.format(Locale.getDefault(),"%02d:%02d:%02d",mCourseAction.num/3600,mCourseAction.num%3600/60,
                        mCourseAction.num%60);
                mViewUnit.setVisibility(View.GONE);
                // Time mode keeps every view reference in its own layout slot and hides the extra
                // unit label.
                mViewTime=mViewOrgTime;
                mViewDis=mViewOrgDis;
                mViewSpeed=mViewOrgSpeed;
                mViewBurning=mViewOrgBurning;
                mViewMapDis=mViewOrgMapDis;
                mViewMapSpeed=mViewOrgMapSpeed;
                mViewMapBurning=mViewOrgMapBurning;
                mViewSpeedUnit.setText(R.string.ixtetec_runoutdoor_speed);
                mViewDisUnit.setText(R.string.ixtetec_runoutdoor_dis);
                mViewBurningUnit.setText(R.string.ixtetec_runoutdoor_burning);
                mViewMapSpeedUnit.setText(R.string.ixtetec_runoutdoor_speed);
                mViewMapDisUnit.setText(R.string.ixtetec_runoutdoor_dis);
                mViewMapBurningUnit.setText(R.string.ixtetec_runoutdoor_burning);
                mViewSpeedIcon.setImageResource(R.drawable.runoutdoor_speed);
                mViewDisIcon.setImageResource(R.drawable.runoutdoor_dis);
                mViewBurningIcon.setImageResource(R.drawable.runoutdoor_burning);
                // The map target carries the current action's goal to GaodeMap: mode 1 with numDur
                // for timed actions here, mode 0 with numDis for distance actions below.
                SportTarget sportTarget=new SportTarget(mCourse.courseType,1);
                sportTarget.numDur= mCourseAction.num;
                mMapRunOutdoor.SetTarget(sportTarget);
            }else{
                target+=String.format(mContext.getResources().getString(R.string.ixtetec_action_num_dis), mCourseAction.num);
                mViewUnit.setVisibility(View.VISIBLE);
                mViewUnit.setText(R.string.ixtetec_dir_unit_km);
                // Distance mode swaps mViewTime and mViewDis, so the slot laid out for time shows
                // the distance and the other shows the clock, with unit labels and icons swapped
                // to match; speed and burning always point at the same views.
                mViewTime=mViewOrgDis;
                mViewDis=mViewOrgTime;
                mViewSpeed=mViewOrgSpeed;
                mViewBurning=mViewOrgBurning;
                mViewMapDis=mViewOrgMapDis;
                mViewMapSpeed=mViewOrgMapSpeed;
                mViewMapBurning=mViewOrgMapBurning;
                mViewSpeedUnit.setText(R.string.ixtetec_runoutdoor_speed);
                mViewDisUnit.setText(R.string.ixtetec_runoutdoor_time);
                mViewBurningUnit.setText(R.string.ixtetec_runoutdoor_burning);
                mViewMapSpeedUnit.setText(R.string.ixtetec_runoutdoor_speed);
                mViewMapDisUnit.setText(R.string.ixtetec_dir_unit_km);
                mViewMapBurningUnit.setText(R.string.ixtetec_runoutdoor_burning);
                mViewSpeedIcon.setImageResource(R.drawable.runoutdoor_speed);
                mViewDisIcon.setImageResource(R.drawable.runoutdoor_time);
                mViewBurningIcon.setImageResource(R.drawable.runoutdoor_burning);
                SportTarget sportTarget=new SportTarget(mCourse.courseType,0);
                sportTarget.numDis= mCourseAction.num;
                mMapRunOutdoor.SetTarget(sportTarget);
            }
            mViewTarget.setText(target);
            mViewInstrument.setProgress(0);
            // Only an action whose reminders have not started gets a new threshold; a run restored
            // in the middle of an action keeps its saved mLastRemindNum. A 2000 m action starts
            // with threshold 1000.
            if (mRemindIdx==0){
                mRemindIdx=0;
                mLastRemindNum=mCourseAction.num/2;
            }
            // The next-action line uses the same time or distance test on the following course
            // action; it is blank on the last action or when that action's data is missing.
            CourseActionData data=GetNextAction();//找到下一个动作
            ActionData action=null;
            if (data!=null){
                action=mActions.get(data.actionId);
            }
            if (data!=null&&action!=null){
                String next=mContext.getResources().getString(R.string.ixtetec_runoutdoor_next_target)+" ";
                if ( data.company.equals(mContext.getResources().getString(R.string.ixtetec_time_sec))){//获取下个动作的时间或距离
                    next+=String.format(Locale.getDefault(),"%02d:%02d:%02d",data.num/3600,data.num%3600/60,
                            data.num%60);
                }else{
                    next+=String.format(mContext.getResources().getString(R.string.ixtetec_action_num_dis),data.num);
                }
                mViewNext.setText(next);
            }else{
                mViewNext.setText("");
            }
        }else{
            // With no current action, the distance-mode layout is applied but no title, target or
            // next text is set.
            mViewUnit.setVisibility(View.VISIBLE);
            mViewUnit.setText(R.string.ixtetec_dir_unit_km);
            mViewTime=mViewOrgDis;
            mViewDis=mViewOrgTime;
            mViewSpeed=mViewOrgSpeed;
            mViewBurning=mViewOrgBurning;
            mViewMapDis=mViewOrgMapDis;
            mViewMapSpeed=mViewOrgMapSpeed;
            mViewMapBurning=mViewOrgMapBurning;
            mViewSpeedUnit.setText(R.string.ixtetec_runoutdoor_speed);
            mViewDisUnit.setText(R.string.ixtetec_runoutdoor_time);
            mViewBurningUnit.setText(R.string.ixtetec_runoutdoor_burning);
            mViewMapSpeedUnit.setText(R.string.ixtetec_runoutdoor_speed);
            mViewMapDisUnit.setText(R.string.ixtetec_dir_unit_km);
            mViewMapBurningUnit.setText(R.string.ixtetec_runoutdoor_burning);
            mViewSpeedIcon.setImageResource(R.drawable.runoutdoor_speed);
            mViewDisIcon.setImageResource(R.drawable.runoutdoor_time);
            mViewBurningIcon.setImageResource(R.drawable.runoutdoor_burning);
        }
    }

    /**
     * 前进到下一个动作
     */
    private void ToNextAction(){
        // Advances one action; past the last one it stops tracking and finishes instead of loading
        // anything, leaving mAction null for the callers that check it.
        mCurActionIdx++;//动作索引加一
        if (mCurActionIdx>=mAllActionCount){//判断是否已经完成全部动作
            mAction=null;
            mIsStopSport=true;
            mMapRunOutdoor.StopSport();
            FinishRunOutdoor();//结束跑步
            return;
        }
        // Steps are walked in mCourse.actions.values() order; when the current step has no action
        // at the incremented index, the walk moves on to the next step at index 0. With step sizes
        // [2, 3] at step 0 action 1, the index becomes 2, step 0 is exhausted, and step 1 action 0
        // is chosen.
        mCurStepActionIdx++;//进入步骤动作索引加一
        ArrayList<Integer> actions=new ArrayList<>();
        int index=0;
        for (ArrayList<Integer> actions1:mCourse.actions.values()){//找到当前步骤和当前动作的具体数据
            if (index==mCurStepIdx){
                if (actions1.size()>mCurStepActionIdx){
                    actions=actions1;
                    break;
                }else{
                    mCurStepIdx++;
                    mCurStepActionIdx=0;//步骤内动作为0
                }
            }
            index++;
        }
        mCourseAction =mCourseActions.get(actions.get(mCurStepActionIdx));
        if ( mCourseAction !=null){
            mAction=mActions.get(mCourseAction.actionId);//得到ok动作
        }
        // New baselines: total distance and total elapsed seconds over all segments, with an open
        // segment (endTime 0) measured up to now, so UpdateDis and UpdateTime count the new action
        // from zero; resetting mRemindIdx makes UpdateTime announce it.
        SportRunoutData info=mMapRunOutdoor.GetRunInfos();
        long time=0;//截至目前的累计运动时间
        for (SportRunoutData.RunOutdoorData data:info.datas){
            time+=(data.endTime!=0? data.endTime:DateUtils.GetCurServerDate())-data.startTime;
        }
        mLastActionDis=(int) info.distance;//记录截至目前的累计距离和时间
        mLastActionTime=(int)(time/1000);
        mRemindIdx=0;
    }

    /**
     * 获取下一个动作
     * @return CourseActionData
     */
    private CourseActionData GetNextAction(){
        // Same walk as ToNextAction but on local copies of the step indices, so no field changes;
        // returns null when the current action is already the last one.
        if (mCurActionIdx+1>=mAllActionCount){
            return null;
        }
        int tIdx=mCurStepIdx;
        int tCSIdx=mCurStepActionIdx;
        tCSIdx++;
        ArrayList<Integer> actions=new ArrayList<>();
        int index=0;
        for (ArrayList<Integer> actions1:mCourse.actions.values()){
            if (index==tIdx){
                if (actions1.size()>tCSIdx){
                    actions=actions1;
                    break;
                }else{
                    tIdx++;
                    tCSIdx=0;
                }
            }
            index++;
        }
        return mCourseActions.get(actions.get(tCSIdx));
    }

    /**
     * 跑步开始前倒计时
     */
    private void StartCountDown(){
        // Each call advances the label one step according to its current text: anything other than
        // 3, 2 or 1, such as the initial text, becomes 3, then 2, 1 and the go string, each with
        // its own clip. Non-final steps call this method again after 1000 ms; the go step instead
        // waits 1000 ms and then shrinks the curtain.
        String str=mViewCountDown.getText().toString();
        // Scale is reset to 0 so PlayCountDownAni pops each new label in from nothing.
        mViewCountDown.clearAnimation();
        mViewCountDown.setScaleX(0);
        mViewCountDown.setScaleY(0);
        PlayCountDownAni();//播放倒计时后的缩放动画
        boolean isFinish=true;
        switch (str){//判断当前的倒计时所在的位置
            case "3":{
                mViewCountDown.setText("2");
                AudioPlayerManager.PlayVoice(mSportHintId,"voice/number/N002.mp3");//倒计时数字变化播放声音
                isFinish=false;
            }
            break;
            case "2":{
                mViewCountDown.setText("1");
                AudioPlayerManager.PlayVoice(mSportHintId,"voice/number/N001.mp3");
                isFinish=false;
            }
            break;
            case "1":{
                mViewCountDown.setText(R.string.ixtetec_runoutdoor_go);
                AudioPlayerManager.PlayVoice(mSportHintId,"voice/common/Eg_9_go.mp3");
            }
            break;
            default:{
                mViewCountDown.setText("3");
                AudioPlayerManager.PlayVoice(mSportHintId,"voice/number/N003.mp3");
                isFinish=false;
            }
            break;
        }
        if (isFinish){//完成倒计时出现幕布收缩动画
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int location[]=new int[2];
                    mViewStop.getLocationOnScreen(location);//获取这个控件在屏幕上的位置
                    // The curtain shrinks toward the stop button's on-screen center; the sport
                    // starts only in AniComplete, so no time or distance accrues during the
                    // countdown.
                    mViewCurtain.startAni(location[0]+mViewStop.getWidth()/2,location[1]+mViewStop.getHeight()/2,
                            300,false, new IxtetecCurtainRelativeLayout.Callback() {
                                @Override
                                public void AniComplete() {
                                    mIsStopSport=false;
                                    mMapRunOutdoor.StartSport();//修改各个布尔开关,启动相对应的服务
                                    UpdateDis(new AMapLocation(""));
                                    UpdateTime();
                                    mViewCurtain.setVisibility(View.INVISIBLE);//幕布收缩
                                    ShowStopBtn();//显示按钮
                                }
                            });
                }
            },1000);
        }else{
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {//继续跑倒计时
                    StartCountDown();
                }
            },1000);
        }
    }

    /**
     * 倒计时后的缩放动画
     */
    private void PlayCountDownAni(){
        // Scales the label from 0 to 1 over 1000 ms on both axes together.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mViewCountDown, "scaleX", 0f, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mViewCountDown, "scaleY", 0f, 1f);
        final AnimatorSet set=new AnimatorSet();
        set.setDuration(1000);
        set.setInterpolator(new Interpolator() {
            private float factor = 0.4f;
            @Override
            public float getInterpolation(float v) {
                // Damped sine easing f(v) = 2^(−10v)·sin((v − 0.1)·2π / 0.4) + 1: f(0) = sin(−π/2)
                // + 1 = 0 and f(1) is about 1.001, with overshoot in between that settles, giving
                // a springy pop.
                return (float) (Math.pow(2, -10 * v) * Math.sin((v - factor / 4) * (2 * Math.PI) / factor) + 1);
            }
        });
        set.playTogether(anim1,anim2);
        set.start();
    }

    /**
     * 更新GPS信号
     */
    private void UpdateGpsSignal() {
        // Satellite count maps to four icon levels: 0 or fewer gives level 0, 1 gives level 1, 2
        // to 3 gives level 2, 4 or more gives level 3. The two weakest levels also use the first
        // description and show the warning block on the map view; the others use the second
        // description and hide it.
        int sate = mMapRunOutdoor.GetSatellites();
        int icon ;
        int des = R.string.ixtetec_runoutdoor_gps_desc2;
        if (sate <= 0) {
            icon = R.drawable.gps_signal_0;
            des = R.string.ixtetec_runoutdoor_gps_desc1;
        } else if (sate <= 1) {
            icon = R.drawable.gps_signal_1;
            des = R.string.ixtetec_runoutdoor_gps_desc1;
        } else if (sate <= 3) {
            icon = R.drawable.gps_signal_2;
        } else {
            icon = R.drawable.gps_signal_3;
        }
        mViewGpsSignalIcon.setImageResource(icon);
        mViewMapGpsSignalIcon.setImageResource(icon);
        mViewGpsDesc.setText(des);
        if (icon == R.drawable.gps_signal_1 || icon == R.drawable.gps_signal_0) {
            mViewMapGpsDesc.setVisibility(View.VISIBLE);
        }else{
            mViewMapGpsDesc.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新距离和动画
     * @param location 位置辅助对象
     */
    private void UpdateDis(AMapLocation location){
        // dis is distance within the current action. Above 1000 m it is shown in kilometers with
        // two decimals (1534 m gives "1.53"), otherwise in whole meters; the unit goes to
        // mViewUnit in distance mode, where it is visible, or to the distance unit label in time
        // mode.
        SportRunoutData info=mMapRunOutdoor.GetRunInfos();
        float dis=info.distance-mLastActionDis;
        if (dis>1000){
            if (mViewUnit.getVisibility()==View.VISIBLE){
                mViewUnit.setText(R.string.ixtetec_dir_unit_km);
            }else{
                mViewDisUnit.setText(R.string.ixtetec_dir_unit_km);
            }
            mViewDis.setText(String.format(Locale.getDefault(),"%.2f",(dis/1000)));
            mViewMapDis.setText(String.format(Locale.getDefault(),"%.2f",(dis/1000)));
            mViewMapDisUnit.setText(R.string.ixtetec_dir_unit_km);
        }else{
            if (mViewUnit.getVisibility()==View.VISIBLE){
                mViewUnit.setText(R.string.ixtetec_dir_unit_meter);
            }else{
                mViewDisUnit.setText(R.string.ixtetec_dir_unit_meter);
            }
            mViewDis.setText(String.format(Locale.getDefault(),"%d",(int)dis));
            mViewMapDis.setText(String.format(Locale.getDefault(),"%d",(int)dis));
            mViewMapDisUnit.setText(R.string.ixtetec_dir_unit_meter);
        }
        mViewBurning.setText(String.format(Locale.getDefault(),"%d",(int) info.burning));
        mViewMapBurning.setText(String.format(Locale.getDefault(),"%d",(int) info.burning));
        // Requires info.datas to hold at least one segment. A reported speed under 0.05 m/s, such
        // as the 0 of an empty location, falls back to the speed of the last track point of the
        // latest segment when there is one.
        float speed=location.getSpeed();//定位速度过小时取最后一个轨迹点的速度
        ArrayList<SportRunoutData.LocationData> locations=info.datas.get(info.datas.size()-1).locations;
        if (speed<0.05f&&!locations.isEmpty()){
            speed=locations.get(locations.size()-1).speed;
        }
        if (speed<0.05f){
            mViewSpeed.setText("--");
            mViewMapSpeed.setText("--");//速度值的设置,0.05f为判断这有没有定位
        }else{//1f/速度乘以1000米转秒,算出配速秒数
            // Pace is seconds per kilometer, 1000 / speed in m/s: 3.2 m/s gives 312 s, shown as
            // the minute string formatted with 5 and the second string with 12; under 60 s the
            // minute part is left empty.
            int speed1=(int)(1000/speed);//看配速秒数需不需要提示分钟
            String min=mContext.getResources().getString(R.string.ixtetec_action_num_min);
            String min1="";
            if (speed1>=60){
                min1=String.format(min,speed1/60);
            }
            String sec=mContext.getResources().getString(R.string.ixtetec_action_num_sec);
            sec=String.format(sec,speed1%60);
            mViewSpeed.setText(String.format("%s%s",min1,sec));//返回格式化的字符串
            mViewMapSpeed.setText(String.format("%s%s",min1,sec));
        }
        // Runs only for distance actions. Reminders need mRemindIdx already set to 1 by UpdateTime
        // and more than half the target covered, and the if-else chain plays at most one threshold
        // per call, highest first. For 2000 m the threshold starts at 1000; at 1500 m covered, 500
        // are left, the 500 m clips play and the threshold drops to 500 so they cannot repeat.
        if (mAction!=null&&
                !mCourseAction.company.equals(mContext.getResources().getString(R.string.ixtetec_time_sec))){
            if(mRemindIdx==1&&!mCourseAction.company.equals(mContext.getResources().getString(R.string.ixtetec_time_sec))
                    &&dis>mCourseAction.num/2){//当前提醒模式为完成一半的提醒,且该动作为距离动作
                ArrayList<String> files=new ArrayList<>();//添加好所有提示音之前就得判断好所有的条件判断分支
                if (mCourseAction.num-dis<=500&&mLastRemindNum>500){
                    mLastRemindNum=500;
                    files.add("voice/common/Rprompt.mp3");//流程控制音
                    files.add("voice/common/Rperiod_500m_remained_long.mp3");//剩余量提醒音
                }else if (mCourseAction.num-dis<=200&&mLastRemindNum>200){
                    mLastRemindNum=200;
                    files.add("voice/common/Rprompt.mp3");
                    files.add("voice/common/Rperiod_200m_remained.mp3");
                }else if (mCourseAction.num-dis<=100&&mLastRemindNum>100){
                    mLastRemindNum=100;
                    files.add("voice/common/Rprompt.mp3");
                    files.add("voice/common/Rperiod_100m_remained_long.mp3");
                }else if (mCourseAction.num-dis<=50&&mLastRemindNum>50){
                    mLastRemindNum=50;
                    files.add("voice/common/Rprompt.mp3");
                    files.add("voice/common/Rperiod_50m_remained.mp3");
                    if (!mCourseAction.effectVoiceUrl.equals("")){
                        files.add(FileUtils.GetCachePath(mContext,mCourseAction.effectVoiceUrl));
                    }
                }
                if (!files.isEmpty()){
                    AudioPlayerManager.PlayVoice(mSportHintId,files);//播放声音
                }
            }
            // Progress ring as a percentage of the target: 750 of 1000 m gives 75.
            mViewInstrument.setProgress((int)(dis*100/mCourseAction.num));//控制OK周围进度条变化
            // On reaching the target the next action is loaded and, if there is one, tracking
            // restarts and this method runs once more with a 0-speed location to refresh the
            // labels against the new baseline; with no next action ToNextAction has already called
            // FinishRunOutdoor.
            if (dis>=mCourseAction.num){//超过当前动作的数据了,自动进入下一个动作
                ToNextAction();
                LoadActionInfo();
                if (mAction!=null){
                    mIsStopSport=false;
                    mMapRunOutdoor.StartSport();
                    UpdateDis(new AMapLocation(""));
                    UpdateTime();
                }
            }
        }
    }

    /**
     * 更新计时和动作提时间类的示音
     */
    private void UpdateTime(){
        // Called on every map timer tick but does nothing unless GaodeMap reports the sport as
        // started, so the clock, reminders and records freeze while paused.
        if (!mMapRunOutdoor.GetIsStart()){
            return;
        }
        SportRunoutData info=mMapRunOutdoor.GetRunInfos();
        long time=0;
        for (SportRunoutData.RunOutdoorData data:info.datas){//累计所有运动段的时间
            time += (data.endTime != 0 ? data.endTime : DateUtils.GetCurServerDate()) - data.startTime;
        }
        // time is seconds within the current action; 725 s total with a baseline of 600 shows
        // 00:02:05.
        time=time/1000-mLastActionTime;//减去上个动作结束时的累计时间
        mViewTime.setText(String.format(Locale.getDefault(),"%02d:%02d:%02d",time/3600,time%3600/60,
                time%60));
        // Same pace formatting as UpdateDis, but using GaodeMap's current speed instead of a
        // location.
        float speed=mMapRunOutdoor.getSpeed();
        if (speed<0.05f){
            mViewSpeed.setText("--");
            mViewMapSpeed.setText("--");//速度值的设置,0.05f为判断这有没有定位
        }else{//1f/速度乘以1000米转秒,算出配速秒数
            int speed1=(int)(1000/speed);//看配速秒数需不需要提示分钟
            String min=mContext.getResources().getString(R.string.ixtetec_action_num_min);
            String min1="";
            if (speed1>=60){
                min1=String.format(min,speed1/60);
            }
            String sec=mContext.getResources().getString(R.string.ixtetec_action_num_sec);
            sec=String.format(sec,speed1%60);
            mViewSpeed.setText(String.format("%s%s",min1,sec));//返回格式化的字符串
            mViewMapSpeed.setText(String.format("%s%s",min1,sec));
        }
        if (mAction!=null){
            // Announcement for a new action, built in order: an opening clip (first period or next
            // period), the action title clip if any, the amount spoken through GetNumberVoice, a
            // confirm clip (on the first action, or the last-period clip on the final action) and
            // the description clip. 90 s becomes N001, Rminutes, N030, Rseconds.
            if (mRemindIdx==0){//首次进入该动作时播报动作内容
                mRemindIdx=1;
                ArrayList<String> files=new ArrayList<>();//修改好所有流程提示音
                String confirm="";
                if (mCurActionIdx==0){//下面根据现在的模式修改数据
                    files.add("voice/runtrain/Rfirst_period.mp3");
                    confirm="voice/runtrain/Routdoor_confirm.mp3";
                }else{
                    files.add("voice/runtrain/Rnext_period_is.mp3");
                    if (mCurActionIdx+1==mAllActionCount){//即将到达最后一个阶段
                        confirm="voice/runtrain/Rlast_period.mp3";
                    }
                }
                if (!mAction.titleVoiceUrl.equals("")){
                    files.add(FileUtils.GetCachePath(mContext,mAction.titleVoiceUrl));//ok动作类型播放音
                }
                if ( mCourseAction.company.equals(mContext.getResources().getString(R.string.ixtetec_time_sec))){
                    int hor=mCourseAction.num/3600;
                    int minute=mCourseAction.num%3600/60;
                    int sec=mCourseAction.num%60;
                    if (hor>0){
                        GetNumberVoice(files,hor,true);//这个是时间类数据
                        files.add("voice/common/Rhours.mp3");
                    }
                    if (minute>0){
                        GetNumberVoice(files,minute,true);
                        files.add("voice/common/Rminutes.mp3");
                    }
                    if (sec>0){
                        GetNumberVoice(files,sec,true);
                        files.add("voice/common/Rseconds.mp3");
                    }

                }else{
                    // Targets strictly above 1000 m are spoken in kilometers with decimals: 1500 m
                    // becomes N001 and 0.5 clips followed by Rkm; exactly 1000 m takes the meter
                    // path.
                    if (mCourseAction.num>1000){
                        GetNumberVoice(files, mCourseAction.num/(float)1000,true);//需要计算几公里几米
                        files.add("voice/common/Rkm.mp3");
                    }else{
                        GetNumberVoice(files, mCourseAction.num,true);
                        files.add("voice/common/Rmeter.mp3");
                    }
                }
                if (!confirm.equals("")){
                    files.add(confirm);
                }
                if (!mCourseAction.descVoiceUrl.equals("")){
                    files.add(FileUtils.GetCachePath(mContext, mCourseAction.descVoiceUrl));
                }
                AudioPlayerManager.PlayVoice(mSportHintId,files);
            }else if(mRemindIdx==1&&
                    mCourseAction.company.equals(mContext.getResources().getString(R.string.ixtetec_time_sec))//类似上面的提醒时间剩余动作
                    &&mCourseAction.num/2<=time){
                // Reached only for timed actions past half-way; thresholds are 300, 180, 120, 60,
                // 30 and 10 s remaining, one per call. Because mLastRemindNum starts at num/2, a
                // threshold at or above half is skipped: a 600 s action plays no 5-minute clip,
                // and its first reminder comes at 180 s left.
                ArrayList<String> files=new ArrayList<>();
                if (mCourseAction.num-time<=300&&mLastRemindNum>300){
                    mLastRemindNum=300;
                    files.add("voice/common/Rprompt.mp3");
                    files.add("voice/common/Rperiod_5min_remained.mp3");
                }else if (mCourseAction.num-time<=180&&mLastRemindNum>180){
                    mLastRemindNum=180;
                    files.add("voice/common/Rprompt.mp3");
                    files.add("voice/common/Rlast_3min.mp3");
                }else if (mCourseAction.num-time<=120&&mLastRemindNum>120){
                    mLastRemindNum=120;
                    files.add("voice/common/Rprompt.mp3");
                    files.add("voice/common/Rlast_2min.mp3");
                }else if (mCourseAction.num-time<=60&&mLastRemindNum>60){
                    mLastRemindNum=60;
                    files.add("voice/common/Rprompt.mp3");
                    files.add("voice/common/Rlast_1min.mp3");
                }else if (mCourseAction.num-time<=30&&mLastRemindNum>30){
                    mLastRemindNum=30;
                    files.add("voice/common/Rprompt.mp3");
                    files.add("voice/common/Rlast_30second.mp3");
                }else if (mCourseAction.num-time<=10&&mLastRemindNum>10){
                    mLastRemindNum=10;
                    files.add("voice/common/Rprompt.mp3");
                    files.add("voice/common/Rlast_10second.mp3");
                    if (!mCourseAction.effectVoiceUrl.equals("")){
                        files.add(FileUtils.GetCachePath(mContext,mCourseAction.effectVoiceUrl));
                    }
                }
                if (!files.isEmpty()){
                    AudioPlayerManager.PlayVoice(mSportHintId,files);
                }
            }
            // Timed actions advance like distance actions in UpdateDis: 45 of 60 s sets the ring
            // to 75, and at the target the next action loads and the clock restarts from the new
            // baseline.
            if (mCourseAction.company.equals(mContext.getResources().getString(R.string.ixtetec_time_sec))){
                mViewInstrument.setProgress((int)(time*100/mCourseAction.num));
                if (time>=mCourseAction.num){
                    ToNextAction();//自动前行
                    LoadActionInfo();
                    if (mAction!=null){
                        mIsStopSport=false;
                        mMapRunOutdoor.StartSport();
                        UpdateDis(new AMapLocation(""));
                        UpdateTime();
                    }
                }
            }
        }else{//最后一个动作完成,发生UI加载数据
            FinishRunOutdoor();
        }
        // mLastActionTime + time is total elapsed seconds; a record is written at the first second
        // and then whenever more than 10 s have passed since the last one, until a successful
        // upload sets mIsFinish.
        if (!mIsFinish){
            if (mLastActionTime+time-mLastRecordTime>10||mLastActionTime+time==1){
                mLastRecordTime=mLastActionTime+time;
                RecordSport();
            }
        }
    }

    /**
     * 记录状态
     */
    private void RecordSport(){
        // Snapshot of the whole course progress plus GaodeMap's own state, written as JSON to the
        // "SportRecord" file that init looks for on the next start; "type" 2 is written only here
        // and in RecordFinishSport.
        Map<String,Object> data=new HashMap<>();
        data.put("FragmentCourseRunOutdoor.mMapRunOutdoor",mMapRunOutdoor.OnSaveState());
        data.put("FragmentCourseRunOutdoor.mCourse",mCourse.ToMap());
        if ( mCourseAction !=null){
            data.put("FragmentCourseRunOutdoor.mCourseAction", mCourseAction.ToMap());
        }
        if (mAction!=null){
            data.put("FragmentCourseRunOutdoor.mAction", mAction.ToMap());//将ok动作数据转为map
        }
        Map<String,Map<String,Object>> actions=new HashMap<>();
        for (Map.Entry<Integer,ActionData> entry:mActions.entrySet()){
            // Keys become strings because JSON object keys are strings; OnLoadState converts them
            // back with Integer.valueOf.
            actions.put(String.valueOf(entry.getKey()),entry.getValue().ToMap());//将动作id和ok动作都填入
        }
        data.put("FragmentCourseRunOutdoor.mActions",actions);//将ok动作数组填入data中
        Map<String,Map<String,Object>> courseActions=new HashMap<>();
        for (Map.Entry<Integer,CourseActionData> entry:mCourseActions.entrySet()){
            courseActions.put(String.valueOf(entry.getKey()),entry.getValue().ToMap());
        }
        data.put("FragmentCourseRunOutdoor.mCourseActions",courseActions);
        data.put("FragmentCourseRunOutdoor.mCurStepIdx",mCurStepIdx);
        data.put("FragmentCourseRunOutdoor.mCurStepActionIdx",mCurStepActionIdx);
        data.put("FragmentCourseRunOutdoor.mAllActionCount",mAllActionCount);
        data.put("FragmentCourseRunOutdoor.mCurActionIdx",mCurActionIdx);
        data.put("FragmentCourseRunOutdoor.mLastActionTime",mLastActionTime);
        data.put("FragmentCourseRunOutdoor.mLastActionDis",mLastActionDis);
        data.put("FragmentCourseRunOutdoor.mIsFinish",mIsFinish);
        data.put("FragmentCourseRunOutdoor.mRemindIdx",mRemindIdx);
        data.put("FragmentCourseRunOutdoor.mLastRemindNum",mLastRemindNum);
        data.put("FragmentCourseRunOutdoor.beginTime",beginTime);
        data.put("type",2);
        FileUtils.WriteToFile(mContext,"userData",StringUtil.MD5("SportRecord"),new JSONObject(data).toString());
    }

    /**
     * 记录完成的状态
     */
    private void RecordFinishSport(){
        // Same payload as RecordSport but stored under "SportFinish"; it is called when the user
        // gives up on a failed upload, just before the "SportRecord" file is removed.
        Map<String,Object> data=new HashMap<>();
        data.put("FragmentCourseRunOutdoor.mMapRunOutdoor",mMapRunOutdoor.OnSaveState());
        data.put("FragmentCourseRunOutdoor.mCourse",mCourse.ToMap());
        if ( mCourseAction !=null){
            data.put("FragmentCourseRunOutdoor.mCourseAction", mCourseAction.ToMap());
        }
        if (mAction!=null){
            data.put("FragmentCourseRunOutdoor.mAction", mAction.ToMap());
        }
        Map<String,Map<String,Object>> actions=new HashMap<>();
        for (Map.Entry<Integer,ActionData> entry:mActions.entrySet()){
            actions.put(String.valueOf(entry.getKey()),entry.getValue().ToMap());
        }
        data.put("FragmentCourseRunOutdoor.mActions",actions);
        Map<String,Map<String,Object>> courseActions=new HashMap<>();
        for (Map.Entry<Integer,CourseActionData> entry:mCourseActions.entrySet()){
            courseActions.put(String.valueOf(entry.getKey()),entry.getValue().ToMap());
        }
        data.put("FragmentCourseRunOutdoor.mCourseActions",courseActions);
        data.put("FragmentCourseRunOutdoor.mCurStepIdx",mCurStepIdx);
        data.put("FragmentCourseRunOutdoor.mCurStepActionIdx",mCurStepActionIdx);
        data.put("FragmentCourseRunOutdoor.mAllActionCount",mAllActionCount);
        data.put("FragmentCourseRunOutdoor.mCurActionIdx",mCurActionIdx);
        data.put("FragmentCourseRunOutdoor.mLastActionTime",mLastActionTime);
        data.put("FragmentCourseRunOutdoor.mLastActionDis",mLastActionDis);
        data.put("FragmentCourseRunOutdoor.mIsFinish",mIsFinish);
        data.put("FragmentCourseRunOutdoor.mRemindIdx",mRemindIdx);
        data.put("FragmentCourseRunOutdoor.mLastRemindNum",mLastRemindNum);
        data.put("FragmentCourseRunOutdoor.beginTime",beginTime);
        data.put("type",2);
        FileUtils.WriteToFile(mContext,"userData",StringUtil.MD5("SportFinish"),new JSONObject(data).toString());
    }

    /**
     * 处理对数字的处理事件
     * @param files 文件名集合
     * @param num 所要处理的数字
     * @param isFloat 是否是浮点
     */
    private void GetNumberVoice(ArrayList<String> files,float num,boolean isFloat){
        // Builds clip paths for a number place by place into a local list that is appended to
        // files at the end. Whole parts above 10000 first speak the ten-thousands recursively with
        // isFloat false, which appends the ten_thousand clip, and then continue with the
        // remainder.
        ArrayList<String> temps=new ArrayList<>();
        int num1,num2;
        num1=(int)num;
        float fdec=num-num1;
        boolean lastIsNoZero=false;
        if (num1>10000){
            GetNumberVoice(temps,num1/10000,false);
            num=num1%10000;
            lastIsNoZero=true;
        }
        num1=(int)num;
        int div=1000;
        // Walks place values 1000, 100, 10, 1. Thousands and hundreds add a digit clip and a place
        // clip, except digit 1, which has one combined clip. At the tens place the last two digits
        // are one clip and the loop ends; the ones place speaks a lone digit. A run of zeros after
        // a nonzero digit adds one zero clip. 1205 gives 1000, 2_2, hundred, N000, N005.
        while(div>0) {
            if (num1>=div){//路径的拼接都一样,所以就直接写在这里了
                if (div<100){
                    if (div==10){
                        // Below 20 after a higher place, the underscore form is used (1012 ends
                        // with _12.mp3); a bare number uses the N0 form, so 12 alone is N012.mp3.
                        if (num1<20&&!temps.isEmpty()){
                            temps.add(String.format(Locale.getDefault(),"%s_%d.mp3","voice/number/",num1));
                        }else{
                            temps.add(String.format(Locale.getDefault(),"%sN0%02d.mp3","voice/number/",num1));
                        }
                    }else{
                        temps.add(String.format(Locale.getDefault(),"%sN0%02d.mp3","voice/number/",num1));
                    }
                    break;
                }

                num2=num1/div;
                if (num2==1){
                    if (div==1000){
                        temps.add("voice/number/1000.mp3");
                    }else if (div==100){
                        temps.add("voice/number/N100.mp3");
                    }
                }else{
                    if (num2<3){
                        temps.add(String.format(Locale.getDefault(),"%s%d_%d.mp3","voice/number/",num2,num2));
                    }else{
                        temps.add(String.format(Locale.getDefault(),"%sN00%d.mp3","voice/number/",num2));
                    }

                    if (div==1000){
                        temps.add("voice/number/thousand.mp3");
                    }else if (div==100){
                        temps.add("voice/number/hundred.mp3");
                    }
                }
                lastIsNoZero=true;
            }else if (lastIsNoZero){
                temps.add("voice/number/N000.mp3");
                lastIsNoZero=false;
            }
            num1=num1-div*(num1/div);
            div/=10;
        }
        // Zero, with nothing added above, is spoken as the single zero clip.
        if (temps.isEmpty()){
            temps.add("voice/number/N000.mp3");
        }
        if (!isFloat){//如果不是浮点类数值,则在后面加上"万"这个字
            temps.add("voice/number/ten_thousand.mp3");
            files.addAll(temps);
            return;
        }
        // Decimals are rounded to two places and spoken as a tenths clip and then a digit clip:
        // 2.25 gives N002, 0.2.mp3 and N005.mp3; whole numbers add nothing.
        int dec=(int)(fdec*100+0.5);
        if (dec>0){
            int hun=dec/10;
            temps.add(String.format(Locale.getDefault(),"voice/number/0.%d.mp3",hun));
            dec=dec-hun*10;
            div=1;
            while (dec>0&&div>0){
                num1=dec/div;
                temps.add(String.format(Locale.getDefault(),"voice/number/N00%d.mp3",num1));
                dec=dec-num1*div;
                div/=10;
            }
        }
        files.addAll(temps);
    }

    /**
     * 判断是否是前台
     * @return true :是
     */
    public boolean isRunningForeground () {
        // True only when a running process with this app's process name has foreground importance;
        // a null or empty process list counts as not foreground.
        String packageName=mContext.getApplicationInfo().processName;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos==null||appProcessInfos.isEmpty()){
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pending re-check posted by BeginBreathing, kept so the next call can remove it instead of
     * stacking several loops.
     */
    private Runnable mBreathingCheck=null;

    /**
     * 暂停之后的呼吸动画
     */
    private void BeginBreathing(){
        // Each AnimatorSet gives both of its fades 1000 ms, so the three info blocks dim to 0.3
        // and back over 2000 ms, in step with the 2000 ms re-check below.
        ObjectAnimator anim1=ObjectAnimator.ofFloat(mViewInfo,"alpha",1,0.3f);
        ObjectAnimator anim2=ObjectAnimator.ofFloat(mViewInfo,"alpha",0.3f,1);
        AnimatorSet set=new AnimatorSet();
        set.setDuration(1000);
        set.playSequentially(anim1,anim2);
        set.start();
        ObjectAnimator anim3=ObjectAnimator.ofFloat(mViewHeadInfo,"alpha",1,0.3f);
        ObjectAnimator anim4=ObjectAnimator.ofFloat(mViewHeadInfo,"alpha",0.3f,1);
        AnimatorSet set1=new AnimatorSet();
        set1.setDuration(1000);
        set1.playSequentially(anim3,anim4);
        set1.start();
        ObjectAnimator anim5=ObjectAnimator.ofFloat(mViewMapInfo,"alpha",1,0.3f);
        ObjectAnimator anim6=ObjectAnimator.ofFloat(mViewMapInfo,"alpha",0.3f,1);
        AnimatorSet set2=new AnimatorSet();
        set2.setDuration(1000);
        set2.playSequentially(anim5,anim6);
        set2.start();
        // The re-check starts another cycle only while mIsStopSport is true, so resuming ends the
        // loop after the current cycle.
        mView.removeCallbacks(mBreathingCheck);
        mBreathingCheck=new Runnable() {
            @Override
            public void run() {
                if (mIsStopSport){
                    BeginBreathing();
                }
            }
        };
        mView.postDelayed(mBreathingCheck,2000);
    }

    /**
     * 停止呼吸动画
     */
    private void StopBreathing(){
        // Puts the three info blocks back at full opacity when the run resumes.
        mViewInfo.clearAnimation();
        mViewInfo.setAlpha(1);
        mViewHeadInfo.clearAnimation();
        mViewHeadInfo.setAlpha(1);
        mViewMapInfo.clearAnimation();
        mViewMapInfo.setAlpha(1);
    }

    /**
     * 根据运动状态显示按钮
     */
    private void ShowStopBtn(){
        // Snaps the row from GaodeMap's own running flag rather than the fragment's flags: running
        // gives the narrow row with stop, otherwise the wide row with resume and the finish ring.
        // Either way it ends any animation window by setting mIsStartAble.
        if (mMapRunOutdoor.GetIsStart()){//运动已开始,显示暂停按钮
            mViewBtnRoot.clearAnimation();
            mBtnParams.weight=mStartWeight;
            mViewBtnRoot.requestLayout();
            mIsStartAble=true;
            mViewProgress.setVisibility(View.INVISIBLE);
            mViewGoon.setVisibility(View.INVISIBLE);
            mViewStop.setVisibility(View.VISIBLE);
        }else{//否则显示继续和结束按钮
            mViewBtnRoot.clearAnimation();
            mBtnParams.weight=mEndWeight;
            mViewBtnRoot.requestLayout();
            mIsStartAble=true;
            mViewStop.setVisibility(View.INVISIBLE);
            mViewGoon.setVisibility(View.VISIBLE);
            mViewProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 完成跑步并上传数据,距离不足100米且未完成全部动作时弹出取消确认
     */
    private void FinishRunOutdoor(){
        // Stops tracking and clears auto-pause first, then builds the summary: open segments are
        // closed at the current server time and all segment lengths are summed in seconds.
        mIsStopSport = true;
        mMapRunOutdoor.StopSport();//停止跑
        mMapRunOutdoor.SetIsCurAutoStop(false);//清除自动暂停状态
        SportRunoutData info=mMapRunOutdoor.GetRunInfos();
        SportDataBrief data=new SportDataBrief();
        data.type=2;//配置当前运动类型
        data.staType=mCourse.courseType;
        data.title=mCourse.title;
        data.trainId=mCourse.courseId;
        info.title=mCourse.title;
        for (SportRunoutData.RunOutdoorData temp:info.datas){
            if (temp.endTime==0){
                temp.endTime=DateUtils.GetCurServerDate();//获取系统时间
            }
            data.timeLen+=(temp.endTime-temp.startTime)/1000;//获取目前为止跑步的时间
        }
        Calendar c= Calendar.getInstance();
        c.setTimeInMillis(beginTime);
        // Start time as minutes since midnight: a start at 07:30 gives 450.
        data.time=c.get(Calendar.HOUR_OF_DAY)*60+c.get(Calendar.MINUTE);//开始时间换算成当天的分钟数
        data.distance+=info.distance;//累加目前为止的数据
        data.burning+=info.burning;
        // Under 100 m with actions still left, nothing is uploaded; a dialog offers to discard the
        // run, deleting its record and leaving, or to close the dialog with tracking still
        // stopped. Once every action is done the upload happens whatever the distance.
        if (data.distance<100&&mCurActionIdx<mAllActionCount){//跑的距离少于一百米,取消布局
            View view= LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_cancel_runoutdoor,null);
            AlertDialog.Builder alert=new AlertDialog.Builder(mContext);
            alert.setView(view);
            final AlertDialog dialog=alert.create();
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            view.findViewById(R.id.dialogbottom_cancel).setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    dialog.dismiss();//取消
                }
            });
            view.findViewById(R.id.dialogbottom_confirm).setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    FileUtils.RemoveFile(mContext,"userData", StringUtil.MD5("SportRecord"));
                    goBack(true);//返回
                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        }
        // Gait data is attached only when GaodeMap holds some; its isEnd flag is then set and a
        // brief with the same start minute goes along. The result arrives in
        // mSportListener.UpdateSportRet, which closes the loading dialog shown here.
        StepAttitudeData stepAttitudeData=mMapRunOutdoor.GetStepAttitudeDate();//获取步态数据
        StepAttitudeDataBrief stepAttitudeDataBrief=null;
        if(stepAttitudeData!=null&&stepAttitudeData.GetDataSize()>0){
            stepAttitudeData.isEnd=1;
            stepAttitudeDataBrief=new StepAttitudeDataBrief();
            stepAttitudeDataBrief.time=data.time;
            Loading.show(mContext);
            LogicMgr.Get(LogicSport.class).SendUpdateSportData(info, data, null, -1,// 发送数据去后台
                    mMapRunOutdoor.getHalfMarathon(), mMapRunOutdoor.getMarathon(),
                    DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_server),
                            beginTime), stepAttitudeData, stepAttitudeDataBrief,
                    null, null,
                    null, false);
        }else{
            Loading.show(mContext);
            LogicMgr.Get(LogicSport.class).SendUpdateSportData(info, data, null, -1,
                    mMapRunOutdoor.getHalfMarathon(), mMapRunOutdoor.getMarathon(),
                    DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_server),
                            beginTime), stepAttitudeData, null,
                    null, null,
                    null, false);
        }
    }

    /**
     * 按钮区域宽度变化动画
     * @param isIn 展开状态或者不展开状态
     */
    private void PlayBtnAni(final boolean isIn){
        // Animates the row weight between the two values over 500 ms: isIn true narrows from
        // mEndWeight to mStartWeight on resume, false widens on pause. On the final frame
        // ShowStopBtn fixes the buttons, so the result follows GaodeMap's state rather than isIn,
        // and mIsStartAble stays false meanwhile to block further pause or resume taps.
        mViewBtnRoot.clearAnimation();//动画
        Animation animation=new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                float dif=mEndWeight-mStartWeight;
                mBtnParams.weight=isIn?mEndWeight-dif*interpolatedTime:mStartWeight+dif*interpolatedTime;
                mViewBtnRoot.requestLayout();//重新添加
                if (interpolatedTime>=1){
                    ShowStopBtn();//显示按钮
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(500);
        mIsStartAble=false;
        mViewProgress.setVisibility(View.VISIBLE);
        mViewBtnRoot.startAnimation(animation);//动画开始
    }

    /**
     * 返回键:地图模式下回到正常布局
     * @return
     */
    @Override
    public boolean handleBackPress() {
        // Returns true in both cases; in map mode it brings the normal layout back and restores
        // the saved status bar color, and in the normal layout it changes nothing.
        if (mViewNormal.getVisibility()==View.INVISIBLE){
            mViewNormal.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mContext.getWindow().setStatusBarColor(mBarColor);
            }
        }
        return true;
    }

    /**
     * 摧毁view事件
     */
    @Override
    public void onDestroyView() {
        // Undoes what init set up: status bar color, both listeners, GaodeMap's run data, the
        // MapView, the voice player and the keep-screen-on flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mContext.getWindow().setStatusBarColor(mBarColor);
        }
        mMapRunOutdoor.RemoveListener(mMapListener);
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        mMapRunOutdoor.RemoveListener(mMapListener);
        mMapRunOutdoor.ClearSportData();//删除地图上所有运动的数据
        mViewMap .onDestroy();
        AudioPlayerManager.Release(mSportHintId);//销毁音频产生出来的线程
        mSportHintId =-1;
        DisplayUtils.keepScreenLongLight(mContext,false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // GaodeMap's notification is hidden only when the fragment itself is destroyed, not when
        // just its view is.
        mMapRunOutdoor.HideNotification();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mViewMap .onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mViewMap .onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Besides the MapView bundle, progress is written to the class-named file that init reads
        // when savedInstanceState is non-null.
        super.onSaveInstanceState(outState);
        mViewMap .onSaveInstanceState(outState);
        OnSaveState();
    }

    /**
     * 保存当前的状态
     */
    private void OnSaveState(){
        // Same payload as RecordSport without the "type" entry, written under this class's name so
        // it never overwrites the periodic run record.
        Map<String,Object> data=new HashMap<>();
        data.put("FragmentCourseRunOutdoor.mMapRunOutdoor",mMapRunOutdoor.OnSaveState());
        data.put("FragmentCourseRunOutdoor.mCourse",mCourse.ToMap());
        if ( mCourseAction !=null){
            data.put("FragmentCourseRunOutdoor.mCourseAction", mCourseAction.ToMap());
        }
        if (mAction!=null){
            data.put("FragmentCourseRunOutdoor.mAction", mAction.ToMap());

        }
        Map<String,Map<String,Object>> actions=new HashMap<>();
        for (Map.Entry<Integer,ActionData> entry:mActions.entrySet()){
            actions.put(String.valueOf(entry.getKey()),entry.getValue().ToMap());
        }
        data.put("FragmentCourseRunOutdoor.mActions",actions);
        Map<String,Map<String,Object>> courseActions=new HashMap<>();
        for (Map.Entry<Integer,CourseActionData> entry:mCourseActions.entrySet()){
            courseActions.put(String.valueOf(entry.getKey()),entry.getValue().ToMap());
        }
        data.put("FragmentCourseRunOutdoor.mCourseActions",courseActions);
        data.put("FragmentCourseRunOutdoor.mCurStepIdx",mCurStepIdx);
        data.put("FragmentCourseRunOutdoor.mCurStepActionIdx",mCurStepActionIdx);
        data.put("FragmentCourseRunOutdoor.mAllActionCount",mAllActionCount);
        data.put("FragmentCourseRunOutdoor.mCurActionIdx",mCurActionIdx);
        data.put("FragmentCourseRunOutdoor.mLastActionTime",mLastActionTime);
        data.put("FragmentCourseRunOutdoor.mLastActionDis",mLastActionDis);
        data.put("FragmentCourseRunOutdoor.mIsFinish",mIsFinish);
        data.put("FragmentCourseRunOutdoor.mRemindIdx",mRemindIdx);
        data.put("FragmentCourseRunOutdoor.mLastRemindNum",mLastRemindNum);
        data.put("FragmentCourseRunOutdoor.beginTime",beginTime);
        FileUtils.WriteToFile(mContext,"userData",StringUtil.MD5(getClass().getName()),new JSONObject(data).toString());
    }

    /**
     * Activity进入后台时回调
     */
    @Override
    public void OnActivityStopped() {
        // A width animation still running when the app goes to the background is cleared;
        // OnActivityStarted later snaps the buttons through ShowStopBtn.
        super.OnActivityStopped();
        if (mMapRunOutdoor!=null){
            mMapRunOutdoor.OnActivityStopped();
        }
        if (!mIsStartAble){
            mViewBtnRoot.clearAnimation();
        }
        mIsBackground=true;
    }

    /**
     * Activity回到前台时回调
     */
    @Override
    public void OnActivityStarted() {
        super.OnActivityStarted();
        if (mMapRunOutdoor!=null){
            mMapRunOutdoor.OnActivityStarted();
        }
        mIsBackground=false;
        // Re-syncs buttons only after the countdown, matching the check in onHiddenChanged.
        if (mMapRunOutdoor!=null&&mViewCurtain.getVisibility()== View.INVISIBLE){
            ShowStopBtn();
        }
    }

    /**
     * 打开运动设置的点击事件
     */
    private IxtetecOnMultiClickListener OnSetting=new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Opens sport settings for this course type; changes come back through
            // mSportListener.OnSportSettingUpdate.
            FragmentSportSetting fragment=new FragmentSportSetting();
            Bundle bundle=new Bundle();
            bundle.putInt("type",mCourse.courseType);//跳转到运动设置
            fragment.setArguments(bundle);
            AddFragment(R.id.actmain_fragments,fragment);
        }
    };


    /**
     * 移回地图中心位置的点击事件
     */
    private IxtetecOnMultiClickListener OnLocation=new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mMapRunOutdoor.Location();
        }
    };

    /**
     * 将地图状态变回来的点击事件
     */
    private IxtetecOnMultiClickListener OnToNormal=new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Leaving map mode re-syncs the button row and sets dark status text, as
            // onHiddenChanged does for the normal layout.
            mViewNormal.setVisibility(View.VISIBLE);
            ShowStopBtn();
            StatusUtils.setStatusFontColor(getActivity(), false);
        }
    };


    /**
     * 进入地图模式的点击事件
     */
    private IxtetecOnMultiClickListener OnToMap=new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // A hidden normal layout is what the rest of the code treats as map mode:
            // handleBackPress, onHiddenChanged, OnStop and OnGoon all test it.
            mViewNormal.setVisibility(View.INVISIBLE);
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    };

    /**
     * 点击暂停按钮的事件
     */
    private IxtetecOnMultiClickListener OnStop=new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Ignored during the width animation in the foreground normal layout and when already
            // stopped; GaodeMap's auto-pause also calls this with a null view, sharing these
            // guards and the pause clip.
            if (!mIsBackground&&!mIsStartAble&&mViewNormal.getVisibility()== View.VISIBLE){
                return;
            }
            if (mIsStopSport){
                return;
            }
            ArrayList<String> paths=new ArrayList<>();
            paths.add("voice/common/Rpause.mp3");
            AudioPlayerManager.PlayVoice(mSportHintId,paths);//播放暂停的提示音
            mViewStop.setVisibility(View.INVISIBLE);
            mViewGoon.setVisibility(View.VISIBLE);
            mViewProgress.setVisibility(View.VISIBLE);
            mIsStopSport=true;
            mMapRunOutdoor.StopSport();
            BeginBreathing();//跑步暂停后就显示呼吸
            // Animated only when visible in the normal layout; in the background or in map mode
            // the row is snapped instead.
            if (!mIsBackground&&mViewNormal.getVisibility()== View.VISIBLE){  // 切回来重刷按钮
                PlayBtnAni(false);
            }else {
                ShowStopBtn();
            }
        }
    };


    /**
     * 点击继续按钮的事件
     */
    private IxtetecOnMultiClickListener OnGoon=new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Mirror of OnStop: ignored during the animation window or when not stopped, and also
            // called with a null view by auto-resume.
            if (!mIsBackground&&!mIsStartAble&&mViewNormal.getVisibility()== View.VISIBLE){
                return;
            }
            if (!mIsStopSport){
                return ;
            }
            ArrayList<String> paths=new ArrayList<>();
            paths.add("voice/common/Rresume.mp3");//播放流程性提形音
            AudioPlayerManager.PlayVoice(mSportHintId,paths);
            mIsStopSport=false;
            mMapRunOutdoor.StartSport();
            StopBreathing();
            if (!mIsBackground&&mViewNormal.getVisibility()== View.VISIBLE){  // 切回来重刷按钮
                PlayBtnAni(true);
            }else {
                ShowStopBtn();
            }
        }
    };


    /**
     * 锁屏点击事件
     */
    private IxtetecOnMultiClickListener OnLock=new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Covers the controls with the slide-to-unlock layer and hides the map, GPS and lock
            // controls until OnUnlock shows them again.
            mViewLockRoot.setVisibility(View.VISIBLE);//显示
            mViewToMap.setVisibility(View.INVISIBLE);
            mViewGpsDesc.setVisibility(View.INVISIBLE);
            mViewGpsSignal.setVisibility(View.INVISIBLE);
            mViewLock.setVisibility(View.INVISIBLE);
        }
    };


    /**
     * 加载拍照的点击事件
     */
    private IxtetecOnMultiClickListener OnCamera=new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // On success the photo at GetPicDialog.picPath is decoded and saved to the gallery
            // under a name made from the current time in the pattern yyyyMMdd_HHmmss plus .jpg; a
            // failed capture or an undecodable file shows the failure tip instead.
            GetPicDialog.openCamre(mContext, new GetPicDialog.Callback() {
                @Override
                public void back(boolean b) {
                    if (!b){
                        Tips.show(mContext,mContext.getResources().getString(R.string.ixtetec_take_photo_fail));
                        return;
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(GetPicDialog.picPath);
                    if (bitmap==null){
                        Tips.show(mContext,mContext.getResources().getString(R.string.ixtetec_take_photo_fail));
                        return;
                    }

                    // HH is the 24-hour field.
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());//获取拍照时的时间
                    String name=sdf.format(new Date())+".jpg";//格式化存储的文件名

                    GetPicDialog.saveBmp2Gallery(mContext,bitmap, name);//存入系统相册
                }
            });
        }
    };


    /**
     * 长按结束按钮的事件,进度满后结束跑步
     */
    private IxtetecLongClickView.LongClickEventListener OnOver=new IxtetecLongClickView.LongClickEventListener() {

        // The running animator is kept so a second press or a release can cancel it before a new
        // one starts.
        private ObjectAnimator anim=null;

        @Override
        public boolean OnLongClickBegin(View view) {
            if (anim!=null){
                anim.cancel();
                anim=null;
            }
            anim=ObjectAnimator.ofFloat(mViewProgress,"values",0,100);//设置动画参数
            anim.setDuration(1000);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Cancelling an Animator also calls onAnimationEnd, so this value check keeps
                    // an early release from ending the run; only a full 1000 ms hold reaches 100.
                    if (mViewProgress.getValue() ==100){//满100则结束请求
                        FinishRunOutdoor();
                    }
                    mViewProgress.setValue(0);//重设为0,返回起始位置
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    mViewProgress.setValue(0);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            anim.start();
            return true;
        }

        @Override
        public boolean OnLongClickEnd(View view) {
            // Releasing cancels and resets the ring to 0, so the next press must start again from
            // 0.
            if (anim!=null){
                anim.cancel();
                anim=null;
            }
            mViewProgress.clearAnimation();
            mViewProgress.setValue(0);//设置进度
            return true;
        }

        @Override
        public boolean OnLongClick(View view, long dur) {
            return true;
        }
    };


    /**
     * 地图监听事件
     */
    private GaodeMap.Listener mMapListener=new GaodeMap.Listener() {
        @Override
        public void OnLocationChanged(AMapLocation aMapLocation) {
            if(aMapLocation==null){//没定位的时候不能传null,传一个speed为0的对象
                aMapLocation=new AMapLocation("");
            }
            UpdateDis(aMapLocation);
        }
        @Override
        public void OnAutoStop() {
            // Auto-pause and auto-resume reuse the button handlers, so they share the same guards,
            // voice clips and button updates.
            OnStop.onMultiClick(null);
        }

        @Override
        public void OnAutoStart() {
            OnGoon.onMultiClick(null);
        }

        @Override
        public void OnTimer() {
            // Each timer tick drives the clock, the timed reminders, timed advancing and the
            // periodic record.
            UpdateGpsSignal();//更新GPS处理
            UpdateTime();//更新时间处理
        }
    };

    /**
     * 跑步处理层的监听事件
     */
    private LogicSport.Listener mSportListener=new LogicSport.Listener() {
        @Override
        public void UpdateSportRet(int code, String msg, long sportServerId, long recordServerId) {
            Loading.close();//关闭加载框
            // Success needs code 0 and a record id other than -1: the run record is deleted,
            // mIsFinish stops further records, and the result fragment is shown. Code 15004 offers
            // to retry with the current server time as start; any other failure offers a retry or
            // giving up, where giving up saves the SportFinish snapshot, deletes the run record
            // and leaves.
            if (code==0&&recordServerId!=-1){//上传成功的情况
                FileUtils.RemoveFile(mContext,"userData", StringUtil.MD5("SportRecord"));//删除运动的缓存文件
                mIsFinish=true;
                FragmentRunoutdoorRecord2 fragment = FragmentRunoutdoorRecord2.getInstance(sportServerId,
                        recordServerId, true, false, true);
                AddFragment(R.id.actmain_fragments, fragment);
                mMapRunOutdoor.ClearSportData();//清除所有运动数据
                mViewMap.setVisibility(View.INVISIBLE);
            }else if(code==15004){//时间出错的处理,是否继续
                DialogConfirm.ShowDialog(mContext, R.string.ixtetec_dateerr,
                        R.string.ixtetec_update_sport_dateerr, -1, new DialogConfirm.Callback() {
                            @Override
                            public void OnConfirm() {
                                FragmentCourseRunOutdoor.this.beginTime = DateUtils.GetCurServerDate();//使用本次系统时间为时间戳
                                FinishRunOutdoor();
                            }

                            @Override
                            public void OnCancel() {
                                RecordFinishSport();
                                FileUtils.RemoveFile(mContext,"userData", StringUtil.MD5("SportRecord"));//删除原先记录的运动数据
                                goBack(true);
                            }
                        });
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                final DialogConfirm dialogConfirm =
                        new DialogConfirm(mContext, FragmentCourseRunOutdoor.this,
                                mContext.getResources().getString(R.string.ixtetec_network_bad),
                                mContext.getResources().getString(R.string.ixtetec_update_sport_fail), null);
                builder.setView(dialogConfirm);
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
                dialogConfirm.SetCallback(new DialogConfirm.Callback() {
                    @Override
                    public void OnConfirm() {
                        FinishRunOutdoor();
                        dialog.dismiss();
                    }

                    @Override
                    public void OnCancel() {
                        RecordFinishSport();
                        FileUtils.RemoveFile(mContext,"userData", StringUtil.MD5("SportRecord"));//删除原先记录的运动数据
                        goBack(true);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }

        @Override
        public void OnSportSettingUpdate(int code, String msg) {
            // Applied only on a successful update; the voice player is released and recreated,
            // except that none is created when the new setting turns voice off.
            if (code!=0){
                return;
            }
            mSetting=LogicMgr.Get(LogicSport.class).GetSportSetting().get(mCourse.courseType);//获取对应运动设置的数据
            mMapRunOutdoor.SetSetting(mSetting);
            if( mSetting!=null){
                mMapRunOutdoor.SetAutoStop(mSetting.autoStop);//设置自动暂停
                DisplayUtils.keepScreenLongLight(mContext,mSetting.keepOnScreen);
                AudioPlayerManager.Release(mSportHintId);//声音上个对象取消
                mSportHintId=-1;
                if (mSetting.voice){
                    mSportHintId=AudioPlayerManager.CreateAudioPlay(true,false);
                    VoiceSetting voice=LogicMgr.Get(LogicSport.class).GetVoiceSetting().get(0);
                    AudioPlayerManager.SetVolume(mSportHintId,voice.volume);//设置音量
                }
            }else{
                AudioPlayerManager.Release(mSportHintId);//取消上个声音对象
                mSportHintId=AudioPlayerManager.CreateAudioPlay(true,false);
                VoiceSetting voice=LogicMgr.Get(LogicSport.class).GetVoiceSetting().get(0);
                AudioPlayerManager.SetVolume(mSportHintId,voice.volume);//设置音量
            }
        }
        @Override
        public void OnVoiceSettingUpdate() {
            // Volume follows the first voice setting entry, as in init.
            VoiceSetting voice=LogicMgr.Get(LogicSport.class).GetVoiceSetting().get(0);
            AudioPlayerManager.SetVolume(mSportHintId,voice.volume);
        }

        @Override
        public void OnGetSysTime(String date) {
            // A non-empty server date string replaces the start timestamp that FinishRunOutdoor
            // later uploads.
            if (date!=null&&!date.equals("")){
                beginTime= DateUtils.DateToTime("yyyy-MM-dd HH:mm:ss",date);
            }
        }
    };
}
