/*
 * Covers two flows from the mine page. In the sport preferences, a level chosen on the first guide
 * page and a tag chosen on the second are saved into the account's userTag, and both guide pages
 * close. The about page shows the build's version name and opens the agreement and the policy in a
 * web page, each checked by the URL it loads.
 */
package com.ixtetec.ixtetec.mine;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.mine.MineDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.BuildConfig;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.view.FragmentInitGuideFive;
import com.ixtetec.ixtetec.view.FragmentInitGuideFour;
import com.ixtetec.ixtetec.view.FragmentMoreSetting;
import com.ixtetec.ixtetec.view.FragmentSettingAbout;
import com.ixtetec.ixtetec.view.FragmentWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sport preferences (level and interest tags); about, agreement and policy. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesAboutTest extends MineDriver {
    @Test
    public void chooseLevelAndTags() throws Exception {
        MainActivity main = loginToMain(server, "13900000091", "secret1");
        Store.Account me = server.store().byTel("13900000091");
        FragmentInitGuideFour level = (FragmentInitGuideFour) openFromMine(main, R.id.mine_more_item_preferences_root);
        // Picks the second level row, whose name is the ixtetec_sport_level_name2 string checked
        // in the saved tag.
        click(level.getView().findViewById(R.id.init_guide_four_level_root2));
        click(level.getView().findViewById(R.id.init_guide_four_go_on));
        settle();
        FragmentInitGuideFive tags = (FragmentInitGuideFive) shownFragment(main);
        ViewGroup choices = tags.getView().findViewById(R.id.init_guide_five_course_view);
        // The tag views appear once the tags have loaded and are looked up by view ids 1 and 2.
        // Choosing id 2 is what the saved tags are later checked for.
        waitUntil("the tags", () -> choices.findViewById(1) != null && choices.findViewById(2) != null);
        click(choices.findViewById(2));
        click(tags.getView().findViewById(R.id.init_guide_five_start));
        settle();
        JsonObject tag = me.profile.getAsJsonObject("userTag");
        assertEquals(main.getString(R.string.ixtetec_sport_level_name2), tag.get("levelType").getAsString());
        // The check runs on the tags' JSON text, so any 2 in it passes.
        assertTrue(tag.get("tags").toString().contains("2"));
        // isAdded being false on both means the fragments were removed, not merely hidden.
        assertFalse("the guide closes", tags.isAdded());
        assertFalse(level.isAdded());
    }

    @Test
    public void aboutShowsTheVersionAndOpensAgreementAndPolicy() throws Exception {
        MainActivity main = loginToMain(server, "13900000092", "secret1");
        FragmentMoreSetting settings = (FragmentMoreSetting) openFromMine(main, R.id.mine_more_item_setting_root);
        click(settings.getView().findViewById(R.id.mine_more_setting_about));
        FragmentSettingAbout about = (FragmentSettingAbout) shownFragment(main);
        // The version is compared with BuildConfig, so the check follows whatever version the
        // build carries.
        assertEquals(BuildConfig.VERSION_NAME,
                ((TextView) about.getView().findViewById(R.id.setting_about_apk_version_tv)).getText().toString());

        click(about.getView().findViewById(R.id.setting_about_agreement));
        settle();
        FragmentWeb agreement = (FragmentWeb) shownFragment(main);
        WebView web = agreement.getView().findViewById(R.id.view_web);
        assertEquals("https://sportsapp.example/appweb/agreement/", shadowOf(web).getLastLoadedUrl());
        // Going back returns to the about page, whose policy row is clicked next.
        agreement.goBack(false);
        settle();
        click(about.getView().findViewById(R.id.setting_about_policy));
        settle();
        WebView policy = shownFragment(main).getView().findViewById(R.id.view_web);
        assertEquals("https://sportsapp.example/appweb/policy/", shadowOf(policy).getLastLoadedUrl());
    }
}
