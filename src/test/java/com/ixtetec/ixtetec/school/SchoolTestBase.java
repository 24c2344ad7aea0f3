package com.ixtetec.ixtetec.school;

import static com.ixtetec.ixtetec.AppDriver.settle;

import android.content.Intent;

import androidx.core.content.FileProvider;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The backend stand-in for a school test, and the main screen of its user, which ends with the
 * test as the app ends (its screens' observers of the app-wide school state go with it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SchoolTestBase {
    protected BackendServer server;
    private ActivityController<MainActivity> mMain;

    @Before
    public void startBackend() throws Exception {
        server = AppDriver.startBackend();
        // The file provider keeps the folders it found for the first test's app; each test's app
        // has folders of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopBackend() {
        if (mMain != null) {
            mMain.pause().stop().destroy();
        }
        AppDriver.stopBackend(server);
        // A test that moved the server's clock on leaves it as it is.
        DateUtils.SetServerDate(DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
    }

    /** A new user logged in on the main screen, as AppDriver.loginToMain opens it. */
    protected MainActivity main(String tel) {
        login(tel);
        return openMain();
    }

    /** The system recreates the main screen from its saved state (a kill in the background); answers the new one. */
    protected MainActivity recreateMain() {
        mMain.recreate();
        settle();
        return mMain.get();
    }

    /** A new user, logged in. */
    protected void login(String tel) {
        AppDriver.account(server, tel, "secret1");
        AppDriver.login(tel, "secret1");
    }

    /** The main screen, as the login (or a tapped notification) opens it. */
    protected MainActivity openMain() {
        mMain = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        settle();
        return mMain.get();
    }
}
