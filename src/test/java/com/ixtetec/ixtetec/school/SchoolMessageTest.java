package com.ixtetec.ixtetec.school;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.loginToMain;
import static com.ixtetec.ixtetec.AppDriver.startBackend;
import static com.ixtetec.ixtetec.AppDriver.stopBackend;
import static com.ixtetec.ixtetec.AppDriver.viewWithText;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static com.ixtetec.ixtetec.school.SchoolScreens.authorise;
import static com.ixtetec.ixtetec.school.SchoolScreens.home;
import static com.ixtetec.ixtetec.school.SchoolScreens.shown;
import static com.ixtetec.ixtetec.school.SchoolScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.ixtetec.AppDriver;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.ixtetec.backend.SchoolArea;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.school.view.fragment.SchoolMessageDetailFragment;
import com.ixtetec.ixtetec.school.view.fragment.SchoolMessageFragment;
import com.ixtetec.ixtetec.school.view.ui.UISportScoringRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Job 91: the school's messages from the scoring-run home, read one, open an attachment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = SchoolScreens.PHONE)
public class SchoolMessageTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = startBackend();
    }

    @After
    public void stop() {
        stopBackend(server);
    }

    @Test
    public void readMessagesAndOpenAnAttachment() {
        MainActivity main = loginToMain(server, "13900000021", "secret1");
        authorise(1001, "Li Ming", "20230101");
        UISportScoringRun home = home(main);
        waitUntil("two unread", () -> "2".contentEquals(((TextView) home.findViewById(R.id.tv_unread_count)).getText()));

        click(home.findViewById(R.id.tv_school_message));
        SchoolMessageFragment messages = shown(main, SchoolMessageFragment.class);
        waitUntil("messages listed", () -> viewWithText(messages.getView(), "Track closed on Friday") != null);
        // The pinned message comes first.
        RecyclerView list = messages.getView().findViewById(R.id.rv);
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(viewWithText(list.getChildAt(0), "Sports week"));

        tap(messages.getView(), "Track closed on Friday");
        SchoolMessageDetailFragment detail = shown(main, SchoolMessageDetailFragment.class);
        assertNotNull(viewWithText(detail.getView(), "The east track is closed on Friday for repairs."));
        long userId = LogicMgr.Get(LogicMine.class).GetUserData().userId;
        waitUntil("read", () -> server.area(SchoolArea.class).messagesOf(userId).stream()
                .filter(m -> m.get("read").getAsBoolean()).count() == 1);
        detail.goBack(false);
        shown(main, SchoolMessageFragment.class);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.v_red_point).getVisibility());

        // The attachment is fetched from the school's file and handed to a viewer for its type.
        tap(messages.getView(), "Sports week");
        SchoolMessageDetailFragment withFile = shown(main, SchoolMessageDetailFragment.class);
        RecyclerView files = withFile.getView().findViewById(R.id.rv_files);
        waitUntil("attachment", () -> files.getChildCount() == 1);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started before
        }
        click(files.getChildAt(0).findViewById(R.id.iv_image));
        waitUntil("viewer started", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertTrue(viewer.getData().getPath().endsWith(".pdf"));
    }

    @Test
    public void tappingASchoolPushOpensTheMessages() throws Exception {
        AppDriver.account(server, "13900000022", "secret1");
        AppDriver.login("13900000022", "secret1");
        authorise(1001, "Li Ming", "20230101");
        // The user taps the notification of a school message: Umeng hands it to the app's handler.
        Field handler = PushAgent.class.getDeclaredField("mNotificationClickHandler");
        handler.setAccessible(true);
        ((UmengNotificationClickHandler) handler.get(PushAgent.getInstance(RuntimeEnvironment.getApplication())))
                .launchApp(RuntimeEnvironment.getApplication(), new UMessage(new JSONObject(
                        "{\"msg_id\":\"m1\",\"body\":{\"title\":\"Sports week\"},\"extra\":{\"school\":\"schoolMessage\"}}")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        SchoolMessageFragment messages = shown(main, SchoolMessageFragment.class);
        waitUntil("messages listed", () -> viewWithText(messages.getView(), "Sports week") != null);
    }
}
