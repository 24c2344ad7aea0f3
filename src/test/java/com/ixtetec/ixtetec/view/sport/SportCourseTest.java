package com.ixtetec.ixtetec.view.sport;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.view.sport.SportDriver.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixtetec.ixtetec.R;
import com.google.gson.JsonObject;
import com.ixtetec.backend.OutdoorArea;
import com.ixtetec.backend.SportArea;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.view.FragmentCourse;
import com.ixtetec.ixtetec.view.FragmentCourseList;
import com.ixtetec.ixtetec.view.UITrainPause;
import com.ixtetec.ixtetec.view.UITrainRest;
import com.ixtetec.ixtetec.view.UITrainSetting;
import com.ixtetec.ixtetec.view.UIUserJoinCourse;
import com.ixtetec.ixtetec.view.FragmentCourseTagList;
import com.ixtetec.ixtetec.view.ui.IxtetecCourseTopProgress;
import com.ixtetec.ixtetec.view.UICourseRecommend;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.ixtetec.ixtetec.activity.TrainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Courses on the sport tab: browsing, a course's page, training it and its result. */
@RunWith(RobolectricTestRunner.class)
public class SportCourseTest extends SportDriver {
    public SportCourseTest() {
        super("13900000014");
    }

    /** The course page's recommended courses, then "more" by tag down to a tag's courses. */
    @Test
    public void browseCoursesByTag() {
        View page = page(main, "Sport course");
        UICourseRecommend recommend = card(page, R.id.sport_course_content, UICourseRecommend.class);
        text(recommend, "Core Basics");
        text(recommend, "Full Body Burn");
        assertNull("yoga is not on the course page", viewWithText(recommend, "Morning Yoga"));

        click(recommend.findViewById(R.id.course_recommend_btn_add));
        FragmentCourseTagList tags = opened(main, FragmentCourseTagList.class);
        tap(text(tags.getView(), "Fat burn"));
        FragmentCourseList list = opened(main, FragmentCourseList.class);
        text(list.getView(), "Full Body Burn");
        main.onBackPressed();
        opened(main, FragmentCourseTagList.class);
        main.onBackPressed();
        backOnTab(main);

        View yoga = page(main, "Sport yoga");
        text(card(yoga, R.id.sport_yoga_content, UICourseRecommend.class), "Morning Yoga");
    }

    /** A course's page with its actions; join it, fetch its files, see it joined, leave it. */
    @Test
    public void joinCourseDownloadItsFilesAndLeave() {
        View page = page(main, "Sport course");
        tap(text(card(page, R.id.sport_course_content, UICourseRecommend.class), "Core Basics"));
        FragmentCourse course = opened(main, FragmentCourse.class);
        View screen = course.getView();
        text(screen, "Squat");
        text(screen, "Plank");
        click(text(screen, "Join now"));
        long userId = server.store().byTel("13900000014").userId;
        SportArea sport = server.area(SportArea.class);
        waitUntil("the join kept", () -> sport.user(userId).joined.containsKey(101));
        text(screen, "Begin train 1");

        // The download button fetches the actions' videos and voices; off Wi-Fi it asks first.
        click(screen.findViewById(R.id.maincourse_head_download));
        confirm();
        String video = server.fileUrl("sport/action.mp4");
        waitUntil("the course files fetched", () -> VolleyHttp.isFileCache(video) && VolleyHttp.isFileCache(server.fileUrl("sport/voice.mp3")));

        main.onBackPressed();
        settle();
        UIUserJoinCourse joined = card(page, R.id.sport_course_content, UIUserJoinCourse.class);
        text(joined, "Core Basics");
        text(joined, "Join num 1");

        tap(text(joined, "Core Basics"));
        screen = opened(main, FragmentCourse.class).getView();
        click(screen.findViewById(R.id.maincourse_out));
        confirm();
        waitUntil("the leave kept", () -> !sport.user(userId).joined.containsKey(101));
        text(screen, "Join now");
    }

    /** The next action chosen while the squat's clip still downloads: the late clip is not played over the plank. */
    @Test
    @SuppressWarnings("unchecked")
    public void aLateClipStaysOffTheNextAction() throws Exception {
        CountDownLatch slow = new CountDownLatch(1);
        HttpServer clips = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        clips.createContext("/", ex -> {
            try { slow.await(); } catch (InterruptedException e) { }
            ex.sendResponseHeaders(200, 18);
            ex.getResponseBody().write(new byte[18]);
            ex.close();
        });
        clips.start();
        String squat = "http://127.0.0.1:" + clips.getAddress().getPort() + "/squat.mp4";
        java.lang.reflect.Field actions = SportArea.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        ((List<JsonObject>) actions.get(server.area(SportArea.class))).get(0).addProperty("videoUrl", squat);
        List<Object> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> { played.add(source); return new ShadowMediaPlayer.MediaInfo(500, 0); });

