/*
 * Seeds a day of steps and two weights and makes the phone able to take a shared picture. It then
 * opens the share card from the step screen and from the weight screen and checks what each card
 * shows. On a day without steps the share button is refused with a toast, so the test first pages
 * to yesterday, then back to today before sharing. The weight card is reached after backing out to
 * the tab, reusing the tab view captured at the start.
 */
package com.ixtetec.ixtetec.view;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.shownFragment;
import static com.ixtetec.ixtetec.view.HealthDriver.TODAY;
import static com.ixtetec.ixtetec.view.HealthDriver.keep;
import static com.ixtetec.ixtetec.view.HealthDriver.keepWeight;
import static com.ixtetec.ixtetec.view.HealthDriver.open;
import static com.ixtetec.ixtetec.view.HealthDriver.openTab;
import static com.ixtetec.ixtetec.view.HealthDriver.text;
import static com.ixtetec.ixtetec.view.HealthDriver.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.view.View;

import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A health card drawn from the screen's data and shared through the share service. */
@RunWith(RobolectricTestRunner.class)
public class HealthShareTest extends HealthDriver {

    @Test
    public void shareTheStepAndWeightCards() {
        Store.Account a = user(server, "13800000431");
        keep(server, a, "Step", "{date:'" + TODAY + "',stepData:{appDatas:[{begin:36000,end:36900,stepNum:5200,walkLen:3600,burning:150,timeLen:1500}]}}");
        keepWeight(server, a, "2024-03-01", 70500, 23.0);
        keepWeight(server, a, "2024-03-08", 69800, 22.8);
        // the phone has WeChat, and the app may write its picture
        PackageInfo wechat = new PackageInfo();
        // Installing a package under this name lets the app's check for the messaging app succeed.
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = open(a);
        MainActivity main = controller.get();
        View tab = openTab(main).getView();

        click((View) tab.findViewById(R.id.state_step_num).getParent());
        settle();
        View steps = shownFragment(main).getView();
        // yesterday has no steps: nothing to share
        click(steps.findViewById(R.id.step_statistic_left));
        // The step head's child with id 1 is the share button.
        click(steps.findViewById(R.id.step_statistic_head).findViewById(1));
        assertEquals(main.getString(R.string.ixtetec_step_not_data), ShadowToast.getTextOfLatestToast());
        assertTrue(shownFragment(main) instanceof FragmentStepMain);
        // Back to today, which has 5200 steps, so sharing now opens the share screen.
        click(steps.findViewById(R.id.step_statistic_right));
        click(steps.findViewById(R.id.step_statistic_head).findViewById(1));
        settle();
        assertTrue(shownFragment(main) instanceof FragmentStateShare);
        View share = shownFragment(main).getView();
        View card = share.findViewById(R.id.view_card_data_step);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("5200", text(card, R.id.stepnum));
        // The time length is kept in seconds: 1500 / 60 = 25 minutes.
        assertEquals("25", text(card, R.id.timelen_num));
        assertEquals(a.userName, text(card, R.id.view_user_name));
        click(share.findViewById(R.id.view_socialize_wechat));
        settle();
        // Passes when the latest toast is absent or lacks that prefix; String.valueOf turns a
        // missing toast into the text null, which passes.
        assertFalse("WeChat takes the card", String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享失败"));
        click(share.findViewById(R.id.view_back));
        settle();

        // the weight card, from the weight screen
        main.onBackPressed();
        settle();
        click((View) tab.findViewById(R.id.state_weight_num).getParent());
        settle();
        // The weight head's child with id 1 opens the share screen with the weight card.
        click(shownFragment(main).getView().findViewById(R.id.weightmain_head).findViewById(1));
        settle();
        card = shownFragment(main).getView().findViewById(R.id.view_card_data_weight);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("69.8", text(card, R.id.weight_num));
        // The change between the two kept weights in grams is 70500 - 69800 = 700, shown as 0.7
        // kg.
        assertEquals("0.7", text(card, R.id.compareweight_num));
        assertEquals(View.VISIBLE, card.findViewById(R.id.weightmain_contrast_last_img).getVisibility());
    }
}
