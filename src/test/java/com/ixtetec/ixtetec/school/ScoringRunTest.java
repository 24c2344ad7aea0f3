/*
 * Follows a scoring run end to end against the test server: the home's start button, the photo
 * before the run, the outdoor run screen fed simulated GPS fixes, the record screen and the photo
 * commit page. It then checks what the school area and the object store hold, and how the record
 * reopens from the records list. A second test opens, from the Mine tab's list of sports, a run
 * uploaded before the user was authorised, and waits on a LogicSchool listener so that it checks
 * the record screen only after the school has answered for that run.
 */
package com.ixtetec.ixtetec.school;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.idle;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.viewWithText;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static com.ixtetec.ixtetec.school.SchoolScreens.authorise;
import static com.ixtetec.ixtetec.school.SchoolScreens.dialogWith;
import static com.ixtetec.ixtetec.school.SchoolScreens.home;
import static com.ixtetec.ixtetec.school.SchoolScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtetec.backend.OutdoorArea;
import com.ixtetec.backend.SchoolArea;
import com.ixtetec.backend.StartArea;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.RunTaskRecordData;
import com.ixtetec.ixtetec.logic.data.SportTarget;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.outdoor.OutdoorDriver;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.school.view.fragment.ScoringRunPhotoCommitFragment;
import com.ixtetec.ixtetec.school.view.fragment.ScoringRunRecordFragment;
import com.ixtetec.ixtetec.service.RunOutdoorService;
import com.ixtetec.ixtetec.view.FragmentRunOutdoor;
import com.ixtetec.ixtetec.view.FragmentRunoutdoorRecord2;
import com.ixtetec.ixtetec.view.UISportMainSportDataItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** A scoring run started from the home with the photo before it, run, judged and its photos handed in. */
public class ScoringRunTest extends SchoolTestBase {

    @Test
    public void runATaskAndHandInItsPhotos() throws Exception {
        // phoneWithGps gives the LocationManager the run's fixes are fed into later; granting the
        // camera permission up front lets the start flow reach the camera request that
        // SchoolScreens.camera answers.
        LocationManager gps = OutdoorDriver.phoneWithGps();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = main("13900000081");
        long userId = LogicMgr.Get(LogicMine.class).GetUserData().userId;

        // Hillside's task: 1.5 km within 15 minutes, no check points.
        authorise(2001, "Sun Hao", "20240101");
        // The start button opens a tip dialog; confirming it leads to the camera, whose picture is
        // the photo before the run, and then to a second dialog, found by its text, whose confirm
        // reaches the run screen.
        click(home(main).findViewById(R.id.iv_start_run));
        click(dialogWith(main.getString(R.string.school_run_before_tip)).findViewById(R.id.dialogbottom_confirm));
        SchoolScreens.camera(main);
        click(dialogWith("跳过热身").findViewById(R.id.dialogbottom_confirm));
        FragmentRunOutdoor run = shown(main, FragmentRunOutdoor.class);
        // The run screen gets the task as a JSON target in its arguments; the 1.5 km of the task
        // shows as 1500 in numDis.
        assertEquals(1500, new SportTarget(new JSONObject(run.getArguments().getString("target"))).numDis);
        OutdoorDriver.runStartedService(RunOutdoorService.class);
        // Five seconds of idle time let the countdown end before the GPS fixes start, so the fixes
        // fall inside the run.
        idle(5000); // 3, 2, 1, go
        OutdoorDriver.moveNorth(gps, 30.52, 114.36, 20, 8, 4f);
        OutdoorDriver.finish(run.getView());

        // The upload is judged: short of the task's distance, the run failed.
        View record = shown(main, FragmentRunoutdoorRecord2.class).getView();
        // The user's first outdoor record is the only run uploaded in this test; its brief id
        // finds the school's judged record, verified but not up to standard.
        long briefId = server.area(OutdoorArea.class).records(userId).get(0).getAsJsonObject("brief").get("id").getAsLong();
        JsonObject kept = server.area(SchoolArea.class).recordsByBrief(userId, Collections.singleton(briefId)).get(0).getAsJsonObject();
        assertTrue(kept.get("verify").getAsBoolean());
        assertFalse(kept.get("standard").getAsBoolean());
        // The record screen takes the map's picture for the photos' page; its share button shows once it has.
        waitUntil("the map's picture", () -> record.findViewById(R.id.runoutdoor_record_share).getVisibility() == View.VISIBLE);
        // The commit button is waited for on its own, after the share button, before it is tapped.
        View commit = record.findViewById(R.id.runoutdoor_record_commit);
        waitUntil("the commit button", () -> commit.getVisibility() == View.VISIBLE);
        click(commit);
        View page = shown(main, ScoringRunPhotoCommitFragment.class).getView();
        // The page counts as loaded once it shows the school record's updated_at text.
        String date = kept.get("updated_at").getAsString();
        waitUntil("the run's summary", () -> viewWithText(page, date) != null);

        // The photo after the run is still missing.
        click(page.findViewById(R.id.tv_commit));
        // Committing without the photo after the run only shows this toast, and the test goes on
        // tapping on the same page.
        assertEquals("请上传跑步结束照片", ShadowToast.getTextOfLatestToast());
        // Tapping the end-photo item asks for the camera again; once the picture comes back the
        // end-photo view is visible.
        click(page.findViewById(R.id.include_run_photo_end_upload).findViewById(R.id.cl_item));
        SchoolScreens.camera(main);
        assertEquals(View.VISIBLE, page.findViewById(R.id.include_run_photo_end).getVisibility());

        click(page.findViewById(R.id.tv_commit));
        click(dialogWith("计分跑任务提交完成").findViewById(R.id.dialog_tips_confirm));
        // Back on the home, frames come on their own again and the slides of the screens that went end.
        ShadowChoreographer.setPaused(false);
        idle(1000);
        // The school record is read again after the commit: images1 and images2 are JSON arrays
        // kept as strings, images2 holding one photo, and the first key of images1 and the
        // mapImage key each name an object in the Aliyun OSS bucket on the test server.
        kept = server.area(SchoolArea.class).recordsByBrief(userId, Collections.singleton(briefId)).get(0).getAsJsonObject();
        JsonArray before = JsonParser.parseString(kept.get("images1").getAsString()).getAsJsonArray();
        assertEquals(1, JsonParser.parseString(kept.get("images2").getAsString()).getAsJsonArray().size());
        assertNotNull(server.area(StartArea.class).object(AliyunOss.getBucket(), before.get(0).getAsString()));
        assertNotNull(server.area(StartArea.class).object(AliyunOss.getBucket(), kept.get("mapImage").getAsString()));

        // Opened again from the records, the run's record shows the photos in place of the commit button.
        click(home(main).findViewById(R.id.tv_run_record));
        // The records screen's first pager child is the all tab; the run is found there by the
        // failed label, since it fell short of the distance.
        View records = ((ViewPager) shown(main, ScoringRunRecordFragment.class).getView().findViewById(R.id.view_pager)).getChildAt(0);
        waitUntil("the run's row", () -> viewWithText(records, main.getString(R.string.scoring_run_record_flunk)) != null);
        click(OutdoorDriver.clickable(viewWithText(records, main.getString(R.string.scoring_run_record_flunk))));
        View again = shown(main, FragmentRunoutdoorRecord2.class).getView();
        waitUntil("the photos", () -> again.findViewById(R.id.runoutdoor_record2_scoring_run_photo_root).getVisibility() == View.VISIBLE);
        // With the photos handed in, the reopened record shows the photo block and keeps the
        // commit button hidden.
        assertEquals(View.GONE, again.findViewById(R.id.runoutdoor_record_commit).getVisibility());
    }

