/*
 * Hosts one training screen chosen from the launching intent's extras. Type 1 looks up a course
 * and adds a text, device-bound or video fragment; type 2 adds an action-training fragment. The
 * fragment references are kept in fields so that screen-off, unlock and incoming-call broadcasts,
 * and the user leaving the app, can pause playback or reload images in whichever fragment exists.
 * A static reference to the live instance is set at the end of onCreate and cleared in onDestroy,
 * so other code can ask through isTrainBackground whether training plays in the background. The
 * back key is swallowed.
 */
package com.ixtetec.ixtetec.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alnevex.me.util.UtilString;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.CourseVideoFragment;
import com.ixtetec.ixtetec.view.FragmentTrainAction;
import com.ixtetec.ixtetec.view.FragmentTrainCourse;
import com.ixtetec.ixtetec.view.FragmentTrainCourseVideo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TrainActivity extends BaseActivity {

	protected static final String TAG = "======TrainActivity";

	/**
	 * Set only when onCreate runs to its end, so it stays null when creation stops early because
	 * the course is missing, and isTrainBackground then returns false.
	 */
	private static TrainActivity sTrainingActivity;

	/**
	 * Refreshed in onStop from isRunningForeground; starts true.
	 */
	private boolean isCurrentRunningForeground = true;// 是否在前台运行了

	/**
	 * Type 1 may set fTrainCourse or fTrainCourseVideo and type 2 sets fTrainAction, so at most
	 * one is non-null per instance; none is set when the course path uses CourseVideoFragment.
	 */
	FragmentTrainCourse fTrainCourse= null;
	FragmentTrainCourseVideo fTrainCourseVideo= null;
	FragmentTrainAction fTrainAction = null;

	/**
	 * 当前训练页面是否在后台播放
	 */
	public static boolean isTrainBackground() {
		// Delegates to the live instance; with no live training screen the answer is false.
		if (sTrainingActivity != null) {
			return sTrainingActivity.isPlayBackground();
		}
		return false;
	}

	//解决有可能出现的，系统根据系统字体大小来调整APP字体大小的问题
	@Override
	public Resources getResources() {
		// Resets the configuration to defaults on every resource lookup so the system font scale
		// never enlarges the app's text; because it runs on each call, the reset is reapplied
		// after any system configuration change.
		Resources res = super.getResources();
		Configuration config=new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config,res.getDisplayMetrics() );
		return res;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ixtetec_activity_train);
		// Screen metrics are initialised once per process and reused by later screens.
		if (!DisplayUtils.getIsInitialize()) {
			DisplayUtils.initScreen(this);
		}
		StatusUtils.setFullToStatusBar(this);
		//隐藏状态栏
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

		// The receiver is registered before the possible early finish below, so onDestroy always
		// has a registered receiver to unregister.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		registerReceiver(receiver, filter);

		Bundle extras = getIntent().getExtras();
		int id = extras.getInt("id", 0);
		// With type 0, or any value other than 1 or 2, no fragment is added and the screen stays
		// empty.
		int type = extras.getInt("type", 0);
		// -1 marks a missing plan course id and is passed through unchanged to the course
		// fragments.
		long planCourseId = extras.getLong("planCourseId", -1);
		mac = extras.getString("mac");
		if (type == 1) {//课程训练
			CourseData cData = LogicMgr.Get(LogicSport.class).GetCourse(id);
			if(cData==null){
				Tips.show(getApplicationContext(), getResources().getString(R.string.ixtetec_course_nofind));
				finish();
				return;
			}
			// An empty video url means a text course; a non-empty mac then selects
			// CourseVideoFragment, built from mac, id and planCourseId, otherwise
			// FragmentTrainCourse is used.
			if (cData.videoUrl.equals("")) {//文字训练
				if(UtilString.isEmpty(mac)){
					// Looking up by tag first reuses a fragment the fragment manager restored
					// after recreation instead of adding a duplicate; the field then points at the
					// restored one.
					fTrainCourse = (FragmentTrainCourse) getSupportFragmentManager().findFragmentByTag(FragmentTrainCourse.class.getName());
					if (fTrainCourse == null) {
						fTrainCourse = new FragmentTrainCourse();
						Bundle args = new Bundle();
						args.putInt("id", id);
						args.putLong("planCourseId", planCourseId);
						fTrainCourse.setArguments(args);
						AddFragment(fTrainCourse,FragmentTrainCourse.class.getName());
					}
				} else if (getSupportFragmentManager().findFragmentByTag(CourseVideoFragment.class.getName()) == null) {
					// This fragment is not kept in a field, so the broadcast and leave-hint
					// handlers do not reach it.
					AddFragment(CourseVideoFragment.newInstance(mac, id, planCourseId), CourseVideoFragment.class.getName());
				}
			} else {//视频训练
				fTrainCourseVideo = (FragmentTrainCourseVideo) getSupportFragmentManager().findFragmentByTag(FragmentTrainCourseVideo.class.getName());
				if (fTrainCourseVideo == null) {
					fTrainCourseVideo = new FragmentTrainCourseVideo();
					Bundle args = new Bundle();
					args.putInt("id", id);
					args.putLong("planCourseId", planCourseId);
					fTrainCourseVideo.setArguments(args);
					AddFragment(fTrainCourseVideo,FragmentTrainCourseVideo.class.getName());
				}
			}
		}
		if (type == 2) {//动作训练
			// company is only passed on to the action fragment and defaults to 0.
			int company = extras.getInt("company", 0);
			fTrainAction = (FragmentTrainAction) getSupportFragmentManager().findFragmentByTag(FragmentTrainAction.class.getName());
			if (fTrainAction == null) {
				fTrainAction = new FragmentTrainAction();
				Bundle args = new Bundle();
				args.putInt("id", id);
				args.putInt("company", company);
				fTrainAction.setArguments(args);
				AddFragment(fTrainAction,FragmentTrainAction.class.getName());
			}
		}
		sTrainingActivity = this;
	}

	/**
	 * Left empty so the default back behaviour, finishing the activity, never runs; with onKeyDown
	 * this blocks leaving training by back.
	 */
	@Override
	public void onBackPressed() {
		//KeyDown消息捕获失败的时候在这里捕获
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key before any default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Queried at stop time, so the field records whether some screen of this app's process is
		// still in the foreground.
		isCurrentRunningForeground = isRunningForeground();
	}

	/**
	 * Walks the running app processes and returns true on the first one with foreground importance
	 * whose name equals this application's process name; otherwise false.
	 */
	public boolean isRunningForeground() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

		for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
			if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				if (info.processName.equals(getApplicationInfo().processName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks the text course, then the action fragment; a video course reports false.
	 */
	public boolean isPlayBackground(){
		if(fTrainCourse!=null){
			return fTrainCourse.isPlayBackground();
		}
		if(fTrainAction!=null){
			return fTrainAction.isPlayBackground();
		}
		if(fTrainCourseVideo!=null){
			return false;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
        // Cleared first so isTrainBackground stops delegating to an instance being destroyed.
        sTrainingActivity = null;
		Loading.destroyActivity(this);
		if (CrashApplication.mIsOpenLeak) {
			CrashApplication.getRefWatcher(this).watch(this);
		}

		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onUserLeaveHint() {
		LogUtils.i(TAG, "onUserLeaveHint");
		if(fTrainCourse!=null){
			fTrainCourse.EnterBackground();
		}
		if(fTrainCourseVideo!=null){
			fTrainCourseVideo.PlayPause();
		}
		if(fTrainAction!=null){
			fTrainAction.EnterBackground();
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				LogUtils.i(TAG, "锁屏，打开暂停页面");
				if(fTrainCourse!=null){
					fTrainCourse.EnterBackground();
				}
				if(fTrainCourseVideo!=null){
					fTrainCourseVideo.PlayPause();
				}
				if(fTrainAction!=null){
					fTrainAction.EnterBackground();
				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				// 开屏,不做处理
				LogUtils.i(TAG, "开屏");
			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				// On unlock only the text course and action fragments reload their images.
				LogUtils.i(TAG, "解锁，重新加载图片");
				if(fTrainCourse!=null){
					fTrainCourse.setImg();
				}
				if(fTrainAction!=null){
					fTrainAction.setImg();
				}
			} else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
				// The current call state is read from TelephonyManager; only RINGING pauses all
				// three fragments, while idle and off-hook are only logged.
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				int state = tm.getCallState();
				switch (state) {
					case TelephonyManager.CALL_STATE_IDLE:
						LogUtils.i(TAG, "等待挂断");
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						LogUtils.i(TAG, "等待接收");
						if(fTrainCourse!=null){
							fTrainCourse.PlayPause();
						}
						if(fTrainCourseVideo!=null){
							fTrainCourseVideo.PlayPause();
						}
						if(fTrainAction!=null){
							fTrainAction.PlayPause();
						}
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						LogUtils.i(TAG, "等待接听");
						break;
				}
			}
		}
	};
	private String mac;

	/**
	 * Adds into the acttrain_fragments container without a back stack entry; plain commit is used
	 * because it is only called from onCreate, before any state is saved.
	 */
	private void AddFragment(Fragment fragment, String tag) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.acttrain_fragments, fragment,tag);
		fragmentTransaction.commit();
	}

	@Override
	public void onResume() {
		// Analytics calls pair onResume and onPageStart here with onPause and onPageEnd below
		// under the same page name.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("TrainActivity");
		super.onResume();
	}
	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("TrainActivity");
		super.onPause();
	}

}
