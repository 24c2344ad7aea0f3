package com.ixtetec.ixtetec.school;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.viewWithText;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.SchoolArea;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.StudentData;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.school.view.ui.UISportScoringRun;
import com.ixtetec.ixtetec.utils.ChannelUtil;
import com.ixtetec.ixtetec.view.FragmentSport;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Taps and reads for the school screens' tests. */
final class SchoolScreens {
    private SchoolScreens() {
    }

    /** Taps the row or button that shows this text, as a finger on it would (its clickable parent). */
    static void tap(View root, String text) {
        waitUntil("\"" + text + "\" on screen", () -> viewWithText(root, text) != null);
        View v = viewWithText(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
        settle();
    }

    /**
     * The fragment on top once it is of the given type. The clock runs a frame at a time, so a
     * screen change the app commits takes its frame before the next answer comes in, as on a phone.
     */
    static <T> T shown(FragmentActivity activity, Class<T> type) {
        long end = System.currentTimeMillis() + 15000;
        while (!type.isInstance(AppDriver.shownFragment(activity))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited in vain for " + type.getSimpleName() + "; showing "
                        + AppDriver.shownFragment(activity));
            }
            AppDriver.idle(16);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return type.cast(AppDriver.shownFragment(activity));
    }

    /** Opens a screen the way the screen before it does: on top of the one showing. */
    static void open(FragmentActivity activity, IxtetecFragment fragment) {
        ((IxtetecFragment) AppDriver.shownFragment(activity)).AddFragment(R.id.actmain_fragments, fragment);
        settle();
    }

    /** Authorises the logged-in user as a student of the class list, through LogicSchool. */
    static void authorise(long classId, String name, String number) {
        MutableLiveData<StudentData> done = new MutableLiveData<>();
        LogicMgr.Get(LogicSchool.class).authStudent(classId, name, number, done);
        waitUntil("authorised", () -> done.getValue() != null);
        settle();
    }

    /**
     * A scoring run of the user as the sport upload of a type-12 run hands it to the school area:
     * metres, seconds and whether both check points were passed.
     */
    static void ran(BackendServer server, String tel, long briefId, int metres, int seconds, boolean checkPoints) {
        JsonObject upload = new JsonObject();
        upload.addProperty("type", 12);
        upload.addProperty("distance", metres);
        upload.addProperty("timeLen", seconds);
        upload.addProperty("burning", metres / 10);
        upload.addProperty("passPoint", checkPoints ? 1 : 0);
        server.area(SchoolArea.class).scoreRun(server.store().byTel(tel), briefId, briefId + 1000, upload);
    }

    /**
     * The scoring-run home as a student reaches it: the Sport tab's head button of the page, which
     * the tab's pager holds while the user is an authorised student.
     */
    static UISportScoringRun home(MainActivity main) {
        FragmentSport sport = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentSport) sport = (FragmentSport) f;
        }
        tap(sport.getView().findViewById(R.id.sport_ctrl_layout), ChannelUtil.getScoringRunInstance().getTitle());
        ViewPager pager = sport.getView().findViewById(R.id.sport_viewpager);
        waitUntil("the scoring-run page", () -> pager.findViewWithTag("SportUI:" + pager.getCurrentItem()) instanceof UISportScoringRun);
        UISportScoringRun home = (UISportScoringRun) pager.findViewWithTag("SportUI:" + pager.getCurrentItem());
        waitUntil("home sections", () -> home.findViewById(R.id.tv_school_message) != null
                && home.findViewById(R.id.ll_run_rule) != null && home.findViewById(R.id.iv_start_run) != null);
        settle();
        return home;
    }

    /**
     * The camera app: takes the picture the app asked for (into the file it named) and hands it
     * back, as the user does on pressing the shutter.
     */
    static void camera(MainActivity main) {
        waitUntil("camera asked for", () -> {
            Intent next = shadowOf(main).peekNextStartedActivityForResult() == null ? null
                    : shadowOf(main).peekNextStartedActivityForResult().intent;
            return next != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction());
        });
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 160, 90));
        // The file provider's name for the app's photo folder ends in the picture's file name.
        try (OutputStream out = new FileOutputStream(new File(main.getExternalFilesDir("photo"), output.getLastPathSegment()))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        settle();
    }

    /** Taps the entry of a list dialog (as GetPicDialog's choice of gallery or camera). */
    static void choose(Dialog dialog, String item) {
        View row = viewWithText(dialog.getWindow().getDecorView(), item);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        assertTrue(list.performItemClick(row, position, list.getItemIdAtPosition(position)));
        settle();
    }

    /** The dialog showing now, once one shows text. */
    static Dialog dialogWith(String text) {
        waitUntil("dialog with \"" + text + "\"", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }
}
