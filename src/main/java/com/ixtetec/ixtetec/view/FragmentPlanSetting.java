/*
 * Shows the settings screen for the user's current training plan: title, start date, share of
 * training days done, links to the reminder, sort and leave screens, plan exit, and an offline
 * download of the plan's media. After the views are wired, loadAction gathers the plan's courses,
 * course actions and actions into copied lists; if any course has no actions yet, it asks the
 * sport logic for them and runs again when the listener reports them. GetDownloadSize then sums
 * media sizes on a worker thread and publishes mAllSize, mDownloadSize and mDownloadDict on the
 * main thread, which sets the download button's state. A download walks a copy of mDownloadDict
 * one URL at a time and shrinks the shared counters as each file finishes. CancelDown stops it and
 * restores the button on finish, failure, user cancel or leaving the screen.
 */
package com.ixtetec.ixtetec.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.AsyncDownloadFileTask;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.LogicTrain;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.CourseActionData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.PlanData;
import com.ixtetec.ixtetec.logic.data.UserPlanCourse;
import com.ixtetec.ixtetec.logic.data.UserPlanData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.Network;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * mContext, mView, TAG, AddFragment and goBack are not declared here and come from
 * IxtetecFragment.
 */
public class FragmentPlanSetting extends IxtetecFragment {
    private UIHead mViewHead;
    private TextView mViewPlanName;           //计划标题
    private TextView mViewBeginDate;          //计划开始时间
    private IxtetecCircleProgress mViewProgress;
    private TextView mViewProgressNum;
    private TextView mViewItemDownloadBtn;
    private RelativeLayout mViewItemRemindRoot;
    private RelativeLayout mViewItemSortRoot;
    private RelativeLayout mViewItemDownloadBtnRoot;
    private RelativeLayout mViewItemDownloadProRoot;
    private RelativeLayout mViewItemLeaveRoot;
    private ImageView mViewItemDownloadProCancel;
    private ProgressBar mViewItemDownloadPro;
    private TextView mViewItemDownloadProTitle;
    private TextView mViewExitPlanBtn;

    /**
     * Current plan of the user, read from LogicTrain in init and replaced by mTrainListener; when
     * it is null, the screen leaves.
     */
    private UserPlanData mUserPlanData = null;
    private PlanData mPlanData = null;
    /**
     * Course ids whose actions were requested from LogicSport during the last loadAction; only the
     * keys are read, by mSportListener, to decide whether to run loadAction again.
     */
    private Map<Integer,Boolean> mActionCourseIds = new HashMap<>();
    /**
     * URL to size for each media file not yet cached, each URL once; entries are removed as
     * downloads finish, so a later download only fetches what is left.
     */
    private Map<String,Integer> mDownloadDict = new HashMap<>();

    /**
     * Copies of the plan's courses, course actions and actions, built by loadAction and read by
     * the GetDownloadSize worker.
     */
    private ArrayList<CourseData> mCourses  = new ArrayList<>();
    private ArrayList<CourseActionData> mCourseActions  = new ArrayList<>();
    private ArrayList<ActionData> mActions = new ArrayList<>();

    /**
     * Task of the file being downloaded now, or null; CancelDown pauses it.
     */
    private AsyncDownloadFileTask mCurRequest = null;
    /**
     * Set by CancelDown and cleared by DownloadVideo; callbacks from a stopped run check it and do
     * nothing.
     */
    private boolean mIsCancelDownload = false;

