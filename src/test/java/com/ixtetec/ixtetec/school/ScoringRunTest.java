package com.ixtetec.ixtetec.school;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.viewWithText;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static com.ixtetec.ixtetec.school.SchoolScreens.authorise;
import static com.ixtetec.ixtetec.school.SchoolScreens.dialogWith;
import static com.ixtetec.ixtetec.school.SchoolScreens.home;
import static com.ixtetec.ixtetec.school.SchoolScreens.open;
import static com.ixtetec.ixtetec.school.SchoolScreens.ran;
import static com.ixtetec.ixtetec.school.SchoolScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtetec.backend.SchoolArea;
import com.ixtetec.backend.StartArea;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.SportTarget;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.school.view.fragment.ScoringRunPhotoCommitFragment;
import com.ixtetec.ixtetec.school.view.ui.UISportScoringRun;
import com.ixtetec.ixtetec.utils.ChannelUtil;
import com.ixtetec.ixtetec.view.FragmentRunOutdoor;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Job 88: a scoring run started from the home with the photo before it, and its photos handed in. */
public class ScoringRunTest extends SchoolTestBase {

    @Test
    public void startARunWithThePhotoBeforeIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.ACTIVITY_RECOGNITION");
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = main("13900000081");

        // Not a student yet: there is no task to run.
        UISportScoringRun home = home(main);
        click(home.findViewById(R.id.iv_start_run));
        assertEquals("当前无跑步任务", ShadowToast.getTextOfLatestToast());

        authorise(1001, "Li Ming", "20230101");
        home.reload();
        settle();
        click(home.findViewById(R.id.iv_start_run));
        click(dialogWith(main.getString(R.string.school_run_before_tip)).findViewById(R.id.dialogbottom_confirm));
        SchoolScreens.camera(main);
        // Warming up is skipped.
        click(dialogWith("跳过热身").findViewById(R.id.dialogbottom_confirm));
        FragmentRunOutdoor run = shown(main, FragmentRunOutdoor.class);
        assertEquals(12, run.getArguments().getInt("type"));
        assertEquals(2000, new SportTarget(new JSONObject(run.getArguments().getString("target"))).numDis);
        // The photo before the run waits for the run's record.
        assertNotNull(BitmapFactory.decodeFile(ChannelUtil.getScoringRunInstance().getRunBeforePhoto(-2L)));
    }

    @Test
    public void handInThePhotosOfARun() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = main("13900000082");
        long userId = LogicMgr.Get(LogicMine.class).GetUserData().userId;
        authorise(1001, "Li Ming", "20230101");
        // A run of 2.3 km in 10'50": its upload made the record, the photo before it was kept for
        // its brief and the record screen kept the map of its track.
        ran(server, "13900000082", 77, 2300, 650, true);
        LogicMgr.Get(LogicSchool.class).SendGetRunTaskRecords(1, -1, -1, 0, 100, "");
        waitUntil("record", () -> LogicMgr.Get(LogicSchool.class).getRunTaskRecord(77) != null);
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        ChannelUtil.getScoringRunInstance().saveRunBeforePhoto(77, picture);
        ChannelUtil.getScoringRunInstance().saveRunMapPhoto(77, picture);

        // The record screen's commit button opens the photos' page.
        SportDataBrief brief = new SportDataBrief();
        brief.id = 77;
        brief.type = 12;
        open(main, (IxtetecFragment) ARouter.getInstance().build("/school/fragment/scoring_run_photo_commit")
                .withSerializable("sportDataBrief", brief).withInt("stepCadence", 170).withInt("stepRange", 95).navigation());
        View page = shown(main, ScoringRunPhotoCommitFragment.class).getView();
        waitUntil("summary", () -> viewWithText(page, "170 步/分") != null);

        // The photo after the run is still missing.
        click(page.findViewById(R.id.tv_commit));
        assertEquals("请上传跑步结束照片", ShadowToast.getTextOfLatestToast());
        click(page.findViewById(R.id.include_run_photo_end_upload).findViewById(R.id.cl_item));
        SchoolScreens.camera(main);
        assertEquals(View.VISIBLE, page.findViewById(R.id.include_run_photo_end).getVisibility());

        click(page.findViewById(R.id.tv_commit));
        click(dialogWith("计分跑任务提交完成").findViewById(R.id.dialog_tips_confirm));
        JsonObject record = server.area(SchoolArea.class).recordsByBrief(userId, Collections.singleton(77L)).get(0).getAsJsonObject();
        JsonArray before = JsonParser.parseString(record.get("images1").getAsString()).getAsJsonArray();
        JsonArray after = JsonParser.parseString(record.get("images2").getAsString()).getAsJsonArray();
        assertEquals(1, after.size());
        assertNotNull(server.area(StartArea.class).object(AliyunOss.getBucket(), before.get(0).getAsString()));
        assertNotNull(server.area(StartArea.class).object(AliyunOss.getBucket(), record.get("mapImage").getAsString()));
    }
}
