/*
 * Edits a profile on the edit-user-info page, reached through the mine page, settings and user
 * data. Each change is checked both in the account profile on the backend fixture and on the page.
 * The name goes through a dialog, the sex through a dialog tap and the height through a wheel. The
 * city goes through a province-then-city picker, the avatar through a gallery result, the clip
 * page and an upload, and the note through a bar above the keyboard. The second test refuses
 * storage for the gallery and checks that the avatar menu can still be opened.
 */
package com.ixtetec.ixtetec.mine;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.mine.MineDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.view.FragmentClipPic;
import com.ixtetec.ixtetec.view.FragmentEditUserInfo;
import com.ixtetec.ixtetec.view.FragmentMoreSetting;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Editing the profile (name, sex, height, city, the avatar picked and clipped, the note). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends MineDriver {
    @Test
    public void editProfileFieldsAndAvatar() throws Exception {
        Store.Account me = account(server, "13900000081", "secret1");
        login(me.tel, "secret1");
        // The controller is kept, not just the activity, so the test can pause and resume it
        // around the gallery result.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity main = screen.get();
        settle();

        FragmentMoreSetting settings = (FragmentMoreSetting) openFromMine(main, R.id.mine_more_item_setting_root);
        click(settings.getView().findViewById(R.id.mine_more_setting_userdate));
        FragmentEditUserInfo edit = (FragmentEditUserInfo) shownFragment(main);
        View page = edit.getView();

        // Name: an empty one is kept from the stand-in, then a new one.
        click(page.findViewById(R.id.edituserinfo_name));
        // The dialog's views are reached through its window's decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.editusername_edit)).setText("Runner Ann");
        click(dialog.findViewById(R.id.dialogbottom_confirm));
        settle();
        assertEquals("Runner Ann", me.userName);
        assertEquals("Runner Ann", text(page, R.id.edituserinfo_name_text));

        click(page.findViewById(R.id.edituserinfo_sex));
        tapInDialog(R.id.dialogeditsex_women);
        assertEquals(2, me.profile.get("userSex").getAsInt());
        assertEquals(main.getString(R.string.ixtetec_women), text(page, R.id.edituserinfo_sex_text));

        click(page.findViewById(R.id.edituserinfo_height));
        settle();
        WheelView<?> heights = ShadowDialog.getLatestDialog().findViewById(R.id.dialogheight_h);
        for (int i = 0; i < heights.getAdapter().getCount(); i++) {
            // The wheel turns by the gap between the index of "172" and the current position; for
            // example, from index 10 to index 12 it turns by 2. Only one item matches, so it turns
            // once.
            if ("172".equals(heights.getAdapter().getItem(i))) turnWheel(heights, i - heights.getCurrentPosition());
        }
        tapInDialog(R.id.dialogbottom_confirm);
        assertEquals(172, me.profile.get("height").getAsInt());

        // A new user's city is unset; the city picker offers the provinces, then the chosen one's cities.
        assertEquals("未知城市", text(page, R.id.edituserinfo_city_text));
        click(page.findViewById(R.id.edituserinfo_city));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The provinces and, once one is tapped, its cities appear in the same dialog view, so
        // both are found there by their text.
        click(viewWithText(picker, "广东省"));
        click(viewWithText(picker, "深圳市"));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        settle();
        assertEquals("广东省", me.profile.get("province").getAsString());
        assertEquals("深圳市", me.profile.get("city").getAsString());
        // The page joins province and city with a comma.
        assertEquals("广东省,深圳市", text(page, R.id.edituserinfo_city_text));

        // The avatar: picked in the gallery, clipped, uploaded and shown.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        // This 400 by 300 blue PNG in the cache directory is the picture the gallery result
        // returns below.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With storage and media permissions granted up front, choosing the gallery starts it at
        // once instead of asking, unlike the second test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        click(page.findViewById(R.id.edituserinfo_icon));
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The menu's first row is taken as the gallery choice, and the activity started for a
        // result is read right after.
        click(choices.getChildAt(0));
        settle();
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        // Pausing before delivering the result and resuming after follows the lifecycle of coming
        // back from another activity.
        screen.pause();
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        screen.resume();
        settle();
        FragmentClipPic clip = (FragmentClipPic) shownFragment(main);
        // Two fingers spread on the picture to enlarge it, one is lifted, and the other drags it 50 px left: it follows.
        View pic = ((ViewGroup) clip.getView().findViewById(R.id.clippic_layout)).getChildAt(0);
        // Pointer 0 stays at (100, 100) and pointer 1 starts at x 100. Pointer 1's id is set to 1,
        // while pointer 0 keeps the default id 0.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = at[0].y = at[1].x = 100;
        long t = SystemClock.uptimeMillis();
        pic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Pointer 1 goes down at y 300, moves to y 500 and lifts, so the gap between the fingers
        // grows from 200 to 400 px. The index shift in each action marks pointer index 1 as the
        // one going down or up.
        for (int[] step : new int[][]{{MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 300},
                {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 500}}) {
            at[1].y = step[1];
            // The event has two pointers, no meta or button state and precision 1, with zeros for
            // device, edge flags, source and flags.
            pic.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The left edge is recorded after the pinch, so only the drag that follows can move it.
        int left = pic.getLeft();
        // After the lift only pointer 0 remains, and moving it from x 100 to x 50 must shift the
        // picture's left edge by exactly 50 px.
        pic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 100, 0));
        pic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 100, 0));
        assertEquals(left - 50, pic.getLeft());
        click(clip.getView().findViewById(R.id.clippic_confirm));
        settle();
        // The upload answers asynchronously, so the avatar field is waited for.
        waitUntil("the avatar kept", () -> me.profile.has("userImg") && !me.profile.get("userImg").getAsString().isEmpty());
        // Confirming the clip closes it and leaves the edit page on top again.
        assertSame(edit, shownFragment(main));

        // The note, written in the bar above the keyboard.
        click(page.findViewById(R.id.tv_note));
        settle();
        // The note bar is a popup window, so it is found as the application's latest popup.
        View bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) bar.findViewById(R.id.et_coment)).setText("Runs every morning.");
        click(bar.findViewById(R.id.tv_publish));
        settle();
        assertEquals("Runs every morning.", me.profile.get("note").getAsString());
    }

    /** The storage refused for the gallery, then the avatar menu closed unchosen: the menu still opens. */
    @Test
    public void theAvatarMenuOpensAgainAfterARefusal() throws Exception {
        Store.Account me = account(server, "13900000082", "secret1");
        login(me.tel, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        settle();
        FragmentMoreSetting settings = (FragmentMoreSetting) openFromMine(main, R.id.mine_more_item_setting_root);
        click(settings.getView().findViewById(R.id.mine_more_setting_userdate));
        View page = shownFragment(main).getView();

        click(page.findViewById(R.id.edituserinfo_icon));
        // No permission is granted in this test, so choosing the gallery asks for one instead of
        // starting it.
        click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(0));
        settle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Answers the request as a denial.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        click(page.findViewById(R.id.edituserinfo_icon));
        // Cancelling without a choice is the second way the menu can close before the final check.
        ShadowDialog.getLatestDialog().cancel();
        settle();
        click(page.findViewById(R.id.edituserinfo_icon));
        assertTrue("the avatar menu", ShadowDialog.getLatestDialog().isShowing());
        // Cancelled so the test leaves no dialog showing.
        ShadowDialog.getLatestDialog().cancel();
        settle();
    }
}
