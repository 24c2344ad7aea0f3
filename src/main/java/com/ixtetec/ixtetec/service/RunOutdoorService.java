/*
 * Runs an outdoor run, walk or ride as a started foreground service that turns GaodeMap tracking
 * events into spoken prompts and keeps the CPU awake while the screen is off. onStartCommand reads
 * the sport type, target and route from the intent and overlays any progress saved in the
 * SportRecord file. It then either resumes the saved map state or plays a 3-2-1 countdown before
 * GaodeMap.StartSport. After that, GaodeMap's listener drives the work: location updates check
 * distance and calorie goals, kilometre events announce splits and records, and each timer tick
 * checks duration and pace goals, GPS signal, breathing and gait reminders, and saves progress
 * every few seconds. A screen-off receiver, a once-a-minute alarm and a timed wake lock keep the
 * process running, and a Timer plays metronome beats for running.
 */
package com.ixtetec.ixtetec.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.amap.api.location.AMapLocation;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.LockScreenActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.RunRouteData;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.logic.data.SportRunoutData;
import com.ixtetec.ixtetec.logic.data.SportSetting;
import com.ixtetec.ixtetec.logic.data.SportTarget;
import com.ixtetec.ixtetec.logic.data.StepAttitudeData;
import com.ixtetec.ixtetec.logic.data.VoiceSetting;
import com.ixtetec.ixtetec.other.map.GaodeMap;
import com.ixtetec.ixtetec.other.sound.AudioPlayerManager;
import com.ixtetec.ixtetec.other.sound.SportWithMusicManager;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.NotificationUtil;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started-only service: onBind returns null, so other code reaches it through getInstance or the
 * WAKEUP and MUSIC_CONTROL broadcasts. Handler posts run on the main looper the service was
 * created on. The metronome TimerTask runs on the Timer's own thread, which is why mMetronomeIds
 * is only touched inside a synchronized block.
 */
public class RunOutdoorService extends Service
{
    public static final String TAG = "RunOutdoorService==";

    /**
     * Goal for the session, built from the intent's "target" JSON and replaced by the saved copy
     * when the SportRecord file holds one; null turns off every goal prompt in UpdateDis and
     * UpdateTime.
     */
    private SportTarget mTarget = null;
    /**
     * Parsed from the intent's "route" extra and only handed out through getRoute; stays null when
     * the extra is missing or not valid JSON.
     */
    private RunRouteData mRoute = null;
    /**
     * Settings for the current sport kind, looked up by mStaType; when null, onStartCommand and
     * OnSportSettingUpdate still create a voice player, so prompts stay on.
     */
    private SportSetting mSetting = null;
    /**
     * Personal records for the sport kind, as the comparisons show: best1 against distance, best2
     * against elapsed seconds, best3 against a kilometre split, and best4 to best7 against total
     * time at 5 km, 10 km, 21097 m and 42195 m; a value of 0 or less counts as no record.
     */
    private SportDataStatistic mStaData = null;
    /**
     * Partial wake lock with ON_AFTER_RELEASE, created after a one-second delay in onCreate; it
     * stays null when PermissionUtils.CheckWakeLock fails, and every use then skips it.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private Timer mTimerMetronome = null;
    /**
     * Pool of audio player ids for metronome ticks, grown lazily up to five and reused in rotation
     * so a tick does not cut off the one before it; it is shared between the Timer thread and
     * onDestroy under its own lock.
     */
    private ArrayList<Integer> mMetronomeIds = new ArrayList<>();

    /**
     * Set once onCreate has registered the listeners; onDestroy only unregisters and releases
     * resources when it is true.
     */
    private boolean mInit = false;
    /**
     * Makes onStartCommand set up the session once per instance, so a repeated start command
     * returns START_STICKY without restarting the countdown or reloading state.
     */
    private boolean mSportInit = false;
    /**
     * Once true, all goal prompts stop; it is saved with the progress so a restored session does
     * not announce completion a second time.
     */
    private boolean mIsTargetComplete = false;
    /**
     * False until the first GaodeMap OnStart, which only flips it, so the first start is not
     * announced as a resume; OnStop is ignored while it is false.
     */
    private boolean mIsStart = false;
    /**
     * Gates AcquireWakeLock: the lock is only taken while the screen is reported off.
     */
    private boolean mIsScreenOff = false;
    /**
     * One-time flags for the distance record, the duration record and the gait hint; all three are
     * persisted so each prompt plays at most once per session, even across a restore.
     */
    private boolean mIsBreakDis = false;
    private boolean mIsBreakTimeLen = false;
    private boolean mIsStepAttitudeRemind = false;

    /**
     * Elapsed seconds at the last progress save in UpdateTime; it is not persisted, so after a
     * restore the next save waits until more than ten seconds have elapsed.
     */
    private long mLastRecordTime = 0;
    /**
     * Elapsed seconds at the last breathing reminder; it is persisted so the five-minute spacing
     * carries over a restore.
     */
    private long mLastBreatheRemindTime = 0;

    /**
     * Sport type code from the intent or saved state; onStartCommand maps 3, 4, 6 and 7 to
     * walking, 5 to cycling and any other value to running.
     */
    private int mType = 1;
    private int mStaType = 1;   // 1.跑步 2.走路 3.骑行
    private int mIsTargetPro = 0; // 0.未提示 1.过半 2.接近目标
    /**
     * Audio player id that all voice prompts go through; it is recreated whenever the settings
     * change, and onDestroy sets it to -1 after releasing it.
     */
    private int mSportHintId = -1;
    /**
     * Next slot in mMetronomeIds to play; it wraps to 0 after slot 4, so at most five players are
     * ever created.
     */
    private int mMetronomeIdIdx = 0;
    private int mKMCount = 0;
    /**
     * Cycling only: seconds summed from kilometre splits since the last distance report, reset to
     * 0 after each report and persisted with the progress.
     */
    private int mKMTime = 0;
    private int mIsGpsLost = 0;     // 0~4.计数中 5.信号正常 6.信号丢失
    /**
     * Seconds of the previous reported split (or cycling interval), compared with the new split in
     * OnKmChange to choose a speeding-up or slowing-down prompt.
     */
    private int mLastRemindSpeed = 0;

    /**
     * Action of the broadcast fired every minute by the alarm set in InitAlarm; receiving it
     * renews the timed wake lock.
     */
    public static final String WAKEUP = "com.ixtetec.ixtetec.WAKEUP";
    /**
     * Action for music commands; the broadcast carries an int extra "order" holding one of the
     * ORDER_ codes below, and any other value is ignored by the receiver.
     */
    public static final String MUSIC_CONTROL = "com.ixtetec.ixtetec.MUSIC_CONTROL";
    public static final int ORDER_PAUSE = 0;
    public static final int ORDER_PLAY = 1;
    public static final int ORDER_NEXT = 2;
    public static final int ORDER_PRE = 3;
    public static final int ORDER_CHANGE_STATION = 4;
    public static final int ORDER_SET_LISTENER = 5;
    public static final int ORDER_REMOVE_LISTENER = 6;


    /**
     * Returns the instance most recently created, or null once onDestroy has run or before any
     * onCreate.
     */
    public static RunOutdoorService getInstance() {
        return sService;
    }
    private static RunOutdoorService sService;

    public int getType() {
        return mType;
    }

    public int getSportHintId() {
        return mSportHintId;
    }

    public SportTarget getTarget() {
        return mTarget;
    }

    public RunRouteData getRoute() {
        return mRoute;
    }

