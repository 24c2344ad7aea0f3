/*
 * Exercises sport groups through the social tab's third page. Groups, members, posts and sport
 * data are set up with direct backend calls, and the UI is checked against later backend reads.
 * One test joins a group found by sport and checks its feed, ranking and details, while another
 * checks that the whole ranking survives a recreated activity. Two tests go through group
 * creation, with pickAndCrop driving the picture chooser, the gallery result and the crop activity
 * by hand. In those, one crop fails on purpose, and the other goes on to manage members and
 * dissolve the group.
 */
package com.ixtetec.ixtetec.social;

import static com.ixtetec.ixtetec.social.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.view.DynamicStateFragment;
import com.ixtetec.ixtetec.view.FragmentSocial;
import com.ixtetec.ixtetec.view.PersonalPageFragment;
import com.ixtetec.ixtetec.view.SportGroupCreateSuccessFragment;
import com.ixtetec.ixtetec.view.SportGroupFragment;
import com.ixtetec.ixtetec.view.SportGroupHomePageFragment;
import com.ixtetec.ixtetec.view.SportGroupListPageFragment;
import com.ixtetec.ixtetec.view.SportGroupRankingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.ixtetec.ixtetec.view.UCropFragment;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/** Sport groups found, joined, their feed and ranking; created and managed. */
@RunWith(RobolectricTestRunner.class)
public class SportGroupTest extends Screens {
    /**
     * Creates a group through the backend as the leader and answers the record's id. The tests tie
     * classify 1 to Running, 2 to Cycling and 4 to Walking.
     */
    private static long createGroup(OtherUser leader, String name, int classify) throws Exception {
        return leader.call("sportGroup", "createSportGroup", "{\"name\":\"" + name + "\",\"classify\":" + classify + ",\"desc\":\"We run\"}")
                .getAsJsonObject().getAsJsonObject("sportGroupRecord").get("id").getAsLong();
    }

    /**
     * Looks up the nested list page anew on each call, so the polled pull condition and later row
     * lookups read the current list.
     */
    private static RecyclerView nearby(FragmentSocial social) {
        SportGroupFragment groups = Screens.page(social, SportGroupFragment.class);
        return Screens.list(Screens.page(groups, SportGroupListPageFragment.class));
    }

