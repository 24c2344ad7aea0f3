package com.ixtetec.ixtetec.view.sport;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.view.sport.SportDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.backend.SportArea;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.config.AppConfig;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.service.DownloadService;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.view.DialogCustom;
import com.ixtetec.ixtetec.view.FragmentCourse;
import com.ixtetec.ixtetec.view.FragmentHotAction;
import com.ixtetec.ixtetec.view.FragmentPlan;
import com.ixtetec.ixtetec.view.FragmentWeb;
import com.ixtetec.ixtetec.view.UIArticleRecommend;
import com.ixtetec.ixtetec.view.UIStateAppAdsense;
import com.ixtetec.ixtetec.view.ui.IxtetecNestedScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The sport tab's recommend pages, articles, ads and games. */
@RunWith(RobolectricTestRunner.class)
public class SportTabTest extends SportDriver {
    public SportTabTest() {
        super("13900000011");
    }

    /** The recommend page calls the app's bridge as its links do: prompt("callIxtetec:{...}"). */
    private void pageCalls(WebView web, String call) {
        shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), "callIxtetec:" + call, "", new JsPromptResult(result -> { }));
        settle();
    }

    private <T extends Fragment> View opens(WebView web, String call, Class<T> screen) {
        pageCalls(web, call);
        return opened(main, screen).getView();
    }

    /** An article opens at its own address, nothing added to it. */
    @Test
    public void anArticleOpensAtItsOwnAddress() {
        WebView web = page(main, "Picks").findViewById(R.id.view_web);
        waitUntil("the page loaded", () -> server.fileUrl("pages/recommend.html").equals(shadowOf(web).getLastLoadedUrl()));
        View article = opens(web, "{method:'openArticle', params:{id:301}}", FragmentWeb.class);
        assertEquals(AppConfig.getArticleUrl(301), shadowOf((WebView) article.findViewById(R.id.view_web)).getLastLoadedUrl());
    }

    /**
     * The operator's recommend page opens first; its links open a course, a plan, an action, an
     * article and a run's first step. From one of them: an outdoor course's page with its run
     * segments, whose start this version of the app keeps closed.
     */
    @Test
    public void recommendPageOpensWhatItsLinksName() {
        View page = page(main, "Picks");
        WebView web = page.findViewById(R.id.view_web);
        waitUntil("the page loaded", () -> server.fileUrl("pages/recommend.html").equals(shadowOf(web).getLastLoadedUrl()));

        text(opens(web, "{method:'openCourse', params:{id:101}}", FragmentCourse.class), "Core Basics");
        main.onBackPressed();
        backOnTab(main);
        text(opens(web, "{method:'openPlan', params:{id:1}}", FragmentPlan.class), "Two Weeks of Core");
        main.onBackPressed();
        backOnTab(main);
        text(opens(web, "{method:'openAction', params:{id:201}}", FragmentHotAction.class), "Squat");
        main.onBackPressed();
        backOnTab(main);
        View article = opens(web, "{method:'openArticle', params:{id:301}}", FragmentWeb.class);
        assertTrue(shadowOf((WebView) article.findViewById(R.id.view_web)).getLastLoadedUrl().startsWith(AppConfig.getArticleUrl(301)));
        main.onBackPressed();
        backOnTab(main);

        // An outdoor course's page; its start is not open yet in this version of the app.
        View outdoor = opens(web, "{method:'openCourse', params:{id:105}}", FragmentCourse.class);
        text(outdoor, "Park Intervals");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        click(text(outdoor, "Join now"));
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(text(outdoor, "Begin train 1"));
        confirm();
        waitUntil("the tip", () -> "功能暂未开放".equals(ShadowToast.getTextOfLatestToast()));
        main.onBackPressed();
        backOnTab(main);

        pageCalls(web, "{method:'openCourse', params:{}}");
        assertEquals(main.getString(R.string.ixtetec_course_nofind), ShadowToast.getTextOfLatestToast());
        // A run from the page, once the user allowed location.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACTIVITY_RECOGNITION);
        pageCalls(web, "{method:'startSport', params:{type:1, target:{type:0, value:0}}}");
        // The run asks first to show over other apps.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未授权");
    }

    /** A link to an action the app holds no copy of yet opens its page once the server answers. */
    @Test
    public void linkToAnActionNotHeldYetShowsIt() {
        View page = page(main, "Picks");
        WebView web = page.findViewById(R.id.view_web);
        waitUntil("the page loaded", () -> server.fileUrl("pages/recommend.html").equals(shadowOf(web).getLastLoadedUrl()));
        text(opens(web, "{method:'openAction', params:{id:203}}", FragmentHotAction.class), "Push-up");
    }

    /** A recommended article: read, liked, collected and commented, kept by the stand-in. */
    @Test
    public void readLikeCollectAndCommentAnArticle() {
        View page = page(main, "Sport course");
        tap(text(card(page, R.id.sport_course_content, UIArticleRecommend.class), "Why a strong core matters"));
        View article = opened(main, FragmentWeb.class).getView();
        waitUntil("the read counted", () -> server.area(SportArea.class).article(301).get("readNum").getAsInt() == 1);

        long userId = server.store().byTel("13900000011").userId;
        SportArea.User user = server.area(SportArea.class).user(userId);
        click(article.findViewById(R.id.good));
        waitUntil("the like kept", () -> user.liked.contains(301L));
        click(article.findViewById(R.id.collection));
        waitUntil("the collection kept", () -> user.collected.contains(301L));

        click(article.findViewById(R.id.view_comment));
        settle();
        // The system recreates the screen with the box open (a kill in the background): the box comes back for this article.
        main = recreateMain();
        Dialog comment = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("comment")).getDialog();
        ((EditText) comment.findViewById(R.id.comment_edit)).setText("   ");
        click(comment.findViewById(R.id.comment_send));
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.comment_edit)).setText("Planks every day now.");
        click(comment.findViewById(R.id.comment_send));
        waitUntil("the comment kept", () -> server.area(SportArea.class).comments(301).size() == 1);
        assertEquals("Planks every day now.", server.area(SportArea.class).comments(301).get(0).getAsJsonObject().get("content").getAsString());
    }

    /**
     * The operator's ads: the tab's dialog ad opens its page, the course page's ad a course; the
     * yoga page's game ad downloads the game from the stand-in through DownloadService; on the
     * state tab one tap on the games row offers a game's download.
     */
    @Test
    public void adsOpenWhatTheyNameAndAGameDownloads() throws Exception {
        DialogCustom dialog = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogCustom) dialog = (DialogCustom) f;
        }
        assertNotNull("the tab's ad dialog", dialog);
        click(dialog.getDialog().findViewById(R.id.state_activiy_image));
        assertEquals(server.fileUrl("pages/campaign.html"), opened(main, FragmentWeb.class).getArguments().getString("url"));
        main.onBackPressed();
        backOnTab(main);

        View page = page(main, "Sport course");
        UIStateAppAdsense ad = card(page, R.id.sport_course_content, UIStateAppAdsense.class);
        click(ad.findViewById(R.id.state_activiy_image));
        text(opened(main, FragmentCourse.class).getView(), "Full Body Burn");
        main.onBackPressed();
        backOnTab(main);

        // The yoga page's ad is a game the phone lacks: it downloads from the stand-in.
        View yoga = page(main, "Sport yoga");
        UIStateAppAdsense gameAd = card(yoga, R.id.sport_yoga_content, UIStateAppAdsense.class);
        Dialog before = ShadowDialog.getLatestDialog();
        click(gameAd.findViewById(R.id.state_activiy_image));
        // Off Wi-Fi the game's size is asked about first.
        waitUntil("the size question", () -> ShadowDialog.getLatestDialog() != before);
        confirm();
        Intent[] start = new Intent[1];
        waitUntil("the download service started", () -> {
            Intent next = shadowOf(main.getApplication()).getNextStartedService();
            if (next != null && next.getComponent().getClassName().equals(DownloadService.class.getName())) start[0] = next;
            return start[0] != null;
        });
        Robolectric.buildService(DownloadService.class, start[0]).create();
        Intent[] install = new Intent[1];
        waitUntil("the installer", () -> {
            Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) install[0] = next;
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        String game = server.fileUrl("sport/game401.apk");
        File apk = new File(FileUtils.GetCachePath(main, VolleyHttp.getFileCacheUrl(game)));
        assertEquals("placeholder game package 401\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        // On the health tab one tap on the games row's game offers its download.
        click(main.findViewById(R.id.combtnfr_btn_state));
        settle();
        RecyclerView games = main.findViewById(R.id.state_content2).findViewById(R.id.rv);
        Dialog asked = ShadowDialog.getLatestDialog();
        click(games.getChildAt(0));
        waitUntil("the size question", () -> ShadowDialog.getLatestDialog() != asked);
    }

    /** A slow pull down on the tab, a few pixels a frame, drags its header down, and it springs back on release. */
    @Test
    public void slowPullDownDragsTheTabAndItSpringsBack() {
        IxtetecNestedScrollView scroll = sportTab(main).getView().findViewById(R.id.sport_scroll);
        View panel = scroll.getChildAt(0);
        touch(scroll, MotionEvent.ACTION_DOWN, 0, -100);
        for (int dy = -96; dy <= 0; dy += 4) {
            idle(16);
            touch(scroll, MotionEvent.ACTION_MOVE, 0, dy);
        }
        assertTrue("the header did not follow the finger", panel.getTop() > 0);
        touch(scroll, MotionEvent.ACTION_UP, 0, 0);
        settle();
        assertEquals(0, panel.getTop());
    }
}
