/*
 * Walks the welcome screen's flows by clicking the app's own views under Robolectric, with a
 * backend server started per test whose Store both seeds accounts and is read back to check
 * results. welcome gets past the first-run consent dialog and ticks the agreement box; words finds
 * the consent text that carries links, smsCode waits for the code the server records for TEL, and
 * opensMain waits for a MainActivity intent without taking it off the queue. Passwords are kept on
 * the server as StringUtil.MD5 of the plain text, which several assertions compare. WeChat sign-in
 * is steered by umeng.weixin system properties, and teardown clears the openid one.
 */
package com.ixtetec.ixtetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.idle;
import static com.ixtetec.ixtetec.AppDriver.seedRouteCache;
import static com.ixtetec.ixtetec.AppDriver.viewWithText;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.view.FragmentWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start jobs on the welcome screen, through the app's own screens, Logic and Net classes
 * against the backend stand-in: agreeing to the privacy notice, logging in by password or SMS
 * code, registering, resetting the password (each opens the main screen), and WeChat login (a
 * new WeChat user registered through the guide, then logged in at once).
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeLoginTest {
    private static final String TEL = "13800138000";
    private static final String PWD = "secret1";
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        StartDriver.newProcess();
        server = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        AppDriver.stopBackend(server);
        // Clears the openid property that the WeChat test sets, so it does not reach later tests.
        System.clearProperty("umeng.weixin.openid");
    }

    /** The welcome screen of a fresh install, its consent given and the agreement box ticked. */
    private WelActivity welcome() {
        seedRouteCache();
        WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        // idle(100) lets the welcome screen bring up its consent dialog before the latest dialog
        // is read.
        idle(100);
        // A fresh install asks for consent first; agreeing stores it and starts the app's managers.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // The consent button is found by its visible text.
        click(viewWithText(consent.getWindow().getDecorView(), "同意并继续"));
        assertTrue(((CrashApplication) RuntimeEnvironment.getApplication()).GetIsUserAgree());
        ((CheckBox) wel.findViewById(R.id.wel_main_agreement_check_box)).setChecked(true);
        return wel;
    }

    /** The words of the consent dialog, with their links. */
    private static CharSequence words(Dialog dialog) {
        // Breadth-first search over the dialog's view tree, returning the first TextView whose
        // Spanned text holds a ClickableSpan; only spans touching the first 1000 characters are
        // looked at.
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned
                    && ((Spanned) ((TextView) v).getText()).getSpans(0, 1000, ClickableSpan.class).length > 0) {
                return ((TextView) v).getText();
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        // Reached only when no view in the tree carries a link.
        throw new AssertionError("no linked words");
    }

    private static void type(WelActivity wel, int id, String text) {
        ((EditText) wel.findViewById(id)).setText(text);
    }

    /** The code the stand-in printed for the number, once it has sent one. */
    private String smsCode() {
        // The server records the last code it sent to each number; the value stays null until one
        // has been sent for TEL.
        waitUntil("SMS code", () -> server.store().lastSmsCode(TEL) != null);
        return server.store().lastSmsCode(TEL);
    }

    private static void opensMain(WelActivity wel) {
        waitUntil("main screen", () -> {
            // peek leaves the intent queued, so a test can still take it with
            // getNextStartedActivity and build the main screen from it.
            Intent next = shadowOf(wel).peekNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void readTheAgreementAgreeThenLogInByPhoneAndPasswordOpensMain() {
        // The account is seeded with StringUtil.MD5 of the password, the same form the server-side
        // assertions compare.
        server.store().create(TEL, StringUtil.MD5(PWD), 1);
        // The consent dialog links the user agreement: it opens as a page, and back asks again.
        seedRouteCache();
        WelActivity first = Robolectric.buildActivity(WelActivity.class).setup().get();
        idle(100);
        Spanned words = (Spanned) words(ShadowDialog.getLatestDialog());
        // Clicking the first linked span is expected to open the user agreement page, whose loaded
        // URL is checked below.
        words.getSpans(0, words.length(), ClickableSpan.class)[0].onClick(null);
        AppDriver.waitUntil("agreement page", () -> AppDriver.shownFragment(first) instanceof FragmentWeb);
        WebView page = AppDriver.shownFragment(first).getView().findViewById(R.id.view_web);
        assertEquals("https://app-site.example/web/agreement/", shadowOf(page).getLastLoadedUrl());
        // Back from the agreement page is expected to bring the consent dialog back, still not
        // agreed.
        first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(((CrashApplication) RuntimeEnvironment.getApplication()).GetIsUserAgree());
        first.finish();

        WelActivity wel = welcome();
        click(wel.findViewById(R.id.wel_main_login_tel_btn));
        type(wel, R.id.wel_login_tel_pwd_phone_edit, TEL);
        // Submitting with the password empty is expected to raise the enter-password toast and
        // stay on the screen.
        click(wel.findViewById(R.id.wel_login_tel_btn));
        assertEquals(wel.getString(R.string.ixtetec_enter_password2), ShadowToast.getTextOfLatestToast());
        type(wel, R.id.wel_login_tel_pwd_edit, PWD);
        click(wel.findViewById(R.id.wel_login_tel_btn));
        opensMain(wel);
    }

    @Test
    public void logInBySmsCodeOpensMain() {
        Store.Account account = server.store().create(TEL, StringUtil.MD5(PWD), 1);
        WelActivity wel = welcome();
        click(wel.findViewById(R.id.wel_main_login_tel_btn));
        // Switches the login form to SMS code mode, which has its own phone field.
        click(wel.findViewById(R.id.wel_login_tel_selcode));
        type(wel, R.id.wel_login_tel_code_phone_edit, TEL);
        click(wel.findViewById(R.id.view_get_code));
        type(wel, R.id.wel_login_tel_code_edit, smsCode());
        click(wel.findViewById(R.id.wel_login_tel_btn));
        opensMain(wel);
        // The server account's token being set shows that the login reached the server.
        assertFalse(account.token.isEmpty());
    }

    @Test
    public void registerByCodeAndPasswordOpensMain() {
        WelActivity wel = welcome();
        click(wel.findViewById(R.id.wel_main_register_tel_btn));
        type(wel, R.id.wel_register_tel_edit, TEL);
        click(wel.findViewById(R.id.wel_register_tel_btn_next));
        // The next screen asks the stand-in for a code at once and tells where it went.
        String code = smsCode();
        waitUntil("code sent", () -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith(wel.getString(R.string.ixtetec_send_code)));
        type(wel, R.id.wel_register_tel_next_code_edit, code);
        type(wel, R.id.wel_register_tel_next_pwd_edit, PWD);
        // A confirm field that differs from the password is expected to be refused with the
        // password-error toast.
        type(wel, R.id.wel_register_tel_next_pwd2_edit, PWD + "x");
        click(wel.findViewById(R.id.wel_register_tel_next_register));
        assertEquals(wel.getString(R.string.ixtetec_enter_pwd_err), ShadowToast.getTextOfLatestToast());
        type(wel, R.id.wel_register_tel_next_pwd2_edit, PWD);
        click(wel.findViewById(R.id.wel_register_tel_next_register));
        opensMain(wel);
        // The server stores the hash of the password typed in both fields.
        assertEquals(StringUtil.MD5(PWD), server.store().byTel(TEL).pwd);
    }

    @Test
    public void resetForgottenPasswordOpensMain() {
        Store.Account account = server.store().create(TEL, StringUtil.MD5(PWD), 1);
        WelActivity wel = welcome();
        click(wel.findViewById(R.id.wel_main_login_tel_btn));
        // The forgotten-password link is found by its text, and the reset screen is waited for
        // because its fields exist only once it opens.
        click(viewWithText(wel.getWindow().getDecorView(), wel.getString(R.string.ixtetec_forget_pw)));
        waitUntil("reset screen", () -> wel.findViewById(R.id.wel_register_tel_edit) != null);
        type(wel, R.id.wel_register_tel_edit, TEL);
        click(wel.findViewById(R.id.wel_register_tel_btn_next));
        String code = smsCode();
        waitUntil("code screen", () -> wel.findViewById(R.id.wel_register_tel_next_code_edit) != null);
        type(wel, R.id.wel_register_tel_next_code_edit, code);
        type(wel, R.id.wel_register_tel_next_pwd_edit, "secret2");
        type(wel, R.id.wel_register_tel_next_pwd2_edit, "secret2");
        click(wel.findViewById(R.id.wel_register_tel_next_register));
        opensMain(wel);
        // The same Store.Account object is read, so the new hash shows the reset reached the
        // server.
        assertEquals(StringUtil.MD5("secret2"), account.pwd);
    }

    @Test
    public void weChatLoginRegistersTheNewUserThenLogsInAtOnce() throws Exception {
        WelActivity wel = welcome();
        ((CheckBox) wel.findViewById(R.id.wel_main_agreement_check_box)).setChecked(false);
        // Not agreed yet: the app asks for the agreement first.
        click(wel.findViewById(R.id.wel_main_login_btn));
        // With the box unticked, the login button is expected to show the agreement tips dialog
        // instead of signing in.
        assertNotNull(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                wel.getString(R.string.ixtetec_wel_agreement_tips)));
        ShadowDialog.getLatestDialog().dismiss();

        // WeChat is on the phone; its user backs out of the sign-in: no login, the screen stays.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering the package makes WeChat appear installed to the app's package manager
        // lookups.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ((CheckBox) wel.findViewById(R.id.wel_main_agreement_check_box)).setChecked(true);
        // No openid property is set at this point; the test expects no activity to start and no
        // account to be created.
        click(wel.findViewById(R.id.wel_main_login_btn));
        AppDriver.settle();
        assertNull(shadowOf(wel).getNextStartedActivity());
        assertTrue(server.store().all().isEmpty());

        // The WeChat user signs in: new to the server, registered, and the guide takes its name.
        System.setProperty("umeng.weixin.openid", "wx-openid-6");
        System.setProperty("umeng.weixin.name", "WeChat Runner");
        System.setProperty("umeng.weixin.gender", "女");
        click(wel.findViewById(R.id.wel_main_login_btn));
        opensMain(wel);
        // Looked up by openid, so the account must have been registered by the login above.
        Store.Account account = server.store().byOpenId("wx-openid-6");
        waitUntil("the WeChat name kept", () -> "WeChat Runner".equals(account.userName));
        // Takes the intent opensMain left queued and builds the main screen from it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(wel).getNextStartedActivity()).setup().get();
        // The guide's name field is expected to hold the WeChat name.
        waitUntil("the guide", () -> main.findViewById(R.id.init_guide_one_name) != null);
        assertEquals("WeChat Runner", ((TextView) main.findViewById(R.id.init_guide_one_name)).getText().toString());

        // A second launch: the WeChat button logs the same account in at once.
        StartDriver.newProcess();
        WelActivity again = Robolectric.buildActivity(WelActivity.class).setup().get();
        ((CheckBox) again.findViewById(R.id.wel_main_agreement_check_box)).setChecked(true);
        // Kept to show that the second login gets a new token.
        String token = account.token;
        while (shadowOf(again).getNextStartedActivity() != null) ; // what the first run started
        // The loop above empties the queue of started activities, which still holds the first
        // run's intent, so opensMain sees only what this login starts.
        click(again.findViewById(R.id.wel_main_login_btn));
        opensMain(again);
        assertNotEquals(token, account.token);
        // One account after both logins: the second login used the existing account instead of
        // registering again.
        assertEquals(1, server.store().all().size());
    }
}