    /**
     * Sizes are shown divided by 1024 as MB, so they count KB; mDownloadSize is reduced by each
     * finished file while mAllSize stays fixed.
     */
    private int mDownloadSize = 0; //未下载的大小
    private int mAllSize = 0;   //总大小


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = FragmentPlanSetting.this.getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_plan_setting, null);
        StatusUtils.setStatusFontColor(this.getActivity(), true);

        // findView must run first because init uses every view field it fills.
        findView();
        init();
        return mView;
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.plan_setting_head);
        mViewPlanName = mView.findViewById(R.id.plan_setting_title);
        mViewBeginDate = mView.findViewById(R.id.plan_setting_start_date);
        mViewProgress = mView.findViewById(R.id.plan_setting_progress);
        mViewProgressNum = mView.findViewById(R.id.plan_setting_progress_num);
        mViewItemRemindRoot = mView.findViewById(R.id.plan_setting_item_remind);
        mViewItemSortRoot = mView.findViewById(R.id.plan_setting_item_sort);
        mViewItemDownloadBtnRoot = mView.findViewById(R.id.plan_setting_item_download_btn_root);
        mViewItemDownloadProRoot = mView.findViewById(R.id.plan_setting_item_download_pro_root);
        mViewItemLeaveRoot = mView.findViewById(R.id.plan_setting_item_leave);
        mViewItemDownloadBtn = mView.findViewById(R.id.plan_setting_item_download_btn);
        mViewItemDownloadPro = mView.findViewById(R.id.plan_setting_item_download_pro_pro);
        mViewItemDownloadProTitle = mView.findViewById(R.id.plan_setting_item_download_pro_title);
        mViewItemDownloadProCancel = mView.findViewById(R.id.plan_setting_item_download_pro_cancel);
        mViewExitPlanBtn = mView.findViewById(R.id.plan_setting_exit_plan);

    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewItemRemindRoot.setOnClickListener(OnRemind);
        mViewItemSortRoot.setOnClickListener(OnSort);
        mViewItemLeaveRoot.setOnClickListener(OnLeave);
        mViewItemDownloadBtn.setOnClickListener(OnDownload);
        mViewItemDownloadProCancel.setOnClickListener(OnDownloadCancel);
        mViewExitPlanBtn.setOnClickListener(OnExitPlan);

        // Styles the ring that shows the share of training days done.
        mViewProgress.setPreProgress(mContext.getResources().getColor(R.color.ixtetec_app_line))
                .setCircleBackgroud(mContext.getResources().getColor(R.color.ixtetec_white))
                .setProgressColor(mContext.getResources().getColor(R.color.ixtetec_app_light))
                .setShowEndPoint(false)
                .setProdressWidth(DisplayUtils.dip2px(6));
        // Starts the ring at zero so it is empty if init leaves early below.
        mViewProgress.setValue(0);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_plan_setting_title));

        mUserPlanData = LogicMgr.Get(LogicTrain.class).getCurUserPlan();
        // Both early returns come before the listeners are added, so on those paths nothing is
        // registered.
        if(mUserPlanData == null){
            goBack(false);
            return;
        }

        // Plans are looked up by the user plan's planId; an unknown id closes the screen.
        mPlanData = LogicMgr.Get(LogicTrain.class).getPlans().get(mUserPlanData.planId);
        if(mPlanData == null){
            goBack(false);
            return;
        }

        mViewPlanName.setText(mPlanData.title);
        // beginDate is in seconds; the 1000L makes the product a long in milliseconds, so large
        // values do not overflow int.
        mViewBeginDate.setText(String.format(Locale.getDefault(),
                mContext.getResources().getString(R.string.ixtetec_plan_setting_start_date),
                DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md),mUserPlanData.beginDate*1000L)
                ));

        // Integer percent, rounded down: 3 of 10 days gives 300 / 10 = 30, and 1 of 3 gives 33.
        int progressNum = mUserPlanData.trainedDays * 100 / mPlanData.trainDays;
        mViewProgress.setValue(progressNum);
        mViewProgressNum.setText(String.valueOf(progressNum));

        // Placeholder text shown until GetDownloadSize reports whether anything is left to
        // download.
        mViewItemDownloadBtn.setText(R.string.ixtetec_plan_setting_item_download_make_size);

        // Posted to the view's queue with a 300 ms delay, so loading starts after onCreateView has
        // returned.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAction();
            }
        }, 300);

        //添加监听
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener,FragmentPlanSetting.this.getClass().getName());
        // Both listeners are keyed by this class name and removed in onDestroyView.
        LogicMgr.Get(LogicTrain.class).AddListener(mTrainListener,FragmentPlanSetting.this.getClass().getName());

    }


    /**
     * Builds the copied course, course action and action lists for the current user plan, then
     * starts the size count; if some course's actions are missing, it requests them and stops, and
     * mSportListener calls it again when they arrive.
     */
    private void loadAction(){
        mActionCourseIds.clear();
        // With no course list for this user plan, nothing is loaded and the download button keeps
        // its placeholder text.
        ArrayList<UserPlanCourse> plancourses = LogicMgr.Get(LogicTrain.class).getUserPlanCourses().get(mUserPlanData.userPlanId);
        if(plancourses == null) return;

        mCourses.clear();
        //动作
        boolean isFull = true;
        // Courses that LogicSport does not know are skipped; a course with an empty action map
        // triggers a request and marks the list incomplete.
        for (UserPlanCourse plancourse : plancourses) {
            CourseData course = LogicMgr.Get(LogicSport.class).GetCourse(plancourse.courseId);
            if(course == null) continue;
            if(course.actions.size() < 1){
                LogicMgr.Get(LogicSport.class).SendGetCourseAction(course.courseId);
                mActionCourseIds.put(course.courseId,true);
                isFull = false;
            }else {
                // A new CourseData is built from the course's map form, so later changes in
                // LogicSport do not reach this list.
                mCourses.add(new CourseData(new JSONObject(course.ToMap())));
            }
        }

        // Partial data is dropped, so sizes are only computed once every known course has its
        // actions.
        if(!isFull){
            mCourses.clear();
            return;
        }

        mCourseActions.clear();
        mActions.clear();
        // Actions are grouped by type; each course action id is resolved to its course action and
        // then its action, and a pair is kept only when both exist.
        for (CourseData course : mCourses) {
            for (Integer type : course.actions.keySet()) {
                ArrayList<Integer> courseActions = course.actions.get(type);
                if(courseActions == null) continue;

                for (Integer courseActionId : courseActions) {
                    CourseActionData courseAction = LogicMgr.Get(LogicSport.class).GetCourseAction(courseActionId);
                    if(courseAction == null) continue;

                    ActionData action = LogicMgr.Get(LogicSport.class).GetAction(courseAction.actionId);
                    if(action == null) continue;

                    mCourseActions.add(new CourseActionData(new JSONObject(courseAction.ToMap())));
                    mActions.add(new ActionData(new JSONObject(action.ToMap())));

                }
            }
        }

        // Runs only after the lists are complete.
        GetDownloadSize();
    }

    /**
     * Sums media sizes on a new thread, then hands the totals and the pending map to the main
     * thread, where the fields and the button are updated.
     */
    private void GetDownloadSize(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker iterates copies taken when it starts, not the fields themselves.
                ArrayList<CourseData> courses = new ArrayList<>(mCourses);
                ArrayList<CourseActionData> courseActions = new ArrayList<>(mCourseActions);
                ArrayList<ActionData> actions = new ArrayList<>(mActions);

                // Holds only URLs that the cache check reports as missing; it becomes
                // mDownloadDict.
                final Map<String,Integer> tmpDownloadDict = new HashMap<>();
                int downloadSize = 0;
                int allSize = 0;
                for (CourseData course : courses) {
                    if(!course.videoUrl.equals("")){
                        // A URL already queued is skipped completely; any other non-empty URL adds
                        // to allSize, and adds to downloadSize and the map only when it is not
                        // cached.
                        if(tmpDownloadDict.get(course.videoUrl) == null) {//没有加入到下载列表
                            if(!VolleyHttp.isFileCache(course.videoUrl)){
                                downloadSize += course.videoSize;
                                tmpDownloadDict.put(course.videoUrl, course.videoSize);
                            }
                            allSize += course.videoSize;
                            Log.d(TAG, "run: " + allSize + "\t:" + downloadSize);
                        }
                    }
                }

                for (CourseActionData courseAction : courseActions) {
                    if(!courseAction.descVoiceUrl.equals("")){
                        if(tmpDownloadDict.get(courseAction.descVoiceUrl) == null) {//没有加入到下载列表
                            if(!VolleyHttp.isFileCache(courseAction.descVoiceUrl)){
                                downloadSize += courseAction.descVoiceSize;
                                tmpDownloadDict.put(courseAction.descVoiceUrl, courseAction.descVoiceSize);
                            }
                            allSize += courseAction.descVoiceSize;
                            Log.d(TAG, "run: " + allSize + "\t:" + downloadSize);
                        }
                    }
                    if(!courseAction.effectVoiceUrl.equals("")){
                        if(tmpDownloadDict.get(courseAction.effectVoiceUrl) == null) {//没有加入到下载列表
                            if(!VolleyHttp.isFileCache(courseAction.effectVoiceUrl)){
                                downloadSize += courseAction.effectVoiceSize;
                                tmpDownloadDict.put(courseAction.effectVoiceUrl, courseAction.effectVoiceSize);
                            }
                            allSize += courseAction.effectVoiceSize;
                            Log.d(TAG, "run: " + allSize + "\t:" + downloadSize);
                        }
                    }
                }

                for (ActionData action : actions) {
                    if(!action.videoUrl.equals("")){
                        if(tmpDownloadDict.get(action.videoUrl) == null) {//没有加入到下载列表
                            if(!VolleyHttp.isFileCache(action.videoUrl)){
                                downloadSize += action.videoSize;
                                tmpDownloadDict.put(action.videoUrl, action.videoSize);
                            }
                            allSize += action.videoSize;
                            Log.d(TAG, "run: " + allSize + "\t:" + downloadSize);
                        }
                    }
                    if(!action.titleVoiceUrl.equals("")){
                        if(tmpDownloadDict.get(action.titleVoiceUrl) == null) {//没有加入到下载列表
                            if(!VolleyHttp.isFileCache(action.titleVoiceUrl)){
                                downloadSize += action.titleVoiceSize;
                                tmpDownloadDict.put(action.titleVoiceUrl, action.titleVoiceSize);
                            }
                            allSize += action.titleVoiceSize;
                            Log.d(TAG, "run: " + allSize + "\t:" + downloadSize);
                        }
                    }
                }

                final int fAllSize = allSize;
                final int fDownloadSize = downloadSize;
                // Fields and views are only written on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        mAllSize = fAllSize;
                        mDownloadSize = fDownloadSize;
                        mDownloadDict = tmpDownloadDict;

                        //计算成功
                        if(mDownloadSize > 0) {
                            mViewItemDownloadBtn.setText(R.string.ixtetec_plan_setting_item_download_btn);
                            mViewItemDownloadBtn.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_dark));
                            mViewItemDownloadBtn.setEnabled(true);
                        }else{
                            mViewItemDownloadBtn.setText(R.string.ixtetec_plan_setting_item_downloaded);
                            mViewItemDownloadBtn.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_light));
                            mViewItemDownloadBtn.setEnabled(false);
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Switches the row from the button to the progress bar and starts the chain of single-file
     * downloads; down is the KB already present and size the total, e.g. 2048 and 4096 show
     * 2.00MB/4.00MB.
     */
    private void DownloadVideo(final int down, final int size, Map<String,Integer> videos){
        mViewItemDownloadBtnRoot.setVisibility(View.INVISIBLE);
        mViewItemDownloadProRoot.setVisibility(View.VISIBLE);
        mViewItemDownloadPro.setProgress(0);
        mViewItemDownloadProTitle.setText(String.format(Locale.getDefault(),"%.2fMB/%.2fMB",down/1024f,size/1024f));

        // Must be cleared before the first step, or DownloadOneVideo would return at once after an
        // earlier cancel.
        mIsCancelDownload = false;
        DownloadOneVideo(videos.keySet().iterator(),videos,down,size);

    }

    /**
     * Downloads the iterator's next URL and, after it succeeds, schedules itself for the one
     * after; sizeDown is KB done before this file and sizeAll the total.
     */
    private void DownloadOneVideo(final Iterator it, final Map<String,Integer> videos, final int sizeDown, final int sizeAll){

        // A cancelled run stops here and starts no new file.
        if(mIsCancelDownload) return;

        //下载完成
        if(!it.hasNext()){
            // Cleared before CancelDown so a finished task is not paused; CancelDown then resets
            // the row, showing the downloaded state once mDownloadSize reaches zero.
            mCurRequest = null;
            CancelDown();
            return;
        }

        final String url = (String) it.next();
        // The returned task is kept in mCurRequest so CancelDown can pause it.
        mCurRequest = VolleyHttp.loadFile(url, new VolleyHttp.FileCallBack() {
            @Override
            public void back(String string) {
                LogUtils.d("======DownloadCourse", "path:" + string + "; url:" + url);
                // A null path means failure: the run ends with a tip, and the finished files stay
                // counted as done.
                if(string == null) {
                    //下载失败
                    Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_downnowifi_fail));
                    mCurRequest = null;
                    CancelDown();
                    return;
                }
                // Checked after the failure branch, so a failure reported after cancel still shows
                // the tip.
                if(mIsCancelDownload) return;
                // Updates the shared counters and drops the URL, so a later download skips it; the
                // iterator walks a separate copy, so removing from mDownloadDict does not disturb
                // it.
                mDownloadSize -=videos.get(url);
                final int newDown = sizeDown + videos.get(url);
                mDownloadDict.remove(url);
                mViewItemDownloadProTitle.setText(String.format(Locale.getDefault(),"%.2fMB/%.2fMB",newDown/1024f,sizeAll/1024f));
                // With 3072 of 4096 KB done: 307200 / 4096 = 75; the clamps keep the bar within 0
                // to 100. sizeAll is positive here because OnDownload needs mDownloadSize above
                // zero and allSize includes it, provided sizes are not negative.
                int pro = newDown * 100 / sizeAll;
                pro = pro > 100 ? 100 : pro;
                pro = pro < 0 ? 0 : pro;
                mViewItemDownloadPro.setProgress(pro);
                // The next step is posted to the view's queue instead of called directly, so it
                // starts after this callback returns.
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DownloadOneVideo(it,videos,newDown,sizeAll);
                    }
                },0);
            }

            @Override
            public void progress(float progress) {
                if(mIsCancelDownload) return;
                // Adds the finished share of this file: 2048 done, a 1024 KB file at 0.5 gives
                // 2560, shown as 2.50MB of 4.00MB and 62 percent of 4096.
                int curDown = (int) (sizeDown + videos.get(url) * progress);
                mViewItemDownloadProTitle.setText(String.format(Locale.getDefault(),"%.2fMB/%.2fMB",curDown/1024f,sizeAll/1024f));
                int pro = curDown * 100 / sizeAll;
                pro = pro > 100 ? 100 : pro;
                pro = pro < 0 ? 0 : pro;
                mViewItemDownloadPro.setProgress(pro);
            }
        });
    }

    /**
     * Offers to open the system wireless settings when there is no network; cancel just closes the
     * dialog.
     */
    private void OpenNetwork(){
        final View dialogviewll = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_opennetwork, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogviewll);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        TextView btnCancel = dialogviewll.findViewById(R.id.dialogbottom_cancel);
        btnCancel.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });
        TextView btnConfirm = dialogviewll.findViewById(R.id.dialogbottom_confirm);
        btnConfirm.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //打开设置页面
                Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                mContext.startActivity(intent);

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks for confirmation before downloading over mobile data; confirm starts DownloadVideo with
     * the same arguments.
     */
    private void DownloadNoWifi(final int down, final int size, final Map<String,Integer> videos){
        final View dialogviewll = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_downloadnowifi, null);
        TextView tmpView = dialogviewll.findViewById(R.id.diadownnowifi_con);
        String tmpStr = tmpView.getText().toString();
        // Fills the layout text's format placeholder with size in MB, which OnDownload passes as
        // mAllSize, the total rather than the remaining part.
        tmpStr = String.format(tmpStr,size/1024f);
        tmpView.setText(tmpStr);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogviewll);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        TextView btnCancel = dialogviewll.findViewById(R.id.dialogbottom_cancel);
        btnCancel.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });
        TextView btnConfirm = dialogviewll.findViewById(R.id.dialogbottom_confirm);
        btnConfirm.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //继续下载
                DownloadVideo(down, size, videos);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 取消下载
     */
    private void CancelDown(){
        // Setting the flag first makes any callback still in flight ignore its result.
        mIsCancelDownload = true;
        if(mCurRequest != null){
            mCurRequest.pauseDownload();
            mCurRequest = null;
        }
        mViewItemDownloadBtnRoot.setVisibility(View.VISIBLE);
        mViewItemDownloadProRoot.setVisibility(View.INVISIBLE);
        // Same button states as at the end of GetDownloadSize, using the counter as downloads left
        // it.
        if(mDownloadSize > 0) {
            mViewItemDownloadBtn.setText(R.string.ixtetec_plan_setting_item_download_btn);
            mViewItemDownloadBtn.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_dark));
            mViewItemDownloadBtn.setEnabled(true);
        }else{
            mViewItemDownloadBtn.setText(R.string.ixtetec_plan_setting_item_downloaded);
            mViewItemDownloadBtn.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_light));
            mViewItemDownloadBtn.setEnabled(false);
        }
    }

    /**
     * When LogicSport reports the actions of a course that loadAction is waiting for, the lists
     * are rebuilt; failures and other courses are ignored.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void GetCourseActionRet(final int code, final String msg, final int coruseId) {
            if(code == 0) {
                //等待中的课程动作已返回
                if (mUserPlanData != null) {
                    if (mActionCourseIds.containsKey(coruseId))
                        loadAction();
                }
            }
        }
    };
    /**
     * Only replaces mUserPlanData; the title, date and progress on screen are not redrawn, and a
     * null plan closes the screen.
     */
    private LogicTrain.Listener mTrainListener = new LogicTrain.Listener() {
        @Override
        public void UpdateUserPlan() {
            mUserPlanData = LogicMgr.Get(LogicTrain.class).getCurUserPlan();
            if(mUserPlanData == null){
                goBack(false);
                return;
            }
        }
    };

    /**
     * Only the back button does anything; it goes through goBack so any download is stopped.
     */
    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onClickItem(View view) {

        }

        @Override
        public void onBack() {
            goBack(false);
        }
    };

    private IxtetecOnMultiClickListener OnRemind = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            // Reminder and sort screens are added on top in the main activity's fragment
            // container.
            AddFragment(R.id.actmain_fragments,new FragmentPlanRemind());
        }
    };
    private IxtetecOnMultiClickListener OnSort = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            AddFragment(R.id.actmain_fragments,new FragmentPlanSort());
        }
    };
    private IxtetecOnMultiClickListener OnLeave = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            DialogPlanLeave.ShowDialog(mContext,FragmentPlanSetting.this);
        }
    };
    /**
     * Starts a download of what is left, picking the path by network type.
     */
    private IxtetecOnMultiClickListener OnDownload = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            // Nothing happens until GetDownloadSize has found at least one missing file.
            if(mDownloadSize <= 0) return;
            if(mDownloadDict.size() < 1) return;

            int netType = Network.checkNetWorkType(mContext);
            if(netType == 0){// 0:无网络
                OpenNetwork();
            }else if(netType == 1){// 有wifi
                // A copy is passed because mDownloadDict loses entries while the chain iterates
                // its map; the bytes already present, mAllSize minus mDownloadSize, start the
                // progress.
                DownloadVideo(mAllSize - mDownloadSize, mAllSize,new HashMap<>(mDownloadDict));
            }else{// 没有Wi-Fi，使用的是手机流量
                DownloadNoWifi(mAllSize - mDownloadSize, mAllSize,new HashMap<>(mDownloadDict));
            }

        }
    };
    private IxtetecOnMultiClickListener OnDownloadCancel = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            CancelDown();
        }
    };

    private IxtetecOnMultiClickListener OnExitPlan = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            // Sends the exit request on confirm; this screen stays open after sending and closes
            // only when the user backs out or a later UpdateUserPlan finds no current plan.
            DialogConfirm.ShowDialog(mContext,
                    R.string.ixtetec_plan_exit_dialog_title,
                    R.string.ixtetec_plan_exit_dialog_content,
                    R.string.ixtetec_plan_exit_dialog_confirm,
                    R.string.ixtetec_plan_exit_dialog_cancel,
                    -1,
                    new DialogConfirm.Callback() {
                        @Override
                        public void OnConfirm() {
                            LogicMgr.Get(LogicTrain.class).sendExitUserPlan();
                        }

                        @Override
                        public void OnCancel() {

                        }
                    });
        }
    };

    @Override
    public void goBack(boolean isBackAll) {
        // Stops any download and pauses its task before the fragment leaves.
        CancelDown();
        super.goBack(isBackAll);
    }

    @Override
    public void OnActivityStopped() {
        super.OnActivityStopped();
    }

    @Override
    public void OnActivityStarted() {
        super.OnActivityStarted();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the listeners added in init so their callbacks stop reaching this view.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicTrain.class).RemoveListener(mTrainListener);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the status-bar text setting from onCreateView whenever this fragment becomes
        // visible again.
        if(!hidden)
            StatusUtils.setStatusFontColor(this.getActivity(), true);
    }
}
