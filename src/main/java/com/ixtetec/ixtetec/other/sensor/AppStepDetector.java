/*
 * Counts steps from the step detector or step counter sensor and turns them into steps, distance
 * and calories for the current 15-unit slot of the day. Sensor events feed calculateAll. It groups
 * steps into movement sessions by the gap between events and keeps running totals. A 30-second
 * timer reports those totals through AppStepCallback and clears them when the slot index changes.
 * The single instance is tied to a FragmentActivity: resume starts detection and destroy stops it.
 * Sensor callbacks and the timer thread share the totals, and both lock on the instance.
 */
package com.ixtetec.ixtetec.other.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.DateUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * APP步数统计
 * 因部分手机不支持计步传感器Sensor.TYPE_STEP_DETECTOR，采取逻辑层循环统计
 */
public class AppStepDetector implements SensorEventListener {

    private SensorManager mSensorManager;
    /**
     * app打开后新增的步数
     */
    private int mStepSinceAppOn;

    /**
     * 从上一次统计到统计至此,新增步数
     */
    private int mStep;

    /**
     * 开机到目前为止 共走了多少步
     */
    private int mStepSincePowerOn = 0;

    /**
     * 步数统计是否有变动
     */
    private boolean mHasNewStep = false;

    /**
     * Steps buffered while no session has begun; once it passes 10 they move into mStep and a
     * session starts.
     */
    private int mStepTemp;


    private final FragmentActivity mActivity;
    private UserData mUserData;
    /**
     * Slot index from getOffset for the totals being accumulated; it is sent with each report.
     */
    private int mOffset;
    /**
     * 支持的传感器
     * 1.支持STEP_COUNTER计步传感器的设备
     * 2.支持STEP_DETECTOR计步传感器的设备
     * （这两者都是我们以支持的设备 其他类型的设备我们是无法测量步数的）
     */
    private boolean isSupportCounter = false;
    private boolean isSupportDetector = false;
    private AppStepCallback mCallback;

    /**
     * 上一次步数记录时间
     */
    private long mLastStepRecordTime;
    /**
     * Start time of the current movement session, or 0 while idle.
     */
    private long mBeginTime;
    private long mEndTime;
    private float mMoveDistance;
    private float mCalories;
    /**
     * Milliseconds of finished sessions in this slot; the open session is added to it on the fly
     * and the sum is capped at 15 minutes.
     */
    private long mSportDuration;

