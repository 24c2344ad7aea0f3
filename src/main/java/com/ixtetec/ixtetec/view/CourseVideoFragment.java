/*
 * Drives a guided workout screen: a fragment-scoped VideoViewModel connects to the device and
 * plays the course video, and this fragment turns the LiveData it exposes into on-screen state.
 * Each observer handles one phase: the rest countdown, the ready countdown, hand-guidance start
 * and progress, rep counting, timing, group results and course completion. Rest completion plays
 * the group voice and starts the device countdown. The countdown reaching zero starts counting.
 * The pointers, waveform and power views are shared between the hand observers, which read each
 * other's latest LiveData values. Pause, settings, previous/next and orientation toggling are
 * driven by click listeners.
 */
package com.ixtetec.ixtetec.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alnevex.me.model.ClockPointer;
import com.alnevex.me.util.UnitSharedPre;
import com.alnevex.me.util.UtilDate;
import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentCourseVideoBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.SportActionData;
import com.ixtetec.ixtetec.model.ActionCount;
import com.ixtetec.ixtetec.model.ActionCourse;
import com.ixtetec.ixtetec.model.ActionGroup;
import com.ixtetec.ixtetec.model.ActionGroupResult;
import com.ixtetec.ixtetec.model.ActionHandProgress;
import com.ixtetec.ixtetec.model.ActionHandStart;
import com.ixtetec.ixtetec.model.ActionRest;
import com.ixtetec.ixtetec.model.ActionTime;
import com.ixtetec.ixtetec.other.sound.AudioPlayerManager;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.UnitSportListener;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

public class CourseVideoFragment extends IxtetecFragment {
    /**
     * SharedPreferences key under which every finished action group's ActionGroupResult is
     * written, so each group overwrites the previous one.
     */
    public static final String KEY_COURSE_RECORD = "course_record";

    private String mac;

    /**
     * Stays -1 when the arguments carry no "planCourseId"; it is passed unchanged to
     * completeCourse when the course result arrives.
     */
    private long mPlanCourseId = -1;

    /**
     * Four pointers drawn on progressHand: the target position, the live position, and two guide
     * lines that pulse around the target while the user has not started moving.
     */
    private ClockPointer targetHand;
    private ClockPointer currentHand;
    private ClockPointer handLineLeft;
    private ClockPointer handLineRight;

    /**
     * Infinite one-second pulse for the guide lines; started when a hand-start signal has status 1
     * and cancelled once hand progress exceeds zero.
     */
    private ValueAnimator handTargetAnimator;
    private FragmentCourseVideoBinding dataBinding;
    private VideoViewModel videoViewModel;

