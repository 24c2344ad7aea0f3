package com.ixtetec.ixtetec.view.sport;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.view.sport.SportDriver.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.SportArea;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.FragmentCustomized;
import com.ixtetec.ixtetec.view.FragmentCustomized1;
import com.ixtetec.ixtetec.view.FragmentCustomized2;
import com.ixtetec.ixtetec.view.FragmentCustomized3;
import com.ixtetec.ixtetec.view.FragmentPlan;
import com.ixtetec.ixtetec.view.FragmentPlanRecord;
import com.ixtetec.ixtetec.view.FragmentPlanRemind;
import com.ixtetec.ixtetec.view.FragmentPlanSetting;
import com.ixtetec.ixtetec.view.FragmentPlanSort;
import com.ixtetec.ixtetec.view.UITrainPlanRecommend;
import com.ixtetec.ixtetec.view.ui.DragSortGridView;
import com.ixtetec.ixtetec.view.UITrainPlanUserPlanCourseDay;
import com.ixtetec.ixtetec.view.UITrainPlanUserPlanInfo;
import com.ixtetec.ixtetec.view.UITrainPlanRecommendHead;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Training plans on the sport tab: getting one by the questionnaire, following it day by day. */
@RunWith(RobolectricTestRunner.class)
public class SportPlanTest extends SportDriver {
    public SportPlanTest() {
        super("13900000012");
    }

    /** The recommended plans; the questionnaire's answers (level, goal) give the plan; it starts from its page. */
    @Test
    public void getAPlanByTheQuestionnaireAndStartIt() throws Exception {
        View page = page(main, "Train main plan title");
        UITrainPlanRecommend recommended = card(page, R.id.train_plan_recommend_content, UITrainPlanRecommend.class);
        text(recommended, "Two Weeks of Core");
        text(recommended, "Burn Week");
        UITrainPlanRecommendHead head = card(page, R.id.train_plan_recommend_content, UITrainPlanRecommendHead.class);
        click(head.findViewById(R.id.train_plan_recommend_head_getplan));
        View screen = opened(main, FragmentCustomized.class).getView();
        click(screen.findViewById(R.id.plan_customized_btn));
        screen = opened(main, FragmentCustomized1.class).getView();
        click(screen.findViewById(R.id.plan_customized1_level_root2));
        screen = opened(main, FragmentCustomized2.class).getView();
        tap(text(screen, "Get fit"));
        screen = opened(main, FragmentCustomized3.class).getView();
        // The plan's courses refused once: told, and back at the levels to choose again.
        Map<String, BackendServer.Endpoint> endpoints = endpoints(server);
        BackendServer.Endpoint courses = endpoints.put("course/getPlanCourse", call -> BackendServer.Reply.err(BackendServer.DATA_NO_FIND, "busy"));
        tap(text(screen, "Fat burn"));
        waitUntil("the failure told", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.ixtetec_plan_customized_plan_nofind));
        endpoints.put("course/getPlanCourse", courses);
        confirm();
        click(opened(main, FragmentCustomized1.class).getView().findViewById(R.id.plan_customized1_level_root2));
        tap(text(opened(main, FragmentCustomized2.class).getView(), "Get fit"));
        screen = opened(main, FragmentCustomized3.class).getView();
        tap(text(screen, "Fat burn"));

        // The second level and the "fat burn" goal give the operator's burn plan.
        screen = opened(main, FragmentPlan.class).getView();
        text(screen, "Burn Week");
        text(screen, "Full Body Burn");
        click(screen.findViewById(R.id.plan_main_start_plan));
        Dialog weight = ShadowDialog.getLatestDialog();
        click(weight.findViewById(R.id.dialog_plan_weight_target_confirm));
        assertEquals(main.getString(R.string.ixtetec_weight_tips), ShadowToast.getTextOfLatestToast());
        ((EditText) weight.findViewById(R.id.dialog_plan_weight_target_edit)).setText("65.5");
        click(weight.findViewById(R.id.dialog_plan_weight_target_confirm));