        View page = page(main, "Sport course");
        tap(text(card(page, R.id.sport_course_content, UICourseRecommend.class), "Core Basics"));
        View screen = opened(main, FragmentCourse.class).getView();
        tap(text(screen, "Squat"));
        idle(1000);
        // A finger on the next arrow (the panel's placeholder layout draws its words over the page's under it).
        View next = screen.findViewById(R.id.course_actionone_next);
        touch(next, MotionEvent.ACTION_DOWN, 0, 0);
        touch(next, MotionEvent.ACTION_UP, 0, 0);
        waitUntil("the plank's clip", () -> played.size() == 1);
        slow.countDown();
        waitUntil("the squat's clip fetched", () -> VolleyHttp.isFileCache(squat));
        settle();
        clips.stop(0);
        assertEquals(1, played.size());
    }

    /** Train a joined course: it begins, rests, opens its settings, pauses and goes on to its end. */
    @Test
    public void trainACourse() {
        View page = page(main, "Sport course");
        tap(text(card(page, R.id.sport_course_content, UICourseRecommend.class), "Core Basics"));
        View screen = opened(main, FragmentCourse.class).getView();
        click(text(screen, "Join now"));
        click(text(screen, "Begin train 1"));
        confirm();
        Intent intent = null;
        for (long end = System.currentTimeMillis() + 10000; intent == null && System.currentTimeMillis() < end; settle()) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(TrainActivity.class.getName(), intent.getComponent().getClassName());
        TrainActivity train = Robolectric.buildActivity(TrainActivity.class, intent).setup().get();
        View trainScreen = train.getWindow().getDecorView();
        text(trainScreen, "Squat");
        long userId = server.store().byTel("13900000014").userId;
        SportArea sport = server.area(SportArea.class);
        assertEquals("begin", sport.user(userId).trainings.get(0).get("event").getAsString());

        // Three squats are counted, then the rest before the plank.
        ViewGroup panel = trainScreen.findViewById(R.id.view_reset_view);
        waitUntil("the rest", () -> panel.getChildCount() > 0 && panel.getChildAt(0) instanceof UITrainRest);
        waitUntil("the plank", () -> viewWithText(trainScreen, "Plank") != null && panel.getVisibility() != View.VISIBLE);

        click(trainScreen.findViewById(R.id.train_course_setting));
        assertTrue(panel.getChildAt(0) instanceof UITrainSetting);
        click(panel.findViewById(R.id.train_setting_close));
        assertEquals(View.GONE, panel.getVisibility());

        // In portrait (the phone's way up) the bottom bar's pause button pauses; the round one is landscape's.
        click(trainScreen.findViewById(R.id.course_pause));
        assertTrue(panel.getChildAt(0) instanceof UITrainPause);
        click(panel.findViewById(R.id.view_goon));

        // Past a minute the course ends by itself: exit, the upload, then the finish are kept.
        // (The host's looper may take a few of the second ticks at once near the end.)
        waitLong("the course's end", 120, () -> sport.user(userId).trainings.size() >= 3);
        assertEquals("exit", sport.user(userId).trainings.get(1).get("event").getAsString());
        waitUntil("the finish kept", () -> sport.user(userId).trainings.stream()
                .anyMatch(t -> t.get("event").getAsString().equals("finish")));
        JsonObject brief = server.area(OutdoorArea.class).records(userId).get(0).getAsJsonObject("brief");
        assertEquals("Core Basics", brief.get("title").getAsString());
        assertTrue(brief.get("timeLen").getAsInt() >= 60);
        assertTrue(train.isFinishing());
    }

    /** Past a first step of one action, the top progress counts that action's time. */
    @Test
    public void courseProgressCountsTheFirstStep() {
        View page = page(main, "Sport course");
        tap(text(card(page, R.id.sport_course_content, UICourseRecommend.class), "Core Basics"));
        View screen = opened(main, FragmentCourse.class).getView();
        click(text(screen, "Join now"));
        ActivityController<TrainActivity> train = beginTrain1(screen);
        View trainScreen = train.get().getWindow().getDecorView();
        ViewGroup panel = trainScreen.findViewById(R.id.view_reset_view);
        waitUntil("the rest", () -> panel.getChildCount() > 0 && panel.getChildAt(0) instanceof UITrainRest);
        waitUntil("the plank", () -> viewWithText(trainScreen, "Plank") != null && panel.getVisibility() != View.VISIBLE);

        // Step 1 is 3 squats of 3 s, step 2 a 55 s plank: at the plank 9 of 64 s are done.
        IxtetecCourseTopProgress progress = trainScreen.findViewById(R.id.course_top_progress);
        assertEquals(14, progress.getProgress());
        train.pause().stop().destroy();
    }

    /** A checkpoint cut short (the phone died while writing it) is dropped and the course starts afresh. */
    @Test
    public void trainPastACheckpointCutShort() {
        View page = page(main, "Sport course");
        tap(text(card(page, R.id.sport_course_content, UICourseRecommend.class), "Core Basics"));
        View screen = opened(main, FragmentCourse.class).getView();
        click(text(screen, "Join now"));
        FileUtils.WriteToFile(main, "userData", StringUtil.MD5("SportRecord"), "{\"TrainData.mCurStep\":1,\"TrainData.mCou");
        ActivityController<TrainActivity> train = beginTrain1(screen);
        ViewGroup panel = train.get().getWindow().getDecorView().findViewById(R.id.view_reset_view);
        waitUntil("the rest after the squats", () -> panel.getChildCount() > 0 && panel.getChildAt(0) instanceof UITrainRest);
        train.pause().stop().destroy();
    }

    /** Begins the joined course's first training on its screen and starts the training screen it opens. */
    private ActivityController<TrainActivity> beginTrain1(View screen) {
        click(text(screen, "Begin train 1"));
        confirm();
        Intent intent = null;
        for (long end = System.currentTimeMillis() + 10000; intent == null && System.currentTimeMillis() < end; settle()) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        return Robolectric.buildActivity(TrainActivity.class, intent).setup();
    }
}
