package com.ixtetec.ixtetec.view.sport;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.view.sport.SportDriver.*;
import static org.junit.Assert.*;

import android.view.View;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.backend.SportArea;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.view.FragmentCourse;
import com.ixtetec.ixtetec.view.FragmentCourseList;
import com.ixtetec.ixtetec.view.UIUserJoinCourse;
import com.ixtetec.ixtetec.view.FragmentCourseTagList;
import com.ixtetec.ixtetec.view.UICourseRecommend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Courses on the sport tab: browsing, a course's page, training it and its result. */
@RunWith(RobolectricTestRunner.class)
public class SportCourseTest {
    private BackendServer server;
    private MainActivity main;

    @Before
    public void open() throws Exception {
        server = startBackend();
        main = loginToMain(server, "13900000014", "pw1234");
    }

    @After
    public void close() {
        stopBackend(server);
    }

    /** Job 14: the course page's recommended courses, then "more" by tag down to a tag's courses. */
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

        View yoga = page(main, "Sport yoga");
        text(card(yoga, R.id.sport_yoga_content, UICourseRecommend.class), "Morning Yoga");
    }

    /** Job 15: a course's page with its actions; join it, fetch its files, see it joined, leave it. */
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
        text(screen, "Begin train");

        // The download button fetches the actions' videos and voices; off Wi-Fi it asks first.
        click(screen.findViewById(R.id.maincourse_head_download));
        confirm();
        String video = server.fileUrl("sport/action.mp4");
        waitUntil("the course files fetched", () -> VolleyHttp.isFileCache(video) && VolleyHttp.isFileCache(server.fileUrl("sport/voice.mp3")));

        main.onBackPressed();
        settle();
        UIUserJoinCourse joined = card(page, R.id.sport_course_content, UIUserJoinCourse.class);
        text(joined, "Core Basics");

        tap(text(joined, "Core Basics"));
        screen = opened(main, FragmentCourse.class).getView();
        click(screen.findViewById(R.id.maincourse_out));
        confirm();
        waitUntil("the leave kept", () -> !sport.user(userId).joined.containsKey(101));
        text(screen, "Join now");
    }
}
