package com.ixtetec.ixtetec.view.sport;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.view.sport.SportDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.SportArea;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.view.FragmentBodyAction;
import com.ixtetec.ixtetec.view.FragmentHotAction;
import com.ixtetec.ixtetec.view.UIActionOne;
import com.ixtetec.ixtetec.view.UITrainActionContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The action library on the sport tab: actions by body part, one action's page, training it. */
@RunWith(RobolectricTestRunner.class)
public class SportActionTest {
    private BackendServer server;
    private MainActivity main;

    @Before
    public void open() throws Exception {
        freshProcess();
        playMedia();
        server = startBackend();
        main = loginToMain(server, "13900000020", "pw1234");
    }

    @After
    public void close() {
        stopBackend(server);
    }

    /** Job 20: a recommended action's page; a body part's actions and one action's details. */
    @Test
    public void browseActionsByBodyPart() {
        View page = page(main, "Train main action title");
        UITrainActionContent content = card(page, R.id.trian_action_content, UITrainActionContent.class);
        tap(text(content, "Squat"));
        View action = opened(main, FragmentHotAction.class).getView();
        text(action, "Stand, bend, rise.");
        text(action, "Knees past the toes.");
        main.onBackPressed();
        settle();

        tap(text(content, "core"));
        FragmentBodyAction body = opened(main, FragmentBodyAction.class);
        assertNull("only the core's actions", viewWithText(body.getView(), "Squat"));
        tap(text(body.getView(), "Plank"));
        ViewGroup screen = (ViewGroup) body.getView();
        View details = screen.getChildAt(screen.getChildCount() - 1);
        assertTrue(details instanceof UIActionOne);
        waitUntil("the plank's details", () -> details.getVisibility() == View.VISIBLE);
        text(details, "Hips too high.");
    }
}