    @Test
    public void aRunTheSchoolKeptNoRecordOfOpensWithoutPhotosOrCommit() {
        MainActivity main = main("13900000082");
        // Run before the user was a student: the school kept no record of it.
        OutdoorDriver.uploadEarlier(12, System.currentTimeMillis() - 3600_000, 1700, 30.52, 114.36);
        authorise(2001, "Sun Hao", "20240101");
        home(main);
        // A one-element array lets the anonymous listener set the flag, since locals it captures
        // must be effectively final; the listener is added under the tag "test".
        boolean[] answered = {false};
        LogicMgr.Get(LogicSchool.class).AddListener(new LogicSchool.Listener() {
            @Override
            public void OnGetRunTaskRecordsByBriefId(int code, String msg, List<RunTaskRecordData> records) {
                answered[0] = true;
            }
        }, "test");

        // Opened from the list of all the user's sports, the record is answered with no run record.
        click(main.findViewById(R.id.combtnfr_btn_mine));
        // From the Mine tab, card_view1 and then mine_sport_title_go open the list of the user's
        // sports; each step is settled so that the next shown fragment is the one read.
        click(main.findViewById(R.id.card_view1));
        settle();
        click(AppDriver.shownFragment(main).getView().findViewById(R.id.mine_sport_title_go));
        settle();
        ListView days = AppDriver.shownFragment(main).getView().findViewById(R.id.sport_main_list);
        // The click goes to the first child of the UISportMainSportDataItem inside the list's
        // second child, which opens the run's record screen.
        click(OutdoorDriver.find(days.getChildAt(1), UISportMainSportDataItem.class).getChildAt(0));
        View record = shown(main, FragmentRunoutdoorRecord2.class).getView();
        // Waiting for the listener and then settling puts the checks of both views after the
        // school's answer rather than before it.
        waitUntil("the school's answer", () -> answered[0]);
        settle();
        assertEquals(View.GONE, record.findViewById(R.id.runoutdoor_record2_scoring_run_photo_root).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.runoutdoor_record_commit).getVisibility());
    }
}