    @Test
    public void joinGroupSeeItsFeedAndLikeAMember() throws Exception {
        OtherUser bob = new OtherUser(server, "13800000002");
        // The first group's id is kept for the member and ranking calls below. The second group
        // only has to exist so the sport filter can show it apart.
        long river = createGroup(bob, "River Runners", 1);
        createGroup(bob, "Night Riders", 2);
        bob.post("Group run today");
        // Records a run of 1800 seconds and 5000 metres. The week's run ranking and the details'
        // run total below both come from this entry.
        bob.call("sport", "updateSportData", "{\"type\":1,\"staType\":1,\"timeLen\":1800,\"distance\":5000}");
        // Records a 1500-second entry of type 0. The details page later shows it as 0, 25, 0, that
        // is 25 minutes.
        bob.call("sport", "updateSportData", "{\"type\":0,\"staType\":0,\"timeLen\":1500}");
        OtherUser me = new OtherUser(server, "13800000001");
        MainActivity main = me.open();
        FragmentSocial social = Screens.socialTab(main);
        // Tab index 2 of the social tab is the sport-group page.
        AppDriver.click(((TabLayout) social.getView().findViewById(R.id.tab_layout)).getTabAt(2).view);

        // The nearby page lists both groups.
        Screens.pullUntil("the nearby groups", social.getView().findViewById(R.id.ixtetec_refresh_view),
                () -> Screens.findRow(nearby(social), "River Runners") != null);
        // The pull above waited for only one group, and row scrolls the list until the second one
        // shows too.
        row(nearby(social), "Night Riders");

        // The menu discovers groups by sport, its sports beside their groups: cycling lists the
        // night riders alone; back on running, apply to join the river runners.
        AppDriver.click(Screens.page(social, SportGroupFragment.class).getView().findViewById(R.id.iv_menu));
        AppDriver.settle();
        // The menu opens a separate fragment whose left list holds sports and whose right list
        // holds the groups of the picked sport.
        View discover = AppDriver.shownFragment(main).getView();
        // The right list is looked up once and reused after each sport is picked.
        RecyclerView bySport = discover.findViewById(R.id.rv_right);
        AppDriver.click(row(discover.findViewById(R.id.rv_left), "Cycling"));
        AppDriver.settle();
        row(bySport, "Night Riders");
        // While Cycling is picked, the running group must have no row.
        assertNull(Screens.findRow(bySport, "River Runners"));
        AppDriver.click(row(discover.findViewById(R.id.rv_left), "Running"));
        AppDriver.settle();
        View group = row(bySport, "River Runners");
        TextView action = group.findViewById(R.id.tv_action);
        // Before joining, the button reads the apply string; after the confirm, the wait below
        // expects the enter string on the same button.
        assertEquals(main.getString(R.string.ixtetec_sport_group_apply), action.getText().toString());
        AppDriver.click(action);
        Screens.confirm();
        // The row is fetched again on each poll, since the join's answer arrives asynchronously.
        AppDriver.waitUntil("joined", () -> main.getString(R.string.ixtetec_sport_group_enter).contentEquals(
                ((TextView) row(bySport, "River Runners").findViewById(R.id.tv_action)).getText()));
        JsonArray members = bob.call("sportGroup", "getSportGroupMember", "{\"id\":" + river + "}")
                .getAsJsonObject().getAsJsonArray("members");
        // The members are Bob, the leader, and the signed-in user, whose entry comes second.
        assertEquals(2, members.size());
        assertEquals(me.account.userId, members.get(1).getAsJsonObject().get("userId").getAsLong());

        // Enter: the group's feed holds Bob's post; the ranking lists both members; like Bob.
        AppDriver.click(row(bySport, "River Runners").findViewById(R.id.tv_action));
        AppDriver.settle();
        // Tapping the enter button opens the group's home page, whose first page is a feed of
        // members' posts.
        SportGroupHomePageFragment home = (SportGroupHomePageFragment) AppDriver.shownFragment(main);
        row(Screens.list(Screens.page(home, DynamicStateFragment.class)), "Group run today");
        // Tab 1 of the home page is the ranking.
        AppDriver.click(((TabLayout) home.getView().findViewById(R.id.tab_layout)).getTabAt(1).view);
        RecyclerView ranking = Screens.list(Screens.page(home, SportGroupRankingFragment.class));
        row(ranking, me.account.userName);
        View bobRow = row(ranking, bob.account.userName);
        // Places 1 and 2 read: white, centred on their pictures.
        AppDriver.wordsReadCentred(bobRow.findViewById(R.id.tv_sort));
        // Both ranking rows are checked, including the signed-in user's row.
        AppDriver.wordsReadCentred(row(ranking, me.account.userName).findViewById(R.id.tv_sort));
        // Likes Bob through the like button on his ranking row.
        AppDriver.click(bobRow.findViewById(R.id.iv_good));
        AppDriver.settle();
        // The row is looked up again after the like rather than reusing bobRow.
        assertEquals("1", ((TextView) row(ranking, bob.account.userName).findViewById(R.id.tv_good_count)).getText().toString());
        // Asked as Bob with self 1, the answer carries his own entry under "self", where the like
        // shows as goodNum 1.
        JsonObject rank = bob.call("sportGroup", "getSportGroupRanking", "{\"id\":" + river + ",\"order\":2,\"self\":1}").getAsJsonObject();
        assertEquals(1, rank.getAsJsonObject("self").getAsJsonObject("data").get("goodNum").getAsInt());
        // This week's runs: Bob's five kilometres first.
        JsonObject runs = me.call("sportGroup", "getSportGroupRanking", "{\"id\":" + river + ",\"type\":1,\"date\":1,\"order\":0}").getAsJsonObject();
        // With type 1, date 1 and order 0, Bob's 5000-metre run must come first.
        assertEquals(5000, runs.getAsJsonArray("rankings").get(0).getAsJsonObject().get("distance").getAsInt());
        assertEquals(bob.account.userId, runs.getAsJsonArray("rankings").get(0).getAsJsonObject().get("userId").getAsLong());

        // The group's details: its runs since it began are Bob's five kilometres, its fitness his 25 minutes; a member may not edit.
        AppDriver.click(home.getView().findViewById(R.id.v_background));
        AppDriver.settle();
        // Tapping the home page's background opens the group's details.
        View detail = AppDriver.shownFragment(main).getView();
        // The run total is formatted with 5, from Bob's 5000 metres.
        assertEquals(main.getString(R.string.ixtetec_sport_group_home_page_run, 5),
                ((TextView) detail.findViewById(R.id.tv_sport_group_run_data)).getText().toString());
        // The fitness time is formatted with 0, 25 and 0, from Bob's 1500 seconds.
        assertEquals(main.getString(R.string.ixtetec_sport_group_home_page_fit, 0, 25, 0),
                ((TextView) detail.findViewById(R.id.tv_sport_group_fit_data)).getText().toString());
        // The signed-in user only joined the group, so the edit entry must be hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_sport_group_edit).getVisibility());
    }

