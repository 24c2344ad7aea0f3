package com.ixtetec.ixtetec.mine;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.mine.MineDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.activity.WelActivity;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.view.FragmentAccountCancelConfirm;
import com.ixtetec.ixtetec.view.FragmentAccountCancelPhone;
import com.ixtetec.ixtetec.view.FragmentAccountCancelTips;
import com.ixtetec.ixtetec.view.FragmentAccountCancelWx;
import com.ixtetec.ixtetec.view.FragmentAccountRevisePwd;
import com.ixtetec.ixtetec.view.FragmentAccountUpdateTel;
import com.ixtetec.ixtetec.view.FragmentMoreSetting;
import com.ixtetec.ixtetec.view.FragmentSettingAccountBind;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Account security from the settings (password by the old one or by a code, a new phone number
 * after checking the old one, binding WeChat, binding a phone to a WeChat account, logging out) and
 * cancelling the account by a code or by WeChat, after which it can't log in. WeChat accounts log
 * in from the welcome screen's WeChat button.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends MineDriver {
    /**
     * The main screen of the user the test logged in; each test sets it first.
     */
    private MainActivity main;

    /**
     * Opens the more-settings page from the mine tab, then its account row; the cast expects the
     * account page to show at once after the click.
     */
    private FragmentSettingAccountBind openAccount() {
        FragmentMoreSetting settings = (FragmentMoreSetting) openFromMine(main, R.id.mine_more_item_setting_root);
        click(settings.getView().findViewById(R.id.mine_more_setting_account));
        return (FragmentSettingAccountBind) shownFragment(main);
    }

    /**
     * Sets the field's text directly, as typing would leave it; the id must exist under root.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Waits because the code request is answered asynchronously. The last code for the number is
     * returned, so a code sent earlier to the same number already satisfies the wait.
     */
    private String code(String tel) {
        waitUntil("a code for " + tel, () -> server.store().lastSmsCode(tel) != null);
        return server.store().lastSmsCode(tel);
    }

    /** The login screen's answer to a phone login: its code. */
    private static int tryLogin(String tel, String pwd) {
        // Starts null; the listener fills it with the login answer's code, 0 when the login
        // succeeds.
        AtomicReference<Integer> ret = new AtomicReference<>();
        LogicLogin login = LogicMgr.Get(LogicLogin.class);
        LogicLogin.Listener l = new LogicLogin.Listener() {
            @Override
            public void LoginRet(int code, String msg) {
                ret.set(code);
            }
        };
        // Registered only for this one request and removed afterwards, so it hears no later
        // answers; "86" is the area code the tests use.
        login.AddListener(l, "AccountTest");
        login.SendTelLogin(1, tel, pwd, "86");
        waitUntil("login answer", () -> ret.get() != null);
        login.RemoveListener(l);
        return ret.get();
    }

    @After
    public void signOutOfWeChat() {
        // Without this, a later test in the same JVM would find WeChat still signed in.
        System.clearProperty("umeng.weixin.openid");
    }

    /** A WeChat account past the first-login guide. */
    private Store.Account weChatAccount(String openid) {
        // The record has no number or password and is linked to WeChat only by its openid;
        // firstLogin false skips the first-login guide.
        Store.Account a = server.store().create("", "", 3);
        a.wxId = openid;
        a.firstLogin = false;
        a.profile.addProperty("tag", 1);
        return a;
    }

    /** WeChat is on the phone, signed in as this user. */
    private static void weChatUser(String openid) {
        // The openid goes into a system property, and a package is installed so the phone shows
        // WeChat as present.
        System.setProperty("umeng.weixin.openid", openid);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** WeChat's user signs in on the welcome screen (consent given earlier). */
    private static WelActivity weChatLogin(String openid) {
        weChatUser(openid);
        seedRouteCache();
        CrashApplication app = (CrashApplication) RuntimeEnvironment.getApplication();
        // The managers start only if consent was not yet given, so a second WeChat login in one
        // test does not start them again.
        if (!app.GetIsUserAgree()) {
            app.SetIsUserAgree(true);
            app.initApp(true);
        }
        WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        while (shadowOf(wel).getNextStartedActivity() != null) ; // what earlier screens started
        ((CheckBox) wel.findViewById(R.id.wel_main_agreement_check_box)).setChecked(true);
        click(wel.findViewById(R.id.wel_main_login_btn));
        settle();
        return wel;
    }

    private static MainActivity weChatToMain(String openid) {
        WelActivity wel = weChatLogin(openid);
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitUntil("main screen", () -> shadowOf(wel).peekNextStartedActivity() != null);
        Intent next = shadowOf(wel).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is built from that same intent, as the welcome screen started it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    @Test
    public void changePasswordAndPhoneThenLogOut() throws Exception {
        main = loginToMain(server, "13900000041", "secret1");
        Store.Account me = server.store().byTel("13900000041");
        FragmentSettingAccountBind account = openAccount();
        // The number is masked to its first three and last four digits: "13900000041" shows as
        // "139****0041".
        assertEquals("139****0041", ((TextView) account.getView().findViewById(R.id.view_tel)).getText().toString());

        // By the old password: a wrong one is refused, the right one changes it.
        click(account.getView().findViewById(R.id.view_revise_pwd));
        FragmentAccountRevisePwd pwd = (FragmentAccountRevisePwd) shownFragment(main);
        View p = pwd.getView();
        // The store keeps MD5 hashes, so an unchanged hash after the send proves the wrong old
        // password was refused.
        type(p, R.id.view_old_pwd, "wrong12");
        type(p, R.id.view_new_pwd, "secret2");
        type(p, R.id.view_check_pwd, "secret2");
        click(p.findViewById(R.id.view_send));
        settle();
        assertEquals(StringUtil.MD5("secret1"), me.pwd);
        // Only the old field is retyped; the new and confirm fields still hold "secret2" from
        // before.
        type(p, R.id.view_old_pwd, "secret1");
        click(p.findViewById(R.id.view_send));
        settle();
        assertEquals(StringUtil.MD5("secret2"), me.pwd);
        // On success the password page closes and the same account page instance shows again.
        assertSame(account, shownFragment(main));

        // By a code sent to the number.
        click(account.getView().findViewById(R.id.view_revise_pwd));
        p = shownFragment(main).getView();
        // Switches the page from the old-password form to the code form, whose fields have their
        // own ids.
        click(p.findViewById(R.id.view_sel_code));
        click(p.findViewById(R.id.view_get_code));
        type(p, R.id.view_code_code_edit, code(me.tel));
        type(p, R.id.view_code_new_pwd, "secret3");
        type(p, R.id.view_code_check_pwd, "secret3");
        click(p.findViewById(R.id.view_send));
        settle();
        assertEquals(StringUtil.MD5("secret3"), me.pwd);

        // A new number: the old one is checked by a code first (a short code is refused), then the
        // new one takes its own code.
        click(account.getView().findViewById(R.id.view_update_tel));
        FragmentAccountUpdateTel tel = (FragmentAccountUpdateTel) shownFragment(main);
        View t = tel.getView();
        click(t.findViewById(R.id.view_get_code));
        String oldCode = code(me.tel);
        // A two-digit code is refused: the old number's last code is still the one sent above, so
        // no new code was requested.
        type(t, R.id.view_code_code_edit, "12");
        click(t.findViewById(R.id.view_send));
        settle();
        assertEquals(oldCode, server.store().lastSmsCode(me.tel));
        type(t, R.id.view_code_code_edit, oldCode);
        click(t.findViewById(R.id.view_send));
        settle();
        // The new-number section appears only once the old number's code is accepted.
        assertEquals(View.VISIBLE, t.findViewById(R.id.view_content_add_tel).getVisibility());
        type(t, R.id.view_edit_add_tel, "13900000049");
        // The new number's get-code button shares its id with the old one's, so it is looked up
        // inside its own layout.
        click(t.findViewById(R.id.view_add_get_code_layout).findViewById(R.id.view_get_code));
        type(t, R.id.view_code_add_edit, code("13900000049"));
        click(t.findViewById(R.id.view_send));
        settle();
        assertEquals("13900000049", me.tel);
        assertEquals("139****0049", ((TextView) account.getView().findViewById(R.id.view_tel)).getText().toString());

        // Log out: the token stops working and the welcome screen opens.
        String token = me.token;
        click(account.getView().findViewById(R.id.view_out_login));
        tapInDialog(R.id.dialogbottom_confirm);
        // After logout the old token is unknown to the store.
        assertEquals(Store.TokenState.UNKNOWN, server.store().checkToken(token));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WelActivity.class.getName(), next.getComponent().getClassName());
        // The new number and the code-set password still log in.
        assertEquals(0, tryLogin("13900000049", "secret3"));
    }

    @Test
    public void bindWeChatThenLogInByIt() throws Exception {
        main = loginToMain(server, "13900000044", "secret1");
        Store.Account me = server.store().byTel("13900000044");
        // Another account already holds this openid, so binding it to this account must be
        // refused.
        weChatAccount("wx-openid-other");
        FragmentSettingAccountBind account = openAccount();
        // WeChat's user has an account of its own: refused (and a page left before the answer takes none).
        weChatUser("wx-openid-other");
        synchronized (server.store()) { // a slow network: the answer waits until the page is left
            // Back is pressed and settled inside the lock, so the page is gone before the answer
            // can come; the settle after the lock lets the late answer land with no page to take
            // it.
            click(account.getView().findViewById(R.id.view_account_bind_wx));
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            settle();
        }
        settle();
        // After back, the settings page shows again; its account row opens a new account page.
        click(shownFragment(main).getView().findViewById(R.id.mine_more_setting_account));
        account = (FragmentSettingAccountBind) shownFragment(main);
        click(account.getView().findViewById(R.id.view_account_bind_wx));
        settle();
        // Refused: the toast says the WeChat user is already bound and this account's wxId stays
        // empty.
        assertEquals(main.getString(R.string.ixtetec_wx_binded), ShadowToast.getTextOfLatestToast());
        assertEquals("", me.wxId);
        // An openid no other account holds, so this bind succeeds.
        weChatUser("wx-openid-44");
        click(account.getView().findViewById(R.id.view_account_bind_wx));
        settle();
        assertEquals(main.getString(R.string.ixtetec_bind_success), ShadowToast.getTextOfLatestToast());
        assertEquals("wx-openid-44", me.wxId);
        assertEquals(View.VISIBLE, account.getView().findViewById(R.id.view_account_binded_wx).getVisibility());

        // Logged out, the account logs in by WeChat.
        click(account.getView().findViewById(R.id.view_out_login));
        tapInDialog(R.id.dialogbottom_confirm);
        // Logged out, the welcome screen's WeChat login finds the account by its openid and gives
        // it a token.
        weChatToMain("wx-openid-44");
        assertFalse(me.token.isEmpty());
    }

    @Test
    public void bindAPhoneToAWeChatAccount() throws Exception {
        Store.Account me = weChatAccount("wx-openid-42");
        main = weChatToMain("wx-openid-42");

        FragmentSettingAccountBind account = openAccount();
        // An account with no number shows the not-bound text in place of a masked number.
        assertEquals(main.getString(R.string.ixtetec_not_bind_tel),
                ((TextView) account.getView().findViewById(R.id.view_tel)).getText().toString());
        click(account.getView().findViewById(R.id.view_account_bind));
        View b = shownFragment(main).getView();
        type(b, R.id.view_tel_edit, "13900000042");
        click(b.findViewById(R.id.view_get_code));
        type(b, R.id.view_code_edit, code("13900000042"));
        type(b, R.id.view_pwd_edit, "secret4");
        // The confirm field differs, so nothing is saved and the number stays empty.
        type(b, R.id.view_check_pwd, "secret5");
        click(b.findViewById(R.id.view_send));
        settle();
        assertEquals("the two passwords differ", "", me.tel);
        type(b, R.id.view_check_pwd, "secret4");
        click(b.findViewById(R.id.view_send));
        settle();
        assertEquals("13900000042", me.tel);
        assertEquals(StringUtil.MD5("secret4"), me.pwd);
        // After success the binding page closes and the same account page shows the new masked
        // number.
        assertSame(account, shownFragment(main));
        assertEquals("139****0042", ((TextView) account.getView().findViewById(R.id.view_tel)).getText().toString());
        assertEquals(0, tryLogin("13900000042", "secret4"));
    }

    @Test
    public void cancelTheAccountByACode() throws Exception {
        main = loginToMain(server, "13900000043", "secret1");
        Store.Account me = server.store().byTel("13900000043");
        FragmentSettingAccountBind account = openAccount();
        TextView link = account.getView().findViewById(R.id.view_cancel_account);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        settle();
        FragmentAccountCancelTips tips = (FragmentAccountCancelTips) shownFragment(main);
        click(tips.getView().findViewById(R.id.view_send));
        FragmentAccountCancelPhone phone = (FragmentAccountCancelPhone) shownFragment(main);
        click(phone.getView().findViewById(R.id.view_get_code));
        type(phone.getView(), R.id.view_code_code_edit, code(me.tel));
        click(phone.getView().findViewById(R.id.view_send));
        settle();
        FragmentAccountCancelConfirm confirm = (FragmentAccountCancelConfirm) shownFragment(main);
        // The accepted code alone does not cancel; only the confirm page's send does.
        assertFalse(me.cancelled);
        click(confirm.getView().findViewById(R.id.view_send));
        settle();
        assertTrue(me.cancelled);
        assertEquals(WelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After cancelling, the old number and password no longer log in; the answer is 11016
        // rather than 0.
        assertEquals(11016, tryLogin("13900000043", "secret1"));
    }

    @Test
    public void cancelAWeChatAccount() throws Exception {
        Store.Account me = weChatAccount("wx-openid-45");
        main = weChatToMain("wx-openid-45");
        FragmentSettingAccountBind account = openAccount();
        TextView link = account.getView().findViewById(R.id.view_cancel_account);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        settle();
        // Leaves the tips page for the check page.
        click(shownFragment(main).getView().findViewById(R.id.view_send));
        // No number: WeChat's sign-in confirms the account.
        FragmentAccountCancelWx wx = (FragmentAccountCancelWx) shownFragment(main);
        click(wx.getView().findViewById(R.id.view_wx));
        settle();
        click(((FragmentAccountCancelConfirm) shownFragment(main)).getView().findViewById(R.id.view_send));
        settle();
        assertTrue(me.cancelled);
        assertEquals(WelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Its WeChat login is refused.
        weChatLogin("wx-openid-45");
        assertEquals("account cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("", me.token);
    }
}
