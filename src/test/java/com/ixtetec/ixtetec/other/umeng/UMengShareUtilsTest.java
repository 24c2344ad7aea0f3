/*
 * Opens the app's share sheet on a bare activity where only WeChat's package is installed and
 * storage access is granted. It checks what tapping a platform does: a platform whose client is
 * missing leaves the sheet open with no toast, and WeChat closes the sheet, again with no toast.
 */
package com.ixtetec.ixtetec.other.umeng;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtetec.ixtetec.R;

import com.ixtetec.ixtetec.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The share sheet: a platform whose client is missing leaves the sheet open; with the client
 * there, the share goes out (WeChat's success gets no tip).
 */
@RunWith(RobolectricTestRunner.class)
public class UMengShareUtilsTest {

    @Test
    public void shareSheetSendsToInstalledClientAndReportsTheOutcome() throws InterruptedException {
        // A fresh activity, given the app's theme, for the sheet's dialog to attach to.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Only WeChat's package is installed, so QQ's client is missing on this phone.
        shadowOf(activity.getPackageManager()).installPackage(weixin);
        // Storage permissions are granted so that the sheet can go on with an image share.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Shares a small blank bitmap with the title "my run"; the sheet is the latest dialog
        // shown.
        UMengShareUtils.GetInstance(activity).shareDialog(activity,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "my run", null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        // the sheet's buttons ignore a click within 500 ms (wall clock) of the previous one
        Thread.sleep(600);
        AppDriver.click(sheet.findViewById(R.id.view_socialize_qq));
        ShadowLooper.idleMainLooper();
        // With no QQ client, the tap leaves the sheet showing and shows no toast.
        assertTrue("no QQ client: the sheet stays open", sheet.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());

        Thread.sleep(600);
        AppDriver.click(sheet.findViewById(R.id.view_socialize_wechat));
        ShadowLooper.idleMainLooper();
        // With WeChat installed, the sheet closes, and a successful WeChat share shows no tip.
        assertFalse(sheet.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