    /** The whole ranking, open when the system recreates the screen (a kill in the background), comes back with its members; a row opens that member's page. */
    @Test
    public void theWholeRankingComesBackAndOpensAMembersPage() throws Exception {
        OtherUser bob = new OtherUser(server, "13800000002");
        long river = createGroup(bob, "River Runners", 1);
        OtherUser me = new OtherUser(server, "13800000001");
        // Joining through the backend skips the discover menu, so the group's nearby row already
        // enters it.
        me.call("sportGroup", "joinSportGroup", "{\"id\":" + river + "}");
        MainActivity main = me.open();
        FragmentSocial social = Screens.socialTab(main);
        AppDriver.click(((TabLayout) social.getView().findViewById(R.id.tab_layout)).getTabAt(2).view);
        Screens.pullUntil("the nearby groups", social.getView().findViewById(R.id.ixtetec_refresh_view),
                () -> Screens.findRow(nearby(social), "River Runners") != null);
        // On a joined group, the nearby row's action button enters the group's home page.
        AppDriver.click(row(nearby(social), "River Runners").findViewById(R.id.tv_action));
        AppDriver.settle();
        SportGroupHomePageFragment home = (SportGroupHomePageFragment) AppDriver.shownFragment(main);
        AppDriver.click(((TabLayout) home.getView().findViewById(R.id.tab_layout)).getTabAt(1).view);
        AppDriver.settle();
        // On the ranking tab, the bottom action opens the whole ranking as its own fragment, which
        // the assertion below checks.
        AppDriver.click(home.getView().findViewById(R.id.tv_bottom_action));
        AppDriver.settle();
        assertTrue(AppDriver.shownFragment(main) instanceof SportGroupRankingFragment);

        // main is replaced by the recreated activity, so every later lookup must go through the
        // new reference.
        main = me.recreate();
        // The shown fragment is found again on the recreated activity, and its list must fill with
        // members.
        RecyclerView ranking = Screens.list(AppDriver.shownFragment(main));
        row(ranking, me.account.userName);

        // A member's row opens his page.
        AppDriver.click(row(ranking, bob.account.userName));
        AppDriver.settle();
        // Tapping a member's row must open a personal page.
        assertTrue(AppDriver.shownFragment(main) instanceof PersonalPageFragment);
    }

    /** Picks this picture in the gallery for the screen that asked, and lets the crop screen cut it. */
    static void pickAndCrop(MainActivity main, File picture) {
        // Passes false so the picture stays in place, and drops the returned crop activity.
        pickAndCrop(main, picture, false);
    }

