/*
 * Two tests of school messages. The first checks the unread count on the scoring-run home and the
 * list order, opens one message, and checks it is marked read on the server and loses its red dot.
 * It then opens a message's attachment and checks the viewer intent for a PDF. The second hands a
 * school-message notification to the push click handler through reflection and checks that the
 * main screen opens on the message list.
 */
package com.ixtetec.ixtetec.school;

import static com.ixtetec.ixtetec.AppDriver.click;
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

import org.junit.Test;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The school's messages from the scoring-run home, read one, open an attachment. */
public class SchoolMessageTest extends SchoolTestBase {

    @Test
    public void readMessagesAndOpenAnAttachment() {
        MainActivity main = main("13900000021");
        authorise(1001, "Li Ming", "20230101");
        UISportScoringRun home = home(main);
        // The unread badge must read "2" for the two seeded messages.
        waitUntil("two unread", () -> "2".contentEquals(((TextView) home.findViewById(R.id.tv_unread_count)).getText()));

        click(home.findViewById(R.id.tv_school_message));
        SchoolMessageFragment messages = shown(main, SchoolMessageFragment.class);
        waitUntil("messages listed", () -> viewWithText(messages.getView(), "Track closed on Friday") != null);
        // The pinned message comes first.
        RecyclerView list = messages.getView().findViewById(R.id.rv);
        // Two messages, with the pinned one in position 0.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(viewWithText(list.getChildAt(0), "Sports week"));

        tap(messages.getView(), "Track closed on Friday");
        SchoolMessageDetailFragment detail = shown(main, SchoolMessageDetailFragment.class);
        assertNotNull(viewWithText(detail.getView(), "The east track is closed on Friday for repairs."));
        long userId = LogicMgr.Get(LogicMine.class).GetUserData().userId;
        // Opening the detail marks that message read on the server, so exactly one is read.
        waitUntil("read", () -> server.area(SchoolArea.class).messagesOf(userId).stream()
                .filter(m -> m.get("read").getAsBoolean()).count() == 1);
        detail.goBack(false);
        shown(main, SchoolMessageFragment.class);
        // Item 1 is the message just read, since the pinned one is at 0; its red dot is hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.v_red_point).getVisibility());

        // The attachment is fetched from the school's file and handed to a viewer for its type.
        tap(messages.getView(), "Sports week");
        SchoolMessageDetailFragment withFile = shown(main, SchoolMessageDetailFragment.class);
        RecyclerView files = withFile.getView().findViewById(R.id.rv_files);
        // The attachment list has one row.
        waitUntil("attachment", () -> files.getChildCount() == 1);
        // Takes off every activity started so far, so that the next one found is the viewer.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started before
        }
        click(files.getChildAt(0).findViewById(R.id.iv_image));
        // peek waits without taking the intent, which is then taken and checked.
        waitUntil("viewer started", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertTrue(viewer.getData().getPath().endsWith(".pdf"));
    }

    @Test
    public void tappingASchoolPushOpensTheMessages() throws Exception {
        // Only logged in here, with no main screen open yet, so the screen opened after the
        // handler shows where the push leads.
        login("13900000022");
        authorise(1001, "Li Ming", "20230101");
        // The user taps the notification of a school message: Umeng hands it to the app's handler.
        Field handler = PushAgent.class.getDeclaredField("mNotificationClickHandler");
        // The handler field is private to PushAgent, so reflection reads the one held by its
        // instance.
        handler.setAccessible(true);
        ((UmengNotificationClickHandler) handler.get(PushAgent.getInstance(RuntimeEnvironment.getApplication())))
                .launchApp(RuntimeEnvironment.getApplication(), new UMessage(new JSONObject(
                        "{\"msg_id\":\"m1\",\"body\":{\"title\":\"Sports week\"},\"extra\":{\"school\":\"schoolMessage\"}}")));
        // The screen opened after the handler ran must come up on the message list.
        MainActivity main = openMain();
        SchoolMessageFragment messages = shown(main, SchoolMessageFragment.class);
        waitUntil("messages listed", () -> viewWithText(messages.getView(), "Sports week") != null);
    }
}
