/*
 * Drives a report of another user's post through the UI and then checks what the backend kept. Bob
 * posts through a backend call, and the signed-in user opens that post from the recommended tab.
 * From the menu on the row that follows the post's text, the user picks the report entry. The
 * report screen's length check, reason, photos and commit are exercised, and the first stored
 * report is then read field by field.
 */
package com.ixtetec.ixtetec.social;

import static com.ixtetec.ixtetec.social.Screens.row;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtetec.backend.FindArea;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.view.FragmentSocial;
import com.ixtetec.ixtetec.view.ReportFragment;
import com.ixtetec.ixtetec.view.SocialDynamicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reporting a post, with a reason, words and pictures, from the post's menu. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends Screens {
    @Test
    public void reportAPostWithPictures() throws Exception {
        PublishTest.gallery();
        OtherUser bob = new OtherUser(server, "13800000002");
        // The returned post id is kept so it can be matched against the report's targetId below.
        long spam = bob.post("Buy cheap shoes here");
        OtherUser me = new OtherUser(server, "13800000001");
        MainActivity main = me.open();
        FragmentSocial social = Screens.socialTab(main);
        AppDriver.click(((TabLayout) social.getView().findViewById(R.id.tab_layout)).getTabAt(1).view);
        AppDriver.click(row(Screens.list(Screens.page(social, SocialDynamicFragment.class)), "Buy cheap shoes here")
                .findViewById(R.id.iv_image));
        AppDriver.settle();
        RecyclerView detail = AppDriver.shownFragment(main).getView().findViewById(R.id.rv1);
        // The menu button sits on the row after the one holding the post's text, so next is used
        // to reach it.
        AppDriver.click(Screens.next(row(detail, "Buy cheap shoes here")).findViewById(R.id.iv_more));
        Screens.choose(main.getString(R.string.ixtetec_personal_page_impeach));
        ReportFragment report = (ReportFragment) AppDriver.shownFragment(main);

        // Too long a text is refused as it is typed; a short one, the third reason and two photos go.
        EditText text = report.getView().findViewById(R.id.et_description);
        // Builds 201 'x' characters by replacing the NUL chars of a fresh char array. The refusal
        // shows as a toast at once, before any commit.
        text.setText(new String(new char[201]).replace('\0', 'x'));
        assertEquals("已超出限制字数", ShadowToast.getTextOfLatestToast());
        text.setText("Advertising");
        AppDriver.click(report.getView().findViewById(R.id.rb_3));
        PublishTest.pickPhotos(main, report.getView().findViewById(R.id.ixtetec_9_grid_mananger_layout));
        AppDriver.click(report.getView().findViewById(R.id.tv_commit));
        // The commit completes asynchronously, so the test polls for the success toast before it
        // reads the backend.
        AppDriver.waitUntil("the report sent", () -> "举报成功，请等待处理".equals(ShadowToast.getTextOfLatestToast()));

        // Only the first stored report is read. Each test starts its own backend in the shared
        // base class's setup.
        JsonObject kept = server.area(FindArea.class).reports().get(0);
        assertEquals(me.account.userId, kept.get("userId").getAsLong());
        assertEquals(1, kept.get("target").getAsInt());
        assertEquals(spam, kept.get("targetId").getAsLong());
        // The test ties the rb_3 button to a stored type of 2.
        assertEquals(2, kept.get("type").getAsInt());
        assertEquals("Advertising", kept.get("text").getAsString());
        // images is stored as a JSON array inside a string, so it is parsed again before its two
        // entries are counted.
        assertEquals(2, JsonParser.parseString(kept.get("images").getAsString()).getAsJsonArray().size());
    }
}
