/*
 * Seeds two weights in grams and opens the weight screen from the tab's weight card. It records a
 * new weight through the dialog and then deletes it, checking the screen, the tab card, the
 * account profile and the kept entries after each step. An out-of-range input shows a tip and
 * leaves the count at two. A valid input adds an entry for today, and the delete removes it,
 * bringing the profile weight back to the earlier entry.
 */
package com.ixtetec.ixtetec.view;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.shownFragment;
import static com.ixtetec.ixtetec.view.HealthDriver.TODAY;
import static com.ixtetec.ixtetec.view.HealthDriver.keepWeight;
import static com.ixtetec.ixtetec.view.HealthDriver.open;
import static com.ixtetec.ixtetec.view.HealthDriver.openTab;
import static com.ixtetec.ixtetec.view.HealthDriver.text;
import static com.ixtetec.ixtetec.view.HealthDriver.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.github.mikephil.charting.charts.LineChart;
import com.ixtetec.backend.HealthArea;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.TreeMap;

/**
 * Recording and deleting body weight on the weight screen, with its BMI, change and the users of
 * the same height by weight.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightTest extends HealthDriver {

    @Test
    public void recordAndDeleteWeights() {
        Store.Account a = user(server, "13800000401");
        keepWeight(server, a, "2024-03-01", 70500, 23.0);
        keepWeight(server, a, "2024-03-08", 69800, 22.8);
        // Read again after each action; its size gives the number of kept entries, two at first.
        TreeMap<String, ?> kept = server.area(HealthArea.class).weights(a.userId);
        controller = open(a);
        MainActivity main = controller.get();
        View tab = openTab(main).getView();
        click((View) tab.findViewById(R.id.state_weight_num).getParent());
        settle();
        assertTrue(shownFragment(main) instanceof FragmentWeightMain);
        View weight = shownFragment(main).getView();
        assertEquals("69.8", text(weight, R.id.weightmain_num));
        // The difference from the earlier weight is 70500 - 69800 = 700 g, shown as 0.7.
        assertEquals("0.7", text(weight, R.id.weightmain_contrast_last_num));
        // the users of the user's height (175 cm: its row of statistic/weight.tdt) by weight, and
        // the share lighter than 69.8 kg
        LineChart users = weight.findViewById(R.id.weightmain_contrast_chart);
        assertEquals(921, users.getData().getDataSetByIndex(0).getEntryForIndex(4).getY(), 0);
        assertEquals(866, users.getData().getDataSetByIndex(0).getEntryForIndex(5).getY(), 0);
        assertEquals("51", text(weight, R.id.weightmain_contrast_other_num));

        // 20 kg is out of range: the dialog says so and sends nothing
        click(weight.findViewById(R.id.weightmain_record));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_weight_edit)).setText("20");
        click(dialog.findViewById(R.id.dialogbottom_confirm));
        settle();
        // The tip shows inside the dialog, which stays open so the next value can be typed into
        // the same field.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_weight_tips).getVisibility());
        assertEquals(2, kept.size());
        ((EditText) dialog.findViewById(R.id.dialog_weight_edit)).setText("68.9");
        click(dialog.findViewById(R.id.dialogbottom_confirm));
        settle();
        assertEquals(3, kept.size());
        // The profile keeps the weight in grams, so 68.9 kg is stored as 68900.
        assertEquals(68900, a.profile.get("weight").getAsInt());
        assertEquals("68.9", text(weight, R.id.weightmain_num));
        // Strips the label up to the last space; 68.9 / 1.75² = 22.498, shown as 22.5.
        assertEquals("22.5", text(weight, R.id.weightmain_bmi).replaceAll(".* ", ""));
        // The change is now measured against 69.8: 69.8 - 68.9 = 0.9.
        assertEquals("0.9", text(weight, R.id.weightmain_contrast_last_num));
        assertEquals("68.9", text(tab, R.id.state_weight_num));

        // the entry just made goes again
        click(weight.findViewById(R.id.weightmain_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogbottom_confirm));
        settle();
        assertEquals(2, kept.size());
        // The new record was keyed by today's date, so deleting it removes that key.
        assertTrue(!kept.containsKey(TODAY));
        // With today's entry gone, the profile falls back to the latest remaining weight.
        assertEquals(69800, a.profile.get("weight").getAsInt());
        assertEquals("69.8", text(weight, R.id.weightmain_num));
        assertEquals("69.8", text(tab, R.id.state_weight_num));
    }
}
