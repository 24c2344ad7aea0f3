/*
 * Runs two flows of the mine tab's help screens against `server`. The first sends a feedback from
 * settings and has the service reply. It then hands a push to the notification click handler that
 * UMengPushUtils keeps in a private field. It follows the rebuilt main screen through the message
 * list to the feedback's page, which must stop listening once left. The second walks the FAQ from
 * category to question to answer, then likes the answer, dials the service and sends a feedback
 * from the question list's foot.
 */
package com.ixtetec.ixtetec.mine;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.mine.MineDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixtetec.backend.MineArea;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.other.umeng.UMengPushUtils;
import com.ixtetec.ixtetec.view.FeedbackDetailFragment;
import com.ixtetec.ixtetec.view.FragmentFAQShow;
import com.ixtetec.ixtetec.view.FragmentMoreFAQ;
import com.ixtetec.ixtetec.view.FragmentMoreFAQList;
import com.ixtetec.ixtetec.view.FragmentMoreSetting;
import com.ixtetec.ixtetec.view.FragmentSettingFeedBack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * Sending a feedback from the settings, the service's reply reaching the user through the push that
 * opens the feedback's page; the FAQ's categories, questions and answers, a like, calling the
 * service and a feedback from the FAQ's foot.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFaqTest extends MineDriver {
    /**
     * Fills both fields of the feedback page. The contact may be empty, as the FAQ flow passes "".
     */
    private static void write(FragmentSettingFeedBack page, String content, String contact) {
        ((EditText) page.getView().findViewById(R.id.setting_feedback_content)).setText(content);
        ((EditText) page.getView().findViewById(R.id.setting_feedback_email)).setText(contact);
    }

    @Test
    public void sendFeedbackAndReadTheReply() throws Exception {
        MainActivity main = loginToMain(server, "13900000031", "secret1");
        Store.Account me = server.store().byTel("13900000031");
        MineArea mine = server.area(MineArea.class);

        FragmentMoreSetting settings = (FragmentMoreSetting) openFromMine(main, R.id.mine_more_item_setting_root);
        click(settings.getView().findViewById(R.id.mine_more_setting_feedback));
        FragmentSettingFeedBack page = (FragmentSettingFeedBack) shownFragment(main);
        // The submit view is found by the plain id 1, not an R.id. It must stay disabled until
        // content is written.
        View submit = page.getView().findViewById(1);
        assertFalse("nothing written yet", submit.isEnabled());
        write(page, "The step count stops at midnight.", "me@example.com");
        assertTrue(submit.isEnabled());
        click(submit);
        settle();
        List<JsonObject> sent = mine.feedbacks(me.userId);
        assertEquals(1, sent.size());
        assertEquals("The step count stops at midnight.", sent.get(0).get("content").getAsString());
        assertEquals("me@example.com", sent.get(0).get("contact").getAsString());
        // After the send, the feedback page is gone and the same settings fragment is shown again.
        assertSame(settings, shownFragment(main));

        // The service replies; its push, tapped, opens the system messages and the reply.
        long id = sent.get(0).get("id").getAsLong();
        mine.reply(id, "Fixed in the next version, thank you.");
        // The push is built as JSON with a msg_id, a body title and an extra source, then wrapped
        // in a UMessage for the handler.
        JSONObject push = new JSONObject().put("msg_id", "m1").put("body", new JSONObject().put("title", "Reply"))
                .put("extra", new JSONObject().put("source", "-4"));
        // The handler is private, so reflection reads it from the UMengPushUtils instance.
        // launchApp is then called directly, as a tap on the notification would do.
        java.lang.reflect.Field handler = UMengPushUtils.class.getDeclaredField("notificationClickHandler");
        handler.setAccessible(true);
        ((UmengNotificationClickHandler) handler.get(UMengPushUtils.GetInstance(main)))
                .launchApp(RuntimeEnvironment.getApplication(), new UMessage(push));
        // A fresh MainActivity is built after the handler has run. Its shown page is expected to
        // list the reply's message, with a bubble to tap.
        MainActivity again = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        settle();
        View messages = shownFragment(again).getView();
        RecyclerView list = messages.findViewById(R.id.rv);
        waitUntil("the reply's message", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        click(list.findViewById(R.id.bubble_view));
        settle();
        FeedbackDetailFragment detail = (FeedbackDetailFragment) shownFragment(again);
        waitUntil("the reply", () -> viewWithText(detail.getView(), "Fixed in the next version, thank you.") != null);
        assertNotNull(viewWithText(detail.getView(), "The step count stops at midnight."));

        // Left, the page no longer listens for feedback answers.
        java.lang.reflect.Field heard = FeedbackDetailFragment.class.getDeclaredField("mMineListener");
        // The page's own listener and LogicMine's listener map are both read by reflection. This
        // lets removal be checked by value after goBack.
        heard.setAccessible(true);
        java.lang.reflect.Field listeners = LogicMine.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        detail.goBack(false);
        settle();
        // The map must no longer hold the page's listener. Otherwise a page already left would
        // still receive feedback answers.
        assertFalse(((Map<?, ?>) listeners.get(LogicMgr.Get(LogicMine.class))).containsValue(heard.get(detail)));
    }

    @Test
    public void faqCategoriesQuestionsLikeCallAndFeedback() throws Exception {
        MainActivity main = loginToMain(server, "13900000032", "secret1");
        Store.Account me = server.store().byTel("13900000032");
        MineArea mine = server.area(MineArea.class);

        FragmentMoreFAQ faq = (FragmentMoreFAQ) openFromMine(main, R.id.mine_more_item_faq_root);
        RecyclerView kinds = faq.getView().findViewById(R.id.rv);
        // The wait ends once the category adapter holds exactly two entries.
        waitUntil("two categories", () -> kinds.getAdapter() != null && kinds.getAdapter().getItemCount() == 2);
        tapRow(viewWithText(kinds, "账号与登录"));

        FragmentMoreFAQList questions = (FragmentMoreFAQList) shownFragment(main);
        RecyclerView qs = questions.getView().findViewById(R.id.rv);
        waitUntil("its two questions", () -> qs.getAdapter() != null && qs.getAdapter().getItemCount() >= 2);
        // A question from the other category must not be listed, which shows the question list
        // holds only the tapped category.
        assertNull("another category's question", viewWithText(qs, "手环搜索不到怎么办？"));
        tapRow(viewWithText(qs, "忘记密码怎么办？"));

        FragmentFAQShow answer = (FragmentFAQShow) shownFragment(main);
        RecyclerView rows = answer.getView().findViewById(R.id.rv);
        settle();
        assertNotNull(viewWithText(rows, "在登录页点击“忘记密码”，用手机验证码重设密码。"));
        click(rows.findViewById(R.id.iv_thumb));
        settle();
        // After one tap on the thumb, faqGoods holds a single entry, 11, for this user, and the
        // answer's count text then reads 1.
        assertEquals(List.of(11), mine.faqGoods(me.userId));
        assertNotNull(viewWithText(rows, main.getString(R.string.ixtetec_faq_thumb_count, "1")));

        // The foot of the questions: call the service, or write a feedback.
        answer.goBack(false);
        // Going back from the answer returns to the question list, whose foot holds the service
        // and feedback views.
        settle();
        click(questions.getView().findViewById(R.id.view_customer_service));
        tapInDialog(R.id.dialogbottom_confirm);
        // Confirming the bottom dialog starts an ACTION_DIAL intent, whose data must be tel:
        // followed by the service number from resources.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + main.getString(R.string.ixtetec_customer_service_tel), dial.getDataString());
        click(questions.getView().findViewById(R.id.view_feed_back));
        FragmentSettingFeedBack page = (FragmentSettingFeedBack) shownFragment(main);
        // A feedback with an empty contact is still sent, and it becomes this user's first stored
        // feedback.
        write(page, "Please add a question on sleep.", "");
        click(page.getView().findViewById(1));
        settle();
        assertEquals("Please add a question on sleep.", mine.feedbacks(me.userId).get(0).get("content").getAsString());
    }
}