    /**
     * Pausing stops nothing: listeners and the timer run from each resume until the activity is
     * destroyed.
     */
    private AppStepDetector(FragmentActivity activity) {
        mActivity = activity;
        mUserData = LogicMgr.Get(LogicMine.class).GetUserData();
        mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        mActivity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            void onResume() {
                startDetector();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            void onDestroy() {
                stopDetector();
            }
        });
    }

    public void setCallback(AppStepCallback callback) {
        mCallback = callback;
    }

    public int getStepSinceAppOn() {
        return mStepSinceAppOn;
    }

    public int getStepSincePowerOn() {
        return mStepSincePowerOn;
    }


    private static AppStepDetector INSTANCE;

    /**
     * The activity is kept until it is destroyed; later calls are ignored until then.
     */
    public static void init(FragmentActivity activity) {
        if (INSTANCE == null || INSTANCE.mActivity.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
            INSTANCE = new AppStepDetector(activity);
    }

    public static AppStepDetector getInstance() {
        if (INSTANCE == null)
            throw new RuntimeException("请优先调用AppStepDetector.init(FragmentActivity activity)");
        return INSTANCE;
    }

    /**
     * Sensor support is checked again on each call, and each supported sensor gets this instance
     * as its listener. With neither sensor, only the timer runs.
     */
    public void startDetector() {
        Sensor detectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        Sensor counterSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        isSupportDetector = detectorSensor != null;
        isSupportCounter = counterSensor != null;


        if (isSupportDetector) {//支持STEP_DETECTOR传感器才注册监听
            Sensor stepDetector = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            mSensorManager
                    .registerListener(this, stepDetector, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (isSupportCounter) {//支持STEP_COUNTER传感器才注册监听
            Sensor stepCounter = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            mSensorManager
                    .registerListener(this, stepCounter, SensorManager.SENSOR_DELAY_NORMAL);
        }

        mOffset = getOffset(DateUtils.GetCurServerDate());
        // Cancelling the previous task keeps repeated resumes from stacking several 30-second
        // timers.
        if (mTask != null)
            mTask.cancel(false);
        mTask = mSchedule.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                synchronized (AppStepDetector.this) {
                    int offset = getOffset(DateUtils.GetCurServerDate());
                    // This report runs before mOffset is updated, so the last report of a slot
                    // still carries the old index; reset then clears the totals for the new slot.
                    AppStepDetector.this.callNotify();

                    if (mOffset != offset)
                        reset();

                    //更新偏移
                    mOffset = offset;
                }
            }
        }, 30, 30, TimeUnit.SECONDS);
    }

    public void stopDetector() {
        mSensorManager.unregisterListener(this);
        if (!mSchedule.isShutdown())
            mSchedule.shutdown();
    }

    /**
     * Sends totals only when something new has been counted since the last report.
     */
    private void callNotify() {
        mEndTime = DateUtils.GetCurServerDate();
        //储存运动时长 设置上限 以防突然操作设备导致异常
        long duration = Math.min(
                mSportDuration +
                        (mBeginTime > 0 ? mEndTime - mBeginTime : 0)
                , 15 * 60 * 1000L);
        // Reports are suppressed until a session has produced steps, distance and duration, so
        // buffered steps below the threshold are never sent.
        if (mCallback != null && mHasNewStep && mOffset >= 0 && mStep > 0 && mMoveDistance > 0 && duration > 0) {
            mCallback.onDetect(mStep, mMoveDistance, mCalories, mOffset, duration);
            // Clearing the flag keeps the same totals from being resent every 30 seconds while no
            // step arrives.
            mHasNewStep = false;
        }
    }


    private ScheduledFuture<?> mTask;

    private final ScheduledExecutorService mSchedule = new ScheduledThreadPoolExecutor(1, (Runnable r) -> {
        return new Thread(r);
    });


    /**
     * Rounds down to a multiple of 15 and divides by 15; for example 605 gives 600, then 40.
     */
    public int getOffset(long time) {
        int duration = DateUtils.timeToDurationOfMinuteFromCurrentDay(time);
        int offset = duration - duration % 15;
        return offset / 15;
    }

    /**
     * 计算步数对应的移动距离(米)
     *
     * @param steps    :步数
     * @param moveTime :运动时长(毫秒)
     */
    private float calculateDistance(int steps, long moveTime) {
        float moveDistance = 0f;
        if (steps > 0 && moveTime > 0) {
            float height = mUserData.height;//单位为厘米
            // Steps per second; for example 20 steps over 10000 ms gives 2.0.
            float stepFrequency = (float) steps / ((float) moveTime / 1000);
            float a = 0;

            // The cadence picks a stride factor. With height 170 and 20 steps at 2.0 per second, a
            // is 0.6 and the distance is 170*20*0.6/100 = 20.4 m.
            if (stepFrequency <= 1.5) {
                a = 0.45f;
            } else if (stepFrequency >= 3) {
                a = 0.7f;
            } else {
                a = 0.6f;
            }
            moveDistance = height * (float) steps * a / 100f;
        }
        return moveDistance;
    }


    //是否为华为或荣耀设备
    private boolean isHuaweiOrHonorDevices() {
        // Upper-casing the manufacturer makes the comparison ignore case.
        return "HONOR".equals(Build.MANUFACTURER.toUpperCase()) || "HUAWEI".equals(Build.MANUFACTURER.toUpperCase());
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Counter-only devices report a running total since boot, so steps come from the
        // difference to the previous total.
        if (isSupportCounter && !isSupportDetector) {
            int temp = mStepSincePowerOn;
            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                mStepSincePowerOn = (int) event.values[0];
                //首次回调只记录计数，不计算步数差
                if (temp > 0) {
                    // For example, totals 5000 then 5003 give 3 new steps. The first event only
                    // stores the baseline and the time.
                    int stepDiff = mStepSincePowerOn - temp;
                    calculateAll(stepDiff);
                } else {
                    mLastStepRecordTime = DateUtils.GetCurServerDate();
                }

            }
        } else {
            // When the detector exists, each detector event adds its value as steps, and counter
            // events only refresh the since-boot total.
            if (isSupportDetector) {
                if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
                    // Detector events carry the steps in values[0]; that value is passed on as the
                    // step count.
                    int stepDiff = (int) event.values[0];
                    calculateAll(stepDiff);
                } else if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                    mStepSincePowerOn = (int) event.values[0];
                }
            }
        }
    }

    /**
     * 计算步数、移动距离、卡路里
     *
     * @param stepDiff 新增步数
     */
    private synchronized void calculateAll(int stepDiff) {
        // Steps are added to mStepSinceAppOn before the gap check, so they count there even when
        // the session logic drops them.
        if (stepDiff == 0)
            return;
        // Caps one event at 2000 steps.
        int step = Math.min(stepDiff, 2000);
        mStepSinceAppOn += step;
        long curTime = DateUtils.GetCurServerDate();
        //当前时间与上一次记录时间的差距
        long timeDiff = Math.abs(mLastStepRecordTime - curTime);
        //连续两次记录步数之内的差值 区间在200~3s之间 计算为运动中 3s之后计算为静止状态
        if (mLastStepRecordTime == 0 || (timeDiff > 200 && timeDiff < 3000)) {
            // Movement: the very first event, or a gap strictly between 200 and 3000 ms. Gaps of
            // 200 ms or less, or exactly 3000 ms, only update the totals since app start and the
            // record time.
            mHasNewStep = true;
            mStepTemp += step;
            //当满足运动条件后直接将该数据加入步数 累加完成
            //   否则一直累加，直到满足条件为止
            if (mStepTemp > 10 && mBeginTime <= 0) {
                // For example, single steps about 500 ms apart: on the 11th, mStepTemp is 11, the
                // session begins and all 11 steps go into mStep.
                mBeginTime = curTime;
                mStep += mStepTemp;
                mStepTemp = 0;
            } else if (mBeginTime > 0) {
                mStep += step;
            }

            // Duration is 0 until the first session begins, unless earlier sessions exist, and
            // that keeps the distance at 0 until then.
            long duration = Math.min(
                    mSportDuration +
                            (mBeginTime > 0 ? curTime - mBeginTime : 0)
                    , 15 * 60 * 1000L);

            // Before a session begins, buffered steps still count toward distance; after that,
            // only mStep is used.
            int run = mBeginTime > 0 ? mStep : mStep + mStepTemp;
            mMoveDistance = calculateDistance(run, duration);

            if (mMoveDistance > 0 && mLastStepRecordTime > 0) {//不排除出现负数的情况
                // Speed in m/s of this batch alone, over the gap since the previous event. The
                // first event is skipped because there is no previous time.
                double speed = calculateDistance(step, timeDiff) / (timeDiff / 1000f);
                mCalories += calculateCalories((float) speed, mUserData.weight / 1000f, (float) timeDiff);
            }

        } else if (timeDiff > 3000) {
            // A pause of over 3 s closes the session and adds its length to mSportDuration. The
            // step that ended the pause is not added to mStep, and buffered steps are dropped.
            mEndTime = DateUtils.GetCurServerDate();
            mSportDuration += mBeginTime > 0 ? mEndTime - mBeginTime : 0;
            mBeginTime = mEndTime = 0;
            mStepTemp = 0;
        }
        // Updated on every path, so the gap after a pause is measured from the step that ended it.
        mLastStepRecordTime = curTime;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * Restores slot totals; a step value of 0 or less leaves everything unchanged.
     */
    public void initData(int step, float distance, float calories, long sportDuration) {
        if (step <= 0)
            return;
        mStep = step;
        mMoveDistance = distance;
        mCalories = calories;
        mSportDuration = sportDuration;
    }

    public interface AppStepCallback {
        void onDetect(int steps, float distance, float calories, int offset, long sportDuration);
    }


    /**
     * Clears only the slot totals. The totals since app start and since boot, the last record time
     * and the report flag are kept.
     */
    private void reset() {
        mStepTemp = mStep = 0;
        mMoveDistance = mCalories = 0;
        mSportDuration = mBeginTime = mEndTime = 0;
    }


    /**
     * 根据速度计算卡路里
     *
     * @param speed          运动速度 米/秒
     * @param weight         体重 (千克)
     * @param oneStepTime 一步所用时间 (毫秒)
     */
    private float calculateCalories(float speed, float weight, float oneStepTime) {
        float calories = 0f;
        float mets = 3.75f;

        float timeInHour;

        // Converts milliseconds to hours.
        timeInHour = oneStepTime / (1000 * 60 * 60);
        if (0 < speed && speed < 1.1f) {
            mets = 3.75f;
            calories = mets * weight * timeInHour;
        } else if (1.1f <= speed && speed < 2.2f) {
            // Speed runs between anchor MET values; for example 1.65 m/s gives 0.5*4.41+3.75 =
            // 5.955. A speed of 0 or less matches no branch and yields 0.
            mets = (speed - 1.1f) / 1.1f * 4.41f + 3.75f;
            calories = mets * weight * timeInHour;
        } else if (2.2f <= speed && speed < 2.5f) {
            mets = 8.16f + ((speed - 2.2f) / 0.3f) * 1.47f;
            calories = mets * weight * timeInHour;
        } else if (2.5f <= speed && speed < 3.3f) {
            mets = 9.63f + ((speed - 2.5f) / 0.8f) * 0.66f;
            calories = mets * weight * timeInHour;
        } else if (3.3f <= speed) {
            mets = 10.29f;
            calories = mets * weight * timeInHour;
        }
        //单位为千卡
        calories *= 1000;
        // The caller passes weight divided by 1000, and the product is scaled by 1000 here.
        return calories;
    }
}
