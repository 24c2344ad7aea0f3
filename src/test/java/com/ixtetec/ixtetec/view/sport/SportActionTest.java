package com.ixtetec.ixtetec.view.sport;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.view.sport.SportDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import androidx.test.platform.app.InstrumentationRegistry;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetec.backend.OutdoorArea;
import com.ixtetec.backend.SportArea;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.activity.TrainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportActionData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.FragmentActionRecord2;
import com.ixtetec.ixtetec.view.FragmentActionTarget;
import com.ixtetec.ixtetec.view.FragmentTrainShare;
import com.ixtetec.ixtetec.view.FragmentBodyAction;
import com.ixtetec.ixtetec.view.FragmentHotAction;
import com.ixtetec.ixtetec.view.UIActionOne;
import com.ixtetec.ixtetec.view.UITrainActionContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.wx.wheelview.widget.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The action library on the sport tab: actions by body part, one action's page, training it. */
@RunWith(RobolectricTestRunner.class)
public class SportActionTest extends SportDriver {
    public SportActionTest() {
        super("13900000020");
    }

    /** A recommended action's page, its picture's corners round; a body part's actions and one action's details. */
    @Test
    public void browseActionsByBodyPart() {
        View page = page(main, "Train main action title");
        UITrainActionContent content = card(page, R.id.trian_action_content, UITrainActionContent.class);
        tap(text(content, "Squat"));
        View action = opened(main, FragmentHotAction.class).getView();
        text(action, "Stand, bend, rise.");
        text(action, "Knees past the toes.");
        // The detail's picture is drawn with round corners: the screen leaves its top left pixel out.
        ImageView picture = action.findViewById(R.id.action_desc_detailed_item_img);
        waitUntil("the detail's picture", () -> picture.getDrawable() != null);
        View round = (View) picture.getParent();
        assertEquals("the picture's corner", 0, Color.alpha(drawn((View) round.getParent()).getPixel(round.getLeft(), round.getTop())));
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

    /**
     * Train one action to a count target chosen on the wheel; begin, upload and finish are kept.
     * The main screen then shows the uploaded record, and its share page, opaque over the pages
     * under it, ends in the share stand-in's answer.
     */
    @Test
    public void trainAnActionToACountTarget() {
        View page = page(main, "Train main action title");
        tap(text(card(page, R.id.trian_action_content, UITrainActionContent.class), "Squat"));
        View action = opened(main, FragmentHotAction.class).getView();
        text(action, "Stand, bend, rise.");
        click(action.findViewById(R.id.course_actionone_page));
        confirm();
        View target = opened(main, FragmentActionTarget.class).getView();
        WheelView<?> wheel = target.findViewById(R.id.action_target_page_wheel);
        waitUntil("the wheel", () -> wheel.getAdapter() != null);
        turnWheel(wheel, -wheel.getCurrentPosition());
        text(target, "5");
        click(target.findViewById(R.id.action_target_page_start));

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TrainActivity.class.getName(), intent.getComponent().getClassName());
        TrainActivity train = Robolectric.buildActivity(TrainActivity.class, intent).setup().get();
        long userId = server.store().byTel("13900000020").userId;
        SportArea.User user = server.area(SportArea.class).user(userId);
        waitUntil("the begin kept", () -> user.trainings.size() == 1);
        waitUntil("five squats and the finish kept", () -> user.trainings.size() == 2);
        assertEquals("finish", user.trainings.get(1).get("event").getAsString());
        assertEquals(1, server.area(OutdoorArea.class).records(userId).size());
        assertTrue(train.isFinishing());

        // Back on the main screen, the uploaded record and its share sheet.
        backToFront(main);
        View record = opened(main, FragmentActionRecord2.class).getView();
        assertEquals("Squat", ((TextView) record.findViewById(R.id.record_card_course)).getText().toString());
        assertEquals("5", ((TextView) record.findViewById(R.id.record_card_times)).getText().toString());
        click(record.findViewById(R.id.action_record_share));
        View share = opened(main, FragmentTrainShare.class).getView();
        // The page is opaque: the card's blur, which the page takes as its background, also hides
        // below the card the target page's start button that lies under the share buttons.
        waitUntil("the card's blur behind the share page", () -> share.getBackground() instanceof BitmapDrawable);
        View start = target.findViewById(R.id.action_target_page_start);
        int[] at = new int[2], shown = new int[2];
        start.getLocationInWindow(at);
        share.getLocationInWindow(shown);
        Bitmap picture = drawn(share);
        for (int x = at[0]; x < at[0] + start.getWidth(); x += 4) {
            assertEquals("the share page opaque over the start button at x " + x, 255,
                    Color.alpha(picture.getPixel(x - shown[0], at[1] + start.getHeight() / 2 - shown[1])));
        }
        // A phone with WeChat, and the user lets the app store the card's picture.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        shadowOf(main.getPackageManager()).installPackage(wechat);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(text(share, main.getString(R.string.ixtetec_sport_share_wechat)));
        // WeChat takes the share (the app tips nothing for WeChat) and the app records it.
        waitUntil("the share recorded", () -> user.shares == 1);
    }

    /** The main screen comes back from behind the training screen. */
    private static void backToFront(MainActivity main) {
        Instrumentation lifecycle = InstrumentationRegistry.getInstrumentation();
        lifecycle.callActivityOnPause(main);
        lifecycle.callActivityOnStop(main);
        lifecycle.callActivityOnRestart(main);
        lifecycle.callActivityOnStart(main);
        lifecycle.callActivityOnResume(main);
    }

    /** A training of three actions, each with its own heart rate from the band: its record shows their mean. */
    @Test
    public void aTrainingsRecordShowsTheMeanHeartRate() {
        SportActionData data = new SportActionData();
        data.title = "Core Basics";
        data.hasHeartRate = true;
        data.maxHeartRate = 150;
        for (int rate : new int[] {100, 120, 140}) {
            SportActionData.ActionRecordData action = new SportActionData.ActionRecordData();
            action.actionTitle = "Squat";
            action.avgHeartRate = rate;
            data.actionDatas.add(action);
        }
        SportDataBrief brief = new SportDataBrief();
        brief.type = SportDataBrief.TypeTrain;
        LogicMgr.Get(LogicSport.class).SendUpdateSportData(data, brief, null, 0, 0, 0,
                DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()), null, null, null, null, null, false);
        long userId = server.store().byTel("13900000020").userId;
        waitUntil("the record kept", () -> !server.area(OutdoorArea.class).records(userId).isEmpty());
        settle();
        // As the training screen leaves it: the main screen shows the record when it comes back.
        SportActionData.updateId = server.area(OutdoorArea.class).records(userId).get(0).getAsJsonObject("brief").get("id").getAsLong();
        backToFront(main);
        View record = opened(main, FragmentActionRecord2.class).getView();
        text(record, "Core Basics");
        assertEquals("120", ((TextView) record.findViewById(R.id.record_card_heartrate_a)).getText().toString());
    }
}