    /**
     * Not bindable: returning null makes this a started-only service.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Opens the lock-screen activity while GaodeMap reports a sport in progress, unless the sport
     * settings exist and turn the lock screen off; a missing setting means it is shown.
     * FLAG_ACTIVITY_NEW_TASK is needed because a service has no activity task to start from.
     */
    private void StartLockActivity()
    {
        if (GaodeMap.GetInstance().GetIsSporting()) {
            SportSetting setting = GaodeMap.GetInstance().GetSetting();
            if (setting != null && !setting.showLockScreen) {
                return;
            }
            Intent intent = new Intent(RunOutdoorService.this, LockScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mStaType", mStaType);
            startActivity(intent);
        }
    }

    /**
     * Registers the broadcast receiver and the two listeners and marks the service initialised;
     * the wake-lock and alarm setup is delayed one second.
     */
    @Override
    public void onCreate()
    {
        LogUtils.LogToFile(this, TAG, "onCreate: RunOutdoorService");
        super.onCreate();
        sService = this;
        // From API 26 a started background service must promote itself to the foreground, so the
        // persistent notification is posted here.
        if(Build.VERSION.SDK_INT >= 26){
            startForeground(NotificationUtil.NOTIFICATION_ID_RUN_OUTDOOR, NotificationUtil.buildNotification(this, R.string.ixtetec_notification_content));
        }

        // Screen on/off broadcasts are only delivered to receivers registered at runtime, so they
        // are registered here together with the app's own WAKEUP and MUSIC_CONTROL actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(WAKEUP);
        filter.addAction(MUSIC_CONTROL);
        registerReceiver(receiver, filter);

        // One second after creation: build the wake lock, start the minute alarm, and if the
        // screen is already off take the lock for two minutes, because the screen-off broadcast
        // for that moment has already passed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InitWakeLock();
                InitAlarm();
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (powerManager != null && !powerManager.isScreenOn()) {
                    mIsScreenOff = true;
                }
                AcquireWakeLock(120000);
            }
        }, 1000);

        // mMapRunOutdoor must be set here before any listener callback or onStartCommand uses it.
        mMapRunOutdoor = GaodeMap.GetInstance();
        mInit = true;
        mMapRunOutdoor.AddListener(mMapListener, getClass().getName());
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
    }
    /**
     * Sets up the session once: reads the intent, overlays the saved progress, picks the sport
     * kind, builds the voice player and then resumes, starts or joins the sport in GaodeMap.
     * START_STICKY lets the system recreate the service with a null intent, in which case only the
     * saved file supplies the state.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (mSportInit) {
            return START_STICKY;
        }
        mSportInit = true;
        if (intent != null) {
            // The current mType is the default, so an intent without "type" keeps the value 1.
            if (intent.hasExtra("type")) {
                mType = intent.getIntExtra("type", mType);
            }
            // A missing or malformed target string is caught and leaves mTarget unchanged, which
            // means no goal.
            if (intent.hasExtra("target")) {
                try {
                    mTarget = new SportTarget(new JSONObject(intent.getStringExtra("target")));
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
            if (intent.hasExtra("route")) {
                try {
                    mRoute = new RunRouteData(new JSONObject(intent.getStringExtra("route")));
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reloads progress written by UpdateTime; any saved value overrides the intent, including
        // mType and mTarget. A missing or empty file makes the JSONObject constructor throw, and
        // then every field keeps its current value.
        String str = FileUtils.ReadFileToString(this, "userData", StringUtil.MD5("SportRecord"));
        JSONObject json = null;
        try {
            JSONObject object = new JSONObject(str);
            mType = object.optInt("FragmentRunOutdoor.mType", mType);
            mKMCount = object.optInt("FragmentRunOutdoor.mKMCount", mKMCount);
            mIsBreakDis = object.optBoolean("FragmentRunOutdoor.mIsBreakDis", mIsBreakDis);
            mIsBreakTimeLen = object.optBoolean("FragmentRunOutdoor.mIsBreakTimeLen", mIsBreakTimeLen);
            mIsStepAttitudeRemind = object.optBoolean("FragmentRunOutdoor.mIsStepAttitudeRemind", mIsStepAttitudeRemind);
            mKMTime = object.optInt("FragmentRunOutdoor.mKMTime", mKMTime);
            mIsTargetPro = object.optInt("FragmentRunOutdoor.mIsTargetPro", mIsTargetPro);
            mIsTargetComplete = object.optBoolean("FragmentRunOutdoor.mIsTargetComplete", mIsTargetComplete);
            mLastBreatheRemindTime = object.optLong("FragmentRunOutdoor.mLastBreatheRemindTime", mLastBreatheRemindTime);
            json = object.optJSONObject("FragmentRunOutdoor.mTarget");
            if (json != null) {
                mTarget = new SportTarget(json);
            }
            // json now holds the saved GaodeMap state, or null; its presence later decides between
            // resuming and a fresh countdown.
            json = object.optJSONObject("FragmentRunOutdoor.mMapRunOutdoor");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        // Example: mType 4 maps to mStaType 2 and mType 5 to 3; types 1, 2 or any unknown code
        // fall to 1, and this index selects the settings, records and record-breaking clips.
        if (mType == 3 || mType == 4) {
            mStaType = 2;
        } else if (mType == 5) {
            mStaType = 3;
        } else if (mType == 6 || mType == 7) {
            mStaType = 2;
        }  else {
            mStaType = 1;
        }
        mSetting = LogicMgr.Get(LogicSport.class).GetSportSetting().get(mStaType);
        mStaData = LogicMgr.Get(LogicSport.class).GetSportDataStatistic().get(mStaType);
        // Any previous hint player is released before a new one is made; when settings exist but
        // voice is off, no new player is created.
        if (mSetting != null) {
            mMapRunOutdoor.SetAutoStop(mSetting.autoStop);
            AudioPlayerManager.Release(mSportHintId);
            if (mSetting.voice) {
                mSportHintId = AudioPlayerManager.CreateAudioPlay(true, false);
                VoiceSetting voiceSetting = LogicMgr.Get(LogicSport.class).GetVoiceSetting().get(0);
                AudioPlayerManager.SetVolume(mSportHintId, voiceSetting.volume);
            }
        } else {
            mSportHintId = AudioPlayerManager.CreateAudioPlay(true, false);
            VoiceSetting voiceSetting = LogicMgr.Get(LogicSport.class).GetVoiceSetting().get(0);
            AudioPlayerManager.SetVolume(mSportHintId, voiceSetting.volume);
        }

        // When GaodeMap has no sport running, a new one begins: with saved map state the sport
        // resumes at once with no countdown, otherwise a countdown starts and LogicSport is told
        // about it.
        if (!mMapRunOutdoor.GetIsSporting()) {
            mIsStart = false;
            mMapRunOutdoor.BeginSport(this, mType);
            if (json != null) {
                mMapRunOutdoor.OnLoadState(json);
                mMapRunOutdoor.StartSport();
                startMetronome();
            } else {
                StartCountDown(4);
                LogicMgr.Get(LogicSport.class).RunOutdoorStartCountDown();
            }
        } else {
            // GaodeMap already has a running sport, so the first OnStart must be treated as a
            // resume; mIsStart is set to true up front.
            mIsStart = true;
            startMetronome();
       }
        // Pushed after the branch so GaodeMap sees the final type, target and settings on every
        // path, including after a saved state is loaded.
        mMapRunOutdoor.SetType(mType);
        mMapRunOutdoor.SetTarget(mTarget);
        mMapRunOutdoor.SetSetting(mSetting);
        return START_STICKY;
    }
    /**
     * Tears down in the reverse order of onCreate; the static instance is cleared first so
     * getInstance returns null during teardown.
     */
    @Override
    public void onDestroy()
    {
        LogUtils.LogToFile(this, TAG, "onDestroy: RunOutdoorService");
        sService = null;
        if (Build.VERSION.SDK_INT >= 26) {
            stopForeground(true);
        }
        // If onCreate never finished, nothing was registered, and unregistering the receiver would
        // throw.
        if (!mInit) {
            super.onDestroy();
            return;
        }
        ReleaseWakeLock();
        DestroyWakLock();
        // The PendingIntent is rebuilt with the same action and request code 0 as in InitAlarm, so
        // it matches and cancels the repeating alarm.
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(PendingIntent.getBroadcast(this, 0, new Intent(WAKEUP), 0));
        }
        if (mTimerMetronome != null) {
            mTimerMetronome.cancel();
            mTimerMetronome = null;
        }
        mInit = false;
        mSportInit = false;
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        mMapRunOutdoor.RemoveListener(mMapListener);
        AudioPlayerManager.Release(mSportHintId);
        // The Timer has already been cancelled above, but a tick already in progress may still
        // hold this lock, so the pool is released under it.
        synchronized (mMetronomeIds) {
            for (Integer id : mMetronomeIds) {
                AudioPlayerManager.Release(id);
            }
            mSportHintId = -1;
            mMetronomeIds.clear();
        }
        // Must pair with registerReceiver in onCreate; the mInit check above ensures the receiver
        // was registered.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Counts down one step per second through chained Handler posts. Called with 4 it plays the 3,
     * 2 and 1 clips (N003, N002, N001), then at count 1 the "go" clip plus a clip for the sport
     * type, and one second later starts the sport in GaodeMap.
     */
    private void StartCountDown(final int count)
    {
        boolean isStart = false;

        // mType 2 and unknown codes add no start clip, so only the "go" clip plays.
        if (count == 1) {
            isStart = true;
            ArrayList<String> voices = new ArrayList<>();
            voices.add("voice/common/Eg_9_go.mp3");
            if (mType == 4) {
                voices.add("voice/walking/Rstart_climbing.mp3");
            } else if (mType == 3) {
                voices.add("voice/walking/Rstart_walking.mp3");
            } else if (mType == 7) {
                voices.add("voice/walking/Rstart_hiking.mp3");
            } else if (mType == 6) {
                voices.add("voice/walking/Rstart_tramping.mp3");
            } else if (mType == 1) {
                voices.add("voice/runoutdoor/Rstart_running.mp3");
            } else if (mType == 5) {
                voices.add("voice/bike/Rstart_cycling.mp3");
            }
            AudioPlayerManager.PlayVoice(mSportHintId, voices);
            // The metronome and music start only after the start clips finish; the callback clears
            // itself first so it fires only once.
            AudioPlayerManager.setAudioCallBack(() -> {
                AudioPlayerManager.setAudioCallBack(null);
                startMetronome();
                playBackgroundMusic();
            });
        } else {
            if (count == 2) {
                AudioPlayerManager.PlayVoice(mSportHintId, "voice/number/N001.mp3");
            } else if (count == 3) {
                AudioPlayerManager.PlayVoice(mSportHintId, "voice/number/N002.mp3");
            } else {
                AudioPlayerManager.PlayVoice(mSportHintId, "voice/number/N003.mp3");
            }
        }

        // Starting the sport resets the GPS counter so UpdateGpsSignal gets its five-tick grace
        // period again.
        if (isStart) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mMapRunOutdoor.StartSport();
                    mIsGpsLost = 0;
                }
            }, 1000);
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    StartCountDown(count - 1);
                }
            }, 1000);
        }
    }

    /**
     * Cancels any running metronome and starts a new one only while GaodeMap reports the sport
     * started, for mType 1, with the metronome on and a positive beat rate. Because every call
     * re-evaluates, calling it after a pause just stops the beats.
     */
    private void startMetronome() {
        if (mTimerMetronome != null) {
            mTimerMetronome.cancel();
            mTimerMetronome = null;
        }
        if (mMapRunOutdoor != null && mMapRunOutdoor.GetIsStart()) {
            if (mSetting != null && mType == 1 && mSetting.metronome
                    && mSetting.meter > 0) {
                mTimerMetronome = new Timer();
                // One tick every 60000 / meter ms with no initial delay; for example meter 180
                // gives a tick every 333 ms. Integer division means beat rates above 60000 give a
                // period of 0, which Timer.schedule rejects.
                mTimerMetronome.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        int id;
                        synchronized (mMetronomeIds) {
                            // Slots are filled lazily: when the index reaches the end of the pool
                            // a new player is created and appended, otherwise the existing one is
                            // reused.
                            if (mMetronomeIdIdx >= mMetronomeIds.size()) {
                                id = AudioPlayerManager.CreateAudioPlay(false, false);
                                mMetronomeIdIdx = mMetronomeIds.size();
                                mMetronomeIds.add(id);
                            } else {
                                id = mMetronomeIds.get(mMetronomeIdIdx);
                            }
                            AudioPlayerManager.PlayVoice(id, "voice/course/Etimer.mp3");
                            mMetronomeIdIdx += 1;
                            if (mMetronomeIdIdx >= 5) {
                                mMetronomeIdIdx = 0;
                            }
                        }
                    }
                }, 0, 60000 / mSetting.meter);
            }
        }
    }

    /**
     * Appends the clip names that speak number, reading digits from the thousands place down.
     * Example for 125: N100 then N025. For 305: N003, hundred, one N000 for the zero tens, then
     * N005. With point true, the fraction is rounded to two places: 3.25 gives N003, 0.2 and N005.
     * Values above 10000 are split off and spoken first, followed by the ten_thousand clip.
     */
    private void GetNumberVoice(ArrayList<String> list, float number, boolean point)
    {
        ArrayList<String> temp = new ArrayList<>();
        int i = (int) number;
        float dot = number - i;
        boolean isAdd = false;

        // The ten-thousands part is spoken by a recursive call with point false, which appends the
        // ten_thousand clip; for example, 12345 becomes N001, ten_thousand, then 2345.
        if (i > 10000) {
            int value = i / 10000;
            GetNumberVoice(temp, value, false);
            i = i % 10000;
            isAdd = true;
        }
        // j walks 1000, 100, 10, 1; once the remainder is below 100 it is spoken by one clip and
        // the loop stops.
        for (int j = 1000; j > 0; j /= 10) {
            if (i >= j) {
                if (j < 100) {
                    if (j == 10) {
                        // A teen that follows a higher place uses the underscore form (115 gives
                        // N100 then _15); on its own, 15 becomes N015.
                        if (i < 20 && !temp.isEmpty()) {
                            temp.add(String.format(Locale.getDefault(), "%s_%d.mp3", "voice/number/", i));
                        } else {
                            temp.add(String.format(Locale.getDefault(), "%sN0%02d.mp3", "voice/number/", i));
                        }
                    } else {
                        temp.add(String.format(Locale.getDefault(), "%sN0%02d.mp3", "voice/number/", i));
                    }
                    break;
                }
                // The digit at place j: 1 uses its own clip for 1000 or 100, 2 uses the
                // doubled-name form (2000 gives 2_2 and thousand), and 3 to 9 use N00 plus the
                // digit followed by thousand or hundred.
                int value = i / j;
                if (value == 1) {
                    if (j == 1000) {
                        temp.add("voice/number/1000.mp3");
                    } else if (j == 100) {
                        temp.add("voice/number/N100.mp3");
                    }
                } else {
                    if (value < 3) {
                        temp.add(String.format(Locale.getDefault(), "%s%d_%d.mp3", "voice/number/", value, value));
                    } else {
                        temp.add(String.format(Locale.getDefault(), "%sN00%d.mp3", "voice/number/", value));
                    }
                    if (j == 1000) {
                        temp.add("voice/number/thousand.mp3");
                    } else if (j == 100) {
                        temp.add("voice/number/hundred.mp3");
                    }
                }
                isAdd = true;
            } else if (isAdd) {
                temp.add("voice/number/N000.mp3");
                isAdd = false;
            }
            // Drops the place just handled from i; when i was below j this leaves i unchanged.
            i = i - (i / j) * j;
        }
        if (temp.isEmpty()) {
            temp.add("voice/number/N000.mp3");
        }
        // Zero, or any value with no non-zero place, still needs a clip, so N000 is added before
        // this check is reached.
        if (!point) {
            temp.add("voice/number/ten_thousand.mp3");
            list.addAll(temp);
            return;
        }
        // Adding 0.5 rounds to the nearest hundredth: 0.25 gives 25. The tenths digit picks a
        // "0.d" clip and a non-zero hundredths digit adds N00d; the loop runs at most once because
        // k drops from 1 to 0.
        int value = (int) (dot * 100 + 0.5f);
        if (value > 0) {
            temp.add(String.format(Locale.getDefault(), "voice/number/0.%d.mp3", value / 10));
            int k = 1;
            value = value - value / 10 * 10;
            while (k > 0 && value != 0) {
                temp.add(String.format(Locale.getDefault(), "voice/number/N00%d.mp3", value / k));
                value = value - value / k * k;
                k = k / 10;
            }
        }
        list.addAll(temp);
    }

    /**
     * Runs on each location update and reads the totals from GaodeMap rather than from the
     * location passed in. It handles distance goals (target types 0 and 4), calorie goals (type 2)
     * and the distance record.
     */
    private void UpdateDis(AMapLocation location)
    {
        SportRunoutData data = mMapRunOutdoor.GetRunInfos();
        float dis = data.distance;

        if (mTarget != null && !mIsTargetComplete) {
            // The half-way and near-finish prompts go in order through mIsTargetPro 0 → 1 → 2 and
            // are checked with else-if, so each update advances at most one stage; completion is
            // checked separately and can play in the same update.
            if (mTarget.targetType == 0
                    || mTarget.targetType == 4) {
                // numDis is compared to the GaodeMap distance, so both share a unit; for a 5000
                // target the half-way prompt fires at 2500.
                if (mIsTargetPro == 0 && dis >= (float) mTarget.numDis / 2) {
                    mIsTargetPro = 1;
                    ArrayList<String> voices = new ArrayList<>();
                    voices.add("voice/common/Rprompt.mp3");
                    voices.add("voice/runoutdoor/Rgoal_half_distance_timecost.mp3");

                    // Active time is the sum of the recorded segments, with the open segment
                    // measured up to the server clock, then converted from ms to whole seconds.
                    // Example: a closed 600000 ms segment plus an open one started 300000 ms ago
                    // gives 900 s, spoken as "15 minutes"; zero parts are skipped.
                    long time = 0;
                    for (SportRunoutData.RunOutdoorData itr : data.datas) {
                        if (itr.endTime != 0) {
                            time += (itr.endTime - itr.startTime);
                        } else {
                            time += (DateUtils.GetCurServerDate() - itr.startTime);
                        }
                    }
                    time = time / 1000;
                    int hour = (int) (time / 3600);
                    int minute = (int) (time % 3600 / 60);
                    int second = (int) (time % 60);
                    if (hour > 0) {
                        GetNumberVoice(voices, hour, true);
                        voices.add("voice/common/Rhours.mp3");
                    }
                    if (minute > 0) {
                        GetNumberVoice(voices, minute, true);
                        voices.add("voice/common/Rminutes.mp3");
                    }
                    if (second > 0) {
                        GetNumberVoice(voices, second, true);
                        voices.add("voice/common/Rseconds.mp3");
                    }
                    voices.add("voice/common/Rcheer_1.mp3");
                    AudioPlayerManager.PlayVoice(mSportHintId, voices);
                } else if (mIsTargetPro == 1 && mTarget.numDis - dis <= 500 && mTarget.numDis > 1500) {
                    mIsTargetPro = 2;
                    ArrayList<String> voices = new ArrayList<>();
                    voices.add("voice/common/Rprompt.mp3");
                    voices.add("voice/runoutdoor/Rgoal_last500_distance.mp3");
                    AudioPlayerManager.PlayVoice(mSportHintId, voices);
                }

                // Also applies when the distance overshoots the target. mIsTargetComplete stops
                // all later goal prompts, including the calorie and pace branches.
                if (dis >= mTarget.numDis) {
                    mIsTargetComplete = true;
                    ArrayList<String> voices = new ArrayList<>();
                    voices.add("voice/common/Rprompt.mp3");
                    if (mType == 5) {
                        voices.add("voice/bike/Rcycled_distance.mp3");
                    } else if (mType == 4 || mType == 3) {
                        voices.add("voice/walking/Rwalked_distance.mp3");
                    } else if (mType == 6 || mType == 7) {
                        voices.add("voice/walking/Rwalked_distance.mp3");
                    } else {
                        voices.add("voice/runoutdoor/Rrunned_distance.mp3");
                    }
                    // Above 1000 the distance is spoken in km with two decimals through
                    // GetNumberVoice (2345 gives 2.35 km); otherwise it is truncated to whole
                    // meters.
                    if (dis > 1000) {
                        GetNumberVoice(voices, dis / 1000, true);
                        voices.add("voice/common/Rkm.mp3");
                    } else {
                        GetNumberVoice(voices, (int) dis, true);
                        voices.add("voice/common/Rmeter.mp3");
                    }
                    voices.add("voice/runoutdoor/Rgoal_complete_timecost.mp3");

                    long time = 0;
                    for (SportRunoutData.RunOutdoorData itr : data.datas) {
                        if (itr.endTime != 0) {
                            time += (itr.endTime - itr.startTime);
                        } else {
                            time += (DateUtils.GetCurServerDate() - itr.startTime);
                        }
                    }
                    time = time / 1000;
                    int hour = (int) (time / 3600);
                    int minute = (int) (time % 3600 / 60);
                    int second = (int) (time % 60);
                    if (hour > 0) {
                        GetNumberVoice(voices, hour, true);
                        voices.add("voice/common/Rhours.mp3");
                    }
                    if (minute > 0) {
                        GetNumberVoice(voices, minute, true);
                        voices.add("voice/common/Rminutes.mp3");
                    }
                    if (second > 0) {
                        GetNumberVoice(voices, second, true);
                        voices.add("voice/common/Rseconds.mp3");
                    }
                    AudioPlayerManager.PlayVoice(mSportHintId, voices);
                }
            } else if (mTarget.targetType == 2) {
                // Calorie thresholds are half and three-quarters of numBurning; for example, a 400
                // target prompts at 200 and at 300, then completes at 400.
                if (mIsTargetPro == 0 && data.burning >= mTarget.numBurning / 2.0f) {
                    mIsTargetPro = 1;
                    ArrayList<String> voices = new ArrayList<>();
                    voices.add("voice/common/Rprompt.mp3");
                    voices.add("voice/runoutdoor/Rgoal_half_calorie.mp3");
                    voices.add("voice/common/Rcheer_1.mp3");
                    AudioPlayerManager.PlayVoice(mSportHintId, voices);
                } else if (mIsTargetPro == 1 && data.burning >= mTarget.numBurning * 3.0f / 4.0f) {
                    mIsTargetPro = 2;
                    ArrayList<String> voices = new ArrayList<>();
                    voices.add("voice/common/Rprompt.mp3");
                    voices.add("voice/runoutdoor/Rgoal_three_quarters_calorie.mp3");
                    AudioPlayerManager.PlayVoice(mSportHintId, voices);
                }
                // Completion for a calorie goal speaks the sport clip, the active time and the
                // calories burned, computed the same way as the distance completion.
                if (data.burning >= mTarget.numBurning) {
                    mIsTargetComplete = true;
                    ArrayList<String> voices = new ArrayList<>();
                    voices.add("voice/common/Rprompt.mp3");
                    if (mType == 5) {
                        voices.add("voice/bike/Rcycled_distance.mp3");
                    } else if (mType == 4 || mType == 3) {
                        voices.add("voice/walking/Rwalked_distance.mp3");
                    } else if (mType == 6 || mType == 7) {
                        voices.add("voice/walking/Rwalked_distance.mp3");
                    } else {
                        voices.add("voice/runoutdoor/Rrunned_distance.mp3");
                    }
                    long time = 0;
                    for (SportRunoutData.RunOutdoorData itr : data.datas) {
                        if (itr.endTime != 0) {
                            time += (itr.endTime - itr.startTime);
                        } else {
                            time += (DateUtils.GetCurServerDate() - itr.startTime);
                        }
                    }
                    time = time / 1000;
                    int hour = (int) (time / 3600);
                    int minute = (int) (time % 3600 / 60);
                    int second = (int) (time % 60);
                    if (hour > 0) {
                        GetNumberVoice(voices, hour, true);
                        voices.add("voice/common/Rhours.mp3");
                    }
                    if (minute > 0) {
                        GetNumberVoice(voices, minute, true);
                        voices.add("voice/common/Rminutes.mp3");
                    }
                    if (second > 0) {
                        GetNumberVoice(voices, second, true);
                        voices.add("voice/common/Rseconds.mp3");
                    }
                    voices.add("voice/runoutdoor/Rgoal_complete_caloriecost.mp3");
                    GetNumberVoice(voices, data.burning, true);
                    voices.add("voice/runoutdoor/Rcalorie.mp3");
                    voices.add("voice/runoutdoor/Rgoal_complete.mp3");
                    AudioPlayerManager.PlayVoice(mSportHintId, voices);
                }
            }
        }
        // Fires once per session as soon as the distance exceeds the stored best1; a best1 of zero
        // or less means there is no record yet, so no prompt plays.
        if (!mIsBreakDis && mStaData != null && mStaData.best1 > 0 && mStaData.best1 < dis) {
            mIsBreakDis = true;
            ArrayList<String> voices = new ArrayList<>();
            voices.add("voice/common/Rprompt.mp3");
            if (mType == 1) {
                voices.add("voice/runoutdoor/Rbreak_running_record_distance.mp3");
            } else if (mStaType == 2) {
                voices.add("voice/walking/Rbreak_walking_record_distance.mp3");
            } else if (mStaType == 3) {
                voices.add("voice/bike/Rbreak_cycling_record_distance.mp3");
            }
            voices.add("voice/common/Rcheer_1.mp3");
            AudioPlayerManager.PlayVoice(mSportHintId, voices);
        }
    }

    /**
     * Called on each GaodeMap timer tick. It collects every prompt due at the current elapsed
     * second into one voice list so they play back to back, and then saves progress.
     */
    private void UpdateTime()
    {
        // Nothing runs while the sport is paused or before it starts, so pauses add neither
        // prompts nor saves.
        if (!mMapRunOutdoor.GetIsStart()) {
            return;
        }

        SportRunoutData data = mMapRunOutdoor.GetRunInfos();
        // Same active-time sum as in UpdateDis, here kept in seconds for all the checks below.
        long time = 0;
        for (SportRunoutData.RunOutdoorData itr : data.datas) {
            if (itr.endTime != 0) {
                time += (itr.endTime - itr.startTime);
            } else {
                time += (DateUtils.GetCurServerDate() - itr.startTime);
            }
        }
        time = time / 1000;
        ArrayList<String> voices = new ArrayList<>();
        if (mTarget != null && mTarget.targetType == 1 && !mIsTargetComplete) {
            // numDur is compared with seconds; for a 1800 target the half-way prompt plays at 900
            // s and the last-five-minutes prompt at 1500 s.
            if (mIsTargetPro == 0 && time >= mTarget.numDur / 2) {
                mIsTargetPro = 1;
                voices.add("voice/common/Rprompt.mp3");
                voices.add("voice/runoutdoor/Rgoal_half_time.mp3");
                voices.add("voice/common/Rcheer_1.mp3");
            } else if (mIsTargetPro == 1 && mTarget.numDur - time <= 300 && mTarget.numDur > 600) {
                mIsTargetPro = 2;
                voices.add("voice/common/Rprompt.mp3");
                voices.add("voice/runoutdoor/Rgoal_last5min_time.mp3");
            }
            // On completion it speaks the elapsed time and the calories burned, truncated to whole
            // calories, and sets mIsTargetComplete so the goal is only announced once.
            if (time >= mTarget.numDur) {
                voices.add("voice/common/Rprompt.mp3");
                if (mType == 5) {
                    voices.add("voice/bike/Rcycled_distance.mp3");
                } else if (mType == 4 || mType == 3) {
                    voices.add("voice/walking/Rwalked_distance.mp3");
                } else if (mType == 6 || mType == 7) {
                    voices.add("voice/walking/Rwalked_distance.mp3");
                } else {
                    voices.add("voice/runoutdoor/Rrunned_distance.mp3");
                }
                int hour = (int) (time / 3600);
                int minute = (int) (time % 3600 / 60);
                int second = (int) (time % 60);
                if (hour > 0) {
                    GetNumberVoice(voices, hour, true);
                    voices.add("voice/common/Rhours.mp3");
                }
                if (minute > 0) {
                    GetNumberVoice(voices, minute, true);
                    voices.add("voice/common/Rminutes.mp3");
                }
                if (second > 0) {
                    GetNumberVoice(voices, second, true);
                    voices.add("voice/common/Rseconds.mp3");
                }
                voices.add("voice/runoutdoor/Rgoal_complete_caloriecost.mp3");
                GetNumberVoice(voices, (int) data.burning, true);
                voices.add("voice/runoutdoor/Rcalorie.mp3");
                voices.add("voice/runoutdoor/Rgoal_complete.mp3");
                mIsTargetComplete = true;
            }
        } else if (mTarget != null && (mTarget.targetType == 3 || mTarget.targetType == 4)) {
            // Pace goals compare the speed of the newest location in the latest segment; an empty
            // segment list or location list gives speed 0, which skips the pace checks.
            ArrayList<SportRunoutData.LocationData> list = data.datas.isEmpty() ? (new ArrayList<>()) : data.datas.get(data.datas.size() - 1).locations;
            float targetSpeed = 0;
            if (mTarget.numSpeed > 0) {
                // numSpeed is taken as seconds per km, matching its comparison with split seconds
                // in OnKmChange, so this is meters per second: 300 gives 3.33.
                targetSpeed = 1000.0f / mTarget.numSpeed;
            }
            float speed = list.isEmpty() ? 0 : list.get(list.size() - 1).speed;
            if (speed > 0 && targetSpeed > 0) {
                boolean have = false;
                // Prompts are tiered by elapsed second: every 120 s a gap of 20% or more, every 60
                // s a gap of 10% or more or being within 5%, and every 30 s a gap of 5% or more.
                // "have" keeps a coarser tier from being joined by a finer one on the same second.
                // Example at target 3.33 m/s: speed 4.1 at 120 s is at least 4.0, so Rpace0 plays.
                if (time % 120 == 0) {
                    voices.add("voice/common/Rprompt.mp3");
                    if (speed >= targetSpeed * 1.2f) {
                        voices.add("voice/pace_target/Rpace0.mp3");
                        have = true;
                    } else if (speed <= targetSpeed * 0.8f) {
                        voices.add("voice/pace_target/Rpace4.mp3");
                        have = true;
                    }
                }
                if (time % 60 == 0 && !have) {
                    voices.add("voice/common/Rprompt.mp3");
                    if (speed >= targetSpeed * 1.1f) {
                        voices.add("voice/pace_target/Rpace3.mp3");
                        have = true;
                    } else if (speed <= targetSpeed * 0.9f) {
                        voices.add("voice/pace_target/Rpace1.mp3");
                        have = true;
                    } else if (speed <= targetSpeed * 1.05f && speed >= targetSpeed * 0.95f) {
                        voices.add("voice/pace_target/Rpace2.mp3");
                        have = true;
                    }
                }
                if (time % 30 == 0 && !have) {
                    if (speed >= targetSpeed * 1.05f) {
                        voices.add("voice/pace_target/Rpace0fx.mp3");
                    } else if (speed <= targetSpeed * 0.95f) {
                        voices.add("voice/pace_target/Rpace1fx.mp3");
                    }
                }
            }
        }

        // Fires once when the elapsed seconds first exceed the stored best2 duration; a running
        // session uses the running clip whatever mStaType is.
        if (!mIsBreakTimeLen && mStaData != null && mStaData.best2 > 0 && mStaData.best2 < time) {
            mIsBreakTimeLen = true;
            voices.add("voice/common/Rprompt.mp3");
            if (mType == 1) {
                voices.add("voice/runoutdoor/Raudition_running.mp3");
            } else if (mStaType == 2) {
                voices.add("voice/walking/Raudition_walking.mp3");
            } else if (mStaType == 3) {
                voices.add("voice/bike/Raudition_cycling.mp3");
            }
        }

        // Every five minutes of active time measured from the last reminder; with both values at 0
        // the first reminder plays at 300 s.
        if (time - mLastBreatheRemindTime >= 5 * 60) {
            mLastBreatheRemindTime = time;
            voices.add("voice/common/Rprompt.mp3");
            voices.add("voice/common/Rbreathe_remind.mp3");
        }

        // Checked on whole minutes from the eighth minute on, and stops once a hint is spoken; if
        // no rule matches, it is checked again a minute later.
        if (!mIsStepAttitudeRemind && time >= 8 * 60 && time % 60 == 0) {
            StepAttitudeData data1 = mMapRunOutdoor.GetStepAttitudeDate();
            if (data1 != null && data1.GetDataSize() > 0)  {
                int totalStep = 0;
                int totalForce = 0;
                int totalStepTime = 0;
                int totalStepAngle = 0;
                int totalHandringAngle = 0;
                int totalType0Time = 0;
                int totalType1Time = 0;
                int totalType2Time = 0;
                int totalType3Time = 0;
                int totalType4Time = 0;
                // Force, step time and the two angles are weighted by step count, then divided by
                // the total steps. Example: 100 steps at force 180 and 300 at force 220 give 84000
                // / 400 = 210.
                for (StepAttitudeData.Data itr : data1.GetDatas()) {
                    totalStep += itr.stepNum;
                    totalForce += itr.stepNum * itr.force;
                    totalStepTime += itr.stepNum * itr.stepTime;
                    totalStepAngle += itr.stepNum * itr.stepAngle;
                    totalHandringAngle += itr.stepNum * itr.handringAngle;
                    if (itr.type == 0) {
                        totalType0Time += itr.timeLen;
                    } else if (itr.type == 1) {
                        totalType1Time += itr.timeLen;
                    } else if (itr.type == 2) {
                        totalType2Time += itr.timeLen;
                    } else if (itr.type == 3) {
                        totalType3Time += itr.timeLen;
                    } else if (itr.type == 4) {
                        totalType4Time += itr.timeLen;
                    }
                }

                int stepForce = totalStep > 0 ? (totalForce / totalStep) : 0;
                int stepTime = totalStep > 0 ? (totalStepTime / totalStep) : 0;
                int stepAngle = totalStep > 0 ? (totalStepAngle / totalStep) : 0;
                int handRingAngle = totalStep > 0 ?  (totalHandringAngle / totalStep) : 0;
                String resId = "";
                int totalTime = 0;
                if (totalStep > 0) {
                    // Types 1 to 3 are merged into one share. type4Per takes the rounding
                    // remainder, so the three shares always sum to 100.
                    totalType1Time += totalType2Time + totalType3Time;
                    totalTime = totalType0Time + totalType1Time + totalType4Time;
                    int type0Per = totalTime > 0 ? totalType0Time * 100 / totalTime : 0;
                    int type1Per = totalTime > 0 ? totalType1Time * 100 / totalTime : 0;
                    int type4Per = 100 - type0Per - type1Per;
                    int perMax = Math.max(type0Per, Math.max(type1Per, type4Per));
                    // Rules are checked in order and the first match wins: long step time, high
                    // force, step angle above 25 or below 5, ring angle above 140 or below 70, and
                    // finally type 4 having the largest share.
                    if (stepTime >= 300) {
                        resId = "voice/step_attitude/step_time_l.mp3";
                    } else if (stepForce >= 200) {
                        resId = "voice/step_attitude/step_force_l.mp3";
                    } else if (Math.abs(stepAngle) > 25) {
                        resId = "voice/step_attitude/step_angle_out_l.mp3";
                    } else if (Math.abs(stepAngle) < 5) {
                        resId = "voice/step_attitude/step_angle_out_s.mp3";
                    } else if (Math.abs(handRingAngle) > 140) {
                        resId = "voice/step_attitude/handring_food_l.mp3";
                    } else if (Math.abs(handRingAngle) < 70) {
                        resId = "voice/step_attitude/handring_food_s.mp3";
                    } else if (perMax == type4Per) {
                        resId = "voice/step_attitude/step_type3.mp3";
                    }
                }

                if (StringUtil.isValid(resId)) {
                    mIsStepAttitudeRemind = true;
                    voices.add("voice/common/Rprompt.mp3");
                    voices.add(resId);
                }
            }
        }
        if (!voices.isEmpty()) {
            AudioPlayerManager.PlayVoice(mSportHintId, voices);
        }

        // While sporting, progress is saved when more than ten seconds have passed since the last
        // save, and at second 1. The keys match what onStartCommand reads back, and the map state
        // is saved as a nested object.
        if (mMapRunOutdoor.GetIsSporting() && (time - mLastRecordTime > 10 || time == 1)) {
            mLastRecordTime = time;
            Map<String, Object> map = new HashMap<>();
            map.put("FragmentRunOutdoor.mMapRunOutdoor", mMapRunOutdoor.OnSaveState());
            map.put("FragmentRunOutdoor.mType", mType);
            map.put("FragmentRunOutdoor.mKMCount", mKMCount);
            map.put("FragmentRunOutdoor.mIsBreakDis", mIsBreakDis);
            map.put("FragmentRunOutdoor.mIsBreakTimeLen", mIsBreakTimeLen);
            map.put("FragmentRunOutdoor.mIsStepAttitudeRemind", mIsStepAttitudeRemind);
            map.put("FragmentRunOutdoor.mKMTime", mKMTime);
            map.put("FragmentRunOutdoor.mIsTargetPro", mIsTargetPro);
            map.put("FragmentRunOutdoor.mIsTargetComplete", mIsTargetComplete);
            map.put("FragmentRunOutdoor.mLastBreatheRemindTime", mLastBreatheRemindTime);
            map.put("type", 1);
            if (mTarget != null) {
                map.put("FragmentRunOutdoor.mTarget", mTarget.ToMap());
            }
            JSONObject json = new JSONObject(map);
            FileUtils.WriteToFile(this, "userData",StringUtil.MD5("SportRecord"),json.toString());
        }
    }

    /**
     * A repeating RTC_WAKEUP alarm every 60 s from now broadcasts WAKEUP. Each broadcast takes the
     * lock for 120 s, so while the screen is off the timed locks overlap and the CPU stays awake.
     * getSystemService is not null-checked here.
     */
    private void InitAlarm()
    {
        Intent intent;
        PendingIntent pendingIntent;
        intent = new Intent(WAKEUP);
        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, DateUtils.GetCurServerDate(), 60000, pendingIntent);
    }

    /**
     * Does nothing without the wake-lock permission, or when the lock already exists; callers must
     * handle a null mWakeLock.
     */
    private void InitWakeLock()
    {
        if (!PermissionUtils.CheckWakeLock(this)) {
            return;
        }
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getName());
                // Without reference counting, the many timed acquire calls do not stack: one
                // release, or the last timeout, frees the lock.
                mWakeLock.setReferenceCounted(false);
            }
        }
    }
    /**
     * Only drops the reference; onDestroy releases the lock first.
     */
    private void DestroyWakLock()
    {
        if (mWakeLock != null) {
            mWakeLock = null;
        }
    }
    /**
     * Takes the lock only while the screen is off; the timeout makes it release on its own even if
     * no later broadcast arrives.
     */
    private void AcquireWakeLock(long timeout)
    {
        if (mWakeLock != null && mIsScreenOff) {
            LogUtils.LogToFile(this, TAG, "call acquireWakeLock");
            mWakeLock.acquire(timeout);
        }
    }
    /**
     * Release is guarded by isHeld, since a lock whose timeout has passed is no longer held.
     */
    private void ReleaseWakeLock()
    {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * The first five ticks after a start only count up, as a grace period. After that the counter
     * holds 5 (signal ok) or 6 (lost), and a prompt plays only when the state changes. The first
     * check after the grace period starts from 5, so a good signal is not announced but a bad one
     * is.
     */
    private void UpdateGpsSignal()
    {
        if (mIsGpsLost < 5) {
            mIsGpsLost += 1;
            return;
        }

        // One satellite or none counts as lost; two or more count as restored.
        if (mMapRunOutdoor.GetSatellites() <= 1) {
            if (mIsGpsLost != 6) {
                ArrayList<String> voices = new ArrayList<>();
                voices.add("voice/common/Rprompt.mp3");
                voices.add("voice/common/Rgps_lost.mp3");
                AudioPlayerManager.PlayVoice(mSportHintId, voices);
            }
            mIsGpsLost = 6;
        } else {
            if (mIsGpsLost != 5) {
                ArrayList<String> voices = new ArrayList<>();
                voices.add("voice/common/Rprompt.mp3");
                voices.add("voice/common/Rgps_restore.mp3");
                AudioPlayerManager.PlayVoice(mSportHintId, voices);
            }
            mIsGpsLost = 5;
        }
    }

    /**
     * Screen off takes the wake lock and shows the lock screen; screen on clears the flag without
     * releasing the lock, which then expires on its timeout; WAKEUP renews the lock only while the
     * screen is off.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
                mIsScreenOff = true;
                StartLockActivity();
                AcquireWakeLock(120000);
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
                mIsScreenOff = false;
                StartLockActivity();
            } else if (intent.getAction().equals(WAKEUP)) {
                AcquireWakeLock(120000);
            } else if (intent.getAction().equals(MUSIC_CONTROL)) {
                // The default -1 for a missing "order" extra matches no case, so the broadcast is
                // ignored.
                switch (intent.getIntExtra("order", -1)) {
                case ORDER_PAUSE:
                    pauseBackgroundMusic();
                    break;
                case ORDER_PLAY:
                    playBackgroundMusic();
                    break;
                case ORDER_NEXT:
                    nextBackgroundMusic();
                    break;
                case ORDER_PRE:
                    preBackgroundMusic();
                    break;
                case ORDER_CHANGE_STATION:
                    changeStation();
                    break;
                case ORDER_SET_LISTENER:
                    setBackgroundMusicListener();
                    break;
                case ORDER_REMOVE_LISTENER:
                    removeBackgroundMusicListener();
                    break;
                }
            }
        }
    };

    /**
     * GaodeMap callbacks: location updates feed UpdateDis, kilometre marks feed the split prompts,
     * start and stop feed the resume and pause prompts, and each timer tick runs UpdateTime and
     * then UpdateGpsSignal.
     */
    private GaodeMap.Listener mMapListener = new GaodeMap.Listener() {
        @Override
        public void OnLocationChanged(AMapLocation amapLocation) {
            AMapLocation mapLocation;
            // UpdateDis takes a location argument, so a null from GaodeMap is swapped for an empty
            // AMapLocation before the call.
            if (amapLocation == null) {
                mapLocation = new AMapLocation("");
            } else {
                mapLocation = amapLocation;
            }
            UpdateDis(mapLocation);
        }
        // number is the distance in meters at the mark, split the seconds for the latest km, and
        // allTime the total seconds. Walking types speak distance, total time and the last km
        // time; running adds marathon clips, record and pace comparisons; cycling speaks only
        // every disRemind km.
        @Override
        public void OnKmChange(int number, int split, int allTime) {
            // When a distance goal ends exactly at this mark, the announcement is skipped, since
            // UpdateDis already plays the goal-completion prompt for that distance.
            if (mTarget != null && mTarget.targetType == 0 && mTarget.numDis == number) {
                return;
            }
            ArrayList<String> voices = new ArrayList<>();
            if (mType == 3 || mType == 4 || mType == 6 || mType == 7) {
                voices.add("voice/common/Rprompt.mp3");
                voices.add("voice/walking/Rwalked_distance.mp3");
                GetNumberVoice(voices, number / 1000, true);
                voices.add("voice/common/Rkm.mp3");
                voices.add("voice/common/Rtimecost.mp3");
                int hour = allTime / 3600;
                int minute = allTime % 3600 / 60;
                int second = allTime % 60;
                if (hour > 0) {
                    GetNumberVoice(voices, hour, true);
                    voices.add("voice/common/Rhours.mp3");
                }
                if (minute > 0) {
                    GetNumberVoice(voices, minute, true);
                    voices.add("voice/common/Rminutes.mp3");
                }
                if (second > 0) {
                    GetNumberVoice(voices, second, true);
                    voices.add("voice/common/Rseconds.mp3");
                }

                int next = number / 1000;
                // The last-km time is only spoken from the second kilometre on, when there is a
                // positive split.
                if (next > 1 && split > 0) {
                    voices.add("voice/common/Rrecent_1km_timecost.mp3");

                    hour = split / 3600;
                    minute = split % 3600 / 60;
                    second = split % 60;
                    if (hour > 0) {
                        GetNumberVoice(voices, hour, true);
                        voices.add("voice/common/Rhours.mp3");
                    }
                    if (minute > 0) {
                        GetNumberVoice(voices, minute, true);
                        voices.add("voice/common/Rminutes.mp3");
                    }
                    if (second > 0) {
                        GetNumberVoice(voices, second, true);
                        voices.add("voice/common/Rseconds.mp3");
                    }
                }
                voices.add("voice/common/Rcheer_1.mp3");
                mLastRemindSpeed = split;
            } else if (mType != 5) {
                voices.add("voice/common/Rprompt.mp3");
                // The two marathon distances replace the usual "ran N km" clip; every other mark
                // speaks number/1000 km.
                if (number == 21097) {
                    voices.add("voice/runoutdoor/Rhalf_marathon_distance.mp3");
                } else if (number == 42195) {
                    voices.add("voice/runoutdoor/Rfull_marathon_distance.mp3");
                } else {
                    voices.add("voice/runoutdoor/Rrunned_distance.mp3");
                    GetNumberVoice(voices, number / 1000, true);
                    voices.add("voice/common/Rkm.mp3");
                }
                voices.add("voice/common/Rtimecost.mp3");
                int hour = allTime / 3600;
                int minute = allTime % 3600 / 60;
                int second = allTime % 60;
                if (hour > 0) {
                    GetNumberVoice(voices, hour, true);
                    voices.add("voice/common/Rhours.mp3");
                }
                if (minute > 0) {
                    GetNumberVoice(voices, minute, true);
                    voices.add("voice/common/Rminutes.mp3");
                }
                if (second > 0) {
                    GetNumberVoice(voices, second, true);
                    voices.add("voice/common/Rseconds.mp3");
                }

                int next = number / 1000;
                if (next > 1 && split > 0) {
                    voices.add("voice/common/Rrecent_1km_timecost.mp3");
                    hour = split / 3600;
                    minute = split % 3600 / 60;
                    second = split % 60;
                    if (hour > 0) {
                        GetNumberVoice(voices, hour, true);
                        voices.add("voice/common/Rhours.mp3");
                    }
                    if (minute > 0) {
                        GetNumberVoice(voices, minute, true);
                        voices.add("voice/common/Rminutes.mp3");
                    }
                    if (second > 0) {
                        GetNumberVoice(voices, second, true);
                        voices.add("voice/common/Rseconds.mp3");
                    }
                }

                // Only one of these clips plays per mark, in this order: 5 km time record, 10 km,
                // half and full marathon records, fastest split (which also updates best3 in
                // memory), pace-goal comparison, and finally a comparison with the previous split.
                if (next == 5 && mStaData != null && mStaData.best4 > 0 && mStaData.best4 > allTime)  {
                    voices.add("voice/runoutdoor/Rbreak_record_5km.mp3");
                    voices.add("voice/common/Rcheer_1.mp3");
                } else if (next == 10 && mStaData != null && mStaData.best5 > 0 && mStaData.best5 > allTime) {
                    voices.add("voice/runoutdoor/Rbreak_record_10km.mp3");
                    voices.add("voice/common/Rcheer_1.mp3");
                } else if (number == 21097 && mStaData != null && mStaData.best6 > 0 && mStaData.best6 > allTime) {
                    voices.add("voice/runoutdoor/Rbreak_record_half_marathon.mp3");
                    voices.add("voice/common/Rcheer_1.mp3");
                } else if (number == 42195 && mStaData != null && mStaData.best7 > 0 && mStaData.best7 > allTime) {
                    voices.add("voice/runoutdoor/Rbreak_record_marathon.mp3");
                    voices.add("voice/common/Rcheer_1.mp3");
                } else if (split > 0 && mStaData != null && mStaData.best3 > 0 && mStaData.best3 > split) {
                    mStaData.best3 = split;
                    voices.add("voice/runoutdoor/Rbreak_record_pace.mp3");
                    voices.add("voice/common/Rcheer_1.mp3");
                } else if (mTarget != null && mTarget.numSpeed > 0 && (mTarget.targetType == 3 ||
                        mTarget.targetType == 4)) {
                    // Positive means the split beat the target pace. Example: target 300 and split
                    // 280 give 20, so RpaceCross1 plays followed by "20 seconds"; a gap within 10
                    // s plays RpaceCross3 with no number.
                    int cha = mTarget.numSpeed - split;
                    if (cha > 10) {
                        voices.add("voice/pace_target/RpaceCross1.mp3");
                    } else if (cha < -10){
                        voices.add("voice/pace_target/RpaceCross2.mp3");
                    } else {
                        voices.add("voice/pace_target/RpaceCross3.mp3");
                    }
                    cha = Math.abs(cha);
                    if (cha > 10) {
                        hour = cha / 3600;
                        minute = cha % 3600 / 60;
                        second = cha % 60;
                        if (hour > 0) {
                            GetNumberVoice(voices, hour, true);
                            voices.add("voice/common/Rhours.mp3");
                        }
                        if (minute > 0) {
                            GetNumberVoice(voices, minute, true);
                            voices.add("voice/common/Rminutes.mp3");
                        }
                        if (second > 0) {
                            GetNumberVoice(voices, second, true);
                            voices.add("voice/common/Rseconds.mp3");
                        }
                    }
                    voices.add("voice/common/Rcheer_1.mp3");
                } else if (next > 1 && split > 0) {
                    // A lower split is faster. Example: previous 360 and current 300 give 360 ≥
                    // 300 × 1.2, so Rpace0_1 plays; a split at least 5% or 20% slower picks Rpace1
                    // or Rpace4_1.
                    if (mLastRemindSpeed > 0) {
                        if (mLastRemindSpeed >= split * 1.2) {
                            voices.add("voice/pace_target/Rpace0_1.mp3");
                        } else if (mLastRemindSpeed >= split * 1.05) {
                            voices.add("voice/pace_target/Rpace3.mp3");
                        } else if (split >= mLastRemindSpeed * 1.2) {
                            voices.add("voice/pace_target/Rpace4_1.mp3");
                        } else if (split >= mLastRemindSpeed * 1.05) {
                            voices.add("voice/pace_target/Rpace1.mp3");
                        } else {
                            voices.add("voice/common/Rcheer_1.mp3");
                        }
                    } else {
                        voices.add("voice/common/Rcheer_1.mp3");
                    }
                } else {
                    voices.add("voice/common/Rcheer_1.mp3");
                }
                mLastRemindSpeed = split;
            } else {
                // Cycling sums each km split and reports every disRemind km. Example: with
                // disRemind 5, the report at 10 km speaks the total time and the 5-km time in
                // mKMTime, then resets it to 0.
                mKMTime += split;
                // A disRemind of 0 turns cycling reports off and also keeps the modulo below from
                // dividing by zero.
                if (mSetting != null && mSetting.disRemind != 0 && (number / 1000) % mSetting.disRemind == 0) {
                    voices.add("voice/common/Rprompt.mp3");
                    voices.add("voice/bike/Rcycled_distance.mp3");
                    GetNumberVoice(voices, number / 1000, true);
                    voices.add("voice/common/Rkm.mp3");
                    voices.add("voice/common/Rtimecost.mp3");
                    int hour = allTime / 3600;
                    int minute = allTime % 3600 / 60;
                    int second = allTime % 60;
                    if (hour > 0) {
                        GetNumberVoice(voices, hour, true);
                        voices.add("voice/common/Rhours.mp3");
                    }
                    if (minute > 0) {
                        GetNumberVoice(voices, minute, true);
                        voices.add("voice/common/Rminutes.mp3");
                    }
                    if (second > 0) {
                        GetNumberVoice(voices, second, true);
                        voices.add("voice/common/Rseconds.mp3");
                    }

                    // The interval clip only exists for 1, 2, 5, 10 and 20 km; any other disRemind
                    // speaks the time with no interval clip.
                    if (number / 1000 > 1 && mKMTime > 0) {
                        if (mSetting.disRemind == 1) {
                            voices.add("voice/bike/Rrecent_1km.mp3");
                        } else if (mSetting.disRemind == 2){
                            voices.add("voice/bike/Rrecent_2km.mp3");
                        } else if (mSetting.disRemind == 5){
                            voices.add("voice/bike/Rrecent_5km.mp3");
                        } else if (mSetting.disRemind == 10){
                            voices.add("voice/bike/Rrecent_10km.mp3");
                        } else if (mSetting.disRemind == 20){
                            voices.add("voice/bike/Rrecent_20km.mp3");
                        }
                        voices.add("voice/common/Rtimecost.mp3");
                        hour = mKMTime / 3600;
                        minute = mKMTime % 3600 / 60;
                        second = mKMTime % 60;
                        if (hour > 0) {
                            GetNumberVoice(voices, hour, true);
                            voices.add("voice/common/Rhours.mp3");
                        }
                        if (minute > 0) {
                            GetNumberVoice(voices, minute, true);
                            voices.add("voice/common/Rminutes.mp3");
                        }
                        if (second > 0) {
                            GetNumberVoice(voices, second, true);
                            voices.add("voice/common/Rseconds.mp3");
                        }
                    }
                    voices.add("voice/common/Rcheer_1.mp3");
                    mLastRemindSpeed = mKMTime;
                    mKMTime = 0;
                }
            }
            if (!voices.isEmpty()) {
                AudioPlayerManager.PlayVoice(mSportHintId, voices);
            }
        }
        // The first call after a countdown or fresh begin only marks the sport started; later
        // calls are resumes after a pause and play the resume clip, restart the music when it
        // ends, and restart the metronome.
        @Override
        public void OnStart() {
            if (!mIsStart) {
                mIsStart = true;
                return;
            }
            ArrayList<String> voices = new ArrayList<>();
            voices.add("voice/common/Rresume.mp3");
            AudioPlayerManager.PlayVoice(mSportHintId, voices);
            AudioPlayerManager.setAudioCallBack(new AudioPlayerManager.CallBack() {
                @Override
                public void onCompletion() {
                    playBackgroundMusic();
                }
            });
            startMetronome();
        }
        // Ignored before the first start. After the pause clip finishes the music is paused;
        // calling startMetronome here cancels the beat timer and does not restart it if GaodeMap
        // no longer reports the sport started.
        @Override
        public void OnStop() {
            if (!mIsStart) {
                return;
            }
            ArrayList<String> voices = new ArrayList<>();
            voices.add("voice/common/Rpause.mp3");
            AudioPlayerManager.PlayVoice(mSportHintId, voices);
            AudioPlayerManager.setAudioCallBack(new AudioPlayerManager.CallBack() {
                @Override
                public void onCompletion() {
                    AudioPlayerManager.setAudioCallBack(null);
                    pauseBackgroundMusic();
                }
            });
            startMetronome();
        }
        // The per-tick driver for all time-based prompts and the GPS state.
        @Override
        public void OnTimer() {
            UpdateTime();
            UpdateGpsSignal();
        }
    };
    /**
     * Reacts to LogicSport updates: on success it reloads the settings or records for the current
     * sport kind, and it reapplies the voice volume.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void OnSportSettingUpdate(int errCode, String errStr) {
            if (errCode != 0) {
                return;
            }
            mSetting = LogicMgr.Get(LogicSport.class).GetSportSetting().get(mStaType);
            startMetronome();
            mMapRunOutdoor.SetSetting(mSetting);
            if (mSetting != null) {
                mMapRunOutdoor.SetAutoStop(mSetting.autoStop);
                // The old hint player is always released and the id set to -1 first, so with voice
                // off no prompt player remains.
                AudioPlayerManager.Release(mSportHintId);
                mSportHintId = -1;
                if (mSetting.voice) {
                    mSportHintId = AudioPlayerManager.CreateAudioPlay(true, false);
                    VoiceSetting voiceSetting = LogicMgr.Get(LogicSport.class).GetVoiceSetting().get(0);
                    AudioPlayerManager.SetVolume(mSportHintId, voiceSetting.volume);
                }
            } else {
                AudioPlayerManager.Release(mSportHintId);
                mSportHintId = AudioPlayerManager.CreateAudioPlay(true, false);
                VoiceSetting voiceSetting = LogicMgr.Get(LogicSport.class).GetVoiceSetting().get(0);
                AudioPlayerManager.SetVolume(mSportHintId, voiceSetting.volume);
            }
        }
        // Record prompts compare against the refreshed records from here on; a nonzero errCode
        // keeps the old records.
        @Override
        public void UpdateStatisticSportRet(int errCode, String errStr) {
            if (errCode != 0) {
                return;
            }
            mStaData = LogicMgr.Get(LogicSport.class).GetSportDataStatistic().get(mStaType);
        }
        // Only the first voice setting's volume is applied, and only when it exists.
        @Override
        public void OnVoiceSettingUpdate() {
            VoiceSetting voiceSetting = LogicMgr.Get(LogicSport.class).GetVoiceSetting().get(0);
            if (voiceSetting != null) {
                AudioPlayerManager.SetVolume(mSportHintId, voiceSetting.volume);
            }
            VoiceSetting voiceSetting1 = LogicMgr.Get(LogicSport.class).GetVoiceSetting().get(1);
        }
        @Override
        public void OnGetSysTime(String systemTime) {

        }
    };
    /**
     * GaodeMap instance captured in onCreate; all tracking totals, sport state and saved map state
     * come from it.
     */
    private GaodeMap mMapRunOutdoor;

    public String getCurrentPlayingMusicName() {
        return "";
    }
    public boolean isPlayingBackgroundMusic() {
        return false;
    }
    public void setBackgroundMusicCallback(SportWithMusicManager.Callback callback) {

    }

    private void setBackgroundMusicListener() {

    }

    private void removeBackgroundMusicListener() {

    }

    private void playBackgroundMusic() {

    }
    private void pauseBackgroundMusic() {

    }

    private void preBackgroundMusic() {

    }

    private void nextBackgroundMusic() {

    }

    private void changeStation() {

    }
}
