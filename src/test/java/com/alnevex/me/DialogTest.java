package com.alnevex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alnevex.me.activity.MeActivity;
import com.alnevex.me.util.UtilDialog;
import com.ixtetec.ixtetec.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    /** A confirm dialog shows its text and two buttons, and reports which one was tapped. */
    @Test
    public void confirmDialogShowsTextAndReportsTheButton() {
        MeActivity activity = Robolectric.buildActivity(MeActivity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();

        AlertDialog dialog = UtilDialog.showConfirmDialog(activity, "删除这条记录？", clicks::add);

        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertEquals("删除这条记录？", ((TextView) root.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.tv_title).getVisibility());
        assertEquals("确定", ((TextView) root.findViewById(R.id.btn_left)).getText().toString());
        TextView right = root.findViewById(R.id.btn_right);
        assertEquals("取消", right.getText().toString());

        AppDriver.click(right);

        assertEquals(List.of(1), clicks);
        assertFalse(dialog.isShowing());
    }

    /**
     * A choice list the system recreates with its activity has lost its listener: it closes
     * instead of coming back as a blank dialog whose choice goes nowhere.
     */
    @Test
    public void radioListClosesWhenItsActivityIsRecreated() {
        ActivityController<MeActivity> controller = Robolectric.buildActivity(MeActivity.class).setup();
        UtilDialog.showRadioFragment(controller.get(), "性别", new String[]{"男", "女"}, (dialog, which) -> { });
        AppDriver.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        controller.recreate();
        AppDriver.settle();

        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest != null && latest.isShowing());
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("MeDialogFragment"));
    }
}
