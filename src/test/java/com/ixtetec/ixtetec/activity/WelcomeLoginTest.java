package com.ixtetec.ixtetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.idle;
import static com.ixtetec.ixtetec.AppDriver.seedRouteCache;
import static com.ixtetec.ixtetec.AppDriver.viewWithText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.utils.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start jobs on the welcome screen, through the app's own screens, Logic and Net classes
 * against the backend stand-in: agreeing to the privacy notice, and logging in by phone and
 * password, which opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeLoginTest {
    private static final String TEL = "13800138000";
    private static final String PWD = "secret1";
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer();
        System.setProperty(NetBase.SERVER_PROPERTY, "http://127.0.0.1:" + server.start("127.0.0.1", 0));
    }

    @After
    public void stopBackend() {
        server.stop();
        System.clearProperty(NetBase.SERVER_PROPERTY);
    }

    @Test
    public void agreeThenLogInByPhoneAndPasswordOpensMain() throws Exception {
        server.store().create(TEL, StringUtil.MD5(PWD), 1);
        seedRouteCache();
        WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        idle(100);

        // A fresh install asks for consent first; agreeing stores it and starts the app's managers.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        click(viewWithText(consent.getWindow().getDecorView(), "同意并继续"));
        assertTrue(((CrashApplication) RuntimeEnvironment.getApplication()).GetIsUserAgree());

        ((CheckBox) wel.findViewById(R.id.wel_main_agreement_check_box)).setChecked(true);
        click(wel.findViewById(R.id.wel_main_login_tel_btn));
        ((EditText) wel.findViewById(R.id.wel_login_tel_pwd_phone_edit)).setText(TEL);
        ((EditText) wel.findViewById(R.id.wel_login_tel_pwd_edit)).setText(PWD);
        click(wel.findViewById(R.id.wel_login_tel_btn));

        Intent next = null;
        long end = System.currentTimeMillis() + 10000;
        while (next == null && System.currentTimeMillis() < end) {
            idle(100);
            Thread.sleep(20);
            next = shadowOf(wel).getNextStartedActivity();
        }
        assertNotNull("login did not leave the welcome screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