    private View.OnClickListener clickPause = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPause();
        }
    };

    // 监听课程时长的变化
    private Observer<Integer> timeForwardObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer time) {
            UtilView.setTvText(dataBinding.tvTimeForward, UtilDate.secondToString(time, "mm:ss"));
        }
    };

    // 监听进入下个动作组
    private Observer<ActionGroup> actionGroupObserver = new Observer<ActionGroup>() {
        @Override
        public void onChanged(final ActionGroup actionGroup) {
            // A new group resets its view state: the round view restarts, counters read
            // "0/actionCount" and all four pointers are hidden with hand progress cleared, so
            // nothing from the previous group stays on screen.
            dataBinding.roundView.setVisibility(View.VISIBLE);
            dataBinding.roundView.startRound();

            UtilView.setTvText(dataBinding.tvNameHorizontal, actionGroup.name);
            UtilView.setTvText(dataBinding.tvNameVertical, actionGroup.name);

            // groupIndex is zero-based, so index 0 of 4 groups shows "1/4".
            UtilView.setTvText(dataBinding.tvStepHorizontal, (actionGroup.groupIndex + 1) + "/" + actionGroup.groupCount);
            UtilView.setTvText(dataBinding.tvStepVertical, (actionGroup.groupIndex + 1) + "/" + actionGroup.groupCount);

            UtilView.setTvText(dataBinding.tvCountHorizontal, "0/" + actionGroup.actionCount);
            UtilView.setTvText(dataBinding.tvCountVertical, "0/" + actionGroup.actionCount);

            videoViewModel.deviceStartActionGroup();
            targetHand.setVisible(false);
            currentHand.setVisible(false);
            handLineLeft.setVisible(false);
            handLineRight.setVisible(false);
            dataBinding.progressHand.setProgressPercent(0);
            dataBinding.progressHand.invalidate();
        }
    };

    // 监听休息倒计时数值的变化
    private Observer<ActionRest> restObserver = new Observer<ActionRest>() {
        @Override
        public void onChanged(ActionRest actionRest) {
            // A restTotalTime of zero or less skips the rest screen entirely and falls straight
            // through to starting the group.
            if (actionRest.restTotalTime > 0) {
                // The first emission of a rest equals the total, e.g. 10 of 10, and opens the rest
                // panel; later values only update its number.
                if (actionRest.restCountdown == actionRest.restTotalTime) {
                    showRest(actionRest.restTotalTime, "");
                    return;
                }

                UtilView.setTvText(dataBinding.layoutRest.tvCountdown, actionRest.restCountdown);
                // Only when the countdown reaches zero (or below) does execution continue to close
                // the rest panel and begin the group.
                if (actionRest.restCountdown > 0) {
                    return;
                }
            }

            dataBinding.layoutRest.getRoot().setVisibility(View.GONE);

            ActionGroup actionGroup = videoViewModel.getActionInteraction().actionGroupLiveData.getValue();
            if (actionGroup != null) {
                // Device countdown and counter reset wait until the group voice finishes, while
                // the first action video starts immediately.
                videoViewModel.playActionGroupVoice(actionGroup, () -> {
                    videoViewModel.deviceStartCountDown();
                    dataBinding.progressCountHorizontal.setProgressPercent(0);
                    dataBinding.progressCountVertical.setProgressPercentAnimal(0, 300);
                });
                videoViewModel.playActionVideo(0);
            }
        }
    };

    // 监听准备倒计时数值的变化
    private Observer<Integer> countdownObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer countdown) {
            // The voice is played for every value, including negative ones, but only zero and
            // positive values change the display.
            videoViewModel.playCountdownVoice(countdown);
            if (countdown == 0) {
                showCountDown(getString(R.string.ixtetec_runoutdoor_go));
                // "Go" stays on screen for one second before the video restarts, the label is
                // hidden and the device begins counting reps.
                dataBinding.tvCountdown.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoViewModel.playActionVideo(0);
                        dataBinding.tvCountdown.setVisibility(View.GONE);
                        videoViewModel.deviceStartActionCount();
                    }
                }, 1000);
            } else if (countdown > 0) {
                showCountDown(countdown + "");
            }
        }
    };

    // 监听展示手环开始指引信号的变化
    private Observer<ActionHandStart> handStartObserver = new Observer<ActionHandStart>() {
        @Override
        public void onChanged(ActionHandStart actionHandStart) {
            // Maps a hand position to a pointer angle: 0 gives 90, 0.5 gives 45 and 1 gives 0.
            int position = (int) (90 - actionHandStart.handPosition * 90);
            // Status 1 shows the target pointer with pulsing guide lines; any other status instead
            // chooses the waveform (ShowType 2) or power bar (ShowType 4), hiding both for other
            // types.
            if (actionHandStart.status == 1) {
                targetHand.angle = position;
                handLineLeft.angle = position;
                handLineRight.angle = position;

                targetHand.setVisible(true);
                handLineLeft.setVisible(true);
                handLineRight.setVisible(true);
                handTargetAnimator.start();
            } else {
                switch (actionHandStart.ShowType) {
                    case 1:
                        break;
                    case 2:
                        break;
                }

                dataBinding.waveform.setVisibility(actionHandStart.ShowType == 2 ? View.VISIBLE : View.GONE);
                dataBinding.progressPower.setVisibility(actionHandStart.ShowType == 4 ? View.VISIBLE : View.GONE);
            }
        }
    };

    // 监听展示手环进度信号的变化
    private Observer<ActionHandProgress> handProgressObserver = new Observer<ActionHandProgress>() {
        @Override
        public void onChanged(ActionHandProgress actionHandProgress) {
            // The first positive progress means the user has reached the target, so the pulse
            // stops and only the target and current pointers stay.
            if (actionHandProgress.progress > 0) {
                handTargetAnimator.cancel();
                handLineLeft.setVisible(false);
                handLineRight.setVisible(false);
            }

            // Same angle mapping as the start signal; visible is set as a field directly and the
            // invalidate call redraws it.
            currentHand.angle = (int) (90 - actionHandProgress.handCurrentPosition * 90);
            currentHand.visible = true;
            dataBinding.progressHand.invalidate();

            // The latest start signal decides which view receives this progress; without one, only
            // the current pointer is updated.
            ActionHandStart actionHandStart = videoViewModel.getActionInteraction().actionHandStartLiveData.getValue();
            if (actionHandStart == null) {
                return;
            }

            if (actionHandStart.status == 1) {
                dataBinding.progressHand.setProgressPercent((float) actionHandProgress.progress);
            } else {
                if (actionHandStart.ShowType == 2) {
                    dataBinding.waveform.addData(actionHandProgress.getWaveform());
                } else if (actionHandStart.ShowType == 4) {
                    dataBinding.progressPower.setProgressPercent((float) actionHandProgress.progress);
                }
            }
        }
    };

    // 监听动作计数变化
    private Observer<ActionCount> actionCountObserver = new Observer<ActionCount>() {
        @Override
        public void onChanged(ActionCount actionCount) {
            UtilView.setTvText(dataBinding.tvCountHorizontal, actionCount.actionCountIndex + "/" + actionCount.actionCountTotal);
            UtilView.setTvText(dataBinding.tvCountVertical, actionCount.actionCountIndex + "/" + actionCount.actionCountTotal);

            // Both orientations' counters animate to the same rate over 300 ms so switching
            // orientation shows a consistent value.
            float rate = actionCount.getActionUnitProgress();
            dataBinding.progressCountHorizontal.setProgressPercentAnimal(rate, 300);
            dataBinding.progressCountVertical.setProgressPercentAnimal(rate, 300);

            videoViewModel.playNumberVoice(actionCount.actionCountIndex);
        }
    };

    // 监听课程时长计时变化
    private Observer<ActionTime> actionTimeObserver = new Observer<ActionTime>() {
        @Override
        public void onChanged(ActionTime actionTime) {
            ActionCourse course = videoViewModel.getActionInteraction().courseLiveData.getValue();
            if (course != null) {
                // Course progress is the progress accumulated before the current action index plus
                // the time spent in the current action, stored back on the shared ActionCourse so
                // pause, rest and settings screens read the same value.
                course.currentProgress = course.getCurrentProgressByIndex(actionTime.actionIndex) + actionTime.actionTime;
                dataBinding.progressTotalTop.setProgressPercent(course.currentProgress);
            }
        }
    };

    // 监听课程组完成数据
    private Observer<ActionGroupResult> actionGroupResultObserver = new Observer<ActionGroupResult>() {
        @Override
        public void onChanged(ActionGroupResult actionGroupResult) {
            // Clears the waveform so the next group starts with an empty trace, then persists this
            // group's result under KEY_COURSE_RECORD.
            dataBinding.waveform.setVisibility(View.GONE);
            dataBinding.waveform.clear();
            dataBinding.waveform.setCorner(10);
            UnitSharedPre.getInstance().setShare(mContext, KEY_COURSE_RECORD, actionGroupResult);
        }
    };

    // 监听课程完成数据
    private Observer<SportActionData> courseResultObserver = new Observer<SportActionData>() {
        @Override
        public void onChanged(SportActionData sportActionData) {
            // Hands the final data to the view model with the plan course id; the upload reply
            // comes back through onHttpListener.
            videoViewModel.completeCourse(mContext, false, mPlanCourseId, sportActionData);
        }
    };

    // 记录接口回调
    private LogicSport.Listener onHttpListener = new LogicSport.Listener() {

        @Override
        public void UpdateSportRet(int code, String msg, long id, long dataId) {
            SportActionData.updateId = id;
            SportActionData.isInteraction = true;
            Loading.close();
            mContext.finish();
        }
    };

    /**
     * The argument keys "mac", "id" and "planCourseId" must match those read in onActivityCreated.
     */
    public static CourseVideoFragment newInstance(String mac, int id, long planCourseId) {
        Bundle args = new Bundle();
        args.putString("mac", mac);
        args.putInt("id", id);
        args.putLong("planCourseId", planCourseId);
        CourseVideoFragment fragment = new CourseVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext and mView are set here because later steps, including the observers, use them.
        mContext = getActivity();
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_course_video, container, false);
        mView = dataBinding.getRoot();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fragment-scoped view model; it is destroyed in onDestroyView.
        videoViewModel = new ViewModelProvider(this).get(VideoViewModel.class);
        videoViewModel.initLocation(mContext);

        Bundle bundle = getArguments();
        // Without arguments no device is connected and no video display or joins view is set up,
        // but the pointers, animator, observers and listeners below are still created.
        if (bundle != null) {
            int sportId = bundle.getInt("id");
            mPlanCourseId = bundle.getLong("planCourseId", mPlanCourseId);
            mac = bundle.getString("mac", "");
            // The "id" argument selects the course data used both for the device connection and
            // the joins view.
            CourseData courseData = LogicMgr.Get(LogicSport.class).GetCourse(sportId);

            videoViewModel.connectDevice(this, mac, courseData); // 连接设备
            videoViewModel.setVideoDisplay(mContext, dataBinding.surface);  // 设置展示回调

            dataBinding.layoutJoins.addView(new UICourseJoins(mContext, this, courseData));
        }

        dataBinding.roundView.setVisibility(View.GONE);
        dataBinding.progressTotalTop.setBannerCount(9);

        // Pointers and the animator must exist before initObserver, because the observers
        // dereference them when values arrive.
        Drawable drawableHand = ContextCompat.getDrawable(mContext, R.drawable.video_hand);
        targetHand = new ClockPointer().setOffset(mContext, -8, 0).setDrawable(drawableHand).setVisible(false);
        currentHand = new ClockPointer().setOffset(mContext, -8, 0).setDrawable(drawableHand).setVisible(false);
        handLineLeft = new ClockPointer().setOffset(mContext, -8, 0).setDrawable(ContextCompat.getDrawable(mContext, R.drawable.video_hand_line_left)).setVisible(false);
        handLineRight = new ClockPointer().setOffset(mContext, -8, 0).setDrawable(ContextCompat.getDrawable(mContext, R.drawable.video_hand_line_right)).setVisible(false);
        dataBinding.progressHand.addPointer(currentHand);
        dataBinding.progressHand.addPointer(targetHand);
        dataBinding.progressHand.addPointer(handLineLeft);
        dataBinding.progressHand.addPointer(handLineRight);

        dataBinding.progressPower.setStartSrcPositionPercent(0.5f);
        dataBinding.progressPower.setVisibility(View.GONE);
        dataBinding.waveform.setSrcColor(0xffff7200);
        dataBinding.waveform.setVisibility(View.GONE);

        handTargetAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        handTargetAnimator.setRepeatCount(ValueAnimator.INFINITE);
        handTargetAnimator.setInterpolator(new LinearInterpolator());
        // Over each second, value goes 0 to 1 linearly: at 0.5 the left line sits 10 above, the
        // right 10 below, and both are at alpha 127, fading out as they spread.
        handTargetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                handLineLeft.offsetY = (int) (-20 * value);
                handLineLeft.setAlpha((int) (255 * (1 - value)));
                handLineRight.offsetY = (int) (20 * value);
                handLineRight.setAlpha((int) (255 * (1 - value)));
                dataBinding.progressHand.invalidate();
            }
        });

        initObserver();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears down the view model's playback and device session together with the view.
        videoViewModel.destroy();
    }

    private void initObserver() {
        // All observers are bound to the fragment's own lifecycle, so they receive the latest
        // value when it becomes active.
        videoViewModel.getActionInteraction().courseForwardTimeLiveData.observe(this, timeForwardObserver);     // 监听课程正向计时
        videoViewModel.getActionInteraction().actionGroupLiveData.observe(this, actionGroupObserver);           // 监听进入下个动作组
        videoViewModel.getActionInteraction().restCountdownLiveData.observe(this, restObserver);                // 监听休息
        videoViewModel.getActionInteraction().readyCountdownLiveData.observe(this, countdownObserver);          // 监听准备
        videoViewModel.getActionInteraction().actionHandStartLiveData.observe(this, handStartObserver);         // 监听开始动作-手环动信号画面
        videoViewModel.getActionInteraction().actionHandProgressLiveData.observe(this, handProgressObserver);   // 监听开始动作-手环进度画面
        videoViewModel.getActionInteraction().actionCountLiveData.observe(this, actionCountObserver);           // 监听进行动作-计数
        videoViewModel.getActionInteraction().actionTimeLiveData.observe(this, actionTimeObserver);             // 监听进行动作-计时
        videoViewModel.getActionInteraction().actionGroupResultLiveData.observe(this, actionGroupResultObserver);// 监听动作组完成数据
        videoViewModel.getActionInteraction().courseResultLiveData.observe(this, courseResultObserver);         // 监听课程完成数据
    }

    private void initListener() {
        dataBinding.progressCountHorizontal.setOnClickListener(clickPause);
        dataBinding.progressCountVertical.setOnClickListener(clickPause);

        dataBinding.btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetting();
            }
        });

        dataBinding.btnScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchScreen();
            }
        });

        dataBinding.btnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoViewModel.pre();
            }
        });

        dataBinding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoViewModel.next();
            }
        });

        // Routes LogicSport results to onHttpListener, which ends the activity after the course
        // upload.
        new UnitSportListener().bind(this, onHttpListener);
    }

    private void showCountDown(String text) {
        dataBinding.tvCountdown.setVisibility(View.VISIBLE);
        UtilView.setTvText(dataBinding.tvCountdown, text);
        // Resets scale to zero before each new number so every value pops in from nothing even if
        // the previous animation is still running.
        dataBinding.tvCountdown.clearAnimation();
        dataBinding.tvCountdown.setScaleX(0);
        dataBinding.tvCountdown.setScaleY(0);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(dataBinding.tvCountdown, "scaleX", 0f, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(dataBinding.tvCountdown, "scaleY", 0f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(1000);
        // Elastic ease-out: input 0 gives 0, and the curve overshoots 1 then settles close to 1 as
        // the exponential term decays.
        animSet.setInterpolator(new Interpolator() {
            private float factor = 0.4f;

            @Override
            public float getInterpolation(float input) {
                return (float) (Math.pow(2, -10 * input) * Math.sin((input - factor / 4) * (Math.PI * 2) / factor) + 1);
            }
        });
        animSet.playTogether(anim1, anim2);
        animSet.start();
    }

    private void showPause() {
        // Read before pausing so the pause panel can show the current group; a null group shows
        // "未知".
        ActionGroup actionGroup = videoViewModel.getActionInteraction().actionGroupLiveData.getValue();
        dataBinding.layoutPause.removeAllViews();
        dataBinding.layoutPause.setVisibility(View.VISIBLE);
        videoViewModel.pause();
        dataBinding.roundView.pauseRound();
        // The callback is registered statically before the pause view is built, so onGoOn resumes
        // playback and round, and onFinish ends the course on the device.
        UITrainPause.setTrainPauseCallBack(new UITrainPause.TrainPauseCallBack() {
            @Override
            public void onGoOn() {
                dataBinding.layoutPause.setVisibility(View.GONE);
                dataBinding.layoutPause.removeAllViews();
                videoViewModel.resume(new AudioPlayerManager.CallBack() {
                    @Override
                    public void onCompletion() {

                    }
                });
                dataBinding.roundView.resumeRound();
            }

            @Override
            public void onFinish(boolean isEnd) {
                dataBinding.layoutPause.setVisibility(View.GONE);
                dataBinding.layoutPause.removeAllViews();
                videoViewModel.deviceFinishCourse();
            }
        });

        Integer time = videoViewModel.getActionInteraction().courseForwardTimeLiveData.getValue();
        // The flag is true only when the forward course time is at least 60; the title follows the
        // "3/5   name" pattern, and progress is scaled by 100.
        UITrainPause trainPause = new UITrainPause(mContext, null, time != null && time >= 60,
                actionGroup != null ? (actionGroup.groupIndex + 1) + "/" + actionGroup.groupCount + "   " + actionGroup.name : "未知", "",
                videoViewModel.getActionInteraction().courseLiveData.getValue() != null ? videoViewModel.getActionInteraction().courseLiveData.getValue().currentProgress * 100 : 0);
        dataBinding.layoutPause.addView(trainPause);
    }

    private void showRest(int timeTotal, String imageUrl) {
        // Progress restarts at 0 and animates to full over (timeTotal + 1) seconds, e.g. 10 gives
        // 11000 ms.
        dataBinding.layoutRest.progressRest.setProgressPercent(0);
        ActionGroup actionGroup = videoViewModel.getActionInteraction().actionGroupLiveData.getValue();

        dataBinding.layoutRest.getRoot().setVisibility(View.VISIBLE);
        // Uses the requested orientation, not the current configuration: 55sp when landscape was
        // requested, 88sp otherwise.
        dataBinding.layoutRest.tvCountdown.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 55 : 88);
        UtilView.setTvText(dataBinding.layoutRest.tvCountdown, timeTotal);
        UtilView.setTvText(dataBinding.layoutRest.tvNext, actionGroup != null ? (actionGroup.groupIndex + 1) + "/" + actionGroup.groupCount + "   " + actionGroup.name : "");
        UtilView.setImageUrl(dataBinding.layoutRest.ivNext, imageUrl);
        dataBinding.layoutRest.progressRest.setProgressPercentAnimal(1, (timeTotal + 1) * 1000);
        // Tapping the rest ring hides the panel and asks the device to skip the remaining rest.
        dataBinding.layoutRest.progressRest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataBinding.layoutRest.getRoot().setVisibility(View.GONE);
                videoViewModel.deviceRestSkip();
            }
        });

        ActionCourse course = videoViewModel.getActionInteraction().courseLiveData.getValue();
        if (course != null) dataBinding.layoutRest.progressTotalTop.setProgressPercent(course.currentProgress);
    }

    private void showSetting() {
        // Playback pauses while settings are shown; closing resumes without a completion callback.
        videoViewModel.pause();
        dataBinding.layoutPause.removeAllViews();
        dataBinding.layoutPause.setVisibility(View.VISIBLE);
        UITrainSetting mViewSetting = new UITrainSetting(mContext, this, 0, true);
        UITrainSetting.setTrainPauseCallBack(new UITrainSetting.TrainPauseCallBack() {
            @Override
            public void onClose() {
                dataBinding.layoutPause.setVisibility(View.GONE);
                dataBinding.layoutPause.removeAllViews();
                videoViewModel.resume(null);
                // Volume is applied only if the settings view produced a setting, e.g. voiceVolume
                // 80 becomes 0.8.
                if (mViewSetting.mSetting != null) {
                    videoViewModel.setVolume(mViewSetting.mSetting.voiceVolume / 100f);
                }
            }
        });

        ActionCourse course = videoViewModel.getActionInteraction().courseLiveData.getValue();
        if (course != null) mViewSetting.setTopProgress(course.currentProgress * 100);
        dataBinding.layoutPause.addView(mViewSetting);
    }

    private void switchScreen() {
        // Any requested orientation other than landscape, including unspecified, switches to
        // landscape; previous/next buttons are shown only in landscape.
        if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            dataBinding.btnPre.setVisibility(View.GONE);
            dataBinding.btnNext.setVisibility(View.GONE);
        } else {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            dataBinding.btnPre.setVisibility(View.VISIBLE);
            dataBinding.btnNext.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout depends on the requested orientation rather than newConfig, so it follows
        // whatever switchScreen set.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            layoutParams.setMargins(0, 0, 0, 0);
            dataBinding.layoutHorizontal.setVisibility(View.VISIBLE);
            dataBinding.layoutControlVertical.setVisibility(View.GONE);
            dataBinding.layoutCourseDescVertical.setVisibility(View.GONE);
        } else {
            // Portrait keeps a 70dp bottom margin for the vertical controls, and only this branch
            // also passes the params to the video player.
            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 70));
            dataBinding.layoutHorizontal.setVisibility(View.GONE);
            dataBinding.layoutControlVertical.setVisibility(View.VISIBLE);
            dataBinding.layoutCourseDescVertical.setVisibility(View.VISIBLE);
            videoViewModel.getVideoPlay().setSvLayoutParams(layoutParams);
        }
        dataBinding.surface.setLayoutParams(layoutParams);
    }
}
