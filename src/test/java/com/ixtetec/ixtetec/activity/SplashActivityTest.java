/*
 * Drives SplashActivity and GlobalDialogActivity under Robolectric against a backend server
 * started for each test, so the app's real login, update and logout paths run over the network.
 * Each test begins from StartDriver.newProcess and a fresh server, and stop clears the version
 * property before shutting the server down. earlierRun creates and logs in an account, then resets
 * the in-memory state, so the splash must log in from what was saved. next polls Robolectric's
 * record of started activities until one with an explicit component appears, which is how both
 * tests follow the app from screen to screen.
 */
package com.ixtetec.ixtetec.activity;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetErrorCode;
import com.ixtetec.ixtetec.service.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The start of a device that logged in before: the splash's auto-login and version check, and a
 * login that ends while the app runs.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String TEL = "13800138000";
    private static final String PWD = "secret1";
    private BackendServer server;
    private Store.Account account;

    @Before
    public void start() throws Exception {
        StartDriver.newProcess();
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        // Only the update test sets this property; clearing it keeps a newer release from being
        // offered to later tests in the same JVM.
        System.clearProperty("ixtetec.backend.apkVersion");
        AppDriver.stopBackend(server);
    }

    /** The app logged in on an earlier run; now it starts again. */
    private void earlierRun() throws Exception {
        account = AppDriver.account(server, TEL, PWD);
        AppDriver.login(TEL, PWD);
        StartDriver.newProcess();
    }

    /** The next activity the app starts, within a few seconds. */
    private static Intent next(Activity from) {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil("next activity", () -> {
            // A null from reads the application context's record, where the global dialog lands
            // after a logout; otherwise the given activity's record is read.
            Intent i = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                    : shadowOf(from).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so intents with no component
            // are dropped here and polling moves on to the next one.
            if (i != null && i.getComponent() != null) next.set(i);
            return next.get() != null;
        });
        return next.get();
    }

    @Test
    public void savedLoginOpensMainAndANewerVersionIsDownloaded() throws Exception {
        earlierRun();
        String earlierToken = account.token;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertNotEquals(earlierToken, account.token);
        assertEquals(account.token, NetBase.getToken());

        // The operator publishes a newer release; the next start offers it.
        StartDriver.newProcess();
        // Steers the version the backend server reports; with it set, the second start is expected
        // to show the update dialog with a download button.
        System.setProperty("ixtetec.backend.apkVersion", "24");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.view_download_now) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("2.2.7", ((TextView) update.findViewById(R.id.view_versionName)).getText().toString());
        click(update.findViewById(R.id.view_download_now));

        // The system starts the download service the dialog asks for; the release comes from the
        // stand-in and goes to the installer.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records the start request, so the test builds DownloadService from the
        // recorded intent and calls create itself.
        Robolectric.buildService(DownloadService.class, service).create();
        waitUntil("download", () -> !update.isShowing());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] release;
        try (InputStream in = BackendServer.class.getResourceAsStream("data/files/ixtetec-release.apk")) {
            release = in.readAllBytes();
        }
        // The test does not know the saved file's name, so it picks the file in dataCache whose
        // length matches the release, then compares it byte by byte.
        Path downloaded = Files.list(splash.getCacheDir().toPath().resolve("dataCache"))
                .filter(p -> p.toFile().length() == release.length).findFirst().orElse(null);
        assertNotNull(downloaded);
        assertArrayEquals(release, Files.readAllBytes(downloaded));
    }

    @Test
    public void expiredLoginAsksToLogInAgainAndLeadsToTheWelcomeScreen() throws Exception {
        // Set only while the server restarts and cleared in finally, so later servers start
        // without it even if this start fails.
        System.setProperty("ixtetec.backend.tokenTtl", "2");
        try {
            AppDriver.stopBackend(server);
            server = AppDriver.startBackend();
        } finally {
            System.clearProperty("ixtetec.backend.tokenTtl");
        }
        MainActivity main = AppDriver.loginToMain(server, TEL, PWD);
        // The sleep must outlast the token lifetime set above, so the request sent on the next
        // tick carries an expired token.
        Thread.sleep(2100);
        // The next request the main screen sends (the 100-second refresh) carries an expired token.
        StartDriver.tick(main, 1);
        Intent dialogIntent = next(null);
        assertEquals(GlobalDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        // getIntExtra returns 0 when the code extra is missing, so a missing code fails here too.
        assertEquals(NetErrorCode.LOGOUT_EXPIRE, dialogIntent.getIntExtra("code", 0));
        assertEquals("", NetBase.getToken());

        GlobalDialogActivity global = Robolectric.buildActivity(GlobalDialogActivity.class, dialogIntent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(global.getString(R.string.ixtetec_logout_expire),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        ExitGuard guard = ExitGuard.install();
        try {
            // With ExitGuard installed, the dialog's first action is expected to throw
            // SecurityException; finally removes the guard even if this assertion fails, so later
            // tests are not affected.
            assertThrows(SecurityException.class, () -> click(dialog.findViewById(R.id.ll_action_1)));
        } finally {
            guard.uninstall();
        }
        assertEquals(WelActivity.class.getName(), next(global).getComponent().getClassName());
        assertTrue(!dialog.isShowing());
    }
}