        long userId = server.store().byTel("13900000012").userId;
        SportArea sport = server.area(SportArea.class);
        waitUntil("the plan kept", () -> !sport.user(userId).plans.isEmpty());
        JsonObject plan = sport.user(userId).plans.get(0);
        assertEquals(2, plan.get("planId").getAsInt());
        assertEquals(65500, plan.get("targetWeight").getAsInt());
        assertEquals(2, plan.getAsJsonArray("courses").size());

        // Back on the plan page, the plan runs with its days.
        backOnTab(main);
        UITrainPlanUserPlanInfo info = card(page, R.id.train_plan_content, UITrainPlanUserPlanInfo.class);
        assertEquals("65.5", ((TextView) info.findViewById(R.id.train_user_plan_info_target_weight)).getText().toString());
        // Each day cell's word (today's, then the week days) reads whole on its one line, with no stray digit.
        ViewGroup strip = info.findViewById(R.id.train_user_plan_info_day_root);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView week = strip.getChildAt(i).findViewById(R.id.train_user_plan_info_week);
            String word = week.getText().toString();
            assertTrue(word, week.getLayout().getLineEnd(0) == word.length() && week.getLayout().getEllipsisCount(0) == 0
                    && week.getPaint().measureText(word) <= week.getWidth() && !word.matches(".*\\d.*"));
        }
        UITrainPlanUserPlanCourseDay today = card(page, R.id.train_plan_content, UITrainPlanUserPlanCourseDay.class);
        text(today, "Full Body Burn");
        // The chosen cell's week word reads on its blue as its number does: today's, then a day tapped by finger.
        for (int chosen : new int[] {0, 2}) {
            View cell = strip.getChildAt(chosen).findViewById(R.id.train_user_plan_info_day_root);
            if (chosen > 0) click(cell);
            int ground = drawn(cell).getPixel(cell.getWidth() / 2, 1);
            TextView week = cell.findViewById(R.id.train_user_plan_info_week), day = cell.findViewById(R.id.train_user_plan_info_day);
            assertTrue(week.getText() + " reads as " + day.getText(), cell.isSelected()
                    && contrast(week.getCurrentTextColor(), ground) >= contrast(day.getCurrentTextColor(), ground));
        }
    }

    /** Starts a recommended plan from its page, with a target weight. */
    private View startRecommendedPlan(String title) {
        View page = page(main, "Train main plan title");
        tap(text(card(page, R.id.train_plan_recommend_content, UITrainPlanRecommend.class), title));
        View screen = opened(main, FragmentPlan.class).getView();
        click(text(screen, title).getRootView().findViewById(R.id.plan_main_start_plan));
        Dialog weight = ShadowDialog.getLatestDialog();
        ((EditText) weight.findViewById(R.id.dialog_plan_weight_target_edit)).setText("60");
        click(weight.findViewById(R.id.dialog_plan_weight_target_confirm));
        backOnTab(main);
        return page;
    }

    /** A running plan's settings: leave, reminders, a new order and quitting are kept; the plan history. */
    @Test
    public void followAPlanTakeLeaveSetRemindersQuitAndSeeTheRecord() {
        View page = startRecommendedPlan("Burn Week");
        long userId = server.store().byTel("13900000012").userId;
        SportArea sport = server.area(SportArea.class);
        JsonObject plan = sport.user(userId).plans.get(0);
        click(card(page, R.id.train_plan_content, UITrainPlanUserPlanInfo.class).findViewById(R.id.train_user_plan_info_setting));
        View setting = opened(main, FragmentPlanSetting.class).getView();
        text(setting, "Burn Week");

        // Two days of leave (one more than offered) move today's course on.
        click(setting.findViewById(R.id.plan_setting_item_leave));
        Dialog leave = ShadowDialog.getLatestDialog();
        click(leave.findViewById(R.id.plan_leave_add));
        click(leave.findViewById(R.id.plan_leave_confirm));
        // Told only once the reply is in: the server thread has then written the plan and its days.
        waitUntil("the leave told", () -> main.getString(R.string.ixtetec_plan_leave_dialog_suc).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, plan.get("leavedTimes").getAsInt());
        assertEquals(2, plan.getAsJsonArray("courses").get(0).getAsJsonObject().get("leaveDays").getAsInt());

        click(setting.findViewById(R.id.plan_setting_item_remind));
        View remind = opened(main, FragmentPlanRemind.class).getView();
        click(remind.findViewById(R.id.plan_remind_open_btn));
        waitUntil("the reminder kept", () -> sport.user(userId).planSetting.get("openRemind").getAsInt() == 1);
        main.onBackPressed();
        settle();

        // A long press picks the second course's day up and a drag carries it onto the first course's; confirmed, the new
        // order is kept and a reopened sort screen shows it.
        click(setting.findViewById(R.id.plan_setting_item_sort));
        View sort = opened(main, FragmentPlanSort.class).getView();
        DragSortGridView days = sort.findViewById(R.id.plan_sort_listview);
        text(days.getChildAt(2), "Full Body Burn");
        drag(days, 3, 2);
        click(sort.findViewById(R.id.plan_sort_confirm));
        waitUntil("the new order kept", () -> plan.getAsJsonArray("courses").get(0).getAsJsonObject().get("courseId").getAsInt() == 101);
        opened(main, FragmentPlanSetting.class);
        click(setting.findViewById(R.id.plan_setting_item_sort));
        View resort = opened(main, FragmentPlanSort.class).getView();
        DragSortGridView sorted = resort.findViewById(R.id.plan_sort_listview);
        text(sorted.getAdapter().getView(2, null, sorted), "Core Basics");
        text(sorted.getAdapter().getView(3, null, sorted), "Full Body Burn");

        // The rest day dropped on the first course's day (today is leave) makes one day more than the plan had, sent
        // without an id; it is kept, and a reopened sort screen shows the rest and both courses in the order left.
        drag(sorted, 4, 2);
        click(resort.findViewById(R.id.plan_sort_confirm));
        waitUntil("the rest kept", () -> plan.getAsJsonArray("courses").get(0).getAsJsonObject().get("courseId").getAsInt() == -1);
        opened(main, FragmentPlanSetting.class);
        click(setting.findViewById(R.id.plan_setting_item_sort));
        sorted = opened(main, FragmentPlanSort.class).getView().findViewById(R.id.plan_sort_listview);
        text(sorted.getAdapter().getView(2, null, sorted), main.getString(R.string.ixtetec_plan_sort_item_title_reset));
        text(sorted.getAdapter().getView(3, null, sorted), "Full Body Burn");
        text(sorted.getAdapter().getView(4, null, sorted), "Core Basics");
        main.onBackPressed();
        settle();

        click(setting.findViewById(R.id.plan_setting_exit_plan));
        confirm();
        waitUntil("the plan quit", () -> plan.get("state").getAsInt() == 1);
        backOnTab(main);
        UITrainPlanRecommendHead head = card(page, R.id.train_plan_recommend_content, UITrainPlanRecommendHead.class);
        click(head.findViewById(R.id.train_plan_recommend_head_getrecord));
        text(opened(main, FragmentPlanRecord.class).getView(), "Burn Week");
    }

    /** A finger holds a day of the sort screen and drags it, over the day between, onto another day. */
    private static void drag(DragSortGridView days, int row, int onto) {
        float from = days.getChildAt(row).getTop() + days.getChildAt(row).getHeight() / 2f - days.getHeight() / 2f;
        float to = days.getChildAt(onto).getTop() + days.getChildAt(onto).getHeight() / 2f - days.getHeight() / 2f;
        touch(days, MotionEvent.ACTION_DOWN, 0, from);
        idle(800);
        touch(days, MotionEvent.ACTION_MOVE, 0, (from + to) / 2);
        touch(days, MotionEvent.ACTION_MOVE, 0, to);
        touch(days, MotionEvent.ACTION_UP, 0, to);
    }
}
