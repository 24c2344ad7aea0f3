/*
 * Runs the app's background paths under Robolectric against a backend server started per test:
 * push delivery through MeizuTestReceiver, MainActivity's timer-driven refreshes, plan reminder
 * alarms, the connectivity broadcast and the uncaught-exception handler. Whether the app counts as
 * in front is faked by onTop, which replaces the ActivityManager's running tasks with one whose
 * top activity lies in the given package. pushTapped chains a push, its notification, the tap and
 * a new process through splash into a built MainActivity, and fire sends a recorded alarm's
 * PendingIntent and then settles. Setup and teardown both call StartDriver.newProcess, so the
 * static login flag, token and credential state do not carry between tests.
 */
package com.ixtetec.ixtetec.activity;

import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.shownFragment;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.Store;
import com.ixtetec.backend.SysArea;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.AliyunStsData;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetFind;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.other.localnotification.LocalNotificationManager;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.receiver.MeizuTestReceiver;
import com.ixtetec.ixtetec.service.LocalNotificationService;
import com.ixtetec.ixtetec.view.ChatFragment;
import com.ixtetec.ixtetec.view.MessageFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What runs beside the screens: pushes (the Meizu channel and the screen a push names), the main
 * screen's refreshes, plan reminders, connectivity returning and crash logs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartBackgroundTest {
    private static final String TEL = "13800138000";
    private static final String PWD = "secret1";
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        StartDriver.newProcess();
        server = AppDriver.startBackend();
    }

    @After
    public void stop() throws Exception {
        // Teardown resets the statics as well, so a login or token from this test does not reach
        // the next test in the JVM.
        StartDriver.newProcess();
        AppDriver.stopBackend(server);
    }

    /** The task on top of the device: the app's main screen, or the launcher's. */
    private void onTop(String packageName) {
        // The shadow then reports exactly this one task, so the app sees the given package on top;
        // the .Top class name only fills the component.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Top");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private List<Notification> notifications() {
        // Tests compare this list's size before and after an event and read its last entry as the
        // newly posted notification.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** A push as the Meizu channel delivers it to the app, tapped; the app starts from its launcher. */
    private ActivityController<MainActivity> pushTapped(String title, String extraKey, String extraValue, String more) throws Exception {
        // The launcher is on top, so the app is expected to treat the push as arriving in the
        // background and post a notification.
        onTop("com.android.launcher");
        int before = notifications().size();
        // The JSON is built by concatenation with no escaping, so the arguments must not hold
        // quotes; more is pasted inside extra and must start with a comma, e.g. more =
        // ,"fromUserId":"42" gives extra {"message":"userChat","fromUserId":"42"}.
        JSONObject msg = new JSONObject("{\"msg_id\":\"m1\",\"body\":{\"title\":\"" + title
                + "\",\"text\":\"open it\",\"after_open\":\"go_app\"},\"extra\":{\"" + extraKey + "\":\""
                + extraValue + "\"" + more + "}}");
        app.sendBroadcast(new Intent(app, MeizuTestReceiver.class).putExtra("body", msg.toString()));
        settle();
        assertEquals(before + 1, notifications().size());
        Notification shown = notifications().get(notifications().size() - 1);
        assertEquals(title, shown.extras.getString(Notification.EXTRA_TITLE));
        // Sending the content intent plays the user's tap; the test expects it to start
        // SplashActivity.
        shown.contentIntent.send();
        settle();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // The app starts again with the login saved: splash, then the main screen.
        StartDriver.newProcess();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        waitUntil("main screen", () -> {
            // peek leaves the intent queued, so the getNextStartedActivity below can hand it to
            // the built MainActivity.
            Intent next = shadowOf(splash).peekNextStartedActivity();
            return next != null && next.getComponent() != null;
        });
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        onTop(app.getPackageName());
        return main;
    }

    @Test
    public void pushesOpenTheScreensTheyName() throws Exception {
        Store.Account friend = AppDriver.account(server, "13900139000", PWD);
        friend.userName = "Friend";
        AppDriver.account(server, TEL, PWD);
        AppDriver.login(TEL, PWD);

        ActivityController<MainActivity> main = pushTapped("New fan", "message", "fanNotify", "");
        waitUntil("fan notices", () -> shownFragment(main.get()) instanceof MessageFragment);
        assertEquals(3, shownFragment(main.get()).getArguments().getInt("type"));
        main.pause().stop().destroy();

        ActivityController<MainActivity> again = pushTapped("New message", "message", "userChat",
                ",\"fromUserId\":\"" + friend.userId + "\"");
        waitUntil("chat", () -> shownFragment(again.get()) instanceof ChatFragment);
        assertNotNull(AppDriver.viewWithText(shownFragment(again.get()).getView(), "Friend"));
        // The main screen ends, and the chat's keyboard watch with it.
        again.pause().stop().destroy();
    }

    @Test
    public void refreshesFetchUnreadCountsAndNewCredentials() throws Exception {
        MainActivity main = AppDriver.loginToMain(server, TEL, PWD);
        // Kept to tell the credentials fetched by the later refresh apart from those fetched at
        // login.
        String keyBefore = LogicMgr.Get(LogicMine.class).GetAliyunStsData().AccessKeyId;
        long me = LogicMgr.Get(LogicMine.class).GetUserData().userId;

        // Two people follow the user from their phones meanwhile; the 100-second refresh fetches
        // the count of new fans.
        String myToken = NetBase.getToken();
        for (String tel : new String[]{"13900139001", "13900139002"}) {
            Store.Account fan = AppDriver.account(server, tel, PWD);
            server.store().login(fan, "phone-" + tel);
            // The app's token is swapped to the fan's, so this follow request goes out as that
            // fan.
            NetBase.setToken(fan.token);
            Map<String, Object> follow = new HashMap<>();
            follow.put("followId", me);
            follow.put("isConcern", 1);
            // A one-element array lets the callback lambda write the reply code; -1 means no reply
            // yet, and 0 a successful follow.
            int[] code = {-1};
            NetMgr.Get(NetFind.class).FollowUser(follow, (body, args) -> code[0] = body.code, null);
            waitUntil("follow", () -> code[0] == 0);
        }
        // Restored before the tick, so the refresh asks for this user's counts, not the last
        // fan's.
        NetBase.setToken(myToken);
        // Zero before the tick shows that the count of 2 awaited below comes from the refresh.
        assertEquals(0, LogicMgr.Get(LogicMine.class).GetUserMessageData().fanNotifyNum);
        StartDriver.tick(main, 1);
        waitUntil("unread counts", () -> LogicMgr.Get(LogicMine.class).GetUserMessageData().fanNotifyNum == 2);

        // The 58-minute refresh fetches new credentials once the old ones are older than that.
        AliyunStsData.lastUpdate -= 3500000L;
        // The subtraction above ages the credentials by 3,500,000 ms, about 58.3 minutes, just
        // past 58 minutes (3,480,000 ms), so this tick is expected to replace them.
        StartDriver.tick(main, 2);
        waitUntil("new credentials", () -> !keyBefore.equals(LogicMgr.Get(LogicMine.class).GetAliyunStsData().AccessKeyId));
        // A picture goes up with them and comes back.
        File picture = File.createTempFile("pic", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        String[] done = new String[1];
        AliyunOss.getInstance().asyncMultipartUpload(
                Collections.singletonList(new AliyunOss.PathData("user/plan.jpg", picture.getPath())),
                AliyunOss.getInstance().getOssClient(), (ok, failed) -> done[0] = ok + "/" + failed);
        waitUntil("upload", () -> done[0] != null);
        // The callback joins the uploaded keys and the failed ones with a slash: the one key
        // first, nothing failed.
        assertEquals("[user/plan.jpg]/[]", done[0]);
        byte[] back = new URL(AliyunOss.getInstance().getOssUrl("user/plan.jpg")).openStream().readAllBytes();
        assertTrue(Arrays.equals(new byte[]{1, 2, 3}, back));
    }

    @Test
    public void planReminderRaisesItsNotificationOnlyInTheBackground() {
        MainActivity main = AppDriver.loginToMain(server, TEL, PWD);
        // MainActivity.onStart asks for the job that listens for reminders; the system runs it.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(LocalNotificationService.class.getName(), job.getService().getClassName());
        LocalNotificationService service = Robolectric.buildService(LocalNotificationService.class).create().get();
        // Robolectric does not run scheduled jobs, so the test calls onStartJob itself, with null
        // parameters.
        service.onStartJob(null);

        // Two plan reminders come due: one while the app is in front, one while it is not.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long now = System.currentTimeMillis();
        LocalNotificationManager reminders = LocalNotificationManager.getInstance(app);
        reminders.setAlarmNotification(app, "planRemind1", now + 1000, "Plan day 1", "Core training");
        reminders.setAlarmNotification(app, "planRemind2", now + 2000, "Plan day 2", "Easy run");
        // Taken before the third reminder is set; the assertions below take due.get(0) as the
        // first reminder and due.get(1) as the second.
        List<ShadowAlarmManager.ScheduledAlarm> due = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, due.size());
        int before = notifications().size();
        reminders.setAlarmNotification(app, "planRemind3", now + 3000, "Plan day 3", "Rest day");

        onTop(app.getPackageName());
        fire(due.get(0));
        assertEquals(before, notifications().size());
        onTop("com.android.launcher");
        fire(due.get(1));
        assertEquals(before + 1, notifications().size());
        Notification shown = notifications().get(notifications().size() - 1);
        assertEquals("Plan day 2", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Easy run", shown.extras.getString(Notification.EXTRA_TEXT));

        // A third comes due after the app was swiped away: no task of the app is left, and it shows.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        // Collections.max takes the scheduled alarm that compares greatest; with alarms at +1, +2
        // and +3 seconds, the test takes that to be the third reminder.
        fire(Collections.max(shadowOf(alarms).getScheduledAlarms()));
        assertTrue(notifications().stream().anyMatch(n -> "Plan day 3".equals(n.extras.getString(Notification.EXTRA_TITLE))));
        main.finish();
    }

    private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        try {
            // Sending the PendingIntent plays the alarm going off; its checked exception becomes
            // an AssertionError so callers need no throws clause, and settle then runs the work it
            // posted.
            alarm.operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        settle();
    }

    @Test
    public void connectivityReturningLogsInAndReloadsTheUser() throws Exception {
        Store.Account account = AppDriver.account(server, TEL, PWD);
        AppDriver.login(TEL, PWD);
        // The app starts again without a network: it opens on the login it cached.
        StartDriver.newProcess();
        // Saved so the real server address can be restored once the network is meant to come back.
        String online = System.getProperty(NetBase.SERVER_PROPERTY);
        // Port 1 on the loopback address is expected to refuse connections, so every request fails
        // as if the device were offline.
        System.setProperty(NetBase.SERVER_PROPERTY, "http://127.0.0.1:1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil("offline start", () -> LogicMgr.Get(LogicMine.class).GetUserData() != null
                && LogicMgr.Get(LogicMine.class).GetUserData().userId == account.userId);
        assertTrue(!LogicMgr.Get(LogicLogin.class).GetIsLogin());

        // Meanwhile the name was changed on another device; the network comes back.
        account.userName = "Runner";
        // The rename above was made only on the server's account record, so the reload after the
        // new login is expected to bring it.
        System.setProperty(NetBase.SERVER_PROPERTY, online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("login", () -> LogicMgr.Get(LogicLogin.class).GetIsLogin());
        assertEquals("Runner", LogicMgr.Get(LogicMine.class).GetUserData().userName);
        assertEquals(account.token, NetBase.getToken());
    }

    @Test
    public void uncaughtCrashIsSavedAndUploaded() throws Exception {
        AppDriver.loginToMain(server, TEL, PWD);
        // The exception is not caught on this thread, so it reaches the default uncaught-exception
        // handler; join waits for that before the logs are read.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("sync went wrong");
        });
        crashing.start();
        crashing.join();
        File[] logs = new File(app.getFilesDir(), "crash").listFiles();
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("sync went wrong"));
        waitUntil("upload", () -> !server.area(SysArea.class).crashes().isEmpty());
        // The server records each upload with a file field holding the path where it stored the
        // log.
        String uploaded = new String(Files.readAllBytes(new File(server.area(SysArea.class).crashes().get(0)
                .get("file").getAsString()).toPath()));
        assertTrue(uploaded.contains("sync went wrong"));
    }
}