    /** As above; with pictureGone the picture is gone when the crop screen reads it. */
    static UCropActivity pickAndCrop(MainActivity main, File picture, boolean pictureGone) {
        // Grants the storage and media-image permissions before the chooser entry is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        // Taps the first entry of the latest dialog's list. The next activity started for a result
        // is then taken as the gallery.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        AppDriver.settle();
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        // Answers the gallery request with RESULT_OK and a file Uri of the picture.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppDriver.settle();
        // The app next starts the crop activity for a result, and its intent carries the input Uri
        // under UCrop.EXTRA_INPUT_URI.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        if (pictureGone) {
            // Deleting the file the crop intent points at makes the crop fail when it reads that
            // file.
            new File(((Uri) crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getPath()).delete();
        }
        // The crop activity is built and set up from the captured intent, and its result code and
        // intent are read from its shadow.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // The crop screen's answer goes to the view-less fragment that asked for it.
        main.getSupportFragmentManager().findFragmentByTag(UCropFragment.fragmentTag)
                .onActivityResult(UCrop.REQUEST_CROP, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        AppDriver.settle();
        // The crop activity is returned so a caller can check its result code.
        return cropper;
    }

    /** The crop screen fails (the picture is gone when it reads it): the creator says so, and nothing is set. */
    @Test
    public void aFailedCropIsToldOnTheCreator() throws Exception {
        // Writes a 300 by 200 PNG into the cache directory as the picture to pick.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lake.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = new OtherUser(server, "13800000001").open();
        FragmentSocial social = Screens.socialTab(main);
        AppDriver.click(((TabLayout) social.getView().findViewById(R.id.tab_layout)).getTabAt(2).view);
        // The action button on the sport-group page opens a page whose create button opens the
        // creator.
        AppDriver.click(social.getView().findViewById(R.id.iv_action));
        AppDriver.settle();
        AppDriver.click(AppDriver.shownFragment(main).getView().findViewById(R.id.tv_create));
        AppDriver.settle();
        View creator = AppDriver.shownFragment(main).getView();
        // Tapping the icon opens the picture chooser that pickAndCrop answers.
        AppDriver.click(creator.findViewById(R.id.cv_icon));
        // With the picture deleted first, the crop result code must be RESULT_ERROR.
        assertEquals(UCrop.RESULT_ERROR, shadowOf(pickAndCrop(main, picture, true)).getResultCode());
        assertEquals("裁剪出错，请重试", ShadowToast.getTextOfLatestToast());
        // No drawable on the icon view means no picture was set.
        assertNull(((ImageView) creator.findViewById(R.id.iv_sport_group_icon)).getDrawable());
    }

    @Test
    public void createGroupThenManageItsMembers() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lake.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // Fills the bitmap green before it is written out as a PNG.
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        OtherUser me = new OtherUser(server, "13800000001");
        MainActivity main = me.open();
        FragmentSocial social = Screens.socialTab(main);
        AppDriver.click(((TabLayout) social.getView().findViewById(R.id.tab_layout)).getTabAt(2).view);
        AppDriver.click(social.getView().findViewById(R.id.iv_action));
        AppDriver.settle();
        AppDriver.click(AppDriver.shownFragment(main).getView().findViewById(R.id.tv_create));
        AppDriver.settle();
        View creator = AppDriver.shownFragment(main).getView();

        // Nothing filled in: the screen asks for the name first.
        AppDriver.click(creator.findViewById(R.id.tv_commit));
        // With nothing filled in, the toast asks for the group's name first.
        assertEquals("请输入运动团名称", ShadowToast.getTextOfLatestToast());
        ((EditText) creator.findViewById(R.id.et_sport_group_name)).setText("Lake Walkers");
        // The classify field opens a list fragment, where picking Walking leads to classify 4 in
        // the stored record.
        AppDriver.click(creator.findViewById(R.id.et_sport_group_classify));
        AppDriver.settle();
        AppDriver.click(row(Screens.list(AppDriver.shownFragment(main)), "Walking").findViewById(R.id.tv_text));
        AppDriver.settle();
        AppDriver.click(creator.findViewById(R.id.cv_icon));
        // Picks and crops the group's icon through the gallery and the crop activity.
        pickAndCrop(main, picture);
        AppDriver.click(creator.findViewById(R.id.tv_commit));
        // Creation completes asynchronously, so the test polls until the success fragment is
        // shown.
        AppDriver.waitUntil("the group made", () -> AppDriver.shownFragment(main) instanceof SportGroupCreateSuccessFragment);

        // getUserSportGroups lists the signed-in user's groups, and the new group is the only one
        // here.
        JsonObject made = me.call("sportGroup", "getUserSportGroups", "{}").getAsJsonObject().getAsJsonArray("sportGroups")
                .get(0).getAsJsonObject();
        JsonObject record = made.getAsJsonObject("sportGroupRecord");
        assertEquals("Lake Walkers", record.get("name").getAsString());
        assertEquals(4, record.get("classify").getAsInt());
        // The creator's memberType is 0; Bob's reads 1 after he is made an admin below.
        assertEquals(0, made.getAsJsonObject("member").get("memberType").getAsInt());
        // The background the app loads from the object storage by its key.
        assertTrue(new URL(AliyunOss.getInstance().getOssUrl(record.get("image").getAsString())).openStream().readAllBytes().length > 0);

        // Bob and Cat join. From my groups: the group's page, its details, its members: Bob made
        // an admin, Cat put out.
        long lake = record.get("id").getAsLong();
        OtherUser bob = new OtherUser(server, "13800000002");
        OtherUser cat = new OtherUser(server, "13800000003");
        // Bob and Cat join through the backend, so their rows show when the member list opens
        // later.
        bob.call("sportGroup", "joinSportGroup", "{\"id\":" + lake + "}");
        cat.call("sportGroup", "joinSportGroup", "{\"id\":" + lake + "}");
        // From the success fragment, this button goes back to the sport-group page.
        AppDriver.click(AppDriver.shownFragment(main).getView().findViewById(R.id.tv_back_to_sport_group));
        AppDriver.settle();
        SportGroupFragment groups = Screens.page(social, SportGroupFragment.class);
        AppDriver.click(((TabLayout) groups.getView().findViewById(R.id.tab_layout)).getTabAt(2).view);
        // Tab 2 of the group page pairs with the third list page child, index 2, which holds the
        // user's own groups.
        RecyclerView mine = Screens.list(Screens.page(groups, SportGroupListPageFragment.class, 2));
        // The action button enters the group, and tapping its background then opens the details.
        AppDriver.click(row(mine, "Lake Walkers").findViewById(R.id.tv_action));
        AppDriver.settle();
        AppDriver.click(AppDriver.shownFragment(main).getView().findViewById(R.id.v_background));
        AppDriver.settle();
        // The created time must begin with today's date followed by a space.
        assertTrue(((TextView) AppDriver.shownFragment(main).getView().findViewById(R.id.tv_created_time)).getText()
                .toString().startsWith(java.time.LocalDate.now() + " "));
        // A new cover for the group's page: the stand-in has it and the wait's spinner goes.
        AppDriver.click(AppDriver.shownFragment(main).getView().findViewById(R.id.iv_camera));
        // Picks and crops a new cover for the group's page.
        pickAndCrop(main, picture);
        // A dialog shows while the cover is saved, and the test waits until the latest dialog is
        // no longer showing.
        AppDriver.waitUntil("the spinner gone", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The record's image key must differ from the one read right after creation.
        assertNotEquals(record.get("image"), me.call("sportGroup", "getUserSportGroups", "{}").getAsJsonObject()
                .getAsJsonArray("sportGroups").get(0).getAsJsonObject().getAsJsonObject("sportGroupRecord").get("image"));
        // The second background view opens the member list.
        AppDriver.click(AppDriver.shownFragment(main).getView().findViewById(R.id.v_background1));
        AppDriver.settle();
        RecyclerView members = Screens.list(AppDriver.shownFragment(main));
        // The manager button on Bob's row makes him an admin once the dialog is confirmed.
        AppDriver.click(row(members, bob.account.userName).findViewById(R.id.iv_manager));
        Screens.confirm();
        // The delete button on Cat's row removes her once the dialog is confirmed.
        AppDriver.click(row(members, cat.account.userName).findViewById(R.id.iv_delete));
        Screens.confirm();
        JsonArray left = bob.call("sportGroup", "getSportGroupMember", "{\"id\":" + lake + "}").getAsJsonObject().getAsJsonArray("members");
        // Two members remain, the creator and Bob, with Bob second and memberType 1.
        assertEquals(2, left.size());
        assertEquals(bob.account.userId, left.get(1).getAsJsonObject().get("userId").getAsLong());
        assertEquals(1, left.get(1).getAsJsonObject().get("memberType").getAsInt());

        // Back on the details, I dissolve the group: it is gone on the stand-in, from Bob's groups and from my list.
        main.onBackPressed();
        AppDriver.settle();
        // On the details page, the bottom action dissolves the group after a confirm.
        AppDriver.click(AppDriver.shownFragment(main).getView().findViewById(R.id.tv_bottom_action));
        Screens.confirm();
        // Looked up by id, the dissolved group returns no groups.
        assertEquals(0, me.call("sportGroup", "getSportGroups", "{\"id\":" + lake + "}").getAsJsonObject().getAsJsonArray("sportGroups").size());
        assertEquals(0, bob.call("sportGroup", "getUserSportGroups", "{}").getAsJsonObject().getAsJsonArray("sportGroups").size());
        // After dissolving, the user's group list is shown again, and it no longer has the group's
        // row.
        assertTrue(mine.isShown());
        assertNull(Screens.findRow(mine, "Lake Walkers"));
    }
}
